/*
 * Active entity for a NOTE row: note text, a required team id and an optional game id. Once a
 * session is attached, getGameStatNote loads the NoteGameStat rows whose noteId matches this
 * note's id and caches the list until resetGameStatNote clears it. delete, update and refresh need
 * the attached session and forward to the NoteDao.
 */
package dao.model;

import java.util.List;
import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "NOTE".
 */
public class Note {

    private Long id;
    private String noteText;
    /**
     * Primitive, matching the NOT NULL TEAM_ID column; an unset value is stored as 0.
     */
    private long teamId;
    private Long gameId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient NoteDao myDao;

    /**
     * Null means not yet loaded or reset; a loaded list is reused as is and does not see later
     * database changes.
     */
    private List<NoteGameStat> gameStatNote;

    public Note() {
    }

    public Note(Long id) {
        this.id = id;
    }

    public Note(Long id, String noteText, long teamId, Long gameId) {
        this.id = id;
        this.noteText = noteText;
        this.teamId = teamId;
        this.gameId = gameId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the active operations below throw afterwards.
        myDao = daoSession != null ? daoSession.getNoteDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNoteText() {
        return noteText;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public Long getGameId() {
        return gameId;
    }

    public void setGameId(Long gameId) {
        this.gameId = gameId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NoteGameStat> getGameStatNote() {
        if (gameStatNote == null) {
            // Only checked when the list must be loaded; an already cached list is returned even
            // if detached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NoteGameStatDao targetDao = daoSession.getNoteGameStatDao();
            // The id is unboxed into the query's long parameter, so this note must have an id; a
            // null id throws NullPointerException here.
            List<NoteGameStat> gameStatNoteNew = targetDao._queryNote_GameStatNote(id);
            synchronized (this) {
                // Re-checked under the lock so that if two threads both loaded, the first stored
                // list wins and later callers all see that one.
                if(gameStatNote == null) {
                    gameStatNote = gameStatNoteNew;
                }
            }
        }
        return gameStatNote;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGameStatNote() {
        // Synchronized to match the store in getGameStatNote; the next get call queries again.
        gameStatNote = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Same detached check as update and refresh: myDao is set only by __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
