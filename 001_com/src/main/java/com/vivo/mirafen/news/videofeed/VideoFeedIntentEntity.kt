/*
 * Reads the launch Intent of the video feed page into plain fields that the page then reads. The
 * constructor picks one path. With no data URI it reads extras in enterFromInternal; with a URI it
 * treats the launch as coming from another app in enterFromOutside. Either path may call
 * parseVideoJsonData to build a NewsInfo from JSON, and the hot-feed flag is set last from the
 * resolved packageName. Errors in each step are logged and swallowed, so fields keep their
 * defaults; mCountVideoPodcastInMobile is never changed here and is only compared with the limit
 * by isVideoPodcastPlayOver.
 */
package com.vivo.mirafen.news.videofeed

import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64
import app.log.AppLog
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.news.NewsStateType
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.info.VideoAlbumInfo
import com.vivo.mirafen.news.landingpage.newsdetail.webviewrequest.WebPerformTracing
import com.vivo.mirafen.news.message.DestroyNewsBackGroundActivityMessage
import com.vivo.mirafen.news.video.cover.VideoFeedPreferences
import eventbus.EventBus2
import org.json.JSONArray
import org.json.JSONObject

/**
 * @param isTrustedCaller whether the app that launched the page is a trusted one, as the system
 * reports it; a link from outside is taken only from such an app.
 */
class VideoFeedIntentEntity(intent: Intent, private val isTrustedCaller: Boolean) {
    companion object {
        const val TAG = "VideoFeedIntentEntity"

        /**
         * 移动网络下视频播放次数上限
         */
        const val LIMIT_VIDEO_PODCAST_PLAY_TIMES = 10
    }

    var isFromHotVideoNews = false

    /**
     * Null until a path fills it, from a Parcelable extra or from parsed JSON; it stays null when
     * an outside launch is refused or the JSON is not a valid object.
     */
    var newsInfo: NewsInfo? = null
    /**
     * Stays -1 when the intent has no position extra; the outside path never sets it.
     */
    var position = -1
    /**
     * Set as soon as a URI is present, even if the caller is then refused.
     */
    var isFromOtherApp = false
    var videoCount = 0

    var sourceMirafenPage: String? = null

    /**
     * Article number the page opened with, copied from newsInfo on both paths.
     */
    var originalVideoId: String? = null
    /**
     * From self-card or self-tab
     */
    var comeFromSelfTopicId: String? = null

    var videoAlbumId: String? = null
    var videoAlbumTitle: String? = null
    var videoAlbumTro: String? = null
    var packageName: String? = null

    /**
     * 当前页面在移动网络下已播放视频的次数
     */
    var mCountVideoPodcastInMobile = 0

    /**
     *  support hot feed, default is true
     */
    var isSupportHotFeed = true
    /**
     * Defaults to the global card state; only the internal path can override it, through the
     * news_card_status extra.
     */
    var isCardStastus = NewsStateType.isCarded()

    /**
     * 标题设置开关状态
     */
    var showNewsTitle = true

    /**
     * 新闻图片展示模式
     */
    var newsPictureMode = 1

    var isAlbumUseRec = true


    /**
     * packageName must be settled by the entry method before the hot-feed check below, which reads
     * it.
     */
    init {
        try {
            AppLog.d(TAG, "intent data: " + intent.data)
            when(intent.data){
                null -> enterFromInternal(intent)
                else -> enterFromOutside(intent)
            }
            // A package in the block list turns hot feed off; on a refused or unnamed outside
            // launch the check runs on whatever packageName holds, possibly null.
            isSupportHotFeed = !(VideoFeedPreferences.hotFeedBlockPackages.contains(packageName))
        } catch (e: Exception) {
            AppLog.e(TAG, "setData intent error = $e")
        }
    }

    fun comeFromSelfTopicId(): String? = comeFromSelfTopicId

