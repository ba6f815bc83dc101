package de.zalratec.soccermanager.app.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AlertDialog;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import dao.model.Assist;
import dao.model.Game;
import dao.model.GameDao;
import dao.model.GameStat;
import dao.model.Goal;
import dao.model.GoalDao;
import dao.model.Minus;
import dao.model.Player;
import dao.model.Plus;
import dao.model.Shot;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.SHOT_RESULT;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.ColorMatcher;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;
import de.zalratec.soccermanager.app.screen.game.AssistDefinition;
import de.zalratec.soccermanager.app.screen.game.PlusMinusDefinition;
import de.zalratec.soccermanager.app.screen.game.ShotDefinition;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for the drawing the shot indicator on the image of the ice rink. In this class
 * we catch all touch events and the corresponding actions are called.
 */
public class ShotDrawer extends View {

    private Paint paintNumber, paintShotBar, paintShotBlocked, paintShotMissed, paintShotSaved, paintShotScored;
    Game game;
    GestureDetectorCompat mDetector;
    /**
     * Field initializers run after super(context) and before the constructor body, so getContext()
     * is available here and setupPaints() can already read the symbol size.
     */
    PreferenceManagement preferenceManagement = new PreferenceManagement(getContext());

    HashMap<Long, Shot> allShotsThisGamePeriod;
    ActionBarActivityManager actionBarActivityManager;

    private static final int FACTOR_CONSIDERED_RECTANGLE = 20;

    /**
     * The constructor of the shot drawer represents the class. With help of the constructor we try to get all
     * coordinates in the ice rink forward independent of the orientation within which they are inserted.
     *
     * @param context
     * @param activity
     * @param game
     * @param allShotsThisGamePeriod
     */
    public ShotDrawer(Context context, final ActionBarActivityManager activity, final Game game,
                      final HashMap<Long, Shot> allShotsThisGamePeriod) {
        super(context);

        setupPaints();

        this.actionBarActivityManager = activity;
        this.game = game;
        this.allShotsThisGamePeriod = allShotsThisGamePeriod;
        this.allShotsThisGamePeriod = (HashMap<Long, Shot>) Shot.sortShotByDate(this.allShotsThisGamePeriod);
        // A clickable view makes super.onTouchEvent() return true for ACTION_DOWN, so the view
        // keeps receiving the rest of each gesture and the detector can recognise taps, double
        // taps and long presses.
        setClickable(true);

        mDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            // Fires only when no second tap follows, so a double tap never records a new shot.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {

                float touchX = e.getX();
                float touchY = e.getY();

                float touchXraw = e.getRawX();
                float touchYraw = e.getRawY();

                Rect rectangle = new Rect();
                Window window = actionBarActivityManager.getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

                // The top of the visible display frame is the height taken by the status bar, in
                // screen pixels.
                float statusBarHeight = rectangle.top;

                float[] dimensions = actionBarActivityManager.getDimensions();

                Intent intent = new Intent(getContext(), ShotDefinition.class);
                intent.putExtra(GameDao.Properties.Id.name, game.getId());

                float relativeXCoordinate;
                float relativeYCoordinate;
                float actionBarHeight = actionBarActivityManager.getActionBarHeight();

                float centerOfIce;

                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Ice rink is in portrait mode

                    float startIce = actionBarHeight + statusBarHeight;
                    // Portrait: relative Y is a percentage of the distance between the top of the
                    // ice and its vertical centre. Example: height 1000, start of ice 200 gives
                    // centre 600 and half-length 400; touchY 100 gives 300 / 4 = 75.
                    centerOfIce = startIce + ((dimensions[1] - startIce) / 2);
                    float lengthStartToCenter = centerOfIce - startIce;
                    float lengthTouchToCenter = lengthStartToCenter - touchY;
                    relativeYCoordinate = lengthTouchToCenter / (lengthStartToCenter / 100);

                    float widthIce = dimensions[0];
                    // Relative X is a plain percentage of the screen width, e.g. touchX 270 on a
                    // width of 1080 gives 25.
                    relativeXCoordinate = touchX / (widthIce / 100);

                } else {

                    // Landscape: relative X is the percentage from the horizontal centre, positive
                    // left of it and negative right of it. Example: width 1600 gives centre 800;
                    // touchX 400 gives 50 and touchX 1200 gives -50.
                    centerOfIce = dimensions[0] / 2;
                    float lengthStartToCenter = centerOfIce;
                    float lengthTouchToCenter = lengthStartToCenter - touchX;
                    relativeXCoordinate = lengthTouchToCenter / (lengthStartToCenter / 100);

                    float heightIce = dimensions[1] - (actionBarHeight + statusBarHeight);
                    // Example: height 900 minus 100 of bars gives 800; touchY 200 gives 25.
                    relativeYCoordinate = touchY / (heightIce / 100);
                }

