/*
 * Three penalty kinds: yellow, yellow-red and red card.
 */
package de.zalratec.soccermanager.app.data;

public enum PENALTY_KIND
{		
	YELLOW_CARD, 
	YELLOW_RED_CARD,
	RED_CARD
}
