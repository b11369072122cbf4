/*
 * Runs a one-off background job that moves files out of the SD directory through StorageManager
 * and logs each listener callback. The preference flag (integer 1 under "data_is_mergated" in
 * "mirafen_data_mergated") is written and the applet directory deleted only in onComplete, so a
 * failed run leaves both untouched.
 */
package com.vivo.mirafen.service;

import android.app.IntentService;
import android.content.Intent;

import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.basemodules.util.PrefsUtils;
import com.vivo.mirafen.filemanager.FileMigrator;
import com.vivo.mirafen.filemanager.StorageManager;

import app.log.AppLog;

public class DataMigrationService extends IntentService {
    @Deprecated
    public DataMigrationService() {
        // IntentService needs a name for its worker thread.
        super("DataMigrationService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService calls this on its worker thread, one intent at a time, and the intent's
        // contents are never read.
        startDataMigration();
    }

    private void startDataMigration() {
        StorageManager.migrateFilesFromSdDir(new FileMigrator.MigrationListener() {
            @Override
            public void onStart() {
                AppLog.debugLegacy("DataMigrationService", "dataMigration:onStart");
            }

            @Override
            public void onProgress(long progress) {
                AppLog.debugLegacy("DataMigrationService", "dataMigration:onProgress:progress=" + progress);
            }

            @Override
            public void onComplete() {
                AppLog.debugLegacy("DataMigrationService", "dataMigration:onFinish");
                // The flag is written before the directory is deleted, and only after a completed
                // migration.
                PrefsUtils.putIntPreference(MiraFenApplication.getApplication(), "mirafen_data_mergated",
                        "data_is_mergated", 1);
                StorageManager.deleteAppletDir();
            }

            @Override
            public void onFailure() {
                AppLog.debugLegacy("DataMigrationService", "dataMigration:onError");
            }
        });
    }
}
