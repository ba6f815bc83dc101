/*
 * Persistent row that records a player's placement on a line at given screen coordinates within a
 * game period, together with the display metrics in effect at the time. Plain fields are filled by
 * the constructors or setters. Once a DaoSession is attached through __setDaoSession, the to-one
 * getters can lazily load the Player and Game that playerId and gameId point to. The same
 * attachment lets delete, update and refresh forward to this entity's own DAO. Each relation keeps
 * its loaded object beside the key it was loaded for, so a key change forces a reload.
 */
package dao.model;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "LINE_ASSIGNMENT".
 */
public class LineAssignment {

    /**
     * Boxed so it can be null on an entity that has no key yet.
     */
    private Long id;
    private String lineType;
    private String gamePeriod;
    /**
     * The coordinates are primitives, so they are never null and default to 0 when the no-arg
     * constructor is used.
     */
    private int xCoordinate;
    private int yCoordinate;
    /**
     * This field and the display metrics below are boxed, so null is a legal "unknown" value.
     */
    private Boolean isInsertedInPortraitMode;
    private Float deviceDensity;
    private Float actionBarHeight;
    private Float screenWidth;
    private Float screenHeight;
    /**
     * Foreign key read by getPlayer; the cached player is reused only while this value equals
     * player__resolvedKey.
     */
    private Long playerId;
    private Long gameId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient LineAssignmentDao myDao;

    /**
     * Cached relation target, paired with the key it was loaded for; both are written together
     * under the object's lock.
     */
    private Player player;
    private Long player__resolvedKey;

    private Game game;
    private Long game__resolvedKey;


    public LineAssignment() {
    }

    public LineAssignment(Long id) {
        this.id = id;
    }

    /**
     * Sets every column field but no relation cache, so the first getPlayer or getGame call always
     * goes to the database.
     */
    public LineAssignment(Long id, String lineType, String gamePeriod, int xCoordinate, int yCoordinate, Boolean isInsertedInPortraitMode, Float deviceDensity, Float actionBarHeight, Float screenWidth, Float screenHeight, Long playerId, Long gameId) {
        this.id = id;
        this.lineType = lineType;
        this.gamePeriod = gamePeriod;
        this.xCoordinate = xCoordinate;
        this.yCoordinate = yCoordinate;
        this.isInsertedInPortraitMode = isInsertedInPortraitMode;
        this.deviceDensity = deviceDensity;
        this.actionBarHeight = actionBarHeight;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.playerId = playerId;
        this.gameId = gameId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, which makes delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getLineAssignmentDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public String getGamePeriod() {
        return gamePeriod;
    }

    public void setGamePeriod(String gamePeriod) {
        this.gamePeriod = gamePeriod;
    }

    public int getXCoordinate() {
        return xCoordinate;
    }

    public void setXCoordinate(int xCoordinate) {
        this.xCoordinate = xCoordinate;
    }

    public int getYCoordinate() {
        return yCoordinate;
    }

    public void setYCoordinate(int yCoordinate) {
        this.yCoordinate = yCoordinate;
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

    public Long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Long playerId) {
        // Does not clear the cached player; getPlayer notices the key change by comparing it with
        // player__resolvedKey.
        this.playerId = playerId;
    }

    public Long getGameId() {
        return gameId;
    }

    public void setGameId(Long gameId) {
        this.gameId = gameId;
    }

    /** To-one relationship, resolved on first access. */
    public Player getPlayer() {
        Long __key = this.playerId;
        // Reloads when nothing is cached or the key moved, e.g. resolved 5 and playerId now 7.
        // When playerId is null the resolved key also stays null, so this branch runs on every
        // call.
        if (player__resolvedKey == null || !player__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // Only reached when a reload is needed; a cached player is still returned after
                // the session is gone.
                throw new DaoException("Entity is detached from DAO context");
            }
            PlayerDao targetDao = daoSession.getPlayerDao();
            // The load runs outside the lock, which only keeps the object and its key consistent
            // with each other.
            Player playerNew = targetDao.load(__key);
            synchronized (this) {
                player = playerNew;
            	player__resolvedKey = __key;
            }
        }
        return player;
    }

    public void setPlayer(Player player) {
        synchronized (this) {
            this.player = player;
            // The key comes from the given player's id, so a player without an id leaves playerId
            // null.
            playerId = player == null ? null : player.getId();
            // Marking the new key as resolved stops the next getPlayer from querying again.
            player__resolvedKey = playerId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Game getGame() {
        Long __key = this.gameId;
        // Same key comparison as getPlayer: a changed or never-resolved gameId triggers a fresh
        // load.
        if (game__resolvedKey == null || !game__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GameDao targetDao = daoSession.getGameDao();
            Game gameNew = targetDao.load(__key);
            synchronized (this) {
                game = gameNew;
            	game__resolvedKey = __key;
            }
        }
        return game;
    }

    public void setGame(Game game) {
        synchronized (this) {
            this.game = game;
            // Passing null clears both the cached game and the foreign key.
            gameId = game == null ? null : game.getId();
            game__resolvedKey = gameId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Fails fast when no session was ever attached, instead of hitting a null DAO.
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
