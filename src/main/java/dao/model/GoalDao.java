/*
 * Maps Goal objects to and from the GOAL table on top of greenDAO's AbstractDao. bindValues writes
 * fields into 1-based statement parameters, and the two readEntity methods read them back from
 * 0-based cursor offsets. All of these follow the column order fixed by Properties and
 * createTable. Inserts copy the new SQLite row id into the entity. attachEntity hands each loaded
 * or saved goal this DAO's session so its relation getters and delete, update and refresh work.
 * Unlike GameStatDao, it defines no relation queries of its own.
 */
package dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "GOAL".
*/
public class GoalDao extends AbstractDao<Goal, Long> {

    public static final String TABLENAME = "GOAL";

    /**
     * Properties of entity Goal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * TeamId at ordinal 4 is the only primitive property, matching the NOT NULL TEAM_ID
         * column; ordinals must follow the createTable column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ShotId = new Property(1, Long.class, "shotId", false, "SHOT_ID");
        public final static Property GameId = new Property(2, Long.class, "gameId", false, "GAME_ID");
        public final static Property GamePeriod = new Property(3, String.class, "gamePeriod", false, "GAME_PERIOD");
        public final static Property TeamId = new Property(4, long.class, "teamId", false, "TEAM_ID");
        public final static Property PlayerId = new Property(5, Long.class, "playerId", false, "PLAYER_ID");
    };

    /**
     * Passed to every attached Goal; stays null with the one-argument constructor, so goals
     * attached through such a DAO behave as detached.
     */
    private DaoSession daoSession;


    public GoalDao(DaoConfig config) {
        super(config);
    }
    
    public GoalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TEAM_ID is the only column declared NOT NULL, which is why bindValues and readEntity
        // skip the null check for it.
        db.execSQL("CREATE TABLE " + constraint + "\"GOAL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SHOT_ID\" INTEGER," + // 1: shotId
                "\"GAME_ID\" INTEGER," + // 2: gameId
                "\"GAME_PERIOD\" TEXT," + // 3: gamePeriod
                "\"TEAM_ID\" INTEGER NOT NULL ," + // 4: teamId
                "\"PLAYER_ID\" INTEGER);"); // 5: playerId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOAL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Goal entity) {
        // Resets all parameters to NULL so fields skipped below are stored as NULL, not as the
        // previous goal's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long shotId = entity.getShotId();
        if (shotId != null) {
            stmt.bindLong(2, shotId);
        }
 
        Long gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindLong(3, gameId);
        }
 
        String gamePeriod = entity.getGamePeriod();
        if (gamePeriod != null) {
            // gamePeriod is the only text column, hence bindString.
            stmt.bindString(4, gamePeriod);
        }
        // Bound unconditionally: a goal whose teamId was never set stores 0, because the primitive
        // defaults to 0.
        stmt.bindLong(5, entity.getTeamId());
 
        Long playerId = entity.getPlayerId();
        if (playerId != null) {
            stmt.bindLong(6, playerId);
        }
    }

    @Override
    protected void attachEntity(Goal entity) {
        super.attachEntity(entity);
        // Runs after super.attachEntity, so the goal is registered before it receives the session
        // used by its relation getters.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, found at offset in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Goal readEntity(Cursor cursor, int offset) {
        // Example: with offset 0 and a row (7, NULL, 3, '2', 5, NULL) this builds Goal(id 7,
        // shotId null, gameId 3, gamePeriod '2', teamId 5, playerId null).
        Goal entity = new Goal( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // shotId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // gameId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // gamePeriod
            cursor.getLong(offset + 4), // teamId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // playerId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Goal entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShotId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGameId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setGamePeriod(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // No null check, matching the primitive field and the NOT NULL column.
        entity.setTeamId(cursor.getLong(offset + 4));
        entity.setPlayerId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Goal entity, long rowId) {
        // Gives an inserted goal its key, so getId() is non-null after insert even if it was null
        // before.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Goal entity) {
        // Null for a null goal and for a goal that has not been inserted.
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
