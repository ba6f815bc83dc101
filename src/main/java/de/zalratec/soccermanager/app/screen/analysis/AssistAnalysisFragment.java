/*
 * Fragment that shows assist data for one player or one team as an expandable list of
 * CategoryExpandList groups, with a total and a loading indicator. newInstance writes the chosen
 * id into the arguments, and onCreate reloads the entity from them with its own DAO session. When
 * the activity has been created, the host, which implements AssistFragmentCreationListener, is
 * notified. From then on it fills the views through updateViews and toggles loading through
 * setProgressBarVisibility.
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

public class AssistAnalysisFragment extends Fragment {
	Player player;
	Team team;
	/**
	 * Argument keys. A key that was never put reads back as 0 from Bundle.getLong, and onCreate
	 * treats 0 as "not set".
	 */
	private static final String KEY_PLAYER = "playerId";
	private static final String KEY_TEAM = "teamId";
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SQLiteDatabase db;
	ExpandableListView expandableList;
	ExpandableAdapter adapter;
	TextView textViewNoAssist;
	TextView textViewTotalAssists;
	AssistFragmentCreationListener assistFragmentCreationListener;
	ProgressBar progressBar;

	/**
	 * The player id wins: when both ids are nonzero, only the player is stored. When both are
	 * zero, the arguments stay empty and the fragment has neither entity. The fields set here
	 * belong to this instance only; the arguments are what the system keeps when it re-creates the
	 * fragment.
	 */
	public static AssistAnalysisFragment newInstance(long playerId,
			long teamId, ActionBarActivityManager activity) {
		AssistAnalysisFragment assistAnalysisFragment = new AssistAnalysisFragment();
		assistAnalysisFragment.player = activity.getDaoSession().getPlayerDao()
				.load(playerId);
		Bundle args = new Bundle();
		if (playerId != 0) {
			assistAnalysisFragment.player = activity.getDaoSession()
					.getPlayerDao().load(playerId);
			args.putLong(KEY_PLAYER, playerId);
		} else if (teamId != 0) {
			assistAnalysisFragment.team = activity.getDaoSession().getTeamDao()
					.load(teamId);
			args.putLong(KEY_TEAM, teamId);
		}
		assistAnalysisFragment.setArguments(args);
		return assistAnalysisFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			assistFragmentCreationListener = (AssistFragmentCreationListener) activity;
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
		// Restores player or team from the arguments, so the fields are filled even after
		// re-creation, when newInstance does not run.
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
		View view = inflater.inflate(R.layout.fragment_assist_analysis,
				container, false);

		expandableList = (ExpandableListView) view
				.findViewById(R.id.expandableListView1);
		textViewNoAssist = (TextView) view
				.findViewById(R.id.text_no_assist_available);
		textViewTotalAssists = (TextView) view
				.findViewById(R.id.text_total_assist);
		progressBar = (ProgressBar) view
				.findViewById(R.id.progressBarAssistLoading);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onCreateView has already assigned the view fields by now, so from this call on the host
		// can use updateViews and setProgressBarVisibility without hitting null views.
		assistFragmentCreationListener.onAssistFragmentCreated();
	}

	/**
	 * Requires onCreateView to have run. An empty list shows the "no assist" text, otherwise it is
	 * hidden. Each call builds a fresh adapter that replaces the rows shown before. With
	 * totalAssists 3 the label reads " 3", including the leading space.
	 */
	public void updateViews(List<CategoryExpandList> gameCategoryList, int totalAssists) {
		if (gameCategoryList.size() > 0) {
			textViewNoAssist.setVisibility(View.INVISIBLE);
		}else{
			textViewNoAssist.setVisibility(View.VISIBLE);
		}

		textViewTotalAssists.setText(" " + String.valueOf(totalAssists));
		adapter = new ExpandableAdapter(gameCategoryList, getActivity());
		expandableList.setAdapter(adapter);

	}

	/**
	 * INVISIBLE rather than GONE keeps the bar's space in the layout, so nearby views do not move
	 * when loading ends.
	 */
	public void setProgressBarVisibility(boolean visible) {
		if (visible) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	public interface AssistFragmentCreationListener {
		public void onAssistFragmentCreated();
	}

}
