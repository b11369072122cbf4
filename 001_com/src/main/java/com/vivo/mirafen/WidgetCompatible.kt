/*
 * Uses reflection to check whether the system widget host lists exactly the app's base whitelist
 * of custom widgets.
 */
package com.vivo.mirafen

import android.appwidget.AppWidgetHost
import android.content.Context

import androidx.annotation.Keep

import app.log.AppLog

import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.widgetcard.utils.WidgetWhiteListController

import java.lang.reflect.Field

/***
hiboard接入卡片兼容方案：
1.反射取出AppWidgetHost中的mAppWidgetContext
2.再反射取出mAppWidgetContext中mCustomerWidgetsList的值为Set类型
3.用自定义白名单和mCustomerWidgetsList的值比较，内容相同则认为系统支持
 */
private const val TAG = "WidgetCompatible"
@Keep
fun isSystemSupportMirafenWidget(ctx: Context): Boolean {
    try {
        val mAppWidgetHost: AppWidgetHost = MirafenWidgetManager.getAppWidgetHost()
        val appWidgetContextField: Field = AppWidgetHost::class.java.getDeclaredField("mAppWidgetContext")
        appWidgetContextField.isAccessible = true
        // Reads the private mAppWidgetContext field from the host. A missing field or denied
        // access throws into the catch, which ends in a false result.
        val mAppWidgetHostObj: Any = appWidgetContextField.get(mAppWidgetHost)
        val customerWidgetsListField: Field = mAppWidgetHostObj.javaClass.getDeclaredField("mCustomerWidgetsList")
        customerWidgetsListField.isAccessible = true
        val mCustomerWidgetsList: Any = customerWidgetsListField.get(mAppWidgetHostObj)
        // Set equality ignores order and duplicates in the whitelist, but any extra or missing
        // entry on either side gives false. A value that is not a Set makes the cast throw into
        // the catch.
        if (WidgetWhiteListController.getBaseWhiteList().toSet() == mCustomerWidgetsList as Set<String>) {
            return true
        }
    } catch (e: Exception) {
        AppLog.e(TAG, "reflect error: $e")
    }
    return false
}
