/*
 * Holds one LEAGUE_TEAM row that pairs a leagueId with a teamLeagueId, both primitive and so never
 * null; it has no session or relation fields and carries no active-entity methods.
 */
package dao.model;

/**
 * Entity mapped to table "LEAGUE_TEAM".
 */
public class LeagueTeam {

    private Long id;
    private long leagueId;
    private long teamLeagueId;

    public LeagueTeam() {
    }

    /**
     * Both link ids stay 0 with this constructor.
     */
    public LeagueTeam(Long id) {
        this.id = id;
    }

    public LeagueTeam(Long id, long leagueId, long teamLeagueId) {
        this.id = id;
        this.leagueId = leagueId;
        this.teamLeagueId = teamLeagueId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(long leagueId) {
        this.leagueId = leagueId;
    }

    public long getTeamLeagueId() {
        return teamLeagueId;
    }

    public void setTeamLeagueId(long teamLeagueId) {
        this.teamLeagueId = teamLeagueId;
    }

}
