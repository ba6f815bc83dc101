/*
 * Maps PathPoint entities onto the PATH_POINT SQLite table for greenDAO. createTable and dropTable
 * manage the table. bindValues writes entity fields into statement parameters 1 to 16, and
 * readEntity reads them back from cursor columns offset+0 to offset+15, so the order in
 * Properties, the DDL, the binding and the reading must stay aligned. Entities attached by the DAO
 * receive its DaoSession, which they need for relation lookups and for delete, update and refresh.
 * The class also serves PathOnCoachingDrawing with a cached query that lists points by foreign
 * key. Its deep loaders LEFT JOIN the parent table so each point arrives with its parent already
 * set.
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
 * DAO for table "PATH_POINT".
*/
public class PathPointDao extends AbstractDao<PathPoint, Long> {

    public static final String TABLENAME = "PATH_POINT";

    /**
     * Properties of entity PathPoint.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A property's ordinal is its column index in the table and in cursors; Id is the only
         * primary key and maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property XCoordinate = new Property(1, Float.class, "xCoordinate", false, "X_COORDINATE");
        public final static Property RelativeXCoordinate = new Property(2, Float.class, "relativeXCoordinate", false, "RELATIVE_XCOORDINATE");
        public final static Property YCoordinate = new Property(3, Float.class, "yCoordinate", false, "Y_COORDINATE");
        public final static Property RelativeYCoordinate = new Property(4, Float.class, "relativeYCoordinate", false, "RELATIVE_YCOORDINATE");
        public final static Property CenterOfIce = new Property(5, Float.class, "centerOfIce", false, "CENTER_OF_ICE");
        public final static Property IsInsertedInPortraitMode = new Property(6, Boolean.class, "isInsertedInPortraitMode", false, "IS_INSERTED_IN_PORTRAIT_MODE");
        public final static Property DeviceDensity = new Property(7, Float.class, "deviceDensity", false, "DEVICE_DENSITY");
        public final static Property ActionBarHeight = new Property(8, Float.class, "actionBarHeight", false, "ACTION_BAR_HEIGHT");
        public final static Property StatusBarHeight = new Property(9, Float.class, "statusBarHeight", false, "STATUS_BAR_HEIGHT");
        public final static Property ScreenWidth = new Property(10, Float.class, "screenWidth", false, "SCREEN_WIDTH");
        public final static Property ScreenHeight = new Property(11, Float.class, "screenHeight", false, "SCREEN_HEIGHT");
        public final static Property PointDrawingDate = new Property(12, Date.class, "pointDrawingDate", false, "POINT_DRAWING_DATE");
        /**
         * Only the two arrow flags use primitive boolean, which matches their NOT NULL columns.
         */
        public final static Property IsArrowStart = new Property(13, boolean.class, "isArrowStart", false, "IS_ARROW_START");
        public final static Property IsArrowHead = new Property(14, boolean.class, "isArrowHead", false, "IS_ARROW_HEAD");
        public final static Property PathOnCoachDrawingId = new Property(15, Long.class, "pathOnCoachDrawingId", false, "PATH_ON_COACH_DRAWING_ID");
    };

    /**
     * Set only by the two-argument constructor; attachEntity, the deep loaders and the entity's
     * lazy relation all go through it.
     */
    private DaoSession daoSession;

    /**
     * Built on first use and then shared; each call works on a per-thread copy.
     */
    private Query<PathPoint> pathOnCoachingDrawing_PathToPointQuery;

    public PathPointDao(DaoConfig config) {
        super(config);
    }
    
    public PathPointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement succeeds even when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans are stored as INTEGER 0/1, the date as INTEGER milliseconds and every Float as
        // REAL.
        db.execSQL("CREATE TABLE " + constraint + "\"PATH_POINT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"X_COORDINATE\" REAL," + // 1: xCoordinate
                "\"RELATIVE_XCOORDINATE\" REAL," + // 2: relativeXCoordinate
                "\"Y_COORDINATE\" REAL," + // 3: yCoordinate
                "\"RELATIVE_YCOORDINATE\" REAL," + // 4: relativeYCoordinate
                "\"CENTER_OF_ICE\" REAL," + // 5: centerOfIce
                "\"IS_INSERTED_IN_PORTRAIT_MODE\" INTEGER," + // 6: isInsertedInPortraitMode
                "\"DEVICE_DENSITY\" REAL," + // 7: deviceDensity
                "\"ACTION_BAR_HEIGHT\" REAL," + // 8: actionBarHeight
                "\"STATUS_BAR_HEIGHT\" REAL," + // 9: statusBarHeight
                "\"SCREEN_WIDTH\" REAL," + // 10: screenWidth
                "\"SCREEN_HEIGHT\" REAL," + // 11: screenHeight
                "\"POINT_DRAWING_DATE\" INTEGER," + // 12: pointDrawingDate
                "\"IS_ARROW_START\" INTEGER NOT NULL ," + // 13: isArrowStart
                "\"IS_ARROW_HEAD\" INTEGER NOT NULL ," + // 14: isArrowHead
                "\"PATH_ON_COACH_DRAWING_ID\" INTEGER);"); // 15: pathOnCoachDrawingId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PATH_POINT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PathPoint entity) {
        // Clearing first matters because each null field below is skipped, not bound; skipped
        // parameters must be NULL, not values left over from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves "_id" NULL, and SQLite then picks the row id for this INTEGER
            // PRIMARY KEY column.
            stmt.bindLong(1, id);
        }
 
        Float xCoordinate = entity.getXCoordinate();
        if (xCoordinate != null) {
            // The Float is widened to double for binding; reading it back with getFloat narrows it
            // again.
            stmt.bindDouble(2, xCoordinate);
        }
 
        Float relativeXCoordinate = entity.getRelativeXCoordinate();
        if (relativeXCoordinate != null) {
            stmt.bindDouble(3, relativeXCoordinate);
        }
 
        Float yCoordinate = entity.getYCoordinate();
        if (yCoordinate != null) {
            stmt.bindDouble(4, yCoordinate);
        }
 
        Float relativeYCoordinate = entity.getRelativeYCoordinate();
        if (relativeYCoordinate != null) {
            stmt.bindDouble(5, relativeYCoordinate);
        }
 
        Float centerOfIce = entity.getCenterOfIce();
        if (centerOfIce != null) {
            stmt.bindDouble(6, centerOfIce);
        }
 
        Boolean isInsertedInPortraitMode = entity.getIsInsertedInPortraitMode();
        if (isInsertedInPortraitMode != null) {
            // True becomes 1 and false becomes 0, while null leaves the column NULL, so all three
            // states of the Boolean are kept.
            stmt.bindLong(7, isInsertedInPortraitMode ? 1L: 0L);
        }
 
        Float deviceDensity = entity.getDeviceDensity();
        if (deviceDensity != null) {
            stmt.bindDouble(8, deviceDensity);
        }
 
        Float actionBarHeight = entity.getActionBarHeight();
        if (actionBarHeight != null) {
            stmt.bindDouble(9, actionBarHeight);
        }
 
        Float statusBarHeight = entity.getStatusBarHeight();
        if (statusBarHeight != null) {
            stmt.bindDouble(10, statusBarHeight);
        }
 
        Float screenWidth = entity.getScreenWidth();
        if (screenWidth != null) {
            stmt.bindDouble(11, screenWidth);
        }
 
        Float screenHeight = entity.getScreenHeight();
        if (screenHeight != null) {
            stmt.bindDouble(12, screenHeight);
        }
 
        Date pointDrawingDate = entity.getPointDrawingDate();
        if (pointDrawingDate != null) {
            // Stored as epoch milliseconds from getTime; readEntity rebuilds the Date from that
            // number.
            stmt.bindLong(13, pointDrawingDate.getTime());
        }
        // Always bound, because these flags cannot be null and their columns reject NULL.
        stmt.bindLong(14, entity.getIsArrowStart() ? 1L: 0L);
        stmt.bindLong(15, entity.getIsArrowHead() ? 1L: 0L);
 
        Long pathOnCoachDrawingId = entity.getPathOnCoachDrawingId();
        if (pathOnCoachDrawingId != null) {
            stmt.bindLong(16, pathOnCoachDrawingId);
        }
    }

    @Override
    protected void attachEntity(PathPoint entity) {
        super.attachEntity(entity);
        // The session is handed to the entity after the base attach so its lazy parent lookup and
        // its active operations can work.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Adding offset lets the same code read rows where the PATH_POINT columns do not start at
        // index 0, as in joined results.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PathPoint readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first so SQL NULL comes back as Java null
        // instead of a number; the arrow flags skip the check because their columns are NOT NULL,
        // and any nonzero short counts as true.
        PathPoint entity = new PathPoint( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1), // xCoordinate
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // relativeXCoordinate
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // yCoordinate
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // relativeYCoordinate
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // centerOfIce
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isInsertedInPortraitMode
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // deviceDensity
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // actionBarHeight
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // statusBarHeight
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // screenWidth
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // screenHeight
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // pointDrawingDate
            cursor.getShort(offset + 13) != 0, // isArrowStart
            cursor.getShort(offset + 14) != 0, // isArrowHead
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15) // pathOnCoachDrawingId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PathPoint entity, int offset) {
        // Overwrites an existing instance in the same column order; the cached parent is not
        // touched, but a changed foreign key makes the entity reload it on next access.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setXCoordinate(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
        entity.setRelativeXCoordinate(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setYCoordinate(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setRelativeYCoordinate(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setCenterOfIce(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setIsInsertedInPortraitMode(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setDeviceDensity(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setActionBarHeight(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setStatusBarHeight(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setScreenWidth(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setScreenHeight(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setPointDrawingDate(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setIsArrowStart(cursor.getShort(offset + 13) != 0);
        entity.setIsArrowHead(cursor.getShort(offset + 14) != 0);
        entity.setPathOnCoachDrawingId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PathPoint entity, long rowId) {
        // The row id from the insert becomes the entity's key; inserting with a null id that lands
        // in row 42 leaves the entity with id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PathPoint entity) {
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
        // Returning true lets entities loaded from this table be updated and refreshed.
        return true;
    }
    
    /** Internal query to resolve the to-many relationship of PathOnCoachingDrawing. */
    public List<PathPoint> _queryPathOnCoachingDrawing_PathToPoint(Long pathOnCoachDrawingId) {
        // The lock only guards the one-time build, so two threads cannot each create the shared
        // query.
        synchronized (this) {
            if (pathOnCoachingDrawing_PathToPointQuery == null) {
                QueryBuilder<PathPoint> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which is filled in on every call
                // below.
                queryBuilder.where(Properties.PathOnCoachDrawingId.eq(null));
                pathOnCoachingDrawing_PathToPointQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter cannot
        // interfere with another thread's call.
        Query<PathPoint> query = pathOnCoachingDrawing_PathToPointQuery.forCurrentThread();
        query.setParameter(0, pathOnCoachDrawingId);
        // Returns every point whose PATH_ON_COACH_DRAWING_ID equals the given id, as a new list on
        // each call.
        return query.list();
    }

    /**
     * SELECT ... FROM ... LEFT JOIN prefix shared by every deep query, built once by
     * getSelectDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // PATH_POINT columns come first under alias T and the parent's columns follow under
            // T0, so the parent's columns start at index getAllColumns().length, which
            // loadCurrentDeep relies on.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPathOnCoachingDrawingDao().getAllColumns());
            builder.append(" FROM PATH_POINT T");
            // A LEFT JOIN keeps points that have no matching parent row, with the T0 columns NULL;
            // the trailing space lets a WHERE clause be appended directly.
            builder.append(" LEFT JOIN PATH_ON_COACHING_DRAWING T0 ON T.\"PATH_ON_COACH_DRAWING_ID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected PathPoint loadCurrentDeep(Cursor cursor, boolean lock) {
        // The point is read from column 0; with 16 PATH_POINT columns, the parent's columns start
        // at offset 16.
        PathPoint entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        PathOnCoachingDrawing pathOnCoachingDrawing = loadCurrentOther(daoSession.getPathOnCoachingDrawingDao(), cursor, offset);
        // This setter also rewrites pathOnCoachDrawingId from the loaded parent's id and marks the
        // relation resolved, so the entity makes no further lookup for it.
        entity.setPathOnCoachingDrawing(pathOnCoachingDrawing);

        return entity;    
    }

    public PathPoint loadDeep(Long key) {
        // Deep loading by key supports only a single primary key column.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on T's primary key column with a placeholder, which is filled
        // by the key's string form below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null and more than one row throws IllegalStateException; on every
            // path the finally block closes the cursor.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Loaded with locking because no outer call holds the identity scope lock here.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new PathPoint objects. */
    public List<PathPoint> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes both the list and the room reserved in the identity scope.
        int count = cursor.getCount();
        List<PathPoint> list = new ArrayList<PathPoint>(count);
        
        // An empty cursor yields an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole loop, which is why each row is loaded
                // with lock set to false; the finally block always releases it.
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
    
    protected List<PathPoint> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed even if reading a row throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PathPoint> queryDeep(String where, String... selectionArg) {
        // The where text is appended directly to the deep select, so it must begin with WHERE (or
        // another clause) and refer to columns through the T or T0 alias, e.g. WHERE
        // T."IS_ARROW_HEAD"=? with the argument "1".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
