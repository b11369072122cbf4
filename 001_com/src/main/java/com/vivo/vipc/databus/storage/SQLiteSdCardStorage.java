/*
 * SQLiteStorage variant that puts its database file under the app's external files directory, as
 * an absolute path. When that directory is unavailable it uses a differently named plain file
 * name, which SQLiteOpenHelper places in the app's database directory, so it does not share a file
 * with SQLiteStorage.
 */
package com.vivo.vipc.databus.storage;

import android.content.Context;

import java.io.File;

/**
 * SQLite存储器("SQLiteSdCard")，数据库放在应用的外部存储目录下；外部存储不可用时使用数据目录
 */
public class SQLiteSdCardStorage extends SQLiteStorage {
    private static final SQLiteSdCardStorage INSTANCE = new SQLiteSdCardStorage();

    private SQLiteSdCardStorage() {
    }

    public static SQLiteSdCardStorage getInstance() {
        return INSTANCE;
    }

    @Override
    protected String getDatabaseName(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            return "vipc_data_bus_sdcard.db";
        }
        return new File(dir, "vipc_data_bus.db").getAbsolutePath();
    }
}
