/*
 * Builds a help dialog with two buttons: OK only closes it, and the other stores an opt-out flag
 * before closing. The preference helper is created when the dialog is built and is captured by the
 * second button's listener.
 */
package de.zalratec.soccermanager.app.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;

/**
 * Explains the coaching board: how drawings are stored, restored and deleted. The user may turn
 * this help off for the future (the same preference the user settings switch).
 */
public class CoachDrawingHelpDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Final so the anonymous listener below can use it; it wraps the hosting activity.
        final PreferenceManagement preferenceManagement = new PreferenceManagement(getActivity());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Title, message and both button labels come from string resources; OK writes no
        // preference, so the help setting is left as it was.
        builder.setTitle(getString(R.string.hint))
                .setMessage(getString(R.string.coaching_help_text))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.coaching_help_off_future), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Do not show the help again when the board opens:
                        preferenceManagement.setPrefBoolean(PreferenceManagement.KEY_COACHING_HELP_OFF_FUTURE, true);
                        dialog.dismiss();
                    }
                });
        // Returned to the DialogFragment, which shows and dismisses it.
        return builder.create();
    }
}
