/*
 * Four kinds of draggable symbol: own team, opponent team, puck and pylon.
 */
package de.zalratec.soccermanager.app.data;

public enum DRAG_SYMBOL_KIND
{
	OWN_TEAM,
	OPPONENT_TEAM,
	PUCK,
	PYLON
}
