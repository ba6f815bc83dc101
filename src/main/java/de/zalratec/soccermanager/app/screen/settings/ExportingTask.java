/*
 * Writes an export file to external storage on a background thread, then offers it to other apps
 * through the system share chooser. onPreExecute shows a progress dialog on the UI thread.
 * doInBackground creates the file and stores it in the file field. onPostExecute dismisses the
 * dialog and reads that field: a non-null file is shared through a FileProvider content URI, and
 * null shows a failure toast. The String[] result carries no data, so the file field is the only
 * hand-off between the background step and the UI step.
 */
package de.zalratec.soccermanager.app.screen.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import dao.model.Player;
import dao.model.Team;

import de.zalratec.soccermanager.app.R;
import de.zalratec.soccermanager.app.helper.DateFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.joda.time.DateTime;

public class ExportingTask extends AsyncTask<Void, Void, String[]> {

    Activity context;
    ProgressDialog progressDialog;
    /**
     * Set by doInBackground and read in onPostExecute; null means creating or writing the file
     * threw.
     */
    File file;
    /**
     * Whether allPlayers or allTeams is null decides the file name prefix in saveExportFile.
     */
    List<Player> allPlayers;
    List<Team> allTeams;


    public ExportingTask(Activity context, List<Player> allPlayers, List<Team> allTeams){
        this.context = context;
        this.allPlayers = allPlayers;
        this.allTeams = allTeams;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getString(R.string.prepare_export));
        progressDialog.show();

    }

    @Override
    protected String[] doInBackground(Void... params) {
        file = saveExportFile();
        return new String[] {""};
    }

    private File saveExportFile(){
        // The export folder is "<app name> Export" directly under the external storage root. mkdir
        // creates only that one level, and failures here are only logged.
        String path=Environment.getExternalStorageDirectory().getAbsolutePath();
        File dir = new File(path +"/"+ context.getString(R.string.app_name) + " Export");

        if (!dir.exists()){
            try {
                dir.mkdir();
                dir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        File file;

        // Players win over teams. For example, with both lists non-null the name is the player
        // title, an underscore, the current time printed with the locale's default formatter, and
        // ".json". With both lists null, the app name is used as the prefix.
        if(allPlayers != null){
            file = new File(dir.getPath() + "/"+ context.getString(R.string.title_activity_settings_player) +"_"+ DateFormatter.getDefaultTimeFormatter(context).withLocale(context.getResources().getConfiguration().locale).print(new DateTime()) +".json");
        }else if(allTeams != null){
            file = new File(dir.getPath() + "/"+ context.getString(R.string.teamPlural) +"_"+ DateFormatter.getDefaultTimeFormatter(context).withLocale(context.getResources().getConfiguration().locale).print(new DateTime()) +".json");
        }else{
            file = new File(dir.getPath() + "/"+ context.getString(R.string.app_name) +"_"+ DateFormatter.getDefaultTimeFormatter(context).withLocale(context.getResources().getConfiguration().locale).print(new DateTime()) +".json");

        }

        // Any exception while creating or writing the file returns null, which onPostExecute turns
        // into the export-failed toast.
        try {
            file.createNewFile();
            FileOutputStream ostream = new FileOutputStream(file);

            String test = "das ist ein test";
            byte[] contentInBytes = test.getBytes();
            ostream.write(contentInBytes);

            ostream.flush();
            ostream.close();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    @Override
    protected void onPostExecute(String[] result) {

        progressDialog.dismiss();
        if (file != null){

            // The authority string must match a FileProvider declared in the manifest, and
            // getUriForFile throws if the file lies outside that provider's configured paths.
            Uri jsonUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".de.zalratec.soccermanager.provider", file);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.export_element_client_text)  + file.getName());
            shareIntent.putExtra(Intent.EXTRA_STREAM, jsonUri);
            shareIntent.setType("application/json");
            // Lets the app picked in the chooser read the content URI without needing storage
            // permission of its own.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.export_with)));
        } else {
            Toast.makeText(context, context.getString(R.string.export_failed), Toast.LENGTH_LONG).show();
        }
        super.onPostExecute(result);
    }
}
