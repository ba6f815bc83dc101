/*
 * Robolectric tests drive the lineup screens against a database opened from the test application,
 * checking both the views and the stored LineAssignment rows. setUp inserts two three-player teams
 * and an unfinished second-period game that every helper and test shares through the fields. The
 * helpers open LineupManage directly or LineupDisplay through LineupManage's menu, find pager
 * pages by fragment tag, and pick player icons by their left margin. Drags are simulated by
 * handing built DragEvents straight to the listener the screen installed. Rows a display should
 * show must be inserted before it opens, and results are always read back through rows() or after
 * dao.clear(), because the screens write through their own sessions.
 */
package de.zalratec.soccermanager.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dao.model.DaoMaster;
import dao.model.DaoSession;
import dao.model.Game;
import dao.model.GameDao;
import dao.model.LineAssignment;
import dao.model.Player;
import dao.model.PlayerTeam;
import dao.model.Team;

import de.zalratec.soccermanager.app.adapter.LineupPlayerNumberAdapter;
import de.zalratec.soccermanager.app.data.GAME_PERIOD;
import de.zalratec.soccermanager.app.data.LINE_TYPE;
import de.zalratec.soccermanager.app.helper.DatabaseHelper;
import de.zalratec.soccermanager.app.helper.LineupHelper;
import de.zalratec.soccermanager.app.screen.game.LineupDisplay;
import de.zalratec.soccermanager.app.screen.game.LineupDisplayFragment;
import de.zalratec.soccermanager.app.screen.game.LineupManage;
import de.zalratec.soccermanager.app.screen.game.LineupStoreAndExportTask;
import de.zalratec.soccermanager.app.view.PlayerIconDrawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Issue 8: the lines of a running game as a user handles them: assigning players in LineupManage,
 * showing and arranging them in LineupDisplay, storing and exporting the lines as images.
 */
@RunWith(RobolectricTestRunner.class)
public class LineupTest {

    /**
     * Session on the writable database built in setUp; its identity cache holds entities this test
     * inserted, so reads of screen-written data go through rows(), which clears it first.
     */
    private DaoSession dao;
    private Team home;
    private Team away;
    private Game game;

    @Before
    public void setUp() {
        dao = new DaoMaster(new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()).newSession();
        // Numbering from 1 and 11 gives home players 1 to 3 and away players 11 to 13, so no shirt
        // number appears in both teams.
        home = team("FC Home", 1);
        away = team("SV Away", 11);
        // a running game, as StartGameOverview leaves it
        game = new Game();
        game.setGameDate(new Date());
        game.setHomeTeamId(home.getId());
        game.setAwayTeamId(away.getId());
        game.setIsExhibitionGame(true);
        // The period is stored as the enum's name, and assignments made by the screens are
        // expected to carry this same string.
        game.setGamePeriod(GAME_PERIOD.SECOND_PERIOD.name());
        game.setIsEnded(false);
        // Inserting assigns the game id that the intents pass and the assertions compare against.
        dao.getGameDao().insert(game);
    }

