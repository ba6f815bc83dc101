/*
 * Draws one red faceoff circle with a center dot and four short hash marks, placed inside the view
 * according to layout attributes. The constructor reads side, zone, orientation and top flags, and
 * onMeasure stores the view's bounds. onDraw then works out the center from those bounds: portrait
 * moves it vertically by the top flag and horizontally by the side, while landscape moves it
 * vertically by the side and horizontally by the top flag. Radius and hash-mark length follow from
 * the bounds, and the mark direction depends on the orientation.
 */
package de.zalratec.soccermanager.app.view.ice;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.Constant;

// View which is the drawn playing area painted through primitive paths
public class FaceoffCircle extends View {

    // Main information the parent bounds
    int parentWidth;
    int parentHeight;
    // Important information about the orientation and position of the circle
    boolean isPortrait, isTop, isShownInZone;
    /**
     * Only compared with Constant.LEFT; any other value places the circle on the opposite side.
     */
    String position;
    Context context;

    public FaceoffCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Custom, 0, 0);
        try {
            position = array.getString(R.styleable.Custom_position);
            isShownInZone = array.getBoolean(R.styleable.Custom_isShownInZone, false);
            isPortrait = array.getBoolean(R.styleable.Custom_isPortrait, false);
            isTop = array.getBoolean(R.styleable.Custom_isTop, false);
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
        // Measure every neccessary information for all faceoffs occuring on the ice rink (so when ice rink in in showZone-mode)

        // horizontal
        float centerPointX = parentWidth / 2;
        float centerPointY = parentHeight / 2;
        // One tenth of the height in integer division, e.g. height 1600 moves the center 160 up
        // when isTop is set and 160 down otherwise.
        float height = parentHeight / 10;
        if (!isTop) {
            centerPointY += height;
        } else {
            centerPointY -= height;
        }

        // vertical
        if (!isPortrait) {
            // Landscape replaces that vertical shift: LEFT sits at three quarters of the height,
            // anything else at one quarter. With 1600 x 900, LEFT and isTop false this gives Y =
            // 900 - 225 = 675 and X = 800 + 160 = 960.
            if (position.equals(Constant.LEFT)) {
                centerPointY = parentHeight - parentHeight / 4;
            } else {
                centerPointY = (parentHeight / 4) + 0;
            }
            float width = parentWidth / 10;
            if (!isTop) {
                centerPointX += width;
            } else {
                centerPointX -= width;
            }
        }
        // In landscape the circle stays on the shifted center
        if (isPortrait) {
            // Portrait halves the distance to the nearer edge: width 900 gives X = 450 - 225 = 225
            // for LEFT and 450 + 225 = 675 otherwise.
            if (position.equals(Constant.LEFT)) {
                centerPointX = centerPointX - (centerPointX / 2);
            } else {
                centerPointX = centerPointX + (centerPointX / 2);
            }
        }

        // Portrait uses a ninth of the width in both the zone and the non-zone case, so only
        // orientation changes the radius; landscape uses a ninth of the height, e.g. 900 gives
        // 100.
        float radius = parentWidth / 3f / 3f;
        if (isShownInZone) {
            radius = parentWidth / 3f / 3f;
        }
        if (!isPortrait) {
            radius = parentHeight / 3f / 3f;
        }

        // Draw basic skeleton 
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.ice_line_blue_red_thickness));
        paint.setColor(getResources().getColor(android.R.color.holo_red_dark));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        canvas.drawCircle(centerPointX, centerPointY, radius, paint);

        // Center point plus hash marks on two opposite sides of the circle
        paint.setStrokeWidth((int) getResources().getDimension(R.dimen.ice_faceoff_point));
        canvas.drawCircle(centerPointX, centerPointY,
                parentWidth / 25 / 6, paint);

        // Hash marks calculation
        float lengthHashMark = radius / 6;
        // Each mark is one sixth of the radius long, e.g. about 16.7 for radius 100, and starts on
        // the circle's edge.
        float leftCircle = centerPointX - radius;
        float rightCircle = centerPointX + radius;
        float topCircle = centerPointY - radius;
        float downCircle = centerPointY + radius;
        Path path = new Path();
        // Portrait marks run horizontally outward from the left and right edge points, one above
        // and one below the center line.
        if (isPortrait) {
            // Hash marks left
            path.moveTo(leftCircle, centerPointY + lengthHashMark);
            path.lineTo(leftCircle - lengthHashMark, centerPointY
                    + lengthHashMark);
            path.moveTo(leftCircle, centerPointY - lengthHashMark);
            path.lineTo(leftCircle - lengthHashMark, centerPointY
                    - lengthHashMark);
            // The path is not reset, so the second drawPath call draws the left marks again along
            // with the right ones.
            canvas.drawPath(path, paint);
            // Hash marks right
            path.moveTo(rightCircle, centerPointY + lengthHashMark);
            path.lineTo(rightCircle + lengthHashMark, centerPointY
                    + lengthHashMark);
            path.moveTo(rightCircle, centerPointY - lengthHashMark);
            path.lineTo(rightCircle + lengthHashMark, centerPointY
                    - lengthHashMark);
            canvas.drawPath(path, paint);
        } else {
            // Hash marks up
            path.moveTo(centerPointX + lengthHashMark, topCircle);
            // Landscape marks run vertically, going up from the top edge point and down from the
            // bottom one, each set to either side of the center.
            path.lineTo(centerPointX + lengthHashMark, topCircle - lengthHashMark);
            path.moveTo(centerPointX - lengthHashMark, topCircle);
            path.lineTo(centerPointX - lengthHashMark, topCircle - lengthHashMark);
            canvas.drawPath(path, paint);
            // Hash marks down
            path.moveTo(centerPointX + lengthHashMark, downCircle);
            path.lineTo(centerPointX + lengthHashMark, downCircle + lengthHashMark);
            path.moveTo(centerPointX - lengthHashMark, downCircle);
            path.lineTo(centerPointX - lengthHashMark, downCircle + lengthHashMark);
            canvas.drawPath(path, paint);
        }
    }

    // Unused in by the app -> touch events ignoring
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims every touch for this view, so views beneath it do not receive it.
        return true;
    }
}
