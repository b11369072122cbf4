/*
 * Handles a Throwable by logging its message and calling the listener's onFailure, if a listener
 * exists.
 */
package com.vivo.mirafen.filemanager

import app.log.AppLog

class MigrateErrorCallback(private val listener: FileMigrator.MigrationListener?) : (Throwable) -> Unit {
    override operator fun invoke(e: Throwable) {
        AppLog.error("ScopedStorageManager", "e=" + e.message)
        listener?.onFailure()
    }
}
