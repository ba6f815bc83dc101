/*
 * Holds one stored point of a path: its absolute and relative coordinates, the screen metrics
 * captured with it, a drawing time, two arrow flags and the key of its parent
 * PathOnCoachingDrawing. PathPointDao fills it from PATH_POINT rows and then calls
 * __setDaoSession, which links it to a session and to the DAO that session returns. Through that
 * link, getPathOnCoachingDrawing loads the parent lazily and caches it against the key it was
 * loaded for, and delete, update and refresh pass the entity to the DAO. Before that call, or
 * after a null session is passed, these operations throw DaoException.
 */
package dao.model;

import de.greenrobot.dao.DaoException;

import java.util.Date;

/**
 * Entity mapped to table "PATH_POINT".
 */
public class PathPoint {

    /**
     * Stays null until the entity is inserted; PathPointDao.updateKeyAfterInsert then copies the
     * new row id here.
     */
    private Long id;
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
    private Date pointDrawingDate;
    /**
     * Primitive, so it is false by default and can never be null, matching the NOT NULL column it
     * is stored in.
     */
    private boolean isArrowStart;
    private boolean isArrowHead;
    /**
     * Foreign key to the parent drawing; changing it through the setter makes the next
     * getPathOnCoachingDrawing load the parent again, because the key no longer matches the
     * resolved key.
     */
    private Long pathOnCoachDrawingId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PathPointDao myDao;

    /**
     * Cached parent object; only valid while pathOnCoachingDrawing__resolvedKey equals
     * pathOnCoachDrawingId.
     */
    private PathOnCoachingDrawing pathOnCoachingDrawing;
    /**
     * Key the cached parent was loaded for; null means no parent has been resolved yet.
     */
    private Long pathOnCoachingDrawing__resolvedKey;


    public PathPoint() {
    }

    public PathPoint(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the column order that PathPointDao.readEntity reads; the relation cache is
     * left empty, so the parent is loaded only on first access.
     */
    public PathPoint(Long id, Float xCoordinate, Float relativeXCoordinate, Float yCoordinate, Float relativeYCoordinate, Float centerOfIce, Boolean isInsertedInPortraitMode, Float deviceDensity, Float actionBarHeight, Float statusBarHeight, Float screenWidth, Float screenHeight, Date pointDrawingDate, boolean isArrowStart, boolean isArrowHead, Long pathOnCoachDrawingId) {
        this.id = id;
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
        this.pointDrawingDate = pointDrawingDate;
        this.isArrowStart = isArrowStart;
        this.isArrowHead = isArrowHead;
        this.pathOnCoachDrawingId = pathOnCoachDrawingId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh throw until a session is
        // set again.
        myDao = daoSession != null ? daoSession.getPathPointDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Date getPointDrawingDate() {
        return pointDrawingDate;
    }

    public void setPointDrawingDate(Date pointDrawingDate) {
        this.pointDrawingDate = pointDrawingDate;
    }

    public boolean getIsArrowStart() {
        return isArrowStart;
    }

    public void setIsArrowStart(boolean isArrowStart) {
        this.isArrowStart = isArrowStart;
    }

    public boolean getIsArrowHead() {
        return isArrowHead;
    }

    public void setIsArrowHead(boolean isArrowHead) {
        this.isArrowHead = isArrowHead;
    }

    public Long getPathOnCoachDrawingId() {
        return pathOnCoachDrawingId;
    }

    public void setPathOnCoachDrawingId(Long pathOnCoachDrawingId) {
        // Does not clear the cached parent object; the mismatch between the cached key and this
        // new value triggers the reload instead.
        this.pathOnCoachDrawingId = pathOnCoachDrawingId;
    }

    /** To-one relationship, resolved on first access. */
    public PathOnCoachingDrawing getPathOnCoachingDrawing() {
        // The key is copied into a local so that one value is used both for the comparison and for
        // the load.
        Long __key = this.pathOnCoachDrawingId;
        // Reloads only when the key changed since the last load, e.g. resolved key 5 with a
        // current key of 7; when both are null the lookup runs again on every call.
        if (pathOnCoachingDrawing__resolvedKey == null || !pathOnCoachingDrawing__resolvedKey.equals(__key)) {
            // A detached entity can still return a parent cached earlier, but it throws here
            // whenever a load is needed.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PathOnCoachingDrawingDao targetDao = daoSession.getPathOnCoachingDrawingDao();
            // The load runs outside the lock; the synchronized block only makes the object and its
            // key change together.
            PathOnCoachingDrawing pathOnCoachingDrawingNew = targetDao.load(__key);
            synchronized (this) {
                pathOnCoachingDrawing = pathOnCoachingDrawingNew;
            	pathOnCoachingDrawing__resolvedKey = __key;
            }
        }
        return pathOnCoachingDrawing;
    }

    public void setPathOnCoachingDrawing(PathOnCoachingDrawing pathOnCoachingDrawing) {
        synchronized (this) {
            this.pathOnCoachingDrawing = pathOnCoachingDrawing;
            // The foreign key is taken from the parent's id at call time, so passing null, or a
            // parent that has no id yet, leaves a null key.
            pathOnCoachDrawingId = pathOnCoachingDrawing == null ? null : pathOnCoachingDrawing.getId();
            // Marking the key as resolved stops the getter from reloading over the object just
            // set.
            pathOnCoachingDrawing__resolvedKey = pathOnCoachDrawingId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // delete, update and refresh each fail this same way when no session has been set.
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
