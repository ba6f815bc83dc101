/*
 * Turns an analysis type into text by checking it against each constant in turn and returning that
 * constant's toString. The chain covers the player, team and game variants of shot, note, penalty,
 * assist and plus-minus.
 */
package de.zalratec.soccermanager.app.helper;

import android.content.Context;

import de.zalratec.soccermanager.app.data.ANALYSIS_TYPE;

public class AnalysisKindHelper {

	Context context;

	public AnalysisKindHelper(Context context) {
		this.context = context;
	}

	/**
	 * Returns the same text as analysis_type.toString() for each of the fifteen listed types, and
	 * an empty string for any other constant; a null argument throws a NullPointerException at the
	 * first equals call.
	 */
	public String getStringFromType(ANALYSIS_TYPE analysis_type) {
		if (analysis_type.equals(ANALYSIS_TYPE.PLAYER_SHOT)) {
			return ANALYSIS_TYPE.PLAYER_SHOT.toString();
		} else if (analysis_type.equals(ANALYSIS_TYPE.PLAYER_NOTE)) {
			return ANALYSIS_TYPE.PLAYER_NOTE.toString();

		} else if (analysis_type.equals(ANALYSIS_TYPE.PLAYER_PENALTY)) {
			return ANALYSIS_TYPE.PLAYER_PENALTY.toString();

		} else if (analysis_type.equals(ANALYSIS_TYPE.PLAYER_ASSIST)) {
			return ANALYSIS_TYPE.PLAYER_ASSIST.toString();

		} else if (analysis_type.equals(ANALYSIS_TYPE.PLAYER_PLUS_MINUS)) {
			return ANALYSIS_TYPE.PLAYER_PLUS_MINUS.toString();

		} else if (analysis_type.equals(ANALYSIS_TYPE.TEAM_SHOT)) {
			return ANALYSIS_TYPE.TEAM_SHOT.toString();

		} else if (analysis_type.equals(ANALYSIS_TYPE.TEAM_NOTE)) {
			return ANALYSIS_TYPE.TEAM_NOTE.toString();

		} else if (analysis_type.equals(ANALYSIS_TYPE.TEAM_PENALTY)) {
			return ANALYSIS_TYPE.TEAM_PENALTY.toString();

		} else if (analysis_type.equals(ANALYSIS_TYPE.TEAM_ASSIST)) {
			return ANALYSIS_TYPE.TEAM_ASSIST.toString();

		} else if (analysis_type.equals(ANALYSIS_TYPE.TEAM_PLUS_MINUS)) {
			return ANALYSIS_TYPE.TEAM_PLUS_MINUS.toString();

		} else if (analysis_type.equals(ANALYSIS_TYPE.GAME_SHOT)) {
			return ANALYSIS_TYPE.GAME_SHOT.toString();

		} else if (analysis_type.equals(ANALYSIS_TYPE.GAME_NOTE)) {
			return ANALYSIS_TYPE.GAME_NOTE.toString();

		} else if (analysis_type.equals(ANALYSIS_TYPE.GAME_PENALTY)) {
			return ANALYSIS_TYPE.GAME_PENALTY.toString();

		} else if (analysis_type.equals(ANALYSIS_TYPE.GAME_ASSIST)) {
			return ANALYSIS_TYPE.GAME_ASSIST.toString();

		} else if (analysis_type.equals(ANALYSIS_TYPE.GAME_PLUS_MINUS)) {
			return ANALYSIS_TYPE.GAME_PLUS_MINUS.toString();

		}
		// Reached only by a constant that the chain above does not name.
		return "";
	}

}