    /** A team with three players numbered from firstNumber. */
    private Team team(String name, int firstNumber) {
        Team team = new Team();
        team.setTeamName(name);
        dao.getTeamDao().insert(team);
        // Each pass inserts the Player first, so its generated id exists before the PlayerTeam row
        // links it to the team.
        for (int i = 0; i < 3; i++) {
            Player player = new Player();
            player.setPlayerFirstName("First" + (firstNumber + i));
            player.setPlayerLastName("Last" + (firstNumber + i));
            player.setPlayerNumber(firstNumber + i);
            dao.getPlayerDao().insert(player);
            PlayerTeam playerTeam = new PlayerTeam();
            playerTeam.setPlayerId(player.getId());
            // setTeamPlayerId takes the team's id; the team was inserted above, so getId is
            // already set.
            playerTeam.setTeamPlayerId(team.getId());
            dao.getPlayerTeamDao().insert(playerTeam);
        }
        return team;
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted work such as dialogs, adapter
        // updates and AsyncTask results has finished before a test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fresh rows: the screens write through their own sessions. */
    private List<LineAssignment> rows() {
        // Without clearing, loadAll could hand back the cached instances inserted here instead of
        // the rows the screens changed or deleted.
        dao.clear();
        return dao.getLineAssignmentDao().loadAll();
    }

    /** The home team's players in the squad, as LineupDialog stores them, at distinct places. */
    private List<LineAssignment> squadOfHome() {
        List<LineAssignment> all = new ArrayList<>();
        // Only the home team's players are used, matching the home tab that LineupDisplay opens on
        // from LineupManage.
        List<PlayerTeam> playerTeams = dao.getPlayerTeamDao()._queryTeam_PlayerTeams(home.getId());
        for (int i = 0; i < playerTeams.size(); i++) {
            LineAssignment lineAssignment = new LineAssignment();
            lineAssignment.setGame(game);
            lineAssignment.setGamePeriod(game.getGamePeriod());
            lineAssignment.setLineType(LINE_TYPE.SQUAD.name());
            lineAssignment.setPlayerId(playerTeams.get(i).getPlayerId());
            // Places are (20,100), (80,160) and (140,220); the left margins differ, which iconAt
            // needs to tell the icons apart.
            lineAssignment.setXCoordinate(20 + 60 * i);
            lineAssignment.setYCoordinate(100 + 60 * i);
            lineAssignment.setIsInsertedInPortraitMode(true);
            dao.getLineAssignmentDao().insert(lineAssignment);
            all.add(lineAssignment);
        }
        return all;
    }

    /** LineupManage as Pitch's drawer opens it. */
    private LineupManage openLineupManage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineupManage.class);
        // The extra key is the name of GameDao's Id property, the same key LineupManage reads the
        // game with.
        intent.putExtra(GameDao.Properties.Id.name, game.getId());
        LineupManage activity = Robolectric.buildActivity(LineupManage.class, intent).setup().get();
        idle();
        return activity;
    }

    /** LineupDisplay as LineupManage's menu_visibility opens it, for the home team's tab. */
    private LineupDisplay openLineupDisplayFromManage() {
        LineupManage manage = openLineupManage();
        // Under Robolectric a menu click records the started intent instead of launching it, so
        // the intent is fetched and its target checked before the display is built from it.
        shadowOf(manage).clickMenuItem(R.id.menu_visibility);
        Intent intent = shadowOf(manage).getNextStartedActivity();
        assertEquals(LineupDisplay.class.getName(), intent.getComponent().getClassName());
        return openLineupDisplay(intent);
    }

    private LineupDisplay openLineupDisplay(Intent intent) {
        LineupDisplay activity = Robolectric.buildActivity(LineupDisplay.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The page of a line type; the pager holds one per LINE_TYPE, in that order. */
    private static RelativeLayout page(LineupDisplay activity, LINE_TYPE lineType) {
        // FragmentPagerAdapter tags its fragments "android:switcher:" plus pager id plus item id;
        // the item id is taken to be the line type's ordinal, and findFragmentByTag returns null
        // for a page not yet created.
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.lineupPager + ":" + lineType.ordinal());
        return (RelativeLayout) fragment.getView().findViewById(R.id.lineup_fragment_root);
    }

    private static List<PlayerIconDrawer> icons(ViewGroup root) {
        List<PlayerIconDrawer> icons = new ArrayList<>();
        // Only direct children are scanned, so other children of the page root, such as the bin
        // layout, are skipped.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof PlayerIconDrawer) {
                icons.add((PlayerIconDrawer) root.getChildAt(i));
            }
        }
        return icons;
    }

    private static PlayerIconDrawer iconAt(ViewGroup root, int leftMargin) {
        for (PlayerIconDrawer icon : icons(root)) {
            // Returns the first icon whose leftMargin matches, or null when none does.
            if (((RelativeLayout.LayoutParams) icon.getLayoutParams()).leftMargin == leftMargin) {
                return icon;
            }
        }
        return null;
    }

    private static void touchDown(View view) {
        long now = SystemClock.uptimeMillis();
        // A down event at (5,5) in the view's own coordinates with no meta state, enough for the
        // screen's touch handling to start a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    /** The drag listener the screen set on a view, which the framework calls during a drag. */
    private static View.OnDragListener dragListenerOf(View view) {
        // mListenerInfo stays null until some listener is set on the view, so a view without one
        // yields null rather than an exception; the read-only test depends on that.
        Object listenerInfo = ReflectionHelpers.getField(view, "mListenerInfo");
        return listenerInfo == null ? null : (View.OnDragListener) ReflectionHelpers.getField(listenerInfo, "mOnDragListener");
    }

    /** The events of a drag of the icon of the given row, as the framework delivers them. */
    private static DragEvent dragEvent(int action, float x, float y, View icon, LineAssignment row) {
        // The local state carries the dragged icon and the clip data carries the row id as text,
        // the two things a drop handler needs to find what moved.
        return DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).setLocalState(icon)
                .setClipData(ClipData.newPlainText("id", String.valueOf(row.getId()))).build();
    }

    @Test
    public void assignThreePlayersToTheSquad() {
        LineupManage activity = openLineupManage();
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        // The grid lists the three home players, one cell each.
        assertEquals(3, grid.getCount());
        for (int i = 0; i < 3; i++) {
            // Clicking each cell selects the player for assignment; all three are selected before
            // the assign button is pressed.
            grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
        }
        activity.findViewById(R.id.button_assign_players).performClick();
        idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView lines = dialog.getListView();
        assertEquals(new LineupHelper(activity).getLineName(LINE_TYPE.SQUAD), lines.getAdapter().getItem(LineupHelper.INDEX_SQUAD));
        // Choosing the squad entry stores the selection as SQUAD rows for the game's current
        // period.
        lines.performItemClick(lines.getChildAt(LineupHelper.INDEX_SQUAD), LineupHelper.INDEX_SQUAD, 0);
        idle();

        List<LineAssignment> rows = rows();
        assertEquals(3, rows.size());
        Set<Long> players = new HashSet<>();
        for (LineAssignment row : rows) {
            assertEquals(game.getId(), row.getGameId());
            assertEquals(GAME_PERIOD.SECOND_PERIOD.name(), row.getGamePeriod());
            assertEquals(LINE_TYPE.SQUAD.name(), row.getLineType());
            // Only presence is checked, since the width depends on the emulated screen.
            assertNotNull(row.getScreenWidth());
            assertTrue(row.getIsInsertedInPortraitMode());
            players.add(row.getPlayerId());
        }
        // Every home player must appear among the stored rows; together with the count of three
        // this rules out duplicates.
        for (PlayerTeam playerTeam : dao.getPlayerTeamDao()._queryTeam_PlayerTeams(home.getId())) {
            assertTrue(players.contains(playerTeam.getPlayerId()));
        }
        // the assigned players are checked in the grid
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, grid.getChildAt(i).findViewById(R.id.imageViewCheck).getVisibility());
        }
    }

    @Test
    public void aPlayerTakenOutOfTheSelectionGetsTheNormalColourOnRedraw() {
        LineupManage activity = openLineupManage();
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        LineupPlayerNumberAdapter adapter = (LineupPlayerNumberAdapter) grid.getAdapter();
        // The cell is bound once while selected, then rebound with the same convertView after
        // deselection, as recycling does.
        adapter.addSelectedPlayersForLineup(adapter.getPlayer(0));
        View row = adapter.getView(0, grid.getChildAt(0), grid);
        adapter.removeSelectedPlayersForLineup(adapter.getPlayer(0));
        TextView number = (TextView) adapter.getView(0, row, grid).findViewById(R.id.numberPlayer_text);
        // A recycled view must be reset to the normal number colour, not keep the one it had while
        // selected.
        assertEquals(activity.getResources().getColor(R.color.playerNumberText), number.getCurrentTextColor());
    }

    @Test
    public void assignWithoutSelectionOnlyTells() {
        LineupManage activity = openLineupManage();
        activity.findViewById(R.id.button_assign_players).performClick();
        idle();
        // With nothing selected the button only shows a toast: no dialog opens and no row is
        // written.
        assertEquals(activity.getString(R.string.no_players_selected), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(rows().isEmpty());
    }

    @Test
    public void displayShowsTheSquadAndADragStoresTheNewPlace() {
        // Rows go in before the display opens, since the display loads them while it is set up.
        List<LineAssignment> squad = squadOfHome();
        LineupDisplay activity = openLineupDisplayFromManage();

        RelativeLayout root = page(activity, LINE_TYPE.SQUAD);
        assertEquals(3, icons(root).size());
        // The substitutes page exists but holds no icons, because every inserted row is SQUAD.
        assertTrue(icons(page(activity, LINE_TYPE.SUBSTITUES)).isEmpty());

        LineAssignment moved = squad.get(1);
        PlayerIconDrawer icon = iconAt(root, moved.getXCoordinate());
        assertNotNull(icon);
        // The stored coordinates become the icon's margins unchanged: row (80,160) gives
        // leftMargin 80, topMargin 160.
        assertEquals(moved.getYCoordinate(), ((RelativeLayout.LayoutParams) icon.getLayoutParams()).topMargin);

        touchDown(icon);
        // Touching starts the drag and hides the original icon until the drop.
        assertEquals(View.INVISIBLE, icon.getVisibility());
        View.OnDragListener listener = dragListenerOf(root);
        listener.onDrag(root, dragEvent(DragEvent.ACTION_DRAG_ENTERED, 0, 0, icon, moved));
        // The drop point is taken as the icon's centre.
        listener.onDrag(root, dragEvent(DragEvent.ACTION_DROP, 200, 300, icon, moved));

        // Margins are drop point minus half the icon size; with a size of 60 a drop at (200,300)
        // gives margins and stored coordinates (170,270).
        int half = icon.getSizeOfPlayerIcon() / 2;
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(200 - half, ((RelativeLayout.LayoutParams) icon.getLayoutParams()).leftMargin);
        dao.clear();
        LineAssignment stored = dao.getLineAssignmentDao().load(moved.getId());
        assertEquals(200 - half, stored.getXCoordinate());
        assertEquals(300 - half, stored.getYCoordinate());
        // The move updates the existing row instead of inserting another.
        assertEquals(3, rows().size());
    }

    @Test
    public void dropOnTheBinDeletesTheAssignment() {
        List<LineAssignment> squad = squadOfHome();
        LineupDisplay activity = openLineupDisplayFromManage();
        RelativeLayout root = page(activity, LINE_TYPE.SQUAD);
        LineAssignment removed = squad.get(0);
        PlayerIconDrawer icon = iconAt(root, removed.getXCoordinate());

        touchDown(icon);
        dragListenerOf(root).onDrag(root, dragEvent(DragEvent.ACTION_DRAG_ENTERED, 0, 0, icon, removed));
        View bin = root.findViewById(R.id.layout_garbage);
        // The bin appears once a drag enters the page.
        assertEquals(View.VISIBLE, bin.getVisibility());
        dragListenerOf(bin).onDrag(bin, dragEvent(DragEvent.ACTION_DROP, 10, 10, icon, removed));

        // After a drop on the bin the icon stays hidden, the bin hides again and exactly that row
        // is deleted.
        assertEquals(View.INVISIBLE, icon.getVisibility());
        assertEquals(View.INVISIBLE, bin.getVisibility());
        List<LineAssignment> rows = rows();
        assertEquals(2, rows.size());
        for (LineAssignment row : rows) {
            assertFalse(row.getId().equals(removed.getId()));
        }
    }

    @Test
    public void readOnlyFromAnalysisCannotBeDragged() {
        List<LineAssignment> squad = squadOfHome();
        // the intent AnalysisGame's lineup menu sends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineupDisplay.class);
        // The analysis entry point uses plain keys for game and team, and false for isDraggable
        // turns dragging off.
        intent.putExtra("GAME", game.getId());
        intent.putExtra("TEAM", home.getId());
        intent.putExtra("isDraggable", false);
        LineupDisplay activity = openLineupDisplay(intent);

        RelativeLayout root = page(activity, LINE_TYPE.SQUAD);
        assertEquals(3, icons(root).size());
        PlayerIconDrawer icon = iconAt(root, squad.get(0).getXCoordinate());
        touchDown(icon);
        // The touch neither hides the icon nor starts a drag, and the page root has no drag
        // listener at all.
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertNull(dragListenerOf(root));
    }

    @Test
    public void exportWritesPngsAndSharesThem() throws Exception {
        squadOfHome();
        LineupDisplay activity = openLineupDisplayFromManage();
        // the task runs at once on the calling thread; its result still goes through the looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("image/png", share.getType());
        // Uris arrive in image order, so index 0 is the merged squad and substitutes image and
        // index 1 the reserves.
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // three lines: squad and substitutes make one image, the reserves one of their own
        assertEquals(2, uris.size());
        assertTrue(uris.get(0).getLastPathSegment().startsWith("Squad&Substitutes_"));
        assertTrue(uris.get(1).getLastPathSegment().startsWith("Reserves_"));
        assertEquals("content", uris.get(0).getScheme());
        // the provider shares the external storage as "external_files"
        File file = new File(Environment.getExternalStorageDirectory(), uris.get(0).getPath().replaceFirst("^/external_files", ""));
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            assertEquals(4, in.read(head));
        }
        // The first two bytes of the PNG signature, enough to tell the file really holds a PNG.
        assertEquals((byte) 0x89, head[0]);
        assertEquals('P', head[1]);
        assertTrue(file.getPath().contains("/Soccer Manager/Lineups/"));
        // File names end with the team name, so both teams' exports can sit side by side in the
        // Lineups folder.
        assertTrue(uris.get(0).getLastPathSegment().endsWith("_FC Home.png"));
    }

    @Test
    public void mergedImageIsAsWideAsBothWithTheSpace() {
        LineupDisplay activity = openLineupDisplayFromManage();
        // The task only serves to call mergeBitmaps here, so its fragment list is empty and its
        // last argument is null.
        LineupStoreAndExportTask task = new LineupStoreAndExportTask(activity, true, game, "", new ArrayList<LineupDisplayFragment>(), null);
        LineupDisplayFragment squad = LineupDisplayFragment.newInstance(game, home, LINE_TYPE.SQUAD, true);
        LineupDisplayFragment substitutes = LineupDisplayFragment.newInstance(game, home, LINE_TYPE.SUBSTITUES, true);
        Bitmap wide = Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888);
        Bitmap narrow = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // 500 plus 400 plus a 30 pixel space gives 930, and swapping the two images gives the same
        // width, so the width is the sum of both plus the space whatever the order.
        assertEquals(930, task.mergeBitmaps(wide, narrow, new LineupHelper(activity), squad, substitutes).getWidth());
        assertEquals(930, task.mergeBitmaps(narrow, wide, new LineupHelper(activity), squad, substitutes).getWidth());
    }
}
