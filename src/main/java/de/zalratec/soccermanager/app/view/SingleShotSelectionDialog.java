package de.zalratec.soccermanager.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import dao.model.Player;
import dao.model.Shot;
import dao.model.ShotDao;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;

import java.util.List;

/**
 * SingleShotSelection where the user selects a shot out of all shots to execute
 * a certain task (delete or assist). This dialog only appear in the single
 * obtain a list of all references names and shot id either for showing the
 * constant fields or creating all shot visualisations for selection
 */
public class SingleShotSelectionDialog extends DialogFragment {

    // Listener which assign the chosen shot to the attached activity
    SingleShotSelectionListener mSingleShotSelectionCallback;
    // All name and ids in arrays
    String[] allShotNames;
    long[] allShotIds;

    // Init names and ids matching all incomming shots
    public static SingleShotSelectionDialog newInstance(
            ActionBarActivityManager actionBarActivityManager, Context context, List<Shot> allConsideredShots) {
        // Builds the dialog with two parallel arrays: the name at index i belongs to the shot id
        // at index i. An empty list gives empty arrays and a dialog with no entries.
        SingleShotSelectionDialog singleShotSelectionDialog = new SingleShotSelectionDialog();

        // Arragne all shot in their names and fill id for later information retrieval and reassignment
        String allShotNames[] = new String[allConsideredShots.size()];
        long allShotIds[] = new long[allConsideredShots.size()];
        for (int i = 0; i < allConsideredShots.size(); i++) {
            // Each shot needs its game stat and a player load. A missing player makes
            // getPlayerNameAndNumber fail.
            Player relatedPlayer = actionBarActivityManager.getDaoSession().getPlayerDao()
                    .load(allConsideredShots.get(i).getGameStat().getPlayerId());
            allShotNames[i] = relatedPlayer.getPlayerNameAndNumber();
            allShotIds[i] = allConsideredShots.get(i).getId();
        }
        Bundle args = new Bundle();
        // The DAO property names are only reused as bundle keys. onCreate must read the arrays
        // back with the same keys. Arguments are kept when the fragment is recreated, so the
        // arrays survive a rotation.
        args.putStringArray(ShotDao.Properties.ShotResult.name, allShotNames);
        args.putLongArray(ShotDao.Properties.Id.name, allShotIds);
        singleShotSelectionDialog.setArguments(args);
        return singleShotSelectionDialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener. Otherwise attaching fails with a
            // ClassCastException.
            mSingleShotSelectionCallback = (SingleShotSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement SingleShotListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both arrays stay null.
        if (getArguments() != null) {
            allShotNames = getArguments().getStringArray(ShotDao.Properties.ShotResult.name);
            allShotIds = getArguments().getLongArray(ShotDao.Properties.Id.name);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources()
                .getString(R.string.titleDialog_select_goal))
                .setCancelable(true)
                .setSingleChoiceItems(allShotNames, -1, new DialogInterface.OnClickListener() {

                    // On selection of shots assign corresponding shot through the listener
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which is the index in allShotNames, and it maps to the same index in
                        // allShotIds.
                        mSingleShotSelectionCallback.onSingleShotSelected(allShotIds[which]);
                    }
                });
        return builder.create();
    }

    /*
     * Listener every listener implementing this class can actually access the
     * chosen shot (selectedShotId)
     */
    public interface SingleShotSelectionListener {
        public void onSingleShotSelected(long selectedShotId);
    }
}
