/*
 * Caches the icon and label views of a function overview row. The lookups happen once, when the
 * row is inflated, so a reused row needs no further findViewById calls.
 */
package de.zalratec.soccermanager.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.zalratec.soccermanager.app.R;

class AppFunctionViewHolder {
	public TextView textView;
	public ImageView imageView;
	
	public AppFunctionViewHolder(View base) {
		imageView = (ImageView) base.findViewById(R.id.imageView);
		textView = (TextView) base.findViewById(R.id.functionTextView);
	}
}