                Shot shot = new Shot();
                shot.setXCoordinate(touchX);
                shot.setRawXCoordinate(touchXraw);
                shot.setRelativeXCoordinate(relativeXCoordinate);

                shot.setYCoordinate(touchY);
                shot.setRawYCoordinate(touchYraw);
                shot.setRelativeYCoordinate(relativeYCoordinate);

                // The screen size, bar heights and orientation are stored with the shot so onDraw
                // can map it onto the other orientation later.
                shot.setCenterOfIce(centerOfIce);

                shot.setDeviceDensity(getResources().getDisplayMetrics().density);

                if (dimensions.length == 2) {
                    shot.setScreenWidth(dimensions[0]);
                    shot.setScreenHeight(dimensions[1]);
                }

                shot.setActionBarHeight(actionBarHeight);

                shot.setStatusBarHeight(statusBarHeight);

                shot.setShotDate(new Date());

                // Determine the orientation in which we're inserting the shot
                shot.setIsInsertedInPortraitMode(getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT);

                // The shot is inserted before ShotDefinition starts so that it already has the id
                // passed as KEY_SHOT_ID.
                actionBarActivityManager.getDaoSession().getShotDao().insert(shot);

                intent.putExtra(Shot.KEY_SHOT_ID, shot.getId());

                getContext().startActivity(intent);

                // Draw all shots
                invalidate();

