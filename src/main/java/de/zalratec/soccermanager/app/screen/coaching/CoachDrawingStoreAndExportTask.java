/*
 * Saves the coaching screen's root layout as a PNG in the given file, then either records it as a
 * CoachDrawing row or hands it to a share chooser. onPreExecute shows a progress dialog and hides
 * four toolbar controls before the capture. doInBackground runs saveDrawing, which writes the
 * bitmap and inserts a database row only when not sharing. onPostExecute closes the dialog, shows
 * the toolbar again and opens the share chooser or a success alert. Failure travels through the
 * savingFailed flag: saveDrawing sets it and calls publishProgress so a toast appears on the UI
 * thread, and the flag suppresses both success paths.
 */
package de.zalratec.soccermanager.app.screen.coaching;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import dao.model.CoachDrawing;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.PermissionValidator;
import de.zalratec.soccermanager.app.view.CoachDrawingToolsView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class CoachDrawingStoreAndExportTask extends AsyncTask<Void, Void, String[]> {

    //region members

    boolean isSharing = false;

    /**
     * Arrives as the target path; after doInBackground it holds saveDrawing's result, which is
     * null on failure.
     */
    File file;

    ActionBarActivityManager activityManager;

    PermissionValidator permissionValidator;

    // Toolbar stuff
    RelativeLayout rootView;
    CoachDrawingToolsView coachDrawingToolsView;
    LinearLayout linearLayoutDragSymbolToolbox;
    ImageButton imageButtonHideToolbox;
    ImageButton imageButtonPen;
    ImageButton imageButtonRevert;

    ProgressDialog progressDialog;

    /**
     * Set only in saveDrawing's catch block, and read later on the UI thread by onProgressUpdate
     * and onPostExecute.
     */
    boolean savingFailed;

    //endregion


    //region Construct

    public CoachDrawingStoreAndExportTask(ActionBarActivityManager activityManager, File file,
                                          RelativeLayout rootView, CoachDrawingToolsView coachDrawingToolsView, boolean isSharing) {
        this.activityManager = activityManager;
        this.file = file;
        this.rootView = rootView;
        this.coachDrawingToolsView = coachDrawingToolsView;

        // These toolbar children are looked up once here; onPreExecute hides them and
        // onPostExecute shows them again.
        linearLayoutDragSymbolToolbox = (LinearLayout) this.coachDrawingToolsView.findViewById(R.id.linearLayoutDragSymbols);
        imageButtonHideToolbox = (ImageButton) this.coachDrawingToolsView.findViewById(R.id.image_button_hide_toolbox);
        imageButtonPen = (ImageButton) this.coachDrawingToolsView.findViewById(R.id.image_line_selector);
        imageButtonRevert = (ImageButton) this.coachDrawingToolsView.findViewById(R.id.image_revert_last_view);

        this.isSharing = isSharing;

        permissionValidator = new PermissionValidator(this.activityManager);

        // The permission check runs when the task is built, before execute is called.
        permissionValidator.verifyStoragePermissions();
    }

    //endregion

    //region Override / Implement

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog is created on the UI thread and cancelled in onPostExecute whatever the
        // outcome.
        progressDialog = new ProgressDialog(activityManager);
        progressDialog.setTitle(activityManager.getString(R.string.saving_drawing));
        progressDialog.show();

        // Hide the toolbar so it is not part of the image
        linearLayoutDragSymbolToolbox.setVisibility(View.INVISIBLE);
        imageButtonHideToolbox.setVisibility(View.INVISIBLE);
        imageButtonPen.setVisibility(View.INVISIBLE);
        imageButtonRevert.setVisibility(View.INVISIBLE);

    }


    @Override
    protected String[] doInBackground(Void... params) {

        // Store the drawing and keep the file.
        file = saveDrawing();

        // onPostExecute ignores this array; the outcome is carried by file and savingFailed.
        return new String[]{""};
    }

    @Override
    protected void onPostExecute(String[] result) {
        super.onPostExecute(result);


        // The dialog is closed and the toolbar restored before the outcome is checked, so both
        // happen on success and on failure.
        progressDialog.cancel();

        // Show the toolbar again
        linearLayoutDragSymbolToolbox.setVisibility(View.VISIBLE);
        imageButtonHideToolbox.setVisibility(View.VISIBLE);
        imageButtonPen.setVisibility(View.VISIBLE);
        imageButtonRevert.setVisibility(View.VISIBLE);

        // On failure nothing more happens here, because onProgressUpdate has already shown the
        // error toast.
        if (!savingFailed) {

            if (isSharing) {

                // The FileProvider authority is the package name plus a fixed suffix; it must
                // match a provider declared in the manifest, or getUriForFile throws
                // IllegalArgumentException.
                if (file != null) {
                    // Set the sharing intent
                    Uri imageUri = FileProvider.getUriForFile(
                            activityManager, activityManager.
                                    getApplicationContext().getPackageName() + ".de.zalratec.soccermanager.provider", file);

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // The three string resources are joined directly, with no separators between
                    // them.
                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                            activityManager.getString(R.string.share_drawing_text) + activityManager.getString(R.string.message_signature) + activityManager.getString(R.string.link_google_play));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.setType("image/png");
                    // Lets the app chosen in the chooser read the content URI of the PNG.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activityManager.startActivity(Intent.createChooser(shareIntent, activityManager.getString(R.string.sharing_with)));
                } else {
                    Toast.makeText(this.activityManager,
                            activityManager.getString(R.string.sharing_failed), Toast.LENGTH_LONG).show();
                }

            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(activityManager).create();

                Environment.getExternalStorageDirectory().getAbsolutePath();

                alertDialog.setMessage(activityManager.getString(R.string.drawing_saved_successfully));
                // The positive button only cancels the alert, so the alert has no other effect.
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, activityManager.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.cancel();
                    }
                });

                alertDialog.show();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        // This runs on the UI thread after saveDrawing's publishProgress, and savingFailed is
        // already true by then.
        if (savingFailed) {
            Toast.makeText(this.activityManager, activityManager.getString(R.string.drawing_stored_failed), Toast.LENGTH_LONG).show();
        }
    }

    //endregion

    //region Helpers

    private File saveDrawing() {
        // Store the bitmap at the target storage.
        // The capture reflects rootView as drawn, after onPreExecute made the toolbar invisible.
        // Output stream to write the current bitmap.
        FileOutputStream out = null;
        try {
            // Exceptions from the capture, file creation, compression or database insert all end
            // in the catch below.
            Bitmap b = activityManager.getDrawingCacheOnUiThread(rootView);
            // Create the file and fill up the stream with the bitmap and try to store it.
            file.createNewFile();
            out = new FileOutputStream(file);
            // PNG is lossless, so Bitmap.compress ignores the quality value of 100 for this
            // format.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();
            out.close();

            // Only saved drawings get a database row; shared images are written to the file but
            // not recorded.
            if (!isSharing) {
                CoachDrawing coachDrawing = new CoachDrawing();
                coachDrawing.setName(file.getName());
                coachDrawing.setCreationDate(new Date());
                coachDrawing.setFilePath(file.getPath());
                coachDrawing.setIsFromDrawingBoardApp(false);


                activityManager.getDaoSession().getCoachDrawingDao().insert(coachDrawing);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // A stream opened before the failure is closed; a failing close changes nothing more.
            try {
                if (out != null) out.close();
            } catch (Exception closeFailure) {
                closeFailure.printStackTrace();
            }
            // The flag is set before publishProgress, so onProgressUpdate sees it when it later
            // runs on the UI thread.
            savingFailed = true;
            publishProgress();
            // doInBackground assigns this null to file.
            return null;
        }
        return file;
    }

    //endregion
}
