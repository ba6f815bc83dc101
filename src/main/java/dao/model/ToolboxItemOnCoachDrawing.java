/*
 * Holds one item placed on a coach drawing as a greenDAO entity: its two foreign keys, screen
 * coordinates in absolute and relative form, the device and screen metrics at the time it was
 * placed, a drag timestamp and a text. Plain getters and setters read and write the columns. The
 * session given through __setDaoSession supplies this entity's DAO and the DAOs used to load the
 * ToolboxItem and CoachDrawing on demand. Those two objects are cached next to the key they were
 * loaded for. Relation access, delete, update and refresh all throw DaoException until a non-null
 * session has been set.
 */
package dao.model;

import de.greenrobot.dao.DaoException;

import java.util.Date;

public class ToolboxItemOnCoachDrawing {

    private Long id;
    /**
     * Key of the ToolboxItem that getToolboxItem loads; it is a primitive long, so it reads 0
     * until set and can never be null.
     */
    private long toolboxId;
    /**
     * Key passed to the CoachDrawing DAO in getCoachDrawing, not the key of a ToolboxItem.
     */
    private long coachDrawingToolboxItemId;
    /**
     * The coordinate and metric columns are boxed, so any of them may be null when a row left them
     * unset.
     */
    private Float xCoordinate;
    private Float relativeXCoordinate;
    private Float yCoordinate;
    private Float relativeYCoordinate;
    private Float centerOfIce;
    private Boolean isInsertedInPortraitMode;
    private Float deviceDensity;
    private Float actionBarHeight;
    private Float statusBarHeight;
    private Float screenWidth;
    private Float screenHeight;
    private Date draggingDate;
    private String text;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ToolboxItemOnCoachDrawingDao myDao;

    /**
     * Cached CoachDrawing, valid only while coachDrawing__resolvedKey equals the current
     * coachDrawingToolboxItemId.
     */
    private CoachDrawing coachDrawing;
    private Long coachDrawing__resolvedKey;

    /**
     * Cached ToolboxItem, valid only while toolboxItem__resolvedKey equals the current toolboxId.
     */
    private ToolboxItem toolboxItem;
    private Long toolboxItem__resolvedKey;


    public ToolboxItemOnCoachDrawing() {
    }

    /**
     * Leaves both long keys at 0 and every other column null.
     */
    public ToolboxItemOnCoachDrawing(Long id) {
        this.id = id;
    }

