/*
 * Rebuilds a saved coaching drawing on the board from the greenDAO session: placed toolbox symbols
 * become ImageView or PlayerNumberIcon views, and stored path points are replayed into
 * CoachingPath objects that the shared lineDrawerView draws. onPreExecute shows a progress dialog,
 * doInBackground loads and converts everything, and onPostExecute notifies the listener and closes
 * the dialog. Symbols and points saved in the other screen orientation are mapped to the current
 * one, and the converted values are written back so the next restore finds them matching. Views
 * are collected in Date-keyed TreeMaps and handed to board.addViewToMap in ascending date order,
 * while layout changes and the redraw are posted to the UI thread.
 */
package de.zalratec.soccermanager.app.screen.coaching;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import dao.model.CoachingPath;
import dao.model.PathOnCoachingDrawing;
import dao.model.PathOnCoachingDrawingDao;
import dao.model.PathPoint;
import dao.model.PathPointDao;
import dao.model.ToolboxItem;
import dao.model.ToolboxItemOnCoachDrawing;
import dao.model.ToolboxItemOnCoachDrawingDao;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.DRAG_SYMBOL_KIND;
import de.zalratec.soccermanager.app.helper.DragSymbolKindHelper;
import de.zalratec.soccermanager.app.helper.TagHelper;
import de.zalratec.soccermanager.app.view.LineDrawerView;
import de.zalratec.soccermanager.app.view.PlayerNumberIcon;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Runs with no parameters or result; all inputs come through the constructor and all output goes
 * to the board, lineDrawerView and the database.
 */
public class RestoreViewsTask extends AsyncTask<Void, Void, Void> {

    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it is only non-null between those
     * two callbacks.
     */
    ProgressDialog progress;
    PitchDrawingBoard board;
    Long coachDrawingId;
    ViewsRestoreListener callback;
	Map<Date, View> dateOrderedMap = new TreeMap<Date, View>();
    /**
     * Built from the board in the constructor and used to resolve the drawable for every symbol
     * kind except OWN_TEAM.
     */
    DragSymbolKindHelper dragSymbolKindHelper;

	/**
	 * Symbol size in pixels: the exact layout size of player icons and the centering offset for
	 * every restored symbol.
	 */
	private int dragSymbolWidth;
	private int dragSymbolHeight;

    /**
     * Shared line view that receives every restored path and its arrowheads; the per-path
     * LineDrawerView instances only serve as ordered placeholders.
     */
    LineDrawerView lineDrawerView;

    /**
     * Selects the zone variant of the orientation conversion, which measures from the other edge
     * (adds instead of subtracts from the centre, uses the relative value instead of 100 minus
     * it).
     */
    boolean isShownInZone;

    public interface ViewsRestoreListener{
        void viewsRestored();
    }

    /**
     * coachDrawingId selects both the symbol rows and the path rows that are restored.
     */
    public RestoreViewsTask(PitchDrawingBoard board, Long coachDrawingId,int dragSymbolWidth,int dragSymbolHeight, LineDrawerView lineDrawerView,boolean isShownInZone, ViewsRestoreListener callback) {
        this.board = board;
        this.coachDrawingId = coachDrawingId;
        this.callback = callback;
        dragSymbolKindHelper = new DragSymbolKindHelper(board);

		this.dragSymbolWidth = dragSymbolWidth;
		this.dragSymbolHeight = dragSymbolHeight;

        this.lineDrawerView = lineDrawerView;

        this.isShownInZone = isShownInZone;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // board serves as the Context here, and the dialog shows empty title and message texts.
        progress = ProgressDialog.show(board, "",
                "");
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Symbols are loaded first, then paths are merged in; with putAll, a path whose creation
        // date equals a symbol's dragging date replaces that symbol's entry.
        Map<Date,View> dateOrderedViews = getAllToolboxItemsOnCoachDrawing();
        dateOrderedViews.putAll(getAllLineDrawers());

        // TreeMap iterates keys in ascending Date order, so the board receives views from earliest
        // to latest regardless of query order.
        Iterator it = dateOrderedViews.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Date,View> pairs = (Map.Entry<Date,View>)it.next();
            board.addViewToMap(pairs.getValue());
        }

