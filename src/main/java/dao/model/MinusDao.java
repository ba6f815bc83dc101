/*
 * Maps Minus objects to the MINUS table for the AbstractDao base class. It creates and drops the
 * table, binds fields into insert and update statements, and reads rows back from cursors by
 * column offset. It also serves the lazily built queries that list the Minus rows for one player
 * or one goal. The column order is fixed in three places that must match: the Properties ordinals,
 * the bind indexes (ordinal + 1) and the cursor offsets.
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
 * DAO for table "MINUS".
*/
public class MinusDao extends AbstractDao<Minus, Long> {

    public static final String TABLENAME = "MINUS";

    /**
     * Properties of entity Minus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal; it equals the cursor offset and is one less
         * than the SQL bind index used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GameId = new Property(1, Long.class, "gameId", false, "GAME_ID");
        public final static Property TeamId = new Property(2, Long.class, "teamId", false, "TEAM_ID");
        public final static Property GamePeriod = new Property(3, String.class, "gamePeriod", false, "GAME_PERIOD");
        public final static Property PlayerId = new Property(4, Long.class, "playerId", false, "PLAYER_ID");
        public final static Property GoalId = new Property(5, Long.class, "goalId", false, "GOAL_ID");
    };

    /**
     * Prepared once on first use and then reused; guarded by this DAO's lock.
     */
    private Query<Minus> player_PlayerToMinusQuery;
    private Query<Minus> goal_GoalToMinusQuery;

    public MinusDao(DaoConfig config) {
        super(config);
    }
    
    public MinusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "MINUS" (...), so
        // a repeated call does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MINUS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GAME_ID\" INTEGER," + // 1: gameId
                "\"TEAM_ID\" INTEGER," + // 2: teamId
                "\"GAME_PERIOD\" TEXT," + // 3: gamePeriod
                "\"PLAYER_ID\" INTEGER," + // 4: playerId
                "\"GOAL_ID\" INTEGER);"); // 5: goalId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MINUS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Minus entity) {
        // Null fields are skipped below rather than bound, so clearing first keeps values from an
        // earlier entity on a reused statement from leaking into this row; unbound slots go in as
        // NULL.
        stmt.clearBindings();
 
        // A null id stays unbound and is written as NULL into an INTEGER PRIMARY KEY column, which
        // lets SQLite assign the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindLong(2, gameId);
        }
 
        Long teamId = entity.getTeamId();
        if (teamId != null) {
            stmt.bindLong(3, teamId);
        }
 
        String gamePeriod = entity.getGamePeriod();
        if (gamePeriod != null) {
            stmt.bindString(4, gamePeriod);
        }
 
        Long playerId = entity.getPlayerId();
        if (playerId != null) {
            stmt.bindLong(5, playerId);
        }
 
        Long goalId = entity.getGoalId();
        if (goalId != null) {
            stmt.bindLong(6, goalId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset lets the same reader work when these columns start partway into a wider cursor
        // row; the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Minus readEntity(Cursor cursor, int offset) {
        // Every column is null-checked because all six are nullable, e.g. a NULL GOAL_ID yields a
        // Minus with goalId null.
        Minus entity = new Minus( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // gameId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // teamId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // gamePeriod
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // playerId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // goalId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Minus entity, int offset) {
        // In-place variant used to overwrite an existing object, e.g. on refresh, with the same
        // null handling as above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGameId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTeamId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setGamePeriod(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPlayerId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setGoalId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Minus entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so an entity inserted with a
        // null id has its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Minus entity) {
        // A null entity gives a null key instead of throwing.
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
    
    /** Internal query to resolve the "playerToMinus" to-many relationship of Player. */
    public List<Minus> _queryPlayer_PlayerToMinus(Long playerId) {
        synchronized (this) {
            if (player_PlayerToMinusQuery == null) {
                QueryBuilder<Minus> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real player id is filled in by
                // setParameter on each call.
                queryBuilder.where(Properties.PlayerId.eq(null));
                player_PlayerToMinusQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // does not disturb other threads using the same cached query.
        Query<Minus> query = player_PlayerToMinusQuery.forCurrentThread();
        query.setParameter(0, playerId);
        // A null playerId is still passed as the parameter; nothing here filters it out.
        return query.list();
    }

    /** Internal query to resolve the "goalToMinus" to-many relationship of Goal. */
    public List<Minus> _queryGoal_GoalToMinus(Long goalId) {
        synchronized (this) {
            // Built the same way as the player query, but matching on GOAL_ID.
            if (goal_GoalToMinusQuery == null) {
                QueryBuilder<Minus> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GoalId.eq(null));
                goal_GoalToMinusQuery = queryBuilder.build();
            }
        }
        Query<Minus> query = goal_GoalToMinusQuery.forCurrentThread();
        query.setParameter(0, goalId);
        return query.list();
    }

}
