/*
 * Turns a feed item, an author-page entry or a bare request into the parameter objects that
 * VExport needs to open the small-video detail screen, the note page or a video list, and hands
 * them over with a fade animation. Each jump fills one OnlineVideoExport, puts it into a
 * FragmentParam, adds ad settings from NewsConfigManager's global config, and attaches a
 * NewsDeepLinkVideoListener. The listener sends playback, share, comment-count, exit-position and
 * playlet-episode events back into the app through NewsMineUtils, LiveDataBus and EventHub. The
 * three ad helpers read the same ugcVideoConfig, so jumpUgcVideo and jumpSmallVideoMoreUgc call
 * them in the same order.
 */
package com.vivo.ugc

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.core.app.ActivityOptionsCompat
import deeplink.NewsDeepLinkVideoListener
import app.log.AppLog
import com.quadedor.vv.baselibrary.config.BrowserExtraParam
import com.quadedor.vv.baselibrary.config.ClientMixAdConfig
import com.quadedor.vv.baselibrary.config.ExportAdConfig
import com.quadedor.vv.baselibrary.config.ExtraOuterParams
import com.quadedor.vv.baselibrary.config.FollowSwitchConfig
import com.quadedor.vv.baselibrary.config.FragmentParam
import com.quadedor.vv.baselibrary.config.OnlineVideoExport
import com.quadedor.vv.baselibrary.config.PlayletBean
import com.quadedor.vv.export.VExport
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.mine.WrapperNewsInfo
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.info.AuthorInfo
import com.vivo.mirafen.news.info.CommentInfo
import com.vivo.mirafen.news.info.NewsCollectionInfo
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.info.PlayletDetailBean
import com.vivo.mirafen.news.info.ReplacePlayletDetailBean
import com.vivo.mirafen.news.landingpage.author.SubscribeManager
import com.vivo.mirafen.news.message.ReplacePlayletDetailMessage
import com.vivo.mirafen.news.message.VideoPositionEvent
import com.vivo.mirafen.news.mine.NewsMineUtils
import com.vivo.mirafen.mine.TabType
import com.vivo.mirafen.news.model.INewsLiveDataMessage
import com.vivo.livedatabus.LiveDataBus
import eventbus.EventHub
import com.vivo.mirafen.basemodules.util.AppContextProvider
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.quadedor.news.base.utils.JsonUtils2

/**
 * Stateless holder of the jump entry points. Every call builds fresh FragmentParam,
 * OnlineVideoExport and listener objects, so calls share no state inside this object.
 */
object UgcJumpHelperCommand{

    const val TAG = "UgcJumpHelperCommand"

    /**
     * Written to OnlineVideoExport.type for playlet cards and compared with the type argument in
     * the listener callbacks. That comparison decides whether a history or share record gets
     * playlet details.
     */
    const val TYPE_PLAYLET = 9
    /**
     * Written as the item type by jumpUgcNotePage only.
     */
    const val TYPE_NOTE = 10

