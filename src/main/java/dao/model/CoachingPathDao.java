/*
 * Saves and loads CoachingPath objects in the COACHING_PATH table through greenDAO's AbstractDao,
 * storing only the id and the line type name. readEntity builds each path with the two-argument
 * constructor, so a loaded object has its id and type but starts as an empty Path. No column holds
 * the path's points.
 */
package dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "COACHING_PATH".
*/
public class CoachingPathDao extends AbstractDao<CoachingPath, Long> {

    /**
     * Table name as used in the quoted CREATE and DROP statements below.
     */
    public static final String TABLENAME = "COACHING_PATH";

    /**
     * Properties of entity CoachingPath.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LineType = new Property(1, String.class, "lineType", false, "LINE_TYPE");
    };


    public CoachingPathDao(DaoConfig config) {
        super(config);
    }
    
    public CoachingPathDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Quoted identifiers keep the names exactly as written; with ifNotExists true the
        // statement does nothing when the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"COACHING_PATH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LINE_TYPE\" TEXT);"); // 1: lineType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COACHING_PATH\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CoachingPath entity) {
        // Clearing first keeps a null lineType from inheriting the previous path's bound text.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lineType = entity.getLineType();
        if (lineType != null) {
            // A path whose type was never set, or was built from a null enum, is stored with
            // LINE_TYPE NULL.
            stmt.bindString(2, lineType);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CoachingPath readEntity(Cursor cursor, int offset) {
        // Only the stored fields are set here; the Path superclass starts out with no segments.
        CoachingPath entity = new CoachingPath( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // lineType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CoachingPath entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLineType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CoachingPath entity, long rowId) {
        // Copies the row id SQLite assigned, so the same object can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CoachingPath entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows the DAO to refresh an existing path in place through the three-argument
        // readEntity.
        return true;
    }
    
}
