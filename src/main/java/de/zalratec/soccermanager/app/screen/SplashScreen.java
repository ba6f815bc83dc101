/*
 * Start screen that waits one second, then opens the database and counts the stored seasons,
 * leagues, teams and players. From those counts it routes either to FunctionOverview or to the
 * setup screens, and then finishes itself. The delayed task is posted from onResume. A flag kept
 * in the saved instance state stops it from being posted again when the activity resumes or is
 * recreated.
 */
package de.zalratec.soccermanager.app.screen;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;

import dao.model.DaoMaster;
import dao.model.DaoSession;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.DatabaseHelper;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;
import de.zalratec.soccermanager.app.screen.settings.SettingsStart;

public class SplashScreen extends Activity {

    private static int SPLASH_TIME_OUT = 1000;   // Splash screen timer
    SQLiteDatabase db;
    /**
     * Set before the delayed task is posted. Without it, every onResume, for example after
     * returning from another app, would post another navigation.
     */
    boolean isHandlerStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        if(savedInstanceState != null){
            isHandlerStarted = savedInstanceState.getBoolean("isHandlerStarted");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putBoolean("isHandlerStarted", isHandlerStarted);
    }

    @Override
    protected void onResume(){
        super.onResume();

        if(!isHandlerStarted) {
            isHandlerStarted = true;
            // Show splashscreen for a specific time
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PreferenceManagement prefManager = new PreferenceManagement(SplashScreen.this);
                    // check if content is available in database
                    DatabaseHelper helper = new DatabaseHelper(SplashScreen.this);
                    // create a writeable db. It will create the database if it doesn't exist.
                    db = helper.getWritableDatabase();
                    DaoMaster daoMaster = new DaoMaster(db);
                    DaoSession daoSession = daoMaster.newSession();
                    int sizeSeasons = daoSession.getSeasonDao().loadAll().size();
                    int sizeLeagues = daoSession.getLeagueDao().loadAll().size();
                    int sizeTeams = daoSession.getTeamDao().loadAll().size();
                    int sizePlayers = daoSession.getPlayerDao().loadAll().size();
                    // The helper is closed as soon as the four counts are read; the navigation
                    // below uses only these counts and the preferences.
                    helper.close();

                    // check if db values exist and configuration is not yet done
                    if(prefManager.getPrefBoolean("configDone") || (sizeSeasons > 0 && sizeLeagues > 0 && sizeTeams > 0 && sizePlayers > 0)){
                        // FunctionOverview is chosen when configDone was stored, or when each of
                        // the four tables holds at least one row. For example, 2 seasons, 1
                        // league, 3 teams and 0 players with no flag lead to the setup path.
                        Intent functionIntent = new Intent(SplashScreen.this, FunctionOverview.class);
                        SplashScreen.this.startActivity(functionIntent);
                        overridePendingTransition(R.anim.flip_enter, R.anim.flip_exit);
                    } else{
                        // SettingsStart is started first and FirstTimeUsage second, which happens
                        // while the first-time flag is still at its default of true. The
                        // first-time screen therefore sits above settings, and leaving it returns
                        // there.
                        Intent i = new Intent(SplashScreen.this, SettingsStart.class);
                        SplashScreen.this.startActivity(i);

                        if (prefManager.isFirstTimeUsage()) {
                            Intent firstTimeUsage = new Intent(SplashScreen.this, FirstTimeUsage.class);
                            SplashScreen.this.startActivity(firstTimeUsage);
                            overridePendingTransition(R.anim.flip_enter, R.anim.flip_exit);
                        }
                    }

                    // close this activity
                    SplashScreen.this.finish();
                }
            }, SPLASH_TIME_OUT);
        }
    }
}
