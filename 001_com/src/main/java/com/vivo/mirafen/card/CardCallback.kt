/*
 * Defines twelve callbacks each implementer must override, and three more, for horizontal list
 * scroll start and stop and the dark-icon switch, whose empty default bodies let implementers skip
 * them.
 */
package com.vivo.mirafen.card

import android.os.Bundle

interface CardCallback {

    fun onCardInit(cardInfo: ICardInfo)

    fun refreshCard(cardInfo: ICardInfo?, extraInfo: Bundle?)

    fun onCardVisible(extraInfo: Bundle?)

    fun onCardInVisible(extraInfo: Bundle?)

    fun onCardRadiusChange(radius: Float)

    fun onCardDelete()

    fun onMovingOutMiraFen(outMode: Int)

    fun onMovingInMiraFen(inMode: Int)

    fun onCardForbidden()

    fun onListScrollStart()

    fun onListScrollStop()

    fun onNightModeChanged(isNightMode: Boolean)

    // 卡片列表水平滑动开始
    fun onCardListHorizontalScrollStart(bundle: Bundle?) {

    }

    // 卡片列表水平滑动结束
    fun onCardListHorizontalScrollStop(bundle: Bundle?) {

    }

    // 通知卡片是否需要使用深色图标
    fun onDarkIconSwitchChange(needDarkIcon: Boolean) {

    }

}
