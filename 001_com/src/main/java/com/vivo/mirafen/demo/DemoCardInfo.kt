/*
 * Holds a demo card's details and copies them into a Bundle under keys named after each field. It
 * writes scalars as ints and strings, and the nested hybrid path as JSON text.
 */
package com.vivo.mirafen.demo

import android.os.Bundle
import androidx.annotation.Keep
import com.vivo.mirafen.util.GsonUtils

@Keep
data class DemoCardInfo(
    val serviceVersion: Int,
    val rpkPackagename: String?,
    val cardStyle: Int,
    val serviceId: String?,
    val cardType: Int,
    val title: String?,
    val cardUrl: String?,
    val downloadStatus: Int,
    val versionCode: Int,
    val versionName: String?,
    val position: Int,
    val hybridPath: DemoHybridPath?
) {
    /**
     * Does nothing on a null bundle. Every field except position is written, and each key is the
     * field's own name.
     */
    fun fillToBundle(bundle: Bundle?) {
        bundle?.apply {
            putInt("cardType", cardType)
            putInt("cardStyle", cardStyle)
            putString("title", title)
            putInt("downloadStatus", downloadStatus)
            putInt("versionCode", versionCode)
            putString("versionName", versionName)
            putString("rpkPackagename", rpkPackagename)
            putString("hybridPath", GsonUtils.toJson(hybridPath))
            putInt("serviceVersion", serviceVersion)
            putString("serviceId", serviceId)
        }
    }
}
