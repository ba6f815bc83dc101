/*
 * Offers the user a list of stored games to resume, or lets them start a new game instead.
 * newInstance turns each Game into a multi-line description and puts its id in a parallel array at
 * the same index. It passes both arrays through the fragment arguments so they survive recreation,
 * and onCreate reads them back along with the saved selection. onCreateDialog shows the
 * descriptions as a single-choice list whose clicks update selection. The two buttons report the
 * outcome to the hosting activity, which onAttach requires to implement OnGameRestoreListener.
 */
package de.zalratec.soccermanager.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import dao.model.Game;
import dao.model.GameDao;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.GAME_PERIOD;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.GamePeriodHelper;

import java.util.List;

public class GameRestoreDialog extends DialogFragment {
    private static final String KEY_GAME_DESCRIPTION = "gameDescription";
    private static final String KEY_SELECTION = "selection";

    /**
     * Callback to the host: restoreGameId is a stored game id with completeGame true when
     * restoring, or -1 with false for a new game.
     */
    public interface OnGameRestoreListener {
        public void onGameRestoreSelected(long restoreGameId , boolean completeGame);
    }
    /**
     * Starts at 0, so pressing restore without touching the list picks the first game. It is kept
     * when the dialog is recreated and preselected in setSingleChoiceItems.
     */
    int selection = 0;
    OnGameRestoreListener mGameListener;
    String[] allGameDescriptions;
    long[] allGameIds;


    /**
     * Team names are loaded by id through the activity's DAO session. The stored period string
     * must match a GAME_PERIOD constant name, since valueOf throws otherwise. For example, home
     * score 2 and away score 1 end the text with the score label followed by "2 : 1".
     */
    public static GameRestoreDialog newInstance(ActionBarActivityManager activity ,List<Game> potentialGames) {

        GamePeriodHelper gamePeriodHelper = new GamePeriodHelper(activity.getApplicationContext());

        GameRestoreDialog gameRestoreDialog = new GameRestoreDialog();

        String[] allGameDescriptions = new String[potentialGames.size()];
        long[] allGameIds = new long[potentialGames.size()];

        for (int i = 0;i < potentialGames.size();i++) {
            allGameDescriptions[i] = activity.getDaoSession().getTeamDao().load(potentialGames.get(i).getHomeTeamId()).getTeamName() + " " + activity.getString(R.string.versus) + "\r\n"
                    + activity.getDaoSession().getTeamDao().load(potentialGames.get(i).getAwayTeamId()).getTeamName() + "\r\n\r\n" +
                    gamePeriodHelper.getGamePeriodLanguage(GAME_PERIOD.valueOf(potentialGames.get(i).getGamePeriod())) + "\r\n" + activity.getString(R.string.gameScore) + " " + String.valueOf(potentialGames.get(i).getScoreHomeTeam()) + " : " + String.valueOf(potentialGames.get(i).getScoreAwayTeam());
            // Kept at the same index as its description, so a list position maps straight to the
            // game id.
            allGameIds[i] = potentialGames.get(i).getId();
        }

        Bundle bundle = new Bundle();
        bundle.putStringArray(KEY_GAME_DESCRIPTION, allGameDescriptions);
        // The ids are keyed by the DAO's id column name, and onCreate must read them with the same
        // key.
        bundle.putLongArray(GameDao.Properties.Id.name, allGameIds);

        gameRestoreDialog.setArguments(bundle);

        return gameRestoreDialog;
    }

    /**
     * Casting here makes a host that lacks the interface fail as soon as the dialog attaches, with
     * a message naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mGameListener = (OnGameRestoreListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnGameRestoreListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            allGameDescriptions = getArguments().getStringArray(KEY_GAME_DESCRIPTION);
            allGameIds = getArguments().getLongArray(GameDao.Properties.Id.name);

        }
        // Restores the last clicked position after recreation; without it the list would jump back
        // to the first game.
        if (savedInstanceState != null) {
            selection = savedInstanceState.getInt(KEY_SELECTION);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SELECTION, selection);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        GamePeriodHelper gamePeriodHelper = new GamePeriodHelper(getActivity());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Because the dialog is cancelable, closing it by back press or outside touch calls
        // neither listener method.
        builder.setTitle(getResources().getString(R.string.titleDialog_restore_game)).setCancelable(true).setSingleChoiceItems(allGameDescriptions, selection, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                selection = which;
            }
        });


        builder.setPositiveButton(getString(R.string.restore), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // selection is a list position, used directly as an index into the parallel id
                // array.
                mGameListener.onGameRestoreSelected(allGameIds[selection], true);
                dialog.dismiss();
            }
        });


        builder.setNegativeButton(getString(R.string.new_game), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // -1 stands for no game to restore, and false tells the host to start fresh.
                mGameListener.onGameRestoreSelected(-1,false);
                dialog.dismiss();
            }
        });

        return builder.create();
    }
}
