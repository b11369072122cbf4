/*
 * Reports plugin initialization to a provider caller as an integer "status": 1 when
 * kxkSuccessInitialized is true, 0 when it is false, and -1 otherwise.
 */
package com.vivo.mirafen.news.boostlink

import android.os.Bundle
import com.quadedor.vv.provider.ActionDispatcher
import com.vivo.mirafen.news.plugin.PluginLightLoader

class PluginLoadStatusAction : ActionDispatcher.Action("method_plugin_load") {
    override fun doAction(method: String, arg: String?, extras: Bundle?): Bundle? {
        val bundle = Bundle()
        val status = when (PluginLightLoader.kxkSuccessInitialized) {
            true -> 1
            false -> 0
            else -> -1
        }
        bundle.putInt("status", status)
        return bundle
    }

}
