/*
 * Holds one TOOLBOX_ITEM row, which has only an id and a name. Once the DAO injects a DaoSession,
 * the item's ToolboxItemOnCoachDrawing links load on first access and are cached until reset.
 * delete, update and refresh go through ToolboxItemDao and throw DaoException if no session was
 * set.
 */
package dao.model;

import java.util.List;
import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "TOOLBOX_ITEM".
 */
public class ToolboxItem {

    private Long id;
    private String name;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ToolboxItemDao myDao;

    /**
     * Null means not loaded yet; an empty list means no link rows matched this item's id.
     */
    private List<ToolboxItemOnCoachDrawing> coachDrawingsToolboxItems;

    public ToolboxItem() {
    }

    public ToolboxItem(Long id) {
        this.id = id;
    }

    public ToolboxItem(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the item: relation loading and the active methods then throw.
        myDao = daoSession != null ? daoSession.getToolboxItemDao() : null;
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

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ToolboxItemOnCoachDrawing> getCoachDrawingsToolboxItems() {
        // The query runs outside the lock, and the locked re-check stores only the first result,
        // so racing threads end up sharing one list.
        if (coachDrawingsToolboxItems == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ToolboxItemOnCoachDrawingDao targetDao = daoSession.getToolboxItemOnCoachDrawingDao();
            // Matches the link rows on this item's id, so the item must be saved first for it to
            // find any.
            List<ToolboxItemOnCoachDrawing> coachDrawingsToolboxItemsNew = targetDao._queryToolboxItem_CoachDrawingsToolboxItems(id);
            synchronized (this) {
                if(coachDrawingsToolboxItems == null) {
                    coachDrawingsToolboxItems = coachDrawingsToolboxItemsNew;
                }
            }
        }
        return coachDrawingsToolboxItems;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCoachDrawingsToolboxItems() {
        // The cached list does not see later inserts or deletes of link rows; clearing it makes
        // the next get re-query.
        coachDrawingsToolboxItems = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Removes only this item's row by its key; link rows and the cached list are not touched.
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
