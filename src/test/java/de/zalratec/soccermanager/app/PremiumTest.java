/*
 * Checks the premium gate in front of games. With three games stored, tapping the first home tile
 * opens the premium pages instead of the game start, until premium is turned on or a rewarded
 * video has been watched to the end. Each test gets its games from the @Before method and reaches
 * the premium screen through the real home screen with openPremiumFromGameTile(). tapGameTile()
 * builds a fresh home screen on every call, so each later tap reflects the premium preference
 * stored by the steps before it.
 */
package de.zalratec.soccermanager.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.reward.RewardItem;

import java.util.Date;

import dao.model.DaoMaster;
import dao.model.Game;
import dao.model.GameDao;

import de.zalratec.soccermanager.app.helper.DatabaseHelper;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;
import de.zalratec.soccermanager.app.screen.FunctionOverview;
import de.zalratec.soccermanager.app.screen.game.StartGameOverview;
import de.zalratec.soccermanager.app.screen.premium.PremiumActivation;
import de.zalratec.soccermanager.app.screen.premium.PremiumAnalysisFragment;
import de.zalratec.soccermanager.app.screen.premium.PremiumDrawingsFragment;
import de.zalratec.soccermanager.app.screen.premium.PremiumGamesFragment;
import de.zalratec.soccermanager.app.screen.premium.PremiumLineupFragment;
import de.zalratec.soccermanager.app.screen.premium.PremiumOverviewFeaturesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 11: the premium pages, the purchase through in-app billing and the rewarded video, reached
 * from the home grid once three games exist.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /**
     * The home screen last built by tapGameTile(); it is replaced on each call.
     */
    private FunctionOverview home;

    @Before
    public void threeGames() {
        // Inserts three dated games, the state in which these tests expect the game tile to lead
        // to the premium screen.
        GameDao games = new DaoMaster(new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()).newSession().getGameDao();
        for (int i = 0; i < 3; i++) {
            Game game = new Game();
            game.setGameDate(new Date());
            games.insert(game);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent tapGameTile() {
        home = Robolectric.buildActivity(FunctionOverview.class).setup().get();
        idle();
        GridView grid = (GridView) home.findViewById(R.id.gridView);
        // Tile 0 is the games tile; the started intent is returned without building the screen it
        // names.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        return shadowOf(home).getNextStartedActivity();
    }

    private PremiumActivation openPremiumFromGameTile() {
        Intent intent = tapGameTile();
        assertEquals(PremiumActivation.class.getName(), intent.getComponent().getClassName());
        PremiumActivation premium = Robolectric.buildActivity(PremiumActivation.class, intent).setup().get();
        idle();
        return premium;
    }

    private static Class<?> page(PremiumActivation premium, int position) {
        ViewPager pager = (ViewPager) premium.findViewById(R.id.pager);
        // Asks the pager adapter for a new page at the position and returns its class, without
        // showing the page.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getClass();
    }

    @Test
    public void pagesStartAtTheBlockedFeature() {
        PremiumActivation premium = openPremiumFromGameTile();
        ViewPager pager = (ViewPager) premium.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        // Five pages with the games page first; it is both the current page and the only fragment
        // created so far.
        assertEquals(5, pager.getAdapter().getCount());
        Class<?>[] order = {PremiumGamesFragment.class, PremiumOverviewFeaturesFragment.class,
                PremiumAnalysisFragment.class, PremiumDrawingsFragment.class, PremiumLineupFragment.class};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], page(premium, i));
        }
        assertTrue(premium.getSupportFragmentManager().getFragments().get(0) instanceof PremiumGamesFragment);
    }

    @Test
    public void buyWithoutStoreLeavesPremiumOff() {
        PremiumActivation premium = openPremiumFromGameTile();
        // No billing service can be bound in this environment, so the screen reports the store as
        // missing, leaves premium off and stays open.
        premium.findViewById(R.id.activate_premium_button).performClick();
        assertEquals(premium.getString(R.string.no_google_play_installed), ShadowToast.getTextOfLatestToast());
        assertFalse(new PreferenceManagement(premium).isPremiumActivated());
        assertFalse(premium.isFinishing());
        assertEquals(PremiumActivation.class.getName(), tapGameTile().getComponent().getClassName());
    }

    @Test
    public void billingAnsweringAlreadyOwnedSetsPremium() {
        // Binds a stub billing service for the bind intent the screen uses; its getBuyIntent
        // answers with only response code 7 and no purchase intent, and the assertions show that
        // the screen then turns premium on and finishes.
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        billing.setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", "BillingService"),
                new IInAppBillingService.Stub() {
                    @Override
                    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                        Bundle answer = new Bundle();
                        answer.putInt("RESPONSE_CODE", 7);
                        return answer;
                    }
                });

        PremiumActivation premium = openPremiumFromGameTile();
        premium.findViewById(R.id.activate_premium_button).performClick();
        assertTrue(new PreferenceManagement(premium).isPremiumActivated());
        assertTrue(premium.isFinishing());
        // With premium on, the same tile now opens the game start directly.
        assertEquals(StartGameOverview.class.getName(), tapGameTile().getComponent().getClassName());
    }

    @Test
    public void videoWithoutAdOpensNothing() {
        PremiumActivation premium = openPremiumFromGameTile();
        // This button starts the rewarded video; with no ad loaded it shows the network error
        // toast and opens nothing.
        premium.findViewById(R.id.back_button).performClick();
        idle();
        assertEquals(premium.getString(R.string.error_check_network), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(premium).getNextStartedActivity());
        assertFalse(premium.isFinishing());
    }

    @Test
    public void rewardOpensTheBlockedScreenOnce() {
        PremiumActivation premium = openPremiumFromGameTile();
        premium.findViewById(R.id.back_button).performClick();
        idle();
        // closed before the end: no reward, nothing opens
        premium.onRewardedVideoAdClosed();
        assertEquals(premium.getString(R.string.no_feature_no_total_video), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(premium).getNextStartedActivity());

        // A second video that is rewarded and then closed opens the blocked screen exactly once
        // and finishes, but premium stays off, so the next tap on the tile is gated again.
        premium.findViewById(R.id.back_button).performClick();
        idle();
        premium.onRewarded(new RewardItem() { });
        premium.onRewardedVideoAdClosed();
        Intent opened = shadowOf(premium).getNextStartedActivity();
        assertEquals(StartGameOverview.class.getName(), opened.getComponent().getClassName());
        assertNull(shadowOf(premium).getNextStartedActivity());
        assertTrue(premium.isFinishing());
        assertFalse(new PreferenceManagement(premium).isPremiumActivated());
        assertEquals(PremiumActivation.class.getName(), tapGameTile().getComponent().getClassName());
    }
}
