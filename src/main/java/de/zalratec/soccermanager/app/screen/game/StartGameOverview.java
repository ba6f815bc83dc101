/*
 * Lets the user pick a home and an away team, optionally restricted to the teams that belong to
 * both the selected season and the selected league, then stores a new game and opens the Pitch
 * screen for it. onCreate wires the views and listeners, and every change to the exhibition
 * checkbox or to either spinner rebuilds the team lists through updateTeams, which also clears
 * both team selections. When the screen is created it also looks for unfinished games dated from
 * the start of yesterday until now and offers them in a GameRestoreDialog. The dialog's answer
 * comes back through onGameRestoreSelected, which can reopen Pitch in restore mode.
 */
package de.zalratec.soccermanager.app.screen.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import dao.model.Game;
import dao.model.GameDao;
import dao.model.LeagueTeam;
import dao.model.SeasonTeam;
import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.adapter.AllLeagueAdapter;
import de.zalratec.soccermanager.app.adapter.AllSeasonAdapter;
import de.zalratec.soccermanager.app.data.GAME_PERIOD;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.screen.settings.player.TeamAdapter;
import de.zalratec.soccermanager.app.view.GameRestoreDialog;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * Also acts as the GameRestoreDialog listener, so the dialog's answer is delivered straight back
 * to this activity.
 */
