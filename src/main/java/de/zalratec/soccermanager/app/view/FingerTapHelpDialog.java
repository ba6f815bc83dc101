/*
 * Help dialog built from a layout; it cannot be cancelled and closes only when its view is tapped,
 * after which it calls back the host activity. onAttach binds the host as the listener. A host
 * that does not implement the interface therefore fails as soon as the fragment attaches, not on
 * the first tap.
 */
package de.zalratec.soccermanager.app.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.zalratec.soccermanager.app.R;

/**
 * Help shown on the game screen: explains the finger gestures on the pitch. A tap anywhere on it
 * closes it and tells the host activity, which then plays the tap and slide hints.
 */
public class FingerTapHelpDialog extends DialogFragment {

    /**
     * Interface that needs to be implemented by the calling Activity.
     */
    public interface FingerTapHelpDialogClickListener {
        public void onFingerTapHelpDialogClicked();
    }

    /**
     * Set in onAttach; the click handler relies on it already being set.
     */
    FingerTapHelpDialogClickListener mFingerTapHelpListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            mFingerTapHelpListener = (FingerTapHelpDialogClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FingerTapHelpDialogClickListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a tap closes the help, because the host clears its shown flag on that tap alone.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title goes on the dialog that DialogFragment creates; the content is the inflated
        // layout.
        getDialog().setTitle(getString(R.string.game_help_title));
        View view = inflater.inflate(R.layout.dialog_finger_tap_help, container, false);
        // The whole inflated layout is the click target, so a tap anywhere on the help closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first and the host is told afterwards, so the host's
                // handler runs with the help already closing.
                dismiss();
                mFingerTapHelpListener.onFingerTapHelpDialogClicked();
            }
        });
        return view;
    }
}
