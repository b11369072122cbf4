/*
 * Holds one game to download: package name, URL, size, version and options; toString shows only
 * package name, URL and size.
 */
package com.vivo.game.downloader.info

import androidx.annotation.Keep

@Keep
data class VGameInfo(val pkgName:String, val id:Long = 0,val name: String?, val icon: String?,
                     val apkurl: String?, val size: Long? = 0, val versionCode: Long? = 0,
                     val referrer: String? = null, val ignoreMobileNet: Boolean = false, var extraMap: Map<String, String>?= null,
) {

    override fun toString(): String {
        return "VGameInfo(pkgName:$pkgName, apkUrl:$apkurl, size:$size)"
    }

}
