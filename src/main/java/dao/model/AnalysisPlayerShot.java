/*
 * Plain row holder for one ANALYSIS_PLAYER_SHOT record, pairing a player id with a shot id under
 * its own id. All three fields are nullable Long values. AnalysisPlayerShotDao fills them through
 * the three-argument constructor when loading, and sets id after an insert.
 */
package dao.model;

/**
 * Entity mapped to table "ANALYSIS_PLAYER_SHOT".
 */
public class AnalysisPlayerShot {

    private Long id;
    private Long playerId;
    private Long shotId;

    public AnalysisPlayerShot() {
    }

    public AnalysisPlayerShot(Long id) {
        this.id = id;
    }

    public AnalysisPlayerShot(Long id, Long playerId, Long shotId) {
        this.id = id;
        this.playerId = playerId;
        this.shotId = shotId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Long playerId) {
        this.playerId = playerId;
    }

    public Long getShotId() {
        return shotId;
    }

    public void setShotId(Long shotId) {
        this.shotId = shotId;
    }

}
