/*
 * Maps LeagueTeam rows to and from the LEAGUE_TEAM table on top of greenDAO's AbstractDao. It
 * serves two lookups: by leagueId for League.getTeamLeague, and by teamLeagueId for Team's
 * leagueTeams relation. Each lookup builds its query once under the DAO's lock, then binds the id
 * on every call to a per-thread copy. It keeps no session and does not override attachEntity,
 * since LeagueTeam has no relations of its own.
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
 * DAO for table "LEAGUE_TEAM".
*/
public class LeagueTeamDao extends AbstractDao<LeagueTeam, Long> {

    public static final String TABLENAME = "LEAGUE_TEAM";

    /**
     * Properties of entity LeagueTeam.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals follow createTable; LeagueId and TeamLeagueId are primitive long, matching
         * their NOT NULL columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LeagueId = new Property(1, long.class, "leagueId", false, "LEAGUE_ID");
        public final static Property TeamLeagueId = new Property(2, long.class, "teamLeagueId", false, "TEAM_LEAGUE_ID");
    };

    /**
     * Queries built on first use, one per lookup, each reused for every id passed in.
     */
    private Query<LeagueTeam> team_LeagueTeamsQuery;
    private Query<LeagueTeam> league_TeamLeagueQuery;

    public LeagueTeamDao(DaoConfig config) {
        super(config);
    }
    
    public LeagueTeamDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to AbstractDao; this DAO keeps no copy, because LeagueTeam
        // entities take none.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both link columns are NOT NULL, so every stored row holds a value for each.
        db.execSQL("CREATE TABLE " + constraint + "\"LEAGUE_TEAM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LEAGUE_ID\" INTEGER NOT NULL ," + // 1: leagueId
                "\"TEAM_LEAGUE_ID\" INTEGER NOT NULL );"); // 2: teamLeagueId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LEAGUE_TEAM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LeagueTeam entity) {
        // Clears old values so an unbound id is NULL and SQLite assigns the row id on insert.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Link ids are bound unconditionally; one that was never set is stored as 0.
        stmt.bindLong(2, entity.getLeagueId());
        stmt.bindLong(3, entity.getTeamLeagueId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeagueTeam readEntity(Cursor cursor, int offset) {
        // Example: offset 0 on the row (9, 2, 5) gives LeagueTeam(9, 2, 5); only the id is
        // null-checked.
        LeagueTeam entity = new LeagueTeam( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // leagueId
            cursor.getLong(offset + 2) // teamLeagueId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeagueTeam entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLeagueId(cursor.getLong(offset + 1));
        entity.setTeamLeagueId(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LeagueTeam entity, long rowId) {
        // Writes the SQLite row id into the entity so getKey returns it afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LeagueTeam entity) {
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
    
    /** Internal query to resolve the "leagueTeams" to-many relationship of Team. */
    public List<LeagueTeam> _queryTeam_LeagueTeams(long teamLeagueId) {
        // The lock makes concurrent first calls build the query only once; later calls pass
        // straight through the null check.
        synchronized (this) {
            if (team_LeagueTeamsQuery == null) {
                QueryBuilder<LeagueTeam> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 for the teamLeagueId bound below.
                queryBuilder.where(Properties.TeamLeagueId.eq(null));
                team_LeagueTeamsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own Query instance, so setting parameter 0 does not disturb another
        // thread's run of the same query.
        Query<LeagueTeam> query = team_LeagueTeamsQuery.forCurrentThread();
        query.setParameter(0, teamLeagueId);
        return query.list();
    }

    /** Internal query to resolve the "teamLeague" to-many relationship of League. */
    public List<LeagueTeam> _queryLeague_TeamLeague(long leagueId) {
        synchronized (this) {
            if (league_TeamLeagueQuery == null) {
                QueryBuilder<LeagueTeam> queryBuilder = queryBuilder();
                // Filters on LEAGUE_ID; League.getTeamLeague reaches this method through its
                // session.
                queryBuilder.where(Properties.LeagueId.eq(null));
                league_TeamLeagueQuery = queryBuilder.build();
            }
        }
        Query<LeagueTeam> query = league_TeamLeagueQuery.forCurrentThread();
        query.setParameter(0, leagueId);
        // Returns every matching row; an id with no links gives an empty list.
        return query.list();
    }

}