                return true;
            }

            /**
             * On long press we call a dialog, which shows the shots according to the regarded touch area. With
             * help of the dialog the shots can be deleted.
             *
             * @param e
             */
            @Override
            public void onLongPress(MotionEvent e) {

                super.onLongPress(e);

                // A long press considers shots of every result.
                List<Shot> allCloseBySHots = getAllCloseByShots(e, false);

                if (allCloseBySHots.size() > 0) {
                    ShotDeleteDialog shotDeleteDialog = ShotDeleteDialog
                            .newInstance(actionBarActivityManager, getContext(),
                                    allCloseBySHots);
                    shotDeleteDialog.show(actionBarActivityManager.getFragmentManager(), "shotDeleteDialog");
                }
                invalidate();
            }

            /**
             * On double tap we call a dialog, which shows the shots according to the regarded touch area. With
             * help of the dialog the goal scorer assist or plus-minus of a shot can be defined.
             *
             * @param e
             */
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Only scored shots qualify, because the follow-up dialog works on the goal of the
                // shot.
                List<Shot> allCloseBySHots = getAllCloseByShots(e, true);

                if (allCloseBySHots.size() > 0) {
                    SingleShotSelectionDialog singleShotSelectionDialog = SingleShotSelectionDialog
                            .newInstance(actionBarActivityManager, getContext(), allCloseBySHots);
                    singleShotSelectionDialog.show(actionBarActivityManager.getFragmentManager(), "singleShotSelectionDialog");
                }

                return super.onDoubleTap(e);
            }
        });
    }

    /**
     * If we've found a shot, where we touched within a regarded area we return it, or if we haven't found a
     * shot we return an empty list
     *
     * @param e
     * @param isShotScoredRequired
     * @return
     */
    private List<Shot> getAllCloseByShots(MotionEvent e, boolean isShotScoredRequired) {
        List<Shot> allCloseBySHots = new ArrayList<>();

        // The considered area extends 20 dp around the touch point in each direction
        float pixelFactor = getResources().getDisplayMetrics().density;

        Rect consideredRect = new Rect();
        // Example: at density 3 the square reaches 60 px to each side, 120 px wide. Rect.contains
        // excludes the right and bottom edges.
        consideredRect.set((int) (e.getX() - (pixelFactor * FACTOR_CONSIDERED_RECTANGLE)),
                (int) (e.getY() - (pixelFactor * FACTOR_CONSIDERED_RECTANGLE)),
                (int) (e.getX() + (pixelFactor * FACTOR_CONSIDERED_RECTANGLE)),
                (int) (e.getY() + (pixelFactor * FACTOR_CONSIDERED_RECTANGLE)));

        Iterator it = allShotsThisGamePeriod.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry)it.next();

            Shot shot = allShotsThisGamePeriod.get(pairs.getKey());

            // Check whether the coordinates of the xCoordinate and yCoordinate lies within the considered area
            if (consideredRect.contains(shot.getXCoordinate().intValue(), shot.getYCoordinate().intValue())) {

                // Only save shots, which have been scored, if isShotScoredRequired is true
                if (isShotScoredRequired) {
                    if (shot.getShotResult().equals(SHOT_RESULT.SCORED.name())) {
                        allCloseBySHots.add(shot);
                    }
                } else {
                    allCloseBySHots.add(shot);
                }
            }
        }

        return allCloseBySHots;
    }

    /** This method executes the drawing on the canvas
     *
     * @param canvas the canvas which should be drawn
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // Go through all shots and draw them on ice
        Iterator it = allShotsThisGamePeriod.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry)it.next();

            Shot shot = allShotsThisGamePeriod.get(pairs.getKey());

            // Every shot needs a GameStat and that stat a Player, because the player number is
            // drawn in the circle.
            GameStat shotRelatedGameStat = actionBarActivityManager.getDaoSession().getGameStatDao().load(shot
                    .getGameStatId());
            Player playerRelatedShot = actionBarActivityManager.getDaoSession().getPlayerDao().load(shotRelatedGameStat
                    .getPlayerId());

            float[] dimensions = actionBarActivityManager.getDimensions();

            boolean isShotInsertedDifferentOrientation = false;

            float shotX = shot.getXCoordinate();
            float shotY = shot.getYCoordinate();

            float actionBarHeight = shot.getActionBarHeight();
            float statusBarHeight = shot.getStatusBarHeight();

            // Padding between right border of the image and the goal line
            getResources().getDimension(R.dimen.padding_ice_rink_goal_line);

            float centerOfIce;

            // A shot recorded in the other orientation is mapped from its relative coordinates,
            // using the bar heights stored with the shot; otherwise its stored pixel position is
            // drawn unchanged.
            if (shot.getIsInsertedInPortraitMode()) {
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    isShotInsertedDifferentOrientation = true;

                    centerOfIce = dimensions[0] / 2;
                    float lengthStartToCenter = centerOfIce;
                    // Portrait relative Y becomes the distance left of the centre. Example: relY
                    // 75 on width 1600 gives centre 800 and shotX 800 - 600 = 200.
                    float lengthTouchToCenter = shot.getRelativeYCoordinate() * (lengthStartToCenter / 100);

                    shotX = lengthStartToCenter - lengthTouchToCenter;

                    float heightIce = dimensions[1] - (actionBarHeight + statusBarHeight);
                    // Portrait relative X becomes the distance from the top; its sign is dropped.
                    // Example: relX 25 on an ice height of 800 gives shotY 75 * 8 = 600.
                    shotY = (100 - Math.abs(shot.getRelativeXCoordinate())) * (heightIce / 100);
                }
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    isShotInsertedDifferentOrientation = true;

                    float startIce = actionBarHeight + statusBarHeight;
                    centerOfIce = (startIce + ((dimensions[1] - startIce) / 2));
                    float lengthStartToCenter = centerOfIce - startIce;
                    // Landscape relative X becomes the distance above the centre; relX 50 with
                    // half-length 400 gives shotY 400 - 200 = 200.
                    float lengthTouchToCenter = lengthStartToCenter - (shot.getRelativeXCoordinate() * (lengthStartToCenter / 100));
                    shotY = lengthTouchToCenter;

                    float widthIce = dimensions[0];
                    // Landscape relative Y becomes the distance from the right; relY 25 on width
                    // 1080 gives shotX 75 * 10.8 = 810.
                    shotX = (100 - Math.abs(shot.getRelativeYCoordinate())) * (widthIce / 100);
                }
            }


            Paint paintRing = new Paint();

            // Determine the right color for the ring. If it's our shot it has to be the colorPrimary. If it's the shot
            // of the opponent it has to be the text color
            if (game.getHomeTeamId().equals(shot.getTeamId())) {
                paintRing.setColor(getResources().getColor(R.color.colorPrimary));
            } else {
                paintRing.setColor(getResources().getColor(R.color.pitch_text_color));
            }

            // With symbol size s the fill has radius 2s and the ring 2.4s, e.g. s 10 gives 20 and
            // 24. The ring is drawn first so the fill leaves only a band of 0.2 times the radius
            // visible.
            float ringPadding = 0.2F * (preferenceManagement.getSizeShotSymbolsIce() * 2);

            canvas.drawCircle(shotX, shotY, (preferenceManagement.getSizeShotSymbolsIce() * 2) +
                    ringPadding, paintRing);

            canvas.drawCircle(shotX, shotY, (preferenceManagement.getSizeShotSymbolsIce() * 2), getShotResultColor(shot));
            // CENTER alignment centres the number horizontally; dropping the baseline by half the
            // radius centres it roughly vertically, e.g. s 10 puts the baseline 10 px below the
            // centre.
            canvas.drawText(String.valueOf(playerRelatedShot.getPlayerNumber()), shotX, shotY + (((preferenceManagement.getSizeShotSymbolsIce() * 2) / 2)), paintNumber);

            if (isShotInsertedDifferentOrientation) {
                shot.setXCoordinate(shotX);
                shot.setYCoordinate(shotY);

                float xValue = shot.getRelativeXCoordinate();
                float yValue = shot.getRelativeYCoordinate();

                // The relative values are swapped into the current orientation's convention so
                // that recomputing them from the new pixel position gives the same numbers.
                // Example: portrait relX 25, relY 75 become landscape relX 75, relY 75.
                if (shot.getIsInsertedInPortraitMode()) {
                    shot.setRelativeXCoordinate(yValue);
                    shot.setRelativeYCoordinate(100 - Math.abs(xValue));
                } else {
                    shot.setRelativeXCoordinate(100 - Math.abs(yValue));
                    shot.setRelativeYCoordinate(xValue);
                }

                shot.setDeviceDensity(getResources().getDisplayMetrics().density);

                if (dimensions.length == 2) {
                    shot.setScreenWidth(dimensions[0]);
                    shot.setScreenHeight(dimensions[1]);
                }

                shot.setActionBarHeight(actionBarHeight);

                // With the orientation flag updated and the shot saved, the conversion runs once
                // per orientation change; later draws use the stored pixels directly.
                shot.setIsInsertedInPortraitMode(getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT);

                actionBarActivityManager.getDaoSession().getShotDao().update(shot);

            }
        }

        invalidate();
    }

    /**
     * Setup the paint objects
     */
    private void setupPaints() {
        ColorMatcher colorMatcher = new ColorMatcher(getContext());

        paintNumber = new Paint();
        paintNumber.setTextSize(preferenceManagement.getSizeShotSymbolsIce() * 3);
        paintNumber.setTextAlign(Paint.Align.CENTER);
        paintNumber.setColor(Color.WHITE);

        paintShotSaved = new Paint();
        paintShotSaved.setTextAlign(Paint.Align.CENTER);
        paintShotSaved.setColor(colorMatcher.getShotResultColor(SHOT_RESULT.GOALIE_SAVED));

        paintShotMissed = new Paint();
        paintShotMissed.setTextAlign(Paint.Align.CENTER);
        paintShotMissed.setColor(colorMatcher.getShotResultColor(SHOT_RESULT.MISSED_NET));

        paintShotBar = new Paint();
        paintShotBar.setTextAlign(Paint.Align.CENTER);
        paintShotBar.setColor(colorMatcher.getShotResultColor(SHOT_RESULT.HIT_BAR));

        paintShotScored = new Paint();
        paintShotScored.setTextAlign(Paint.Align.CENTER);
        paintShotScored.setColor(colorMatcher.getShotResultColor(SHOT_RESULT.SCORED));

        paintShotBlocked = new Paint();
        paintShotBlocked.setTextAlign(Paint.Align.CENTER);
        paintShotBlocked.setColor(colorMatcher.getShotResultColor(SHOT_RESULT.BLOCKED));
    }

    /**
     * Depending on the result of the shot we set the correct paint. Depending on the result of the shot the circle
     * has a different color
     *
     * @param shot shot, which should be drawn
     * @return the correct shot color
     */
    private Paint getShotResultColor(Shot shot) {
        if(shot.getShotResult().equals(SHOT_RESULT.GOALIE_SAVED.name())) {
            return paintShotSaved;
        } else if(shot.getShotResult().equals(SHOT_RESULT.MISSED_NET.name())) {
            return paintShotMissed;
        } else if(shot.getShotResult().equals(SHOT_RESULT.HIT_BAR.name())) {
            return paintShotBar;
        } else if(shot.getShotResult().equals(SHOT_RESULT.BLOCKED.name())) {
            return paintShotBlocked;
        }

        return paintShotScored;
    }

    /**
     * Called when we catch a touch or gesture event
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        mDetector.onTouchEvent(event);

        // Draw all shots
        invalidate();
        return super.onTouchEvent(event);
    }

    /**
     * Deletes the given shots. For scored shots all related data within the db is deleted as well and the
     * score of the related team is decreased.
     *
     * @param shotIdsToBeDeleted
     * @param homeTeamScore
     * @param awayTeamScore
     */
    public void deleteShots(long[] shotIdsToBeDeleted, TextView homeTeamScore, TextView awayTeamScore) {

        for(int i = 0; i < shotIdsToBeDeleted.length; i++) {
            actionBarActivityManager.getDaoSession().getShotDao().deleteByKey(shotIdsToBeDeleted[i]);

            Shot shotDelete = allShotsThisGamePeriod.get(shotIdsToBeDeleted[i]);
            allShotsThisGamePeriod.remove(shotDelete.getId());

            if (shotDelete.getShotResult().equals(SHOT_RESULT.SCORED.name())) {

                // Find the goal related to the shot
                QueryBuilder<Goal> goalQuery = actionBarActivityManager.getDaoSession().getGoalDao().queryBuilder();
                goalQuery.where(GoalDao.Properties.ShotId.eq(shotDelete.getId()));

                List<Goal> goal = goalQuery.list();
                // Only the first goal linked to the shot is removed.
                Goal goalRemove = goal.get(0);

                // Delete goal
                actionBarActivityManager.getDaoSession().getGoalDao().deleteByKey(goalRemove.getId());

                // Decrease score of the team to which the goal was related
                if (goalRemove.getTeamId() == game.getHomeTeamId()) {
                    // The label and the game are both set from the same old score, e.g. 3 becomes
                    // 2 in both.
                    homeTeamScore.setText(String.valueOf(game.getScoreHomeTeam() - 1));
                    game.setScoreHomeTeam(game.getScoreHomeTeam() - 1);
                } else {
                    awayTeamScore.setText(String.valueOf(game.getScoreAwayTeam() - 1));
                    game.setScoreAwayTeam(game.getScoreAwayTeam() - 1);
                }

                actionBarActivityManager.getDaoSession().getGameDao().update(game);

                List<Assist> allAssistsStored = actionBarActivityManager.getDaoSession().getAssistDao()
                        ._queryGoal_GoalToAssist(goalRemove.getId());
                for (Assist assist : allAssistsStored) {
                    actionBarActivityManager.getDaoSession().getAssistDao().deleteByKey(assist.getId());
                }

                List<Plus> allPlusStored = actionBarActivityManager.getDaoSession().getPlusDao()._queryGoal_GoalToPlus
                        (goalRemove.getId());
                for (Plus plus : allPlusStored) {
                    actionBarActivityManager.getDaoSession().getPlusDao().deleteByKey(plus.getId());
                }

                List<Minus> allMinusStored = actionBarActivityManager.getDaoSession().getMinusDao()
                        ._queryGoal_GoalToMinus(goalRemove.getId());
                for (Minus minus : allMinusStored) {
                    actionBarActivityManager.getDaoSession().getMinusDao().deleteByKey(minus.getId());
                }
            }
        }

        // Draw all shots
        invalidate();
    }

    /**
     * This method displays only to determine whether the user wants define a goal scorer assist or plus-minus entry
     *
     * @param shotId
     */
    public void showSelectionForAssistOrPlusMinus(long shotId) {

        final Shot selectedShot = actionBarActivityManager.getDaoSession().getShotDao().load(shotId);

        QueryBuilder<Goal> qbGoal = actionBarActivityManager.getDaoSession().getGoalDao().queryBuilder();

        qbGoal.where(GoalDao.Properties.ShotId.eq(selectedShot.getId()));

        List<Goal> goals = qbGoal.list();

        final Goal goal = goals.get(0);

        // Create the alert dialog
        final AlertDialog alertDialog = new AlertDialog.Builder(actionBarActivityManager).create();

        alertDialog.setMessage(actionBarActivityManager.getString(R.string.message_assist_or_plusMinus));

        // Add button listeners
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, actionBarActivityManager.getString(R.string
                .title_activity_assist_definition), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();

                // If here the user has decided to define an assist
                Intent intentAssist = new Intent(actionBarActivityManager, AssistDefinition.class);
                intentAssist.putExtra(GameDao.Properties.Id.name, game.getId());

                intentAssist.putExtra("selectedTeamId", selectedShot.getTeamId());
                intentAssist.putExtra("selectedPlayerId", actionBarActivityManager.getDaoSession().getPlayerDao()
                        .load(goal.getPlayerId()).getId());

                intentAssist.putExtra("goalScoredId", goal.getId());

                actionBarActivityManager.startActivity(intentAssist);
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, actionBarActivityManager.getString(R.string
                .title_activity_plus_minus_definition), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();

                // If here the user has decided to add a plus-minus entry
                Intent intentPlusMinus = new Intent(actionBarActivityManager, PlusMinusDefinition.class);
                intentPlusMinus.putExtra(GameDao.Properties.Id.name, game.getId());

                intentPlusMinus.putExtra("selectedPlayerId", actionBarActivityManager.getDaoSession().getPlayerDao()
                        .load(goal.getPlayerId()).getId());

                intentPlusMinus.putExtra("goalScoredId", goal.getId());

                actionBarActivityManager.startActivity(intentPlusMinus);
            }
        });

        alertDialog.show();

    }
}
