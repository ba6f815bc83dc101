/*
 * Lets the user pick the players who assisted a goal that is already stored, then saves those
 * picks as assist rows when the user presses back. onCreate loads the game, team, scoring player
 * and goal by the ids passed in the intent and fills a number grid from the team's players. Grid
 * taps and the adapter's callback both write into allSelectedPlayers. onBackPressed reads that map
 * once: it replaces the goal's old assists with one new row per picked player, or shows an error
 * and leaves the old rows in place when more than two were picked.
 */
package de.zalratec.soccermanager.app.screen.game;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import dao.model.Assist;
import dao.model.Game;
import dao.model.GameDao;
import dao.model.Goal;
import dao.model.Player;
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

public class AssistDefinition extends ActionBarActivityManager implements PlayerNumberAdapter.OnPlayerAssignedAssistListener {

    Game game;
    Team selectedTeam;
    Goal goalScored;
    Player playerScoredGoal;

    GridView gridViewNumbers;
    TextView textViewGoalDescription;
    PlayerNumberAdapter adapterPlayersNumber;
    /**
     * Picks keyed by player id, so tapping or reporting the same player twice still counts once;
     * its size picks one of the three outcomes in onBackPressed.
     */
    HashMap<Long, Player> allSelectedPlayers = new HashMap<>();
    PreferenceManagement preferenceManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assist_definition);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Each id falls back to 0 when its extra is absent.
        game = getDaoSession().getGameDao().load(getIntent().getLongExtra(GameDao.Properties.Id.name, 0L));
        selectedTeam = getDaoSession().getTeamDao().load(getIntent().getLongExtra("selectedTeamId", 0L));
        playerScoredGoal = getDaoSession().getPlayerDao().load(getIntent().getLongExtra("selectedPlayerId", 0L));
        goalScored = getDaoSession().getGoalDao().load(getIntent().getLongExtra("goalScoredId", 0L));

        gridViewNumbers = (GridView) findViewById(R.id.gridView);
        gridViewNumbers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Player selectedPlayer = adapterPlayersNumber.getPlayer(position);
                TextView numberText = (TextView) v.findViewById(R.id.numberPlayer_text);

                // A tap toggles: a picked player is unpicked and its cell goes back to the plain
                // colours, otherwise the player is picked and the cell highlighted.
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
        });

        // The grid lists the players returned by getPlayersOfTeamWithoutPlayerScoredGoal for the
        // selected team and the scorer; the adapter gets the goal, this activity as its listener
        // and the assist assignment mode.
        adapterPlayersNumber = new PlayerNumberAdapter(this, getPlayersOfTeamWithoutPlayerScoredGoal(selectedTeam, playerScoredGoal), goalScored, this, GOAL_ASSIGNMENT_TYPE.ASSIST_ASSIGNMENT);
        gridViewNumbers.setAdapter(adapterPlayersNumber);

        textViewGoalDescription = (TextView) findViewById(R.id.textViewGoalDescription);
        textViewGoalDescription.setText(playerScoredGoal.getPlayerNameAndNumber());

        preferenceManagement = new PreferenceManagement(this);
    }

    @Override
    public void onBackPressed() {

        //delete assists if they exists for this goal, because we want to overwrite them; more
        //than two picks are refused below and overwrite nothing
        List<Assist> allOldAssists = getDaoSession().getAssistDao()._queryGoal_GoalToAssist(goalScored.getId());

        // The size check gives the same answer on every pass, so either all old assists of the
        // goal are deleted or, with three or more picks, none are. With zero picks they are
        // deleted too, and the branch below then inserts nothing.
        for (int i = 0; i < allOldAssists.size() && allSelectedPlayers.size() <= 2; i++) {
            getDaoSession().getAssistDao().deleteByKey(allOldAssists.get(i).getId());
        }

        if (allSelectedPlayers.size() == 0) {

            Toast.makeText(this, getString(R.string.assist_no_assignment_message), Toast.LENGTH_LONG).show();
            finish();

        } else if (allSelectedPlayers.size() > 2) {

            // With three or more picks the activity stays open and the picks are kept, so the user
            // can unpick and press back again.
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(R.string.error));
            alertDialog.setMessage(getString(R.string.assist_max_two_per_goal));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.cancel();
                        }
                    });
            alertDialog.show();

        } else {

            // One assist row per picked player id, each with the game's current period, the
            // selected team and the goal; two picks insert two rows.
            Iterator it = allSelectedPlayers.entrySet().iterator();
            while (it.hasNext()) {

                HashMap.Entry pairs = (HashMap.Entry) it.next();
                Assist assist = new Assist();
                assist.setGameId(game.getId());
                assist.setGamePeriod(game.getGamePeriod());
                assist.setPlayerId((Long) pairs.getKey());
                assist.setTeamId(selectedTeam.getId());
                assist.setGoalId(goalScored.getId());
                getDaoSession().getAssistDao().insert(assist);
            }

            Toast.makeText(this, getString(R.string.assist_saved), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onPlayerAssignedAssist(Player selectedPlayer) {
        // The adapter callback only adds, and only grid taps unpick. A repeated call for the same
        // id replaces the entry.
        allSelectedPlayers.put(selectedPlayer.getId(), selectedPlayer);
    }

}
