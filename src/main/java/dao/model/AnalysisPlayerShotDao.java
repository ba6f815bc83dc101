/*
 * Maps AnalysisPlayerShot objects to and from the ANALYSIS_PLAYER_SHOT table for greenDAO's
 * AbstractDao, which drives the calls. It uses bindValues to fill insert and update statements,
 * readEntity to build objects from query rows, and updateKeyAfterInsert once SQLite has assigned a
 * row id. Column order is fixed by the Properties ordinals 0 to 2, and every bind position and
 * cursor offset below follows that order.
 */
package dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "ANALYSIS_PLAYER_SHOT".
*/
public class AnalysisPlayerShotDao extends AbstractDao<AnalysisPlayerShot, Long> {

    public static final String TABLENAME = "ANALYSIS_PLAYER_SHOT";

    /**
     * Properties of entity AnalysisPlayerShot.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key; "_id" is declared INTEGER PRIMARY KEY, so SQLite uses it as the
         * row id and generates one when the entity's id is null at insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PlayerId = new Property(1, Long.class, "playerId", false, "PLAYER_ID");
        public final static Property ShotId = new Property(2, Long.class, "shotId", false, "SHOT_ID");
    };


    public AnalysisPlayerShotDao(DaoConfig config) {
        super(config);
    }
    
    public AnalysisPlayerShotDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ANALYSIS_PLAYER_SHOT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PLAYER_ID\" INTEGER," + // 1: playerId
                "\"SHOT_ID\" INTEGER);"); // 2: shotId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANALYSIS_PLAYER_SHOT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AnalysisPlayerShot entity) {
        // Compiled statements are reused across entities, so old bindings are cleared first;
        // otherwise a null field, which is skipped below, would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are one-based, one more than the property ordinal: id (ordinal 0)
            // goes to 1 and shotId (ordinal 2) goes to 3.
            stmt.bindLong(1, id);
        }
 
        Long playerId = entity.getPlayerId();
        if (playerId != null) {
            stmt.bindLong(2, playerId);
        }
 
        Long shotId = entity.getShotId();
        if (shotId != null) {
            stmt.bindLong(3, shotId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the same reader works when
        // they follow other columns; a NULL id comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AnalysisPlayerShot readEntity(Cursor cursor, int offset) {
        AnalysisPlayerShot entity = new AnalysisPlayerShot( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // playerId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // shotId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AnalysisPlayerShot entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlayerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setShotId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(AnalysisPlayerShot entity, long rowId) {
        // Writes the generated row id back so the same object can later be updated or deleted by
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AnalysisPlayerShot entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the DAO refresh an existing object in place through the
        // three-argument readEntity.
        return true;
    }
    
}
