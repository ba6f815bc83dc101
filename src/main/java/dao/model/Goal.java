/*
 * Holds one GOAL row, which links a shot, a game, a team and a player and carries a period label.
 * Once a DAO session is attached, it also loads the Assist, Plus and Minus rows tied to it, but
 * only when they are first asked for. GoalDao builds instances from cursor rows and attaches them.
 * Attaching sets both the session used for relation lookups and the GoalDao used by delete, update
 * and refresh. Each relation getter queries its target DAO by this goal's id on the first call and
 * caches the list until the matching reset clears it; a detached goal throws DaoException from all
 * of these.
 */
package dao.model;

import java.util.List;
import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "GOAL".
 */
public class Goal {

    /**
     * Null until inserted; GoalDao.updateKeyAfterInsert writes the SQLite row id here.
     */
    private Long id;
    private Long shotId;
    private Long gameId;
    /**
     * Stored as TEXT; any string or null is accepted, and nothing here checks its content.
     */
    private String gamePeriod;
    /**
     * Primitive, unlike the other ids: it can never be null and is 0 when built with the
     * no-argument or id-only constructor, and it is always written to the NOT NULL TEAM_ID column.
     */
    private long teamId;
    private Long playerId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GoalDao myDao;

    /**
     * Relation caches; null means the next getter call queries the database.
     */
    private List<Assist> goalToAssist;
    private List<Plus> goalToPlus;
    private List<Minus> goalToMinus;

    public Goal() {
    }

    /**
     * Sets only the key; teamId stays 0 and the other fields stay null.
     */
    public Goal(Long id) {
        this.id = id;
    }

    public Goal(Long id, Long shotId, Long gameId, String gamePeriod, long teamId, Long playerId) {
        this.id = id;
        this.shotId = shotId;
        this.gameId = gameId;
        this.gamePeriod = gamePeriod;
        this.teamId = teamId;
        this.playerId = playerId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Session and myDao are set together, so an attached goal has both non-null and a detached
        // one has both null.
        myDao = daoSession != null ? daoSession.getGoalDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getShotId() {
        return shotId;
    }

    public void setShotId(Long shotId) {
        this.shotId = shotId;
    }

    public Long getGameId() {
        return gameId;
    }

    public void setGameId(Long gameId) {
        this.gameId = gameId;
    }

    public String getGamePeriod() {
        return gamePeriod;
    }

    public void setGamePeriod(String gamePeriod) {
        this.gamePeriod = gamePeriod;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public Long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Long playerId) {
        this.playerId = playerId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Assist> getGoalToAssist() {
        if (goalToAssist == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AssistDao targetDao = daoSession.getAssistDao();
            // Queried outside the lock; if two threads race on the first call, the list stored
            // first is returned to both and the other result is dropped.
            List<Assist> goalToAssistNew = targetDao._queryGoal_GoalToAssist(id);
            synchronized (this) {
                // A second null check under the lock keeps a list already stored by another
                // thread.
                if(goalToAssist == null) {
                    goalToAssist = goalToAssistNew;
                }
            }
        }
        return goalToAssist;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGoalToAssist() {
        // The next getGoalToAssist call queries again; lists already returned to callers are left
        // as they were.
        goalToAssist = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Plus> getGoalToPlus() {
        if (goalToPlus == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlusDao targetDao = daoSession.getPlusDao();
            // Plus rows returned by PlusDao for this id, loaded and cached the same way as the
            // assists.
            List<Plus> goalToPlusNew = targetDao._queryGoal_GoalToPlus(id);
            synchronized (this) {
                if(goalToPlus == null) {
                    goalToPlus = goalToPlusNew;
                }
            }
        }
        return goalToPlus;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGoalToPlus() {
        goalToPlus = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Minus> getGoalToMinus() {
        if (goalToMinus == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MinusDao targetDao = daoSession.getMinusDao();
            // Minus rows for this id, following the same load-once and cache pattern.
            List<Minus> goalToMinusNew = targetDao._queryGoal_GoalToMinus(id);
            synchronized (this) {
                if(goalToMinus == null) {
                    goalToMinus = goalToMinusNew;
                }
            }
        }
        return goalToMinus;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGoalToMinus() {
        goalToMinus = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Removes the row whose key is getId().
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
        // Overwrites every field, including teamId, with the stored row's values.
        myDao.refresh(this);
    }

}
