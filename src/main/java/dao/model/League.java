/*
 * Holds one LEAGUE row, which has a name and an image URL. Once attached to a DAO session, it
 * loads the LeagueTeam link rows that point at it, but only when they are first asked for.
 * LeagueDao attaches leagues it loads or inserts, which enables the team lookup and delete, update
 * and refresh; before that these throw DaoException. toString returns just the league name.
 */
package dao.model;

import java.util.List;
import de.greenrobot.dao.DaoException;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
/**
 * Entity mapped to table "LEAGUE".
 */
public class League {

    /**
     * Null until inserted; getTeamLeague passes it to a query that takes a primitive long, so a
     * null id there throws NullPointerException when unboxed.
     */
    private Long id;
    private String leagueName;
    private String leagueImageUrl;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient LeagueDao myDao;

    /**
     * Cached LeagueTeam rows; null means not loaded yet or reset.
     */
    private List<LeagueTeam> teamLeague;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public League() {
    }

    public League(Long id) {
        this.id = id;
    }

    public League(Long id, String leagueName, String leagueImageUrl) {
        this.id = id;
        this.leagueName = leagueName;
        this.leagueImageUrl = leagueImageUrl;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also nulls myDao, which leaves the league detached.
        myDao = daoSession != null ? daoSession.getLeagueDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public String getLeagueImageUrl() {
        return leagueImageUrl;
    }

    public void setLeagueImageUrl(String leagueImageUrl) {
        this.leagueImageUrl = leagueImageUrl;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LeagueTeam> getTeamLeague() {
        if (teamLeague == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeagueTeamDao targetDao = daoSession.getLeagueTeamDao();
            // Loads the LeagueTeam rows whose leagueId equals this id; the query runs before the
            // lock, and if another thread stores a list first, that list is kept and returned.
            List<LeagueTeam> teamLeagueNew = targetDao._queryLeague_TeamLeague(id);
            synchronized (this) {
                if(teamLeague == null) {
                    teamLeague = teamLeagueNew;
                }
            }
        }
        return teamLeague;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTeamLeague() {
        // Only the cache is cleared; the next getTeamLeague call queries again.
        teamLeague = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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

    // KEEP METHODS - put your custom methods here
    @Override
    public String toString() {
        // Returns leagueName as is, so this returns null for a league without a name.
        return leagueName;
    }
    // KEEP METHODS END

}
