/*
 * Draws the upper end of a soccer pitch in portrait, or its left end in landscape, mirroring the
 * lower section: an edge line, the penalty box, the penalty arc and the goal box, all as white
 * strokes. The constructor reads the orientation flag from layout attributes, onMeasure stores the
 * size the parent offers, and onDraw derives every coordinate from that size by integer division.
 * Every touch is consumed.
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

public class UpperPitchSection extends View {

    Context context;
    /**
     * Read from is_portrait with a default of false; it picks between the box along the top edge
     * and the box along the left edge.
     */
    boolean isPortrait;
    int parentWidth;
    int parentHeight;
    boolean isShownInZone;

    public UpperPitchSection(Context context, AttributeSet attrs){
        super(context, attrs);

        this.context = context;

        //read the custom attributes declared for this view
        TypedArray ta =  context.obtainStyledAttributes(attrs, R.styleable.Custom, 0, 0);
        try {
            isShownInZone = ta.getBoolean(R.styleable.Custom_is_shown_in_zone, false);
            isPortrait = ta.getBoolean(R.styleable.Custom_is_portrait, false);
        } finally {
            // Recycling is required once the attributes are read, and finally runs it even if a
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
        // The stroke is truncated to an int so half-stroke offsets stay whole pixels.
        int stroke = (int)getResources().getDimension(R.dimen.line_thickness);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);


        // Edge line along y = 0 in portrait or along x = 0 in landscape.
        if (isPortrait) {
            canvas.drawLine(0, 0, parentWidth, 0, paint);
        } else {
            canvas.drawLine(0, 0, 0, parentHeight, paint);
        }

        if (isPortrait) {
            // The box sides drop from the top edge to h / 6, at w / 4 and w / 4 * 3; w = 800 and h
            // = 1200 give x = 200 and 600, ending at y = 200.
            canvas.drawLine(parentWidth / 4, 0, parentWidth / 4, parentHeight / 6, paint);
        } else {
            canvas.drawLine(0, parentHeight / 4, parentWidth / 6, parentHeight / 4, paint);
        }


        if (isPortrait) {
            canvas.drawLine(parentWidth / 4 * 3, 0, parentWidth / 4 * 3, parentHeight / 6, paint);
        } else {
            canvas.drawLine(0, parentHeight / 4 * 3, parentWidth / 6, parentHeight / 4 * 3, paint);
        }

        // The cross line at the box depth is stretched half a stroke past each side so the corners
        // join without a notch.
        if (isPortrait) {
            //penalty lines
            canvas.drawLine(parentWidth / 4 - stroke / 2, parentHeight / 6, parentWidth / 4 * 3 + stroke / 2, parentHeight / 6, paint);
        } else {
            canvas.drawLine(parentWidth / 6, parentHeight / 4 - stroke / 2, parentWidth / 6, parentHeight / 4 * 3 + stroke / 2, paint);
        }


        // A single oval bounds the penalty arc in whichever branch runs.
        RectF rectOval = new RectF();

        if (isPortrait) {
            //penalty semicircle
            int lengthRect = (parentWidth / 2) / 2;
            int heightRect = ((parentHeight / 2) / 6);
            // The portrait oval is w / 4 wide and h / 12 tall, centred at (w / 2, h / 6); w = 800
            // and h = 1200 give 200 by 100, centred at (400, 200).
            rectOval.set((parentWidth / 2) - lengthRect / 2, parentHeight / 6 - heightRect / 2, (parentWidth / 2) + lengthRect / 2, parentHeight / 6 + heightRect / 2);
            Path path = new Path();
            path.moveTo(parentWidth / 2 - lengthRect / 2, parentHeight / 6);
            path.lineTo(parentWidth / 2 + lengthRect / 2, parentHeight / 6);
            // The moveTo/lineTo pair before it lays the diameter along the penalty line, and this
            // clockwise sweep goes from the right end through the bottom.
            path.addArc(rectOval, 0, 180); // lower half of the oval
            canvas.drawPath(path, paint);

            // Goal box: uprights at the oval's ends down to h / 15, joined by a cross line that
            // overhangs each by half a stroke.
            canvas.drawLine((parentWidth / 2) - lengthRect / 2, 0, (parentWidth / 2) - lengthRect / 2, parentHeight / 15, paint);
            canvas.drawLine((parentWidth / 2) - lengthRect / 2 + lengthRect, 0, (parentWidth / 2) - lengthRect / 2 + lengthRect, parentHeight / 15, paint);
            canvas.drawLine((parentWidth / 2) - lengthRect / 2 - stroke / 2, parentHeight / 15, (parentWidth / 2) - lengthRect / 2 + lengthRect + stroke / 2, parentHeight / 15, paint);
        } else {
            //penalty semicircle, landscape left
            int lengthRect = (parentWidth / 2) / 6;
            int heightRect = (parentHeight / 2) / 2;
            // The landscape oval is w / 12 wide and h / 4 tall, centred at (w / 6, h / 2).
            rectOval.set((parentWidth / 6) - lengthRect / 2, parentHeight / 2 - heightRect / 2, (parentWidth / 6) + lengthRect / 2, parentHeight / 2 + heightRect / 2);
            Path path = new Path();
            path.moveTo(parentWidth / 6, parentHeight / 2 - heightRect / 2);
            path.lineTo(parentWidth / 6, parentHeight / 2 + heightRect / 2);
            // right half of the oval, in two quarters
            path.addArc(rectOval, 0, 90);
            // Each addArc starts a new contour at 0°, the oval's right end: +90 sweeps down to the
            // bottom and −90 sweeps up to the top.
            path.addArc(rectOval, 0, -90);
            canvas.drawPath(path, paint);

            // The goal box uprights sit lengthRect apart around h / 2 and extend w / 15 from the
            // left edge, closed by the vertical line after them.
            canvas.drawLine(0, parentHeight / 2 - lengthRect / 2, parentWidth / 15, parentHeight / 2 - lengthRect / 2, paint);
            canvas.drawLine(0, parentHeight / 2 - lengthRect / 2 + lengthRect, parentWidth / 15, parentHeight / 2 - lengthRect / 2 + lengthRect, paint);

            canvas.drawLine(parentWidth / 15, parentHeight / 2 - lengthRect / 2 - stroke / 2, parentWidth / 15, parentHeight / 2 - lengthRect / 2 + lengthRect + stroke / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch event on this view.
        return true;
    }
}