    /**
     * Opens the small-video detail screen for one UGC item. It returns false if newsInfo, its
     * ugcVideoInfo or its authorInfo is null. It returns true after a deep-link hand-off or after
     * VExport is asked to jump. The onlineVideo fields, the fragmentParam fields and the listener
     * are all built before setVideoHostExtraInfo, FollowSwitchConfig and the jump run.
     */
    @JvmStatic
    fun jumpUgcVideo(context: Context?, newsInfo: NewsInfo?, pageFrom: Int, hostEntrance: String?, isFromSwitchPlayModel: Boolean): Boolean {
        newsInfo ?: run {
            AppLog.error(TAG, "jumpUgcVideo error! newsInfo isnull ,ugcVideoInfo isnull ,authorInfo isnull")
            return false
        }
        // Later lines read ugcVideoInfo and authorInfo fields without null checks, so these two
        // guards must stay ahead of all field copying.
        newsInfo.ugcVideoInfo ?: run {
            AppLog.error(TAG, "jumpUgcVideo error! newsInfo is$newsInfo ,ugcVideoInfo is${newsInfo.ugcVideoInfo} ,authorInfo is${newsInfo.authorInfo}")
            return false
        }
        newsInfo.authorInfo ?: run {
            AppLog.error(TAG, "jumpUgcVideo error! newsInfo is$newsInfo ,ugcVideoInfo is${newsInfo.ugcVideoInfo} ,authorInfo is${newsInfo.authorInfo}")
            return false
        }

        // A deep-link item with a uri skips all parameter building. The method reports true even
        // when context is null and nothing is started. With openType 1 and a null uri, it falls
        // through to the normal jump.
        if (newsInfo.openType == 1) {
            val uri = newsInfo.uri
            if (uri != null) {
                if (context != null) {
                    openVideoSdkDp(context, uri)
                }
                return true
            }
        }

        val fragmentParam = FragmentParam()
        val list: MutableList<OnlineVideoExport> = ArrayList()
        val onlineVideo = OnlineVideoExport()
        // pageFrom 1002 or 1004 sets useHost to false, and any other value sets it to true. The
        // same two values set preType 4 further down, so the two checks must change together.
        onlineVideo.useHost = pageFrom != 1002 && pageFrom != 1004

        // The item id goes into videoId and the partner's own id goes into partnerVideoId. The
        // later fragmentParam.videoId uses the same item id.
        onlineVideo.videoId = newsInfo.newsArticlrNo
        onlineVideo.partnerVideoId = newsInfo.videoId
        onlineVideo.coverUrl = newsInfo.newsFirstIconUrl
        // newsBody 2 maps to videoType 2, and every other value, including 0, maps to 1. The
        // browser card later uses the same rule.
        onlineVideo.videoType = if (newsInfo.newsBody == 2) 2 else 1
        onlineVideo.frameUrl = newsInfo.ugcVideoInfo.firstFrameUrl
        // recSource is passed as text. A recSource of 1 means the exact string "1".
        onlineVideo.source = newsInfo.recSource.toString()
        onlineVideo.title = newsInfo.newsTitle
        // The per-item loadUiType matches the fragmentParam loadUiType set later. Both are 1 on
        // this path.
        onlineVideo.loadUiType = 1
        onlineVideo.userId = newsInfo.authorInfo.authorId
        onlineVideo.nickname = newsInfo.newsFrom
        onlineVideo.upSource = newsInfo.authorInfo.sourceName
        onlineVideo.canFollow = 1
        // The follow state is sent as an int flag: subscribed gives 1 and not subscribed gives 0.
        onlineVideo.followed = if (newsInfo.authorInfo.isSubscribe) 1 else 0
        onlineVideo.avatarUrl = newsInfo.authorInfo.avatarUrl
        onlineVideo.publishTime = newsInfo.postTime
        onlineVideo.timeout = newsInfo.expiryDate

        // 播放参数
        onlineVideo.playWidth = newsInfo.ugcVideoInfo.width
        // The width, height, play URL and volume values come only from ugcVideoInfo, which the
        // guard above ensures is present.
        onlineVideo.playHeight = newsInfo.ugcVideoInfo.height
        onlineVideo.playUrl = newsInfo.ugcVideoInfo.videoPlayUrl
        onlineVideo.meanVolume = newsInfo.ugcVideoInfo.meanVolume
        onlineVideo.maxVolume = newsInfo.ugcVideoInfo.maxVolume
        onlineVideo.volumeType = newsInfo.ugcVideoInfo.volumeType

        //分享url
        onlineVideo.shareUrl = newsInfo.ugcVideoInfo.shareUrl

        // The item and the fragmentParam both carry the like count, and both values come from the
        // same newsInfo.likedCount.
        onlineVideo.likedCount = newsInfo.likedCount.toInt()
        onlineVideo.fakeLikeCount = newsInfo.fakeLikeCount.toInt()
        // Only pageFrom 1004 tags hostSource "1". pageFrom 1002 shares the useHost and preType
        // treatment but leaves hostSource unset.
        if (pageFrom == 1004) {
            onlineVideo.hostSource = "1"
        }
        onlineVideo.userLiked = if (newsInfo.isLiked) 1 else 0
        onlineVideo.duration = newsInfo.videoDur
        // 评论数
        onlineVideo.commentCount = newsInfo.commentTimes.toInt()
        AppLog.debug(TAG, "jumpUgcVideo onlineVideo.videoId " + onlineVideo.videoId + " onlineVideo.commentCount " + onlineVideo.commentCount)
        onlineVideo.commentUrl = newsInfo.commentUrl

        // The algorithm id and request id from the feed are passed as traceId and reqId for this
        // single item.
        onlineVideo.traceId = newsInfo.findAlgId
        onlineVideo.reqId = newsInfo.findReqId
        // A null strategy leaves forbidComment and commentStrategy at their defaults. Exactly "1"
        // gives forbidComment 1, and any other string, such as "0" or "", gives 0. The raw string
        // is passed along in both cases.
        val commentStrategy = newsInfo.commentStrategy
        if (commentStrategy != null) {
            onlineVideo.forbidComment = if (TextUtils.equals(commentStrategy, "1")) 1 else 0
            onlineVideo.commentStrategy = commentStrategy
        }
        onlineVideo.realCpSource = newsInfo.source
        // Null when the item has no feedback list or when JSON building fails. Otherwise it is a
        // JSON array text as described at buildDislikeReasonCategories.
        onlineVideo.dislikeReasonCategories = buildDislikeReasonCategories(newsInfo)
        // The playlet fields are filled only when both conditions hold. A playlet card with a null
        // playletDetail is sent as an ordinary video with no playlet type or bean.
        if (newsInfo.isFindPlayletCard && newsInfo.playletDetail != null) {
            onlineVideo.fromUgcReqId = newsInfo.playletDetail.fromUgcReqId
            onlineVideo.fromContentId = newsInfo.playletDetail.fromContentId
            AppLog.debug(TAG, "jumpUgcVideo isFindPlayletCard" +
                    " fromUgcReqId " + onlineVideo.fromUgcReqId +
                    " fromContentId " + onlineVideo.fromContentId)
            onlineVideo.type = TYPE_PLAYLET
            // Copies playletDetail field by field into the exported bean.
            // convertToPlayletDetailBean performs the reverse copy when the listener reports back.
            val playletBean = PlayletBean()
            playletBean.materialType = newsInfo.playletDetail.materialType
            playletBean.playletId = newsInfo.playletDetail.playletId
            playletBean.name = newsInfo.playletDetail.name
            playletBean.introduction = newsInfo.playletDetail.introduction
            playletBean.totalNum = newsInfo.playletDetail.totalNum
            playletBean.coverWap = newsInfo.playletDetail.coverWap
            playletBean.source = newsInfo.playletDetail.source
            playletBean.isOver = newsInfo.playletDetail.isOver
            playletBean.playletCover = newsInfo.playletDetail.playletCover
            playletBean.tags = newsInfo.playletDetail.tags

            // The like state comes from the feed item, not from playletDetail, so the bean and the
            // item report the same like count.
            playletBean.userLiked = if (newsInfo.isLiked) 1 else 0
            playletBean.likeCount = newsInfo.likedCount.toInt()
            playletBean.userCollected = newsInfo.playletDetail.userCollected
            playletBean.firstEpisodeId = newsInfo.playletDetail.firstEpisodeId
            playletBean.episode = newsInfo.playletDetail.episode
            playletBean.originNum = newsInfo.playletDetail.originNum

            onlineVideo.playletBean = playletBean

            // The raw server JSON of the playlet is forwarded unchanged. playletEpisodeChanged
            // later returns a serverVideoJson to the host.
            onlineVideo.serverVideoJson = newsInfo.findVideoJson
            AppLog.info(TAG, "jumpUgcVideo playlet findVideoJson ${newsInfo.findVideoJson}")
        }

        // The detail screen receives a single-item list. Only this item is supplied by the host.
        list.add(onlineVideo)
        fragmentParam.onlineVideoExports = list
        fragmentParam.isUseTrustAdSdk = true
        fragmentParam.loadUiType = 1
        fragmentParam.videoId = newsInfo.newsArticlrNo
        // Paired with the useHost rule above: the same two pageFrom values get preType 4, and all
        // other values leave preType at its default.
        if (pageFrom == 1002 || pageFrom == 1004) {
            fragmentParam.preType = 4
        }
        fragmentParam.pageFrom = pageFrom
        fragmentParam.hostEntrance = hostEntrance
        // Builds the JSON text directly. recSource 1 gives {"recType":39}, and any other value,
        // including 0, gives {"recType":36}.
        fragmentParam.commonExtraParam = "{\"recType\":" + (if (1 == newsInfo.recSource) "39}" else "36}")
        fragmentParam.likedCount = newsInfo.likedCount.toInt()

        // setServerMixedExportAdConfig acts only on adControl 2 and setExportAdConfig only on
        // adControl 0. At most one of them writes exportAdConfig and needAdMix. setMixedAdConfig
        // always replaces clientMixAdConfig.
        setServerMixedExportAdConfig(fragmentParam)
        setExportAdConfig(fragmentParam)
        setMixedAdConfig(fragmentParam)

        // If the ugc video config is missing or the field is null, the ad starts at index 2 and
        // repeats every 3 items. setMixedAdConfig uses 0 for the same missing values.
        fragmentParam.topIndex = NewsConfigManager.getInstance().currentGlobalConfig.ugcVideoConfig?.firstRefreshAdLoc ?: 2
        fragmentParam.adInterval = NewsConfigManager.getInstance().currentGlobalConfig.ugcVideoConfig?.frequencyCount ?: 3

        //长按切换播放样式
        fragmentParam.showLongClickSwitchPlayModel =
            !newsInfo.isSmallVideoCard && !TextUtils.equals(hostEntrance, "mirafen_double_column")
        //标记是否是从切换播放样式进来的
        fragmentParam.fromSwitchPlayModel = isFromSwitchPlayModel
        // lastPos is converted to an Int and passed as the resume position, so playback continues
        // where the feed item stopped.
        fragmentParam.currentPlayPosition = newsInfo.lastPos.toInt()
        fragmentParam.copyShareCacheSwitch = true
        // The cache key is passed so the detail screen can match this item with the video cached
        // in the feed.
        fragmentParam.videoUniqueKey = newsInfo.uniqueVideoCacheKey
        fragmentParam.userLiked = if (newsInfo.isLiked) 1 else 0
        // Assigns the same value as the earlier likedCount assignment. The second write changes
        // nothing.
        fragmentParam.likedCount = newsInfo.likedCount.toInt()
        // The out-stream request id and refresh count are set only after at least one load.
        // recSource 1 uses the report request id, and any other value uses the token.
        if (newsInfo.loadTimes > 0) {
            fragmentParam.outStreamReqId = if (1 == newsInfo.recSource) newsInfo.touTiaoReqIdForReport else newsInfo.token
            fragmentParam.outStreamRefreshCount = newsInfo.loadTimes
        }

        //展示引导气泡
        if (!TextUtils.equals(hostEntrance, "mirafen_double_column")
            && TextUtils.isEmpty(SharedPreferenceUtils.getSettingString(context, "news_video_play_style_ugcvideo_tips"))
        ) {
            // Runs only while the tips preference is empty and the entrance is not the
            // double-column one. Storing the item id marks the guide bubble as shown, so later
            // jumps skip this block.
            AppLog.debug(TAG, "videoStyleModeSwitchParams")
            // An empty item id stores nothing, so the preference stays empty and the next jump
            // shows the bubble again.
            if (!TextUtils.isEmpty(newsInfo.newsArticlrNo)) {
                SharedPreferenceUtils.setSettingString(context, "news_video_play_style_ugcvideo_tips", newsInfo.newsArticlrNo)
            }

            // The list was filled above, so index 0 is the onlineVideo built here. The null and
            // empty checks guard the list read back from fragmentParam.
            val onlineVideoList = fragmentParam.onlineVideoExports
            if (onlineVideoList != null && !onlineVideoList.isEmpty()) {
                val temp = fragmentParam.onlineVideoExports[0]
                if (temp.extraOuterParams == null) {
                    temp.extraOuterParams = ExtraOuterParams()
                }
                // Inside this block the entrance is never the double-column one. The flag
                // therefore reduces to !isSmallVideoCard, the same value as
                // showLongClickSwitchPlayModel.
                temp.extraOuterParams.isShowSwitchPlayMode = !newsInfo.isSmallVideoCard && !TextUtils.equals(hostEntrance, "mirafen_double_column")
            }
        }

        // Items with recSource 1 carry the report request id as both the new and the partner
        // request id. They also get a browser card parameter with recType 39, which matches the
        // commonExtraParam chosen above.
        if (1 == newsInfo.recSource) {
            onlineVideo.newReqId = newsInfo.touTiaoReqIdForReport
            onlineVideo.partnerReqId = newsInfo.touTiaoReqIdForReport
            val browserExtraParam = BrowserExtraParam()
            browserExtraParam.partnerSource = 1
            browserExtraParam.recommendType = 1
            browserExtraParam.docId = newsInfo.newsArticlrNo
            // Same mapping as onlineVideo.videoType, written the other way round: newsBody 2 gives
            // 2, and anything else gives 1.
            browserExtraParam.videoType = if (newsInfo.newsBody != 2) 1 else 2
            browserExtraParam.recType = 39
            fragmentParam.browserCardParam = browserExtraParam
        }

        // Runs after fragmentParam is complete and before the jump, so the preload sees the same
        // parameters as the detail screen.
        VExport.getInstance().preLoadInnerFirstRequest(context, fragmentParam)

        // Callbacks from the detail screen. Each callback rebuilds a minimal NewsInfo from the
        // reported ids instead of reusing the outer newsInfo, which the local variables shadow.
        val listener: NewsDeepLinkVideoListener = object : NewsDeepLinkVideoListener {
            override fun onEnterAnimationComplete(hostEntrance: String?) {
                super.onEnterAnimationComplete(hostEntrance)
                AppLog.debug(TAG, "onEnterAnimationComplete kxk: $hostEntrance")
                // The scroll-to-top message is posted only when the reported entrance is the
                // recommend channel. Other entrances only produce the debug log.
                if (TextUtils.equals(hostEntrance, "mirafen_recommend_channel")) {
                    LiveDataBus.getInstanceLazy().createApi(INewsLiveDataMessage::class.java).scrollToTop().post("kxk")
                }
            }

            // A non-empty id is recorded in the history tab with the current time. contentFrom is
            // null for out videos and "stvideo" otherwise. A playlet type adds playlet details
            // only when the bean is present.
            override fun onVideoPlay(videoId: String?, isOutVideo: Boolean, type: Int, playletBean: PlayletBean?) {
                AppLog.debug(TAG, "jumpUgcVideo onVideoPlay videoId $videoId  type $type playletBean $playletBean")
                if (!TextUtils.isEmpty(videoId)) {
                    val newsInfo = NewsInfo()
                    newsInfo.newsArticlrNo = videoId
                    newsInfo.setIsVideo(true)
                    newsInfo.itemType = type
                    if(type==TYPE_PLAYLET){//短剧
                        newsInfo.isFindPlayletCard = true
                        if(playletBean!=null){
                            newsInfo.playletDetail = convertToPlayletDetailBean(videoId,playletBean)
                        }
                    }
                    newsInfo.contentFrom = if (isOutVideo) null else "stvideo"
                    NewsMineUtils.addUgcVideoNewsWithCurrentTime(AppContextProvider.getContext(), TabType.HISTORY, newsInfo)
                }
            }

            // Posts "id|count" to the comment-times channel, for example "a1|12" for video a1 with
            // 12 comments. A null id posts nothing.
            override fun ugcUpdateCommentCount(videoId: String?, commentId: String?, commentCnt: Int, commentType: Int, type: Int, playletBean: PlayletBean?) {
                AppLog.debug(TAG, "jumpUgcVideo ugcUpdateCommentCount videoId $videoId commentCnt $commentCnt type $type playletBean $playletBean")
                videoId?.let {
                    LiveDataBus.getInstanceLazy().createApi(INewsLiveDataMessage::class.java).updateCommentTimes().post(videoId + "|" + commentCnt)
                }
            }

            // Same record as onVideoPlay, but in the share tab. sharedCount is not stored in the
            // record.
            override fun ugcUpdateSharedCount(videoId: String?, sharedCount: Int, isOutVideo: Boolean, type: Int, playletBean: PlayletBean?) {
                AppLog.debug(TAG, "jumpUgcVideo ugcUpdateSharedCount videoId $videoId type $type playletBean $playletBean")
                if (!TextUtils.isEmpty(videoId)) {
                    val newsInfo = NewsInfo()
                    newsInfo.newsArticlrNo = videoId
                    newsInfo.setIsVideo(true)
                    newsInfo.contentFrom = if (isOutVideo) null else "stvideo"
                    newsInfo.itemType = type
                    if(type==TYPE_PLAYLET){//短剧
                        newsInfo.isFindPlayletCard = true
                        if(playletBean!=null){
                            newsInfo.playletDetail = convertToPlayletDetailBean(videoId,playletBean)
                        }
                    }
                    NewsMineUtils.addUgcVideoNewsWithCurrentTime(AppContextProvider.getContext(), TabType.SHARE, newsInfo)
                }
            }

            // Posts the exit position, including a null id, as a VideoPositionEvent so listeners
            // can update the feed item.
            override fun updateVideoNewsWhenExit(videoId: String?, playPos: Long) {
                EventHub.getDefault().post(VideoPositionEvent(videoId, playPos))
            }

            // Acts only when a bean arrives with a non-empty lastPlayletId. Both branches post the
            // same ReplacePlayletDetailBean JSON. Like and collect flags become booleans, so 1
            // gives true and 0 or 2 give false. The bean itself is nested as a JSON string.
            override fun playletEpisodeChanged(videoId: String?, commentCnt: Int, playletBean: PlayletBean?, serverVideoJson: String?, likeCount: Int, isUserLike: Int, userCollected: Int, pageFrom: Int) {
                AppLog.info(TAG, "jumpUgcVideo playletEpisodeChanged videoId $videoId commentCnt $commentCnt likeCount $likeCount isUserLike $isUserLike" +
                        " userCollected $userCollected playletBean $playletBean pageFrom $pageFrom serverVideoJson $serverVideoJson")
                if(playletBean!=null ){
                    AppLog.info(TAG, "jumpUgcVideo playletEpisodeChanged lastPlayletId ${playletBean.lastPlayletId}")
                    if(!TextUtils.isEmpty(playletBean.lastPlayletId)){
                        AppLog.debug(TAG, "jumpUgcVideo playletEpisodeChanged fromUgcReqId ${playletBean.fromUgcReqId} fromContentId ${playletBean.fromContentId}")
                        // This pageFrom is the callback argument, not the outer parameter. A value
                        // of 1002 routes the update through EventHub, and any other value routes
                        // it through LiveDataBus.
                        if(pageFrom == 1002){
                            EventHub.getDefault().post(ReplacePlayletDetailMessage(
                                JsonUtils2.toJson(ReplacePlayletDetailBean(
                                    playletBean.lastPlayletId, commentCnt, likeCount, isUserLike==1, userCollected==1,
                                    playletBean.fromUgcReqId, serverVideoJson, JsonUtils2.toJson(playletBean))))
                            )
                        }else{
                            LiveDataBus.getInstanceLazy().createApi(INewsLiveDataMessage::class.java).updatePlayletDetail()
                                .post(JsonUtils2.toJson(
                                    ReplacePlayletDetailBean(
                                        playletBean.lastPlayletId, commentCnt, likeCount, isUserLike == 1, userCollected == 1,
                                        playletBean.fromUgcReqId, serverVideoJson, JsonUtils2.toJson(playletBean)
                                    )))
                        }
                    }
                }

            }
        }
        // The session id from preferences is set before every jump. A missing preference is passed
        // as whatever getStringPreference returns.
        VExport.getInstance().setVideoHostExtraInfo(mapOf(
            "session_id" to SharedPreferenceUtils.getStringPreference(context, "mirafen_setting_prefs", "single_mirafen_id")
        ))

        // The context must be non-null from this point on. The !! throws otherwise, even though
        // the earlier deep-link path tolerated null.
        val animation: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(context!!, R.anim.out_animation_alpha_null, R.anim.out_animation_alpha_to_transparent)
        // pageFrom 1002 or a playlet card uses the history follow rule, and any other case uses
        // canShowFollowedBtn with the package name. The value is set before the jump so the detail
        // screen reads it.
        FollowSwitchConfig.setEnabled(
                if (pageFrom == 1002 || newsInfo.isFindPlayletCard) {
                    SubscribeManager.canUgcHistoryShowFollowedBtn(newsInfo.authorInfo)
                } else {
                    SubscribeManager.canShowFollowedBtn(newsInfo.authorInfo, "com.vivo.mirafen")
                })
        VExport.getInstance().jumpUgcSmallDetailActivity(context, fragmentParam, listener,animation)
        return true
    }


