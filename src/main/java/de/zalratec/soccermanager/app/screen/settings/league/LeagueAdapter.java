/*
 * Feeds a ListView with league names and, when a team is given, marks each league that team is
 * linked to with a check image. The constructor opens its own database helper, loads the
 * LeagueTeam rows whose TeamLeagueId equals the team id, indexes them by league id, and closes the
 * helper. getView then looks up each row's league id in that map. Row views carry a
 * CompleteListViewHolder in their tag, so the child views are looked up once per inflated row.
 */
package de.zalratec.soccermanager.app.screen.settings.league;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import dao.model.DaoMaster;
import dao.model.DaoSession;
import dao.model.League;
import dao.model.LeagueTeam;
import dao.model.LeagueTeamDao;
import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.DatabaseHelper;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeagueAdapter extends BaseAdapter {

    private Activity context;
    private LayoutInflater mLayoutInflater = null;
    private Team currentTeam;

    private List<League> allLeagues;
    /**
     * Key is the league id, value is the link row. It is filled only when a team was passed;
     * otherwise it stays empty and no check marks are drawn.
     */
    private Map<Long, LeagueTeam> allLeaguesTeam = new HashMap<Long, LeagueTeam>();

    public LeagueAdapter(Activity activity, List<League> allLeague, Team currentTeam){
        context = activity;
        this.currentTeam = currentTeam;

        // Daten in Map rein packen, damit man spaeter dann den exakten zugriff bekommen kann.
        if(currentTeam != null) {

            DatabaseHelper helper = new DatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            DaoSession daoSession = daoMaster.newSession();

            LeagueTeamDao leagueTeamDao = daoSession.getLeagueTeamDao();
            QueryBuilder<LeagueTeam> qbLeague = leagueTeamDao.queryBuilder();
            // Selects the links whose TeamLeagueId column holds this team's id.
            qbLeague.where(LeagueTeamDao.Properties.TeamLeagueId.eq(currentTeam.getId()));
            List<LeagueTeam> tempLeague = qbLeague.list();

            for (int i = 0; i < tempLeague.size(); i++) {
                // If two links share a league id, the later one replaces the earlier in the map;
                // containsKey answers the same either way.
                allLeaguesTeam.put(tempLeague.get(i).getLeagueId(), tempLeague.get(i));
            }
            // list() has already loaded the rows into memory, so the helper can be closed before
            // the map is used in getView.
            helper.close();
        }
        allLeagues = allLeague;
        this.mLayoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return allLeagues.size();
    }

    public Object getItem(int pos) {
        return allLeagues.get(pos);
    }

    public long getItemId(int i) {
        // The item id is simply the row position.
        return i;
    }

    public League getLeague(int pos){
        return allLeagues.get(pos);
    }

    /**
     * Every position is its own view type and the count equals the league count, so a recycled
     * view is only offered back to the position it came from. For example, 3 leagues give types 0,
     * 1 and 2 and a count of 3. With no leagues the count is 1, because a ListView needs at least
     * one type.
     */
    public int getItemViewType(int position) {
        return position;
    }

    public int getViewTypeCount() {
        if(allLeagues.size() < 1)
            return 1;
        else
            return allLeagues.size();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        // A new row is inflated only when no recycled view is offered, and its holder is stored in
        // the tag right away.
        if (convertView == null) {
            final LayoutInflater vi = (LayoutInflater) this.context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.adapter_single_item, null);
            final CompleteListViewHolder viewHolder = new CompleteListViewHolder(v);
            v.setTag(viewHolder);
        }

        // Read from the tag for both fresh and recycled views.
        final CompleteListViewHolder viewHolder = (CompleteListViewHolder) v.getTag();

        viewHolder.textViewLeagueName.setText(allLeagues.get(position).getLeagueName());

        if(currentTeam != null){
            // The check image is set only for leagues whose id appears in the team's link map.
            if(allLeaguesTeam.containsKey(allLeagues.get(position).getId()))
                viewHolder.imageView.setImageResource(R.drawable.check);
        }

        return v;
    }
}
