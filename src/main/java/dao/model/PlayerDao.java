/*
 * Maps PLAYER rows to Player objects for greenDAO. Every column besides the key is optional text,
 * integer or date, so each is bound only when non-null and read back through an isNull check. The
 * birth date is stored as epoch milliseconds. Unlike the other DAOs here, it has no relation
 * queries or deep-load join; it only attaches the session to the entities it loads.
 */
package dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PLAYER".
*/
public class PlayerDao extends AbstractDao<Player, Long> {

    public static final String TABLENAME = "PLAYER";

    /**
     * Properties of entity Player.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column position. It must match the order in
         * createTable, bindValues (position plus one) and readEntity (position plus offset).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PlayerFirstName = new Property(1, String.class, "playerFirstName", false, "PLAYER_FIRST_NAME");
        public final static Property PlayerLastName = new Property(2, String.class, "playerLastName", false, "PLAYER_LAST_NAME");
        public final static Property PlayerNumber = new Property(3, Integer.class, "playerNumber", false, "PLAYER_NUMBER");
        /**
         * Stored as an INTEGER of Date.getTime() milliseconds.
         */
        public final static Property PlayerDateOfBirth = new Property(4, java.util.Date.class, "playerDateOfBirth", false, "PLAYER_DATE_OF_BIRTH");
        public final static Property PlayerPosition = new Property(5, String.class, "playerPosition", false, "PLAYER_POSITION");
        public final static Property PlayerShooting = new Property(6, String.class, "playerShooting", false, "PLAYER_SHOOTING");
    };

    /**
     * Assigned only by the two-argument constructor and passed to each entity in attachEntity.
     */
    private DaoSession daoSession;


    public PlayerDao(DaoConfig config) {
        super(config);
    }
    
    public PlayerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY, so SQLite assigns it when bound as NULL. The remaining
        // columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PLAYER_FIRST_NAME\" TEXT," + // 1: playerFirstName
                "\"PLAYER_LAST_NAME\" TEXT," + // 2: playerLastName
                "\"PLAYER_NUMBER\" INTEGER," + // 3: playerNumber
                "\"PLAYER_DATE_OF_BIRTH\" INTEGER," + // 4: playerDateOfBirth
                "\"PLAYER_POSITION\" TEXT," + // 5: playerPosition
                "\"PLAYER_SHOOTING\" TEXT);"); // 6: playerShooting
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Player entity) {
        // The statement is reused, and null fields are skipped below, so clearing stops a previous
        // player's values from leaking into this row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unset id leaves index 1 NULL, so SQLite assigns the key.
            stmt.bindLong(1, id);
        }
 
        String playerFirstName = entity.getPlayerFirstName();
        if (playerFirstName != null) {
            stmt.bindString(2, playerFirstName);
        }
 
        String playerLastName = entity.getPlayerLastName();
        if (playerLastName != null) {
            stmt.bindString(3, playerLastName);
        }
 
        Integer playerNumber = entity.getPlayerNumber();
        if (playerNumber != null) {
            // The Integer jersey value is widened to long for binding.
            stmt.bindLong(4, playerNumber);
        }
 
        java.util.Date playerDateOfBirth = entity.getPlayerDateOfBirth();
        if (playerDateOfBirth != null) {
            // Example: a date 2,000 ms after the epoch is stored as 2000.
            stmt.bindLong(5, playerDateOfBirth.getTime());
        }
 
        String playerPosition = entity.getPlayerPosition();
        if (playerPosition != null) {
            stmt.bindString(6, playerPosition);
        }
 
        String playerShooting = entity.getPlayerShooting();
        if (playerShooting != null) {
            stmt.bindString(7, playerShooting);
        }
    }

    @Override
    protected void attachEntity(Player entity) {
        super.attachEntity(entity);
        // Gives the loaded player its session so relation getters on the entity can query through
        // it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Player readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must match Player's seven-argument constructor.
        Player entity = new Player( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // playerFirstName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // playerLastName
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // playerNumber
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // playerDateOfBirth
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // playerPosition
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // playerShooting
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Player entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlayerFirstName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlayerLastName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlayerNumber(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        // Rebuilds the Date from its stored milliseconds; a NULL column gives a null date.
        entity.setPlayerDateOfBirth(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setPlayerPosition(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPlayerShooting(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Player entity, long rowId) {
        // Copies the rowid from the insert into the entity so it now has its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Player entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true permits update calls for this entity.
        return true;
    }
    
}
