/*
 * Maps ToolboxItem objects to rows of the two-column TOOLBOX_ITEM table and back for greenDAO's
 * AbstractDao. AbstractDao calls bindValues to fill insert and update statements, readKey and
 * readEntity to turn cursor rows into objects, and updateKeyAfterInsert once SQLite has assigned a
 * row id. One column order is shared by Properties, createTable, bindValues and both readEntity
 * methods: id first, then name. Binding positions are 1-based, while cursor offsets are 0-based
 * from the start of this entity's columns.
 */
package dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "TOOLBOX_ITEM".
*/
public class ToolboxItemDao extends AbstractDao<ToolboxItem, Long> {

    /**
     * The same name is also written literally inside createTable and dropTable, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "TOOLBOX_ITEM";

    /**
     * Properties of entity ToolboxItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and column "_id" must match cursor offset + 0 in readKey and readEntity and
         * binding position 1 in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    };

    /**
     * Only the two-argument constructor sets this field; with the one-argument constructor it
     * stays null, and attachEntity then passes null to each entity.
     */
    private DaoSession daoSession;


    public ToolboxItemDao(DaoConfig config) {
        super(config);
    }
    
    public ToolboxItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing; with false,
        // SQLite raises an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TOOLBOX_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOOLBOX_ITEM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ToolboxItem entity) {
        // The statement is reused across entities, so old bindings are cleared first. A null field
        // is then left unbound and stored as NULL; a null id lets SQLite choose the INTEGER
        // PRIMARY KEY itself.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    /**
     * Every entity this DAO attaches gets the session held in daoSession.
     */
    @Override
    protected void attachEntity(ToolboxItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity, at offset + 0; a NULL column gives a null
        // key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ToolboxItem readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order, id then name, and each NULL column
        // becomes null.
        ToolboxItem entity = new ToolboxItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ToolboxItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ToolboxItem entity, long rowId) {
        // After an insert with a null id, the id SQLite assigned is written back into the entity,
        // so later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ToolboxItem entity) {
        // A null entity yields a null key rather than a NullPointerException.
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
