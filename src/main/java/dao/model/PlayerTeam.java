/*
 * Plain holder for one PLAYER_TEAM link row. It has a nullable id, left null until the row is
 * inserted, and two primitive long ids named playerId and teamPlayerId.
 */
package dao.model;

/**
 * Entity mapped to table "PLAYER_TEAM".
 */
public class PlayerTeam {

    private Long id;
    private long playerId;
    private long teamPlayerId;

    public PlayerTeam() {
    }

    public PlayerTeam(Long id) {
        this.id = id;
    }

    /**
     * Parameter order is positional and matches how PlayerTeamDao.readEntity passes columns 0, 1
     * and 2.
     */
    public PlayerTeam(Long id, long playerId, long teamPlayerId) {
        this.id = id;
        this.playerId = playerId;
        this.teamPlayerId = teamPlayerId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public long getTeamPlayerId() {
        return teamPlayerId;
    }

    public void setTeamPlayerId(long teamPlayerId) {
        this.teamPlayerId = teamPlayerId;
    }

}
