/*
 * Fans out call-state changes from the system telephony service to any number of app listeners,
 * and keeps a single platform callback registered only while at least one listener is present. On
 * API 31 and later the callback is a TelephonyCallback run on the main executor of the context
 * given at the first registration. Earlier versions use the deprecated PhoneStateListener.
 * registerListener must be called first, because it is what fetches the TelephonyManager that
 * unregisterListener relies on.
 */
package com.vivo.mirafen.telephony

import android.content.Context
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import androidx.annotation.IntDef
import androidx.annotation.RequiresApi
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

object TelephonyManagerCompat {

    /**
     * 提前定义为全局变量以避免频繁调用[getSystemService]方法
     */
    private lateinit var telephonyManager: TelephonyManager

    /**
     * Duplicates are kept: a listener added twice has two entries and must be removed twice before
     * the platform callback is dropped.
     */
    private val listeners = ArrayList<CallStateListener>()

    private val callStateListener by lazy {
        @RequiresApi(Build.VERSION_CODES.S)
        object : TelephonyCallback(), TelephonyCallback.CallStateListener {
            override fun onCallStateChanged(@CallState state: Int) {
                // Iterating over a copy lets a listener unregister itself inside the callback
                // without a ConcurrentModificationException on the ArrayList.
                listeners.toList().forEach { it.onCallStateChanged(state) }
            }
        }
    }

    private val phoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, phoneNumber: String) {
            listeners.toList().forEach { it.onCallStateChanged(state) }
        }
    }

    fun registerListener(context: Context, listener: CallStateListener) {
        if (!::telephonyManager.isInitialized) {
            val service = context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE)
            telephonyManager = service as TelephonyManager
        }
        // ArrayList.add always returns true, so only the step from zero to one listener registers
        // the platform callback.
        if (listeners.add(listener) && listeners.size == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                telephonyManager.registerTelephonyCallback(
                    context.mainExecutor, callStateListener
                )
            } else {
                @Suppress("DEPRECATION")
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            }
        }
    }

    fun unregisterListener(listener: CallStateListener) {
        // With no TelephonyManager yet, nothing has been registered, so there is nothing to undo.
        if (!::telephonyManager.isInitialized) return
        // remove returns false for a listener that is not present, so only removing the last real
        // listener tears the callback down.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                telephonyManager.unregisterTelephonyCallback(callStateListener)
            } else {
                @Suppress("DEPRECATION")
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
            }
        }
    }

    /**
     * [TelephonyManager.CallState]
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(value = [
        TelephonyManager.CALL_STATE_IDLE,
        TelephonyManager.CALL_STATE_RINGING,
        TelephonyManager.CALL_STATE_OFFHOOK
    ])
    annotation class CallState

    interface CallStateListener {
        fun onCallStateChanged(@CallState state: Int)
    }
}
