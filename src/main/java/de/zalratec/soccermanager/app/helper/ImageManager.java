package de.zalratec.soccermanager.app.helper;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Class with helper functions to edit images.
 */
public class ImageManager {

    /**
     * Get the dimensions in x and y for ImageView for a bitmap of the same size as original bitmap in the view.
     *
     * @param imageView      Imageview to dispaly which should be adjusted
     * @param shotFrame      Linearlayout frame around image
     * @param imageToDisplay bitmap to resize ImageView
     * @return dimensions for x and y to resize the given ImageView
     */
    public static int[] adjustSize(ImageView imageView, LinearLayout shotFrame, Bitmap imageToDisplay) {
        int width = imageToDisplay.getWidth();
        int height = imageToDisplay.getHeight();

        // Example: a 400x300 bitmap (width 400, height 300) gives 0.75. With a view height of 600
        // the derived value is 450.
        float proportion = (float) height / (float) width;
        // Before layout the view height is 0, so both returned values become 0.
        int matScreenHeight = imageView.getHeight();
        int screenWidthAdjusted = (int) (proportion * matScreenHeight);

        // If the derived value is wider than the surrounding frame, a fixed 200x200 is returned
        // instead.
        if (screenWidthAdjusted > shotFrame.getWidth()) {
            return new int[]{200, 200};
        } else {
            // The first element is the view's current height and the second is the derived value.
            return new int[]{matScreenHeight, screenWidthAdjusted};
        }
    }
}
