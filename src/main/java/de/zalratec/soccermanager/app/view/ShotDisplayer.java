/*
 * Screen that shows every shot listed in the AnalysisPlayerShot table on one playing field.
 * onCreate binds the header views, hides both score texts, and loads each listed shot by id into a
 * map. It then hands that map to a SimpleShotDrawer, which is added to the root layout.
 */
package de.zalratec.soccermanager.app.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dao.model.AnalysisPlayerShot;
import dao.model.Shot;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;

import java.util.HashMap;
import java.util.List;

public class ShotDisplayer extends ActionBarActivityManager {

    RelativeLayout rootLayout;
    SimpleShotDrawer simpleShotDrawer;
    /**
     * Keyed by shot id, so several analysis rows that point to the same shot end up as a single
     * entry.
     */
    HashMap<Long, Shot> allPlayerShots = new HashMap<>();
    TextView textHomeTeam, textAwayTeam, textScoreHome, textScoreAway, textViewPeriod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shot_displayer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rootLayout = (RelativeLayout) findViewById(R.id.game_root);
        textHomeTeam = (TextView) findViewById(R.id.game_HomeTeam);
        textScoreHome = (TextView) findViewById(R.id.scoreHomeTeamText);
        textScoreHome.setVisibility(View.INVISIBLE);
        textAwayTeam = (TextView) findViewById(R.id.game_AwayTeam);
        textScoreAway = (TextView) findViewById(R.id.scoreAwayTeamText);
        textScoreAway.setVisibility(View.INVISIBLE);
        textViewPeriod = (TextView) findViewById(R.id.periodTextView);

        List<AnalysisPlayerShot> allAnalysisPlayerShots = getDaoSession().getAnalysisPlayerShotDao().loadAll();
        for (AnalysisPlayerShot playerShot : allAnalysisPlayerShots) {
            // Each analysis row costs one extra lookup to fetch its Shot.
            allPlayerShots.put(playerShot.getShotId(), getDaoSession().getShotDao().load(playerShot.getShotId()));
        }
        redrawShots();
    }

    private void redrawShots() {
        // The previous drawer is removed before a new one is added, so the layout never holds more
        // than one shot overlay.
        if (simpleShotDrawer != null)
            rootLayout.removeView(simpleShotDrawer);

        // The activity is passed twice, for two constructor parameters.
        simpleShotDrawer = new SimpleShotDrawer(this, this, allPlayerShots);
        rootLayout.addView(simpleShotDrawer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
