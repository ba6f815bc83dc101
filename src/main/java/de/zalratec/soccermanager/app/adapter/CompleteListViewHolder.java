/*
 * Caches the text and image views of a single-item row, found by id once from the inflated row, so
 * that a reused row skips the lookups.
 */
package de.zalratec.soccermanager.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.zalratec.soccermanager.app.R;

class CompleteListViewHolder {
	public TextView textViewName;
	public ImageView imageView;
	public CompleteListViewHolder(View base) {
		textViewName = (TextView) base.findViewById(R.id.adapter_singleItem_textView);
		imageView = (ImageView) base.findViewById(R.id.adapter_singleItem_ImageView);
	}
}
