/*
 * Opens the app's SQLite database "soccermanager.db" at schema version 4, with tables generated by
 * DaoMaster. When the database is first made, every table is created. On any version upgrade,
 * three columns are added to existing tables, each in its own try block, so one failed statement
 * is printed and the rest still run. A private routine copies a bundled raw resource into the
 * app's databases directory when no file of that name exists there.
 */
package de.zalratec.soccermanager.app.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import dao.model.CoachDrawingDao;
import dao.model.DaoMaster;
import dao.model.ToolboxItemOnCoachDrawingDao;

import de.zalratec.soccermanager.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "soccermanager.db";

    /**
     * Instantiates a new helper.
     *
     * @param context
     * the context
     */
    public DatabaseHelper(Context context) {
        // Raising this version number makes SQLiteOpenHelper call onUpgrade for databases stored
        // at a lower version; the null argument selects the default cursor factory.
        super(context, DATABASE_NAME, null, 4);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // With false, the tables are created without IF NOT EXISTS, so this relies on onCreate
        // running only on a fresh database.
        DaoMaster.createAllTables(db, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // oldVersion and newVersion are not checked, so every ALTER runs on each upgrade. If a
            // column already exists, SQLite throws, and the catch lets the next ALTER still run.
            // The column name comes from the DAO property, so it matches the generated mapping.
            db.execSQL("ALTER TABLE COACH_DRAWING ADD COLUMN '" + CoachDrawingDao.Properties.IsZoneView.columnName + "' BOOLEAN;");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            try {
                db.execSQL("ALTER TABLE TOOLBOX_ITEM_ON_COACH_DRAWING ADD COLUMN '" + ToolboxItemOnCoachDrawingDao.Properties.Text.columnName + "' STRING;");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                db.execSQL("ALTER TABLE COACH_DRAWING ADD COLUMN '" + CoachDrawingDao.Properties.LastPlayerNumberOnDrawing.columnName + "' INTEGER;");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.database.sqlite.SQLiteOpenHelper#onOpen(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }


    private void createDatabaseFromFile(Context context) {

        String dataDir = context.getApplicationInfo().dataDir;

        File databaseDir = new File(dataDir + "/databases/");
        // mkdir creates only the last directory level; its result is ignored when the directory
        // already exists.
        databaseDir.mkdir();

        File databaseFile = new File(databaseDir, DATABASE_NAME);

        // The copy happens only when the file is absent, so an existing database is never
        // overwritten.
        if (!databaseFile.exists()) {
            try {
                InputStream inputStream = context.getResources().openRawResource(R.raw.hockeystats);
                FileOutputStream fileOutputStream = new FileOutputStream(databaseFile);
                byte[] buffer = new byte[1024];
                int read = 0;
                // read returns -1 at end of stream, so the copy moves 1024-byte chunks; a
                // 2500-byte resource is written as 1024, 1024 and 452 bytes.
                while ((read = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, read);
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                fileOutputStream.close();

            } catch (IOException e) {
                // The checked IOException is rethrown as an unchecked Error.
                throw new Error(e);
            }
        }

    }

}
