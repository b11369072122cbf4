/*
 * A dialog button listener that passes the clicked dialog and button index, plus the context
 * captured at construction, to ItemHelper.onDialogClick.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.copilot

import android.content.DialogInterface
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MiraFenWidgetWrapperView
import kotlin.jvm.internal.Ref

class ClickGuard(
        val itemHelper: ItemHelper,
        val widgetWrapperView: MiraFenWidgetWrapperView,
        val position: Int,
        val cardEdit: Ref.ObjectRef<*>,
        val cardDatabaseInfo: Ref.ObjectRef<*>,
        val map: HashMap<*, *>
) : DialogInterface.OnClickListener {

    // 将对话框点击交给ItemHelper处理
    override fun onClick(dialog: DialogInterface?, which: Int) {
        ItemHelper.onDialogClick(itemHelper, widgetWrapperView, position, cardEdit, cardDatabaseInfo, map, dialog, which)
    }
}
