/*
 * Checks that DatabaseHelper builds the complete schema, that the generated DAO layer writes and
 * reads back every relation, and that an older database gains the columns later code reads. Both
 * tests take the application context from setUp and open the database through DatabaseHelper. They
 * then inspect the result in two ways: with raw sqlite queries through names, or through DaoMaster
 * sessions. The first test inserts one row per entity in dependency order, so every foreign id
 * exists before it is used, and reads back through a second session. The second test writes a
 * version-3 schema by hand before the helper opens it, so the helper's upgrade path runs instead
 * of its create path.
 */
package de.zalratec.soccermanager.app;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dao.model.*;
import de.zalratec.soccermanager.app.data.COACHING_LINE_TYPES;
import de.zalratec.soccermanager.app.helper.DatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DaoModelTest {

    /**
     * Set before each test; both tests hand it to DatabaseHelper, and the upgrade test also uses
     * it to resolve the database file path.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private static List<String> names(SQLiteDatabase db, String sql) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        }
        return names;
    }

    @Test
    public void newDatabaseHoldsEveryTableAndRelationsReadBack() {
        // Opening writable on a database that has no version makes the helper create the full
        // schema.
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        // Excludes sqlite's internal tables and Android's android_metadata, so only entity tables
        // are counted; the expected 25 must follow every entity table that is added or dropped.
        List<String> tables = names(db, "SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite%' AND name != 'android_metadata'");
        assertEquals(25, tables.size());
        // The session runs over the same connection the helper opened, so it sees the tables just
        // created.
        DaoSession session = new DaoMaster(db).newSession();

        // A null id lets insert assign the key; the getId calls further down rely on insert
        // writing that key back into the entity.
        Team team = new Team(null, "Team", "U17");
        session.getTeamDao().insert(team);
        Player player = new Player();
        player.setPlayerFirstName("Ann");
        player.setPlayerNumber(7);
        session.getPlayerDao().insert(player);
        Season season = new Season();
        season.setSeasonName("2026");
        session.getSeasonDao().insert(season);
        League league = new League();
        league.setLeagueName("League");
        session.getLeagueDao().insert(league);
        // Link rows come only after both of their ends are inserted, because their constructors
        // take the generated ids.
        session.getPlayerTeamDao().insert(new PlayerTeam(null, player.getId(), team.getId()));
        session.getSeasonTeamDao().insert(new SeasonTeam(null, season.getId(), team.getId()));
        session.getLeagueTeamDao().insert(new LeagueTeam(null, league.getId(), team.getId()));

        Game game = new Game();
        game.setGameDate(new Date());
        game.setHomeTeamId(team.getId());
        session.getGameDao().insert(game);
        // The stat ties the player to the game; the note link, shot and penalty below all hang off
        // its id.
        GameStat gameStat = new GameStat(null, player.getId(), new Date(), game.getId());
        session.getGameStatDao().insert(gameStat);
        Note note = new Note(null, "note", team.getId(), game.getId());
        session.getNoteDao().insert(note);
        session.getNoteGameStatDao().insert(new NoteGameStat(null, note.getId(), gameStat.getId()));
        LineAssignment lineAssignment = new LineAssignment();
        // Here the relation is set by object rather than by id; reading getPlayer from the
        // reloaded game below checks that the foreign key still reached the row.
        lineAssignment.setPlayer(player);
        lineAssignment.setGame(game);
        session.getLineAssignmentDao().insert(lineAssignment);
        Shot shot = new Shot();
        shot.setGameStat(gameStat);
        session.getShotDao().insert(shot);
        Penalty penalty = new Penalty();
        penalty.setGameStat(gameStat);
        penalty.setTotalMinutes(2);
        session.getPenaltyDao().insert(penalty);
        // The period is stored as the plain string "FIRST_PERIOD"; the goal points at the shot,
        // game, team and player already inserted.
        Goal goal = new Goal(null, shot.getId(), game.getId(), "FIRST_PERIOD", team.getId(), player.getId());
        session.getGoalDao().insert(goal);
        // Assist, Plus and Minus each point at this goal, so the reloaded goal must list exactly
        // one of each.
        session.getAssistDao().insert(new Assist(null, game.getId(), "FIRST_PERIOD", player.getId(), team.getId(), goal.getId()));
        session.getPlusDao().insert(new Plus(null, game.getId(), team.getId(), "FIRST_PERIOD", player.getId(), goal.getId()));
        session.getMinusDao().insert(new Minus(null, game.getId(), team.getId(), "FIRST_PERIOD", player.getId(), goal.getId()));

        CoachDrawing drawing = new CoachDrawing();
        drawing.setName("drawing");
        session.getCoachDrawingDao().insert(drawing);
        ToolboxItem toolboxItem = new ToolboxItem();
        session.getToolboxItemDao().insert(toolboxItem);
        ToolboxItemOnCoachDrawing itemOnDrawing = new ToolboxItemOnCoachDrawing();
        itemOnDrawing.setCoachDrawing(drawing);
        itemOnDrawing.setToolboxItem(toolboxItem);
        session.getToolboxItemOnCoachDrawingDao().insert(itemOnDrawing);
        // The coaching path is built from a line type; the link row and path point that follow
        // depend on its id and on the drawing's id.
        CoachingPath coachingPath = new CoachingPath(COACHING_LINE_TYPES.FORWARDS);
        session.getCoachingPathDao().insert(coachingPath);
        PathOnCoachingDrawing path = new PathOnCoachingDrawing();
        path.setCoachDrawing(drawing);
        path.setCoachingPath(coachingPath);
        session.getPathOnCoachingDrawingDao().insert(path);
        PathPoint point = new PathPoint();
        point.setPathOnCoachingDrawing(path);
        session.getPathPointDao().insert(point);

        // A second session has its own identity scope, so the loads below come from the database
        // rather than returning the instances the first session still holds.
        DaoSession fresh = new DaoMaster(db).newSession();
        Team readTeam = fresh.getTeamDao().load(team.getId());
        // Each to-many list is resolved through the fresh session and holds the single link row
        // inserted above. The cast makes both arguments Long, so the object overload of
        // assertEquals is chosen.
        assertEquals(player.getId(), (Long) readTeam.getPlayerTeams().get(0).getPlayerId());
        assertEquals(season.getId(), (Long) readTeam.getSeasonTeams().get(0).getSeasonId());
        assertEquals(league.getId(), (Long) readTeam.getLeagueTeams().get(0).getLeagueId());
        Game readGame = fresh.getGameDao().load(game.getId());
        assertEquals("note", readGame.getGameToNotes().get(0).getNoteText());
        assertEquals("Ann", readGame.getGameToLineAssignment().get(0).getPlayer().getPlayerFirstName());
        GameStat readStat = fresh.getGameStatDao().load(gameStat.getId());
        assertEquals(shot.getId(), readStat.getGameStatsShots().get(0).getId());
        // Total minutes come back as an Integer, so the expected value is boxed the same way.
        assertEquals(Integer.valueOf(2), readStat.getGameStatToPenalty().get(0).getTotalMinutes());
        assertEquals(note.getId(), (Long) readStat.getNoteGameStats().get(0).getNoteId());
        Goal readGoal = fresh.getGoalDao().load(goal.getId());
        assertEquals(1, readGoal.getGoalToAssist().size());
        assertEquals(1, readGoal.getGoalToPlus().size());
        assertEquals(1, readGoal.getGoalToMinus().size());
        CoachDrawing readDrawing = fresh.getCoachDrawingDao().load(drawing.getId());
        // Walks from the drawing through its join rows to the toolbox item, checking both foreign
        // keys of the join.
        assertEquals(toolboxItem.getId(), readDrawing.getToolboxItemCoachDrawings().get(0).getToolboxItem().getId());
        PathOnCoachingDrawing readPath = readDrawing.getCoachingPathCoachingDrawings().get(0);
        assertEquals(point.getId(), readPath.getPathToPoint().get(0).getId());
    }

    @Test
    public void upgradeFromVersionThreeAddsTheNewColumns() {
        // Creates, before the helper runs, the file the test expects the helper to use. It holds
        // only the two tables, with their older column sets.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("soccermanager.db"), null);
        old.execSQL("CREATE TABLE COACH_DRAWING (_id INTEGER PRIMARY KEY, NAME TEXT)");
        old.execSQL("CREATE TABLE TOOLBOX_ITEM_ON_COACH_DRAWING (_id INTEGER PRIMARY KEY)");
        // Version 3 makes the helper treat the file as an older schema and run its upgrade instead
        // of its create.
        old.setVersion(3);
        // Closed so the helper opens the file on its own connection and sees the stored version.
        old.close();

        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        // Expected names come from the DAO Properties, so the check follows any column rename in
        // the generated entities.
        List<String> drawingColumns = names(db, "PRAGMA table_info(COACH_DRAWING)");
        assertTrue(drawingColumns.contains(CoachDrawingDao.Properties.IsZoneView.columnName));
        assertTrue(drawingColumns.contains(CoachDrawingDao.Properties.LastPlayerNumberOnDrawing.columnName));
        assertTrue(names(db, "PRAGMA table_info(TOOLBOX_ITEM_ON_COACH_DRAWING)")
                .contains(ToolboxItemOnCoachDrawingDao.Properties.Text.columnName));
    }
}
