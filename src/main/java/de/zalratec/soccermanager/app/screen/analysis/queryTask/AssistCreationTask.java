/*
 * Builds, on a background thread, expandable-list categories of assists per game, then hands them
 * and an assist count to a listener on the UI thread. For each game in the copied map it queries
 * assists filtered by the selected player, else by the selected team, else by game only. It turns
 * each assist into a list item whose texts come from player, team, goal and period lookups. With a
 * player or team set, each game that has assists becomes one category; with neither set and a
 * single-entry game map, a home-team and an away-team category are produced instead.
 */
package de.zalratec.soccermanager.app.screen.analysis.queryTask;

import android.os.AsyncTask;

import dao.model.Assist;
import dao.model.AssistDao;
import dao.model.Game;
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
 * Task for displaying all assists from all games in a category view
 */
public class AssistCreationTask extends AsyncTask<Void, Void, List<CategoryExpandList>> {

    /**
     * Result list owned by the task; doInBackground clears it and returns it, so the listener
     * receives this same instance.
     */
    private List<CategoryExpandList> gameCategoryList = new ArrayList<>();
    /**
     * Keyed by game id; entries with key -1 are skipped during iteration.
     */
    HashMap<Long, Game> allGames = new HashMap();
    Player player;
    Team team;
    AssistLoadedListener callback;
    ActionBarActivityManager activityManager;
    GamePeriodHelper gamePeriodHelper;
    /**
     * Number of assists turned into items, counted in doInBackground and read in onPostExecute;
     * assists skipped by the team check are not counted.
     */
    int totalAssists;


