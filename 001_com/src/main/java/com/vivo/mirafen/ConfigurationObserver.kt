/*
 * Ties configuration tracking and night-mode tracking to a View's window attachment and forwards
 * changes to a ConfigurationCallback. The observer keeps its own copy of the configuration and
 * compares each incoming configuration with it. Only a difference is copied in and reported. While
 * the view is attached, one listener object is registered both on the EventBus2 default bus and as
 * the application's component callbacks, and detaching removes it from both. Night-mode messages
 * from the bus reach the callback after a delay.
 */
package com.vivo.mirafen

import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.view.View

import app.event.AppletCardSlotQ
import app.log.AppLog

import eventbus.EventBus2

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConfigurationObserver private constructor(view: View, val callback: ConfigurationCallback) {

    /**
     * This is a copy, not the live resources object, so later comparisons can detect changes
     * instead of always matching themselves.
     */
    private val configuration: Configuration = Configuration(view.context.resources.configuration)

    companion object {
        fun create(withView: View, callback: ConfigurationCallback): ConfigurationObserver = ConfigurationObserver(withView, callback)
    }

    init {
        val registry = object : View.OnAttachStateChangeListener, ComponentCallbacks {
            override fun onViewAttachedToWindow(v: View) {
                EventBus2.getDefault().register(this)
                val app = v.context.applicationContext as Application
                app.registerComponentCallbacks(this)
                // 主动判断当前配置和记录的配置不相同时，调用onConfigurationChanged接口
                val currentConfig = v.context.resources.configuration
                // Catches changes made while the view was detached and no callbacks were
                // registered. Both callbacks are posted, so they run after the current attach
                // handling finishes.
                if (configuration != currentConfig) {
                    configuration.setTo(currentConfig)
                    v.post {
                        callback.onConfigurationChanged(currentConfig)
                        callback.onNightModeChanged()
                    }
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                EventBus2.getDefault().unregister(this)
                val app = v.context.applicationContext as Application
                app.unregisterComponentCallbacks(this)
            }

            override fun onConfigurationChanged(newConfig: Configuration) {
                AppLog.d("AppConfigurationObserver", "onConfigurationChanged")
                if (configuration != newConfig) {
                    AppLog.d("AppConfigurationObserver", "onConfigurationChanged config not equals")
                    configuration.setTo(newConfig)
                    callback.onConfigurationChanged(newConfig)
                }
            }

            override fun onLowMemory() {

            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onNightModeChangeMessage(message: AppletCardSlotQ?) {
                AppLog.d("AppConfigurationObserver", "onNightModeChangeMessage")
                // 延迟500ms后通知夜间模式变化
                view.postDelayed({
                    callback.onNightModeChanged()
                }, 500)
            }
        }
        view.addOnAttachStateChangeListener(registry)
        // The attach listener fires only on future attaches, so a view that is already attached is
        // registered here immediately.
        if (view.isAttachedToWindow) {
            registry.onViewAttachedToWindow(view)
        }
    }

}
