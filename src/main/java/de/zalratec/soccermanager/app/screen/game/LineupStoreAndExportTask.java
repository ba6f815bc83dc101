package de.zalratec.soccermanager.app.screen.game;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import dao.model.Game;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.ActionBarActivityManager;
import de.zalratec.soccermanager.app.helper.DateFormatter;
import de.zalratec.soccermanager.app.helper.LineupHelper;
import de.zalratec.soccermanager.app.helper.PermissionValidator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Renders the lineup fragments' views into PNG files, pairing them two per image (an odd last one
 * gets an image of its own), then either offers the files to a share chooser or tells the user
 * where they were stored. The String[] result is not used; failure is reported through isFailed.
 */
public class LineupStoreAndExportTask extends AsyncTask<Void, Void, String[]> {
    ProgressDialog progressDialog;
    RelativeLayout rootLayout;
    Game game;
    ActionBarActivityManager activityManager;
    boolean isExport;
    boolean isFailed;
    String fileName;
    List<LineupDisplayFragment> allLineupDisplayFragments = new ArrayList<>();
    List<File> allFiles = new ArrayList<>();
    PermissionValidator permissionValidator;

    public LineupStoreAndExportTask(ActionBarActivityManager activityManager, boolean isExport, Game game, String fileName, List<LineupDisplayFragment> allLineupDisplayFragments, RelativeLayout rootLayout) {
        this.activityManager = activityManager;
        this.isExport = isExport;
        this.game = game;
        this.fileName = fileName;
        this.allLineupDisplayFragments = allLineupDisplayFragments;
        this.rootLayout = rootLayout;
        // Storage permission is requested here, when the task is built, before execute() starts
        // writing under external storage.
        permissionValidator = new PermissionValidator(this.activityManager);
        permissionValidator.verifyStoragePermissions();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activityManager);
        progressDialog.setTitle(activityManager.getString(R.string.prepare_export));
        progressDialog.show();
    }

    @Override
    protected String[] doInBackground(Void... params) {
        saveDrawing();
        // Placeholder result; onPostExecute reads only isFailed, isExport and allFiles.
        return new String[]{""};
    }


    @Override
    protected void onPostExecute(String[] result) {
        super.onPostExecute(result);
        // Every outcome below runs after the progress dialog is gone. When isFailed is set,
        // nothing more is shown here; the failure has already shown a toast through
        // onProgressUpdate.
        progressDialog.cancel();
        if (!isFailed) {
            if (isExport) {
                // Empty only when no fragment was given.
                if (allFiles.size() > 0) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, activityManager.getString(R.string.message_subject_lineup));

                    shareIntent.putExtra(Intent.EXTRA_TEXT, activityManager.getString(R.string.export_lineup_message) + activityManager.getString(R.string.message_signature) + activityManager.getString(R.string.link_google_play));
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (File file : allFiles) {
                        // The authority must match the FileProvider declared for this app: the
                        // package name followed by ".de.zalratec.soccermanager.provider". Otherwise
                        // getUriForFile throws.
                        Uri fileUri = FileProvider.getUriForFile(
                                activityManager,
                                activityManager.getApplicationContext()
                                        .getPackageName() + ".de.zalratec.soccermanager.provider", file);

                        uris.add(fileUri);
                    }
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    shareIntent.setType("image/png");
                    // Lets the receiving app read the content URIs without storage permission of
                    // its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activityManager.startActivity(Intent.createChooser(shareIntent, activityManager.getString(R.string.export_with)));
                } else {
                    Toast.makeText(activityManager, activityManager.getString(R.string.export_failed), Toast.LENGTH_LONG).show();
                }
            } else {
                final AlertDialog alertDialog = new AlertDialog.Builder(activityManager).create();
                String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
                alertDialog.setTitle(activityManager.getString(R.string.storage_location_title));
                alertDialog.setMessage(activityManager.getString(R.string.storage_location_message) + "/Soccer Manager/Lineups");
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, activityManager.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.cancel();
                    }
                });
                alertDialog.show();
            }
        }

    }

    private void saveDrawing() {
        // Reset so a repeated run does not share files from an earlier run.
        allFiles = new ArrayList<>();
        final Bitmap[] containerOfTwoBitmaps = new Bitmap[2];
        final LineupDisplayFragment[] containerLineupDisplayFragment = new LineupDisplayFragment[2];
        LineupHelper lineupHelper = new LineupHelper(activityManager);
        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dirRoot = new File(sdCard + "/Soccer Manager");
        if (!dirRoot.exists()) {
            dirRoot.mkdir();
        }

        // Files go under <external storage>/Soccer Manager/Lineups/<current time, formatted for
        // the device locale>/<game name without score>. mkdirs creates any missing levels.
        File dir = new File(sdCard + "/Soccer Manager/Lineups/"
                + DateFormatter.getDefaultTimeFormatter(activityManager).withLocale(activityManager.getResources().getConfiguration().locale).print(new DateTime()) + "/" + this.game.getGameNameWithoutScore(activityManager));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        for (int i = 0; i < allLineupDisplayFragments.size(); i++) {
            LineupDisplayFragment lineupDisplayFragment = allLineupDisplayFragments.get(i);
            View content = lineupDisplayFragment.getView();
            Bitmap bitmap;
            try {
                bitmap = activityManager.getDrawingCacheOnUiThread(content);
            } catch (Exception e) {
                e.printStackTrace();
                isFailed = true;
                publishProgress();
                return;
            }
            // Fragments are taken in list order and paired: 1st with 2nd, 3rd with 4th, and so on.
            // With an odd count, the last fragment is written on its own.
            if (containerOfTwoBitmaps[0] == null) {
                containerOfTwoBitmaps[0] = bitmap;
                containerLineupDisplayFragment[0] = lineupDisplayFragment;
            } else {
                containerOfTwoBitmaps[1] = bitmap;
                containerLineupDisplayFragment[1] = lineupDisplayFragment;
            }
            //Save two bitmaps as one image.

            if (containerOfTwoBitmaps[0] != null & (containerOfTwoBitmaps[1] != null | i == allLineupDisplayFragments.size() - 1)) {
                try {
                    Bitmap mergedImages = mergeBitmaps(containerOfTwoBitmaps[0], containerOfTwoBitmaps[1],
                            lineupHelper, containerLineupDisplayFragment[0], containerLineupDisplayFragment[1]);
                    // Name is <first line name>&<second line name><fileName>.png inside the game
                    // folder, or <line name><fileName>.png for a fragment on its own.
                    File file = new File(dir.getPath() + "/" + lineupHelper.getLineName(containerLineupDisplayFragment[0].line_type) +
                            (containerOfTwoBitmaps[1] == null ? "" : "&" + lineupHelper.getLineName(containerLineupDisplayFragment[1].line_type)) +
                            fileName + ".png");
                    file.createNewFile();
                    FileOutputStream ostream = new FileOutputStream(file);
                    mergedImages.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                    ostream.flush();
                    ostream.close();
                    // Only the merged bitmap is recycled. The two source bitmaps are the views'
                    // drawing caches and stay with the views.
                    mergedImages.recycle();
                    allFiles.add(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    isFailed = true;
                    publishProgress();
                } catch (Error error) {
                    error.printStackTrace();
                    isFailed = true;
                    publishProgress();
                }
                // Clearing both slots starts a new pair, whether or not the write succeeded.
                containerOfTwoBitmaps[0] = null;
                containerOfTwoBitmaps[1] = null;
            }

        }
    }

    /**
     * Draws two lineup images side by side with a 30 px gap. Each half gets the game name at y=50,
     * its line name at y=100 and the current date 50 px above its bottom edge. All text is 50 px,
     * black and centred on its half. Example: a 500 px first image and a 400 px second image give
     * a 930 px wide result. The second image starts at x=530, and the text centres are x=250 and
     * x=730. Height is taken from the first image. Without a second image the first is drawn
     * alone, with its texts.
     */
    public Bitmap mergeBitmaps(Bitmap firstBitmap, Bitmap secondBitmap, LineupHelper lineupHelper, LineupDisplayFragment lineupDisplayFragmentFirst, LineupDisplayFragment lineupDisplayFragmentSecond) {
        Paint paintName = new Paint();
        paintName.setTextSize(50);
        paintName.setTextAlign(Paint.Align.CENTER);
        paintName.setColor(Color.BLACK);
        final int space = 30;
        int height, width;
        if (secondBitmap == null) {
            width = firstBitmap.getWidth();
            height = firstBitmap.getHeight();
        } else {
            width = firstBitmap.getWidth() + secondBitmap.getWidth() + space;
            height = firstBitmap.getHeight();
        }
        Bitmap combinedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(combinedBitmap);
        // A new ARGB_8888 bitmap is fully transparent, so it is filled first. This gives the gap
        // and any uncovered area a solid background.
        comboImage.drawColor(activityManager.getResources().getColor(R.color.nearWhite));
        comboImage.drawBitmap(firstBitmap, 0f, 0f, null);
        String gameParticipants = game.getGameNameWithoutScore(activityManager);
        String date = DateFormatter.getDefaultTimeFormatter(activityManager).withLocale(activityManager.getResources().getConfiguration().locale).print(new DateTime());
        comboImage.drawText(gameParticipants, firstBitmap.getWidth() / 2, 50, paintName);
        comboImage.drawText(lineupHelper.getLineName(lineupDisplayFragmentFirst.line_type), firstBitmap.getWidth() / 2, 100, paintName);
        comboImage.drawText(date, firstBitmap.getWidth() / 2, firstBitmap.getHeight() - 50, paintName);
        if (secondBitmap != null) {
            comboImage.drawBitmap(secondBitmap, firstBitmap.getWidth() + space, 0f, null);
            comboImage.drawText(gameParticipants, firstBitmap.getWidth() + space + (secondBitmap.getWidth()) / 2, 50, paintName);
            comboImage.drawText(lineupHelper.getLineName(lineupDisplayFragmentSecond.line_type), firstBitmap.getWidth() + space + (secondBitmap.getWidth()) / 2, 100, paintName);
            comboImage.drawText(date, firstBitmap.getWidth() + space + (secondBitmap.getWidth() / 2), secondBitmap.getHeight() - 50, paintName);
        }
        return combinedBitmap;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        Toast.makeText(activityManager, activityManager.getString(R.string.lineup_stored_failed), Toast.LENGTH_LONG).show();
    }
}
