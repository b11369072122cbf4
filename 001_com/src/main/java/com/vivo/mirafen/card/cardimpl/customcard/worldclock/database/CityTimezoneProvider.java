/*
 * Serves a read-only city list table from a SQLite database that ships as a raw resource and is
 * copied into the app's databases directory before first use. onCreate makes that directory and
 * queues the copy on a worker thread. query runs the same synchronized copy itself if no copy has
 * finished yet in this provider, then reads through an open helper whose create and upgrade
 * callbacks do nothing. A shared-preference flag lets a later process skip the copy when the file
 * is already in place. Insert, update, delete and getType do nothing.
 */
package com.vivo.mirafen.card.cardimpl.customcard.worldclock.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.threading.HeavyWorkerThread;

public class CityTimezoneProvider extends ContentProvider {

    /**
     * Preferences file and key recording that a full copy once completed.
     */
    private final String prefsName = "mirafen_city_setting_prefs";
    private final String copiedFlagKey = "shared_prefs_is_city_db_copyed_data";

    public static final Uri CONTENT_URI = Uri.parse("content://com.vivo.mirafen.city/citylist_table");

    /**
     * Set once copyDatabaseFile has returned, whether or not the copy succeeded, so each provider
     * instance attempts the copy at most once.
     */
    private boolean databaseReady;

    /**
     * Runs the copy once; a caller arriving while it runs waits for it to finish.
     */
    private synchronized void ensureDatabaseCopied(String destPath) {
        if (!databaseReady) {
            copyDatabaseFile(destPath);
            databaseReady = true;
        }
    }

    /**
     * Skips only when the file exists and the flag is set. Otherwise the file is rewritten from
     * the start, for example after a copy that stopped part way and left the flag false.
     */
    private void copyDatabaseFile(String destPath) {
        AppLog.debugLegacy("CityDataProvider", "copyDatabaseFile: ");
        File dir = new File(destPath + File.separator + "citylist_store.db");
        boolean isCityCopyed = SharedPreferenceUtils.getBooleanPreference(getContext(), prefsName, copiedFlagKey);
        AppLog.debugLegacy("CityDataProvider", "copyDatabaseFile: isCityCopyed = " + isCityCopyed);
        if (dir.exists() && isCityCopyed) {
            AppLog.debugLegacy("CityDataProvider", "copyDatabaseFile: already exists");
            return;
        }

        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            AppLog.debugLegacy("CityDataProvider", "the database is not exit,then copy it");
            inputStream = getContext().getResources().openRawResource(R.raw.citylist_store);
            // Opening for output truncates any existing file, so a stale or partial copy is
            // replaced rather than appended to.
            outputStream = new FileOutputStream(dir);
            int length = -1;
            byte[] buffer = new byte[1024];
            // Writes only the bytes actually read, so a final chunk shorter than 1024 bytes is not
            // padded.
            while((length=inputStream.read(buffer))!=-1){
                outputStream.write(buffer,0,length);
            }

            // Reached only after the whole loop finished without an exception; a failed copy
            // leaves the flag false so a later process tries again.
            SharedPreferenceUtils.putBooleanPreference(getContext(), prefsName, copiedFlagKey, true);
        } catch (Exception e) {
            AppLog.debugLegacy("CityDataProvider", "copyDatabaseFile: e " + e.toString());
        } finally {
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            if(outputStream != null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * The parent of getDatabasePath is the databases directory; mkdir creates that single level
     * only.
     */
    private void createDatabaseDir() {
        AppLog.debugLegacy("CityDataProvider", "onCreateDatabaseDir: ");
        File dbDir = getContext().getDatabasePath("citylist_store.db").getParentFile();
        if (!dbDir.exists()) {
            try {
                dbDir.mkdir();
            } catch (Exception e) {
            }
        }

        // The copy runs on a worker thread, so onCreate returns before it finishes; an early query
        // waits for it or runs it itself.
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ensureDatabaseCopied(dbDir.getPath());
            }
        });
    }

    private CityDatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        // Constructing the helper does not open the file, so nothing is read before the copy;
        // getInstance returns a new helper on every call.
        dbHelper = CityDatabaseHelper.getInstance(getContext());
        createDatabaseDir();
        // Returns before the queued copy has run.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        AppLog.debugLegacy("CityDataProvider", "query");
        // The copy must be in place first: with VERSION 9 and an empty onCreate, a database opened
        // before it has no tables.
        ensureDatabaseCopied(getContext().getDatabasePath("citylist_store.db").getParent());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // groupBy, having and orderBy are passed as null to the table query.
        return db.query("citylist_table", projection, selection, selectionArgs, null, null, null);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Because the callbacks are empty, the tables exist only if the copied file supplies them.
     */
    private static class CityDatabaseHelper extends SQLiteOpenHelper {

        private static final String NAME = "citylist_store.db";

        private static final int VERSION = 9;

        public CityDatabaseHelper(Context context) {
            super(context, NAME, null, VERSION);
        }

        static synchronized CityDatabaseHelper getInstance(Context context) {
            return new CityDatabaseHelper(context);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            AppLog.debugLegacy("CityDataProvider", "onCteate DatabaseHelper");
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        }
    }
}
