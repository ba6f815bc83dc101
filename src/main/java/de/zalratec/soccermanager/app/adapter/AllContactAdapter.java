package de.zalratec.soccermanager.app.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import dao.model.Player;

import de.zalratec.soccermanager.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** This class is an Adapter for the All Contact View. */
public class AllContactAdapter extends ArrayAdapter<Player> implements Filterable {
	/**
	 * Items live in allPlayers and filteredPlayers rather than in ArrayAdapter's own storage, so
	 * getPlayer and getCount are the accessors to use.
	 */
	private final Activity context;
	private List<Player> allPlayers;
	private List<Player> filteredPlayers;
	private String constraint;
	/**
	 * Keys are the players' positions in allPlayers, so a key stays with its player while a filter
	 * is applied.
	 */
	private Map<Integer, Player> allSelectedPlayers = new HashMap<Integer, Player>();
	/** The view type count ListView took when the adapter was set; 0 until it asks. */
	private int viewTypeCount;

	public AllContactAdapter(Activity context, int resource, List<Player> allPlayers) {
		super(context, resource);
		this.context = context;
		this.allPlayers = allPlayers;
	}

	/** Create an Viewholder with an Layout Inflater. */
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		View rowView;

		if (view == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.contacts_list_item, null);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) rowView.findViewById(R.id.textName);
			holder.checkBox = (CheckBox) rowView.findViewById(R.id.checkbox);
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						// The position is captured when the row is first inflated; this only stays
						// right because each position has its own view type, so a row view is
						// reused only for the same position.
						allSelectedPlayers.put(allPlayers.indexOf(getPlayer(position)), getPlayer(position));
					} else {
						allSelectedPlayers.remove(allPlayers.indexOf(getPlayer(position)));
					}
				}
			});
			holder.editText = (EditText) rowView.findViewById(R.id.editText);

			// Each player starts with a one-based number, e.g. row 0 gets 1 and row 4 gets 5. This
			// runs only on first inflation, so a reused row keeps its typed number.
			Player item = getPlayer(position);
			item.setPlayerNumber(position + 1);
			holder.editText.setText(String.valueOf(item.getPlayerNumber()));
			rowView.setTag(holder);
		} else {
			rowView = view;
			holder = (ViewHolder) rowView.getTag();
		}

		Player item = getPlayer(position);

		holder.nameTextView.setText(item.getPlayerFirstName() + " " + item.getPlayerLastName());
		// A filter or a new list can put another player on a reused row, so his own number and
		// selection are shown; a player first shown on a reused row gets the number of the row.
		if (item.getPlayerNumber() == null) {
			item.setPlayerNumber(position + 1);
		}
		holder.editText.setText(String.valueOf(item.getPlayerNumber()));
		holder.checkBox.setChecked(allSelectedPlayers.containsValue(item));

		// One watcher per row view, added when it is inflated.
		if (view == null) holder.editText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Typed text becomes the player number; text that does not parse as an integer,
			// including an empty field, falls back to position + 1.
			public void afterTextChanged(Editable s) {
				Player item = getPlayer(position);
				try {
					item.setPlayerNumber(Integer.valueOf(s.toString()));
				} catch (Exception e) {
					item.setPlayerNumber(position + 1);
				}
			}
		});

		return rowView;
	}

	public Player getPlayer(int pos) {
		if (filteredPlayers != null) {
			return filteredPlayers.get(pos);
		} else {
			return allPlayers.get(pos);
		}
	}

	/**
	 * Returns only the filtered list, which is null until a filter publishes results and again
	 * after setPlayer.
	 */
	public List<Player> getAllPlayers() {
		return filteredPlayers;
	}

	public Map<Integer, Player> getAllSelectedPlayers() {
		return this.allSelectedPlayers;
	}

	@Override
	public int getCount() {
		if (filteredPlayers != null) {
			return filteredPlayers.size();
		} else {
			return allPlayers.size();
		}
	}

	/*
	 * In this two methods, there is a hack to disabling the recycling mechanism
	 */
	@Override
	public int getItemViewType(int position) {
		// Rows beyond the count ListView took (after setPlayer brought more players) are not
		// recycled.
		return position < getViewTypeCount() ? position : IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		// ListView needs at least one view type, so an empty list still reports 1; with 20 players
		// there are 20 types, one per position. ListView reads this once, when the adapter is set,
		// so the first answer is kept.
		if (viewTypeCount == 0) {
			viewTypeCount = (allPlayers.size() < 1) ? 1 : allPlayers.size();
		}
		return viewTypeCount;
	}

	private final Filter filter = new Filter() {
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			if (results.values != null) {
				AllContactAdapter.this.filteredPlayers = (List<Player>) results.values;
			} else {
				AllContactAdapter.this.filteredPlayers = null;
			}
			AllContactAdapter.this.notifyDataSetChanged();
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			List<Player> filteredList = new ArrayList<Player>();
			if (constraint != null) {
				String constraintString = constraint.toString().toLowerCase();
				// Kept so that setPlayer can apply the same filter to a new list.
				AllContactAdapter.this.constraint = constraintString;

				Iterator<Player> it = allPlayers.iterator();
				while (it.hasNext()) {
					Player player = it.next();
					if (player.getPlayerFirstName().toLowerCase().contains(constraintString)
							|| player.getPlayerLastName().toLowerCase().contains(constraintString)) {
						filteredList.add(player);
					}
				}
				results.count = filteredList.size();
				results.values = filteredList;
			} else {
				AllContactAdapter.this.constraint = null;
			}
			return results;
		}
	};

	@Override
	public Filter getFilter() {
		return filter;
	}

	/**
	 * The full new list shows until the reapplied filter publishes, because filtering runs
	 * asynchronously.
	 */
	public void setPlayer(List<Player> Players) {
		this.allPlayers = Players;
		this.filteredPlayers = null;
		notifyDataSetChanged();
		if (constraint != null) {
			filter.filter(constraint);
		}
	}

	static class ViewHolder {
		TextView nameTextView;
		CheckBox checkBox;
		EditText editText;
	}
}
