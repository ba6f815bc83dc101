/*
 * Shows Season objects as list or spinner rows, each with the season name and an optional action
 * icon, and filters them by a case-insensitive substring of the name. The filter's background pass
 * builds the matching list and records the lowercased query. Publishing the result stores it as
 * filteredSeasons, which getCount, getItem and getSeason read in place of the full list. setSeason
 * swaps in a new backing list, drops the old filtered view and reruns the recorded query, so a
 * refreshed list stays filtered.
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

import dao.model.Season;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.LIST_TYPES;

import java.util.ArrayList;
import java.util.List;

public class AllSeasonAdapter extends ArrayAdapter<Season> implements Filterable{
	
	private final Activity context;
	/**
	 * Full backing list from the constructor or setSeason. It is used only while filteredSeasons
	 * is null.
	 */
	private List<Season> seasons;
	/**
	 * Null means no filter is applied. When it is non-null, every position handed to this adapter
	 * indexes into this list instead of seasons.
	 */
	private List<Season> filteredSeasons;
	/**
	 * Lowercased text of the last non-null query, kept so setSeason can apply it again. A null
	 * query resets it to null.
	 */
	private String constraint;
	LIST_TYPES type;
	boolean isSpinner;
	
	private final Filter filter = new Filter() {
		
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// values is set only when the query was non-null, so a null query lands in the else
			// branch and restores the full list.
			if(results.values!=null) {
				filteredSeasons = (List<Season>) results.values;
			} else {
				filteredSeasons = null;
			}
			notifyDataSetChanged();
		}
		
		@SuppressLint("DefaultLocale")
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();
			
			List<Season> filteredList = new ArrayList<Season>();
			if(constraint != null) {
				String filterString = constraint.toString().toLowerCase();
				// Recorded before matching, so setSeason can rerun this exact query later.
				AllSeasonAdapter.this.constraint = filterString;
				for(Season season : seasons) {
					// For example, "WINTER" becomes "winter" and matches a season named "Winter
					// 2014". An empty query matches every season but still yields a non-null list,
					// so the filtered view stays active.
					if(season.getSeasonName().toLowerCase().contains(filterString)) {
						filteredList.add(season);
					}
				}
				results.count = filteredList.size();
				results.values = filteredList;
			} else {
				AllSeasonAdapter.this.constraint = null;
			}
			return results;
		}
	};
	
	static class ViewHolder {
		TextView nameTextView;
		ImageView imageView;
	}

	public AllSeasonAdapter(Activity context, int layoutResourceId, List<Season> seasons, LIST_TYPES type, boolean isSpinner) {
		// The base ArrayAdapter is given no items, which is why the count and item lookups are
		// overridden to read this class's own lists.
		super(context,layoutResourceId,R.id.adapter_singleItem_textView);
		this.context = context;
		this.seasons = seasons;
		this.type = type;
		this.isSpinner = isSpinner;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder viewHolder;
		if(convertView == null) {
			LayoutInflater layoutInflater = this.context.getLayoutInflater();
			// Either layout must contain the text view and image view ids looked up below.
			if(isSpinner) {
				rowView = layoutInflater.inflate(R.layout.item_spinner,null);
			} else {
				rowView = layoutInflater.inflate(R.layout.item_text_center_image_right,null);
			}
			viewHolder = new ViewHolder();
			viewHolder.nameTextView = (TextView) rowView.findViewById(R.id.adapter_singleItem_textView);
			viewHolder.imageView = (ImageView) rowView.findViewById(R.id.adapter_singleItem_ImageView);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}
		
		Season s = getSeason(position);
		viewHolder.nameTextView.setText(s.getSeasonName());
		// When type is null, no icon is set and no alternating row background is applied.
		if(type!=null) {
			if(type==LIST_TYPES.ADD)
				viewHolder.imageView.setImageResource(android.R.drawable.ic_menu_add);
			else if(type==LIST_TYPES.EDIT)
				viewHolder.imageView.setImageResource(android.R.drawable.ic_menu_edit);
			else if(type==LIST_TYPES.DELETE_ARCHIVE)
				viewHolder.imageView.setImageResource(android.R.drawable.ic_menu_delete);
			else if(type==LIST_TYPES.SETTING)
				viewHolder.imageView.setImageResource(android.R.drawable.ic_menu_manage);

			// Rows alternate in colour: positions 0, 2, 4 get the blue transparent selector and
			// positions 1, 3, 5 the plain light one.
			if ((position%2)==0) {
				rowView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.soccertheme_list_selector_holo_light_blue_transparent));
			} else {
				rowView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.soccertheme_list_selector_holo_light));
			}
		}
		
		return rowView;
	}
	
	/**
	 * Same lookup as getItem, returned as a Season.
	 */
	public Season getSeason(int position) {
		if(filteredSeasons!=null)
			return filteredSeasons.get(position);
		else
			return seasons.get(position);
	}
	
	@Override
	public int getCount() {
		if(filteredSeasons!=null)
			return filteredSeasons.size();
		else
			return seasons.size();
	}
	
	@Override
	public Season getItem(int position) {
		if(filteredSeasons!=null)
			return filteredSeasons.get(position);
		else
			return seasons.get(position);
	}
	
	@Override
	public Filter getFilter() {
		return filter;
	}
	
	public void setSeason(List<Season> seasons) {
		this.seasons = seasons;
		// The old filtered list is dropped first, so the new list is shown unfiltered until the
		// rerun filter publishes its result.
		this.filteredSeasons = null;
		notifyDataSetChanged();

		// Filter.filter runs the matching off the calling thread, so the filtered view arrives
		// after this method returns.
		if(constraint!=null) {
			filter.filter(constraint);
		}
	}
}
