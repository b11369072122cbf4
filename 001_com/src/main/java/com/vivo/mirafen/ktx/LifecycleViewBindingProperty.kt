/*
 * Delegated property that creates a ViewBinding on first read and caches it. It also tries to drop
 * the cached binding when the owner's lifecycle is destroyed. Subclasses only say which
 * LifecycleOwner belongs to the receiver.
 */
package com.vivo.mirafen.ktx

import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import androidx.annotation.RestrictTo
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty

@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class LifecycleViewBindingProperty<in R : Any, V : ViewBinding>(
    private val viewBinder: (R) -> V
) : BindingDelegate<R, V> {

    private var binding: V? = null

    @MainThread
    open fun clearBinding() {
        binding = null
    }

    @MainThread
    override fun getValue(thisRef: R, property: KProperty<*>): V {
        // A cached binding returns at once, so the observer below is added only on reads that find
        // no binding, including the first read after clearBinding.
        binding?.let { return it }

        val lifecycleOwner = getLifecycleOwner(thisRef)
        // A missing owner or a DESTROYED lifecycle still gets a binding, but it is never cleared
        // automatically, because no ON_DESTROY will arrive.
        if (lifecycleOwner != null && lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            lifecycleOwner.lifecycle.addObserver(
                ClearOnDestroyLifecycleObserver(this@LifecycleViewBindingProperty)
            )
        }

        return viewBinder(thisRef).also {
            binding = it
        }
    }

    protected abstract fun getLifecycleOwner(thisRef: R): LifecycleOwner?

    private class ClearOnDestroyLifecycleObserver(
            private val property: LifecycleViewBindingProperty<*, *>
    ) : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        @MainThread
        fun onDestroy(owner: LifecycleOwner) {
            // Clearing is deferred to a later main-looper message, so other ON_DESTROY callbacks
            // in the same dispatch still get the cached binding instead of building a new one.
            mainHandler.post {
                property.clearBinding()
            }
        }

        private companion object {
            private val mainHandler = Handler(Looper.getMainLooper())
        }
    }
}
