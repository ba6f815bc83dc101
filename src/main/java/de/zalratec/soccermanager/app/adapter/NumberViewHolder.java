/*
 * Caches one player row's views; the adapter that inflates it fills the fields.
 */
package de.zalratec.soccermanager.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NumberViewHolder {
	public TextView textPlayerNumber;
	public ImageView imageViewCheck;
}