public class StartGameOverview extends ActionBarActivityManager implements GameRestoreDialog
        .OnGameRestoreListener {

    /**
     * Intent extra key read alongside the game id: false when Pitch opens a game just created
     * here, true when it resumes an unfinished one.
     */
    public static final String KEY_RESTORE = "restore";

    EditText editTextLocation;
    Spinner spinnerSeason;
    Spinner spinnerLeague;
    AllSeasonAdapter seasonAdapter;
    AllLeagueAdapter leagueAdapter;
    ListView listViewHomeTeam;
    ListView listViewAwayTeam;
    Team homeTeam;
    Team awayTeam;
    TeamAdapter homeTeamAdapter;
    TeamAdapter awayTeamAdapter;
    /**
     * Teams offered in both lists, keyed by team id, so a team reached through several links
     * appears only once.
     */
    Map<Long, Team> allAvailableTeams = new HashMap<Long, Team>();
    LinearLayout linearLayoutSeason;
    LinearLayout linearLayoutLeague;
    CheckBox checkBoxExhibitionGame;
    Button startGame;
    /**
     * Marker image of the currently selected home row; it is switched back to the add icon when a
     * different row is tapped.
     */
    ImageView homeTeamImageView;
    ImageView awayTeamImageView;
    /**
     * Keeps the restore dialog from being shown twice, including after the activity is recreated,
     * because the flag is saved in onSaveInstanceState and read back in onCreate.
     */
    boolean isRestoreDialogShown;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_game_overview);
        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_HIDDEN);
        if (savedInstanceState != null) {
            isRestoreDialogShown = savedInstanceState.getBoolean("isRestoreDialogShown");
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        listViewHomeTeam = (ListView) findViewById(R.id.listHomeTeam);
        listViewAwayTeam = (ListView) findViewById(R.id.listAwayTeam);

        editTextLocation = (EditText) findViewById(R.id.startGame_editTextLocation);

        checkBoxExhibitionGame = (CheckBox) findViewById(R.id.checkBoxExhibitionGame);
        // Checking the box hides the season and league pickers and offers every team; unchecking
        // shows the pickers again and offers only the teams filtered by season and league.
        checkBoxExhibitionGame.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Animation animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.view_slide_up);

                    linearLayoutSeason.startAnimation(animSlideUp);
                    linearLayoutLeague.startAnimation(animSlideUp);

                    //remove after animation
                    Handler handler = new Handler();
                    // The layouts are set to GONE only after 500 ms, so the slide-up animation
                    // plays on views that are still visible.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            linearLayoutSeason.setVisibility(LinearLayout.GONE);
                            linearLayoutLeague.setVisibility(LinearLayout.GONE);
                        }
                    }, 500);

                    updateTeams(true);
                } else {
                    Animation animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.view_slide_down);
                    linearLayoutSeason.startAnimation(animSlideDown);
                    linearLayoutLeague.startAnimation(animSlideDown);

                    // The layouts are made visible right away so the slide-down animation has
                    // something to show.
                    linearLayoutSeason.setVisibility(LinearLayout.VISIBLE);
                    linearLayoutLeague.setVisibility(LinearLayout.VISIBLE);

                    updateTeams(false);
                }
            }
        });
        checkBoxExhibitionGame.setChecked(false);

        linearLayoutSeason = (LinearLayout) findViewById(R.id.layout_spinner);
        spinnerSeason = (Spinner) findViewById(R.id.spinnerSeason);
        seasonAdapter = new AllSeasonAdapter(this, R.layout.item_text_center_image_right,
                this.getDaoSession().getSeasonDao().loadAll(), null, true);
        spinnerSeason.setAdapter(seasonAdapter);

        // Any season change rebuilds the team lists, which also drops the current home and away
        // selections.
        spinnerSeason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {
                updateTeams(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
        linearLayoutLeague = (LinearLayout) findViewById(R.id.layout_league);
        spinnerLeague = (Spinner) findViewById(R.id.spinnerLeague);
        leagueAdapter = new AllLeagueAdapter(this, R.layout.item_text_center_image_right,
                this.getDaoSession().getLeagueDao().loadAll(), null, true);
        spinnerLeague.setAdapter(leagueAdapter);

        spinnerLeague.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {
                updateTeams(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        // The first adapters are built from whatever allAvailableTeams holds at this point;
        // updateTeams later replaces both adapters.
        homeTeamAdapter = new TeamAdapter(this, new ArrayList(allAvailableTeams.values()), null);
        listViewHomeTeam.setAdapter(homeTeamAdapter);

        listViewHomeTeam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int row, long id) {
                // Only one home row can be marked at a time: the first tap just marks its row, and
                // later taps reset the old marker before marking the new row.
                if (homeTeam == null) {
                    homeTeamImageView = view.findViewById(R.id.adapter_singleItem_ImageView);
                    homeTeam = homeTeamAdapter.getTeam(row);
                    homeTeamImageView.setImageResource(R.drawable.check);
                } else {
                    // Restores the add icon on the previously marked row before its reference is
                    // dropped.
                    homeTeamImageView.setImageResource(android.R.drawable.ic_menu_add);
                    homeTeam = null;
                    homeTeamImageView = null;
                    homeTeam = homeTeamAdapter.getTeam(row);
                    homeTeamImageView = view.findViewById(R.id.adapter_singleItem_ImageView);
                    homeTeamImageView.setImageResource(R.drawable.check);
                }
            }
        });

        awayTeamAdapter = new TeamAdapter(this, new ArrayList(allAvailableTeams.values()), null);
        listViewAwayTeam.setAdapter(awayTeamAdapter);

        listViewAwayTeam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int row, long id) {

                // Uses the same single-selection scheme as the home list, with its own marker
                // view.
                if (awayTeam == null) {
                    awayTeamImageView = view.findViewById(R.id.adapter_singleItem_ImageView);
                    awayTeam = awayTeamAdapter.getTeam(row);
                    awayTeamImageView.setImageResource(R.drawable.check);
                } else {
                    awayTeamImageView.setImageResource(android.R.drawable.ic_menu_add);
                    awayTeam = null;
                    awayTeamImageView = null;
                    awayTeam = awayTeamAdapter.getTeam(row);
                    awayTeamImageView = view.findViewById(R.id.adapter_singleItem_ImageView);
                    awayTeamImageView.setImageResource(R.drawable.check);
                }
            }
        });

        startGame = (Button) findViewById(R.id.startGameButton);
        startGame.setOnClickListener(startGameClicked);
        // Runs last, after all views and adapters exist, because it may open the restore dialog
        // right away.
        checkForGameRestore();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the flag stops a configuration change such as a rotation from offering the same
        // restore dialog again.
        outState.putBoolean("isRestoreDialogShown", isRestoreDialogShown);
    }

    View.OnClickListener startGameClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A game needs both teams; otherwise only a toast is shown and nothing is stored.
            if (homeTeam != null && awayTeam != null) {
                // Compares the two team ids, so choosing the same club on both sides is rejected
                // with a toast.
                if (homeTeam.getId() == awayTeam.getId()) {
                    Toast.makeText(StartGameOverview.this, getString(R.string.same_Team_cant_playing_itself), Toast
                            .LENGTH_LONG).show();
                } else {
                    // Logs a view-item analytics event each time a game is actually started.
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "21");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "GAME_START_CLICKED");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "GAME");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
                    Game newGame = new Game();
                    newGame.setGameDate(new Date());
                    newGame.setHomeTeamId(homeTeam.getId());
                    newGame.setAwayTeamId(awayTeam.getId());
                    newGame.setIsExhibitionGame(checkBoxExhibitionGame.isChecked());
                    // Season and league ids are stored only for league games; an exhibition game
                    // leaves them unset.
                    if (!checkBoxExhibitionGame.isChecked()) {
                        newGame.setSeasonId(seasonAdapter.getSeason(spinnerSeason
                                .getSelectedItemPosition()).getId());
                        newGame.setLeagueId(leagueAdapter.getLeague(spinnerLeague
                                .getSelectedItemPosition()).getId());
                    }
                    newGame.setLocation(editTextLocation.getText().toString());
                    newGame.setGamePeriod(GAME_PERIOD.FIRST_PERIOD.name());
                    newGame.setIsEnded(false);
                    // The game is inserted before Pitch starts, and its id is then read from the
                    // entity and passed along in the intent.
                    getDaoSession().getGameDao().insert(newGame);
                    Intent intent = new Intent(StartGameOverview.this, Pitch.class);
                    intent.putExtra(GameDao.Properties.Id.name, newGame.getId());
                    intent.putExtra(StartGameOverview.KEY_RESTORE, false);
                    StartGameOverview.this.startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
                }
            } else {
                Toast.makeText(StartGameOverview.this, getString(R.string.twoTeamsSelectedMessage),
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Returns true only when it has just opened the dialog. The query window runs from midnight at
     * the start of yesterday, in the device's time zone, up to now. For example, at 14:00 the
     * window covers the last 38 hours. Only games not marked as ended are included.
     */
    private boolean checkForGameRestore() {
        DateTime time = new DateTime();
        LocalDate today = time.toLocalDate();
        LocalDate yesterday = today.minusDays(1);
        DateTime startOfYesterday = yesterday.toDateTimeAtStartOfDay(time.getZone());

        QueryBuilder<Game> qbGame = this.getDaoSession().getGameDao().queryBuilder();
        qbGame.where(GameDao.Properties.GameDate.between(new DateTime(startOfYesterday).getMillis
                        (),
                time.getMillis()),
                GameDao.Properties.IsEnded.eq(false));

        List<Game> potentialGamesToRestore = qbGame.list();

        // An empty result, or a dialog already shown, leaves the screen as it is.
        if (potentialGamesToRestore.size() > 0 && !isRestoreDialogShown) {
            GameRestoreDialog gameRestoreDialog = GameRestoreDialog.newInstance(this,
                    potentialGamesToRestore);
            gameRestoreDialog.show(getFragmentManager(),
                    "gameRestoreDialog");
            isRestoreDialogShown = true;
            return true;
        }
        return false;
    }

    @Override
    public void onGameRestoreSelected(long gameId, boolean restore) {
        // Clearing the flag lets a later check show the dialog again. A false answer only closes
        // the dialog, with no navigation.
        isRestoreDialogShown = false;
        if (restore) {
            Intent intent = new Intent(this, Pitch.class);
            intent.putExtra(GameDao.Properties.Id.name, gameId);
            intent.putExtra(StartGameOverview.KEY_RESTORE, true);
            this.startActivity(intent);
            overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
        }
    }

    /**
     * Rebuilds both team lists. With loadAll set it offers every team. Otherwise it offers only
     * the teams linked both to the selected season and to the selected league, so both spinners
     * must have a selected item.
     */
    private void updateTeams(boolean loadAll) {
        allAvailableTeams.clear();
        if (loadAll) {
            List<Team> allTeams = this.getDaoSession().getTeamDao().loadAll();
            for (int teamIndex = 0; teamIndex < allTeams.size(); teamIndex++) {
                allAvailableTeams.put(allTeams.get(teamIndex).getId(), allTeams.get(teamIndex));
            }
        } else {
            // Loads the season's team links and resolves each one to its Team through the team
            // DAO.
            List<SeasonTeam> allSeasonTeam = this.getDaoSession().getSeasonTeamDao()
                    ._querySeason_TeamSeasons(seasonAdapter.getSeason(spinnerSeason
                            .getSelectedItemPosition()).getId());
            for (int seasonTeamIndex = 0; seasonTeamIndex < allSeasonTeam.size();
                 seasonTeamIndex++) {
                Team currentTeam = this.getDaoSession().getTeamDao().load(allSeasonTeam.get
                        (seasonTeamIndex).getTeamSeasonId());
                allAvailableTeams.put(currentTeam.getId(), currentTeam);
                awayTeamAdapter.notifyDataSetChanged();
                homeTeamAdapter.notifyDataSetChanged();
            }

            List<LeagueTeam> allLeagueTeams = this.getDaoSession().getLeagueTeamDao()
                    ._queryLeague_TeamLeague(leagueAdapter.getLeague(spinnerLeague
                            .getSelectedItemPosition()).getId());

            // Copies the season teams before the map is reused for the league pass. The result is
            // the intersection of the two sets. For example, season {1,2,3} and league {2,3,4}
            // give {2,3}.
            Map<Long, Team> seasonMatches = new HashMap<>(allAvailableTeams);
            allAvailableTeams.clear();
            for (int teamIndex = 0; teamIndex < allLeagueTeams.size(); teamIndex++) {
                Team currentTeam = this.getDaoSession().getTeamDao().load(allLeagueTeams.get
                        (teamIndex).getTeamLeagueId());
                if (seasonMatches.get(currentTeam.getId()) != null) {
                    allAvailableTeams.put(currentTeam.getId(), currentTeam);
                }
            }
        }

        // Fresh adapters are made over copies of the map's values, so both lists show the same
        // teams but keep separate lists.
        homeTeamAdapter = new TeamAdapter(this, new ArrayList(allAvailableTeams.values()), null);
        listViewHomeTeam.setAdapter(homeTeamAdapter);

        awayTeamAdapter = new TeamAdapter(this, new ArrayList(allAvailableTeams.values()), null);
        listViewAwayTeam.setAdapter(awayTeamAdapter);

        // Old selections are cleared because the chosen teams may no longer be in the new lists.
        homeTeam = null;
        awayTeam = null;
        awayTeamAdapter.notifyDataSetChanged();
        homeTeamAdapter.notifyDataSetChanged();
    }
}
