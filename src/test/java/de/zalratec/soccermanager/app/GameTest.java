/*
 * Drives the game-recording screens end to end under Robolectric, the way a user taps through
 * them, and checks the rows they store. setUp fills a fresh database with one season, one league
 * and three teams of four players. Helpers start activities from the intents the previous screen
 * sent, click list rows, post touch events to the ShotDrawer and press dialog buttons. After each
 * step they idle the main looper, so posted work, dialog fragments and delayed tap handling run
 * before any assertion. The screens write through their own sessions, so every read goes through
 * db(), which clears the test session's cache first. Tests show games being started, restored,
 * paused and ended, and shots, goals, assists, plus/minus, penalties and notes being recorded.
 */
package de.zalratec.soccermanager.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.Date;
import java.util.List;

import dao.model.Assist;
import dao.model.DaoMaster;
import dao.model.DaoSession;
import dao.model.Game;
import dao.model.GameDao;
import dao.model.GameStat;
import dao.model.GameStatDao;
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

import de.zalratec.soccermanager.app.data.GAME_PERIOD;
import de.zalratec.soccermanager.app.data.PENALTY_KIND;
import de.zalratec.soccermanager.app.data.SHOT_RESULT;
import de.zalratec.soccermanager.app.helper.DatabaseHelper;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;
import de.zalratec.soccermanager.app.screen.FunctionOverview;
import de.zalratec.soccermanager.app.screen.analysis.AnalysisGame;
import de.zalratec.soccermanager.app.screen.game.AssistDefinition;
import de.zalratec.soccermanager.app.screen.game.NoteDefinition;
import de.zalratec.soccermanager.app.screen.game.PenaltyDefinition;
import de.zalratec.soccermanager.app.screen.game.Pitch;
import de.zalratec.soccermanager.app.screen.game.PlusMinusDefinition;
import de.zalratec.soccermanager.app.screen.game.ShotDefinition;
import de.zalratec.soccermanager.app.screen.game.StartGameOverview;
import de.zalratec.soccermanager.app.view.ShotDrawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 7: recording a game as a user does it: start or restore, shots and goals on the pitch,
 * assists and plus/minus, periods, penalties, notes, pause and end.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * The test's own session; screens write through theirs, so stale cached entities here are
     * cleared before every read.
     */
    private DaoSession dao;
    private Season season;
    private League league;
    private Team home;
    private Team away;
    private Team other;

    @Before
    public void setUp() {
        // Each test opens the database through the helper, which creates the schema if needed.
        dao = new DaoMaster(new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()).newSession();
        season = new Season();
        season.setSeasonName("Season 2024");
        dao.getSeasonDao().insert(season);
        league = new League();
        league.setLeagueName("County League");
        dao.getLeagueDao().insert(league);
        // First numbers 1, 11 and 21 give player numbers 1–4, 11–14 and 21–24, team ids 1001, 1011
        // and 1021, and player ids 2001–2004, 2011–2014 and 2021–2024.
        home = team("FC Home", 1, true);
        away = team("SV Away", 11, true);
        // linked to the season only, so a season-and-league game does not offer it
        other = team("TSV Other", 21, false);
        // the finger-tap help is switched off in user settings, except where a test turns it on
        new PreferenceManagement(RuntimeEnvironment.getApplication())
                .setPrefBoolean(PreferenceManagement.KEY_FINGER_TAP_HELP_OFF_FUTURE, true);
    }

    /** A team with four players numbered from firstNumber, linked to the season (and league). */
    private Team team(String name, int firstNumber, boolean inLeague) {
        // Ids are set by hand before insert instead of being generated, so tests can refer to
        // fixed values such as player 2001.
        Team team = new Team();
        // ids above 127: boxed ids of equal value are then different objects
        team.setId(1000L + firstNumber);
        team.setTeamName(name);
        dao.getTeamDao().insert(team);
        for (int i = 0; i < 4; i++) {
            Player player = new Player();
            // Player id is 2000 plus the shirt number; for example, firstNumber 1 and i 0 give id
            // 2001 and number 1.
            player.setId(2000L + firstNumber + i);
            player.setPlayerFirstName("First" + (firstNumber + i));
            player.setPlayerLastName(name);
            player.setPlayerNumber(firstNumber + i);
            dao.getPlayerDao().insert(player);
            // Each player is tied to the team by a PlayerTeam row; the start test expects one game
            // stat per such linked player.
            PlayerTeam playerTeam = new PlayerTeam();
            playerTeam.setPlayerId(player.getId());
            playerTeam.setTeamPlayerId(team.getId());
            dao.getPlayerTeamDao().insert(playerTeam);
        }
        // Every team gets a SeasonTeam row, but only inLeague teams get a LeagueTeam row. That
        // difference is why a season-and-league game offers 2 teams and an exhibition game offers
        // 3.
        SeasonTeam seasonTeam = new SeasonTeam();
        seasonTeam.setSeasonId(season.getId());
        seasonTeam.setTeamSeasonId(team.getId());
        dao.getSeasonTeamDao().insert(seasonTeam);
        if (inLeague) {
            LeagueTeam leagueTeam = new LeagueTeam();
            leagueTeam.setLeagueId(league.getId());
            leagueTeam.setTeamLeagueId(team.getId());
            dao.getLeagueTeamDao().insert(leagueTeam);
        }
        return team;
    }

    /**
     * Runs the tasks pending on the main looper now, so posted work such as fragment commits and
     * dialog shows has happened before a test looks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock by millis and runs everything that falls due, which is what
     * delayed touch handling and animations wait on.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns null when no activity was started, so tests can assertNull on it as well as compare
     * it with a class name.
     */
    private static String cls(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Fresh rows: the screens write through their own sessions. */
    private DaoSession db() {
        dao.clear();
        return dao;
    }

    private Game game(long id) {
        return db().getGameDao().load(id);
    }

    /**
     * getChildAt takes an index among the laid-out children, so position is shifted by the first
     * visible position. Only rows currently laid out can be clicked.
     */
    private static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
    }

    /**
     * Idles first so a fragment shown by the last action is committed. Returns null when the
     * fragment is missing, has no dialog or is no longer showing, which lets tests assert that a
     * dialog was not offered.
     */
    private static AlertDialog dialogOf(Activity activity, String tag) {
        idle();
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return fragment == null || fragment.getDialog() == null || !fragment.getDialog().isShowing()
                ? null : (AlertDialog) fragment.getDialog();
    }

    /**
     * Used for plain alerts that are shown without a fragment tag.
     */
    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a dialog button; the dialog hands the click on through its handler. */
    private static void press(AlertDialog dialog, int button) {
        // Looks the button up by its AlertDialog constant, such as BUTTON_POSITIVE or
        // BUTTON_NEGATIVE, then idles so whatever the click posts has run.
        dialog.getButton(button).performClick();
        idle();
    }

    private static String message(AlertDialog dialog) {
        // Reads the standard message TextView that AlertDialog fills.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Starts a game the way StartGameOverview does it and opens Pitch on it. */
    private ActivityController<Pitch> startGame() {
        // The game row is inserted directly, with home, away, exhibition flag, location and first
        // period, instead of going through the setup screen.
        Game game = new Game();
        game.setGameDate(new Date());
        game.setHomeTeamId(home.getId());
        game.setAwayTeamId(away.getId());
        game.setIsExhibitionGame(true);
        game.setLocation("Arena");
        game.setGamePeriod(GAME_PERIOD.FIRST_PERIOD.name());
        game.setIsEnded(false);
        dao.getGameDao().insert(game);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Pitch.class);
        // The game id travels under the Id property's name; KEY_RESTORE false makes Pitch open it
        // as a new game.
        intent.putExtra(GameDao.Properties.Id.name, game.getId());
        intent.putExtra(StartGameOverview.KEY_RESTORE, false);
        return openPitch(intent);
    }

    private ActivityController<Pitch> openPitch(Intent intent) {
        // setup runs the activity through its create, start and resume steps; the idle afterwards
        // lets dialogs posted during startup appear.
        ActivityController<Pitch> controller = Robolectric.buildActivity(Pitch.class, intent).setup();
        idle();
        return controller;
    }

    private static long gameId(Pitch pitch) {
        // Reads back the game id Pitch was opened with, or 0 if the extra is missing.
        return pitch.getIntent().getLongExtra(GameDao.Properties.Id.name, 0);
    }

    private static ShotDrawer shotDrawer(Pitch pitch) {
        // Searches game_root from its last child backwards, so the topmost ShotDrawer is returned;
        // null if there is none.
        ViewGroup root = (ViewGroup) pitch.findViewById(R.id.game_root);
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            if (root.getChildAt(i) instanceof ShotDrawer) {
                return (ShotDrawer) root.getChildAt(i);
            }
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event whose down time and event time are both now; it is recycled after
        // dispatch because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static void doubleTap(View view, float x, float y) {
        tap(view, x, y);
        // The 60 ms gap keeps the two taps close enough together to count as a double tap.
        idleFor(60);
        tap(view, x, y);
        idle();
    }

    private static void longPress(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // Holding for 800 ms before lifting gives the long-press handling time to fire while the
        // finger is still down.
        idleFor(800);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /**
     * Taps the pitch at x, y and completes the shot in ShotDefinition: team tab, player and result.
     * Returns the stored shot.
     */
    private Shot recordShot(ActivityController<Pitch> pitch, float x, float y, int tab, int player,
                            SHOT_RESULT result) {
        // After the tap, 400 ms of clock pass before the test looks for the started
        // ShotDefinition; this lets delayed handling of a single tap complete.
        tap(shotDrawer(pitch.get()), x, y);
        idleFor(400);
        Intent intent = shadowOf(pitch.get()).getNextStartedActivity();
        assertEquals(ShotDefinition.class.getName(), cls(intent));
        // ShotDefinition is built from the very intent Pitch sent, as the system would start it.
        ShotDefinition definition = Robolectric.buildActivity(ShotDefinition.class, intent).setup().get();
        // Tab 0 lists the home team and tab 1 the away team; for example, tab 1 row 0 yields away
        // player number 11.
        definition.getSupportActionBar().setSelectedNavigationItem(tab);
        idle();
        clickRow((AdapterView<?>) definition.findViewById(R.id.gridView), player);
        // Result rows follow the declaration order of SHOT_RESULT, so the enum ordinal is the row
        // to click.
        clickRow((ListView) definition.findViewById(R.id.listShotResults), result.ordinal());
        assertTrue(definition.isFinishing());
        // Pausing and resuming Pitch mimics returning from ShotDefinition, so the pitch picks up
        // the completed shot and score.
        pitch.pause().resume();
        idle();
        // The shot row already exists once the pitch is tapped; ShotDefinition only completes it,
        // and its id comes from the Shot.KEY_SHOT_ID extra.
        return db().getShotDao().load(intent.getLongExtra(Shot.KEY_SHOT_ID, 0));
    }

    private Player playerOf(Shot shot) {
        // Goes from the shot to its game stat, and from that stat to the player who shot.
        return db().getPlayerDao().load(db().getGameStatDao().load(shot.getGameStatId()).getPlayerId());
    }

    private Intent drawerItem(Pitch pitch, int position) {
        // Rows used by the tests: 0 period, 1 penalty, 2 note, 4 pause and leave, 5 end. The
        // result is null when the row opens a dialog instead of an activity.
        clickRow((ListView) pitch.findViewById(R.id.left_drawer), position);
        idle();
        return shadowOf(pitch).getNextStartedActivity();
    }

    // 1. start a game

    @Test
    public void startGameStoresGameAndOpensPitchWithAStatPerPlayer() {
        // With the defaults left as they are, a season and a league are chosen, so the game is not
        // an exhibition game.
        StartGameOverview start = Robolectric.buildActivity(StartGameOverview.class).setup().get();
        idle();
        ListView homeList = (ListView) start.findViewById(R.id.listHomeTeam);
        ListView awayList = (ListView) start.findViewById(R.id.listAwayTeam);
        // season and league chosen: only the teams linked to both are offered
        assertEquals(2, homeList.getAdapter().getCount());
        assertEquals(2, awayList.getAdapter().getCount());
        // Adapter order is not assumed; the home team's row is found from the first item.
        int homeRow = ((Team) homeList.getAdapter().getItem(0)).getId().equals(home.getId()) ? 0 : 1;

        // the same team on both sides is refused
        clickRow(homeList, homeRow);
        // The same row index in the away list puts the home team on both sides.
        clickRow(awayList, homeRow);
        start.findViewById(R.id.startGameButton).performClick();
        assertEquals(start.getString(R.string.same_Team_cant_playing_itself), ShadowToast.getTextOfLatestToast());
        assertEquals(0, db().getGameDao().count());

        // With exactly two rows, 1 - homeRow picks the row that is not home.
        clickRow(awayList, 1 - homeRow);
        ((EditText) start.findViewById(R.id.startGame_editTextLocation)).setText("Arena");
        start.findViewById(R.id.startGameButton).performClick();

        List<Game> games = db().getGameDao().loadAll();
        assertEquals(1, games.size());
        Game game = games.get(0);
        assertEquals(home.getId(), game.getHomeTeamId());
        assertEquals(away.getId(), game.getAwayTeamId());
        assertEquals(season.getId(), game.getSeasonId());
        assertEquals(league.getId(), game.getLeagueId());
        assertFalse(game.getIsExhibitionGame());
        assertEquals("Arena", game.getLocation());
        assertEquals(GAME_PERIOD.FIRST_PERIOD.name(), game.getGamePeriod());
        assertEquals(0, game.getScoreHomeTeam());
        assertEquals(0, game.getScoreAwayTeam());
        assertFalse(game.getIsEnded());
        // The game date must lie within one minute (60000 ms) of now.
        assertTrue(Math.abs(game.getGameDate().getTime() - System.currentTimeMillis()) < 60000);

        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(Pitch.class.getName(), cls(intent));
        // a rotation rebuilds the screen without a second set of stats
        Pitch pitch = openPitch(intent).recreate().get();
        // 8 = four home players plus four away players, one stat each.
        assertEquals(8, db().getGameStatDao().queryBuilder()
                .where(GameStatDao.Properties.GameId.eq(game.getId())).count());
        assertEquals("FC Home", ((TextView) pitch.findViewById(R.id.game_HomeTeam)).getText().toString());
        assertEquals("SV Away", ((TextView) pitch.findViewById(R.id.game_AwayTeam)).getText().toString());
        assertEquals(pitch.getString(R.string.first_period),
                ((TextView) pitch.findViewById(R.id.periodTextView)).getText().toString());
    }

    @Test
    public void exhibitionGameOffersEveryTeamAndStoresNoSeasonOrLeague() {
        StartGameOverview start = Robolectric.buildActivity(StartGameOverview.class).setup().get();
        idle();
        start.findViewById(R.id.checkBoxExhibitionGame).performClick();
        // 600 ms of clock lets the hiding of the season and league spinners finish before their
        // visibility is checked.
        idleFor(600);
        assertEquals(View.GONE, start.findViewById(R.id.layout_spinner).getVisibility());
        ListView homeList = (ListView) start.findViewById(R.id.listHomeTeam);
        ListView awayList = (ListView) start.findViewById(R.id.listAwayTeam);
        // 3 because the exhibition list also includes the team that has no league link.
        assertEquals(3, homeList.getAdapter().getCount());

        // without two teams nothing is stored
        start.findViewById(R.id.startGameButton).performClick();
        assertEquals(start.getString(R.string.twoTeamsSelectedMessage), ShadowToast.getTextOfLatestToast());
        assertEquals(0, db().getGameDao().count());

        clickRow(homeList, 0);
        // Rows 0 and 2 are always two different teams, whatever order the adapter uses.
        clickRow(awayList, 2);
        start.findViewById(R.id.startGameButton).performClick();
        Game game = db().getGameDao().loadAll().get(0);
        assertTrue(game.getIsExhibitionGame());
        assertNull(game.getSeasonId());
        assertNull(game.getLeagueId());
        assertEquals(Pitch.class.getName(), cls(shadowOf(start).getNextStartedActivity()));
    }

    // 2. restore an unfinished game

    @Test
    public void unfinishedGameIsOfferedForRestoreAndGetsMissingStats() {
        Pitch pitch = startGame().get();
        long gameId = gameId(pitch);
        // a player who joins the home team after the game began has no stat row yet
        Player late = new Player();
        late.setPlayerFirstName("Late");
        late.setPlayerLastName("Comer");
        late.setPlayerNumber(99);
        dao.getPlayerDao().insert(late);
        PlayerTeam link = new PlayerTeam();
        link.setPlayerId(late.getId());
        link.setTeamPlayerId(home.getId());
        dao.getPlayerTeamDao().insert(link);
        // an ended game and one from three days ago are not offered
        Game ended = new Game();
        ended.setGameDate(new Date());
        ended.setHomeTeamId(home.getId());
        ended.setAwayTeamId(other.getId());
        ended.setGamePeriod(GAME_PERIOD.FIRST_PERIOD.name());
        ended.setIsEnded(true);
        dao.getGameDao().insert(ended);
        Game old = new Game();
        // 3 × 24 × 3600 × 1000 = 259,200,000 ms, three days; the L keeps the product in long
        // arithmetic.
        old.setGameDate(new Date(System.currentTimeMillis() - 3L * 24 * 3600 * 1000));
        old.setHomeTeamId(home.getId());
        old.setAwayTeamId(other.getId());
        old.setGamePeriod(GAME_PERIOD.FIRST_PERIOD.name());
        old.setIsEnded(false);
        dao.getGameDao().insert(old);

        // "new game" stays on the setup screen
        StartGameOverview start = Robolectric.buildActivity(StartGameOverview.class).setup().get();
        // The setup screen offers unfinished games as soon as it is created.
        AlertDialog offer = dialogOf(start, "gameRestoreDialog");
        assertNotNull(offer);
        // Only the game from startGame is listed; the ended one and the three-day-old one are not.
        assertEquals(1, offer.getListView().getAdapter().getCount());
        assertTrue(offer.getListView().getAdapter().getItem(0).toString().startsWith("FC Home"));
        assertTrue(offer.getListView().getAdapter().getItem(0).toString().endsWith("\r\nScore 0 : 0"));
        // The negative button starts a new game, so no activity is started.
        press(offer, AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(start).getNextStartedActivity());

        start = Robolectric.buildActivity(StartGameOverview.class).setup().get();
        // A fresh setup screen offers the game again, and the positive button restores the only
        // listed game.
        press(dialogOf(start, "gameRestoreDialog"), AlertDialog.BUTTON_POSITIVE);
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(Pitch.class.getName(), cls(intent));
        assertEquals(gameId, intent.getLongExtra(GameDao.Properties.Id.name, 0));
        assertTrue(intent.getBooleanExtra(StartGameOverview.KEY_RESTORE, false));

        openPitch(intent);
        // 9 = the original 8 stats plus one added for the late-joining home player.
        assertEquals(9, db().getGameStatDao().queryBuilder()
                .where(GameStatDao.Properties.GameId.eq(gameId)).count());
    }

    @Test
    public void theGamePickedForRestoreStaysPickedAfterARotation() {
        startGame();
        // Two unfinished games are started; the test expects row 1 of the restore list to be the
        // second of them.
        long second = gameId(startGame().get());
        ActivityController<StartGameOverview> start = Robolectric.buildActivity(StartGameOverview.class).setup();
        clickRow(dialogOf(start.get(), "gameRestoreDialog").getListView(), 1);
        // The screen is recreated between picking a row and confirming, so the pick must survive a
        // rotation.
        start.recreate();
        press(dialogOf(start.get(), "gameRestoreDialog"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(second, shadowOf(start.get()).getNextStartedActivity().getLongExtra(GameDao.Properties.Id.name, 0));
    }

    @Test
    public void aTeamLinkToADeletedPlayerIsLeftOutOfTheGame() {
        // 2001 is the home player with number 1; his PlayerTeam row stays, yet the stat count
        // drops from 8 to 7.
        dao.getPlayerDao().deleteByKey(2001L);
        Pitch pitch = startGame().get();
        assertEquals(7, db().getGameStatDao().queryBuilder()
                .where(GameStatDao.Properties.GameId.eq(gameId(pitch))).count());
    }

    @Test
    @Config(qualifiers = "land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLandscapeGoalCreaseIsAsLongBelowTheMiddleAsAbove() {
        // The rink is game_root's first child and the crease is the rink's third child; native
        // graphics mode makes draw produce real pixels.
        ViewGroup rink = (ViewGroup) ((ViewGroup) startGame().get().findViewById(R.id.game_root)).getChildAt(0);
        View crease = rink.getChildAt(2);
        Bitmap bitmap = Bitmap.createBitmap(crease.getWidth(), crease.getHeight(), Bitmap.Config.ARGB_8888);
        crease.draw(new Canvas(bitmap));
        int top = 0;
        int bottom = bitmap.getHeight() - 1;
        // Scans column x = 1 from the top and from the bottom for the first pixel that is not
        // fully transparent. The loops assume that column has at least one drawn pixel.
        while (Color.alpha(bitmap.getPixel(1, top)) == 0) {
            top++;
        }
        while (Color.alpha(bitmap.getPixel(1, bottom)) == 0) {
            bottom--;
        }
        // For a symmetric crease the top gap equals the bottom gap, so top + bottom = height − 1;
        // for example, height 101, top 10 and bottom 90 give 100. One pixel of difference is
        // allowed.
        assertEquals(bitmap.getHeight() - 1, top + bottom, 1);
    }

    // 3. record shots and a goal

    @Test
    public void tapsRecordShotsAndAGoalRaisesTheScore() {
        ActivityController<Pitch> pitch = startGame();
        long gameId = gameId(pitch.get());

        // Tab 1, row 0 is away player number 11; a saved shot leaves the goal table empty.
        Shot saved = recordShot(pitch, 100, 150, 1, 0, SHOT_RESULT.GOALIE_SAVED);
        assertEquals(SHOT_RESULT.GOALIE_SAVED.name(), saved.getShotResult());
        assertEquals(away.getId(), saved.getTeamId());
        assertEquals(GAME_PERIOD.FIRST_PERIOD.name(), saved.getGamePeriod());
        // The stored x matches the tap coordinate to within half a pixel.
        assertEquals(100f, saved.getXCoordinate(), 0.5f);
        assertEquals(Integer.valueOf(11), playerOf(saved).getPlayerNumber());
        assertEquals(0, db().getGoalDao().count());

        // Tab 0, row 2 is home player number 3; a scored shot also creates a Goal row and raises
        // the score.
        Shot goal = recordShot(pitch, 200, 300, 0, 2, SHOT_RESULT.SCORED);
        assertEquals(home.getId(), goal.getTeamId());
        assertEquals(Integer.valueOf(3), playerOf(goal).getPlayerNumber());
        List<Goal> goals = db().getGoalDao().loadAll();
        assertEquals(1, goals.size());
        assertEquals(goal.getId(), goals.get(0).getShotId());
        // Compared as long values, since the expected id is unboxed.
        assertEquals(home.getId().longValue(), goals.get(0).getTeamId());
        assertEquals(playerOf(goal).getId(), goals.get(0).getPlayerId());
        assertEquals(Long.valueOf(gameId), goals.get(0).getGameId());
        assertEquals(1, game(gameId).getScoreHomeTeam());
        assertEquals(0, game(gameId).getScoreAwayTeam());
        assertEquals("1", ((TextView) pitch.get().findViewById(R.id.scoreHomeTeamText)).getText().toString());
        assertEquals("0", ((TextView) pitch.get().findViewById(R.id.scoreAwayTeamText)).getText().toString());
    }

    @Test
    public void leavingAShotWithoutPlayerShowsErrorAndDropDeletesIt() {
        ActivityController<Pitch> pitch = startGame();
        // The tap alone stores a shot row before any details are chosen.
        tap(shotDrawer(pitch.get()), 120, 200);
        idleFor(400);
        Intent intent = shadowOf(pitch.get()).getNextStartedActivity();
        assertEquals(1, db().getShotDao().count());

        ShotDefinition definition = Robolectric.buildActivity(ShotDefinition.class, intent).setup().get();
        // a player picked on the other team's tab does not count
        clickRow((AdapterView<?>) definition.findViewById(R.id.gridView), 0);
        definition.getSupportActionBar().setSelectedNavigationItem(1);
        idle();
        clickRow((ListView) definition.findViewById(R.id.listShotResults), SHOT_RESULT.MISSED_NET.ordinal());
        definition.onBackPressed();
        AlertDialog error = latestAlert();
        assertEquals(definition.getString(R.string.whichPlayerShot), message(error));
        // The positive button on the error keeps the screen open.
        press(error, AlertDialog.BUTTON_POSITIVE);
        assertFalse(definition.isFinishing());

        definition.onBackPressed();
        // The negative button drops the shot: the row is deleted and the screen finishes.
        press(latestAlert(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(definition.isFinishing());
        assertEquals(0, db().getShotDao().count());
    }

    // 4. delete shots

    @Test
    public void longPressDeletesAGoalWithItsRowsAndLowersTheScore() {
        ActivityController<Pitch> pitch = startGame();
        long gameId = gameId(pitch.get());
        // A blocked shot far from the goal stays in place after the delete, which the shot count
        // of 1 checks.
        recordShot(pitch, 60, 100, 0, 1, SHOT_RESULT.BLOCKED);
        Shot goalShot = recordShot(pitch, 200, 300, 0, 0, SHOT_RESULT.SCORED);
        Goal goal = db().getGoalDao().loadAll().get(0);
        // Assist, plus and minus rows are inserted directly for the goal, to check that deleting
        // the goal removes them too.
        Assist assist = new Assist();
        assist.setGoalId(goal.getId());
        assist.setTeamId(home.getId());
        dao.getAssistDao().insert(assist);
        Plus plus = new Plus();
        plus.setGoalId(goal.getId());
        dao.getPlusDao().insert(plus);
        Minus minus = new Minus();
        minus.setGoalId(goal.getId());
        dao.getMinusDao().insert(minus);

        // A long press at 205, 295 lies near the goal at 200, 300 but far from the shot at 60,
        // 100.
        longPress(shotDrawer(pitch.get()), 205, 295);
        AlertDialog dialog = dialogOf(pitch.get(), "shotDeleteDialog");
        // only the shot near the finger is listed
        assertEquals(1, dialog.getListView().getAdapter().getCount());
        clickRow(dialog.getListView(), 0);
        press(dialog, AlertDialog.BUTTON_POSITIVE);

        assertNull(db().getShotDao().load(goalShot.getId()));
        assertEquals(1, db().getShotDao().count());
        assertEquals(0, db().getGoalDao().count());
        assertEquals(0, db().getAssistDao().count());
        assertEquals(0, db().getPlusDao().count());
        assertEquals(0, db().getMinusDao().count());
        assertEquals(0, game(gameId).getScoreHomeTeam());
        assertEquals("0", ((TextView) pitch.get().findViewById(R.id.scoreHomeTeamText)).getText().toString());
    }

    // 5. goal details: assists and plus/minus

    @Test
    public void doubleTapOnAGoalStoresAssistsAndPlusMinus() {
        ActivityController<Pitch> pitch = startGame();
        long gameId = gameId(pitch.get());
        recordShot(pitch, 200, 300, 0, 0, SHOT_RESULT.SCORED);
        Goal goal = db().getGoalDao().loadAll().get(0);

        // A double tap on the goal opens a shot selection; after row 0 is picked, an alert
        // follows. Its positive button opens AssistDefinition, and its negative button opens
        // PlusMinusDefinition.
        doubleTap(shotDrawer(pitch.get()), 200, 300);
        AlertDialog select = dialogOf(pitch.get(), "singleShotSelectionDialog");
        clickRow(select.getListView(), 0);
        idle();
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        Intent intent = shadowOf(pitch.get()).getNextStartedActivity();
        assertEquals(AssistDefinition.class.getName(), cls(intent));

        AssistDefinition assists = Robolectric.buildActivity(AssistDefinition.class, intent).setup().get();
        AdapterView<?> grid = (AdapterView<?>) assists.findViewById(R.id.gridView);
        // the scorer is not offered
        assertEquals(3, grid.getAdapter().getCount());
        clickRow(grid, 0);
        assists.onBackPressed();
        assertTrue(assists.isFinishing());
        List<Assist> rows = db().getAssistDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals(goal.getId(), rows.get(0).getGoalId());
        assertEquals(home.getId().longValue(), rows.get(0).getTeamId());
        assertEquals(((Player) grid.getAdapter().getItem(0)).getId(), rows.get(0).getPlayerId());

        doubleTap(shotDrawer(pitch.get()), 200, 300);
        clickRow(dialogOf(pitch.get(), "singleShotSelectionDialog").getListView(), 0);
        idle();
        press(latestAlert(), AlertDialog.BUTTON_NEGATIVE);
        intent = shadowOf(pitch.get()).getNextStartedActivity();
        assertEquals(PlusMinusDefinition.class.getName(), cls(intent));

        PlusMinusDefinition plusMinus = Robolectric.buildActivity(PlusMinusDefinition.class, intent).setup().get();
        // Tab 0 assigns plus to home players and tab 1 assigns minus to away players, as the
        // stored team ids below show.
        plusMinus.getSupportActionBar().setSelectedNavigationItem(0);
        idle();
        AdapterView<?> numbers = (AdapterView<?>) plusMinus.findViewById(R.id.gridView);
        for (int i = 0; i < 3; i++) {
            clickRow(numbers, i);
        }
        plusMinus.getSupportActionBar().setSelectedNavigationItem(1);
        idle();
        assertEquals(plusMinus.getString(R.string.minus_assignment),
                ((TextView) plusMinus.findViewById(R.id.textViewPlusMinusAssignment)).getText().toString());
        numbers = (AdapterView<?>) plusMinus.findViewById(R.id.gridView);
        for (int i = 0; i < 4; i++) {
            clickRow(numbers, i);
        }
        plusMinus.onBackPressed();
        assertTrue(plusMinus.isFinishing());
        List<Plus> pluses = db().getPlusDao().loadAll();
        List<Minus> minuses = db().getMinusDao().loadAll();
        // Three plus clicks and four minus clicks give three and four rows, each tied to the goal
        // and the game.
        assertEquals(3, pluses.size());
        assertEquals(4, minuses.size());
        assertEquals(home.getId(), pluses.get(0).getTeamId());
        assertEquals(away.getId(), minuses.get(0).getTeamId());
        assertEquals(goal.getId(), minuses.get(0).getGoalId());
        assertEquals(Long.valueOf(gameId), pluses.get(0).getGameId());
    }

    @Test
    public void goalDetailsKeepTheirLimits() {
        ActivityController<Pitch> pitch = startGame();
        recordShot(pitch, 200, 300, 0, 0, SHOT_RESULT.SCORED);
        Goal goal = db().getGoalDao().loadAll().get(0);
        // AssistDefinition is started directly with the extras it reads, bypassing the pitch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssistDefinition.class);
        intent.putExtra(GameDao.Properties.Id.name, gameId(pitch.get()));
        intent.putExtra("selectedTeamId", home.getId());
        intent.putExtra("selectedPlayerId", goal.getPlayerId());
        intent.putExtra("goalScoredId", goal.getId());

        // three assists are one too many: the screen stays and the stored assist is kept
        AssistDefinition assists = Robolectric.buildActivity(AssistDefinition.class, intent).setup().get();
        // An assist is stored first; with three more picks the screen refuses, and the count of 1
        // shows the stored row is kept and nothing is added.
        Assist stored = new Assist();
        stored.setGoalId(goal.getId());
        stored.setPlayerId(((Player) ((AdapterView<?>) assists.findViewById(R.id.gridView)).getAdapter().getItem(0)).getId());
        db().getAssistDao().insert(stored);
        for (int i = 0; i < 3; i++) {
            clickRow((AdapterView<?>) assists.findViewById(R.id.gridView), i);
        }
        assists.onBackPressed();
        assertEquals(assists.getString(R.string.assist_max_two_per_goal), message(latestAlert()));
        assertFalse(assists.isFinishing());
        assertEquals(1, db().getAssistDao().count());

        // two players with a plus are too few: a hint, nothing stored, "drop" leaves
        intent.setClass(RuntimeEnvironment.getApplication(), PlusMinusDefinition.class);
        PlusMinusDefinition plusMinus = Robolectric.buildActivity(PlusMinusDefinition.class, intent).setup().get();
        plusMinus.getSupportActionBar().setSelectedNavigationItem(0);
        idle();
        clickRow((AdapterView<?>) plusMinus.findViewById(R.id.gridView), 0);
        clickRow((AdapterView<?>) plusMinus.findViewById(R.id.gridView), 1);
        plusMinus.onBackPressed();
        assertEquals(plusMinus.getString(R.string.plus_min_3_message), message(latestAlert()));
        // The negative button on the hint leaves without storing any plus or minus.
        press(latestAlert(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(plusMinus.isFinishing());
        assertEquals(0, db().getPlusDao().count());
        assertEquals(0, db().getMinusDao().count());
    }

    // 6. change the period

    @Test
    public void periodChangeIsStoredAndShowsOnlyThatPeriodsShots() {
        ActivityController<Pitch> pitch = startGame();
        long gameId = gameId(pitch.get());
        recordShot(pitch, 200, 300, 0, 0, SHOT_RESULT.MISSED_NET);

        // Drawer row 0 opens the period dialog rather than an activity.
        assertNull(drawerItem(pitch.get(), 0));
        AlertDialog periods = dialogOf(pitch.get(), "gamePeriodDialog");
        // Row 1 is the second period; the choice is stored on the game and shown on the pitch.
        clickRow(periods.getListView(), 1);
        idle();
        assertEquals(GAME_PERIOD.SECOND_PERIOD.name(), game(gameId).getGamePeriod());
        assertEquals(pitch.get().getString(R.string.second_period),
                ((TextView) pitch.get().findViewById(R.id.periodTextView)).getText().toString());
        // the first period's shot is no longer on the pitch: a long press there finds nothing
        longPress(shotDrawer(pitch.get()), 200, 300);
        assertNull(dialogOf(pitch.get(), "shotDeleteDialog"));
        // a shot now belongs to the second period
        Shot second = recordShot(pitch, 100, 100, 0, 1, SHOT_RESULT.HIT_BAR);
        assertEquals(GAME_PERIOD.SECOND_PERIOD.name(), second.getGamePeriod());

        drawerItem(pitch.get(), 0);
        // Row 5 is ALL, which shows shots from every period, so the first period's shot can be
        // found by a long press again.
        clickRow(dialogOf(pitch.get(), "gamePeriodDialog").getListView(), 5);
        idle();
        assertEquals(GAME_PERIOD.ALL.name(), game(gameId).getGamePeriod());
        longPress(shotDrawer(pitch.get()), 200, 300);
        assertNotNull(dialogOf(pitch.get(), "shotDeleteDialog"));
    }

    // 7. record a penalty

    @Test
    public void penaltyIsStoredWithItsMinutes() {
        ActivityController<Pitch> pitch = startGame();
        Intent intent = drawerItem(pitch.get(), 1);
        assertEquals(PenaltyDefinition.class.getName(), cls(intent));

        PenaltyDefinition penalty = Robolectric.buildActivity(PenaltyDefinition.class, intent).setup().get();
        // without a player (one picked on the other tab does not count): a hint and nothing stored
        clickRow((AdapterView<?>) penalty.findViewById(R.id.gridView), 0);
        penalty.getSupportActionBar().setSelectedNavigationItem(1);
        idle();
        penalty.onBackPressed();
        assertEquals(penalty.getString(R.string.penalty_needs_player_assigned), message(latestAlert()));
        assertEquals(0, db().getPenaltyDao().count());
        // The positive button closes the hint and keeps the screen open.
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);

        // Away tab, row 3 is player number 14.
        clickRow((AdapterView<?>) penalty.findViewById(R.id.gridView), 3);
        ((Spinner) penalty.findViewById(R.id.spinnerPenaltyKind)).setSelection(1);
        Spinner reasons = (Spinner) penalty.findViewById(R.id.spinnerPenaltyReason);
        // The reason's position is found by its displayed text rather than assumed; it is stored
        // under the name "DIVING".
        int diving = -1;
        for (int i = 0; i < reasons.getCount(); i++) {
            if (penalty.getString(R.string.p_reason_diving).equals(reasons.getItemAtPosition(i))) {
                diving = i;
            }
        }
        reasons.setSelection(diving);
        penalty.onBackPressed();
        assertTrue(penalty.isFinishing());

        List<Penalty> rows = db().getPenaltyDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals(PENALTY_KIND.YELLOW_RED_CARD.name(), rows.get(0).getPenaltyKind());
        assertEquals(Integer.valueOf(3), rows.get(0).getTotalMinutes());
        assertEquals("DIVING", rows.get(0).getPenaltyReason());
        assertEquals(away.getId(), rows.get(0).getTeamId());
        GameStat stat = db().getGameStatDao().load(rows.get(0).getGameStatId());
        assertEquals(Long.valueOf(gameId(pitch.get())), stat.getGameId());
        assertEquals(Integer.valueOf(14), db().getPlayerDao().load(stat.getPlayerId()).getPlayerNumber());
    }

    // 8. record a note

    @Test
    public void noteIsStoredWithItsTaggedPlayer() {
        ActivityController<Pitch> pitch = startGame();
        Intent intent = drawerItem(pitch.get(), 2);
        assertEquals(NoteDefinition.class.getName(), cls(intent));

        NoteDefinition note = Robolectric.buildActivity(NoteDefinition.class, intent).setup().get();
        // Tab 0 is the home team, so row 1 below tags home player number 2.
        note.getSupportActionBar().setSelectedNavigationItem(0);
        idle();
        // an empty text shows its message
        note.onBackPressed();
        assertEquals(note.getString(R.string.message_note_needs_text), message(latestAlert()));
        assertEquals(0, db().getNoteDao().count());
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);

        ((EditText) note.findViewById(R.id.editTextNote)).setText("Strong on the left wing");
        clickRow((AdapterView<?>) note.findViewById(R.id.gridView), 1);
        note.onBackPressed();
        assertTrue(note.isFinishing());

        List<Note> notes = db().getNoteDao().loadAll();
        assertEquals(1, notes.size());
        assertEquals("Strong on the left wing", notes.get(0).getNoteText());
        assertEquals(home.getId().longValue(), notes.get(0).getTeamId());
        assertEquals(Long.valueOf(gameId(pitch.get())), notes.get(0).getGameId());
        List<NoteGameStat> tags = db().getNoteGameStatDao().loadAll();
        assertEquals(1, tags.size());
        assertEquals(notes.get(0).getId().longValue(), tags.get(0).getNoteId());
        // The tag's game-stat id leads to the stat of the tagged player.
        GameStat stat = db().getGameStatDao().load(tags.get(0).getGameStatNoteId());
        assertEquals(Integer.valueOf(2), db().getPlayerDao().load(stat.getPlayerId()).getPlayerNumber());
    }

    // 9. pause and end

    @Test
    public void pauseKeepsTheGameOpenAndEndMarksItEnded() {
        ActivityController<Pitch> pitch = startGame();
        long gameId = gameId(pitch.get());
        // Drawer row 4 leaves for FunctionOverview and finishes Pitch without ending the game.
        Intent overview = drawerItem(pitch.get(), 4);
        assertEquals(FunctionOverview.class.getName(), cls(overview));
        assertTrue(pitch.get().isFinishing());
        assertFalse(game(gameId).getIsEnded());
        // the setup screen offers the paused game back
        StartGameOverview start = Robolectric.buildActivity(StartGameOverview.class).setup().get();
        assertNotNull(dialogOf(start, "gameRestoreDialog"));

        // Reopened as a restore; leaving with back also keeps the game unfinished.
        pitch = openPitch(new Intent(pitch.get().getIntent()).putExtra(StartGameOverview.KEY_RESTORE, true));
        pitch.get().onBackPressed();
        assertEquals(FunctionOverview.class.getName(), cls(shadowOf(pitch.get()).getNextStartedActivity()));
        assertFalse(game(gameId).getIsEnded());

        pitch = openPitch(pitch.get().getIntent());
        // Drawer row 5 asks for confirmation in an alert instead of starting an activity.
        assertNull(drawerItem(pitch.get(), 5));
        // "no" keeps playing
        press(latestAlert(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(game(gameId).getIsEnded());
        drawerItem(pitch.get(), 5);
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(game(gameId).getIsEnded());
        assertEquals(FunctionOverview.class.getName(), cls(shadowOf(pitch.get()).getNextStartedActivity()));
        start = Robolectric.buildActivity(StartGameOverview.class).setup().get();
        // Once the game has ended, the setup screen no longer offers it.
        assertNull(dialogOf(start, "gameRestoreDialog"));
    }

    // 10. help and analysis

    @Test
    public void fingerTapHelpShowsWhileOnAndATapOpensTheDrawer() {
        // Turns the help back on for this test only.
        new PreferenceManagement(RuntimeEnvironment.getApplication())
                .setPrefBoolean(PreferenceManagement.KEY_FINGER_TAP_HELP_OFF_FUTURE, false);
        ActivityController<Pitch> pitch = startGame();
        DialogFragment help = (DialogFragment) pitch.get().getFragmentManager().findFragmentByTag("fingerTabHelpDialog");
        assertNotNull(help);
        assertTrue(help.getDialog().isShowing());
        // A tap on the help view dismisses it and starts the hints.
        help.getView().performClick();
        idle();
        assertFalse(help.getDialog() != null && help.getDialog().isShowing());
        // the tap and slide hints play, then the drawer slides open (its frames run on draw)
        DrawerLayout drawer = (DrawerLayout) pitch.get().findViewById(R.id.drawer_layout);
        // 100 steps of 50 ms advance the clock by 5 s; computeScroll is called each step because
        // the drawer moves only while frames are computed.
        for (int frame = 0; frame < 100; frame++) {
            idleFor(50);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(pitch.get().findViewById(R.id.left_drawer)));

        // the help menu shows it again; analysis opens this game's analysis
        shadowOf(pitch.get()).clickMenuItem(R.id.menu_help);
        idle();
        help = (DialogFragment) pitch.get().getFragmentManager().findFragmentByTag("fingerTabHelpDialog");
        assertTrue(help.getDialog().isShowing());
        shadowOf(pitch.get()).clickMenuItem(R.id.menu_analysis);
        Intent analysis = shadowOf(pitch.get()).getNextStartedActivity();
        assertEquals(AnalysisGame.class.getName(), cls(analysis));
        // The analysis screen receives the id of the game being played.
        assertEquals(gameId(pitch.get()), analysis.getLongExtra(GameDao.Properties.Id.name, 0));
    }
}
