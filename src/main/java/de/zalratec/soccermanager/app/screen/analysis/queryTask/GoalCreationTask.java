/*
 * Builds, on a background thread, expandable-list categories of goals per game and passes them
 * with a goal count to a listener on the UI thread. Each game's goals are queried by selected
 * player, else selected team, else game alone, and each goal becomes an item built from player,
 * team, period and assist lookups. A player or team selection yields one category per game that
 * has goals; with neither and a single-entry game map, the goals are split into a home-team and an
 * away-team category. The count lives in a field so onPostExecute can report it with the list.
 */
package de.zalratec.soccermanager.app.screen.analysis.queryTask;

import android.os.AsyncTask;

import dao.model.Assist;
import dao.model.Game;
import dao.model.Goal;
import dao.model.GoalDao;
import dao.model.Player;
import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.adapter.CategoryExpandList;
import de.zalratec.soccermanager.app.adapter.ItemExpandList;
import de.zalratec.soccermanager.app.data.GAME_PERIOD;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.GamePeriodHelper;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Task for displaying goals of all games in a category view
 */
public class GoalCreationTask extends AsyncTask<Void, Void, List<CategoryExpandList>> {

    /**
     * Owned by the task; cleared at the start of doInBackground and returned, so the listener gets
     * this instance.
     */
    private List<CategoryExpandList> gameCategoryList = new ArrayList<>();
    /**
     * Keyed by game id; the key -1 is skipped when iterating.
     */
    HashMap<Long, Game> allGames = new HashMap();
    Player player;
    Team team;
    GoalLoadedListener callback;
    ActionBarActivityManager activityManager;
    GamePeriodHelper gamePeriodHelper;
    /**
     * Goals turned into items during doInBackground; goals dropped by the team check are excluded,
     * and onPostExecute reports this value.
     */
    int totalGoals;


