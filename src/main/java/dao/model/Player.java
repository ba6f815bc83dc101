package dao.model;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Player row with five lazily loaded to-many lists, each queried by this player's id. Loading any
 * of them, and delete, update and refresh, need an attached session and otherwise throw
 * DaoException.
 */
public class Player {

    private Long id;
    private String playerFirstName;
    private String playerLastName;
    private Integer playerNumber;
    private java.util.Date playerDateOfBirth;
    private String playerPosition;
    private String playerShooting;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PlayerDao myDao;

    private List<PlayerTeam> teamPlayer;
    private List<GameStat> playersGameStats;
    private List<Plus> playerToPlus;
    private List<Minus> playerToMinus;
    /**
     * Each list stays null until first read and again after its reset method. Null is the only
     * signal to query again.
     */
    private List<LineAssignment> playerToLineAssignment;

    public Player() {
    }

    public Player(Long id) {
        this.id = id;
    }

    public Player(Long id, String playerFirstName, String playerLastName, Integer playerNumber, java.util.Date playerDateOfBirth, String playerPosition, String playerShooting) {
        this.id = id;
        this.playerFirstName = playerFirstName;
        this.playerLastName = playerLastName;
        this.playerNumber = playerNumber;
        this.playerDateOfBirth = playerDateOfBirth;
        this.playerPosition = playerPosition;
        this.playerShooting = playerShooting;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the player, so the list getters and delete, update and refresh
        // then throw.
        myDao = daoSession != null ? daoSession.getPlayerDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlayerFirstName() {
        return playerFirstName;
    }

    public void setPlayerFirstName(String playerFirstName) {
        this.playerFirstName = playerFirstName;
    }

    public String getPlayerLastName() {
        return playerLastName;
    }

    public void setPlayerLastName(String playerLastName) {
        this.playerLastName = playerLastName;
    }

    public Integer getPlayerNumber() {
        return playerNumber;
    }

    public void setPlayerNumber(Integer playerNumber) {
        this.playerNumber = playerNumber;
    }

    public java.util.Date getPlayerDateOfBirth() {
        return playerDateOfBirth;
    }

    public void setPlayerDateOfBirth(java.util.Date playerDateOfBirth) {
        this.playerDateOfBirth = playerDateOfBirth;
    }

    public String getPlayerPosition() {
        return playerPosition;
    }

    public void setPlayerPosition(String playerPosition) {
        this.playerPosition = playerPosition;
    }

    public String getPlayerShooting() {
        return playerShooting;
    }

    public void setPlayerShooting(String playerShooting) {
        this.playerShooting = playerShooting;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PlayerTeam> getTeamPlayer() {
        // The query runs without holding the lock. Inside the lock the result is stored only if
        // the field is still null, so when two threads load at once the first stored list is kept.
        if (teamPlayer == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlayerTeamDao targetDao = daoSession.getPlayerTeamDao();
            List<PlayerTeam> teamPlayerNew = targetDao._queryPlayer_TeamPlayer(id);
            synchronized (this) {
                if(teamPlayer == null) {
                    teamPlayer = teamPlayerNew;
                }
            }
        }
        // This cached list is returned on every later call, so rows written after the first load
        // are not seen until resetTeamPlayer is called.
        return teamPlayer;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTeamPlayer() {
        teamPlayer = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<GameStat> getPlayersGameStats() {
        // Follows the same pattern as getTeamPlayer: query outside the lock, first stored list
        // wins, cached until reset.
        if (playersGameStats == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GameStatDao targetDao = daoSession.getGameStatDao();
            List<GameStat> playersGameStatsNew = targetDao._queryPlayer_PlayersGameStats(id);
            synchronized (this) {
                if(playersGameStats == null) {
                    playersGameStats = playersGameStatsNew;
                }
            }
        }
        return playersGameStats;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPlayersGameStats() {
        playersGameStats = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Plus> getPlayerToPlus() {
        if (playerToPlus == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlusDao targetDao = daoSession.getPlusDao();
            List<Plus> playerToPlusNew = targetDao._queryPlayer_PlayerToPlus(id);
            synchronized (this) {
                if(playerToPlus == null) {
                    playerToPlus = playerToPlusNew;
                }
            }
        }
        return playerToPlus;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPlayerToPlus() {
        playerToPlus = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Minus> getPlayerToMinus() {
        if (playerToMinus == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MinusDao targetDao = daoSession.getMinusDao();
            List<Minus> playerToMinusNew = targetDao._queryPlayer_PlayerToMinus(id);
            synchronized (this) {
                if(playerToMinus == null) {
                    playerToMinus = playerToMinusNew;
                }
            }
        }
        return playerToMinus;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPlayerToMinus() {
        playerToMinus = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LineAssignment> getPlayerToLineAssignment() {
        if (playerToLineAssignment == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LineAssignmentDao targetDao = daoSession.getLineAssignmentDao();
            List<LineAssignment> playerToLineAssignmentNew = targetDao._queryPlayer_PlayerToLineAssignment(id);
            synchronized (this) {
                if(playerToLineAssignment == null) {
                    playerToLineAssignment = playerToLineAssignmentNew;
                }
            }
        }
        return playerToLineAssignment;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPlayerToLineAssignment() {
        playerToLineAssignment = null;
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

    /**
     * Joins number and full name with the platform line separator between them. For example,
     * number 9 with names "A" and "B" gives "9", a line break, then "A B". Null parts appear as
     * the text "null", so missing values never throw here.
     */
    public String getPlayerNameAndNumber() {
        return String.valueOf(getPlayerNumber() +  System.getProperty("line.separator") + getPlayerFirstName() + " "
                + getPlayerLastName());
    }

}
