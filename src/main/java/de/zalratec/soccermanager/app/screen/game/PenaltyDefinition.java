/*
 * Activity screen that records one penalty during a game, picking the team by tab, the player from
 * a number grid, and the penalty kind and reason from two spinners. onCreate loads the game from
 * the intent's id and builds both tabs from its home and away teams. Selecting a tab sets
 * selectedTeam and refills the grid, and the chosen tab position is kept in preferences between
 * pause and resume. Pressing back either warns that no player is picked or saves a Penalty tied to
 * the player's GameStat row for this game, then closes.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import dao.model.Game;
import dao.model.GameDao;
import dao.model.GameStat;
import dao.model.GameStatDao;
import dao.model.Penalty;
import dao.model.Player;
import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.adapter.AllPenaltyKindAdapter;
import de.zalratec.soccermanager.app.adapter.AllPenaltyReasonAdapter;
import de.zalratec.soccermanager.app.adapter.PlayerNumberAdapter;
import de.zalratec.soccermanager.app.data.PENALTY_REASON;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.PenaltyKindHelper;
import de.zalratec.soccermanager.app.helper.PenaltyReasonHelper;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Arrays;

public class PenaltyDefinition extends ActionBarActivityManager implements ActionBar.TabListener
{
    Game                  game;
    PlayerNumberAdapter   adapterPlayersNumber;
    PreferenceManagement  preferenceManagement;

    /**
     * Holds the text view of the cell highlighted last, so the next click can put its colors back
     * before highlighting the new cell.
     */
    TextView              numberText;

    /* Number Grid*/
    GridView              gridViewNumbers;
    /**
     * Stays null until a grid cell is clicked; while null, onBackPressed saves nothing and shows
     * the hint dialog instead.
     */
    Player                selectedPlayer;

    /* Penalty Kind */
    Spinner spinnerPenaltyKind;
    AllPenaltyKindAdapter kindAdapter;

    /* Penalty Reason*/
    Spinner spinnerPenaltyReason;
    AllPenaltyReasonAdapter reasonAdapter;

    /* Team tabs */
    Team selectedTeam;

    PenaltyKindHelper penaltyKindHelper;
    PenaltyReasonHelper penaltyReasonHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_penalty_definition);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The extra's key is the name of the Id property; a missing extra yields id 0.
        game = getDaoSession().getGameDao().load(getIntent().getLongExtra(GameDao.Properties.Id.name, 0));
        penaltyKindHelper = new PenaltyKindHelper(this);

        gridViewNumbers = (GridView) findViewById(R.id.gridView);
        gridViewNumbers.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if(numberText != null)
                {
                    numberText.setTextColor(getResources().getColor(R.color.playerNumberText));
                    numberText.setBackgroundColor(getResources().getColor(R.color.colorPrimary_transparent));
                }
                numberText = (TextView) view.findViewById(R.id.numberPlayer_text);
                numberText.setTextColor(getResources().getColor(R.color.playerNumberTextSelected));
                numberText.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                // The grid position indexes the adapter built in onTabSelected, so the player
                // always belongs to the currently shown team.
                selectedPlayer = adapterPlayersNumber.getPlayer(position);
            }
        });

        spinnerPenaltyKind = (Spinner) findViewById(R.id.spinnerPenaltyKind);
        kindAdapter = new AllPenaltyKindAdapter(this);
        spinnerPenaltyKind.setAdapter(kindAdapter);

        spinnerPenaltyReason = (Spinner) findViewById(R.id.spinnerPenaltyReason);
        penaltyReasonHelper = new PenaltyReasonHelper(this);
        // Holds the localized reason texts, not enum values; a save turns the chosen text back
        // into its PENALTY_REASON through the same helper.
        String[] allPenaltyReasons = {
                penaltyReasonHelper.getPenaltyReasonForLanguage(PENALTY_REASON.FOUL),
                penaltyReasonHelper.getPenaltyReasonForLanguage(PENALTY_REASON.ABUSE_OF_OFFICIAL_AND_UNSPORTSMANLIKE_CONDUCT_BY_PLAYERS),
                penaltyReasonHelper.getPenaltyReasonForLanguage(PENALTY_REASON.DELAYING_THE_GAME),
                penaltyReasonHelper.getPenaltyReasonForLanguage(PENALTY_REASON.DIVING)
        };
        // Sorting reorders only the display, for example a text starting with "D" before one
        // starting with "F"; positions stay valid because the saved reason is looked up by its
        // text, not by its index.
        Arrays.sort(allPenaltyReasons);
        reasonAdapter = new AllPenaltyReasonAdapter(this, allPenaltyReasons);
        spinnerPenaltyReason.setAdapter(reasonAdapter);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(
                ActionBar.NAVIGATION_MODE_TABS);

        // Tab 0 is the home team and tab 1 the away team, the same order onTabSelected relies on.
        ActionBar.Tab tab = actionBar.newTab().setText(getDaoSession().getTeamDao().load(game.getHomeTeamId()).getTeamName())
                .setTabListener(this);
        actionBar.addTab(tab);

        tab = actionBar.newTab().setText(getDaoSession().getTeamDao().load(game.getAwayTeamId()).getTeamName())
                .setTabListener(this);
        actionBar.addTab(tab);

        preferenceManagement = new PreferenceManagement(this);
    }

    /**
     * Returns true when it has shown the dialog, which tells onBackPressed to skip saving; false
     * means a player is selected.
     */
    private boolean needAlertDialog() {
        if(selectedPlayer == null)
        {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(R.string.hint));
            alertDialog.setMessage(getString(R.string.penalty_needs_player_assigned));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // OK only closes the dialog, so the user stays on the screen to pick a player.
                    alertDialog.cancel();
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.drop), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                    // Drop closes the screen without writing a penalty.
                    finish();
                }
            });
            alertDialog.show();

            return true;
        }
        return false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Restores the saved tab; selecting it runs onTabSelected, which loads selectedTeam and
        // fills the grid.
        getSupportActionBar().setSelectedNavigationItem(preferenceManagement.getPrefTeamTab());
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Stores the tab position, 0 for home or 1 for away, for the next onResume.
        preferenceManagement.setPreferredTeamTab(getSupportActionBar().getSelectedTab().getPosition());
    }

    @Override
    public void onBackPressed()
    {
        if(!needAlertDialog())
        {
            Penalty penalty = new Penalty();
            // Kind and reason are stored as enum names, not as localized text.
            penalty.setPenaltyKind(kindAdapter.getPenaltyKind(spinnerPenaltyKind.getSelectedItemPosition()).name());
            penalty.setPenaltyReason(penaltyReasonHelper.getPENALTY_REASONFromLanguage(reasonAdapter.getPenaltyReason(spinnerPenaltyReason.getSelectedItemPosition())).name());
            // The length comes from the kind alone via the helper, so the same kind always gives
            // the same total minutes.
            penalty.setTotalMinutes(penaltyKindHelper.getMinutesForPenaltyKind(kindAdapter.getPenaltyKind(spinnerPenaltyKind.getSelectedItemPosition())));
            penalty.setTeamId(selectedTeam.getId());

            QueryBuilder<GameStat> qbGameStat = getDaoSession().getGameStatDao().queryBuilder();
            // Both conditions are ANDed, so the query matches only this game's stat row for the
            // selected player.
            qbGameStat.where(GameStatDao.Properties.GameId.eq(game.getId()), GameStatDao.Properties.PlayerId.eq(selectedPlayer.getId()));
            // Takes the first matching row; the player is expected to already have a GameStat for
            // this game, and an empty result makes get(0) throw.
            GameStat gameStat = qbGameStat.list().get(0);

            penalty.setGameStatId(gameStat.getId());

            getDaoSession().getPenaltyDao().insert(penalty);
            Toast.makeText(this, getString(R.string.penalty_saved), Toast.LENGTH_LONG).show();

            finish();
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
    {
        // Any position other than 0 is treated as the away team.
        if (tab.getPosition() == 0)
        {
            selectedTeam = getDaoSession().getTeamDao().load(game.getHomeTeamId());
        } else
        {
            selectedTeam =  getDaoSession().getTeamDao().load(game.getAwayTeamId());
        }

        // Each tab switch rebuilds the number grid with that team's players, so a player picked
        // on the other tab no longer counts.
        selectedPlayer = null;
        adapterPlayersNumber= new PlayerNumberAdapter(this, getPlayersOfTeam(selectedTeam));
        gridViewNumbers.setAdapter(adapterPlayersNumber);
    }

    /**
     * Nothing to undo when a tab loses focus, since the next onTabSelected replaces team, player
     * and grid.
     */
    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
    {
    }

    /**
     * Reselecting the same tab keeps the current selection and grid.
     */
    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
    {
    }
}
