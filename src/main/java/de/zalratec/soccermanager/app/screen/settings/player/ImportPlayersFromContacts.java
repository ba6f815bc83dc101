/*
 * Shows the device contacts as candidate players and, on confirmation, stores each selected one as
 * a player linked to one team. The team id arrives as the "TEAM" long extra. The contact list is
 * built only once READ_CONTACTS is granted, either at once in onCreate or later in
 * onRequestPermissionsResult; until then the adapter stays null. The button reads the selection
 * from the adapter, inserts each player with default attributes plus a player-team link row, and
 * then returns to the function overview in a fresh task.
 */
package de.zalratec.soccermanager.app.screen.settings.player;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import dao.model.Player;
import dao.model.PlayerDao;
import dao.model.PlayerTeam;
import dao.model.PlayerTeamDao;
import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.adapter.AllContactAdapter;
import de.zalratec.soccermanager.app.adapter.ContactsProvider;
import de.zalratec.soccermanager.app.data.PLAYER_POSITION;
import de.zalratec.soccermanager.app.data.PLAYER_SHOOTING;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.screen.FunctionOverview;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class ImportPlayersFromContacts extends ActionBarActivityManager {

    /**
     * Players built from the contacts; loadContacts replaces the whole list.
     */
    List<Player> allPlayers = new ArrayList<>();
    /**
     * Null until contacts are loaded; the button handler treats null as "permission not granted
     * yet".
     */
    AllContactAdapter allContactAdapter;
    Team team;
    Button buttonCreatePlayerFromContacts;
    ListView listView;

    /**
     * Shared by the permission request and the result callback; if the two differ, the grant is
     * ignored.
     */
    private static final int REQUEST_READ_CONTACTS = 1;
    private static String[] PERMISSIONS_READ_CONTACTS = {
            Manifest.permission.READ_CONTACTS,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_players_from_contacts);

        // getExtras() must be non-null and carry "TEAM"; every imported player is linked to the
        // team loaded here.
        team = getDaoSession().getTeamDao().load(getIntent().getExtras().getLong("TEAM"));
        buttonCreatePlayerFromContacts = (Button) findViewById(R.id.createPlayersFromContacts);
        buttonCreatePlayerFromContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null adapter means contacts were loaded; the values of the adapter's
                // selection map are copied into a list before the loop.
                if (allContactAdapter != null) {
                    // create the selected players and assign them to the team
                    ArrayList<Player> allSelectedPlayers = new ArrayList<Player>(allContactAdapter.getAllSelectedPlayers().values());

                    PlayerDao playerDao = getDaoSession().getPlayerDao();

                    for (Player player : allSelectedPlayers) {
                        // default values, they can be edited later
                        DateTime dt = new DateTime();
                        // The birth date defaults to the current date and time minus 20 years, so
                        // every imported player starts with the same age.
                        dt = dt.minusYears(20);
                        player.setPlayerDateOfBirth(dt.toDate());
                        // Position and foot are stored as the enum constant names.
                        player.setPlayerPosition(PLAYER_POSITION.CM.name());
                        player.setPlayerShooting(PLAYER_SHOOTING.RIGHT.name());

                        // The link row below reads player.getId(), so it relies on this insert
                        // having assigned the new row id to the entity.
                        playerDao.insert(player);

                        PlayerTeamDao playerTeamDao = getDaoSession().getPlayerTeamDao();

                        PlayerTeam playerTeam = new PlayerTeam();
                        playerTeam.setPlayerId(player.getId());
                        // Links by the team's key, as returned by the team DAO, rather than by the
                        // team object.
                        playerTeam.setTeamPlayerId(getDaoSession().getTeamDao().getKey(team));

                        playerTeamDao.insert(playerTeam);
                    }
                    // An empty selection still navigates away, just without the confirmation
                    // toast.
                    if (allSelectedPlayers.size() > 0) {
                        Toast.makeText(ImportPlayersFromContacts.this, getString(R.string.players_added), Toast.LENGTH_LONG).show();
                    }

                    Intent intent = new Intent(ImportPlayersFromContacts.this, FunctionOverview.class);
                    // Clearing the task means back does not return to this screen or to the
                    // settings flow before it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
                } else {
                    // No adapter means contacts were never loaded, so the user is told and the
                    // permission request is made again.
                    Toast.makeText(ImportPlayersFromContacts.this, getString(R.string.need_allow_access_contacts), Toast.LENGTH_LONG).show();
                    verifyPermAddPlayersFromContacts();
                }
            }
        });
        listView = (ListView) findViewById(R.id.listView);

        verifyPermAddPlayersFromContacts();
    }

    /**
     * Loads contacts at once if READ_CONTACTS is already granted; otherwise the request has been
     * made and loading waits for onRequestPermissionsResult.
     */
    private void verifyPermAddPlayersFromContacts() {
        if (verifyContactsPermission(this) == 0) {
            loadContacts();
        } else {
            verifyContactsPermission(this);
        }
    }

    private void loadContacts() {
        ContactsProvider contactsProvider = new ContactsProvider(this);
        allPlayers = contactsProvider.getPlayers();
        allContactAdapter = new AllContactAdapter(this, R.layout.item_text_center_image_right, allPlayers);
        listView.setAdapter(allContactAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_CONTACTS: {

                // Only the first result is checked, since just one permission is requested; a
                // denial leaves the adapter null.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadContacts();
                }
                return;
            }
        }
    }

    /**
     * Returns 0 when READ_CONTACTS is granted and -1 otherwise; the -1 path also opens the system
     * prompt as a side effect, so each call in the denied state asks again.
     */
    public static int verifyContactsPermission(Activity activity) {
        // Check if we have permission to read the contacts
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_READ_CONTACTS,
                    REQUEST_READ_CONTACTS
            );
            return -1;
        } else {
            return 0;
        }
    }


}
