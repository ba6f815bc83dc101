/*
 * Rebuilds the AnalysisPlayerShot table for a set of games, then opens ShotDisplayer to show it.
 * onPreExecute shows a progress dialog. doInBackground deletes every existing AnalysisPlayerShot
 * row, gathers shots per game stat (by team, by player or all) and inserts one row per shot
 * linking it to the stat's player. onPostExecute closes the dialog and starts the display
 * activity. The loops stop early when the task is cancelled.
 */
package de.zalratec.soccermanager.app.screen.analysis.queryTask;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import dao.model.AnalysisPlayerShot;
import dao.model.Game;
import dao.model.GameStat;
import dao.model.GameStatDao;
import dao.model.Player;
import dao.model.Shot;
import dao.model.ShotDao;
import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.view.ShotDisplayer;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlayerShotTask extends AsyncTask<Void, Void, Void> {

    /**
     * Collects every shot found in a run; it is cleared at the start of doInBackground.
     */
    List<Shot> allShots = new ArrayList<>();
    HashMap<Long, Game> allGames = new HashMap<>();
    Player selectedPlayer;
    Team selectedTeam;
    ProgressDialog progressDialog;
    ActionBarActivityManager activityManager;

    public PlayerShotTask(HashMap<Long, Game> allGames, Player player, Team team, ActionBarActivityManager activityManager) {
        // The caller's entries are copied into this task's own map before iteration.
        this.allGames.putAll(allGames);
        selectedPlayer = player;
        selectedTeam = team;
        this.activityManager = activityManager;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built with the activity manager as its context, so the dialog belongs to that activity
        // and is dismissed in onPostExecute.
        progressDialog = new ProgressDialog(activityManager);
        progressDialog.setTitle(activityManager.getString(R.string.shots_loading));
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Old analysis rows are removed first, so the table ends up holding only the shots of this
        // run.
        activityManager.getDaoSession().getAnalysisPlayerShotDao().deleteAll();
        // Clears the session's cached entities, so the following queries read rows from the
        // database rather than stale cached objects.
        activityManager.getDaoSession().clear();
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
            for (int i = 0; i < allGameStats.size() && !this.isCancelled(); i++) {
                tmpShots.clear();
                // A new builder is needed for each game stat because where conditions accumulate
                // on a builder.
                QueryBuilder<Shot> qb = activityManager.getDaoSession().getShotDao().queryBuilder();
                // if team is not null get the team's shots by game-stat-id
                if (selectedTeam != null) {
                    // Shots are matched by both the team id and this game stat's id, so each stat
                    // contributes only that team's shots.
                    qb.where(ShotDao.Properties.TeamId.eq(selectedTeam.getId()), ShotDao.Properties.GameStatId.eq(allGameStats.get(i).getId()));
                    tmpShots = qb.list();
                }
                // otherwise get all shots of this game stat
                else {
                    tmpShots.addAll(activityManager.getDaoSession().getShotDao()._queryGameStat_GameStatsShots(allGameStats.get(i).getId()));
                }
                for (Shot shot : tmpShots) {
                    AnalysisPlayerShot analysisPlayerShot = new AnalysisPlayerShot();
                    // Each row pairs the game stat's player id with the shot id; a stat with three
                    // shots inserts three rows.
                    analysisPlayerShot.setPlayerId(allGameStats.get(i).getPlayerId());
                    analysisPlayerShot.setShotId(shot.getId());
                    activityManager.getDaoSession().getAnalysisPlayerShotDao().insert(analysisPlayerShot);
                }
                allShots.addAll(tmpShots);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // If the task was cancelled, AsyncTask calls onCancelled instead of this method, so
        // neither the dismiss nor the activity start happens.
        progressDialog.dismiss();
        // view shots
        Intent functionIntent = new Intent(activityManager, ShotDisplayer.class);
        activityManager.startActivity(functionIntent);
        activityManager.overridePendingTransition(R.anim.slide_in_enter, R.anim.slide_in_exit);
    }
}
