/*
 * Maps Shot entities to and from rows of the SHOT table for greenDAO's AbstractDao base class.
 * Writes go through bindValues, which fills the 19 positional parameters of an insert or update
 * statement in column order. Reads go through readKey and the two readEntity methods, which take
 * the same columns from a cursor starting at a caller-given offset. Properties, createTable,
 * bindValues and readEntity all depend on that one column order, so a column change must be made
 * in all of them together. The DaoSession stored by the two-argument constructor is passed to
 * every attached entity and supplies the GameStat DAO whose columns the deep queries join onto
 * each shot row.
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
import java.util.Date;
import java.util.List;

/** 
 * DAO for table "SHOT".
*/
public class ShotDao extends AbstractDao<Shot, Long> {

    /**
     * The same name is also hard-coded inside the SQL strings of createTable, dropTable and
     * getSelectDeep, so a rename must touch all of them.
     */
    public static final String TABLENAME = "SHOT";

    /**
     * Properties of entity Shot.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which is the cursor offset in readEntity and
         * one less than the bind index in bindValues; only Id is flagged as primary key and maps
         * to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property XCoordinate = new Property(1, Float.class, "xCoordinate", false, "X_COORDINATE");
        public final static Property RawXCoordinate = new Property(2, Float.class, "rawXCoordinate", false, "RAW_XCOORDINATE");
        public final static Property RelativeXCoordinate = new Property(3, Float.class, "relativeXCoordinate", false, "RELATIVE_XCOORDINATE");
        public final static Property YCoordinate = new Property(4, Float.class, "yCoordinate", false, "Y_COORDINATE");
        public final static Property RawYCoordinate = new Property(5, Float.class, "rawYCoordinate", false, "RAW_YCOORDINATE");
        public final static Property RelativeYCoordinate = new Property(6, Float.class, "relativeYCoordinate", false, "RELATIVE_YCOORDINATE");
        public final static Property CenterOfIce = new Property(7, Float.class, "centerOfIce", false, "CENTER_OF_ICE");
        public final static Property IsInsertedInPortraitMode = new Property(8, Boolean.class, "isInsertedInPortraitMode", false, "IS_INSERTED_IN_PORTRAIT_MODE");
        public final static Property DeviceDensity = new Property(9, Float.class, "deviceDensity", false, "DEVICE_DENSITY");
        public final static Property ActionBarHeight = new Property(10, Float.class, "actionBarHeight", false, "ACTION_BAR_HEIGHT");
        public final static Property StatusBarHeight = new Property(11, Float.class, "statusBarHeight", false, "STATUS_BAR_HEIGHT");
        public final static Property ScreenWidth = new Property(12, Float.class, "screenWidth", false, "SCREEN_WIDTH");
        public final static Property ScreenHeight = new Property(13, Float.class, "screenHeight", false, "SCREEN_HEIGHT");
        public final static Property ShotResult = new Property(14, String.class, "shotResult", false, "SHOT_RESULT");
        public final static Property ShotDate = new Property(15, Date.class, "shotDate", false, "SHOT_DATE");
        public final static Property GamePeriod = new Property(16, String.class, "gamePeriod", false, "GAME_PERIOD");
        public final static Property TeamId = new Property(17, Long.class, "teamId", false, "TEAM_ID");
        /**
         * Typed as primitive long, unlike the other numeric properties, which matches the NOT NULL
         * column and the unchecked bind and read of GAME_STAT_ID.
         */
        public final static Property GameStatId = new Property(18, long.class, "gameStatId", false, "GAME_STAT_ID");
    };

    /**
     * Assigned only by the two-argument constructor; with the one-argument constructor it stays
     * null, and getSelectDeep and loadCurrentDeep dereference it, so deep queries need the
     * session-aware constructor.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call to _queryGameStat_GameStatsShots and reused afterwards; null until
     * then.
     */
    private Query<Shot> gameStat_GameStatsShotsQuery;

    public ShotDao(DaoConfig config) {
        super(config);
    }
    
    public ShotDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With IF NOT EXISTS, SQLite skips creation when the table already exists instead of
        // failing with an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Floats are stored as REAL, the Boolean as INTEGER 0 or 1, the Date as INTEGER
        // milliseconds, and strings as TEXT; in SQLite an INTEGER PRIMARY KEY aliases the rowid,
        // so a NULL _id gets a generated value. Only GAME_STAT_ID is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SHOT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"X_COORDINATE\" REAL," + // 1: xCoordinate
                "\"RAW_XCOORDINATE\" REAL," + // 2: rawXCoordinate
                "\"RELATIVE_XCOORDINATE\" REAL," + // 3: relativeXCoordinate
                "\"Y_COORDINATE\" REAL," + // 4: yCoordinate
                "\"RAW_YCOORDINATE\" REAL," + // 5: rawYCoordinate
                "\"RELATIVE_YCOORDINATE\" REAL," + // 6: relativeYCoordinate
                "\"CENTER_OF_ICE\" REAL," + // 7: centerOfIce
                "\"IS_INSERTED_IN_PORTRAIT_MODE\" INTEGER," + // 8: isInsertedInPortraitMode
                "\"DEVICE_DENSITY\" REAL," + // 9: deviceDensity
                "\"ACTION_BAR_HEIGHT\" REAL," + // 10: actionBarHeight
                "\"STATUS_BAR_HEIGHT\" REAL," + // 11: statusBarHeight
                "\"SCREEN_WIDTH\" REAL," + // 12: screenWidth
                "\"SCREEN_HEIGHT\" REAL," + // 13: screenHeight
                "\"SHOT_RESULT\" TEXT," + // 14: shotResult
                "\"SHOT_DATE\" INTEGER," + // 15: shotDate
                "\"GAME_PERIOD\" TEXT," + // 16: gamePeriod
                "\"TEAM_ID\" INTEGER," + // 17: teamId
                "\"GAME_STAT_ID\" INTEGER NOT NULL );"); // 18: gameStatId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With IF EXISTS, dropping a table that is absent does nothing instead of raising an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHOT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Shot entity) {
        // The statement is reused across entities, so clearing resets every parameter to NULL
        // first; each null field below is then skipped and stays NULL rather than keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves _id as NULL, so SQLite assigns a new rowid, which updateKeyAfterInsert
        // then writes back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Float xCoordinate = entity.getXCoordinate();
        if (xCoordinate != null) {
            // The float is widened to double for binding; readEntity narrows it back with
            // getFloat.
            stmt.bindDouble(2, xCoordinate);
        }
 
        Float rawXCoordinate = entity.getRawXCoordinate();
        if (rawXCoordinate != null) {
            stmt.bindDouble(3, rawXCoordinate);
        }
 
        Float relativeXCoordinate = entity.getRelativeXCoordinate();
        if (relativeXCoordinate != null) {
            stmt.bindDouble(4, relativeXCoordinate);
        }
 
        Float yCoordinate = entity.getYCoordinate();
        if (yCoordinate != null) {
            stmt.bindDouble(5, yCoordinate);
        }
 
        Float rawYCoordinate = entity.getRawYCoordinate();
        if (rawYCoordinate != null) {
            stmt.bindDouble(6, rawYCoordinate);
        }
 
        Float relativeYCoordinate = entity.getRelativeYCoordinate();
        if (relativeYCoordinate != null) {
            stmt.bindDouble(7, relativeYCoordinate);
        }
 
        Float centerOfIce = entity.getCenterOfIce();
        if (centerOfIce != null) {
            stmt.bindDouble(8, centerOfIce);
        }
 
        Boolean isInsertedInPortraitMode = entity.getIsInsertedInPortraitMode();
        if (isInsertedInPortraitMode != null) {
            // Stored as 1 for true and 0 for false; readEntity turns any nonzero value into true.
            stmt.bindLong(9, isInsertedInPortraitMode ? 1L: 0L);
        }
 
        Float deviceDensity = entity.getDeviceDensity();
        if (deviceDensity != null) {
            stmt.bindDouble(10, deviceDensity);
        }
 
        Float actionBarHeight = entity.getActionBarHeight();
        if (actionBarHeight != null) {
            stmt.bindDouble(11, actionBarHeight);
        }
 
        Float statusBarHeight = entity.getStatusBarHeight();
        if (statusBarHeight != null) {
            stmt.bindDouble(12, statusBarHeight);
        }
 
        Float screenWidth = entity.getScreenWidth();
        if (screenWidth != null) {
            stmt.bindDouble(13, screenWidth);
        }
 
        Float screenHeight = entity.getScreenHeight();
        if (screenHeight != null) {
            stmt.bindDouble(14, screenHeight);
        }
 
        String shotResult = entity.getShotResult();
        if (shotResult != null) {
            stmt.bindString(15, shotResult);
        }
 
        Date shotDate = entity.getShotDate();
        if (shotDate != null) {
            // Stored as epoch milliseconds: a Date built from 1000 binds 1000, and readEntity
            // rebuilds it with new Date(1000).
            stmt.bindLong(16, shotDate.getTime());
        }
 
        String gamePeriod = entity.getGamePeriod();
        if (gamePeriod != null) {
            stmt.bindString(17, gamePeriod);
        }
 
        Long teamId = entity.getTeamId();
        if (teamId != null) {
            stmt.bindLong(18, teamId);
        }
        // Bound with no null check, matching the primitive property type and the NOT NULL column.
        stmt.bindLong(19, entity.getGameStatId());
    }

    @Override
    protected void attachEntity(Shot entity) {
        super.attachEntity(entity);
        // The session comes from the two-argument constructor and is null when the one-argument
        // constructor was used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first shot column at the given offset; the offset exceeds zero when shot
        // columns follow other columns in a row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Shot readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, so an SQL NULL becomes a Java null
        // instead of a number; only gameStatId is read without a check.
        Shot entity = new Shot( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1), // xCoordinate
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // rawXCoordinate
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // relativeXCoordinate
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // yCoordinate
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // rawYCoordinate
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // relativeYCoordinate
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // centerOfIce
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isInsertedInPortraitMode
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // deviceDensity
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // actionBarHeight
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // statusBarHeight
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // screenWidth
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // screenHeight
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // shotResult
            cursor.isNull(offset + 15) ? null : new Date(cursor.getLong(offset + 15)), // shotDate
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // gamePeriod
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // teamId
            cursor.getLong(offset + 18) // gameStatId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Shot entity, int offset) {
        // Refreshes an existing instance in place, in the same column order as the constructor
        // call above; every field is overwritten, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setXCoordinate(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
        entity.setRawXCoordinate(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setRelativeXCoordinate(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setYCoordinate(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setRawYCoordinate(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setRelativeYCoordinate(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setCenterOfIce(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setIsInsertedInPortraitMode(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setDeviceDensity(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setActionBarHeight(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setStatusBarHeight(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setScreenWidth(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setScreenHeight(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setShotResult(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setShotDate(cursor.isNull(offset + 15) ? null : new Date(cursor.getLong(offset + 15)));
        entity.setGamePeriod(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTeamId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setGameStatId(cursor.getLong(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Shot entity, long rowId) {
        // The rowid returned by the insert becomes the id, so an entity inserted with a null id
        // ends up holding its generated key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Shot entity) {
        // A null entity yields a null key instead of throwing, and an entity never inserted with a
        // null id also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class to run updates against existing SHOT rows for this
        // entity.
        return true;
    }
    
    /** Internal query to resolve the "gameStatsShots" to-many relationship of GameStat. */
    public List<Shot> _queryGameStat_GameStatsShots(long gameStatId) {
        // The lock covers only building the shared query, so concurrent first calls cannot each
        // build and assign one.
        synchronized (this) {
            if (gameStat_GameStatsShotsQuery == null) {
                QueryBuilder<Shot> queryBuilder = queryBuilder();
                // The null is a placeholder for the single parameter, filled by setParameter(0,
                // ...) below on every call.
                queryBuilder.where(Properties.GameStatId.eq(null));
                gameStat_GameStatsShotsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not collide with other threads; for gameStatId 7 the result lists every shot whose
        // GAME_STAT_ID is 7.
        Query<Shot> query = gameStat_GameStatsShotsQuery.forCurrentThread();
        query.setParameter(0, gameStatId);
        return query.list();
    }

    /**
     * Cached SELECT prefix for deep queries, built on first use and reused afterwards.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // T aliases SHOT and T0 aliases GAME_STAT; all shot columns come first and the
            // GameStat columns follow, which is the layout loadCurrentDeep reads.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGameStatDao().getAllColumns());
            builder.append(" FROM SHOT T");
            // The LEFT JOIN keeps shots with no matching GameStat row, leaving that row's T0
            // columns NULL; the trailing space lets callers append a WHERE clause directly.
            builder.append(" LEFT JOIN GAME_STAT T0 ON T.\"GAME_STAT_ID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Shot loadCurrentDeep(Cursor cursor, boolean lock) {
        // The shot is read from offset 0, and its column count (19 here) becomes the offset where
        // the joined GameStat columns start.
        Shot entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // The GameStat DAO reads its own columns from that offset; when it returns null,
        // setGameStat is skipped and the entity's relation stays as loadCurrent left it.
        GameStat gameStat = loadCurrentOther(daoSession.getGameStatDao(), cursor, offset);
         if(gameStat != null) {
            entity.setGameStat(gameStat);
        }

        return entity;    
    }

    public Shot loadDeep(Long key) {
        // assertSinglePk throws unless the entity has exactly one primary key column; a null key
        // returns null without running any query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test with a ? placeholder on T's key column, which the key filled in
        // below as a string argument then binds.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No rows returns null, more than one row throws with the row count, and exactly one
            // row is loaded; the finally block closes the cursor on every path, including the
            // exception.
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
    
    /** Reads all available rows from the given cursor and returns a list of new Shot objects. */
    public List<Shot> loadAllDeepFromCursor(Cursor cursor) {
        // The row count presizes the list and reserves room in the identity scope; an empty cursor
        // fails moveToFirst and returns an empty list without taking the lock.
        int count = cursor.getCount();
        List<Shot> list = new ArrayList<Shot>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                // Each row is loaded with lock false because the scope lock is already held for
                // the whole loop, and the finally block releases it even if reading a row throws;
                // this method leaves the cursor open.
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
     * Wraps loadAllDeepFromCursor so the cursor is closed whether reading succeeds or throws.
     */
    protected List<Shot> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Shot> queryDeep(String where, String... selectionArg) {
        // The where text is appended straight after the deep SELECT, so it must begin with its own
        // keyword and may use the aliases T and T0; for example "WHERE T.\"TEAM_ID\"=?" with
        // argument "3" returns team 3's shots with their GameStat attached.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
    
}
