/*
 * A player's shooting side: left, right or both.
 */
package de.zalratec.soccermanager.app.data;

public enum PLAYER_SHOOTING
{
	LEFT,
	RIGHT,
	BOTH
}
