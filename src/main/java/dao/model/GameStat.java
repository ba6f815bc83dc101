/*
 * Holds one GAME_STAT row, which records a player, a game and a creation date. Once a DAO session
 * is attached, it also loads the Shot, Penalty and NoteGameStat rows linked to it, but only when
 * they are first asked for. GameStatDao builds instances from cursor rows and calls
 * __setDaoSession when it attaches them; until then the relation getters and delete, update and
 * refresh throw DaoException. Each list getter queries its target DAO by this entity's id on the
 * first call and caches the list in a field. It returns that same list until the matching reset
 * method clears it.
 */
package dao.model;

import java.util.List;
import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "GAME_STAT".
 */
public class GameStat {

    /**
     * Primary key; null until the row is inserted, after which GameStatDao.updateKeyAfterInsert
     * fills it with the SQLite row id.
     */
    private Long id;
    private Long playerId;
    /**
     * Stored as epoch milliseconds in GAME_STAT_CREATION_DATE and rebuilt as a new Date on read,
     * so a reloaded entity never shares this instance.
     */
    private java.util.Date gameStatCreationDate;
    private Long gameId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GameStatDao myDao;

    /**
     * Cached relation lists; null means not loaded yet or reset, and the getters use that null as
     * the signal to query.
     */
    private List<Shot> gameStatsShots;
    private List<Penalty> gameStatToPenalty;
    private List<NoteGameStat> noteGameStats;

    public GameStat() {
    }

    public GameStat(Long id) {
        this.id = id;
    }

    public GameStat(Long id, Long playerId, java.util.Date gameStatCreationDate, Long gameId) {
        this.id = id;
        this.playerId = playerId;
        this.gameStatCreationDate = gameStatCreationDate;
        this.gameId = gameId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao too, which detaches the entity so that delete, update and
        // refresh throw.
        myDao = daoSession != null ? daoSession.getGameStatDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Long playerId) {
        this.playerId = playerId;
    }

    public java.util.Date getGameStatCreationDate() {
        return gameStatCreationDate;
    }

    public void setGameStatCreationDate(java.util.Date gameStatCreationDate) {
        this.gameStatCreationDate = gameStatCreationDate;
    }

    public Long getGameId() {
        return gameId;
    }

    public void setGameId(Long gameId) {
        this.gameId = gameId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Shot> getGameStatsShots() {
        if (gameStatsShots == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ShotDao targetDao = daoSession.getShotDao();
            // The query runs outside the lock, so two threads making the first call may both
            // query; only the first result to reach the block below is kept, and both callers get
            // that stored list.
            List<Shot> gameStatsShotsNew = targetDao._queryGameStat_GameStatsShots(id);
            synchronized (this) {
                // Rechecked under the lock so that a list stored by another thread in the meantime
                // is not replaced.
                if(gameStatsShots == null) {
                    gameStatsShots = gameStatsShotsNew;
                }
            }
        }
        return gameStatsShots;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGameStatsShots() {
        // Only drops the cache; no rows are touched, and a list a caller already holds keeps its
        // old contents.
        gameStatsShots = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Penalty> getGameStatToPenalty() {
        if (gameStatToPenalty == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PenaltyDao targetDao = daoSession.getPenaltyDao();
            // Looks up Penalty rows by this id and caches them with the same load-once pattern as
            // getGameStatsShots.
            List<Penalty> gameStatToPenaltyNew = targetDao._queryGameStat_GameStatToPenalty(id);
            synchronized (this) {
                if(gameStatToPenalty == null) {
                    gameStatToPenalty = gameStatToPenaltyNew;
                }
            }
        }
        return gameStatToPenalty;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGameStatToPenalty() {
        gameStatToPenalty = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NoteGameStat> getNoteGameStats() {
        if (noteGameStats == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NoteGameStatDao targetDao = daoSession.getNoteGameStatDao();
            List<NoteGameStat> noteGameStatsNew = targetDao._queryGameStat_NoteGameStats(id);
            synchronized (this) {
                if(noteGameStats == null) {
                    noteGameStats = noteGameStatsNew;
                }
            }
        }
        return noteGameStats;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetNoteGameStats() {
        noteGameStats = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Delegates to GameStatDao, which removes the row keyed by getId().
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
        // Reloads every column from the database into this object, overwriting field values set
        // since the last save.
        myDao.refresh(this);
    }

}
