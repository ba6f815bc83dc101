/*
 * newInstance loads the player or team through the host's session and records its id in the
 * arguments. onCreate loads it again through a fresh database session; only the arguments come
 * back when the system re-creates the fragment. Once the views exist, onActivityCreated notifies
 * the host, which then calls setProgressBarVisibility and updateViews. The fragment runs no
 * penalty query of its own and shows only what updateViews receives.
 */
package de.zalratec.soccermanager.app.screen.analysis;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import dao.model.DaoMaster;
import dao.model.DaoSession;
import dao.model.Player;
import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.adapter.CategoryExpandList;
import de.zalratec.soccermanager.app.adapter.ExpandableAdapter;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.DatabaseHelper;

import java.util.List;

/**
 * Shows the penalties of one player, one team or one game in an expandable list with the total
 * penalty minutes. The host activity supplies the list and total through updateViews once
 * notified.
 */
public class PenaltyAnalysisFragment extends Fragment {

	ProgressBar progressBar;
	PenaltyFragmentCreationListener penaltyFragmentCreationListener;
	Player player;
	Team team;
	/**
	 * Bundle.getLong returns 0 for a missing key, which onCreate reads as no entity.
	 */
	private static final String KEY_PLAYER = "playerId";
	private static final String KEY_TEAM = "teamId";
	ExpandableAdapter adapter;
	ExpandableListView expandableList;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SQLiteDatabase db;
	TextView textViewNoPenalty;
	TextView textViewTotalPenaltyMinutes;

	/**
	 * Only one id goes into the arguments, and playerId wins when both are non-zero. An id of 0
	 * means none.
	 */
	public static PenaltyAnalysisFragment newInstance(long playerId, long teamId,
			ActionBarActivityManager activity) {
		PenaltyAnalysisFragment penaltyAnalysisFragment = new PenaltyAnalysisFragment();
		Bundle args = new Bundle();
		// For example, newInstance(5, 3, activity) loads player 5 and stores only playerId,
		// leaving team null.
		if (playerId != 0) {
			penaltyAnalysisFragment.player = activity.getDaoSession()
					.getPlayerDao().load(playerId);
			args.putLong(KEY_PLAYER, playerId);
		} else if (teamId != 0) {
			penaltyAnalysisFragment.team = activity.getDaoSession().getTeamDao()
					.load(teamId);
			args.putLong(KEY_TEAM, teamId);
		}
		penaltyAnalysisFragment.setArguments(args);
		return penaltyAnalysisFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement PenaltyFragmentCreationListener. Otherwise the
			// exception is ignored and the listener remains null.
			penaltyFragmentCreationListener = (PenaltyFragmentCreationListener) activity;
		} catch (Exception e) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A writable database and a new DaoSession back the reload from the arguments.
		DatabaseHelper helper = new DatabaseHelper(getActivity());
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		Bundle args = getArguments();
		if (args != null) {
			// With arguments from newInstance, at most one of these two loads runs.
			if (args.getLong(KEY_PLAYER) != 0L) {
				player = daoSession.getPlayerDao().load(args.getLong(KEY_PLAYER));
			}
			if (args.getLong(KEY_TEAM) != 0L) {
				team = daoSession.getTeamDao().load(args.getLong(KEY_TEAM));
			}
		}
		// The helper is closed once the loads are done; player and team stay as objects already in
		// memory.
		helper.close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		View view = inflater.inflate(R.layout.fragment_penalty_analysis,
				container, false);

		expandableList = (ExpandableListView) view
				.findViewById(R.id.expandableListView1);
		textViewNoPenalty = (TextView) view
				.findViewById(R.id.text_no_penalty_available);
		textViewTotalPenaltyMinutes = (TextView) view
				.findViewById(R.id.text_total_penalty_minutes);
		progressBar = (ProgressBar) view
				.findViewById(R.id.progressBarPenaltyLoading);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fires once the activity exists and onCreateView has bound the views that updateViews and
		// setProgressBarVisibility touch.
		penaltyFragmentCreationListener.onPenaltyFragmentCreated();
	}

	public interface PenaltyFragmentCreationListener {
		public void onPenaltyFragmentCreated();
	}

	public void updateViews(List<CategoryExpandList> gameCategoryList,
			int totalPenaltyMinutes) {
		// Shows the "no penalties" text only for an empty list.
		if (gameCategoryList.size() > 0) {
			textViewNoPenalty.setVisibility(View.INVISIBLE);
		}else{
			textViewNoPenalty.setVisibility(View.VISIBLE);
		}

		// The minutes are shown after a space, so 4 becomes " 4".
		textViewTotalPenaltyMinutes.setText(" " + String.valueOf(totalPenaltyMinutes));
		// Each call builds a new adapter over the list passed in, so the view shows only the
		// latest categories.
		adapter = new ExpandableAdapter(gameCategoryList, getActivity());
		expandableList.setAdapter(adapter);

	}

	public void setProgressBarVisibility(boolean visible) {
		// INVISIBLE keeps the bar's space in the layout, so the list does not shift when it hides.
		if (visible) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

}
