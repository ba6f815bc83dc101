package de.zalratec.soccermanager.app.screen.coaching;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dao.model.CoachDrawing;
import dao.model.CoachDrawingDao;
import dao.model.PathOnCoachingDrawing;
import dao.model.PathOnCoachingDrawingDao;
import dao.model.PathPoint;
import dao.model.PathPointDao;
import dao.model.ToolboxItem;
import dao.model.ToolboxItemOnCoachDrawing;
import dao.model.ToolboxItemOnCoachDrawingDao;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.COACHING_LINE_TYPES;
import de.zalratec.soccermanager.app.data.DRAG_SYMBOL_KIND;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.DateFormatter;
import de.zalratec.soccermanager.app.helper.PermissionValidator;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;
import de.zalratec.soccermanager.app.helper.TagHelper;
import de.zalratec.soccermanager.app.view.CoachDrawingDialog;
import de.zalratec.soccermanager.app.view.CoachDrawingHelpDialog;
import de.zalratec.soccermanager.app.view.CoachDrawingToolsView;
import de.zalratec.soccermanager.app.view.LineDrawerSelectionDialog;
import de.zalratec.soccermanager.app.view.LineDrawerView;
import de.zalratec.soccermanager.app.view.PlayerNumberIcon;
import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

import org.joda.time.DateTime;

/*
 * =======================================================================================
 * COACHING SCREEN
 * =======================================================================================
 *
 * The coaching board shows a soccer pitch (or a zone) on which the coach is able to draw
 * lines and to place symbols, e.g. numbered players of the own team. The placeable items
 * are defined as ToolboxItems.
 * The whole coachDrawing, such as the paths and all placed items, can be stored within
 * CoachDrawing, so the coach is able to restore it later from a list of all stored drawings.
 *
 */
