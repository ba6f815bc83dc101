/*
 * Builds a grouped penalty list and a total of penalty minutes for a set of games, shaped for an
 * expandable list. doInBackground walks the copied game map, loads the game stats of each game
 * (narrowed to one player when one is given), loads each stat's penalties and files them into
 * categories. The mode depends on the team, the player and the map size. onPostExecute hands the
 * list and the minute total to the PenaltyLoadedListener. gameCategoryList and totalPenaltyMinutes
 * are fields shared between these two steps.
 */
package de.zalratec.soccermanager.app.screen.analysis.queryTask;

import android.os.AsyncTask;

import dao.model.Game;
import dao.model.GameStat;
import dao.model.GameStatDao;
import dao.model.Penalty;
import dao.model.Player;
import dao.model.Team;

import de.zalratec.soccermanager.app.adapter.CategoryExpandList;
import de.zalratec.soccermanager.app.adapter.ItemExpandList;
import de.zalratec.soccermanager.app.data.PENALTY_KIND;
import de.zalratec.soccermanager.app.data.PENALTY_REASON;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.PenaltyKindHelper;
import de.zalratec.soccermanager.app.helper.PenaltyReasonHelper;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PenaltyCreationTask extends AsyncTask<Void, Void, List<CategoryExpandList>> {

    /**
     * Result list. It is cleared at the start of doInBackground, filled there and returned, so it
     * is the same object the listener receives.
     */
    private List<CategoryExpandList> gameCategoryList = new ArrayList<CategoryExpandList>();
    /**
     * This initializer is replaced in the constructor by a fresh map holding a copy of the
     * caller's entries.
     */
    HashMap<Long, Game> allGames = new HashMap<>();
    Player player;
    Team team;
    ActionBarActivityManager activityManager;
    PenaltyLoadedListener callback;
    PenaltyKindHelper penaltyKindHelper;
    PenaltyReasonHelper penaltyReasonHelper;
    /**
     * Reset to zero in doInBackground and read in onPostExecute. It sums getTotalMinutes of every
     * penalty that is not skipped by the team filter.
     */
    int totalPenaltyMinutes;

    public PenaltyCreationTask(HashMap<Long, Game> allGames, Player selectedPlayer, Team selectedTeam, ActionBarActivityManager activityManager, PenaltyLoadedListener callback) {
        this.allGames = new HashMap<Long, Game>();
        this.allGames.putAll(allGames);
        this.player = selectedPlayer;
        this.team = selectedTeam;
        this.activityManager = activityManager;
        this.callback = callback;
        // The two helpers turn the stored PENALTY_KIND and PENALTY_REASON values into display
        // text.
        penaltyKindHelper = new PenaltyKindHelper(this.activityManager);
        penaltyReasonHelper = new PenaltyReasonHelper(this.activityManager);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<CategoryExpandList> doInBackground(Void... params) {
        gameCategoryList.clear();
        List<Penalty> allPenalties;
        totalPenaltyMinutes = 0;
        Iterator it = allGames.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Game> pairs = (Map.Entry<Long, Game>)it.next();
            // skip the empty game entry with key -1
            if (pairs.getKey() != -1) {
                QueryBuilder<GameStat> qbGameStats = activityManager.getDaoSession().getGameStatDao().queryBuilder();
                // With a player, only that player's game stats in this game are loaded, so only
                // their penalties are seen. Without one, every game stat of the game is loaded.
                if (player != null) {
                    qbGameStats.where(GameStatDao.Properties.GameId.eq(pairs.getKey()), GameStatDao.Properties.PlayerId.eq(player.getId()));
                }
                else {
                    qbGameStats.where(GameStatDao.Properties.GameId.eq(pairs.getKey()));
                }
                List<GameStat> allGameStats = qbGameStats.list();

                // Set when at least one penalty of the selected team is found in this game; only
                // then is categoryGame added to the result.
                boolean hasTeamForThisGamePenalty = false;
                // All three candidate categories are built for every game, but only the ones
                // matching the current mode are added. The game category takes the game id, while
                // home and away take ids 0 and 1.
                CategoryExpandList categoryGame = createGameCategory(pairs.getValue().getGameNameWithScore(activityManager), pairs.getValue().getGameDateLocaleString(activityManager), pairs.getKey());
                CategoryExpandList categoryHomeTeam = createGameCategory(activityManager.getDaoSession().getTeamDao().load(pairs.getValue().getHomeTeamId()).getTeamName(), "", 0);
                CategoryExpandList categoryAwayTeam = createGameCategory(activityManager.getDaoSession().getTeamDao().load(pairs.getValue().getAwayTeamId()).getTeamName(), "", 1);

                for (int i = 0; i < allGameStats.size(); i++) {
                    boolean isThereAPenalty = false;
                    // A fresh category is made for each game stat. It is used only in the last
                    // branch and kept only when a player is selected.
                    CategoryExpandList category = createGameCategory(pairs.getValue().getGameNameWithScore(activityManager), pairs.getValue().getGameDateLocaleString(activityManager), pairs.getKey());
                    // Loads the penalties linked to this game stat through the generated relation
                    // query.
                    allPenalties = activityManager.getDaoSession().getPenaltyDao()._queryGameStat_GameStatToPenalty(allGameStats.get(i).getId());
                    for (int j = 0; j < allPenalties.size(); j++) {
                        Penalty tmpPenalty = allPenalties.get(j);
                        // if a team is passed on, only list that team's penalties under the game
                        if (team != null) {
                            // penalties of other teams are skipped and not counted
                            if (!tmpPenalty.getTeamId().equals(team.getId())) {
                                continue;
                            }
                            // The item label is the player's name and number, a CRLF, then the
                            // translated reason, and its description is the translated kind.
                            // valueOf throws IllegalArgumentException if the stored string names
                            // no constant. The item id is j, the penalty's position within this
                            // game stat's list.
                            categoryGame.addItemToCategory(createPenaltyItem(activityManager.getDaoSession().getPlayerDao().load(allGameStats.get(i).getPlayerId()).getPlayerNameAndNumber() +
                                    "\r\n" + penaltyReasonHelper.getPenaltyReasonForLanguage(PENALTY_REASON.valueOf(tmpPenalty.getPenaltyReason())), penaltyKindHelper.getPenaltyKindForLanguage(PENALTY_KIND.valueOf(tmpPenalty.getPenaltyKind())), j));
                            hasTeamForThisGamePenalty = true;
                        }
                        /*
                            with a single game and no team or player selected,
                            split the penalties into home team and away team categories
                         */
                        else if (allGames.size() == 1 && team == null && player == null) {
                            isThereAPenalty = true;
                            // In this mode a penalty whose team id matches neither home nor away
                            // is added to no category, yet it still counts toward
                            // totalPenaltyMinutes.
                            if (tmpPenalty.getTeamId().equals(pairs.getValue().getHomeTeamId())) {
                                categoryHomeTeam.addItemToCategory(createPenaltyItem(activityManager.getDaoSession().getPlayerDao().load(allGameStats.get(i).getPlayerId()).getPlayerNameAndNumber() +
                                        "\r\n" + penaltyReasonHelper.getPenaltyReasonForLanguage(PENALTY_REASON.valueOf(tmpPenalty.getPenaltyReason())), penaltyKindHelper.getPenaltyKindForLanguage(PENALTY_KIND.valueOf(tmpPenalty.getPenaltyKind())), j));

                            }
                            else if (tmpPenalty.getTeamId().equals(pairs.getValue().getAwayTeamId())) {
                                categoryAwayTeam.addItemToCategory(createPenaltyItem(activityManager.getDaoSession().getPlayerDao().load(allGameStats.get(i).getPlayerId()).getPlayerNameAndNumber() +
                                        "\r\n" + penaltyReasonHelper.getPenaltyReasonForLanguage(PENALTY_REASON.valueOf(tmpPenalty.getPenaltyReason())), penaltyKindHelper.getPenaltyKindForLanguage(PENALTY_KIND.valueOf(tmpPenalty.getPenaltyKind())), j));
                            }
                        }
                        else {
                            isThereAPenalty = true;
                            // In this mode the label holds only the translated reason, without the
                            // player name.
                            category.addItemToCategory(createPenaltyItem(penaltyReasonHelper.getPenaltyReasonForLanguage(PENALTY_REASON.valueOf(tmpPenalty.getPenaltyReason())), penaltyKindHelper.getPenaltyKindForLanguage(PENALTY_KIND.valueOf(tmpPenalty.getPenaltyKind())), j));
                        }
                        // Reached in every mode for each penalty that passed the team check, so
                        // skipped penalties of other teams never add minutes.
                        totalPenaltyMinutes += tmpPenalty.getTotalMinutes();
                    }
                    // With a player selected, the result gets one category per game stat that had
                    // penalties, each titled with the game name and date.
                    if (isThereAPenalty) {
                        if (player != null) {
                            gameCategoryList.add(category);
                        }
                    }
                }
                // Team mode adds at most one category per game, holding all of that team's
                // penalties from every game stat.
                if (team != null && hasTeamForThisGamePenalty) {
                    gameCategoryList.add(categoryGame);
                }
                // The home and away categories are added even when they are empty. The size check
                // counts every map entry, including a -1 key.
                if (allGames.size() == 1 && team == null && player == null) {
                    gameCategoryList.add(categoryHomeTeam);
                    gameCategoryList.add(categoryAwayTeam);
                }
            }
        }
        // For example, with a team set and two games where only the first has penalties of that
        // team, the result holds one category. With no team, no player and two game entries,
        // nothing is added to the list, but the minutes are still summed.
        return gameCategoryList;
    }

    private CategoryExpandList createGameCategory(String name, String descr, long id) {
        return new CategoryExpandList(id, name, descr);
    }

    private ItemExpandList createPenaltyItem(String name, String descr, int num) {
        // Items are built with their second constructor argument fixed at 0.
        return new ItemExpandList(num, 0, name, descr);
    }

    @Override
    protected void onPostExecute(List<CategoryExpandList> gameCategoryList) {
        super.onPostExecute(gameCategoryList);
        // AsyncTask runs this on the UI thread after doInBackground has returned, so the listener
        // sees the finished list and total.
        callback.penaltyLoaded(gameCategoryList, totalPenaltyMinutes);
    }

    /**
     * Implemented by the caller to receive the categories and the total penalty minutes.
     */
    public interface PenaltyLoadedListener {
        void penaltyLoaded(List<CategoryExpandList> gameCategoryList, int totalPenaltyMinutes);
    }
}
