/*
 * Initializes the bus configuration once per process, with memory and mmkv storage and mmkv as the
 * default.
 */
package com.vivo.mirafen.util

import android.content.Context
import app.log.AppLog
import com.vivo.vipc.databus.BusConfig

/**
 * vipc管理类
 */
object VipcManager {

    private var initialized = false

    /**
     * Synchronized, so racing callers cannot both initialize. A null context returns without
     * setting the flag, leaving a later call free to initialize.
     */
    @Synchronized
    fun initVipc(context: Context?, from: String) {
        if (context == null) {
            AppLog.info("VipcManager", "initVipc: context is null!!!")
            return
        }
        AppLog.info("VipcManager", "initVipc: $from, $initialized")
        if (!initialized) {
            val builder = BusConfig.Builder()
                .supportStorage("memory", "mmkv")
            builder.defaultStorage("mmkv")
            BusConfig.init(context, builder)
            initialized = true
        }
    }
}