    private fun enterFromInternal(intent: Intent) {
        try {
            val newsFromType = intent.getIntExtra("news_type", 0)
            // Only news types 3 and 4 with a JSON extra are parsed from JSON, and every other
            // launch takes the Parcelable extra. Type 3 also makes the parsed article the album
            // and topic id inside parseVideoJsonData.
            if ((newsFromType == 3 || newsFromType == 4)
                && intent.hasExtra("single_news_info_json")
            ) {
                intent.getStringExtra("single_news_info_json")?.let {
                    parseVideoJsonData(it, newsFromType)
                }
            } else {
                // noinspection deprecation
                newsInfo = intent.getParcelableExtra("single_news_info")
                originalVideoId = newsInfo?.newsArticlrNo
                comeFromSelfTopicId = intent.getStringExtra("self_topic_id")
                (newsInfo as? VideoAlbumInfo)?.let {
                    comeFromSelfTopicId = it.topicId
                    videoAlbumId = it.topicId
                    videoAlbumTitle = it.topicTitle
                    videoAlbumTro = it.topicIntro
                    videoCount = it.videoCount
                }
            }
            // Read only after any JSON parse, so on this path parseVideoJsonData still sees
            // packageName as null and does not set it on the NewsInfo.
            packageName = intent.getStringExtra("package_name")
            isFromHotVideoNews = intent.getBooleanExtra("come_from_hot_video_news", false)
            position = intent.getIntExtra("position", -1)
            sourceMirafenPage = intent.getStringExtra("source_mirafen_page")
            newsPictureMode = intent.getIntExtra("picture_mode", 1)
            showNewsTitle = intent.getBooleanExtra("news_title_status", true)
            isCardStastus = intent.getBooleanExtra("news_card_status", NewsStateType.isCarded())
            // An empty or missing package_name falls back to the app's own package name.
            if (TextUtils.isEmpty(packageName)) {
                packageName = "com.vivo.mirafen"
            }
            // Records the current elapsed-realtime clock as this article's create time in
            // WebPerformTracing.
            newsInfo?.let {
                WebPerformTracing.updateActivityCreateTime(
                    it.newsArticlrNo,
                    SystemClock.elapsedRealtime()
                )
            }
        } catch (e: Exception) {
            AppLog.e(TAG, "enterFromInternal intent error = $e")
        }
    }

    private fun enterFromOutside(intent: Intent) {
        intent.data?.let {
            isFromOtherApp = true
            VivoDataReporter.getInstance().generateSingleId(1)
            // This local name shadows the newsInfo property. It holds the raw Base64 query value,
            // while the decoded object is read later through this.newsInfo.
            val newsInfo = it.getQueryParameter("newsinfo")
            AppLog.d(TAG, "newsInfo = $newsInfo")
            sourceMirafenPage = "other_app"
            packageName = it.getQueryParameter("come_from")

            // A non-empty come_from extra replaces the come_from query value.
            try {
                // 来源包名也可能放在 intent 的 extra 中，优先使用
                intent.getStringExtra("come_from")?.let { pkg ->
                    if (!TextUtils.isEmpty(pkg)) {
                        packageName = pkg
                    }
                }
            } catch (e: Exception) {
                AppLog.e(TAG, "pkg intent error = $e")
            }
            // come_from is only what the link claims, so the launching app must be trusted as well.
            if (!isTrustedCaller || TextUtils.isEmpty(packageName) || packageName?.contains("vivo") != true
                && packageName?.contains("globalsearch") != true
            ) {
                AppLog.e(TAG, "caller not trusted, or from pkg is null or not vivo pkgName : $packageName")
                return
            }
            if (!TextUtils.isEmpty(newsInfo)) {
                // Decodes the URL-safe Base64 alphabet without padding or line breaks. A malformed
                // value throws, and the exception ends in the constructor's catch, skipping the
                // message below.
                val bytes = Base64.decode(newsInfo, Base64.NO_WRAP or Base64.NO_PADDING or Base64.URL_SAFE)
                val decodedStr = String(bytes, Charsets.UTF_8)
                AppLog.d(TAG, "decodedStr:$decodedStr, come from: $packageName")
                parseVideoJsonData(decodedStr)
                this.newsInfo?.let { info ->
                    WebPerformTracing.updateActivityCreateTime(
                        info.newsArticlrNo,
                        SystemClock.elapsedRealtime()
                    )
                }
            }
            // Posted for every accepted outside launch, with or without a newsinfo value.
            EventBus2.getDefault().post(DestroyNewsBackGroundActivityMessage())
        }
    }

    /**
     * With showNextHint the limit is one lower. Example: a limit of 10 gives 9, so a count of 9
     * returns true with the hint and false without it.
     */
    fun isVideoPodcastPlayOver(showNextHint: Boolean): Boolean {
        val totalTimes = if (showNextHint) {
            LIMIT_VIDEO_PODCAST_PLAY_TIMES - 1
        } else {
            LIMIT_VIDEO_PODCAST_PLAY_TIMES
        }
        return mCountVideoPodcastInMobile >= totalTimes
    }

