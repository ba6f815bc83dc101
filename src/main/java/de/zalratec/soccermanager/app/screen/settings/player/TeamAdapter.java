/*
 * Lists teams in a list view for one player and marks with a check image every team the player is
 * already linked to. The constructor reads the player's PlayerTeam rows from the database once and
 * keeps them in a map, so getView only looks up each row's team id in that map. With a null player
 * no query runs and no row is marked.
 */
package de.zalratec.soccermanager.app.screen.settings.player;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import dao.model.DaoMaster;
import dao.model.DaoSession;
import dao.model.Player;
import dao.model.PlayerTeam;
import dao.model.PlayerTeamDao;
import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.DatabaseHelper;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamAdapter extends BaseAdapter {
	
	private Activity context;
	private List<Team> allTeams;
	private Player player;
	/**
	 * Holds the player's link rows, keyed by each row's getTeamPlayerId value; getView tests Team
	 * ids against these keys. When two rows share a key, the last one read stays.
	 */
	private Map<Long, PlayerTeam> allTeamsPlayer = new HashMap<Long, PlayerTeam>();
	private LayoutInflater mLayoutInflater = null;

	public TeamAdapter(Activity context, List<Team> allTeams, Player player) {
		this.context = context;
		this.player = player;

		if (this.player != null) {
			DatabaseHelper helper = new DatabaseHelper(this.context);
			SQLiteDatabase db = helper.getWritableDatabase();
			DaoMaster daoMaster = new DaoMaster(db);
			DaoSession daoSession = daoMaster.newSession();
			PlayerTeamDao playerTeamDao = daoSession.getPlayerTeamDao();
			QueryBuilder<PlayerTeam> qbPlayer = playerTeamDao.queryBuilder();
			qbPlayer.where(PlayerTeamDao.Properties.PlayerId.eq(player.getId()));
			// list() loads every matching row into memory, so the entities stay usable after the
			// helper is closed below.
			List<PlayerTeam> tempPlayerTeams = qbPlayer.list();
			for(int i=0; i<tempPlayerTeams.size(); i++)
			{
				this.allTeamsPlayer.put(tempPlayerTeams.get(i).getTeamPlayerId(), tempPlayerTeams.get(i));
			}
			helper.close();
		}
		
		this.allTeams = allTeams;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
	}

	@Override
	public int getCount() {
		
		return allTeams.size();
	}

	@Override
	public Object getItem(int pos) {
		return allTeams.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// Returns the row position, not the team's database id.
		return position;
	}
	
	public Team getTeam(int position) {
		return allTeams.get(position);
	}
	
	@Override
    public int getItemViewType(int position) {
        return position;
    }
	
	@Override
    public int getViewTypeCount() {
		// Android list views reject a view type count below 1, so an empty list still reports one
		// type.
		if(allTeams.size() < 1)
			return 1;
        return allTeams.size();
    }

	@Override

	public View getView(int position, View convertView, ViewGroup parent) {

	    View v = convertView;
	    CompleteListViewHolder viewHolder;

	    if(convertView == null) {
	        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        v = inflater.inflate(R.layout.adapter_single_item, null);
	        viewHolder = new CompleteListViewHolder(v);
	        v.setTag(viewHolder);
	    } else {
	        viewHolder = (CompleteListViewHolder) v.getTag();
	    }

	    viewHolder.textViewTeamName.setText(allTeams.get(position).getTeamName());
	    // Mark teams the player already belongs to
	    if (player != null && allTeamsPlayer.containsKey(allTeams.get(position).getId()))
	    	viewHolder.imageView.setImageResource(R.drawable.check);

	    return v;
	}

}
