/*
 * Lists seasons and marks with a check image each season that the given team is already linked to.
 * The constructor queries the SeasonTeam rows whose TeamSeasonId equals the team's id, indexes
 * them by season id in a map and closes the database, so getView only does map lookups. With a
 * null team nothing is queried or marked.
 */
package de.zalratec.soccermanager.app.screen.settings.season;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import dao.model.DaoMaster;
import dao.model.DaoSession;
import dao.model.Season;
import dao.model.SeasonTeam;
import dao.model.SeasonTeamDao;
import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.DatabaseHelper;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeasonAdapter extends BaseAdapter {
	
	private Activity context;
	private List<Season> allSeasons;
	private Team currentTeam;
	/**
	 * Holds the SeasonTeam rows of currentTeam keyed by getSeasonId; a later row with the same
	 * season id replaces an earlier one.
	 */
	private Map<Long, SeasonTeam> allSeasonsTeam = new HashMap<Long, SeasonTeam>();
	private LayoutInflater mLayoutInflater = null;

	public SeasonAdapter(Activity context, List<Season> allSeasons, Team currentTeam) {
		this.context = context;
		this.allSeasons = allSeasons;
		this.currentTeam = currentTeam;
		
		if (this.currentTeam != null) {
			DatabaseHelper helper = new DatabaseHelper(this.context);
			SQLiteDatabase db = helper.getWritableDatabase();
			DaoMaster daoMaster = new DaoMaster(db);
			DaoSession daoSession = daoMaster.newSession();
			SeasonTeamDao seasonTeamDao = daoSession.getSeasonTeamDao();
			QueryBuilder<SeasonTeam> qbSeasons = seasonTeamDao.queryBuilder();
			qbSeasons.where(SeasonTeamDao.Properties.TeamSeasonId.eq(currentTeam.getId()));
			// list() reads all matches up front, so the map holds loaded entities before
			// helper.close() runs.
			List<SeasonTeam> tempSeasons = qbSeasons.list();
			for(int i=0; i<tempSeasons.size(); i++)
			{
				this.allSeasonsTeam.put(tempSeasons.get(i).getSeasonId(), tempSeasons.get(i));
			}
			helper.close();
		}
		
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
	}

	@Override
	public int getCount() {
		
		return allSeasons.size();
	}

	@Override
	public Object getItem(int pos) {
		return allSeasons.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position, not a database id; callers use getSeason to reach the Season
		// itself.
		return position;
	}
	
	public Season getSeason(int position) {
		return allSeasons.get(position);
	}
	
	@Override
    public int getItemViewType(int position) {
        // One view type per position means convertView is only ever a view built for this same
        // row, so leftover text or check marks cannot leak from another season.
        return position;
    }
	
	@Override
    public int getViewTypeCount() {
		// A list view needs a type count of at least 1, even with no seasons.
		if(allSeasons.size() < 1)
			return 1;
        return allSeasons.size();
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

	    // A null name leaves whatever text the layout or this row's earlier binding already holds.
	    if (allSeasons.get(position).getSeasonName() != null)
	    	viewHolder.textViewSeasonName.setText(allSeasons.get(position).getSeasonName());
	    
	    if (currentTeam != null && allSeasonsTeam.containsKey(allSeasons.get(position).getId()))
	    	viewHolder.imageView.setImageResource(R.drawable.check);

	    return v;
	}

}
