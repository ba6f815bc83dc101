/*
 * Form screen that creates a player or edits an existing one and assigns it to one or more teams.
 * A non-zero player Id extra switches to edit mode: the player and its team links are loaded into
 * editPlayer, userAddedTeams and the shared calendar before the form is filled. The date picker
 * and the multi-team dialog call back into onDateSet and onTeamsConfirmed, which update that same
 * state. Saving validates the fields, inserts or updates the player, rewrites its team links, then
 * offers to add another player or go to the overview. Until the "configDone" preference is set, up
 * and back navigation are off and an import from contacts is offered.
 */
package de.zalratec.soccermanager.app.screen.settings.player;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import dao.model.Player;
import dao.model.PlayerDao;
import dao.model.PlayerTeam;
import dao.model.PlayerTeamDao;
import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.DateFormatter;
import de.zalratec.soccermanager.app.helper.MappingDbLocalLanguage;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;
import de.zalratec.soccermanager.app.screen.FunctionOverview;
import de.zalratec.soccermanager.app.view.MultiTeamDialog;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.joda.time.DateTime;

public class SettingsPlayer extends ActionBarActivityManager implements de.zalratec.soccermanager.app.screen.settings.player.DatePickerFragment.OnDateSetListener, MultiTeamDialog.MultiTeamListener {

    EditText playerFirstName, playerLastName, playerNumber;
    TextView textViewDateOfBirth;
    Spinner spinnerPosition, spinnerShooting;
    Button buttonNext;
    TextView textViewPlayerTeams;
    /**
     * Teams the player is linked to on save; filled from the database in edit mode and replaced as
     * a whole by the multi-team dialog.
     */
    List<Team> userAddedTeams = new ArrayList<>();

    /**
     * Birth date being edited; starts as the current moment, is seeded from the stored date in
     * edit mode and is updated by the date picker.
     */
    Calendar calendar = Calendar.getInstance();

    PreferenceManagement preferenceManagement;