        return null;
    }

    /**
     * Loads every symbol row of the drawing, creates its view with layout margins, posts the view
     * to the game_root layout, and returns the views keyed by dragging date. Rows saved in the
     * other orientation get their coordinates converted and the row updated.
     */
    private Map<Date,View> getAllToolboxItemsOnCoachDrawing() {
        Map<Date,View> orderedToolboxItems = new TreeMap<Date, View>();

        QueryBuilder<ToolboxItemOnCoachDrawing> qbToolboxItemsOnCoachDrawing = board.getDaoSession().getToolboxItemOnCoachDrawingDao().queryBuilder();
        qbToolboxItemsOnCoachDrawing.where(ToolboxItemOnCoachDrawingDao.Properties.CoachDrawingToolboxItemId.eq(coachDrawingId));
        qbToolboxItemsOnCoachDrawing.orderAsc(ToolboxItemOnCoachDrawingDao.Properties.DraggingDate); //restore in the same order as added

        List<ToolboxItemOnCoachDrawing> allToolboxItemsOnCoachDrawing = qbToolboxItemsOnCoachDrawing.list();
        for(ToolboxItemOnCoachDrawing itemOnCoachDrawing:allToolboxItemsOnCoachDrawing) {

            ToolboxItem toolboxItem = itemOnCoachDrawing.getToolboxItem();
            TagHelper tagHelper = new TagHelper();
            // The tag keeps the row id and the toolbox item id together so the view can later be
            // matched to its database rows.
            tagHelper.setId(itemOnCoachDrawing.getId());
            tagHelper.setDatabaseIdOfItem(toolboxItem.getId());

            boolean isToolboxItemInsertedDifferentOrientation = false;

            float[] dimensions = board.getDimensions();

            // Stored absolute coordinates are used unchanged when the saved orientation matches
            // the current one.
            float toolboxItemX = itemOnCoachDrawing.getXCoordinate();
            float toolboxItemY = itemOnCoachDrawing.getYCoordinate();

            float actionBarHeight = itemOnCoachDrawing.getActionBarHeight();
            float statusBarHeight = itemOnCoachDrawing.getStatusBarHeight();

			board.getResources().getDimension(R.dimen.padding_ice_rink_goal_line);

            /* POTRAIT */
            if (itemOnCoachDrawing.getIsInsertedInPortraitMode()) {

                // Portrait-saved symbol shown in landscape: the relative Y becomes the horizontal
                // offset from the centre. Example with dimensions[0]=1000 and relative Y 20:
                // centre 500, X = 500 − 20·5 = 400 (zone: 500 + 100 = 600).
                if (board.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {

                    isToolboxItemInsertedDifferentOrientation = true;

                    float centerOfIce = dimensions[0] / 2;

                    float fromStartOfIceToCenter =  centerOfIce;

                    float fromTouchToCenter = fromStartOfIceToCenter - (itemOnCoachDrawing.getRelativeYCoordinate() * (fromStartOfIceToCenter /
					                                                                                                  100));

                    if (isShownInZone) {
                        fromTouchToCenter = fromStartOfIceToCenter + (itemOnCoachDrawing.getRelativeYCoordinate() * (fromStartOfIceToCenter / 100));
                    }

                    toolboxItemX = fromTouchToCenter;

					// Vertical extent is the screen height minus both bars. Example:
					// dimensions[1]=800, bars 100 → 700; relative X 30 gives Y = (100−30)·7 = 490,
					// or 30·7 = 210 in zone view. Math.abs makes negative relative values map like
					// positive ones.
					float iceRinkWidth = dimensions[1] - (actionBarHeight + statusBarHeight) ;

					fromTouchToCenter = ((100 - Math.abs(itemOnCoachDrawing.getRelativeXCoordinate())) * (iceRinkWidth/100));

					if (isShownInZone) {
						fromTouchToCenter = (Math.abs(itemOnCoachDrawing.getRelativeXCoordinate())) * (iceRinkWidth/100);
					}

					toolboxItemY  = fromTouchToCenter;
                }

            }else {
                /* LANDSCAPE */
                if(board.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                    isToolboxItemInsertedDifferentOrientation = true;

                    float centerOfIce = (dimensions[1] / 2) + (((actionBarHeight + statusBarHeight) / 2));

                    float fromStartOfIceToCenter = centerOfIce - (actionBarHeight + statusBarHeight);

                    float fromTouchToCenter = fromStartOfIceToCenter - (itemOnCoachDrawing.getRelativeXCoordinate() * (fromStartOfIceToCenter/100));

					if (isShownInZone) {
						fromTouchToCenter = fromStartOfIceToCenter  + (itemOnCoachDrawing.getRelativeXCoordinate() * (fromStartOfIceToCenter / 100));
					}

                    toolboxItemY = fromTouchToCenter;

					// Horizontal extent is the full first dimension. Example: 700 and relative Y
					// −30 give X = (100−30)·7 = 490, or 210 in zone view.
					float iceRinkWidth = dimensions[0];

					fromTouchToCenter = ((100 - Math.abs(itemOnCoachDrawing.getRelativeYCoordinate())) * (iceRinkWidth/100));

					if (isShownInZone) {
						fromTouchToCenter = (Math.abs(itemOnCoachDrawing.getRelativeYCoordinate())) * (iceRinkWidth/100);
					}

                    toolboxItemX = fromTouchToCenter;

                }
            }

            // A null text becomes an empty string, so the player icon and the tag never carry
            // null.
            String text = itemOnCoachDrawing.getText() != null ? itemOnCoachDrawing.getText() : "";
            tagHelper.setType(toolboxItem.getName());
            tagHelper.setText(text);
            final ImageView imageView = new ImageView(board);

            // Both candidate views are built for every row, but only one is configured, added to
            // the layout and stored in the map.
            final PlayerNumberIcon playerNumberIcon = new PlayerNumberIcon(board, text);

            // OWN_TEAM symbols become numbered player icons at a fixed size; any other name must
            // match a DRAG_SYMBOL_KIND constant, or Enum.valueOf throws IllegalArgumentException.
            if (toolboxItem.getName().equals(DRAG_SYMBOL_KIND.OWN_TEAM.name())) {
                playerNumberIcon.setTag(tagHelper);
                playerNumberIcon.setOnTouchListener(new MyTouchListener());

                RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(dragSymbolWidth, dragSymbolHeight);
                // Margins centre the view on the point: X 400 and width 60 give a left margin of
                // 370.
                Params.leftMargin = (int) (toolboxItemX) - (dragSymbolWidth / 2);
                Params.topMargin = (int) (toolboxItemY) - (dragSymbolHeight / 2);
                playerNumberIcon.setLayoutParams(Params);

            } else {
                imageView.setTag(tagHelper);
                imageView.setImageDrawable(dragSymbolKindHelper.getDrawableForDragSymbolKind(DRAG_SYMBOL_KIND.valueOf(toolboxItem.getName())));
                imageView.setOnTouchListener(new MyTouchListener());

				RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout
						.LayoutParams
						.WRAP_CONTENT);
				// The image keeps its natural size, yet it is still offset by half the symbol
				// size, so it is centred only when its drawable matches those dimensions.
				Params.leftMargin = (int) (toolboxItemX) - (dragSymbolWidth / 2);
				Params.topMargin = (int) (toolboxItemY) - (dragSymbolHeight / 2);
				imageView.setLayoutParams(Params);
            }
            // The extra thread only hands the addView call to runOnUiThread, because the view
            // hierarchy is changed there and not on the task's worker thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    board.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout rootLayout = (RelativeLayout) board.findViewById(R.id.game_root);
                            // A drawable is present only when the non-OWN_TEAM branch set one, so
                            // this test picks the configured view; the same test is repeated below
                            // so the layout and the map get the same view.
                            if (imageView.getDrawable() != null) {
                                rootLayout.addView(imageView);

                            } else {
                                rootLayout.addView(playerNumberIcon);
                            }
                        }
                    });
                }
            }).start();

            if (imageView.getDrawable() != null) {
			    // Keys are dragging dates in a TreeMap: two symbols with equal dates keep only the
			    // later one, and a null date throws NullPointerException.
			    orderedToolboxItems.put(itemOnCoachDrawing.getDraggingDate(), imageView);
            }else {
                orderedToolboxItems.put(itemOnCoachDrawing.getDraggingDate(), playerNumberIcon);
            }
            //re save coords in correct orientation
            if (isToolboxItemInsertedDifferentOrientation) {
                // The converted absolute position replaces the stored one, so later restores in
                // this orientation read it directly.
                itemOnCoachDrawing.setXCoordinate(toolboxItemX);
                itemOnCoachDrawing.setYCoordinate(toolboxItemY);

                float relativeXCoordinate = itemOnCoachDrawing.getRelativeXCoordinate();
                float relativeYCoordinate = itemOnCoachDrawing.getRelativeYCoordinate();

                // Relative axes are swapped. Portrait-saved with X 30, Y 20 becomes Y 70, X 20
                // outside zone view, or Y 30, X −20 in zone view.
                if (itemOnCoachDrawing.getIsInsertedInPortraitMode()) {
                    if (isShownInZone) {
                        itemOnCoachDrawing.setRelativeYCoordinate(relativeXCoordinate);
                        itemOnCoachDrawing.setRelativeXCoordinate(-relativeYCoordinate);
                    } else {
                        itemOnCoachDrawing.setRelativeYCoordinate(100 - Math.abs(relativeXCoordinate));
                        itemOnCoachDrawing.setRelativeXCoordinate(relativeYCoordinate);
                    }

                }else {
                    // Landscape-saved values swap the other way: Y takes −X in zone view, or X as
                    // is otherwise, and X becomes Y, or 100 minus |Y|.
                    if (isShownInZone) {
                        itemOnCoachDrawing.setRelativeYCoordinate(-relativeXCoordinate);
                        itemOnCoachDrawing.setRelativeXCoordinate(relativeYCoordinate);
                    } else {
                        itemOnCoachDrawing.setRelativeYCoordinate(relativeXCoordinate);
                        itemOnCoachDrawing.setRelativeXCoordinate(100 - Math.abs(relativeYCoordinate));
                    }
                }
                // Density and screen size of the current device are recorded with the converted
                // values; the size is written only when the board reports exactly two dimensions.
                itemOnCoachDrawing.setDeviceDensity(board.getResources().getDisplayMetrics().density);

                if (dimensions.length == 2) {
                    itemOnCoachDrawing.setScreenWidth(dimensions[0]);
                    itemOnCoachDrawing.setScreenHeight(dimensions[1]);
                }
                // Only the action bar height is written back, with its stored value; the status
                // bar height is left as it was.
                itemOnCoachDrawing.setActionBarHeight(actionBarHeight);
                // Marking the row with the current orientation makes the next restore in this
                // orientation skip the conversion.
                itemOnCoachDrawing.setIsInsertedInPortraitMode(board.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

				board.getDaoSession().getToolboxItemOnCoachDrawingDao().update(itemOnCoachDrawing);

            }
        }
        return orderedToolboxItems;
    }


    /**
     * Loads every path of the drawing, rebuilds each CoachingPath from its points in drawing
     * order, registers it in lineDrawerView, and returns one placeholder view per path keyed by
     * creation date.
     */
    private Map<Date,View> getAllLineDrawers(){
        Map<Date,View> orderedLineDrawers = new TreeMap<Date, View>();

        QueryBuilder<PathOnCoachingDrawing> queryBuilder = board.getDaoSession().getPathOnCoachingDrawingDao().queryBuilder();
        queryBuilder.where(PathOnCoachingDrawingDao.Properties.CoachDrawingPathId.eq(coachDrawingId));
        List<PathOnCoachingDrawing> list = queryBuilder.list();

        // Reused for every path and cleared before each, so each arrowhead only sees the points of
        // its own path up to that point.
        List<PointF> pointListForArrowHead = new ArrayList<PointF>();

        PathOnCoachingDrawing pathOnCoachingDrawing;

        for (int pathIndex = 0; pathIndex < list.size(); pathIndex++) {
            pathOnCoachingDrawing = list.get(pathIndex);
            CoachingPath coachingPath;

            float[] dimensions = board.getDimensions();

            //load path points for path
            QueryBuilder<PathPoint> qb = board.getDaoSession().getPathPointDao().queryBuilder();
            // Points are ordered by drawing date, so moveTo/lineTo replay the strokes in the order
            // they were drawn.
            qb.where(PathPointDao.Properties.PathOnCoachDrawingId.eq(pathOnCoachingDrawing.getId()));
            qb.orderAsc(PathPointDao.Properties.PointDrawingDate);
            List<PathPoint> allPathPoints = qb.list();

            pointListForArrowHead.clear();

            // The loaded path is swapped for a new CoachingPath of the same line type and id and
            // then reset, so its geometry comes only from the replayed points.
            coachingPath = new CoachingPath(pathOnCoachingDrawing.getCoachingPath().getCOACHING_LINE_TYPE());
            coachingPath.setId(pathOnCoachingDrawing.getCoachingPath().getId());
            pathOnCoachingDrawing.setCoachingPath(coachingPath);
            pathOnCoachingDrawing.getCoachingPath().reset();

            for (int i = 0; i < allPathPoints.size(); i++) {

                //create path based on path points for the pathishs allPathPoints
                PathPoint pathPoint = allPathPoints.get(i);
                // Each point is checked separately, since points of one path may have been saved
                // in different orientations.
                boolean isPathOnCoachDrawingInsertedDifferentOrientation = false;
                float pathPointX = pathPoint.getXCoordinate();
                float pathPointY = pathPoint.getYCoordinate();

                float actionBarHeight = pathPoint.getActionBarHeight();
                float statusBarHeight = pathPoint.getStatusBarHeight();

				board.getResources().getDimension(R.dimen.padding_ice_rink_goal_line);

                /* POTRAIT */
                if (pathPoint.getIsInsertedInPortraitMode()) {

                    if (board.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {

                        isPathOnCoachDrawingInsertedDifferentOrientation = true;

                        // Same portrait-to-landscape mapping as for symbols: the relative Y is
                        // measured from the horizontal centre, the relative X scales the height
                        // minus both bars.
                        float centerOfIce = dimensions[0] / 2;

                        float fromStartOfIceToCenter =  centerOfIce;

                        float fromTouchToCenter = fromStartOfIceToCenter - (pathPoint.getRelativeYCoordinate() * (fromStartOfIceToCenter / 100));

                        if (isShownInZone) {
                            fromTouchToCenter = fromStartOfIceToCenter + (pathPoint.getRelativeYCoordinate() * (fromStartOfIceToCenter / 100));
                        }

                        pathPointX = fromTouchToCenter;

						float iceRinkWidth = dimensions[1] - (actionBarHeight + statusBarHeight) ;

						fromTouchToCenter = ((100 - Math.abs(pathPoint.getRelativeXCoordinate())) * (iceRinkWidth/100));

						if (isShownInZone) {
							fromTouchToCenter = (Math.abs(pathPoint.getRelativeXCoordinate())) * (iceRinkWidth/100);
						}

						pathPointY  = fromTouchToCenter;
                    }

                } else {
                    /* LANDSCAPE */
                    if (board.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                        // Same landscape-to-portrait mapping as for symbols: the centre lies half
                        // of both bars below mid-screen, and distance is measured from the top of
                        // the rink area.
                        isPathOnCoachDrawingInsertedDifferentOrientation = true;

                        float centerOfIce = (dimensions[1] / 2) + (((actionBarHeight + statusBarHeight) / 2));

                        float fromStartOfIceToCenter = centerOfIce - (actionBarHeight + statusBarHeight);

                        float fromTouchToCenter = fromStartOfIceToCenter - (pathPoint.getRelativeXCoordinate() * (fromStartOfIceToCenter/100));

						if (isShownInZone) {
							fromTouchToCenter = fromStartOfIceToCenter  + (pathPoint.getRelativeXCoordinate() * (fromStartOfIceToCenter / 100));
						}

                        pathPointY = fromTouchToCenter;

						float iceRinkWidth = dimensions[0];

						fromTouchToCenter = ((100 - Math.abs(pathPoint.getRelativeYCoordinate())) * (iceRinkWidth/100));

						if (isShownInZone) {
							fromTouchToCenter = (Math.abs(pathPoint.getRelativeYCoordinate())) * (iceRinkWidth/100);
						}

                        pathPointX = fromTouchToCenter;

                    }
                }

                //re save coords in correct orientation
                if (isPathOnCoachDrawingInsertedDifferentOrientation) {
                    // The converted point replaces the stored one, and the relative axes are
                    // swapped with the same rules as for symbols before the row is updated.
                    pathPoint.setXCoordinate(pathPointX);
                    pathPoint.setYCoordinate(pathPointY);

                    float relativeXCoordinate = pathPoint.getRelativeXCoordinate();
                    float relativeYCoordinate = pathPoint.getRelativeYCoordinate();

                    if (pathPoint.getIsInsertedInPortraitMode()) {
                        if (isShownInZone) {
                            pathPoint.setRelativeYCoordinate(relativeXCoordinate);
                            pathPoint.setRelativeXCoordinate(-relativeYCoordinate);
                        } else {
                            pathPoint.setRelativeYCoordinate(100 - Math.abs(relativeXCoordinate));
                            pathPoint.setRelativeXCoordinate(relativeYCoordinate);
                        }

                    }else {
                        if (isShownInZone) {
                            pathPoint.setRelativeYCoordinate(-relativeXCoordinate);
                            pathPoint.setRelativeXCoordinate(relativeYCoordinate);
                        } else {
                            pathPoint.setRelativeYCoordinate(relativeXCoordinate);
                            pathPoint.setRelativeXCoordinate(100 - Math.abs(relativeYCoordinate));
                        }
                    }
                    pathPoint.setDeviceDensity(board.getResources().getDisplayMetrics().density);

                    if (dimensions.length == 2) {
                        pathPoint.setScreenWidth(dimensions[0]);
                        pathPoint.setScreenHeight(dimensions[1]);
                    }
                    pathPoint.setActionBarHeight(actionBarHeight);
                    pathPoint.setIsInsertedInPortraitMode(board.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
					board.getDaoSession().getPathPointDao().update(pathPoint);
                }

                // Clearing the session after each point drops cached entities, so later queries
                // build fresh entity objects from the rows.
                board.getDaoSession().clear();
				//adding for arrowhead
				pointListForArrowHead.add(new PointF(pathPoint.getXCoordinate(), pathPoint.getYCoordinate()));


				// A start point opens a new sub-path with moveTo; every other point extends it
				// with lineTo, and an arrowhead point also passes the points collected so far to
				// lineDrawerView.
				if (pathPoint.getIsArrowStart()) {
					pathOnCoachingDrawing.getCoachingPath().moveTo(pathPointX, pathPointY);
				} else {
					pathOnCoachingDrawing.getCoachingPath().lineTo(pathPointX, pathPointY);
					//create the arrowhead from last point in PathPoints User followed,list is ordered by added date, asc
					if (pathPoint.getIsArrowHead()) {
						lineDrawerView.addArrowHeads(pathOnCoachingDrawing, pointListForArrowHead,
								pathOnCoachingDrawing.getCoachingPath().getCOACHING_LINE_TYPE(), pathPoint
										.getXCoordinate(),
								pathPoint.getYCoordinate(),false);
					}
				}
			}


            // The tag pairs the path row id with its CoachingPath id and marks the view type as
            // lineDrawerView.
            TagHelper tagHelper = new TagHelper();
			tagHelper.setId(pathOnCoachingDrawing.getId());
			tagHelper.setDatabaseIdOfItem(pathOnCoachingDrawing.getCoachingPath().getId());
            tagHelper.setType("lineDrawerView");

            // A new LineDrawerView per path only stands in for the path in the date ordering
            // handed to the board.
            LineDrawerView tmpLineDrawerView = new LineDrawerView(board,board,board.getDaoSession().getCoachDrawingDao().load(coachDrawingId));
            tmpLineDrawerView.setTag(tagHelper);

            orderedLineDrawers.put(pathOnCoachingDrawing.getPathOnCoachingDrawingCreationDate(),tmpLineDrawerView);

			// Keyed by position in the query result, not by database id, so an existing entry at
			// the same index is replaced.
			lineDrawerView.getAllLinePaths().put(pathIndex, pathOnCoachingDrawing);

        }
        // Posted once after all paths are registered, so the shared view redraws with every
        // restored path.
        new Thread(new Runnable() {
            @Override
            public void run() {
                board.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
						lineDrawerView.invalidate();
                    }
                });
            }
        }).start();

        return orderedLineDrawers;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The listener is told before the dialog closes; any exception from dismiss is printed
        // rather than propagated.
        callback.viewsRestored();
        try {
            progress.dismiss();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
