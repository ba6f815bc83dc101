package de.zalratec.soccermanager.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import dao.model.DaoMaster;
import dao.model.DaoSession;
import dao.model.Team;
import dao.model.TeamDao;

import de.zalratec.soccermanager.app.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists every team with the teams already added pre-checked; Add sends the ids of the checked rows
 * to the host activity.
 */
public class MultiTeamDialog extends DialogFragment {

    private static final String KEY_TEAM_IDS = "keyTeamIds";
    /**
     * Interface that needs to be implemented by the calling Activity.
     */
    MultiTeamListener multiTeamListener;
    List<Integer> mSelectedItems;
    long[] allTeamIds;
    String[] allTeamNames;
    boolean[] checkedItems;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;
    private Set<Long> allTeamsPlayer = new HashSet<>();

    /**
     * Create a new instance, providing the arguments to be managed.
     */
    public static MultiTeamDialog newInstance(List<Team> allTeams, List<Team> userAddedTeams) {
        MultiTeamDialog multiTeamDialog = new MultiTeamDialog();

        // Parallel arrays: row j of the dialog shows allTeamNames[j], and the same index picks its
        // id from allTeamIds.
        String[] allTeamNames = new String[allTeams.size()];
        long[] allTeamIds = new long[allTeams.size()];

        for (int j = 0; j < allTeams.size(); j++) {
            allTeamNames[j] = allTeams.get(j).getTeamName();
            allTeamIds[j] = allTeams.get(j).getId();
        }

        // Supply values as arguments.
        Bundle bundle = new Bundle();
        bundle.putStringArray(TeamDao.Properties.TeamName.name, allTeamNames);
        bundle.putLongArray(TeamDao.Properties.Id.name, allTeamIds);

        // Used only to pre-check rows in onCreate; an empty list still stores an empty array under
        // KEY_TEAM_IDS.
        long[] userAddedTeamIds = new long[userAddedTeams.size()];
        for (int j = 0; j < userAddedTeams.size(); j++) {
            userAddedTeamIds[j] = userAddedTeams.get(j).getId();
        }
        bundle.putLongArray(KEY_TEAM_IDS, userAddedTeamIds);
        multiTeamDialog.setArguments(bundle);

        return multiTeamDialog;
    }

    // Override the Fragment.onAttach() method to instantiate the MultiTeamListener
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the MultiTeamListener so we can send events to the host
            multiTeamListener = (MultiTeamListener) activity;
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
            allTeamNames = getArguments().getStringArray(
                    TeamDao.Properties.TeamName.name);
            allTeamIds = getArguments().getLongArray(
                    TeamDao.Properties.Id.name);

            long[] userAddedTeamIds = getArguments().getLongArray(
                    KEY_TEAM_IDS);

            // Expects the arrays stored by newInstance; if the same team id appears twice, the set
            // keeps it once.
            for (int i = 0; i < userAddedTeamIds.length; i++)
                allTeamsPlayer.add(userAddedTeamIds[i]);

            // Holds row indices, not team ids. It starts with the pre-checked rows, so pressing
            // Add without changes returns the teams already added.
            mSelectedItems = new ArrayList<>();  // Where we track the selected items

            if (allTeamIds != null) {
                // Same length as allTeamIds, because setMultiChoiceItems pairs each checked flag
                // with the name at the same index.
                checkedItems = new boolean[allTeamIds.length];
                for (int i = 0; i < allTeamIds.length; i++) {
                    if (allTeamsPlayer.contains(allTeamIds[i])) {
                        checkedItems[i] = true;
                        mSelectedItems.add(i);
                    } else
                        checkedItems[i] = false;
                }
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.selectTeam_s)).setCancelable(true)

                .setMultiChoiceItems(allTeamNames, checkedItems,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which,
                                                boolean isChecked) {
                                // remove(Integer.valueOf(which)) removes by value; remove(which)
                                // with an int would remove by position.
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
                .setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Ids follow the order in mSelectedItems, with pre-checked rows first and
                        // then rows in click order. Example: rows 0 and 2 pre-checked, then row 1
                        // clicked, gives the ids of rows 0, 2, 1.
                        long[] teamIdsToBeAdded = new long[mSelectedItems.size()];
                        for (int i = 0; i < mSelectedItems.size(); i++) {
                            teamIdsToBeAdded[i] = allTeamIds[mSelectedItems.get(i)];
                        }

                        multiTeamListener.onTeamsConfirmed(teamIdsToBeAdded);
                    }
                });

        // Create the AlertDialog object and return it
        return builder.create();
    }

/**
 * The host activity must implement this, or onAttach throws ClassCastException.
 */
public interface MultiTeamListener {
        public void onTeamsConfirmed(long[] teamIdsToBeAdd);
    }

}
