/*
 * Seven coaching line kinds, declared in a fixed order.
 */
package de.zalratec.soccermanager.app.data;

public enum COACHING_LINE_TYPES
{
	FORWARDS,
	FORWARD_WITH_PUCK,
	FORWARDS_WITH_PUCK_AND_SHOT,
	FORWARDS_WITH_STOP,
	BACKWARDS, 
	PASSING,
	SIDE_MOVEMENT
}
