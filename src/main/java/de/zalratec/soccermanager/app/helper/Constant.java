/*
 * Holds shared string keys, folder and file names and numeric settings; every member is static, so
 * code reads them through the class without an instance.
 */
package de.zalratec.soccermanager.app.helper;

public class Constant {
    /**
     * Writer and reader of a value must use the same key constant, since only the exact text is
     * matched.
     */
    public static final String KEY_IS_CONFIG_DONE = "configDone";
    public static final String KEY_IS_HANDLER_STARTED = "isHandlerStarted";
    public static final String KEY_IS_DRAGGABLE = "isDraggable";
    public static final String KEY_LIST_TYPE = "listType";
    public static final String KEY_ENTITY_TYPE = "entityType";
    public static final String KEY_ANALYSIS_TYPE = "analysisType";
    public static final String KEY_CALENDAR = "calendar";
    public static final String KEY_BACK_TO_ALL_SETTINGS = "backToSettings";
    public static final String KEY_IS_RESTORE_DIALOG_SHOWN = "isRestoreDialogShown";
    public static final String KEY_HAS_DRAGGED_SYMBOL = "hasDraggedSymbol";
    public static final String KEY_HAS_DRAWN_LINE = "hasDrawnLine";
    public static final String KEY_SIZE_NUMBER_ON_ICE = "sizeNumberIce";
    public static final String KEY_SELECTED_TEAM_ID = "selectedTeamId";
    public static final String KEY_SELECTED_Player_ID = "selectedPlayerId";
    public static final String KEY_GOAL_SCORED_ID = "goalScoredId";
    public static final String STORING_LOCATION_FOLDER_NAME = "Soccer Manager";
    public static final int NUMBER_OF_FREE_OBJECTS_UNTIL_PREMIUM = 3;
    public static final String STORING_LOCATION_SHARING_FOLDER = "Shared Drawings";
    public static final String KEY_PATHNAME_EXPORT = "Export";
    public static final String KEY_PATHNAME_COACH_DRAWING = "Coach Drawings";
    public static final String KEY_PATHNAME_LINEUPS = "Lineups";
    public static final String KEY_PATHNAME_ANALYSIS = "Analysis";
    public static final String NAME_SHARING_FILE = "Soccer Drawing";
    public static final String PREFS_FILE_NAME = "MyPrefsFile" ;
    public static final String DEBUG_TAG = "SoccerManager" ;
    /**
     * Declared as a boxed Long, so comparing two such objects needs equals rather than ==.
     */
    public static final Long TIME_PERIOD_OF_APP_RATE = 28927206000L ;
    public static final String KEY_GENERIC_ERROR_OCCURED_IN_DOINBACKGROUND = "genericErrorInDoInBackground";

    public static final String DB_NAME = "soccermanager";
	/**
	 * Unlike the other members, LEFT is not final, so any code can reassign it and every later
	 * reader then sees the new value.
	 */
	public static String LEFT = "left";
	/**
	 * Must differ from any other request code used by the same activity, so the result can be told
	 * apart when it comes back.
	 */
	public static final int REQUEST_SELECT_IMAGE = 1 ;
}
