package de.zalratec.soccermanager.app.helper;

import android.content.Context;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.PLAYER_POSITION;
import de.zalratec.soccermanager.app.data.PLAYER_SHOOTING;
import de.zalratec.soccermanager.app.data.SHOT_RESULT;

/**
 * Class to convert values between Database and local language.
 * Some db schemes use to store a number (e.g. player position), but the different languages don't.
 * So these functions here convert between the language representation and the database representation.
 */
public class MappingDbLocalLanguage {

    /**
     * Convert player position string in database to the index of the position in the list of positions shown in the language set in android
     *
     * @param context                    context of the current activity
     * @param dbStringOfPlayerPosition   string of player position which is stored in db (string in english like e.g. ST)
     * @return index of the player position in the list of position names in local language
     */
    public static int dbPlayerPosition_ToLanguage(Context context, String dbStringOfPlayerPosition){
        // The returned index is a position in the localized list of positions: GK is 0 and ST is
        // 16. Any other string, including RS, returns 17. The order must match the check order in
        // languageToDb_PlayerPosition. A null argument throws NullPointerException. The context is
        // not used.
        if(dbStringOfPlayerPosition.equals(PLAYER_POSITION.GK.name())){
            return 0;
        }

        else if(dbStringOfPlayerPosition.equals(PLAYER_POSITION.LB.name())){
            return 1;
        }

        else if(dbStringOfPlayerPosition.equals(PLAYER_POSITION.LCB.name())){
            return 2;
        }

        else if(dbStringOfPlayerPosition.equals(PLAYER_POSITION.LIBO.name())){
            return 3;
        }

        else if(dbStringOfPlayerPosition.equals(PLAYER_POSITION.RCB.name())){
            return 4;
        }
        else if(dbStringOfPlayerPosition.equals(PLAYER_POSITION.RB.name())){
            return 5;
        }

        else if(dbStringOfPlayerPosition.equals(PLAYER_POSITION.LM.name())){
            return 6;
        }

        else if(dbStringOfPlayerPosition.equals(PLAYER_POSITION.LDM.name())){
            return 7;
        }

        else if(dbStringOfPlayerPosition.equals(PLAYER_POSITION.LOM.name())){
            return 8;
        }

        else if(dbStringOfPlayerPosition.equals(PLAYER_POSITION.CDM.name())){
            return 9;
        }

        else if(dbStringOfPlayerPosition.equals(PLAYER_POSITION.CM.name())){
            return 10;
        }

        else if(dbStringOfPlayerPosition.equals(PLAYER_POSITION.COM.name())){
            return 11;
        }

        else if(dbStringOfPlayerPosition.equals(PLAYER_POSITION.RDM.name())){
            return 12;
        }
        else if(dbStringOfPlayerPosition.equals(PLAYER_POSITION.ROM.name())){
            return 13;
        }

        else if(dbStringOfPlayerPosition.equals(PLAYER_POSITION.RM.name())){
            return 14;
        }
        else if(dbStringOfPlayerPosition.equals(PLAYER_POSITION.LS.name())){
            return 15;
        }

        else if(dbStringOfPlayerPosition.equals(PLAYER_POSITION.ST.name())){
            return 16;
        }

        else
        {
            return 17;
        }
    }

