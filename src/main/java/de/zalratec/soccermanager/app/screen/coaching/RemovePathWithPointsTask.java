/*
 * Deletes one PathOnCoachingDrawing by id off the UI thread, then deletes its PathPoint rows. If
 * no row has the id, nothing is deleted. The path goes in a one-element deleteInTx call, and its
 * points are then queried by PathOnCoachDrawingId and deleted one at a time outside that
 * transaction. Exceptions are not caught here.
 */
package de.zalratec.soccermanager.app.screen.coaching;

import android.os.AsyncTask;

import dao.model.PathOnCoachingDrawing;
import dao.model.PathPoint;
import dao.model.PathPointDao;

import de.zalratec.soccermanager.app.adapter.CategoryExpandList;
import de.zalratec.soccermanager.app.adapter.ItemExpandList;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class RemovePathWithPointsTask extends AsyncTask<Void, Void, Void> {

    //region Members

    Long idOfPathOnCoachingDrawingBasedOnMapKey;

    private List<CategoryExpandList> gameCategoryList = new ArrayList<>();

    ActionBarActivityManager board;


    //endregion

    //region Construct

    public RemovePathWithPointsTask(ActionBarActivityManager board, Long idOfPathOnCoachingDrawingBasedOnMapKey) {
        this.board = board;
        this.idOfPathOnCoachingDrawingBasedOnMapKey = idOfPathOnCoachingDrawingBasedOnMapKey;
    }

    //endregion

    //region Override / Implement

    @Override
    protected void onPreExecute() {
        super.onPreExecute();


    }

    @Override
    protected Void doInBackground(Void... params) {

        // load returns null when no row has this key, and the task then ends without changes.
        PathOnCoachingDrawing pathOnCoachingDrawing = board.getDaoSession().getPathOnCoachingDrawingDao().load(idOfPathOnCoachingDrawingBasedOnMapKey);

        if (pathOnCoachingDrawing != null) {
            board.getDaoSession().getPathOnCoachingDrawingDao().deleteInTx(new PathOnCoachingDrawing[]{
                    pathOnCoachingDrawing});

            // Delete all points belonging to the removed path
            QueryBuilder<PathPoint> pathPointQueryBuilder = board.getDaoSession().getPathPointDao().queryBuilder();
            // The id comes from the loaded entity, which is still held in memory after its row is
            // deleted.
            pathPointQueryBuilder.where(PathPointDao.Properties.PathOnCoachDrawingId.eq(pathOnCoachingDrawing.getId()));
            List<PathPoint> points = pathPointQueryBuilder.list();
            for (PathPoint pathPoint : points) {
                // Each point is deleted separately, so a failure partway leaves the path gone and
                // some of its points still stored.
                board.getDaoSession().getPathPointDao().delete(pathPoint);
            }
        }

        return null;
    }

    //endregion

    //region Helper

    private CategoryExpandList createGameCategory(String title, String category, long id) {
        return new CategoryExpandList(id, title, category);
    }

    private ItemExpandList createNote(String title, String text, int id) {
        return new ItemExpandList(id, 0, title, text);
    }

    //endregion


}