    /**
     * Player being edited, or null in create mode; saving branches on it and clearAllFields resets
     * it to null.
     */
    Player editPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_player);

        // Keeps the soft keyboard closed when the screen opens, even if a text field gets focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        preferenceManagement = new PreferenceManagement(this);


        // 0 is the default when the extra is absent, which means a new player is created.
        final long playerId = getIntent().getLongExtra(PlayerDao.Properties.Id.name, 0);
        if (playerId != 0) {
            editPlayer = getDaoSession().getPlayerDao().load(playerId);

            QueryBuilder<PlayerTeam> playerTeamQueryBuilder = getDaoSession().getPlayerTeamDao().queryBuilder();
            playerTeamQueryBuilder.where(PlayerTeamDao.Properties.PlayerId.eq(editPlayer.getId()));
            List<PlayerTeam> playerTeams = playerTeamQueryBuilder.list();
            // Each link row names a team id, which is loaded into a Team entity so the dialog and
            // the save path work with the same objects.
            for (int i = 0; i < playerTeams.size(); i++) {
                userAddedTeams.add(getDaoSession().getTeamDao().load(playerTeams.get(i).getTeamPlayerId()));
            }
        }

        if(editPlayer !=null) {
            org.joda.time.DateTime dt = new org.joda.time.DateTime(editPlayer.getPlayerDateOfBirth());
            // Joda months run 1 to 12 and Calendar months 0 to 11, so March (3) becomes 2; set(y,
            // m, d) leaves the time-of-day fields as they were.
            calendar.set(dt.getYear(), dt.getMonthOfYear() -1, dt.getDayOfMonth());
        }

        playerFirstName = (EditText) this.findViewById(R.id.playerFirstName);
        playerLastName = (EditText) this.findViewById(R.id.playerLastName);
        playerNumber = (EditText) this.findViewById(R.id.playerNumber);
        textViewDateOfBirth = (TextView) this.findViewById(R.id.playerDateOfBirth);
        textViewDateOfBirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is seeded from the shared calendar, so it opens on the current birth
                // date.
                DialogFragment datePickerFragment = DatePickerFragment.newInstance(SettingsPlayer.this, calendar);
                datePickerFragment.show(SettingsPlayer.this.getFragmentManager(), datePickerFragment.getClass().getName());
            }
        });

        spinnerPosition = (Spinner) this.findViewById(R.id.spinnerPosition);
        ArrayAdapter<CharSequence> playerPositionSpinnerAdapter = ArrayAdapter.createFromResource(this, R.array.position, android.R.layout.simple_spinner_item);
        playerPositionSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPosition.setAdapter(playerPositionSpinnerAdapter);
        // The first entry is the default; in edit mode setPlayerParameters replaces it later.
        spinnerPosition.setSelection(0);

        spinnerShooting = (Spinner) this.findViewById(R.id.spinnerShooting);
        ArrayAdapter<CharSequence> playerShootingSpinnerAdapter = ArrayAdapter.createFromResource(this, R.array.shooting, android.R.layout.simple_spinner_item);
        playerShootingSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerShooting.setAdapter(playerShootingSpinnerAdapter);
        spinnerShooting.setSelection(0);

        textViewPlayerTeams = (TextView) this.findViewById(R.id.playerTeams);
        // Shows the teams loaded above in edit mode, or the prompt when none are selected.
        setTextTeams();

        textViewPlayerTeams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes every team plus the current selection; the confirmed choice comes back
                // through onTeamsConfirmed.
                MultiTeamDialog multiTeamDialog = MultiTeamDialog.newInstance(getDaoSession().getTeamDao().loadAll(), userAddedTeams);
                multiTeamDialog.show(SettingsPlayer.this.getFragmentManager(), "multiTeamDialog");

            }
        });


        buttonNext = (Button) this.findViewById(R.id.playerButtonNext);
        buttonNext.setOnClickListener(nextButtonClicked);

        // Runs after all views and spinner adapters are set up, since it writes into them.
        if (editPlayer != null) {
            setPlayerParameters();
        }

        // First-run setup: up navigation is hidden and onBackPressed ignores back, so the user
        // leaves through the form's own dialogs or the import.
        if (!preferenceManagement.getPrefBoolean("configDone")) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(R.string.easy_mode));
            alertDialog.setMessage(getString(R.string.create_players_from_contacts_question));
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                    importPlayers();
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                }
            });
            alertDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed until setup is marked done.
        if (preferenceManagement.getPrefBoolean("configDone")) {
            finish();
        }
    }

    /**
     * The Next button and the menu's add item both save through checkPlayer_AddPlayer.
     */
    View.OnClickListener nextButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkPlayer_AddPlayer();
        }
    };

    private void setPlayerParameters() {
        playerFirstName.setText(editPlayer.getPlayerFirstName());
        playerLastName.setText(editPlayer.getPlayerLastName());
        // The number is shown as text, so the same validation applies when it is saved again.
        playerNumber.setText(String.valueOf(editPlayer.getPlayerNumber()));

        textViewDateOfBirth.setText(DateFormatter.getDefaultTimeFormatter(this)
                .withLocale(getResources().getConfiguration().locale).print(new DateTime(editPlayer.getPlayerDateOfBirth())));

        // The stored value is mapped to a spinner index for the current language.
        spinnerPosition.setSelection(MappingDbLocalLanguage.dbPlayerPosition_ToLanguage(this,
                editPlayer.getPlayerPosition()));
        spinnerShooting.setSelection(MappingDbLocalLanguage.dbPlayerShooting_toLanguage(this,
                editPlayer.getPlayerShooting()));
    }

    /**
     * Picks the team for the import: the first selected team if there is one, otherwise the "TEAM"
     * extra. For example, with two teams chosen only the first one's id is passed; with none
     * chosen and no extra, an error dialog is shown instead.
     */
    private void importPlayers() {
        long teamId = 0;

        // getExtras() returns null when the screen was opened without extras; the exception is
        // caught and teamId stays 0.
        try {
            teamId = getIntent().getExtras().getLong("TEAM");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (userAddedTeams.size() <= 0 && teamId == 0) {
            showErrorDialog(getString(R.string.noTeamAssignedToPlayerMessage));
        } else {

            long createdPlayerTeamId = 0;
            if(userAddedTeams.size() <= 0){
                createdPlayerTeamId = teamId;
            } else {
                createdPlayerTeamId = userAddedTeams.get(0).getId();
            }

            Intent intent = new Intent(this, ImportPlayersFromContacts.class);
            intent.putExtra("TEAM", createdPlayerTeamId);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings_player, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        // Asks before saving: add runs the normal save path, drop clears the form.
        if (id == R.id.menu_add_player) {
            //Dialog
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(R.string.hint));
            alertDialog.setMessage(getString(R.string.addNewPlayerMessage));
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.add), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                    checkPlayer_AddPlayer();
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.drop), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                    clearAllFields();
                }
            });
            alertDialog.show();
        }

        if (id == R.id.menu_import_players) {
            importPlayers();
        }


        // Items handled above also fall through, so the superclass sees every selection.
        return super.onOptionsItemSelected(item);
    }

    /**
     * month is passed straight to Calendar.set, so it must be zero-based like Calendar's own
     * months.
     */
    @Override
    public void onDateSet(int year, int month, int day) {
        calendar.set(year, month, day);
        textViewDateOfBirth.setText(DateFormatter.getDefaultTimeFormatter(this)
                .withLocale(getResources().getConfiguration().locale)
                .print(new DateTime(calendar)));
    }

    /**
     * Fills in defaults, validates, then inserts or updates depending on whether editPlayer is
     * set.
     */
    private void checkPlayer_AddPlayer() {
        boolean valid = true;
        if (playerLastName.getText().toString().length() <= 0) {
            // Last name and number are optional: blanks are replaced before validation, so they
            // never fail it.
            playerLastName.setText("-");
        }
        if (playerNumber.getText().toString().length() <= 0) {
            Random random = new Random();
            // nextInt(98) yields 0 to 97, so a blank number becomes a random number from 1 to 98.
            int playerRandomNumber = random.nextInt(98) + 1;

            playerNumber.setText(String.valueOf(playerRandomNumber));

        }
        // Checks run in the order first name, number, teams, and only the first failure is
        // reported. The number check rejects text such as "12a" or values beyond the int range,
        // which would make Integer.valueOf throw below.
        if (playerFirstName.getText().toString().length() <= 0) {
            valid = false;
            showErrorDialog(getString(R.string.noFirstNameMessage));
        } else if (!isIntegerValue(playerNumber.getText().toString())) {
            valid = false;
            showErrorDialog(getString(R.string.noValidNumberMessage));
        } else if (userAddedTeams.size() == 0) {
            valid = false;
            showErrorDialog(getString(R.string.noTeamAssignedToPlayerMessage));
        }

        if (valid) {
            PlayerDao playerDao = getDaoSession().getPlayerDao();
            if (editPlayer == null) {
                Player player = new Player();
                player.setPlayerFirstName(playerFirstName.getText().toString());
                player.setPlayerLastName(playerLastName.getText().toString());
                player.setPlayerNumber(Integer.valueOf(playerNumber.getText().toString()));
                // In create mode without a picked date, this is the moment the form was opened or
                // last cleared.
                player.setPlayerDateOfBirth(calendar.getTime());

                player.setPlayerPosition(MappingDbLocalLanguage.languageToDb_PlayerPosition(this, (String) spinnerPosition.getSelectedItem()));
                player.setPlayerShooting(MappingDbLocalLanguage.languageToDb_PlayerShooting(this, (String) spinnerShooting.getSelectedItem()));

                playerDao.insert(player);

                // The links need the player's id, so this must run after the insert has assigned
                // it.
                maintainPlayersTeamReferences(player);
            } else {
                editPlayer.setPlayerFirstName(playerFirstName.getText().toString());
                editPlayer.setPlayerLastName(playerLastName.getText().toString());
                editPlayer.setPlayerNumber(Integer.valueOf(playerNumber.getText().toString()));
                editPlayer.setPlayerDateOfBirth(calendar.getTime());

                editPlayer.setPlayerPosition(MappingDbLocalLanguage.languageToDb_PlayerPosition(this, (String) spinnerPosition.getSelectedItem()));
                editPlayer.setPlayerShooting(MappingDbLocalLanguage.languageToDb_PlayerShooting(this, (String) spinnerShooting.getSelectedItem()));

                // Updates the loaded entity in place, keeping its id so the link rewrite below
                // targets the same player.
                playerDao.update(editPlayer);

                maintainPlayersTeamReferences(editPlayer);

            }
            Toast.makeText(this, playerFirstName.getText().toString() + " " + playerLastName.getText().toString() + " " + getString(R.string.hasBeenAdded), Toast.LENGTH_LONG).show();
            // Also resets editPlayer, so the next save creates a new player even after an edit.
            clearAllFields();

            nextOrAnotherPlayerDialog();
        }
    }

    /**
     * Replaces all of the player's links with one row per entry in userAddedTeams, so the stored
     * links follow the current selection. The query runs once to check for rows and again to fetch
     * them for deletion.
     */
    private void maintainPlayersTeamReferences(Player player) {
        QueryBuilder<PlayerTeam> playerTeamQueryBuilder = getDaoSession().getPlayerTeamDao().queryBuilder();
        playerTeamQueryBuilder.where(PlayerTeamDao.Properties.PlayerId.eq(player.getId()));
        if(playerTeamQueryBuilder.list().size() > 0){
            getDaoSession().getPlayerTeamDao().deleteInTx(playerTeamQueryBuilder.list());
        }

        PlayerTeamDao playerTeamDao = getDaoSession().getPlayerTeamDao();
        for (int i = 0; i < userAddedTeams.size(); i++) {
            PlayerTeam playerTeam = new PlayerTeam();
            playerTeam.setPlayerId(player.getId());
            playerTeam.setTeamPlayerId(getDaoSession().getTeamDao().getKey(userAddedTeams.get(i)));
            playerTeamDao.insert(playerTeam);
        }
    }

    /**
     * Returns the form to create mode: the calendar goes back to now and the team selection is
     * emptied.
     */
    private void clearAllFields() {
        playerFirstName.setText("");
        playerLastName.setText("");
        playerNumber.setText("");
        textViewDateOfBirth.setText(getString(R.string.dateOfBirth));
        calendar = Calendar.getInstance();
        spinnerPosition.setSelection(0);
        spinnerShooting.setSelection(0);
        userAddedTeams.clear();
        textViewPlayerTeams.setText(getString(R.string.selectTeam_s));
        editPlayer = null;
    }


    /**
     * True when Integer.parseInt accepts the text, which includes signed values such as "-5" or
     * "+7".
     */
    private boolean isIntegerValue(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Error message with a single OK button that only dismisses it; the form keeps its input.
     */
    private void showErrorDialog(String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.error));
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Yes keeps the user on a fresh form; no opens the function overview in a new task, removing
     * this screen from the back stack.
     */
    private void nextOrAnotherPlayerDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.hint));
        alertDialog.setMessage(getString(R.string.goOnOrAddAnotherPlayerMessage));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
                clearAllFields();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
                Intent intent = new Intent(SettingsPlayer.this, FunctionOverview.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
            }
        });
        alertDialog.show();
    }

    @Override
    public void onTeamsConfirmed(long[] selectedTeamIds) {
        // The dialog's result replaces the selection entirely, and each id is loaded back into a
        // Team.
        userAddedTeams.clear();
        for (int i = 0; i < selectedTeamIds.length; i++) {
            userAddedTeams.add(getDaoSession().getTeamDao().load(selectedTeamIds[i]));
        }
        setTextTeams();
    }

    private void setTextTeams() {
        // Guards against a call before the text view is bound.
        if (userAddedTeams != null && textViewPlayerTeams != null) {
            // One team shows its name, none shows the prompt, and more show a count; for example,
            // three teams give "3 " followed by the selected-teams text.
            if (userAddedTeams.size() == 1) {
                textViewPlayerTeams.setText(userAddedTeams.get(0).getTeamName());
            } else if (userAddedTeams.size() == 0) {
                textViewPlayerTeams.setText(getString(R.string.selectTeam_s));
            } else {
                textViewPlayerTeams.setText(String.valueOf(userAddedTeams.size()) + " " + getString(R.string.plus1_teams_selected));
            }
        }
    }
}
