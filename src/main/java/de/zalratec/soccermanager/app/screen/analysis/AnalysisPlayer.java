/*
 * Shows one player's statistics on six swipeable pages (shots, goals, assists, penalties,
 * plus/minus, notes), filtered by season, league and game. onCreate loads the player's teams and
 * builds the season and league pickers from them. It also wires the pager, action-bar tabs and
 * page indicator so that each keeps the others in step. A filter change recomputes the matched
 * teams and the game set, cancels running loaders, and starts one loader for each page whose
 * fragment exists. Each loader reports through a listener method that hands the result to its
 * page. The game set, the selected ids and the task fields are shared state that every step reads
 * and rewrites.
 */
package de.zalratec.soccermanager.app.screen.analysis;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.echo.holographlibrary.Bar;
import com.viewpagerindicator.CirclePageIndicator;

import dao.model.Game;
import dao.model.GameDao;
import dao.model.League;
import dao.model.LeagueTeam;
import dao.model.Player;
import dao.model.PlayerDao;
import dao.model.PlayerTeam;
import dao.model.PlayerTeamDao;
import dao.model.Season;
import dao.model.SeasonTeam;
import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.adapter.AllGameAdapter;
import de.zalratec.soccermanager.app.adapter.AllLeagueAdapter;
import de.zalratec.soccermanager.app.adapter.AllSeasonAdapter;
import de.zalratec.soccermanager.app.adapter.CategoryExpandList;
import de.zalratec.soccermanager.app.data.ANALYSIS_TYPE;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.screen.analysis.queryTask.AssistCreationTask;
import de.zalratec.soccermanager.app.screen.analysis.queryTask.GoalCreationTask;
import de.zalratec.soccermanager.app.screen.analysis.queryTask.NoteCreationTask;
import de.zalratec.soccermanager.app.screen.analysis.queryTask.PenaltyCreationTask;
import de.zalratec.soccermanager.app.screen.analysis.queryTask.PlusMinusCreationTask;
import de.zalratec.soccermanager.app.screen.analysis.queryTask.ShotBarCreationTask;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The activity is the listener for all six loader tasks and all six fragments. Each updateX method
 * starts a loader, and the matching xLoaded callback receives its result and fills the page.
 */
public class AnalysisPlayer extends ActionBarActivityManager implements ActionBar.TabListener, BarGraphShotResultFragment.BarGraphCreationListener, GoalAnalysisFragment.GoalFragmentCreationListener, GoalCreationTask.GoalLoadedListener, AssistAnalysisFragment.AssistFragmentCreationListener, NoteAnalysisFragment.NoteFragmentCreationListener, PenaltyAnalysisFragment.PenaltyFragmentCreationListener, ShotBarCreationTask.ShotBarLoadedListener, AssistCreationTask.AssistLoadedListener, NoteCreationTask.NoteLoadedListener, PlusMinusCreationTask.PlusMinusBarLoadedListener, PlusMinusAnalysisFragment.PlusMinusGraphCreationListener, PenaltyCreationTask.PenaltyLoadedListener {
    /**
     * Must equal the number of tabs added in onCreate. It sets the pager's page count and the
     * offscreen limit, and with 6 every page stays alive, so each can later be found by its tag.
     */
    private static int NUMBER_OF_TABS = 6;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;

    /**
     * -1 means no filter. getAllMatchedTeamsSeason and getAllMatchedTeamsLeague set these as a
     * side effect, and updateGames then reads them.
     */
    long selectedSeasonId = -1;
    long selectedLeagueId = -1;
    /**
     * -1 while the all-games box is ticked, otherwise the id picked in the game spinner.
     */
    long selectedGameId = -1;

    Spinner spinnerSeason;
    Spinner spinnerLeague;
    HashMap<Long, Season> allSeasons;
    AllSeasonAdapter allSeasonsAdapter;
    List<SeasonTeam> allSeasonsTeams;
    /**
     * Starts as every team of the player. addMatchedTeams replaces it with the teams that pass
     * both the season and the league filter, and updateGames gathers games from it.
     */
    HashMap<Long, Team> allMatchedTeams = new HashMap<>();
    /**
     * The season and league lookups use this set to drop teams the player does not belong to. It
     * is not reassigned after onCreate.
     */
    HashMap<Long, Team> allTeamsOfPlayer = new HashMap<>(); //completely all teams of a player!!!!

