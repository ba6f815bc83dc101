/*
 * Lists players by name and number, with an action icon picked by a list type and alternating row
 * backgrounds. A case-insensitive filter on first or last name narrows the list. Players holds the
 * full list and filteredPlayers the matches of the last filter, and getCount and getPlayer read
 * filteredPlayers while it is non-null. The last non-null constraint is kept so that setPlayer can
 * reapply it to a new list.
 */
package de.zalratec.soccermanager.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import dao.model.Player;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.LIST_TYPES;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** This class is an Adapter for the All Player View. */
public class AllPlayerAdapter extends ArrayAdapter<Player> implements Filterable {
	private final Activity context;
	private List<Player> Players;
	/**
	 * Null while no filter result is active, so the full list is shown.
	 */
	private List<Player> filteredPlayers;
	/**
	 * Lowercased text of the last filter run with a non-null constraint; a run with a null
	 * constraint resets it to null.
	 */
	private String constraint;
    /**
     * Picks the icon for every row; when it is null, no icon is set.
     */
    LIST_TYPES type;

	public AllPlayerAdapter(Activity context, int resource, List<Player> Players, LIST_TYPES type) {
		// No items are handed to ArrayAdapter; getCount and getPlayer work from Players and
		// filteredPlayers.
		super(context, resource);
		this.context = context;
		this.Players = Players;
        this.type = type;
	}

	/** Create an Viewholder with an Layout Inflater. */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		View rowView;

		if (view == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.item_text_center_image_right, null);
			// configure view holder
			holder = new ViewHolder();
			holder.nameTextView = (TextView) rowView.findViewById(R.id.adapter_singleItem_textView);
			holder.imageView = (ImageView) rowView.findViewById(R.id.adapter_singleItem_ImageView);
			rowView.setTag(holder);
		} else {
			rowView = view;
			// reuse view
			holder = (ViewHolder) rowView.getTag();
		}
        // Set on every call because a reused row may come from a position of the other parity:
        // positions 0, 2 and 4 get the blue transparent selector, and odd positions get the light
        // one.
        if (position % 2 == 0) {
            rowView.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.soccertheme_list_selector_holo_light_blue_transparent));
        } else {
            rowView.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.soccertheme_list_selector_holo_light));
        }

		Player item = getPlayer(position);
		holder.nameTextView.setText(item.getPlayerNameAndNumber());

        // A type outside the four listed leaves the row's icon as it was.
        if (this.type != null) {
			if (this.type == LIST_TYPES.ADD) {
				holder.imageView.setImageResource(android.R.drawable.ic_menu_add);
			} else if (this.type == LIST_TYPES.EDIT) {
				holder.imageView.setImageResource(android.R.drawable.ic_menu_edit);
			} else if (this.type == LIST_TYPES.DELETE_ARCHIVE) {
				holder.imageView.setImageResource(android.R.drawable.ic_menu_delete);
			} else if (this.type == LIST_TYPES.SETTING) {
				holder.imageView.setImageResource(android.R.drawable.ic_menu_manage);
            }
		}
		return rowView;
	}

	public Player getPlayer(int pos) {
		if (filteredPlayers != null) {
			return filteredPlayers.get(pos);
		} else {
			return Players.get(pos);
		}
	}

	/**
	 * Returns the matches of the last filter, not the full list; it is null before any filter with
	 * a non-null constraint has published, and again after a run with a null constraint.
	 */
	public List<Player> getAllPlayers() {
		return filteredPlayers;
	}

	@Override
	public int getCount() {
		if (filteredPlayers != null) {
			return filteredPlayers.size();
		} else {
			return Players.size();
		}
	}

	private final Filter filter = new Filter() {
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			if (results.values != null) {
				AllPlayerAdapter.this.filteredPlayers = (List<Player>) results.values;
			} else {
				AllPlayerAdapter.this.filteredPlayers = null;
			}
			AllPlayerAdapter.this.notifyDataSetChanged();
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			List<Player> filteredList = new ArrayList<Player>();
			// With a null constraint, results.values stays null, so publishResults clears
			// filteredPlayers and the whole list shows.
			if (constraint != null) {
				String constraintString = constraint.toString().toLowerCase();
				AllPlayerAdapter.this.constraint = constraintString;
				Iterator<Player> it = Players.iterator();
				while (it.hasNext()) {
					Player player = it.next();
					// A player matches when either lowercased name contains the text, so "ann"
					// matches the first name "Hanna".
					if (player.getPlayerFirstName().toLowerCase().contains(constraintString)
							|| player.getPlayerLastName().toLowerCase().contains(constraintString)) {
						filteredList.add(player);
					}
				}
				results.count = filteredList.size();
				results.values = filteredList;
			} else {
				AllPlayerAdapter.this.constraint = null;
			}
			return results;
		}
	};

	@Override
	public Filter getFilter() {
		return filter;
	}

	/**
	 * Drops the old filter result and shows the new list at once. If a constraint is stored, the
	 * filter runs again, and the narrowed rows replace the list once that asynchronous run
	 * publishes.
	 */
	public void setPlayer(List<Player> Players) {
		this.Players = Players;
		this.filteredPlayers = null;
		notifyDataSetChanged();
		if (constraint != null) {
			filter.filter(constraint);
		}
	}

	static class ViewHolder {
		TextView nameTextView;
		ImageView imageView;
	}
}
