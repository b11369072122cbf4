/*
 * Maps the BackupOperations calls onto abstract backup and restore hooks; each perform method just
 * forwards to its hook.
 */
package transfer

import org.json.JSONException

abstract class BackupHandler : BackupOperations {
    @Throws(JSONException::class)
    abstract fun backup(): Any

    abstract fun restore(rawData: String, extData: String? = null)

    /**
     * Does nothing unless a subclass overrides it.
     */
    open fun onNetworkOperation() {
    }

    @Throws(JSONException::class)
    override fun performBackup(): Any = backup()
    open fun performNetworkOperation() = onNetworkOperation()
    open override fun performRestore(rawData: String, ext: String?) = restore(rawData, ext)
}
