/*
 * Lists every stored record of one entity type, read from the required "entityType" intent extra,
 * using a per-type adapter and a search box that filters it. The optional "listType" extra decides
 * what a tap does: DELETE_ARCHIVE runs VerifyDeletionTask on the tapped record, and any other
 * value opens a settings or analysis screen with the record's id. The verification result comes
 * back through verificationDeleteArchiveDone, which either reports that the record is in use or
 * asks for confirmation before deleteElement removes it and leaves the screen. The selected*
 * fields carry the tapped record from the click to the deletion.
 */
package de.zalratec.soccermanager.app.screen.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import dao.model.Game;
import dao.model.League;
import dao.model.LeagueDao;
import dao.model.LeagueTeam;
import dao.model.Player;
import dao.model.PlayerDao;
import dao.model.PlayerTeam;
import dao.model.Season;
import dao.model.SeasonDao;
import dao.model.SeasonTeam;
import dao.model.Team;
import dao.model.TeamDao;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.adapter.AllGameAdapter;
import de.zalratec.soccermanager.app.adapter.AllLeagueAdapter;
import de.zalratec.soccermanager.app.adapter.AllPlayerAdapter;
import de.zalratec.soccermanager.app.adapter.AllSeasonAdapter;
import de.zalratec.soccermanager.app.adapter.AllTeamAdapter;
import de.zalratec.soccermanager.app.data.ANALYSIS_ROOT_TYPE;
import de.zalratec.soccermanager.app.data.ENTITY_TYPES;
import de.zalratec.soccermanager.app.data.LIST_TYPES;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.screen.analysis.AnalysisGame;
import de.zalratec.soccermanager.app.screen.analysis.AnalysisPlayer;
import de.zalratec.soccermanager.app.screen.analysis.AnalysisTeam;
import de.zalratec.soccermanager.app.screen.settings.delete.VerifyDeletionTask;
import de.zalratec.soccermanager.app.screen.settings.league.SettingsLeague;
import de.zalratec.soccermanager.app.screen.settings.player.SettingsPlayer;
import de.zalratec.soccermanager.app.screen.settings.season.SettingsSeason;

import java.util.List;

/**
 * Implements the verification listener so that VerifyDeletionTask can hand its result back to this
 * activity.
 */
public class AllItemShower extends ActionBarActivityManager implements VerifyDeletionTask.VerifyDeleteArchiveListener {
    ListView listView;
    /**
     * Set once in onCreate, it decides which one of the five adapter fields gets created; the
     * others stay null, so every use of an adapter must be guarded by the same type check.
     */
    ENTITY_TYPES type;
    /**
     * Stays null when the "listType" extra is absent; null is treated as "not DELETE_ARCHIVE" on
     * taps and also hides the export menu item.
     */
    LIST_TYPES listType;
    AllSeasonAdapter allSeasonAdapter;
    AllLeagueAdapter allLeagueAdapter;
    AllTeamAdapter allTeamAdapter;
    AllPlayerAdapter allPlayerAdapter;
    AllGameAdapter allGamesAdapter;

