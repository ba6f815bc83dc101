/*
 * Six list modes, from EDIT through to SETTING.
 */
package de.zalratec.soccermanager.app.data;

public enum LIST_TYPES
{	
	EDIT,
	ADD,
	DELETE_ARCHIVE,
	EXPORT,
	IMPORT,
	SETTING
}
