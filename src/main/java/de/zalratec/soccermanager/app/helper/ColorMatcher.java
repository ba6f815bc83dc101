/*
 * Maps a shot result to a display color read from the context's resources: four named results get
 * their own color and every other result is green.
 */
package de.zalratec.soccermanager.app.helper;

import android.content.Context;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.SHOT_RESULT;

public class ColorMatcher {

	private Context context;

	public ColorMatcher(Context context) {
		this.context = context;
	}

	/**
	 * get the corresponding color to each shot result
	 *
	 * @param shot_result
	 *
	 * @return
	 */
	public int getShotResultColor(SHOT_RESULT shot_result) {
		if (shot_result.equals(SHOT_RESULT.GOALIE_SAVED)) {
			return context.getResources().getColor(android.R.color.black);
		} else if (shot_result.equals(SHOT_RESULT.MISSED_NET)) {
			return context.getResources().getColor(android.R.color.holo_red_dark);
		} else if (shot_result.equals(SHOT_RESULT.HIT_BAR)) {
			return context.getResources().getColor(R.color.shot_indicator_brown);
		} else if (shot_result.equals(SHOT_RESULT.BLOCKED)) {
			return context.getResources().getColor(R.color.shot_indicator_orange);
		} else {
			return context.getResources().getColor(android.R.color.holo_green_dark);
		}
	}
}
