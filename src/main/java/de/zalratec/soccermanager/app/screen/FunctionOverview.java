/*
 * Main menu of the app. onCreate marks initial configuration as done, sets up the banner ad, fills
 * a grid with the app's functions and routes taps to the matching screen. Users without premium
 * are limited: once three games or three drawings are stored, the matching tap opens
 * PremiumActivation with a feature id instead, and the options menu gains an activate-premium
 * entry. onCreate may also show the rate-app dialog and, for non-premium users, start the consent
 * helper. The lifecycle methods forward resume, pause and destroy to the ad view.
 */
package de.zalratec.soccermanager.app.screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.adapter.FunctionOverviewAdapter;
import de.zalratec.soccermanager.app.data.APP_FUNCTION;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.AdHelper;
import de.zalratec.soccermanager.app.helper.Constant;
import de.zalratec.soccermanager.app.helper.GdprHelper;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;
import de.zalratec.soccermanager.app.screen.analysis.AnalysisOverview;
import de.zalratec.soccermanager.app.screen.coaching.PitchDrawingBoard;
import de.zalratec.soccermanager.app.screen.game.StartGameOverview;
import de.zalratec.soccermanager.app.screen.premium.PremiumActivation;
import de.zalratec.soccermanager.app.screen.settings.SettingsOverview;
import de.zalratec.soccermanager.app.view.RateAppDialog;

import org.joda.time.DateTime;

public class FunctionOverview extends ActionBarActivityManager {
    GridView gridView;
    FunctionOverviewAdapter adapter;
    PreferenceManagement preferenceManagement;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_overview);
        preferenceManagement = new PreferenceManagement(this);
        // Stores configDone in the same preference file that SplashScreen reads. Once this screen
        // has opened, later starts skip the setup path even if the database tables are empty.
        preferenceManagement.setPrefBoolean("configDone", true);
        MobileAds.initialize(this, getString(R.string.ad_mob_id));
        // loadAd runs only after the ad view has been found. It requests an ad only when premium
        // is off, so premium users keep an empty ad view.
        adView = (AdView) findViewById(R.id.adView);
        loadAd();
        gridView = (GridView) findViewById(R.id.gridView);
        adapter = new FunctionOverviewAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter maps the tapped position to an APP_FUNCTION, and the stored game
                // count is loaded fresh on every tap. Example: a free user with 2 stored games
                // opens StartGameOverview, while one with 3 games is sent to PremiumActivation
                // with "games".
                if (adapter.getAppFunction(position).equals(APP_FUNCTION.GAME)) {
                    if (!preferenceManagement.isPremiumActivated() && getDaoSession().getGameDao().loadAll().size() >= 3) {
                        goToPremiumActivation("games");
                    } else {
                        Intent functionIntent = new Intent(FunctionOverview.this, StartGameOverview.class);
                        startActivity(functionIntent);
                        overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
                    }
                } else if (adapter.getAppFunction(position).equals(APP_FUNCTION.ANALYSIS)) {
                    // Analysis is limited by the number of stored games as well, so the same
                    // three-game limit blocks both the game and the analysis entries.
                    if (!preferenceManagement.isPremiumActivated() && getDaoSession().getGameDao().loadAll().size() >= 3) {
                        goToPremiumActivation("analysis");
                    } else {
                        Intent functionIntent = new Intent(FunctionOverview.this, AnalysisOverview.class);
                        startActivity(functionIntent);
                        overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
                    }
                } else if(adapter.getAppFunction(position).equals(APP_FUNCTION.COACHING)) {
                    // Coaching uses its own count. Three stored coach drawings open the premium
                    // screen with "drawings", whatever the number of games.
                    if (!preferenceManagement.isPremiumActivated() &&  getDaoSession().getCoachDrawingDao().loadAll().size() >= 3) {
                        goToPremiumActivation("drawings");
                    } else {
                        Intent functionIntent = new Intent(FunctionOverview.this, PitchDrawingBoard.class);
                        startActivity(functionIntent);
                        overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
                    }
                } else if(adapter.getAppFunction(position).equals(APP_FUNCTION.SETTING)){
                    // Settings has no premium check and opens for every user.
                    Intent functionIntent = new Intent(FunctionOverview.this, SettingsOverview.class);
                    startActivity(functionIntent);
                    overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
                }
            }
        });

        // The rate dialog appears only when at least one game exists and the stored last-shown
        // time plus TIME_PERIOD_OF_APP_RATE lies in the past. The current time is saved before the
        // dialog is shown, so each later visit waits a full period again. Before the first save,
        // getLastRateAppDialog returns the current time minus a fixed offset, so a fresh install
        // is compared against that offset.
        if (getDaoSession().getGameDao().loadAll().size() > 0 && (preferenceManagement.getLastRateAppDialog()+Constant.TIME_PERIOD_OF_APP_RATE) < new DateTime().getMillis()) {
            preferenceManagement.setLastRateAppDialog(new DateTime().getMillis());
            RateAppDialog rateAppDialog = RateAppDialog.newInstance();
            rateAppDialog.show(getFragmentManager(), "rateAppDialog");
        }

        // Asked of every user without premium, the same users loadAd requests ads for.
        if (!preferenceManagement.isPremiumActivated()) {
            GdprHelper gdprHelper = new GdprHelper(this, false);
            gdprHelper.initialise();
        }
    }

    /**
     * Passes the entry point that triggered the premium screen under the extra key
     * "featureIntent": "games", "analysis", "drawings" or "overview".
     */
    private void goToPremiumActivation(String featureId){
        Intent premiumIntent = new Intent(FunctionOverview.this, PremiumActivation.class);
        premiumIntent.putExtra("featureIntent", featureId);
        startActivity(premiumIntent);
        overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu item ids 0 and 1 are matched by number in onOptionsItemSelected, so changing an id
        // here needs the same change there.
        menu.add(0, 0, 0, getString(R.string.about)).setIcon(R.drawable.ic_menu_info_details).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // if the premium version is not activated, check if the maximum of three games or drawings is reached
        if(!preferenceManagement.isPremiumActivated() && getDaoSession().getGameDao().loadAll().size() >= 3
                || !preferenceManagement.isPremiumActivated() && getDaoSession().getCoachDrawingDao().loadAll().size() >= 3){
            // Because && binds tighter than ||, this entry is added when premium is off and either
            // the game count or the drawing count has reached three.
            menu.add(0, 1, 0, getString(R.string.activate_premium)).setIcon(R.drawable.ic_premium).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        int id = item.getItemId();
        if (id == 0) {
            Intent intent = new Intent(this, About.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
        } else if(id ==1){
            goToPremiumActivation("overview");
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadAd() {
        if (!preferenceManagement.isPremiumActivated()) {
            AdRequest adRequest = AdHelper.getAdRequestWithTestDevices();
            adView.loadAd(adRequest);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // The ad view is paused before the activity's own pause and destroyed before
        // super.onDestroy, while resume is forwarded after super. The null checks cover an ad view
        // that was never found.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
