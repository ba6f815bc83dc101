/*
 * Three root scopes of an analysis: player, team and game.
 */
package de.zalratec.soccermanager.app.data;

public enum ANALYSIS_ROOT_TYPE
{  
	PLAYER_ANALYSIS, 
	TEAM_ANALYSIS, 
	GAME_ANALYSIS
}
