/*
 * Serves as the base activity that opens the app's writable SQLite database in onCreate, wraps it
 * in a greenDAO DaoMaster and keeps one DaoSession that subclasses reach through getDaoSession.
 * The team and game lookups all go through that session: each one queries the PlayerTeam link rows
 * of a team and then loads each linked Player by id. It also gives subclasses screen and action
 * bar sizes, a view's drawing cache fetched on the UI thread, and a slide-out animation on back
 * navigation. A private method can fill many tables with generated sample rows.
 */
package de.zalratec.soccermanager.app.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import dao.model.Assist;
import dao.model.CoachDrawing;
import dao.model.CoachingPath;
import dao.model.DaoMaster;
import dao.model.DaoSession;
import dao.model.Game;
import dao.model.GameStat;
import dao.model.Goal;
import dao.model.League;
import dao.model.LeagueTeam;
import dao.model.LineAssignment;
import dao.model.LineAssignmentDao;
import dao.model.Minus;
import dao.model.Note;
import dao.model.PathOnCoachingDrawing;
import dao.model.PathPoint;
import dao.model.Penalty;
import dao.model.Player;
import dao.model.PlayerTeam;
import dao.model.Plus;
import dao.model.Season;
import dao.model.SeasonTeam;
import dao.model.Shot;
import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.COACHING_LINE_TYPES;
import de.zalratec.soccermanager.app.data.GAME_PERIOD;
import de.zalratec.soccermanager.app.data.LINE_TYPE;
import de.zalratec.soccermanager.app.data.PENALTY_KIND;
import de.zalratec.soccermanager.app.data.PENALTY_REASON;
import de.zalratec.soccermanager.app.data.SHOT_RESULT;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Super Activity where the daoMaster and daoSession are created to access the database
 */
public class ActionBarActivityManager extends AppCompatActivity {
	/**
	 * Created anew in each onCreate and owned by this activity.
	 */
	DatabaseHelper helper;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	/**
	 * Writable handle that the DaoMaster, and so every DAO of the session, reads and writes
	 * through.
	 */
	private SQLiteDatabase db;

	/**
	 * method is called when activity is created
	 * acquire daoSession
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order here matters: the helper opens the database, the DaoMaster wraps it, and only
		// then can a session be made, so subclasses must call super.onCreate before using
		// getDaoSession or any lookup below.
		helper = new DatabaseHelper(this);
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		// Empties the session's identity cache, so entities come from the database on their first
		// load.
		daoSession.clear();
	}

	/**
	 * Returns null if called before onCreate has run.
	 */
	public DaoSession getDaoSession() {
		return daoSession;
	}

