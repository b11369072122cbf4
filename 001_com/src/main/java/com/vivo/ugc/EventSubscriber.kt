/*
 * Calls VExport's network-change notification on the main thread for each network change message,
 * once an instance is registered with EventBus.
 */
package com.vivo.ugc

import com.quadedor.vv.export.VExport
import app.http.NetworkChangeMessage as NetWorkChangeMsg
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 事件订阅者
 */
internal class EventSubscriber {

    /**
     * 网络改变事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleNetWorkChangeEvent(msg: NetWorkChangeMsg) {
        VExport.getInstance().notifyPcdnNetWorkChange()
    }

}
