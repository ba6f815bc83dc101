package de.zalratec.soccermanager.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.ENTITY_TYPES;
import de.zalratec.soccermanager.app.data.LIST_TYPES;

/**
 * The adapter for all elements within the overview (edit, add, delete and export).
 * @see ENTITY_TYPES
 * @see LIST_TYPES
 */
public class OverviewAdapter extends BaseAdapter {

	Activity context;
	/**
	 * One row per entity type. getEntiyType(position) returns the same index, so click handling
	 * depends on this order.
	 */
	ENTITY_TYPES[] allListItems;
	private LayoutInflater mLayoutInflater = null;
	/**
	 * The list type chooses one icon that every row shows.
	 */
	LIST_TYPES type;

	public OverviewAdapter(Activity context, ENTITY_TYPES[] allListItems, LIST_TYPES type){
		this.context = context;
		this.allListItems = allListItems;
		this.type = type;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return allListItems.length;
	}

	@Override
	public Object getItem(int pos) {
		return allListItems[pos];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    /**
     * Returns an identifier for given position
     * @see ENTITY_TYPES
     * @param position the position of the list item
     * @return identifier as {@link ENTITY_TYPES} for the entity
     */
	public ENTITY_TYPES getEntiyType(int position){
		return allListItems[position];
	}

    /**
     * Creates an new item or returns the existing one.
     * Sets an {@link CompleteListViewHolder} to the view.
     * @param position the position of the list item
     * @param convertView an optional existing view
     * @param parent the parent view
     * @return the new or existing view
     */
	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		CompleteListViewHolder viewHolder = null;
		View v = convertView;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.item_text_center_image_right, null);
			viewHolder = new CompleteListViewHolder(v);
			v.setTag(viewHolder);
		}else{
			viewHolder = (CompleteListViewHolder) v.getTag();
		}

        // Positions 0, 2, 4 and so on get the tinted selector as background.
        if (position%2 == 0) {
            // different color for each second item
            v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.soccertheme_list_selector_holo_light_blue_transparent));
        } else {
            // Odd rows have no background, also when the view last showed an even row.
            v.setBackgroundDrawable(null);
        }

        viewHolder.textViewName.setText(entityTypeToLanguageString(allListItems[position]));

        // A type that matches none of these leaves the icon from the layout or from the recycled
        // row.
        if (type == LIST_TYPES.ADD) {
			viewHolder.imageView.setImageResource(android.R.drawable.ic_menu_add);
		}else if(type == LIST_TYPES.EDIT) {
			viewHolder.imageView.setImageResource(android.R.drawable.ic_menu_edit);
		}else if(type == LIST_TYPES.DELETE_ARCHIVE) {
			viewHolder.imageView.setImageResource(android.R.drawable.ic_menu_delete);
		}else if(type == LIST_TYPES.EXPORT){
			viewHolder.imageView.setImageResource(android.R.drawable.ic_menu_upload);
		}else if(type == LIST_TYPES.IMPORT) {
			viewHolder.imageView.setImageResource(android.R.drawable.ic_menu_more);
		}else if (type == LIST_TYPES.SETTING){
			viewHolder.imageView.setImageResource(android.R.drawable.ic_menu_manage);
		}
		return v;
	}

    /**
     * Returns a localizable string for a given entity type
     * @param entityType the entity type whose string we are looking for
     * @return a readable string
     * @see ENTITY_TYPES
     */
	private String entityTypeToLanguageString(ENTITY_TYPES entityType){
		if(entityType == ENTITY_TYPES.SEASON){
			return context.getString(R.string.season);
		}else if(entityType == ENTITY_TYPES.LEAGUE){
			return context.getString(R.string.title_activity_settings_league);
		}else if(entityType == ENTITY_TYPES.TEAM){
			return context.getString(R.string.title_activity_settings_team);
		}else{
			return context.getString(R.string.title_activity_settings_player);
		}
	}


	
}