    /**
     * Opens the note page. Only newsInfo is required before the deep-link check, and authorInfo is
     * required before the author fields are read. Returns false if either is null, and true after
     * a deep-link hand-off or after VExport is asked to open the page.
     */
    @JvmStatic
    fun jumpUgcNotePage(context: Context?, newsInfo: NewsInfo?, pageFrom: Int, hostEntrance: String?): Boolean {
        newsInfo ?: run {
            AppLog.error(TAG, "jumpUgcVideo error! newsInfo is null")
            return false
        }

        // Same short-circuit as in jumpUgcVideo: a uri returns true even when a null context means
        // nothing is started.
        if (newsInfo.openType == 1) {
            val uri = newsInfo.uri
            if (uri != null) {
                if (context != null) {
                    openVideoSdkDp(context, uri)
                }
                return true
            }
        }

        val fragmentParam = FragmentParam()
        val list: MutableList<OnlineVideoExport> = ArrayList()
        val onlineVideo = OnlineVideoExport()
        // Same rule as for videos: pageFrom 1002 or 1004 turns useHost off. Here no preType is set
        // to go with it.
        onlineVideo.useHost = pageFrom != 1002 && pageFrom != 1004
        onlineVideo.videoId = newsInfo.newsArticlrNo
        // Every note is tagged TYPE_NOTE, with no playlet branch.
        onlineVideo.type = TYPE_NOTE

        // A missing noteBO or cover leaves the note fields unset instead of failing. Unlike
        // jumpUgcVideo, authorInfo is checked only after the note fields, just before its reads.
        if(newsInfo.noteBO!=null){
            onlineVideo.noteTitle = newsInfo.noteBO.noteTitle
            onlineVideo.noteContent = newsInfo.noteBO.noteContent
            if(newsInfo.noteBO.minimizeCoverBean!=null){
                onlineVideo.noteCoverWidth = newsInfo.noteBO.minimizeCoverBean.width
                onlineVideo.noteCoverHeight = newsInfo.noteBO.minimizeCoverBean.height
                onlineVideo.noteCoverUrl = newsInfo.noteBO.minimizeCoverBean.url
            }
        }
        newsInfo.authorInfo ?: run {
            AppLog.error(TAG, "jumpUgcNotePage error! authorInfo is null")
            return false
        }
        onlineVideo.userId = newsInfo.authorInfo.authorId
        onlineVideo.nickname = newsInfo.newsFrom
        onlineVideo.upSource = newsInfo.authorInfo.sourceName
        onlineVideo.canFollow = 1
        onlineVideo.followed = if (newsInfo.authorInfo.isSubscribe) 1 else 0
        onlineVideo.avatarUrl = newsInfo.authorInfo.avatarUrl
        // The like, comment, trace and strategy fields follow the same rules as in jumpUgcVideo,
        // including "1" mapping to forbidComment 1.
        onlineVideo.likedCount = newsInfo.likedCount.toInt()
        onlineVideo.fakeLikeCount = newsInfo.fakeLikeCount.toInt()
        if (pageFrom == 1004) {
            onlineVideo.hostSource = "1"
        }
        onlineVideo.userLiked = if (newsInfo.isLiked) 1 else 0
        onlineVideo.commentCount = newsInfo.commentTimes.toInt()
        onlineVideo.commentUrl = newsInfo.commentUrl

        onlineVideo.traceId = newsInfo.findAlgId
        onlineVideo.reqId = newsInfo.findReqId
        val commentStrategy = newsInfo.commentStrategy
        if (commentStrategy != null) {
            onlineVideo.forbidComment = if (TextUtils.equals(commentStrategy, "1")) 1 else 0
            onlineVideo.commentStrategy = commentStrategy
        }
        onlineVideo.realCpSource = newsInfo.source
        onlineVideo.dislikeReasonCategories = buildDislikeReasonCategories(newsInfo)
        list.add(onlineVideo)
        fragmentParam.onlineVideoExports = list
        // No ad helper, ad index, loadUiType or videoId is set on this path, so the note page
        // receives only the item list, the trust flag, the entrance and the counts.
        fragmentParam.isUseTrustAdSdk = true

        fragmentParam.pageFrom = pageFrom
        fragmentParam.hostEntrance = hostEntrance
        fragmentParam.userLiked = if (newsInfo.isLiked) 1 else 0
        fragmentParam.likedCount = newsInfo.likedCount.toInt()
        // Same out-stream rule as for videos: loadTimes of 0 or less leaves the request id and
        // refresh count unset.
        if (newsInfo.loadTimes > 0) {
            fragmentParam.outStreamReqId = if (1 == newsInfo.recSource) newsInfo.touTiaoReqIdForReport else newsInfo.token
            fragmentParam.outStreamRefreshCount = newsInfo.loadTimes
        }
        // Unlike the video listener, the play and share records here set neither the video flag
        // nor the item type, and the exit callback does nothing.
        val listener: NewsDeepLinkVideoListener = object : NewsDeepLinkVideoListener {
            override fun onVideoPlay(videoId: String?, isOutVideo: Boolean, type: Int, playletBean: PlayletBean?) {
                AppLog.debug(TAG, "jumpUgcNotePage onVideoPlay")
                if (!TextUtils.isEmpty(videoId)) {
                    val newsInfo = NewsInfo()
                    newsInfo.newsArticlrNo = videoId
                    newsInfo.contentFrom = if (isOutVideo) null else "stvideo"
                    NewsMineUtils.addUgcVideoNewsWithCurrentTime(AppContextProvider.getContext(), TabType.HISTORY, newsInfo)
                }
            }

            override fun ugcUpdateCommentCount(videoId: String?, commentId: String?, commentCnt: Int, commentType: Int, type: Int, playletBean: PlayletBean?) {
                AppLog.debug(TAG, "jumpUgcNotePage ugcUpdateCommentCount")
                videoId?.let {
                    LiveDataBus.getInstanceLazy().createApi(INewsLiveDataMessage::class.java).updateCommentTimes().post(videoId + "|" + commentCnt)
                }
            }

            override fun ugcUpdateSharedCount(videoId: String?, sharedCount: Int, isOutVideo: Boolean, type: Int, playletBean: PlayletBean?) {
                AppLog.debug(TAG, "jumpUgcNotePage ugcUpdateSharedCount")
                if (!TextUtils.isEmpty(videoId)) {
                    val newsInfo = NewsInfo()
                    newsInfo.newsArticlrNo = videoId
                    newsInfo.contentFrom = if (isOutVideo) null else "stvideo"
                    NewsMineUtils.addUgcVideoNewsWithCurrentTime(AppContextProvider.getContext(), TabType.SHARE, newsInfo)
                }
            }

            override fun updateVideoNewsWhenExit(videoId: String?, playPos: Long) {}
        }

        // The !! requires a non-null context, the same precondition as in jumpUgcVideo.
        val animation: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(context!!, R.anim.out_animation_alpha_null, R.anim.out_animation_alpha_to_transparent)
        // Only pageFrom 1002 selects the history follow rule. Notes have no playlet case.
        FollowSwitchConfig.setEnabled(
                if (pageFrom == 1002) {
                    SubscribeManager.canUgcHistoryShowFollowedBtn(newsInfo.authorInfo)
                } else {
                    SubscribeManager.canShowFollowedBtn(newsInfo.authorInfo, "com.vivo.mirafen")
                })
        VExport.getInstance().openUgcNotePage(context, fragmentParam, listener, animation)
        return true;
    }

