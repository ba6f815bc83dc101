/*
 * Shows leagues by name in a list or a spinner and narrows them with a case-insensitive filter on
 * the league name. When a list type is given, each row also gets an action icon and an alternating
 * background. The full list sits in Leagues and the filter matches in filteredLeagues, and
 * getCount, getLeague and getItem read filteredLeagues while it is non-null. The last non-null
 * constraint is kept so that setLeague can reapply it to a new list.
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

import dao.model.League;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.LIST_TYPES;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** This class is an Adapter for the All League View. */
public class AllLeagueAdapter extends ArrayAdapter<League> implements Filterable {
	private final Activity context;
	private List<League> Leagues;
	/**
	 * Null while no filter result is active, so the full list is shown.
	 */
	private List<League> filteredLeagues;
	/**
	 * Lowercased text of the last filter run with a non-null constraint; a run with a null
	 * constraint sets it to null again.
	 */
	private String constraint;
	/**
	 * Chooses the spinner row layout over the list row layout; both are read through the same text
	 * and image ids.
	 */
	boolean isSpinner;
    /**
     * Picks the row icon; when it is null, neither the icon nor the alternating background is set.
     */
    LIST_TYPES type;

	public AllLeagueAdapter(Activity cont, int layoutId, List<League> Leagues, LIST_TYPES type, boolean isSpinner) {
		// ArrayAdapter keeps no items itself; counts and items come from Leagues or
		// filteredLeagues.
		super(cont, layoutId, R.id.adapter_singleItem_textView);
		this.context = cont;
		this.Leagues = Leagues;
        this.type = type;
		this.isSpinner = isSpinner;
	}

	/** Create an Viewholder with an Layout Inflater. */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		View rowView;

		if (view == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			if (isSpinner) {
				rowView = inflater.inflate(R.layout.item_spinner, null);
			} else {
				rowView = inflater.inflate(R.layout.item_text_center_image_right, null);
			}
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

		League item = getLeague(position);
		holder.nameTextView.setText(item.getLeagueName());

		// A type outside the four listed leaves the icon the row already has, which on a reused
		// row is the one from its earlier position.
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
            // Positions 0, 2 and 4 get the blue transparent selector and odd positions the light
            // one; this is set on every call because reused rows may change parity.
            if (position % 2 == 0) {
                rowView.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.soccertheme_list_selector_holo_light_blue_transparent));
            } else {
                rowView.setBackgroundDrawable(context.getResources().getDrawable(
                        R.drawable.soccertheme_list_selector_holo_light));
            }
        }

		return rowView;
	}

	public League getLeague(int pos) {
		if (filteredLeagues != null) {
			return filteredLeagues.get(pos);
		} else {
			return Leagues.get(pos);
		}
	}

	@Override
	public League getItem(int pos) {
		if (filteredLeagues != null) {
			return filteredLeagues.get(pos);
		} else {
			return Leagues.get(pos);
		}
	}

	@Override
	public int getCount() {
		if (filteredLeagues != null) {
			return filteredLeagues.size();
		} else {
			return Leagues.size();
		}
	}

	private final Filter filter = new Filter() {
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Filter calls this on the UI thread after performFiltering has run on a worker
			// thread.
			if (results.values != null) {
				AllLeagueAdapter.this.filteredLeagues = (List<League>) results.values;
			} else {
				AllLeagueAdapter.this.filteredLeagues = null;
			}
			AllLeagueAdapter.this.notifyDataSetChanged();
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			List<League> filteredList = new ArrayList<League>();
			// With a null constraint, results.values stays null, which publishResults turns into
			// filteredLeagues = null, showing the whole list.
			if (constraint != null) {
				String constraintString = constraint.toString().toLowerCase();
				AllLeagueAdapter.this.constraint = constraintString;
				Iterator<League> it = Leagues.iterator();
				while (it.hasNext()) {
					League item = it.next();
					// A plain substring match on the lowercased names, so "liga" matches
					// "Bundesliga".
					if (item.getLeagueName().toLowerCase().contains(constraintString)) {
						filteredList.add(item);
					}
				}
				results.count = filteredList.size();
				results.values = filteredList;
			} else {
				AllLeagueAdapter.this.constraint = null;
			}
			return results;
		}
	};

	@Override
	public Filter getFilter() {
		return filter;
	}

	/**
	 * Clears the old filter result and shows the new list at once. If a constraint is stored, the
	 * filter runs again, and its matches replace the full list once they are published.
	 */
	public void setLeague(List<League> Leagues) {
		this.Leagues = Leagues;
		this.filteredLeagues = null;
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
