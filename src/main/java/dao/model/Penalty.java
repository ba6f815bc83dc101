/*
 * Holds one penalty record (kind, reason, minutes, team id and an optional GameStat link) and
 * persists itself through the PenaltyDao of the DaoSession it is attached to. __setDaoSession must
 * run before getGameStat, delete, update or refresh, since each of these throws DaoException while
 * the session or DAO is null. The GameStat link is kept twice: as the gameStatId column and as a
 * cached object, with gameStat__resolvedKey recording which id that object belongs to.
 */
package dao.model;

import de.greenrobot.dao.DaoException;

public class Penalty {

    private Long id;
    private String penaltyKind;
    private String penaltyReason;
    private Integer totalMinutes;
    private Long teamId;
    private Long gameStatId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PenaltyDao myDao;

    private GameStat gameStat;
    /**
     * Id for which gameStat was last loaded or set; getGameStat compares it with gameStatId, so
     * changing gameStatId through setGameStatId makes the next get reload instead of returning the
     * old object.
     */
    private Long gameStat__resolvedKey;


    public Penalty() {
    }

    public Penalty(Long id) {
        this.id = id;
    }

    public Penalty(Long id, String penaltyKind, String penaltyReason, Integer totalMinutes, Long teamId, Long gameStatId) {
        this.id = id;
        this.penaltyKind = penaltyKind;
        this.penaltyReason = penaltyReason;
        this.totalMinutes = totalMinutes;
        this.teamId = teamId;
        this.gameStatId = gameStatId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null too, so the active-entity methods
        // below throw until a session is set again.
        myDao = daoSession != null ? daoSession.getPenaltyDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPenaltyKind() {
        return penaltyKind;
    }

    public void setPenaltyKind(String penaltyKind) {
        this.penaltyKind = penaltyKind;
    }

    public String getPenaltyReason() {
        return penaltyReason;
    }

    public void setPenaltyReason(String penaltyReason) {
        this.penaltyReason = penaltyReason;
    }

    public Integer getTotalMinutes() {
        return totalMinutes;
    }

    public void setTotalMinutes(Integer totalMinutes) {
        this.totalMinutes = totalMinutes;
    }

    public Long getTeamId() {
        return teamId;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    public Long getGameStatId() {
        return gameStatId;
    }

    public void setGameStatId(Long gameStatId) {
        this.gameStatId = gameStatId;
    }

    /** To-one relationship, resolved on first access. */
    public GameStat getGameStat() {
        Long __key = this.gameStatId;
        // A null resolved key counts as unresolved, so while gameStatId is null each call goes
        // back to the DAO.
        if (gameStat__resolvedKey == null || !gameStat__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GameStatDao targetDao = daoSession.getGameStatDao();
            GameStat gameStatNew = targetDao.load(__key);
            // Only the assignment is locked, not the load, so the cached object and its key change
            // together.
            synchronized (this) {
                gameStat = gameStatNew;
            	gameStat__resolvedKey = __key;
            }
        }
        return gameStat;
    }

    public void setGameStat(GameStat gameStat) {
        synchronized (this) {
            this.gameStat = gameStat;
            // The column follows the object: setting null clears gameStatId, and the resolved key
            // is made to match so the next getGameStat returns this object without a load, unless
            // the id is null.
            gameStatId = gameStat == null ? null : gameStat.getId();
            gameStat__resolvedKey = gameStatId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
