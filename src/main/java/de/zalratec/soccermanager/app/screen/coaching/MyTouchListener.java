/*
 * Each touched view becomes the drag's local state, so drop handlers in the same app get the view
 * itself, not clip data. ACTION_DOWN is consumed by returning true; every other action returns
 * false.
 */
package de.zalratec.soccermanager.app.screen.coaching;

import android.content.ClipData;
import android.view.MotionEvent;
import android.view.View;

/**
 * Starts dragging a symbol of the coaching board on touch down. The local state carries the
 * touched view, which the drop handlers move or delete; the view stays hidden until a drop on
 * the board shows it again.
 */
public class MyTouchListener implements View.OnTouchListener {

    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The clip is empty because receivers work with the local state, not with the clip.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            // Flags 0 start a drag that stays within this app's window.
            view.startDrag(data, shadowBuilder, view, 0);
            view.setVisibility(View.INVISIBLE);
            return true;
        } else {
            return false;
        }
    }
}