    /**
     * Convert from language representation of the player position to a representation used by the database to store the positions
     *
     * @param context context of the current activity
     * @param languagePlayerPosition string of player position names in local language, e.g. Stürmer
     * @return PLAYER_POSITION type String from enum PLAYER_POSITION, e.g. ST
     */
    public static String languageToDb_PlayerPosition(Context context, String languagePlayerPosition){
        // Matching is exact and case-sensitive against labels of the current locale. A label
        // stored in another language, or any unknown text, falls through to RS. The order of
        // checks mirrors the index table of dbPlayerPosition_ToLanguage, where RS is 17.
        if(languagePlayerPosition.equals(context.getString(R.string.goalie))){
            return PLAYER_POSITION.GK.name();
        }

        else if(languagePlayerPosition.equals(context.getString(R.string.d_left_back))){
            return PLAYER_POSITION.LB.name();
        }

        else if(languagePlayerPosition.equals(context.getString(R.string.d_left_center_back))){
            return PLAYER_POSITION.LCB.name();
        }

        else if(languagePlayerPosition.equals(context.getString(R.string.d_libero))){
            return PLAYER_POSITION.LIBO.name();
        }

        else if(languagePlayerPosition.equals(context.getString(R.string.d_right_center_back))){
            return PLAYER_POSITION.RCB.name();
        }
        else if(languagePlayerPosition.equals(context.getString(R.string.d_right_back))){
            return PLAYER_POSITION.RB.name();
        }

        else if(languagePlayerPosition.equals(context.getString(R.string.m_left_midfield))){
            return PLAYER_POSITION.LM.name();
        }

        else if(languagePlayerPosition.equals(context.getString(R.string.m_left_defensive_midfield))){
            return PLAYER_POSITION.LDM.name();
        }

        else if(languagePlayerPosition.equals(context.getString(R.string.m_left_offensive_midfield))){
            return PLAYER_POSITION.LOM.name();
        }

        else if(languagePlayerPosition.equals(context.getString(R.string.m_central_defensive_midfield))){
            return PLAYER_POSITION.CDM.name();
        }

        else if(languagePlayerPosition.equals(context.getString(R.string.m_central_midfield))){
            return PLAYER_POSITION.CM.name();
        }

        else if(languagePlayerPosition.equals(context.getString(R.string.m_central_offensive_midfield))){
            return PLAYER_POSITION.COM.name();
        }

        else if(languagePlayerPosition.equals(context.getString(R.string.m_right_defensive_midfield))){
            return PLAYER_POSITION.RDM.name();
        }
        else if(languagePlayerPosition.equals(context.getString(R.string.m_right_offensive_midfield))){
            return PLAYER_POSITION.ROM.name();
        }

        else if(languagePlayerPosition.equals(context.getString(R.string.m_right_midfield))){
            return PLAYER_POSITION.RM.name();
        }
        else if(languagePlayerPosition.equals(context.getString(R.string.s_left_striker))){
            return PLAYER_POSITION.LS.name();
        }

        else if(languagePlayerPosition.equals(context.getString(R.string.s_striker))){
            return PLAYER_POSITION.ST.name();
        }

        else
        {
            return PLAYER_POSITION.RS.name();
        }
    }

    /**
     * Convert player shooting type from database to index of language which is used for text views.
     *
     * @param context
     * @param dbStringOfPlayerShooting the name of the shot side for db
     * @return the position of player shooting types in language
     */
    public static int dbPlayerShooting_toLanguage(Context context, String dbStringOfPlayerShooting){
        // LEFT returns 0 and RIGHT returns 1. BOTH, or any unrecognized string, returns 2. A null
        // argument throws NullPointerException.
        if(dbStringOfPlayerShooting.equals(PLAYER_SHOOTING.LEFT.name())){
            return 0;
        }
        else if(dbStringOfPlayerShooting.equals(PLAYER_SHOOTING.RIGHT.name()))
        {
            return 1;
        }

        return 2;
    }

    /**
     * Convert name of player shooting in language to the representation used by the database
     *
     * @param context the context
     * @param selectedLanguagePlayerShooting player shooting string, which could be any language
     * @return PLAYER_SHOOTING type String from enum PLAYER_SHOOTING (should be saved in db or used for everything in app)
     */
    public static String languageToDb_PlayerShooting(Context context, String selectedLanguagePlayerShooting){
        // Compares with the current locale's labels. Text from another locale, or any text that is
        // not the left or right label, is stored as BOTH.
        if(selectedLanguagePlayerShooting.equals(context.getString(R.string.shootingLeft))){
            return PLAYER_SHOOTING.LEFT.name();
        }
        else if(selectedLanguagePlayerShooting.equals(context.getString(R.string.shootingRight)))
        {
            return PLAYER_SHOOTING.RIGHT.name();
        }

        return PLAYER_SHOOTING.BOTH.name();
    }

    /**
     * Convert shot result enum value to name is selected language
     *
     * @param context  the context
     * @param shotResult the shot result
     * @return the string in current language
     */
    public static String dbShotResult_toLanguage(Context context, SHOT_RESULT shotResult) {

        // Checks run in order, and any result not listed falls to the goal-scored label. A null
        // result throws NullPointerException.
        if (shotResult.equals(SHOT_RESULT.GOALIE_SAVED)) {
            return context.getResources().getString(R.string.shot_goaly_saved);
        }

        if (shotResult.equals(SHOT_RESULT.MISSED_NET)) {
            return context.getResources().getString(R.string.shot_missed_net);
        }

        if (shotResult.equals(SHOT_RESULT.HIT_BAR)) {
            return context.getResources().getString(R.string.shot_hit_bar);
        }

        if (shotResult.equals(SHOT_RESULT.BLOCKED)) {
            return context.getResources().getString(R.string.shot_blocked);
        }

        return context.getResources().getString(R.string.shot_goal_scored);
    }
}
