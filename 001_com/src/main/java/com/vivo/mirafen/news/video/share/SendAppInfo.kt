/*
 * Describes a share target resolved to a specific activity, and launches it with a URL and title.
 */
package com.vivo.mirafen.news.video.share

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable

class SendAppInfo(appName: CharSequence, appIcon: Drawable, packageName: String, val className: String) : AppInfo(appName, appIcon, packageName) {
    fun sendIntent(context: Context, url: String, title: String) {
        val it = Intent(Intent.ACTION_SEND)
        it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
        // The URL goes into both the plain and HTML text extras, and the title goes in as the
        // subject.
        it.type = Shares.TYPE_TEXT
        it.putExtra(Intent.EXTRA_TEXT, url)
        it.putExtra(Intent.EXTRA_HTML_TEXT, url)
        it.putExtra(Intent.EXTRA_SUBJECT, title)
        // An explicit component sends the intent straight to this activity, with no app chooser.
        it.component = ComponentName(packageName, className)
        context.startActivity(it)
    }
}
