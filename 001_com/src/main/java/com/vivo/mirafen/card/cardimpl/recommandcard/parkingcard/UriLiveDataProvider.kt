/*
 * Exposes a LiveDataChannel of nullable Uri values for observers.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.parkingcard

import android.net.Uri
import com.vivo.livedatabus.LiveDataChannel

interface UriLiveDataProvider {
    fun getUriData(): LiveDataChannel<Uri?>
}
