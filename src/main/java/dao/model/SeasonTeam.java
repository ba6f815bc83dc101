/*
 * Holds one SEASON_TEAM link row, pairing a season id with a TEAM_SEASON_ID value. Both are
 * primitive longs, so they default to 0 and can never be null, which matches their NOT NULL
 * columns. The class keeps no session and has no active delete or update methods.
 */
package dao.model;

/**
 * Entity mapped to table "SEASON_TEAM".
 */
public class SeasonTeam {

    private Long id;
    private long seasonId;
    private long teamSeasonId;

    public SeasonTeam() {
    }

    public SeasonTeam(Long id) {
        this.id = id;
    }

    public SeasonTeam(Long id, long seasonId, long teamSeasonId) {
        this.id = id;
        this.seasonId = seasonId;
        this.teamSeasonId = teamSeasonId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(long seasonId) {
        this.seasonId = seasonId;
    }

    public long getTeamSeasonId() {
        return teamSeasonId;
    }

    public void setTeamSeasonId(long teamSeasonId) {
        this.teamSeasonId = teamSeasonId;
    }

}
