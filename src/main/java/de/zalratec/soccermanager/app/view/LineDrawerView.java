/*
 * Records finger strokes on a coaching drawing and paints them with a style and an end marker that
 * depend on the selected line type. A touch-down loads the stored CoachingPath row for the board's
 * current type and links it to the drawing in a new database row. Moves extend the path and
 * collect points. Lift-up adds an end marker aimed along the last stretch of the stroke, hands the
 * points to a background task and registers the view for undo. Each stroke and its marker share
 * one integer key, lastLineId, across four maps that onDraw paints in order.
 */
package de.zalratec.soccermanager.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposePathEffect;
import android.graphics.DashPathEffect;
import android.graphics.DiscretePathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import dao.model.CoachDrawing;
import dao.model.CoachingPath;
import dao.model.CoachingPathDao;
import dao.model.PathOnCoachingDrawing;

import de.zalratec.soccermanager.app.data.COACHING_LINE_TYPES;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;
import de.zalratec.soccermanager.app.helper.TagHelper;
import de.zalratec.soccermanager.app.screen.coaching.AddPathPointsTask;
import de.zalratec.soccermanager.app.screen.coaching.PitchDrawingBoard;
import de.zalratec.soccermanager.app.screen.coaching.RemovePathWithPointsTask;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LineDrawerView extends View {

    /**
     * Points of the stroke in progress, in time order; cleared at each touch-down that finds a
     * path type, and read at lift-up both to aim the end marker and to be stored.
     */
    List<PointF> pList = new ArrayList<PointF>();
    /**
     * Strokes keyed by the value of lastLineId when they began; the three maps below hold the end
     * marker under the same key, and a stroke has a marker in at most one of them.
     */
    HashMap<Integer, PathOnCoachingDrawing> allLinePaths = new HashMap<Integer, PathOnCoachingDrawing>();
    HashMap<Integer, CoachingPath> allArrowHeadPaths = new HashMap<Integer, CoachingPath>();
    HashMap<Integer, CoachingPath> allStopPaths = new HashMap<Integer, CoachingPath>();
    HashMap<Integer, CoachingPath> allShotPaths = new HashMap<Integer, CoachingPath>();

    /**
     * Set on every touch event, whatever its action; only the setter clears it.
     */
    boolean hasUserDrawnLine;
    /**
     * Key for the stroke being drawn; addArrowHeads increments it once per finished stroke, so the
     * newest finished stroke sits under lastLineId - 1, which removeLastCoachLine relies on.
     */
    int lastLineId;

    PitchDrawingBoard board;
    CoachDrawing coachDrawing;

    PreferenceManagement preferenceManagement;

    public LineDrawerView(Context context, PitchDrawingBoard board, CoachDrawing coachDrawing) {
        super(context);
        preferenceManagement = new PreferenceManagement(context);
        this.board = board;
        this.coachDrawing = coachDrawing;
        // In case line types have not been added yet, insert them:

        if (board.getDaoSession().getCoachingPathDao().loadAll().size() == 0) {
            String[] allItems = new String[]{COACHING_LINE_TYPES.BACKWARDS.name(), COACHING_LINE_TYPES.FORWARD_WITH_PUCK.name(),
                    COACHING_LINE_TYPES.FORWARDS.name(), COACHING_LINE_TYPES.FORWARDS_WITH_PUCK_AND_SHOT.name(),
                    COACHING_LINE_TYPES.FORWARDS_WITH_STOP.name(), COACHING_LINE_TYPES.PASSING.name(), COACHING_LINE_TYPES.SIDE_MOVEMENT.name()};

            for (int i = 0; i < allItems.length; i++) {
                CoachingPath item = new CoachingPath();
                item.setLineType(allItems[i]);
                board.getDaoSession().getCoachingPathDao().insert(item);
            }

        }
    }

    public HashMap<Integer, PathOnCoachingDrawing> getAllLinePaths() {
        return allLinePaths;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Strokes are painted first, then arrow heads, stop bars and shot markers, so every marker
        // lies on top of the lines.
        Iterator itLine = allLinePaths.entrySet().iterator();
        while (itLine.hasNext()) {
            Map.Entry<Integer, PathOnCoachingDrawing> pairs = (Map.Entry) itLine.next();
            CoachingPath coachingPath = pairs.getValue().getCoachingPath();
            canvas.drawPath(coachingPath, getPaintForLineType(coachingPath));
        }

        Iterator itArrowHead = allArrowHeadPaths.entrySet().iterator();
        while (itArrowHead.hasNext()) {
            Map.Entry<Integer, CoachingPath> pairs = (Map.Entry) itArrowHead.next();
            CoachingPath coachingPath = pairs.getValue();
            // Heads of these three types are drawn with the plain solid FORWARDS paint instead of
            // their own effect; FORWARDS and PASSING heads keep their own paint, so a PASSING head
            // comes out dashed.
            if (coachingPath.getCOACHING_LINE_TYPE() == COACHING_LINE_TYPES.FORWARD_WITH_PUCK
                    || coachingPath.getCOACHING_LINE_TYPE() == COACHING_LINE_TYPES.BACKWARDS
                    || coachingPath.getCOACHING_LINE_TYPE() == COACHING_LINE_TYPES.SIDE_MOVEMENT) {
                canvas.drawPath(coachingPath, getPaintForLineType(new CoachingPath(COACHING_LINE_TYPES.FORWARDS)));
            } else {
                canvas.drawPath(coachingPath, getPaintForLineType(coachingPath));
            }
        }

        Iterator itStop = allStopPaths.entrySet().iterator();
        while (itStop.hasNext()) {
            Map.Entry<Integer, CoachingPath> pairs = (Map.Entry) itStop.next();
            CoachingPath coachingPath = pairs.getValue();
            canvas.drawPath(coachingPath, getPaintForLineType(coachingPath));
        }

        Iterator itShot = allShotPaths.entrySet().iterator();
        while (itShot.hasNext()) {
            Map.Entry<Integer, CoachingPath> pairs = (Map.Entry) itShot.next();
            CoachingPath coachingPath = pairs.getValue();
            // Shot markers always use the solid FORWARDS paint, although their own type would give
            // the jagged puck effect.
            canvas.drawPath(coachingPath, getPaintForLineType(new CoachingPath(COACHING_LINE_TYPES.FORWARDS)));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hasUserDrawnLine = true;
        float eventX = event.getX();
        float eventY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing the session drops greenDAO's cached entities, so the query returns a
                // fresh CoachingPath object and moveTo begins a new path rather than adding to the
                // object used by an earlier stroke of the same type.
                board.getDaoSession().clear();
                QueryBuilder<CoachingPath> qb = board.getDaoSession().getCoachingPathDao().queryBuilder();
                qb.where(CoachingPathDao.Properties.LineType.eq(board.getCurrentLineType()));
                List<CoachingPath> allPaths = qb.list();
                // With no row for the current type, nothing is stored under lastLineId; the event
                // is still consumed, but the view is not invalidated.
                if (allPaths.size() > 0) {
                    CoachingPath coachingPath = allPaths.get(0);
                    coachingPath.moveTo(eventX, eventY);
                    PathOnCoachingDrawing pathOnCoachingDrawing = new PathOnCoachingDrawing();
                    pathOnCoachingDrawing.setCoachDrawing(coachDrawing);
                    pathOnCoachingDrawing.setCoachingPath(coachingPath);
                    pathOnCoachingDrawing.setPathOnCoachingDrawingCreationDate(new Date());
                    board.getDaoSession().getPathOnCoachingDrawingDao().insert(pathOnCoachingDrawing);

                    // Stored under the current key without advancing it; the key advances only at
                    // lift-up.
                    allLinePaths.put(this.lastLineId, pathOnCoachingDrawing);
                    pList.clear();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Expects the touch-down to have stored a stroke under this same key.
                PathOnCoachingDrawing pathOnCoachingDrawing = allLinePaths.get(this.lastLineId);
                pathOnCoachingDrawing.getCoachingPath().lineTo(eventX, eventY);
                int hSize = event.getHistorySize();
                // Batched history, if the event carries any, comes first and then the current point,
                // which keeps them in time order.
                if (hSize > 0) {

                    for (int i = 0; i < hSize; i++) {
                        PointF auxH = new PointF(event.getHistoricalX(i), event.getHistoricalY(i));
                        pList.add(auxH);
                    }

                }
                PointF aux = new PointF(eventX, eventY);
                pList.add(aux);
                break;
            case MotionEvent.ACTION_UP:
                // When the touch-down found no path type, this skips the marker, the key increment
                // and the storage task.
                if (allLinePaths.get(this.lastLineId) != null) {
                    PathOnCoachingDrawing pathOnCoachingDrawingUp = allLinePaths.get(this.lastLineId);
                    pathOnCoachingDrawingUp.getCoachingPath().lineTo(eventX, eventY);

                    // Passes the live pList itself; the next touch-down that finds a path type
                    // clears it.
                    addArrowHeads(pathOnCoachingDrawingUp, pList, board.getCurrentLineType(), eventX, eventY, true);

                    AddPathPointsTask addPathPointsTask = new AddPathPointsTask(this.board, pathOnCoachingDrawingUp, pList);
                    addPathPointsTask.execute();
                }

                break;
            // Any other action, such as a cancel, is refused and triggers no redraw.
            default:
                return false;
        }

        invalidate();
        return true;
    }

    /**
     * Picks the end marker for line_type and stores it under the current key. It then advances
     * lastLineId for every type, even one that gets no marker, so stroke keys and marker keys stay
     * aligned. With shouldAddToRevertMap false, undo registration is left to the caller.
     */
    public void addArrowHeads(PathOnCoachingDrawing pathOnCoachingDrawing, List<PointF> pList, COACHING_LINE_TYPES line_type, float eventX, float eventY, boolean shouldAddToRevertMap) {


        if (line_type.equals(COACHING_LINE_TYPES.FORWARDS) || line_type.equals(COACHING_LINE_TYPES.BACKWARDS)
                || line_type.equals(COACHING_LINE_TYPES.PASSING)
                || line_type.equals(COACHING_LINE_TYPES.FORWARD_WITH_PUCK)
                || line_type.equals(COACHING_LINE_TYPES.SIDE_MOVEMENT)
                ) {
            this.allArrowHeadPaths.put(this.lastLineId, drawArrowHead(pathOnCoachingDrawing, pList, new PointF(eventX, eventY)));
        } else if (line_type.equals(COACHING_LINE_TYPES.FORWARDS_WITH_STOP)) {
            this.allStopPaths.put(this.lastLineId, drawStop(pathOnCoachingDrawing, pList, new PointF(eventX, eventY)));
        } else if (line_type.equals(COACHING_LINE_TYPES.FORWARDS_WITH_PUCK_AND_SHOT)) {
            this.allShotPaths.put(this.lastLineId, drawShot(pathOnCoachingDrawing, pList, new PointF(eventX, eventY)));
        }

        this.lastLineId++;

        if (shouldAddToRevertMap) {
            addViewToRevertMap(pathOnCoachingDrawing);
        }

    }

    private CoachingPath drawArrowHead(PathOnCoachingDrawing pathOnCoachingDrawing, List<PointF> pList, PointF pfinal) {
        CoachingPath auxPath = new CoachingPath(pathOnCoachingDrawing.getCoachingPath().getCOACHING_LINE_TYPE());

        // With no recorded samples, as on a tap without a move, the returned path is empty and no
        // marker appears.
        if (pList.size() > 0) {

            PointF[] auxArray = pList.toArray(new PointF[pList.size()]);

            // Aims from the sample at 90% of the recording to the lift-up point, following the
            // stroke's last stretch rather than its overall direction; truncation keeps the index
            // in range, e.g. 5 points give index 4 and 1 point gives index 0.
            PointF pstart = auxArray[(int) (auxArray.length * 0.9)];
            float dx = pfinal.x - pstart.x;
            float dy = pfinal.y - pstart.y;
            float len = (float) Math.sqrt(dx * dx + dy * dy);
            // (dx, dy) is now a unit direction, and (-dy, dx) is perpendicular to it.
            dx /= len;
            dy /= len;

            int arrowSize = preferenceManagement.getSizeLineIce() * 4;
            // Each wing reaches arrowSize back along the direction and arrowSize to one side,
            // meeting the stroke at 45 degrees; with line size 5 (arrowSize 20), direction (1, 0)
            // and end (100, 100), p1 is (80, 120) and p2 is (80, 80).
            PointF p1 = new PointF(pfinal.x - arrowSize * dx - arrowSize * dy, pfinal.y - arrowSize * dy + arrowSize * dx);
            PointF p2 = new PointF(pfinal.x - arrowSize * dx + arrowSize * dy, pfinal.y - arrowSize * dy - arrowSize * dx);

            auxPath.moveTo(pfinal.x, pfinal.y);
            auxPath.lineTo(p1.x, p1.y);

            auxPath.moveTo(pfinal.x, pfinal.y);
            auxPath.lineTo(p2.x, p2.y);


            auxPath.close();


        }

        return auxPath;
    }

    private CoachingPath drawStop(PathOnCoachingDrawing pathOnCoachingDrawing, List<PointF> pList, PointF pfinal) {
        CoachingPath auxPath = new CoachingPath(pathOnCoachingDrawing.getCoachingPath().getCOACHING_LINE_TYPE());

        if (pList.size() > 0) {

            PointF[] auxArray = pList.toArray(new PointF[pList.size()]);

            PointF pstart = auxArray[(int) (auxArray.length * 0.9)];
            float dx = pfinal.x - pstart.x;
            float dy = pfinal.y - pstart.y;
            float len = (float) Math.sqrt(dx * dx + dy * dy);
            dx /= len;
            dy /= len;

            int size = preferenceManagement.getSizeLineIce() * 4;
            // First bar: length 2*size, perpendicular to the stroke, centred size units behind the
            // end; with size 20, direction (1, 0) and end (100, 100), it runs from (80, 120) to
            // (80, 80).
            PointF firstLineTopPoint = new PointF(pfinal.x - size * dx - size * dy, pfinal.y - size * dy + size * dx);

            PointF firstLineBottomPoint = new PointF(pfinal.x - size * dx + size * dy, pfinal.y - size * dy - size * dx);


            PointF secondLineTopPoint = new PointF(pfinal.x + size * dx - size * dy, pfinal.y + size * dy + size * dx);

            PointF secondLineBottomPoint = new PointF(pfinal.x + size * dx + size * dy, pfinal.y + size * dy - size * dx);


            auxPath.moveTo(firstLineTopPoint.x, firstLineTopPoint.y);
            auxPath.lineTo(firstLineBottomPoint.x, firstLineBottomPoint.y);

            // Subtracting size*dx and size*dy moves the second bar from size ahead of the end back
            // onto the end itself, giving a bar from (100, 120) to (100, 80) in that example.
            auxPath.moveTo(secondLineTopPoint.x - size * dx, secondLineTopPoint.y - size * dy);
            auxPath.lineTo(secondLineBottomPoint.x - size * dx, secondLineBottomPoint.y - size * dy);


            auxPath.close();


        }

        return auxPath;
    }

    private CoachingPath drawShot(PathOnCoachingDrawing pathOnCoachingDrawing, List<PointF> pList, PointF pfinal) {
        CoachingPath auxPath = new CoachingPath(pathOnCoachingDrawing.getCoachingPath().getCOACHING_LINE_TYPE());

        if (pList.size() > 0) {

            PointF[] auxArray = pList.toArray(new PointF[pList.size()]);

            PointF pstart = auxArray[(int) (auxArray.length * 0.9)];
            float dx = pfinal.x - pstart.x;
            float dy = pfinal.y - pstart.y;
            float len = (float) Math.sqrt(dx * dx + dy * dy);
            dx /= len;
            dy /= len;

            int size = preferenceManagement.getSizeLineIce() * 4;

            int sizeAnglePoints = preferenceManagement.getSizeLineIce() * 6;

            // Two lines run parallel to the stroke, size units to either side, from size to 3*size
            // behind the end; with line size 5 (size 20), direction (1, 0) and end (100, 100),
            // they run (80, 80) to (40, 80) and (80, 120) to (40, 120).
            PointF firstLineTopPoint = new PointF(pfinal.x - size * dx + size * dy, pfinal.y - size * dy - size * dx);
            PointF firstLineBottomPoint = new PointF(pfinal.x - size * dx - size * dy, pfinal.y - size * dy + size * dx);

            PointF secondLineTopPoint = new PointF(pfinal.x - size * 2 * dx + size * dy, pfinal.y - size * 2 * dy - size * dx);
            PointF secondLineBottomPoint = new PointF(pfinal.x - size * 2 * dx - size * dy, pfinal.y - size * 2 * dy + size * dx);


            auxPath.moveTo(firstLineTopPoint.x, firstLineTopPoint.y);
            auxPath.lineTo(secondLineTopPoint.x - size * dx, secondLineTopPoint.y - size * dy);


            auxPath.moveTo(firstLineBottomPoint.x, firstLineBottomPoint.y);
            auxPath.lineTo(secondLineBottomPoint.x - size * dx, secondLineBottomPoint.y - size * dy);

            auxPath.close();

            // Arrow wings use 6 times the line size, so in that example they reach (70, 130) and
            // (70, 70).
            PointF anglePoint1 = new PointF(pfinal.x - sizeAnglePoints * dx - sizeAnglePoints * dy, pfinal.y - sizeAnglePoints * dy + sizeAnglePoints * dx);
            PointF anglePoint2 = new PointF(pfinal.x - sizeAnglePoints * dx + sizeAnglePoints * dy, pfinal.y - sizeAnglePoints * dy - sizeAnglePoints * dx);

            auxPath.moveTo(pfinal.x, pfinal.y);
            auxPath.lineTo(anglePoint1.x, anglePoint1.y);

            auxPath.moveTo(pfinal.x, pfinal.y);
            auxPath.lineTo(anglePoint2.x, anglePoint2.y);

        }

        return auxPath;
    }


    /**
     * Builds a new black, anti-aliased stroke paint on every call, with width taken from the line
     * size preference, then adds an effect by type; a type that matches no branch keeps the plain
     * paint.
     */
    private Paint getPaintForLineType(CoachingPath coachingPath) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(preferenceManagement.getSizeLineIce());
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);


        if (coachingPath.getCOACHING_LINE_TYPE().equals(COACHING_LINE_TYPES.FORWARDS) ||
                coachingPath.getCOACHING_LINE_TYPE().equals(COACHING_LINE_TYPES.FORWARDS_WITH_STOP)) {
            return paint;
        } else if (coachingPath.getCOACHING_LINE_TYPE().equals(COACHING_LINE_TYPES.PASSING)) {
            // Dashes of 24 px with 24 px gaps.
            paint.setPathEffect(new DashPathEffect(new float[]{24f, 24f}, 0));
        } else if (coachingPath.getCOACHING_LINE_TYPE().equals(COACHING_LINE_TYPES.FORWARDS_WITH_PUCK_AND_SHOT)
                || coachingPath.getCOACHING_LINE_TYPE().equals(COACHING_LINE_TYPES.FORWARD_WITH_PUCK)) {
            // Splits the path into 15 px segments, each shifted by up to 15 px, giving a jagged
            // line.
            paint.setPathEffect(new DiscretePathEffect(15f, 15f));
        } else if (coachingPath.getCOACHING_LINE_TYPE().equals(COACHING_LINE_TYPES.BACKWARDS)) {
            // ComposePathEffect applies the inner jitter first, then cuts the jagged line into 35
            // px dashes with 5 px gaps.
            paint.setPathEffect(new ComposePathEffect(new DashPathEffect(new float[]{35, 5}, 0), new DiscretePathEffect(20f, 20f)));
        } else if (coachingPath.getCOACHING_LINE_TYPE().equals(COACHING_LINE_TYPES.SIDE_MOVEMENT)) {
            // Triple-width line in short dashes, 5 on and 5 off.
            paint.setStrokeWidth(preferenceManagement.getSizeLineIce() * 3);
            paint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        }

        return paint;
    }

    public void setHasUserDrawnLine(boolean hasUserDrawnLine) {
        this.hasUserDrawnLine = hasUserDrawnLine;
    }

    public boolean getHasUserDrawnLine() {
        return hasUserDrawnLine;
    }


    /**
     * Drops the newest finished stroke: the task removes the stored rows for the given id, and
     * stroke and marker are removed from every map at key lastLineId - 1. The key then steps back,
     * so the next stroke reuses it.
     */
    public void removeLastCoachLine(Long idOfPathOnCoachingDrawingBasedOnMapKey) {
        RemovePathWithPointsTask removePathWithPointsTask = new RemovePathWithPointsTask(this.board, idOfPathOnCoachingDrawingBasedOnMapKey);
        removePathWithPointsTask.execute();

        this.allLinePaths.remove(this.lastLineId - 1);
        this.allArrowHeadPaths.remove(this.lastLineId - 1);
        this.allStopPaths.remove(this.lastLineId - 1);
        this.allShotPaths.remove(this.lastLineId - 1);

        invalidate();
        this.lastLineId--;
    }

    /**
     * Tags the view with the link row id, the CoachingPath id and a type string, then hands the
     * view to the board; setTag replaces any earlier tag, so the view carries the ids of its most
     * recent stroke only.
     */
    public void addViewToRevertMap(PathOnCoachingDrawing pathOnCoachingDrawing) {
        // Add view to reverting map:
        TagHelper tagHelper = new TagHelper();
        tagHelper.setId(pathOnCoachingDrawing.getId());
        tagHelper.setDatabaseIdOfItem(pathOnCoachingDrawing.getCoachingPath().getId());
        tagHelper.setType("lineDrawerView");
        this.setTag(tagHelper);
        this.board.addViewToMap(this);
    }

    /**
     * Affects only strokes begun after this call, because the drawing is read at touch-down.
     */
    public void setCoachDrawing(CoachDrawing coachDrawing) {
        this.coachDrawing = coachDrawing;
    }
}
