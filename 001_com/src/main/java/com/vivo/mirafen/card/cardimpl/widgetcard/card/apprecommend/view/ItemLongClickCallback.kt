/*
 * A function object that, when invoked with a mode, asks the owning container to show its popup
 * for one long-pressed item.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view

import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean.ShowItemInfo

//跳转图标响应长按，展开 popupWindow
internal class ItemLongClickCallback(
    private val container: ItemViewContainer,
    private val longClickView: BaseItemView,
    private val showItemInfo: ShowItemInfo
) :
    (Int) -> Unit {

    override fun invoke(mode: Int) {
        container.showPopupWindow(longClickView, showItemInfo, mode)
    }

}
