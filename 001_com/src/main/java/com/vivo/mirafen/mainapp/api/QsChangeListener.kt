/*
 * Receives quick-service switch changes and refresh notices; both callbacks are marked for worker
 * threads.
 */
package com.vivo.mirafen.mainapp.api

import androidx.annotation.WorkerThread

interface QsChangeListener {
    /**
     * qs开关变化监听回调
     *
     * @param isSwitchOpen 开关的最终打开状态
     */
    @WorkerThread
    fun onSwitchStateChanged(isSwitchOpen: Boolean)

    @WorkerThread
    fun onServiceRefresh()
}
