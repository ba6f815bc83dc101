/*
 * Game and team are loaded from the extras, and one LineupDisplayFragment is built for each
 * LINE_TYPE value and fed to a ViewPager through the inner FragmentPagerAdapter. The pager and the
 * menu actions share the fragment list. Save and share each start a LineupStoreAndExportTask with
 * that list and the root layout, differing only in the boolean: false for save, true for share.
 * Page titles come from LineupHelper.
 */
package de.zalratec.soccermanager.app.screen.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import dao.model.Game;
import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.LINE_TYPE;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.LineupHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the lineup of one team in one game, one page per line type, and stores or exports it as
 * images. Reads the long extras "GAME" and "TEAM" and the boolean "isDraggable"; without
 * "isDraggable" the icons can be dragged.
 */
public class LineupDisplay extends ActionBarActivityManager {

    Game game;
    Team team;
    boolean isDraggable;
    RelativeLayout rootLayout;
    ViewPager mPager;
    LineupHelper lineupHelper;
    // One fragment per line type, in the order of LINE_TYPE.values() and the pages.
    List<LineupDisplayFragment> allLineupDisplayFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lineup_display);

        // The team is used right away for the title and the file suffix, so the caller must pass
        // the id of a stored team in "TEAM".
        game = getDaoSession().getGameDao().load(getIntent().getLongExtra("GAME", 0L));
        team = getDaoSession().getTeamDao().load(getIntent().getLongExtra("TEAM", 0L));
        isDraggable = getIntent().getBooleanExtra("isDraggable", true);
        lineupHelper = new LineupHelper(this);

        setTitle(team.getTeamName());

        // The order of LINE_TYPE.values() sets the page index, and getPageTitle maps a position
        // back through values()[position], so the list and the enum order must stay aligned.
        for (LINE_TYPE lineType : LINE_TYPE.values()) {
            allLineupDisplayFragments.add(LineupDisplayFragment.newInstance(game, team, lineType, isDraggable));
        }

        rootLayout = (RelativeLayout) findViewById(R.id.lineup_display_root);
        mPager = (ViewPager) findViewById(R.id.lineupPager);
        // All pages are kept created and laid out, so every line can be drawn into the images.
        mPager.setOffscreenPageLimit(LINE_TYPE.values().length);
        mPager.setAdapter(new LineupPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lineup_display, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_save) {
            // The suffix is "_" followed by the team name; a team named "Blue" gives "_Blue".
            new LineupStoreAndExportTask(this, false, game, "_" + team.getTeamName(), allLineupDisplayFragments, rootLayout).execute();
        } else if (id == R.id.menu_share) {
            new LineupStoreAndExportTask(this, true, game, "_" + team.getTeamName(), allLineupDisplayFragments, rootLayout).execute();
        }

        return super.onOptionsItemSelected(item);
    }

    private class LineupPagerAdapter extends FragmentPagerAdapter {
        public LineupPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only when the fragment manager holds no fragment for the
            // position; it then takes the one built in onCreate.
            return allLineupDisplayFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a re-creation the pager hands back the restored fragment, which then replaces
            // the new one in the list, so the list always holds the shown fragments.
            LineupDisplayFragment lineupDisplayFragment = (LineupDisplayFragment) super.instantiateItem(container, position);
            allLineupDisplayFragments.set(position, lineupDisplayFragment);
            return lineupDisplayFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return lineupHelper.getLineName(LINE_TYPE.values()[position]);
        }

        @Override
        public int getCount() {
            // One page for each line type, because the list got one fragment per LINE_TYPE value.
            return allLineupDisplayFragments.size();
        }
    }
}
