/*
 * Maps ToolboxItemOnCoachDrawing objects to rows of the TOOLBOX_ITEM_ON_COACH_DRAWING table
 * through greenDAO's AbstractDao. The column order is fixed by the Properties ordinals, and
 * createTable, bindValues (1-based bind slots) and both readEntity methods (0-based cursor
 * offsets) must all follow that same order. Two lazily built, cached queries return the rows that
 * belong to one coach drawing or to one toolbox item. The deep-load methods build one LEFT JOIN
 * select with COACH_DRAWING and TOOLBOX_ITEM, then split each joined row into the entity and its
 * two related objects. Those deep methods and attachEntity rely on the DaoSession passed to the
 * two-argument constructor.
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
 * Keys are boxed Long, so an entity that has not been inserted yet can carry a null id.
 */
public class ToolboxItemOnCoachDrawingDao extends AbstractDao<ToolboxItemOnCoachDrawing, Long> {

    /**
     * The same table name is also written out literally in createTable, dropTable and
     * getSelectDeep, so a rename has to touch all four places.
     */
    public static final String TABLENAME = "TOOLBOX_ITEM_ON_COACH_DRAWING";

    /**
     * Properties of entity ToolboxItemOnCoachDrawing.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal is its column index in cursors and in the CREATE statement. Id
         * is the only primary-key property and maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as primitive long, matching the NOT NULL column. readEntity therefore reads it
         * without a null check.
         */
        public final static Property ToolboxId = new Property(1, long.class, "toolboxId", false, "TOOLBOX_ID");
        public final static Property CoachDrawingToolboxItemId = new Property(2, long.class, "coachDrawingToolboxItemId", false, "COACH_DRAWING_TOOLBOX_ITEM_ID");
        public final static Property XCoordinate = new Property(3, Float.class, "xCoordinate", false, "X_COORDINATE");
        public final static Property RelativeXCoordinate = new Property(4, Float.class, "relativeXCoordinate", false, "RELATIVE_XCOORDINATE");
        public final static Property YCoordinate = new Property(5, Float.class, "yCoordinate", false, "Y_COORDINATE");
        public final static Property RelativeYCoordinate = new Property(6, Float.class, "relativeYCoordinate", false, "RELATIVE_YCOORDINATE");
        public final static Property CenterOfIce = new Property(7, Float.class, "centerOfIce", false, "CENTER_OF_ICE");
        /**
         * A Boolean stored in an INTEGER column as 1 or 0, or as NULL when unset.
         */
        public final static Property IsInsertedInPortraitMode = new Property(8, Boolean.class, "isInsertedInPortraitMode", false, "IS_INSERTED_IN_PORTRAIT_MODE");
        public final static Property DeviceDensity = new Property(9, Float.class, "deviceDensity", false, "DEVICE_DENSITY");
        public final static Property ActionBarHeight = new Property(10, Float.class, "actionBarHeight", false, "ACTION_BAR_HEIGHT");
        public final static Property StatusBarHeight = new Property(11, Float.class, "statusBarHeight", false, "STATUS_BAR_HEIGHT");
        public final static Property ScreenWidth = new Property(12, Float.class, "screenWidth", false, "SCREEN_WIDTH");
        public final static Property ScreenHeight = new Property(13, Float.class, "screenHeight", false, "SCREEN_HEIGHT");
        /**
         * A Date stored in an INTEGER column as epoch milliseconds.
         */
        public final static Property DraggingDate = new Property(14, java.util.Date.class, "draggingDate", false, "DRAGGING_DATE");
        public final static Property Text = new Property(15, String.class, "text", false, "TEXT");
    }

    /**
     * This is null when the one-argument constructor is used. Every dereference of it
     * (attachEntity, getSelectDeep, loadCurrentDeep) then needs a session-built DAO.
     */
    private DaoSession daoSession;

    /**
     * These two queries are built on first use under synchronized(this) and then reused. Each call
     * only swaps in its own parameter value.
     */
    private Query<ToolboxItemOnCoachDrawing> coachDrawing_ToolboxItemCoachDrawingsQuery;
    private Query<ToolboxItemOnCoachDrawing> toolboxItem_CoachDrawingsToolboxItemsQuery;

    public ToolboxItemOnCoachDrawingDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is kept so that attached entities can receive it and deep loads can reach the
     * CoachDrawing and ToolboxItem DAOs.
     */
    public ToolboxItemOnCoachDrawingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, createTable(db, true) produces CREATE TABLE IF NOT EXISTS
        // "TOOLBOX_ITEM_ON_COACH_DRAWING" (...), which is harmless to run on a database that
        // already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Float fields become REAL, and Boolean and Date fields become INTEGER. Only the two
        // foreign-id columns are NOT NULL, matching their primitive long fields.
        db.execSQL("CREATE TABLE " + constraint + "\"TOOLBOX_ITEM_ON_COACH_DRAWING\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TOOLBOX_ID\" INTEGER NOT NULL ," + // 1: toolboxId
                "\"COACH_DRAWING_TOOLBOX_ITEM_ID\" INTEGER NOT NULL ," + // 2: coachDrawingToolboxItemId
                "\"X_COORDINATE\" REAL," + // 3: xCoordinate
                "\"RELATIVE_XCOORDINATE\" REAL," + // 4: relativeXCoordinate
                "\"Y_COORDINATE\" REAL," + // 5: yCoordinate
                "\"RELATIVE_YCOORDINATE\" REAL," + // 6: relativeYCoordinate
                "\"CENTER_OF_ICE\" REAL," + // 7: centerOfIce
                "\"IS_INSERTED_IN_PORTRAIT_MODE\" INTEGER," + // 8: isInsertedInPortraitMode
                "\"DEVICE_DENSITY\" REAL," + // 9: deviceDensity
                "\"ACTION_BAR_HEIGHT\" REAL," + // 10: actionBarHeight
                "\"STATUS_BAR_HEIGHT\" REAL," + // 11: statusBarHeight
                "\"SCREEN_WIDTH\" REAL," + // 12: screenWidth
                "\"SCREEN_HEIGHT\" REAL," + // 13: screenHeight
                "\"DRAGGING_DATE\" INTEGER," + // 14: draggingDate
                "\"TEXT\" TEXT);"); // 15: text
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For example, dropTable(db, true) runs DROP TABLE IF EXISTS
        // "TOOLBOX_ITEM_ON_COACH_DRAWING". With false, it fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOOLBOX_ITEM_ON_COACH_DRAWING\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ToolboxItemOnCoachDrawing entity) {
        // The statement is reused across entities, and null fields below are simply not bound.
        // Clearing first makes those slots NULL instead of keeping the previous entity's values.
        stmt.clearBindings();
 
        // A null id is left unbound, so on insert the INTEGER PRIMARY KEY column receives a rowid
        // from SQLite.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Both foreign ids are primitives, so they are always bound. Slot numbers are each
        // Property ordinal plus one.
        stmt.bindLong(2, entity.getToolboxId());
        stmt.bindLong(3, entity.getCoachDrawingToolboxItemId());
 
        Float xCoordinate = entity.getXCoordinate();
        if (xCoordinate != null) {
            // The Float is widened to double for binding. The REAL column stores it back as a
            // double.
            stmt.bindDouble(4, xCoordinate);
        }
 
        Float relativeXCoordinate = entity.getRelativeXCoordinate();
        if (relativeXCoordinate != null) {
            stmt.bindDouble(5, relativeXCoordinate);
        }
 
        Float yCoordinate = entity.getYCoordinate();
        if (yCoordinate != null) {
            stmt.bindDouble(6, yCoordinate);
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
            // true is stored as 1 and false as 0, which readEntity turns back into a Boolean with
            // != 0.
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
 
        java.util.Date draggingDate = entity.getDraggingDate();
        if (draggingDate != null) {
            // Stored as milliseconds since the epoch. readEntity rebuilds the Date from the same
            // long.
            stmt.bindLong(15, draggingDate.getTime());
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(16, text);
        }
    }

    @Override
    protected void attachEntity(ToolboxItemOnCoachDrawing entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, the entity is handed the session so it can
        // reach related DAOs later.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so it is read at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ToolboxItemOnCoachDrawing readEntity(Cursor cursor, int offset) {
        // Column offset + n matches Property ordinal n. The offset lets this entity be read from a
        // cursor whose columns start later, such as a joined row. Any nullable column that is SQL
        // NULL becomes a Java null, and any non-zero value in column 8 reads as true.
        ToolboxItemOnCoachDrawing entity = new ToolboxItemOnCoachDrawing(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // toolboxId
            cursor.getLong(offset + 2), // coachDrawingToolboxItemId
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // xCoordinate
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // relativeXCoordinate
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // yCoordinate
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // relativeYCoordinate
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // centerOfIce
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isInsertedInPortraitMode
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // deviceDensity
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // actionBarHeight
            cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11), // statusBarHeight
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // screenWidth
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // screenHeight
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // draggingDate
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // text
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ToolboxItemOnCoachDrawing entity, int offset) {
        // Refills an existing instance in the same column order. Every setter is called, including
        // with null, so no stale field survives from earlier contents.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToolboxId(cursor.getLong(offset + 1));
        entity.setCoachDrawingToolboxItemId(cursor.getLong(offset + 2));
        entity.setXCoordinate(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setRelativeXCoordinate(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setYCoordinate(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setRelativeYCoordinate(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setCenterOfIce(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setIsInsertedInPortraitMode(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setDeviceDensity(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setActionBarHeight(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setStatusBarHeight(cursor.isNull(offset + 11) ? null : cursor.getFloat(offset + 11));
        entity.setScreenWidth(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setScreenHeight(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setDraggingDate(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setText(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ToolboxItemOnCoachDrawing entity, long rowId) {
        // The row id returned by the insert becomes the entity's id. For example, inserting with a
        // null id that SQLite assigns rowid 7 leaves entity.getId() == 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ToolboxItemOnCoachDrawing entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls on existing rows of this table.
        return true;
    }
    
    /** Internal query to resolve the to-many relationship of CoachDrawing. */
    public List<ToolboxItemOnCoachDrawing> _queryCoachDrawing_ToolboxItemCoachDrawings(long coachDrawingToolboxItemId) {
        // Only creation of the shared query is synchronized. The eq(null) builds a query with
        // placeholder parameter 0, which is replaced on each call.
        synchronized (this) {
            if (coachDrawing_ToolboxItemCoachDrawingsQuery == null) {
                QueryBuilder<ToolboxItemOnCoachDrawing> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CoachDrawingToolboxItemId.eq(null));
                coachDrawing_ToolboxItemCoachDrawingsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query. Setting the parameter
        // therefore does not interfere with another thread using the same cached query.
        Query<ToolboxItemOnCoachDrawing> query = coachDrawing_ToolboxItemCoachDrawingsQuery.forCurrentThread();
        query.setParameter(0, coachDrawingToolboxItemId);
        return query.list();
    }

    /** Internal query to resolve the to-many relationship of ToolboxItem. */
    public List<ToolboxItemOnCoachDrawing> _queryToolboxItem_CoachDrawingsToolboxItems(long toolboxId) {
        // This is the same lazy build-and-parameterize pattern, filtering on TOOLBOX_ID instead of
        // COACH_DRAWING_TOOLBOX_ITEM_ID.
        synchronized (this) {
            if (toolboxItem_CoachDrawingsToolboxItemsQuery == null) {
                QueryBuilder<ToolboxItemOnCoachDrawing> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ToolboxId.eq(null));
                toolboxItem_CoachDrawingsToolboxItemsQuery = queryBuilder.build();
            }
        }
        Query<ToolboxItemOnCoachDrawing> query = toolboxItem_CoachDrawingsToolboxItemsQuery.forCurrentThread();
        query.setParameter(0, toolboxId);
        return query.list();
    }

    /**
     * Caches the SELECT ... FROM ... LEFT JOIN prefix once it has been built by getSelectDeep.
     */
    private String selectDeep;

    /**
     * Builds "SELECT T.<own columns>,T0.<CoachDrawing columns>,T1.<ToolboxItem columns> FROM ... T
     * LEFT JOIN ... T0 ... LEFT JOIN ... T1 ... " with a trailing space so a WHERE clause can be
     * appended directly. The column blocks appear in the same order that loadCurrentDeep reads
     * them.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCoachDrawingDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getToolboxItemDao().getAllColumns());
            builder.append(" FROM TOOLBOX_ITEM_ON_COACH_DRAWING T");
            // LEFT JOIN keeps the row even when no matching COACH_DRAWING exists. In that case all
            // T0 columns come back NULL.
            builder.append(" LEFT JOIN COACH_DRAWING T0 ON T.\"COACH_DRAWING_TOOLBOX_ITEM_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN TOOLBOX_ITEM T1 ON T.\"TOOLBOX_ID\"=T1.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * The joined row is read as consecutive column blocks. This entity's 16 columns are at 0 to
     * 15, CoachDrawing's block starts at 16, and ToolboxItem's block starts at 16 plus the
     * CoachDrawing column count.
     */
    protected ToolboxItemOnCoachDrawing loadCurrentDeep(Cursor cursor, boolean lock) {
        ToolboxItemOnCoachDrawing entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // A related object is set only when one was loaded. A null result leaves the entity's
        // relation untouched.
        CoachDrawing coachDrawingToolboxItem = loadCurrentOther(daoSession.getCoachDrawingDao(), cursor, offset);
         if(coachDrawingToolboxItem != null) {
            entity.setCoachDrawing(coachDrawingToolboxItem);
        }
        // The offset advances past the CoachDrawing block in the same order used by getSelectDeep.
        // Reordering either place would read the wrong columns.
        offset += daoSession.getCoachDrawingDao().getAllColumns().length;

        ToolboxItem toolboxItem = loadCurrentOther(daoSession.getToolboxItemDao(), cursor, offset);
         if(toolboxItem != null) {
            entity.setToolboxItem(toolboxItem);
        }

        return entity;    
    }

    /**
     * Loads one entity with both related objects by primary key. A null key returns null, no row
     * returns null, and more than one row throws IllegalStateException.
     */
    public ToolboxItemOnCoachDrawing loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // This appends the condition on T's primary-key column with one ? placeholder, which is
        // filled by keyArray below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes only string arguments, so, for example, key 42 is passed as "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock = true because this single-row load does not hold the identity-scope
            // lock itself, unlike loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ToolboxItemOnCoachDrawing objects. */
    public List<ToolboxItemOnCoachDrawing> loadAllDeepFromCursor(Cursor cursor) {
        // The row count presizes both the list and the identity-scope room.
        int count = cursor.getCount();
        List<ToolboxItemOnCoachDrawing> list = new ArrayList<ToolboxItemOnCoachDrawing>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop, and each row is then loaded
            // with lock = false. The finally block unlocks it even if a row fails. An empty cursor
            // returns an empty list without touching the scope.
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
     * Takes ownership of the cursor and closes it whether loading succeeds or throws.
     */
    protected List<ToolboxItemOnCoachDrawing> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ToolboxItemOnCoachDrawing> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the prefix's trailing space, so it should start
        // with "WHERE" or a similar clause. It may refer to the aliases T, T0 and T1, and its ?
        // placeholders are filled from selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
