/*
 * Maps PENALTY rows to Penalty objects for greenDAO. Every column, the key included, is nullable,
 * so bindValues skips null fields and readEntity checks isNull on each of the six columns. Column
 * positions in createTable, Properties, bindValues and readEntity must stay aligned. A cached
 * query lists penalties by game-stat id. The deep-load methods run one LEFT JOIN against GAME_STAT
 * and attach the matching GameStat to each penalty; this relies on the session given to the
 * two-argument constructor.
 */
package dao.model;

import java.util.List;
import java.util.ArrayList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/** 
 * DAO for table "PENALTY".
*/
public class PenaltyDao extends AbstractDao<Penalty, Long> {

    public static final String TABLENAME = "PENALTY";

    /**
     * Properties of entity Penalty.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column position: readEntity reads it plus the offset,
         * and bindValues binds it plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PenaltyKind = new Property(1, String.class, "penaltyKind", false, "PENALTY_KIND");
        public final static Property PenaltyReason = new Property(2, String.class, "penaltyReason", false, "PENALTY_REASON");
        /**
         * An Integer property. It is bound with bindLong and read back with getInt.
         */
        public final static Property TotalMinutes = new Property(3, Integer.class, "totalMinutes", false, "TOTAL_MINUTES");
        public final static Property TeamId = new Property(4, Long.class, "teamId", false, "TEAM_ID");
        /**
         * Holds the key of a GAME_STAT row. The deep select joins on it, and
         * _queryGameStat_GameStatToPenalty filters on it.
         */
        public final static Property GameStatId = new Property(5, Long.class, "gameStatId", false, "GAME_STAT_ID");
    };

    /**
     * Null when the one-argument constructor is used. attachEntity and the deep-load methods
     * depend on it.
     */
    private DaoSession daoSession;

    /**
     * Template built on the first relation query and reused for later calls.
     */
    private Query<Penalty> gameStat_GameStatToPenaltyQuery;

    public PenaltyDao(DaoConfig config) {
        super(config);
    }
    
    public PenaltyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All columns except "_id" have no NOT NULL constraint, which matches the null checks in
        // bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"PENALTY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PENALTY_KIND\" TEXT," + // 1: penaltyKind
                "\"PENALTY_REASON\" TEXT," + // 2: penaltyReason
                "\"TOTAL_MINUTES\" INTEGER," + // 3: totalMinutes
                "\"TEAM_ID\" INTEGER," + // 4: teamId
                "\"GAME_STAT_ID\" INTEGER);"); // 5: gameStatId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PENALTY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Penalty entity) {
        // Clearing is needed because every field may be skipped below. A skipped index would
        // otherwise keep a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String penaltyKind = entity.getPenaltyKind();
        if (penaltyKind != null) {
            stmt.bindString(2, penaltyKind);
        }
 
        String penaltyReason = entity.getPenaltyReason();
        if (penaltyReason != null) {
            stmt.bindString(3, penaltyReason);
        }
 
        Integer totalMinutes = entity.getTotalMinutes();
        if (totalMinutes != null) {
            // The Integer is widened to long for binding; SQLite stores both as INTEGER.
            stmt.bindLong(4, totalMinutes);
        }
 
        Long teamId = entity.getTeamId();
        if (teamId != null) {
            stmt.bindLong(5, teamId);
        }
 
        Long gameStatId = entity.getGameStatId();
        if (gameStatId != null) {
            stmt.bindLong(6, gameStatId);
        }
    }

    @Override
    protected void attachEntity(Penalty entity) {
        super.attachEntity(entity);
        // Hands the session to the entity so it can resolve its relations lazily.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Penalty readEntity(Cursor cursor, int offset) {
        // Arguments are positional and must follow Penalty's six-argument constructor order.
        Penalty entity = new Penalty( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // penaltyKind
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // penaltyReason
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // totalMinutes
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // teamId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // gameStatId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Penalty entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPenaltyKind(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPenaltyReason(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Uses getInt, the reverse of the bindLong widening in bindValues.
        entity.setTotalMinutes(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTeamId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setGameStatId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Penalty entity, long rowId) {
        // Stores the rowid from the insert as the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Penalty entity) {
        // A null entity yields a null key.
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
    
    /** Internal query to resolve the "gameStatToPenalty" to-many relationship of GameStat. */
    public List<Penalty> _queryGameStat_GameStatToPenalty(Long gameStatId) {
        // The synchronized check ensures only one thread builds the shared template.
        synchronized (this) {
            if (gameStat_GameStatToPenaltyQuery == null) {
                QueryBuilder<Penalty> queryBuilder = queryBuilder();
                // A placeholder condition; the real id is bound as parameter 0 for each call.
                queryBuilder.where(Properties.GameStatId.eq(null));
                gameStat_GameStatToPenaltyQuery = queryBuilder.build();
            }
        }
        Query<Penalty> query = gameStat_GameStatToPenaltyQuery.forCurrentThread();
        // Binds the id on this thread's own query copy, so concurrent callers do not overwrite
        // each other's parameter.
        query.setParameter(0, gameStatId);
        return query.list();
    }

    private String selectDeep;

    /**
     * Built once and cached. It selects this table as T followed by GAME_STAT as T0.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGameStatDao().getAllColumns());
            builder.append(" FROM PENALTY T");
            // A LEFT JOIN keeps penalties whose game-stat id is null or unmatched, with NULL
            // game-stat columns.
            builder.append(" LEFT JOIN GAME_STAT T0 ON T.\"GAME_STAT_ID\"=T0.\"_id\"");
            // The trailing space lets "WHERE ..." be appended directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Penalty loadCurrentDeep(Cursor cursor, boolean lock) {
        Penalty entity = loadCurrent(cursor, 0, lock);
        // The GameStat block starts right after this table's six columns, at cursor column 6.
        int offset = getAllColumns().length;

        GameStat gameStat = loadCurrentOther(daoSession.getGameStatDao(), cursor, offset);
        // Sets the relation even when nothing was loaded, so an unmatched row leaves gameStat set
        // to whatever loadCurrentOther returned.
        entity.setGameStat(gameStat);

        return entity;    
    }

    public Penalty loadDeep(Long key) {
        // Requires a single primary-key column before building the key condition.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds a "?" equality on T's key. The key is passed as a bound string argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImageTO objects. */
    public List<Penalty> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Penalty> list = new ArrayList<Penalty>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Holds the identity-scope lock across all rows and preallocates room for count
                // entries.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Passes lock false because the scope is already locked by this method.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks in finally, so a failure mid-loop does not leave the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Penalty> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The cursor is closed whether loading succeeds or throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Penalty> queryDeep(String where, String... selectionArg) {
        // The where text is appended as given and must supply its own "WHERE" keyword; its "?"
        // placeholders take selectionArg in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