    /**
     * Builds the dislike menu as a JSON array text. Each feedback item becomes an object with id,
     * keyword and type "click". A final report object follows, with the no-interest title and five
     * reasons. For example, two feedback items give three objects. An empty list gives only the
     * report object.
     */
    private fun buildDislikeReasonCategories(newsInfo: NewsInfo?): String? {
        if (newsInfo == null || newsInfo.feedBackLists == null) {
            return null
        }
        val array = JSONArray()
        val backList = newsInfo.feedBackLists
        try {
            // The first object is replaced on every pass and again after the loop, so it is never
            // added itself.
            var item = JSONObject()
            for (i in backList.indices) {
                item = JSONObject()
                item.put("id", backList[i].id)
                item.put("keyword", backList[i].item)
                item.put("type", "click")
                array.put(item)
            }
            item = JSONObject()
            item.put("id", "vivo_dislike_report")
            item.put("keyword", AppContextProvider.getContext().resources.getString(R.string.mirafen_news_no_interest_detail_title))
            val dislikArray = AppContextProvider.getContext().resources.getStringArray(R.array.note_dislike_type_array)
            // Only the first five entries of the note dislike string array are offered. The array
            // needs at least five entries for subList(0, 5).
            val reasonList = dislikArray.toList().subList(0, 5)
            val dislikeReasons = JSONArray()
            for (i in reasonList.indices) {
                val child = JSONObject()
                // Reason ids are list positions as strings, "0" to "4", in the same order as the
                // resource array.
                child.put("id", i.toString())
                child.put("keyword", reasonList[i])
                dislikeReasons.put(child)
            }
            item.put("dislikeReasons", dislikeReasons)
            array.put(item)
        } catch (e: JSONException) {
            AppLog.error(TAG, "buildDislikeReasonCategories error!", e)
            return null
        }
        return array.toString()
    }


