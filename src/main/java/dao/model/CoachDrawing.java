package dao.model;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity for one coach drawing. Its relation getters and delete, update and refresh need a session
 * attached through __setDaoSession; without one they throw DaoException.
 */
public class CoachDrawing {

    private Long id;
    private String name;
    private java.util.Date creationDate;
    private String filePath;
    private boolean isSavedByUser;
    private boolean isFromDrawingBoardApp;
    private boolean isModifiable;
    private boolean isZoneView;
    /**
     * Boxed, unlike the flags above, so null can stand for "no value" as well as a number.
     */
    private Integer lastPlayerNumberOnDrawing;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CoachDrawingDao myDao;

    /**
     * A null list means not loaded yet. The getter fills it on first access, and the reset methods
     * set it back to null.
     */
    private List<ToolboxItemOnCoachDrawing> toolboxItemCoachDrawings;
    private List<PathOnCoachingDrawing> coachingPathCoachingDrawings;

    public CoachDrawing() {
    }

    public CoachDrawing(Long id) {
        this.id = id;
    }

    public CoachDrawing(Long id, String name, java.util.Date creationDate, String filePath, boolean isSavedByUser, boolean isFromDrawingBoardApp, boolean isModifiable, boolean isZoneView, Integer lastPlayerNumberOnDrawing) {
        this.id = id;
        this.name = name;
        this.creationDate = creationDate;
        this.filePath = filePath;
        this.isSavedByUser = isSavedByUser;
        this.isFromDrawingBoardApp = isFromDrawingBoardApp;
        this.isModifiable = isModifiable;
        this.isZoneView = isZoneView;
        this.lastPlayerNumberOnDrawing = lastPlayerNumberOnDrawing;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao is cleared as well, so delete, update and
        // refresh throw until a session is set again.
        myDao = daoSession != null ? daoSession.getCoachDrawingDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public java.util.Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(java.util.Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean getIsSavedByUser() {
        return isSavedByUser;
    }

    public void setIsSavedByUser(boolean isSavedByUser) {
        this.isSavedByUser = isSavedByUser;
    }

    public boolean getIsFromDrawingBoardApp() {
        return isFromDrawingBoardApp;
    }

    public void setIsFromDrawingBoardApp(boolean isFromDrawingBoardApp) {
        this.isFromDrawingBoardApp = isFromDrawingBoardApp;
    }

    public boolean getIsModifiable() {
        return isModifiable;
    }

    public void setIsModifiable(boolean isModifiable) {
        this.isModifiable = isModifiable;
    }

    public boolean getIsZoneView() {
        return isZoneView;
    }

    public void setIsZoneView(boolean isZoneView) {
        this.isZoneView = isZoneView;
    }

    public Integer getLastPlayerNumberOnDrawing() {
        return lastPlayerNumberOnDrawing;
    }

    public void setLastPlayerNumberOnDrawing(Integer lastPlayerNumberOnDrawing) {
        this.lastPlayerNumberOnDrawing = lastPlayerNumberOnDrawing;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ToolboxItemOnCoachDrawing> getToolboxItemCoachDrawings() {
        if (toolboxItemCoachDrawings == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ToolboxItemOnCoachDrawingDao targetDao = daoSession.getToolboxItemOnCoachDrawingDao();
            // The query runs outside the lock, so two threads can both query. Only the first
            // result to be stored is kept.
            List<ToolboxItemOnCoachDrawing> toolboxItemCoachDrawingsNew = targetDao._queryCoachDrawing_ToolboxItemCoachDrawings(id);
            synchronized (this) {
                // Checked again under the lock so a list stored by another thread in the meantime
                // is not replaced. Callers that already hold that list keep seeing the cached
                // instance.
                if(toolboxItemCoachDrawings == null) {
                    toolboxItemCoachDrawings = toolboxItemCoachDrawingsNew;
                }
            }
        }
        return toolboxItemCoachDrawings;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetToolboxItemCoachDrawings() {
        toolboxItemCoachDrawings = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PathOnCoachingDrawing> getCoachingPathCoachingDrawings() {
        if (coachingPathCoachingDrawings == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PathOnCoachingDrawingDao targetDao = daoSession.getPathOnCoachingDrawingDao();
            // Same lazy pattern as the toolbox items: the query runs unlocked and the first stored
            // result wins.
            List<PathOnCoachingDrawing> coachingPathCoachingDrawingsNew = targetDao._queryCoachDrawing_CoachingPathCoachingDrawings(id);
            synchronized (this) {
                if(coachingPathCoachingDrawings == null) {
                    coachingPathCoachingDrawings = coachingPathCoachingDrawingsNew;
                }
            }
        }
        return coachingPathCoachingDrawings;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCoachingPathCoachingDrawings() {
        coachingPathCoachingDrawings = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Tests myDao rather than daoSession. Both are set together by __setDaoSession, so the
        // outcome is the same.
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