    /**
     * newsFromType defaults to -1 on the outside path, so only an internal type 3 launch fills the
     * album fields.
     */
    private fun parseVideoJsonData(videoJsonData: String, newsFromType: Int = -1) {
        try {
            val videoInfoJson = JSONObject(videoJsonData)
            // Assigned before its fields are filled, so an exception later in this block (such as
            // a non-string image entry failing the String cast) leaves a partly filled NewsInfo in
            // place.
            newsInfo = NewsInfo()
            newsInfo?.apply {
                val newsArticleNo = videoInfoJson.optString("articleNo")
                // The trim drops leading and trailing spaces and control characters, meaning
                // anything at or below U+0020.
                val source = videoInfoJson.optString("source").trim { it <= ' ' }
                val from = videoInfoJson.optString("from").trim { it <= ' ' }
                val title = videoInfoJson.optString("title").trim { it <= ' ' }
                val fromIcon = videoInfoJson.optString("fromIcon").trim { it <= ' ' }
                val originalUrl = videoInfoJson.optString("originalUrl")
                var newsType = videoInfoJson.optInt("showType")
                val isTopic = videoInfoJson.optBoolean("topic")
                val isVideo = videoInfoJson.optBoolean("video")
                val videoDur = videoInfoJson.optInt("videoDuration")
                val videoPlayCounts = videoInfoJson.optLong("videoPlayCounts")
                val originId = videoInfoJson.optInt("originId")
                val commentsNum = videoInfoJson.optLong("commentNum")
                val likeNum = videoInfoJson.optLong("thumbsup")

                val newsThreeUrlArray: JSONArray? = videoInfoJson.optJSONArray("images")

                newsThreeUrlArray?.let {
                    val size = it.length()
                    // Only 1 to 3 images are used. An empty or longer array is ignored entirely
                    // and newsType keeps showType. Example: three images with video true set all
                    // three URLs and force newsType to 2.
                    if (size in 1..3) {
                        when (size) {
                            3 -> {
                                setNewsThreeUrl(it.get(2) as String)
                                setNewsSecondUrl(it.get(1) as String)
                            }
                            2 -> {
                                setNewsSecondUrl(it.get(1) as String)
                            }
                        }
                        setNewsFirstIconUrl(it.get(0) as String)
                        if (isVideo) {
                            setNewsVideoHideUrl(videoInfoJson.optString("vivoVideoHideUrl"))
                            newsType = 2
                        }
                    }
                }
                AppLog.d(TAG, "news title=$title newsType==$newsType articleNo==$newsArticleNo")

                classifyText = "default"
                if (!TextUtils.isEmpty(this@VideoFeedIntentEntity.packageName)) {
                    setPackageName(this@VideoFeedIntentEntity.packageName)
                }
                newsArticlrNo = newsArticleNo
                setSource(source)
                setNewsFrom(from)
                setFromIcon(fromIcon)
                newsTitle = title
                newsOriginalUrl = originalUrl
                // Set to the device time at parsing, not taken from the JSON.
                postTime = System.currentTimeMillis()
                setNewsType(newsType)
                newsOriginalType = newsType

                //负反馈json数据
                feedBackArray = videoInfoJson.optJSONArray(
                    "feedback"
                )
                // A missing feedback array is stored as an empty string.
                feedBackArray?.let {
                    setFeedBackJSONStr(it.toString())
                } ?: run {
                    setFeedBackJSONStr("")
                }

                setIsSpecialTopic(isTopic)
                setIsVideo(isVideo)
                setIsRead(false)
                videoDur.also { setVideoDur(it) }
                videoPlayCounts.also { setVideoPlayedCount(it) }
                commentsNum.also { setCommentsnum(it) }
                likeNum.also { setLikedCount(it) }

                AppLog.d(TAG, "decoded news info: $this")
                originalVideoId = newsArticlrNo
                if (newsFromType == 3) {
                    comeFromSelfTopicId = newsArticleNo
                    videoAlbumId = newsArticleNo
                    videoAlbumTitle = title
                }
            }
        } catch (e: Exception) {
            AppLog.d(TAG, "parse newsInfo failed", e)
        }
    }
}
