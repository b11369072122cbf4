/*
 * Turns short video beans into kxksdkvideo deep-link URIs and passes each one, with the item's
 * share URL, to the news module service. That service is fetched by the name "newsService" from
 * ServiceManager2 the first time any jump needs it, and is then cached in a field that every
 * method shares. The three video jumps build the same query parameters from their bean and differ
 * only in the jumpScene tag. While the lookup yields null, every jump does nothing beyond logging.
 */
package app.shortvideo

import android.content.Context
import android.net.Uri
import app.log.AppLog
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.news.api.INewsModuleService
import com.vivo.mirafen.operation.opype.shortvideo.model.ShortVideoItemBean
import com.vivo.mirafen.operation.opype.shortvideo.model.ShortVideoRecommendBean

class ShortVideoPresenter: ShortVideoJumper {

    /**
     * Cached service. It stays null until a lookup returns an instance, so each call retries the
     * lookup while it is null.
     */
    private var newsModuleService: INewsModuleService? = null

    companion object {
        private const val TAG = "ShortVideoPresenter"
    }
    /**
     * 跳转搜索
     */
    override fun jumpSearch(context: Context) {
        // Lazy lookup. The cast to a nullable type lets a missing service come through as null,
        // and the safe call below then turns the jump into a no-op.
        if (newsModuleService == null) {
            newsModuleService = ServiceManager2.getInstance().getService("newsService") as INewsModuleService?
        }
        newsModuleService?.jumpSearch()
    }

    /**
     * 跳转视频sdk详情
     */
    override fun jumpToVideoDetail(context: Context, shortVideoItemBean:
        ShortVideoItemBean) {
        // Parameters are appended in a fixed order, and Uri.Builder percent-encodes each value.
        // Numbers go through toString, so a width of 720 becomes width=720. The jumpScene value
        // marks this jump as the hotrank entry.
        val uri = Uri.Builder()
            .scheme("kxksdkvideo")
            .authority("kxk_detail_page_mirafen")
            .appendQueryParameter("videoId", shortVideoItemBean.videoId)
            .appendQueryParameter("url", shortVideoItemBean.url)
            .appendQueryParameter("timeout", shortVideoItemBean.timeout.toString())
            .appendQueryParameter("publishTime", shortVideoItemBean.publishTime.toString())
            .appendQueryParameter("cover", shortVideoItemBean.cover)
            .appendQueryParameter("width", shortVideoItemBean.width.toString())
            .appendQueryParameter("height", shortVideoItemBean.height.toString())
            .appendQueryParameter("videoSource", shortVideoItemBean.videoSource)
            .appendQueryParameter("bitrate", shortVideoItemBean.bitrate.toString())
            .appendQueryParameter("codecType", shortVideoItemBean.codecType)
            .appendQueryParameter("jumpScene", "mirafen_hotvideo_hotrank")
            .build()
        AppLog.d(TAG, "jumpToVideoSdk, uri:" + uri)
        if (newsModuleService == null) {
            newsModuleService = ServiceManager2.getInstance().getService("newsService") as INewsModuleService?
        }
        // The share URL is passed as a separate argument rather than as a query parameter.
        newsModuleService?.jumpVideoSDKDp(uri, shortVideoItemBean.shareUrl)
    }

    override fun jumpToRecommendVideo(context: Context, shortVideoItemBean: ShortVideoRecommendBean?) {
        // Only this entry point accepts a nullable bean. A null item is logged, and the method
        // returns before any lookup or URI building.
        if (shortVideoItemBean == null) {
            AppLog.d(TAG, "jumpToVideoSdkRecommend, shortVideoItemBean is null")
            return
        }
        // Same parameter set as jumpToVideoDetail, but read from a ShortVideoRecommendBean and
        // tagged with the recommend scene.
        val uri = Uri.Builder()
            .scheme("kxksdkvideo")
            .authority("kxk_detail_page_mirafen")
            .appendQueryParameter("videoId", shortVideoItemBean.videoId)
            .appendQueryParameter("url", shortVideoItemBean.url)
            .appendQueryParameter("timeout", shortVideoItemBean.timeout.toString())
            .appendQueryParameter("publishTime", shortVideoItemBean.publishTime.toString())
            .appendQueryParameter("cover", shortVideoItemBean.cover)
            .appendQueryParameter("width", shortVideoItemBean.width.toString())
            .appendQueryParameter("height", shortVideoItemBean.height.toString())
            .appendQueryParameter("videoSource", shortVideoItemBean.videoSource)
            .appendQueryParameter("bitrate", shortVideoItemBean.bitrate.toString())
            .appendQueryParameter("codecType", shortVideoItemBean.codecType)
            .appendQueryParameter("jumpScene", "mirafen_hotvideo_recommend")
            .build()
        AppLog.d(TAG, "jumpToVideoSdk, uri:" + uri)
        if (newsModuleService == null) {
            newsModuleService = ServiceManager2.getInstance().getService("newsService") as INewsModuleService?
        }
        newsModuleService?.jumpVideoSDKDp(uri, shortVideoItemBean.shareUrl)
    }

    override fun jumpToBannerVideo(context: Context, shortVideoItemBean: ShortVideoItemBean) {
        // Identical to jumpToVideoDetail apart from the banner jumpScene tag. Any change to the
        // parameter list has to be repeated in all three builders.
        val uri = Uri.Builder()
            .scheme("kxksdkvideo")
            .authority("kxk_detail_page_mirafen")
            .appendQueryParameter("videoId", shortVideoItemBean.videoId)
            .appendQueryParameter("url", shortVideoItemBean.url)
            .appendQueryParameter("timeout", shortVideoItemBean.timeout.toString())
            .appendQueryParameter("publishTime", shortVideoItemBean.publishTime.toString())
            .appendQueryParameter("cover", shortVideoItemBean.cover)
            .appendQueryParameter("width", shortVideoItemBean.width.toString())
            .appendQueryParameter("height", shortVideoItemBean.height.toString())
            .appendQueryParameter("videoSource", shortVideoItemBean.videoSource)
            .appendQueryParameter("bitrate", shortVideoItemBean.bitrate.toString())
            .appendQueryParameter("codecType", shortVideoItemBean.codecType)
            .appendQueryParameter("jumpScene", "mirafen_banner")
            .build()
        AppLog.d(TAG, "jumpToVideoSdk, uri:" + uri)
        if (newsModuleService == null) {
            newsModuleService = ServiceManager2.getInstance().getService("newsService") as INewsModuleService?
        }
        newsModuleService?.jumpVideoSDKDp(uri, shortVideoItemBean.shareUrl)
    }
}
