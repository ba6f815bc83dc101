/*
 * Persists Game objects in the GAME table for greenDAO's AbstractDao, which calls bindValues to
 * write a row, readEntity to read one and updateKeyAfterInsert to record the generated id. The two
 * scores are NOT NULL columns, and every other field is nullable. The two Boolean flags keep three
 * states by mapping true, false and null to 1, 0 and NULL. A DaoSession given at construction is
 * handed to each attached Game.
 */
package dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "GAME".
*/
public class GameDao extends AbstractDao<Game, Long> {

    public static final String TABLENAME = "GAME";

    /**
     * Properties of entity Game.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Stored as epoch milliseconds in an INTEGER column.
         */
        public final static Property GameDate = new Property(1, java.util.Date.class, "gameDate", false, "GAME_DATE");
        public final static Property HomeTeamId = new Property(2, Long.class, "homeTeamId", false, "HOME_TEAM_ID");
        /**
         * int.class makes SCORE_HOME_TEAM NOT NULL; the away score at ordinal 5 is declared the
         * same way.
         */
        public final static Property ScoreHomeTeam = new Property(3, int.class, "scoreHomeTeam", false, "SCORE_HOME_TEAM");
        public final static Property AwayTeamId = new Property(4, Long.class, "awayTeamId", false, "AWAY_TEAM_ID");
        public final static Property ScoreAwayTeam = new Property(5, int.class, "scoreAwayTeam", false, "SCORE_AWAY_TEAM");
        /**
         * Boolean.class rather than boolean.class keeps the column nullable, so a missing value
         * stays distinct from false.
         */
        public final static Property IsExhibitionGame = new Property(6, Boolean.class, "isExhibitionGame", false, "IS_EXHIBITION_GAME");
        public final static Property SeasonId = new Property(7, Long.class, "seasonId", false, "SEASON_ID");
        public final static Property LeagueId = new Property(8, Long.class, "leagueId", false, "LEAGUE_ID");
        public final static Property Location = new Property(9, String.class, "location", false, "LOCATION");
        public final static Property GamePeriod = new Property(10, String.class, "gamePeriod", false, "GAME_PERIOD");
        public final static Property IsEnded = new Property(11, Boolean.class, "isEnded", false, "IS_ENDED");
    };

    /**
     * Null when the one-argument constructor is used; attachEntity then hands null to each Game.
     */
    private DaoSession daoSession;


    public GameDao(DaoConfig config) {
        super(config);
    }
    
    public GameDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because binding and reading go by
        // position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GAME_DATE\" INTEGER," + // 1: gameDate
                "\"HOME_TEAM_ID\" INTEGER," + // 2: homeTeamId
                "\"SCORE_HOME_TEAM\" INTEGER NOT NULL ," + // 3: scoreHomeTeam
                "\"AWAY_TEAM_ID\" INTEGER," + // 4: awayTeamId
                "\"SCORE_AWAY_TEAM\" INTEGER NOT NULL ," + // 5: scoreAwayTeam
                "\"IS_EXHIBITION_GAME\" INTEGER," + // 6: isExhibitionGame
                "\"SEASON_ID\" INTEGER," + // 7: seasonId
                "\"LEAGUE_ID\" INTEGER," + // 8: leagueId
                "\"LOCATION\" TEXT," + // 9: location
                "\"GAME_PERIOD\" TEXT," + // 10: gamePeriod
                "\"IS_ENDED\" INTEGER);"); // 11: isEnded
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Game entity) {
        // The reused statement is cleared so that every field skipped below as null is written as
        // NULL, not as the previous game's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.Date gameDate = entity.getGameDate();
        if (gameDate != null) {
            // As everywhere in this method, the bind position is the ordinal plus one; a game
            // dated one minute after the epoch is written as 60000.
            stmt.bindLong(2, gameDate.getTime());
        }
 
        Long homeTeamId = entity.getHomeTeamId();
        if (homeTeamId != null) {
            stmt.bindLong(3, homeTeamId);
        }
        // The score is bound unconditionally, matching its NOT NULL column; the away score at
        // position 6 is handled the same way.
        stmt.bindLong(4, entity.getScoreHomeTeam());
 
        Long awayTeamId = entity.getAwayTeamId();
        if (awayTeamId != null) {
            stmt.bindLong(5, awayTeamId);
        }
        stmt.bindLong(6, entity.getScoreAwayTeam());
 
        Boolean isExhibitionGame = entity.getIsExhibitionGame();
        if (isExhibitionGame != null) {
            // Only a non-null flag is bound, as 1 for true and 0 for false; a null flag leaves
            // position 7 cleared and is stored as NULL.
            stmt.bindLong(7, isExhibitionGame ? 1L: 0L);
        }
 
        Long seasonId = entity.getSeasonId();
        if (seasonId != null) {
            stmt.bindLong(8, seasonId);
        }
 
        Long leagueId = entity.getLeagueId();
        if (leagueId != null) {
            stmt.bindLong(9, leagueId);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(10, location);
        }
 
        String gamePeriod = entity.getGamePeriod();
        if (gamePeriod != null) {
            // Period and location are free text; a null value leaves its position unbound and the
            // column NULL.
            stmt.bindString(11, gamePeriod);
        }
 
        Boolean isEnded = entity.getIsEnded();
        if (isEnded != null) {
            // Same three-state mapping as the exhibition flag: null is stored as NULL and read
            // back as null, not as false.
            stmt.bindLong(12, isEnded ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(Game entity) {
        // The superclass attachment runs first, and then the Game receives the session kept at
        // construction.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Game readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so with offset 0 IS_ENDED is column 11. The
        // flags read as null for NULL and otherwise as true for any nonzero value.
        Game entity = new Game( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // gameDate
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // homeTeamId
            cursor.getInt(offset + 3), // scoreHomeTeam
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // awayTeamId
            cursor.getInt(offset + 5), // scoreAwayTeam
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isExhibitionGame
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // seasonId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // leagueId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // location
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // gamePeriod
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0 // isEnded
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Game entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGameDate(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setHomeTeamId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // Scores are read with getInt and no null test, relying on their NOT NULL columns.
        entity.setScoreHomeTeam(cursor.getInt(offset + 3));
        entity.setAwayTeamId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setScoreAwayTeam(cursor.getInt(offset + 5));
        // Keeps the three-state reading of the flag when refreshing, identical to the constructor
        // path above.
        entity.setIsExhibitionGame(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setSeasonId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setLeagueId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setLocation(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGamePeriod(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsEnded(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Game entity, long rowId) {
        // SQLite's generated row id becomes the Game's id, so the object in memory matches its row
        // after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Game entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
