package de.zalratec.soccermanager.app.screen.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import dao.model.League;
import dao.model.LeagueTeam;
import dao.model.LeagueTeamDao;
import dao.model.Player;
import dao.model.PlayerTeam;
import dao.model.PlayerTeamDao;
import dao.model.Season;
import dao.model.SeasonTeam;
import dao.model.SeasonTeamDao;
import dao.model.Team;
import dao.model.TeamDao;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.DateFormatter;
import de.zalratec.soccermanager.app.helper.MappingDbLocalLanguage;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;
import de.zalratec.soccermanager.app.screen.FunctionOverview;
import de.zalratec.soccermanager.app.screen.settings.league.LeagueAdapter;
import de.zalratec.soccermanager.app.screen.settings.player.SettingsPlayer;
import de.zalratec.soccermanager.app.screen.settings.season.SeasonAdapter;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Screen for creating or editing a team and picking its seasons and leagues. Picks are kept in
 * userAddedSeasons and userAddedLeagues, and reach the database only when the next button is
 * pressed.
 */
public class SettingsTeam extends ActionBarActivityManager {

	EditText editTextTeamName;
	EditText editTextTeamAgeGroup;
	PreferenceManagement preferenceManagement;
	ListView listSeasons;
	ListView listLeagues;
	Button buttonNext;
	SeasonAdapter seasonAdapter;
	LeagueAdapter leagueAdapter;
	Team editTeam;
	/**
	 * Zero means no team was passed in, so the screen creates a new team.
	 */
	long id;
	/**
	 * Keyed by entity id, so picking the same season or league twice keeps one entry. setEditTeam
	 * clears and refills both maps.
	 */
	HashMap<Long, Season> userAddedSeasons = new HashMap<Long, Season>();
	HashMap<Long, League> userAddedLeagues = new HashMap<Long, League>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_team);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		preferenceManagement = new PreferenceManagement(this);
		editTextTeamName = (EditText) findViewById(R.id.editTextTeamName);
		editTextTeamAgeGroup = (EditText) findViewById(R.id.editTextTeamAgeGroup);
		listSeasons = (ListView) findViewById(R.id.listTeamSeasons);
		listLeagues = (ListView) findViewById(R.id.listTeamLeagues);

		// The extra defaults to 0 when absent, which selects the new-team path in setEditTeam.
		id = getIntent().getLongExtra(TeamDao.Properties.Id.name, 0);
		setEditTeam();

		buttonNext = (Button) findViewById(R.id.teamButtonNext);

		buttonNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Team currentTeam;
				ArrayList<Player> allPlayers;
				String allFirstNames[];
				String allLastNames[];

				// Check if the user has entered a team name, enter at least one
				// season and one league
				if (editTextTeamName.getText().toString().length() <= 0)
					showErrorDialog(getString(R.string.teamNameNotDefined));
				else if (userAddedSeasons.size() == 0)
					showErrorDialog(getString(R.string.noSeasonAddedMessage));
				else if (userAddedLeagues.size() == 0)
					showErrorDialog(getString(R.string.noLeagueAddedMessage));

				// All mandatory things are checked and can be carried out
				else {

					TeamDao teamDao = getDaoSession().getTeamDao();
					// New user team
					if (editTeam == null) {
						currentTeam = new Team();
						currentTeam.setTeamName(editTextTeamName.getText()
								.toString());
						currentTeam.setTeamAgeGroup(editTextTeamAgeGroup
								.getText().toString());
						// Insert before linking: maintainSeasonAndLeagueReferences reads the
						// team's key through getKey, which needs the row to exist.
						teamDao.insert(currentTeam);
						// Kept as the edited team, so a return to this screen updates it.
						id = currentTeam.getId();
						maintainSeasonAndLeagueReferences(currentTeam);
					}// User team should be edit
					else {
						editTeam.setTeamName(editTextTeamName.getText()
								.toString());
						editTeam.setTeamAgeGroup(editTextTeamAgeGroup.getText()
								.toString());
						teamDao.update(editTeam);
						maintainSeasonAndLeagueReferences(editTeam);
					}
					// Check if a default team should be inserted
					if (getDaoSession().getTeamDao().loadAll().size() < 2) {
						// Reached only when the saved team is the only team. A second, default
						// team is then added with eleven sample players and the same season and
						// league links.
						currentTeam = new Team();
						currentTeam.setTeamName(getString(R.string.default_team_name));
						// The default team takes the age group typed for the user's team.
						currentTeam.setTeamAgeGroup(editTextTeamAgeGroup
								.getText().toString());
						teamDao.insert(currentTeam);

						// Insert the players
						PlayerTeamDao playerTeamDao = getDaoSession()
								.getPlayerTeamDao();

						allPlayers = new ArrayList<Player>();
						// Both name arrays must keep the same length, because the loop below
						// indexes both by allFirstNames.length.
						allFirstNames = new String[] { "Bob", "Mike", "Wayne",
								"Stan", "Phil", "Ted", "Chris", "Melvin",
								"David", "Christiano", "Thomas" };
						allLastNames = new String[] { "Miller", "Young",
								"Gabor", "Carter", "Klein", "Staude", "Queen",
								"Harper", "Belt", "Fire", "Maier" };

						for (int i = 0; i < allFirstNames.length; i++) {
							Player tempPlayer = new Player();
							tempPlayer.setPlayerFirstName(allFirstNames[i]);
							tempPlayer.setPlayerLastName(allLastNames[i]);
							// Shirt numbers run 1 to 11 in array order.
							tempPlayer.setPlayerNumber(1 + i);
							Calendar c = Calendar.getInstance();
							// Calendar months are zero-based, so 5 is June, giving 18 June 1996.
							// Only the date fields are set; the time of day stays the current
							// time.
							c.set(1996, 5, 18);
							tempPlayer.setPlayerDateOfBirth(c.getTime());
							// Position and shooting are stored as database values mapped from
							// localized strings. Every sample player gets the same pair.
							tempPlayer
									.setPlayerPosition(MappingDbLocalLanguage.languageToDb_PlayerPosition(
											SettingsTeam.this, getString(R.string.d_left_back)));
							tempPlayer
									.setPlayerShooting(MappingDbLocalLanguage.languageToDb_PlayerShooting(
											SettingsTeam.this, getString(R.string.shootingLeft)));
							allPlayers.add(tempPlayer);
							// Inserting assigns the player id that the linking loop below reads,
							// so this loop must run first.
							getDaoSession().getPlayerDao().insert(tempPlayer);
						}
						for (int i = 0; i < allPlayers.size(); i++) {
							PlayerTeam playerTeam = new PlayerTeam();
							playerTeam.setPlayerId(allPlayers.get(i).getId());
							playerTeam.setTeamPlayerId(getDaoSession().getTeamDao()
									.getKey(currentTeam));
							playerTeamDao.insert(playerTeam);
						}

						// Links the default team to the same seasons and leagues as the user's
						// team.
						maintainSeasonAndLeagueReferences(currentTeam);
					}
					// Go to the next screen
					goToNextScreen();
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the configuration is not done yet and exactly one team exists,
		// that team is loaded for editing.
		if (!preferenceManagement.getPrefBoolean("configDone")) {
			List<Team> allTeams = getDaoSession().getTeamDao().loadAll();
			if (allTeams.size() == 1) {
				editTeam = getDaoSession().getTeamDao()
						.load(allTeams.get(0).getId());
				// Setting id makes setEditTeam reload this team and its stored links instead of
				// treating the screen as a new team.
				id = editTeam.getId();
			}
		}

		// setEditTeam clears both selection maps, so on every resume they go back to what is
		// stored for the team.
		setEditTeam();
	}

	/**
	 * Set the editTeam and the listViews with the appropriate informations
	 */
	private void setEditTeam() {
		// Cleared first so the maps hold only the stored links of the current team.
		userAddedSeasons.clear();
		userAddedLeagues.clear();

		// With id 0 nothing is loaded and editTeam keeps its current value.
		if (id != 0) {
			editTeam = getDaoSession().getTeamDao().load(id);

			// Check for seasons which are already assigned to the user
			QueryBuilder<SeasonTeam> qbSeasons = getDaoSession()
					.getSeasonTeamDao().queryBuilder();
			qbSeasons.where(SeasonTeamDao.Properties.TeamSeasonId.eq(editTeam
					.getId()));

			List<SeasonTeam> tempSeasons = qbSeasons.list();
			for (int i = 0; i < tempSeasons.size(); i++) {
				Season tempSeason = getDaoSession().getSeasonDao().load(
						tempSeasons.get(i).getSeasonId());
				userAddedSeasons.put(tempSeason.getId(), tempSeason);
			}

			// Check for leagues which are already assigned to the user
			QueryBuilder<LeagueTeam> qbLeague = getDaoSession()
					.getLeagueTeamDao().queryBuilder();
			qbLeague.where(LeagueTeamDao.Properties.TeamLeagueId
					.eq(editTeam.getId()));

			List<LeagueTeam> tempLeagues = qbLeague.list();
			for (int i = 0; i < tempLeagues.size(); i++) {
				League tempLeague = getDaoSession().getLeagueDao().load(
						tempLeagues.get(i).getLeagueId());
				userAddedLeagues.put(tempLeague.getId(), tempLeague);
			}
		}

		// Set editTeam values if it is not null
		if (editTeam != null) {
			editTextTeamName.setText(editTeam.getTeamName());
			editTextTeamAgeGroup.setText(editTeam.getTeamAgeGroup());
		}

		// Set adapter to ListView seasons
		seasonAdapter = new SeasonAdapter(this, getDaoSession()
				.getSeasonDao().loadAll(), editTeam);
		listSeasons.setAdapter(seasonAdapter);
		// Add functionality if the user clicks on one item from the
		// ListView
		listSeasons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> pParent, View pView,
					int pPosition, long pId) {
				ImageView tempShowImage = (ImageView) pView.findViewById(R.id.adapter_singleItem_ImageView);
				// The row's image is passed on so the dialog can switch it between the check mark
				// and the add icon.
				Season tempSeason = seasonAdapter.getSeason(pPosition);
				addSeasonToTeamDialog(tempShowImage,
						getString(R.string.addSeasonToTeamMessage), tempSeason);
			}
		});

		// Set adapter to ListView leagues
		leagueAdapter = new LeagueAdapter(this,
				getDaoSession().getLeagueDao().loadAll(), editTeam);
		listLeagues.setAdapter(leagueAdapter);
		// Add functionality if the user clicks on one item from the
		// ListView
		listLeagues.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> pParent, View pView,
					int pPosition, long pId) {
				ImageView tempShowImage = (ImageView) pView
						.findViewById(R.id.adapter_singleItem_ImageView);
				League tempLeague = leagueAdapter.getLeague(pPosition);

				addLeagueToTeamDialog(tempShowImage,
						getString(R.string.addLeagueToTeamMessage), tempLeague);
			}
		});

	}

	/**
	 * Delete the references between season, league and team and make new insert
	 * in the underlying database tables.
	 * 
	 * Attention: This will delete all season/league entries from a team.
	 * 
	 * @param pCurrentTeam
	 */
	private void maintainSeasonAndLeagueReferences(Team pCurrentTeam) {
		// Remove all team references to season and league in the
		// underlying database tables because all will be re-inserted
		
		// Delete seasons of a team
		QueryBuilder<SeasonTeam> qbDeleteSeasons = getDaoSession()
				.getSeasonTeamDao().queryBuilder();
		// Delete then re-insert: after this the link tables hold exactly the maps' contents. An
		// empty map leaves the team with no links of that kind.
		qbDeleteSeasons.where(SeasonTeamDao.Properties.TeamSeasonId
				.eq(pCurrentTeam.getId()));
		if (qbDeleteSeasons.list().size() > 0)
			getDaoSession().getSeasonTeamDao().deleteInTx(qbDeleteSeasons.list());

		// Delete leagues of a team
		QueryBuilder<LeagueTeam> qbDeleteLeagues = getDaoSession()
				.getLeagueTeamDao().queryBuilder();
		qbDeleteLeagues.where(LeagueTeamDao.Properties.TeamLeagueId
				.eq(pCurrentTeam.getId()));
		if (qbDeleteLeagues.list().size() > 0)
			getDaoSession().getLeagueTeamDao().deleteInTx(qbDeleteLeagues.list());

		// Insert team/season references into underlying database table
		SeasonTeamDao seasonTeamDao = getDaoSession()
				.getSeasonTeamDao();
		// HashMap order is unspecified, so the link rows are inserted in no fixed order.
		Iterator<Map.Entry<Long, Season>> itSeasons = userAddedSeasons
				.entrySet().iterator();
		while (itSeasons.hasNext()) {
			Map.Entry<Long, Season> pairs = itSeasons.next();
			SeasonTeam tempSeasonTeam = new SeasonTeam();
			tempSeasonTeam.setSeasonId(pairs.getValue().getId());
			// getKey reads the key already stored on the team, so the team must have been inserted
			// before this call.
			tempSeasonTeam.setTeamSeasonId(getDaoSession().getTeamDao().getKey(
					pCurrentTeam));
			seasonTeamDao.insert(tempSeasonTeam);
		}

		// Insert team/league references into underlying database table
		LeagueTeamDao leagueTeamDao = getDaoSession()
				.getLeagueTeamDao();
		Iterator<Map.Entry<Long, League>> itLeagues = userAddedLeagues
				.entrySet().iterator();
		while (itLeagues.hasNext()) {
			Map.Entry<Long, League> pairs = itLeagues.next();
			LeagueTeam tempLeagueTeam = new LeagueTeam();
			tempLeagueTeam.setLeagueId(pairs.getValue().getId());
			tempLeagueTeam.setTeamLeagueId(getDaoSession().getTeamDao().getKey(
					pCurrentTeam));
			leagueTeamDao.insert(tempLeagueTeam);
		}
	}

	/**
	 * Display a error dialog with the appropriate error message
	 * 
	 * @param pErrorMessage
	 */
	private void showErrorDialog(String pErrorMessage) {
		// show error dialog
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getString(R.string.error));
		alertDialog.setMessage(pErrorMessage);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.cancel();
					}
				});
		alertDialog.show();
	}

	/**
	 * Dialog which shows all details from one season and gives
	 * the user the possibility to add or remove the season or cancel the dialog
	 * @param pShowImage
	 * @param pMessageSeasonDialogTitle
	 * @param pCurrentClickedSeason
	 */
	private void addSeasonToTeamDialog(final ImageView pShowImage,
			String pMessageSeasonDialogTitle, final Season pCurrentClickedSeason) {
		// Neither button writes to the database. Only the selection map and the row icon change.
		// Dismissing the dialog changes neither.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getString(R.string.hint));
		// Message layout: prompt, season name, then start date "until" end date, formatted with
		// the device locale.
		alertDialog
				.setMessage(pMessageSeasonDialogTitle
						+ "\n\n"
						+ getString(R.string.nameOfSeason)
						+ ": "
						+ pCurrentClickedSeason.getSeasonName()
						+ "\n\n"
						+ DateFormatter.getDefaultTimeFormatter(this)
								.withLocale(
										getResources().getConfiguration().locale)
								.print(new DateTime(pCurrentClickedSeason
										.getSeasonStartDate()))
						+ " "
						+ getString(R.string.until)
						+ "\n"
						+ DateFormatter.getDefaultTimeFormatter(this)
								.withLocale(
										getResources().getConfiguration().locale)
								.print(new DateTime(pCurrentClickedSeason
										.getSeasonEndDate())));
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(R.string.add), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.cancel();
						Toast.makeText(
								SettingsTeam.this,
								pCurrentClickedSeason.getSeasonName()
										+ " "
										+ getString(R.string.hasBeenAdded),
								Toast.LENGTH_LONG).show();
						pShowImage.setImageResource(R.drawable.check);
						// Adding an already selected season keeps the entry that is already in the
						// map.
						if (!userAddedSeasons
								.containsKey(pCurrentClickedSeason.getId()))
							userAddedSeasons.put(
									pCurrentClickedSeason.getId(),
									pCurrentClickedSeason);
					}
				});
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getString(R.string.remove), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.cancel();
						pShowImage.setImageResource(android.R.drawable.ic_menu_add);
						// Removing a season that was never added leaves the map unchanged.
						userAddedSeasons.remove(pCurrentClickedSeason.getId());
					}
				});
		alertDialog.show();
	}

	/**
	 * Dialog which shows all details from one league and gives
	 * the user the possibility to add or remove the league or cancel the dialog
	 * @param pShowImage
	 * @param pMessageLeagueDialogTitle
	 * @param pCurrentClickedLeague
	 */
	private void addLeagueToTeamDialog(final ImageView pShowImage,
			String pMessageLeagueDialogTitle, final League pCurrentClickedLeague) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this)
				.create();
		alertDialog.setTitle(getString(R.string.hint));
		alertDialog.setMessage(pMessageLeagueDialogTitle + "\n\n"
				+ getString(R.string.nameOfLeague) + ": "
				+ pCurrentClickedLeague.getLeagueName());
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(R.string.add), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.cancel();
						Toast.makeText(
								SettingsTeam.this,
								pCurrentClickedLeague.getLeagueName() + " "
										+ getString(R.string.hasBeenAdded),
								Toast.LENGTH_LONG).show();
						pShowImage.setImageResource(R.drawable.check);
						if (!userAddedLeagues
								.containsKey(pCurrentClickedLeague.getId()))
							userAddedLeagues
									.put(pCurrentClickedLeague.getId(),
											pCurrentClickedLeague);
					}
				});
		// Mirrors the season dialog: only the map and the row icon change.
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				getString(R.string.remove), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.cancel();
						pShowImage.setImageResource(android.R.drawable.ic_menu_add);
						userAddedLeagues.remove(pCurrentClickedLeague.getId());
					}
				});
		alertDialog.show();
	}

	/**
	 * If it is the first start of the application after installation than
	 * it goes to SettingsPlayer. After that it is always FunctionOverview.
	 */
	private void goToNextScreen() {
		// configDone is read at click time, so the branch follows the state when the team is
		// saved.
		if (preferenceManagement.getPrefBoolean("configDone")) {
			Intent nextIntent = new Intent(SettingsTeam.this,
					FunctionOverview.class);
			// Clearing the task means Back from the overview cannot return to this settings
			// screen.
			nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(nextIntent);
			overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
		}
		// Configuration was not finish yet go to SettingsPlayer
		else {
			Intent nextIntent = new Intent(SettingsTeam.this,
					SettingsPlayer.class);
			// No task flags here, so Back from SettingsPlayer returns to this screen during first
			// setup.
			startActivity(nextIntent);
			overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
		}
	}
}
