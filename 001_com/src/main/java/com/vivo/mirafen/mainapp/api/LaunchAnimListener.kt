package com.vivo.mirafen.mainapp.api

/**
 * Callback run once the launch animation it was registered for reaches its callback point.
 */
interface LaunchAnimListener {
    fun onAnimationCallback()

    // Phases of a launch/return animation; listeners that follow them override these.
    fun onHideScrollLayout() {}

    fun onShowScrollLayout() {}

    fun onStartWindow() {}

    fun onFinish() {}
}
