/*
 * Maps Season objects to the SEASON table. The two dates are stored as INTEGER epoch milliseconds
 * through Date.getTime and rebuilt with new Date when read. The DAO keeps its DaoSession and hands
 * it to every season it attaches. Without that, Season.getTeamSeasons and the season's delete,
 * update and refresh methods throw DaoException.
 */
package dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SEASON".
*/
public class SeasonDao extends AbstractDao<Season, Long> {

    public static final String TABLENAME = "SEASON";

    /**
     * Properties of entity Season.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 3 follow the column order in createTable. bindValues uses ordinal + 1 as
         * the parameter position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SeasonName = new Property(1, String.class, "seasonName", false, "SEASON_NAME");
        public final static Property SeasonStartDate = new Property(2, java.util.Date.class, "seasonStartDate", false, "SEASON_START_DATE");
        public final static Property SeasonEndDate = new Property(3, java.util.Date.class, "seasonEndDate", false, "SEASON_END_DATE");
    };

    /**
     * Set only by the two-argument constructor. With the one-argument constructor, attachEntity
     * passes null and loaded seasons stay detached.
     */
    private DaoSession daoSession;


    public SeasonDao(DaoConfig config) {
        super(config);
    }
    
    public SeasonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The date columns are INTEGER because bindValues writes millisecond counts into them, not
        // text.
        db.execSQL("CREATE TABLE " + constraint + "\"SEASON\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SEASON_NAME\" TEXT," + // 1: seasonName
                "\"SEASON_START_DATE\" INTEGER," + // 2: seasonStartDate
                "\"SEASON_END_DATE\" INTEGER);"); // 3: seasonEndDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEASON\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Season entity) {
        // Clears bindings left from the previous entity, so each null field here ends up bound as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String seasonName = entity.getSeasonName();
        if (seasonName != null) {
            stmt.bindString(2, seasonName);
        }
 
        java.util.Date seasonStartDate = entity.getSeasonStartDate();
        if (seasonStartDate != null) {
            // getTime counts milliseconds from the epoch; a Date one second after the epoch is
            // stored as 1000.
            stmt.bindLong(3, seasonStartDate.getTime());
        }
 
        java.util.Date seasonEndDate = entity.getSeasonEndDate();
        if (seasonEndDate != null) {
            stmt.bindLong(4, seasonEndDate.getTime());
        }
    }

    @Override
    protected void attachEntity(Season entity) {
        // The base class is called first, then the session is injected, so every season this DAO
        // attaches can resolve relations.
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
    public Season readEntity(Cursor cursor, int offset) {
        // Column order matches the four-argument Season constructor. A NULL date column yields a
        // null Date, not a Date at the epoch.
        Season entity = new Season( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // seasonName
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // seasonStartDate
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)) // seasonEndDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Season entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSeasonName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Overwrites every field, including setting fields to null where the column is NULL, so a
        // refresh discards unsaved local changes.
        entity.setSeasonStartDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setSeasonEndDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Season entity, long rowId) {
        // The rowId is also the _id value, since _id is the table's INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Season entity) {
        // Returns null for a null entity instead of throwing.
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
