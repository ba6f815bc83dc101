/*
 * Robolectric tests that drive the app from its launcher: the splash screen's timed routing to the
 * introduction, quick setup or home grid; the quick setup that writes teams and players; the home
 * grid tiles and their free-use limits; the home menu with its rate and consent dialogs; the About
 * screen; and the settings list. Each test builds activities fresh and reads what they started
 * from their shadows. The DAO session is opened on the same test application, so rows a test
 * inserts are seen by the screens, and rows the screens write can be counted here. Robolectric
 * gives each test a fresh application, so preferences and tables start empty every time.
 */
package de.zalratec.soccermanager.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Date;

import dao.model.CoachDrawing;
import dao.model.DaoMaster;
import dao.model.DaoSession;
import dao.model.Game;
import dao.model.Team;

import de.zalratec.soccermanager.app.helper.DatabaseHelper;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;
import de.zalratec.soccermanager.app.screen.About;
import de.zalratec.soccermanager.app.screen.FirstTimeUsage;
import de.zalratec.soccermanager.app.screen.FunctionOverview;
import de.zalratec.soccermanager.app.screen.SplashScreen;
import de.zalratec.soccermanager.app.screen.analysis.AnalysisOverview;
import de.zalratec.soccermanager.app.screen.coaching.PitchDrawingBoard;
import de.zalratec.soccermanager.app.screen.game.StartGameOverview;
import de.zalratec.soccermanager.app.screen.premium.PremiumActivation;
import de.zalratec.soccermanager.app.screen.settings.AddOverview;
import de.zalratec.soccermanager.app.screen.settings.EditOverview;
import de.zalratec.soccermanager.app.screen.settings.SettingsOverview;
import de.zalratec.soccermanager.app.screen.settings.SettingsStart;
import de.zalratec.soccermanager.app.screen.settings.UserSettingsOverview;
import de.zalratec.soccermanager.app.screen.settings.delete.DeleteOverview;
import de.zalratec.soccermanager.app.screen.settings.player.SettingsPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 4: first start, quick setup, home grid, About and the settings menu, from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * Null until dao() first opens it; JUnit makes a new test instance per test, so no session
     * outlives one test.
     */
    private DaoSession daoSession;

    /**
     * Goes through the app's own DatabaseHelper on the test application, so the limit tests below
     * can change what the home grid counts by inserting rows here.
     */
    private DaoSession dao() {
        if (daoSession == null) {
            daoSession = new DaoMaster(new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()).newSession();
        }
        return daoSession;
    }

    /**
     * Runs every task already queued on the paused main looper; without it, work an activity
     * posted during setup has not run when the test clicks or asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the launcher activity and lets its timer run; fills {@code started} with the
     * activities it started, the last started first.
     */
    private Activity runSplash(Intent[] started) {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash delay must be at most this 1000 ms of looper time, or nothing is started yet
        // and every slot below reads null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        for (int i = 0; i < started.length; i++) {
            // Slots beyond the number of activities actually started are set to null, which the
            // tests use to prove nothing more was started.
            started[i] = shadowOf(splash).getNextStartedActivity();
        }
        return splash;
    }

    private static String cls(Intent intent) {
        // Null passes through so a missing start compares equal to null instead of throwing; a
        // non-null intent must name an explicit component.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private void addGames(int n) {
        for (int i = 0; i < n; i++) {
            // Only the date is set; the limit tests vary nothing but the number of Game rows.
            Game game = new Game();
            game.setGameDate(new Date());
            dao().getGameDao().insert(game);
        }
    }

    private void addDrawings(int n) {
        for (int i = 0; i < n; i++) {
            CoachDrawing drawing = new CoachDrawing();
            // Names run "Drawing 0", "Drawing 1" and so on, restarting at 0 on each call.
            drawing.setName("Drawing " + i);
            drawing.setCreationDate(new Date());
            dao().getCoachDrawingDao().insert(drawing);
        }
    }

    /** Taps tile {@code position} of a fresh home grid and returns the intent it started. */
    private Intent tapTile(int position) {
        // A new home screen per call, so the tile reads the tables as they are at that moment.
        FunctionOverview home = Robolectric.buildActivity(FunctionOverview.class).setup().get();
        idle();
        GridView grid = (GridView) home.findViewById(R.id.gridView);
        // The position doubles as the item id; idle() above must have laid out the grid, or
        // getChildAt returns null.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsSetupUnderIntroductionUntilLeft() {
        // Three slots: two starts are expected and the third must stay null.
        Intent[] started = new Intent[3];
        Activity splash = runSplash(started);
        // Setup was started before the introduction, so the introduction sits on top and leaving
        // it returns to setup.
        assertEquals(FirstTimeUsage.class.getName(), cls(started[0]));
        assertEquals(SettingsStart.class.getName(), cls(started[1]));
        assertNull(started[2]);
        assertTrue(splash.isFinishing());

        FirstTimeUsage intro = Robolectric.buildActivity(FirstTimeUsage.class, started[0]).setup().get();
        intro.findViewById(R.id.firstTimeUsageButtonStart).performClick();
        assertTrue(intro.isFinishing());
        // Pressing start clears the first-time flag, which the second splash run below depends on.
        assertFalse(new PreferenceManagement(intro).isFirstTimeUsage());

        // no rows yet: setup again, but without the introduction
        runSplash(started);
        assertEquals(SettingsStart.class.getName(), cls(started[0]));
        // The array keeps its length of 3; this run overwrites slots 1 and 2 with null because
        // only one activity was started.
        assertNull(started[1]);
    }

    @Test
    public void quickSetupCreatesBothTeamsAndOpensPlayers() {
        SettingsStart start = Robolectric.buildActivity(SettingsStart.class).setup().get();
        ((EditText) start.findViewById(R.id.editTextTeamName)).setText("FC Test");
        start.findViewById(R.id.settingsStartButtonNext).performClick();

        DaoSession dao = dao();
        assertEquals(1, dao.getSeasonDao().count());
        assertEquals(1, dao.getLeagueDao().count());
        // Two teams, each linked once to the season and once to the league, giving 2 rows in each
        // link table; each of the 11 players gets one PlayerTeam row.
        assertEquals(2, dao.getTeamDao().count());
        assertEquals(11, dao.getPlayerDao().count());
        assertEquals(11, dao.getPlayerTeamDao().count());
        assertEquals(2, dao.getSeasonTeamDao().count());
        assertEquals(2, dao.getLeagueTeamDao().count());

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(SettingsPlayer.class.getName(), cls(next));
        // The TEAM extra holds the new team's id; with the default 0 nothing loads, own is null
        // and the next line throws.
        Team own = dao.getTeamDao().load(next.getLongExtra("TEAM", 0));
        assertEquals("FC Test", own.getTeamName());

        // the next start goes to the home grid
        Intent[] started = new Intent[1];
        // Only the last start is checked, so the introduction was not shown after it, although
        // this test never left it.
        runSplash(started);
        assertEquals(FunctionOverview.class.getName(), cls(started[0]));
    }

    @Test
    public void emptyTeamNameShowsErrorAndStoresNothing() {
        SettingsStart start = Robolectric.buildActivity(SettingsStart.class).setup().get();
        // Next is clicked with the team name left empty.
        start.findViewById(R.id.settingsStartButtonNext).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(start.getString(R.string.teamNameNotDefined),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Nothing is written and no screen is started: the empty name stops the whole setup.
        assertEquals(0, dao().getSeasonDao().count());
        assertEquals(0, dao().getTeamDao().count());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        // Tiles 0 to 3 are in this fixed order, each read from its own new home screen.
        assertEquals(StartGameOverview.class.getName(), cls(tapTile(0)));
        assertEquals(AnalysisOverview.class.getName(), cls(tapTile(1)));
        assertEquals(PitchDrawingBoard.class.getName(), cls(tapTile(2)));
        assertEquals(SettingsOverview.class.getName(), cls(tapTile(3)));
        // After the home grid has been opened, the configDone preference reads true.
        assertTrue(new PreferenceManagement(RuntimeEnvironment.getApplication()).getPrefBoolean("configDone"));
    }

    @Test
    public void limitsWithoutPremiumOpenPremiumActivation() {
        // Two games and two drawings still open the normal screens; one more of each, 3 rows, is
        // the first count that is refused.
        addGames(2);
        addDrawings(2);
        assertEquals(StartGameOverview.class.getName(), cls(tapTile(0)));
        assertEquals(PitchDrawingBoard.class.getName(), cls(tapTile(2)));

        addGames(1);
        addDrawings(1);
        Intent games = tapTile(0);
        assertEquals(PremiumActivation.class.getName(), cls(games));
        assertEquals("games", games.getStringExtra("featureIntent"));
        // The analysis tile now also goes to premium, each tile naming its feature in
        // featureIntent.
        assertEquals("analysis", tapTile(1).getStringExtra("featureIntent"));
        assertEquals("drawings", tapTile(2).getStringExtra("featureIntent"));
        // Settings is never limited.
        assertEquals(SettingsOverview.class.getName(), cls(tapTile(3)));
    }

    @Test
    public void menuOpensAboutAndOffersPremiumOnceALimitIsReached() {
        FunctionOverview home = Robolectric.buildActivity(FunctionOverview.class).setup().get();
        idle();
        // The menu is read from the appcompat Toolbar found by its action bar id: item 0 opens
        // About, and item 1 is absent while no limit is reached.
        Menu menu = ((Toolbar) home.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        assertNotNull(menu.findItem(0));
        assertNull(menu.findItem(1));
        home.onOptionsItemSelected(menu.findItem(0));
        assertEquals(About.class.getName(), cls(shadowOf(home).getNextStartedActivity()));

        addDrawings(3);
        // A new activity is built after the rows exist; the first activity's menu is not reused.
        home = Robolectric.buildActivity(FunctionOverview.class).setup().get();
        idle();
        menu = ((Toolbar) home.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        home.onOptionsItemSelected(menu.findItem(1));
        Intent premium = shadowOf(home).getNextStartedActivity();
        assertEquals(PremiumActivation.class.getName(), cls(premium));
        // featureIntent is "overview" when premium is opened from the menu rather than from a
        // tile.
        assertEquals("overview", premium.getStringExtra("featureIntent"));
    }

    @Test
    public void rateDialogNeedsAGameAndConsentDialogShowsUntilAnswered() {
        FunctionOverview home = Robolectric.buildActivity(FunctionOverview.class).setup().get();
        // Without any game stored, no rate dialog fragment is added.
        assertNull(home.getFragmentManager().findFragmentByTag("rateAppDialog"));
        // ads load without premium, so the consent is asked before any drawing exists
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);

        addGames(1);
        addDrawings(3);
        home = Robolectric.buildActivity(FunctionOverview.class).setup().get();
        assertNotNull(home.getFragmentManager().findFragmentByTag("rateAppDialog"));
        // The loop keeps the last appcompat AlertDialog among all shown dialogs as the consent
        // dialog; if none was shown, consent stays null and the next assert throws.
        android.support.v7.app.AlertDialog consent = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof android.support.v7.app.AlertDialog) {
                consent = (android.support.v7.app.AlertDialog) shown;
            }
        }
        assertTrue(consent.isShowing());
        consent.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // Runs whatever the negative click posted, so the answer is stored before the next
        // activity is built.
        idle();

        // Clears the record of shown dialogs, so the check below sees only what the next home
        // screen shows: nothing, once consent was answered.
        ShadowDialog.reset();
        Robolectric.buildActivity(FunctionOverview.class).setup();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void aboutListsItsRowsAndLegalMenu() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        ExpandableListAdapter rows = ((ExpandableListView) about.findViewById(R.id.expandableListView1)).getExpandableListAdapter();
        String[] groups = {about.getString(R.string.version), about.getString(R.string.feedback),
                about.getString(R.string.rate_google_play), about.getString(R.string.licences),
                about.getString(R.string.privacy), about.getString(R.string.imprint)};
        // Groups come in this fixed order; getGroupView gets no recycled view and no parent, so
        // each row is inflated anew.
        assertEquals(groups.length, rows.getGroupCount());
        for (int i = 0; i < groups.length; i++) {
            TextView name = (TextView) rows.getGroupView(i, false, null, null).findViewById(R.id.expand_category_name);
            assertEquals(groups[i], name.getText().toString());
        }
        TextView version = (TextView) rows.getChildView(0, 0, false, null, null).findViewById(R.id.expand_item_name);
        // The first child of the version group reads the latest_version label, a colon and the
        // version name, for example "…: 1.0".
        assertEquals(about.getString(R.string.latest_version) + ": 1.0", version.getText().toString());
        // Group 3 is the licences group, with six entries.
        assertEquals(6, rows.getChildrenCount(3));

        shadowOf(about).clickMenuItem(R.id.menu_legal);
        // Without premium, the legal menu item opens a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        new PreferenceManagement(about).setPremiumActivated(true);
        ShadowDialog.reset();
        shadowOf(about).clickMenuItem(R.id.menu_legal);
        // Once premium is set, the same item shows the premium_no_gdpr_neccessary toast instead;
        // the reset above is what makes a null latest dialog prove no new one was shown.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(about.getString(R.string.premium_no_gdpr_neccessary), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsMenuRowsOpenTheirScreens() {
        SettingsOverview settings = Robolectric.buildActivity(SettingsOverview.class).setup().get();
        idle();
        ListView list = (ListView) settings.findViewById(R.id.listView);
        Class<?>[] screens = {AddOverview.class, EditOverview.class, DeleteOverview.class, UserSettingsOverview.class};
        // Exactly four rows; clicking row i opens screens[i], and each getNextStartedActivity call
        // takes only that click's start.
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            list.performItemClick(list.getChildAt(i), i, i);
            assertEquals(screens[i].getName(), cls(shadowOf(settings).getNextStartedActivity()));
        }
    }
}