public class PitchDrawingBoard extends ActionBarActivityManager implements RestoreViewsTask.ViewsRestoreListener,
                                                                           CoachDrawingDialog.CoachDrawingRestoreListener,
                                                                           LineDrawerSelectionDialog.LineDrawerSelectionListener {

    // Separation of TagHelper ID's for restore the views:
    public final static Long THRESHOLD_VIEW_ID_SEPARATOR = 900000l;

    // In-code Layout Elements:
    RelativeLayout rootLayout;
    TextView textScoreHome;
    TextView textScoreAway;
    LinearLayout linearLayoutToolbox;
    LineDrawerView lineDrawerView;
    CoachDrawingToolsView coachDrawingToolsView;
    ImageButton imageButtonHideToolbox;
    ImageButton imageButtonLineSelector;
    ImageButton imageButtonRevertLastView;

    // CoachDrawing Object:
    CoachDrawing coachDrawing;

    // Shared Preferences:
    PreferenceManagement preferenceManagement;

    // Need this map to save all placed items for the "revert action" on the board (layout):
    Map<Long, View> allViewsOnBoard = new LinkedHashMap<>();

    // Current Line type:
    COACHING_LINE_TYPES currentLineType = COACHING_LINE_TYPES.FORWARDS;

    // The user got explained the coach drawing:
    boolean isHelpAlreadyShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing_board);

        // Hide the soft keyboard and keep the screen on while drawing:
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The screen stays on only while this activity's window is shown.
        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);

        rootLayout = (RelativeLayout) findViewById(R.id.game_root);

        preferenceManagement = new PreferenceManagement(PitchDrawingBoard.this);

        boolean tmpHasDrawnLine = false;
        boolean tmpHasDraggedSymbol = false;
        boolean shouldHideToolsView = false;

        /*
         * =======================================================================================
         * RESTORE THE PREVIOUS STATE AND REMEMBER TO HIDE THE TOOLBOX
         * =======================================================================================
         */
        if (savedInstanceState != null) {
            isHelpAlreadyShown = savedInstanceState.getBoolean("coachingHelp");
            // Only the drawing id survives recreation; the drawing and its items are reloaded from
            // the database. If the load gives null, a new drawing is created below.
            coachDrawing = getDaoSession().getCoachDrawingDao().load(savedInstanceState.getLong("COACH_DRAWING"));
            // The name was written by onSaveInstanceState. valueOf throws for a string that is not
            // a COACHING_LINE_TYPES constant.
            currentLineType = COACHING_LINE_TYPES.valueOf(savedInstanceState.getString("COACHING_PATH"));
            tmpHasDrawnLine = savedInstanceState.getBoolean("hasDrawnLine");
            tmpHasDraggedSymbol = savedInstanceState.getBoolean("hasDraggedSymbol");
            // Any recreation, e.g. a rotation, starts with the toolbox hidden.
            shouldHideToolsView = true;
        }

        // This is the first time we call these views on the pitch diagram:
        if (coachDrawing == null) {
            // This must run before setScoreboardItemsToEmtpy and resetViews, which both read
            // coachDrawing.
            createCoachDrawingObject();
        }

        // Show the help dialog with information about deleting or storing drawings:
        if (!preferenceManagement.getPrefBoolean("coachingHelp")) {
            showHelpScreen(false);
        }

        // Clears the score views from the activity layout. setLayoutZoom does it again for the
        // layout it inflates.
        setScoreboardItemsToEmtpy();

        // Initialize all the views, maybe afterwards update the items:
        this.resetViews(true);

        // The views only exist after resetViews, so the restored flags are applied here:
        lineDrawerView.setHasUserDrawnLine(tmpHasDrawnLine);
        coachDrawingToolsView.setUserHasDraggedSymbol(tmpHasDraggedSymbol);

        // If it is a previous "hidden" screen state:
        if (shouldHideToolsView) {
            linearLayoutToolbox.setVisibility(View.GONE);
            imageButtonLineSelector.setVisibility(View.GONE);
            imageButtonRevertLastView.setVisibility(View.GONE);
            // These are the same steps as hideToolbox(); they need the views set up by resetViews.
            imageButtonHideToolbox.setImageDrawable(getResources().getDrawable(R.drawable.up_indicator));
        }

        // Set default ActionBar title:
        setNameCoachDrawingInActionBar(false);

        // Inflate the pitch or zone layout:
        setLayoutZoom(false);

        // All owned player icons:
        adjustPlayerNumberIcons();
    }

    /*
     * =======================================================================================
     * CREATE THE COACHING OBJECT WITHIN THE DATABASE
     * =======================================================================================
     */
    private void createCoachDrawingObject() {
        // Create a new coachDrawing object
        coachDrawing = new CoachDrawing();
        // Set its current data:
        coachDrawing.setName("");
        coachDrawing.setCreationDate(new Date());
        coachDrawing.setIsModifiable(true);
        coachDrawing.setFilePath("");
        coachDrawing.setIsSavedByUser(false);
        // Check if it's a zone view:
        coachDrawing.setIsZoneView(rootLayout.getChildAt(0).getId() == R.id.zone_root_layout);
        coachDrawing.setLastPlayerNumberOnDrawing(0);
        // Store drawing:
        getDaoSession().getCoachDrawingDao().insert(coachDrawing);
    }

    /*
     * =======================================================================================
     * DELETE ALL DRAWINGS (AND PATHS/TOOLBOXITEMS) WHICH ARE ATTACHED TO THE THIS COACHING
     * =======================================================================================
     *
     * CoachDrawing could also be deleted within view of all saved drawings,
     * so do not confuse with JavaDoc of CoachDrawingDialog!
     */
    private void deleteAllFromDatabase(boolean hardDelete) {
        // Without a hard delete, only a drawing not saved by the user is deleted:
        if (hardDelete || !coachDrawing.getIsSavedByUser()) {
            // Delete all ToolboxItems from this coachDrawing:
            ToolboxItemOnCoachDrawingDao toolboxItemOnCoachDrawingDao = getDaoSession().getToolboxItemOnCoachDrawingDao();
            // Rows are removed children first: toolbox items, then path points, then paths, then
            // the drawing itself. Each deleteInTx is its own transaction.
            QueryBuilder<ToolboxItemOnCoachDrawing> qb = toolboxItemOnCoachDrawingDao.queryBuilder();
            qb.where(ToolboxItemOnCoachDrawingDao.Properties.CoachDrawingToolboxItemId.eq(coachDrawing.getId()));
            List<ToolboxItemOnCoachDrawing> allToolboxItemsOnCoachDrawing = qb.list();
            toolboxItemOnCoachDrawingDao.deleteInTx(allToolboxItemsOnCoachDrawing);

            // Delete all PathOnCoachingDrawings from this coachDrawing:
            PathOnCoachingDrawingDao pathOnCoachingDrawingDao = getDaoSession().getPathOnCoachingDrawingDao();
            QueryBuilder<PathOnCoachingDrawing> qbPath = pathOnCoachingDrawingDao.queryBuilder();
            qbPath.where(PathOnCoachingDrawingDao.Properties.CoachDrawingPathId.eq(coachDrawing.getId()));
            List<PathOnCoachingDrawing> allPathsOnCoachingDrawing = qbPath.list();

            // ... and before that all PathPoints from PathOnCoachingDrawings within this coachDrawing:
            for (PathOnCoachingDrawing path : allPathsOnCoachingDrawing) {
                // Points are looked up per path, with one query for each path.
                PathPointDao pathPointDao = getDaoSession().getPathPointDao();
                QueryBuilder<PathPoint> qbPoints = pathPointDao.queryBuilder();
                qbPoints.where(PathPointDao.Properties.PathOnCoachDrawingId.eq(path.getId()));
                List<PathPoint> allPoints = qbPoints.list();
                pathPointDao.deleteInTx(allPoints);
            }
            // Paths are deleted only after all of their points.
            pathOnCoachingDrawingDao.deleteInTx(allPathsOnCoachingDrawing);

            // Finally delete the coachDrawing itself:
            getDaoSession().getCoachDrawingDao().delete(coachDrawing);
        }
    }

    /*
     * =======================================================================================
     * RESET ALL VIEWS (=REINITIALIZATION) WITHIN THE CALLING METHODS
     * =======================================================================================
     *
     * @param shouldRedrawItems
     *          => true, if the stored items shall be redrawn from the database
     */
    private void resetViews(boolean shouldRedrawItems) {
        /** Remove the old lines view before creating a new one: */
        if (lineDrawerView != null) {
            // A fresh LineDrawerView is built on every reset. The old one is removed first so only
            // one stays, and the new one is added after the pitch layout, so it is drawn above it.
            rootLayout.removeView(lineDrawerView);
        }
        lineDrawerView = new LineDrawerView(PitchDrawingBoard.this, this, coachDrawing);
        rootLayout.addView(lineDrawerView);

        /** Remove the old tools view before creating a new one: */
        if (coachDrawingToolsView != null) {
            rootLayout.removeView(coachDrawingToolsView);
        }

        /** In case whether we restore from a non-modifiable state, we have to set the bitmap as a drawable: */
        if (!coachDrawing.getIsModifiable()) {
            try {
                PermissionValidator permissionValidator = new PermissionValidator(PitchDrawingBoard.this);
                permissionValidator.verifyStoragePermissions();

                // Get current (actual) path from the DB:
                Bitmap bmp = BitmapFactory.decodeFile(getDaoSession().getCoachDrawingDao().load(coachDrawing.getId()).getFilePath());
                // We only get an drawable from it:
                Drawable d = new BitmapDrawable(getResources(), bmp);

                // Not in portrait mode?:
                if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    // We have to rotate the original bitmap:
                    Bitmap bmpOriginal = BitmapFactory.decodeFile(coachDrawing.getFilePath());
                    // Width and height are swapped for the landscape result.
                    Bitmap bmResult = Bitmap.createBitmap(bmpOriginal.getHeight(), bmpOriginal.getWidth(), Bitmap.Config.ARGB_8888);
                    Canvas tempCanvas = new Canvas(bmResult);
                    int pivot = bmpOriginal.getWidth() / 2;
                    // Rotating by -90 degrees around (w/2, w/2) moves the w-by-h image exactly
                    // into the h-by-w result. Example: a 1080x1920 image gives a 1920x1080 bitmap
                    // with pivot 540, and its corner (1080,0) lands on (0,0).
                    tempCanvas.rotate(-90, pivot, pivot);
                    tempCanvas.drawBitmap(bmpOriginal, 0, 0, null);

                    Drawable rotatedDrawable = new BitmapDrawable(bmResult);
                    lineDrawerView.setBackground(rotatedDrawable);
                } else {
                    lineDrawerView.setBackgroundDrawable(d);
                }
                Toast.makeText(PitchDrawingBoard.this, getString(R.string.non_modifiable_elements), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(PitchDrawingBoard.this, getString(R.string.restoring_drawing_not_possible), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }

        // The tools view is added last, so it sits above the line drawer. It is offset by the left
        // padding of rootLayout.
        coachDrawingToolsView = new CoachDrawingToolsView(PitchDrawingBoard.this, rootLayout.getPaddingLeft(), coachDrawing, rootLayout);
        rootLayout.addView(coachDrawingToolsView);

        /** Redraw all stored layout items from the DB (for example after orientation changes): */
        if (shouldRedrawItems) {
            // Only onCreate passes true. After delete, clean up or restore, the caller handles
            // redrawing.
            callRestoreViewsTask(coachDrawing.getId());
        }

        // Set onclick listener for switching between different line types:
        imageButtonLineSelector = (ImageButton) findViewById(R.id.image_line_selector);
        // Listeners are set again on each reset; setOnClickListener replaces the earlier one.
        imageButtonLineSelector.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current type is written to preferences before the dialog opens. The choice
                // comes back through onLineTypeSelected.
                preferenceManagement.setLineTypeCoachingBoard(currentLineType.name());
                LineDrawerSelectionDialog dlg = new LineDrawerSelectionDialog();
                dlg.show(getFragmentManager(), "LineDrawerSelectionDialog");
            }
        });

        // Set onclick listener for removing the last placed view (lines as well):
        imageButtonRevertLastView = (ImageButton) findViewById(R.id.image_revert_last_view);
        imageButtonRevertLastView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Make a copy of the map entries:
                List<Entry<Long, View>> entryList = new ArrayList<>(allViewsOnBoard.entrySet());

                if (entryList.size() > 0) {
                    // Get the last element/entry from the Map.Entry-List:
                    Entry<Long, View> lastEntry = entryList.get(entryList.size() - 1);
                    // Get the last saved (added) view from the entry:
                    View lastAddedView = lastEntry.getValue();

                    // Placed views carry a TagHelper as tag:
                    TagHelper tagHelper = (TagHelper) lastAddedView.getTag();

                    // Lines are removed by the line drawer itself:
                    if (lastAddedView instanceof LineDrawerView) {
                        if (lineDrawerView != null) {
                            // For a line entry, the map key tells the line drawer which line to
                            // remove.
                            lineDrawerView.removeLastCoachLine(lastEntry.getKey());
                        }
                    } else {
                        ViewGroup owner = (ViewGroup) lastAddedView.getParent();
                        // The view is detached from whatever parent holds it, which need not be
                        // rootLayout.
                        owner.removeView(lastAddedView);

                        //  Load saved ToolboxItemOnCoachDrawing which is needed for restoring (see CoachDrawingToolsView#createSpecificDragSymbol):
                        ToolboxItemOnCoachDrawingDao toolboxItemOnCoachDrawingDao = getDaoSession().getToolboxItemOnCoachDrawingDao();
                        // Subtracting the separator undoes the shift from addViewToMap, e.g. tag
                        // id 901234 loads the row with id 1234.
                        ToolboxItemOnCoachDrawing toolboxItemOnCoachDrawing = toolboxItemOnCoachDrawingDao.load(
                                 tagHelper.getId() - THRESHOLD_VIEW_ID_SEPARATOR);

                        // Delete its representation within DB:
                        toolboxItemOnCoachDrawingDao.delete(toolboxItemOnCoachDrawing);

                        // Only especially for player numbers:
                        maintainLastPlayerNumber(lastAddedView, tagHelper, false);

                        // Then recreate the ToolboxItem/View we have removed:
                        coachDrawingToolsView.createSpecificDragSymbol(
                                getDaoSession().getToolboxItemDao().load(tagHelper.getDatabaseIdOfItem()),
                                toolboxItemOnCoachDrawing.getText() != null ? toolboxItemOnCoachDrawing.getText() : "");
                    }

                    // Finally remove the entry from our map:
                    allViewsOnBoard.remove(lastEntry.getKey());
                }
            }
        });


        // LinearLayout for all dragable items:
        linearLayoutToolbox = (LinearLayout) findViewById(R.id.linearLayoutDragSymbols);

        // Button for hiding/showing the toolbox and belonging buttons:
        imageButtonHideToolbox = (ImageButton) findViewById(R.id.image_button_hide_toolbox);
        imageButtonHideToolbox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle depending on the current visibility:
                if (linearLayoutToolbox.getVisibility() == View.VISIBLE) {
                    hideToolbox();
                } else {
                    linearLayoutToolbox.setVisibility(View.VISIBLE);
                    imageButtonLineSelector.setVisibility(View.VISIBLE);
                    imageButtonRevertLastView.setVisibility(View.VISIBLE);
                    imageButtonHideToolbox.setImageDrawable(getResources().getDrawable(R.drawable.down_indicator));
                }
            }
        });
    }

    /*
    * =======================================================================================
    * HIDE THE TOOLBOX: ADJUST VISIBILITY AND DRAWABLES
    * =======================================================================================
    */
    private void hideToolbox() {
        linearLayoutToolbox.setVisibility(View.GONE);
        imageButtonLineSelector.setVisibility(View.GONE);
        imageButtonRevertLastView.setVisibility(View.GONE);
        imageButtonHideToolbox.setImageDrawable(getResources().getDrawable(R.drawable.up_indicator));
    }

    /*
     * =======================================================================================
     * SAVE THE CUSTOM VIEW STATE
     * =======================================================================================
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("coachingHelp", isHelpAlreadyShown);
        // These calls need the views from resetViews, which onCreate always runs.
        outState.putBoolean("hasDrawnLine", lineDrawerView.getHasUserDrawnLine());
        outState.putBoolean("hasDraggedSymbol", coachDrawingToolsView.hasUserDraggedSymbol());
        // These keys must match the ones read in onCreate.
        outState.putLong("COACH_DRAWING", coachDrawing.getId());
        outState.putString("COACHING_PATH", currentLineType.name());
    }

    /*
   * =======================================================================================
   * ACTION BAR STUFF: INFLATE THE MENU, CATCH ICON TOUCHES
   * =======================================================================================
   */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ice_rink_drawing_board, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection (ActionBar icons)
        int id = item.getItemId();
        if (id == R.id.menu_delete) {
            final AlertDialog alertDialog = new AlertDialog.Builder(PitchDrawingBoard.this).create();
            alertDialog.setTitle(getString(R.string.delete));
            alertDialog.setMessage(getString(R.string.message_delete_drawing));
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                    // A hard delete removes the drawing even if the user saved it. A new empty
                    // drawing then takes its place.
                    deleteAllFromDatabase(true);
                    createCoachDrawingObject();
                    // removeOldLayoutViews runs before resetViews, so the old placed symbols leave
                    // both the board and the revert map.
                    removeOldLayoutViews();
                    // false: the new drawing has nothing stored to redraw.
                    resetViews(false);
                    // The new tools view gets its numbered players, as after a restore:
                    adjustPlayerNumberIcons();
                    setNameCoachDrawingInActionBar(true);
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                }
            });
            alertDialog.show();
        } else if (id == R.id.menu_clean_up) {
            final AlertDialog alertDialog = new AlertDialog.Builder(PitchDrawingBoard.this).create();
            alertDialog.setTitle(getString(R.string.clean_up));
            alertDialog.setMessage(getString(R.string.message_clean_up));
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                    // Unlike delete, a drawing the user saved stays in the database with its rows;
                    // an unsaved one is dropped, as on leaving. Then a new drawing is started.
                    deleteAllFromDatabase(false);
                    createCoachDrawingObject();
                    removeOldLayoutViews();
                    resetViews(false);
                    adjustPlayerNumberIcons();
                    setNameCoachDrawingInActionBar(true);
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                }
            });
            alertDialog.show();
        } else if (id == R.id.menu_share) {
            // The folders are created one level at a time, since mkdir only makes the last one.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File dirRoot = new File(path + "/Soccer Manager");
            if (!dirRoot.exists()) {
                dirRoot.mkdir();
            }
            File dir = new File(path + "/Soccer Manager/Shared Drawings");
            if (!dir.exists()) {
                dir.mkdir();
            }
            // The file name is built from the current time, formatted with the device locale.
            File file = new File(dir.getPath() + "/" + "Soccer Drawing_" + DateFormatter.getDefaultTimeFormatter(PitchDrawingBoard.this)
                    .withLocale(getResources().getConfiguration().locale)
                    .print(new DateTime()) + ".png");
            file.exists();
            // Call the task within this logic, if we want to share the current drawing:
            CoachDrawingStoreAndExportTask coachDrawingStoreAndExportTask =
                    new CoachDrawingStoreAndExportTask(this, file, rootLayout, coachDrawingToolsView, true);
            coachDrawingStoreAndExportTask.execute();
        }

        // Store coachDrawing:
        if (id == R.id.menu_save) {
            // These are separate ifs, but the ids differ, so only one branch runs per tap.
            showStoringDialog(false); // Do not show the restore list after storing
        }

        // Restore coachDrawing:
        if (id == R.id.menu_restore) {
            // Our user wants to restore a drawing:
            if (coachDrawingToolsView.hasUserDraggedSymbol() || lineDrawerView.getHasUserDrawnLine()) {
                // The user is offered a save first only when the line or drag flag shows unsaved
                // work.
                new AlertDialog.Builder(PitchDrawingBoard.this)
                        .setTitle(getResources().getString(R.string.save))
                        .setMessage(getResources().getString(R.string.message_save_before_restore))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                showStoringDialog(true);  // Shows the restore list afterwards
                            }
                        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        showRestoreItems();
                    }
                }).show();
            } else {
                showRestoreItems();
            }
        }

        if (id == R.id.menu_help) {
            showHelpScreen(true);
        }

        // super is called for every item, whether it was handled here or not.
        return super.onOptionsItemSelected(item);
    }

    /*
     * =======================================================================================
     * INFLATE THE ZONE OR PITCH LAYOUT AS THE BOTTOM VIEW OF THE ROOT LAYOUT
     * =======================================================================================
     *
     * @param swapCurrent
     *          swaps the current state zone/pitch
     */
    private void setLayoutZoom(boolean swapCurrent) {
        if (swapCurrent) {
            // Only the in-memory field changes; nothing is written to the database here.
            coachDrawing.setIsZoneView(!coachDrawing.getIsZoneView());
        }
        LayoutInflater factory = LayoutInflater.from(PitchDrawingBoard.this);
        LinearLayout layout;
        if (coachDrawing.getIsZoneView()) {
            layout = (LinearLayout) factory.inflate(R.layout.ice_rink_zone_flat, null);
        } else {
            layout = (LinearLayout) factory.inflate(R.layout.soccer_pitch, null);
        }
        // This assumes child 0 is the current pitch or zone layout. The new one goes back to index
        // 0, so it is drawn beneath lines and symbols.
        rootLayout.removeViewAt(0);
        // WindowManager.LayoutParams.MATCH_PARENT has the same value as the ViewGroup one, so the
        // layout fills rootLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        rootLayout.addView(layout, 0);

        // The inflated layout brings new score views, and they are cleared again.
        setScoreboardItemsToEmtpy();
    }

    /*
     * =======================================================================================
     * ONLY NEEDED FOR SOCCER PITCH INSTANCE
     * =======================================================================================
     */
    private void setScoreboardItemsToEmtpy() {
        // The score text views are looked up only for the pitch layout.
        if (!coachDrawing.getIsZoneView()) {
            textScoreHome = (TextView) findViewById(R.id.scoreHomeTeamText);
            textScoreHome.setText("");
            textScoreAway = (TextView) findViewById(R.id.scoreAwayTeamText);
            textScoreAway.setText("");
        }
    }

    /*
     * =======================================================================================
     * OPEN THE DRAWING CHOOSE DIALOG
     * =======================================================================================
     */
    private void showRestoreItems() {
        QueryBuilder<CoachDrawing> queryBuilder = getDaoSession().getCoachDrawingDao().queryBuilder();
        // Unnamed drawings never appear in the list, even if saved. A named drawing appears when
        // it was saved by the user or is flagged IsFromDrawingBoardApp.
        queryBuilder.where(CoachDrawingDao.Properties.Name.notEq(""),
                queryBuilder.or(
                        CoachDrawingDao.Properties.IsSavedByUser.eq(true),
                        CoachDrawingDao.Properties.IsFromDrawingBoardApp.eq(true)
                )
        );
        List<CoachDrawing> allCoachDrawings = queryBuilder.list();

        // In case,our manager hasn't created any coach drawings, show a toast msg:
        if (allCoachDrawings.size() != 0) {
            // An empty result shows a toast instead of an empty dialog.
            CoachDrawingDialog coachDrawingDialog = CoachDrawingDialog.newInstance(PitchDrawingBoard.this, allCoachDrawings);
            coachDrawingDialog.show(getFragmentManager(), "drawingRestoreDialog");
        } else {
            Toast.makeText(PitchDrawingBoard.this, getString(R.string.no_coach_drawing_available), Toast.LENGTH_LONG).show();
        }
    }

    /*
     * =======================================================================================
     * ON ITEM TOUCH FROM DRAWING-ITEMS-LISTVIEW
     * =======================================================================================
     *
     * @param coachDrawingId
     *          selected coachDrawings to restore
     */
    @Override
    public void onDrawingRestore(long coachDrawingId) {
        // If user tapped outside of the list items:
        if (coachDrawingId != -1) {
            // An unnamed (never saved) current drawing is dropped:
            if (coachDrawing.getName().length() == 0) {
                // Delete drawing with its symbols, lines and points from database:
                deleteAllFromDatabase(true);
            }

            // Order is important:
            try {
                // Remove all player number and dragable views from the board:
                removeOldLayoutViews();
                // Clear the session cache:
                getDaoSession().clear();
                // Load the new one, especially for its customized "name" field:
                coachDrawing = getDaoSession().getCoachDrawingDao().load(coachDrawingId);
                // Reinitialize all necessary view elements within this activity:
                resetViews(false);
                // Needed:
                adjustPlayerNumberIcons();
                // Important, e.g. for any player numbers additions:
                coachDrawingToolsView.setCoachDrawing(coachDrawing);
                // Set linedrawer view:
                lineDrawerView.setCoachDrawing(coachDrawing);
                // Set the current layout zoom;
                setLayoutZoom(false);
                // Set default ActionBar title:
                setNameCoachDrawingInActionBar(false);
                // Call coachDrawing view restoring:
                callRestoreViewsTask(coachDrawingId);
            } catch (Exception e) {
                // Any exception from the restore steps above ends here with a toast.
                e.printStackTrace();
                Toast.makeText(PitchDrawingBoard.this, getString(R.string.restoring_drawing_not_possible), Toast.LENGTH_LONG).show();
            }
        }
    }

    /*
     * =======================================================================================
     * ONLY REMOVE IMAGEVIEWS AND THEREFORE DRAGGABLE VIEWS FROM THE APP-LAYOUT, NO LINES VIEWS
     * =======================================================================================
     */
    public void removeOldLayoutViews() {
        // Views are gathered first and removed afterwards, because removing inside the index loop
        // would shift the remaining children. Only ImageView and PlayerNumberIcon children go; the
        // LinearLayout holding the pitch stays.
        int childcount = rootLayout.getChildCount();
        List<View> allViews = new ArrayList<>();
        for (int i = 0; i < childcount; i++) {
            View v = rootLayout.getChildAt(i);
            if (v instanceof ImageView || v instanceof PlayerNumberIcon) {
                allViews.add(v);
            }
        }
        for (View view : allViews) {
            rootLayout.removeView(view);
        }
        // The whole revert map is emptied, line entries included.
        allViewsOnBoard.clear();
    }

    /*
     * =======================================================================================
     * PUTS PLAYER NUMBER ICONS TO OWN TEAM ITEM, FOR GIVEN COUNTING AMOUNT
     * =======================================================================================
     */
    public void adjustPlayerNumberIcons() {
        // Clear itemsOwnTeam Layout (RelativeLayout):
        coachDrawingToolsView.getRelativeLayoutOwnTeam().removeAllViews();

        // Again create the placeholder ImageView for the own team:
        ImageView placeholderOwnTeam = new ImageView(PitchDrawingBoard.this);
        placeholderOwnTeam.setImageDrawable(getResources().getDrawable(R.drawable.own_team_grey));
        coachDrawingToolsView.getRelativeLayoutOwnTeam().addView(placeholderOwnTeam);

        // Highest player number on the board:
        int amount = 15;

        // Find the own team ToolboxItem by its name:
        List<ToolboxItem> allToolboxItems = getDaoSession().getToolboxItemDao().loadAll();
        // Every ToolboxItem name must be a DRAG_SYMBOL_KIND constant, or valueOf throws. If
        // several items match, the last one wins; if none does, the blank item stays.
        ToolboxItem toolboxItem = new ToolboxItem();
        for (ToolboxItem item : allToolboxItems) {
            if (DRAG_SYMBOL_KIND.valueOf(item.getName()).name().equals(DRAG_SYMBOL_KIND.OWN_TEAM.name())) {
                // Found it!
                toolboxItem = item;
            }
        }

        // A null value is replaced by 0 only in memory; it is not written back here.
        if (coachDrawing.getLastPlayerNumberOnDrawing() == null) {
            // Only if there is no existing player number:
            coachDrawing.setLastPlayerNumberOnDrawing(0);
        }

        // Generate the number icons not yet placed on the board:
        for (int i = amount; i > coachDrawing.getLastPlayerNumberOnDrawing(); i--) {

            // Set up TagHelper object and supply it first with the id and the database id:
            TagHelper tagHelper = new TagHelper();
            // Icons are made from 15 down to one above the last number placed. Example: with last
            // number 4, icons 15 to 5 are created, which is 11 icons; at 15 or more, none are
            // created.
            tagHelper.setId(generateRandomIdForViews());
            tagHelper.setDatabaseIdOfItem(toolboxItem.getId());
            coachDrawingToolsView.createPlayerNumberIcons(tagHelper, String.valueOf(i));
        }
    }

    /*
     * =======================================================================================
     * RESTORE ALL DRAWN ATTACHED VIEWS TO THEIR POSITION (!) AND SO ON THE FIELD
     * =======================================================================================
     * Initialize the standalone AsyncTask with provided activity context
     */
    public void callRestoreViewsTask(Long coachDrawingId) {
        // This must run after resetViews, because the symbol size and the line drawer are taken
        // from the current views.
        RestoreViewsTask restoreViewsTask =
                new RestoreViewsTask(PitchDrawingBoard.this, coachDrawingId, coachDrawingToolsView.getDragSymbolWidth(),
                                            coachDrawingToolsView.getDragSymbolHeight(), lineDrawerView, coachDrawing.getIsZoneView(),
                                            this);
        restoreViewsTask.execute();
    }

    /*
     * =======================================================================================
     * SHOW DIALOG FOR STORING NEW DRAWINGS
     * =======================================================================================
     * @param showRestoreItemsAfterwards
     *          show list view with all saved coach drawings afterwards
     */
    private void showStoringDialog(final boolean showRestoreItemsAfterwards) {
        // Only an unnamed coachDrawing asks for a name:
        if (coachDrawing.getName().length() == 0) {
            // Only an unnamed drawing gets this prompt.
            final EditText input = new EditText(PitchDrawingBoard.this);
            input.setHint(getResources().getString(R.string.name_drawing));
            input.setSingleLine();

            // Open the alert dialog for entering a coachDrawing name:
            new AlertDialog.Builder(PitchDrawingBoard.this)
                    .setTitle(getResources().getString(R.string.save))
                    .setMessage(getResources().getString(R.string.message_store_coach_drawing))
                    .setView(input)
                    .setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            String name = input.getText().toString();

                            // An empty entry is stored as the name "". Such a drawing counts as
                            // unnamed again and is left out of showRestoreItems.
                            coachDrawing.setName(name);
                            coachDrawing.setIsSavedByUser(true);
                            // Store coachDrawing:
                            getDaoSession().getCoachDrawingDao().update(coachDrawing);
                            // Keeps the keyboard from the name field hidden once the dialog
                            // closes.
                            getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            // Do not save it again while user leaving coachingBoard or submitting:
                            lineDrawerView.setHasUserDrawnLine(false);
                            coachDrawingToolsView.setUserHasDraggedSymbol(false);
                            // Set default ActionBar title:
                            setNameCoachDrawingInActionBar(false);
                            // Show (!) all coachDrawing items as soon as we store the existing one:
                            if (showRestoreItemsAfterwards) {
                                showRestoreItems();
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Show all coachDrawing items without storing the current one:
                            if (showRestoreItemsAfterwards) {
                                showRestoreItems();
                            }
                        }
                    }).show();
        } else {
            // A named drawing is not written here; only the unsaved flags are cleared.
            Toast.makeText(PitchDrawingBoard.this, getString(R.string.saved), Toast.LENGTH_LONG).show();
            // Do not save it again while user leaving coachingBoard or submitting:
            lineDrawerView.setHasUserDrawnLine(false);
            coachDrawingToolsView.setUserHasDraggedSymbol(false);
        }
    }

    /*
    *  =======================================================================================
    *  SET THE ACTIONBAR TITLE TO THE NAME OF THE DRAWING
    *  =======================================================================================
    *  @param isDefault
    *          Use default strings/titles
    */
    private void setNameCoachDrawingInActionBar(boolean isDefault) {
        ActionBar actionBar = getSupportActionBar();
        // Nothing is set when the activity has no support action bar.
        if (actionBar != null) {
            if (isDefault) {
                actionBar.setTitle(getString(R.string.tactics));
            } else {
                // look whether it has a custom name:
                if (coachDrawing.getName().length() > 0) {
                    actionBar.setTitle(coachDrawing.getName());
                } else {
                    actionBar.setTitle(getString(R.string.tactics));
                }
            }
        }
    }

    // -----------------------------------------------------------------
    // INTERCEPT ANDROID BUILT-IN BACK BUTTON PRESSES:
    // Ask to save unsaved changes before leaving
    // -----------------------------------------------------------------
    @Override
    public void onBackPressed() {
        // Intercept the user while pressing the back button during drawing something:
        if (lineDrawerView == null || coachDrawingToolsView == null) {
            // Leaves at once. deleteAllFromDatabase(false) only removes a drawing the user has not
            // saved.
            deleteAllFromDatabase(false);
            // Animate back to normality:
            finishAndAnimateBack();
        } else if (!lineDrawerView.getHasUserDrawnLine() && !coachDrawingToolsView.hasUserDraggedSymbol()) {
            deleteAllFromDatabase(false);
            // Animate back to normality:
            finishAndAnimateBack();
        } else {
            // Save keeps the activity open; only Drop leaves it.
            new AlertDialog.Builder(PitchDrawingBoard.this)
                    .setTitle(getResources().getString(R.string.save))
                    .setMessage(getResources().getString(R.string.message_save_drawing_changes))
                    .setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            showStoringDialog(false);
                        }
                    }).setNegativeButton(R.string.drop, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    deleteAllFromDatabase(false);
                    finishAndAnimateBack();
                }
            }).show();
        }
    }

    /*
     * =======================================================================================
     * ANIMATE THE ACTIVITY BACKWARDS
     * =======================================================================================
     */
    private void finishAndAnimateBack() {
        finish();
        // overridePendingTransition has to follow finish() directly to replace the exit animation.
        overridePendingTransition(R.anim.slide_out_enter, R.anim.slide_out_exit);
    }

    /*
     * ==================================================================================
     * LINE TYPE SELECTED IN THE LINE DRAWER SELECTION DIALOG
     * ==================================================================================
     *
     * @param selected_coaching_line_type
     *          selected line drawing type
     */
    @Override
    public void onLineTypeSelected(COACHING_LINE_TYPES selected_coaching_line_type) {
        // Later lines use this type through getCurrentLineType.
        currentLineType = selected_coaching_line_type;
    }

    public COACHING_LINE_TYPES getCurrentLineType() {
        return currentLineType;
    }

    /*
     * =======================================================================================
     * FIRST, INTRODUCE ACTIVITY TO THE USER
     * =======================================================================================
     *
     * @param onMenuIconClick
     *          Means, if we call it on menu (true) or in onCreate (false)
     */
    private void showHelpScreen(boolean onMenuIconClick) {
        // Always on user clicks, otherwise only if not shown yet:
        if (onMenuIconClick || !isHelpAlreadyShown) {
            DialogFragment newFragment = new CoachDrawingHelpDialog();
            newFragment.show(getFragmentManager(), "coachDrawingHelp");
            // The flag is kept across recreation through onSaveInstanceState, so a rotation does
            // not show the help again. The menu always shows it.
            isHelpAlreadyShown = true;
        }
    }

    /*
     * =======================================================================================
     * ADD VIEW TO MAP, FOR REVERT ACTION, CHANGE VIEW ID
     * =======================================================================================
     */
    public void addViewToMap(View view) {
        // Get the assigned TagHelper object:
        TagHelper tagHelper = (TagHelper) view.getTag();

        // Shift the id of placed toolbox views, so they differ from the line ids:
        if (view instanceof ImageView || view instanceof PlayerNumberIcon) {
            // Placed toolbox views get their id raised by THRESHOLD_VIEW_ID_SEPARATOR, and the
            // revert listener subtracts it again. The TagHelper is changed in place, so each view
            // must pass through here only once, or the shift is applied twice. Example: id 1234
            // becomes 901234.
            tagHelper.setId(tagHelper.getId() + THRESHOLD_VIEW_ID_SEPARATOR);
            maintainLastPlayerNumber(view, tagHelper, true);
        }

        allViewsOnBoard.put(tagHelper.getId(), view);
    }

    /*
     * =======================================================================================
     * SET THE LAST PLAYER NUMBER ON DRAWING, WHILE ADDING OR REVERTING A PLAYER NUMBER ICON
     * =======================================================================================
     */
    public void maintainLastPlayerNumber(View view, TagHelper tagHelper, boolean isViewAdded) {
        // Only number icons change the last player number; other views are ignored.
        if (view instanceof PlayerNumberIcon) {
            try {
                // Adding number n stores n. adjustPlayerNumberIcons then skips every number up to
                // n.
                if (isViewAdded) {
                    // Parse the player number from the tag text:
                    coachDrawing.setLastPlayerNumberOnDrawing(Integer.valueOf(tagHelper.getText()));
                } else {
                    // Reverting number n stores n - 1, e.g. icon 7 gives 6. A text that is not a
                    // number throws, is caught here, and leaves the value and the database
                    // unchanged.
                    coachDrawing.setLastPlayerNumberOnDrawing(Integer.valueOf(tagHelper.getText()) - 1);
                }
                // Update it:
                coachDrawing.update();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * =======================================================================================
     * REMOVING VIEW FROM MAP, FOR REVERT ACTION
     * =======================================================================================
     */
    public void removeViewFromMap(Long id) {
        // The id must be the key as stored by addViewToMap, with the separator already added for
        // placed items.
        allViewsOnBoard.remove(id);
    }

    /*
     * =======================================================================================
     * CREATE RANDOM ID FOR OUR VIEWS
     * =======================================================================================
     * Uniformly distributed in [0, 5000000000)
     */
    public Long generateRandomIdForViews() {
        Random generator = new Random();
        long n = 5000000000l;
        long bits, val;
        do {
            // Shifting left and then unsigned right by one clears the sign bit, so bits is always
            // a non-negative 63-bit value.
            bits = (generator.nextLong() << 1) >>> 1;
            val = bits % n;
        } while (bits - val + (n - 1) < 0l);
        return val;
    }

    /*
     * =======================================================================================
     * OPTIONAL HANDLER AFTER RESTORING ALL ATTACHED VIEWS SUCCESSFULLY
     * =======================================================================================
     */
    @Override
    public void viewsRestored() {
    }
}
