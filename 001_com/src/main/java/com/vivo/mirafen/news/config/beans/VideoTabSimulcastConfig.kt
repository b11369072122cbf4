/*
 * Four Gson-mapped flags that split simulcast by mobile or WLAN network and by ad or non-ad
 * content; all are false when absent.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

class VideoTabSimulcastConfig {
    @JvmField
    @SerializedName("mobileAdSimulcast")
    var mobileAdSimulcast = false

    @JvmField
    @SerializedName("wlanAdSimulcast")
    var wlanAdSimulcast = false

    @JvmField
    @SerializedName("mobileSimulcast")
    var mobileSimulcast = false

    @JvmField
    @SerializedName("wlanSimulcast")
    var wlanSimulcast = false
}
