/*
 * Binds to a service in another package, sends it a request carrying a reply Messenger, and turns
 * the reply's parallel arrays into IqooSecureInfo items passed to SecureCard.onCardDataChange.
 * getSecureInfo binds if needed and posts a request task to HeavyWorkerThread, but that task sends
 * nothing until onServiceConnected has stored serviceMessenger and called getSecureInfo again.
 * Replies arrive on IqooSecureMessageHandler, which runs on the same worker looper; a reply with
 * what 200 posts parseSecureInfo as a further task. release unbinds, drops queued tasks and
 * pending messages, and nulls the handler and messengers.
 */
package com.vivo.mirafen.card.cardimpl.customcard.iqoosecure

import android.annotation.SuppressLint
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
import com.vivo.mirafen.aidl.IqooSecureInfo
import com.vivo.mirafen.basemodules.common.WeakReferenceHandler
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import app.log.AppLog
import app.threading.HeavyWorkerThread

/**
 * 注意：此客户端目标是用来连接iqoo安全的左划页面的服务，并从该服务获取数据
 */
@SuppressLint("HandlerLeak")
class IqooSecureDataClient(context: Context, private val mCard: SecureCard) {

    private var context: Context? = context
    /**
     * Created in init on the HeavyWorkerThread looper; release sets it to null.
     */
    private var handler: Handler?
    private var refreshTask: Runnable? = null
    /**
     * Keeps the latest posted request so release can remove it from the worker queue; each
     * getSecureInfo call replaces it.
     */
    private var requestTask: Runnable? = null
    private var serviceMessenger: Messenger? = null
    /**
     * Built lazily from handler and reused for every request, so all replies come back to the same
     * handler.
     */
    private var replyMessenger: Messenger? = null
    private var isBound = false

    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            AppLog.info(TAG, "connected with iqoo secure service")
            // Set here rather than in bindService, because binding is asynchronous and only this
            // callback supplies the IBinder.
            isBound = true
            serviceMessenger = Messenger(iBinder)
            // Sends the first real request now that serviceMessenger is set; the request posted
            // before binding finished found isBound false and did nothing.
            getSecureInfo()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            AppLog.debugLegacy(TAG, "disconnect with iqoo secure service")
            // Clearing isBound makes the next getSecureInfo bind again.
            isBound = false
            serviceMessenger = null
        }
    }

    init {
        // Replies and posted tasks share this thread, so parsing and card updates happen off the
        // main thread.
        val looper: Looper = HeavyWorkerThread.getLooper()
        handler = IqooSecureMessageHandler(looper, mCard)
    }

    private fun bindService() {
        AppLog.debugLegacy(TAG, "connect to iqoo secure")
        val intent = Intent()
        intent.component = ComponentName(
            "com.cymerio.secure",
            "com.cymerio.secure.service.NegativeScreenService"
        )
        // BIND_AUTO_CREATE makes the system create the service if it is not running; the result
        // arrives later through connection.
        context?.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    private fun unbindService() {
        AppLog.debugLegacy(TAG, "disconnect to iqoo secure")
        // unbindService throws if the connection is not registered, so the exception is logged and
        // release goes on clearing state.
        try {
            context?.unbindService(connection)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "disconnect to iqoo secure error", e)
        }
    }

    private fun getReplyMessenger(): Messenger? {
        if (replyMessenger == null) {
            replyMessenger = Messenger(handler)
        }
        return replyMessenger
    }

    fun getSecureInfo() {
        AppLog.debugLegacy(TAG, "get iqoo secure info")
        if (!isBound) {
            bindService()
        }
        // Posted rather than run directly, so the request goes out on the worker thread.
        requestTask = Runnable { requestSecureInfo() }
        HeavyWorkerThread.getInstance().post(requestTask)
    }

    private fun requestSecureInfo() {
        // Without a live binding the request is dropped silently; onServiceConnected will retry
        // it.
        if (isBound && serviceMessenger != null) {
            try {
                val msg = Message.obtain()
                // The request code; the handler below only parses replies whose what is 200.
                msg.what = 100
                // Tells the service where to send its answer.
                msg.replyTo = getReplyMessenger()
                serviceMessenger?.send(msg)
            } catch (e: Exception) {
                AppLog.errorWithThrowable(TAG, "error when request data from iqoo secure", e)
            }
        }
    }

    /**
     * 解绑服务并销毁引用
     */
    fun release() {
        unbindService()
        // A null token removes every pending message and callback on this handler.
        handler?.removeCallbacksAndMessages(null)
        refreshTask?.let {
            HeavyWorkerThread.getInstance().removeTask(it)
        }
        requestTask?.let {
            HeavyWorkerThread.getInstance().removeTask(it)
        }
        handler = null
        serviceMessenger = null
        replyMessenger = null
    }

    /**
     * Holds the card through WeakReferenceHandler and runs on the worker looper; only what 200
     * starts a refresh.
     */
    inner class IqooSecureMessageHandler(looper: Looper, card: SecureCard) :
        WeakReferenceHandler<SecureCard?>(looper, card) {
        override fun handleMessage(msgFromClient: Message) {
            // With no referenced card, the message is dropped after clearing replyTo, and the base
            // handler is not called.
            if (getReferencedObject() == null) {
                msgFromClient.replyTo = null
                return
            }
            val what = msgFromClient.what
            AppLog.debugLegacy(TAG, "got message from oather process, type: $what")
            if (what == 200) {
                refreshSecureInfo(msgFromClient)
            }
            super.handleMessage(msgFromClient)
        }
    }

    private fun refreshSecureInfo(msg: Message?) {
        if (msg == null) {
            AppLog.error(TAG, "receive an empty message from iqoo secure service")
            return
        }
        val bundle = msg.data
        // Sets the loader the bundle uses when it unparcels its Parcelable entries.
        bundle?.classLoader = IqooSecureDataClient::class.java.classLoader
        AppLog.debugLegacy(TAG, "on iqoo secure info refresh")
        // Stored so release can cancel a parse that has not yet run.
        refreshTask = Runnable { parseSecureInfo(bundle) }
        HeavyWorkerThread.getInstance().post(refreshTask)
    }

    private fun parseSecureInfo(bundle: Bundle?) {
        var list: ArrayList<IqooSecureInfo>? = null
        try {
            if (bundle != null) {
                // Drives the loop, and every array is read at index i. For example, a view_count
                // of 3 with a display_title of length 2 throws at i = 2; the catch below logs it,
                // and no list is delivered.
                val viewCount = bundle.getInt("view_count")
                val displayType = bundle.getStringArray("display_type")
                val displayTitle = bundle.getStringArray("display_title")
                val displaySummary = bundle.getStringArray("display_summary")
                val displayProgress = bundle.getIntArray("display_progress")
                val displayColorType = bundle.getIntArray("display_color_type")
                val clickIntent = bundle.getParcelableArray("click_intent")
                if (clickIntent == null) {
                    AppLog.error(TAG, "click intent data is null")
                    // Unlike a null bundle, which yields an empty list, a missing click_intent
                    // returns without notifying the card.
                    return
                }
                list = ArrayList()
                for (i in 0 until viewCount) {
                    // 低于该版本时颜色类型值减一
                    if (BaseUtils.getPackageVersionCode(AppContextProvider.getContext(),
                            PACKAGE_NAME_OF_SECURE
                        ) < PACKAGE_NAME_OF_SECURE_VERSION_FOR_CHOP_ANIME_SHADOW_COLOR_TYPE
                    ) {
                        displayColorType!![i] = displayColorType[i] - 1
                    }
                    val item = IqooSecureInfo(
                        displayType?.get(i), displayTitle?.get(i), displaySummary?.get(i),
                        displayProgress!![i], displayColorType!![i], clickIntent[i] as Intent
                    )
                    list.add(item)
                }
            }
            // A null bundle still reaches the card, as an empty list.
            if (list == null) {
                list = ArrayList()
                AppLog.debugLegacy(TAG, "create empty iqoo secure info list")
            }
            // Called on the HeavyWorkerThread, not the main thread.
            mCard.onCardDataChange(list)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "error occur when passing iqoo secure data to Launcher process", e)
        }
    }

    companion object {
        private const val TAG = "SecureCardDataService"
        private const val PACKAGE_NAME_OF_SECURE = "com.cymerio.secure"
        private const val PACKAGE_NAME_OF_SECURE_VERSION_FOR_CHOP_ANIME_SHADOW_COLOR_TYPE = 620000
    }

}
