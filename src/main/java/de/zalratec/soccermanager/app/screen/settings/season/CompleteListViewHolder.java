/*
 * Holds the text and image views of one adapter_single_item row, so an adapter looks them up once
 * per inflated view rather than on every bind.
 */
package de.zalratec.soccermanager.app.screen.settings.season;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.zalratec.soccermanager.app.R;

class CompleteListViewHolder {
    public TextView textViewSeasonName;
    public ImageView imageView;

    public CompleteListViewHolder(View base) {
    	textViewSeasonName = (TextView) base.findViewById(R.id.adapter_singleItem_textView);
    	imageView = (ImageView) base.findViewById(R.id.adapter_singleItem_ImageView);
    }
}
