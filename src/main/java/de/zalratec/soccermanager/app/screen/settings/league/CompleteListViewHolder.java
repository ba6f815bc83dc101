package de.zalratec.soccermanager.app.screen.settings.league;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.zalratec.soccermanager.app.R;

// ViewHolder pattern is using for a better performance of the list

class CompleteListViewHolder{
    public TextView textViewLeagueName;
    public ImageView imageView;


    /**
     * Both views are looked up once per inflated row. getView then reads them from the tag.
     */
    public CompleteListViewHolder(View base)
    {
        textViewLeagueName = (TextView) base.findViewById(R.id.adapter_singleItem_textView);
        imageView  = (ImageView) base.findViewById(R.id.adapter_singleItem_ImageView);
    }
}
