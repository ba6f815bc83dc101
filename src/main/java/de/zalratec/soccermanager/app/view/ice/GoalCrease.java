package de.zalratec.soccermanager.app.view.ice;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import de.zalratec.soccermanager.app.R;

// View which is the drawn playing area painted through primitive paths
public class GoalCrease extends View {

    // Main information the parent bounds
    int parentWidth;
    int parentHeight;
    boolean isPortrait, isShownInZone;
    String position;
    Context context;

    public GoalCrease(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Custom, 0, 0);
        try {
            position = array.getString(R.styleable.Custom_position);
            isShownInZone = array.getBoolean(R.styleable.Custom_isShownInZone, false);
            isPortrait = array.getBoolean(R.styleable.Custom_isPortrait, false);
        } finally {
            array.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read bounding box
        parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        parentHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Center of the view (not used further)
        int centerPointX = parentWidth / 2;
        int centerPointY = parentHeight / 2;
        int strokeWidth = (int) getResources().getDimension(R.dimen.bench_thickness);

        // Setup paint
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // With FILL_AND_STROKE the crease grows by half this stroke width beyond the oval.
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(getResources().getColor(R.color.colorPrimary_transparent));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);

        // Goal crease is just a straight forward half circle
        RectF rectOval = new RectF();

        // Begin with maximum length (just faceing off regarding the goal area)
        float factor = 5;
        if (isShownInZone) {
            factor = 4.9f;
        }
        float length = parentWidth / factor;
        float height = parentWidth / (factor - 2) / (factor - 3);
        if (!isPortrait) {
            length = parentHeight / (factor - 1);
            height = parentHeight / (factor - 2) / (factor - 3.5f);
        }

        // Place for y value always on the middle of the height
        if (!isPortrait) {
            // The oval is centred on the view edge, x = 0 in landscape and y = 0 in portrait, so
            // only half of it lies inside the view.
            rectOval.set(0 - height / 2, (parentHeight / 2) - length / 2,
                    0 + height / 2, (parentHeight / 2) + length / 2);
        } else {
            rectOval.set((parentWidth / 2) - length / 2, 0 - height / 2,
                    (parentWidth / 2) + length / 2, 0 + height / 2);
        }

        Path path = new Path();
        if (!isPortrait) {
            // Landscape: full oval on the left edge, only its right half is visible
            path.addArc(rectOval, 0, 360);
        } else {
            // Android measures arc angles clockwise from the positive x axis, so 0 to 180 is the
            // lower half, the half inside the view.
            path.addArc(rectOval, 0, 180);
        }
        canvas.drawPath(path, paint);
    }

    // Unused in by the app -> touch events ignoring
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so that none reach the parent.
        return true;
    }

}
