/*
 * Maps LineAssignment entities to rows of the LINE_ASSIGNMENT table for greenDAO. bindValues
 * writes an entity's fields into a statement's twelve parameters, and readKey and the readEntity
 * methods read them back from a cursor starting at a given column offset. The "deep" methods run
 * one SELECT that left-joins PLAYER and GAME, so each cursor row holds this table's columns, then
 * the player's, then the game's, and loadCurrentDeep walks those ranges in that order. The
 * daoSession field is set only by the two-argument constructor; the deep methods and attachEntity
 * use it to reach the related DAOs and to hand the session to each loaded entity. Two lazily built
 * queries serve the to-many lookups of assignments by player and by game.
 */
package dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "LINE_ASSIGNMENT".
*/
public class LineAssignmentDao extends AbstractDao<LineAssignment, Long> {

    public static final String TABLENAME = "LINE_ASSIGNMENT";

    /**
     * Properties of entity LineAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position in a row: readEntity adds it to the cursor offset,
         * and bindValues binds it at ordinal + 1 because statement parameters start at 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LineType = new Property(1, String.class, "lineType", false, "LINE_TYPE");
        public final static Property GamePeriod = new Property(2, String.class, "gamePeriod", false, "GAME_PERIOD");
        /**
         * The coordinates are primitive ints, which is why their columns are NOT NULL and
         * bindValues binds them without a null check.
         */
        public final static Property XCoordinate = new Property(3, int.class, "xCoordinate", false, "X_COORDINATE");
        public final static Property YCoordinate = new Property(4, int.class, "yCoordinate", false, "Y_COORDINATE");
        /**
         * Stored as INTEGER 1 or 0, or NULL when the Boolean is unset.
         */
        public final static Property IsInsertedInPortraitMode = new Property(5, Boolean.class, "isInsertedInPortraitMode", false, "IS_INSERTED_IN_PORTRAIT_MODE");
        public final static Property DeviceDensity = new Property(6, Float.class, "deviceDensity", false, "DEVICE_DENSITY");
        public final static Property ActionBarHeight = new Property(7, Float.class, "actionBarHeight", false, "ACTION_BAR_HEIGHT");
        public final static Property ScreenWidth = new Property(8, Float.class, "screenWidth", false, "SCREEN_WIDTH");
        public final static Property ScreenHeight = new Property(9, Float.class, "screenHeight", false, "SCREEN_HEIGHT");
        /**
         * PlayerId and GameId are the columns that getSelectDeep joins against PLAYER."_id" and
         * GAME."_id".
         */
        public final static Property PlayerId = new Property(10, Long.class, "playerId", false, "PLAYER_ID");
        public final static Property GameId = new Property(11, Long.class, "gameId", false, "GAME_ID");
    }

    /**
     * Stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by the _query methods and reused afterwards, with only the parameter
     * changed per call.
     */
    private Query<LineAssignment> player_PlayerToLineAssignmentQuery;
    private Query<LineAssignment> game_GameToLineAssignmentQuery;
    /**
     * Cached SQL prefix; built once by getSelectDeep.
     */
    private String selectDeep;

    /**
     * The joins are LEFT JOINs, so an assignment with no matching player or game is still
     * returned, with that side's columns NULL. The trailing space lets callers append a WHERE
     * clause directly, and the T, T0 and T1 prefixes are the aliases such a clause must use.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPlayerDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getGameDao().getAllColumns());
            builder.append(" FROM LINE_ASSIGNMENT T");
            builder.append(" LEFT JOIN PLAYER T0 ON T.\"PLAYER_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN GAME T1 ON T.\"GAME_ID\"=T1.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * The offset starts at this table's own column count (the twelve columns in Properties), so
     * the player's columns are read from there, and the game's start after the player's columns as
     * well. lock is true for a single load and false inside loadAllDeepFromCursor, which already
     * holds the identity-scope lock for the whole loop.
     */
    protected LineAssignment loadCurrentDeep(Cursor cursor, boolean lock) {
        LineAssignment entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Player player = loadCurrentOther(daoSession.getPlayerDao(), cursor, offset);
        entity.setPlayer(player);
        offset += daoSession.getPlayerDao().getAllColumns().length;

        Game game = loadCurrentOther(daoSession.getGameDao(), cursor, offset);
        entity.setGame(game);

        return entity;    
    }

    /**
     * assertSinglePk requires exactly one primary-key column, since the key is bound as a single
     * argument. A null key returns null without querying.
     */
    public LineAssignment loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=?, filled from keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; more than one row throws with the row count. In every case the
            // finally block closes the cursor.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new LineAssignment objects. */
    public List<LineAssignment> loadAllDeepFromCursor(Cursor cursor) {
        // The count presizes the list and reserves room in the identity scope before the loop.
        int count = cursor.getCount();
        List<LineAssignment> list = new ArrayList<LineAssignment>(count);
        
        // An empty cursor returns the empty list without taking the identity-scope lock.
        if (cursor.moveToFirst()) {
            // The lock is taken once for all rows and released in finally, even if reading a row
            // throws.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Owns the cursor: it is closed after reading, whether or not reading succeeded.
     */
    protected List<LineAssignment> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LineAssignment> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the prefix's trailing space, so it must start with a
        // keyword such as WHERE and name columns through the T, T0 and T1 aliases.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    public LineAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Only this constructor stores the session needed by the deep queries and by attachEntity.
     */
    public LineAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals and the bind indexes, because
        // all of them refer to positions in the same row.
        db.execSQL("CREATE TABLE " + constraint + "\"LINE_ASSIGNMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LINE_TYPE\" TEXT," + // 1: lineType
                "\"GAME_PERIOD\" TEXT," + // 2: gamePeriod
                "\"X_COORDINATE\" INTEGER NOT NULL ," + // 3: xCoordinate
                "\"Y_COORDINATE\" INTEGER NOT NULL ," + // 4: yCoordinate
                "\"IS_INSERTED_IN_PORTRAIT_MODE\" INTEGER," + // 5: isInsertedInPortraitMode
                "\"DEVICE_DENSITY\" REAL," + // 6: deviceDensity
                "\"ACTION_BAR_HEIGHT\" REAL," + // 7: actionBarHeight
                "\"SCREEN_WIDTH\" REAL," + // 8: screenWidth
                "\"SCREEN_HEIGHT\" REAL," + // 9: screenHeight
                "\"PLAYER_ID\" INTEGER," + // 10: playerId
                "\"GAME_ID\" INTEGER);"); // 11: gameId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LINE_ASSIGNMENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LineAssignment entity) {
        // Clearing first matters because null fields are skipped below: without it they would keep
        // the values bound for the previous entity instead of being NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so SQLite assigns the row id on insert, and
            // updateKeyAfterInsert then copies it back into the entity.
            stmt.bindLong(1, id);
        }
 
        String lineType = entity.getLineType();
        if (lineType != null) {
            stmt.bindString(2, lineType);
        }
 
        String gamePeriod = entity.getGamePeriod();
        if (gamePeriod != null) {
            stmt.bindString(3, gamePeriod);
        }
        stmt.bindLong(4, entity.getXCoordinate());
        stmt.bindLong(5, entity.getYCoordinate());
 
        Boolean isInsertedInPortraitMode = entity.getIsInsertedInPortraitMode();
        if (isInsertedInPortraitMode != null) {
            // true binds 1 and false binds 0; readEntity turns any nonzero value back into true.
            stmt.bindLong(6, isInsertedInPortraitMode ? 1l: 0l);
        }
 
        Float deviceDensity = entity.getDeviceDensity();
        if (deviceDensity != null) {
            // The Float is widened to double for binding and narrowed back by getFloat when read.
            stmt.bindDouble(7, deviceDensity);
        }
 
        Float actionBarHeight = entity.getActionBarHeight();
        if (actionBarHeight != null) {
            stmt.bindDouble(8, actionBarHeight);
        }
 
        Float screenWidth = entity.getScreenWidth();
        if (screenWidth != null) {
            stmt.bindDouble(9, screenWidth);
        }
 
        Float screenHeight = entity.getScreenHeight();
        if (screenHeight != null) {
            stmt.bindDouble(10, screenHeight);
        }
 
        Long playerId = entity.getPlayerId();
        if (playerId != null) {
            stmt.bindLong(11, playerId);
        }
 
        Long gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindLong(12, gameId);
        }
    }

    @Override
    protected void attachEntity(LineAssignment entity) {
        // Giving the entity the session lets its lazy relation getters and helper methods reach
        // the database later.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so a deep row and a plain row both find
        // it at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LineAssignment readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, so SQL NULL becomes Java null rather
        // than 0 or false. The NOT NULL coordinates are read directly.
        LineAssignment entity = new LineAssignment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lineType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gamePeriod
            cursor.getInt(offset + 3), // xCoordinate
            cursor.getInt(offset + 4), // yCoordinate
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isInsertedInPortraitMode
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // deviceDensity
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // actionBarHeight
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // screenWidth
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // screenHeight
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // playerId
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // gameId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LineAssignment entity, int offset) {
        // Overwrites every field of an existing instance in place, column by column, in the same
        // layout as the constructor variant above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLineType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGamePeriod(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setXCoordinate(cursor.getInt(offset + 3));
        entity.setYCoordinate(cursor.getInt(offset + 4));
        entity.setIsInsertedInPortraitMode(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setDeviceDensity(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setActionBarHeight(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setScreenWidth(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setScreenHeight(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setPlayerId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setGameId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LineAssignment entity, long rowId) {
        // Receives the row id SQLite assigned, so a newly inserted entity knows its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LineAssignment entity) {
        // A null entity yields a null key instead of throwing.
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
    
    /** Internal query to resolve the to-many relationship of Player to LineAssignment. */
    public List<LineAssignment> _queryPlayer_PlayerToLineAssignment(Long playerId) {
        // The synchronized block makes concurrent first calls build the query only once. It is
        // built with a null placeholder that setParameter replaces on each call, and
        // forCurrentThread returns a per-thread instance, so threads do not overwrite each other's
        // parameter.
        synchronized (this) {
            if (player_PlayerToLineAssignmentQuery == null) {
                QueryBuilder<LineAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.PlayerId.eq(null));
                player_PlayerToLineAssignmentQuery = queryBuilder.build();
            }
        }
        Query<LineAssignment> query = player_PlayerToLineAssignmentQuery.forCurrentThread();
        // Parameter 0 is the only condition, PLAYER_ID = ?.
        query.setParameter(0, playerId);
        return query.list();
    }

    /** Internal query to resolve the to-many relationship of Game to LineAssignment. */
    public List<LineAssignment> _queryGame_GameToLineAssignment(Long gameId) {
        // Same lazy build-once pattern as the player query, filtering on GAME_ID instead.
        synchronized (this) {
            if (game_GameToLineAssignmentQuery == null) {
                QueryBuilder<LineAssignment> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GameId.eq(null));
                game_GameToLineAssignmentQuery = queryBuilder.build();
            }
        }
        Query<LineAssignment> query = game_GameToLineAssignmentQuery.forCurrentThread();
        query.setParameter(0, gameId);
        return query.list();
    }

}
