/*
 * Data class for one widget shortcut list item: title, icon drawable, launch intent, id and type,
 * plus a private item type defaulting to 1 and a private extra string.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.data

import android.content.Intent
import android.graphics.drawable.Drawable

data class WidgetShortCutInfo(
    //列表item类型
    private var localType: Int = 1,
    //当前item的title
    var mTitle: String? = null,
    var mDrawable: Drawable? = null, //当前图标对应的Drawable
    var mIntent: Intent? = null, //当前图标对应的跳转Intent
    var mWidgetShortcutId: String? = null, //当前条目的ID
    var mWidgetShortcutType: Int = 0, //当前条目的类型
    //当前条目的附加信息字符串
    private var shortCutInfoStrExtra: String = ""
) {
    companion object WidgetShortCutInfoCompanion
}
