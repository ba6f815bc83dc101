/*
 * Runs the live game screen. It loads the game and both teams by an id passed in the intent and
 * makes sure each participating player has a GameStat row for that game. It then lays a ShotDrawer
 * over the pitch with only the shots of the currently selected game period. The fields
 * currentGame, playersParticipating and allGameStats are shared: onCreate must fill
 * playersParticipating before onResume rebuilds allGameStats, and getAllShotsOfGamePeriod reads
 * that list. A navigation drawer and dialog callbacks change the period, delete shots or leave the
 * game, and a first-run help dialog leads into a short finger animation that ends by opening the
 * drawer.
 */
package de.zalratec.soccermanager.app.screen.game;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dao.model.Game;
import dao.model.GameDao;
import dao.model.GameStat;
import dao.model.GameStatDao;
import dao.model.Player;
import dao.model.PlayerDao;
import dao.model.Shot;
import dao.model.ShotDao;
import dao.model.Team;
import dao.model.TeamDao;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.adapter.NavDrawerAdapter;
import de.zalratec.soccermanager.app.data.GAME_PERIOD;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.GamePeriodHelper;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;
import de.zalratec.soccermanager.app.screen.FunctionOverview;
import de.zalratec.soccermanager.app.screen.analysis.AnalysisGame;
import de.zalratec.soccermanager.app.view.FingerTapHelpDialog;
import de.zalratec.soccermanager.app.view.GamePeriodDialog;
import de.zalratec.soccermanager.app.view.ShotDeleteDialog;
import de.zalratec.soccermanager.app.view.ShotDrawer;
import de.zalratec.soccermanager.app.view.SingleShotSelectionDialog;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for four dialogs: the finger-tap help, shot deletion, game period choice
 * and single shot selection. Each dialog calls back into this activity to redraw the shots or
 * update the labels.
 */
