/*
 * Creates or renames a league, then moves on either to the function overview or, during first-time
 * setup, to the team settings screen. There are two ways to get an edit target: a non-zero league
 * id extra read in onCreate, or, while the "configDone" preference is false and exactly one league
 * exists, the lookup in onResume. The Next button rejects an empty name with an alert. Otherwise
 * it inserts a new League or updates the edit target, then navigates.
 */
package de.zalratec.soccermanager.app.screen.settings.league;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dao.model.League;
import dao.model.LeagueDao;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;
import de.zalratec.soccermanager.app.screen.FunctionOverview;
import de.zalratec.soccermanager.app.screen.settings.SettingsTeam;

import java.util.List;

public class SettingsLeague extends ActionBarActivityManager {

    EditText editTextLeagueName;
    LinearLayout linearLayout;

    Button buttonNext, buttonSelectImage;
    ImageView imageViewLeague;

    /**
     * When null, Next inserts a new league; when set, Next renames this one.
     */
    League editLeague;

    PreferenceManagement preferenceManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_league);

        // Keeps the soft keyboard hidden when the screen opens, even though it has a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Wenn wir eine Intent haben, der eine ID  enthaelt, ist es eine Bearbeitung
        long id = getIntent().getLongExtra(LeagueDao.Properties.Id.name, 0l);
        // 0 is the default when the extra is missing, so 0 means create mode. The extra key is the
        // name of the Id property. If load finds no row it returns null, and the screen also
        // creates.
        if(id != 0){
            editLeague = getDaoSession().getLeagueDao().load(id);
        }

        linearLayout = (LinearLayout) findViewById(R.id.settingsLeagueLayout);

        editTextLeagueName = (EditText) findViewById(R.id.editTextLeagueName);
        if(editLeague != null)
            editTextLeagueName.setText(editLeague.getLeagueName());

        buttonNext = (Button) findViewById(R.id.leagueButtonNext);
        buttonNext.setOnClickListener(nextButtonClicked);

        // Created in onCreate, which runs before onResume, where this object is first read.
        preferenceManagement = new PreferenceManagement(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Solange die Konfiguration nicht abgeschlossen ist, wird eine einzige vorhandene Liga bearbeitet statt eine neue angelegt
        if(!preferenceManagement.getPrefBoolean("configDone")) {
            List<League> allLeagues = getDaoSession().getLeagueDao().loadAll();

            // Exactly one league during setup becomes the edit target; with zero or several,
            // editLeague keeps what onCreate set. Example: during setup the user saves league A,
            // goes on to team settings and comes back. onResume finds one league, so the next
            // press renames A instead of adding a second.
            if(allLeagues.size() == 1)
                editLeague = getDaoSession().getLeagueDao().load(allLeagues.get(0).getId());
        }
    }

    View.OnClickListener nextButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Only a zero-length field is rejected; any other text is stored as typed.
            if(editTextLeagueName.getText().toString().length() <= 0){
                final AlertDialog alertDialog = new AlertDialog.Builder(SettingsLeague.this).create();
                alertDialog.setTitle(getString(R.string.error));

                // Message if the user did'nt put in any text
                alertDialog.setMessage(getString(R.string.leagueNameNotDefined));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Closing the alert saves nothing; the user stays on the form.
                                alertDialog.cancel();
                            }
                        });
                alertDialog.show();
            }
            else{

                LeagueDao leagueDao = getDaoSession().getLeagueDao();

                if(editLeague == null) {
                    League currentLeague = new League();
                    currentLeague.setLeagueName(editTextLeagueName.getText().toString());
                    // The new league is kept only in a local variable, so editLeague stays null
                    // here.
                    leagueDao.insert(currentLeague);

                    goToNextScreen();
                }
                else {
                    editLeague.setLeagueName(editTextLeagueName.getText().toString());
                    // update writes the changed name back to the row with the same id.
                    leagueDao.update(editLeague);
                    goToNextScreen();
                }
            }
        }
    };

    private void goToNextScreen(){
        // Falls One Klick Installation abgeschlossen, dann gehts zu Funktion Uebersicht
        // Ansonsten jeden Schritt durchgehen.
        if(preferenceManagement.getPrefBoolean("configDone")){
            Intent nextIntent = new Intent( this, FunctionOverview.class);
            // NEW_TASK together with CLEAR_TASK starts the overview as the root of a fresh task,
            // so Back does not return to the settings screens.
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(nextIntent);
            overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
        }
        else{
            // During setup the team screen is pushed on top, so Back returns here.
            Intent nextIntent = new Intent( this, SettingsTeam.class);
            startActivity(nextIntent);
            overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
        }

    }
}
