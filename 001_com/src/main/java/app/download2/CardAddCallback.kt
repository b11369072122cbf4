package app.download2

import android.os.Bundle

/**
 * Receives download state changes; every callback may get a null parameter Bundle.
 */
internal interface CardAddCallback {
    fun onDownloadStarted(downloadParams: Bundle?)
    fun onDownloadFailed(reason: String?, downloadParams: Bundle?)
    fun onDownloadPaused(downloadParams: Bundle?)
}
