/*
 * Draws the rink's center circle as a stroked ring in the blue-line color with a small dot at its
 * middle, sized from the view's own bounds. The constructor reads the orientation flag from layout
 * attributes, onMeasure stores the bounds, and onDraw uses both, so drawing relies on onMeasure
 * having stored the sizes first.
 */
package de.zalratec.soccermanager.app.view.ice;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import de.zalratec.soccermanager.app.R;

// View which is the drawn playing area painted through primitive paths
public class CenterCircle extends View {

    // Main information the parent bounds
    int parentWidth;
    int parentHeight;
    /**
     * Read once from the isPortrait layout attribute, defaulting to false; it decides whether
     * width or height sets the ring's size.
     */
    boolean isPortrait;
    Context context;

    public CenterCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Custom, 0, 0);
        try {
            isPortrait = array.getBoolean(R.styleable.Custom_isPortrait, false);
        } finally {
            array.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read bounding bounds
        parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        parentHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        float centerPointX = parentWidth / 2;
        float centerPointY = parentHeight / 2;

        // Radius depends on the orientation
        float radius = parentWidth / 3 / 3;
        // Each side is divided by nine with integer division, e.g. width 900 gives radius 100 in
        // portrait, and height 900 gives 100 in landscape.
        if (!isPortrait) {
            radius = parentHeight / 3 / 3;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.ice_line_blue_red_thickness));
        paint.setColor(getResources().getColor(R.color.ice_rink_blue_line));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        canvas.drawCircle(centerPointX, centerPointY, radius, paint);

        // Center dot
        paint.setStrokeWidth((int) getResources().getDimension(R.dimen.ice_faceoff_point));
        // The dot radius always uses the width: 900 / 25 = 36, then 36 / 6 = 6, each step
        // truncating.
        canvas.drawCircle(centerPointX, centerPointY,
                parentWidth / 25 / 6, paint);
    }

    // Unused in by the app -> touch events ignoring
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims every touch for this view, so views beneath it do not receive it.
        return true;
    }
}
