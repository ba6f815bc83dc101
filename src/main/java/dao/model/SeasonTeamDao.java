/*
 * Maps SeasonTeam links to the SEASON_TEAM table. Both id columns are NOT NULL and are always
 * bound and read without null checks. Two cached queries list the links for one value: by
 * SEASON_ID for Season.getTeamSeasons, and by TEAM_SEASON_ID for Team.getSeasonTeams. No
 * DaoSession is stored, so loaded links are never given one.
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
 * DAO for table "SEASON_TEAM".
*/
public class SeasonTeamDao extends AbstractDao<SeasonTeam, Long> {

    public static final String TABLENAME = "SEASON_TEAM";

    /**
     * Properties of entity SeasonTeam.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * long.class is primitive, matching the NOT NULL column and the primitive field on
         * SeasonTeam.
         */
        public final static Property SeasonId = new Property(1, long.class, "seasonId", false, "SEASON_ID");
        public final static Property TeamSeasonId = new Property(2, long.class, "teamSeasonId", false, "TEAM_SEASON_ID");
    };

    /**
     * Both queries are null until first use. Each is built once under this DAO's lock and reused
     * afterwards.
     */
    private Query<SeasonTeam> team_SeasonTeamsQuery;
    private Query<SeasonTeam> season_TeamSeasonsQuery;

    public SeasonTeamDao(DaoConfig config) {
        super(config);
    }
    
    public SeasonTeamDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns are only NOT NULL; there is no REFERENCES clause, so the database does not
        // check that the ids exist in SEASON or TEAM.
        db.execSQL("CREATE TABLE " + constraint + "\"SEASON_TEAM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SEASON_ID\" INTEGER NOT NULL ," + // 1: seasonId
                "\"TEAM_SEASON_ID\" INTEGER NOT NULL );"); // 2: teamSeasonId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEASON_TEAM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SeasonTeam entity) {
        // Clearing matters only for _id here, the one parameter that can be skipped.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Always bound, because a primitive cannot be null. A link whose ids were never set is
        // stored with 0 in both columns.
        stmt.bindLong(2, entity.getSeasonId());
        stmt.bindLong(3, entity.getTeamSeasonId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SeasonTeam readEntity(Cursor cursor, int offset) {
        // The two id columns are read without isNull, which is valid because the schema forbids
        // NULL there.
        SeasonTeam entity = new SeasonTeam( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // seasonId
            cursor.getLong(offset + 2) // teamSeasonId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SeasonTeam entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSeasonId(cursor.getLong(offset + 1));
        entity.setTeamSeasonId(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SeasonTeam entity, long rowId) {
        // rowId is the _id value, because _id is the INTEGER PRIMARY KEY and so is SQLite's rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SeasonTeam entity) {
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
    
    /** Internal query to resolve the "seasonTeams" to-many relationship of Team. */
    public List<SeasonTeam> _queryTeam_SeasonTeams(long teamSeasonId) {
        // Only the build is locked, so a concurrent first call cannot create and assign two
        // queries.
        synchronized (this) {
            if (team_SeasonTeamsQuery == null) {
                QueryBuilder<SeasonTeam> queryBuilder = queryBuilder();
                // Team.getSeasonTeams passes the team's own id, so this relation compares team ids
                // against TEAM_SEASON_ID.
                queryBuilder.where(Properties.TeamSeasonId.eq(null));
                team_SeasonTeamsQuery = queryBuilder.build();
            }
        }
        Query<SeasonTeam> query = team_SeasonTeamsQuery.forCurrentThread();
        // The per-thread copy has its placeholder set to the given value; a primitive long cannot
        // be null here.
        query.setParameter(0, teamSeasonId);
        return query.list();
    }

    /** Internal query to resolve the "teamSeasons" to-many relationship of Season. */
    public List<SeasonTeam> _querySeason_TeamSeasons(long seasonId) {
        synchronized (this) {
            if (season_TeamSeasonsQuery == null) {
                QueryBuilder<SeasonTeam> queryBuilder = queryBuilder();
                // Filters on SEASON_ID, so Season.getTeamSeasons gets every link row whose
                // SEASON_ID equals the season's id.
                queryBuilder.where(Properties.SeasonId.eq(null));
                season_TeamSeasonsQuery = queryBuilder.build();
            }
        }
        Query<SeasonTeam> query = season_TeamSeasonsQuery.forCurrentThread();
        query.setParameter(0, seasonId);
        return query.list();
    }

}
