/*
 * Game periods in play order, with ALL as the final constant.
 */
package de.zalratec.soccermanager.app.data;

public enum GAME_PERIOD 
{ 
	FIRST_PERIOD,
	SECOND_PERIOD,
	FIRST_OVERTIME,
	SECOND_OVERTIME,
	SHOOTOUT,
	ALL
}
