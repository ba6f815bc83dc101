/*
 * Holds one group for ExpandableAdapter, which reads these package-private fields directly: id
 * becomes the group id, and allItems, which starts empty and only grows, supplies the child rows.
 */
package de.zalratec.soccermanager.app.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of an expandable list: a name with a description and the items shown below it when
 * the group is expanded.
 */
public class CategoryExpandList {
	long id;
	String name;
	String descr;
	List<ItemExpandList> allItems = new ArrayList<ItemExpandList>();

	public CategoryExpandList(long id, String name, String descr) {
		this.id = id;
		this.name = name;
		this.descr = descr;
	}

	/**
	 * Items are shown in the order they are added.
	 */
	public void addItemToCategory(ItemExpandList item) {
		allItems.add(item);
	}
}
