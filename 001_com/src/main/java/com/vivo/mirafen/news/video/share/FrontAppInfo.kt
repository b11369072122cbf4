/*
 * Adds a mutable shareType, which AppInfo equality does not compare.
 */
package com.vivo.mirafen.news.video.share

import android.graphics.drawable.Drawable

class FrontAppInfo(appName: CharSequence, appIcon: Drawable, packageName: String, var shareType: Int) : AppInfo(appName, appIcon, packageName)
