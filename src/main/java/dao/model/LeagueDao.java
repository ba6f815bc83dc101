/*
 * Maps League objects to and from the LEAGUE table on top of greenDAO's AbstractDao. bindValues
 * fills 1-based statement parameters and readEntity reads 0-based cursor offsets, both in the
 * column order of Properties and createTable. Inserts write the SQLite row id back into the
 * league. attachEntity passes this DAO's session to each league so it can load its LeagueTeam
 * links.
 */
package dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LEAGUE".
*/
public class LeagueDao extends AbstractDao<League, Long> {

    public static final String TABLENAME = "LEAGUE";

    /**
     * Properties of entity League.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals match the createTable order: 0 _id, 1 LEAGUE_NAME, 2 LEAGUE_IMAGE_URL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LeagueName = new Property(1, String.class, "leagueName", false, "LEAGUE_NAME");
        public final static Property LeagueImageUrl = new Property(2, String.class, "leagueImageUrl", false, "LEAGUE_IMAGE_URL");
    };

    /**
     * Handed to each attached League; null when the DAO is built with the config-only constructor.
     */
    private DaoSession daoSession;


    public LeagueDao(DaoConfig config) {
        super(config);
    }
    
    public LeagueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both text columns accept NULL; only _id is constrained, as the INTEGER PRIMARY KEY.
        db.execSQL("CREATE TABLE " + constraint + "\"LEAGUE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LEAGUE_NAME\" TEXT," + // 1: leagueName
                "\"LEAGUE_IMAGE_URL\" TEXT);"); // 2: leagueImageUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LEAGUE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, League entity) {
        // Needed so a null name or URL is stored as NULL and not left over from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, letting SQLite assign the row id on insert.
            stmt.bindLong(1, id);
        }
 
        String leagueName = entity.getLeagueName();
        if (leagueName != null) {
            stmt.bindString(2, leagueName);
        }
 
        String leagueImageUrl = entity.getLeagueImageUrl();
        if (leagueImageUrl != null) {
            stmt.bindString(3, leagueImageUrl);
        }
    }

    @Override
    protected void attachEntity(League entity) {
        super.attachEntity(entity);
        // After super registers the league, the session is set so that getTeamLeague and delete,
        // update and refresh work.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first of the league's columns at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public League readEntity(Cursor cursor, int offset) {
        // Example: offset 0 on the row (2, 'North', NULL) gives League(2, 'North', null).
        League entity = new League( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // leagueName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // leagueImageUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, League entity, int offset) {
        // Refills an existing object in place; every field is overwritten, with null where the
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLeagueName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLeagueImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(League entity, long rowId) {
        // Copies the new row id into the league so that it can be updated, deleted or queried for
        // its teams.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(League entity) {
        // Null for a null league and for one not yet inserted.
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
