/*
 * Five shot outcomes, listed by ShotResultsAdapter in this same order.
 */
package de.zalratec.soccermanager.app.data;

public enum SHOT_RESULT 
{		
	GOALIE_SAVED, 
	MISSED_NET, 
	HIT_BAR, 
	SCORED,
	BLOCKED
}
