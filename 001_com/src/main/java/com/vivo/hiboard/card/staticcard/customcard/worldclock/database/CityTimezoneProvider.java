/*
 * Serves read-only queries over a city list table kept in an SQLite file that ships as a raw
 * resource and is copied into the app's databases directory on first use. onCreate creates the
 * directory and posts the copy to a background handler. query calls the same guarded copy step
 * before reading, so whichever of the two runs first does the work. A boolean in shared
 * preferences records a finished copy, and together with the file's presence it decides whether
 * the copy is skipped. Writes are not supported: the mutating methods change nothing.
 */
package com.vivo.hiboard.card.staticcard.customcard.worldclock.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.vivo.hiboard.R;
import app.util3.BackgroundHandler;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.hiboard.log.core.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityTimezoneProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.vivo.hiboard.city/citylist_table");
    /**
     * Set once in onCreate; each query opens its readable database, which reads the file written
     * by copyDatabaseFile.
     */
    private CityDbHelper dbHelper;
    private final String PREFS_NAME = "mirafen_city_setting_prefs";
    private final String PREFS_KEY_COPIED = "shared_prefs_is_city_db_copyed_data";
    /**
     * Read and written only inside ensureDatabaseCopied under the provider's monitor; once true,
     * later calls skip the copy for the life of this provider instance.
     */
    private boolean mDatabaseReady;

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Logger.log("CityDataProvider", "query");
        ensureDatabaseCopied("/data/data/com.vivo.hiboard/databases");
        // The table name is fixed, so the uri plays no part in choosing rows.
        return dbHelper.getReadableDatabase()
                .query("citylist_table", projection,
                        selection,
                        selectionArgs, null, null, null);
    }

    @Override
    public boolean onCreate() {
        dbHelper = CityDbHelper.getInstance(getContext());
        // The copy runs asynchronously; a query arriving before it finishes waits for it or runs
        // it itself.
        prepareDatabase();
        return true;
    }

    private void prepareDatabase() {
        Logger.log("CityDataProvider", "onCreateDatabaseDir: ");
        final String path = "/data/data/com.vivo.hiboard/databases";
        File dbDir = new File("/data/data/com.vivo.hiboard/databases");
        if (!dbDir.exists()) {
            try {
                dbDir.mkdir();
            } catch (Exception e) {
            }
        }
        // Posting the copy keeps file I/O off the thread that runs onCreate; the path is final so
        // the anonymous runnable can capture it.
        BackgroundHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ensureDatabaseCopied(path);
            }
        });
    }

    /**
     * Synchronized on the provider so the background copy and a copy started by query never run
     * together; the second caller blocks until the first returns and then sees the flag set.
     */
    private synchronized void ensureDatabaseCopied(String path) {
        if (!mDatabaseReady) {
            copyDatabaseFile(path);
            mDatabaseReady = true;
        }
    }

    private void copyDatabaseFile(String path) {
        Logger.log("CityDataProvider", "copyDatabaseFile: ");
        File dbFile = new File(path + File.separator
                + "citylist_store.db");
        boolean isCityCopyed =
                PrefsUtils.getBoolean(getContext(), PREFS_NAME, PREFS_KEY_COPIED);
        Logger.log("CityDataProvider", "copyDatabaseFile: isCityCopyed = " + isCityCopyed);
        // The copy is skipped only when the file exists and the preference is true; for example, a
        // file left by a copy that threw part way has no preference set, so the next run
        // overwrites it.
        if (dbFile.exists() && isCityCopyed) {
            Logger.log("CityDataProvider", "copyDatabaseFile: already exists");
            return;
        } else {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                Logger.log("CityDataProvider",
                        "the database is not exit,then copy it");
                is = getContext().getResources().openRawResource(
                        R.raw.citylist_store);
                // 以输出流的方式打开DB文件
                fos = new FileOutputStream(dbFile);
                // Copies in 1024-byte chunks; read returns -1 at end of stream and may fill less
                // than the buffer on the last chunk, so only count bytes are written each time.
                byte[] buffer = new byte[1024];
                int count;
                while ((count = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                // Written only after the whole stream is copied, so an exception above leaves the
                // preference false.
                PrefsUtils.putBoolean(getContext(), PREFS_NAME, PREFS_KEY_COPIED, true);
            } catch (Exception e) {
                // Failures are logged and swallowed, so the caller gets no sign that the copy
                // failed.
                Logger.log("CityDataProvider", "copyDatabaseFile: e " + e.toString());
            } finally {
                // Each stream is closed in its own try, so a failure closing the input still lets
                // the output close.
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                }
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is deleted and 0 rows are reported for any input.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any uri.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private static class CityDbHelper extends SQLiteOpenHelper {

        /**
         * Returns a new helper on each call; the lock only serializes construction.
         */
        static synchronized CityDbHelper getInstance(Context context) {
            return new CityDbHelper(context);
        }

        public CityDbHelper(Context context) {
            // Uses the same file name that copyDatabaseFile writes, with schema version 9.
            super(context, "citylist_store.db", null, 9);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Creates no tables, so the list table exists only when the copied file is in place.
            Logger.log("CityDataProvider", "onCteate DatabaseHelper");
        }

        /**
         * Leaves the copied schema and rows as they are when the stored version is older than 9.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
