/*
 * The work runs in three AsyncTask steps. onPreExecute, on the UI thread, draws the content view
 * into a bitmap and shows a progress dialog. doInBackground writes that bitmap as a PNG.
 * onPostExecute closes the dialog and then either shares the file through FileProvider or shows a
 * failure toast. The bitmap, file and isFailed fields carry state between the steps, and an
 * AsyncTask can be executed only once, so every export needs a new task.
 */
package de.zalratec.soccermanager.app.screen.analysis;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import dao.model.Game;
import dao.model.Player;
import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.data.ANALYSIS_TYPE;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.AnalysisKindHelper;
import de.zalratec.soccermanager.app.helper.Constant;
import de.zalratec.soccermanager.app.helper.PermissionValidator;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Renders the analysis screen as it is shown (header and current tab) into a PNG under
 * <external storage>/Soccer Manager/Analysis and offers it to a share chooser. The file is named
 * after the analysis kind and the analysed player, team or game. Failure is reported through
 * isFailed.
 */
public class StatStoreAndExportTask extends AsyncTask<Void, Void, String[]> {
    ProgressDialog progressDialog;
    ActionBarActivityManager activityManager;
    Player player;
    Team team;
    Game game;
    ANALYSIS_TYPE analysis_type;
    Bitmap bitmap;
    File file;
    /**
     * Starts false and is set only in saveStatistic's catch block.
     */
    boolean isFailed;
    PermissionValidator permissionValidator;

    public StatStoreAndExportTask(ActionBarActivityManager activityManager, Player player, Team team, Game game, ANALYSIS_TYPE analysis_type) {
        this.activityManager = activityManager;
        this.player = player;
        this.team = team;
        this.game = game;
        this.analysis_type = analysis_type;
        // Storage permission is requested here, when the task is built, before execute() starts
        // writing under external storage.
        permissionValidator = new PermissionValidator(this.activityManager);
        permissionValidator.verifyStoragePermissions();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The screen is drawn here on the UI thread, before the progress dialog covers it.
        View content = activityManager.findViewById(android.R.id.content);
        // createBitmap throws for a zero width or height, so the content view must already be laid
        // out. ARGB_8888 uses four bytes per pixel, so a 1080×1920 view takes about 8.3 MB.
        bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background is filled first, so transparent parts of the view come out as nearWhite
        // in the PNG.
        canvas.drawColor(activityManager.getResources().getColor(R.color.nearWhite));
        content.draw(canvas);
        progressDialog = new ProgressDialog(activityManager);
        progressDialog.setTitle(activityManager.getString(R.string.prepare_export));
        progressDialog.show();
    }

    @Override
    protected String[] doInBackground(Void... params) {
        saveStatistic();
        // Placeholder result; onPostExecute reads only isFailed and file.
        return new String[]{""};
    }

    @Override
    protected void onPostExecute(String[] result) {
        super.onPostExecute(result);
        // The dialog is closed before either the chooser or the toast appears.
        progressDialog.cancel();
        if (!isFailed) {
            // The authority is the package name plus ".de.zalratec.soccermanager.provider" and
            // must match the FileProvider declared in the manifest. A file outside that provider's
            // configured paths makes getUriForFile throw.
            Uri fileUri = FileProvider.getUriForFile(
                    activityManager,
                    activityManager.getApplicationContext()
                            .getPackageName() + ".de.zalratec.soccermanager.provider", file);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getEntityName());
            // The message body is the entity name followed by the signature and the store link
            // strings.
            shareIntent.putExtra(Intent.EXTRA_TEXT, getEntityName() + activityManager.getString(R.string.message_signature) + activityManager.getString(R.string.link_google_play));
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            shareIntent.setType("image/png");
            // Lets the receiving app read the content URI without storage permission of its own.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activityManager.startActivity(Intent.createChooser(shareIntent, activityManager.getString(R.string.export_with)));
        } else {
            Toast.makeText(activityManager, activityManager.getString(R.string.export_failed), Toast.LENGTH_LONG).show();
        }
    }

    private void saveStatistic() {
        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        // If the folder cannot be created, the file creation below throws and the export ends with
        // isFailed set.
        File dir = new File(sdCard + "/" + Constant.STORING_LOCATION_FOLDER_NAME + "/" + Constant.KEY_PATHNAME_ANALYSIS);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Name is <analysis kind>_<player, team or game>.png, so a new export of the same tab
        // replaces the earlier one.
        String kind = new AnalysisKindHelper(activityManager).getStringFromType(analysis_type);
        file = new File(dir, kind + "_" + getEntityName() + ".png");
        try {
            // createNewFile returns false for an existing file; the FileOutputStream then
            // truncates it, so the old image is replaced.
            file.createNewFile();
            FileOutputStream ostream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            ostream.flush();
            ostream.close();
            // Once recycled, the bitmap cannot be drawn or compressed again.
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            // onPostExecute reads this flag to choose the failure toast over the share chooser.
            isFailed = true;
        }
    }

    /**
     * The player wins over the team and the team over the game; the screens pass only one of them.
     */
    private String getEntityName() {
        if (player != null) {
            // First and last name are joined by one space; this text serves as the file name part,
            // the share subject and the start of the message body.
            return player.getPlayerFirstName() + " " + player.getPlayerLastName();
        } else if (team != null) {
            return team.getTeamName();
        } else {
            return game.getGameNameWithoutScore(activityManager);
        }
    }
}
