/*
 * Three line groupings: squad, substitutes and reserves.
 */
package de.zalratec.soccermanager.app.data;

public enum LINE_TYPE 
{  
	SQUAD,
	SUBSTITUES,
	RESERVES 
}
