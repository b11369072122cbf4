/*
 * Bridges this app and a test kit over broadcasts. Incoming intents reach a receiver that is
 * registered only for senders holding the bridge permission. Outgoing data goes only to receivers
 * holding the kit permission. Register before expecting incoming mocks, and unregister with the
 * same object.
 */
package testhelper

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.testhepler.jovicard.JoviMockBroadCastReceiver

object MockBroadcastManager {
    private var receiver: JoviMockBroadCastReceiver? = null //接收来自testhelper的广播，

    // 注册广播监听
    fun registerReceiver2() {
        receiver = JoviMockBroadCastReceiver()
        val filter = IntentFilter()
        filter.addAction("com.test.hiboarddevkit.broadcast.action_to_mirafen")
        // API 33 and later requires an explicit export flag for receivers of external broadcasts,
        // so this branch passes RECEIVER_EXPORTED.
        if (Build.VERSION.SDK_INT >= 33) {
            BaseModuleApplication.getApplication().registerReceiver(
                receiver, filter,
                "com.test.hiboarddevkit.permission.bridge.broadcast_to_mirafen", null,
                Context.RECEIVER_EXPORTED
            )
        } else {
            BaseModuleApplication.getApplication().registerReceiver(
                receiver, filter,
                "com.test.hiboarddevkit.permission.bridge.broadcast_to_mirafen", null
            )
        }
    }

    // 取消广播注册
    fun unregisterReceiver2() {
        // Unregistering a receiver that is not registered throws. That exception is swallowed
        // here.
        try {
            val current = receiver
            if (current != null) {
                BaseModuleApplication.getApplication().unregisterReceiver(current)
            }
        } catch (exception: Exception) {
        }
    }

    fun sendToKit(context: Context, id: String, data: String) {
        val intent = Intent()
        intent.action = "com.test.hiboarddevkit.broadcast.action_to_kit"
        intent.putExtra("mock_type_TO_KIT", id)
        intent.putExtra("jovi_mock_json_TO_KIT", data)
        // The permission argument restricts delivery to receivers that hold it.
        context.sendBroadcast(intent, "com.test.hiboarddevkit.permission.bridge.broadcast_to_kit")
    }
}
