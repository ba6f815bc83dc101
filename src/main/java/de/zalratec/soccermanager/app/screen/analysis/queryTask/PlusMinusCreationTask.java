/*
 * Counts plus and minus records over a set of games and turns the two counts into two bars. The
 * counts are narrowed to a player if one is given, otherwise to a team, otherwise left unfiltered.
 * doInBackground gathers the matching Plus and Minus rows from every game in the copied map and
 * builds a green plus bar and a red minus bar whose values are the row counts. onPostExecute
 * passes the bars to the PlusMinusBarLoadedListener.
 */
package de.zalratec.soccermanager.app.screen.analysis.queryTask;

import android.os.AsyncTask;

import com.echo.holographlibrary.Bar;

import dao.model.Game;
import dao.model.Minus;
import dao.model.MinusDao;
import dao.model.Player;
import dao.model.Plus;
import dao.model.PlusDao;
import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlusMinusCreationTask extends AsyncTask<Void, Void, ArrayList<Bar>> {

    /**
     * Both lists are cleared at the start of doInBackground; only their sizes are used.
     */
    List<Plus> allPlus = new ArrayList<>();
    List<Minus> allMinus = new ArrayList<>();
    HashMap<Long, Game> allGames = new HashMap<>();
    Player selectedPlayer;
    Team selectedTeam;
    ActionBarActivityManager activityManager;
    PlusMinusBarLoadedListener callback;

    public PlusMinusCreationTask(HashMap<Long, Game> allGames, Player player, Team team, ActionBarActivityManager activityManager, PlusMinusBarLoadedListener callback) {
        // Copies the caller's entries, so the task iterates its own map.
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
        allPlus.clear();
        allMinus.clear();
        Iterator it = allGames.entrySet().iterator();
        // Cancellation is checked once per game, so a cancelled task stops after the current
        // game's queries.
        while (it.hasNext() && !this.isCancelled()) {
            Map.Entry<Long, Game> pairs = (Map.Entry<Long, Game>)it.next();
            // skip the empty game entry with key -1
            if (pairs.getKey() == -1) {
                continue;
            }
            QueryBuilder<Plus> qbPlus = activityManager.getDaoSession().getPlusDao().queryBuilder();
            QueryBuilder<Minus> qbMinus = activityManager.getDaoSession().getMinusDao().queryBuilder();
            // The player filter takes precedence; when both a player and a team are passed, the
            // team is ignored.
            if (selectedPlayer != null) {
                qbPlus.where(PlusDao.Properties.GameId.eq(pairs.getKey()), PlusDao.Properties.PlayerId.eq(selectedPlayer.getId()));
                qbMinus.where(MinusDao.Properties.GameId.eq(pairs.getKey()), MinusDao.Properties.PlayerId.eq(selectedPlayer.getId()));
            }
            else if (selectedTeam != null) {
                qbPlus.where(PlusDao.Properties.GameId.eq(pairs.getKey()), PlusDao.Properties.TeamId.eq(selectedTeam.getId()));
                qbMinus.where(MinusDao.Properties.GameId.eq(pairs.getKey()), MinusDao.Properties.TeamId.eq(selectedTeam.getId()));
            }
            else {
                qbPlus.where(PlusDao.Properties.GameId.eq(pairs.getKey()));
                qbMinus.where(MinusDao.Properties.GameId.eq(pairs.getKey()));
            }
            allPlus.addAll(qbPlus.list());
            allMinus.addAll(qbMinus.list());
        }

        // The bars are built even when the loop was cut short by cancellation, using whatever was
        // gathered. For example, 3 plus rows and 1 minus row give bar values 3 and 1.
        ArrayList<Bar> allBars = new ArrayList<Bar>();
        Bar barPlus = new Bar();
        barPlus.setColor(activityManager.getResources().getColor(android.R.color.holo_green_dark));
        barPlus.setName(activityManager.getString(R.string.plus));
        barPlus.setValue(allPlus.size());
        Bar barMinus = new Bar();
        barMinus.setColor(activityManager.getResources().getColor(android.R.color.holo_red_dark));
        barMinus.setName(activityManager.getString(R.string.minus));
        barMinus.setValue(allMinus.size());
        // The list order is plus first, then minus.
        allBars.add(barPlus);
        allBars.add(barMinus);
        return allBars;
    }

    @Override
    protected void onPostExecute(ArrayList<Bar> allBars) {
        super.onPostExecute(allBars);
        callback.plusMinusBarLoaded(allBars);
    }

    /**
     * Receives the two bars on the UI thread.
     */
    public interface PlusMinusBarLoadedListener {
        void plusMinusBarLoaded(ArrayList<Bar> allBars);
    }
}
