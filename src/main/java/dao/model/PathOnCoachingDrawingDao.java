/*
 * Maps rows of PATH_ON_COACHING_DRAWING to PathOnCoachingDrawing objects and back, for greenDAO.
 * Each row holds a nullable row id, two required long links (to a coaching path and to a coach
 * drawing) and an optional creation date. bindValues writes an entity into a statement, and
 * readEntity reads it back from a cursor at an offset; both must follow the column order of
 * createTable and Properties. One cached query lists rows by drawing id. The deep-load methods
 * build one LEFT JOIN select that fills the linked CoachDrawing and CoachingPath in the same pass,
 * using the session given to the two-argument constructor.
 */
package dao.model;

import java.util.List;
import java.util.ArrayList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "PATH_ON_COACHING_DRAWING".
*/
public class PathOnCoachingDrawingDao extends AbstractDao<PathOnCoachingDrawing, Long> {

    public static final String TABLENAME = "PATH_ON_COACHING_DRAWING";

    /**
     * Properties of entity PathOnCoachingDrawing.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column position. readEntity reads that position plus
         * the offset, and bindValues binds it at that position plus one; the fourth argument marks
         * "_id" as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as primitive long, which matches the NOT NULL column. It is read and bound with
         * no null check.
         */
        public final static Property CoachingPathId = new Property(1, long.class, "coachingPathId", false, "COACHING_PATH_ID");
        public final static Property CoachDrawingPathId = new Property(2, long.class, "coachDrawingPathId", false, "COACH_DRAWING_PATH_ID");
        /**
         * Stored as an INTEGER holding Date.getTime() milliseconds, and rebuilt with new
         * Date(long) when read.
         */
        public final static Property PathOnCoachingDrawingCreationDate = new Property(3, java.util.Date.class, "pathOnCoachingDrawingCreationDate", false, "PATH_ON_COACHING_DRAWING_CREATION_DATE");
    };

    /**
     * Set only by the two-argument constructor. attachEntity, getSelectDeep and loadCurrentDeep
     * all use it, so deep loading needs a DAO built with a session.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on the first call of _queryCoachDrawing_CoachingPathCoachingDrawings and then
     * reused as a template for every later call.
     */
    private Query<PathOnCoachingDrawing> coachDrawing_CoachingPathCoachingDrawingsQuery;

    public PathOnCoachingDrawingDao(DaoConfig config) {
        super(config);
    }
    
    public PathOnCoachingDrawingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals and the index order in
        // readEntity. "_id" is INTEGER PRIMARY KEY, so SQLite assigns it when it is bound as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PATH_ON_COACHING_DRAWING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COACHING_PATH_ID\" INTEGER NOT NULL ," + // 1: coachingPathId
                "\"COACH_DRAWING_PATH_ID\" INTEGER NOT NULL ," + // 2: coachDrawingPathId
                "\"PATH_ON_COACHING_DRAWING_CREATION_DATE\" INTEGER);"); // 3: pathOnCoachingDrawingCreationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PATH_ON_COACHING_DRAWING\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PathOnCoachingDrawing entity) {
        // The statement is reused between rows, and null fields are skipped below. Without this
        // clear, a skipped index would keep the previous row's value instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, index 1 stays NULL after the clear, and SQLite picks the row id.
            // updateKeyAfterInsert then copies that id into the entity.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCoachingPathId());
        stmt.bindLong(3, entity.getCoachDrawingPathId());
 
        java.util.Date pathOnCoachingDrawingCreationDate = entity.getPathOnCoachingDrawingCreationDate();
        if (pathOnCoachingDrawingCreationDate != null) {
            // Stores the date as epoch milliseconds. For example, a Date for 1970-01-01 00:00:01
            // UTC is bound as 1000.
            stmt.bindLong(4, pathOnCoachingDrawingCreationDate.getTime());
        }
    }

    @Override
    protected void attachEntity(PathOnCoachingDrawing entity) {
        super.attachEntity(entity);
        // Gives the entity the session, so its relation getters can load the linked objects later.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is always the first column of this entity's block. The offset is nonzero when
        // this block follows other columns in a cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PathOnCoachingDrawing readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow the four-argument constructor's order. Only the
        // nullable id and date columns are checked with isNull.
        PathOnCoachingDrawing entity = new PathOnCoachingDrawing( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // coachingPathId
            cursor.getLong(offset + 2), // coachDrawingPathId
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)) // pathOnCoachingDrawingCreationDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PathOnCoachingDrawing entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCoachingPathId(cursor.getLong(offset + 1));
        entity.setCoachDrawingPathId(cursor.getLong(offset + 2));
        entity.setPathOnCoachingDrawingCreationDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PathOnCoachingDrawing entity, long rowId) {
        // Writes the rowid SQLite assigned on insert into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PathOnCoachingDrawing entity) {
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
    
    /** Internal query to resolve the "coachingPathCoachingDrawings" to-many relationship of CoachDrawing. */
    public List<PathOnCoachingDrawing> _queryCoachDrawing_CoachingPathCoachingDrawings(long coachDrawingPathId) {
        // Synchronizing on the DAO means concurrent first calls build the template only once.
        synchronized (this) {
            if (coachDrawing_CoachingPathCoachingDrawingsQuery == null) {
                QueryBuilder<PathOnCoachingDrawing> queryBuilder = queryBuilder();
                // The null is a placeholder. The real value is bound per call through parameter 0.
                queryBuilder.where(Properties.CoachDrawingPathId.eq(null));
                coachDrawing_CoachingPathCoachingDrawingsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so setting the parameter does
        // not disturb other threads using the shared template.
        Query<PathOnCoachingDrawing> query = coachDrawing_CoachingPathCoachingDrawingsQuery.forCurrentThread();
        query.setParameter(0, coachDrawingPathId);
        return query.list();
    }

    /**
     * Caches the joined SELECT text after its first build. In it, T is this table, T0 is
     * COACH_DRAWING and T1 is COACHING_PATH.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The column blocks are appended in this order: this table, then CoachDrawing, then
            // CoachingPath. loadCurrentDeep reads the cursor with offsets in the same order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCoachDrawingDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getCoachingPathDao().getAllColumns());
            builder.append(" FROM PATH_ON_COACHING_DRAWING T");
            // A LEFT JOIN keeps the row even when no linked row matches; the joined columns then
            // come back as NULL.
            builder.append(" LEFT JOIN COACH_DRAWING T0 ON T.\"COACH_DRAWING_PATH_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN COACHING_PATH T1 ON T.\"COACHING_PATH_ID\"=T1.\"_id\"");
            // The trailing space lets callers append "WHERE ..." directly. loadDeep and queryDeep
            // both do that.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected PathOnCoachingDrawing loadCurrentDeep(Cursor cursor, boolean lock) {
        PathOnCoachingDrawing entity = loadCurrent(cursor, 0, lock);
        // Example: this table has 4 columns, so the CoachDrawing block starts at cursor column 4.
        // If CoachDrawing has n columns, CoachingPath starts at 4 + n.
        int offset = getAllColumns().length;

        CoachDrawing coachDrawing = loadCurrentOther(daoSession.getCoachDrawingDao(), cursor, offset);
         // The relation is set only when an object was loaded. Otherwise the entity's field is
         // left untouched.
         if(coachDrawing != null) {
            entity.setCoachDrawing(coachDrawing);
        }
        offset += daoSession.getCoachDrawingDao().getAllColumns().length;

        CoachingPath coachingPath = loadCurrentOther(daoSession.getCoachingPathDao(), cursor, offset);
         if(coachingPath != null) {
            entity.setCoachingPath(coachingPath);
        }

        return entity;    
    }

    public PathOnCoachingDrawing loadDeep(Long key) {
        // Key lookup below assumes exactly one primary-key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the condition that T's key column equals a "?" placeholder. The key is then
        // passed as a string argument, not concatenated into the SQL.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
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
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<PathOnCoachingDrawing> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<PathOnCoachingDrawing> list = new ArrayList<PathOnCoachingDrawing>(count);
        
        if (cursor.moveToFirst()) {
            // Locking the identity scope for the whole loop keeps cached instances consistent
            // while many rows load. reserveRoom(count) sizes the cache for the rows ahead.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Passes lock false, because the scope is already locked above.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks in finally, so an exception during loading does not leave the scope
                // locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<PathOnCoachingDrawing> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            // The cursor is closed even when loading throws.
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PathOnCoachingDrawing> queryDeep(String where, String... selectionArg) {
        // The where text is concatenated as given after the trailing space of the select. It must
        // hold its own "WHERE" keyword, and its "?" placeholders take selectionArg in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
