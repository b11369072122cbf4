/*
 * Gson-mapped mobile data settings, a weak network speed and a maximum download size, both 0 when
 * absent.
 */
package com.vivo.mirafen.news.config.beans

import com.google.gson.annotations.SerializedName

class UseDataNetworkConfig {
    @JvmField
    @SerializedName("weakNetworkSpeed")
    var weakNetworkSpeed = 0

    @JvmField
    @SerializedName("maxDataNetworkDownloadSize")
    var maxDataNetworkDownloadSize = 0
}
