/*
 * Looks up the text and image views of one settings row once, when it is created, so
 * SettingsAdapter can reuse them on every rebind through the view tag.
 */
package de.zalratec.soccermanager.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.zalratec.soccermanager.app.R;

/**
 * The holder for each view off the SettingsAdapter.
 */
class SettingsListViewHolder {
	public TextView textViewName;
	public ImageView imageView;

	public SettingsListViewHolder(View base) {
		this.textViewName = (TextView) base.findViewById(R.id.adapter_singleItem_textView);
		this.imageView = (ImageView) base.findViewById(R.id.adapter_singleItem_ImageView);
	}

}
