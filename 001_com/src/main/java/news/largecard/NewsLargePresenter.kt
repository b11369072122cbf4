/*
 * Handles user actions on the large news card: reporting a dislike to the server, formatting the
 * source and time line, counting slide banners, and opening the article or its video. The module
 * services are looked up through ServiceManager2 on first use and cached in the two nullable
 * fields, so each action works whether or not another action ran first. The dislike request only
 * logs its outcome. Both navigation methods open the target and then, when the news service
 * reports isBackToNews, ask it to enter full-screen news.
 */
package news.largecard

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.DateTimeUtils
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.hiboard.network.HttpManager
import com.vivo.mirafen.news.api.INewsModuleService
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.bean.OperationBean
import com.vivo.mirafen.operation.opype.largebanner.newsLarge.model.NewsLargeItemBean
import com.vivo.mirafen.util.GsonUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import app.log.AppLog
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import net.sydalor.SimpleCallback

class NewsLargePresenter {
    companion object{
        const val TAG = "NewsLargePresenter"
    }
    /**
     * Both caches start null and are filled by the first method that needs them; a lookup that
     * returns null leaves the cache null, so it is retried on the next call.
     */
    private var newsService: INewsModuleService? = null
    private var mainAppService: IMainAppModuleService? = null

    /**
     * 巨幅新闻卡片上报不喜欢
     * @param[newsBean] 上报的新闻bean
     */
    fun reportDislike(newsBean: NewsLargeItemBean, innerBaseBean: OperationBean?){
        if (mainAppService == null) {
            mainAppService = ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService?
        }
        // LinkedHashMap keeps the request parameters in insertion order.
        val params = LinkedHashMap<String, Any>()
        // A missing request id is sent as an empty string rather than being omitted.
        params["reqId"] = if (innerBaseBean?.requestId == null) "" else innerBaseBean.requestId
        params["contentId"] = newsBean.articleNo
        // Without the main app service, both version fields are sent as empty strings.
        params["clientVer"] = mainAppService?.getMirafenVersion() ?: ""
        params["newsForm"] = newsBean.newsForm
        params["oaid"] = SystemPropertyUtil2.getOaid(AppContextProvider.getContext())
        params["vaid"] = SystemPropertyUtil2.getVaid(AppContextProvider.getContext())
        params["model"] = SystemPropertyUtil2.getProductName()
        params["an"] = Build.VERSION.RELEASE
        params["av"] = Build.VERSION.SDK_INT.toString()
        params["clientVersionCode"] = mainAppService?.getMirafenVersionCode() ?: ""
        // openId is added only for a logged-in account, so an anonymous report has no openId key.
        if (AccountManager.getInstance().isLogin) {
            params["openId"] = AccountManager.getInstance().openId
        }

        // The response goes only to DislikeObserver, which logs it; the caller gets no result
        // back.
        HttpManager.getInstance()
            .api("smartboard", "news/feedback/dislike")
            .env("release")
            .params(params)
            .interval(0L)
            .enable(true)
            .callback(IntervalCallback())
            .subscribe(DislikeObserver())
    }

    class IntervalCallback : SimpleCallback<String>() {
        /**
         * Runs the base handling first, then logs.
         */
        override fun onIntervalFalse() {
            super.onIntervalFalse()
            AppLog.debugLegacy("OperationModel", "onIntervalFalse")
        }
    }

    class DislikeObserver : Observer<String> {
        override fun onSubscribe(d: Disposable) {
            AppLog.info(TAG , "dislikeNews. onSubscribe" )
        }

        override fun onNext(response: String) {
            AppLog.info(TAG , "dislikeNews. onNext response: $response" )
        }

        override fun onError(e: Throwable) {
            AppLog.errorWithThrowable(TAG , "dislikeNews. onError: ", e)
        }

        override fun onComplete() {
            AppLog.info(TAG,"dislikeNews. onComplete")
        }
    }

    fun buildSourceAndTime(bean: NewsLargeItemBean): String {
        val timeTemp = bean.postTime
        val time: String = DateTimeUtils.formatRelativeTimeWithPlurals(
            timeTemp,
            System.currentTimeMillis(),
            AppContextProvider.getContext()
        )
        // Two spaces separate the source from the relative time; for example, a source "A" and a
        // time text "B" give "A  B".
        return bean.from + "  " + time
    }

