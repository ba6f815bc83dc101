/*
 * Four penalty reasons, FOUL declared last.
 */
package de.zalratec.soccermanager.app.data;

public enum PENALTY_REASON
{  
	ABUSE_OF_OFFICIAL_AND_UNSPORTSMANLIKE_CONDUCT_BY_PLAYERS,
	DELAYING_THE_GAME,
	DIVING,
	FOUL
}
