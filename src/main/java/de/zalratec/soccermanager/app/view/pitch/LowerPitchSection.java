/*
 * Draws the lower end of a soccer pitch in portrait, or its right end in landscape, as white
 * stroked lines: an edge line, the penalty box, the penalty arc and the goal box. The constructor
 * reads the orientation flag from layout attributes, onMeasure keeps the size the parent offers,
 * and onDraw works out every coordinate from that width and height with integer division. onDraw
 * therefore relies on a measure pass having set the size first. Every touch is consumed.
 */
package de.zalratec.soccermanager.app.view.pitch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import de.zalratec.soccermanager.app.R;

public class LowerPitchSection extends View{

    Context context;
    /**
     * Comes from the is_portrait attribute and defaults to false, so a layout that omits it gets
     * the landscape drawing along the right edge.
     */
    boolean isPortrait;
    /**
     * Taken straight from the parent's measure spec, whatever the spec mode; every coordinate in
     * onDraw is a fraction of these two sizes.
     */
    int parentWidth;
    int parentHeight;
    boolean isShownInZone;

    public LowerPitchSection(Context context, AttributeSet attrs){
        super(context, attrs);

        this.context = context;

        //read the custom attributes declared for this view
        TypedArray ta =  context.obtainStyledAttributes(attrs, R.styleable.Custom, 0, 0);
        try {
            isShownInZone = ta.getBoolean(R.styleable.Custom_is_shown_in_zone, false);
            isPortrait = ta.getBoolean(R.styleable.Custom_is_portrait, false);
        } finally {
            // The TypedArray must be recycled after reading, and finally does this even when a
            // lookup throws.
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        parentHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line width comes from a dimension resource and is truncated to whole pixels, so the
        // stroke / 2 offsets below stay integral.
        int stroke = (int)getResources().getDimension(R.dimen.line_thickness);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);

        // Edge line at y = 0 in portrait or at x = 0 in landscape.
        if (isPortrait) {
            canvas.drawLine(0, 0, parentWidth, 0, paint);
        } else {
            canvas.drawLine(0, 0, 0, parentHeight, paint);
        }

        if (isPortrait) {
            // The penalty box sides rise from the bottom edge by h / 6, at w / 4 and w / 4 * 3;
            // because division comes first, w = 1001 gives x = 250 and 750.
            canvas.drawLine(parentWidth / 4, parentHeight, parentWidth / 4, parentHeight - (parentHeight / 6), paint);
        } else {
            canvas.drawLine(parentWidth, parentHeight / 4, parentWidth - (parentWidth / 6), parentHeight / 4, paint);
        }

        if (isPortrait) {
            canvas.drawLine(parentWidth / 4 * 3, parentHeight, parentWidth / 4 * 3, parentHeight - (parentHeight / 6), paint);
        } else {
            canvas.drawLine(parentWidth, parentHeight / 4 * 3, parentWidth - (parentWidth / 6), parentHeight / 4 * 3, paint);
        }


        //penalty lines, portrait: lower half
        if (isPortrait) {
            // The cross line reaches half a stroke past each side so it covers the outer corners
            // where it meets the sides; with w = 1000 and stroke = 4 it runs from x = 248 to 752.
            canvas.drawLine(parentWidth / 4 - stroke / 2, parentHeight - parentHeight / 6, parentWidth / 4 * 3 + stroke / 2, parentHeight - parentHeight / 6, paint);
        } else {
            canvas.drawLine(parentWidth - parentWidth / 6, parentHeight / 4 - stroke / 2, parentWidth - parentWidth / 6, parentHeight / 4 * 3 + stroke / 2, paint);
        }

        //penalty semicircle, portrait: lower half
        if (isPortrait) {
            RectF rectOval = new RectF();
            // The arc's oval is w / 4 wide and h / 12 tall, centred on the penalty line; for
            // example w = 1000 and h = 1200 give 250 by 100, centred at (500, 1000).
            int lengthRect = (parentWidth / 2) / 2;
            int heightRect = ((parentHeight / 2) / 6);
            rectOval.set((parentWidth / 2) - lengthRect / 2, parentHeight - parentHeight / 6 - heightRect / 2, (parentWidth / 2) + lengthRect / 2, parentHeight - parentHeight / 6 + heightRect / 2);
            Path path = new Path();
            // The diameter is drawn along the penalty line first, then the arc is added; a
            // negative sweep runs counterclockwise on screen, towards smaller y.
            path.moveTo(parentWidth / 2 - lengthRect / 2, parentHeight - parentHeight / 6);
            path.lineTo(parentWidth / 2 + lengthRect / 2, parentHeight - parentHeight / 6);
            path.addArc(rectOval, 0, -180); // upper half of the oval
            canvas.drawPath(path, paint);

            // Goal box: two uprights at the oval's ends, h / 15 tall, joined by a cross line that
            // is widened by half a stroke per side like the penalty line.
            canvas.drawLine((parentWidth / 2) - lengthRect / 2, parentHeight, (parentWidth / 2) - lengthRect / 2, parentHeight - parentHeight / 15, paint);
            canvas.drawLine((parentWidth / 2) - lengthRect / 2 + lengthRect, parentHeight, (parentWidth / 2) - lengthRect / 2 + lengthRect, parentHeight - parentHeight / 15, paint);

            canvas.drawLine((parentWidth / 2) - lengthRect / 2 - stroke / 2, parentHeight - parentHeight / 15, (parentWidth / 2) - lengthRect / 2 + lengthRect + stroke / 2, parentHeight - parentHeight / 15, paint);
        } else {
            RectF rectOval = new RectF();
            //penalty semicircle, landscape right
            int lengthRect = (parentWidth / 2) / 6;
            int heightRect = (parentHeight / 2) / 2;
            rectOval.set(parentWidth - parentWidth / 6 - lengthRect / 2, parentHeight / 2 - heightRect / 2, parentWidth - parentWidth / 6 + lengthRect / 2, parentHeight / 2 + heightRect / 2);
            Path path = new Path();
            path.moveTo(parentWidth - parentWidth / 6, parentHeight / 2 - heightRect / 2);
            path.lineTo(parentWidth - parentWidth / 6, parentHeight / 2 + heightRect / 2);
            // Android measures angles clockwise from the right, so starting at 90° (bottom) and
            // sweeping 180° runs through the left to the top.
            path.addArc(rectOval, 90, 180); // left half of the oval
            canvas.drawPath(path, paint);

            // The goal box uprights lie lengthRect apart around h / 2 and reach w / 15 in from the
            // right edge; the vertical line then closes them.
            canvas.drawLine(parentWidth, parentHeight / 2 - lengthRect / 2, parentWidth - parentWidth / 15, parentHeight / 2 - lengthRect / 2, paint);
            canvas.drawLine(parentWidth, parentHeight / 2 - lengthRect / 2 + lengthRect, parentWidth - parentWidth / 15, parentHeight / 2 - lengthRect / 2 + lengthRect, paint);

            canvas.drawLine(parentWidth - parentWidth / 15, parentHeight / 2 - lengthRect / 2 - stroke / 2, parentWidth - parentWidth / 15, parentHeight / 2 - lengthRect / 2 + lengthRect + stroke / 2, paint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims every touch event, so none is passed back to the parent's
        // handling.
        return true;
    }



}
