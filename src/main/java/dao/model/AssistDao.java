/*
 * Translates Assist objects to and from the ASSIST table for greenDAO's AbstractDao, and answers
 * the one-to-many lookup of all assists for a goal. The DAO calls bindValues when writing and
 * readEntity when loading, with column positions taken from the Properties ordinals 0 to 5. The
 * goal lookup compiles its query once and caches it in a field shared by all callers. Each call
 * then binds the goal id it was given.
 */
package dao.model;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "ASSIST".
*/
public class AssistDao extends AbstractDao<Assist, Long> {

    public static final String TABLENAME = "ASSIST";

    /**
     * Properties of entity Assist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GameId = new Property(1, Long.class, "gameId", false, "GAME_ID");
        public final static Property GamePeriod = new Property(2, String.class, "gamePeriod", false, "GAME_PERIOD");
        public final static Property PlayerId = new Property(3, Long.class, "playerId", false, "PLAYER_ID");
        /**
         * The only primitive property: long.class makes TEAM_ID NOT NULL in the table, and it is
         * bound and read below without null checks.
         */
        public final static Property TeamId = new Property(4, long.class, "teamId", false, "TEAM_ID");
        public final static Property GoalId = new Property(5, Long.class, "goalId", false, "GOAL_ID");
    };

    /**
     * Built lazily on the first call to _queryGoal_GoalToAssist and reused afterwards; the build
     * is guarded by this DAO's monitor.
     */
    private Query<Assist> goal_GoalToAssistQuery;

    public AssistDao(DaoConfig config) {
        super(config);
    }
    
    public AssistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS and does nothing
        // when ASSIST already exists; with false it fails on an existing table.
        db.execSQL("CREATE TABLE " + constraint + "\"ASSIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GAME_ID\" INTEGER," + // 1: gameId
                "\"GAME_PERIOD\" TEXT," + // 2: gamePeriod
                "\"PLAYER_ID\" INTEGER," + // 3: playerId
                "\"TEAM_ID\" INTEGER NOT NULL ," + // 4: teamId
                "\"GOAL_ID\" INTEGER);"); // 5: goalId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASSIST\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Assist entity) {
        // The statement is reused between entities, so bindings are cleared first; a skipped null
        // field then becomes NULL rather than keeping the previous Assist's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindLong(2, gameId);
        }
 
        String gamePeriod = entity.getGamePeriod();
        if (gamePeriod != null) {
            stmt.bindString(3, gamePeriod);
        }
 
        Long playerId = entity.getPlayerId();
        if (playerId != null) {
            stmt.bindLong(4, playerId);
        }
        // Bound unconditionally because getTeamId returns a primitive; an unset team is written as
        // 0, which satisfies the NOT NULL constraint.
        stmt.bindLong(5, entity.getTeamId());
 
        Long goalId = entity.getGoalId();
        if (goalId != null) {
            // GOAL_ID has ordinal 5 and so binds at position 6, the last parameter of the insert.
            stmt.bindLong(6, goalId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Assist readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; teamId is read without an isNull test because its column
        // is NOT NULL, while every other column maps SQL NULL to Java null.
        Assist entity = new Assist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // gameId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gamePeriod
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // playerId
            cursor.getLong(offset + 4), // teamId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // goalId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Assist entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGameId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGamePeriod(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlayerId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTeamId(cursor.getLong(offset + 4));
        entity.setGoalId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Assist entity, long rowId) {
        // Copies SQLite's generated row id into the entity so it can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Assist entity) {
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
    
    /** Internal query to resolve the "goalToAssist" to-many relationship of Goal. */
    public List<Assist> _queryGoal_GoalToAssist(Long goalId) {
        // Only the lazy build is synchronized, so two threads calling at once cannot both build
        // and overwrite the cached query.
        synchronized (this) {
            if (goal_GoalToAssistQuery == null) {
                QueryBuilder<Assist> queryBuilder = queryBuilder();
                // eq(null) reserves a parameter slot in the WHERE clause; the real goal id is
                // supplied by setParameter in this method, so one compiled query serves every
                // goal.
                queryBuilder.where(Properties.GoalId.eq(null));
                goal_GoalToAssistQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance of the cached query, so setting the
        // parameter here does not disturb another thread running the same query.
        Query<Assist> query = goal_GoalToAssistQuery.forCurrentThread();
        // Parameter 0 is the slot created by the GoalId condition; for goalId 7 the list holds
        // every Assist whose GOAL_ID is 7.
        query.setParameter(0, goalId);
        return query.list();
    }

}
