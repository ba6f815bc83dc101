package de.zalratec.soccermanager.app.helper;

import android.content.Context;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.LINE_TYPE;

/**
 * Helper class for lines
 */
public class LineupHelper {

    private Context context;
    private String[] allLinesLanguage;

    // index of squad in array
    public static final int INDEX_SQUAD = 0;
    private static final int INDEX_SUBSTITUTES = 1;
    private static final int INDEX_RESERVES = 2;

    // key for sending line type to another activity
    public static final String KEY_LINE_TYPE = "LineType";

    /**
     * Constructor initilizing all lines with names
     *
     * @param context Activity specific about line
     */
    public LineupHelper(Context context) {
        this.context = context;
        // Positions come from the INDEX_ constants that getLineTypeFromIndex also reads, so a
        // position picked from this list maps back to the same line type.
        allLinesLanguage = new String[3];
        allLinesLanguage[INDEX_SQUAD] = getLineName(LINE_TYPE.SQUAD);
        allLinesLanguage[INDEX_SUBSTITUTES] = getLineName(LINE_TYPE.SUBSTITUES);
        allLinesLanguage[INDEX_RESERVES] = getLineName(LINE_TYPE.RESERVES);
    }

    /**
     * Get the names of lines
     *
     * @return names of lines
     */
    public String[] getAllLinesLanguage() {
        // Returns the internal array itself. Writing into it changes the labels for this helper.
        return allLinesLanguage;
    }

    /**
     * Get name of special line
     *
     * @param lineType the type of line, e.g. squad
     * @return the name of the line to display
     */
    public String getLineName(LINE_TYPE lineType) {
        // Any type other than SQUAD or SUBSTITUES gets the reserves label. A null type throws
        // NullPointerException.
        if (lineType.equals(LINE_TYPE.SQUAD)) {
            return context.getString(R.string.squad);
        } else if (lineType.equals(LINE_TYPE.SUBSTITUES)) {
            return context.getString(R.string.substitutes);
        } else {
            return context.getString(R.string.reserves);
        }
    }

    /**
     * Get the linetype from the index of the array of the player lines
     *
     * @param index index for the line
     * @return the line type according to a index (matching line type array)
     */
    public String getLineTypeFromIndex(int index) {
        // Returns the enum name, not the label. Any index other than 0 or 1, including negative or
        // too large values, gives RESERVES.
        if (index == INDEX_SQUAD) {
            return LINE_TYPE.SQUAD.name();
        } else if (index == INDEX_SUBSTITUTES) {
            return LINE_TYPE.SUBSTITUES.name();
        } else {
            return LINE_TYPE.RESERVES.name();
        }
    }
}
