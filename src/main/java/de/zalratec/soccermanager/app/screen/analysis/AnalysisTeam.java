/*
 * Shows a team's statistics in six swipeable tabs (shots, goals, assists, penalties, plus/minus,
 * notes). The data can be narrowed by season, league and a single game. A season or league pick
 * first intersects the team sets built for each spinner, a step that also stores the chosen season
 * and league ids. It then collects the matched teams' games that fit those ids into allGames. Each
 * filter change cancels the running loader tasks and starts one task per tab on allGames. Each
 * task reports back through a listener method that fills its fragment, and the export menu item
 * stays hidden from the start of a reload until the notes task reports back.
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
import android.support.v7.app.ActionBar.Tab;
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
import dao.model.Season;
import dao.model.SeasonTeam;
import dao.model.Team;
import dao.model.TeamDao;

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
 * Acts as the listener for every fragment and loader task it creates, passing itself into their
 * constructors; the fragment-created callbacks have empty bodies.
 */
public class AnalysisTeam extends ActionBarActivityManager implements ActionBar.TabListener, BarGraphShotResultFragment.BarGraphCreationListener,
        GoalAnalysisFragment.GoalFragmentCreationListener, GoalCreationTask.GoalLoadedListener, AssistAnalysisFragment.AssistFragmentCreationListener,
        NoteAnalysisFragment.NoteFragmentCreationListener, PenaltyAnalysisFragment.PenaltyFragmentCreationListener,
        ShotBarCreationTask.ShotBarLoadedListener, AssistCreationTask.AssistLoadedListener, NoteCreationTask.NoteLoadedListener,
        PlusMinusCreationTask.PlusMinusBarLoadedListener, PlusMinusAnalysisFragment.PlusMinusGraphCreationListener,
        PenaltyCreationTask.PenaltyLoadedListener {
    /**
     * Used as the page count and the offscreen limit. It must match the six action-bar tabs, the
     * six branches of getItem and the fragment tag suffixes 0 to 5.
     */
    private static int NUMBER_OF_TABS = 6;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    CirclePageIndicator indicator;
    /**
     * Loaded in onCreate only when the intent carries a non-zero team id; otherwise it stays null,
     * and null is what every task and the export receive.
     */
    Team selectedTeam;

    Spinner spinnerSeason, spinnerLeague, spinnerGames;
    AllSeasonAdapter allSeasonsAdapter;
    AllLeagueAdapter allLeagueAdapter;
    AllGameAdapter allGamesAdapter;
    /**
     * Teams that pass both the season and the league filter, keyed by team id; rebuilt by
     * addMatchedTeams and read by updateGames.
     */
    HashMap<Long, Team> allMatchedTeams;
    List<SeasonTeam> allSeasonsOfTeam;
    List<LeagueTeam> allLeaguesOfTeam;
    /**
     * Entries for the season spinner keyed by season id, including a -1 entry for all seasons;
     * keying by id also drops duplicate season rows of the team.
     */
    HashMap<Long, Season> allSeasons;
    HashMap<Long, League> allLeagues;
    /**
     * The game set handed to every loader task: either all filtered games, or only the one picked
     * in the game spinner.
     */
    HashMap<Long, Game> allGames;
    /**
     * Tab fragments, set when the pager adapter creates them or looked up later by pager tag;
     * while a field is null its update method starts nothing.
     */
    BarGraphShotResultFragment barGraphShotResultFragment;
    GoalAnalysisFragment goalAnalysisFragment;
    AssistAnalysisFragment assistAnalysisFragment;
    NoteAnalysisFragment noteAnalysisFragment;
    PenaltyAnalysisFragment penaltyAnalysisFragment;
    PlusMinusAnalysisFragment plusMinusAnalysisFragment;
    /**
     * -1 stands for all seasons or all leagues. Both are set as a side effect of the
     * getAllMatchedTeams methods and read by updateGames.
     */
    long selectedSeasonId, selectedLeagueId;
    /**
     * -1 while the all-games box is ticked, otherwise the id of the game picked in the game
     * spinner.
     */
    long selectedGameId;
    TextView textViewAllGames;
    CheckBox checkBoxAllGames;
    long teamId;
    /**
     * One loader per tab. A non-null field blocks a new start in the matching update method, and
     * only stopTaskIfLoading sets these back to null.
     */
    ShotBarCreationTask shotBarCreationTask;
    AssistCreationTask assistCreationTask;
    GoalCreationTask goalCreationTask;
    NoteCreationTask noteCreationTask;
    PenaltyCreationTask penaltyCreationTask;
    PlusMinusCreationTask plusMinusCreationTask;
    /**
     * True while a spinner listener ticks the all-games box itself, so the box listener skips the
     * rebuild the spinner has just done.
     */
    boolean checkAllGames;
    /**
     * Export category of the current tab, set by setAnalysisType and passed to the export task.
     */
    ANALYSIS_TYPE analysis_type;

    /**
     * Cached in onPrepareOptionsMenu; until then setVisibilityMenuExport has nothing to change.
     */
    MenuItem exportMenuItem;

    /**
     * Starts with an empty matched-team map and every filter id at -1, meaning no season, league
     * or single game is chosen.
     */
    public AnalysisTeam() {
        allMatchedTeams = new HashMap<>();
        selectedSeasonId = -1;
        selectedLeagueId = -1;
        selectedGameId = -1;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set Layout
        setContentView(R.layout.activity_analysis_entity);
        // load team id
        teamId = getIntent().getLongExtra(TeamDao.Properties.Id.name, 0);
        // initiate action bar
        final ActionBar actionBar = getSupportActionBar();
        // The order of these tabs fixes the positions used by the pager, the fragment tags,
        // setAnalysisType and getItem, so reordering one needs the others changed too.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.addTab(actionBar.newTab().setText(getString(R.string.shots)).setTabListener(this));
        actionBar.addTab(actionBar.newTab().setText(getString(R.string.goals)).setTabListener(this));
        actionBar.addTab(actionBar.newTab().setText(getString(R.string.assists)).setTabListener(this));
        actionBar.addTab(actionBar.newTab().setText(getString(R.string.penalties)).setTabListener(this));
        actionBar.addTab(actionBar.newTab().setText(getString(R.string.plus_minus)).setTabListener(this));
        actionBar.addTab(actionBar.newTab().setText(getString(R.string.notes)).setTabListener(this));
        mPager = (ViewPager) findViewById(R.id.analysisPager);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // Keeping all six pages alive means each fragment exists and can receive its task's
        // results, even for tabs that are not on screen.
        mPager.setOffscreenPageLimit(NUMBER_OF_TABS);
        indicator = (CirclePageIndicator)findViewById(R.id.analysisIndicator);
        indicator.setViewPager(mPager);
        // Swiping keeps the action-bar tab in step with the page; onTabSelected does the reverse
        // through the indicator.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions outside 0 to 5 select no tab.
                if (position == 0) {
                    actionBar.setSelectedNavigationItem(0);
                } else if (position == 1) {
                    actionBar.setSelectedNavigationItem(1);
                } else if (position == 2) {
                    actionBar.setSelectedNavigationItem(2);
                } else if (position == 3) {
                    actionBar.setSelectedNavigationItem(3);
                } else if (position == 4) {
                    actionBar.setSelectedNavigationItem(4);
                } else if (position == 5) {
                    actionBar.setSelectedNavigationItem(5);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // getLongExtra returns the default 0 when the id is missing; selectedTeam and the title
        // are then left unset.
        if (teamId != 0) {
            selectedTeam = getDaoSession().getTeamDao().load(teamId);
            actionBar.setTitle(selectedTeam.getTeamName());
        }

        // The season spinner lists a -1 entry for all seasons plus each distinct season for which
        // the team has a SeasonTeam row.
        spinnerSeason = (Spinner)findViewById(R.id.spinnerSeason);
        allSeasons = new HashMap<Long, Season>();
        // Season: "All"
        Season firstItemSeason = new Season();
        firstItemSeason.setId(-1L);
        firstItemSeason.setSeasonName(getString(R.string.all_seasons));
        allSeasons.put(firstItemSeason.getId(), firstItemSeason);
        allSeasonsOfTeam = new ArrayList<>();
        allSeasonsOfTeam.addAll(getDaoSession().getSeasonTeamDao()._queryTeam_SeasonTeams(teamId));
        // containsKey skips a season already present, so a team with two rows for season 7 lists
        // it once and loads it from the database once.
        for (int i = 0; i < allSeasonsOfTeam.size(); i++) {
            if (!allSeasons.containsKey(allSeasonsOfTeam.get(i).getSeasonId())) {
                allSeasons.put(allSeasonsOfTeam.get(i).getSeasonId(), getDaoSession().getSeasonDao().load(allSeasonsOfTeam.get(i).getSeasonId()));
            }
        }
        // The list is built from the map's values, and getAllMatchedTeamsSeason treats spinner
        // position 0 as the all-seasons entry.
        allSeasonsAdapter = new AllSeasonAdapter(this, R.layout.item_text_center_image_right, new ArrayList<Season>(allSeasons.values()), null, true);
        spinnerSeason.setAdapter(allSeasonsAdapter);
        spinnerSeason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // addMatchedTeams must run first because it stores the selectedSeasonId and
                // selectedLeagueId that updateGames filters by.
                addMatchedTeams();
                updateGames();
                // Setting the flag before ticking the box makes the box listener skip a second
                // rebuild, since the games were just reloaded.
                checkAllGames = true;
                checkBoxAllGames.setChecked(true);
                // A box already ticked calls no listener, so the flag is cleared here as well.
                checkAllGames = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Built the same way as the season spinner, from this team's LeagueTeam rows plus a -1
        // entry for all leagues.
        spinnerLeague = (Spinner)findViewById(R.id.spinnerLeague);
        allLeagues = new HashMap<>();
        // League: "All"
        League firstItemLeague = new League();
        firstItemLeague.setId(-1L);
        firstItemLeague.setLeagueName(getString(R.string.all_leagues));
        allLeagues.put(firstItemLeague.getId(), firstItemLeague);
        allLeaguesOfTeam = new ArrayList<>();
        allLeaguesOfTeam.addAll(getDaoSession().getLeagueTeamDao()._queryTeam_LeagueTeams(teamId));
        for (int i = 0; i < allLeaguesOfTeam.size(); i++) {
            if (!allLeagues.containsKey(allLeaguesOfTeam.get(i).getLeagueId())) {
                allLeagues.put(allLeaguesOfTeam.get(i).getLeagueId(), getDaoSession().getLeagueDao().load(allLeaguesOfTeam.get(i).getLeagueId()));
            }
        }
        allLeagueAdapter = new AllLeagueAdapter(this, R.layout.item_text_center_image_right, new ArrayList<League>(allLeagues.values()), null, true);
        spinnerLeague.setAdapter(allLeagueAdapter);
        // Follows the season listener's sequence: rebuild the teams and games, then tick the
        // all-games box without a second reload.
        spinnerLeague.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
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

        checkBoxAllGames = (CheckBox)findViewById(R.id.checkbox_allGames);
        // Ticking shows the all-games label and drops the single-game choice; unticking shows the
        // game spinner filled from the current allGames.
        checkBoxAllGames.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    spinnerGames.setVisibility(View.GONE);
                    textViewAllGames.setVisibility(View.VISIBLE);
                    selectedGameId = -1;
                    // Only a tick by the user reloads here; a tick made by a spinner listener has
                    // set checkAllGames and has already reloaded.
                    if (!checkAllGames) {
                        addMatchedTeams();
                        updateGames();
                    }
                    // Reset in every case so that the next tick by the user reloads again.
                    checkAllGames = false;
                } else {
                    spinnerGames.setVisibility(View.VISIBLE);
                    textViewAllGames.setVisibility(View.GONE);
                    // The adapter is built from allGames as it stands when the box is unticked, so
                    // the spinner offers the games that match the current season and league
                    // filter.
                    allGamesAdapter = new AllGameAdapter(AnalysisTeam.this, R.layout.item_text_center_image_right,
                            new ArrayList<Game>(allGames.values()), AnalysisTeam.this, true);
                    spinnerGames.setAdapter(allGamesAdapter);
                }
            }
        });
        textViewAllGames = (TextView)findViewById(R.id.text_allGames);
        spinnerGames = (Spinner)findViewById(R.id.spinnerGames);
        allGames = new HashMap<>();
        // Picking a game narrows allGames to that one game and reloads every tab for it. Ticking
        // the all-games box later rebuilds the full list through updateGames.
        spinnerGames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Looked up through the adapter by position, so the adapter's list, not allGames,
                // decides which games can be chosen.
                selectedGameId = allGamesAdapter.getGame(position).getId();
                    allGames.clear();
                    Game selectedGame = getDaoSession().getGameDao().load(selectedGameId);
                    allGames.put(selectedGame.getId(), selectedGame);
                // Running tasks are cancelled and cleared first, because each update method starts
                // a task only when its field is null.
                stopTaskIfLoading();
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
     * Keeps only the teams present in both the season map and the league map. Example: a season
     * map holding team 3 and an empty league map give an empty result, so updateGames then finds
     * no games.
     */
    private void addMatchedTeams() {
        HashMap<Long, Team> updatedTeams = new HashMap<>();
        // Besides building the maps, these two calls store selectedSeasonId and selectedLeagueId
        // from the spinner positions.
        HashMap<Long, Team> teamsSeason = getAllMatchedTeamsSeason(spinnerSeason.getSelectedItemPosition());
        HashMap<Long, Team> teamsLeague = getAllMatchedTeamsLeague(spinnerLeague.getSelectedItemPosition());
        Iterator it = teamsSeason.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry pairs = (Map.Entry)it.next();
            // Keys are boxed Long values, cast back to long for the lookup in the league map.
            if (teamsLeague.containsKey((long) pairs.getKey()) ) {
                updatedTeams.put((long) pairs.getKey(), (Team) pairs.getValue());
            }
        }
        allMatchedTeams = updatedTeams;

    }

    /**
     * Reloads allGames from the matched teams and restarts all six loaders. A game counts when a
     * matched team is its home or away side and it fits the season and league filter.
     */
    private void updateGames() {
        allGames.clear();
        Iterator itGames = allMatchedTeams.entrySet().iterator();
        while (itGames.hasNext())
        {
            Map.Entry pairs = (Map.Entry)itGames.next();
            // Runs one query per matched team, matching the team id against either the home or the
            // away team column.
            QueryBuilder<Game> qb = getDaoSession().getGameDao().queryBuilder();
            qb.whereOr(GameDao.Properties.HomeTeamId.eq(((Team) pairs.getValue()).getId()), GameDao.Properties.AwayTeamId.eq(((Team) pairs.getValue()).getId())
            );
            List<Game> tmpGames = qb.list();
            for (int i = 0; i < tmpGames.size(); i++) {
                // A game already added is skipped, so it is not added twice when several matched
                // teams play in it.
                if (!allGames.containsKey(tmpGames.get(i).getId())) {
                    // Games with both a season and a league are matched against the chosen ids,
                    // with -1 matching any. Example: season 5 with league -1 keeps a game of
                    // season 5 in league 3 but drops one of season 4.
                    if ((tmpGames.get(i).getSeasonId() != null) && (tmpGames.get(i).getLeagueId() != null)) {
                        if (((selectedSeasonId == tmpGames.get(i).getSeasonId()) || (selectedSeasonId == -1)) && ((selectedLeagueId == tmpGames.get(i).getLeagueId()) || (selectedLeagueId == -1))) {
                            allGames.put(tmpGames.get(i).getId(), tmpGames.get(i));
                        }
                    } else if ((selectedSeasonId == -1) && (selectedLeagueId == -1)) {
                        // A game missing its season or league is kept only when neither filter is
                        // set.
                        allGames.put(tmpGames.get(i).getId(), tmpGames.get(i));
                    }
                }
            }
        }
        // Cancelling first gives each update method a null task field, so each starts a fresh task
        // on the new allGames.
        stopTaskIfLoading();
        updateBarGraph();
        updateGoals();
        updateAssists();
        updateNotes();
        updatePenalties();
        updatePlusMinus();
    }

    /**
     * Cancels each running loader with interruption allowed and nulls its field. Fields already
     * null are skipped, so a second call does nothing more.
     */
    private void stopTaskIfLoading() {
        if (shotBarCreationTask != null) {
            shotBarCreationTask.cancel(true);
            shotBarCreationTask = null;
        }
        if (goalCreationTask != null) {
            goalCreationTask.cancel(true);
            goalCreationTask = null;
        }
        if (assistCreationTask != null) {
            assistCreationTask.cancel(true);
            assistCreationTask = null;
        }
        if (noteCreationTask != null) {
            noteCreationTask.cancel(true);
            noteCreationTask = null;
        }
        if (penaltyCreationTask != null) {
            penaltyCreationTask.cancel(true);
            penaltyCreationTask = null;
        }
        if (plusMinusCreationTask != null) {
            plusMinusCreationTask.cancel(true);
            plusMinusCreationTask = null;
        }
    }

    /**
     * Starts the shot loader only when the first tab's fragment is reachable and no shot task is
     * held.
     */
    private void updateBarGraph() {
        if (barGraphShotResultFragment == null) {
            // This is the tag FragmentPagerAdapter gives a page, made of the pager id and
            // position. It finds a fragment that getItem did not create in this instance, such as
            // one restored after recreation.
            barGraphShotResultFragment = (BarGraphShotResultFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + mPager.getId() + ":0");
        }
        if (barGraphShotResultFragment != null && shotBarCreationTask == null) {
            shotBarCreationTask = new ShotBarCreationTask(allGames, null, selectedTeam, this, this);
            shotBarCreationTask.execute();
            // Unlike the other tabs, the shot fragment is handed the game set and team right away,
            // before the task reports back.
            barGraphShotResultFragment.setViewVisibility(true);
            barGraphShotResultFragment.updateEntities(allGames, null, selectedTeam);
            setVisibilityMenuExport(false);
        }
    }

    /**
     * Bars from ShotBarCreationTask go to the shot fragment if it is known; no progress bar is
     * hidden here.
     */
    @Override
    public void shotBarLoaded(ArrayList<Bar> allBars) {
        if (barGraphShotResultFragment != null)
            barGraphShotResultFragment.updateViews(allBars);
    }

    /**
     * Follows updateBarGraph's pattern for the goals tab at position 1: find the fragment, start a
     * task if none is held, show the progress bar and hide export.
     */
    private void updateGoals() {
        if (goalAnalysisFragment == null) {
            goalAnalysisFragment = (GoalAnalysisFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + mPager.getId() + ":1");
        }
        if (goalAnalysisFragment != null && goalCreationTask == null) {
            goalCreationTask = new GoalCreationTask(allGames, null, selectedTeam, this, this);
            goalCreationTask.execute();
            goalAnalysisFragment.setProgressBarVisibility(true);
            setVisibilityMenuExport(false);
        }
    }

    /**
     * Fills the goal list and total and hides the progress bar; goalCreationTask is not cleared
     * here.
     */
    @Override
    public void goalLoaded(List<CategoryExpandList> gameCategoryList, int totalGoals) {
        if (goalAnalysisFragment != null) {
            goalAnalysisFragment.updateViews(gameCategoryList, totalGoals);
            goalAnalysisFragment.setProgressBarVisibility(false);
        }
    }

    /**
     * Assists tab, position 2, handled like updateGoals.
     */
    private void updateAssists() {
        if (assistAnalysisFragment == null) {
            assistAnalysisFragment = (AssistAnalysisFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + mPager.getId() + ":2");
        }
        if (assistAnalysisFragment != null && assistCreationTask == null) {
            assistCreationTask = new AssistCreationTask(allGames, null, selectedTeam, this, this);
            assistCreationTask.execute();
            assistAnalysisFragment.setProgressBarVisibility(true);
            setVisibilityMenuExport(false);
        }
    }

    @Override
    public void assistLoaded(List<CategoryExpandList> gameCategoryList, int totalAssists) {
        if (assistAnalysisFragment != null) {
            assistAnalysisFragment.updateViews(gameCategoryList, totalAssists);
            assistAnalysisFragment.setProgressBarVisibility(false);
        }
    }

    /**
     * Penalties tab, position 3; its loader reports the total penalty minutes alongside the list.
     */
    private void updatePenalties() {
        if (penaltyAnalysisFragment == null) {
            penaltyAnalysisFragment = (PenaltyAnalysisFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + mPager.getId() + ":3");
        }
        if (penaltyAnalysisFragment != null && penaltyCreationTask == null) {
            penaltyCreationTask = new PenaltyCreationTask(allGames, null, selectedTeam, this, this);
            penaltyCreationTask.execute();
            penaltyAnalysisFragment.setProgressBarVisibility(true);
            setVisibilityMenuExport(false);
        }
    }

    @Override
    public void penaltyLoaded(List<CategoryExpandList> gameCategoryList, int totalPenaltyMinutes) {
        if (penaltyAnalysisFragment != null) {
            penaltyAnalysisFragment.updateViews(gameCategoryList, totalPenaltyMinutes);
            penaltyAnalysisFragment.setProgressBarVisibility(false);
        }
    }

    /**
     * Plus/minus tab, position 4, started like the others, though its result is a list of bars.
     */
    private void updatePlusMinus() {
        if (plusMinusAnalysisFragment == null) {
            plusMinusAnalysisFragment = (PlusMinusAnalysisFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + mPager.getId() + ":4");
        }
        if (plusMinusAnalysisFragment != null && plusMinusCreationTask == null) {
            plusMinusCreationTask = new PlusMinusCreationTask(allGames, null, selectedTeam, this, this);
            plusMinusCreationTask.execute();
            plusMinusAnalysisFragment.setProgressBarVisibility(true);
            setVisibilityMenuExport(false);
        }
    }

    @Override
    public void plusMinusBarLoaded(ArrayList<Bar> allBars) {
        if (plusMinusAnalysisFragment != null) {
            plusMinusAnalysisFragment.updateViews(allBars);
            plusMinusAnalysisFragment.setProgressBarVisibility(false);
        }
    }

    /**
     * Notes tab, position 5, the last loader started by updateGames and the game spinner.
     */
    private void updateNotes() {
        if (noteAnalysisFragment == null) {
            noteAnalysisFragment = (NoteAnalysisFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + mPager.getId() + ":5");
        }
        if (noteAnalysisFragment != null && noteCreationTask == null) {
            noteCreationTask = new NoteCreationTask(allGames, null, selectedTeam, this, this);
            noteCreationTask.execute();
            noteAnalysisFragment.setProgressBarVisibility(true);
            setVisibilityMenuExport(false);
        }
    }

    @Override
    public void noteLoaded(List<CategoryExpandList> gameCategoryList) {
        if (noteAnalysisFragment != null) {
            noteAnalysisFragment.updateViews(gameCategoryList);
            noteAnalysisFragment.setProgressBarVisibility(false);
        }
        // Only the notes callback shows export again, so export reappears once the notes task
        // reports back, whether or not the other tabs have finished.
        setVisibilityMenuExport(true);
    }

    /**
     * For a chosen season, returns that season's teams that equal teamId, so at most one entry.
     * Position 0 instead returns every team loaded from this team's SeasonTeam rows. Also stores
     * selectedSeasonId, which is -1 for position 0.
     */
    private HashMap<Long, Team> getAllMatchedTeamsSeason(int position) {
        HashMap<Long, Team> allMatchedTeamsSeason = new HashMap<>();
        Team currentTeam;
        if (position != 0) {
            selectedSeasonId = allSeasonsAdapter.getSeason(position).getId();
            List<SeasonTeam> selectedSeasonTeams = getDaoSession().getSeasonTeamDao()._querySeason_TeamSeasons(selectedSeasonId);
            for (int i = 0; i < selectedSeasonTeams.size(); i++) {
                currentTeam = getDaoSession().getTeamDao().load(selectedSeasonTeams.get(i).getTeamSeasonId());
                // Compares the boxed id with the long teamId; the loop stops at the first match.
                if (currentTeam.getId() == teamId) {
                    allMatchedTeamsSeason.put(currentTeam.getId(), currentTeam);
                    break;
                }
            }
        } else {
            selectedSeasonId = -1;
            // For all seasons the rows loaded in onCreate are used, so a team with no season rows
            // gives an empty map and, after the intersection, no games.
            for (int i = 0; i < allSeasonsOfTeam.size(); i++) {
                currentTeam = getDaoSession().getTeamDao().load(allSeasonsOfTeam.get(i).getTeamSeasonId());
                allMatchedTeamsSeason.put(currentTeam.getId(), currentTeam);
            }
        }
        return allMatchedTeamsSeason;
    }

    /**
     * Applies getAllMatchedTeamsSeason's logic to leagues, storing selectedLeagueId, which is -1
     * for position 0.
     */
    private HashMap<Long, Team> getAllMatchedTeamsLeague(int position) {
        HashMap<Long, Team> allMatchedTeamsLeague = new HashMap<>();
        Team currentTeam;
        if (position != 0) {
            selectedLeagueId = allLeagueAdapter.getLeague(position).getId();
            List<LeagueTeam> selectedLeagueTeams = getDaoSession().getLeagueTeamDao()._queryLeague_TeamLeague(selectedLeagueId);
            for (int i = 0; i < selectedLeagueTeams.size(); i++) {
                currentTeam = getDaoSession().getTeamDao().load(selectedLeagueTeams.get(i).getTeamLeagueId());
                if (currentTeam.getId() == teamId) {
                    allMatchedTeamsLeague.put(currentTeam.getId(), currentTeam);
                    break;
                }
            }
        } else {
            selectedLeagueId = -1;
            for (int i = 0; i < allLeaguesOfTeam.size(); i++) {
                currentTeam = getDaoSession().getTeamDao().load(allLeaguesOfTeam.get(i).getTeamLeagueId());
                allMatchedTeamsLeague.put(currentTeam.getId(), currentTeam);
            }
        }
        return allMatchedTeamsLeague;
    }
    /**
     * Moves the pager to the tab's page and records the analysis type used by export.
     */
    @Override
    public void onTabSelected(Tab tab, FragmentTransaction fragmentTransaction) {
        if (indicator != null) {
            if (tab.getPosition() == 0)
                indicator.setCurrentItem(0);
            else if (tab.getPosition() == 1)
                indicator.setCurrentItem(1);
            else if (tab.getPosition() == 2)
                indicator.setCurrentItem(2);
            else if (tab.getPosition() == 3)
                indicator.setCurrentItem(3);
            else if (tab.getPosition() == 4)
                indicator.setCurrentItem(4);
            else if (tab.getPosition() == 5)
                indicator.setCurrentItem(5);
        }
        setAnalysisType(tab.getPosition());
    }

    /**
     * Maps tab positions 0 to 5 to the team analysis types in tab order; other positions leave
     * analysis_type unchanged.
     */
    private void setAnalysisType(int tabPosition) {
        if (tabPosition == 0) {
            analysis_type = ANALYSIS_TYPE.TEAM_SHOT;
        }
        else if (tabPosition == 1) {
            analysis_type = ANALYSIS_TYPE.TEAM_GOAL;
        }
        else if (tabPosition == 2) {
            analysis_type = ANALYSIS_TYPE.TEAM_ASSIST;
        }
        else if (tabPosition == 3) {
            analysis_type = ANALYSIS_TYPE.TEAM_PENALTY;
        }
        else if (tabPosition == 4) {
            analysis_type = ANALYSIS_TYPE.TEAM_PLUS_MINUS;
        }
        else if (tabPosition == 5) {
            analysis_type = ANALYSIS_TYPE.TEAM_NOTE;
        }
    }

    @Override
    public void onTabUnselected(Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabReselected(Tab tab, FragmentTransaction fragmentTransaction) {

    }

    /**
     * Creates the six tab fragments on demand and records each in its field, so the update methods
     * can reach them without a tag lookup.
     */
    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                barGraphShotResultFragment = BarGraphShotResultFragment.newInstance();
                return barGraphShotResultFragment;
            } else if (position == 1) {
                // The three list fragments receive 0 as their first argument, the team id and this
                // activity as listener.
                goalAnalysisFragment = GoalAnalysisFragment.newInstance(0, teamId, AnalysisTeam.this);
                return goalAnalysisFragment;
            } else if (position == 2) {
                assistAnalysisFragment = AssistAnalysisFragment.newInstance(0, teamId, AnalysisTeam.this);
                return assistAnalysisFragment;
            } else if (position == 3) {
                penaltyAnalysisFragment = PenaltyAnalysisFragment.newInstance(0, teamId, AnalysisTeam.this);
                return penaltyAnalysisFragment;
            } else if (position == 4) {
                plusMinusAnalysisFragment = PlusMinusAnalysisFragment.newInstance();
                return plusMinusAnalysisFragment;
            } else {
                // Every position above 4 lands here, so getCount must stay equal to the tab count.
                noteAnalysisFragment = NoteAnalysisFragment.newInstance(0, teamId, AnalysisTeam.this);
                return noteAnalysisFragment;
            }
        }

        @Override
        public int getCount() {
            return NUMBER_OF_TABS;
        }
    }

    /**
     * Creation callbacks from the fragments; none of them acts on the call.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Export visibility is handled later through the item cached in onPrepareOptionsMenu.
        getMenuInflater().inflate(R.menu.menu_analysis, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_export) {
            // Exports with the current team and the selected tab's type; the parent handler still
            // runs for every item.
            new StatStoreAndExportTask(this, null, selectedTeam, null, analysis_type).execute();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Loaders are cancelled after the parent has handled the back press.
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
        // Returns true so the menu is shown; once the menu is prepared, the cached item lets
        // reloads hide and show export.
        this.exportMenuItem = menu.findItem(R.id.menu_export);
        return true;
    }

    /**
     * Hides export when a reload starts and shows it when notes arrive; does nothing until the
     * menu has been prepared.
     */
    private void setVisibilityMenuExport(boolean isVisible) {
        if (this.exportMenuItem != null) {
            this.exportMenuItem.setVisible(isVisible);
        }
    }
}
