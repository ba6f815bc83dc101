/*
 * Plain data holder for a MINUS row: it links a game, team, period, player and goal by their ids.
 * It carries no session and no relation objects, so nothing here touches the database.
 */
package dao.model;

/**
 * Entity mapped to table "MINUS".
 */
public class Minus {

    private Long id;
    /**
     * Every id is a boxed Long, so each link may be null; the matching columns in MinusDao are
     * nullable too.
     */
    private Long gameId;
    private Long teamId;
    private String gamePeriod;
    private Long playerId;
    private Long goalId;

    public Minus() {
    }

    public Minus(Long id) {
        this.id = id;
    }

    public Minus(Long id, Long gameId, Long teamId, String gamePeriod, Long playerId, Long goalId) {
        this.id = id;
        this.gameId = gameId;
        this.teamId = teamId;
        this.gamePeriod = gamePeriod;
        this.playerId = playerId;
        this.goalId = goalId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGameId() {
        return gameId;
    }

    public void setGameId(Long gameId) {
        this.gameId = gameId;
    }

    public Long getTeamId() {
        return teamId;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    public String getGamePeriod() {
        return gamePeriod;
    }

    public void setGamePeriod(String gamePeriod) {
        this.gamePeriod = gamePeriod;
    }

    public Long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Long playerId) {
        this.playerId = playerId;
    }

    public Long getGoalId() {
        return goalId;
    }

    public void setGoalId(Long goalId) {
        this.goalId = goalId;
    }

}
