/*
 * Builds a two-button dialog. The positive button opens the store link from the string resources
 * through an ACTION_VIEW intent. The negative button has no listener, so it only closes the
 * dialog.
 */
package de.zalratec.soccermanager.app.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import de.zalratec.soccermanager.app.R;

/**
 * Asks the user to rate the app; "rate now" opens the app's page on Google Play.
 */
public class RateAppDialog extends DialogFragment {

    /**
     * No arguments are needed; every text comes from resources when the dialog is built.
     */
    public static RateAppDialog newInstance() {
        return new RateAppDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.startup_rate_title))
                .setMessage(getString(R.string.startup_rate_text))
                .setPositiveButton(getString(R.string.rate_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If no installed app can handle the link, startActivity throws
                        // ActivityNotFoundException and a short toast is shown instead; the
                        // AlertDialog closes either way.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_google_play))));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getActivity(), getString(R.string.no_google_play_installed), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.startup_rate_later), null)
                .create();
    }
}
