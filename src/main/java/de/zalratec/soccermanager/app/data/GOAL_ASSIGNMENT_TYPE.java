/*
 * Three ways a goal can be assigned: assist, plus or minus.
 */
package de.zalratec.soccermanager.app.data;

public enum GOAL_ASSIGNMENT_TYPE
{
	ASSIST_ASSIGNMENT,
	PLUS_ASSIGNMENT,
	MINUS_ASSIGNMENT
}
