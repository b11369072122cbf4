/*
 * Relays ProcessBean values between this process and a service in the main process over
 * Messengers. initialize resolves the process name and binds; once connected, a what=1 message
 * registers this process, and onProcessChanged sends beans as what=3 messages. Messages coming
 * back are handled on the main looper and written into the LiveDataBus channel named by the bean's
 * key. initialize must run first, since context and processName are lateinit.
 */
package livedata.multiprocess

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import app.log.AppLog.debugLegacy
import app.log.AppLog.errorWithThrowable
import com.vivo.livedatabus.LiveDataBus
import com.vivo.livedatabus.getProcessName
import com.vivo.livedatabus.process.ProcessBean
import process.ProcessCallback

class MultiProcessMessenger : ProcessCallback {

    companion object {
        private const val TAG = "MessagerMultiProcessImpl"
    }

    private lateinit var processName: String
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; every send goes through
     * it.
     */
    private var serviceClient: ServiceClient? = null
    lateinit var context: Context
    //是否bindService成功
    private var bound = false

    /**
     * 自定义Messenger, 这里接收从MainProcess的消息
     */
    private val incomingMessenger =
        Messenger(IncomingHandler(Looper.getMainLooper()))

    /**
     * processName is set before binding because every outgoing message and log carries it.
     */
    override fun initialize(context: Context) {
        processName = resolveProcessName(context)
        this.context = context
        bindService(context)
        debugLegacy(TAG, "support :$processName")
    }

    override fun onProcessChanged(processBean: ProcessBean) {
        try {
            // While disconnected the bean is neither sent nor queued; only a new bind is
            // requested, so that change is lost.
            if (serviceClient == null) {
                bindService(context)
            } else {
                serviceClient?.sendData(processBean)
            }
        } catch (e: Exception) {
            errorWithThrowable(TAG, "postValueToProcess error", e)
        }
    }

    fun resolveProcessName(context: Context): String {
        return getProcessName(context)
    }

    //连接服务端
    private fun bindService(context: Context) {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.component = ComponentName(
            "com.vivo.mirafen",
            "com.vivo.livedatabus.process.LiveDataMainService"
        )
        // True means only that the bind request was accepted; the connection arrives later in
        // onServiceConnected.
        bound = context.bindService(
            intent,
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
        if (!bound) {
            debugLegacy(TAG, "Can not find the host app LiveDataMainService :$processName")
        }
    }

    //客户端的回调
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            debugLegacy(TAG, "onServiceConnected success, process = $processName")
            // Registering right away gives the service this process's name and its reply
            // Messenger.
            serviceClient = ServiceClient(Messenger(service))
            try {
                serviceClient?.sendRegister()
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            serviceClient = null
            debugLegacy(TAG, "onServiceDisconnected, process = $processName")
        }
    }

    //向服务端发送消息
    inner class ServiceClient(private val messenger: Messenger) {
        /**
         * Both messages set replyTo to incomingMessenger so the service can answer through
         * IncomingHandler; code 3 carries data, code 1 registers.
         */
        @Throws(RemoteException::class)
        fun sendData(processBean: ProcessBean) {
            val msg = Message.obtain(null, 3)
            msg.replyTo = incomingMessenger
            val data = Bundle()
            data.putParcelable("MULTI_DATA", processBean)
            data.putString("MSG_PROCESS_NAME", processName)
            msg.data = data
            messenger.send(msg)
        }

        @Throws(RemoteException::class)
        fun sendRegister() {
            val msg = Message.obtain(null, 1)
            msg.replyTo = incomingMessenger
            val data = Bundle()
            data.putString("MSG_PROCESS_NAME", processName)
            msg.data = data
            messenger.send(msg)
        }
    }

    class IncomingHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            // Setting the class loader lets the bundle unparcel ProcessBean, a class of this app
            // rather than of the framework.
            msg.data.classLoader = IncomingHandler::class.java.classLoader
            val bean = msg.data.getParcelable<ProcessBean>("MULTI_DATA")
            // Other codes and messages without a bean are ignored; a null key or value becomes an
            // empty string, so the value always lands in some channel.
            if (bean != null && msg.what == 3) {
                LiveDataBus.getInstanceLazy()
                    .observeChannel<String>(bean.getKey() ?: "")
                    .setValue(bean.getValue() ?: "")
            }
            super.handleMessage(msg)
        }
    }
}
