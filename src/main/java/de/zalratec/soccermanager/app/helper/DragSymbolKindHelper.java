package de.zalratec.soccermanager.app.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.DRAG_SYMBOL_KIND;

/**
 * Maps each drag symbol kind to the image drawn on the board.
 */
public class DragSymbolKindHelper {

    // Reference to activity for accessing resources
    Context context;

    /**
     * Constructor for help class to access objects in a drag symbol
     *
     * @param context the context of the activity where the drag symbol should be displayed
     */
    public DragSymbolKindHelper(Context context) {
        this.context = context;
    }

    /**
     * Return the drawable of one drag symbol type
     *
     * @param dragSymbolKind the kind of the symbol, e.g. opponent or own team
     * @return the drawable of the drag symbol kind
     */
    public Drawable getDrawableForDragSymbolKind(DRAG_SYMBOL_KIND dragSymbolKind) {
        // Any kind other than the three checked falls through to the pylon image. PUCK is drawn
        // with the soccer ball image. A null kind throws NullPointerException.
        if (dragSymbolKind.equals(DRAG_SYMBOL_KIND.OPPONENT_TEAM)) {
            return context.getResources().getDrawable(R.drawable.oppenent_team);
        } else if (dragSymbolKind.equals(DRAG_SYMBOL_KIND.OWN_TEAM)) {
            return context.getResources().getDrawable(R.drawable.own_team);
        } else if (dragSymbolKind.equals(DRAG_SYMBOL_KIND.PUCK)) {
            return context.getResources().getDrawable(R.drawable.soccer_ball);
        } else {
            return context.getResources().getDrawable(R.drawable.pylon);
        }
    }
}
