/*
 * Runs a container's deferred work once the app launch animation calls back. The callback hops to
 * a background worker, runs the container's pending data runnable if one is set, and then
 * unregisters the container's launch listener.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view

import app.log.AppLog
import com.vivo.mirafen.mainapp.api.LaunchAnimListener
import app.threading.HeavyWorkerThread

internal class LaunchAnimPostRunListener(private val container: ItemViewContainer) :
    LaunchAnimListener {

    override fun onAnimationCallback() {
        // Posted to the heavy worker thread, so the work below runs there and not inside the
        // animation callback itself.
        HeavyWorkerThread.getInstance().post(Runnable {
            runAfterLaunchAnim(
                container
            )
        })
    }

    private fun runAfterLaunchAnim(container: ItemViewContainer) {
        AppLog.debugLegacy("ItemViewContainer", "run app launch anim post run")
        container.mSetDataRunable?.run()

        if (container.mLaunchAppListener != null) {
            AppLog.debugLegacy("ItemViewContainer", "remove launch anim listener")
            container.mainAppService.unregisterLaunchAimListener(container.mLaunchAppListener!!)
        }
    }
}
