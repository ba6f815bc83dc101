/*
 * Feeds a navigation drawer list from an array of labels, one row per string. Each row is inflated
 * once and keeps a NavItemHolder in its tag, so later binds skip the view lookups. The icon comes
 * from a fixed table keyed on row position, so the order of the label array has to match that
 * table.
 */
package de.zalratec.soccermanager.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.zalratec.soccermanager.app.R;

public class NavDrawerAdapter extends BaseAdapter {

	Activity context;
	String[] allItems;
	private LayoutInflater mLayoutInflater = null;

	public NavDrawerAdapter(Activity context, String[] allItems){
		this.context = context;
		this.allItems = allItems;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return allItems.length;
	}

	@Override
	public Object getItem(int pos) {
		return allItems[pos];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NavItemHolder viewHolder = null;
		View v = convertView;
		// A new row is inflated only when no recycled view is given; otherwise the holder stored
		// in the tag at inflation is reused.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.nav_drawer_item, null);
			viewHolder = new NavItemHolder(v);
			v.setTag(viewHolder);
		}else{
			viewHolder = (NavItemHolder) v.getTag();
		}

		viewHolder.textViewName.setText(allItems[position]);
		// Icons follow the position, not the label text: position 0 gets the game period icon and
		// 5 the exit icon. Rows from 6 on get no image set here and keep whatever the layout or
		// the recycled row already showed.
		if (position == 0) {
			viewHolder.imageView.setImageResource(R.drawable.ic_action_game_period);
		}else if (position == 1) {
			viewHolder.imageView.setImageResource(R.drawable.ic_action_penalty);
		}else if (position == 2) {
			viewHolder.imageView.setImageResource(R.drawable.ic_action_note);
		}else if (position == 3) {
			viewHolder.imageView.setImageResource(R.drawable.ic_action_manage_lineup);
		}else if (position == 4) {
			viewHolder.imageView.setImageResource(R.drawable.ic_action_pause_game);
		}else if (position == 5) {
			viewHolder.imageView.setImageResource(R.drawable.ic_action_exit_game);
		}

		return v;
	}

	
}
