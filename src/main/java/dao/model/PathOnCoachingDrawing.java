/*
 * Entity for one row that links a coaching path to a coach drawing, with a creation date, and that
 * loads its related objects lazily through a DaoSession. The two to-one getters reload their
 * target whenever the stored foreign key differs from the key they last resolved. The to-many
 * PathPoint list is queried once by this entity's id and kept until resetPathToPoint. Until
 * __setDaoSession has supplied a session, any getter that has to load throws DaoException, and
 * delete, update and refresh throw in every case.
 */
package dao.model;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

public class PathOnCoachingDrawing {

    private Long id;
    /**
     * Both foreign keys are primitive longs, so they can never be null; the to-one setters reject
     * null for the same reason.
     */
    private long coachingPathId;
    private long coachDrawingPathId;
    private Date pathOnCoachingDrawingCreationDate;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PathOnCoachingDrawingDao myDao;

    private CoachDrawing coachDrawing;
    /**
     * Null until the first resolve; afterwards it records the key that coachDrawing was loaded
     * for, so a changed coachDrawingPathId triggers a reload.
     */
    private Long coachDrawing__resolvedKey;

    private CoachingPath coachingPath;
    private Long coachingPath__resolvedKey;

    /**
     * Null means not yet loaded, or cleared by resetPathToPoint.
     */
    private List<PathPoint> pathToPoint;

    public PathOnCoachingDrawing() {
    }

    public PathOnCoachingDrawing(Long id) {
        this.id = id;
    }

    public PathOnCoachingDrawing(Long id, long coachingPathId, long coachDrawingPathId, Date pathOnCoachingDrawingCreationDate) {
        this.id = id;
        this.coachingPathId = coachingPathId;
        this.coachDrawingPathId = coachDrawingPathId;
        this.pathOnCoachingDrawingCreationDate = pathOnCoachingDrawingCreationDate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the helper methods then throw.
        myDao = daoSession != null ? daoSession.getPathOnCoachingDrawingDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCoachingPathId() {
        return coachingPathId;
    }

    public void setCoachingPathId(long coachingPathId) {
        this.coachingPathId = coachingPathId;
    }

    public long getCoachDrawingPathId() {
        return coachDrawingPathId;
    }

    public void setCoachDrawingPathId(long coachDrawingPathId) {
        this.coachDrawingPathId = coachDrawingPathId;
    }

    public Date getPathOnCoachingDrawingCreationDate() {
        return pathOnCoachingDrawingCreationDate;
    }

    public void setPathOnCoachingDrawingCreationDate(Date pathOnCoachingDrawingCreationDate) {
        this.pathOnCoachingDrawingCreationDate = pathOnCoachingDrawingCreationDate;
    }

    /** To-one relationship, resolved on first access. */
    public CoachDrawing getCoachDrawing() {
        // Reads the current foreign key each time. After setCoachDrawingPathId changes it, the key
        // no longer matches the resolved key and the next call reloads.
        long __key = this.coachDrawingPathId;
        if (coachDrawing__resolvedKey == null || !coachDrawing__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CoachDrawingDao targetDao = daoSession.getCoachDrawingDao();
            CoachDrawing coachDrawingNew = targetDao.load(__key);
            // Object and resolved key are set together under the lock, so readers do not see one
            // updated without the other.
            synchronized (this) {
                coachDrawing = coachDrawingNew;
            	coachDrawing__resolvedKey = __key;
            }
        }
        return coachDrawing;
    }

    public void setCoachDrawing(CoachDrawing coachDrawing) {
        // Refuses null because coachDrawingPathId is a primitive long with no null value.
        if (coachDrawing == null) {
            throw new DaoException("To-one property 'coachDrawingPathId' has not-null constraint; cannot set to-one to null");
        }    
        synchronized (this) {
            this.coachDrawing = coachDrawing;
            // Setting the object also updates the foreign key and marks it resolved, so the getter
            // returns this instance without querying.
            coachDrawingPathId = coachDrawing.getId();
            coachDrawing__resolvedKey = coachDrawingPathId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public CoachingPath getCoachingPath() {
        // Same key-check-then-load pattern as getCoachDrawing, using coachingPathId.
        long __key = this.coachingPathId;
        if (coachingPath__resolvedKey == null || !coachingPath__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CoachingPathDao targetDao = daoSession.getCoachingPathDao();
            CoachingPath coachingPathNew = targetDao.load(__key);
            synchronized (this) {
                coachingPath = coachingPathNew;
            	coachingPath__resolvedKey = __key;
            }
        }
        return coachingPath;
    }

    public void setCoachingPath(CoachingPath coachingPath) {
        if (coachingPath == null) {
            throw new DaoException("To-one property 'coachingPathId' has not-null constraint; cannot set to-one to null");
        }    
        synchronized (this) {
            this.coachingPath = coachingPath;
            // Keeps the stored foreign key in line with the assigned object.
            coachingPathId = coachingPath.getId();
            coachingPath__resolvedKey = coachingPathId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PathPoint> getPathToPoint() {
        // Queries PathPoint rows linked to this entity's id, outside the lock so the database call
        // does not block other synchronized methods.
        if (pathToPoint == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PathPointDao targetDao = daoSession.getPathPointDao();
            List<PathPoint> pathToPointNew = targetDao._queryPathOnCoachingDrawing_PathToPoint(id);
            synchronized (this) {
                // Checked again under the lock, so if another thread stored a list first, that
                // list is kept and this result is discarded.
                if(pathToPoint == null) {
                    pathToPoint = pathToPointNew;
                }
            }
        }
        return pathToPoint;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPathToPoint() {
        // The next getPathToPoint call queries again.
        pathToPoint = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Requires a session through __setDaoSession; otherwise it throws before touching the
        // database.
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
