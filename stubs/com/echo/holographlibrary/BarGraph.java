/*
 * Stand-in for HoloGraphLibrary's com.echo.holographlibrary.BarGraph (the library is not served
 * by the registries used here). A plain View usable from a layout: setBars draws one bar per
 * entry, side by side, its height scaled to the largest value, filled in the bar's colour, with
 * its value above and its name below. No animation, touch listener or popups as the original has.
 */
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class BarGraph extends View {

    private ArrayList<Bar> bars = new ArrayList<Bar>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarGraph(Context context) {
        this(context, null);
    }

    public BarGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setBars(ArrayList<Bar> bars) {
        this.bars = bars;
        invalidate();
    }

    public ArrayList<Bar> getBars() {
        return bars;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bars == null || bars.isEmpty()) {
            return;
        }
        float textHeight = textPaint.getTextSize();
        float top = getPaddingTop() + textHeight * 1.5f;
        float bottom = getHeight() - getPaddingBottom() - textHeight * 1.5f;
        float left = getPaddingLeft();
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) bars.size();
        float max = 0;
        for (Bar bar : bars) {
            max = Math.max(max, bar.getValue());
        }
        for (int i = 0; i < bars.size(); i++) {
            Bar bar = bars.get(i);
            float centre = left + slot * i + slot / 2;
            float height = max > 0 ? (bottom - top) * bar.getValue() / max : 0;
            barPaint.setColor(bar.getColor());
            canvas.drawRect(centre - slot * 0.3f, bottom - height, centre + slot * 0.3f, bottom, barPaint);
            canvas.drawText(String.valueOf((int) bar.getValue()), centre, bottom - height - textHeight * 0.4f, textPaint);
            if (bar.getName() != null) {
                canvas.drawText(bar.getName(), centre, bottom + textHeight * 1.2f, textPaint);
            }
        }
    }
}