    /**
     * 计算 template18-slide 模板的 banner 数量
     */
    fun countSlideBanners(innerBaseBeanList: List<InnerBaseBean>?): Int {
        var num = 0;
        // A null list gives 0. TextUtils.equals compares exactly, so any other template name, or a
        // null name, is not counted.
        if (innerBaseBeanList != null) {
            for (innerBaseBean in innerBaseBeanList)
                if (TextUtils.equals(
                        innerBaseBean.templateName,
                        "template18-slide"
                    )
                )
                    num++
        }
        return num
    }

    fun jumpToNewsDetail(mContext: Context, newsLargeItemBean: NewsLargeItemBean) {
        try {
            // The whole bean is passed to the detail screen as a JSON string extra.
            val news = GsonUtils.toJson(newsLargeItemBean)
            val intent = Intent()
            intent.putExtra("single_news_info_json", news.toString())
            intent.putExtra("news_title_status", false)
            intent.putExtra("need_second_jump", false)
            // The flags start the detail screen in a new task, clearing any task that already
            // exists.
            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.setClassName(
                "com.vivo.mirafen",
                "com.vivo.mirafen.news.landingpage.newsdetail.NewsDetailInternalActivity"
            )
            if (mainAppService == null) {
                mainAppService =
                    ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService?
            }
            if (newsService == null) {
                newsService =
                    ServiceManager2.getInstance().getService("newsService") as INewsModuleService?
            }
            // If the main app service cannot be found, no activity is started, but the full-screen
            // step below still runs.
            mainAppService?.startToActivityFromDismiss(intent, mContext, -1, "")
            // A missing news service defaults to true, but the call that follows then does nothing
            // because it goes through the null-safe operator.
            val isBackToNews = newsService?.isBackToNews ?: true
            AppLog.info(
                TAG,
                "jumpNewsDetailActivity isBackToNews: $isBackToNews"
            )
            if (isBackToNews) {
                newsService?.enterNewsFullScreen()
            }
        } catch (e: java.lang.Exception) {
            AppLog.debugLegacyWithThrowable(
                TAG,
                "jumpNewsDetailActivity error",
                e
            )
        }
    }

    fun jumpToVideoSdk(mContext: Context, newsLargeItemBean: NewsLargeItemBean) {
        val videoDetailInfo = newsLargeItemBean.videoDetailInfo
        // Without video details the method does nothing, not even logging. Unlike the article
        // jump, exceptions here are not caught.
        if (videoDetailInfo != null) {
            // publishTime is set to the current time when the link is built. Uri.Builder
            // percent-encodes each query value.
            val uri = Uri.Builder()
                .scheme("kxksdkvideo")
                .authority("kxk_detail_page_mirafen")
                .appendQueryParameter(
                    "videoId",
                    newsLargeItemBean.articleNo
                )
                .appendQueryParameter("url", videoDetailInfo.url)
                .appendQueryParameter(
                    "publishTime",
                    System.currentTimeMillis().toString()
                )
                .appendQueryParameter("cover", videoDetailInfo.cover)
                .appendQueryParameter("width", videoDetailInfo.width.toString())
                .appendQueryParameter("height", videoDetailInfo.height.toString())
                .appendQueryParameter("videoSource", newsLargeItemBean.source)
                .appendQueryParameter("jumpScene", "mirafen_chosen_card")
                .build()
            if (newsService == null) {
                newsService =
                    ServiceManager2.getInstance().getService("newsService") as INewsModuleService?
            }
            // The video is opened only if the news service is available; otherwise the link is
            // built but only logged.
            newsService?.jumpVideoSDKDp(uri, videoDetailInfo.title)
            val isBackToNews = newsService?.isBackToNews ?: true
            if (isBackToNews) {
                newsService?.enterNewsFullScreen()
            }
            AppLog.info(
                TAG,
                "jumpToVideoSdk, isBackToNews: $isBackToNews, uri:$uri"
            )
        }
    }
}
