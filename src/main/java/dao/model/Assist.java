/*
 * Row holder for one ASSIST record: the game and period, the player and team credited, and the
 * goal it belongs to. Every reference is a nullable Long except teamId, which matches the NOT NULL
 * TEAM_ID column.
 */
package dao.model;

/**
 * Entity mapped to table "ASSIST".
 */
public class Assist {

    private Long id;
    private Long gameId;
    private String gamePeriod;
    private Long playerId;
    /**
     * Primitive, so it can never be null; an Assist made with a no-argument or id-only constructor
     * holds team 0 until setTeamId is called.
     */
    private long teamId;
    private Long goalId;

    public Assist() {
    }

    public Assist(Long id) {
        this.id = id;
    }

    public Assist(Long id, Long gameId, String gamePeriod, Long playerId, long teamId, Long goalId) {
        this.id = id;
        this.gameId = gameId;
        this.gamePeriod = gamePeriod;
        this.playerId = playerId;
        this.teamId = teamId;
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

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public Long getGoalId() {
        return goalId;
    }

    public void setGoalId(Long goalId) {
        this.goalId = goalId;
    }

}
