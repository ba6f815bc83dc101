/*
 * First-run setup screen. Once a team name is entered, it creates a default season and a default
 * league, possibly a default opponent team with eleven players, and then the user's own team, and
 * opens player settings for that team. The season and league ids flow into both team-creation
 * methods, which link each team to them through SeasonTeam and LeagueTeam rows. Every write goes
 * through the DAO session provided by the base activity.
 */
package de.zalratec.soccermanager.app.screen.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import dao.model.League;
import dao.model.LeagueDao;
import dao.model.LeagueTeam;
import dao.model.LeagueTeamDao;
import dao.model.Player;
import dao.model.PlayerTeam;
import dao.model.PlayerTeamDao;
import dao.model.Season;
import dao.model.SeasonDao;
import dao.model.SeasonTeam;
import dao.model.SeasonTeamDao;
import dao.model.Team;
import dao.model.TeamDao;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.MappingDbLocalLanguage;
import de.zalratec.soccermanager.app.screen.settings.player.SettingsPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;

public class SettingsStart extends ActionBarActivityManager {

    EditText editTextTeamName;
    Button buttonNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_start);

        editTextTeamName = (EditText) findViewById(R.id.editTextTeamName);

        buttonNext = (Button) findViewById(R.id.settingsStartButtonNext);
        buttonNext.setOnClickListener(nextButtonClicked);

    }

    View.OnClickListener nextButtonClicked = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // Only an empty name is rejected; a name made only of spaces passes.
            if(editTextTeamName.getText().toString().length() > 0){
                long seasonId = setDefaultSeason();
                long leagueId = setDefaultLeague();
                // The opponent step runs before the user's team is inserted, so its team count
                // sees only teams that already existed. On an empty database the count is 0, the
                // opponent is added, and the user's team then becomes the second team.
                setDefaultOpponentTeam(seasonId,leagueId);
                long teamId = setDefaultTeam(seasonId, leagueId);

                Intent intent = new Intent(SettingsStart.this, SettingsPlayer.class);
                // Clears the task so that Back from player settings does not return to this setup
                // screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The new team's id is passed as a long under the key TEAM.
                intent.putExtra("TEAM", teamId);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);

            }else{
                showErrorDialog(getString(R.string.teamNameNotDefined));
            }
        }
    };


    /**
     * Names the season with a label plus the current year, starts it now and ends it exactly one
     * year later. Returns the value from insert, which the callers use as the season id in the
     * link rows.
     */
    private long setDefaultSeason(){
        SeasonDao seasonDao = getDaoSession().getSeasonDao();

        Season currentSeason = new Season();

        DateTime dt = new DateTime();
        currentSeason.setSeasonName(getString(R.string.season) + " " + dt.getYear());

        currentSeason.setSeasonStartDate(dt.toDate());
        currentSeason.setSeasonEndDate(dt.plusYears(1).toDate());

        return seasonDao.insert(currentSeason);
    }

    /**
     * The league gets the generic league title as its name; the returned id is used for the
     * LeagueTeam rows.
     */
    private long setDefaultLeague(){
        LeagueDao leagueDao = getDaoSession().getLeagueDao();

        League currentLeague = new League();
        currentLeague.setLeagueName(getString(R.string.title_activity_settings_league));

        return leagueDao.insert(currentLeague);
    }

    private long setDefaultTeam(long seasonId, long leagueId){
        TeamDao teamDao = getDaoSession().getTeamDao();

        Team currentTeam = new Team();
        currentTeam.setTeamName(editTextTeamName.getText().toString());
        currentTeam.setTeamAgeGroup(getString(R.string.ageGroup_default));

        long teamId = teamDao.insert(currentTeam);

        SeasonTeamDao seasonTeamDao = getDaoSession().getSeasonTeamDao();
        SeasonTeam seasonTeam = new SeasonTeam();
        seasonTeam.setSeasonId(seasonId);
        // The team's key is read back from the DAO after insert, so both link rows depend on the
        // insert having run first.
        seasonTeam.setTeamSeasonId(getDaoSession().getTeamDao().getKey(currentTeam));

        seasonTeamDao.insert(seasonTeam);

        LeagueTeamDao leagueTeamDao = getDaoSession().getLeagueTeamDao();
        LeagueTeam leagueTeam = new LeagueTeam();
        leagueTeam.setLeagueId(leagueId);
        leagueTeam.setTeamLeagueId(getDaoSession().getTeamDao().getKey(currentTeam));

        leagueTeamDao.insert(leagueTeam);

        return teamId;

    }

    /**
     * Adds a placeholder opponent only while fewer than two teams exist. It links the opponent to
     * the given season and league the same way setDefaultTeam does, and fills it with eleven
     * players.
     */
    private void setDefaultOpponentTeam(long seasonId, long leagueId){
        // check how many teams are in the database --> if smaller 2 add a default team
        if (getDaoSession().getTeamDao().loadAll().size() < 2){
            Team defaultTeam = new Team();
            defaultTeam.setTeamName(getString(R.string.default_team_name));
            defaultTeam.setTeamAgeGroup(getString(R.string.ageGroup_default));

            TeamDao teamDao = getDaoSession().getTeamDao();
            teamDao.insert(defaultTeam);

            SeasonTeamDao seasonTeamDao = getDaoSession().getSeasonTeamDao();
            SeasonTeam seasonTeam = new SeasonTeam();
            seasonTeam.setSeasonId(seasonId);
            seasonTeam.setTeamSeasonId(getDaoSession().getTeamDao().getKey(defaultTeam));

            seasonTeamDao.insert(seasonTeam);

            LeagueTeamDao leagueTeamDao = getDaoSession().getLeagueTeamDao();
            LeagueTeam leagueTeam = new LeagueTeam();
            leagueTeam.setLeagueId(leagueId);
            leagueTeam.setTeamLeagueId(getDaoSession().getTeamDao().getKey(defaultTeam));

            leagueTeamDao.insert(leagueTeam);


            PlayerTeamDao playerTeamDao = getDaoSession().getPlayerTeamDao();

            List<Player> allPlayers = new ArrayList<Player>();

            // create player
            String[] allFirstNames = new String[]{"Bob","Mike","Wayne", "Stan", "Phil", "Ted", "Chris", "Melvin", "David", "Christiano", "Thomas"};
            String[] allLastNames = new String[]{"Miller","Young","Gabor", "Baxter", "Klein", "Staude", "Queen", "Harper", "Belt", "Fire", "Maier"};

            // First and last names are paired by index, so both arrays must keep the same length.
            // Shirt numbers run from 1 to 11.
            for (int i = 0; i < allFirstNames.length; i++) {
                Player player = new Player();
                player.setPlayerFirstName(allFirstNames[i]);
                player.setPlayerLastName(allLastNames[i]);
                player.setPlayerNumber(i+1);

                Calendar calendar = Calendar.getInstance();
                // Calendar months are zero-based, so 5 is June. Time-of-day fields keep the
                // current time, so every player shares the same birth date.
                calendar.set(1996, 5, 18);

                player.setPlayerDateOfBirth(calendar.getTime());
                // The localized labels are converted to the values stored in the database, giving
                // every player the same position and shooting foot.
                player.setPlayerPosition(MappingDbLocalLanguage.languageToDb_PlayerPosition(this,getString(R.string.d_left_back)));
                player.setPlayerShooting(MappingDbLocalLanguage.languageToDb_PlayerShooting(this,getString(R.string.shootingLeft)));

                allPlayers.add(player);
                getDaoSession().getPlayerDao().insert(player);
            }

            // This second pass reads each player's id, which the insert in the loop above is
            // expected to have set. Each PlayerTeam row links one player to the default team.
            for (int i = 0; i < allPlayers.size(); i++) {
                PlayerTeam playerTeam = new PlayerTeam();
                playerTeam.setPlayerId(allPlayers.get(i).getId());
                playerTeam.setTeamPlayerId(getDaoSession().getTeamDao().getKey(defaultTeam));

                playerTeamDao.insert(playerTeam);
            }
        }
    }

    private void showErrorDialog(String message){
        // Final so the button listener can cancel this same dialog instance.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.error));
        alertDialog.setMessage(message);
        alertDialog.setButton(alertDialog.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }
}
