/*
 * Stores CoachDrawing objects in the COACH_DRAWING table through greenDAO's AbstractDao,
 * translating Java types to SQLite ones. The creation date becomes epoch milliseconds, the four
 * flags become 0 or 1, and the optional last player number becomes an INTEGER. When built with a
 * DaoSession, the DAO keeps that session and hands it to every entity it attaches. Column
 * positions follow the Properties ordinals 0 to 8.
 */
package dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "COACH_DRAWING".
*/
public class CoachDrawingDao extends AbstractDao<CoachDrawing, Long> {

    public static final String TABLENAME = "COACH_DRAWING";

    /**
     * Properties of entity CoachDrawing.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Date properties live in an INTEGER column as milliseconds since the epoch, not as text.
         */
        public final static Property CreationDate = new Property(2, java.util.Date.class, "creationDate", false, "CREATION_DATE");
        public final static Property FilePath = new Property(3, String.class, "filePath", false, "FILE_PATH");
        /**
         * Ordinals 4 to 7 are primitive booleans, declared NOT NULL and always written as 1 or 0.
         */
        public final static Property IsSavedByUser = new Property(4, boolean.class, "isSavedByUser", false, "IS_SAVED_BY_USER");
        public final static Property IsFromDrawingBoardApp = new Property(5, boolean.class, "isFromDrawingBoardApp", false, "IS_FROM_DRAWING_BOARD_APP");
        public final static Property IsModifiable = new Property(6, boolean.class, "isModifiable", false, "IS_MODIFIABLE");
        public final static Property IsZoneView = new Property(7, boolean.class, "isZoneView", false, "IS_ZONE_VIEW");
        public final static Property LastPlayerNumberOnDrawing = new Property(8, Integer.class, "lastPlayerNumberOnDrawing", false, "LAST_PLAYER_NUMBER_ON_DRAWING");
    };

    /**
     * Stays null when the single-argument constructor is used; attachEntity then passes null to
     * each entity.
     */
    private DaoSession daoSession;


    public CoachDrawingDao(DaoConfig config) {
        super(config);
    }
    
    public CoachDrawingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COACH_DRAWING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"CREATION_DATE\" INTEGER," + // 2: creationDate
                "\"FILE_PATH\" TEXT," + // 3: filePath
                "\"IS_SAVED_BY_USER\" INTEGER NOT NULL ," + // 4: isSavedByUser
                "\"IS_FROM_DRAWING_BOARD_APP\" INTEGER NOT NULL ," + // 5: isFromDrawingBoardApp
                "\"IS_MODIFIABLE\" INTEGER NOT NULL ," + // 6: isModifiable
                "\"IS_ZONE_VIEW\" INTEGER NOT NULL ," + // 7: isZoneView
                "\"LAST_PLAYER_NUMBER_ON_DRAWING\" INTEGER);"); // 8: lastPlayerNumberOnDrawing
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COACH_DRAWING\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CoachDrawing entity) {
        // Bindings from the previous entity are cleared so that skipped null fields are stored as
        // NULL rather than as stale values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        java.util.Date creationDate = entity.getCreationDate();
        if (creationDate != null) {
            // getTime gives epoch milliseconds: a date one second after the epoch is stored as
            // 1000, and readEntity rebuilds it with new Date(1000).
            stmt.bindLong(3, creationDate.getTime());
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }
        // Flags are bound unconditionally, so these NOT NULL columns always get a value: true is
        // written as 1 and false as 0.
        stmt.bindLong(5, entity.getIsSavedByUser() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsFromDrawingBoardApp() ? 1L: 0L);
        stmt.bindLong(7, entity.getIsModifiable() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsZoneView() ? 1L: 0L);
 
        Integer lastPlayerNumberOnDrawing = entity.getLastPlayerNumberOnDrawing();
        if (lastPlayerNumberOnDrawing != null) {
            // The Integer is widened to long for binding; a null number is left unbound and stored
            // as NULL.
            stmt.bindLong(9, lastPlayerNumberOnDrawing);
        }
    }

    @Override
    protected void attachEntity(CoachDrawing entity) {
        // The superclass attachment runs first, and then the entity receives the session kept at
        // construction; greenDAO calls this for entities it loads or inserts.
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
    public CoachDrawing readEntity(Cursor cursor, int offset) {
        // A stored flag reads as true for any nonzero value; a NULL date, text or number stays
        // null rather than becoming 0.
        CoachDrawing entity = new CoachDrawing( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // creationDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // filePath
            cursor.getShort(offset + 4) != 0, // isSavedByUser
            cursor.getShort(offset + 5) != 0, // isFromDrawingBoardApp
            cursor.getShort(offset + 6) != 0, // isModifiable
            cursor.getShort(offset + 7) != 0, // isZoneView
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // lastPlayerNumberOnDrawing
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CoachDrawing entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Mirrors the constructor call above for refreshing an existing object; both must read the
        // same offsets, or refreshed and newly loaded objects would differ.
        entity.setCreationDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setFilePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsSavedByUser(cursor.getShort(offset + 4) != 0);
        entity.setIsFromDrawingBoardApp(cursor.getShort(offset + 5) != 0);
        entity.setIsModifiable(cursor.getShort(offset + 6) != 0);
        entity.setIsZoneView(cursor.getShort(offset + 7) != 0);
        entity.setLastPlayerNumberOnDrawing(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CoachDrawing entity, long rowId) {
        // The generated row id goes into the entity so later updates and deletes address the same
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CoachDrawing entity) {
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
