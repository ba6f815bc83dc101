/*
 * Holds one SEASON row: id, name, and start and end dates. SeasonDao injects a DaoSession when it
 * loads or inserts the season. That session is used to load the season's SeasonTeam links on
 * demand and to delete, update or refresh the row. The link list is fetched once and then cached
 * until resetTeamSeasons is called.
 */
package dao.model;

import java.util.List;
import de.greenrobot.dao.DaoException;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
/**
 * Entity mapped to table "SEASON".
 */
public class Season {

    /**
     * Null until the season is inserted; SeasonDao then sets it to the new row id.
     */
    private Long id;
    private String seasonName;
    private java.util.Date seasonStartDate;
    private java.util.Date seasonEndDate;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SeasonDao myDao;

    /**
     * Null means not loaded yet. An empty list means it was loaded and no SeasonTeam row has this
     * season id.
     */
    private List<SeasonTeam> teamSeasons;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public Season() {
    }

    public Season(Long id) {
        this.id = id;
    }

    public Season(Long id, String seasonName, java.util.Date seasonStartDate, java.util.Date seasonEndDate) {
        this.id = id;
        this.seasonName = seasonName;
        this.seasonStartDate = seasonStartDate;
        this.seasonEndDate = seasonEndDate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity. myDao also becomes null, so delete, update and refresh
        // then throw DaoException.
        myDao = daoSession != null ? daoSession.getSeasonDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public java.util.Date getSeasonStartDate() {
        return seasonStartDate;
    }

    public void setSeasonStartDate(java.util.Date seasonStartDate) {
        this.seasonStartDate = seasonStartDate;
    }

    public java.util.Date getSeasonEndDate() {
        return seasonEndDate;
    }

    public void setSeasonEndDate(java.util.Date seasonEndDate) {
        this.seasonEndDate = seasonEndDate;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SeasonTeam> getTeamSeasons() {
        // The query runs outside the lock. If two threads race, both may query, but only the first
        // list is stored, so every caller gets the same instance.
        if (teamSeasons == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SeasonTeamDao targetDao = daoSession.getSeasonTeamDao();
            // The query takes a primitive long, so an unsaved season with a null id throws
            // NullPointerException here during unboxing.
            List<SeasonTeam> teamSeasonsNew = targetDao._querySeason_TeamSeasons(id);
            synchronized (this) {
                if(teamSeasons == null) {
                    teamSeasons = teamSeasonsNew;
                }
            }
        }
        return teamSeasons;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTeamSeasons() {
        // The cached list does not change when SeasonTeam rows are inserted or deleted, so call
        // this afterwards to make the next get re-query.
        teamSeasons = null;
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
        // Returns null when the season has no name.
        return seasonName;
    }
    // KEEP METHODS END

}
