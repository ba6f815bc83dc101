/*
 * Fragment that lists note data for one player or one team as expandable CategoryExpandList
 * groups, with a loading bar and a "no note" hint. newInstance puts the chosen id into the
 * arguments, and onCreate loads the entity from them through a fresh DAO session. After the
 * activity is created, the host, which implements NoteFragmentCreationListener, is notified, and
 * it then shows loading with setProgressBarVisibility and fills the list with updateViews.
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

public class NoteAnalysisFragment extends Fragment {

	ProgressBar progressBar;

	NoteFragmentCreationListener noteFragmentCreationListener;

	Player player;
	Team team;
	/**
	 * Argument keys. Bundle.getLong returns 0 for an absent key, and onCreate uses 0 to mean "no
	 * id given".
	 */
	private static final String KEY_PLAYER = "playerId";
	private static final String KEY_TEAM = "teamId";
	TextView textViewNoNote;
	ExpandableAdapter adapter;
	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	ExpandableListView expandableList;

	/**
	 * Only one id is recorded, and the player is preferred: teamId is used only when playerId is
	 * 0. Both zero leaves the arguments empty. The loaded entity set on this instance is not kept
	 * when the system rebuilds the fragment; the arguments are.
	 */
	public static NoteAnalysisFragment newInstance(long playerId, long teamId,
			ActionBarActivityManager activity) {
		NoteAnalysisFragment noteFragment = new NoteAnalysisFragment();
		Bundle args = new Bundle();
		if (playerId != 0) {
			noteFragment.player = activity.getDaoSession().getPlayerDao()
					.load(playerId);
			args.putLong(KEY_PLAYER, playerId);
		} else if (teamId != 0) {
			noteFragment.team = activity.getDaoSession().getTeamDao()
					.load(teamId);
			args.putLong(KEY_TEAM, teamId);
		}
		noteFragment.setArguments(args);
		return noteFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			noteFragmentCreationListener = (NoteFragmentCreationListener) activity;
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
		// Loads player or team from the arguments, so the fields are also set on a re-created
		// instance that newInstance never touched.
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
		View view = inflater.inflate(R.layout.fragment_note_analysis,
				container, false);

		expandableList = (ExpandableListView) view
				.findViewById(R.id.expandableListView1);
		textViewNoNote = (TextView) view
				.findViewById(R.id.text_no_note_available);
		progressBar = (ProgressBar) view
				.findViewById(R.id.progressBarNoteLoading);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onCreateView has assigned the list, hint and progress bar before this runs, so the
		// host's calls into this fragment from here on find the views in place.
		noteFragmentCreationListener.onNoteFragmentCreated();
	}

	public interface NoteFragmentCreationListener {
		public void onNoteFragmentCreated();
	}

	/**
	 * INVISIBLE keeps the bar's layout space, so the list does not jump when loading finishes.
	 */
	public void setProgressBarVisibility(boolean visible) {
		if (visible) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Requires onCreateView to have run. An empty list shows the "no note" hint, and any entries
	 * hide it. Each call replaces the adapter, and with it all rows shown before.
	 */
	public void updateViews(List<CategoryExpandList> gameCategoryList) {
		if (gameCategoryList.size() > 0) {
			textViewNoNote.setVisibility(View.INVISIBLE);
		}else{
			textViewNoNote.setVisibility(View.VISIBLE);
		}
		adapter = new ExpandableAdapter(gameCategoryList, getActivity());
		expandableList.setAdapter(adapter);

	}

}
