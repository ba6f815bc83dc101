/*
 * Reads the device's contacts through the ContentResolver and turns each contact into a new Player
 * that carries only a first and last name. getPlayers queries the contacts table for every contact
 * and passes each cursor row to getPlayer, which splits the display name. The platform requires
 * the contacts read permission for this query.
 */
package de.zalratec.soccermanager.app.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import dao.model.Player;

import java.util.ArrayList;
import java.util.List;

public class ContactsProvider {
	private Uri QUERY_URI = ContactsContract.Contacts.CONTENT_URI;
	private String CONTACT_ID = ContactsContract.Contacts._ID;
	private String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
	private Uri EMAIL_CONTENT_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
	private String EMAIL_CONTACT_ID = ContactsContract.CommonDataKinds.Email.CONTACT_ID;
	private String EMAIL_DATA = ContactsContract.CommonDataKinds.Email.DATA;
	private String HAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;
	private String PHONE_NUMBER = ContactsContract.CommonDataKinds.Phone.DATA;
	private Uri PHONE_CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	private String PHONE_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
	private String STARRED_CONTACT = ContactsContract.Contacts.STARRED;
	private ContentResolver contentResolver;
	
	public ContactsProvider(Context context) {
		contentResolver = context.getContentResolver();
	}
	
	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<Player>();
		// Four columns are requested, but only the id and display name are read from each row.
		String[] projection = {CONTACT_ID, DISPLAY_NAME, HAS_PHONE_NUMBER, STARRED_CONTACT};
		// A null selection with null arguments and no sort order returns all contacts in the
		// provider's default order.
		String selection = null;
		Cursor cursor = contentResolver.query(QUERY_URI, projection, selection, null, null);
		
		while(cursor.moveToNext()) {
			Player player = getPlayer(cursor);
			players.add(player);
		}
		// The cursor is closed only after every row has been turned into a Player.
		cursor.close();
		return players;
	}
	
	private Player getPlayer(Cursor cursor) {
        String contactId = cursor.getString(cursor.getColumnIndex(CONTACT_ID));
        String name = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
        
        Uri uri = Uri.withAppendedPath(QUERY_URI,String.valueOf(contactId));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        intent.toUri(0);
        
        // The returned Player gets only name fields; no id or other data from the contact is set.
        Player player = new Player();
        if(name!=null) {
        	// first word becomes the first name, the second word the last name
        	String[] names = TextUtils.split(name, " ");
        	// For example, "Anna Maria Schmidt" gives first name "Anna" and last name "Maria", and
        	// the third word is dropped. "Anna" alone gives a last name of " ". An empty name
        	// gives an empty array, so neither name is set.
        	if(names.length>0)
        		player.setPlayerFirstName(names[0]);
        	if(names.length>1)
        		player.setPlayerLastName(names[1]);
        	else
        		player.setPlayerLastName(" ");
        }
        return player;
    }
}
