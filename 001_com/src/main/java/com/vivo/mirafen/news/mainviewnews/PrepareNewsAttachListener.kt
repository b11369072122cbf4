/*
 * Keeps a forever-observer on the adapter's mPrepareNewsLiveData only while the view is attached,
 * and on detach also stops mPreparingNewsAnm if present.
 */
package com.vivo.mirafen.news.mainviewnews

import android.view.View
import androidx.lifecycle.Observer

class PrepareNewsAttachListener(private val adapter: NewsAdapter, private val prepareObserver: Observer<Int>) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        adapter.mPrepareNewsLiveData.observeForever(prepareObserver)
    }

    override fun onViewDetachedFromWindow(v: View) {
        // observeForever is not lifecycle-bound, so this removal alone ends the subscription.
        adapter.mPrepareNewsLiveData.removeObserver(prepareObserver)
        adapter.mPreparingNewsAnm?.stop()
    }
}
