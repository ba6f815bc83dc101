/*
 * Draws one filled circle whose colour shows a shot result. Each constructor creates a blank Paint
 * and a ColorMatcher; setCirclePaint looks up the colour for a result and triggers a redraw, so
 * until it is called the circle uses the Paint's default colour.
 */
package de.zalratec.soccermanager.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.SHOT_RESULT;
import de.zalratec.soccermanager.app.helper.ColorMatcher;

public class ShotResultCircleView extends View {

    Context context;
    ColorMatcher colorMatcher;
    Paint circlePaint;

    public ShotResultCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        colorMatcher = new ColorMatcher(context);

        circlePaint = new Paint();
    }

    public ShotResultCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        colorMatcher = new ColorMatcher(context);

        circlePaint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centre and radius both equal half of shot_indicator_size, so the circle fills a square
        // of that size from the view's top-left corner; a size of 20 px gives centre (10, 10) and
        // radius 10.
        float xpos = getResources().getDimension(R.dimen.shot_indicator_size) / 2;
        float ypos = xpos;
        float radius = getResources().getDimension(R.dimen.shot_indicator_size) / 2;
        canvas.drawCircle(ypos, xpos, radius, circlePaint);
    }

    /**
     * invalidate() makes onDraw run again with the new colour.
     */
    public void setCirclePaint(SHOT_RESULT shotResult) {
        circlePaint.setColor(colorMatcher.getShotResultColor(shotResult));
        invalidate();
    }
}
