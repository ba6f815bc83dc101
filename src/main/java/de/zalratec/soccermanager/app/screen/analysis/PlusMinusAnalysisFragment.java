/*
 * onAttach takes the host as listener and onCreateView binds the bar graph and the progress bar.
 * onActivityCreated then tells the host the views exist, and the host computes the counts and
 * calls setProgressBarVisibility and updateViews. The fragment carries no arguments and does no
 * counting itself.
 */
package de.zalratec.soccermanager.app.screen.analysis;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.echo.holographlibrary.Bar;
import com.echo.holographlibrary.BarGraph;

import de.zalratec.soccermanager.app.R;

import java.util.ArrayList;

/**
 * Shows the plus and minus counts as two bars. The host must implement
 * PlusMinusGraphCreationListener and feed the bars through updateViews.
 */
public class PlusMinusAnalysisFragment extends Fragment {
	BarGraph barGraph;
	PlusMinusGraphCreationListener plusMinusGraphCreationListener;
	ProgressBar progressBar;

	public static PlusMinusAnalysisFragment newInstance() {
		PlusMinusAnalysisFragment plusMinusAnalysisFragment = new PlusMinusAnalysisFragment();

		return plusMinusAnalysisFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the host does not implement the interface, the ClassCastException is swallowed
			// and the listener stays null.
			plusMinusGraphCreationListener = (PlusMinusGraphCreationListener) activity;
		} catch (Exception e) {

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_plus_minus_analysis, container, false);

		barGraph = (BarGraph) rootView.findViewById(R.id.barGraphPlusMinus);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBarPlusMinusLoading);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host is notified only after onCreateView, so updateViews finds barGraph already
		// bound.
		plusMinusGraphCreationListener.onPlusMinusGraphCreated();
	}

	public interface PlusMinusGraphCreationListener {
		public void onPlusMinusGraphCreated();
	}

	public void updateViews(ArrayList<Bar> allBars) {
		// The graph receives the whole list in one call, so each update must carry every bar to
		// show.
		barGraph.setBars(allBars);
	}

	public void setProgressBarVisibility(boolean visible) {
		if (visible) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}
}
