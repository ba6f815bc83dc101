/*
 * Lets an ExpandableListView show a list of CategoryExpandList groups. A group position indexes
 * allCategories, and a child position indexes that category's allItems. The list is kept as the
 * reference passed in, not copied. Rows are inflated from item_expand_category and
 * item_expand_item, and convertView is reused whenever the list view offers one.
 */
package de.zalratec.soccermanager.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import de.zalratec.soccermanager.app.R;

import java.util.List;

/**
 * Shows each category's name and description as a group row and each of its items' name and
 * description as a child row.
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {

	private List<CategoryExpandList> allCategories;
	private Context context;

	public ExpandableAdapter(List<CategoryExpandList> allCategories, Context context) {
		this.allCategories = allCategories;
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return allCategories.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Positions come from the list view and stay within the counts reported here; any other
		// index throws IndexOutOfBoundsException.
		return allCategories.get(groupPosition).allItems.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return allCategories.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return allCategories.get(groupPosition).allItems.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The category's own id serves as the group id.
		return allCategories.get(groupPosition).id;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The item's int id is widened to long to serve as the child id.
		return allCategories.get(groupPosition).allItems.get(childPosition).id;
	}

	@Override
	public boolean hasStableIds() {
		// False tells the list view that these ids do not identify the same row across changes to
		// the data.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled row already holds the layout, so only its two texts are reset. A new row is
		// inflated with attachToRoot false because the list view adds it itself.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.item_expand_category, parent, false);
		}
		CategoryExpandList category = allCategories.get(groupPosition);
		((TextView) v.findViewById(R.id.expand_category_name)).setText(category.name);
		((TextView) v.findViewById(R.id.expand_category_descr)).setText(category.descr);
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.item_expand_item, parent, false);
		}
		ItemExpandList item = allCategories.get(groupPosition).allItems.get(childPosition);
		((TextView) v.findViewById(R.id.expand_item_name)).setText(item.name);
		((TextView) v.findViewById(R.id.expand_item_descr)).setText(item.descr);
		return v;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row can be clicked.
		return true;
	}
}
