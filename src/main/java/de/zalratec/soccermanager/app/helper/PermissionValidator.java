/*
 * The ActionBarActivityManager passed in serves as both the Context for the check and the Activity
 * for the request. verifyStoragePermissions returns at once. The user's answer goes to that
 * activity's onRequestPermissionsResult with request code 1, and nothing here waits for it.
 */
package de.zalratec.soccermanager.app.helper;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * Checks the permission to write to the external storage and asks the user for it when it is not
 * granted yet. The answer arrives asynchronously.
 */
public class PermissionValidator {

    /**
     * The activity's result callback receives this code to tell this request apart from others.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    ActionBarActivityManager activityManager;

    public PermissionValidator(ActionBarActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE with REQUEST_EXTERNAL_STORAGE if it is not granted.
     */
    public void verifyStoragePermissions() {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activityManager, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // When the permission is already granted, no request is made and nothing is shown.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activityManager,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }
}