    /**
     * Entries are copied into a fresh HashMap, so adding or removing entries in the caller's map
     * does not change what doInBackground iterates; player and team may each be null, and their
     * combination picks both the query filter and the category layout.
     */
    public AssistCreationTask(HashMap<Long, Game> allGames, Player player, Team team, ActionBarActivityManager activityManager, AssistLoadedListener callback) {
        this.allGames = new HashMap<>();
        this.allGames.putAll(allGames);
        this.player = player;
        this.team = team;
        this.activityManager = activityManager;
        this.callback = callback;
        // Turns a stored game period into its display text.
        this.gamePeriodHelper = new GamePeriodHelper(this.activityManager);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<CategoryExpandList> doInBackground(Void... params) {
        gameCategoryList.clear();
        this.totalAssists = 0;

        Iterator it = allGames.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry) it.next();

            // -1 is the "all games" entry, skip it
            if (((Long) pairs.getKey()).longValue() == -1L) continue;

            //load from database
            QueryBuilder<Assist> qbAssist = this.activityManager.getDaoSession().getAssistDao().queryBuilder();
            // The player filter wins over the team filter: if both are set, only the player's
            // assists for this game are loaded.
            if (player != null) {
                qbAssist.where(AssistDao.Properties.GameId.eq(pairs.getKey()), AssistDao.Properties.PlayerId.eq(player.getId()));
            } else if (team != null) {
                qbAssist.where(AssistDao.Properties.GameId.eq(pairs.getKey()), AssistDao.Properties.TeamId.eq(team.getId()));
            } else {
                qbAssist.where(AssistDao.Properties.GameId.eq(pairs.getKey()));
            }
            List<Assist> allAssists = qbAssist.list();

            //create a category for each loaded game
            CategoryExpandList category = createGameCategory(((Game) pairs.getValue()).getGameNameWithScore(activityManager), ((Game) pairs.getValue()).getGameDateLocaleString(activityManager), ((Long) pairs.getKey()).longValue());
            // Reflects the raw query result, not how many items survive the team check below.
            boolean gameHasAssist = false;
            if (allAssists.size() > 0) gameHasAssist = true;

            // Home and away categories get fixed ids 0 and 1 and are built for every game, though
            // only the unfiltered single-game case uses them; both team ids of the game must
            // resolve to stored teams, since getTeamName is called on the loaded result.
            CategoryExpandList categoryHomeTeam = createGameCategory(this.activityManager.getDaoSession().getTeamDao().load(((Game) pairs.getValue()).getHomeTeamId()).getTeamName(), "", 0);
            CategoryExpandList categoryAwayTeam = createGameCategory(this.activityManager.getDaoSession().getTeamDao().load(((Game) pairs.getValue()).getAwayTeamId()).getTeamName(), "", 1);

            //fill category with loaded assists
            for (int i = 0; i < allAssists.size(); i++) {

                // The loop index becomes the item id, so ids follow position in the query result;
                // if the second of three assists were skipped, the items would carry ids 0 and 2.
                Assist tmpAssist = allAssists.get(i);

                if (team != null) {
                    if (tmpAssist.getTeamId() != team.getId()) {
                        continue;
                    }
                    category.addItemToCategory(createAssistItem(this.activityManager.getDaoSession().getPlayerDao().load(tmpAssist.getPlayerId()).getPlayerNameAndNumber(), this.gamePeriodHelper.getGamePeriodLanguage(GAME_PERIOD.valueOf(tmpAssist.getGamePeriod())), i));
                } else if (allGames.size() == 1 && team == null && player == null) {
                    // In the unfiltered single-game view each assist goes to the side whose team
                    // id matches; an assist matching neither gets no item but is still counted.
                    if (tmpAssist.getTeamId() == ((Game) pairs.getValue()).getHomeTeamId()) {
                        categoryHomeTeam.addItemToCategory(createAssistItem(this.activityManager.getDaoSession().getPlayerDao().load(tmpAssist.getPlayerId()).getPlayerNameAndNumber(), this.gamePeriodHelper.getGamePeriodLanguage(GAME_PERIOD.valueOf(tmpAssist.getGamePeriod())), i));
                    } else if (tmpAssist.getTeamId() == ((Game) pairs.getValue()).getAwayTeamId()) {
                        categoryAwayTeam.addItemToCategory(createAssistItem(this.activityManager.getDaoSession().getPlayerDao().load(tmpAssist.getPlayerId()).getPlayerNameAndNumber(), this.gamePeriodHelper.getGamePeriodLanguage(GAME_PERIOD.valueOf(tmpAssist.getGamePeriod())), i));
                    }
                } else {
                    // For player views, and for unfiltered multi-game runs, the title is team name
                    // plus period and the description names the scorer, found by loading the
                    // assist's goal and then that goal's player.
                    category.addItemToCategory(createAssistItem(this.activityManager.getDaoSession().getTeamDao().load(tmpAssist.getTeamId()).getTeamName() + ", " + this.gamePeriodHelper.getGamePeriodLanguage(GAME_PERIOD.valueOf(tmpAssist.getGamePeriod())), this.activityManager.getString(R.string.assist_assigned_goal_scorer) + ": " + this.activityManager.getDaoSession().getPlayerDao().load(this.activityManager.getDaoSession().getGoalDao().load(tmpAssist.getGoalId()).getPlayerId()).getPlayerNameAndNumber(), i));
                }

                this.totalAssists++;
            }

            // only add category categoryGame if there is an assist
            if (gameHasAssist && (player != null || team != null)) {
                this.gameCategoryList.add(category);
            }

            // Both team categories are added even when empty, so a single-game view always shows
            // both sides.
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
        // The id is the game id for game categories and 0 or 1 for the home and away categories.
        return new CategoryExpandList(id, name, descr);
    }


    /**
     * Create a list item for a List Category with the given information.
     */
    private ItemExpandList createAssistItem(String name, String descr, int num) {
        // The second constructor argument is fixed at 0 for every assist item.
        return new ItemExpandList(num, 0, name, descr);
    }


    /**
     * Callback method during {@link #onPostExecute} for callback listener
     */
    public interface AssistLoadedListener {
        void assistLoaded(List<CategoryExpandList> categoryList, int totalAssists);
    }

    @Override
    protected void onPostExecute(List<CategoryExpandList> gameCategoryList) {
        super.onPostExecute(gameCategoryList);
        // onPostExecute runs on the UI thread after doInBackground returns, so the listener may
        // touch views; the total is read from the field set during the background run.
        callback.assistLoaded(gameCategoryList, this.totalAssists);
    }
}
