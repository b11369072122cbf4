/*
 * Describes an app shown as a share target. Equality and the hash use only appName and
 * packageName, so two entries with different icons but the same name and package count as
 * duplicates.
 */
package com.vivo.mirafen.news.video.share

import android.graphics.drawable.Drawable

abstract class AppInfo(
    val appName: CharSequence,
    val appIcon: Drawable,
    val packageName: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppInfo) return false
        if (appName != other.appName) return false
        if (packageName != other.packageName) return false
        return true
    }

    override fun hashCode(): Int {
        // This combines the same two fields that equals compares, so equal instances always hash
        // alike.
        return (appName.hashCode() * 31 + packageName.hashCode())
    }
}
