/*
 * Counts the shots of a set of games by shot result and turns the counts into five colored,
 * translated bars. doInBackground gathers shots per game stat, either by team or for all or one
 * player's stats. assignShotToResult then sorts them into five lists by their stored result name,
 * and each bar's value is the size of one list. Colors come from ColorMatcher and names from
 * MappingDbLocalLanguage. onPostExecute passes the bars to the ShotBarLoadedListener.
 */
package de.zalratec.soccermanager.app.screen.analysis.queryTask;

import android.os.AsyncTask;

import com.echo.holographlibrary.Bar;

import dao.model.Game;
import dao.model.GameStat;
import dao.model.GameStatDao;
import dao.model.Player;
import dao.model.Shot;
import dao.model.ShotDao;
import dao.model.Team;

import de.zalratec.soccermanager.app.data.SHOT_RESULT;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.ColorMatcher;
import de.zalratec.soccermanager.app.helper.MappingDbLocalLanguage;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShotBarCreationTask extends AsyncTask<Void, Void, ArrayList<Bar>> {

    /**
     * Every shot gathered in a run; it is cleared at the start of doInBackground and then split by
     * assignShotToResult.
     */
    List<Shot> allShots = new ArrayList<>();
    /**
     * One list per result, refilled by assignShotToResult; only their sizes feed the bars.
     */
    List<Shot> shotSaved = new ArrayList<>(), shotScored = new ArrayList<>(), shotHitBar = new ArrayList<>(), shotBlocked = new ArrayList<>(), shotMissed = new ArrayList<>();
    HashMap<Long, Game> allGames = new HashMap<>();
    Player selectedPlayer;
    Team selectedTeam;
    ActionBarActivityManager activityManager;
    ShotBarLoadedListener callback;

    public ShotBarCreationTask(HashMap<Long, Game> allGames, Player player, Team team, ActionBarActivityManager activityManager, ShotBarLoadedListener callback) {
        // The caller's entries are copied into the task's own map.
        this.allGames.putAll(allGames);
        selectedPlayer = player;
        selectedTeam = team;
        this.activityManager = activityManager;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<Bar> doInBackground(Void... params) {
        allShots.clear();
        List<Shot> tmpShots;
        Iterator it = allGames.entrySet().iterator();
        while (it.hasNext() && !this.isCancelled()) {
            Map.Entry<Long, Game> pairs = (Map.Entry<Long, Game>)it.next();
            // skip the empty game entry with key -1
            if (pairs.getKey() == -1) {
                continue;
            }

            QueryBuilder<GameStat> qbGameStats = activityManager.getDaoSession().getGameStatDao().queryBuilder();
            // retrieve all shots from whole team
            if (selectedPlayer == null && selectedTeam == null) {
                qbGameStats.where(GameStatDao.Properties.GameId.eq(pairs.getKey()));
            }
            // retrieve all shots from one team
            else if (selectedTeam != null) {
                qbGameStats.where(GameStatDao.Properties.GameId.eq(pairs.getKey()));
            }
            // retrieve only shots from selected players
            else {
                qbGameStats.where(GameStatDao.Properties.GameId.eq(pairs.getKey()), GameStatDao.Properties.PlayerId.eq(selectedPlayer.getId()));
            }
            List<GameStat> allGameStats = qbGameStats.list();
            tmpShots = new ArrayList<Shot>();
            // Cancellation is checked per game and per game stat, so a cancelled run stops early
            // and counts only the shots gathered so far.
            for (int i = 0; i < allGameStats.size() && !this.isCancelled(); i++) {
                tmpShots.clear();
                // A fresh builder for each game stat keeps the conditions from piling up across
                // iterations.
                QueryBuilder<Shot> qb = activityManager.getDaoSession().getShotDao().queryBuilder();
                // if team is not null get the team's shots by game-stat-id
                if (selectedTeam != null) {
                    // Matches both the team and this game stat, so only the selected team's shots
                    // of this stat are kept.
                    qb.where(ShotDao.Properties.TeamId.eq(selectedTeam.getId()), ShotDao.Properties.GameStatId.eq(allGameStats.get(i).getId()));
                    tmpShots = qb.list();
                }
                // otherwise get all shots of this game stat
                else {
                    tmpShots.addAll(activityManager.getDaoSession().getShotDao()._queryGameStat_GameStatsShots(allGameStats.get(i).getId()));
                }
                allShots.addAll(tmpShots);
            }
        }
        // Must run before the bars are built, since each bar reads the size of a list this call
        // fills.
        assignShotToResult(allShots);

        // create bars
        ColorMatcher colorMatcher = new ColorMatcher(activityManager);
        ArrayList<Bar> allBars = new ArrayList<Bar>();
        Bar barGoalySaved = new Bar();
        barGoalySaved.setColor(colorMatcher.getShotResultColor(SHOT_RESULT.GOALIE_SAVED));
        barGoalySaved.setName(MappingDbLocalLanguage.dbShotResult_toLanguage(activityManager.getApplicationContext(), SHOT_RESULT.GOALIE_SAVED));
        barGoalySaved.setValue(shotSaved.size());
        Bar barMissedNet = new Bar();
        barMissedNet.setColor(colorMatcher.getShotResultColor(SHOT_RESULT.MISSED_NET));
        barMissedNet.setName(MappingDbLocalLanguage.dbShotResult_toLanguage(activityManager.getApplicationContext(), SHOT_RESULT.MISSED_NET));
        // The missed bar uses shotMissed, which also receives every shot whose result matches none
        // of the four other names.
        barMissedNet.setValue(shotMissed.size());
        Bar barBlocked = new Bar();
        barBlocked.setColor(colorMatcher.getShotResultColor(SHOT_RESULT.BLOCKED));
        barBlocked.setName(MappingDbLocalLanguage.dbShotResult_toLanguage(activityManager.getApplicationContext(), SHOT_RESULT.BLOCKED));
        barBlocked.setValue(shotBlocked.size());
        Bar barHitBar = new Bar();
        barHitBar.setColor(colorMatcher.getShotResultColor(SHOT_RESULT.HIT_BAR));
        barHitBar.setName(MappingDbLocalLanguage.dbShotResult_toLanguage(activityManager.getApplicationContext(), SHOT_RESULT.HIT_BAR));
        barHitBar.setValue(shotHitBar.size());
        Bar barScored = new Bar();
        barScored.setColor(colorMatcher.getShotResultColor(SHOT_RESULT.SCORED));
        barScored.setName(MappingDbLocalLanguage.dbShotResult_toLanguage(activityManager.getApplicationContext(), SHOT_RESULT.SCORED));
        barScored.setValue(shotScored.size());

        // The display order is scored, hit bar, saved, blocked, missed, which differs from the
        // order the bars are built in.
        allBars.add(barScored);
        allBars.add(barHitBar);
        allBars.add(barGoalySaved);
        allBars.add(barBlocked);
        allBars.add(barMissedNet);


        return allBars;
    }

    @Override
    protected void onPostExecute(ArrayList<Bar> allBars) {
        super.onPostExecute(allBars);
        callback.shotBarLoaded(allBars);
    }

    /**
     * Sorts shots by comparing the stored result string with the enum constant names. The lists
     * are cleared first, so repeated calls do not add up.
     */
    private void assignShotToResult(List<Shot> allShots) {
        shotSaved.clear();
        shotScored.clear();
        shotHitBar.clear();
        shotBlocked.clear();
        shotMissed.clear();
        for (int i = 0; i < allShots.size(); i++) {
            Shot tmpShot = allShots.get(i);
            // The checks run in order, and a shot lands in the first list it matches. For example,
            // results SCORED, SCORED and MISSED_NET give scored 2 and missed 1.
            if (tmpShot.getShotResult().equals(SHOT_RESULT.GOALIE_SAVED.name())) {
                shotSaved.add(tmpShot);
            }
            else if (tmpShot.getShotResult().equals(SHOT_RESULT.SCORED.name())) {
                shotScored.add(tmpShot);
            }
            else if (tmpShot.getShotResult().equals(SHOT_RESULT.HIT_BAR.name())) {
                shotHitBar.add(tmpShot);
            }
            else if (tmpShot.getShotResult().equals(SHOT_RESULT.BLOCKED.name())) {
                shotBlocked.add(tmpShot);
            }
            else {
                shotMissed.add(tmpShot);
            }
        }
    }

    /**
     * Receives the five bars on the UI thread.
     */
    public interface ShotBarLoadedListener {
        void shotBarLoaded(ArrayList<Bar> allBars);
    }
}
