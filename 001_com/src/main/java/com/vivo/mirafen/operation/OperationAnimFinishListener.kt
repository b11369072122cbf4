/*
 * Launch animation listener that requests weather data through the operation adapter when the
 * animation finishes, then unregisters itself from the launcher view.
 */
package com.vivo.mirafen.operation

import com.vivo.mirafen.mainapp.api.LaunchAnimListener
import app.log.AppLog
import app.weather.service.WeatherServicePresenter

/**
 * 等待动画结束监听器
 * 在动画结束后延后请求天气
 */
internal class OperationAnimFinishListener : LaunchAnimListener {
    override fun onAnimationCallback() {
        AppLog.debugLegacy("OperationManager", "anim finish request data")
        WeatherServicePresenter
            .requestWeatherData(OperationManager.operationAdapter)
        // Unregistering is posted to the main handler, so it runs after this callback returns
        // rather than during it.
        OperationManager.mainHandler.post { removeAnimFinishListener(this) }
    }

    private fun removeAnimFinishListener(listener: OperationAnimFinishListener) {
        OperationManager.getLauncherView().unregisterLaunchAimListener(listener)
        AppLog.debugLegacy("OperationManager", "remove anim finish listener")
    }
}
