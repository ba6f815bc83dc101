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

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the given shots as player plus result; OK sends the ids of the checked shots to the host
 * activity for deletion.
 */
public class ShotDeleteDialog extends DialogFragment {

    /**
     * Interface that needs to be implemented by the calling Activity.
     */
    OnShotsDeleteListener mShotDeleteCallback;
    List<Integer> mSelectedItems;

    String[] allShotNames;
    long[] allShotIds;

    /**
     * Create a new instance, providing the arguments to be managed.
     */
    public static ShotDeleteDialog newInstance(ActionBarActivityManager actionBarActivityManager, Context context, List<Shot> allConsideredShots) {
        ShotDeleteDialog shotDeleteDialog = new ShotDeleteDialog();

        String[] allShotNames = new String[allConsideredShots.size()];
        long[] allShotIds = new long[allConsideredShots.size()];

        // Fill up the names to be displayed
        for (int i = 0; i < allConsideredShots.size(); i++) {
            // One player load per shot. Each shot needs a GameStat whose player id refers to a
            // stored player, or the name lookup has nothing to call on.
            Player relatedPlayer = actionBarActivityManager.getDaoSession().getPlayerDao().load(allConsideredShots.get(i).getGameStat().getPlayerId());
            // "\r\n" puts the shot result on a second line of the row.
            allShotNames[i] = relatedPlayer.getPlayerNameAndNumber() + "\r\n" + allConsideredShots.get(i).getShotResultLanguageString(context, allConsideredShots.get(i).getShotResult());
            allShotIds[i] = allConsideredShots.get(i).getId();
        }

        // Supply values as arguments.
        Bundle bundle = new Bundle();
        // The DAO property names are the bundle keys; onCreate reads them back with the same
        // names.
        bundle.putStringArray(ShotDao.Properties.ShotResult.name, allShotNames);
        bundle.putLongArray(ShotDao.Properties.Id.name, allShotIds);

        shotDeleteDialog.setArguments(bundle);

        return shotDeleteDialog;
    }

    // Override the Fragment.onAttach() method to instantiate the OnShotsDeleteListener
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the OnShotsDeleteListener so we can send events to the host
            mShotDeleteCallback = (OnShotsDeleteListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement MultiTeamListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            allShotNames = getArguments().getStringArray(
                    ShotDao.Properties.ShotResult.name);
            allShotIds = getArguments().getLongArray(
                    ShotDao.Properties.Id.name);

        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Created here together with a null checked array, so every built dialog starts with no
        // row selected.
        mSelectedItems = new ArrayList<>();  // Where we track the selected items
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.tileDialog_deleteShot)).setCancelable(true)
                .setMultiChoiceItems(allShotNames, null,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which,
                                                boolean isChecked) {
                                // remove(Integer.valueOf(which)) removes by value, not by
                                // position.
                                if (isChecked) {
                                    // If the user checked the item, add it to the selected items
                                    mSelectedItems.add(which);
                                } else if (mSelectedItems.contains(which)) {
                                    // Else, if the item is already in the array, remove it
                                    mSelectedItems.remove(Integer.valueOf(which));
                                }
                            }
                        })
                        // Set the action buttons
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Ids follow click order, and rows checked then unchecked are left out. OK
                        // with nothing checked sends an empty array.
                        long[] shotIdsToBeDeleted = new long[mSelectedItems.size()];
                        for (int i = 0; i < mSelectedItems.size(); i++) {
                            shotIdsToBeDeleted[i] = allShotIds[mSelectedItems.get(i)];
                        }
                        mShotDeleteCallback.onShotsDeleted(shotIdsToBeDeleted);
                    }
                });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * The host activity must implement this, or onAttach throws ClassCastException.
     */
    public interface OnShotsDeleteListener {
        public void onShotsDeleted(long[] shotsIds);
    }
}
