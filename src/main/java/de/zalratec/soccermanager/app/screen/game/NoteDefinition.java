/*
 * An activity that lets the user write a note for a game, assign it to one of the game's two teams
 * and link players of that team to it. The two action-bar tabs choose the home or away team.
 * Choosing a tab clears the player selection and rebuilds the number grid for that team. Tapping a
 * number toggles the player in allSelectedPlayers and recolours the cell. Pressing back saves the
 * note and its player links, or shows a hint while the text is empty. The chosen tab position is
 * written to preferences on pause and restored on resume.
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import dao.model.Game;
import dao.model.GameDao;
import dao.model.GameStat;
import dao.model.GameStatDao;
import dao.model.Note;
import dao.model.NoteGameStat;
import dao.model.Player;
import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.adapter.PlayerNumberAdapter;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NoteDefinition extends ActionBarActivityManager implements android.support.v7.app.ActionBar.TabListener {
    GridView gridViewNumbers;
    PlayerNumberAdapter adapterPlayersNumber;
    Game game;
    /**
     * Keyed by player id, so a player is held at most once; a second tap on the same number
     * removes it again.
     */
    HashMap<Long, Player> allSelectedPlayers = new HashMap<>();
    EditText editTextNote;
    Team selectedTeam;
    PreferenceManagement preferenceManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_definition);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The game id comes from the intent extra named after GameDao.Properties.Id, and id 0 is
        // looked up when that extra is missing.
        game = getDaoSession().getGameDao().load(this.getIntent().getLongExtra(GameDao.Properties.Id.name, 0));
        gridViewNumbers = (GridView) findViewById(R.id.gridView);
        gridViewNumbers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Player selectedPlayer = adapterPlayersNumber.getPlayer(position);
                TextView numberText = (TextView) view.findViewById(R.id.numberPlayer_text);

                // Toggle: a selected player is deselected and its cell gets the normal colours
                // back; otherwise it is added and highlighted.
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
        editTextNote = (EditText) findViewById(R.id.editTextNote);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // Tab order matters because onTabSelected maps position 0 to the home team and any other
        // position to the away team. The first tab added becomes selected and runs onTabSelected,
        // so game and gridViewNumbers must already be set here.
        ActionBar.Tab tab = actionBar.newTab().setText(getDaoSession().getTeamDao().load(game.getHomeTeamId()).getTeamName()).setTabListener(this);
        actionBar.addTab(tab);
        tab = actionBar.newTab().setText(getDaoSession().getTeamDao().load(game.getAwayTeamId()).getTeamName()).setTabListener(this);
        actionBar.addTab(tab);
        preferenceManagement = new PreferenceManagement(this);
    }

    /**
     * Returns true and shows a dialog when the note text is empty: OK keeps the user editing, drop
     * closes the screen without saving. Only an empty string counts, so text of spaces passes and
     * is saved.
     */
    private boolean needAlertDialog() {
        if (this.editTextNote.getText().toString().length() == 0) {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(R.string.hint));
            alertDialog.setMessage(getString(R.string.message_note_needs_text));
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
            return true;
        }
        return false;

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Selecting the stored position runs onTabSelected, which reloads the grid and clears any
        // selection.
        getSupportActionBar().setSelectedNavigationItem(preferenceManagement.getPrefTeamTab());
    }

    @Override
    protected void onPause() {
        super.onPause();
        preferenceManagement.setPreferredTeamTab(getSupportActionBar().getSelectedTab().getPosition());
    }

    @Override
    public void onBackPressed() {
        // The note is inserted before the links are built, since greenDAO sets the generated id on
        // the entity during insert and each NoteGameStat needs note.getId().
        if (!needAlertDialog()) {
            Note note = new Note();
            note.setNoteText(this.editTextNote.getText().toString());
            note.setTeamId(this.selectedTeam.getId());
            note.setGameId(this.game.getId());

            getDaoSession().getNoteDao().insert(note);

            if (allSelectedPlayers.size() != 0) {
                Iterator it = allSelectedPlayers.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Long, Player> pairs = (Map.Entry) it.next();
                    Player player = pairs.getValue();
                    // Each selected player is linked through the first GameStat row for this game
                    // and player. A player with no such row gets no link and no message.
                    de.greenrobot.dao.query.QueryBuilder<GameStat> qbGameStat = getDaoSession().getGameStatDao().queryBuilder();
                    qbGameStat.where(GameStatDao.Properties.GameId.eq(game.getId()), GameStatDao.Properties.PlayerId.eq(player.getId()));
                    if (qbGameStat.list().size() > 0) {
                        GameStat gameStat = qbGameStat.list().get(0);
                        NoteGameStat noteGameStat = new NoteGameStat();
                        noteGameStat.setNoteId(note.getId());
                        noteGameStat.setGameStatNoteId(gameStat.getId());
                        getDaoSession().getNoteGameStatDao().insert(noteGameStat);
                    }
                }
            }
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            Toast.makeText(this, getString(R.string.note_saved), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // The selection is cleared because the new grid shows another team's players and starts
        // with no cell highlighted; otherwise players of the previous team would be linked to a
        // note for this team.
        allSelectedPlayers.clear();

        if (tab.getPosition() == 0)
            this.selectedTeam = getDaoSession().getTeamDao().load(game.getHomeTeamId());
        else
            this.selectedTeam = getDaoSession().getTeamDao().load(game.getAwayTeamId());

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
