/*
 * Shows the statistics of one stored game on six swipeable pages (shots, goals, assists,
 * penalties, plus/minus and notes) under a header with date, season, league, teams, scores and
 * location. The action bar tabs and the page indicator mirror each other by index, and the
 * selected index also sets the analysis type that export uses. Each page's fragment calls back
 * here once it is created; the activity then finds that fragment, starts one background task for
 * it with a one-game map, and the task's loaded callback fills the fragment and hides its progress
 * display. The export menu item is hidden whenever a task starts and shown again once the notes
 * load. Every task still held is cancelled on back press or on destruction.
 */
package de.zalratec.soccermanager.app.screen.analysis;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.echo.holographlibrary.Bar;
import com.viewpagerindicator.CirclePageIndicator;

import dao.model.Game;
import dao.model.GameDao;
import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.adapter.CategoryExpandList;
import de.zalratec.soccermanager.app.data.ANALYSIS_TYPE;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.DateFormatter;
import de.zalratec.soccermanager.app.screen.analysis.queryTask.AssistCreationTask;
import de.zalratec.soccermanager.app.screen.analysis.queryTask.GoalCreationTask;
import de.zalratec.soccermanager.app.screen.analysis.queryTask.NoteCreationTask;
import de.zalratec.soccermanager.app.screen.analysis.queryTask.PenaltyCreationTask;
import de.zalratec.soccermanager.app.screen.analysis.queryTask.PlusMinusCreationTask;
import de.zalratec.soccermanager.app.screen.analysis.queryTask.ShotBarCreationTask;
import de.zalratec.soccermanager.app.screen.game.LineupDisplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Acts as the tab listener, as the creation listener for every analysis fragment and as the loaded
 * listener for every query task, so all coordination between pages and tasks passes through this
 * activity's fields.
 */
