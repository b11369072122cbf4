/*
 * Subscribes to the model's hot selected request and posts the list and a success flag for the
 * page, keeping the response's requestId. A tapped entry becomes a NewsInfo that carries that
 * requestId as its token and opens in the detail page.
 */
package com.vivo.mirafen.news.hotnews.hotselected

import android.app.Application
import android.content.Intent
import android.os.SystemClock
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.vivo.hiboard.network.response.BaseResult
import com.vivo.mirafen.basemvvm.BaseViewModel
import com.vivo.mirafen.basemvvm.ViewModelObserver
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailInternalActivity
import com.vivo.mirafen.news.utils.NewsDataManager
import app.log.AppLog

/**
 * View model of the hot selected page, made by HotNewsViewModelFactory: the server's list and the
 * request's outcome for the page, and the opening of a tapped entry.
 */
class HotSelectedViewModel(
    application: Application,
    model: HotSelectedModel,
) : BaseViewModel<HotSelectedModel>(application, model) {
    /**
     * The posted value can be null when the response had no data, so observers must handle null.
     */
    var hotNewsDataVo = MutableLiveData<HotSelectedInfoVo?>()
    /**
     * Null until the first successful response. A click before then opens an item with a null
     * token.
     */
    var requestId: String? = null
    /**
     * False when the request fails or the response had no data; true otherwise, even for an empty
     * list.
     */
    var hotRequestResult = MutableLiveData<Boolean>()

    fun requestDataList() {
        // With no model, no request is made and nothing is posted.
        val observable = mModel?.requestHotNewsObservable() ?: return
        observable.subscribe(object : ViewModelObserver<BaseResult<HotSelectedInfoVo>>(this) {
            override fun onSuccess(t: BaseResult<HotSelectedInfoVo>?) {
                val data = t?.data
                requestId = t?.requestId
                AppLog.error("HbObserver", "requestHotSelected onNext:" + data?.dataList?.size)
                // The list is posted before the flag, so an observer of the flag can already read
                // the new list.
                hotNewsDataVo.postValue(data)
                hotRequestResult.postValue(data != null)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                AppLog.error("HbObserver", "requestHotSelected onError:" + e.message)
                // Only the flag is posted on error; hotNewsDataVo keeps its last value.
                hotRequestResult.postValue(false)
            }
        })
    }

    /** Opens the tapped entry in the news detail page. */
    fun setOnItemClick(originIntent: Intent, v: View, position: Int, newItem: HotSelectedInfo, pictureMode: Int = 1) {
        // Only these fields come from the entry; the rest of the NewsInfo keeps its defaults.
        val info = NewsInfo().apply {
            newsOriginalUrl = newItem.detailUrl
            newsArticlrNo = newItem.articleNo
            newsTitle = newItem.title
            newsFirstIconUrl = newItem.imageUrl
            source = newItem.from
            token = requestId
            setIsVideo(newItem.video)
        }
        val intent = Intent()
        intent.putExtra("single_news_info", info)
        intent.putExtra("picture_mode", pictureMode)
        // The title and card states are passed on from the intent that opened this page, false
        // when absent.
        intent.putExtra("news_title_status", originIntent.getBooleanExtra("news_title_status", false))
        intent.putExtra("news_card_status", originIntent.getBooleanExtra("news_card_status", false))
        intent.putExtra("position", position)
        NewsDataManager.getInstance().addNewsIntentFlag(v.context, intent)
        // elapsedRealtime counts from boot, so the time since the tap is not changed by clock
        // changes.
        intent.putExtra("extra_news_list_click_time", SystemClock.elapsedRealtime())
        intent.setClass(v.context, NewsDetailInternalActivity::class.java)
        v.context.startActivity(intent)
    }
}
