/*
 * Shows Team objects as rows with the team name, an action icon chosen by a LIST_TYPES value and
 * alternating backgrounds, filtered by a case-insensitive substring of the team name. The filter's
 * background pass builds the matches and records the lowercased query; publishing stores the
 * matches as filteredTeams, which getCount and getTeam prefer over the full list. setTeam replaces
 * the backing list, clears the filtered view and reruns the recorded query.
 */
package de.zalratec.soccermanager.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.LIST_TYPES;

import java.util.ArrayList;
import java.util.List;

public class AllTeamAdapter extends ArrayAdapter<Team> implements Filterable{

	private final Activity context;
	/**
	 * Full backing list, used only while filteredTeams is null.
	 */
	private List<Team> Teams;
	/**
	 * Null means unfiltered. When it is non-null, positions index into this list.
	 */
	private List<Team> filteredTeams;
	private String constraint;
	LIST_TYPES type;

	static class ViewHolder {
		TextView nameTextView;
		ImageView imageView;
	}

	private final Filter filter = new Filter() {

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// A null query leaves values unset, which lands here and restores the unfiltered list.
			if(results.values!=null) {
				filteredTeams = (List<Team>) results.values;
			} else {
				filteredTeams = null;
			}
			notifyDataSetChanged();
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();

			List<Team> filteredList = new ArrayList<Team>();
			if(constraint != null) {
				String filterString = constraint.toString().toLowerCase();
				// Stored so that setTeam can apply the same query to a new list.
				AllTeamAdapter.this.constraint = filterString;
				for(Team team : Teams) {
					// For example, "fc" matches "FC Nord" and "Borussia FC". An empty query
					// matches all teams.
					if(team.getTeamName().toLowerCase().contains(filterString)) {
						filteredList.add(team);
					}
				}
				results.count = filteredList.size();
				results.values = filteredList;
			} else {
				AllTeamAdapter.this.constraint = null;
			}
			return results;
		}
	};

	public AllTeamAdapter(Activity context, int layoutResourceId, List<Team> Teams, LIST_TYPES type) {
		// The base adapter receives only the layout id and no items. Counting and lookup therefore
		// go through Teams and filteredTeams.
		super(context,layoutResourceId);
		this.context = context;
		this.Teams = Teams;
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		ViewHolder viewHolder;
		if(convertView == null) {
			LayoutInflater layoutInflater = this.context.getLayoutInflater();
			rowView = layoutInflater.inflate(R.layout.item_text_center_image_right,null);
			viewHolder = new ViewHolder();
			viewHolder.nameTextView = (TextView) rowView.findViewById(R.id.adapter_singleItem_textView);
			viewHolder.imageView = (ImageView) rowView.findViewById(R.id.adapter_singleItem_ImageView);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}

		// Applied to every row whatever the type: even positions get the blue transparent
		// selector, odd positions the plain one.
		if ((position%2)==0) {
			rowView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.soccertheme_list_selector_holo_light_blue_transparent));		
		} else {
			rowView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.soccertheme_list_selector_holo_light));
		}
		
		Team team = getTeam(position);
		viewHolder.nameTextView.setText(team.getTeamName());

		// For a null type, or any value not listed here, no icon is set.
		if(type==LIST_TYPES.ADD)
			viewHolder.imageView.setImageResource(android.R.drawable.ic_menu_add);
		else if(type==LIST_TYPES.EDIT)
			viewHolder.imageView.setImageResource(android.R.drawable.ic_menu_edit);
		else if(type==LIST_TYPES.DELETE_ARCHIVE)
			viewHolder.imageView.setImageResource(android.R.drawable.ic_menu_delete);
		else if(type==LIST_TYPES.SETTING)
			viewHolder.imageView.setImageResource(android.R.drawable.ic_menu_manage);
		
		return rowView;
	}

	public Team getTeam(int position) {
		if(filteredTeams!=null)
			return filteredTeams.get(position);
		else
			return Teams.get(position);
	}

	@Override
	public int getCount() {
		if(filteredTeams!=null)
			return filteredTeams.size();
		else
			return Teams.size();
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	/**
	 * The filtered view is cleared first, so the new list shows unfiltered until the rerun filter
	 * publishes.
	 */
	public void setTeam(List<Team> Teams) {
		this.Teams = Teams;
		this.filteredTeams = null;
		notifyDataSetChanged();

		if(constraint!=null) {
			filter.filter(constraint);
		}
	}
}