    /**
     * Opens the search screen directly, with no parameters from this object.
     */
    @JvmStatic
    fun jumpUgcSearchPage(context: Context) {
        VExport.getInstance().openSearchActivity(context)
    }

    /**
     * Always assigns a new ClientMixAdConfig, even one with no beans. The normal bean is filled
     * only when ugcVideoConfig has adControl 3, and the native bean only when ugcVideoNativeConfig
     * has adControl 3. Null position and gap values become 0.
     */
    private fun setMixedAdConfig(fragmentParam: FragmentParam) {
        val clientMixAdConfig = ClientMixAdConfig()
        if (NewsConfigManager.getInstance().currentGlobalConfig.ugcVideoConfig != null) {
            val ugcVideoConfig = NewsConfigManager.getInstance().currentGlobalConfig.ugcVideoConfig!!
            if (ugcVideoConfig.adControl != null && ugcVideoConfig.adControl == 3) {
                val normaAdBean = ClientMixAdConfig.PositionsBean()
                // For the normal bean, first position and minimum interval reuse the values behind
                // topIndex and adInterval. For the native bean they come from top and gap.
                normaAdBean.firstAdPosition = ugcVideoConfig.firstRefreshAdLoc ?: 0
                normaAdBean.minInterval = ugcVideoConfig.frequencyCount ?: 0
                normaAdBean.intervalNum = ugcVideoConfig.mixSortDefaultGap ?: 0
                normaAdBean.positionIds = ugcVideoConfig.positionId
                clientMixAdConfig.normaAdBean = normaAdBean
            }
        }
        if (NewsConfigManager.getInstance().currentGlobalConfig.ugcVideoNativeConfig != null) {
            val ugcVideoNativeConfig = NewsConfigManager.getInstance().currentGlobalConfig.ugcVideoNativeConfig!!
            if (ugcVideoNativeConfig.adControl != null && ugcVideoNativeConfig.adControl == 3) {
                val nativeAdBean = ClientMixAdConfig.PositionsBean()
                nativeAdBean.firstAdPosition = ugcVideoNativeConfig.top ?: 0
                nativeAdBean.minInterval = ugcVideoNativeConfig.gap ?: 0
                nativeAdBean.intervalNum = ugcVideoNativeConfig.mixSortDefaultGap ?: 0
                nativeAdBean.positionIds = ugcVideoNativeConfig.positionId
                clientMixAdConfig.nativeAdBean = nativeAdBean
            }
        }
        fragmentParam.clientMixAdConfig = clientMixAdConfig
    }

