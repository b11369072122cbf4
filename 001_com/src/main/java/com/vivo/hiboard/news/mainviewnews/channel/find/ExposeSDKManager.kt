/*
 * Shared log tag, map keys and view state names used by the exposure reporting in
 * initDoubleColumnSDK.
 */
package com.vivo.hiboard.news.mainviewnews.channel.find

object ExposeSDKManager {

    const val TAG = "FindExposeSDKManager"
    const val EXPOSURE = "exposure"
    const val KEY_HOST_ENTRANCE =  "host_entrance"
    const val KEY_HOST_SOURCE = "host_source"

    const val ATTACHED = "ATTACHED"
    const val DETACHED = "DETACHED"
    const val MOVING_IN = "MOVING_IN"
    const val MOVING_OUT = "MOVING_OUT"

}
