/*
 * Adapts a dialog button click into a call to ItemViewContainer.onDeleteDialogConfirm, passing
 * along the container, widget wrapper, item index, title, tips and extra parameters captured when
 * the listener was built.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view

import android.content.DialogInterface
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MiraFenWidgetWrapperView
import kotlin.jvm.internal.Ref

class ItemDialogClickListener(
        private val itemContainer: ItemViewContainer,
        private val widgetWrapper: MiraFenWidgetWrapperView,
        private val itemIndex: Int,
        private val titleRef: Ref.ObjectRef<*>,
        private val tipsRef: Ref.ObjectRef<*>,
        private val extraParams: HashMap<*, *>
) : DialogInterface.OnClickListener {


    override fun onClick(di: DialogInterface, i: Int) {
        // The title and tips are read from their refs only when clicked, so later changes to the
        // refs are seen; a null or non-String element makes the cast throw.
        ItemViewContainer.onDeleteDialogConfirm(itemContainer,
                widgetWrapper,
                itemIndex,
                titleRef.element as String,
                tipsRef.element as String,
                extraParams as HashMap<String, String>,
                di,
                i
        )

    }
}
