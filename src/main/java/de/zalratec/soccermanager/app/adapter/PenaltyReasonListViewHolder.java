package de.zalratec.soccermanager.app.adapter;

import android.view.View;
import android.widget.TextView;

import de.zalratec.soccermanager.app.R;

/**
 * The holder for each penalty reason list item.
 */
class PenaltyReasonListViewHolder {
    public TextView textViewPenaltyReason;

    public PenaltyReasonListViewHolder(View base){
        // Uses the same view id as PenaltyKindListViewHolder, so both row layouts must define
        // penaltyKind_textView.
        textViewPenaltyReason = (TextView) base.findViewById(R.id.penaltyKind_textView);
    }
}
