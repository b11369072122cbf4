/*
 * Fetches the official recommendation card list from the model, picks one card to show and
 * publishes it through LiveData. requestOfficialData launches on the main-scope coroutine context
 * and subscribes to the model's stream. In onNext it drops items outside their time window or over
 * their exposure limit, and keeps the first remaining item in bean. That bean is posted to
 * expressData and its validTime becomes the model's interval, while ResponseThrowable failures are
 * posted to errorData instead.
 */
package com.vivo.hiboard.card.cardimpl.recommandcard.officialexpress

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.card.exposure.CardExposureHelper
import app.log.AppLog
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble
import com.vivo.mirafen.basemodules.util.DateTimeUtils
import com.vivo.mirafen.basemvvm.BaseViewModel
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.OfficialExpressBean
import com.vivo.mirafen.network.exception.ResponseThrowable
import com.vivo.hiboard.network.response.BaseResult
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 快递收录视图的ViewModel
 *
 */
class OfficialExpressViewModel(application: Application, model: OfficialExpressModel?) : BaseViewModel<OfficialExpressModel>(application, model), CoroutineScope {
    /**
     * MainScope gives a main-dispatcher scope, and coroutineContext below forwards to it, so the
     * launch in requestOfficialData runs there.
     */
    private val scope: CoroutineScope = MainScope()

    val expressData = MutableLiveData<OfficialExpressBean>()
    val errorData = MutableLiveData<ResponseThrowable>()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    /**
     * Holds the last chosen card and is not cleared between responses, so an empty list or a list
     * with no eligible item posts this earlier value, which is null before any successful pick.
     */
    private var bean: OfficialExpressBean? = null

    companion object {
        private const val TAG = "OfficialExpressViewModel"
    }

    fun reportException(exceptionSrc: String?) {
        FFPMReporter.getInstance().reportEventForServer(50, FFPMLevel.LevelTwo(), 1, FFPMTrouble.TroubleOne(), exceptionSrc, null)
    }
    /**
     * 请求官方推荐数据
     */
    fun requestOfficialData() {
        launch {
            mModel?.getOfficialData()?.subscribe(object : Observer<BaseResult<List<OfficialExpressBean>>> {
                override fun onComplete() {
                    AppLog.debugLegacy(TAG, "onComplete")
                }

                override fun onSubscribe(d: Disposable) {
                    AppLog.debugLegacy(TAG, "onSubscribe")
                }

                override fun onNext(t: BaseResult<List<OfficialExpressBean>>) {
                    AppLog.debugLegacy(TAG, "onNext:code,${t.code}")
                    // When the exposure helper reports the card as ignored at the current time,
                    // nothing is posted and the interval is not updated.
                    if (CardExposureHelper.instance.shouldIgnoreWorldCup(System.currentTimeMillis())) {
                        AppLog.debugLegacy(TAG, "WorldCup card is ignored, show it again in tomorrow.")
                        return
                    }
                    if (t.data.isNullOrEmpty()) {
                        expressData.postValue(bean)
                        reportException("Data of official card is null.")
                    } else {
                        var sign = false
                        // Example: items A (outside its time range), B (exposure count exceeded)
                        // and C (eligible) give A skipped, B flagged for removal, bean = C and C's
                        // remove flag cleared.
                        for (item in t.data!!) {
                            if (!DateTimeUtils.isInTimeRange(item.startTime, item.endTime)) {
                                AppLog.debugLegacy(TAG, "OfficialCard is not in operation time, so filter cardId: ${item.recommendCardId}." )
                                continue
                            }
                            //是否曝光了超过指定次数
                            if (CardExposureHelper.instance.isExposureExceeded(item.recommendCardId, item.exposureNum)) {
                                //设置卡片移除标记
                                CardExposureHelper.instance.updateCardDeleteState(item.recommendCardId, true)
                                // The delete flag in this branch is set on the item that exceeded
                                // its count.
                                continue
                            } else {
                                // sign makes the first eligible item win, and later eligible items
                                // still reach the flag-clearing call below while leaving bean
                                // unchanged.
                                if (!sign) {
                                    bean = item
                                    sign = true
                                }
                            }
                            //设置卡片移除标记
                            CardExposureHelper.instance.updateCardDeleteState(bean?.recommendCardId, false)
                        }
                        expressData.postValue(bean)
                    }
                    // Runs after both branches, so the interval follows whatever bean now holds,
                    // including a bean kept from an earlier response.
                    bean?.validTime?.let { (mModel as OfficialExpressModel).setInterval(it) }
                }

                override fun onError(e: Throwable) {
                    // Other throwables are only logged, so observers of errorData get no signal
                    // for them.
                    if (e is ResponseThrowable) {
                        errorData.postValue(e)
                    }
                    AppLog.errorLegacy(TAG, "onError:${e.message}")
                }

            })
        }
    }
}
