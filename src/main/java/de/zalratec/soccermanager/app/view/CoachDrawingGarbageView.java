/*
 * Builds the drop bin as a layout inflated into itself. Because inflate with a parent returns that
 * parent, the centering params, id and tag below are set on this view itself.
 */
package de.zalratec.soccermanager.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import de.zalratec.soccermanager.app.R;

public class CoachDrawingGarbageView extends RelativeLayout {

	
	public CoachDrawingGarbageView(Context context){
		super(context);
		LayoutInflater li = LayoutInflater.from(context);

        View view = li.inflate(R.layout.coach_drawing_garbage, this);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);//: android.layout_centerHorizontal
        view.setLayoutParams(lp);
        // The drop handler in the tools view compares against this tag to tell a drop on the bin
        // from a drop on the board.
        view.setId(R.id.layout_garbage);
        view.setTag("layout_garbage");
	}
}
