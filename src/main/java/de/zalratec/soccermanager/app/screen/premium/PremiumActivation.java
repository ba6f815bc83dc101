/*
 * Shows a five-page pager of premium feature pages, with the page for the feature named in the
 * launching intent placed first, and offers two ways forward: buying the premium item through the
 * Play billing service, or watching a rewarded video ad. onCreate orders the feature list, logs
 * which feature was opened, opens the database session, wires the two buttons and binds the
 * billing service. The pager adapter then reads that ordered list to choose each page's fragment.
 * A completed or already owned purchase sets the premium preference and closes the screen, while
 * an earned ad reward opens the matching feature screen instead.
 */
package de.zalratec.soccermanager.app.screen.premium;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import dao.model.DaoMaster;
import dao.model.DaoSession;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.AdHelper;
import de.zalratec.soccermanager.app.helper.DatabaseHelper;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;
import de.zalratec.soccermanager.app.screen.analysis.AnalysisOverview;
import de.zalratec.soccermanager.app.screen.coaching.PitchDrawingBoard;
import de.zalratec.soccermanager.app.screen.game.StartGameOverview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PremiumActivation extends FragmentActivity implements RewardedVideoAdListener {

    DatabaseHelper helper;
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    PreferenceManagement preferences;

    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    /**
     * Must equal the number of keys in allFeatures, because getFragmentForPosition reads
     * allFeatures by index for every position from 0 to 4.
     */
    private static final int NUM_PAGES = 5;
    private ProgressDialog dialog;
    private RewardedVideoAd mRewardedVideoAd;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Page order of the pager. It is filled in onCreate with the clicked feature moved to index 0,
     * and it must be ordered before the adapter is set because getItem reads it.
     */
    private List<String> allFeatures = new ArrayList<String>();

    /**
     * Extra key under which the launching screen passes one of the five feature keys declared
     * below.
     */
    public static final String FEATURE_INTENT_ID = "featureIntent";

    IInAppBillingService mService;

    public static final String OVERVIEW = "overview";
    public static final String ANALYSIS = "analysis";
    public static final String GAMES = "games";
    public static final String DRAWINGS = "drawings";
    public static final String LINEUPS = "lineups";

    /**
     * Kept after onCreate because goToScreenAfterReward uses it to choose the destination once an
     * ad reward is earned.
     */
    String clickedFeature;
    /**
     * Set to true only in onRewarded and reset on every new ad load. onRewardedVideoAdClosed reads
     * it to decide between opening the feature and showing a hint toast.
     */
    boolean isRewarded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_activation);
        dialog = new ProgressDialog(this);

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is registered before any load, so the load, reward and close callbacks all
        // reach this activity.
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        allFeatures.add(OVERVIEW);
        allFeatures.add(ANALYSIS);
        allFeatures.add(GAMES);
        allFeatures.add(DRAWINGS);
        allFeatures.add(LINEUPS);


        clickedFeature = getIntent().getStringExtra(FEATURE_INTENT_ID);
        // Removing the key and then inserting it at 0 moves the clicked feature to the front and
        // keeps the others in their original order. For example, "drawings" gives [drawings,
        // overview, analysis, games, lineups].
        allFeatures.remove(clickedFeature);

        allFeatures.add(0, clickedFeature);

        // Logs one view event for the feature now at the front. Each branch sends its own ITEM_ID
        // and ITEM_NAME so the five features can be told apart in analytics.
        if(allFeatures.get(0).equals(ANALYSIS)) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "11");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "PREMIUM_ANALYSIS_FEATURE_CLICKED");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "PREMIUM");

            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        } else if(allFeatures.get(0).equals(GAMES)) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "12");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "PREMIUM_GAMES_FEATURE_CLICKED");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "PREMIUM");

            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        }
        else if(allFeatures.get(0).equals(DRAWINGS)) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "13");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "PREMIUM_DRAWINGS_FEATURE_CLICKED");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "PREMIUM");

            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        }
        else if(allFeatures.get(0).equals(LINEUPS)) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "14");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "PREMIUM_LINEUPS_FEATURE_CLICKED");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "PREMIUM");

            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        }
        else if(allFeatures.get(0).equals(OVERVIEW)) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "15");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "PREMIUM_OVERVIEW_FEATURE_CLICKED");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "PREMIUM");

            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        }

        // The writable database stays open for the activity's lifetime and is released through
        // helper.close() in onDestroy.
        helper = new DatabaseHelper(this);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        preferences = new PreferenceManagement(this);

        // Instantiate a ViewPager and a PagerAdapter.
        mPager = (ViewPager) findViewById(R.id.pager);
        // Built only after allFeatures has been reordered, since the adapter's getItem reads that
        // list.
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);

        backButton = (Button) findViewById(R.id.back_button);
        // This button starts loading a rewarded video ad instead of leaving the screen.
        backButton.setOnClickListener(onBackButtonPressed);

        activatePremiumButton = (Button) findViewById(R.id.activate_premium_button);
        activatePremiumButton.setOnClickListener(activatePremiumClicked);

        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // Binding is asynchronous, so mService stays null until onServiceConnected runs. A
        // purchase click made before then ends in the generic catch of activatePremiumClicked.
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

    }

    /**
     * Keeps mService in step with the billing connection. It is null before the service connects
     * and again after a disconnect.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // asInterface wraps the raw binder in the AIDL proxy that the purchase calls go
            // through.
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    @Override
    public void onDestroy() {
        // The ad and the database are released here. unbindService runs only while mService is
        // non-null, that is, while a connection exists.
        mRewardedVideoAd.destroy(this);
        helper.close();
        super.onDestroy();
        if (mService != null) {
            unbindService(mServiceConn);
        }
    }

    View.OnClickListener onBackButtonPressed = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadRewardedVideoAd();
        }
    };

    View.OnClickListener activatePremiumClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "10");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "CLICKED_PREMIUM_ACTIVATION");

            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);

            try {
                // Asks billing API version 3 for a buy intent for the one-time in-app item. The
                // last argument is the developer payload string.
                Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(),
                        "soccer_manager_premium_unlimited", "inapp", "none");
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // A response code of 7 skips the purchase flow and grants premium directly. Any
                // other code launches the returned pending intent, whose result comes back through
                // onActivityResult.
                if (buyIntentBundle.getInt("RESPONSE_CODE") == 7) {
                    // user already bought that
                    onPremiumBuySuccess();
                } else {
                    // Request code 1001 must match the check in onActivityResult. The three zeros
                    // are the flagsMask, flagsValues and extraFlags arguments.
                    startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));

                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(PremiumActivation.this, getString(R.string.no_google_play_installed), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the billing request is handled; results for other request codes are ignored.
        if (requestCode == 1001) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");


            try {
                // On RESULT_OK the purchase data must parse as JSON and contain productId. If
                // parsing fails or the key is missing, the not-activated toast is shown and
                // premium is not granted. When the result is not OK, a response code of 7 still
                // grants premium.
                if (resultCode == RESULT_OK) {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    onPremiumBuySuccess();
                } else if (responseCode == 7) {
                    onPremiumBuySuccess();
                }
            } catch (JSONException e) {
                Toast.makeText(PremiumActivation.this, getString(R.string.premium_features_not_activated), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }

        }
    }

    /**
     * Shared by a new purchase and an already owned item. It persists the premium flag, tells the
     * user and closes this screen.
     */
    private void onPremiumBuySuccess() {
        preferences.setPremiumActivated(true);
        Toast.makeText(PremiumActivation.this, getString(R.string.premium_features_activated), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mPager.getCurrentItem() == 0) {
            // If the user is currently looking at the first step, allow the system to handle the
            // Back button. This calls finish() on this activity and pops the back stack.
            super.onBackPressed();
        } else {
            // Otherwise, select the previous step.
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }
    }

    /**
     * Clears isRewarded so a reward from an earlier video cannot carry over, and shows the
     * progress dialog, which the ad callbacks dismiss. The ad shows itself once
     * onRewardedVideoAdLoaded fires.
     */
    private void loadRewardedVideoAd() {
        isRewarded = false;
        dialog.setMessage(getString(R.string.loading_ad));
        dialog.show();
        mRewardedVideoAd.loadAd(getString(R.string.ad_mob_reward_unit_id),
                AdHelper.getAdRequestWithTestDevices());
    }

    @Override
    public void onResume() {
        // Forwards the activity lifecycle so the rewarded ad resumes and pauses together with this
        // screen.
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        removeDialog();
        Log.d("SoccerManager", "adLoaded");
        // The video is shown as soon as it loads, so one button tap leads straight into the ad.
        mRewardedVideoAd.show();
    }

    @Override
    public void onRewardedVideoAdOpened() {
        removeDialog();
        Log.d("SoccerManager", "loading ads failed");
    }

    @Override
    public void onRewardedVideoStarted() {
        removeDialog();
        Log.d("SoccerManager", "videoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        removeDialog();
        Log.d("SoccerManager", "rewardedVideoClosed");


        // The reward is acted on only when the video closes, so the feature screen opens after the
        // ad is dismissed rather than during it.
        if(isRewarded) {
            goToScreenAfterReward();
        } else {
            Toast.makeText(this, getString(R.string.no_feature_no_total_video),
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRewarded(RewardItem reward) {
        removeDialog();
        Log.d("SoccerManager", "rewarded");
        // Only records the reward; navigation waits for onRewardedVideoAdClosed.
        isRewarded = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        removeDialog();
        Log.d("SoccerManager", "AdLeftApp");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        removeDialog();
        // Hides the dialog and shows a network hint, so the user can tap the button again to retry
        // the load.
        showErrorLoadingAds();
        Log.d("SoccerManager", "loading ads failed " + errorCode);
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.d("SoccerManager", "ad video completed ");
    }

    /**
     * Called from nearly every ad callback. The isShowing check makes repeated calls harmless, and
     * any exception from dismiss is only logged.
     */
    private void removeDialog() {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Log.d("SoccerManager", e.getMessage());
        }
    }

    private void showErrorLoadingAds() {
        Toast.makeText(this, getString(R.string.error_check_network),
                Toast.LENGTH_SHORT).show();
    }

    private void goToScreenAfterReward() {


        // The drawing board is the default destination. Only games and analysis have their own
        // screens, so overview, drawings and lineups all open PitchDrawingBoard. finish() then
        // removes the premium screen from the back stack.
        Intent functionIntent = new Intent(this, PitchDrawingBoard.class);

        if(clickedFeature.equals(GAMES)) {
            functionIntent = new Intent(this, StartGameOverview.class);
        } else if(clickedFeature.equals(ANALYSIS)) {
            functionIntent = new Intent(this, AnalysisOverview.class);
        }
        startActivity(functionIntent);
        finish();
    }

    /**
     * A simple pager adapter that represents the 5 premium feature fragments, in
     * sequence.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragmentForPosition(position);
        }

        @Override
        public int getCount() {
            // The count is fixed and does not follow the size of allFeatures.
            return NUM_PAGES;
        }


    }

    /**
     * Maps a page position to the fragment for the feature key at that index of allFeatures. With
     * "games" clicked, position 0 gives PremiumGamesFragment and position 1 gives
     * PremiumOverviewFeaturesFragment.
     */
    private Fragment getFragmentForPosition(int position) {
        if(position == 0) {
            if(allFeatures.get(0).equals(ANALYSIS)) {
                return new PremiumAnalysisFragment();
            } else if(allFeatures.get(0).equals(GAMES)) {
                return new PremiumGamesFragment();
            } else if(allFeatures.get(0).equals(DRAWINGS)) {
                return new PremiumDrawingsFragment();
            } else if(allFeatures.get(0).equals(LINEUPS)) {
                return new PremiumLineupFragment();
            } else if(allFeatures.get(0).equals(OVERVIEW)) {
                return new PremiumOverviewFeaturesFragment();
            }
        } else if(position == 1) {
            if(allFeatures.get(1).equals(ANALYSIS)) {
                return new PremiumAnalysisFragment();
            } else if(allFeatures.get(1).equals(GAMES)) {
                return new PremiumGamesFragment();
            } else if(allFeatures.get(1).equals(DRAWINGS)) {
                return new PremiumDrawingsFragment();
            } else if(allFeatures.get(1).equals(LINEUPS)) {
                return new PremiumLineupFragment();
            } else if(allFeatures.get(1).equals(OVERVIEW)) {
                return new PremiumOverviewFeaturesFragment();
            }
        } else  if(position == 2) {
            if(allFeatures.get(2).equals(ANALYSIS)) {
                return new PremiumAnalysisFragment();
            } else if(allFeatures.get(2).equals(GAMES)) {
                return new PremiumGamesFragment();
            } else if(allFeatures.get(2).equals(DRAWINGS)) {
                return new PremiumDrawingsFragment();
            } else if(allFeatures.get(2).equals(LINEUPS)) {
                return new PremiumLineupFragment();
            } else if(allFeatures.get(2).equals(OVERVIEW)) {
                return new PremiumOverviewFeaturesFragment();
            }
        } else if(position == 3) {
            if(allFeatures.get(3).equals(ANALYSIS)) {
                return new PremiumAnalysisFragment();
            } else if(allFeatures.get(3).equals(GAMES)) {
                return new PremiumGamesFragment();
            } else if(allFeatures.get(3).equals(DRAWINGS)) {
                return new PremiumDrawingsFragment();
            } else if(allFeatures.get(3).equals(LINEUPS)) {
                return new PremiumLineupFragment();
            } else if(allFeatures.get(3).equals(OVERVIEW)) {
                return new PremiumOverviewFeaturesFragment();
            }
        } else if(position == 4) {
            if(allFeatures.get(4).equals(ANALYSIS)) {
                return new PremiumAnalysisFragment();
            } else if(allFeatures.get(4).equals(GAMES)) {
                return new PremiumGamesFragment();
            } else if(allFeatures.get(4).equals(DRAWINGS)) {
                return new PremiumDrawingsFragment();
            } else if(allFeatures.get(4).equals(LINEUPS)) {
                return new PremiumLineupFragment();
            } else if(allFeatures.get(4).equals(OVERVIEW)) {
                return new PremiumOverviewFeaturesFragment();
            }
        }

        // Reached for positions outside 0 to 4 or for a key matching none of the five features,
        // and falls back to the overview page.
        return new PremiumOverviewFeaturesFragment();

    }

    /**
     * Assigned in onCreate before their click listeners are attached.
     */
    Button activatePremiumButton;
    Button backButton;
}
