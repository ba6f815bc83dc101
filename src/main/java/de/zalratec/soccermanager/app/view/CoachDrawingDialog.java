/*
 * Shows a single-choice list of coach drawing names and reports the chosen drawing's id back to
 * the hosting activity. newInstance copies the names and ids of the given drawings into two
 * parallel arrays in the fragment's arguments. onCreate reads them back, and onCreateDialog builds
 * the list from the names. The host must implement CoachDrawingRestoreListener, which is checked
 * in onAttach. The positive button passes the id at the same index as the selected name, and the
 * negative button passes -1.
 */
package de.zalratec.soccermanager.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import dao.model.CoachDrawing;
import dao.model.CoachDrawingDao;
import dao.model.GameDao;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;

import java.util.List;

public class CoachDrawingDialog extends DialogFragment {

    private final static String KEY_COACH_DRAWING = "coachDrawing";
    /**
     * Index of the checked row. It starts at 0 to match the row pre-checked in onCreateDialog, so
     * pressing show without touching the list restores the first drawing.
     */
    int selection = 0;
    CoachDrawingRestoreListener coachDrawingRestoreListener;
    String[] allDrawingNames;
    long[] allCoachDrawingIds;

    public interface CoachDrawingRestoreListener {
        /**
         * Receives the id of the drawing to restore, or -1 when the user cancels.
         */
        public void onDrawingRestore(long coachDrawingId);
    }

    /**
     * Create a new instance of CoachDrawingDialog, providing the names and ids
     * of the given drawings as arguments.
     */
    public static CoachDrawingDialog newInstance(ActionBarActivityManager actionBarActivityManager, List<CoachDrawing> potentialDrawings) {
        CoachDrawingDialog f = new CoachDrawingDialog();
        String[] allDrawingNames = new String[potentialDrawings.size()];
        long[] allDrawingIds = new long[potentialDrawings.size()];
        // Names and ids are filled at the same index so that list position i maps to the id at
        // position i. For example, drawings A (id 7) and B (id 9) give names [A, B] and ids [7,
        // 9].
        for (int i = 0; i < potentialDrawings.size(); i++) {
            allDrawingNames[i] = potentialDrawings.get(i).getName();
            allDrawingIds[i] = potentialDrawings.get(i).getId();
        }
        // Supply drawing names and ids as arguments.
        Bundle args = new Bundle();
        args.putStringArray(KEY_COACH_DRAWING, allDrawingNames);
        args.putLongArray(CoachDrawingDao.Properties.Id.name, allDrawingIds);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the CoachDrawingRestoreListener so we can send events to the host
            coachDrawingRestoreListener = (CoachDrawingRestoreListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement CoachDrawingRestoreListener");
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            allDrawingNames = getArguments().getStringArray(KEY_COACH_DRAWING);
            // The arrays are read from the arguments bundle, which the framework keeps when the
            // fragment is recreated, so the list survives a rotation.
            allCoachDrawingIds = getArguments().getLongArray(GameDao.Properties.Id.name);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getResources().getString(R.string.title_restore_drawings)).setCancelable(true)
                .setSingleChoiceItems(allDrawingNames, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Only records the row; nothing is reported until a button is pressed.
                        selection = which;

                    }
                });

        builder.setPositiveButton(getString(R.string.show), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Looks up the id by the selected index in the parallel array filled by
                // newInstance.
                coachDrawingRestoreListener.onDrawingRestore(allCoachDrawingIds[selection]);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel still calls the listener, passing -1 in place of a drawing id.
                coachDrawingRestoreListener.onDrawingRestore(-1);
                dialog.dismiss();
            }
        });

        return builder.create();
    }
}
