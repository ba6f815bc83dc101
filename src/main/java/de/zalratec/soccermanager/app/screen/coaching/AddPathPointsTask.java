/*
 * Stores the touch points of one drawn stroke as PathPoint rows linked to a given
 * PathOnCoachingDrawing, off the UI thread. doInBackground walks the point list in order, flags
 * the first point as arrow start and the last as arrow head, and thins long lists before building
 * each row. createPathPoint derives percentage coordinates from the window's visible frame, the
 * action bar height and the current orientation. Each row is inserted on its own through the
 * activity's DAO session, so an exception stops the loop and leaves earlier rows stored.
 */
package de.zalratec.soccermanager.app.screen.coaching;

import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Window;

import dao.model.PathOnCoachingDrawing;
import dao.model.PathPoint;

import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddPathPointsTask extends AsyncTask<Void, Void, Void> {


    //region Members

    List<PointF> pList = new ArrayList<>();

    /**
     * Supplies the window, resources, screen dimensions and DAO session that createPathPoint and
     * the insert loop read.
     */
    ActionBarActivityManager activityManager;

    PathOnCoachingDrawing pathOnCoachingDrawing;

    //endregion

    //region Construct

    public AddPathPointsTask(ActionBarActivityManager activityManager, PathOnCoachingDrawing pathOnCoachingDrawing, List<PointF> pList) {
        this.activityManager = activityManager;
        this.pathOnCoachingDrawing = pathOnCoachingDrawing;
        this.pList = pList;
    }

    //endregion

    //region Override / Implement

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {

            // Iterates by index because the position decides the arrow flags and the thinning.
            for (int i = 0; i < pList.size(); i++) {
                PointF pointF = pList.get(i);
                boolean isArrowStart = false;
                boolean isArrowHead = false;

                // With a single point, i == 0 wins the if/else, so that point is an arrow start
                // and never an arrow head.
                if (i == 0) {
                    isArrowStart = true;
                } else if (i == pList.size() - 1) {
                    isArrowHead = true;
                }

                // Long paths only keep every fourth point plus start and end
                if (pList.size() < 50 || isArrowStart || isArrowHead || i % 4 == 0) {
                    PathPoint pathPoint = createPathPoint(pointF.x, pointF.y, isArrowStart, isArrowHead);
                    pathPoint.setPathOnCoachingDrawing(pathOnCoachingDrawing);


                    // Inserts go one by one without a transaction, so a failure partway leaves the
                    // rows already inserted.
                    activityManager.getDaoSession().getPathPointDao().insert(pathPoint);
                }
            }
        } catch (Exception ex) {
            // Any failure, including one inside createPathPoint, is only logged and skips the
            // remaining points.
            Log.e("SoccerManager", "Storing path points failed", ex);
        }
        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

    //endregion

    //region Helper

    private PathPoint createPathPoint(float x, float y, boolean isArrowStart, boolean isArrowHead) {


        PathPoint pathPoint = new PathPoint();
        pathPoint.setIsArrowStart(isArrowStart);
        pathPoint.setIsArrowHead(isArrowHead);


        float touchX = x;
        float touchY = y;

        // Determine the dimensions of the actionbar and other stuff
        Rect rectangle = new Rect();
        Window window = activityManager.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // The top of the visible display frame is used as the status bar height.
        float statusBarHeight = rectangle.top;
        float[] dimensions = activityManager.getDimensions();
        float actionBarHeight = activityManager.getActionBarHeight();

        float centerOfIce;
        float relativeYCoordinate;
        float relativeXCoordinate;

        if (activityManager.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            // This is the midpoint between the top of the drawing area (bars combined) and
            // dimensions[1]; e.g. height 1000 and bars 200 give 600.
            centerOfIce = ((dimensions[1] / 2) + (actionBarHeight + statusBarHeight) / 2);
            float fromStartOfIceToCenter = centerOfIce - (actionBarHeight + statusBarHeight);
            // This subtracts touchY from the half height, not from the centre: with half height
            // 400, touchY 100 gives 300, so relY is 75; touchY 0 gives 100 and touchY 400 gives 0.
            float fromTouchToCenter = fromStartOfIceToCenter - touchY;
            relativeYCoordinate = (fromTouchToCenter / (fromStartOfIceToCenter / 100));
            // Example: width 800 and touchX 200 give 25.
            relativeXCoordinate = touchX / (dimensions[0] / 100);
        } else {
            centerOfIce = dimensions[0] / 2;
            float fromStartOfIceToCenter = centerOfIce;
            // Example: width 1600 gives a centre of 800; touchX 400 gives 50, touchX 800 gives 0
            // and touchX 1600 gives -100.
            float fromTouchToCenter = fromStartOfIceToCenter - touchX;
            relativeXCoordinate = (fromTouchToCenter / (fromStartOfIceToCenter / 100));
            float h = dimensions[1] - (actionBarHeight + statusBarHeight);
            // Example: height 900 and bars 100 give h 800, so touchY 200 gives 25.
            relativeYCoordinate = touchY / (h / 100);
        }

        pathPoint.setXCoordinate(touchX);
        pathPoint.setRelativeXCoordinate(relativeXCoordinate);
        pathPoint.setYCoordinate(touchY);
        pathPoint.setRelativeYCoordinate(relativeYCoordinate);
        pathPoint.setCenterOfIce(centerOfIce);
        pathPoint.setDeviceDensity(activityManager.getResources().getDisplayMetrics().density);
        // The screen size is stored only when getDimensions returns exactly two values.
        if (dimensions.length == 2) {
            pathPoint.setScreenWidth(dimensions[0]);
            pathPoint.setScreenHeight(dimensions[1]);
        }
        pathPoint.setActionBarHeight(actionBarHeight);
        pathPoint.setStatusBarHeight(statusBarHeight);
        pathPoint.setPointDrawingDate(new Date());
        // Orientation is read again here, so the flag matches the branch taken above unless the
        // configuration changes in between.
        pathPoint.setIsInsertedInPortraitMode(activityManager.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);


        return pathPoint;
    }

    //endregion
}
