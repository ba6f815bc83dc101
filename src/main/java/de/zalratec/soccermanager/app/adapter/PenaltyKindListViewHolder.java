package de.zalratec.soccermanager.app.adapter;

import android.view.View;
import android.widget.TextView;

import de.zalratec.soccermanager.app.R;

/**
 * The holder for each penalty kind list item.
 */
class PenaltyKindListViewHolder {
    /**
     * Caches the single text view of a penalty kind row.
     */
    public TextView textViewShotResult;

    public PenaltyKindListViewHolder(View base){
        textViewShotResult = (TextView) base.findViewById(R.id.penaltyKind_textView);
    }
}
