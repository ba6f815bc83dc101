/*
 * Lets the user choose players of a game's home or away team from a number grid and pass them to
 * LineupDialog to give them a line. The action bar has two tabs, home at position 0 and away at
 * position 1. Each tab selection and each resume runs refreshViews, which clears the selection,
 * loads the team for that position and rebuilds the grid adapter. Grid taps keep
 * allSelectedPlayers, allSelectedViews and the adapter's own selection in step. The assign button
 * sends the picked ids to the dialog, and its onLineSelected callback marks the picked cells and
 * clears all three. The chosen tab is saved to preferences on pause and restored on resume.
 */
package de.zalratec.soccermanager.app.screen.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dao.model.Game;
import dao.model.GameDao;
import dao.model.LineAssignment;
import dao.model.Player;
import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.adapter.LineupPlayerNumberAdapter;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;
import de.zalratec.soccermanager.app.view.LineupDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LineupManage extends ActionBarActivityManager implements ActionBar.TabListener, LineupDialog.OnLineupListener {

    Button buttonAssignPlayers;
    Game game;
    Team selectedTeam;

    GridView gridViewNumbers;
    LineupPlayerNumberAdapter lineupPlayerNumberAdapter;
    /**
     * Both maps are keyed by player id and change together; the views are the grid cells that
     * onLineSelected later marks.
     */
    HashMap<Long, Player> allSelectedPlayers = new HashMap<>();
    HashMap<Long, LinearLayout> allSelectedViews = new HashMap<>();
    PreferenceManagement preferenceManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lineup_manage);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        game = getDaoSession().getGameDao().load(getIntent().getLongExtra(GameDao.Properties.Id.name, 0L));

        buttonAssignPlayers = (Button) findViewById(R.id.button_assign_players);
        buttonAssignPlayers.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (allSelectedPlayers.size() == 0) {

                    Toast.makeText(LineupManage.this, getString(R.string.no_players_selected), Toast.LENGTH_SHORT).show();

                } else {

                    // Ids are copied in the map's iteration order, not grid order: picking players
                    // 7 and 3 gives an array of length 2 in whatever order the HashMap yields.
                    int i = 0;
                    long[] selectedPlayerIdArray = new long[allSelectedPlayers.size()];

                    Iterator it = allSelectedPlayers.entrySet().iterator();
                    while (it.hasNext()) {

                        HashMap.Entry pairs = (HashMap.Entry) it.next();
                        selectedPlayerIdArray[i] = (Long) pairs.getKey();
                        i++;
                    }

                    LineupDialog lineupDialog = LineupDialog.newInstance(game, selectedPlayerIdArray);
                    lineupDialog.show(getFragmentManager(), "lineupDialog");

                }

            }
        });

        // The grid is looked up before the tabs are added, because selecting a tab runs
        // refreshViews, which sets this grid's adapter.
        gridViewNumbers = (GridView) findViewById(R.id.gridView);
        gridViewNumbers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                Player selectedPlayer = lineupPlayerNumberAdapter.getPlayer(position);
                TextView numberText = (TextView) v.findViewById(R.id.numberPlayer_text);

                // A tap toggles the player in both maps and in the adapter, and the cell colours
                // follow.
                if (allSelectedPlayers.containsKey(selectedPlayer.getId())) {
                    numberText.setTextColor(getResources().getColor(R.color.playerNumberText));
                    numberText.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    allSelectedPlayers.remove(selectedPlayer.getId());
                    allSelectedViews.remove(selectedPlayer.getId());

                    lineupPlayerNumberAdapter.removeSelectedPlayersForLineup(selectedPlayer);

                } else {
                    numberText.setTextColor(getResources().getColor(R.color.playerNumberTextSelected));
                    numberText.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    allSelectedPlayers.put(selectedPlayer.getId(), selectedPlayer);
                    allSelectedViews.put(selectedPlayer.getId(), (LinearLayout) v);

                    lineupPlayerNumberAdapter.addSelectedPlayersForLineup(selectedPlayer);
                }
            }
        });

        // The tab order fixes the team mapping that refreshViews relies on: the first tab is the
        // home team, the second the away team.
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        ActionBar.Tab tab1 = actionBar.newTab().setText(getDaoSession().getTeamDao().load(game.getHomeTeamId()).getTeamName()).setTabListener(this);
        actionBar.addTab(tab1);
        ActionBar.Tab tab2 = actionBar.newTab().setText(getDaoSession().getTeamDao().load(game.getAwayTeamId()).getTeamName()).setTabListener(this);
        actionBar.addTab(tab2);

        preferenceManagement = new PreferenceManagement(this);

    }

    @Override
    protected void onResume() {

        super.onResume();
        // Selecting the tab that is already selected calls onTabReselected, which does nothing, so
        // refreshViews is called directly to rebuild the grid either way.
        getSupportActionBar().setSelectedNavigationItem(preferenceManagement.getPrefTeamTab());
        refreshViews(getSupportActionBar().getSelectedTab());
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Saved here so the next onResume reopens the same team's tab.
        preferenceManagement.setPreferredTeamTab(getSupportActionBar().getSelectedTab().getPosition());
    }

    public void onBackPressed() {

        finish();
        return;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

        refreshViews(tab);

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_lineup_manage, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_visibility) {
            Intent intent = new Intent(this, LineupDisplay.class);

            intent.putExtra("GAME", game.getId());
            // selectedTeam is the team of the tab refreshViews last ran for.
            intent.putExtra("TEAM", selectedTeam.getId());
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Clear the player selection and refresh views according to the selected tab, for home and away team
     *
     * @param tab The selected tab
     */
    private void refreshViews(ActionBar.Tab tab) {

        // Switching team drops any pending picks, since they belong to the previous team's grid.
        allSelectedPlayers.clear();
        allSelectedViews.clear();

        if (tab.getPosition() == 0) {
            selectedTeam = getDaoSession().getTeamDao().load(game.getHomeTeamId());
        } else {
            selectedTeam = getDaoSession().getTeamDao().load(game.getAwayTeamId());
        }

        // The adapter gets each player of the team with that player's line assignments in this
        // game, as returned by getPlayersOfTeamWithLineAssignments.
        HashMap<Player, List<LineAssignment>> playersOfTeamWithLineAssignmentsHashMap = getPlayersOfTeamWithLineAssignments(selectedTeam, game);

        lineupPlayerNumberAdapter = new LineupPlayerNumberAdapter(this, playersOfTeamWithLineAssignmentsHashMap);
        gridViewNumbers.setAdapter(lineupPlayerNumberAdapter);
    }

    @Override
    public void onLineSelected(long[] allPlayers, String selectedLineType) {

        // Each picked cell shows its check image and loses the selected colours. Then both maps
        // and the adapter's selection are emptied, so the next assignment starts from nothing.
        Iterator it = allSelectedViews.entrySet().iterator();
        while (it.hasNext()) {
            HashMap.Entry<Long, LinearLayout> pairs = (HashMap.Entry) it.next();
            View view = pairs.getValue();

            ImageView imageViewCheck = (ImageView) view.findViewById(R.id.imageViewCheck);
            imageViewCheck.setVisibility(View.VISIBLE);
            imageViewCheck.setBackgroundColor(getResources().getColor(R.color.colorPrimary_transparent));
            TextView textViewNumber = (TextView) view.findViewById(R.id.numberPlayer_text);
            textViewNumber.setTextColor(getResources().getColor(R.color.playerNumberText));
            textViewNumber.setBackgroundColor(getResources().getColor(R.color.colorPrimary_transparent));
        }

        allSelectedPlayers.clear();
        allSelectedViews.clear();

        lineupPlayerNumberAdapter.clearSelectedPlayersForLineup();
    }

}