    HashMap<Long, League> allLeagues;
    List<LeagueTeam> allLeagueTeams;
    AllLeagueAdapter allLeagueAdapter;
    Spinner spinnerGames;
    /**
     * The games the loaders analyse, keyed by game id so that a game reached through two teams is
     * kept once. The game spinner narrows it to a single entry.
     */
    HashMap<Long, Game> allGames;
    AllGameAdapter allGamesAdapter;


    CheckBox checkBoxAllGames;
    TextView textViewAllGames;
    /**
     * When true, the checkbox listener skips its own reload, because the filter spinner that
     * ticked the box has already reloaded.
     */
    boolean checkAllGames;

    Player selectedPlayer;
    /**
     * 0 when the intent carries no id. In that case no player is loaded, selectedPlayer stays null
     * and both team maps stay empty.
     */
    long playerId;

    BarGraphShotResultFragment barGraphShotResultFragment;
    GoalAnalysisFragment goalAnalysisFragment;
    AssistAnalysisFragment assistAnalysisFragment;
    PenaltyAnalysisFragment penaltyAnalysisFragment;
    PlusMinusAnalysisFragment plusMinusAnalysisFragment;
    NoteAnalysisFragment noteAnalysisFragment;

    /**
     * A non-null task field marks a loader as started. Each updateX method starts a new loader
     * only while its field is null.
     */
    ShotBarCreationTask shotBarCreationTask;
    GoalCreationTask goalCreationTask;
    AssistCreationTask assistCreationTask;
    NoteCreationTask noteCreationTask;
    PenaltyCreationTask penaltyCreationTask;
    PlusMinusCreationTask plusMinusCreationTask;

    CirclePageIndicator indicator;

    /**
     * Set from the selected tab and passed to the export task.
     */
    ANALYSIS_TYPE analysis_type;

