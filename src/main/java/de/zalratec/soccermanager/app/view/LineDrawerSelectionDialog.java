/*
 * Lets the user pick how lines are drawn on the coaching board from a radio group. onCreate reads
 * the current type name from PreferenceManagement and converts it to a COACHING_LINE_TYPES
 * constant. onCreateDialog inflates the layout, checks the matching button via getLineType, and
 * then reports any new choice to the host activity, which onAttach requires to implement
 * LineDrawerSelectionListener. A single tap both reports the choice and closes the dialog, and the
 * dialog itself writes nothing back to preferences.
 */
package de.zalratec.soccermanager.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RadioGroup;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.COACHING_LINE_TYPES;
import de.zalratec.soccermanager.app.helper.PreferenceManagement;

public class LineDrawerSelectionDialog extends DialogFragment {

    PreferenceManagement preferenceManagement;

    RadioGroup radioGroup;

    /**
     * Set once in onCreate from preferences and used only to preselect a button.
     */
    COACHING_LINE_TYPES coaching_line_types;

    public interface LineDrawerSelectionListener {
        public void onLineTypeSelected(COACHING_LINE_TYPES lineType);
    }

    LineDrawerSelectionListener lineDrawerSelectionListener;

    /**
     * A host activity that does not implement LineDrawerSelectionListener fails here with a
     * ClassCastException naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            lineDrawerSelectionListener = (LineDrawerSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SingleShotListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferenceManagement = new PreferenceManagement(getActivity());
        // valueOf requires the stored string to be an exact constant name and throws
        // IllegalArgumentException otherwise.
        coaching_line_types = COACHING_LINE_TYPES.valueOf(preferenceManagement.getLineTypeCoachingBoard());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_line_drawer_selector, null);
        builder.setView(dialogView);

        radioGroup = (RadioGroup) dialogView.findViewById(R.id.radioGroup);
        // The button is checked before the change listener is attached, so the preselection
        // neither fires a callback nor dismisses the dialog.
        radioGroup.check(getLineType());

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button id back to its line type; for example, tapping
                // passing_puck reports PASSING.
                if (radioGroup.getCheckedRadioButtonId() == R.id.skating_forward) {
                    lineDrawerSelectionListener.onLineTypeSelected(COACHING_LINE_TYPES.FORWARDS);
                }
                else if (radioGroup.getCheckedRadioButtonId() == R.id.skating_forward_with_puck) {
                    lineDrawerSelectionListener.onLineTypeSelected(COACHING_LINE_TYPES.FORWARD_WITH_PUCK);
                }
                else if (radioGroup.getCheckedRadioButtonId() == R.id.skating_forward_with_puck_and_shot) {
                    lineDrawerSelectionListener.onLineTypeSelected(COACHING_LINE_TYPES.FORWARDS_WITH_PUCK_AND_SHOT);
                }
                else if (radioGroup.getCheckedRadioButtonId() == R.id.skating_forward_with_stop) {
                    lineDrawerSelectionListener.onLineTypeSelected(COACHING_LINE_TYPES.FORWARDS_WITH_STOP);
                }
                else if (radioGroup.getCheckedRadioButtonId() == R.id.passing_puck) {
                    lineDrawerSelectionListener.onLineTypeSelected(COACHING_LINE_TYPES.PASSING);
                }
                else if (radioGroup.getCheckedRadioButtonId() == R.id.skating_backwards) {
                    lineDrawerSelectionListener.onLineTypeSelected(COACHING_LINE_TYPES.BACKWARDS);
                }
                else if (radioGroup.getCheckedRadioButtonId() == R.id.side_movement) {
                    lineDrawerSelectionListener.onLineTypeSelected(COACHING_LINE_TYPES.SIDE_MOVEMENT);
                }
                // Runs on every change, even for an id outside the seven branches, in which case
                // nothing is reported before the dialog closes.
                dismiss();
            }
        });


        return builder.create();
    }

    /**
     * Inverse of the mapping in the change listener. Any constant without its own branch,
     * SIDE_MOVEMENT included, ends on side_movement.
     */
    private int getLineType() {

        if (coaching_line_types.equals(COACHING_LINE_TYPES.FORWARDS)) {
            return R.id.skating_forward;
        } else if (coaching_line_types.equals(COACHING_LINE_TYPES.FORWARD_WITH_PUCK)) {
            return R.id.skating_forward_with_puck;
        } else if (coaching_line_types.equals(COACHING_LINE_TYPES.FORWARDS_WITH_PUCK_AND_SHOT)) {
            return R.id.skating_forward_with_puck_and_shot;
        } else if (coaching_line_types.equals(COACHING_LINE_TYPES.FORWARDS_WITH_STOP)) {
            return R.id.skating_forward_with_stop;
        } else  if (coaching_line_types.equals(COACHING_LINE_TYPES.BACKWARDS)) {
            return R.id.skating_backwards;
        } else  if (coaching_line_types.equals(COACHING_LINE_TYPES.PASSING)) {
            return R.id.passing_puck;
        }
        else return R.id.side_movement;
    }
}
