/*
 * Thin layer over the StaticCardModel singleton. List filtering is delegated to wrapCardList,
 * initialisation clears downloading cards on the heavy worker thread, and exiting a mode forwards
 * that mode to onStatusChanged.
 */
package com.vivo.mirafen.card

import android.annotation.SuppressLint
import android.content.Context
import app.card2.StaticCardModel
import app.log.AppLog
import app.threading.HeavyWorkerThread

@SuppressLint("StaticFieldLeak")
class MiraFenCardModel {

    private var cardManager: StaticCardModel = StaticCardModel.getInstance()
    private var context: Context = WidgetCardApplication.INSTANCE

    fun filterInvalidCards(originalCardList: List<ICardInfo>): MutableList<ICardInfo> {
        return cardManager.wrapCardList(originalCardList)
    }

    fun initCardData() {
        AppLog.debugLegacy(TAG, "MiraFenCardModel initCardData")
        // Runs asynchronously, so initCardData returns before the downloading cards are cleared.
        HeavyWorkerThread.getInstance().execute { releaseCardData() }
    }

    private fun releaseCardData() {
        StaticCardModel.getInstance().clearDownloadingCards()
    }

    fun enterMode(inMode: Int) {

    }

    fun exitMode(outMode: Int) {
        StaticCardModel.getInstance().onStatusChanged(outMode)
    }

    companion object {
        private const val TAG = "MiraFenCardModel"
    }
}
