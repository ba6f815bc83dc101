/*
 * Five entity kinds: season, league, team, player and game.
 */
package de.zalratec.soccermanager.app.data;

public enum ENTITY_TYPES
{
	SEASON,
	LEAGUE,
	TEAM,
	PLAYER,
	GAME
}
