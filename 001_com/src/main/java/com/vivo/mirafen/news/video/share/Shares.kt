/*
 * Builds the lists of share targets. getSendAppInfo asks PackageManager which activities handle
 * ACTION_SEND for a MIME type, sorts them by label and wraps each usable one in a SendAppInfo.
 * getShareAppInfo turns numeric share types into FrontAppInfo entries built from app resources,
 * keeping the order of its arguments. The no-argument overload requests a fixed set of five types.
 */
package com.vivo.mirafen.news.video.share

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.AppUtils2
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.share.ShareUtils
import java.util.ArrayList
import java.util.Collections

object Shares {

    private const val TAG = "Shares"
    const val TYPE_TEXT = "text/plain"

    @SuppressLint("WrongConstant")
    fun getSendAppInfo(context: Context, type: String): List<SendAppInfo> {
        val sendAppInfos: MutableList<SendAppInfo> = mutableListOf()
        try {
            val pm: PackageManager = context.packageManager
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = type
            val resolveInfoList = pm.queryIntentActivities(shareIntent, 0)
            // The list is sorted in place by each activity's display label, so the result is in
            // alphabetical order rather than in the order the system returns.
            Collections.sort(resolveInfoList, ResolveInfo.DisplayNameComparator(pm))
            for (resolveInfo in resolveInfoList) {
                if (resolveInfo.activityInfo != null) {
                    val appLabel: CharSequence? = resolveInfo.loadLabel(pm)
                    if (!TextUtils.isEmpty(appLabel)) {
                        val appIcon = resolveInfo.loadIcon(pm) ?: continue
                        val packageName = resolveInfo.activityInfo.packageName
                        val activityName = resolveInfo.activityInfo.name
                        // The emptiness check above means appLabel cannot be null here.
                        sendAppInfos.add(SendAppInfo(appLabel!!, appIcon, packageName, activityName))
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "resolve info error ", e)
        }
        return sendAppInfos
    }

    /**
     * Each argument adds at most one entry, in argument order. Values other than 1, 2, 6, 7 and 8
     * are skipped, and a repeated value adds a repeated entry.
     */
    fun getShareAppInfo(vararg types: Int): List<FrontAppInfo> {
        val frontAppInfos: MutableList<FrontAppInfo> = ArrayList()
        val context: Context = AppContextProvider.getContext()
        for (type in types) {
            when (type) {
                1 -> {
                    val name = context.getString(R.string.share_to_weixin)
                    // A drawable cached in ShareUtils.mDrawableMap under this package is
                    // preferred, with the bundled resource as the fallback.
                    var icon = ShareUtils.mDrawableMap.get("com.tencent.mm")
                    if (icon == null) {
                        icon = ContextCompat.getDrawable(context, R.drawable.wx_share_icon)!!
                    }
                    frontAppInfos.add(FrontAppInfo(name, icon, "com.tencent.mm", type))
                }
                2 -> {
                    val name = context.getString(R.string.share_to_weixin_friend)
                    val icon = ContextCompat.getDrawable(context, R.drawable.wx_friend)!!
                    frontAppInfos.add(FrontAppInfo(name, icon, "com.tencent.mm", type))
                }
                8 -> {
                    val name = context.getString(R.string.app_sms)
                    val icon = AppUtils2.getProcessedAppIcon(context, "com.android.mms", false, true)
                    frontAppInfos.add(FrontAppInfo(name, icon, "com.android.mms", type))
                }
                7 -> {
                    val name = context.getString(R.string.copy_link)
                    val icon = ContextCompat.getDrawable(context, R.drawable.copy_link)!!
                    // Types 7 and 6 use an empty package name, so AppInfo equality tells them
                    // apart only by their label.
                    frontAppInfos.add(FrontAppInfo(name, icon, "", type))
                }
                6 -> {
                    val name = context.getString(R.string.more)
                    val icon = ContextCompat.getDrawable(context, R.drawable.news_detail_title_more)!!
                    frontAppInfos.add(FrontAppInfo(name, icon, "", type))
                }
            }
        }
        return frontAppInfos

    }

    fun getShareAppInfo(): List<FrontAppInfo> {
        // This returns five entries in the order 1, 2, 8, 7, 6.
        return getShareAppInfo(1, 2, 8, 7, 6)
    }
}
