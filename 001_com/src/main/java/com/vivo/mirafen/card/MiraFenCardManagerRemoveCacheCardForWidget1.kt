/*
 * Matches a weak reference whose referent equals cachedView; cleared references match only a null
 * cachedView.
 */
package com.vivo.mirafen.card

import java.lang.ref.WeakReference

internal class MiraFenCardManagerRemoveCacheCardForWidget1(private val cachedView: CardCallback?) : (WeakReference<CardCallback>) -> Boolean {
    override fun invoke(it: WeakReference<CardCallback>): Boolean {
        return it.get() == cachedView
    }
}
