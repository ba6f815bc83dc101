/*
 * Four top-level app functions: game, analysis, coaching and setting.
 */
package de.zalratec.soccermanager.app.data;

public enum APP_FUNCTION 
{ 
	GAME,
	ANALYSIS,
	COACHING,
	SETTING
}