    /**
     * Acts only when adControl is 2. The comma-separated positionId becomes one inner list inside
     * positions. needAdMix is set to 1 even when positionId is empty, and then exportAdConfig is
     * left unset.
     */
    private fun setServerMixedExportAdConfig(fragmentParam: FragmentParam) {
        val ugcVideoConfig = NewsConfigManager.getInstance().currentGlobalConfig?.ugcVideoConfig
        if (ugcVideoConfig != null) {
            if (ugcVideoConfig.adControl != null && ugcVideoConfig.adControl == 2) {
                val positionIds = ugcVideoConfig.positionId
                if (positionIds != null && !TextUtils.isEmpty(positionIds)) {
                    val list: MutableList<ExportAdConfig.PositionsBean> = ArrayList()
                    // No trimming is done. "a,b" gives ids "a" and "b", " a, b" keeps the spaces,
                    // and "a,,b" gives three ids including an empty one.
                    val split = positionIds.split(",")
                    for (positionId in split) {
                        val positionsBean = ExportAdConfig.PositionsBean()
                        positionsBean.positionId = positionId
                        list.add(positionsBean)
                    }
                    val exportAdConfig = ExportAdConfig()
                    exportAdConfig.positions = ArrayList()
                    exportAdConfig.positions.add(list)
                    fragmentParam.exportAdConfig = exportAdConfig
                }
                fragmentParam.needAdMix = 1
            }
        }
    }

