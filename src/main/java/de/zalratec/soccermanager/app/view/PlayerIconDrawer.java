/*
 * Draws one player of a line-up as a dark grey square showing the player's number and last name,
 * and places itself inside a RelativeLayout at the position stored in a LineAssignment. The
 * constructor reads the action bar height and the current orientation, swaps the stored X and Y
 * when the screen is turned against the mode the assignment was saved in, and puts the result into
 * layout margins. The square's side comes from a dimension resource, while text sizes scale with a
 * value from PreferenceManagement.
 */
package de.zalratec.soccermanager.app.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import dao.model.LineAssignment;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;

public class PlayerIconDrawer extends View {

    LineAssignment lineAssignment = new LineAssignment();
    ActionBarActivityManager actionBarActivityManager;
    int left, top;
    int middleX, middleY;
    PreferenceManagement preferenceManagement;
    public int sizeOfPlayerIcon;
    int halfSizeOfPlayerIcon;
    private Paint paintNumber;
    private Paint paintRectangle;
    private TextPaint paintName;

    public PlayerIconDrawer(Context context, ActionBarActivityManager actionBarActivityManager, LineAssignment lineAssignment) {
        super(context);

        // The helper is built before setupPaints runs, because the paint text sizes are read from
        // it.
        preferenceManagement = new PreferenceManagement(actionBarActivityManager);
        this.actionBarActivityManager = actionBarActivityManager;
        this.lineAssignment = lineAssignment;

        // Calculate the height of the Actionbar, to correctly place the icons
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;

        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        // The theme attribute gives only a resource id, so the real pixel height is resolved in a
        // second step.
        actionBarHeight = getResources().getDimensionPixelSize(tv.resourceId);

        // For position calculation we need some screen dimensions first
        Display mdisp = actionBarActivityManager.getWindowManager().getDefaultDisplay();

        // Start to get the size of the playground
        Point mdispSize = new Point();
        mdisp.getSize(mdispSize);
        int maxX = mdispSize.x;
        int maxY = mdispSize.y;

        middleX = (maxX / 2);
        middleY = ((maxY + actionBarHeight) / 2);

        sizeOfPlayerIcon = (int) getResources().getDimension(R.dimen.size_of_player_lineup);
        halfSizeOfPlayerIcon = sizeOfPlayerIcon / 2;

        setupPaints();

        // Width and height are both the icon size, and the margins set below place the view, so it
        // must be added to a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizeOfPlayerIcon, sizeOfPlayerIcon);
        float lineAssignmentX = lineAssignment.getXCoordinate();
        float lineAssignmentY = lineAssignment.getYCoordinate();

        // Coordinates are stored in the orientation in which the assignment was made. They are
        // swapped only when the current orientation differs: for example, (100, 400) saved in
        // portrait and shown in landscape with a 56 px action bar becomes x = 400 + 56 = 456 and y
        // = 100 - 56 = 44.
        if (lineAssignment.getIsInsertedInPortraitMode()) {
            // Means, the assigment is only to adjust in LANDSCAPE mode
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                // Now insert the LineAssignment in LANDSCAPE mode AND TURN IT --> eliminating ActionBar
                lineAssignmentX = lineAssignment.getYCoordinate() + actionBarHeight;
                lineAssignmentY = lineAssignment.getXCoordinate() - actionBarHeight;
            }
        } else {
            // Otherwise the assignement is already adjusted in LANDSCAPE and only needs to be place in PORTAIT mode
            // Only really necessary in Portrait mode (otherwise they are already turned in the table)
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Now insert the LineAssignment in LANDSCAPE mode AND TURN IT
                lineAssignmentX = lineAssignment.getYCoordinate() + actionBarHeight;
                lineAssignmentY = lineAssignment.getXCoordinate() - actionBarHeight;
            }
        }
        // The float coordinates are cut to whole pixels here.
        params.leftMargin = (int) lineAssignmentX;
        params.topMargin = (int) lineAssignmentY;
        setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Forces an exact square of the icon size, so the parent's measure spec has no effect on
        // the final size.
        setMeasuredDimension(sizeOfPlayerIcon, sizeOfPlayerIcon);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The number's baseline sits on the vertical centre. The last name is shortened with an
        // ellipsis to the icon width and drawn with its baseline 30 px above the bottom edge.
        Rect bound = new Rect(0, 0, getWidth(), getHeight());

        canvas.drawRect(bound, paintRectangle);
        canvas.drawText(String.valueOf(lineAssignment.getPlayer().getPlayerNumber()), bound.centerX(),
                bound.centerY(), paintNumber);

        canvas.drawText(TextUtils.ellipsize(lineAssignment.getPlayer().getPlayerLastName(),
                paintName,
                sizeOfPlayerIcon,
                TextUtils.TruncateAt.END).toString(), bound.centerX(), bound.bottom - 30, paintName);
    }

    public int getSizeOfPlayerIcon() {
        return sizeOfPlayerIcon;
    }

    private void setupPaints() {
        paintNumber = new Paint();
        // Text sizes are multiples of the preference value: with a value of 5 the number is 40 and
        // the name 15.
        paintNumber.setTextSize(8 * preferenceManagement.getSizeShotSymbolsIce());
        paintNumber.setTextAlign(Paint.Align.CENTER);
        paintNumber.setColor(Color.WHITE);
        paintNumber.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        paintName = new TextPaint();
        paintName.setTextSize(3 * preferenceManagement.getSizeShotSymbolsIce());
        paintName.setTextAlign(Paint.Align.CENTER);
        paintName.setColor(Color.WHITE);

        paintRectangle = new Paint();
        paintRectangle.setTextSize(3 * preferenceManagement.getSizeShotSymbolsIce());
        paintRectangle.setTextAlign(Paint.Align.CENTER);
        paintRectangle.setColor(getResources().getColor(R.color.dark_grey));
    }
}
