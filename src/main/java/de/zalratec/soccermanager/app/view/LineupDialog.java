/*
 * Lets the user pick a line type for a set of players and records the choice. For each player id
 * it inserts one LineAssignment row tied to the game, its period and the current screen metrics,
 * then reports the ids and type to the host activity. The game id and player ids travel in the
 * arguments bundle, which onCreate reads back into the fields through the dialog's own database
 * session. That session is opened in onCreate and its database is closed in onDestroy.
 */
package de.zalratec.soccermanager.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import dao.model.DaoMaster;
import dao.model.DaoSession;
import dao.model.Game;
import dao.model.GameDao;
import dao.model.LineAssignment;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.DatabaseHelper;
import de.zalratec.soccermanager.app.helper.LineupHelper;

public class LineupDialog extends DialogFragment {
    private DaoSession daoSession;
    private DaoMaster daoMaster;
    private SQLiteDatabase db;
    /**
     * Bundle key for the player id array; the game id uses GameDao's Id property name as its key.
     */
    private static final String KEY_ALL_PLAYER_IDS = "allPlayerIds";
    long[] selectedPlayerIds;
    Game game;
    OnLineupListener onLineupListener;

    // Create one instance of this dialog fragment and also set the players and games, which are needed:
    public static LineupDialog newInstance(Game game, long [] selectedPlayerIds) {
        LineupDialog lineupDialog = new LineupDialog();
        lineupDialog.selectedPlayerIds = selectedPlayerIds;
        lineupDialog.game = game;
        Bundle bundle = new Bundle();
        // Only the game's id goes into the bundle; onCreate overwrites the fields set above from
        // these arguments, so the arguments are what survives recreation of the fragment.
        bundle.putLong(GameDao.Properties.Id.name, game.getId());
        bundle.putLongArray(KEY_ALL_PLAYER_IDS, selectedPlayerIds);
        lineupDialog.setArguments(bundle);

        return lineupDialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement OnLineupListener; otherwise attaching fails with a
            // ClassCastException that names the activity.
            this.onLineupListener = (OnLineupListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement LineupListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        DatabaseHelper helper = new DatabaseHelper(getActivity());
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        if (getArguments() != null) {
            daoSession.getGameDao().loadAll();

            // Reloads the game through this dialog's own session, so the rows inserted below refer
            // to an entity of the session that inserts them.
            game = daoSession.getGameDao().load(getArguments().getLong(GameDao.Properties.Id.name));
            selectedPlayerIds = getArguments().getLongArray(KEY_ALL_PLAYER_IDS);
        }

    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final LineupHelper lineupHelper = new LineupHelper(getActivity());

        // Passing -1 as the checked item leaves the list with no preselection.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.title_dialog_select_line_type))

                // Set builder to be cancelable:
                .setCancelable(true)
                .setSingleChoiceItems(lineupHelper.getAllLinesLanguage(), -1, new DialogInterface.OnClickListener() {

                    // There is no confirm button: a single tap both saves the rows and closes the
                    // dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Translate the selected position to the line type value stored in the database:
                        String selectedLineType = lineupHelper.getLineTypeFromIndex(which);

                        // The host activity must also be an ActionBarActivityManager, or this cast
                        // fails when an item is tapped.
                        ActionBarActivityManager actionBarActivityManager = (ActionBarActivityManager) getActivity();

                        float[] dimensions = actionBarActivityManager.getDimensions();

                        float actionBarHeight = actionBarActivityManager.getActionBarHeight();

                        // One row per selected player; an empty id array inserts nothing, but the
                        // listener below is still called.
                        for(int i=0; i<selectedPlayerIds.length; i++) {
                            LineAssignment lineAssignment = new LineAssignment();
                            lineAssignment.setGame(game);
                            lineAssignment.setGamePeriod(game.getGamePeriod());
                            lineAssignment.setLineType(selectedLineType);
                            lineAssignment.setPlayerId(selectedPlayerIds[i]);

                            // get WxH of device and the density:
                            lineAssignment.setDeviceDensity(getResources().getDisplayMetrics().density);
                            // Width and height are set only when exactly two dimensions come back;
                            // otherwise both are left unset.
                            if(dimensions.length == 2) {
                                lineAssignment.setScreenWidth(dimensions[0]);
                                lineAssignment.setScreenHeight(dimensions[1]);
                            }

                            lineAssignment.setActionBarHeight(actionBarHeight);

                            // Records the orientation at the moment of insertion.
                            boolean isInsertedInPortraitMode = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                            lineAssignment.setIsInsertedInPortraitMode(isInsertedInPortraitMode);

                            daoSession.getLineAssignmentDao().insert(lineAssignment);
                        }


                        // send the event to the host activity
                        onLineupListener.onLineSelected(selectedPlayerIds, selectedLineType);

                        dialog.dismiss();
                    }

                });

        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog's own database is no longer used once it is gone.
        db.close();
    }

    /**
     * Receives the same id array the rows were written for, together with the stored line type
     * string.
     */
    public interface OnLineupListener {
        void onLineSelected(long[] selectedPlayerIds, String selectedLineType);
    }
}
