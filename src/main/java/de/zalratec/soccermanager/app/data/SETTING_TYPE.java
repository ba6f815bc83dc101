/*
 * Six setting modes, with USER_SETTING declared last.
 */
package de.zalratec.soccermanager.app.data;

public enum SETTING_TYPE
{	
	ADD,
	EDIT,
	DELETE_ARCHIVE,
	IMPORT,
	EXPORT,
	USER_SETTING
}
