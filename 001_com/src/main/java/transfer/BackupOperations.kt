/*
 * Declares the backup and restore calls that BackupHandler forwards to its hooks.
 */
package transfer

import org.json.JSONException

interface BackupOperations {
    @Throws(JSONException::class)
    fun performBackup(): Any
    fun performRestore(rawData: String, ext: String? = null)
}
