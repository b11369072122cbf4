/*
 * Matches a weak reference whose referent equals valueView; cleared references match only a null
 * valueView.
 */
package com.vivo.mirafen.card

import java.lang.ref.WeakReference

internal class MiraFenCardManagerRemoveCacheCardForWidget2(private val valueView: CardCallback?) : (WeakReference<CardCallback>) -> Boolean {
    override fun invoke(it: WeakReference<CardCallback>): Boolean {
        return it.get() == valueView
    }
}
