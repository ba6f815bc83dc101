/*
 * Maps NoteGameStat link rows to the NOTE_GAME_STAT table for the AbstractDao base class. It
 * handles table creation, statement binding and cursor reading. It serves two lazily built, cached
 * queries: one lists link rows by gameStatNoteId, the other by noteId. Note.getGameStatNote calls
 * the second one to fill its to-many list.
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
 * DAO for table "NOTE_GAME_STAT".
*/
public class NoteGameStatDao extends AbstractDao<NoteGameStat, Long> {

    public static final String TABLENAME = "NOTE_GAME_STAT";

    /**
     * Properties of entity NoteGameStat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NoteId = new Property(1, long.class, "noteId", false, "NOTE_ID");
        /**
         * Both link columns are primitive long.class, matching their NOT NULL SQL columns.
         */
        public final static Property GameStatNoteId = new Property(2, long.class, "gameStatNoteId", false, "GAME_STAT_NOTE_ID");
    };

    /**
     * Each cached query is built once under this DAO's lock and then copied per thread on every
     * call.
     */
    private Query<NoteGameStat> gameStat_NoteGameStatsQuery;
    private Query<NoteGameStat> note_GameStatNoteQuery;

    public NoteGameStatDao(DaoConfig config) {
        super(config);
    }
    
    public NoteGameStatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE_GAME_STAT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NOTE_ID\" INTEGER NOT NULL ," + // 1: noteId
                "\"GAME_STAT_NOTE_ID\" INTEGER NOT NULL );"); // 2: gameStatNoteId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE_GAME_STAT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NoteGameStat entity) {
        // Only the id is nullable here; the two link values are always bound afterwards.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound unconditionally because both fields are primitives and both columns are NOT NULL.
        stmt.bindLong(2, entity.getNoteId());
        stmt.bindLong(3, entity.getGameStatNoteId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read at offset + 0, so the reader also works when these columns begin partway
        // into a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NoteGameStat readEntity(Cursor cursor, int offset) {
        NoteGameStat entity = new NoteGameStat( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // noteId
            cursor.getLong(offset + 2) // gameStatNoteId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NoteGameStat entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNoteId(cursor.getLong(offset + 1));
        entity.setGameStatNoteId(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NoteGameStat entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NoteGameStat entity) {
        // A null entity gives a null key instead of throwing.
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
    
    /** Internal query to resolve the "noteGameStats" to-many relationship of GameStat. */
    public List<NoteGameStat> _queryGameStat_NoteGameStats(long gameStatNoteId) {
        synchronized (this) {
            if (gameStat_NoteGameStatsQuery == null) {
                QueryBuilder<NoteGameStat> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0, which setParameter fills with the caller's id.
                queryBuilder.where(Properties.GameStatNoteId.eq(null));
                gameStat_NoteGameStatsQuery = queryBuilder.build();
            }
        }
        Query<NoteGameStat> query = gameStat_NoteGameStatsQuery.forCurrentThread();
        // The primitive argument is boxed for the query, so a null parameter is not possible from
        // this method.
        query.setParameter(0, gameStatNoteId);
        return query.list();
    }

    /** Internal query to resolve the "gameStatNote" to-many relationship of Note. */
    public List<NoteGameStat> _queryNote_GameStatNote(long noteId) {
        synchronized (this) {
            if (note_GameStatNoteQuery == null) {
                QueryBuilder<NoteGameStat> queryBuilder = queryBuilder();
                // Matches on NOTE_ID; Note.getGameStatNote uses this to collect the link rows of
                // one note.
                queryBuilder.where(Properties.NoteId.eq(null));
                note_GameStatNoteQuery = queryBuilder.build();
            }
        }
        // forCurrentThread keeps this call's parameter separate from other threads sharing the
        // cached query.
        Query<NoteGameStat> query = note_GameStatNoteQuery.forCurrentThread();
        query.setParameter(0, noteId);
        return query.list();
    }

}
