/*
 * Listens on two LiveDataBus channels for like changes sent as "|"-separated strings and forwards
 * them to findPagerItem's knNewsView. observe registers both observers with observeForever, so
 * removeObserver must be called to stop delivery. The lazy delegates create each observer once, so
 * removal finds the instances that were added. A null knNewsView makes each message a no-op.
 */
package com.vivo.mirafen.news.mainviewnews.channel.find

import androidx.lifecycle.Observer
import com.vivo.mirafen.news.model.INewsLiveDataMessage
import com.vivo.livedatabus.LiveDataBus
import app.log.AppLog

class NewsProcessConsumedObserver(private val findPagerItem: FindPagerItem) {
    private val newsLikeObserver by lazy {
        Observer<String> { s ->
            do {
                if (!s.isNullOrEmpty()) {
                    // "123|45|true" gives three parts; trailing empty parts such as from
                    // "123|45|true|" are dropped, so it still counts as three.
                    val train = s.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    AppLog.debugLegacy(TAG, "split = ${train.size}")
                    // Messages with any other part count are ignored.
                    if (train.size == 3) {
                        AppLog.debugLegacy(TAG, "list value: ${train.contentToString()}")
                        try {
                            val newsId = train[0]
                            val likeNum = train[1]
                            // Only "true", in any letter case, counts as liked; any other text is
                            // sent as UNLIKE_FALSE.
                            val like = train[2].toBoolean()
                            findPagerItem.knNewsView?.onSyncLikeStatus(
                                newsId, likeNum.toInt(), if (like) LIKE_TRUE else UNLIKE_FALSE)
                        } catch (e: Exception) {
                            AppLog.warnWithThrowable(TAG, "onSyncLikeStatus error: ", e)
                        }
                    }
                }
            } while (false)
        }
    }

    private val newsCancelLikeObserver by lazy {
        Observer<String> { s ->
            do {
                if (!s.isNullOrEmpty()) {
                    val train = s.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    AppLog.debugLegacy(TAG, "split = ${train.size}")
                    // Only the first of the two parts is used; the second is ignored.
                    if (train.size == 2) {
                        val newsId = train[0]
                        AppLog.debugLegacy(TAG, "newsId = $newsId")
                        findPagerItem.knNewsView?.updateLikeState(newsId, false)
                    }
                }
            } while (false)
        }
    }

    fun observe() {
        LiveDataBus.getInstanceLazy().createApi(INewsLiveDataMessage::class.java).let {
            it.updateLikeTimes().observeForever(newsLikeObserver)
            it.decreaseLikeTimes().observeForever(newsCancelLikeObserver)
        }
    }

    fun removeObserver() {
        LiveDataBus.getInstanceLazy().createApi(INewsLiveDataMessage::class.java).let {
            it.updateLikeTimes().removeObserver(newsLikeObserver)
            it.decreaseLikeTimes().removeObserver(newsCancelLikeObserver)
        }
    }

    companion object {
        private const val TAG = "NewsProcessConsumedObserver"

        private const val UNLIKE_FALSE = 0
        private const val LIKE_TRUE = 1
    }
}
