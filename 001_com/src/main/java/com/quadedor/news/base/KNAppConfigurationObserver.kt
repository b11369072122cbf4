/*
 * Delivers configuration changes to a listener for as long as a given view is attached to a
 * window. On attach, a private ComponentCallbacks is registered with a headless fragment of the
 * view's Activity, or with the Application when no Activity is found, and it is removed again on
 * detach. A copy of the last seen Configuration is kept, and the listener is called, posted to the
 * view, only when a new configuration differs from that copy.
 */
package com.quadedor.news.base

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.Fragment
import android.content.ComponentCallbacks
import android.content.ContextWrapper
import android.content.res.Configuration
import android.view.View
import app.log4.LogUtil2

class KNAppConfigurationObserver private constructor(
    private val s: View,
    val callback: ConfigChangeListener
) {
    /**
     * Snapshot copied at construction, so later changes to the resources' configuration object
     * don't alter it; it is compared with equals and updated with setTo.
     */
    private val config: Configuration = Configuration(s.context.resources.configuration)
    private val attachListener = ConfigAttachListener()


    companion object CallbackRegistry {
        // Walks the baseContext chain of wrappers until an Activity is found; returns null when
        // the chain ends at a context that is not a ContextWrapper.
        private fun findActivity(view: View): Activity? {
            var context = view.context
            while (context is ContextWrapper) {
                if (context is Activity) {
                    return context
                }
                context = context.baseContext
            }
            return null
        }

        private fun getApplication(view: View): Application {
            val context = view.context
            return context.applicationContext as Application
        }

        // Inside an Activity the callbacks go through a headless fragment, otherwise through the Application
        private fun register(targetView: View, callback: ComponentCallbacks) {
            val activity = findActivity(targetView)
            if (activity != null) {
                val fragmentManager = activity.fragmentManager
                // One helper fragment per Activity, found by TAG, is reused so that several
                // observers share it.
                val fragment = fragmentManager.findFragmentByTag(TAG)
                if (fragment is ComponentCallbacksHelperFragment) {
                    fragment.addCallback(callback)
                } else {
                    val helperFragment = ComponentCallbacksHelperFragment()
                    fragmentManager.beginTransaction().add(helperFragment, TAG).commitAllowingStateLoss()
                    helperFragment.addCallback(callback)
                }
            } else {
                getApplication(targetView).registerComponentCallbacks(callback)
            }
        }

        // Mirrors register: the same Activity lookup decides whether the callback leaves the
        // helper fragment or the Application; with no helper fragment found, nothing is removed.
        private fun unregister(targetView: View, callback: ComponentCallbacks) {
            val activity = findActivity(targetView)
            if (activity != null) {
                val fragmentManager = activity.fragmentManager
                val fragment = fragmentManager.findFragmentByTag(TAG)
                if (fragment is ComponentCallbacksHelperFragment) {
                    fragment.removeCallback(callback)
                }
            } else {
                getApplication(targetView).unregisterComponentCallbacks(callback)
            }
        }

        // Observing starts right away in init; unregistering happens only when the view detaches.
        fun observe(withView: View, callback: ConfigChangeListener): KNAppConfigurationObserver {
            return KNAppConfigurationObserver(withView, callback)
        }

        private const val TAG = "kn_component_callbacks_fragment_tag"
    }

    init {
        s.addOnAttachStateChangeListener(attachListener)
        // The listener only fires on future attach events, so an already attached view is handled
        // by calling it directly.
        if (s.isAttachedToWindow) {
            attachListener.onViewAttachedToWindow(s)
        }
    }

    /**
     * Headless fragment that forwards configuration changes and low memory events to the registered callbacks.
     */
    @SuppressLint("ValidFragment")
    class ComponentCallbacksHelperFragment : Fragment() {
        private val callbacks: ArrayList<ComponentCallbacks?> = ArrayList()
        fun addCallback(callback: ComponentCallbacks) {
            callbacks.add(callback)
        }

        fun removeCallback(callback: ComponentCallbacks) {
            callbacks.remove(callback)
        }

        @Deprecated("Android 3.0 or above, this implementation is still used")
        override fun onConfigurationChanged(newConfig: Configuration) {
            super.onConfigurationChanged(newConfig)
            // Walks from the end so a callback that removes itself during dispatch does not make
            // the loop skip the next one.
            for (j in callbacks.indices.reversed()) {
                callbacks[j]?.onConfigurationChanged(newConfig)
            }
        }

        @Deprecated("Android 3.0 or above, this implementation is still used")
        override fun onLowMemory() {
            super.onLowMemory()
            for (i in callbacks.indices.reversed()) {
                callbacks[i]?.onLowMemory()
            }
        }
    }

    interface ConfigChangeListener {
        fun onConfigurationChanged(newConfig: Configuration)

    }

    private inner class ConfigAttachListener : View.OnAttachStateChangeListener, ComponentCallbacks {

        override fun onViewAttachedToWindow(v: View) {
            register(v, this)
            // Catches changes made while the view was detached, by comparing the current
            // configuration with the snapshot.
            val configuration = v.context.resources.configuration
            if (config != configuration) {
                config.setTo(configuration)
                v.post {
                    callback.onConfigurationChanged(configuration)
                }
            }
        }

        override fun onViewDetachedFromWindow(v: View) {
            unregister(v, this)
        }

        override fun onConfigurationChanged(newConfig: Configuration) {
            LogUtil2.debug("KNAppConfigurationObserver", "onConfigurationChanged")
            // Unchanged configurations are dropped, so the listener sees each distinct
            // configuration once; the snapshot is updated before the posted call runs.
            if (config != newConfig) {
                LogUtil2.debug("KNAppConfigurationObserver", "onConfigurationChanged config not equals")
                config.setTo(newConfig)
                s.post {
                    callback.onConfigurationChanged(newConfig)
                }
            }
        }

        override fun onLowMemory() {}
    }
}
