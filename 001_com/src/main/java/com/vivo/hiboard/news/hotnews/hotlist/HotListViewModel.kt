/*
 * Requests the hot list through the model's observable and exposes the payload and a success flag
 * as LiveData. It also builds the intent that opens a clicked item's detail page. requestId is
 * stored only by a successful response and is later passed as the NewsInfo token in
 * setOnItemClick, so it stays null for clicks made before any response has arrived.
 */
package com.vivo.hiboard.news.hotnews.hotlist

import android.app.Application
import android.content.Intent
import android.os.SystemClock
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble
import com.vivo.mirafen.basemvvm.BaseViewModel
import com.vivo.mirafen.basemvvm.ViewModelObserver
import com.vivo.hiboard.network.response.BaseResult
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.utils.NewsDataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.log.AppLog

class HotListViewModel(
    application: Application,
    model: HotListModel,
) : BaseViewModel<HotListModel>(application, model), CoroutineScope by MainScope() {
    var hotNewsDataVo = MutableLiveData<HotListInfoVo?>()
    var requestId: String? = null
    var hotRequestResult = MutableLiveData<Boolean>()

    fun requestDataList() {
        launch {
            // With no model the coroutine simply ends, so neither LiveData receives a value.
            val observable = mModel?.requestHotNewsObservable() ?: return@launch

            observable.subscribe(object : ViewModelObserver<BaseResult<HotListInfoVo>>(this@HotListViewModel) {
                override fun onSuccess(t: BaseResult<HotListInfoVo>?) {
                    val data = t?.data
                    this@HotListViewModel.requestId = t?.requestId
                    AppLog.error("HbObserver",
                        "requestHotNewsObservable onNext:" + (data?.dataList?.size))
                    // Only a present but empty list is reported. A null payload or null list skips
                    // the report.
                    if (data?.dataList?.isEmpty() == true) {
                        FFPMReporter.getInstance().reportEventForServer(
                            46,
                            FFPMLevel.LevelTwo(),
                            1,
                            FFPMTrouble.TroubleOne(),
                            "",
                            null
                        )
                    }
                    // postValue lets this callback run off the main thread. Null data is also
                    // posted, so observers can clear their list while the flag reports false.
                    hotNewsDataVo.postValue(data)
                    if (data != null) {
                        hotRequestResult.postValue(true)
                    } else {
                        hotRequestResult.postValue(false)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    AppLog.error("HbObserver", "requestHotNewsObservable onError:" + e.message)
                    // Only the flag is posted on error, so hotNewsDataVo keeps its previous value
                    // for existing observers.
                    hotRequestResult.postValue(false)
                }
            })
        }
    }

    fun setOnItemClick(originIntent: Intent, v: View, position: Int, newItem: HotListInfo, pictureMode: Int = 1) {
        val info = NewsInfo().apply {
            newsOriginalUrl = newItem.detailUrl
            newsArticlrNo = newItem.articleNo
            newsTitle = newItem.name
            newsFirstIconUrl = newItem.imageUrl
            newsLabel = "hotList"
            source = newItem.from
            token = requestId
            setIsVideo(false)
        }
        val intent = Intent()
        // from_inter is 13 only when the URL has the topic marker but not the immersive-title-bar
        // marker. A URL with both markers, with neither, or a null URL gives 14.
        if (newItem.detailUrl?.contains("vivoTopic=1") == true &&
            newItem.detailUrl?.contains("vivo_immersive_title_bar=1") != true
        ) {
            intent.putExtra("from_inter", 13)
        } else {
            intent.putExtra("from_inter", 14)
        }
        intent.putExtra("single_news_info", info)
        intent.putExtra("picture_mode", pictureMode)
        // Both status flags are copied from the caller's intent and default to false when absent.
        val newsTitleStatus = originIntent.getBooleanExtra("news_title_status", false)
        intent.putExtra("news_title_status", newsTitleStatus)
        val newsCardStatus = originIntent.getBooleanExtra("news_card_status", false)
        intent.putExtra("news_card_status", newsCardStatus)
        intent.putExtra("package_name", "com.vivo.hiboard")
        intent.putExtra("source_mirafen_page", "hot_list")
        intent.putExtra("position", position)
        NewsDataManager.getInstance().addNewsIntentFlag(v.context, intent)
        // elapsedRealtime counts time since boot, so the click timestamp is not affected by
        // wall-clock changes.
        intent.putExtra(
            "extra_news_list_click_time",
            SystemClock.elapsedRealtime()
        )
        // The explicit class name targets an activity in another package. If it cannot be
        // resolved, startActivity throws ActivityNotFoundException.
        intent.setClassName(
            "com.vivo.mirafen",
            "com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailInternalActivity"
        )
        v.context.startActivity(intent)
    }
}
