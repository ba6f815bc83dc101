/*
 * Fragment that lists goal data for one player or one team in an expandable list of
 * CategoryExpandList groups, with a goal total and a loading bar. The id chosen in newInstance
 * travels in the arguments, and onCreate loads the entity again from a session it opens itself.
 * Once the activity is created, the host, which implements GoalFragmentCreationListener, is told,
 * and it then drives the views through updateViews and setProgressBarVisibility.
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

public class GoalAnalysisFragment extends Fragment {

	ProgressBar progressBar;
	GoalFragmentCreationListener goalFragmentCreationListener;
	Player player;
	Team team;
	/**
	 * Keys for the id arguments. A missing key yields 0 from Bundle.getLong, and onCreate reads
	 * that as "no entity".
	 */
	private static final String KEY_PLAYER = "playerId";
	private static final String KEY_TEAM = "teamId";
	ExpandableAdapter adapter;
	ExpandableListView expandableList;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SQLiteDatabase db;
	TextView textViewNoGoal;
	TextView textViewTotalGoals;

	/**
	 * A nonzero playerId takes precedence, and teamId is then not recorded. With both ids zero,
	 * the bundle stays empty. The entity fields assigned here do not outlive this instance; only
	 * the arguments are handed back when the system re-creates the fragment.
	 */
	public static GoalAnalysisFragment newInstance(long playerId, long teamId,
			ActionBarActivityManager activity) {
		GoalAnalysisFragment goalAnalysisFragment = new GoalAnalysisFragment();
		goalAnalysisFragment.player = activity.getDaoSession()
				.getPlayerDao().load(playerId);
		Bundle args = new Bundle();
		if (playerId != 0) {
			goalAnalysisFragment.player = activity.getDaoSession()
					.getPlayerDao().load(playerId);
			args.putLong(KEY_PLAYER, playerId);
		} else if (teamId != 0) {
			goalAnalysisFragment.team = activity.getDaoSession().getTeamDao()
					.load(teamId);
			args.putLong(KEY_TEAM, teamId);
		}
		goalAnalysisFragment.setArguments(args);
		return goalAnalysisFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			goalFragmentCreationListener = (GoalFragmentCreationListener) activity;
		} catch (Exception e) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DatabaseHelper helper = new DatabaseHelper(getActivity());
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		// Refills player or team from the stored ids, which is what keeps them available after
		// re-creation, when newInstance is not called.
		Bundle args = getArguments();
		if (args != null) {
			if (args.getLong(KEY_PLAYER) != 0L) {
				player = daoSession.getPlayerDao().load(args.getLong(KEY_PLAYER));
			}
			if (args.getLong(KEY_TEAM) != 0L) {
				team = daoSession.getTeamDao().load(args.getLong(KEY_TEAM));
			}
		}
		helper.close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_goal_analysis,
				container, false);

		expandableList = (ExpandableListView) view
				.findViewById(R.id.expandableListView1);
		textViewNoGoal = (TextView) view
				.findViewById(R.id.text_no_goals_available);
		textViewTotalGoals = (TextView) view.findViewById(R.id.text_total_goal);
		progressBar = (ProgressBar) view
				.findViewById(R.id.progressBarGoalLoading);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views were found in onCreateView, which runs before this callback, so the host may
		// call updateViews and setProgressBarVisibility from here on.
		goalFragmentCreationListener.onGoalFragmentCreated();
	}

	public interface GoalFragmentCreationListener {
		public void onGoalFragmentCreated();
	}

	/**
	 * Valid only after onCreateView. An empty list makes the "no goals" text visible, and a
	 * non-empty one hides it. A new adapter is set on every call, replacing the previous rows.
	 * totalGoals 5 is shown as " 5", with a leading space.
	 */
	public void updateViews(List<CategoryExpandList> gameCategoryList,
			int totalGoals) {
		if (gameCategoryList.size() > 0) {
			textViewNoGoal.setVisibility(View.INVISIBLE);
		}else{
			textViewNoGoal.setVisibility(View.VISIBLE);
		}

		textViewTotalGoals.setText(" " + String.valueOf(totalGoals));
		adapter = new ExpandableAdapter(gameCategoryList, getActivity());
		expandableList.setAdapter(adapter);

	}

	/**
	 * INVISIBLE keeps the bar's layout space, so the list and labels keep their place when it
	 * hides.
	 */
	public void setProgressBarVisibility(boolean visible) {
		if (visible) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

}
