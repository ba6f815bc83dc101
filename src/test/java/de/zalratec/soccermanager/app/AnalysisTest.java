/*
 * Drives the analysis screens in Robolectric the way a user reaches them, and checks every figure
 * against the rows inserted in recordTwoGames. Each test opens its screen through
 * openFromOverview, which walks the overview list and the item list. It then relies on idle to
 * deliver the loading results before reading TextViews, bar graphs and expandable lists. The row
 * helpers at the end fill the database through the app's DatabaseHelper, field by field. Native
 * graphics mode lets draw produce real pixels for the rink colour checks and the exported PNG.
 */
package de.zalratec.soccermanager.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.echo.holographlibrary.Bar;
import com.echo.holographlibrary.BarGraph;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dao.model.Assist;
import dao.model.DaoMaster;
import dao.model.DaoSession;
import dao.model.Game;
import dao.model.GameStat;
import dao.model.Goal;
import dao.model.League;
import dao.model.LeagueTeam;
import dao.model.Minus;
import dao.model.Note;
import dao.model.NoteGameStat;
import dao.model.Penalty;
import dao.model.Player;
import dao.model.PlayerTeam;
import dao.model.Plus;
import dao.model.Season;
import dao.model.SeasonTeam;
import dao.model.Shot;
import dao.model.Team;

