package de.zalratec.soccermanager.app.screen.settings.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.zalratec.soccermanager.app.R;

/**
 * Helper (holder) class for the list view in a performance optimized way (refer
 * to the Android doc)
 *
 */
class CompleteListViewHolder {
    /**
     * text of the list item
     */
    public TextView textViewTeamName;
    /**
     * image of the list item
     */
    public ImageView imageView;

    /**
     * Constructor of the helper class which initiates all values
     *
     * @param base view of the list item
     */
    public CompleteListViewHolder(View base) {
        // Both ids must exist in the row layout passed as base; findViewById returns null
        // otherwise, and the field stays null.
        textViewTeamName = (TextView) base
                .findViewById(R.id.adapter_singleItem_textView);
        imageView = (ImageView) base
                .findViewById(R.id.adapter_singleItem_ImageView);
    }
}
