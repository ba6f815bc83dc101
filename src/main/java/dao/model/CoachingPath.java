/*
 * Persistable drawing path: an android.graphics.Path that also carries a database id and a line
 * type name, the only two values its DAO stores. The line type is kept as the enum constant's name
 * string. It is set either directly or from a COACHING_LINE_TYPES value, and turned back into the
 * enum on demand.
 */
package dao.model;

// KEEP INCLUDES - put your custom includes here
import de.zalratec.soccermanager.app.data.COACHING_LINE_TYPES;
// KEEP INCLUDES END
/**
 * Entity mapped to table "COACHING_PATH".
 */
public class CoachingPath extends android.graphics.Path  {

    private Long id;
    private String lineType;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public CoachingPath() {
    }

    public CoachingPath(Long id) {
        this.id = id;
    }

    public CoachingPath(Long id, String lineType) {
        this.id = id;
        this.lineType = lineType;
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

    // KEEP METHODS - put your custom methods here
    /** Creates an unsaved path of the given line type. */
    public CoachingPath(COACHING_LINE_TYPES coachingLineType) {
        // Storing name() makes the value round-trip through valueOf in getCOACHING_LINE_TYPE; a
        // null enum leaves lineType null.
        this.lineType = coachingLineType == null ? null : coachingLineType.name();
    }

    /** The line type as enum, for paths built with the enum constructor and for loaded ones alike. */
    public COACHING_LINE_TYPES getCOACHING_LINE_TYPE() {
        // valueOf throws IllegalArgumentException when the stored text names no constant of the
        // enum.
        return lineType == null ? null : COACHING_LINE_TYPES.valueOf(lineType);
    }
    // KEEP METHODS END

}