import de.zalratec.soccermanager.app.adapter.AllGameAdapter;
import de.zalratec.soccermanager.app.adapter.AllPlayerAdapter;
import de.zalratec.soccermanager.app.adapter.AllSeasonAdapter;
import de.zalratec.soccermanager.app.adapter.AllTeamAdapter;
import de.zalratec.soccermanager.app.data.GAME_PERIOD;
import de.zalratec.soccermanager.app.data.PENALTY_KIND;
import de.zalratec.soccermanager.app.data.PENALTY_REASON;
import de.zalratec.soccermanager.app.data.SHOT_RESULT;
import de.zalratec.soccermanager.app.helper.ColorMatcher;
import de.zalratec.soccermanager.app.helper.DatabaseHelper;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;
import de.zalratec.soccermanager.app.screen.analysis.AnalysisGame;
import de.zalratec.soccermanager.app.screen.analysis.AnalysisOverview;
import de.zalratec.soccermanager.app.screen.analysis.AnalysisPlayer;
import de.zalratec.soccermanager.app.screen.analysis.AnalysisTeam;
import de.zalratec.soccermanager.app.screen.game.LineupDisplay;
import de.zalratec.soccermanager.app.screen.settings.AllItemShower;
import de.zalratec.soccermanager.app.view.ShotDisplayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Issue 9: analysis of recorded games, teams and players, reached from the home grid's analysis
 * tile through AnalysisOverview and AllItemShower. Two games are recorded as the game screens
 * leave them: game one (season 2023) with three shots, a goal with an assist, a penalty, plus and
 * minus and a note; game two (season 2024) with a goal and a penalty of the home team. The team
 * ids lie past 127.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalysisTest {

    /**
     * One session for all inserts; the screens under test must find these rows in the database
     * that DatabaseHelper opens.
     */
    private DaoSession dao;
    /**
     * Home team, away team, and a team that plays no game, used for the empty-state test.
     */
    private Team eagles, wolves, loners;
    private Season season2023, season2024;
    private Player anna, ben, carl;
    /**
     * Both games end 1 to 0 for the home team.
     */
    private Game first, second;

    /**
     * Builds the whole data set before each test. Apart from the teams, ids are assigned by the
     * inserts, so order matters: teams and seasons before links, players before stats, stats
     * before shots, and shots before goals.
     */
    @Before
    public void recordTwoGames() {
        // The loading tasks run one after another when started; their results arrive on idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        dao = new DaoMaster(new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()).newSession();
        // Fixed ids 300 to 302 lie outside the range Long.valueOf caches (-128 to 127), so any
        // comparison of boxed ids by reference instead of equals shows up as a missing match.
        eagles = team(300L, "Eagles");
        wolves = team(301L, "Wolves");
        loners = team(302L, "Loners");
        season2023 = season("Season 2023");
        season2024 = season("Season 2024");
        League league = new League();
        league.setLeagueName("Regional league");
        dao.getLeagueDao().insert(league);
        // Every team is in both seasons and the league, so the season filter, not membership,
        // decides what a screen counts; the team without games still gets listed.
        for (Team team : new Team[]{eagles, wolves, loners}) {
            link(team, season2023, league);
            link(team, season2024, league);
        }
        anna = player("Anna", "Adler", 9, eagles);
        ben = player("Ben", "Berg", 7, eagles);
        carl = player("Carl", "Crow", 4, wolves);

        // Game one: home player 9 scores, home player 7 is saved and away player 4 misses, giving
        // one bar each for scored, saved and missed.
        first = game(season2023, league, "Arena North", 1, 0);
        GameStat anna1 = stat(first, anna), ben1 = stat(first, ben), carl1 = stat(first, carl);
        // The goal references the scoring shot, so that shot counts once among the shots and once
        // as a goal.
        Goal goal = goal(first, anna, eagles, shot(anna1, eagles, SHOT_RESULT.SCORED, 60, 150));
        shot(ben1, eagles, SHOT_RESULT.GOALIE_SAVED, 160, 250);
        shot(carl1, wolves, SHOT_RESULT.MISSED_NET, 260, 350);
        // Player 7 assists the goal, which gives the single assist shown for the game and for the
        // home team.
        Assist assist = new Assist();
        assist.setGameId(first.getId());
        assist.setGamePeriod(GAME_PERIOD.FIRST_PERIOD.name());
        assist.setPlayerId(ben.getId());
        assist.setTeamId(eagles.getId());
        assist.setGoalId(goal.getId());
        dao.getAssistDao().insert(assist);
        // Two minutes for the away player: game one's penalty total is 2, while the home team's
        // total for game one stays 0.
        penalty(carl1, wolves);
        // Two plus rows for the home players and one minus row for the away player give the game
        // graph [2, 1]; the home team sees [2, 0] and player 9 sees [1, 0].
        plusMinus(new Plus(), first, anna, eagles, goal);
        plusMinus(new Plus(), first, ben, eagles, goal);
        plusMinus(new Minus(), first, carl, wolves, goal);
        // The note belongs to the home team and is tied through NoteGameStat to player 9's game
        // stat; the notes tab is expected to list it under that player.
        Note note = new Note();
        note.setNoteText("Strong pressing");
        note.setTeamId(eagles.getId());
        note.setGameId(first.getId());
        dao.getNoteDao().insert(note);
        NoteGameStat noteGameStat = new NoteGameStat();
        noteGameStat.setNoteId(note.getId());
        noteGameStat.setGameStatNoteId(anna1.getId());
        dao.getNoteGameStatDao().insert(noteGameStat);

        // Game two adds one scoring shot and one penalty for player 9; the other two stats have no
        // events.
        second = game(season2024, league, "Arena South", 1, 0);
        GameStat anna2 = stat(second, anna);
        stat(second, ben);
        stat(second, carl);
        goal(second, anna, eagles, shot(anna2, eagles, SHOT_RESULT.SCORED, 100, 200));
        // This is the home team's only penalty, so its 2 minutes appear over all games and vanish
        // when only game one or game one's season is chosen.
        penalty(anna2, eagles);
    }

    @Test
    public void gameAnalysisShowsEachTabComputedFromTheRows() {
        // Row 2 of the overview leads to the game list; the screen loads asynchronously, and
        // openFromOverview idles until the results are bound.
        AnalysisGame screen = openFromOverview(2, AnalysisGame.class, first.getId());

        assertEquals("Eagles", text(screen, R.id.homeTeamName));
        assertEquals("1", text(screen, R.id.homeTeamScore));
        assertEquals("Wolves", text(screen, R.id.awayTeamName));
        assertEquals("0", text(screen, R.id.awayTeamScore));
        // Season, league and location come through the game's own fields and ids.
        assertEquals("Season 2023", text(screen, R.id.seasonText));
        assertEquals("Regional league", text(screen, R.id.leagueText));
        assertEquals("Arena North", text(screen, R.id.location_text));

        // Totals are formatted with a leading space, so the expected strings start with one.
        assertEquals(" 3", text(screen, R.id.text_shotsTotal));
        // scored, hit bar, saved, blocked, missed
        assertEquals("[1, 0, 1, 0, 1]", values(screen, R.id.barGraph));
        assertEquals(" 1", text(screen, R.id.text_total_goal));
        assertEquals(" 1", text(screen, R.id.text_total_assist));
        // Only the away player's penalty counts here: 2 minutes.
        assertEquals(" 2", text(screen, R.id.text_total_penalty_minutes));
        // Plus count first, then minus.
        assertEquals("[2, 1]", values(screen, R.id.barGraphPlusMinus));

        // Goals and penalties are split into home and away team; the ids past 127 still match.
        String goals = listTexts(screen, 1).toString();
        // listTexts flattens group and child rows in order: the home group, its scorer's row with
        // number and name joined, then the away group.
        assertTrue(goals, goals.matches("\\[Eagles, 9 Anna Adler, .*Wolves\\]"));
        String penalties = listTexts(screen, 3).toString();
        // The home group has no penalty child in game one, so the away group follows it directly;
        // Foul is the reason stored on the penalty.
        assertTrue(penalties, penalties.matches("\\[Eagles, Wolves, 4 Carl Crow Foul.*"));
        String notes = listTexts(screen, 5).toString();
        assertTrue(notes, notes.matches("\\[Eagles, 9 Anna Adler, Strong pressing\\]"));

        // Tabs and the page indicator stay in step both ways.
        ViewPager pager = screen.findViewById(R.id.analysisPager);
        // Selecting a tab must move the pager at once, while the reverse direction needs an idle
        // before the action bar index changes.
        screen.getSupportActionBar().setSelectedNavigationItem(3);
        assertEquals(3, pager.getCurrentItem());
        pager.setCurrentItem(5);
        idle();
        assertEquals(5, screen.getSupportActionBar().getSelectedNavigationIndex());
    }

    @Test
    public void teamAndPlayerTotalsOverBothGamesAndOneSeason() {
        // Over all games: three home shots (two in game one, one in game two), two goals, and 2
        // penalty minutes from game two only.
        AnalysisTeam team = openFromOverview(1, AnalysisTeam.class, eagles.getId());
        assertEquals(" 3", text(team, R.id.text_shotsTotal));
        assertEquals(" 2", text(team, R.id.text_total_goal));
        assertEquals(" 1", text(team, R.id.text_total_assist));
        assertEquals(" 2", text(team, R.id.text_total_penalty_minutes));
        // Both plus rows belong to home players; the minus row is the away player's.
        assertEquals("[2, 0]", values(team, R.id.barGraphPlusMinus));
        // Limiting the view to game one's season drops game two's shot, goal and penalty.
        chooseSeason(team, season2023);
        assertEquals(" 2", text(team, R.id.text_shotsTotal));
        assertEquals(" 1", text(team, R.id.text_total_goal));
        assertEquals(" 0", text(team, R.id.text_total_penalty_minutes));

        // Row 0 lists players; player 9 has one shot and one goal per game, plus the game-two
        // penalty.
        AnalysisPlayer player = openFromOverview(0, AnalysisPlayer.class, anna.getId());
        assertEquals(" 2", text(player, R.id.text_shotsTotal));
        assertEquals(" 2", text(player, R.id.text_total_goal));
        assertEquals(" 2", text(player, R.id.text_total_penalty_minutes));
        assertEquals("[1, 0]", values(player, R.id.barGraphPlusMinus));
        // Game two's season keeps one shot and one goal but has no plus rows, so both bars are 0.
        chooseSeason(player, season2024);
        assertEquals(" 1", text(player, R.id.text_shotsTotal));
        assertEquals(" 1", text(player, R.id.text_total_goal));
        assertEquals("[0, 0]", values(player, R.id.barGraphPlusMinus));
    }

    @Test
    public void untickingAllGamesAnalysesTheGameChosenInTheGameSpinner() {
        AnalysisTeam team = openFromOverview(1, AnalysisTeam.class, eagles.getId());
        ((CheckBox) team.findViewById(R.id.checkbox_allGames)).performClick();
        // After unticking, the game spinner must be visible; the click's effects are checked only
        // after idle.
        idle();
        Spinner games = team.findViewById(R.id.spinnerGames);
        assertEquals(View.VISIBLE, games.getVisibility());
        // The game is found by id, because the row order is whatever the spinner's adapter gives.
        int position = position(games, first.getId());
        games.setSelection(position);
        idle();
        // Game one only: two home shots and no home penalty.
        assertEquals(" 2", text(team, R.id.text_shotsTotal));
        assertEquals(" 0", text(team, R.id.text_total_penalty_minutes));
    }

    @Test
    public void retickingAllGamesAnalysesAllGamesAgain() {
        AnalysisTeam team = openFromOverview(1, AnalysisTeam.class, eagles.getId());
        AnalysisPlayer player = openFromOverview(0, AnalysisPlayer.class, anna.getId());
        // Unticking and then reticking on both screens must restore the all-games totals of 3 and
        // 2 instead of keeping a single-game result.
        for (Activity screen : new Activity[]{team, player}) {
            CheckBox all = screen.findViewById(R.id.checkbox_allGames);
            all.performClick();
            idle();
            all.performClick();
            idle();
        }
        assertEquals(" 3", text(team, R.id.text_shotsTotal));
        assertEquals(" 2", text(player, R.id.text_shotsTotal));
    }

    @Test
    public void rotatingThePlayerAnalysisCancelsTheOldTasksAndLoadsAgain() {
        // Tasks are queued instead of run, so the first instance's tasks are still pending when it
        // is recreated.
        List<Runnable> queued = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        // Opened directly with the id extra, bypassing the lists, so every queued task belongs to
        // this screen.
        ActivityController<AnalysisPlayer> screen = Robolectric.buildActivity(AnalysisPlayer.class,
                new Intent().putExtra("id", anna.getId())).setup();
        idle();
        int old = queued.size();
        // Guards against an empty loop: the screen must start at least one task.
        assertTrue(old > 0);
        screen.recreate();
        idle();
        for (int i = 0; i < queued.size(); i++) {
            // Tasks queued before the recreate must be cancelled. AsyncTask hands its executor a
            // FutureTask, so the cast to Future works, and running a cancelled FutureTask
            // afterwards does nothing; the new instance's tasks then supply the results.
            assertTrue(i >= old || ((java.util.concurrent.Future<?>) queued.get(i)).isCancelled());
            queued.get(i).run();
        }
        idle();
        // The recreated activity shows player 9's two shots.
        assertEquals(" 2", text(screen.get(), R.id.text_shotsTotal));
    }

    @Test
    public void showShotsOpensTheRinkWithEachShotInItsResultColour() {
        AnalysisGame screen = openFromOverview(2, AnalysisGame.class, first.getId());
        // After the click, the AnalysisPlayerShot table holds one row per shot of the game, and a
        // ShotDisplayer start is pending.
        screen.findViewById(R.id.textShowShots).performClick();
        idle();
        assertEquals(3, dao.getAnalysisPlayerShotDao().loadAll().size());
        Intent toRink = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShotDisplayer.class.getName(), toRink.getComponent().getClassName());

        ShotDisplayer rink = Robolectric.buildActivity(ShotDisplayer.class, toRink).setup().get();
        idle();
        ViewGroup root = rink.findViewById(R.id.game_root);
        // The root's last child is taken as the view the shots are drawn on; its window position
        // offsets the stored coordinates.
        View drawer = root.getChildAt(root.getChildCount() - 1);
        // The whole window is drawn into a bitmap, which needs the native graphics mode.
        Bitmap picture = draw(rink);
        int[] at = new int[2];
        drawer.getLocationInWindow(at);
        // Left of the player's number, inside the circle of radius 2 x symbol size.
        int left = (int) (new PreferenceManagement(rink).getSizeShotSymbolsIce() * 1.6f);
        ColorMatcher colours = new ColorMatcher(rink);
        // Each shot is sampled at its stored x and y, shifted left by that offset, and must show
        // the colour ColorMatcher gives its result.
        assertEquals(colours.getShotResultColor(SHOT_RESULT.SCORED), picture.getPixel(at[0] + 60 - left, at[1] + 150));
        assertEquals(colours.getShotResultColor(SHOT_RESULT.GOALIE_SAVED), picture.getPixel(at[0] + 160 - left, at[1] + 250));
        assertEquals(colours.getShotResultColor(SHOT_RESULT.MISSED_NET), picture.getPixel(at[0] + 260 - left, at[1] + 350));
    }

    @Test
    public void exportWritesThePngOfTheTabShownAndOffersItToShare() throws Exception {
        // FileProvider keeps the storage roots of its first use in a static cache; each test has
        // its own storage directory.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        AnalysisGame screen = openFromOverview(2, AnalysisGame.class, first.getId());
        // The export starts with the first tab shown, which is why the file name begins with
        // GAME_SHOT.
        shadowOf(screen).clickMenuItem(R.id.menu_export);
        idle();

        // The file name is the tab prefix followed by the home and away team names joined by " vs.
        // ", in a fixed folder on external storage.
        File png = new File(Environment.getExternalStorageDirectory(), "Soccer Manager/Analysis/GAME_SHOT_Eagles vs. Wolves.png");
        assertTrue(png.getPath(), png.exists());
        byte[] bytes = java.nio.file.Files.readAllBytes(png.toPath());
        Bitmap written = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The PNG is as wide as the content view, so the full tab area is captured.
        assertEquals(screen.findViewById(android.R.id.content).getWidth(), written.getWidth());

        // Sharing goes through a chooser that wraps an ACTION_SEND carrying the PNG as a content
        // URI, not a file path.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Either spelling of the spaces is accepted, whether or not the path is still
        // percent-encoded.
        assertTrue(stream.toString(), stream.getPath().endsWith("GAME_SHOT_Eagles%20vs.%20Wolves.png")
                || stream.getPath().endsWith("GAME_SHOT_Eagles vs. Wolves.png"));
    }

    @Test
    public void lineupMenuOpensTheChosenTeamsLineupReadOnly() {
        AnalysisGame screen = openFromOverview(2, AnalysisGame.class, first.getId());
        shadowOf(screen).clickMenuItem(R.id.menu_lineup);
        idle();
        // The lineup menu first asks which team to show; its negative button is expected to choose
        // the home team, as the TEAM extra below shows.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent lineup = shadowOf(screen).getNextStartedActivity();
        assertEquals(LineupDisplay.class.getName(), lineup.getComponent().getClassName());
        // The defaults 0 and true make each assertion fail if the extra is missing.
        assertEquals((long) first.getId(), lineup.getLongExtra("GAME", 0));
        assertEquals((long) eagles.getId(), lineup.getLongExtra("TEAM", 0));
        assertEquals(false, lineup.getBooleanExtra("isDraggable", true));
    }

    @Test
    public void teamWithoutGamesShowsTheEmptyTexts() {
        // The team without games gives zero totals, and every list tab shows its empty text
        // instead of entries.
        AnalysisTeam team = openFromOverview(1, AnalysisTeam.class, loners.getId());
        assertEquals(" 0", text(team, R.id.text_shotsTotal));
        assertEquals(" 0", text(team, R.id.text_total_goal));
        assertEquals(" 0", text(team, R.id.text_total_penalty_minutes));
        for (int id : new int[]{R.id.text_no_goals_available, R.id.text_no_assist_available,
                R.id.text_no_penalty_available, R.id.text_no_note_available}) {
            assertEquals(team.getResources().getResourceEntryName(id), View.VISIBLE, team.findViewById(id).getVisibility());
        }
    }

    // --- the user's path: home tile "analysis" -> AnalysisOverview -> AllItemShower -> screen ---

    private <T extends Activity> T openFromOverview(int row, Class<T> screen, Long id) {
        // Each call builds fresh overview and list activities and leaves them alive; only the
        // final screen is returned.
        AnalysisOverview overview = Robolectric.buildActivity(AnalysisOverview.class).setup().get();
        ListView kinds = overview.findViewById(R.id.listView);
        // The row is clicked with position and id both equal to row; the started intent is only
        // read, then built by hand.
        kinds.performItemClick(null, row, row);
        Intent toList = shadowOf(overview).getNextStartedActivity();
        AllItemShower list = Robolectric.buildActivity(AllItemShower.class, toList).setup().get();
        // Lets the list's loading task deliver its items before they are searched.
        idle();
        ListView items = list.findViewById(R.id.editOverviewListView);
        // Row positions follow the adapter's order, so the item is found by id.
        int position = position(items, id);
        items.performItemClick(null, position, position);
        Intent toScreen = shadowOf(list).getNextStartedActivity();
        // Guards that the list opens the screen expected for that kind of item.
        assertEquals(screen.getName(), toScreen.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, toScreen).setup().get();
        // Idles once so the screen's loading tasks bind their results before the caller reads
        // views.
        idle();
        return activity;
    }

    /** Position of the row with the given id in a list of teams, players or games. */
    private static int position(AdapterView<?> view, Long id) {
        Object adapter = view.getAdapter();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // The adapter type decides how a row's id is read; any adapter other than the team or
            // player adapter is cast to the game adapter.
            Long rowId = adapter instanceof AllTeamAdapter ? ((AllTeamAdapter) adapter).getTeam(i).getId()
                    : adapter instanceof AllPlayerAdapter ? ((AllPlayerAdapter) adapter).getPlayer(i).getId()
                    : ((AllGameAdapter) adapter).getGame(i).getId();
            // equals, not ==, because the ids are boxed and the team ids lie outside the Long
            // cache.
            if (id.equals(rowId)) {
                return i;
            }
        }
        // Reaching this point means the item is not in the list at all.
        throw new AssertionError("not listed");
    }

    /**
     * Selects the spinner row whose season id matches, then idles so the screen reloads. With no
     * match, nothing is selected and the previous figures stay.
     */
    private static void chooseSeason(Activity screen, Season season) {
        Spinner seasons = screen.findViewById(R.id.spinnerSeason);
        AllSeasonAdapter adapter = (AllSeasonAdapter) seasons.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (season.getId().equals(adapter.getSeason(i).getId())) {
                seasons.setSelection(i);
            }
        }
        idle();
    }

    /**
     * Reads a TextView's current text; a missing id makes getText throw NullPointerException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Bar values are floats; truncating them to int turns 2.0 into 2, so the list prints as [2,
     * 1].
     */
    private static String values(Activity screen, int id) {
        List<Integer> values = new ArrayList<>();
        for (Bar bar : ((BarGraph) screen.findViewById(id)).getBars()) {
            values.add((int) bar.getValue());
        }
        return values.toString();
    }

    /** All texts of the group and child rows of the expandable list on the given page. */
    private static List<String> listTexts(Activity screen, int page) {
        ViewPager pager = screen.findViewById(R.id.analysisPager);
        View pageView = null;
        for (android.support.v4.app.Fragment fragment : ((AppCompatActivity) screen).getSupportFragmentManager().getFragments()) {
            // FragmentPagerAdapter tags each page fragment "android:switcher:<pager
            // id>:<position>", so the page is found by that tag. If the page has no fragment yet,
            // pageView stays null and the lookup below throws.
            if (("android:switcher:" + pager.getId() + ":" + page).equals(fragment.getTag())) {
                pageView = fragment.getView();
            }
        }
        ExpandableListView list = pageView.findViewById(R.id.expandableListView1);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> texts = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Group views are built as expanded with no recycled view, and each child view is told
            // whether it is the last of its group.
            collect(adapter.getGroupView(g, true, null, list), texts);
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                collect(adapter.getChildView(g, c, c == adapter.getChildrenCount(g) - 1, null, list), texts);
            }
        }
        return texts;
    }

    /**
     * Depth-first walk that keeps non-empty TextViews in layout order and collapses whitespace, so
     * a number and a name on separate lines read as one line, as the regexes expect.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replaceAll("\\s+", " "));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Uses the decor view's laid-out size, so it only works after the activity has been set up and
     * measured.
     */
    private static Bitmap draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Runs everything queued on the paused main looper, where AsyncTask results and posted UI
     * updates land.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // --- rows as the settings and game screens leave them ---

    private Team team(long id, String name) {
        // The id is set before insert, so the team keeps 300, 301 or 302.
        Team team = new Team();
        team.setId(id);
        team.setTeamName(name);
        dao.getTeamDao().insert(team);
        return team;
    }

    /**
     * Start and end are both the moment of insert; the tests pick seasons by id, not by date.
     */
    private Season season(String name) {
        Season season = new Season();
        season.setSeasonName(name);
        season.setSeasonStartDate(new Date());
        season.setSeasonEndDate(new Date());
        dao.getSeasonDao().insert(season);
        return season;
    }

    /**
     * Season and league memberships are separate link rows keyed by the team id.
     */
    private void link(Team team, Season season, League league) {
        SeasonTeam seasonTeam = new SeasonTeam();
        seasonTeam.setSeasonId(season.getId());
        seasonTeam.setTeamSeasonId(team.getId());
        dao.getSeasonTeamDao().insert(seasonTeam);
        LeagueTeam leagueTeam = new LeagueTeam();
        leagueTeam.setLeagueId(league.getId());
        leagueTeam.setTeamLeagueId(team.getId());
        dao.getLeagueTeamDao().insert(leagueTeam);
    }

    /**
     * Inserts the player first, because the link to its team needs the generated player id.
     */
    private Player player(String first, String last, int number, Team team) {
        Player player = new Player();
        player.setPlayerFirstName(first);
        player.setPlayerLastName(last);
        player.setPlayerNumber(number);
        dao.getPlayerDao().insert(player);
        PlayerTeam playerTeam = new PlayerTeam();
        playerTeam.setPlayerId(player.getId());
        playerTeam.setTeamPlayerId(team.getId());
        dao.getPlayerTeamDao().insert(playerTeam);
        return player;
    }

    /**
     * Home is always the first team and away always the second, whatever the scores; the game is
     * stored as ended in the first period.
     */
    private Game game(Season season, League league, String location, int home, int away) {
        Game game = new Game();
        game.setGameDate(new Date());
        game.setHomeTeamId(eagles.getId());
        game.setAwayTeamId(wolves.getId());
        game.setIsExhibitionGame(false);
        game.setSeasonId(season.getId());
        game.setLeagueId(league.getId());
        game.setLocation(location);
        game.setGamePeriod(GAME_PERIOD.FIRST_PERIOD.name());
        game.setIsEnded(true);
        game.setScoreHomeTeam(home);
        game.setScoreAwayTeam(away);
        dao.getGameDao().insert(game);
        return game;
    }

    /**
     * The stat carries the game's date and id; shots, penalties and notes attach to it, which ties
     * them to both a player and a game.
     */
    private GameStat stat(Game game, Player player) {
        GameStat gameStat = new GameStat();
        gameStat.setPlayerId(player.getId());
        gameStat.setGameStatCreationDate(game.getGameDate());
        gameStat.setGameId(game.getId());
        dao.getGameStatDao().insert(gameStat);
        return gameStat;
    }

    /**
     * Raw and plain coordinates are equal, relative ones are 0, density is 1 and bar heights are
     * 0, on a 320 x 470 portrait screen; the rink test samples pixels at exactly these x and y.
     */
    private Shot shot(GameStat gameStat, Team team, SHOT_RESULT result, float x, float y) {
        Shot shot = new Shot();
        shot.setXCoordinate(x);
        shot.setRawXCoordinate(x);
        shot.setRelativeXCoordinate(0f);
        shot.setYCoordinate(y);
        shot.setRawYCoordinate(y);
        shot.setRelativeYCoordinate(0f);
        shot.setCenterOfIce(0f);
        shot.setDeviceDensity(1f);
        shot.setScreenWidth(320f);
        shot.setScreenHeight(470f);
        shot.setActionBarHeight(0f);
        shot.setStatusBarHeight(0f);
        shot.setShotDate(new Date());
        shot.setIsInsertedInPortraitMode(true);
        shot.setGameStatId(gameStat.getId());
        // Enums are stored by name.
        shot.setShotResult(result.name());
        shot.setGamePeriod(GAME_PERIOD.FIRST_PERIOD.name());
        shot.setTeamId(team.getId());
        dao.getShotDao().insert(shot);
        return shot;
    }

    /**
     * The goal points to its shot; the assist and the plus and minus rows then point to the goal.
     */
    private Goal goal(Game game, Player player, Team team, Shot shot) {
        Goal goal = new Goal();
        goal.setShotId(shot.getId());
        goal.setGameId(game.getId());
        goal.setPlayerId(player.getId());
        goal.setGamePeriod(GAME_PERIOD.FIRST_PERIOD.name());
        goal.setTeamId(team.getId());
        dao.getGoalDao().insert(goal);
        return goal;
    }

    /**
     * Every penalty is a two-minute yellow card for a foul, so each one adds 2 to the penalty
     * totals.
     */
    private void penalty(GameStat gameStat, Team team) {
        Penalty penalty = new Penalty();
        penalty.setPenaltyKind(PENALTY_KIND.YELLOW_CARD.name());
        penalty.setPenaltyReason(PENALTY_REASON.FOUL.name());
        penalty.setTotalMinutes(2);
        penalty.setTeamId(team.getId());
        penalty.setGameStatId(gameStat.getId());
        dao.getPenaltyDao().insert(penalty);
    }

    /**
     * Plus and Minus are passed as Object and dispatched by instanceof, so anything that is not a
     * Plus is cast to Minus; the period is copied from the goal.
     */
    private void plusMinus(Object row, Game game, Player player, Team team, Goal goal) {
        if (row instanceof Plus) {
            Plus plus = (Plus) row;
            plus.setPlayerId(player.getId());
            plus.setTeamId(team.getId());
            plus.setGameId(game.getId());
            plus.setGoalId(goal.getId());
            plus.setGamePeriod(goal.getGamePeriod());
            dao.getPlusDao().insert(plus);
        } else {
            Minus minus = (Minus) row;
            minus.setPlayerId(player.getId());
            minus.setTeamId(team.getId());
            minus.setGameId(game.getId());
            minus.setGoalId(goal.getId());
            minus.setGamePeriod(goal.getGamePeriod());
            dao.getMinusDao().insert(minus);
        }
    }
}
