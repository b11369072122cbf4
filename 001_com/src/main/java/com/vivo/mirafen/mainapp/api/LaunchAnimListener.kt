package com.vivo.mirafen.mainapp.api

/**
 * Callback run once the launch animation it was registered for reaches its callback point.
 */
interface LaunchAnimListener {
    fun onAnimationCallback()
}
