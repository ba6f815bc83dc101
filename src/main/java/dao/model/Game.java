/*
 * Holds one stored game row, meaning its date, home and away team keys with their scores, season
 * and league keys, location, period and flags, plus helpers that read related data. Once a
 * DaoSession is attached through __setDaoSession, the entity can lazily load and cache its notes
 * and line assignments, delete, update or refresh itself, and build display strings by loading
 * both teams' names. toString depends on a Context supplied separately through setContext and
 * falls back to an empty string without one.
 */
package dao.model;

import android.content.Context;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.DateFormatter;
import de.greenrobot.dao.DaoException;

import java.util.List;

import org.joda.time.DateTime;

public class Game {

    private Long id;
    private java.util.Date gameDate;
    /**
     * Looked up through TeamDao in every name method; the loaded team is used directly, so a null
     * key or a key with no team row ends in NullPointerException there.
     */
    private Long homeTeamId;
    /**
     * Plain int, so a game built with the no-argument constructor starts at 0 : 0, unlike the
     * Boolean flags, which start as null.
     */
    private int scoreHomeTeam;
    private Long awayTeamId;
    private int scoreAwayTeam;
    private Boolean isExhibitionGame;
    private Long seasonId;
    private Long leagueId;
    private String location;
    private String gamePeriod;
    private Boolean isEnded;


    /**
     * Set only through setContext and read only by toString; no constructor fills it.
     */
    Context context;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GameDao myDao;

    /**
     * A null list means not loaded yet; each getter fills its list on first use and keeps it until
     * the matching reset method is called.
     */
    private List<Note> gameToNotes;
    private List<LineAssignment> gameToLineAssignment;

    public Game() {
    }

    public Game(Long id) {
        this.id = id;
    }