    /**
     * Acts only when adControl is 0. Each configured position and positionId pair is copied into
     * one inner list. needAdMix is set to 0 even when the list is empty or missing.
     */
    private fun setExportAdConfig(fragmentParam: FragmentParam) {
        val ugcVideoConfig = NewsConfigManager.getInstance().currentGlobalConfig?.ugcVideoConfig
        if (ugcVideoConfig != null) {
            if (ugcVideoConfig.adControl != null && ugcVideoConfig.adControl == 0) {
                val ugcAdPositionList = ugcVideoConfig.ugcAdPositionList
                if (ugcAdPositionList != null && ugcAdPositionList.isNotEmpty()) {
                    val list: MutableList<ExportAdConfig.PositionsBean> = ArrayList()
                    for (bean in ugcAdPositionList) {
                        val positionsBean = ExportAdConfig.PositionsBean()
                        positionsBean.position = bean.position
                        positionsBean.positionId = bean.positionId
                        list.add(positionsBean)
                    }
                    val exportAdConfig = ExportAdConfig()
                    exportAdConfig.positions = ArrayList()
                    exportAdConfig.positions.add(list)
                    fragmentParam.exportAdConfig = exportAdConfig
                }
                fragmentParam.needAdMix = 0
            }
        }
    }

    /**
     * Starts the deep link from its uri alone, without an action. NEW_TASK allows starting from a
     * non-activity context, and CLEAR_TASK, which needs NEW_TASK, clears the target task first.
     */
    @JvmStatic
    fun openVideoSdkDp(context: Context, uri: Uri) {
        AppLog.debug(TAG, "openVideoSdkDp")
        try {
            val intent = Intent()
            intent.data = uri
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.warn(TAG, "openVideoSdkDp error", e)
        }
    }

    @JvmStatic
    fun openBrowser(context: Context, shareUrl: String) {
        AppLog.debug(TAG, "openBrowser, shareUrl:$shareUrl")
        try {
            val uri = Uri.parse(shareUrl)
            val deeplinkIntent = Intent(Intent.ACTION_VIEW, uri)
            deeplinkIntent.setPackage("com.vivo.browser")
            deeplinkIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(deeplinkIntent)
        } catch (e: Exception) {
            AppLog.warn(TAG, "openVideoSdkDp - openBrowser error", e)
        }
    }

    @JvmStatic
    fun jumpSmallVideoMoreUgc(context: Context?, pageFrom: Int, hostEntrance: String?): Boolean {
        val fragmentParam = FragmentParam()
        fragmentParam.isUseTrustAdSdk = true
        fragmentParam.loadUiType = 1
        fragmentParam.pageFrom = pageFrom
        fragmentParam.hostEntrance = hostEntrance

        // The same helper order as in jumpUgcVideo. At most one of the first two helpers applies
        // for a given adControl.
        setServerMixedExportAdConfig(fragmentParam)
        setExportAdConfig(fragmentParam)
        setMixedAdConfig(fragmentParam)

        fragmentParam.topIndex = NewsConfigManager.getInstance().currentGlobalConfig.ugcVideoConfig?.firstRefreshAdLoc ?: 2
        fragmentParam.adInterval = NewsConfigManager.getInstance().currentGlobalConfig.ugcVideoConfig?.frequencyCount ?: 3

        fragmentParam.showLongClickSwitchPlayModel = false
        fragmentParam.fromSwitchPlayModel = false
        fragmentParam.copyShareCacheSwitch = true

        // The history and share records mark the item as a video but carry no item type or playlet
        // details. The exit position is ignored.
        val listener: NewsDeepLinkVideoListener = object : NewsDeepLinkVideoListener {
            override fun onVideoPlay(videoId: String?, isOutVideo: Boolean, type: Int, playletBean: PlayletBean?) {
                if (!TextUtils.isEmpty(videoId)) {
                    val newsInfo = NewsInfo()
                    newsInfo.newsArticlrNo = videoId
                    newsInfo.setIsVideo(true)
                    newsInfo.contentFrom = if (isOutVideo) null else "stvideo"
                    NewsMineUtils.addUgcVideoNewsWithCurrentTime(AppContextProvider.getContext(), TabType.HISTORY, newsInfo)
                }
            }

            override fun ugcUpdateCommentCount(videoId: String?, commentId: String?, commentCnt: Int, commentType: Int, type: Int, playletBean: PlayletBean?) {
                videoId?.let {
                    LiveDataBus.getInstanceLazy().createApi(INewsLiveDataMessage::class.java).updateCommentTimes().post(videoId + "|" + commentCnt)
                }
            }

            override fun ugcUpdateSharedCount(videoId: String?, sharedCount: Int, isOutVideo: Boolean, type: Int, playletBean: PlayletBean?) {
                if (!TextUtils.isEmpty(videoId)) {
                    val newsInfo = NewsInfo()
                    newsInfo.newsArticlrNo = videoId
                    newsInfo.setIsVideo(true)
                    newsInfo.contentFrom = if (isOutVideo) null else "stvideo"
                    NewsMineUtils.addUgcVideoNewsWithCurrentTime(AppContextProvider.getContext(), TabType.SHARE, newsInfo)
                }

            }

            override fun updateVideoNewsWhenExit(videoId: String?, playPos: Long) {}
        }

        VExport.getInstance().setVideoHostExtraInfo(
            mapOf("session_id" to SharedPreferenceUtils.getStringPreference(context, "mirafen_setting_prefs", "single_mirafen_id"))
        )

        // The context must be non-null. FollowSwitchConfig is not set on this path before the
        // jump.
        val animation = ActivityOptionsCompat.makeCustomAnimation(context!!, R.anim.out_animation_alpha_null, R.anim.out_animation_alpha_to_transparent)
        VExport.getInstance().jumpUgcSmallDetailActivity(context, fragmentParam, listener, animation)
        return true
    }