public class AnalysisGame extends ActionBarActivityManager implements ActionBar.TabListener,
        BarGraphShotResultFragment.BarGraphCreationListener,
        GoalAnalysisFragment.GoalFragmentCreationListener, GoalCreationTask.GoalLoadedListener,
        AssistAnalysisFragment.AssistFragmentCreationListener,
        NoteAnalysisFragment.NoteFragmentCreationListener,
        PenaltyAnalysisFragment.PenaltyFragmentCreationListener,
        ShotBarCreationTask.ShotBarLoadedListener,
        AssistCreationTask.AssistLoadedListener,
        NoteCreationTask.NoteLoadedListener,
        PlusMinusCreationTask.PlusMinusBarLoadedListener,
        PlusMinusAnalysisFragment.PlusMinusGraphCreationListener,
        PenaltyCreationTask.PenaltyLoadedListener {

    /**
     * The number of analysis tabs (pages) to show.
     */
    private static int NUMBER_OF_TABS = 6;
    /**
     * The pager widget, which handles animation and allows swiping horizontally between the
     * analysis pages.
     */
    private ViewPager mPager;
    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter mPagerAdapter;
    /**
     * Id read from the launching intent; 0 means no id extra was passed, and the game is then not
     * loaded.
     */
    long gameId;
    /**
     * The game that every header view, every query task, the lineup dialog and export read from.
     */
    Game game;
    TextView gameDateText, seasonNameText, leagueNameText, exhibitionText;
    TextView homeTeamNameText, homeTeamScoreText;
    TextView awayTeamNameText, awayTeamScoreText;
    LinearLayout layoutLocation;
    TextView locationText;
    CirclePageIndicator indicator;
    MenuItem exportMenuItem;
    /**
     * Set by setAnalysisType from the selected tab index and passed to the export task, so export
     * follows the page currently shown.
     */
    ANALYSIS_TYPE analysis_type;

    /**
     * Fragment references are filled either by the adapter's getItem or, if still null, by looking
     * up the pager's fragment tag in the update methods; the loaded callbacks use them only when
     * non-null.
     */
    BarGraphShotResultFragment barGraphShotResultFragment;
    GoalAnalysisFragment goalAnalysisFragment;
    AssistAnalysisFragment assistAnalysisFragment;
    PenaltyAnalysisFragment penaltyAnalysisFragment;
    PlusMinusAnalysisFragment plusMinusAnalysisFragment;
    NoteAnalysisFragment noteAnalysisFragment;

    /**
     * A non-null task field means that page's load has already been started, which keeps updateX
     * from starting a second task. Nothing here clears a field after its load finishes, so each
     * page loads at most once per activity instance unless stopTaskIfLoading clears the fields
     * first.
     */
    ShotBarCreationTask shotBarCreationTask;
    GoalCreationTask goalCreationTask;
    AssistCreationTask assistCreationTask;
    NoteCreationTask noteCreationTask;
    PenaltyCreationTask penaltyCreationTask;
    PlusMinusCreationTask plusMinusCreationTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyse_game);

        // The key is the DAO's Id property name, so callers must put the id under that same name,
        // as a long.
        gameId = getIntent().getLongExtra(GameDao.Properties.Id.name, 0L);

        final ActionBar actionBar = getSupportActionBar();

        // Tab navigation mode must be set before tabs are added, or the tabs are not shown.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Tabs are added in the same order as the pager pages (0 shots to 5 notes). Both
        // index-matching listeners and setAnalysisType rely on this order.
        ActionBar.Tab tab_shots = actionBar.newTab()
                .setText(getString(R.string.shots))
                .setTabListener(this);

        // Adding the first tab selects it, which calls onTabSelected before indicator is assigned.
        // The null check there skips the indicator, and setAnalysisType still sets GAME_SHOT.
        actionBar
                .addTab(tab_shots);

        ActionBar.Tab tab_goals = actionBar.newTab()
                .setText(getString(R.string.goals))
                .setTabListener(this);

        actionBar
                .addTab(tab_goals);

        ActionBar.Tab tab_assists = actionBar.newTab()
                .setText(getString(R.string.assists))
                .setTabListener(this);

        actionBar
                .addTab(tab_assists);

        ActionBar.Tab tab_penalties = actionBar.newTab()
                .setText(getString(R.string.penalties))
                .setTabListener(this);

        actionBar
                .addTab(tab_penalties);

        ActionBar.Tab tab_plus_minus = actionBar.newTab()
                .setText(getString(R.string.plus_minus))
                .setTabListener(this);

        actionBar
                .addTab(tab_plus_minus);

        ActionBar.Tab tab_note = actionBar.newTab()
                .setText(getString(R.string.notes))
                .setTabListener(this);

        actionBar
                .addTab(tab_note);

        // Instantiate a ViewPager and a PagerAdapter.
        mPager = (ViewPager) findViewById(R.id.analysisPager);
        // The pager adapter builds the fragments through getSupportFragmentManager, so its tags
        // are the ones that the update methods later look up.
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);

        // With a limit equal to the page count, all six pages are created and kept, not just the
        // neighbours of the current page. Because of that, every fragment's creation callback, and
        // so every query task, starts without the user visiting the page.
        mPager.setOffscreenPageLimit(NUMBER_OF_TABS);

        indicator = (CirclePageIndicator)findViewById(R.id.analysisIndicator);
        // The indicator takes over the pager's page change listener, which is why the listener
        // below is set on the indicator and not on the pager.
        indicator.setViewPager(mPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position==0) {
                    actionBar.setSelectedNavigationItem(0);
                }
                else if(position==1) {
                    actionBar.setSelectedNavigationItem(1);
                }
                else if(position==2) {
                    actionBar.setSelectedNavigationItem(2);
                }
                else if(position==3) {
                    actionBar.setSelectedNavigationItem(3);
                }
                else if(position==4) {
                    actionBar.setSelectedNavigationItem(4);
                }
                else if(position==5) {
                    actionBar.setSelectedNavigationItem(5);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The title is set only when an id was passed; it shows the game name together with its
        // score.
        if(gameId!=0) {
            game = getDaoSession().getGameDao().load(gameId);
            actionBar.setTitle(game.getGameNameWithScore(this));
        }
        gameDateText = (TextView)findViewById(R.id.dateGameText);
        // The game date is printed with the app's default formatter in the device's current
        // locale.
        gameDateText.setText(DateFormatter.getDefaultTimeFormatter(this).withLocale(
                getResources().getConfiguration().locale).print(new DateTime(game.getGameDate())));

        seasonNameText = (TextView)findViewById(R.id.seasonText);
        // Season and league names are filled only when the game refers to them. With neither id
        // set, the game is labelled as an exhibition game below.
        if(game.getSeasonId()!=null) {
            seasonNameText.setText(getDaoSession().getSeasonDao().load(game.getSeasonId()).getSeasonName());
        }
        leagueNameText = (TextView)findViewById(R.id.leagueText);
        if(game.getLeagueId()!=null) {
            leagueNameText.setText(getDaoSession().getLeagueDao().load(game.getLeagueId()).getLeagueName());
        }

        if(game.getSeasonId()==null&&game.getLeagueId()==null) {
            exhibitionText = (TextView)findViewById(R.id.text_exhibitionGame);
            exhibitionText.setVisibility(View.VISIBLE);
        }

        homeTeamNameText = (TextView)findViewById(R.id.homeTeamName);
        homeTeamNameText.setText(getDaoSession().getTeamDao().load(game.getHomeTeamId()).getTeamName());
        homeTeamScoreText = (TextView)findViewById(R.id.homeTeamScore);
        homeTeamScoreText.setText(String.valueOf(game.getScoreHomeTeam()));

        awayTeamNameText = (TextView)findViewById(R.id.awayTeamName);
        awayTeamNameText.setText(getDaoSession().getTeamDao().load(game.getAwayTeamId()).getTeamName());
        awayTeamScoreText = (TextView)findViewById(R.id.awayTeamScore);
        awayTeamScoreText.setText(String.valueOf(game.getScoreAwayTeam()));

        layoutLocation = (LinearLayout)findViewById(R.id.layoutLocation);
        locationText = (TextView)findViewById(R.id.location_text);
        // An empty location hides the whole location row. Any other text is shown in it.
        if(game.getLocation().length()==0) {
            layoutLocation.setVisibility(View.GONE);
        }
        else {
            layoutLocation.setVisibility(View.VISIBLE);
            locationText.setText(game.getLocation());
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        if(indicator!=null) {
            if (tab.getPosition() == 0) {
                indicator.setCurrentItem(0);
            } else if (tab.getPosition() == 1) {
                indicator.setCurrentItem(1);
            } else if (tab.getPosition() == 2) {
                indicator.setCurrentItem(2);
            } else if (tab.getPosition() == 3) {
                indicator.setCurrentItem(3);
            } else if (tab.getPosition() == 4) {
                indicator.setCurrentItem(4);
            } else if (tab.getPosition() == 5) {
                indicator.setCurrentItem(5);
            }
        }

        setAnalysisType(tab.getPosition());
    }

    /**
     * Index-to-type table in tab order: 0 shot, 1 goal, 2 assist, 3 penalty, 4 plus/minus, 5 note.
     * Any other index leaves the previous type unchanged.
     */
    private void setAnalysisType(int tabPosition) {
        if(tabPosition==0) {
            analysis_type = ANALYSIS_TYPE.GAME_SHOT;
        }
        else if(tabPosition==1) {
            analysis_type = ANALYSIS_TYPE.GAME_GOAL;
        }
        else if(tabPosition==2) {
            analysis_type = ANALYSIS_TYPE.GAME_ASSIST;
        }
        else if(tabPosition==3) {
            analysis_type = ANALYSIS_TYPE.GAME_PENALTY;
        }
        else if(tabPosition==4) {
            analysis_type = ANALYSIS_TYPE.GAME_PLUS_MINUS;
        }
        else if(tabPosition==5) {
            analysis_type = ANALYSIS_TYPE.GAME_NOTE;
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_analysis, menu);
        // The lineup item is forced visible whatever the menu resource declares for it.
        MenuItem lineup = menu.findItem(R.id.menu_lineup);
        lineup.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Export runs as a task on the one game, with the type of the selected tab. The two null
        // arguments match the null filters that the query tasks here are also given.
        if (id == R.id.menu_export) {
            (new StatStoreAndExportTask(this, null, null, game, analysis_type)).execute();
        }
        else if(id == R.id.menu_lineup) {
            // Asks which team's lineup to open. The positive button carries the away team's name
            // and the negative button the home team's name. Both teams are loaded before the
            // dialog is built, so each button shows a name.
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            final Team awayTeam = getDaoSession().getTeamDao().load(game.getAwayTeamId());
            final Team homeTeam = getDaoSession().getTeamDao().load(game.getHomeTeamId());
            alertDialog.setTitle(getString(R.string.title_activity_lineup_display));
            alertDialog.setMessage(getString(R.string.message_which_team_show_lineup));
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, awayTeam.getTeamName(), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                    showLineupOfGameForTeam(awayTeam);
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, homeTeam.getTeamName(), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                    showLineupOfGameForTeam(homeTeam);
                }
            });
            alertDialog.show();
        }

        // Every menu item, handled here or not, still returns the base class result.
        return super.onOptionsItemSelected(item);
    }

    private void showLineupOfGameForTeam(Team team) {
        // Opens the lineup screen for this game and the chosen team under the "GAME" and "TEAM"
        // keys. isDraggable false asks for a view the user cannot rearrange.
        Intent goToLineupDisplay = new Intent(this, LineupDisplay.class);
        goToLineupDisplay.putExtra("GAME", game.getId());
        goToLineupDisplay.putExtra("TEAM", team.getId());
        goToLineupDisplay.putExtra("isDraggable", false);
        startActivity(goToLineupDisplay);
    }

    /**
     * Cancels every running loading task, with interruption, and clears its field. This is called
     * from onBackPressed and onDestroy.
     */
    private void stopTaskIfLoading() {
        if(shotBarCreationTask!=null) {
            shotBarCreationTask.cancel(true);
            shotBarCreationTask = null;
        }
        if(goalCreationTask!=null) {
            goalCreationTask.cancel(true);
            goalCreationTask = null;
        }
        if(assistCreationTask!=null) {
            assistCreationTask.cancel(true);
            assistCreationTask = null;
        }
        if(noteCreationTask!=null) {
            noteCreationTask.cancel(true);
            noteCreationTask = null;
        }
        if(penaltyCreationTask !=null) {
            penaltyCreationTask.cancel(true);
            penaltyCreationTask = null;
        }
        if(plusMinusCreationTask!=null) {
            plusMinusCreationTask.cancel(true);
            plusMinusCreationTask = null;
        }
    }

    @Override
    public void onBarGraphCreated() {
        updateBarGraph();
    }


    /**
     * Finds the page 0 fragment if the adapter did not set it here; "android:switcher:" + pager id
     * + ":" + index is the tag that FragmentPagerAdapter gives its pages. The task starts only
     * once both the fragment exists and no shot task has been started yet. The fragment gets the
     * same one-game map with null filters and its progress view is switched on, and export is
     * hidden until the notes finish.
     */
    private void updateBarGraph() {
        //We need to get the 0 index fragment manually
        if(barGraphShotResultFragment==null) {
            barGraphShotResultFragment = (BarGraphShotResultFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + mPager.getId() + ":" + 0);
        }

        if(barGraphShotResultFragment!=null&&shotBarCreationTask==null) {
            HashMap<Long, Game> allGames = new HashMap<Long, Game>();
            allGames.put(gameId, game);
            shotBarCreationTask = new ShotBarCreationTask(allGames, null, null, this, this);
            shotBarCreationTask.execute();
            barGraphShotResultFragment.setViewVisibility(true);
            barGraphShotResultFragment.updateEntities(allGames, null, null);
            setVisibilityMenuExport(false);
        }
    }

    @Override
    public void shotBarLoaded(ArrayList<Bar> allBars) {
        if(barGraphShotResultFragment!=null) {
            barGraphShotResultFragment.updateViews(allBars);
            barGraphShotResultFragment.setViewVisibility(false);
        }
    }

    @Override
    public void onGoalFragmentCreated() {
        updateGoals();
    }

    /**
     * Same lookup-and-start steps as for shots, for page 1. The progress bar is shown while the
     * goal task runs.
     */
    private void updateGoals() {
        //We need to get the 1 index fragment manually
        if(goalAnalysisFragment==null) {
            goalAnalysisFragment = (GoalAnalysisFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + mPager.getId() + ":" + 1);
        }

        if(goalAnalysisFragment!=null&&goalCreationTask==null) {
            HashMap<Long, Game> allGames = new HashMap<Long, Game>();
            allGames.put(gameId, game);
            goalCreationTask = new GoalCreationTask(allGames, null, null, this, this);
            goalCreationTask.execute();

            goalAnalysisFragment.setProgressBarVisibility(true);
            setVisibilityMenuExport(false);
        }
    }

    @Override
    public void goalLoaded(List<CategoryExpandList> gameCategoryList, int totalGoals) {
        if(goalAnalysisFragment!=null) {
            goalAnalysisFragment.updateViews(gameCategoryList, totalGoals);
            goalAnalysisFragment.setProgressBarVisibility(false);
        }
    }

    @Override
    public void onAssistFragmentCreated() {
        updateAssists();
    }

    /**
     * Same steps for page 2, the assists page.
     */
    private void updateAssists() {
        //We need to get the 2 index fragment manually
        if(assistAnalysisFragment ==null) {
            assistAnalysisFragment = (AssistAnalysisFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + mPager.getId() + ":" + 2);
        }

        if(assistAnalysisFragment !=null&&assistCreationTask==null) {
            HashMap<Long, Game> allGames = new HashMap<Long, Game>();
            allGames.put(gameId, game);
            assistCreationTask = new AssistCreationTask(allGames, null, null, this, this);
            assistCreationTask.execute();

            assistAnalysisFragment.setProgressBarVisibility(true);
            setVisibilityMenuExport(false);
        }
    }

    @Override
    public void assistLoaded(List<CategoryExpandList> gameCategoryList, int totalAssists) {
        if(assistAnalysisFragment!=null) {
            assistAnalysisFragment.updateViews(gameCategoryList, totalAssists);
            assistAnalysisFragment.setProgressBarVisibility(false);
        }
    }

    @Override
    public void onPenaltyFragmentCreated() {
        updatePenalties();
    }

    /**
     * Same steps for page 3, the penalty page.
     */
    private void updatePenalties() {
        //We need to get the 3 index fragment manually
        if(penaltyAnalysisFragment ==null) {
            penaltyAnalysisFragment = (PenaltyAnalysisFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + mPager.getId() + ":" + 3);
        }

        if(penaltyAnalysisFragment !=null&&penaltyCreationTask==null) {
            HashMap<Long, Game> allGames = new HashMap<Long, Game>();
            allGames.put(gameId, game);
            penaltyCreationTask = new PenaltyCreationTask(allGames, null, null, this, this);
            penaltyCreationTask.execute();

            penaltyAnalysisFragment.setProgressBarVisibility(true);
            setVisibilityMenuExport(false);
        }
    }

    @Override
    public void penaltyLoaded(List<CategoryExpandList> gameCategoryList, int totalPenaltyMinutes) {
        if(penaltyAnalysisFragment!=null) {
            penaltyAnalysisFragment.updateViews(gameCategoryList, totalPenaltyMinutes);
            penaltyAnalysisFragment.setProgressBarVisibility(false);
        }
    }

    @Override
    public void onPlusMinusGraphCreated() {
        updatePlusMinus();
    }

    /**
     * Same steps for page 4. The plus/minus page gets bars like the shots page but uses a progress
     * bar instead of a view switch.
     */
    private void updatePlusMinus() {
        //We need to get the 4 index fragment manually
        if(plusMinusAnalysisFragment==null) {
            plusMinusAnalysisFragment = (PlusMinusAnalysisFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + mPager.getId() + ":" + 4);
        }

        if(plusMinusAnalysisFragment!=null&&plusMinusCreationTask==null) {
            HashMap<Long, Game> allGames = new HashMap<Long, Game>();
            allGames.put(gameId, game);
            plusMinusCreationTask = new PlusMinusCreationTask(allGames, null, null, this, this);
            plusMinusCreationTask.execute();

            plusMinusAnalysisFragment.setProgressBarVisibility(true);
            setVisibilityMenuExport(false);
        }
    }

    @Override
    public void plusMinusBarLoaded(ArrayList<Bar> allBars) {
        if(plusMinusAnalysisFragment!=null) {
            plusMinusAnalysisFragment.updateViews(allBars);
            plusMinusAnalysisFragment.setProgressBarVisibility(false);
        }
    }

    @Override
    public void onNoteFragmentCreated() {
        updateNotes();
    }

    /**
     * Same steps for page 5, the notes page.
     */
    private void updateNotes() {
        //We need to get the 5 index fragment manually
        if(noteAnalysisFragment==null) {
            noteAnalysisFragment = (NoteAnalysisFragment) getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + mPager.getId() + ":" + 5);
        }

        if(noteAnalysisFragment!=null&&noteCreationTask==null) {
            HashMap<Long, Game> allGames = new HashMap<Long, Game>();
            allGames.put(gameId, game);
            noteCreationTask = new NoteCreationTask(allGames, null, null, this, this);
            noteCreationTask.execute();

            noteAnalysisFragment.setProgressBarVisibility(true);
            setVisibilityMenuExport(false);
        }
    }

    @Override
    public void noteLoaded(List<CategoryExpandList> gameCategoryList) {
        if(noteAnalysisFragment!=null) {
            noteAnalysisFragment.updateViews(gameCategoryList);
            noteAnalysisFragment.setProgressBarVisibility(false);
        }
        setVisibilityMenuExport(true);
    }

    @Override
    public void onBackPressed() {
        // Cancelling comes after the base class handles back; it cancels with interruption and
        // clears all six task fields.
        super.onBackPressed();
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
        // The export item is kept here so that the update and loaded methods can change its
        // visibility later. Until the menu is prepared it stays null and setVisibilityMenuExport
        // does nothing.
        exportMenuItem = menu.findItem(R.id.menu_export);
        return true;
    }

    /**
     * A call made before the menu exists has no effect; a later call sets the state that the item
     * shows.
     */
    private void setVisibilityMenuExport(boolean isVisible) {
        if(exportMenuItem!=null) {
            exportMenuItem.setVisible(isVisible);
        }
    }

    /**
     * A simple pager adapter that provides the six analysis fragments, in
     * sequence.
     */
    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        /**
         * Creates fragments through the given manager, so their tags follow the pager id and page
         * index.
         */
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if(position==0) {
                barGraphShotResultFragment = BarGraphShotResultFragment.newInstance();
                return barGraphShotResultFragment;
            }
            else if(position==1) {
                goalAnalysisFragment = GoalAnalysisFragment.newInstance(0,0,AnalysisGame.this);
                return goalAnalysisFragment;
            }
            else if(position==2) {
                assistAnalysisFragment = AssistAnalysisFragment.newInstance(0,0,AnalysisGame.this);
                return assistAnalysisFragment;
            }
            else if(position==3) {
                penaltyAnalysisFragment = PenaltyAnalysisFragment.newInstance(0, 0, AnalysisGame.this);
                return penaltyAnalysisFragment;
            }
            else if(position==4) {
                plusMinusAnalysisFragment = PlusMinusAnalysisFragment.newInstance();
                return plusMinusAnalysisFragment;
            }
            else {
                noteAnalysisFragment = NoteAnalysisFragment.newInstance(0, 0, AnalysisGame.this);
                return noteAnalysisFragment;
            }
        }

        @Override
        public int getCount() {
            // The same constant as the offscreen limit, so the page count and the kept pages stay
            // equal at six.
            return NUMBER_OF_TABS;
        }
    }
}