public class Pitch extends ActionBarActivityManager implements
        FingerTapHelpDialog.FingerTapHelpDialogClickListener,
        ShotDeleteDialog.OnShotsDeleteListener,
        GamePeriodDialog.OnGamePeriodListener,
        SingleShotSelectionDialog.SingleShotSelectionListener {

    ImageView helpFingerTap;
    ImageView helpSlide;
    DialogFragment helpFragment;
    /**
     * True while the help dialog is up, so it is not shown twice; it is saved under
     * "fingerTabHelp" when the activity is recreated.
     */
    boolean isHelpShown;
    PreferenceManagement preferenceManagement;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    NavDrawerAdapter navDrawerAdapter;

    Game currentGame;
    Team homeTeam;
    Team awayTeam;

    ProgressDialog progress;
    /**
     * Holds one GameStat per participating player for currentGame, in the map's iteration order;
     * resetGameStats rebuilds it each time.
     */
    List<GameStat> allGameStats;
    /**
     * Maps each player id to its Player; resetGameStats and getAllShotsOfGamePeriod read only the
     * keys.
     */
    HashMap<Long, Player> playersParticipating;


    /**
     * The shot overlay now on screen; redrawShots swaps it for a new one.
     */
    ShotDrawer shotDrawer;
    GamePeriodHelper gamePeriodHelper;

    RelativeLayout rootLayout;
    TextView textHomeTeam;
    TextView textScoreHome;
    TextView textAwayTeam;
    TextView textScoreAway;
    TextView textViewPeriod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ice_rink);
        // Keeps the display awake while the game is being tracked, so the screen does not dim
        // between entries.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (savedInstanceState != null) {
            // The restored flag stops showHelpScreen below from showing the dialog again, since
            // the fragment manager restores the dialog itself.
            isHelpShown = savedInstanceState.getBoolean("fingerTabHelp");
        }

        preferenceManagement = new PreferenceManagement(this);
        // The help shows on each start for as long as the "fingerTabHelp" preference reads false.
        if (!preferenceManagement.getPrefBoolean("fingerTabHelp")) {
            showHelpScreen();
        }

        // Both branches load the same game and teams. A restored game, or one recreated after a
        // rotation, only rebuilds the participant map, because its GameStat rows already exist.
        if (getIntent().getBooleanExtra(StartGameOverview.KEY_RESTORE, false) || savedInstanceState != null) {
            // Restored or recreated games already have their GameStat rows, so only the
            // participant map is rebuilt; the game id comes from the intent, defaulting to 0.
            currentGame = getDaoSession().getGameDao().load(getIntent().getLongExtra(TeamDao.Properties.Id.name, 0));
            homeTeam = getDaoSession().getTeamDao().load(currentGame.getHomeTeamId());
            awayTeam = getDaoSession().getTeamDao().load(currentGame.getAwayTeamId());
            playersParticipating = getParticipatingPlayersAtGame(homeTeam, awayTeam);
        } else {
            currentGame = getDaoSession().getGameDao().load(getIntent().getLongExtra(TeamDao.Properties.Id.name, 0));
            homeTeam = getDaoSession().getTeamDao().load(currentGame.getHomeTeamId());
            awayTeam = getDaoSession().getTeamDao().load(currentGame.getAwayTeamId());
            // A new game gets fresh GameStat rows here; this call also fills playersParticipating.
            createGameStatEachPlayer();
        }

        gamePeriodHelper = new GamePeriodHelper(this);


        rootLayout = (RelativeLayout) findViewById(R.id.game_root);
        textHomeTeam = (TextView) findViewById(R.id.game_HomeTeam);
        textHomeTeam.setText(homeTeam.getTeamName());
        textScoreHome = (TextView) findViewById(R.id.scoreHomeTeamText);
        textAwayTeam = (TextView) findViewById(R.id.game_AwayTeam);
        textAwayTeam.setText(awayTeam.getTeamName());
        textScoreAway = (TextView) findViewById(R.id.scoreAwayTeamText);

        textViewPeriod = (TextView) findViewById(R.id.periodTextView);
        // The game stores its period as an enum name string; Enum.valueOf throws if the stored
        // string matches no GAME_PERIOD constant.
        textViewPeriod.setText(gamePeriodHelper.getGamePeriodLanguage(GAME_PERIOD.valueOf(currentGame.getGamePeriod())));

        progress = new ProgressDialog(this);


        mTitle = mDrawerTitle = getTitle();

        // The order of drawer_array must match the positions that selectItem handles, from 0 to 5.
        navDrawerAdapter = new NavDrawerAdapter(this, getResources().getStringArray(
                R.array.drawer_array));
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                GravityCompat.START);

        mDrawerList.setAdapter(navDrawerAdapter);

        // Set the list's click listener
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        mDrawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                R.drawable.ic_drawer,  /* nav drawer image to replace 'Up' caret */
                R.string.drawer_open,  /* "open drawer" description for accessibility */
                R.string.drawer_close  /* "close drawer" description for accessibility */
        ) {
        };

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // The two help images are added to the root once and stay hidden until
        // onFingerTapHelpDialogClicked animates them.
        helpFingerTap = new ImageView(this);
        helpFingerTap.setImageResource(R.drawable.one_tap);
        helpFingerTap.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(helpFingerTap);
        helpFingerTap.setVisibility(View.GONE);

        helpSlide = new ImageView(this);
        helpSlide.setImageResource(R.drawable.finger_drawn_line);
        helpSlide.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(helpSlide);
        helpSlide.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the session cache makes the next reads hit the database, so changes made in the
        // penalty, note or lineup screens show up here.
        getDaoSession().clear();
        resetGameStats();
        redrawShots();
        // The refresh picks up score changes saved elsewhere before the score labels are written
        // below.
        getDaoSession().getGameDao().refresh(currentGame);
        textHomeTeam.setTextColor(getResources().getColor(R.color.colorPrimary));
        textScoreHome.setTextColor(getResources().getColor(R.color.colorPrimary));
        textScoreHome.setText(String.valueOf(currentGame.getScoreHomeTeam()));
        textScoreAway.setText(String.valueOf(currentGame.getScoreAwayTeam()));
    }

    /**
     * Queries the GameStat row matching each participant's id and currentGame, and inserts one
     * when none is found, dated with the game's date. It always appends the first row, so with 22
     * participants allGameStats ends with 22 entries, one per player.
     */
    private void resetGameStats() {
        allGameStats = new ArrayList<>();
        Iterator it = playersParticipating.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Player> pairs = (Map.Entry) it.next();
            QueryBuilder<GameStat> qbGameStat = getDaoSession().getGameStatDao().queryBuilder();
            qbGameStat.where(GameStatDao.Properties.PlayerId.eq(pairs.getKey()), GameStatDao.Properties.GameId.eq(currentGame.getId()));
            List<GameStat> playersGameStat = qbGameStat.list();
            if (playersGameStat.size() == 0) {
                GameStat gameStat = new GameStat();
                gameStat.setPlayerId(pairs.getKey());
                gameStat.setGameStatCreationDate(currentGame.getGameDate());
                gameStat.setGameId(currentGame.getId());
                getDaoSession().getGameStatDao().insert(gameStat);
                if (playersGameStat.size() == 0) {
                    playersGameStat = new ArrayList<>();
                }
                playersGameStat.add(gameStat);
            }
            allGameStats.add(playersGameStat.get(0));
        }
    }

    /**
     * resetGameStats runs first because getAllShotsOfGamePeriod reads allGameStats. The old
     * overlay is removed so only one ShotDrawer sits in the root.
     */
    private void redrawShots() {
        resetGameStats();

        if (shotDrawer != null) {
            rootLayout.removeView(shotDrawer);
        }

        // The drawer gets this activity both as its context and as a second argument, together
        // with the game and the map of shots keyed by id.
        shotDrawer = new ShotDrawer(this, this, currentGame, getAllShotsOfGamePeriod());
        rootLayout.addView(shotDrawer);
    }

    /**
     * Inserts a row per participant, stamped with the current time, without looking for existing
     * rows; that is why only the branch for a game that is not being restored calls it.
     */
    private void createGameStatEachPlayer() {
        playersParticipating = getParticipatingPlayersAtGame(homeTeam, awayTeam);
        Iterator it = playersParticipating.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Player> pairs = (Map.Entry) it.next();
            GameStat gameStat = new GameStat();
            gameStat.setPlayerId(pairs.getKey());
            gameStat.setGameStatCreationDate(new Date());
            gameStat.setGameId(currentGame.getId());
            getDaoSession().getGameStatDao().insert(gameStat);
        }
    }

    ///Fragment communication
    @Override
    public void onShotsDeleted(long[] shotIdsToBeDeleted) {
        // The ShotDrawer is created in onResume, so a callback arriving before that is ignored.
        // The drawer also updates both score labels.
        if (shotDrawer != null) {
            shotDrawer.deleteShots(shotIdsToBeDeleted, textScoreHome, textScoreAway);
        }
    }

    @Override
    public void onSingleShotSelected(long selectedShotId) {
        // Hands the chosen shot to the drawer, which then offers the assist or plus/minus
        // selection for it.
        if (shotDrawer != null) {
            shotDrawer.showSelectionForAssistOrPlusMinus(selectedShotId);
        }
    }

    @Override
    public void onGamePeriodSelected(long gameId) {
        // The cache is cleared before the reload, so the period read next comes from the database
        // rather than from the cached Game entity.
        getDaoSession().clear();
        currentGame = getDaoSession().getGameDao().load(gameId);

        textViewPeriod.setText(gamePeriodHelper.getGamePeriodLanguage(GAME_PERIOD.valueOf(currentGame.getGamePeriod())));
        // Redrawing re-queries the shots with the new period filter.
        redrawShots();
    }
    //Fragment communication

    //Only returns shots in the selected game period
    private HashMap<Long, Shot> getAllShotsOfGamePeriod() {
        // Runs one query per GameStat. With the period ALL only the GameStat id is matched;
        // otherwise the Shot's GamePeriod string must also equal the game's. For example, three
        // stats in period ALL return every shot of those three rows. Keying the map by shot id
        // means a shot appears once.
        HashMap<Long, Shot> allShotsThisGamePeriod = new HashMap<>();
        for (int i = 0; i < allGameStats.size(); i++) {
            QueryBuilder<Shot> qbShot = getDaoSession().getShotDao().queryBuilder();
            if (currentGame.getGamePeriod().equals(GAME_PERIOD.ALL.name())) {
                qbShot.where(ShotDao.Properties.GameStatId.eq(allGameStats.get(i).getId()));
            } else {
                qbShot.where(ShotDao.Properties.GameStatId.eq(allGameStats.get(i).getId()), ShotDao.Properties.GamePeriod.eq(currentGame.getGamePeriod()));
            }
            List<Shot> allShotsPlayer = qbShot.list();

            for (int j = 0; j < allShotsPlayer.size(); j++) {
                allShotsThisGamePeriod.put(allShotsPlayer.get(j).getId(), allShotsPlayer.get(j));
            }
        }
        return allShotsThisGamePeriod;
    }

    //Drawer part
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Passes only the clicked position; the id and the view are not used.
            selectItem(position);
        }
    }

    /**
     * Drawer positions: 0 opens the period dialog, 1 to 3 open the penalty, note and lineup
     * screens for this game, 4 returns to the overview, and 5 asks before ending the game.
     */
    private void selectItem(int position) {
        if (position == 0) {
            GamePeriodDialog gamePeriodDialog = GamePeriodDialog.newInstance(currentGame);
            gamePeriodDialog.show(getFragmentManager(), "gamePeriodDialog");
        } else if (position == 1) {
            Intent intentPenalty = new Intent(this, PenaltyDefinition.class);
            // The game id is passed as an extra so the next screen can load the same game.
            intentPenalty.putExtra(GameDao.Properties.Id.name, currentGame.getId());
            startActivity(intentPenalty);
            overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
        } else if (position == 2) {
            Intent intentNote = new Intent(this, NoteDefinition.class);
            intentNote.putExtra(GameDao.Properties.Id.name, currentGame.getId());
            startActivity(intentNote);
            overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
        } else if (position == 3) {
            Intent intentLineup = new Intent(this, LineupManage.class);
            intentLineup.putExtra(GameDao.Properties.Id.name, currentGame.getId());
            startActivity(intentLineup);
            overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
        } else if (position == 4) {
            Intent intentOverview = new Intent(this, FunctionOverview.class);
            // NEW_TASK together with CLEAR_TASK leaves the overview as the only activity in the
            // task, and finish() closes this one as well.
            intentOverview.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentOverview);
            overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
            finish();
        } else if (position == 5) {
            final AlertDialog alertDialog = new AlertDialog.Builder(Pitch.this).create();
            alertDialog.setIcon(getResources().getDrawable(R.drawable.ic_warning));
            alertDialog.setTitle(getString(R.string.warning));
            alertDialog.setMessage(getString(R.string.message_finish_game));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The game is marked ended and saved before leaving, so choosing no leaves it
                    // unchanged.
                    currentGame.setIsEnded(true);
                    getDaoSession().getGameDao().update(currentGame);
                    Intent intent = new Intent(Pitch.this, FunctionOverview.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
                    alertDialog.cancel();
                    finish();
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                }
            });
            alertDialog.show();
        }

        // update selected item, then close the drawer
        mDrawerList.setItemChecked(position, true);
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores whether the help dialog is up, so onCreate can restore isHelpShown after a
        // rotation.
        outState.putBoolean("fingerTabHelp", isHelpShown);
    }

    @Override
    public void onBackPressed() {
        // Back does the same as drawer position 4: it clears the task, opens the overview and
        // finishes, instead of returning to the previous screen.
        Intent intent = new Intent(Pitch.this, FunctionOverview.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ice_rink_game, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The help menu item can reopen the dialog at any time; only isHelpShown prevents a second
        // copy.
        if (id == R.id.menu_help) {
            showHelpScreen();
        } else if (id == R.id.menu_analysis) {
            Intent intent = new Intent(this, AnalysisGame.class);
            // The analysis screen receives the game's id, stored under the PlayerDao Id property
            // name as its key.
            intent.putExtra(PlayerDao.Properties.Id.name, currentGame.getId());
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
        } else if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showHelpScreen() {
        // A single dialog instance is created lazily and reused for each later show.
        if (helpFragment == null) {
            helpFragment = new FingerTapHelpDialog();
        }
        if (!isHelpShown) {
            helpFragment.show(getFragmentManager(), "fingerTabHelpDialog");
            isHelpShown = true;
        }
    }

    @Override
    public void onFingerTapHelpDialogClicked() {
        // Cleared so the help can be shown again from the menu.
        isHelpShown = false;

        // The finger and slide demo runs only while the preference still reads false.
        if (!preferenceManagement.getPrefBoolean("fingerTabHelp")) {
            int actionBarHeight;
            TypedArray styledAttributes = getTheme().obtainStyledAttributes(
                    new int[]{android.R.attr.actionBarSize}
            );
            actionBarHeight = (int) styledAttributes.getDimension(0, 0);
            styledAttributes.recycle();

            // The tap image takes half the root's size, centred at the top; for a 1080x1920 root
            // that is 540x960.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rootLayout.getWidth() / 2, rootLayout.getHeight() / 2);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            helpFingerTap.setLayoutParams(params);
            // Shrinks the image to 60% over 2000 ms, pivoting on its bottom-left corner (x 0, y
            // 1.0 relative to itself).
            Animation fingerAnimation = new ScaleAnimation(1, 0.6f, 1, 0.6f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);

            fingerAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    helpFingerTap.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    helpFingerTap.setVisibility(View.GONE);
                    // The slide image is a third of the root and moves right by width/2.5; for a
                    // 1080 px root that is 432 px.
                    helpSlide.setLayoutParams(new RelativeLayout.LayoutParams(rootLayout.getWidth() / 3, rootLayout.getHeight() / 3));
                    Animation slideAnimation = new TranslateAnimation(0, (float) (rootLayout.getWidth() / 2.5), 0, 0);
                    slideAnimation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            helpSlide.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            helpSlide.setVisibility(View.GONE);
                            // The demo ends by opening the drawer on the left, where the slide
                            // gesture points.
                            mDrawerLayout.openDrawer(Gravity.LEFT);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    slideAnimation.setDuration(2000);
                    helpSlide.startAnimation(slideAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            fingerAnimation.setDuration(2000);
            helpFingerTap.startAnimation(fingerAnimation);
        }
    }
    //Drawer part

}