    @JvmStatic
    fun jumpUgcFromAuthorPage(context: Context?, authorInfo: AuthorInfo, videoId: String, position: Int, videoType: Int, hasMore: Boolean, likeNumbs: Int, isLiked: Boolean, shareUrl: String?, commentCount: Int, isFormComment: Boolean, coverUrl: String?) {
        val list: MutableList<OnlineVideoExport> = ArrayList()
        val onlineVideo = OnlineVideoExport()
        onlineVideo.useHost = true
        onlineVideo.videoId = videoId
        // The author-page id serves both as the item id and as the partner id, since only one id
        // is supplied.
        onlineVideo.partnerVideoId = videoId
        onlineVideo.videoType = 2
        onlineVideo.source = "99"
        onlineVideo.loadUiType = 1
        onlineVideo.userId = authorInfo.authorId
        onlineVideo.nickname = authorInfo.name
        onlineVideo.upSource = authorInfo.sourceName
        onlineVideo.canFollow = 1
        onlineVideo.followed = if (authorInfo.isSubscribe) 1 else 0
        onlineVideo.avatarUrl = authorInfo.avatarUrl

        onlineVideo.shareUrl = shareUrl
        onlineVideo.commentCount = commentCount
        // A null cover URL is sent as an empty string rather than null.
        onlineVideo.coverUrl = coverUrl?:""

        list.add(onlineVideo)

        val fragmentParam = FragmentParam()
        fragmentParam.pageFrom = 700
        fragmentParam.videoId = videoId
        fragmentParam.uploaderId = authorInfo.authorId
        fragmentParam.loadUiType = 1
        fragmentParam.hostEntrance = "mirafen_uploader"
        fragmentParam.fromFullScreen = false
        // position, videoType and hasMore are passed through unchanged. The item itself is always
        // tagged videoType 2.
        fragmentParam.position = position
        fragmentParam.videoType = videoType
        fragmentParam.hasMore = hasMore
        fragmentParam.onlineVideoExports = list

        fragmentParam.likedCount = likeNumbs
        fragmentParam.userLiked = if (isLiked) 1 else 0
        fragmentParam.autoPopComment = isFormComment

        // Records play and share events and comment counts the same way as jumpSmallVideoMoreUgc's
        // listener. There is no exit-position override here.
        val listener: NewsDeepLinkVideoListener = object : NewsDeepLinkVideoListener {
            override fun onVideoPlay(videoId: String?, isOutVideo: Boolean, type: Int, playletBean: PlayletBean?) {
                if (!TextUtils.isEmpty(videoId)) {
                    val newsInfo = NewsInfo()
                    newsInfo.newsArticlrNo = videoId
                    newsInfo.setIsVideo(true)
                    newsInfo.contentFrom = if (isOutVideo) null else "stvideo"
                    NewsMineUtils.addUgcVideoNewsWithCurrentTime(AppContextProvider.getContext(), TabType.HISTORY, newsInfo)
                }
            }

            override fun ugcUpdateCommentCount(videoId: String?, commentId: String?, commentCnt: Int, commentType: Int, type: Int, playletBean: PlayletBean?) {
                videoId?.let {
                    LiveDataBus.getInstanceLazy().createApi(INewsLiveDataMessage::class.java).updateCommentTimes().post(videoId + "|" + commentCnt)
                }
            }

            override fun ugcUpdateSharedCount(videoId: String?, sharedCount: Int, isOutVideo: Boolean, type: Int, playletBean: PlayletBean?) {
                if (!TextUtils.isEmpty(videoId)) {
                    val newsInfo = NewsInfo()
                    newsInfo.newsArticlrNo = videoId
                    newsInfo.setIsVideo(true)
                    newsInfo.contentFrom = if (isOutVideo) null else "stvideo"
                    NewsMineUtils.addUgcVideoNewsWithCurrentTime(AppContextProvider.getContext(), TabType.SHARE, newsInfo)
                }
            }
        }
        // Here the follow button depends only on the global follow switch, not on the author.
        FollowSwitchConfig.setEnabled(SubscribeManager.isFollowSwitchOpen())
        val animation: ActivityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(context!!, R.anim.out_animation_alpha_null, R.anim.out_animation_alpha_to_transparent)
        // Passes an empty string and a null in the second and fourth positions. The list content
        // comes from fragmentParam.
        VExport.getInstance().openVideoByList(context, "", fragmentParam, null, listener, animation)
    }

    @JvmStatic
    fun transfer(newsInfo: WrapperNewsInfo?): NewsInfo? {
        if (newsInfo != null) {
            return try {
                NewsInfo(JSONObject((newsInfo as NewsCollectionInfo).toJson()))
            } catch (e: JSONException) {
                AppLog.error(TAG, "transfer json error！", e)
                null
            }
        }
        return null
    }

    @JvmStatic
    fun transfer(commentInfo: CommentInfo?): NewsInfo? {
        if (commentInfo != null) {
            return try {
                NewsInfo(JSONObject(commentInfo.toJson()))
            } catch (e: JSONException) {
                AppLog.error(TAG, "transfer json error！", e)
                null

            }
        }
        return null
    }

    /**
     * Reverse of the PlayletBean copy in jumpUgcVideo, used by the play and share callbacks. Like
     * state is not copied back. A null videoId is stored as an empty string.
     */
    fun convertToPlayletDetailBean(videoId:String?, playletBean: PlayletBean):PlayletDetailBean{
        val playletDetail = PlayletDetailBean()
        playletDetail.materialType = playletBean.materialType
        playletDetail.playletId = playletBean.playletId
        playletDetail.name = playletBean.name
        playletDetail.introduction = playletBean.introduction
        playletDetail.totalNum = playletBean.totalNum
        playletDetail.coverWap = playletBean.coverWap
        playletDetail.source = playletBean.source
        playletDetail.isOver = playletBean.isOver
        playletDetail.playletCover = playletBean.playletCover
        playletDetail.tags = playletBean.tags

        playletDetail.userCollected = playletBean.userCollected
        playletDetail.firstEpisodeId = playletBean.firstEpisodeId
        playletDetail.episode = playletBean.episode
        playletDetail.originNum = playletBean.originNum

        playletDetail.videoId = videoId ?: ""

        AppLog.debug(TAG, "--------toPlayletDetailBean playletDetail $playletDetail")
        return playletDetail
    }
}
