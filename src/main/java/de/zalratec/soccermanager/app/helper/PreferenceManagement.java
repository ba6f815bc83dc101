package de.zalratec.soccermanager.app.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import de.zalratec.soccermanager.app.data.COACHING_LINE_TYPES;

import org.joda.time.DateTime;

/**
 * Wraps two SharedPreferences files: "soccerManagerApp" (held in preferences) for first use,
 * version code and premium, and "MyPrefsFile" for everything else. A key written through one file
 * is never seen by a read from the other.
 */
public class PreferenceManagement {
    private static final String PREFERENCES_NAME = "soccerManagerApp";
    private static final String VERSION_CODE = "versionCode";
    public static final String KEY_COACHING_HELP_OFF_FUTURE = "coachingHelp";
    public static final String KEY_FINGER_TAP_HELP_OFF_FUTURE = "fingerTabHelp";
    public static final String KEY_FIRST_TIME_USAGE = "firstTimeUsage";
    public static final String KEY_PREF_TEAM_TAB = "preferredTeamTab";
    public static final String SIZE_SHOT_SYMBOL_ICE = "sizeOfSymbolsOnIce";
    public static final String SIZE_LINE_ICE = "sizeLineIce";
    public static final String KEY_RATE_APP_DIALOG= "rateAppDialog";
    public static final String KEY_LINE_TYPE_COACHING_BOARD = "lineTypeCoachingBoard";
    private static final String IS_PREMIUM_ACTIVATED = "isPremiumActivated";
    private final SharedPreferences preferences;
    Context context;

