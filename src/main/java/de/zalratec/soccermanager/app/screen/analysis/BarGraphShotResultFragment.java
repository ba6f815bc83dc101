/*
 * Fragment that draws shot counts as a bar graph and shows their sum. Once the activity is
 * created, the host is notified through BarGraphCreationListener and passes games, player and team
 * in with updateEntities. Tapping the show-shots text then starts a PlayerShotTask on that data.
 * Results are shown by calling updateViews, which also ends the loading state that
 * setViewVisibility(true) begins.
 */
package de.zalratec.soccermanager.app.screen.analysis;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.echo.holographlibrary.Bar;
import com.echo.holographlibrary.BarGraph;

import dao.model.Game;
import dao.model.Player;
import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.screen.analysis.queryTask.PlayerShotTask;

import java.util.ArrayList;
import java.util.HashMap;

public class BarGraphShotResultFragment extends Fragment {
	BarGraph barGraph;
	BarGraphCreationListener barGraphCreationListener;
	TextView textViewNoGamesAvailable;
	TextView textViewShotsTotal;
	HashMap<Long, Game> allGames;
	Player selectedPlayer;
	Team selectedTeam;
	PlayerShotTask playerShotTask;
	TextView textViewShowShots;
	ProgressBar progressBar;

	/**
	 * No arguments are set. All data arrives later through updateEntities, and it must be supplied
	 * again if the system re-creates the fragment.
	 */
	public static BarGraphShotResultFragment newInstance() {
		BarGraphShotResultFragment barGraphShotResultFragment = new BarGraphShotResultFragment();

		return barGraphShotResultFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			barGraphCreationListener = (BarGraphCreationListener) activity;
		} catch (Exception e) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_bar_graph_shot_result, container, false);

		textViewNoGamesAvailable = (TextView) rootView
				.findViewById(R.id.textView_no_games_available);
		textViewShotsTotal = (TextView) rootView.findViewById(R.id.text_shotsTotal);
		textViewShowShots = (TextView) rootView.findViewById(R.id.textShowShots);
		textViewShowShots.setOnClickListener(showShotsClicked);
		barGraph = (BarGraph) rootView.findViewById(R.id.barGraph);
		progressBar=(ProgressBar) rootView.findViewById(R.id.progressDialogShotLoading);
		

		return rootView;

	}

	/**
	 * Each tap builds a new task from the current fields, so updateEntities must have been called
	 * first. The host activity has to be an ActionBarActivityManager, or the cast throws
	 * ClassCastException.
	 */
	View.OnClickListener showShotsClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			playerShotTask = new PlayerShotTask(allGames, selectedPlayer,
					selectedTeam, (ActionBarActivityManager) getActivity());
			playerShotTask.execute();
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		barGraphCreationListener.onBarGraphCreated();
	}

	public interface BarGraphCreationListener {
		public void onBarGraphCreated();
	}

	/**
	 * Sums the bar values: bars of 2, 3 and 4 give 9, and the label reads " 9". The int cast drops
	 * any fraction, so a total of 8.6 shows as 8. It then swaps the progress bar back for the tap
	 * target, the same as setViewVisibility(false).
	 */
	public void updateViews(ArrayList<Bar> allBars) {

		barGraph.setBars(allBars);
		float allShots = 0;
		for (int i = 0; i < allBars.size(); i++) {
			allShots = allShots + allBars.get(i).getValue();
		}
		textViewShotsTotal.setText(" "+String.valueOf((int) allShots));
		progressBar.setVisibility(View.INVISIBLE);
		textViewShowShots.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The progress bar and the show-shots text are always set to opposite states, so only one of
	 * them is visible at a time.
	 */
	public void setViewVisibility(boolean visible){
		if(visible){
			progressBar.setVisibility(View.VISIBLE);
			textViewShowShots.setVisibility(View.INVISIBLE);
		}else{
			progressBar.setVisibility(View.INVISIBLE);
			textViewShowShots.setVisibility(View.VISIBLE);
		}
	}

	public void updateEntities(HashMap<Long, Game> allGames, Player selectedPlayer,
			Team selectedTeam) {
		this.allGames = allGames;
		this.selectedPlayer = selectedPlayer;
		this.selectedTeam = selectedTeam;

	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Cancels, with interruption, the task from the latest tap, if one was started.
		if(playerShotTask!=null){
			playerShotTask.cancel(true);
		}
	}
}
