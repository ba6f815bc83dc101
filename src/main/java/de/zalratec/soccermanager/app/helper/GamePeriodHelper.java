package de.zalratec.soccermanager.app.helper;

import android.content.Context;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.GAME_PERIOD;

/**
 * Helper class to determine the name of the game periods in a given language.
 */
public class GamePeriodHelper {

    private Context context;
    private String[] allGamePeriodsLanguage;

    // Index of games in array with list of game periods

    private static final int INDEX_FIRST_PERIOD = 0;
    private static final int INDEX_SECOND_PERIOD = 1;
    private static final int INDEX_FIRST_OVERTIME = 2;
    private static final int INDEX_SECOND_OVERTIME = 3;
    private static final int INDEX_SHOOTOUT = 4;
    private static final int INDEX_ALL = 5;

    /**
     * Contructor to initilize helper
     *
     * @param context
     */
    public GamePeriodHelper(Context context) {
        this.context = context;
        // Entries are stored in the same order as the INDEX_ constants and the values from
        // getIndexOfCurrentGamePeriod, so a position picked from this list maps back to the same
        // period. ALL is always last, at 5.
        allGamePeriodsLanguage = new String[6];
        allGamePeriodsLanguage[INDEX_FIRST_PERIOD] = getGamePeriodLanguage(GAME_PERIOD.FIRST_PERIOD);
        allGamePeriodsLanguage[INDEX_SECOND_PERIOD] = getGamePeriodLanguage(GAME_PERIOD.SECOND_PERIOD);
        allGamePeriodsLanguage[INDEX_FIRST_OVERTIME] = getGamePeriodLanguage(GAME_PERIOD.FIRST_OVERTIME);
        allGamePeriodsLanguage[INDEX_SECOND_OVERTIME] = getGamePeriodLanguage(GAME_PERIOD.SECOND_OVERTIME);
        allGamePeriodsLanguage[INDEX_SHOOTOUT] = getGamePeriodLanguage(GAME_PERIOD.SHOOTOUT);
        allGamePeriodsLanguage[INDEX_ALL] = getGamePeriodLanguage(GAME_PERIOD.ALL);
    }

    /**
     * Get the list of game periods
     *
     * @return list of game periods
     */
    public String[] getAllGamePeriodsLanguage() {
        // Returns the internal array itself. Writing into it changes the labels for this helper.
        return allGamePeriodsLanguage;
    }

    /**
     * Gets the string for a given game period type
     *
     * @param gamePeriod the game period type
     * @return the string of the game period in a language
     */
    public String getGamePeriodLanguage(GAME_PERIOD gamePeriod) {
        // Any period not checked here, including ALL, gets the all-periods label. A null period
        // throws NullPointerException.
        if (gamePeriod.equals(GAME_PERIOD.FIRST_PERIOD)) {
            return context.getString(R.string.first_period);
        } else if (gamePeriod.equals(GAME_PERIOD.SECOND_PERIOD)) {
            return context.getString(R.string.second_period);
        } else if (gamePeriod.equals(GAME_PERIOD.FIRST_OVERTIME)) {
            return context.getString(R.string.first_overtime);
        } else if (gamePeriod.equals(GAME_PERIOD.SECOND_OVERTIME)) {
            return context.getString(R.string.second_overtime);
        } else if (gamePeriod.equals(GAME_PERIOD.SHOOTOUT)) {
            return context.getString(R.string.shootout);
        }

        return context.getString(R.string.all_game_periods);
    }

    /**
     * Gets the index of current game period in the list of game periods.
     *
     * @param currentGamePeriod the current game period
     * @return the index of selected game period
     */
    public int getIndexOfCurrentGamePeriod(GAME_PERIOD currentGamePeriod) {
        // Anything unmatched returns INDEX_ALL, the ALL entry.
        if (currentGamePeriod.equals(GAME_PERIOD.FIRST_PERIOD)) {
            return INDEX_FIRST_PERIOD;
        } else if (currentGamePeriod.equals(GAME_PERIOD.SECOND_PERIOD)) {
            return INDEX_SECOND_PERIOD;
        } else if (currentGamePeriod.equals(GAME_PERIOD.FIRST_OVERTIME)) {
            return INDEX_FIRST_OVERTIME;
        } else if (currentGamePeriod.equals(GAME_PERIOD.SECOND_OVERTIME)) {
            return INDEX_SECOND_OVERTIME;
        } else if (currentGamePeriod.equals(GAME_PERIOD.SHOOTOUT)) {
            return INDEX_SHOOTOUT;
        }
        return INDEX_ALL;
    }

    /**
     * Returns the string representation of the GamePeriod type based on the index value
     *
     * @param index the index of the game period from list
     * @return the game peiod type
     */
    public String getGamePeriodFromIndex(int index) {
        // Returns the enum name, for example "SHOOTOUT", not a localized label. Any index outside
        // 0 to 4, including a negative one, gives "ALL".
        if (index == INDEX_FIRST_PERIOD) {
            return GAME_PERIOD.FIRST_PERIOD.name();
        } else if (index == INDEX_SECOND_PERIOD) {
            return GAME_PERIOD.SECOND_PERIOD.name();
        } else if (index == INDEX_FIRST_OVERTIME) {
            return GAME_PERIOD.FIRST_OVERTIME.name();
        } else if (index == INDEX_SECOND_OVERTIME) {
            return GAME_PERIOD.SECOND_OVERTIME.name();
        } else if (index == INDEX_SHOOTOUT) {
            return GAME_PERIOD.SHOOTOUT.name();
        }
        return GAME_PERIOD.ALL.name();
    }
}
