/*
 * Records, for one scored goal, which players of the scoring team get a plus and which players of
 * the other team get a minus. onCreate loads the game, the goal and its scorer from ids in the
 * intent, and fixes the plus and minus sides from the goal's team. Each of the two team tabs
 * rebuilds the number grid for its side. Taps toggle players in two id-keyed maps that survive tab
 * switches, and the adapter's callbacks also add to these maps. On back, the counts are validated
 * and then the goal's stored Plus and Minus rows are replaced with the current selections.
 */
package de.zalratec.soccermanager.app.screen.game;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import dao.model.Game;
import dao.model.GameDao;
import dao.model.Goal;
import dao.model.Minus;
import dao.model.Player;
import dao.model.Plus;
import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.adapter.PlayerNumberAdapter;
import de.zalratec.soccermanager.app.data.GOAL_ASSIGNMENT_TYPE;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter's plus and minus callbacks so a freshly built adapter can report players
 * it marks, which then land in the matching selection map.
 */
public class PlusMinusDefinition extends ActionBarActivityManager implements ActionBar.TabListener,
        PlayerNumberAdapter.OnPlayerAssignedPlusListener, PlayerNumberAdapter.OnPlayerAssignedMinusListener {

    Player playerScoredGoal;
    Goal goalScored;

    /**
     * plusTeam is always the goal's team and minusTeam the other one; both are set once in
     * onCreate and never change afterwards.
     */
    Team plusTeam;
    Team minusTeam;
    /**
     * Team of the tab now shown; it must be set before setViewsAndPlayerAdapter runs, because the
     * grid is built from its players.
     */
    Team selectedTeam;
    Game game;

    GridView gridViewNumbers;
    PlayerNumberAdapter adapterPlayersNumber;
    TextView textViewPlusMinusExplanation;
    TextView textViewPlusMinusAssignment;

    /**
     * Set by setViewsAndPlayerAdapter; it decides which of the two maps a grid tap edits.
     */
    boolean isPlusTabSelected;
    /**
     * Keyed by player id, so a player is held at most once per side and toggling removes exactly
     * that entry. Both maps outlive tab switches and are only written to the database in
     * onBackPressed.
     */
    HashMap<Long, Player> allSelectedPlusPlayers = new HashMap<>();
    HashMap<Long, Player> allSelectedMinusPlayers = new HashMap<>();
    /**
     * Each tab's first adapter build passes no selection map; later builds pass the map so earlier
     * picks show again.
     */
    boolean isFirstTimeHomeTabSelected = true;
    boolean isFirstTimeAwayTabSelected = true;

    PreferenceManagement preferenceManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus_minus_definition);
        // for having screen permanently on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A missing extra reads as id 0.
        game = getDaoSession().getGameDao().load(getIntent().getLongExtra(GameDao.Properties.Id.name, 0));
        playerScoredGoal = getDaoSession().getPlayerDao().load(getIntent().getLongExtra("selectedPlayerId", 0));
        goalScored = getDaoSession().getGoalDao().load(getIntent().getLongExtra("goalScoredId", 0));

        // Example: if the goal's team id equals the home team id, home is the plus side and away
        // is the minus side; otherwise the sides are reversed.
        if (goalScored.getTeamId() == game.getHomeTeamId()) {
            plusTeam = getDaoSession().getTeamDao().load(game.getHomeTeamId());
            minusTeam = getDaoSession().getTeamDao().load(game.getAwayTeamId());
        } else {
            plusTeam = getDaoSession().getTeamDao().load(game.getAwayTeamId());
            minusTeam = getDaoSession().getTeamDao().load(game.getHomeTeamId());
        }

        gridViewNumbers = (GridView) findViewById(R.id.gridView);
        // The same grid serves both tabs, so a tap goes to the map of the side currently shown.
        gridViewNumbers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isPlusTabSelected)
                    selectedPlayerView(view, position, allSelectedPlusPlayers);
                else
                    selectedPlayerView(view, position, allSelectedMinusPlayers);
            }
        });
        textViewPlusMinusExplanation = (TextView) findViewById(R.id.textViewPlusMinusExplanation);
        textViewPlusMinusAssignment = (TextView) findViewById(R.id.textViewPlusMinusAssignment);

        preferenceManagement = new PreferenceManagement(this);
        // Home is added at position 0 and away at position 1, which is the order onTabSelected
        // relies on. ActionBar selects the first tab when it is added, which runs onTabSelected
        // and creates the first adapter.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        ActionBar.Tab tab = actionBar.newTab().setText(getDaoSession().getTeamDao().load(game.getHomeTeamId()).getTeamName()).setTabListener(this);
        actionBar.addTab(tab);
        tab = actionBar.newTab().setText(getDaoSession().getTeamDao().load(game.getAwayTeamId()).getTeamName()).setTabListener(this);
        actionBar.addTab(tab);
    }

    /**
     * Looks up the player at the tapped position in the current adapter and flips its state. Only
     * the tapped cell's colours change. A player already in the map is restored to normal colours
     * and removed; any other player is highlighted and added.
     */
    private void selectedPlayerView(View view, int position, HashMap<Long, Player> allSelectedPlayers) {
        Player selectedPlayer = adapterPlayersNumber.getPlayer(position);
        TextView numberText = (TextView) view.findViewById(R.id.numberPlayer_text);
        if (allSelectedPlayers.containsKey(selectedPlayer.getId())) {
            numberText.setTextColor(getResources().getColor(R.color.playerNumberText));
            numberText.setBackgroundColor(getResources().getColor(R.color.colorPrimary_transparent));
            allSelectedPlayers.remove(selectedPlayer.getId());
        } else {
            numberText.setTextColor(getResources().getColor(R.color.playerNumberTextSelected));
            numberText.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            allSelectedPlayers.put(selectedPlayer.getId(), selectedPlayer);
        }
    }

    /**
     * Each side must have either no players or 3 to 11 players. The plus side is checked before
     * the minus side, and only the first rule that fails is shown. Example: 2 plus and 15 minus
     * gives the plus minimum-3 message. Returning true blocks saving.
     */
    private boolean needAlertDialog() {
        if (allSelectedPlusPlayers.size() >= 1 && allSelectedPlusPlayers.size() < 3) {
            showAlertDialog(getString(R.string.plus_min_3_message));
            return true;
        } else if (allSelectedPlusPlayers.size() > 11) {
            showAlertDialog(getString(R.string.plus_max_11_message));
            return true;
        } else if (allSelectedMinusPlayers.size() >= 1 && allSelectedMinusPlayers.size() < 3) {
            showAlertDialog(getString(R.string.minus_min_3_message));
            return true;
        } else if (allSelectedMinusPlayers.size() > 11) {
            showAlertDialog(getString(R.string.minus_max_11_message));
            return true;
        } else {
            return false;
        }
    }

    /**
     * OK only closes the dialog, so the user stays on the screen to correct the selection. The
     * drop button closes the activity without writing anything.
     */
    private void showAlertDialog(String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.hint));
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.drop), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
                finish();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        if (!needAlertDialog()) {
            // The goal's existing rows are deleted before new ones are inserted, so editing a goal
            // again replaces its assignments instead of adding to them.
            List<Plus> allOldPlus = getDaoSession().getPlusDao()._queryGoal_GoalToPlus(goalScored.getId());
            for (int j = 0; j < allOldPlus.size(); j++) {
                getDaoSession().getPlusDao().deleteByKey(allOldPlus.get(j).getId());
            }
            List<Minus> allOldMinus = getDaoSession().getMinusDao()._queryGoal_GoalToMinus(goalScored.getId());
            for (int j = 0; j < allOldMinus.size(); j++) {
                getDaoSession().getMinusDao().deleteByKey(allOldMinus.get(j).getId());
            }
            // Each selected plus player gets one Plus row carrying plusTeam, the game, the goal
            // and the goal's period, not the game's current period.
            if (allSelectedPlusPlayers.size() != 0) {
                for (Iterator<Map.Entry<Long, Player>> it = allSelectedPlusPlayers.entrySet().iterator(); it.hasNext(); ) {
                    HashMap.Entry<Long, Player> pairs = it.next();
                    Player player = pairs.getValue();
                    Plus plus = new Plus();
                    plus.setPlayerId(player.getId());
                    plus.setTeamId(plusTeam.getId());
                    plus.setGameId(game.getId());
                    plus.setGoalId(goalScored.getId());
                    plus.setGamePeriod(goalScored.getGamePeriod());
                    getDaoSession().getPlusDao().insert(plus);
                }
            }
            // Same as above for the minus side, with the rows tied to minusTeam.
            if (allSelectedMinusPlayers.size() != 0) {
                for (Iterator<Map.Entry<Long, Player>> it = allSelectedMinusPlayers.entrySet().iterator(); it.hasNext(); ) {
                    HashMap.Entry<Long, Player> pairs = it.next();
                    Player player = pairs.getValue();
                    Minus minus = new Minus();
                    minus.setPlayerId(player.getId());
                    minus.setTeamId(minusTeam.getId());
                    minus.setGameId(game.getId());
                    minus.setGoalId(goalScored.getId());
                    minus.setGamePeriod(goalScored.getGamePeriod());
                    getDaoSession().getMinusDao().insert(minus);
                }
            }
            // The toast and finish come only after all deletes and inserts.
            Toast.makeText(this, getString(R.string.plus_minus_assigned_message), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Position 0 is the home tab. The tab is the plus tab exactly when plusTeam is the team of
        // that tab. The first-time flag is cleared after the first build, so later visits pass the
        // saved selection.
        if (tab.getPosition() == 0) {
            selectedTeam = getDaoSession().getTeamDao().load(game.getHomeTeamId());
            setViewsAndPlayerAdapter((plusTeam.getId().equals(game.getHomeTeamId())), isFirstTimeHomeTabSelected);
            isFirstTimeHomeTabSelected = false;
        } else {
            selectedTeam = getDaoSession().getTeamDao().load(game.getAwayTeamId());
            setViewsAndPlayerAdapter((plusTeam.getId().equals(game.getAwayTeamId())), isFirstTimeAwayTabSelected);
            isFirstTimeAwayTabSelected = false;
        }
        // A new adapter is attached on every selection, so the grid always shows the selected team
        // with that side's marks.
        gridViewNumbers.setAdapter(adapterPlayersNumber);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    /**
     * Sets the explanation and label text, with green for plus and red for minus. It then builds a
     * fresh adapter for selectedTeam, casting this to the listener matching the side. The first
     * build passes true and null; later builds pass false and the side's map.
     */
    private void setViewsAndPlayerAdapter(boolean isPlusTabSelected, boolean tabFirstTimeSelected) {
        this.isPlusTabSelected = isPlusTabSelected;
        if (isPlusTabSelected) {
            textViewPlusMinusExplanation.setText(getString(R.string.explanation_plus));
            textViewPlusMinusAssignment.setText(getString(R.string.plus_assignment));
            textViewPlusMinusAssignment.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
            if (tabFirstTimeSelected) {
                adapterPlayersNumber = new PlayerNumberAdapter(this, getPlayersOfTeam(selectedTeam), goalScored, (PlayerNumberAdapter.OnPlayerAssignedPlusListener) this, GOAL_ASSIGNMENT_TYPE.PLUS_ASSIGNMENT, true, null);
            } else {
                adapterPlayersNumber = new PlayerNumberAdapter(this, getPlayersOfTeam(selectedTeam), goalScored, (PlayerNumberAdapter.OnPlayerAssignedPlusListener) this, GOAL_ASSIGNMENT_TYPE.PLUS_ASSIGNMENT, false, allSelectedPlusPlayers);
            }
        } else {
            textViewPlusMinusExplanation.setText(getString(R.string.explanation_minus));
            textViewPlusMinusAssignment.setText(getString(R.string.minus_assignment));
            textViewPlusMinusAssignment.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            if (tabFirstTimeSelected) {
                adapterPlayersNumber = new PlayerNumberAdapter(this, getPlayersOfTeam(selectedTeam), goalScored, (PlayerNumberAdapter.OnPlayerAssignedMinusListener) this, GOAL_ASSIGNMENT_TYPE.MINUS_ASSIGNMENT, true, null);
            } else {
                adapterPlayersNumber = new PlayerNumberAdapter(this, getPlayersOfTeam(selectedTeam), goalScored, (PlayerNumberAdapter.OnPlayerAssignedMinusListener) this, GOAL_ASSIGNMENT_TYPE.MINUS_ASSIGNMENT, false, allSelectedMinusPlayers);
            }
        }
    }

    /**
     * put replaces any entry with the same id, so repeated calls for one player leave a single
     * entry.
     */
    @Override
    public void onPlayerAssignedPlus(Player player) {
        allSelectedPlusPlayers.put(player.getId(), player);
    }

    @Override
    public void onPlayerAssignedMinus(Player player) {
        allSelectedMinusPlayers.put(player.getId(), player);
    }
}
