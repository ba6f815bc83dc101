/*
 * Drives the coaching board as a user would, then checks the database rows and views that result.
 * Each test opens a PitchDrawingBoard, performs gestures through the helpers, and reads back
 * drawing, symbol, line and point rows through the board's DaoSession. Every simulated input is
 * followed by settle() to run the main looper, and every board start or restore is followed by
 * settleRestore(), because restored views arrive from other threads. A drag must go through
 * startDrag before its drop events, since the window accepts drag events only once its local drag
 * state is set. Symbol and line lists clear the session cache first, so they reflect the rows the
 * board last wrote.
 */
package de.zalratec.soccermanager.app;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import dao.model.CoachDrawing;
import dao.model.DaoSession;
import dao.model.PathOnCoachingDrawing;
import dao.model.PathOnCoachingDrawingDao;
import dao.model.PathPointDao;
import dao.model.ToolboxItemOnCoachDrawing;
import dao.model.ToolboxItemOnCoachDrawingDao;

import de.zalratec.soccermanager.app.data.COACHING_LINE_TYPES;
import de.zalratec.soccermanager.app.data.DRAG_SYMBOL_KIND;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;
import de.zalratec.soccermanager.app.screen.FunctionOverview;
import de.zalratec.soccermanager.app.helper.TagHelper;
import de.zalratec.soccermanager.app.screen.coaching.PitchDrawingBoard;
import de.zalratec.soccermanager.app.view.CoachDrawingToolsView;
import de.zalratec.soccermanager.app.view.LineDrawerView;
import de.zalratec.soccermanager.app.view.PlayerNumberIcon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 10: the coaching board (PitchDrawingBoard) as a user runs it. Symbols are dragged with a
 * touch on the toolbox and drag events delivered through the window (ViewRootImpl), lines are
 * drawn with touch events on the window, menu items and dialog buttons are clicked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoachingTest {

    @Before
    public void runAsyncTasksInline() {
        // The board's AsyncTasks run at once on the calling thread; their results still go
        // through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void openingTheBoardCreatesADrawingSeedsTheToolboxOnceAndShowsTheHelp() {
        // The coaching tile of the home grid starts the board:
        FunctionOverview home = Robolectric.buildActivity(FunctionOverview.class).setup().get();
        // Lets posted layout finish before the grid's adapter is asked for a tile view.
        settle();
        GridView grid = home.findViewById(R.id.gridView);
        // Position 2 is the coaching tile. performItemClick with a freshly built item view fires
        // the grid's item click listener, and the intent it starts is then taken from the shadow
        // instead of being launched.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PitchDrawingBoard.class.getName(), intent.getComponent().getClassName());
        // The board is built from the captured intent, so it sees exactly what the home screen put
        // in it.
        PitchDrawingBoard board = Robolectric.buildActivity(PitchDrawingBoard.class, intent).setup().get();
        settleRestore();

        DaoSession db = board.getDaoSession();
        assertEquals(1, db.getCoachDrawingDao().loadAll().size());
        // First open seeds one toolbox row per symbol kind and one path row per line type.
        assertEquals(DRAG_SYMBOL_KIND.values().length, db.getToolboxItemDao().loadAll().size());
        assertEquals(COACHING_LINE_TYPES.values().length, db.getCoachingPathDao().loadAll().size());
        // 15 numbered players (plus the grey placeholder) wait in the toolbox:
        assertEquals(16, ((ViewGroup) board.findViewById(R.id.relativeLayoutOwnTeam)).getChildCount());

        // The help dialog is shown; "don't show again" turns it off for the future:
        DialogFragment help = (DialogFragment) board.getFragmentManager().findFragmentByTag("coachDrawingHelp");
        assertTrue(help.getDialog().isShowing());
        // The negative button is the "don't show again" choice; clicking it writes the preference
        // that is read back on the next line.
        click((AlertDialog) help.getDialog(), Dialog.BUTTON_NEGATIVE);
        assertTrue(new PreferenceManagement(board).getPrefBoolean(PreferenceManagement.KEY_COACHING_HELP_OFF_FUTURE));

        // A second board seeds nothing again and shows no help:
        PitchDrawingBoard second = open();
        // db belongs to the first board but reads the same database, so unchanged counts show that
        // seeding ran only once.
        assertEquals(DRAG_SYMBOL_KIND.values().length, db.getToolboxItemDao().loadAll().size());
        assertEquals(COACHING_LINE_TYPES.values().length, db.getCoachingPathDao().loadAll().size());
        // With the preference set, the help fragment is never added, so the lookup by tag finds
        // nothing.
        assertNull(second.getFragmentManager().findFragmentByTag("coachDrawingHelp"));
    }

    @Test
    public void droppedSymbolsAndDrawnLinesAreRowsAndUndoRemovesTheLastLine() {
        PitchDrawingBoard board = open();
        long drawingId = currentDrawing(board).getId();
        // Own team, opponent and ball are dropped in that order; rows read by ascending id follow
        // the drop order, so indices 0 to 2 match these calls.
        dropSymbol(board, R.id.relativeLayoutOwnTeam, 100, 200);
        dropSymbol(board, R.id.relativeLayoutOpponentTeam, 200, 200);
        dropSymbol(board, R.id.relativeLayoutBall, 150, 260);
        drawLine(board, 60, 150, 250, 150);
        drawLine(board, 60, 300, 250, 330);

        List<ToolboxItemOnCoachDrawing> symbols = symbolsOf(board, drawingId);
        assertEquals(3, symbols.size());
        // The first player dropped carries the text "1", and the drawing's last player number
        // moves from 0 to 1.
        assertEquals("1", symbols.get(0).getText());
        assertEquals(DRAG_SYMBOL_KIND.OPPONENT_TEAM.name(), symbols.get(1).getToolboxItem().getName());
        // The stored x coordinate of the ball equals the window x of the drop, 150.
        assertEquals(150f, symbols.get(2).getXCoordinate(), 0.01f);
        assertEquals(1, (int) currentDrawing(board).getLastPlayerNumberOnDrawing());
        List<PathOnCoachingDrawing> lines = linesOf(board, drawingId);
        assertEquals(2, lines.size());
        // drawLine sends six move events carrying two samples each, so every stored line has more
        // than two points.
        assertTrue(pointsOf(board, lines.get(0).getId()) > 2);
        assertTrue(pointsOf(board, lines.get(1).getId()) > 2);

        // Undo takes back only the newest line: its row and its points go, the symbols stay, and
        // the view's path map shrinks from 2 to 1.
        board.findViewById(R.id.image_revert_last_view).performClick();
        settle();
        assertEquals(1, linesOf(board, drawingId).size());
        assertEquals(lines.get(0).getId(), linesOf(board, drawingId).get(0).getId());
        assertEquals(0, pointsOf(board, lines.get(1).getId()));
        assertEquals(3, symbolsOf(board, drawingId).size());
        assertEquals(1, lineDrawer(board).getAllLinePaths().size());
    }

    @Test
    public void aSlowStrokeWithoutBatchedMovesKeepsItsPoints() {
        PitchDrawingBoard board = open();
        View window = board.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // Three plain moves 30 ms apart at x 110, 160 and 210, none carrying batched history.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 150, 0));
        for (int i = 1; i <= 3; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, 60 + i * 50, 150, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 250, 150, 0));
        settle();
        // For a stroke without history samples, the stored point count equals the number of move
        // events, 3.
        assertEquals(3, pointsOf(board, linesOf(board, currentDrawing(board).getId()).get(0).getId()));
    }

    @Test
    public void aSavedDrawingOpensAgainWithTheSameSymbolsAndLine() {
        PitchDrawingBoard board = open();
        long savedId = currentDrawing(board).getId();
        View player = dropSymbol(board, R.id.relativeLayoutOwnTeam, 100, 200);
        View pylon = dropSymbol(board, R.id.relativeLayoutPylons, 220, 240);
        drawLine(board, 60, 150, 250, 150);
        // The line's bounds are taken before saving so they can be compared after the restore.
        RectF drawn = bounds(lineDrawer(board));

        // clickMenuItem routes the item to the board's options-menu handling, as a tap on the
        // action bar would.
        shadowOf(board).clickMenuItem(R.id.menu_save);
        AlertDialog save = latestDialog();
        // The first EditText in the save dialog is the name field.
        find(save.getWindow().getDecorView(), EditText.class).get(0).setText("Corner kick");
        click(save, Dialog.BUTTON_POSITIVE);
        // Saving renames the existing drawing row, which is why it is loaded by savedId.
        assertEquals("Corner kick", board.getDaoSession().getCoachDrawingDao().load(savedId).getName());
        assertEquals("Corner kick", board.getSupportActionBar().getTitle().toString());

        // Clean up: a new, empty drawing.
        shadowOf(board).clickMenuItem(R.id.menu_clean_up);
        click(latestDialog(), Dialog.BUTTON_POSITIVE);
        assertTrue(currentDrawing(board).getId() != savedId);
        assertEquals(0, placedSymbols(board).size());
        assertEquals(0, lineDrawer(board).getAllLinePaths().size());

        // Restore: the list holds the saved drawing, "show" opens it.
        shadowOf(board).clickMenuItem(R.id.menu_restore);
        // The restore list is filled through the looper, so the test settles before reading the
        // dialog.
        settle();
        AlertDialog list = latestDialog();
        // The saved name is the first entry of the list.
        assertEquals("Corner kick", list.getListView().getAdapter().getItem(0));
        click(list, Dialog.BUTTON_POSITIVE);
        // Showing a drawing rebuilds its views on background threads; settleRestore waits for
        // them.
        settleRestore();

        assertEquals("Corner kick", board.getSupportActionBar().getTitle().toString());
        List<View> shown = placedSymbols(board);
        assertEquals(2, shown.size());
        // RestoreViewsTask adds each view from its own thread, so their order may vary:
        View shownPlayer = shown.get(shown.get(0) instanceof PlayerNumberIcon ? 0 : 1);
        View shownPylon = shown.get(shown.get(0) instanceof PlayerNumberIcon ? 1 : 0);
        assertTrue(shownPlayer instanceof PlayerNumberIcon);
        assertEquals("1", ((TagHelper) shownPlayer.getTag()).getText());
        assertTrue(shownPylon instanceof ImageView);
        // Symbols are placed with RelativeLayout margins, so equal left and top margins mean each
        // symbol returned to its spot.
        assertMargins(player, shownPlayer);
        assertMargins(pylon, shownPylon);
        assertEquals(1, lineDrawer(board).getAllLinePaths().size());
        RectF restored = bounds(lineDrawer(board));
        // A tolerance of 1 pixel allows for rounding when the line is rebuilt from its stored
        // points.
        assertEquals(drawn.left, restored.left, 1f);
        assertEquals(drawn.right, restored.right, 1f);
        assertEquals(drawn.top, restored.top, 1f);
        // Player 1 is on the board, so the toolbox starts with number 2:
        ViewGroup ownTeam = board.findViewById(R.id.relativeLayoutOwnTeam);
        // The top of the toolbox stack is its last child, the one dropSymbol would pick next.
        assertEquals("2", ((TagHelper) ownTeam.getChildAt(ownTeam.getChildCount() - 1).getTag()).getText());
    }

    @Test
    public void shareWritesThePngAndStartsAShareChooser() throws Exception {
        PitchDrawingBoard board = open();
        dropSymbol(board, R.id.relativeLayoutBall, 150, 200);
        drawLine(board, 60, 150, 250, 150);
        // The drawing count is taken before sharing to show that sharing stores no row.
        int drawings = board.getDaoSession().getCoachDrawingDao().loadAll().size();

        shadowOf(board).clickMenuItem(R.id.menu_share);
        settle();

        Intent chooser = shadowOf(board).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must carry the authority asserted here, which the board's file provider
        // uses.
        assertEquals("de.zalratec.soccermanager.app.de.zalratec.soccermanager.provider", uri.getAuthority());
        // The shared file is found under the external storage folder by the URI's last path
        // segment.
        File png = new File(new File(android.os.Environment.getExternalStorageDirectory(), "Soccer Manager/Shared Drawings"),
                uri.getLastPathSegment());
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(png)) {
            assertEquals(4, in.read(head));
        }
        // The file must start with the four bytes of the PNG signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        // Sharing stores no extra drawing, and the toolbox is back:
        assertEquals(drawings, board.getDaoSession().getCoachDrawingDao().loadAll().size());
        assertEquals(View.VISIBLE, board.findViewById(R.id.linearLayoutDragSymbols).getVisibility());
    }

    @Test
    public void deleteRemovesTheDrawingWithItsSymbolsLinesAndPoints() {
        PitchDrawingBoard board = open();
        long drawingId = currentDrawing(board).getId();
        dropSymbol(board, R.id.relativeLayoutOwnTeam, 100, 200);
        dropSymbol(board, R.id.relativeLayoutPylons, 200, 200);
        drawLine(board, 60, 150, 250, 150);
        // The line id is kept because the points are looked up by it after the delete.
        long lineId = linesOf(board, drawingId).get(0).getId();

        shadowOf(board).clickMenuItem(R.id.menu_delete);
        click(latestDialog(), Dialog.BUTTON_POSITIVE);

        DaoSession db = board.getDaoSession();
        assertEquals(0, symbolsOf(board, drawingId).size());
        assertEquals(0, linesOf(board, drawingId).size());
        // The line's points are removed along with the drawing, not only its rows.
        assertEquals(0, pointsOf(board, lineId));
        // A new empty drawing (SQLite may give it the freed id) is the only one left:
        List<CoachDrawing> drawings = db.getCoachDrawingDao().loadAll();
        assertEquals(1, drawings.size());
        // The replacement drawing starts with no player numbered.
        assertEquals(0, (int) drawings.get(0).getLastPlayerNumberOnDrawing());
        assertEquals(0, placedSymbols(board).size());
        assertEquals(0, lineDrawer(board).getAllLinePaths().size());
        // the new toolbox holds all 15 numbered players again, beside the grey placeholder
        assertEquals(16, ((ViewGroup) board.findViewById(R.id.relativeLayoutOwnTeam)).getChildCount());
    }

    // ---------------------------------------------------------------- rules the jobs rest on

    @Test
    public void movingASymbolUpdatesItsRowAndTheBinOrUndoDeletesIt() {
        // The controller is kept so the activity can be recreated later in the test.
        ActivityController<PitchDrawingBoard> controller = start();
        PitchDrawingBoard board = controller.get();
        long drawingId = currentDrawing(board).getId();
        dropSymbol(board, R.id.relativeLayoutOwnTeam, 100, 200);
        View pylon = dropSymbol(board, R.id.relativeLayoutPylons, 200, 200);

        // Dragging a placed symbol again moves its row:
        dragTo(board, pylon, 230, 280);
        List<ToolboxItemOnCoachDrawing> rows = symbolsOf(board, drawingId);
        assertEquals(2, rows.size());
        assertEquals(230f, rows.get(1).getXCoordinate(), 0.01f);

        // After a rotation the board is rebuilt from the rows, with the toolbox hidden:
        board = controller.recreate().get();
        settleRestore();
        assertEquals(View.GONE, board.findViewById(R.id.linearLayoutDragSymbols).getVisibility());
        // The hide button toggles the toolbox, so this click shows it again before the bin and the
        // toolbox are used.
        board.findViewById(R.id.image_button_hide_toolbox).performClick();
        List<View> shown = placedSymbols(board);
        assertEquals(2, shown.size());
        View restoredPlayer = shown.get(shown.get(0) instanceof PlayerNumberIcon ? 0 : 1);
        View restoredPylon = shown.get(shown.get(0) instanceof PlayerNumberIcon ? 1 : 0);

        // The first drag of the rebuilt board drops the pylon on the bin: its row goes and a
        // fresh pylon is back in the toolbox.
        ViewGroup pylons = board.findViewById(R.id.relativeLayoutPylons);
        // The toolbox's child count is taken before the drop so the returned pylon can be counted.
        int pylonsInBox = pylons.getChildCount();
        dragToBin(board, restoredPylon);
        assertEquals(1, symbolsOf(board, drawingId).size());
        assertEquals(pylonsInBox + 1, pylons.getChildCount());
        // The binned view is removed from its parent.
        assertNull(restoredPylon.getParent());

        // Undo takes back the player: its row goes, number 1 returns to the toolbox.
        board.findViewById(R.id.image_revert_last_view).performClick();
        settle();
        assertEquals(0, symbolsOf(board, drawingId).size());
        assertEquals(0, (int) currentDrawing(board).getLastPlayerNumberOnDrawing());
        ViewGroup ownTeam = board.findViewById(R.id.relativeLayoutOwnTeam);
        // Number 1 is back on top of the own-team stack, and the drawing's last number is 0 again.
        assertEquals("1", ((TagHelper) ownTeam.getChildAt(ownTeam.getChildCount() - 1).getTag()).getText());
        assertNull(restoredPlayer.getParent());
    }

    @Test
    public void thePickedLineTypeIsStoredAndDrawnWithItsEnding() {
        PitchDrawingBoard board = open();
        // Opens the line type dialog.
        board.findViewById(R.id.image_line_selector).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.radioGroup)).check(R.id.skating_forward_with_stop);
        settle();
        assertFalse(dialog.isShowing());

        drawLine(board, 60, 150, 250, 150);
        PathOnCoachingDrawing line = linesOf(board, currentDrawing(board).getId()).get(0);
        // The path row stores the line type as its enum name; the view holds the enum itself.
        assertEquals(COACHING_LINE_TYPES.FORWARDS_WITH_STOP.name(), line.getCoachingPath().getLineType());
        assertEquals(COACHING_LINE_TYPES.FORWARDS_WITH_STOP,
                lineDrawer(board).getAllLinePaths().get(0).getCoachingPath().getCOACHING_LINE_TYPE());

        // Hiding the toolbox hides its buttons too; showing brings them back.
        View hide = board.findViewById(R.id.image_button_hide_toolbox);
        // The same button hides the toolbox and shows it again on the next click.
        hide.performClick();
        assertEquals(View.GONE, board.findViewById(R.id.linearLayoutDragSymbols).getVisibility());
        assertEquals(View.GONE, board.findViewById(R.id.image_line_selector).getVisibility());
        hide.performClick();
        assertEquals(View.VISIBLE, board.findViewById(R.id.image_revert_last_view).getVisibility());
    }

    @Test
    public void leavingAsksToSaveChangesAndDropRemovesTheUnsavedDrawing() {
        PitchDrawingBoard board = open();
        long drawingId = currentDrawing(board).getId();
        dropSymbol(board, R.id.relativeLayoutBall, 150, 200);

        // With unsaved changes, back opens a dialog instead of finishing.
        board.onBackPressed();
        settle();
        assertFalse(board.isFinishing());
        // The negative answer discards the drawing: the activity finishes and the drawing row and
        // its symbol rows are deleted.
        click(latestDialog(), Dialog.BUTTON_NEGATIVE);
        assertTrue(board.isFinishing());
        assertNull(board.getDaoSession().getCoachDrawingDao().load(drawingId));
        assertEquals(0, symbolsOf(board, drawingId).size());

        // Leaving an untouched board drops its drawing without asking:
        PitchDrawingBoard untouched = open();
        long untouchedId = currentDrawing(untouched).getId();
        // A board with no changes finishes at once, with no dialog, and deletes its empty drawing
        // row.
        untouched.onBackPressed();
        assertTrue(untouched.isFinishing());
        assertNull(untouched.getDaoSession().getCoachDrawingDao().load(untouchedId));
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the board with the intent the coaching tile of the home grid sends. */
    private PitchDrawingBoard open() {
        return start().get();
    }

    /**
     * Builds the board from an explicit intent, runs setup through resume, and waits out the
     * restore so every test starts with its views in place.
     */
    private ActivityController<PitchDrawingBoard> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PitchDrawingBoard.class);
        ActivityController<PitchDrawingBoard> controller = Robolectric.buildActivity(PitchDrawingBoard.class, intent).setup();
        settleRestore();
        return controller;
    }

    /** Runs what is posted to the main looper, frames (layout passes) included. */
    private static void settle() {
        // idleFor moves the simulated clock by 50 ms, so posts delayed up to that much run too,
        // not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** RestoreViewsTask adds the views it rebuilds from short-lived threads via runOnUiThread. */
    private static void settleRestore() {
        // Ten rounds of settle plus a 20 ms real sleep, about 200 ms of wall time. The sleep gives
        // the background threads time to post through runOnUiThread, and the settle runs what they
        // posted.
        for (int i = 0; i < 10; i++) {
            settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final settle picks up anything posted during the last sleep.
        settle();
    }

    /** Touches the top symbol of a toolbox group and drags it to (x, y) of the window. */
    private View dropSymbol(PitchDrawingBoard board, int groupId, float x, float y) {
        ViewGroup group = board.findViewById(groupId);
        // The last child is the topmost symbol of the group, the one drawn over the others.
        View icon = group.getChildAt(group.getChildCount() - 1);
        dragTo(board, icon, x, y);
        return icon;
    }

    /** Touch down on the view (its MyTouchListener starts the drag), then the drag events. */
    private void dragTo(PitchDrawingBoard board, View view, float x, float y) {
        startDrag(board, view);
        drag(board, DragEvent.ACTION_DRAG_LOCATION, x, y, false);
        drag(board, DragEvent.ACTION_DROP, x, y, false);
        // DRAG_ENDED carries result true, as for a drag that was dropped and accepted.
        drag(board, DragEvent.ACTION_DRAG_ENDED, x, y, true);
    }

    /** As dragTo, onto the bin that shows up once the drag enters the board. */
    private void dragToBin(PitchDrawingBoard board, View view) {
        startDrag(board, view);
        View bin = board.findViewById(R.id.layout_garbage);
        // The bin appears only once a drag has entered the board, so it must already be visible
        // after startDrag.
        assertEquals(View.VISIBLE, bin.getVisibility());
        int[] at = new int[2];
        bin.getLocationInWindow(at);
        // Centre of the bin in window coordinates: a bin at (500, 1700), 100 by 80 in size, gives
        // (550, 1740).
        float x = at[0] + bin.getWidth() / 2f, y = at[1] + bin.getHeight() / 2f;
        drag(board, DragEvent.ACTION_DRAG_LOCATION, x, y, false);
        drag(board, DragEvent.ACTION_DROP, x, y, false);
        drag(board, DragEvent.ACTION_DRAG_ENDED, x, y, true);
    }

    private void startDrag(PitchDrawingBoard board, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The touch lands on the centre of the view in window coordinates, so the window routes it
        // to that view.
        float startX = at[0] + view.getWidth() / 2f, startY = at[1] + view.getHeight() / 2f;
        touch(board, MotionEvent.ACTION_DOWN, startX, startY);
        // The touch listener hides the picked symbol as its drag begins.
        assertEquals(View.INVISIBLE, view.getVisibility());
        // MyTouchListener asked for a drag with the view as local state. Robolectric's window has
        // no surface to start it on, so the test hands the local state to the window as
        // View.startDragAndDrop does once the system accepted the drag.
        ReflectionHelpers.callInstanceMethod(board.getWindow().getDecorView().getViewRootImpl(), "setLocalDragState",
                ReflectionHelpers.ClassParameter.from(Object.class, view));
        drag(board, DragEvent.ACTION_DRAG_STARTED, startX, startY, false);
        // A first location 10 px above the start, so the drag has moved before it reaches the
        // target location.
        drag(board, DragEvent.ACTION_DRAG_LOCATION, startX, startY - 10, false);
    }

    /** Delivers a drag event as the window manager does: to the window's ViewRootImpl. */
    private static void drag(PitchDrawingBoard board, int action, float x, float y, boolean result) {
        DragEvent event = DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).setResult(result).build();
        // ViewRootImpl queues the event on its handler, so settle() is what delivers it to the
        // views.
        board.getWindow().getDecorView().getViewRootImpl().dispatchDragEvent(event);
        settle();
    }

    /** A finger stroke on the window: down, moves (batched as Android delivers them), up. */
    private static void drawLine(PitchDrawingBoard board, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        board.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // i runs 1, 3, ..., 11: six move events, each holding sample i and, as batched history 4
        // ms later, sample i + 1. That gives twelve samples in all; for 60 to 250 the first move
        // carries x of about 75.8 and 91.7.
        int steps = 12;
        for (int i = 1; i <= steps; i += 2) {
            float xa = x1 + (x2 - x1) * i / steps, ya = y1 + (y2 - y1) * i / steps;
            float xb = x1 + (x2 - x1) * (i + 1) / steps, yb = y1 + (y2 - y1) * (i + 1) / steps;
            MotionEvent move = MotionEvent.obtain(t, t + i * 8, MotionEvent.ACTION_MOVE, xa, ya, 0);
            move.addBatch(t + i * 8 + 4, xb, yb, 1f, 1f, 0);
            board.getWindow().getDecorView().dispatchTouchEvent(move);
        }
        // Up comes at t + 120, after the last move at t + 88.
        board.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x2, y2, 0));
        settle();
    }

    private static void touch(PitchDrawingBoard board, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        board.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        settle();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        settle();
    }

    private static AlertDialog latestDialog() {
        // The cast holds only if the newest dialog is a support AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static CoachDrawing currentDrawing(PitchDrawingBoard board) {
        // In these tests the board's drawing is the newest one still in the database.
        List<CoachDrawing> all = board.getDaoSession().getCoachDrawingDao().queryBuilder()
                .orderDesc(dao.model.CoachDrawingDao.Properties.Id).list();
        CoachDrawing current = all.get(0);
        // refresh reloads the cached entity from the database, so values the board changed after
        // it was cached are seen.
        board.getDaoSession().getCoachDrawingDao().refresh(current);
        return current;
    }

    private static List<ToolboxItemOnCoachDrawing> symbolsOf(PitchDrawingBoard board, long drawingId) {
        // Clearing drops the session's cached entities, so the query returns the rows as now
        // stored.
        board.getDaoSession().clear();
        return board.getDaoSession().getToolboxItemOnCoachDrawingDao().queryBuilder()
                .where(ToolboxItemOnCoachDrawingDao.Properties.CoachDrawingToolboxItemId.eq(drawingId))
                .orderAsc(ToolboxItemOnCoachDrawingDao.Properties.Id).list();
    }

    private static List<PathOnCoachingDrawing> linesOf(PitchDrawingBoard board, long drawingId) {
        board.getDaoSession().clear();
        return board.getDaoSession().getPathOnCoachingDrawingDao().queryBuilder()
                .where(PathOnCoachingDrawingDao.Properties.CoachDrawingPathId.eq(drawingId))
                .orderAsc(PathOnCoachingDrawingDao.Properties.Id).list();
    }

    private static long pointsOf(PitchDrawingBoard board, long lineId) {
        // A count query reads the table directly and returns no entities, so no cache clearing is
        // needed.
        return board.getDaoSession().getPathPointDao().queryBuilder()
                .where(PathPointDao.Properties.PathOnCoachDrawingId.eq(lineId)).count();
    }

    private static LineDrawerView lineDrawer(PitchDrawingBoard board) {
        // The first LineDrawerView found under game_root in depth-first order.
        return find(board.findViewById(R.id.game_root), LineDrawerView.class).get(0);
    }

    /** Symbols placed on the board (in the tools view or, once restored, in game_root), oldest first. */
    private static List<View> placedSymbols(PitchDrawingBoard board) {
        List<View> placed = new ArrayList<>();
        ViewGroup root = board.findViewById(R.id.game_root);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // A symbol is either a child of a CoachDrawingToolsView or a direct child of
            // game_root; both levels are scanned.
            List<View> candidates = child instanceof CoachDrawingToolsView ? children((ViewGroup) child) : java.util.Collections.singletonList(child);
            for (View symbol : candidates) {
                // A TagHelper tag marks a symbol; LineDrawerView is excluded explicitly.
                if (symbol.getTag() instanceof TagHelper && !(symbol instanceof LineDrawerView)) {
                    placed.add(symbol);
                }
            }
        }
        return placed;
    }

    private static List<View> children(ViewGroup group) {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            children.add(group.getChildAt(i));
        }
        return children;
    }

    private static void assertMargins(View expected, View actual) {
        RelativeLayout.LayoutParams e = (RelativeLayout.LayoutParams) expected.getLayoutParams();
        RelativeLayout.LayoutParams a = (RelativeLayout.LayoutParams) actual.getLayoutParams();
        // Only the left and top margins are compared, the ones that position a symbol.
        assertEquals(e.leftMargin, a.leftMargin);
        assertEquals(e.topMargin, a.topMargin);
    }

    private static RectF bounds(LineDrawerView lineDrawer) {
        RectF union = new RectF();
        for (PathOnCoachingDrawing line : lineDrawer.getAllLinePaths().values()) {
            RectF r = new RectF();
            // computeBounds with exact true measures the path itself; union starts from the empty
            // rectangle and grows to cover every line.
            line.getCoachingPath().computeBounds(r, true);
            union.union(r);
        }
        return union;
    }

    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Pre-order, depth-first: the view itself comes before its descendants, and children are
        // visited in index order.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