    /**
     * Sets every column but no session, so relations and DAO calls throw until __setDaoSession is
     * called.
     */
    public ToolboxItemOnCoachDrawing(Long id, long toolboxId, long coachDrawingToolboxItemId, Float xCoordinate, Float relativeXCoordinate, Float yCoordinate, Float relativeYCoordinate, Float centerOfIce, Boolean isInsertedInPortraitMode, Float deviceDensity, Float actionBarHeight, Float statusBarHeight, Float screenWidth, Float screenHeight, Date draggingDate, String text) {
        this.id = id;
        this.toolboxId = toolboxId;
        this.coachDrawingToolboxItemId = coachDrawingToolboxItemId;
        this.xCoordinate = xCoordinate;
        this.relativeXCoordinate = relativeXCoordinate;
        this.yCoordinate = yCoordinate;
        this.relativeYCoordinate = relativeYCoordinate;
        this.centerOfIce = centerOfIce;
        this.isInsertedInPortraitMode = isInsertedInPortraitMode;
        this.deviceDensity = deviceDensity;
        this.actionBarHeight = actionBarHeight;
        this.statusBarHeight = statusBarHeight;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.draggingDate = draggingDate;
        this.text = text;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null as well, and delete, update and
        // refresh then throw.
        myDao = daoSession != null ? daoSession.getToolboxItemOnCoachDrawingDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getToolboxId() {
        return toolboxId;
    }

    public void setToolboxId(long toolboxId) {
        this.toolboxId = toolboxId;
    }

    public long getCoachDrawingToolboxItemId() {
        return coachDrawingToolboxItemId;
    }

    public void setCoachDrawingToolboxItemId(long coachDrawingToolboxItemId) {
        this.coachDrawingToolboxItemId = coachDrawingToolboxItemId;
    }

    public Float getXCoordinate() {
        return xCoordinate;
    }

    public void setXCoordinate(Float xCoordinate) {
        this.xCoordinate = xCoordinate;
    }

    public Float getRelativeXCoordinate() {
        return relativeXCoordinate;
    }

    public void setRelativeXCoordinate(Float relativeXCoordinate) {
        this.relativeXCoordinate = relativeXCoordinate;
    }

    public Float getYCoordinate() {
        return yCoordinate;
    }

    public void setYCoordinate(Float yCoordinate) {
        this.yCoordinate = yCoordinate;
    }

    public Float getRelativeYCoordinate() {
        return relativeYCoordinate;
    }

    public void setRelativeYCoordinate(Float relativeYCoordinate) {
        this.relativeYCoordinate = relativeYCoordinate;
    }

    public Float getCenterOfIce() {
        return centerOfIce;
    }

    public void setCenterOfIce(Float centerOfIce) {
        this.centerOfIce = centerOfIce;
    }

    public Boolean getIsInsertedInPortraitMode() {
        return isInsertedInPortraitMode;
    }

    public void setIsInsertedInPortraitMode(Boolean isInsertedInPortraitMode) {
        this.isInsertedInPortraitMode = isInsertedInPortraitMode;
    }

    public Float getDeviceDensity() {
        return deviceDensity;
    }

    public void setDeviceDensity(Float deviceDensity) {
        this.deviceDensity = deviceDensity;
    }

    public Float getActionBarHeight() {
        return actionBarHeight;
    }

    public void setActionBarHeight(Float actionBarHeight) {
        this.actionBarHeight = actionBarHeight;
    }

    public Float getStatusBarHeight() {
        return statusBarHeight;
    }

    public void setStatusBarHeight(Float statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public Float getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(Float screenWidth) {
        this.screenWidth = screenWidth;
    }

    public Float getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(Float screenHeight) {
        this.screenHeight = screenHeight;
    }

    public Date getDraggingDate() {
        return draggingDate;
    }

    public void setDraggingDate(Date draggingDate) {
        this.draggingDate = draggingDate;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** To-one relationship, resolved on first access. */
    public CoachDrawing getCoachDrawing() {
        // The key is read once, so the load and the cached key use the same value. For example,
        // after a load with key 5 and then setCoachDrawingToolboxItemId(7), 5 no longer equals 7,
        // so the drawing is reloaded with key 7.
        long __key = this.coachDrawingToolboxItemId;
        if (coachDrawing__resolvedKey == null || !coachDrawing__resolvedKey.equals(__key)) {
            // The session is only needed on a cache miss, so a detached entity can still return an
            // object it already cached for the current key.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CoachDrawingDao targetDao = daoSession.getCoachDrawingDao();
            CoachDrawing coachDrawingNew = targetDao.load(__key);
            // The load runs outside the lock, and only the pair of cached object and key is
            // swapped under it, so the two always change together.
            synchronized (this) {
                coachDrawing = coachDrawingNew;
            	coachDrawing__resolvedKey = __key;
            }
        }
        return coachDrawing;
    }

    public void setCoachDrawing(CoachDrawing coachDrawing) {
        // The key column is a primitive long and cannot hold null, so clearing the relation is
        // rejected.
        if (coachDrawing == null) {
            throw new DaoException("To-one property 'coachDrawingToolboxItemId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.coachDrawing = coachDrawing;
            coachDrawingToolboxItemId = coachDrawing.getId();
            // Recording the new key as resolved makes the next getCoachDrawing return this object
            // without touching the database.
            coachDrawing__resolvedKey = coachDrawingToolboxItemId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ToolboxItem getToolboxItem() {
        // Works like getCoachDrawing, but uses toolboxId and the ToolboxItem DAO.
        long __key = this.toolboxId;
        if (toolboxItem__resolvedKey == null || !toolboxItem__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ToolboxItemDao targetDao = daoSession.getToolboxItemDao();
            ToolboxItem toolboxItemNew = targetDao.load(__key);
            synchronized (this) {
                toolboxItem = toolboxItemNew;
            	toolboxItem__resolvedKey = __key;
            }
        }
        return toolboxItem;
    }

    public void setToolboxItem(ToolboxItem toolboxItem) {
        // toolboxId is a primitive long, so a null relation cannot be stored.
        if (toolboxItem == null) {
            throw new DaoException("To-one property 'toolboxId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.toolboxItem = toolboxItem;
            toolboxId = toolboxItem.getId();
            // Marks the given item as resolved for its key, so getToolboxItem returns it without a
            // load until toolboxId changes.
            toolboxItem__resolvedKey = toolboxId;
        }
    }

    /**
    * Convenient call for {@link AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    public void delete() {
        // myDao is only set by __setDaoSession, so an entity built with a constructor must be
        // attached first.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
    * Convenient call for {@link AbstractDao#update(Object)}.
    * Entity must attached to an entity context.
    */
    public void update() {
        // Same attachment check as delete; update writes every current column value through this
        // entity's DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
    * Convenient call for {@link AbstractDao#refresh(Object)}.
    * Entity must attached to an entity context.
    */
    public void refresh() {
        // Same attachment check as delete and update before handing the entity to its DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
