/*
 * Maps GameStat objects to and from the GAME_STAT table on top of greenDAO's AbstractDao. Writes
 * go through bindValues, which fills a SQLite statement by 1-based parameter index. Reads go
 * through readEntity, which pulls values from a cursor by 0-based column offset; both follow the
 * column order set by Properties and createTable. After an insert the new row id is copied into
 * the entity, and each attached entity receives this DAO's session so its relation getters work.
 * The DAO also answers Player's lookup of game stats by player id with a cached, parameterised
 * query.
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
 * DAO for table "GAME_STAT".
*/
public class GameStatDao extends AbstractDao<GameStat, Long> {

    public static final String TABLENAME = "GAME_STAT";

    /**
     * Properties of entity GameStat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0-3 must match the column order in createTable and the offsets used in
         * readEntity; Id is marked as the key and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PlayerId = new Property(1, Long.class, "playerId", false, "PLAYER_ID");
        public final static Property GameStatCreationDate = new Property(2, java.util.Date.class, "gameStatCreationDate", false, "GAME_STAT_CREATION_DATE");
        public final static Property GameId = new Property(3, Long.class, "gameId", false, "GAME_ID");
    };

    /**
     * Kept so attachEntity can hand it to each GameStat; null when the one-argument constructor is
     * used.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use and reused for every player id.
     */
    private Query<GameStat> player_PlayersGameStatsQuery;

    public GameStatDao(DaoConfig config) {
        super(config);
    }
    
    public GameStatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Example: createTable(db, true) runs CREATE TABLE IF NOT EXISTS "GAME_STAT" (...), which
        // does nothing if the table already exists; with false, a second call fails because the
        // table is already there.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_STAT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PLAYER_ID\" INTEGER," + // 1: playerId
                "\"GAME_STAT_CREATION_DATE\" INTEGER," + // 2: gameStatCreationDate
                "\"GAME_ID\" INTEGER);"); // 3: gameId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_STAT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GameStat entity) {
        // Clearing first leaves every skipped parameter as SQL NULL; without it a reused statement
        // would keep the previous entity's values for fields that are null now.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite picks the row id on insert because _id is
            // INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
 
        Long playerId = entity.getPlayerId();
        if (playerId != null) {
            stmt.bindLong(2, playerId);
        }
 
        java.util.Date gameStatCreationDate = entity.getGameStatCreationDate();
        if (gameStatCreationDate != null) {
            // Example: a Date whose getTime() is 1500 is stored as the integer 1500.
            stmt.bindLong(3, gameStatCreationDate.getTime());
        }
 
        Long gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindLong(4, gameId);
        }
    }

    @Override
    protected void attachEntity(GameStat entity) {
        super.attachEntity(entity);
        // Order matters: super attaches the entity first, then the entity receives the session
        // that its relation getters and delete, update and refresh need.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor row; the key is always the
        // first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GameStat readEntity(Cursor cursor, int offset) {
        // Each column is null-checked so an SQL NULL becomes a null field rather than 0.
        GameStat entity = new GameStat( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // playerId
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // gameStatCreationDate
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // gameId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GameStat entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlayerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGameStatCreationDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setGameId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GameStat entity, long rowId) {
        // Copies the SQLite row id into the entity, so an entity inserted with a null id knows its
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GameStat entity) {
        // Returns null both for a null entity and for one not yet inserted.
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
    
    /** Internal query to resolve the "playersGameStats" to-many relationship of Player. */
    public List<GameStat> _queryPlayer_PlayersGameStats(Long playerId) {
        synchronized (this) {
            // Checked under the DAO's lock so concurrent first calls build the query only once.
            if (player_PlayersGameStatsQuery == null) {
                QueryBuilder<GameStat> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real player id is set on each call
                // below.
                queryBuilder.where(Properties.PlayerId.eq(null));
                player_PlayersGameStatsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own Query instance, so the setParameter below
        // does not change a query another thread is running.
        Query<GameStat> query = player_PlayersGameStatsQuery.forCurrentThread();
        query.setParameter(0, playerId);
        return query.list();
    }

}
