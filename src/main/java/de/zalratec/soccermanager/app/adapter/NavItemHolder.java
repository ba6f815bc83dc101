/*
 * Holds the text and image views of one navigation drawer row, found once by id so
 * NavDrawerAdapter can rebind them cheaply.
 */
package de.zalratec.soccermanager.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.zalratec.soccermanager.app.R;

class NavItemHolder {
	public TextView textViewName;
	public ImageView imageView;

	public NavItemHolder(View base) {
		this.textViewName = (TextView) base.findViewById(R.id.nav_draver_item_text_view);
		this.imageView = (ImageView) base.findViewById(R.id.nav_drawer_item_image_view);
	}
}
