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
import dao.model.Game;
import dao.model.GameDao;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.GAME_PERIOD;
import de.zalratec.soccermanager.app.helper.DatabaseHelper;
import de.zalratec.soccermanager.app.helper.GamePeriodHelper;

public class GamePeriodDialog extends DialogFragment {

    Game game;
    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    //callback for the selected game period
    public interface OnGamePeriodListener {
        public void onGamePeriodSelected(long gameId);
    }

    //listener to get touch events from dialog
    OnGamePeriodListener mGamePeriodListener;

    public static GamePeriodDialog newInstance(Game game) {
        GamePeriodDialog f = new GamePeriodDialog();

        // Supply game id as an argument.
        Bundle args = new Bundle();
        // Only the id is passed. onCreate reloads the game from the database, so the dialog
        // survives recreation.
        args.putLong(GameDao.Properties.Id.name, game.getId());
        f.setArguments(args);

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the OnGamePeriodListener so we can send events to the host
            mGamePeriodListener = (OnGamePeriodListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement MultiTeamListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog opens its own database session instead of sharing the host's, and writes the
        // period through it.
        DatabaseHelper helper = new DatabaseHelper(getActivity());
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        if (getArguments() != null) {
            long gameId = getArguments().getLong(GameDao.Properties.Id.name);
            // game stays null without arguments, and onCreateDialog dereferences it, so the dialog
            // must be built through newInstance.
            game = daoSession.getGameDao().load(gameId);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final GamePeriodHelper gamePeriodHelper = new GamePeriodHelper(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.titleDialog_select_game_period)).setCancelable(true)
                .setSingleChoiceItems(gamePeriodHelper.getAllGamePeriodsLanguage(), gamePeriodHelper.getIndexOfCurrentGamePeriod(GAME_PERIOD.valueOf(game.getGamePeriod())), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        game.setGamePeriod(gamePeriodHelper.getGamePeriodFromIndex(which));
                        daoSession.getGameDao().update(game);
                        // Only the id is passed back, so the host has to reload the game to see
                        // the new period.
                        mGamePeriodListener.onGamePeriodSelected(game.getId());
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

}
