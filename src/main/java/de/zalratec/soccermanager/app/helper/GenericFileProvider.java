package de.zalratec.soccermanager.app.helper;

import android.support.v4.content.FileProvider;

/**
 * FileProvider implementation to create generic FileProvider for sharing data
 */
public class GenericFileProvider extends FileProvider {
}
