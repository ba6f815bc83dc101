/*
 * Holds one TEAM row: id, name and age group. After TeamDao attaches a DaoSession, three link
 * lists load on demand: player links, season links and league links. Each list is cached on its
 * own and cleared by its own reset method. delete, update and refresh pass this object to TeamDao
 * and throw if the team was never attached.
 */
package dao.model;

import java.util.List;
import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "TEAM".
 */
public class Team {

    /**
     * Null until the team is inserted. After insertion TeamDao stores the new row id here, and the
     * relation getters query with it.
     */
    private Long id;
    private String teamName;
    private String teamAgeGroup;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TeamDao myDao;

    /**
     * Each null list means not loaded yet. Loading or resetting one leaves the other two as they
     * are.
     */
    private List<PlayerTeam> playerTeams;
    private List<SeasonTeam> seasonTeams;
    private List<LeagueTeam> leagueTeams;

    public Team() {
    }

    public Team(Long id) {
        this.id = id;
    }

    public Team(Long id, String teamName, String teamAgeGroup) {
        this.id = id;
        this.teamName = teamName;
        this.teamAgeGroup = teamAgeGroup;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the active methods throw until the team is attached
        // again.
        myDao = daoSession != null ? daoSession.getTeamDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamAgeGroup() {
        return teamAgeGroup;
    }

    public void setTeamAgeGroup(String teamAgeGroup) {
        this.teamAgeGroup = teamAgeGroup;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PlayerTeam> getPlayerTeams() {
        // The query runs without the lock. The locked re-check keeps only the first result when
        // two threads race, so callers share one list.
        if (playerTeams == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlayerTeamDao targetDao = daoSession.getPlayerTeamDao();
            // Uses this team's id as the value to match in the player-team link query.
            List<PlayerTeam> playerTeamsNew = targetDao._queryTeam_PlayerTeams(id);
            synchronized (this) {
                if(playerTeams == null) {
                    playerTeams = playerTeamsNew;
                }
            }
        }
        return playerTeams;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPlayerTeams() {
        // Call this after changing PlayerTeam rows; the cached list is not updated by those
        // changes.
        playerTeams = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SeasonTeam> getSeasonTeams() {
        if (seasonTeams == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SeasonTeamDao targetDao = daoSession.getSeasonTeamDao();
            // The query takes a primitive long, so calling this on a team with a null id throws
            // NullPointerException during unboxing.
            List<SeasonTeam> seasonTeamsNew = targetDao._queryTeam_SeasonTeams(id);
            synchronized (this) {
                if(seasonTeams == null) {
                    seasonTeams = seasonTeamsNew;
                }
            }
        }
        return seasonTeams;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSeasonTeams() {
        // Clears only the season links; the next getSeasonTeams queries again.
        seasonTeams = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LeagueTeam> getLeagueTeams() {
        if (leagueTeams == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeagueTeamDao targetDao = daoSession.getLeagueTeamDao();
            // Loads this team's LeagueTeam links using the team's id, and caches the result like
            // the other two lists.
            List<LeagueTeam> leagueTeamsNew = targetDao._queryTeam_LeagueTeams(id);
            synchronized (this) {
                if(leagueTeams == null) {
                    leagueTeams = leagueTeamsNew;
                }
            }
        }
        return leagueTeams;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLeagueTeams() {
        // Clears only the league links; the next getLeagueTeams queries again.
        leagueTeams = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Deletes only the TEAM row. Link rows in other tables and the lists cached on this object
        // are left untouched.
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
