/*
 * Holds one recorded shot: several float coordinate pairs, the screen and bar sizes and density
 * taken with it, an orientation flag, the result as a string, its date, period, team id and a
 * required GameStat id, persisted through the ShotDao of the attached DaoSession. __setDaoSession
 * must run before getGameStat, delete, update or refresh, which throw DaoException while detached.
 * The GameStat object is loaded lazily and cached together with the id it was loaded for. Two
 * helpers sit on top: one maps a stored result name to a localized label, one orders a map of
 * shots by date.
 */
package dao.model;

import android.content.Context;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.SHOT_RESULT;
import de.greenrobot.dao.DaoException;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Shot {

    /**
     * A shared string constant; being static but not final, an assignment anywhere changes it for
     * every reader.
     */
    public static String KEY_SHOT_ID = "keyShotId";

    private Long id;
    private Float xCoordinate;
    private Float rawXCoordinate;
    private Float relativeXCoordinate;
    private Float yCoordinate;
    private Float rawYCoordinate;
    private Float relativeYCoordinate;
    private Float centerOfIce;
    private Boolean isInsertedInPortraitMode;
    private Float deviceDensity;
    private Float actionBarHeight;
    private Float statusBarHeight;
    private Float screenWidth;
    private Float screenHeight;
    private String shotResult;
    private java.util.Date shotDate;
    private String gamePeriod;
    private Long teamId;
    /**
     * Primitive, unlike teamId, so it can never be null; an instance built with the no-arg or
     * id-only constructor holds 0 until set.
     */
    private long gameStatId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ShotDao myDao;

    private GameStat gameStat;
    private Long gameStat__resolvedKey;


    public Shot() {
    }

    public Shot(Long id) {
        this.id = id;
    }

    public Shot(Long id, Float xCoordinate, Float rawXCoordinate, Float relativeXCoordinate, Float yCoordinate, Float rawYCoordinate, Float relativeYCoordinate, Float centerOfIce, Boolean isInsertedInPortraitMode, Float deviceDensity, Float actionBarHeight, Float statusBarHeight, Float screenWidth, Float screenHeight, String shotResult, java.util.Date shotDate, String gamePeriod, Long teamId, long gameStatId) {
        this.id = id;
        this.xCoordinate = xCoordinate;
        this.rawXCoordinate = rawXCoordinate;
        this.relativeXCoordinate = relativeXCoordinate;
        this.yCoordinate = yCoordinate;
        this.rawYCoordinate = rawYCoordinate;
        this.relativeYCoordinate = relativeYCoordinate;
        this.centerOfIce = centerOfIce;
        this.isInsertedInPortraitMode = isInsertedInPortraitMode;
        this.deviceDensity = deviceDensity;
        this.actionBarHeight = actionBarHeight;
        this.statusBarHeight = statusBarHeight;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.shotResult = shotResult;
        this.shotDate = shotDate;
        this.gamePeriod = gamePeriod;
        this.teamId = teamId;
        this.gameStatId = gameStatId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears myDao, which is what the guards in delete, update and
        // refresh check.
        myDao = daoSession != null ? daoSession.getShotDao() : null;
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

    public Float getRawXCoordinate() {
        return rawXCoordinate;
    }

    public void setRawXCoordinate(Float rawXCoordinate) {
        this.rawXCoordinate = rawXCoordinate;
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

    public Float getRawYCoordinate() {
        return rawYCoordinate;
    }

    public void setRawYCoordinate(Float rawYCoordinate) {
        this.rawYCoordinate = rawYCoordinate;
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

    public String getShotResult() {
        return shotResult;
    }

    public void setShotResult(String shotResult) {
        this.shotResult = shotResult;
    }

    public java.util.Date getShotDate() {
        return shotDate;
    }

    public void setShotDate(java.util.Date shotDate) {
        this.shotDate = shotDate;
    }

    public String getGamePeriod() {
        return gamePeriod;
    }

    public void setGamePeriod(String gamePeriod) {
        this.gamePeriod = gamePeriod;
    }

    public Long getTeamId() {
        return teamId;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    public long getGameStatId() {
        return gameStatId;
    }

    public void setGameStatId(long gameStatId) {
        this.gameStatId = gameStatId;
    }

    /** To-one relationship, resolved on first access. */
    public GameStat getGameStat() {
        long __key = this.gameStatId;
        // __key is boxed to a Long for equals, so the comparison is by value; the cache is reused
        // only while the resolved key equals gameStatId, for example resolved 7 with gameStatId 7
        // returns the cached object, while after setGameStatId(8) the next call loads id 8.
        if (gameStat__resolvedKey == null || !gameStat__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GameStatDao targetDao = daoSession.getGameStatDao();
            // Loading happens outside the lock; only the object and key are swapped together
            // inside it.
            GameStat gameStatNew = targetDao.load(__key);
            synchronized (this) {
                gameStat = gameStatNew;
            	gameStat__resolvedKey = __key;
            }
        }
        return gameStat;
    }

    public void setGameStat(GameStat gameStat) {
        // Null is refused because gameStatId is a primitive and has no way to express a missing
        // link.
        if (gameStat == null) {
            throw new DaoException("To-one property 'gameStatId' has not-null constraint; cannot set to-one to null");
        }    
        synchronized (this) {
            this.gameStat = gameStat;
            // The target's Long id is unboxed here, so a GameStat whose id is still null throws
            // NullPointerException; it must have been given an id first.
            gameStatId = gameStat.getId();
            gameStat__resolvedKey = gameStatId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /*
     * Displays the Shot-Result literaly (means for example "Goal" instead of
     * GOAL)
     */
    public String getShotResultLanguageString(Context context, String shotResultDB) {
        // Matches the passed string against the enum constant names, not this entity's shotResult
        // field; a null argument throws NullPointerException at equals.
        if (shotResultDB.equals(SHOT_RESULT.GOALIE_SAVED.name()))
            return context.getString(R.string.shot_goaly_saved);
        if (shotResultDB.equals(SHOT_RESULT.MISSED_NET.name()))
            return context.getString(R.string.shot_missed_net);
        if (shotResultDB.equals(SHOT_RESULT.HIT_BAR.name()))
            return context.getString(R.string.shot_hit_bar);
        if (shotResultDB.equals(SHOT_RESULT.BLOCKED.name()))
            return context.getString(R.string.shot_blocked);
        // Every value that matches none of the four names, including an empty or unknown string,
        // is shown as a scored goal.
        return context.getString(R.string.shot_goal_scored);
    }

    /**
     * Raw Map in and out: each value must be a Shot with a non-null date, or the comparator throws
     * ClassCastException or NullPointerException.
     */
    public static Map sortShotByDate(Map unsortMap) {
        // Copying the values leaves the argument untouched and drops its keys; the result is
        // rekeyed by shot id.
        List list = new LinkedList(unsortMap.values());
        // Collections.sort is stable, so shots with equal dates keep the order in which the input
        // map's values iterate.
        Collections.sort(list, new Comparator<Shot>() {
            public int compare(Shot o1, Shot o2) {
                return (o1.getShotDate()).compareTo(o2.getShotDate());
            }
        });

        // LinkedHashMap keeps insertion order, so iteration follows ascending date: shots id 5 at
        // 10:02 and id 3 at 10:00 come out as {3, 5}. Two shots with the same id collapse into one
        // entry that keeps the first position but holds the later-dated shot.
        Map sortedMap = new LinkedHashMap();
        for (Iterator<Shot> it = list.iterator(); it.hasNext(); ) {
            Shot shot = it.next();
            sortedMap.put(shot.getId(), shot);
        }
        return sortedMap;
    }
}
