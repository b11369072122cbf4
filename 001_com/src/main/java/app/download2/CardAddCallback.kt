/*
 * Callbacks for a card's download start, add failure with reason, and add success.
 */
package app.download2

import android.os.Bundle

interface CardAddCallback {
    fun onCardStartDownload(downloadParams: Bundle?)
    fun onCardAddFailed(reason: String?, downloadParams: Bundle?)
    fun onCardAddSuccess(downloadParams: Bundle?)
}