    /**
     * Null until the menu is first prepared. Until then setVisibilityMenuExport has no effect.
     */
    MenuItem exportMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_entity);

        // Read under the Id property's name; 0 is the default when the extra is missing.
        playerId = getIntent().getLongExtra(PlayerDao.Properties.Id.name, 0);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        ActionBar.Tab tab = actionBar.newTab()
                .setText(getString(R.string.shots))
                .setTabListener(this);
        // The first addTab selects its tab and calls onTabSelected at once, while indicator is
        // still null. That call sets analysis_type to the shot type.
        actionBar.addTab(tab);

        tab = actionBar.newTab()
                .setText(getString(R.string.goals))
                .setTabListener(this);
        actionBar.addTab(tab);

        tab = actionBar.newTab()
                .setText(getString(R.string.assists))
                .setTabListener(this);
        actionBar.addTab(tab);

        tab = actionBar.newTab()
                .setText(getString(R.string.penalties))
                .setTabListener(this);
        actionBar.addTab(tab);

        tab = actionBar.newTab()
                .setText(getString(R.string.plus_minus))
                .setTabListener(this);
        actionBar.addTab(tab);

        tab = actionBar.newTab()
                .setText(getString(R.string.notes))
                .setTabListener(this);
        actionBar.addTab(tab);

        mPager = (ViewPager) findViewById(R.id.analysisPager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // With a limit of 6, no page is destroyed when the user swipes away from it, so the
        // fragment fields and tag lookups keep finding live pages.
        mPager.setOffscreenPageLimit(NUMBER_OF_TABS);

        indicator = (CirclePageIndicator)findViewById(R.id.analysisIndicator);
        indicator.setViewPager(mPager);

        final ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //nothing
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar on the page shown after a swipe. A position outside 0 to 5
                // leaves the tab unchanged.
                if(position == 0) {
                    actionBar.setSelectedNavigationItem(0);
                } else if(position == 1) {
                    actionBar.setSelectedNavigationItem(1);
                } else if(position == 2) {
                    actionBar.setSelectedNavigationItem(2);
                } else if(position == 3) {
                    actionBar.setSelectedNavigationItem(3);
                } else if(position == 4) {
                    actionBar.setSelectedNavigationItem(4);
                } else if(position == 5) {
                    actionBar.setSelectedNavigationItem(5);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //nothing
            }
        };

        // Set on the indicator, which is bound to the pager above and forwards the pager's page
        // events to this listener.
        indicator.setOnPageChangeListener(listener);

        if(playerId != 0) {
            selectedPlayer = getDaoSession().getPlayerDao().load(playerId);
            PlayerTeamDao playerTeamDao = getDaoSession().getPlayerTeamDao();

            actionBar.setTitle(selectedPlayer.getPlayerNameAndNumber());
            // Each PlayerTeam row links the player to one team. The team is loaded by the row's
            // team id and keyed by its own id, so duplicate rows give one entry.
            List<PlayerTeam> playerTeams = playerTeamDao._queryPlayer_TeamPlayer(selectedPlayer.getId());

            //fill all players teams
            for (int i = 0; i < playerTeams.size(); i++) {
                Team currentTeam = getDaoSession().getTeamDao().load(playerTeams.get(i).getTeamPlayerId());
                allMatchedTeams.put(currentTeam.getId(), currentTeam);
                allTeamsOfPlayer.put(currentTeam.getId(), currentTeam);
            }
        }

        spinnerSeason = (Spinner) findViewById(R.id.spinnerSeason);
        allSeasons = new HashMap<>();
        // This made-up entry with id -1 stands for all seasons. -1 is the same value that
        // selectedSeasonId uses for no filter.
        Season firstItemSeason = new Season();
        firstItemSeason.setId(-1l);
        firstItemSeason.setSeasonName(getString(R.string.all_seasons));
        allSeasons.put(firstItemSeason.getId(), firstItemSeason);
        allSeasonsTeams = new ArrayList<>();
        // Collects the season links of every team of the player. The season map then keeps each
        // season only once, however many teams share it.
        Iterator it = allMatchedTeams.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Team> pairs = (Map.Entry<Long, Team>)it.next();
            allSeasonsTeams.addAll(getDaoSession().getSeasonTeamDao()._queryTeam_SeasonTeams(pairs.getValue().getId()));
        }

        for(int i = 0; i < allSeasonsTeams.size(); i++) {
            if(!allSeasons.containsKey(allSeasonsTeams.get(i).getSeasonId())) {
                allSeasons.put(allSeasonsTeams.get(i).getSeasonId() ,getDaoSession().getSeasonDao().load(allSeasonsTeams.get(i).getSeasonId()));
            }
        }

        // getAllMatchedTeamsSeason reads position 0 of this spinner as no season filter and
        // resolves any other position through this adapter.
        allSeasonsAdapter = new AllSeasonAdapter(this, R.layout.item_text_center_image_right,
                new ArrayList(allSeasons.values()), null, true);
        spinnerSeason.setAdapter(allSeasonsAdapter);

        spinnerSeason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The filters are applied first, because addMatchedTeams sets selectedSeasonId and
                // selectedLeagueId, which updateGames reads.
                addMatchedTeams();
                updateGames();
                // Ticking the box returns the game filter to all games. If the box was unticked,
                // its listener sees the flag set, skips a second reload and clears the flag.
                checkAllGames = true;
                checkBoxAllGames.setChecked(true);
                // A box already ticked calls no listener, so the flag is cleared here as well.
                checkAllGames = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerLeague = (Spinner) findViewById(R.id.spinnerLeague);
        allLeagues = new HashMap<>();
        // Made-up "all leagues" entry with id -1, matching selectedLeagueId's no-filter value.
        League firstItemLeague = new League();
        firstItemLeague.setId(-1l);
        firstItemLeague.setLeagueName(getString(R.string.all_leagues));
        allLeagues.put(firstItemLeague.getId(), firstItemLeague);
        allLeagueTeams = new ArrayList<>();
        // The same gathering as for seasons, done over the league links of the player's teams.
        Iterator itLeagues = allMatchedTeams.entrySet().iterator();
        while (itLeagues.hasNext()) {
            Map.Entry<Long, Team> pairs = (Map.Entry<Long, Team>)itLeagues.next();
            allLeagueTeams.addAll(getDaoSession().getLeagueTeamDao()._queryTeam_LeagueTeams(pairs.getValue().getId()));
        }

        for(int i = 0; i < allLeagueTeams.size(); i++) {
            if(!allLeagues.containsKey(allLeagueTeams.get(i).getLeagueId())) {
                allLeagues.put(allLeagueTeams.get(i).getLeagueId() ,getDaoSession().getLeagueDao().load(allLeagueTeams.get(i).getLeagueId()));
            }
        }

        allLeagueAdapter = new AllLeagueAdapter(this, R.layout.item_text_center_image_right,
                new ArrayList(allLeagues.values()), null, true);
        spinnerLeague.setAdapter(allLeagueAdapter);

        spinnerLeague.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The same sequence as the season spinner, so a change to either filter reloads
                // the games with both filters applied.
                addMatchedTeams();
                updateGames();
                checkAllGames = true;
                checkBoxAllGames.setChecked(true);
                checkAllGames = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        checkBoxAllGames = (CheckBox) findViewById(R.id.checkbox_allGames);
        checkBoxAllGames.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    // Ticked: the game spinner is hidden, the all-games label is shown and the
                    // single-game choice is dropped.
                    spinnerGames.setVisibility(View.GONE);
                    textViewAllGames.setVisibility(View.VISIBLE);
                    selectedGameId = -1;
                    // Reloads only when the user ticked the box. A tick made by a filter spinner
                    // has checkAllGames set, so the reload is skipped here.
                    if(!checkAllGames) {
                        addMatchedTeams();
                        updateGames();
                    }
                    checkAllGames = false;
                } else {
                    spinnerGames.setVisibility(View.VISIBLE);
                    textViewAllGames.setVisibility(View.GONE);
                    // Unticked: the game spinner is filled from the current allGames, so the
                    // choice is limited to games that pass the season and league filters.
                    allGamesAdapter = new AllGameAdapter(AnalysisPlayer.this, R.layout.item_text_center_image_right,
                            new ArrayList(allGames.values()), AnalysisPlayer.this, true);
                    spinnerGames.setAdapter(allGamesAdapter);
                }
            }
        });

        textViewAllGames = (TextView) findViewById(R.id.text_allGames);
        spinnerGames = (Spinner) findViewById(R.id.spinnerGames);
        allGames = new HashMap<>();
        spinnerGames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Replaces allGames with the one picked game, so every loader below analyses only
                // that game.
                selectedGameId = allGamesAdapter.getGame(position).getId();
                allGames.clear();
                Game selectedGame = getDaoSession().getGameDao().load(selectedGameId);
                allGames.put(selectedGame.getId(), selectedGame);

                // Cancelling first clears the task fields. Without it, the update methods would
                // find the fields still set and start nothing.
                stopTaskIfLoading();
                //refresh all graphs
                updateBarGraph();
                updateGoals();
                updateAssists();
                updateNotes();
                updatePenalties();
                updatePlusMinus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Keeps the teams found in both the season result and the league result. For example, season
     * teams {3, 5} and league teams {5, 7} give {5}. Both lookups also set selectedSeasonId and
     * selectedLeagueId from the spinner positions.
     */
    private void addMatchedTeams() {
        HashMap<Long, Team> updatedTeams = new HashMap<>();
        HashMap<Long, Team> seasonTeams = getAllMatchedTeamsSeason(spinnerSeason.getSelectedItemPosition());
        HashMap<Long, Team> leagueTeams = getAllMatchedTeamsLeague(spinnerLeague.getSelectedItemPosition());

        Iterator it = seasonTeams.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Team> pairs = (Map.Entry<Long, Team>)it.next();
            if(leagueTeams.containsKey(pairs.getKey())) {
                updatedTeams.put(pairs.getKey(), pairs.getValue());
            }
        }

        allMatchedTeams = updatedTeams;
    }

    /**
     * updates all games
     */
    private void updateGames() {
        // Rebuilds allGames in place. The same map object is read by the checkbox and game spinner
        // listeners.
        allGames.clear();
        Iterator itGames = allMatchedTeams.entrySet().iterator();
        while (itGames.hasNext()) {
            Map.Entry<Long, Team> pairs = (Map.Entry<Long, Team>)itGames.next();
            QueryBuilder<Game> qb = getDaoSession().getGameDao().queryBuilder();
            // A team's games are those in which it is either the home side or the away side.
            qb.whereOr(GameDao.Properties.HomeTeamId.eq(pairs.getValue().getId()), GameDao.Properties.AwayTeamId.eq(pairs.getValue().getId()));
            List<Game> tmpGames = qb.list();

            for (int i = 0; i < tmpGames.size(); i++) {
                // Skips a game already added through its opponent when both sides are matched
                // teams.
                if(!allGames.containsKey(tmpGames.get(i).getId())) {
                    // A game with both a season and a league must match each active filter, and -1
                    // lets every value through. Example: with season filter 4 and league -1, a
                    // game in season 4, league 9 is kept, and one in season 2 is dropped.
                    if(tmpGames.get(i).getSeasonId() != null && tmpGames.get(i).getLeagueId() != null) {
                        if((selectedSeasonId == tmpGames.get(i).getSeasonId() || selectedSeasonId == -1) && (selectedLeagueId == tmpGames.get(i).getLeagueId() || selectedLeagueId == -1)) {
                            allGames.put(tmpGames.get(i).getId(), tmpGames.get(i));
                        }
                    } else if (selectedSeasonId == -1 && selectedLeagueId == -1){
                        allGames.put(tmpGames.get(i).getId(), tmpGames.get(i));
                    }
                }
            }
        }
        // Running loaders are cancelled first so that all six pages restart on the new game set.
        stopTaskIfLoading();
        updateBarGraph();
        updateGoals();
        updateAssists();
        updateNotes();
        updatePenalties();
        updatePlusMinus();
    }

    /**
     * Asks each running loader to cancel and clears its field. Clearing is what lets the updateX
     * methods start again, since the xLoaded callbacks leave the field set.
     */
    private void stopTaskIfLoading() {
        if(shotBarCreationTask != null) {
            shotBarCreationTask.cancel(true);
            shotBarCreationTask = null;
        }
        if(goalCreationTask != null) {
            goalCreationTask.cancel(true);
            goalCreationTask = null;
        }
        if(assistCreationTask != null) {
            assistCreationTask.cancel(true);
            assistCreationTask = null;
        }
        if(noteCreationTask != null) {
            noteCreationTask.cancel(true);
            noteCreationTask = null;
        }
        if(penaltyCreationTask != null) {
            penaltyCreationTask.cancel(true);
            penaltyCreationTask = null;
        }
        if(plusMinusCreationTask != null) {
            plusMinusCreationTask.cancel(true);
            plusMinusCreationTask = null;
        }
    }

    private void updateBarGraph() {
        // After the activity is recreated, FragmentPagerAdapter restores its pages without calling
        // getItem, so the field can be null. The page is then found by the tag that adapter gives
        // it: "android:switcher:", then the pager id, then the position.
        if(barGraphShotResultFragment == null) {
            barGraphShotResultFragment = (BarGraphShotResultFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + mPager.getId() + ":0");
        }
        // No load starts if the page does not exist yet or a loader is still set. The export item
        // is hidden while a load runs.
        if(barGraphShotResultFragment != null && shotBarCreationTask == null) {
            shotBarCreationTask = new ShotBarCreationTask(allGames, selectedPlayer, null, this, this);
            shotBarCreationTask.execute();
            // The view flag is set to true while loading, and shotBarLoaded sets it back to false.
            barGraphShotResultFragment.setViewVisibility(true);
            // The page also receives the game set and the player the chart is built from.
            barGraphShotResultFragment.updateEntities(allGames, selectedPlayer, null);
            setVisibilityMenuExport(false);
        }
    }

    @Override
    public void shotBarLoaded(ArrayList<Bar> allBars) {
        // The result is dropped when the page does not exist. The task field stays set until
        // stopTaskIfLoading clears it.
        if(barGraphShotResultFragment != null) {
            barGraphShotResultFragment.updateViews(allBars);
            barGraphShotResultFragment.setViewVisibility(false);
        }
    }

    /**
     * updates all goals
     */
    private void updateGoals() {
        if(goalAnalysisFragment == null) {
            goalAnalysisFragment = (GoalAnalysisFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + mPager.getId() + ":1");
        }
        // Same guard as updateBarGraph, applied to the page at position 1. The progress bar stays
        // up until goalLoaded.
        if(goalAnalysisFragment != null && goalCreationTask == null) {
            goalCreationTask = new GoalCreationTask(allGames, selectedPlayer, null, this, this);
            goalCreationTask.execute();
            goalAnalysisFragment.setProgressBarVisibility(true);
            setVisibilityMenuExport(false);
        }
    }

    @Override
    public void goalLoaded(List<CategoryExpandList> gameCategoryList, int totalGoals) {
        if(goalAnalysisFragment != null) {
            // Shows the per-game category list and the goal total, then hides the progress bar.
            goalAnalysisFragment.updateViews(gameCategoryList, totalGoals);
            goalAnalysisFragment.setProgressBarVisibility(false);
        }
    }

    /**
     * update all assists
     */
    private void updateAssists() {
        if(assistAnalysisFragment == null) {
            assistAnalysisFragment = (AssistAnalysisFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + mPager.getId() + ":2");
        }
        // Same guard, applied to the page at position 2.
        if(assistAnalysisFragment != null && assistCreationTask == null) {
            assistCreationTask = new AssistCreationTask(allGames, selectedPlayer, null, this, this);
            assistCreationTask.execute();
            assistAnalysisFragment.setProgressBarVisibility(true);
            setVisibilityMenuExport(false);
        }
    }

    @Override
    public void assistLoaded(List<CategoryExpandList> gameCategoryList, int totalAssists) {
        if(assistAnalysisFragment != null) {
            // Shows the per-game category list and the assist total, then hides the progress bar.
            assistAnalysisFragment.updateViews(gameCategoryList, totalAssists);
            assistAnalysisFragment.setProgressBarVisibility(false);
        }
    }

    /**
     * update all penalties
     */
    private void updatePenalties() {
        if(penaltyAnalysisFragment == null) {
            penaltyAnalysisFragment = (PenaltyAnalysisFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + mPager.getId() + ":3");
        }
        // Same guard, applied to the page at position 3.
        if(penaltyAnalysisFragment != null && penaltyCreationTask == null) {
            penaltyCreationTask = new PenaltyCreationTask(allGames, selectedPlayer, null, this, this);
            penaltyCreationTask.execute();
            penaltyAnalysisFragment.setProgressBarVisibility(true);
            setVisibilityMenuExport(false);
        }
    }

    @Override
    public void penaltyLoaded(List<CategoryExpandList> gameCategoryList, int totalPenaltyMinutes) {
        if(penaltyAnalysisFragment != null) {
            // The total passed here counts penalty minutes, not penalties.
            penaltyAnalysisFragment.updateViews(gameCategoryList, totalPenaltyMinutes);
            penaltyAnalysisFragment.setProgressBarVisibility(false);
        }
    }

    /**
     * update all plus minus
     */
    private void updatePlusMinus() {
        if(plusMinusAnalysisFragment == null) {
            plusMinusAnalysisFragment = (PlusMinusAnalysisFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + mPager.getId() + ":4");
        }
        // Same guard, applied to the chart page at position 4.
        if(plusMinusAnalysisFragment != null && plusMinusCreationTask == null) {
            plusMinusCreationTask = new PlusMinusCreationTask(allGames, selectedPlayer, null, this, this);
            plusMinusCreationTask.execute();
            plusMinusAnalysisFragment.setProgressBarVisibility(true);
            setVisibilityMenuExport(false);
        }
    }

    @Override
    public void plusMinusBarLoaded(ArrayList<Bar> allBars) {
        if(plusMinusAnalysisFragment != null) {
            // Hands the finished bars to the chart and hides the progress bar.
            plusMinusAnalysisFragment.updateViews(allBars);
            plusMinusAnalysisFragment.setProgressBarVisibility(false);
        }
    }

    /**
     * update all notes
     */
    private void updateNotes() {
        if(noteAnalysisFragment == null) {
            noteAnalysisFragment = (NoteAnalysisFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + mPager.getId() + ":5");
        }
        // Same guard, applied to the page at position 5.
        if(noteAnalysisFragment != null && noteCreationTask == null) {
            noteCreationTask = new NoteCreationTask(allGames, selectedPlayer, null, this, this);
            noteCreationTask.execute();
            noteAnalysisFragment.setProgressBarVisibility(true);
            setVisibilityMenuExport(false);
        }
    }

    @Override
    public void noteLoaded(List<CategoryExpandList> gameCategoryList) {
        if(noteAnalysisFragment != null) {
            noteAnalysisFragment.updateViews(gameCategoryList);
            noteAnalysisFragment.setProgressBarVisibility(false);
        }
        // Only this callback makes the export item visible again, and it does so even when the
        // note page does not exist. The other results leave the item as the update methods set it.
        setVisibilityMenuExport(true);
    }

    /**
     * Returns the player's teams for the league at the given spinner position and records that
     * league's id in selectedLeagueId. Position 0 means no league filter: the id becomes -1.
     */
    private HashMap<Long, Team> getAllMatchedTeamsLeague(int position) {
        HashMap<Long, Team> allMatchedTeamsLeague = new HashMap<>();
        if(position != 0) {
            selectedLeagueId = allLeagueAdapter.getLeague(position).getId();
            List<LeagueTeam> selectedLeagueTeams = getDaoSession().getLeagueTeamDao()._queryLeague_TeamLeague(selectedLeagueId);
            for (int i = 0; i < selectedLeagueTeams.size(); i++) {
                Team currentTeam = getDaoSession().getTeamDao().load(selectedLeagueTeams.get(i).getTeamLeagueId());
                if(allTeamsOfPlayer.containsKey(currentTeam.getId())) { //team must be in both teams!
                    allMatchedTeamsLeague.put(currentTeam.getId(), currentTeam);
                }
            }
        } else {
            selectedLeagueId = -1;
            // With no league filter, the teams come only from the league links gathered in
            // onCreate, and they are not checked against allTeamsOfPlayer again.
            for (int i = 0; i < allLeagueTeams.size(); i++) {
                Team currentTeam = getDaoSession().getTeamDao().load(allLeagueTeams.get(i).getTeamLeagueId());
                allMatchedTeamsLeague.put(currentTeam.getId(), currentTeam);
            }
        }
        return allMatchedTeamsLeague;
    }

    /**
     * Mirrors getAllMatchedTeamsLeague for seasons. A real season keeps only the player's teams,
     * and position 0 sets selectedSeasonId to -1.
     */
    private HashMap<Long, Team> getAllMatchedTeamsSeason(int position) {
        HashMap<Long, Team> allMatchedTeamsSeason = new HashMap<>();
        if(position != 0) {
            selectedSeasonId = allSeasonsAdapter.getSeason(position).getId();
            List<SeasonTeam> selectedSeasonTeams = getDaoSession().getSeasonTeamDao()._querySeason_TeamSeasons(selectedSeasonId);
            for (int i = 0; i < selectedSeasonTeams.size(); i++) {
                Team currentTeam = getDaoSession().getTeamDao().load(selectedSeasonTeams.get(i).getTeamSeasonId());
                if(allTeamsOfPlayer.containsKey(currentTeam.getId())) { //team must be in both teams!
                    allMatchedTeamsSeason.put(currentTeam.getId(), currentTeam);
                }
            }
        } else {
            selectedSeasonId = -1;
            // With no season filter, the teams come from the season links gathered in onCreate.
            for (int i = 0; i < allSeasonsTeams.size(); i++) {
                Team currentTeam = getDaoSession().getTeamDao().load(allSeasonsTeams.get(i).getTeamSeasonId());
                allMatchedTeamsSeason.put(currentTeam.getId(), currentTeam);
            }
        }
        return allMatchedTeamsSeason;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // indicator is null during the first addTab in onCreate, so at that point only the
        // analysis type is set.
        if(indicator != null) {
            if (tab.getPosition() == 0) {
                indicator.setCurrentItem(0);
            } else if (tab.getPosition() == 1) {
                indicator.setCurrentItem(1);
            } else if (tab.getPosition() == 2) {
                indicator.setCurrentItem(2);
            } else if(tab.getPosition() == 3) {
                indicator.setCurrentItem(3);
            } else if(tab.getPosition() == 4) {
                indicator.setCurrentItem(4);
            } else if(tab.getPosition() == 5) {
                indicator.setCurrentItem(5);
            }
        }
        setAnalysisType(tab.getPosition());
    }

    /**
     * Maps tab order to the export type: 0 is shots, then goals, assists, penalties, plus/minus,
     * and 5 is notes. Any other position keeps the previous type, so the tab order must match the
     * pager order.
     */
    private void setAnalysisType(int tabPosition) {
        if(tabPosition == 0) {
            analysis_type = ANALYSIS_TYPE.PLAYER_SHOT;
        } else if (tabPosition == 1) {
            analysis_type = ANALYSIS_TYPE.PLAYER_GOAL;
        } else if (tabPosition == 2) {
            analysis_type = ANALYSIS_TYPE.PLAYER_ASSIST;
        } else if (tabPosition == 3) {
            analysis_type = ANALYSIS_TYPE.PLAYER_PENALTY;
        } else if(tabPosition == 4) {
            analysis_type = ANALYSIS_TYPE.PLAYER_PLUS_MINUS;
        } else if(tabPosition == 5) {
            analysis_type = ANALYSIS_TYPE.PLAYER_NOTE;
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    /**
     * The fragments' creation callbacks need no action, because the update methods load the pages.
     */
    @Override
    public void onBarGraphCreated() {

    }

    @Override
    public void onGoalFragmentCreated() {

    }

    @Override
    public void onAssistFragmentCreated() {

    }

    @Override
    public void onNoteFragmentCreated() {

    }

    @Override
    public void onPenaltyFragmentCreated() {

    }

    @Override
    public void onPlusMinusGraphCreated() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Loaders are cancelled after the default back handling has run.
        stopTaskIfLoading();
    }

    @Override
    protected void onDestroy() {
        // Also reached on rotation, where the recreated screen starts its own tasks.
        stopTaskIfLoading();
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Caches the export item each time the menu is prepared, so the loaders can hide and show
        // it. Returning true keeps the menu displayed.
        exportMenuItem = menu.findItem(R.id.menu_export);
        return true;
    }

    private void setVisibilityMenuExport(boolean isVisible) {
        if(exportMenuItem != null) {
            exportMenuItem.setVisible(isVisible);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_analysis, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_export) {
            // Exports for the selected player using the type of the current tab. The export item
            // is then also passed on to the superclass.
            new StatStoreAndExportTask(this, selectedPlayer, null, null, analysis_type).execute();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Supplies the six pages and records each new fragment in its field, so the update methods and
     * the loaded callbacks can reach it.
     */
    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if(position == 0) {
                barGraphShotResultFragment = BarGraphShotResultFragment.newInstance();
                return barGraphShotResultFragment;
            } else if (position == 1) {
                // Pages 1, 2, 3 and 5 receive the player id, 0 and this activity as creation
                // listener. Pages 0 and 4 take no arguments.
                goalAnalysisFragment = GoalAnalysisFragment.newInstance(playerId, 0, AnalysisPlayer.this);
                return goalAnalysisFragment;
            } else if (position == 2) {
                assistAnalysisFragment = AssistAnalysisFragment.newInstance(playerId, 0, AnalysisPlayer.this);
                return assistAnalysisFragment;
            } else if(position == 3) {
                penaltyAnalysisFragment = PenaltyAnalysisFragment.newInstance(playerId, 0, AnalysisPlayer.this);
                return penaltyAnalysisFragment;
            } else if(position == 4) {
                plusMinusAnalysisFragment = PlusMinusAnalysisFragment.newInstance();
                return plusMinusAnalysisFragment;
            } else {
                noteAnalysisFragment = NoteAnalysisFragment.newInstance(playerId, 0, AnalysisPlayer.this);
                return noteAnalysisFragment;
            }
        }

        @Override
        public int getCount() {
            return NUMBER_OF_TABS;
        }
    }
}