    /**
     * The last tapped record of each type; deleteElement reads only the field matching type, after
     * the user confirms.
     */
    Season selectedSeason;
    League selectedLeague;
    Team selectedTeam;
    Player selectedPlayer;
    Game selectedGame;
    /**
     * Stays null when the "analysisType" extra is absent; any non-null value sends team and player
     * taps to analysis screens instead of settings.
     */
    ANALYSIS_ROOT_TYPE analysis_root_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_overview);


        // Enum.valueOf throws if the extra is missing or names no constant, so every caller must
        // supply "entityType", as EditOverview and ExportOverview do with name().
        type = ENTITY_TYPES.valueOf(getIntent().getStringExtra("entityType"));

        // Unlike entityType, the list and analysis extras are optional and are only parsed when
        // present.
        if (getIntent().getStringExtra("listType") != null) {
            listType = LIST_TYPES.valueOf(getIntent().getStringExtra("listType"));
        }
        if (getIntent().getStringExtra("analysisType") != null) {
            analysis_root_type = ANALYSIS_ROOT_TYPE.valueOf(getIntent().getStringExtra("analysisType"));
        }
        listView = (ListView) findViewById(R.id.editOverviewListView);

        // Must run after listView is looked up, because it attaches the adapter to it.
        setListAndActionBarTitle();


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (type == ENTITY_TYPES.SEASON) {
                    selectedSeason = allSeasonAdapter.getSeason(position);
                    // Only DELETE_ARCHIVE triggers verification; EDIT, EXPORT, any other mode, or
                    // null open the detail screen instead.
                    if (listType != null && listType.equals(LIST_TYPES.DELETE_ARCHIVE)) {
                        // Exactly one argument slot is filled, by position: season, league, team,
                        // player, game. This activity is passed as both trailing arguments and
                        // implements the listener interface.
                        VerifyDeletionTask verifyDeletionTask = new VerifyDeletionTask(selectedSeason, null, null, null, null, AllItemShower.this, AllItemShower.this);
                        verifyDeletionTask.execute();

                    } else {
                        Intent intent = new Intent(AllItemShower.this, SettingsSeason.class);
                        // The id travels under the DAO's Id property name as the extra key.
                        intent.putExtra(SeasonDao.Properties.Id.name, selectedSeason.getId());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
                    }
                } else if (type == ENTITY_TYPES.LEAGUE) {
                    selectedLeague = allLeagueAdapter.getLeague(position);
                    if (listType != null && listType.equals(LIST_TYPES.DELETE_ARCHIVE)) {
                        VerifyDeletionTask verifyDeletionTask = new VerifyDeletionTask(null,selectedLeague, null, null, null, AllItemShower.this, AllItemShower.this);
                        verifyDeletionTask.execute();

                    } else {
                        Intent intent = new Intent(AllItemShower.this, SettingsLeague.class);
                        intent.putExtra(LeagueDao.Properties.Id.name, selectedLeague.getId());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
                    }
                } else if (type == ENTITY_TYPES.TEAM) {
                    selectedTeam = allTeamAdapter.getTeam(position);
                    if (listType != null && listType.equals(LIST_TYPES.DELETE_ARCHIVE)) {
                        VerifyDeletionTask verifyDeletionTask = new VerifyDeletionTask(null,null, selectedTeam, null, null, AllItemShower.this, AllItemShower.this);
                        verifyDeletionTask.execute();

                    } else {
                        Intent intent;
                        // Only null versus non-null matters here; the value of analysis_root_type
                        // is never inspected.
                        if (analysis_root_type == null) {
                            intent = new Intent(AllItemShower.this, SettingsTeam.class);
                        } else {
                            intent = new Intent(AllItemShower.this, AnalysisTeam.class);
                        }
                        intent.putExtra(TeamDao.Properties.Id.name, selectedTeam.getId());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
                    }
                } else if (type == ENTITY_TYPES.PLAYER) {
                    selectedPlayer = allPlayerAdapter.getPlayer(position);
                    if (listType != null && listType.equals(LIST_TYPES.DELETE_ARCHIVE)) {
                        VerifyDeletionTask verifyDeletionTask = new VerifyDeletionTask(null,null, null, selectedPlayer, null, AllItemShower.this, AllItemShower.this);
                        verifyDeletionTask.execute();

                    } else {
                        Intent intent;
                        if (analysis_root_type == null) {
                            intent = new Intent(AllItemShower.this, SettingsPlayer.class);
                        } else {
                            intent = new Intent(AllItemShower.this, AnalysisPlayer.class);
                        }
                        intent.putExtra(PlayerDao.Properties.Id.name, selectedPlayer.getId());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
                    }
                } else if (type == ENTITY_TYPES.GAME) {
                    selectedGame = allGamesAdapter.getGame(position);
                    if (listType != null && listType.equals(LIST_TYPES.DELETE_ARCHIVE)) {
                        VerifyDeletionTask verifyDeletionTask = new VerifyDeletionTask(null,null, null, null, selectedGame, AllItemShower.this, AllItemShower.this);
                        verifyDeletionTask.execute();

                    } else {
                        // Game taps always open AnalysisGame, whether or not analysis_root_type is
                        // set.
                        Intent intent = new Intent(AllItemShower.this, AnalysisGame.class);
                        intent.putExtra(PlayerDao.Properties.Id.name, selectedGame.getId());
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
                    }
                }

            }
        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.all_item_shower, menu);

        // Requires the search item in R.menu.all_item_shower to carry a SearchView action view, or
        // this cast and the listener call fail.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                filterCurrentAdapter(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                filterCurrentAdapter(query);
                return true;
            }
        });

        // The export item stays visible only in EXPORT mode; a null listType also hides it, since
        // null != EXPORT.
        if (listType != LIST_TYPES.EXPORT) {
            menu.findItem(R.id.menu_export).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // After starting the export, the item still falls through to super, whose result is
        // returned for every item.
        if (id == R.id.menu_export) {

            ExportingTask exportingTask = new ExportingTask(AllItemShower.this, null, null);
            exportingTask.execute();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes the query to the Filter of whichever adapter setListAndActionBarTitle created for the
     * current type; Filter.filter returns at once and updates the list later.
     */
    private void filterCurrentAdapter(String newText) {
        if (type == ENTITY_TYPES.SEASON) {
            allSeasonAdapter.getFilter().filter(newText);
        } else if (type == ENTITY_TYPES.LEAGUE) {
            allLeagueAdapter.getFilter().filter(newText);
        } else if (type == ENTITY_TYPES.TEAM) {
            allTeamAdapter.getFilter().filter(newText);
        } else if (type == ENTITY_TYPES.PLAYER) {
            allPlayerAdapter.getFilter().filter(newText);
        } else if (type == ENTITY_TYPES.GAME) {
            allGamesAdapter.getFilter().filter(newText);
        }
    }

    /**
     * Loads every row of the chosen type with loadAll and builds the title as the generic title, a
     * space, then a type-specific string. For example, SEASON gives title_activity_all_item_shower
     * + " " + seasonPlural. Team and player adapters receive listType, season and league adapters
     * also get false, and the game adapter gets this activity and false in place of listType.
     */
    private void setListAndActionBarTitle() {
        if (type == ENTITY_TYPES.SEASON) {
            allSeasonAdapter = new AllSeasonAdapter(this, R.layout.item_text_center_image_right, getDaoSession().getSeasonDao().loadAll(), listType, false);
            listView.setAdapter(allSeasonAdapter);
            getSupportActionBar().setTitle(getString(R.string.title_activity_all_item_shower) + " " + getString(R.string.seasonPlural));

        } else if (type == ENTITY_TYPES.LEAGUE) {
            allLeagueAdapter = new AllLeagueAdapter(this, R.layout.item_text_center_image_right, getDaoSession().getLeagueDao().loadAll(), listType, false);
            listView.setAdapter(allLeagueAdapter);
            getSupportActionBar().setTitle(getString(R.string.title_activity_all_item_shower) + " " + getString(R.string.leaguePlural));
        } else if (type == ENTITY_TYPES.TEAM) {
            allTeamAdapter = new AllTeamAdapter(this, R.layout.item_text_center_image_right, getDaoSession().getTeamDao().loadAll(), listType);
            listView.setAdapter(allTeamAdapter);
            getSupportActionBar().setTitle(getString(R.string.title_activity_all_item_shower) + " " + getString(R.string.teamPlural));
        } else if (type == ENTITY_TYPES.PLAYER) {
            allPlayerAdapter = new AllPlayerAdapter(this, R.layout.item_text_center_image_right, getDaoSession().getPlayerDao().loadAll(), listType);
            listView.setAdapter(allPlayerAdapter);
            getSupportActionBar().setTitle(getString(R.string.title_activity_all_item_shower) + " " + getString(R.string.title_activity_settings_player));
        } else if (type == ENTITY_TYPES.GAME) {
            allGamesAdapter = new AllGameAdapter(this, R.layout.item_text_center_image_right, getDaoSession().getGameDao().loadAll(), this, false);
            listView.setAdapter(allGamesAdapter);
            getSupportActionBar().setTitle(getString(R.string.title_activity_all_item_shower) + " " + getString(R.string.games));
        }
    }


    @Override
    public void verificationDeleteArchiveDone(boolean hasElementReferences) {
        if (hasElementReferences) {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(R.string.hint));
            alertDialog.setMessage(getString(R.string.message_delete_impossible_due_to_usage));

            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                }
            });
            alertDialog.show();

        } else {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(R.string.hint));
            alertDialog.setMessage(getString(R.string.message_delete_forever));

            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                    // Deletion happens only through this button; "no" and dismissing the dialog
                    // leave the record untouched.
                    deleteElement();
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.cancel();
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Deletes the selected record of the current type by its key. For a team it also deletes its
     * SeasonTeam and LeagueTeam link rows, and for a player its PlayerTeam rows; seasons, leagues
     * and games delete only their own row. Each branch does nothing if the matching selection is
     * null.
     */
    private void deleteElement() {
        if (type == ENTITY_TYPES.SEASON) {
            if (selectedSeason != null) {
                getDaoSession().getSeasonDao().deleteByKey(selectedSeason.getId());
            }

        } else if (type == ENTITY_TYPES.LEAGUE) {
            if (selectedLeague != null) {
                getDaoSession().getLeagueDao().deleteByKey(selectedLeague.getId());
            }
        } else if (type == ENTITY_TYPES.TEAM) {
            if (selectedTeam != null) {
                // The link rows are queried by the team id after the team row is gone, which works
                // because the queries use only the id value.
                getDaoSession().getTeamDao().deleteByKey(selectedTeam.getId());
                List<SeasonTeam> seasonTeamsDelete = getDaoSession().getSeasonTeamDao()._queryTeam_SeasonTeams(selectedTeam.getId());//Kaskaden nicht mit GreenDao möglich daher müssen die eigentlich gelöschten nachträglich gelöscht werden
                for (SeasonTeam seasonTeam : seasonTeamsDelete) {
                    getDaoSession().getSeasonTeamDao().deleteByKey(seasonTeam.getId());
                }
                List<LeagueTeam> leagueTeamsDelete = getDaoSession().getLeagueTeamDao()._queryTeam_LeagueTeams(selectedTeam.getId());//Kaskaden nicht mit GreenDao möglich daher müssen die eigentlich gelöschten nachträglich gelöscht werden
                for (LeagueTeam leagueTeam : leagueTeamsDelete) {
                    getDaoSession().getLeagueTeamDao().deleteByKey(leagueTeam.getId());

                }
            }

        } else if (type == ENTITY_TYPES.PLAYER) {
            if (selectedPlayer != null) {
                getDaoSession().getPlayerDao().deleteByKey(selectedPlayer.getId());
                List<PlayerTeam> playerTeamDeletes = getDaoSession().getPlayerTeamDao()._queryPlayer_TeamPlayer(selectedPlayer.getId());//Kaskaden nicht mit GreenDao möglich daher müssen die eigentlich gelöschten nachträglich gelöscht werden
                for (PlayerTeam playerTeam : playerTeamDeletes) {
                    getDaoSession().getPlayerTeamDao().deleteByKey(playerTeam.getId());
                }
            }
        } else if (type == ENTITY_TYPES.GAME) {
            if(selectedGame != null){
                getDaoSession().getGameDao().deleteByKey(selectedGame.getId());
            }
        }
        // Leaves the screen after every call, even when nothing was deleted, instead of refreshing
        // the list in place.
        onBackPressed();
    }


}
