/*
 * Eighteen player position constants, with GK declared first.
 */
package de.zalratec.soccermanager.app.data;

public enum PLAYER_POSITION
{
	GK,
	LB, 
	LCB,
	LIBO,
	RCB,
	RB,
	LM,
	LDM,
	LOM,
	CDM,
	CM,
	COM,
	RDM,
	ROM,
	RM,
	LS,
	ST,
	RS
}
