/*
 * Completes a pending Shot row, loaded by id from the intent, by choosing the shooter from a team
 * tab's number grid and a result from a list. As soon as both are chosen, in either order,
 * saveShotWithStat links the shot to the player's game statistics and stores its result, period
 * and team. For a scored result it also adds a Goal and raises that team's score, then closes the
 * screen. Pressing back without both choices offers to keep editing or to drop the shot. The
 * selected tab position is stored on pause and restored on resume.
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
import android.widget.ListView;
import android.widget.TextView;

import dao.model.Game;
import dao.model.GameDao;
import dao.model.GameStat;
import dao.model.GameStatDao;
import dao.model.Goal;
import dao.model.Player;
import dao.model.Shot;
import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.adapter.PlayerNumberAdapter;
import de.zalratec.soccermanager.app.adapter.ShotResultsAdapter;
import de.zalratec.soccermanager.app.data.SHOT_RESULT;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class ShotDefinition extends ActionBarActivityManager implements ActionBar.TabListener {

    GridView gridViewNumbers;
    ListView listViewShotResults;
    PlayerNumberAdapter adapterPlayersNumber;
    ShotResultsAdapter adapterShotResults;

    Shot shot;
    Game game;
    Team selectedTeam;
    Player selectedPlayer;
    SHOT_RESULT selectedShotResult;
    /**
     * These hold the currently highlighted views so the next tap can reset them, which keeps at
     * most one player and one result highlighted.
     */
    TextView numberText;
    TextView shotText;
    View viewSelectedShotResult;

    PreferenceManagement preferenceManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shot_definition);
        // for having screen permanently on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A missing extra reads as id 0, and saveShotWithStat does nothing if no shot was loaded.
        game = getDaoSession().getGameDao().load(getIntent().getLongExtra(GameDao.Properties.Id.name, 0));
        shot = getDaoSession().getShotDao().load(getIntent().getLongExtra(Shot.KEY_SHOT_ID, 0));

        gridViewNumbers = (GridView) findViewById(R.id.gridView);
        // Resets the previous highlight, highlights the tapped number and stores the player. It
        // saves only if a result was already picked.
        gridViewNumbers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (numberText != null) {
                    numberText.setTextColor(getResources().getColor(R.color.playerNumberText));
                    numberText.setBackgroundColor(getResources().getColor(R.color.colorPrimary_transparent));
                }
                numberText = (TextView) view.findViewById(R.id.numberPlayer_text);
                numberText.setTextColor(getResources().getColor(R.color.playerNumberTextSelected));
                numberText.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                selectedPlayer = adapterPlayersNumber.getPlayer(position);
                if (selectedShotResult != null)
                    saveShotWithStat();
            }
        });

        listViewShotResults = (ListView) findViewById(R.id.listShotResults);
        adapterShotResults = new ShotResultsAdapter(this);
        listViewShotResults.setAdapter(adapterShotResults);
        // Mirrors the grid listener: it resets the previous row's background and text, highlights
        // this row and stores its result. It saves only if a player was already picked.
        listViewShotResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (viewSelectedShotResult != null)
                    viewSelectedShotResult.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                if (shotText != null)
                    shotText.setTextColor(getResources().getColor(R.color.singleItemText));
                viewSelectedShotResult = view;
                view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                shotText = (TextView) view.findViewById(R.id.shotItem_textView);
                shotText.setTextColor(getResources().getColor(R.color.nearWhite));
                selectedShotResult = adapterShotResults.getShotResult(position);
                if (selectedPlayer != null)
                    saveShotWithStat();
            }
        });

        // Home is added at position 0 and away at position 1, matching the index check in
        // onTabSelected.
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        ActionBar.Tab tab = actionBar.newTab().setText(getDaoSession().getTeamDao().load(game.getHomeTeamId()).getTeamName()).setTabListener(this);
        actionBar.addTab(tab);
        tab = actionBar.newTab().setText(getDaoSession().getTeamDao().load(game.getAwayTeamId()).getTeamName()).setTabListener(this);
        actionBar.addTab(tab);

        preferenceManagement = new PreferenceManagement(this);
    }

    /**
     * Requires selectedPlayer, selectedShotResult and selectedTeam to be set. It queries the
     * GameStat rows matching both the player and the game and uses the first one. The result is
     * stored as the enum constant's name, and the period is the game's current period.
     */
    private void saveShotWithStat() {
        if (shot != null) {
            QueryBuilder<GameStat> qbGameStat = getDaoSession().getGameStatDao().queryBuilder();
            qbGameStat.where(GameStatDao.Properties.PlayerId.eq(selectedPlayer.getId()), GameStatDao.Properties.GameId.eq(game.getId()));
            List<GameStat> playersGameStat = qbGameStat.list();
            GameStat gameStat = playersGameStat.get(0);
            shot.setGameStat(gameStat);
            shot.setShotResult(selectedShotResult.name());
            shot.setGamePeriod(game.getGamePeriod());
            shot.setTeamId(selectedTeam.getId());
            getDaoSession().getShotDao().update(shot);
            // For a scored shot, the goal gets the shot, game, player and period, and the selected
            // team's score rises by one; for example, a home score of 2 becomes 3. The game is
            // updated before the goal is inserted.
            if (selectedShotResult.equals(SHOT_RESULT.SCORED)) {
                Goal goal = new Goal();
                goal.setShotId(shot.getId());
                goal.setGameId(game.getId());
                goal.setPlayerId(selectedPlayer.getId());
                goal.setGamePeriod(game.getGamePeriod());
                if (selectedTeam.getId().equals(game.getHomeTeamId())) {
                    game.setScoreHomeTeam(game.getScoreHomeTeam() + 1);
                    goal.setTeamId(game.getHomeTeamId());
                } else {
                    game.setScoreAwayTeam(game.getScoreAwayTeam() + 1);
                    goal.setTeamId(game.getAwayTeamId());
                }
                getDaoSession().getGameDao().update(game);
                getDaoSession().getGoalDao().insert(goal);
            }
            // The screen closes only when a shot was loaded; otherwise it stays open.
            finish();
        }
    }

    /**
     * The player check runs last, so when both choices are missing the player message is the one
     * shown. An empty message means both were chosen, and the screen just closes.
     */
    private void needAlertDialog() {
        String message = "";
        if (selectedShotResult == null)
            message = getString(R.string.whereEndedShot);
        if (selectedPlayer == null)
            message = getString(R.string.whichPlayerShot);
        if (message.length() > 0) {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(R.string.error));
            alertDialog.setMessage(message);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.drop), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                    // Dropping deletes the pending shot row, so no unfinished shot stays in the
                    // database.
                    getDaoSession().getShotDao().deleteByKey(shot.getId());
                    finish();
                }
            });
            alertDialog.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored preference is a tab position, 0 for home and 1 for away, which reopens the
        // team last used.
        getSupportActionBar().setSelectedNavigationItem(preferenceManagement.getPrefTeamTab());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the position of whichever tab is selected when the screen pauses.
        preferenceManagement.setPreferredTeamTab(getSupportActionBar().getSelectedTab().getPosition());
    }

    @Override
    public void onBackPressed() {
        // Back always goes through the check instead of closing directly.
        needAlertDialog();
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        if (tab.getPosition() == 0)
            selectedTeam = getDaoSession().getTeamDao().load(game.getHomeTeamId());
        else
            selectedTeam = getDaoSession().getTeamDao().load(game.getAwayTeamId());
        // Each tab switch rebuilds the grid from the selected team's players, so a player picked
        // on the other tab no longer counts.
        selectedPlayer = null;
        // Uses the plain constructor, with only the team's players and no goal or preselected
        // players.
        adapterPlayersNumber = new PlayerNumberAdapter(this, getPlayersOfTeam(selectedTeam));
        gridViewNumbers.setAdapter(adapterPlayersNumber);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }
}
