/*
 * Holds one child row; ExpandableAdapter puts name and descr into the row's texts and uses id,
 * widened to long, as the child id.
 */
package de.zalratec.soccermanager.app.adapter;

/**
 * One child row of a {@link CategoryExpandList}: a name, which may hold line breaks, and a
 * description.
 */
public class ItemExpandList {
	int id;
	/**
	 * Every caller passes 0.
	 */
	int type;
	String name;
	String descr;

	public ItemExpandList(int id, int type, String name, String descr) {
		this.id = id;
		this.type = type;
		this.name = name;
		this.descr = descr;
	}
}
