/*
 * Maps Note objects to the NOTE table for the AbstractDao base class. It creates and drops the
 * table, binds fields into statements and reads rows back from cursors. Unlike MinusDao it holds
 * the DaoSession and hands it to every entity it attaches, which is what lets a Note load its
 * NoteGameStat list and run delete, update and refresh. It also serves the cached query that lists
 * notes for one game.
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
 * DAO for table "NOTE".
*/
public class NoteDao extends AbstractDao<Note, Long> {

    public static final String TABLENAME = "NOTE";

    /**
     * Properties of entity Note.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NoteText = new Property(1, String.class, "noteText", false, "NOTE_TEXT");
        /**
         * Primitive long.class, unlike the boxed id columns, because teamId can never be null.
         */
        public final static Property TeamId = new Property(2, long.class, "teamId", false, "TEAM_ID");
        public final static Property GameId = new Property(3, Long.class, "gameId", false, "GAME_ID");
    };

    /**
     * Kept so attachEntity can hand it to each entity; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    private Query<Note> game_GameToNotesQuery;

    public NoteDao(DaoConfig config) {
        super(config);
    }
    
    public NoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Only this constructor stores the session, so entities attached by a DAO built with the
        // other constructor get a null session.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NOTE_TEXT\" TEXT," + // 1: noteText
                "\"TEAM_ID\" INTEGER NOT NULL ," + // 2: teamId
                "\"GAME_ID\" INTEGER);"); // 3: gameId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Note entity) {
        // Needed because the nullable fields below are skipped when null, which would otherwise
        // leave an earlier entity's value bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String noteText = entity.getNoteText();
        if (noteText != null) {
            stmt.bindString(2, noteText);
        }
        // Always bound with no null check, since the field is a primitive and the column is NOT
        // NULL.
        stmt.bindLong(3, entity.getTeamId());
 
        Long gameId = entity.getGameId();
        if (gameId != null) {
            stmt.bindLong(4, gameId);
        }
    }

    @Override
    protected void attachEntity(Note entity) {
        super.attachEntity(entity);
        // Runs after the base attach, giving the entity its session so relations and active
        // operations work.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Note readEntity(Cursor cursor, int offset) {
        Note entity = new Note( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // noteText
            cursor.getLong(offset + 2), // teamId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // gameId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Note entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNoteText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Same offsets as the constructor-based reader, so both stay in step with the Properties
        // ordinals.
        entity.setTeamId(cursor.getLong(offset + 2));
        entity.setGameId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Note entity, long rowId) {
        // Stores the row id SQLite assigned, so an entity inserted with a null id has its key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Note entity) {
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
    
    /** Internal query to resolve the "gameToNotes" to-many relationship of Game. */
    public List<Note> _queryGame_GameToNotes(Long gameId) {
        synchronized (this) {
            if (game_GameToNotesQuery == null) {
                QueryBuilder<Note> queryBuilder = queryBuilder();
                // Placeholder parameter 0, replaced by the real game id on each call.
                queryBuilder.where(Properties.GameId.eq(null));
                game_GameToNotesQuery = queryBuilder.build();
            }
        }
        // A per-thread query copy, so concurrent callers can set different game ids without
        // clashing.
        Query<Note> query = game_GameToNotesQuery.forCurrentThread();
        query.setParameter(0, gameId);
        return query.list();
    }

}