    /**
     * Copies the entries into a new HashMap so the caller's later map changes do not alter the
     * iteration; player and team may be null and together select the filter and layout.
     */
    public GoalCreationTask(HashMap<Long, Game> allGames, Player player, Team team, ActionBarActivityManager activityManager, GoalLoadedListener callback) {
        this.allGames = new HashMap<>();
        this.allGames.putAll(allGames);
        this.player = player;
        this.team = team;
        this.activityManager = activityManager;
        this.callback = callback;
        this.gamePeriodHelper = new GamePeriodHelper(this.activityManager);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<CategoryExpandList> doInBackground(Void... params) {
        gameCategoryList.clear();
        this.totalGoals = 0;

        Iterator it = allGames.entrySet().iterator();

        while (it.hasNext()) {

            Map.Entry pairs = (Map.Entry) it.next();

            // -1 is the "all games" entry, skip it
            if (((Long) pairs.getKey()).longValue() == -1L) continue;

            //load from database

            QueryBuilder<Goal> qbGoal = this.activityManager.getDaoSession().getGoalDao().queryBuilder();
            // If both player and team are given, only the player filter is applied.
            if (player != null) {
                qbGoal.where(GoalDao.Properties.GameId.eq(pairs.getKey()), GoalDao.Properties.PlayerId.eq(player.getId()));
            } else if (team != null) {
                qbGoal.where(GoalDao.Properties.GameId.eq(pairs.getKey()), GoalDao.Properties.TeamId.eq(team.getId()));
            } else {
                qbGoal.where(GoalDao.Properties.GameId.eq(pairs.getKey()));
            }
            List<Goal> allGoals = qbGoal.list();

            //create a category for each loaded game
            CategoryExpandList category = createGameCategory(((Game) pairs.getValue()).getGameNameWithScore(activityManager), ((Game) pairs.getValue()).getGameDateLocaleString(activityManager), ((Long) pairs.getKey()).longValue());
            boolean gameHasGoal = false;
            // Based on the unfiltered query size, not on items actually added.
            if (allGoals.size() > 0) gameHasGoal = true;

            // Fixed ids 0 and 1 mark the home and away categories; the game's team ids must load
            // to existing teams because getTeamName is called on the result.
            CategoryExpandList categoryHomeTeam = createGameCategory(this.activityManager.getDaoSession().getTeamDao().load(((Game) pairs.getValue()).getHomeTeamId()).getTeamName(), "", 0);
            CategoryExpandList categoryAwayTeam = createGameCategory(this.activityManager.getDaoSession().getTeamDao().load(((Game) pairs.getValue()).getAwayTeamId()).getTeamName(), "", 1);

            //fill category with loaded goals
            for (int i = 0; i < allGoals.size(); i++) {
                Goal tmpGoal = allGoals.get(i);

                if (team != null) {
                    if (tmpGoal.getTeamId() != team.getId()) {
                        continue;
                    }
                    category.addItemToCategory(createGoalItem(this.activityManager.getDaoSession().getPlayerDao().load(tmpGoal.getPlayerId()).getPlayerNameAndNumber(), this.gamePeriodHelper.getGamePeriodLanguage(GAME_PERIOD.valueOf(tmpGoal.getGamePeriod())), i));
                } else if (allGames.size() == 1 && team == null && player == null) {
                    // Unfiltered single-game view: a goal whose team id matches neither side gets
                    // no item but still increases the total.
                    if (tmpGoal.getTeamId() == ((Game) pairs.getValue()).getHomeTeamId()) {
                        categoryHomeTeam.addItemToCategory(createGoalItem(this.activityManager.getDaoSession().getPlayerDao().load(tmpGoal.getPlayerId()).getPlayerNameAndNumber(), this.gamePeriodHelper.getGamePeriodLanguage(GAME_PERIOD.valueOf(tmpGoal.getGamePeriod())), i));
                    } else if (tmpGoal.getTeamId() == ((Game) pairs.getValue()).getAwayTeamId()) {
                        categoryAwayTeam.addItemToCategory(createGoalItem(this.activityManager.getDaoSession().getPlayerDao().load(tmpGoal.getPlayerId()).getPlayerNameAndNumber(), this.gamePeriodHelper.getGamePeriodLanguage(GAME_PERIOD.valueOf(tmpGoal.getGamePeriod())), i));
                    }
                } else {
                    // get the assistant
                    String assistants = "-";
                    // Assisting players are joined with ", ", and a goal without assists keeps
                    // "-"; two assist rows give the first name, a comma and space, then the second
                    // name.
                    List<Assist> correspondingAssists = this.activityManager.getDaoSession().getAssistDao()._queryGoal_GoalToAssist(tmpGoal.getId());
                    for (int j = 0; j < correspondingAssists.size(); j++) {

                        String tmpAssistant = this.activityManager.getDaoSession().getPlayerDao().load(correspondingAssists.get(j).getPlayerId()).getPlayerNameAndNumber();

                        if (j == 0) {
                            assistants = tmpAssistant;
                        } else {
                            assistants = assistants.concat(", ");
                            assistants = assistants.concat(tmpAssistant);
                        }
                    }


                    // Title is team name plus period; the description is the localized label
                    // followed by the joined assistant names.
                    category.addItemToCategory(createGoalItem(this.activityManager.getDaoSession().getTeamDao().load(tmpGoal.getTeamId()).getTeamName() + ", " + this.gamePeriodHelper.getGamePeriodLanguage(GAME_PERIOD.valueOf(tmpGoal.getGamePeriod())), this.activityManager.getString(R.string.goal_assigned_assists) + ": " + assistants, i));
                }

                this.totalGoals++;
            }

            // only add category categoryGame if there is a goal
            if (gameHasGoal && (player != null || team != null)) {
                this.gameCategoryList.add(category);
            }

            // Added even when empty, so both sides always appear in the single-game view.
            if (allGames.size() == 1 && team == null && player == null) {
                this.gameCategoryList.add(categoryHomeTeam);
                this.gameCategoryList.add(categoryAwayTeam);
            }

        }

        return this.gameCategoryList;
    }

    /**
     * Create a list category for spezific game, by given game information.
     */
    private CategoryExpandList createGameCategory(String name, String descr, long id) {
        // The id is the game id for game categories, 0 or 1 for the team categories.
        return new CategoryExpandList(id, name, descr);
    }


    /**
     * Create a list item for a List Category with the given information.
     */
    private ItemExpandList createGoalItem(String name, String descr, int num) {
        // Every goal item uses 0 as the second constructor argument.
        return new ItemExpandList(num, 0, name, descr);
    }


    /**
     * Callback method during {@link #onPostExecute} for callback listener
     */
    public interface GoalLoadedListener {
        void goalLoaded(List<CategoryExpandList> categoryList, int totalGoals);
    }

    @Override
    protected void onPostExecute(List<CategoryExpandList> gameCategoryList) {
        super.onPostExecute(gameCategoryList);
        // Runs on the UI thread once doInBackground has finished, passing the total from the
        // field.
        callback.goalLoaded(gameCategoryList, this.totalGoals);
    }
}
