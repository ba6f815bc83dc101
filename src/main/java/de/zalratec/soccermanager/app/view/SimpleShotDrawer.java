package de.zalratec.soccermanager.app.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.view.View;

import dao.model.Game;
import dao.model.GameStat;
import dao.model.Player;
import dao.model.Shot;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.SHOT_RESULT;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.ColorMatcher;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * SimpleShotDrawer redraws all saved shots. Main part of class is
 * onDraw to recalculate the position of every shot for the current
 * orientation.
 */
public class SimpleShotDrawer extends View {

    private Paint paintNumber, paintShotBar, paintShotBlocked, paintShotScored,
    paintShotSaved, paintShotMissed;
    ActionBarActivityManager actionBarActivityManager;
    // Complete map of saved shots
    HashMap<Long, Shot> allShots;
    Game game;
    PreferenceManagement preferenceManagement;

    public SimpleShotDrawer(Context context,
                            ActionBarActivityManager actionBarActivityManager,
                            HashMap<Long, Shot> savedShots) {
        super(context);
        // Must run before setupPaints(), which reads the shot symbol size from it for the number
        // text size.
        preferenceManagement = new PreferenceManagement(actionBarActivityManager);
        setupPaints();
        this.actionBarActivityManager = actionBarActivityManager;
        this.allShots = savedShots;
        // The drawing loop walks this map in its own iteration order, so the order here decides
        // which shot is painted on top when two overlap.
        this.allShots = (HashMap<Long, Shot>) Shot.sortShotByDate(this.allShots);
        // This view only paints the saved shots and does not take clicks itself.
        setClickable(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws every saved shot as a circle in its result colour with the player number on it.
        // Every pass does two DAO loads per shot, and invalidate() at the end schedules the next
        // pass, so this work repeats continuously.
        Shot shot;
        float shotX, shotY;
        Iterator it = allShots.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry<Long, Shot>) it.next();
            shot = allShots.get(pairs.getKey());
            // Get every important piecen information for every shot
            GameStat shotRelatedGameStat = actionBarActivityManager.getDaoSession().getGameStatDao().load(shot.getGameStatId());
            Player playerRelatedShot = actionBarActivityManager.getDaoSession().getPlayerDao().load(shotRelatedGameStat.getPlayerId());
            float[] dimensions = actionBarActivityManager.getDimensions();

            // Simple check direction then calculate actual height and with for every orientation
            shotX = shot.getXCoordinate();
            shotY = shot.getYCoordinate();
            float actionBarHeight = shot.getActionBarHeight();
            float statusBarHeight = shot.getStatusBarHeight();
            getResources().getDimension(R.dimen.padding_ice_rink_goal_line);


            // Calculate x and y of every single shot for recreating every single shot --> in other words the points change dictated by the size of the ice rink
            // Shot saved as portrait?
            if (shot.getIsInsertedInPortraitMode()) {
                // Loaded in landscape mode --> reorient shot using old offset (ice rink height divided by 2)
                // Shot not in portrait mode
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    // Portrait shot shown in landscape. Example: dimensions {1000, 600}, bar
                    // heights 100 in total, relative Y 50, relative X -40 gives oldYCenter 500,
                    // shotX 500 - 50 * 5 = 250, shotY 500 * 60 / 100 = 300. Math.abs drops the
                    // sign of relative X, so X values of +40 and -40 end up on the same line.
                    float oldYCenter = dimensions[0] / 2;
                    shotX = oldYCenter - shot.getRelativeYCoordinate() * (oldYCenter / 100);
                    shotY = (dimensions[1] - (actionBarHeight + statusBarHeight))
                            * (100 - Math.abs(shot.getRelativeXCoordinate())) / 100;
                }
                // In same orientation than saved and simple adjustement
            } else {
                // Shot performed as landscape
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Reorient
                    float oldXCenter = ((dimensions[1]) / 2) + ((actionBarHeight + statusBarHeight) / 2);
                    // Landscape shot shown in portrait. Example: dimensions {600, 1000}, bar
                    // heights 100 in total, relative X 20, relative Y -30 gives oldXCenter 550,
                    // shotY 450 - 20 * 4.5 = 360, shotX 600 * 70 / 100 = 420. When the orientation
                    // is unchanged, the stored absolute coordinates are used as they are.
                    shotY = oldXCenter - (actionBarHeight + statusBarHeight) - shot.getRelativeXCoordinate()
                            * ((oldXCenter - (actionBarHeight + statusBarHeight)) / 100);
                    shotX = dimensions[0] * (100 - Math.abs(shot.getRelativeYCoordinate())) / 100;
                }
            }

            // Use now the calculate points and draw it to the canvas
            canvas.drawCircle(shotX, shotY,
                    preferenceManagement.getSizeShotSymbolsIce() * 2,
                    getShotResultColor(shot));

            // Add the corresponding player number
            canvas.drawText(String.valueOf(playerRelatedShot.getPlayerNumber()), shotX,
                    (preferenceManagement.getSizeShotSymbolsIce() * 2) / 2 + shotY, paintNumber);
        }
        // Request the next redraw right away
        invalidate();
    }

    // Setup all neccessary paints to early to have it precreated for later calculation on onDraw
    private void setupPaints() {
        // Shot painter
        ColorMatcher colorMatcher = new ColorMatcher(getContext());

        // The paints are built once here, so onDraw does not allocate a paint per shot.
        paintNumber = new Paint();
        paintNumber.setTextSize(preferenceManagement
                .getSizeShotSymbolsIce() * 3);
        paintNumber.setTextAlign(Align.CENTER);
        paintNumber.setColor(Color.WHITE);

        paintShotSaved = new Paint();
        paintShotSaved.setTextAlign(Align.CENTER);
        paintShotSaved.setColor(colorMatcher.getShotResultColor(SHOT_RESULT.GOALIE_SAVED));

        paintShotMissed = new Paint();
        paintShotMissed.setTextAlign(Align.CENTER);
        paintShotMissed.setColor(colorMatcher.getShotResultColor(SHOT_RESULT.MISSED_NET));

        paintShotBar = new Paint();
        paintShotBar.setTextAlign(Align.CENTER);
        paintShotBar.setColor(colorMatcher.getShotResultColor(SHOT_RESULT.HIT_BAR));

        paintShotScored = new Paint();
        paintShotScored.setTextAlign(Align.CENTER);
        paintShotScored.setColor(colorMatcher.getShotResultColor(SHOT_RESULT.SCORED));

        paintShotBlocked = new Paint();
        paintShotBlocked.setTextAlign(Align.CENTER);
        paintShotBlocked.setColor(colorMatcher.getShotResultColor(SHOT_RESULT.BLOCKED));
    }

    /**
     * Matches the stored result string against the enum names. Any value that is not one of the
     * four listed, including SCORED, gets the scored paint. A null result throws a
     * NullPointerException.
     */
    private Paint getShotResultColor(Shot shot) {
        // More a workaround solution but sufficent
        if (shot.getShotResult().equals(SHOT_RESULT.GOALIE_SAVED.name())) {
            return paintShotSaved;
        } else if (shot.getShotResult().equals(SHOT_RESULT.MISSED_NET.name())) {
            return paintShotMissed;
        } else if (shot.getShotResult().equals(SHOT_RESULT.HIT_BAR.name())) {
            return paintShotBar;
        } else if (shot.getShotResult().equals(SHOT_RESULT.BLOCKED.name())) {
            return paintShotBlocked;
        } else {
            return paintShotScored;
        }
    }
}
