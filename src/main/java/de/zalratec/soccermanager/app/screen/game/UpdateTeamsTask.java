/*
 * Holds references to the start screen's team lists, season and league pickers, adapters and team
 * map as an AsyncTask. Its updateTeams repeats the team filtering of the start screen: all teams,
 * or the intersection of the teams linked to the selected season and to the selected league. The
 * background step returns a one-element result, and the post-execute step only calls the base
 * class. Because the team map is the caller's own object, clearing and refilling it here changes
 * the caller's map too.
 */
package de.zalratec.soccermanager.app.screen.game;

import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Spinner;

import dao.model.LeagueTeam;
import dao.model.SeasonTeam;
import dao.model.Team;

import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.screen.settings.league.LeagueAdapter;
import de.zalratec.soccermanager.app.screen.settings.player.TeamAdapter;
import de.zalratec.soccermanager.app.screen.settings.season.SeasonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateTeamsTask extends AsyncTask<Void, Void, String[]> {

    ActionBarActivityManager context;
    ListView listViewHomeTeam;
    ListView listViewAwayTeam;
    LeagueAdapter leagueAdapter;
    Spinner spinnerLeague;
    SeasonAdapter seasonAdapter;
    Spinner spinnerSeason;
    boolean loadAll = true;
    Map<Long, Team> allAvailableTeams = new HashMap<Long, Team>();
    TeamAdapter homeTeamAdapter;
    TeamAdapter awayTeamAdapter;

    /**
     * Stores references rather than copies. Replacing homeTeamAdapter or awayTeamAdapter later
     * changes only this task's fields, although the ListViews passed in are given the new
     * adapters.
     */
    public UpdateTeamsTask(ActionBarActivityManager context, ListView listViewAwayTeam,
                           ListView listViewHomeTeam,
                           LeagueAdapter leagueAdapter, Spinner spinnerLeague,
                           SeasonAdapter seasonAdapter, Spinner spinnerSeason, boolean loadAll,
                           Map<Long, Team> allAvailableTeams, TeamAdapter awayTeamAdapter,
                           TeamAdapter homeTeamAdapter) {

        this.context = context;
        this.listViewAwayTeam = listViewAwayTeam;
        this.listViewHomeTeam = listViewHomeTeam;
        this.leagueAdapter = leagueAdapter;
        this.spinnerLeague = spinnerLeague;
        this.seasonAdapter = seasonAdapter;
        this.spinnerSeason = spinnerSeason;
        this.loadAll = loadAll;
        this.allAvailableTeams = allAvailableTeams;
        this.awayTeamAdapter = awayTeamAdapter;
        this.homeTeamAdapter = homeTeamAdapter;
    }

    /**
     * Does no database work off the main thread; it always returns the single string "ok".
     */
    @Override
    protected String[] doInBackground(Void... params) {
        return new String[]{"ok"};
    }

    @Override
    protected void onPostExecute(String[] result) {
        super.onPostExecute(result);
    }


    /**
     * With loadAll set, every team is offered. Otherwise the season's teams are loaded first and
     * then narrowed to those also linked to the selected league. Both spinners must have a valid
     * selection, because their selected positions are resolved through the adapters.
     */
    private void updateTeams(boolean loadAll) {
        allAvailableTeams.clear();
        if (loadAll) {
            List<Team> allTeams = context.getDaoSession().getTeamDao().loadAll();
            for (int teamIndex = 0; teamIndex < allTeams.size(); teamIndex++) {
                allAvailableTeams.put(allTeams.get(teamIndex).getId(), allTeams.get(teamIndex));
            }
        } else {
            List<SeasonTeam> allSeasonTeam = context.getDaoSession().getSeasonTeamDao()
                    ._querySeason_TeamSeasons(seasonAdapter.getSeason(spinnerSeason
                            .getSelectedItemPosition()).getId());
            for (int seasonTeamIndex = 0; seasonTeamIndex < allSeasonTeam.size();
                 seasonTeamIndex++) {
                Team currentTeam = context.getDaoSession().getTeamDao().load(allSeasonTeam.get
                        (seasonTeamIndex).getTeamSeasonId());
                allAvailableTeams.put(currentTeam.getId(), currentTeam);
                awayTeamAdapter.notifyDataSetChanged();
                homeTeamAdapter.notifyDataSetChanged();
            }

            List<LeagueTeam> allLeagueTeams = context.getDaoSession().getLeagueTeamDao()
                    ._queryLeague_TeamLeague(leagueAdapter.getLeague(spinnerLeague
                            .getSelectedItemPosition()).getId());

            // A team stays only if it appears in both sets. For example, season {5,7} and league
            // {7,9} leave only team 7.
            Map<Long, Team> seasonMatches = new HashMap<>(allAvailableTeams);
            allAvailableTeams.clear();
            for (int teamIndex = 0; teamIndex < allLeagueTeams.size(); teamIndex++) {
                Team currentTeam = context.getDaoSession().getTeamDao().load(allLeagueTeams.get
                        (teamIndex).getTeamLeagueId());
                if (seasonMatches.get(currentTeam.getId()) != null) {
                    allAvailableTeams.put(currentTeam.getId(), currentTeam);
                }
            }
        }

        // Each list gets its own adapter over a fresh copy of the map's values.
        homeTeamAdapter = new TeamAdapter(context, new ArrayList(allAvailableTeams.values()),
                null);
        listViewHomeTeam.setAdapter(homeTeamAdapter);

        awayTeamAdapter = new TeamAdapter(context, new ArrayList(allAvailableTeams.values()),
                null);
        listViewAwayTeam.setAdapter(awayTeamAdapter);

        awayTeamAdapter.notifyDataSetChanged();
        homeTeamAdapter.notifyDataSetChanged();
    }
}
