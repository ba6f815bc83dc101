/*
 * Draws a dark grey circle that fills the view's height and puts the given number, in bold white,
 * at its centre. A null number is stored as an empty string, so only the circle is drawn.
 */
package de.zalratec.soccermanager.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;

public class PlayerNumberIcon extends View {

    private Paint paintNumber;
    private Paint paintCircle;
    PreferenceManagement preferenceManagement;
    String number;

    public PlayerNumberIcon(Context context, String number) {
        super(context);

        preferenceManagement = new PreferenceManagement(context);

        if (number == null)
            this.number = "";
        else
            this.number = number;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paints are rebuilt on every draw because the text size depends on the current height,
        // which is unknown when the view is constructed.
        setupPaints();
        Rect bounds = new Rect();

        paintNumber.getTextBounds(String.valueOf(number), 0, String.valueOf(number).length(), bounds);
        canvas.drawCircle(getWidth()/2, getHeight()/2, getHeight()/2, paintCircle);
        float textWidth = paintNumber.measureText(String.valueOf(number), 0, String.valueOf(number).length());
        // The text is centred by hand: x is the centre minus half the measured width, and the
        // baseline is the centre plus half the glyph bounds height. For example, a height of 80
        // with bounds 28 px tall gives a baseline of 40 + 14 = 54.
        canvas.drawText(String.valueOf(number), (getWidth()/2) - (textWidth/2), (getHeight()/2) + (bounds.height()/2),
                paintNumber);
    }

    private void setupPaints() {
        paintNumber = new Paint();
        // The text size is half the view height, so a view 80 px tall uses 40 px text.
        paintNumber.setTextSize(getHeight() / 2);
        paintNumber.setColor(Color.WHITE);
        paintNumber.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        paintCircle = new Paint();
        paintCircle.setColor(getResources().getColor(R.color.dark_gray_bold));
    }
}
