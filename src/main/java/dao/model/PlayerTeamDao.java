/*
 * Maps PLAYER_TEAM link rows to PlayerTeam objects for greenDAO. Each row holds a nullable key and
 * two required long ids. Two lazily built, cached queries list the links for one team-side id or
 * for one player id. Column positions in createTable, Properties, bindValues and readEntity must
 * stay aligned.
 */
package dao.model;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "PLAYER_TEAM".
*/
public class PlayerTeamDao extends AbstractDao<PlayerTeam, Long> {

    public static final String TABLENAME = "PLAYER_TEAM";

    /**
     * Properties of entity PlayerTeam.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column position used by bindValues (plus one) and
         * readEntity (plus the offset).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive long, matching the NOT NULL column.
         */
        public final static Property PlayerId = new Property(1, long.class, "playerId", false, "PLAYER_ID");
        public final static Property TeamPlayerId = new Property(2, long.class, "teamPlayerId", false, "TEAM_PLAYER_ID");
    };

    /**
     * Each cached template is built once on the first call of its matching query method, then
     * reused.
     */
    private Query<PlayerTeam> team_PlayerTeamsQuery;
    private Query<PlayerTeam> player_TeamPlayerQuery;

    public PlayerTeamDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the superclass. No attachEntity override exists, so loaded links
     * are not given a session here.
     */
    public PlayerTeamDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both link columns are NOT NULL, matching the primitive long fields that are bound
        // without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYER_TEAM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PLAYER_ID\" INTEGER NOT NULL ," + // 1: playerId
                "\"TEAM_PLAYER_ID\" INTEGER NOT NULL );"); // 2: teamPlayerId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYER_TEAM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PlayerTeam entity) {
        // The statement is reused, and the id may be skipped, so clearing stops an earlier id from
        // staying bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Always bound, since primitive longs cannot be null.
        stmt.bindLong(2, entity.getPlayerId());
        stmt.bindLong(3, entity.getTeamPlayerId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PlayerTeam readEntity(Cursor cursor, int offset) {
        PlayerTeam entity = new PlayerTeam( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // playerId
            cursor.getLong(offset + 2) // teamPlayerId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PlayerTeam entity, int offset) {
        // Refills an existing instance in place, using the same positions as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlayerId(cursor.getLong(offset + 1));
        entity.setTeamPlayerId(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PlayerTeam entity, long rowId) {
        // Stores the SQLite-assigned rowid as the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PlayerTeam entity) {
        // A null entity gives a null key.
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
    
    /** Internal query to resolve the "playerTeams" to-many relationship of Team. */
    public List<PlayerTeam> _queryTeam_PlayerTeams(long teamPlayerId) {
        // Synchronization makes the template get built once even when threads race on the first
        // call.
        synchronized (this) {
            if (team_PlayerTeamsQuery == null) {
                QueryBuilder<PlayerTeam> queryBuilder = queryBuilder();
                // The null is a placeholder; the actual id is bound as parameter 0 for each call.
                queryBuilder.where(Properties.TeamPlayerId.eq(null));
                team_PlayerTeamsQuery = queryBuilder.build();
            }
        }
        Query<PlayerTeam> query = team_PlayerTeamsQuery.forCurrentThread();
        // forCurrentThread gives this thread its own copy, so binding here does not affect other
        // callers.
        query.setParameter(0, teamPlayerId);
        return query.list();
    }

    /** Internal query to resolve the "teamPlayer" to-many relationship of Player. */
    public List<PlayerTeam> _queryPlayer_TeamPlayer(long playerId) {
        synchronized (this) {
            if (player_TeamPlayerQuery == null) {
                QueryBuilder<PlayerTeam> queryBuilder = queryBuilder();
                // Same pattern as the team query, filtering on PLAYER_ID instead of
                // TEAM_PLAYER_ID.
                queryBuilder.where(Properties.PlayerId.eq(null));
                player_TeamPlayerQuery = queryBuilder.build();
            }
        }
        Query<PlayerTeam> query = player_TeamPlayerQuery.forCurrentThread();
        query.setParameter(0, playerId);
        return query.list();
    }

}
