/*
 * Keeps the label and the ShotResultCircleView of one shot result row, found once by id in the
 * given row view, so an adapter can rebind them without repeated lookups.
 */
package de.zalratec.soccermanager.app.adapter;

import android.view.View;
import android.widget.TextView;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.view.ShotResultCircleView;

/**
 * The holder for each shot result list item.
 */
class ShotResultViewHolder {
    public TextView textViewShotResult;
    public ShotResultCircleView shotResultCircleView;

    public ShotResultViewHolder(View base) {
        this.textViewShotResult = (TextView) base.findViewById(R.id.shotItem_textView);
        this.shotResultCircleView = (ShotResultCircleView) base.findViewById(R.id.shotResultCircleView);
    }


}
