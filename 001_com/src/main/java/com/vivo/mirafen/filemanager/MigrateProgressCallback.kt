/*
 * Maps an integer percentage onto listener calls: 0 means onStart, 100 means onComplete, and any
 * other value goes to onProgress.
 */
package com.vivo.mirafen.filemanager

class MigrateProgressCallback(private val listener: FileMigrator.MigrationListener) : Function1<Int, Unit> {
    override fun invoke(p0: Int) {
        when (p0) {
            0 -> listener.onStart()
            100 -> listener.onComplete()
            else -> listener.onProgress(p0.toLong())
        }
    }
}
