/*
 * Ties a display listener to a lifecycle: it registers on ON_CREATE and unregisters on ON_DESTROY.
 * Both calls are skipped while displayManager is null, and a null handler in registration means
 * callbacks use the calling thread's looper.
 */
package com.vivo.mirafen.foldable

import android.hardware.display.DisplayManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class DisplayChangeObserver : LifecycleObserver {
    private var displayManager: DisplayManager? = null

    private lateinit var displayListener: DisplayManager.DisplayListener

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun registerDisplayListener() {
        displayManager?.registerDisplayListener(displayListener, null)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unregisterDisplayListener() {
        displayManager?.unregisterDisplayListener(displayListener)
    }
    companion object {

    }
}