	/**
	 * Fills the tables in dependency order: leagues, seasons and teams first, then players linked
	 * to team 1, games, game stats and events that mostly point at id 1, line assignments,
	 * coaching paths, and finally coach drawings with their paths and points.
	 */
	private void createDummyData() {
		int NUMBER_OF_DATA_GENERATED = 200;
		// Runs only while fewer than 195 leagues exist (200 minus 5), so a database that already
		// holds a full batch is not filled again.
		if (getDaoSession().getLeagueDao().loadAll().size() < NUMBER_OF_DATA_GENERATED-5) {

			for (int i = 0; i < NUMBER_OF_DATA_GENERATED; i++) {
				League testLeague = new League();
				testLeague.setLeagueName("Liga " + i);
				testLeague.setLeagueImageUrl("none");
				getDaoSession().getLeagueDao().insert(testLeague);
			}
			for (int i = 0; i < NUMBER_OF_DATA_GENERATED; i++) {
				Season testSeason = new Season();
				testSeason.setSeasonName("Saison " + i);
				testSeason.setSeasonStartDate(new Date());
				testSeason.setSeasonEndDate(new Date());
				getDaoSession().getSeasonDao().insert(testSeason);
			}

			for (int i = 0; i < NUMBER_OF_DATA_GENERATED; i++) {
				Team testTeam = new Team();
				testTeam.setTeamName("Team " + i);
				getDaoSession().getTeamDao().insert(testTeam);
				SeasonTeam seasonTeam = new SeasonTeam();
				seasonTeam.setSeasonId(i);
				seasonTeam.setTeamSeasonId(i);
				getDaoSession().getSeasonTeamDao().insert(seasonTeam);
				LeagueTeam leagueTeam = new LeagueTeam();
				leagueTeam.setLeagueId(i);
				leagueTeam.setTeamLeagueId(i);
				getDaoSession().getLeagueTeamDao().insert(leagueTeam);
			}
			// Starts at 1, so 199 players are made; each is linked through PlayerTeam to the team
			// with key 1, which is loaded again in every pass.
			for (int i = 1; i < NUMBER_OF_DATA_GENERATED; i++) {
				Player player = new Player();
				player.setPlayerFirstName("Firstname" + i);
				player.setPlayerLastName("Lastname" + i);
				player.setPlayerNumber(i);
				getDaoSession().getPlayerDao().insert(player);
				Team team = getDaoSession().getTeamDao().load(1L);
				PlayerTeam playerTeam = new PlayerTeam();
				playerTeam.setPlayerId(player.getId());
				playerTeam.setTeamPlayerId(getDaoSession().getTeamDao().getKey(team));
				getDaoSession().getPlayerTeamDao().insert(playerTeam);
			}
			for (int i = 0; i < NUMBER_OF_DATA_GENERATED; i++) {
				Game game = new Game();
				game.setGameDate(new Date());
				game.setHomeTeamId(1L);
				game.setAwayTeamId(2L);
				game.setIsExhibitionGame(false);
				game.setSeasonId(1L);
				game.setLeagueId(1L);
				game.setLocation("TestLocation");
				game.setGamePeriod(GAME_PERIOD.FIRST_PERIOD.name());
				game.setIsEnded(false);
				getDaoSession().getGameDao().insert(game);
			}
			for (int i = 0; i < NUMBER_OF_DATA_GENERATED; i++) {
				GameStat gameStat = new GameStat();
				gameStat.setPlayerId(1L);
				gameStat.setGameStatCreationDate(new Date());
				gameStat.setGameId(1L);
				getDaoSession().getGameStatDao().insert(gameStat);
			}
			for (int i = 0; i < NUMBER_OF_DATA_GENERATED; i++) {
				Shot shot = new Shot();
				shot.setXCoordinate(50f);
				// Only the y coordinate varies, giving 200 shots along a line at x = 50 with y
				// from 0 to 199.
				shot.setYCoordinate((float) i);
				shot.setRelativeXCoordinate(30f);
				shot.setRelativeYCoordinate(25f);
				shot.setActionBarHeight(50f);
				shot.setStatusBarHeight(10f);
				shot.setCenterOfIce(500f);
				shot.setIsInsertedInPortraitMode(true);
				shot.setScreenHeight(1920f);
				shot.setScreenWidth(1080f);
				// Overwrites the true set above with the current screen orientation.
				shot.setIsInsertedInPortraitMode(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
				shot.setDeviceDensity(getResources().getDisplayMetrics().density);
				shot.setShotDate(new Date());
				shot.setGameStatId(1L);
				shot.setShotResult(SHOT_RESULT.HIT_BAR.name());
				shot.setGamePeriod(GAME_PERIOD.FIRST_PERIOD.name());
				shot.setTeamId(1L);
				getDaoSession().getShotDao().insert(shot);
			}
			for (int i = 0; i < NUMBER_OF_DATA_GENERATED; i++) {
				Goal goal = new Goal();

				goal.setShotId(1L);
				goal.setGameId(1L);
				goal.setGamePeriod(GAME_PERIOD.FIRST_PERIOD.name());
				goal.setTeamId(1L);
				goal.setPlayerId(2L);
				getDaoSession().getGoalDao().insert(goal);
			}
			for (int i = 0; i < NUMBER_OF_DATA_GENERATED; i++) {
				Assist assist = new Assist();
				assist.setGameId(1L);
				assist.setGamePeriod(GAME_PERIOD.FIRST_PERIOD.name());
				assist.setPlayerId(1L);
				assist.setTeamId(1L);
				assist.setGoalId(1L);
				getDaoSession().getAssistDao().insert(assist);
			}
			for (int i = 0; i < NUMBER_OF_DATA_GENERATED; i++) {
				Plus plus = new Plus();
				plus.setGameId(1L);
				plus.setTeamId(1L);
				plus.setGamePeriod(GAME_PERIOD.FIRST_PERIOD.name());
				plus.setPlayerId(1L);
				plus.setGoalId(1L);
				getDaoSession().getPlusDao().insert(plus);
			}
			for (int i = 0; i < NUMBER_OF_DATA_GENERATED; i++) {
				Minus minus = new Minus();
				minus.setGameId(1L);
				minus.setTeamId(1L);
				minus.setGamePeriod(GAME_PERIOD.FIRST_PERIOD.name());
				minus.setPlayerId(1L);
				minus.setGoalId(1L);
				getDaoSession().getMinusDao().insert(minus);
			}
			for (int i = 0; i < NUMBER_OF_DATA_GENERATED; i++) {
				Note note = new Note();
				note.setNoteText("Note " + i);
				note.setTeamId(1L);
				note.setGameId(1L);
				getDaoSession().getNoteDao().insert(note);
			}
			for (int i = 0; i < NUMBER_OF_DATA_GENERATED; i++) {
				Penalty penalty = new Penalty();
				penalty.setPenaltyKind(PENALTY_KIND.YELLOW_RED_CARD.name());
				penalty.setPenaltyReason(PENALTY_REASON.FOUL.name());
				penalty.setTotalMinutes(2);
				penalty.setTeamId(1L);
				penalty.setGameStatId(1L);
				getDaoSession().getPenaltyDao().insert(penalty);
			}
			for (int i = 0; i < NUMBER_OF_DATA_GENERATED; i++) {
				LineAssignment lineAssignment = new LineAssignment();
				lineAssignment.setGamePeriod(GAME_PERIOD.FIRST_PERIOD.name());
				lineAssignment.setLineType(LINE_TYPE.SQUAD.name());
				// Player ids run from 1 to 200 as i goes from 0 to 199.
				long playerId = i + 1;
				lineAssignment.setPlayer(getDaoSession().getPlayerDao().load(playerId));
				lineAssignment.setGame(getDaoSession().getGameDao().load(1L));
				getDaoSession().getLineAssignmentDao().insert(lineAssignment);
			}
			// Coaching paths are added only when that table is empty, so a later run does not
			// duplicate the seven line types.
			if (getDaoSession().getCoachingPathDao().loadAll().size() == 0) {

				String allItems[] = {
					COACHING_LINE_TYPES.BACKWARDS.name(), COACHING_LINE_TYPES.FORWARD_WITH_PUCK.name(), COACHING_LINE_TYPES.FORWARDS.name(),
					COACHING_LINE_TYPES.FORWARDS_WITH_PUCK_AND_SHOT.name(), COACHING_LINE_TYPES.FORWARDS_WITH_STOP.name(),
					COACHING_LINE_TYPES.PASSING.name(), COACHING_LINE_TYPES.SIDE_MOVEMENT.name()};// every single String in the String[] is inserted as a coaching path
				for (int i = 0; i < allItems.length; i++) {
					CoachingPath item = new CoachingPath();
					item.setLineType(allItems[i]);
					getDaoSession().getCoachingPathDao().insert(item);
				}

			}
			for (int i = 0; i < 10; i++) {
				CoachDrawing coachDrawing = new CoachDrawing();
				coachDrawing.setName("Test  " + i);
				coachDrawing.setCreationDate(new Date());
				coachDrawing.setIsModifiable(true);
				coachDrawing.setIsSavedByUser(true);
				getDaoSession().getCoachDrawingDao().insert(coachDrawing);
				// Takes the fourth stored coaching path, so at least four paths must exist; the
				// seven inserted above meet this on a fresh table.
				CoachingPath coachingPath = getDaoSession().getCoachingPathDao().loadAll().get(3);
				coachingPath.moveTo(i + 200, i + 300);
				// Each drawing gets 20 path links with 200 points each, so the ten drawings add
				// 200 links and 40,000 points.
				for (int k = 0; k < 20; k++) {
					PathOnCoachingDrawing pathOnCoachingDrawing = new PathOnCoachingDrawing();
					pathOnCoachingDrawing.setCoachDrawing(coachDrawing);
					pathOnCoachingDrawing.setCoachingPath(coachingPath);
					pathOnCoachingDrawing.setPathOnCoachingDrawingCreationDate(new Date());
					getDaoSession().getPathOnCoachingDrawingDao().insert(pathOnCoachingDrawing);
					for (int j = 0; j < 200; j++) {
						PathPoint pathPoint = new PathPoint();
						// The link's id was set by the insert just above, which must come before
						// this read.
						pathPoint.setPathOnCoachDrawingId(pathOnCoachingDrawing.getId());
						// Points of one path run diagonally with x and y rising together, and each
						// further path k is shifted by 5; for example k = 2, j = 0 gives (410,
						// 510).
						pathPoint.setXCoordinate((float) (j + 400 + k * 5));
						pathPoint.setYCoordinate((float) (j + 500 + k * 5));
						pathPoint.setRelativeXCoordinate(30f);
						pathPoint.setRelativeYCoordinate(25f);
						pathPoint.setActionBarHeight(50f);
						pathPoint.setStatusBarHeight(10f);
						pathPoint.setDeviceDensity(30f);
						pathPoint.setPointDrawingDate(new Date());
						pathPoint.setCenterOfIce(500f);
						pathPoint.setIsInsertedInPortraitMode(true);
						pathPoint.setScreenHeight(1920f);
						pathPoint.setScreenWidth(1080f);
						pathPoint.setIsInsertedInPortraitMode(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
						getDaoSession().getPathPointDao().insert(pathPoint);
					}
				}
			}

		}
	}

	/**
	 * Plays the slide-out animation after the default back handling has run.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_out_enter, R.anim.slide_out_exit);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// The action bar's up button is handled like the back key.
		case android.R.id.home:
			onBackPressed();
			overridePendingTransition(R.anim.slide_out_enter, R.anim.slide_out_exit);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Keeps the order of the team's PlayerTeam rows; a link whose player no longer loads adds a
	 * null entry, unlike the methods below, which skip such links.
	 */
	public List<Player> getPlayersOfTeam(Team team) {
		List<PlayerTeam> playerTeam = getDaoSession().getPlayerTeamDao()._queryTeam_PlayerTeams(team.getId());
		List<Player> allPlayers = new ArrayList<>();
		for (int i = 0; i < playerTeam.size(); i++) {
			allPlayers.add(getDaoSession().getPlayerDao().load(playerTeam.get(i).getPlayerId()));
		}
		return allPlayers;
	}

	/**
	 * Maps each loaded player of the team to that player's line assignments in the given game,
	 * with one query per player; a player with none maps to an empty list, and the HashMap keeps
	 * no order.
	 */
	public HashMap<Player, List<LineAssignment>> getPlayersOfTeamWithLineAssignments(Team team, Game game) {
		List<PlayerTeam> playerTeam = getDaoSession().getPlayerTeamDao()._queryTeam_PlayerTeams(team.getId());
		HashMap<Player, List<LineAssignment>> allPlayersWithLineAssignment = new HashMap<>();
		for (int i = 0; i < playerTeam.size(); i++) {

			Player player = getDaoSession().getPlayerDao().load(playerTeam.get(i).getPlayerId());
			if (player != null) {
				List<LineAssignment> allLineAssignments = new ArrayList<>();
				QueryBuilder<LineAssignment> queryBuilder = getDaoSession().getLineAssignmentDao().queryBuilder();
				queryBuilder.where(LineAssignmentDao.Properties.GameId.eq(game.getId()), LineAssignmentDao.Properties.PlayerId.eq(player.getId()));
				allLineAssignments = queryBuilder.list();
				allPlayersWithLineAssignment.put(player, allLineAssignments);
			}
		}
		return allPlayersWithLineAssignment;
	}

	public List<Player> getPlayersOfTeamWithoutPlayerScoredGoal(Team team, Player playerScoredGoal) {
		List<PlayerTeam> playerTeam = getDaoSession().getPlayerTeamDao()._queryTeam_PlayerTeams(team.getId());
		List<Player> allPlayers = new ArrayList<>();
		for (int i = 0; i < playerTeam.size(); i++) {
			Player player = getDaoSession().getPlayerDao().load(playerTeam.get(i).getPlayerId());
			// The null check comes first, so a link to a deleted player is dropped before its id
			// is read.
			if (player != null && player.getId() != playerScoredGoal.getId()) {
				allPlayers.add(player);
			}
		}
		return allPlayers;
	}

	/**
	 * Collects the players linked to either team, keyed by player id, with the home links ahead of
	 * the away links in the combined list.
	 */
	public HashMap<Long, Player> getParticipatingPlayersAtGame(Team homeTeam, Team awayTeam) {
		List<PlayerTeam> allPlayerTeams = getDaoSession().getPlayerTeamDao()._queryTeam_PlayerTeams(homeTeam.getId());
		List<PlayerTeam> allAwayPlayerTeams = getDaoSession().getPlayerTeamDao()._queryTeam_PlayerTeams(awayTeam.getId());
		if (allPlayerTeams.size() == 0) {
			allPlayerTeams = allAwayPlayerTeams;
		} else {
			allPlayerTeams.addAll(allAwayPlayerTeams);
		}
		HashMap<Long, Player> participatingPlayers = new HashMap<>();
		for (int i = 0; i < allPlayerTeams.size(); i++) {
			Player player = getDaoSession().getPlayerDao().load(allPlayerTeams.get(i).getPlayerId());
			// A player linked to both teams is stored only once; a link to a deleted player is
			// skipped.
			if (player != null && !participatingPlayers.containsKey(player.getId())) {
				participatingPlayers.put(player.getId(), player);
			}
		}

		return participatingPlayers;
	}

	/**
	 * Draws the view into its drawing cache on the main thread, which owns the view, and hands the
	 * bitmap to the calling worker thread, which waits for it.
	 */
	public Bitmap getDrawingCacheOnUiThread(final View view) throws Exception {
		FutureTask<Bitmap> drawingCache = new FutureTask<>(new Callable<Bitmap>() {
			@Override
			public Bitmap call() {
				view.setDrawingCacheEnabled(true);
				view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
				return view.getDrawingCache();
			}
		});
		runOnUiThread(drawingCache);
		// get blocks the caller until the UI thread has run the task; on the UI thread itself
		// runOnUiThread runs the task at once, so get does not wait, and an exception thrown in
		// the task arrives wrapped in an ExecutionException.
		return drawingCache.get();
	}

	/**
	 * get dimensions of the device in Pixels
	 *
	 * @return
	 */
	public float[] getDimensions() {
		// Index 0 holds the width and index 1 the height, in pixels, as the default display
		// reports them for its current rotation.
		float[] dim = {0, 0};
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		dim[0] = width;
		dim[1] = height;
		return dim;
	}

	/**
	 * Returns the theme's actionBarSize in pixels, or 0 when the theme does not define it; for
	 * example, 56dp on a screen of density 3 gives 168 pixels.
	 */
	public float getActionBarHeight() {
		// Calculate ActionBar height
		TypedValue tv = new TypedValue();
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
			return TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

		return 0;
	}

}