    public PreferenceManagement(Context context){
        this.context = context;
        // Writes to this file use apply(), which updates memory at once and writes to disk in the
        // background.
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, 0);
    }

    public boolean isFirstTimeUsage(){
        // Defaults to true, so a fresh install reports first use until a value is stored.
        return preferences.getBoolean(KEY_FIRST_TIME_USAGE, true);
    }

    /**
     * The argument is stored unchanged and isFirstTimeUsage returns it as is, so passing false is
     * what ends first use.
     */
    public void setFirstTimeUsage(boolean isFirstTimeOver){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_FIRST_TIME_USAGE, isFirstTimeOver);
        editor.apply();
    }

    /**
     * Stores 0 when the package lookup fails, the same value getVersionCode returns when nothing
     * is stored.
     */
    public void setVersionCode(){
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int latestVersionCode = 0;
        if(packageInfo != null){
            latestVersionCode = packageInfo.versionCode;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(VERSION_CODE, latestVersionCode);
        editor.apply();
    }

    public int getVersionCode(){
        return preferences.getInt(VERSION_CODE, 0);
    }

    /**
     * Writes to "MyPrefsFile" use commit(), which writes synchronously.
     */
    public void setPrefBoolean(String keyOfPref, boolean value){
        SharedPreferences sharedPref = context.getSharedPreferences("MyPrefsFile", 0); // 0 = mode private. only this app can read these preferences
        SharedPreferences.Editor editor = sharedPref.edit();

        // save your values in the shared preference
        editor.putBoolean(keyOfPref, value);

        // commit your values
        editor.commit();
    }

    /**
     * Any key never set reads as false; SplashScreen relies on this for "configDone".
     */
    public boolean getPrefBoolean(String keyOfPref){
        SharedPreferences sharedPref = context.getSharedPreferences("MyPrefsFile", 0); // 0 = mode private. only this app can read these preferences
        boolean retrievedValue = sharedPref.getBoolean(keyOfPref, false);
        return retrievedValue;
    }

    /**
     * Set the size of the shots symbols for analysis on the ice.
     * @param value
     */
    public void setSizeShotSymbolIce(int value){
        SharedPreferences sharedPref = context.getSharedPreferences("MyPrefsFile", 0); // 0 = mode private. only this app can read these preferences
        SharedPreferences.Editor editor = sharedPref.edit();

        // save your values in the shared preference
        editor.putInt(SIZE_SHOT_SYMBOL_ICE, value);

        // commit your values
        editor.commit();
    }

    /**
     * Returns 15 until setSizeShotSymbolIce has stored a value.
     */
    public int getSizeShotSymbolsIce(){
        SharedPreferences sharedPref = context.getSharedPreferences("MyPrefsFile", 0); // 0 = mode private. only this app can read these preferences
        // the second parameter is the default value!
        int retrievedValue = sharedPref.getInt(SIZE_SHOT_SYMBOL_ICE, 15);
        return retrievedValue;
    }

    /**
     * Set the size of the routes in the analysis on the ice.
     * @param value
     */
    public void setSizeLineIce(int value){
        SharedPreferences sharedPref = context.getSharedPreferences("MyPrefsFile", 0); // 0 = mode private. only this app can read these preferences
        SharedPreferences.Editor editor = sharedPref.edit();

        // save your values in the shared preference
        editor.putInt(SIZE_LINE_ICE, value);

        // commit your values
        editor.commit();
    }

    /**
     * Returns 10 until setSizeLineIce has stored a value.
     */
    public int getSizeLineIce(){
        SharedPreferences sharedPref = context.getSharedPreferences("MyPrefsFile", 0); // 0 = mode private. only this app can read these preferences
        // the second parameter is the default value!
        int retrievedValue = sharedPref.getInt(SIZE_LINE_ICE, 10);
        return retrievedValue;
    }

    public void setPreferredTeamTab(int value){
        SharedPreferences sharedPref = context.getSharedPreferences("MyPrefsFile", 0); // 0 = mode private. only this app can read these preferences
        SharedPreferences.Editor editor = sharedPref.edit();

        // save your values in the shared preference
        editor.putInt(KEY_PREF_TEAM_TAB, value);

        // commit your values
        editor.commit();
    }

    public int getPrefTeamTab(){
        SharedPreferences sharedPref = context.getSharedPreferences("MyPrefsFile", 0); // 0 = mode private. only this app can read these preferences
        // the second parameter is the default value!
        int retrievedValue = sharedPref.getInt(KEY_PREF_TEAM_TAB, 0);
        return retrievedValue;
    }

    public void setLineTypeCoachingBoard(String lineType){
        SharedPreferences sharedPref = context.getSharedPreferences("MyPrefsFile", 0); // 0 = mode private. only this app can read these preferences
        SharedPreferences.Editor editor = sharedPref.edit();
        // save your values in the shared preference
        editor.putString(KEY_LINE_TYPE_COACHING_BOARD, lineType);
        // commit your values
        editor.commit();
    }

    /**
     * Kept as an enum constant name string; with nothing stored the result is
     * COACHING_LINE_TYPES.FORWARDS.name().
     */
    public String getLineTypeCoachingBoard(){
        SharedPreferences sharedPref = context.getSharedPreferences("MyPrefsFile", 0); // 0 = mode private. only this app can read these preferences
        // the second parameter is the default value!
        String retrievedValue = sharedPref.getString(KEY_LINE_TYPE_COACHING_BOARD, COACHING_LINE_TYPES.FORWARDS.name());
        return retrievedValue;
    }

    public void setPremiumActivated(boolean activatePremium){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(IS_PREMIUM_ACTIVATED, activatePremium);
        editor.apply();
    }

    /**
     * Defaults to false; ads, the free-use limits and the consent dialog all depend on this flag.
     */
    public boolean isPremiumActivated(){
        return preferences.getBoolean(IS_PREMIUM_ACTIVATED, false);
    }

    /**
     * putLong takes a primitive, so a null argument throws NullPointerException on unboxing.
     */
    public void setLastRateAppDialog(Long now){
        SharedPreferences sharedPref = context.getSharedPreferences("MyPrefsFile", 0); // 0 = mode private. only this app can read these preferences
        SharedPreferences.Editor editor = sharedPref.edit();
        // save your values in the shared preference
        editor.putLong(KEY_RATE_APP_DIALOG, now);
        // commit your values
        editor.commit();
    }

    public Long getLastRateAppDialog(){
        SharedPreferences sharedPref = context.getSharedPreferences("MyPrefsFile", 0); // 0 = mode private. only this app can read these preferences
        // With nothing stored the default is the current time minus a fixed offset, recomputed on
        // every call, so it moves with the clock until setLastRateAppDialog has run once.
        Long retrievedValue = sharedPref.getLong(KEY_RATE_APP_DIALOG, new DateTime().getMillis() - 29037968000L);
        return retrievedValue;
    }
}
