/*
 * Stands in for a real Activity when the account SDK starts its login screen. The SDK calls
 * startActivity on this object, which relaunches the intent for a result from the host activity
 * and runs the stored Task once that result arrives. Instances are built directly and never
 * launched, and one released instance is kept weakly so obtain can reuse it with a new host and
 * callback.
 */
package com.vivo.mirafen.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.ktx.findActivity
import com.vivo.mirafen.news.model.MagazineDismissManager
import java.lang.ref.WeakReference
import sequence.next
import sequence.Task

/**
 * internal class, DO NOT invoke!
 */
internal class AccountProxyActivity private constructor(context: Context, onActivityResult: Task?) : Activity() {

    companion object {

        var instanceRef: WeakReference<AccountProxyActivity>? = null

        fun obtain(context: Context, onActivityResult: Task): AccountProxyActivity = instanceRef?.get()?.apply {
            resultCallback = onActivityResult
            hostRef = WeakReference(context.findActivity())
        } ?: AccountProxyActivity(context, onActivityResult)

        /**
         * Caches the instance for reuse only when no cached one is still alive, after clearing its
         * callback and host.
         */
        private fun releaseInstance(instance: AccountProxyActivity) {
            if (instanceRef?.get() == null) {
                instance.resultCallback = null
                instance.hostRef.clear()
                instanceRef = WeakReference(instance)
            }
        }
    }

    private var resultCallback: Task? = onActivityResult

    private var hostRef = WeakReference(context.findActivity())

    init {
        // Gives the unlaunched activity an application context, so baseContext and the fallback
        // launch work.
        attachBaseContext(context.applicationContext)
    }

    override fun startActivity(intent: Intent) {

        if (BaseUtils.isCompatFeatureEnabled(baseContext)) {
            MagazineDismissManager
                .getInstance()
                .requestDismissOnMagazine(hostRef.get(), object : MagazineDismissManager.AbsOnMagazineDismissListener() {
                    override fun onMagazineDismissSuccess() {
                        // If the host was destroyed while the dismissal was pending, nothing is
                        // launched and the callback never runs.
                        if (hostRef.get()?.isDestroyed == true) {
                            releaseInstance(this@AccountProxyActivity)
                        } else {
                            launchIntent(intent)
                        }
                    }
                })
        } else {
            launchIntent(intent)
        }
    }

    private fun launchIntent(intent: Intent) {
        val requestCode = next()
        // The result is matched by request code, so other results delivered to the same host are
        // ignored.
        val success = ResultHelper.startActivityForResult(hostRef.get(), intent, requestCode) { actualRequestCode, _, _ ->
            if (requestCode == actualRequestCode) {
                resultCallback?.run()
                releaseInstance(this)
            }
        }

        // The fallback launches from the application context, which needs FLAG_ACTIVITY_NEW_TASK;
        // no result is awaited, so the callback is not run.
        if (!success) {
            // fallback
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            baseContext.startActivity(intent)
            releaseInstance(this)
        }
    }

}
