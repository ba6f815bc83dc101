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
    public TextView textViewPenaltyKind;

    public PenaltyKindListViewHolder(View base){
        textViewPenaltyKind = (TextView) base.findViewById(R.id.penaltyKind_textView);
    }
}