    public Game(Long id, java.util.Date gameDate, Long homeTeamId, int scoreHomeTeam, Long awayTeamId, int scoreAwayTeam, Boolean isExhibitionGame, Long seasonId, Long leagueId, String location, String gamePeriod, Boolean isEnded) {
        this.id = id;
        this.gameDate = gameDate;
        this.homeTeamId = homeTeamId;
        this.scoreHomeTeam = scoreHomeTeam;
        this.awayTeamId = awayTeamId;
        this.scoreAwayTeam = scoreAwayTeam;
        this.isExhibitionGame = isExhibitionGame;
        this.seasonId = seasonId;
        this.leagueId = leagueId;
        this.location = location;
        this.gamePeriod = gamePeriod;
        this.isEnded = isEnded;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Both references are set together, so a null session detaches the entity and makes
        // delete, update, refresh and the relation getters throw DaoException.
        myDao = daoSession != null ? daoSession.getGameDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public java.util.Date getGameDate() {
        return gameDate;
    }

    public void setGameDate(java.util.Date gameDate) {
        this.gameDate = gameDate;
    }

    public Long getHomeTeamId() {
        return homeTeamId;
    }

    public void setHomeTeamId(Long homeTeamId) {
        this.homeTeamId = homeTeamId;
    }

    public int getScoreHomeTeam() {
        return scoreHomeTeam;
    }

    public void setScoreHomeTeam(int scoreHomeTeam) {
        this.scoreHomeTeam = scoreHomeTeam;
    }

    public Long getAwayTeamId() {
        return awayTeamId;
    }

    public void setAwayTeamId(Long awayTeamId) {
        this.awayTeamId = awayTeamId;
    }

    public int getScoreAwayTeam() {
        return scoreAwayTeam;
    }

    public void setScoreAwayTeam(int scoreAwayTeam) {
        this.scoreAwayTeam = scoreAwayTeam;
    }

    public Boolean getIsExhibitionGame() {
        return isExhibitionGame;
    }

    public void setIsExhibitionGame(Boolean isExhibitionGame) {
        this.isExhibitionGame = isExhibitionGame;
    }

    public Long getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(Long seasonId) {
        this.seasonId = seasonId;
    }

    public Long getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(Long leagueId) {
        this.leagueId = leagueId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getGamePeriod() {
        return gamePeriod;
    }

    public void setGamePeriod(String gamePeriod) {
        this.gamePeriod = gamePeriod;
    }

    public Boolean getIsEnded() {
        return isEnded;
    }

    public void setIsEnded(Boolean isEnded) {
        this.isEnded = isEnded;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Note> getGameToNotes() {
        // The query runs outside the lock and the field is checked again inside it, so if two
        // threads race, the first list stored wins and later calls all see that same list; the
        // other thread's result is discarded.
        if (gameToNotes == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NoteDao targetDao = daoSession.getNoteDao();
            // Selects notes by this game's id, so the id must be the game's stored key for the
            // result to match.
            List<Note> gameToNotesNew = targetDao._queryGame_GameToNotes(id);
            synchronized (this) {
                if(gameToNotes == null) {
                    gameToNotes = gameToNotesNew;
                }
            }
        }
        return gameToNotes;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGameToNotes() {
        // Only clears the cache; nothing is queried until the next getGameToNotes call.
        gameToNotes = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LineAssignment> getGameToLineAssignment() {
        if (gameToLineAssignment == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LineAssignmentDao targetDao = daoSession.getLineAssignmentDao();
            // Same lazy, double-checked pattern as the notes relation, keyed by this game's id.
            List<LineAssignment> gameToLineAssignmentNew = targetDao._queryGame_GameToLineAssignment(id);
            synchronized (this) {
                if(gameToLineAssignment == null) {
                    gameToLineAssignment = gameToLineAssignmentNew;
                }
            }
        }
        return gameToLineAssignment;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGameToLineAssignment() {
        gameToLineAssignment = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Checking myDao is enough because __setDaoSession always sets it together with
        // daoSession.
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

    public String getGameNameWithDate(Context context){
        // Example: with teams named Lions and Tigers, a versus string of vs, and scores 3 and 1,
        // this returns Lions vs Tigers 3 : 1, then a CR-LF line break, then the game date
        // formatted in the context's current locale. Unlike the active-entity methods, a detached
        // entity fails here with NullPointerException because daoSession is used without a check.
        return daoSession.getTeamDao().load(getHomeTeamId()).getTeamName() + " " + context.getString(R.string.versus) + " " +
                daoSession.getTeamDao().load(getAwayTeamId()).getTeamName() + " " + scoreHomeTeam + " : " + scoreAwayTeam + "\r\n" +
                DateFormatter.getDefaultTimeFormatter(context).withLocale(context.getResources().getConfiguration().locale).print(new DateTime(getGameDate()));
    }

    public String getGameNameWithScore(Context context){
        // Same text as getGameNameWithDate without the line break and date, and it still loads
        // both teams.
        return daoSession.getTeamDao().load(getHomeTeamId()).getTeamName() + " " + context.getString(R.string.versus) + " " +
                daoSession.getTeamDao().load(getAwayTeamId()).getTeamName() + " " + scoreHomeTeam + " : " + scoreAwayTeam;
    }

    public String getGameNameWithoutScore(Context context){
        // Team names only; scores are left out, but both team rows are still loaded.
        return daoSession.getTeamDao().load(getHomeTeamId()).getTeamName() + " " + context.getString(R.string.versus) + " " +
                daoSession.getTeamDao().load(getAwayTeamId()).getTeamName();
    }

    public String getGameDateLocaleString(Context context){
        // Joda's DateTime treats a null instant as the current time, so a game without a date
        // prints the present moment instead of failing.
        return DateFormatter.getDefaultTimeFormatter(context).withLocale(context.getResources().getConfiguration().locale).print(new DateTime(getGameDate()));
    }

    @Override
    public String toString(){
        // Without a context this returns an empty string rather than touching the session; with
        // one it builds the full name and date text, loading both teams on every call.
        if(context != null)
            return getGameNameWithDate(context);
        else
            return "";
    }

    /**
     * Needed before toString can show anything; the stored context is kept by this entity until
     * replaced.
     */
    public void setContext(Context context){
        this.context = context;
    }

}
