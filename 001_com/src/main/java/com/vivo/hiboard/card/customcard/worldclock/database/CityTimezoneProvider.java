/*
 * Serves a read-only city list from a prebuilt SQLite file shipped as a raw resource. onCreate
 * builds the open helper, makes sure the databases directory exists and posts a background task
 * that copies the resource there. The task always counts down copyLatch when it ends, even if the
 * copy throws. query blocks on that latch, then reads citylist_table through the helper. A
 * shared-preferences flag marks a finished copy, and later starts skip copying only when the flag
 * is set and the file exists.
 */
package com.vivo.hiboard.card.customcard.worldclock.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.hiboard.basemodules.utils.SharedPrefsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;

public class CityTimezoneProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri
            .parse("content://com.vivo.hiboard.city/citylist_table");
    private DatabaseHelper dbHelper;
    private final String PREFS_NAME = "mirafen_city_setting_prefs";
    private final String IS_COPIED_KEY = "shared_prefs_is_city_db_copyed_data";
    private final CountDownLatch copyLatch = new CountDownLatch(1);

    /**
     * Opens the copied file by name. onCreate creates no tables, so citylist_table exists only
     * through the copied file, and onUpgrade leaves its contents as they are.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Builds a new helper on every call; the provider's onCreate calls it once.
         */
        static synchronized DatabaseHelper getInstance(Context context) {
            return new DatabaseHelper(context);
        }

        public DatabaseHelper(Context context) {
            super(context, "citylist_store.db", null, 9);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Logger.debug("CityDataProvider", "onCteate DatabaseHelper");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
        }
    }

    public CityTimezoneProvider() {
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Logger.debug("CityDataProvider", "query");
        // The copy runs on a background thread, so a query waits for it to finish before opening
        // the file.
        try {
            copyLatch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns no cursor instead of opening a file the copy
            // may still be writing.
            Thread.currentThread().interrupt();
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Grouping, having and ordering are passed as null, so sortOrder has no effect, and the
        // uri is not checked either.
        return db.query("citylist_table", projection, selection, selectionArgs, null,
                null, null);
    }

    /**
     * Writes are not supported: update and delete report zero rows, and insert and getType return
     * null.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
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
    public boolean onCreate() {
        dbHelper = DatabaseHelper.getInstance(getContext());
        prepareDatabaseDir();
        return true;
    }

    private void prepareDatabaseDir() {
        Logger.debug("CityDataProvider", "onCreateDatabaseDir: ");
        File file = new File("/data/data/com.vivo.hiboard/databases");
        if (!file.exists()) {
            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // countDown sits in finally so that queries are released even when the copy throws.
        // onCreate itself returns without waiting for the copy.
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    copyDatabaseFile("/data/data/com.vivo.hiboard/databases");
                } finally {
                    copyLatch.countDown();
                }
            }
        });
    }

    private void copyDatabaseFile(String destinationPath) {
        Logger.debug("CityDataProvider", "copyDatabaseFile: ");
        File file = new File(destinationPath + File.separator + "citylist_store.db");
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        boolean isCityCopyed = SharedPrefsUtils.getBoolean(getContext(), PREFS_NAME, IS_COPIED_KEY);
        Logger.debug("CityDataProvider", "copyDatabaseFile: isCityCopyed = "+isCityCopyed);
        // A file without the flag may be a partial copy, and the flag alone does not show that the
        // file is present, so if either condition is missing the whole file is copied again.
        if (file.exists() && isCityCopyed) {
            Logger.debug("CityDataProvider", "copyDatabaseFile: already exists");
        } else {
            try {
                Logger.debug("CityDataProvider", "the database is not exit,then copy it");
                inputStream = getContext().getResources().openRawResource(R.raw.citylist_store); //获取资源中的文件
                fileOutputStream = new FileOutputStream(file);//得到数据库文件的写入流
                byte[] buffer = new byte[1024];
                int count = -1;
                while ((count = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, count);
                }
                // Reached only after the last chunk is written, so a copy cut short by an
                // exception leaves the flag false and is redone on the next start.
                SharedPrefsUtils.putBoolean(getContext(), PREFS_NAME, IS_COPIED_KEY, true);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug("CityDataProvider", "copyDatabaseFile: e "+e.toString());
            } finally {
                // Each stream closes in its own try, so a failed close of the input still closes
                // the output.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
