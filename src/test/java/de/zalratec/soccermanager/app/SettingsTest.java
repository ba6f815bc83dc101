/*
 * Drives the season, league and team screens through the real settings menu as a user taps through
 * it, on a small screen where rows must be scrolled into view. Navigation is followed by capturing
 * each started intent with follow() and building the target activity from it, so each screen gets
 * exactly the extras its caller sent. The helpers idle the main looper after every action, and
 * setUp makes the delete check's AsyncTask run on the calling thread, so its result is visible
 * right after a tap. Database rows are inserted and checked through dao(), whose cache is cleared
 * on every call.
 */
package de.zalratec.soccermanager.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import dao.model.DaoMaster;
import dao.model.DaoSession;
import dao.model.Game;
import dao.model.League;
import dao.model.LeagueTeam;
import dao.model.Player;
import dao.model.PlayerTeam;
import dao.model.Season;
import dao.model.SeasonTeam;
import dao.model.Team;

import de.zalratec.soccermanager.app.helper.DatabaseHelper;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;
import de.zalratec.soccermanager.app.screen.FunctionOverview;
import de.zalratec.soccermanager.app.screen.settings.AddOverview;
import de.zalratec.soccermanager.app.screen.settings.AllItemShower;
import de.zalratec.soccermanager.app.screen.settings.EditOverview;
import de.zalratec.soccermanager.app.screen.settings.SettingsOverview;
import de.zalratec.soccermanager.app.screen.settings.SettingsTeam;
import de.zalratec.soccermanager.app.screen.settings.delete.DeleteOverview;
import de.zalratec.soccermanager.app.screen.settings.league.SettingsLeague;
import de.zalratec.soccermanager.app.screen.settings.player.DatePickerFragment;
import de.zalratec.soccermanager.app.screen.settings.player.SettingsPlayer;
import de.zalratec.soccermanager.app.screen.settings.season.SettingsSeason;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Issue 5: seasons, leagues and teams added, edited, listed, searched and deleted from the
 * settings menu (rows: add, edit, delete; then season, league, team, player).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SettingsTest {

    /**
     * Row positions in the settings menu and in the add, edit and delete lists.
     */
    private static final int ADD = 0, EDIT = 1, DELETE = 2;
    private static final int SEASON = 0, LEAGUE = 1, TEAM = 2;

    private DaoSession daoSession;

    @Before
    public void setUp() {
        // set up as after the first start; the delete check runs its AsyncTask in place
        new PreferenceManagement(RuntimeEnvironment.getApplication()).setPrefBoolean("configDone", true);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private DaoSession dao() {
        if (daoSession == null) {
            daoSession = new DaoMaster(new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()).newSession();
        }
        // Clearing drops cached entities, so loads made after a screen saves read fresh rows.
        daoSession.clear();
        return daoSession;
    }

    /** Runs posted work and the next layout passes. */
    private static void idle() {
        // Also advances the looper clock by 100 ms, so posts delayed within that window run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Starts the screen {@code from} started last, as Android would, and checks its class. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume; the extra idle lets posted list and pager work
        // finish.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static void tap(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // scrolled to the row first, as a user would on a small screen
        list.setSelection(position);
        idle();
        // getChildAt counts from the first visible row, so a row at position 5 with first visible
        // position 3 is child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        idle();
    }

    /** Settings menu, then row {@code menuRow} (add, edit, delete), then the entity row. */
    private static Activity fromSettings(int menuRow, int entityRow) {
        SettingsOverview settings = Robolectric.buildActivity(SettingsOverview.class).setup().get();
        tap(settings, R.id.listView, menuRow);
        if (menuRow == ADD) {
            AddOverview add = follow(settings, AddOverview.class);
            tap(add, R.id.editOverviewListView, entityRow);
            return add;
        } else if (menuRow == EDIT) {
            EditOverview edit = follow(settings, EditOverview.class);
            tap(edit, R.id.editOverviewListView, entityRow);
            return edit;
        }
        // Any menu row other than ADD and EDIT leads to the delete list.
        DeleteOverview delete = follow(settings, DeleteOverview.class);
        tap(delete, R.id.deleteOverviewListView, entityRow);
        return delete;
    }

    private static AlertDialog latestAlert() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is a support AlertDialog that is still showing, so a
        // dismissed earlier alert is never read by mistake.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String alertMessage() {
        return ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString();
    }

    private static void pressAlert(int which) {
        latestAlert().getButton(which).performClick();
        idle();
    }

    /** Taps the calendar of date page {@code page} and picks the date in the picker. */
    private static void pickDate(SettingsSeason screen, int page, int year, int month, int day) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.seasonDatesPager);
        // Pages are found by the tag format the pager adapter gives them, built from the pager id
        // and the page index.
        screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + page)
                .getView().findViewById(R.id.imageCalendar).performClick();
        idle();
        // The picker is a framework DialogFragment, so it is looked up in the framework fragment
        // manager under its class name rather than in the support one.
        DialogFragment picker = (DialogFragment) screen.getFragmentManager().findFragmentByTag(DatePickerFragment.class.getName());
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // Clearing first zeroes the time fields so the result is midnight; months are zero-based,
        // so 7 is August and 5 is June.
        c.clear();
        c.set(year, month, day);
        return c;
    }

    private Season season(String name, int startYear) {
        // A season runs from 1 August of startYear to 30 June of the next year; startYear 2030
        // gives 2030-08-01 to 2031-06-30.
        Season season = new Season(null, name, day(startYear, 7, 1).getTime(), day(startYear + 1, 5, 30).getTime());
        dao().getSeasonDao().insert(season);
        return season;
    }

    private League league(String name) {
        League league = new League();
        league.setLeagueName(name);
        dao().getLeagueDao().insert(league);
        return league;
    }

    private Team team(String name) {
        Team team = new Team();
        team.setTeamName(name);
        dao().getTeamDao().insert(team);
        return team;
    }

    private static String sameDay(Date date) {
        // Compares only the calendar day, so the time of day the screen stores does not matter.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    @Test
    public void seasonIsCreatedWithPickedDatesAndRefusedWhenEndBeforeStart() {
        SettingsSeason screen = follow(fromSettings(ADD, SEASON), SettingsSeason.class);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.seasonDatesPager);

        // tabs and pages stay in step
        screen.getSupportActionBar().selectTab(screen.getSupportActionBar().getTabAt(1));
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, screen.getSupportActionBar().getSelectedNavigationIndex());

        int year = Calendar.getInstance().get(Calendar.YEAR);
        ((EditText) screen.findViewById(R.id.editTextSeasonName)).setText("Next season");
        // The start is August two years ahead and the end is June of next year; end before start
        // must be refused, with nothing stored and no screen started.
        pickDate(screen, 0, year + 2, 7, 1);
        pickDate(screen, 1, year + 1, 5, 30);
        screen.findViewById(R.id.seasonButtonNext).performClick();
        assertEquals(screen.getString(R.string.seasonDateErrorMessageEndDate), alertMessage());
        assertEquals(0, dao().getSeasonDao().count());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Moving the start to August of this year puts it before the end, so the same save now
        // succeeds.
        pickDate(screen, 0, year, 7, 1);
        screen.findViewById(R.id.seasonButtonNext).performClick();
        Season stored = dao().getSeasonDao().loadAll().get(0);
        assertEquals("Next season", stored.getSeasonName());
        assertEquals(sameDay(day(year, 7, 1).getTime()), sameDay(stored.getSeasonStartDate()));
        assertEquals(sameDay(day(year + 1, 5, 30).getTime()), sameDay(stored.getSeasonEndDate()));
        follow(screen, FunctionOverview.class);
    }

    @Test
    public void seasonIsEditedFromTheEditList() {
        Season season = season("2030/31", 2030);
        AllItemShower list = follow(fromSettings(EDIT, SEASON), AllItemShower.class);
        tap(list, R.id.editOverviewListView, 0);

        SettingsSeason screen = follow(list, SettingsSeason.class);
        EditText name = (EditText) screen.findViewById(R.id.editTextSeasonName);
        assertEquals("2030/31", name.getText().toString());
        name.setText("Season 2030/31");
        screen.findViewById(R.id.seasonButtonNext).performClick();

        // Still one season, so the edit updated the row; the untouched end date is kept.
        assertEquals(1, dao().getSeasonDao().count());
        Season stored = dao().getSeasonDao().load(season.getId());
        assertEquals("Season 2030/31", stored.getSeasonName());
        assertEquals(season.getSeasonEndDate(), stored.getSeasonEndDate());
    }

    @Test
    public void leagueNeedsANameAndIsCreatedThenEdited() {
        SettingsLeague screen = follow(fromSettings(ADD, LEAGUE), SettingsLeague.class);
        // An empty name is refused with an alert and nothing is stored.
        screen.findViewById(R.id.leagueButtonNext).performClick();
        assertEquals(screen.getString(R.string.leagueNameNotDefined), alertMessage());
        assertEquals(0, dao().getLeagueDao().count());

        ((EditText) screen.findViewById(R.id.editTextLeagueName)).setText("County League");
        screen.findViewById(R.id.leagueButtonNext).performClick();
        follow(screen, FunctionOverview.class);
        League league = dao().getLeagueDao().loadAll().get(0);
        assertEquals("County League", league.getLeagueName());

        // Editing the saved league updates its row instead of adding one.
        AllItemShower list = follow(fromSettings(EDIT, LEAGUE), AllItemShower.class);
        tap(list, R.id.editOverviewListView, 0);
        SettingsLeague edit = follow(list, SettingsLeague.class);
        EditText name = (EditText) edit.findViewById(R.id.editTextLeagueName);
        assertEquals("County League", name.getText().toString());
        name.setText("District League");
        edit.findViewById(R.id.leagueButtonNext).performClick();
        assertEquals(1, dao().getLeagueDao().count());
        assertEquals("District League", dao().getLeagueDao().load(league.getId()).getLeagueName());
    }

    @Test
    public void teamIsCreatedWithItsLinksAndTheOpponentThenEdited() {
        Season first = season("2030/31", 2030);
        Season second = season("2031/32", 2031);
        League league = league("County League");

        SettingsTeam screen = follow(fromSettings(ADD, TEAM), SettingsTeam.class);
        ((EditText) screen.findViewById(R.id.editTextTeamName)).setText("FC Test");
        ((EditText) screen.findViewById(R.id.editTextTeamAgeGroup)).setText("U19");
        screen.findViewById(R.id.teamButtonNext).performClick();
        // Without a season the team is refused.
        assertEquals(screen.getString(R.string.noSeasonAddedMessage), alertMessage());

        // Each list tap raises a confirmation; pressing positive links the second season and the
        // first league. No team row exists until Next is pressed.
        tap(screen, R.id.listTeamSeasons, 1);
        pressAlert(DialogInterface.BUTTON_POSITIVE);
        tap(screen, R.id.listTeamLeagues, 0);
        pressAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, dao().getTeamDao().count());
        screen.findViewById(R.id.teamButtonNext).performClick();
        follow(screen, FunctionOverview.class);

        // the user's team and the default opponent with its eleven players, both linked alike
        List<Team> teams = dao().getTeamDao().loadAll();
        assertEquals(2, teams.size());
        Team own = teams.get(0);
        assertEquals("FC Test", own.getTeamName());
        assertEquals("U19", own.getTeamAgeGroup());
        assertEquals(screen.getString(R.string.default_team_name), teams.get(1).getTeamName());
        // The default opponent comes with eleven linked players.
        assertEquals(11, dao().getPlayerTeamDao()._queryTeam_PlayerTeams(teams.get(1).getId()).size());
        // Both teams carry exactly one link each, to the picked season and to the picked league.
        for (Team team : teams) {
            List<SeasonTeam> seasons = dao().getSeasonTeamDao()._queryTeam_SeasonTeams(team.getId());
            assertEquals(1, seasons.size());
            assertEquals(second.getId().longValue(), seasons.get(0).getSeasonId());
            List<LeagueTeam> leagues = dao().getLeagueTeamDao()._queryTeam_LeagueTeams(team.getId());
            assertEquals(1, leagues.size());
            assertEquals(league.getId().longValue(), leagues.get(0).getLeagueId());
        }

        // edit: rename, swap the season
        AllItemShower list = follow(fromSettings(EDIT, TEAM), AllItemShower.class);
        tap(list, R.id.editOverviewListView, 0);
        SettingsTeam edit = follow(list, SettingsTeam.class);
        EditText name = (EditText) edit.findViewById(R.id.editTextTeamName);
        assertEquals("FC Test", name.getText().toString());
        name.setText("FC Edited");
        // Confirming on the first season links it, and answering negative on the second removes
        // it; this leaves one season link and keeps the league link.
        tap(edit, R.id.listTeamSeasons, 0);
        pressAlert(DialogInterface.BUTTON_POSITIVE);
        tap(edit, R.id.listTeamSeasons, 1);
        pressAlert(DialogInterface.BUTTON_NEGATIVE);
        edit.findViewById(R.id.teamButtonNext).performClick();

        assertEquals(2, dao().getTeamDao().count());
        assertEquals("FC Edited", dao().getTeamDao().load(own.getId()).getTeamName());
        List<SeasonTeam> seasons = dao().getSeasonTeamDao()._queryTeam_SeasonTeams(own.getId());
        assertEquals(1, seasons.size());
        assertEquals(first.getId().longValue(), seasons.get(0).getSeasonId());
        assertEquals(1, dao().getLeagueTeamDao()._queryTeam_LeagueTeams(own.getId()).size());
    }

    @Test
    public void firstSetupTeamSavedAgainAfterBackIsNotDuplicated() {
        // With configDone off, saving the team leads on to the player screen, as in first setup.
        new PreferenceManagement(RuntimeEnvironment.getApplication()).setPrefBoolean("configDone", false);
        season("2030/31", 2030);
        league("County League");
        ActivityController<SettingsTeam> controller = Robolectric.buildActivity(SettingsTeam.class).setup();
        SettingsTeam screen = controller.get();
        ((EditText) screen.findViewById(R.id.editTextTeamName)).setText("FC Test");
        // Two passes: the same team is saved, the user goes back, and it is saved again.
        for (int pass = 0; pass < 2; pass++) {
            tap(screen, R.id.listTeamSeasons, 0);
            pressAlert(DialogInterface.BUTTON_POSITIVE);
            tap(screen, R.id.listTeamLeagues, 0);
            pressAlert(DialogInterface.BUTTON_POSITIVE);
            screen.findViewById(R.id.teamButtonNext).performClick();
            assertEquals(SettingsPlayer.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            // Back from the player screen
            controller.pause().stop().restart().start().resume();
            idle();
        }
        // Still two teams, the user's and the default opponent, and one season link, so the second
        // save added neither a team nor a link.
        assertEquals(2, dao().getTeamDao().count());
        assertEquals(1, dao().getSeasonTeamDao()._queryTeam_SeasonTeams(dao().getTeamDao().loadAll().get(0).getId()).size());
    }

    @Test
    public void searchNarrowsTheListAsTheUserTypes() throws Exception {
        team("FC Alpha");
        team("FC Beta");
        Team juniors = team("Alpha Juniors");
        AllItemShower list = follow(fromSettings(EDIT, TEAM), AllItemShower.class);
        ListView listView = (ListView) list.findViewById(R.id.editOverviewListView);
        assertEquals(3, listView.getAdapter().getCount());

        // The SearchView sits outside the content view, so it is found by walking the window's
        // whole view tree.
        SearchView search = find(list.getWindow().getDecorView(), SearchView.class);
        search.setIconified(false);
        search.setQuery("alpha", false);
        // Filtering is asynchronous; polling up to 200 times with 10 ms sleeps waits until the two
        // matching rows remain.
        for (int i = 0; i < 200 && listView.getAdapter().getCount() != 2; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(2, listView.getAdapter().getCount());

        // a tap on a filtered row opens that row
        tap(list, R.id.editOverviewListView, 1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Filtered row 1 is the junior team, so the id extra must be its id and not that of row 1
        // in the unfiltered list.
        assertEquals(juniors.getId().longValue(), intent.getLongExtra("id", 0));
    }

    /**
     * Depth-first search that returns the first view of the type, or null if there is none.
     */
    private static <V> V find(View view, Class<V> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Test
    public void deletingATeamAGameOrPlayerUsesIsRefused() {
        Team home = team("FC Home");
        Team away = team("FC Away");
        Game game = new Game();
        game.setGameDate(new Date());
        game.setHomeTeamId(home.getId());
        dao().getGameDao().insert(game);
        Player player = new Player();
        player.setPlayerLastName("Miller");
        dao().getPlayerDao().insert(player);
        PlayerTeam playerTeam = new PlayerTeam();
        playerTeam.setPlayerId(player.getId());
        playerTeam.setTeamPlayerId(away.getId());
        dao().getPlayerTeamDao().insert(playerTeam);

        // The home team is used by a game and the away team by a player link; the list is opened
        // anew for each row, and each tap is refused with the usage message.
        for (int row = 0; row < 2; row++) {
            AllItemShower list = follow(fromSettings(DELETE, TEAM), AllItemShower.class);
            tap(list, R.id.editOverviewListView, row);
            assertEquals(list.getString(R.string.message_delete_impossible_due_to_usage), alertMessage());
            pressAlert(DialogInterface.BUTTON_POSITIVE);
        }
        // Both refused teams are still stored.
        assertEquals(2, dao().getTeamDao().count());
    }

    @Test
    public void deletingAnUnusedTeamRemovesItsLinksThenItsLeagueCanGo() {
        Season season = season("2030/31", 2030);
        League used = league("County League");
        League unused = league("Old League");
        Team team = team("FC Gone");
        SeasonTeam seasonTeam = new SeasonTeam();
        seasonTeam.setSeasonId(season.getId());
        seasonTeam.setTeamSeasonId(team.getId());
        dao().getSeasonTeamDao().insert(seasonTeam);
        LeagueTeam leagueTeam = new LeagueTeam();
        leagueTeam.setLeagueId(used.getId());
        leagueTeam.setTeamLeagueId(team.getId());
        dao().getLeagueTeamDao().insert(leagueTeam);

        // a league a team is linked to stays; the unused one goes
        AllItemShower leagues = follow(fromSettings(DELETE, LEAGUE), AllItemShower.class);
        tap(leagues, R.id.editOverviewListView, 0);
        assertEquals(leagues.getString(R.string.message_delete_impossible_due_to_usage), alertMessage());
        pressAlert(DialogInterface.BUTTON_POSITIVE);
        tap(leagues, R.id.editOverviewListView, 1);
        // The unused league gets the delete-forever question; confirming deletes it and closes the
        // list.
        assertEquals(leagues.getString(R.string.message_delete_forever), alertMessage());
        pressAlert(DialogInterface.BUTTON_POSITIVE);
        assertNull(dao().getLeagueDao().load(unused.getId()));
        assertNotNull(dao().getLeagueDao().load(used.getId()));
        assertTrue(leagues.isFinishing());

        AllItemShower teams = follow(fromSettings(DELETE, TEAM), AllItemShower.class);
        // Deleting the team also removes its season and league links but keeps the season itself.
        tap(teams, R.id.editOverviewListView, 0);
        pressAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, dao().getTeamDao().count());
        assertEquals(0, dao().getSeasonTeamDao().count());
        assertEquals(0, dao().getLeagueTeamDao().count());
        assertNotNull(dao().getSeasonDao().load(season.getId()));

        // With its only team link gone, the remaining league can now be deleted.
        AllItemShower again = follow(fromSettings(DELETE, LEAGUE), AllItemShower.class);
        tap(again, R.id.editOverviewListView, 0);
        pressAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, dao().getLeagueDao().count());
    }
}
