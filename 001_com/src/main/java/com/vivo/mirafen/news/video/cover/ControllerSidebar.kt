/*
 * Runs the right-hand sidebar shown over full-screen video, with like, collect and share buttons
 * and a double-tap like animation. Every method reads the current item from the player's shared
 * GroupValue under "news_info" and writes it back with a changedType so other player components
 * see like (1) or collection (2) changes. Like and collect change NewsInfo and the UI right away,
 * notify other processes, then persist through NewsMineUtils and undo the change in its failure
 * callbacks. The sidebar view is inflated from the ViewStub the first time viewBinding is touched,
 * which syncStatus does on each fullscreen change.
 */
package com.vivo.mirafen.news.video.cover

import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.http.HttpUtils2
import app.http.NetworkManager
import com.kk.taurus.playerbase.receiver.GroupValue
import com.vivo.mirafen.AccountActivityProxyNew
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.ktx.findActivityOfView
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.comment.LikeAnim
import com.vivo.mirafen.news.databinding.VideoFullScreenRightSidebarBinding
import com.vivo.mirafen.news.datacenter.CollectedNewsManager
import com.vivo.mirafen.news.datacenter.ThumbNewsManager
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.landingpage.newsdetail.CollectAnimPopup
import com.vivo.mirafen.news.message.BottomBarStateChangeMessage
import com.vivo.mirafen.news.mine.NewsMineUtils
import com.vivo.mirafen.mine.TabType
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.model.MagazineDismissManager
import com.vivo.mirafen.news.utils.JumpUtils
import com.vivo.hiboard.news.utils.NewsUtils
import com.vivo.mirafen.news.utils.SnackBarUtils
import com.vivo.mirafen.ui.widget.setPressAlphaEffect
import com.vivo.mirafen.ui.widget.viewgroup.ClickableLinearLayoutAlpha
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.video.vp.base.VpFontTypeFaceUtils
import com.vivo.video.vp.base.VpFontTypeFaceUtils.FontWeight
import java.util.HashMap
import com.vivo.hiboard.news.video.cover.ControllerShare

/**
 * 视频小视频右侧区域
 */
class ControllerSidebar(private val container: ViewGroup, //正在播放的播放器容器
                        private val viewStub: ViewStub,    //视频右侧UI懒加载容器
                        private val doubleTapIv: ImageView, //点赞动画
                        private val groupValue: GroupValue,   //播放器共享数据
                        private val pictureMode: Int, //跳转收藏列表用
                        private val comeFromSelfTopicID: String?, //上报用来源专题id
                        private val mPageType: Int, //上报用pageType
                        private val reportFeedTab: String?, //上报用feedtab
                        private val packageName: String?  //上报用包名
) {

    /**
     * Taken from the ViewStub so it is usable before the sidebar is inflated; used for resources,
     * toasts, snackbars and reports.
     */
    val context = viewStub.context
    /**
     * onDoubleTap shows and hides the heart image through this animator rather than setting
     * doubleTapIv's visibility directly.
     */
    private val doubleTapAnimator = DoubleLikeFadeAnimator(doubleTapIv)
    /**
     * The lazy delegate makes sure ViewStub.inflate runs only once, on first access. Each button
     * is marked with the Button accessibility class so talkback announces it as a button. Its
     * click listener calls back into this class.
     */
    private val viewBinding: VideoFullScreenRightSidebarBinding by lazy {
        VideoFullScreenRightSidebarBinding.bind(viewStub.inflate()).apply {
            //点赞按钮
            VpFontTypeFaceUtils.applyFontWeight(context, videoLikedNum, FontWeight.MEDIUM_500)
            videoLikedLayout.apply {
                AccessibilityUtils.setAccessibilityClassName(this, Button::class.java.name, null)
                setOnClickListener {
                    onLikeClicked(false)
                }
                setPressAlphaEffect()
            }
            //收藏按钮
            VpFontTypeFaceUtils.applyFontWeight(context, videoCollectText, FontWeight.MEDIUM_500)
            videoCollectLayout.apply {
                AccessibilityUtils.setAccessibilityClassName(this, Button::class.java.name, null)
                setOnClickListener {
                    onCollectClicked()
                }
                setPressAlphaEffect()
            }
            //分享按钮
            VpFontTypeFaceUtils.applyFontWeight(context, videoShareText, FontWeight.MEDIUM_500)
            videoShareLayout.apply {
                AccessibilityUtils.setAccessibilityClassName(this, Button::class.java.name, null)
                setOnClickListener {
                    onShareClicked()
                }
                setPressAlphaEffect()
            }
        }
    }
    /**
     * Created only on the first share tap, and it shares the same player container and GroupValue.
     */
    private val controllerShare: ControllerShare by lazy {
        ControllerShare(container, groupValue)
    }

    /**
     * Toggles collection for the current item and does nothing if there is no wrapper or NewsInfo.
     * When the user is not logged in, the state stays unchanged and only the login flow starts.
     */
    private fun onCollectClicked() {
        viewBinding.videoCollectIcon.apply {//根据收藏处理数据显示
            val newsInfoWrapper = newsInfoWrapper
            newsInfoWrapper?.let { wrapper ->
                wrapper.newsInfo?.let { newsInfo ->
                    if (AccountManager.getInstance().isLogin) {//已登陆才可进行操作
                        // The flag is flipped first so the toast, selection, GroupValue write-back
                        // and report below all see the new value.
                        newsInfo.setCollect(newsInfo.isCollected.not())
                        showCollectedToast(newsInfo.isCollected)
                        this.isSelected = newsInfo.isCollected
                        // Writes back to GroupValue only when mPageType is 1.
                        postCollectionEvent()
                        if (newsInfo.isCollected) {//收藏
                            setImageResource(R.drawable.common_vp_collected)
                            // Plays the collect popup animation anchored on the collect icon, with
                            // a 50dp size passed in both directions.
                            CollectAnimPopup(
                                context, height, width,
                                BaseUtils.dpToPx(context, 50f),
                                BaseUtils.dpToPx(
                                    context,
                                    50f
                                )
                            ).showAnimation(viewBinding.videoCollectIcon)
                            // Other processes are told about the collection before it is
                            // persisted. onAddFailed reverses this call.
                            CollectedNewsManager.getInstance().addCollectedNewsToOtherProcess(newsInfo.newsArticlrNo)
                            NewsMineUtils.addNewsWithCurrentTime(
                                context,
                                TabType.COLLECTION,
                                newsInfo,
                                object : NewsMineUtils.AddSuccessCallback {
                                    override fun onAddSuccess() {
                                    }

                                    // Undoes the optimistic collect: it clears the flag, shows the
                                    // un-collect toast, deselects the icon, re-posts the event,
                                    // resets the icon and removes the cross-process record.
                                    override fun onAddFailed() {
                                        newsInfo.setCollect(false)
                                        showCollectedToast(false)
                                        this@apply.isSelected = false
                                        postCollectionEvent()
                                        setImageResource(R.drawable.common_vp_collect)
                                        CollectedNewsManager.getInstance()
                                            .removeCollectedNewsToOtherProcess(newsInfo.newsArticlrNo)
                                    }
                                })
                        } else {//取消收藏
                            setImageResource(R.drawable.common_vp_collect)
                            CollectedNewsManager.getInstance()
                                .removeCollectedNewsToOtherProcess(newsInfo.newsArticlrNo)
                            NewsMineUtils.removeNewsWithCurrentTime(context,
                                TabType.COLLECTION,
                                newsInfo,
                                object : NewsMineUtils.FailedCallback {
                                    // Undoes the optimistic un-collect by restoring the collected
                                    // flag, the toast, the selection, the event, the popup
                                    // animation and the cross-process record.
                                    override fun onFailed() {
                                        newsInfo.setCollect(true)
                                        showCollectedToast(true)
                                        this@apply.isSelected = true
                                        postCollectionEvent()
                                        setImageResource(R.drawable.news_news_detail_favorite_icon)
                                        CollectAnimPopup(
                                            context, height, width,
                                            BaseUtils.dpToPx(context, 50f),
                                            BaseUtils.dpToPx(
                                                context,
                                                50f
                                            )
                                        ).showAnimation(viewBinding.videoCollectIcon)
                                        CollectedNewsManager.getInstance().addCollectedNewsToOtherProcess(newsInfo.newsArticlrNo)
                                    }
                                })
                        }
                        // Runs once per accepted click, right after the local toggle and before
                        // any persistence result, so the reported state is the new one.
                        reportCollectClicked(newsInfo)
                    } else {
                        // The hosting activity is resolved from the collect icon view.
                        val activity = findActivityOfView()
                        // When the compat feature is on and the API level is O or newer, the
                        // overlay must be dismissed first. Login starts only on a successful
                        // dismiss; cancel and error leave the screen as it is.
                        if (BaseUtils.isCompatFeatureEnabled(activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            MagazineDismissManager.getInstance()
                                .requestDismissOnMagazine(
                                    activity,
                                    object : MagazineDismissManager.OnMagazineDismissListener {
                                        override fun onMagazineDismissSuccess() {
                                            startAccountLogin()
                                        }

                                        override fun onMagazineDismissCancel() {

                                        }

                                        override fun onMagazineDismissError() {

                                        }
                                    })
                        } else {
                            startAccountLogin()
                        }
                    }
                }
            }
        }
    }


    /**
     * isdouble is true when called from onDoubleTap. In that case the action-detail report is
     * skipped, because onDoubleTap sends its own "15" report.
     */
    private fun onLikeClicked(isdouble: Boolean) {
        // The network state is refreshed before it is read. When offline, a toast is shown and
        // neither data nor UI changes.
        NetworkManager.getInstance().updateNetworkState(null)
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            ToastUtils.showToast(context, R.string.news_net_error_os5, 0)
            return
        }
        val newsInfoWrapper = newsInfoWrapper
        newsInfoWrapper?.let { wrapper ->
            wrapper.newsInfo?.let { newsInfo ->
                newsInfo.apply {
                    // Toggles the like and adjusts the count by one. For example, an unliked item
                    // with 10 likes becomes liked with 11, and tapping again returns it to 10.
                    isLiked = this.isLiked.not()
                    likedCount = if (isLiked) this.likedCount + 1 else this.likedCount - 1
                    val count = likedCount
                    // The report id falls back from the card request id to the request id, and
                    // then to an empty string.
                    val touTiaoId =
                        if (!newsInfo.touTiaoCardReqId.isNullOrEmpty()) newsInfo.touTiaoCardReqId else if (!newsInfo.touTiaoReqId.isNullOrEmpty()) newsInfo.touTiaoReqId else ""
                    // "8" is reported when the item becomes liked and "14" when it becomes
                    // unliked.
                    val action: String = if (isLiked) "8" else "14"
                    if (!isdouble) {
                        DataReportHelper2.getInstance().reportNewsActionDetail(comeFromSelfTopicID, action, newsInfo.newsArticlrNo, mPageType, newsInfo.packageName, reportFeedTab, newsInfo.recSource, newsInfo.category, touTiaoId)
                    }
                }
                // The UI is updated only while the sidebar is visible (fullscreen). Otherwise only
                // the data changes, and syncStatus redraws it later.
                if (viewBinding.root.visibility == View.VISIBLE) {//根据点赞处理数据显示
                    if (newsInfo.isLiked) {
                        LikeAnim.like(viewBinding.videoLikedIcon, true)
                    } else {
                        LikeAnim.like(viewBinding.videoLikedIcon, false)
                    }
                    // clicked = true makes setLikeNum announce the change to accessibility
                    // services.
                    setLikeNum(viewBinding.videoLikedNum, viewBinding.videoLikedLayout, newsInfo.likedCount, newsInfo.isLiked, true)
                }
                // changedType 1 marks a like change for anything reading "news_info" from the
                // GroupValue.
                newsInfoWrapper?.let {
                    it.changedType = 1
                    groupValue.putObject("news_info", it)
                }

                // This request body is shared by the like and unlike requests. The token falls
                // back to an empty string, and type is 2 for video and 0 otherwise.
                val paramMap = HashMap<String, Any?>().apply {
                    put("docId", newsInfo.newsArticlrNo);
                    put("title", newsInfo.newsTitle);
                    put("url", newsInfo.newsOriginalUrl);
                    put("from", newsInfo.recSource);
                    put("userId", AccountManager.getInstance().openId);
                    put("appCode", 4);
                    put("model", SystemPropertyUtil2.getMarketName(AppContextProvider.getContext()));//型号
                    put("vaid", SystemPropertyUtil2.getVaid(AppContextProvider.getContext()));//vaid
                    put("type", if (newsInfo.isVideo) 2 else 0);
                    put("vivoToken", AccountManager.getInstance().getvivoToken() ?: "");
                }
                // The like is recorded across processes and in the local like list before the
                // server call.
                if (newsInfo.isLiked) {//点赞数据处理
                    ThumbNewsManager.getInstance().addThumbNewsToOtherProcess(newsInfo.newsArticlrNo, newsInfo.likedCount)
                    NewsMineUtils.addNewsWithCurrentTime(context,
                            TabType.LIKE,
                            newsInfo,
                            object : NewsMineUtils.AddSuccessCallback {
                                override fun onAddSuccess() {}
                                // Undoes the optimistic like: it removes the cross-process record,
                                // clears the flag and subtracts one from the count. Only the
                                // number text and selected state are refreshed. The server request
                                // below is sent whatever this callback does.
                                override fun onAddFailed() {
                                    ThumbNewsManager.getInstance().removeThumbNewsToOtherProcess(newsInfo.newsArticlrNo)
                                    newsInfo.isLiked = false
                                    newsInfo.likedCount = newsInfo.likedCount - 1
                                    val count = newsInfo.likedCount
                                    if (viewBinding.root.visibility == View.VISIBLE) {//根据点赞处理数据显示
                                        LikeAnim.like(viewBinding.videoLikedIcon, false)
                                        viewBinding.videoLikedNum.text = NewsUtils.getCommentsNum(context, newsInfo.likedCount)
                                        viewBinding.videoLikedNum.isSelected = false
                                    }
                                }
                            })
                    // Sent without a callback, so the server result never changes local state.
                    HttpUtils2.postJsonMap("https://news-api.example/article/approveArticleNew.do", null, paramMap, null)
                } else {//取消点赞数据处理
                    // The unlike mirrors the like path: the cross-process record is removed first,
                    // and onFailed restores the like and adds one back.
                    ThumbNewsManager.getInstance().removeThumbNewsToOtherProcess(newsInfo.newsArticlrNo)
                    NewsMineUtils.removeNewsWithCurrentTime(context, TabType.LIKE, newsInfo, object : NewsMineUtils.FailedCallback {
                        override fun onFailed() {
                            newsInfo.isLiked = true
                            newsInfo.likedCount = newsInfo.likedCount + 1
                            val count = newsInfo.likedCount
                            if (viewBinding.root.visibility == View.VISIBLE) {//根据点赞处理数据显示
                                LikeAnim.like(viewBinding.videoLikedIcon, true)
                                viewBinding.videoLikedNum.text = NewsUtils.getCommentsNum(context, newsInfo.likedCount)
                                viewBinding.videoLikedNum.isSelected = true
                            }
                        }
                    })
                    HttpUtils2.postJsonMap("https://news-api.example/article/cancelApproveArticleNew.do", null, paramMap, null)
                }
            }
        }
    }

    /**
     * The share action is reported as "11" when an item is present. The share panel opens even
     * when there is no NewsInfo.
     */
    private fun onShareClicked() {//上报事件，显示分享面板
        val newsInfoWrapper = newsInfoWrapper
        newsInfoWrapper?.let { wrapper ->
            wrapper.newsInfo?.let { newsInfo ->
                val touTiaoId = if (!newsInfo.touTiaoCardReqId.isNullOrEmpty()) newsInfo.touTiaoCardReqId else if (!newsInfo.touTiaoReqId.isNullOrEmpty()) newsInfo.touTiaoReqId else ""
                DataReportHelper2.getInstance().reportNewsActionDetail(comeFromSelfTopicID, "11", newsInfo.newsArticlrNo, mPageType, newsInfo.packageName, reportFeedTab, newsInfo.recSource, newsInfo.category, touTiaoId)
            }
        }
        controllerShare.show()
    }

    /**
     * pageType为1时，将收藏状态的变化写回播放器共享数据
     */
    fun postCollectionEvent() {
        // When the wrapper is null, null is written under "news_info".
        if (mPageType == 1) {
            val newsInfoWrapper = newsInfoWrapper
            newsInfoWrapper?.changedType = 2
            groupValue.putObject("news_info", newsInfoWrapper)//同步收藏数据
        }
    }

    /**
     * Read from GroupValue on every access, so each method sees the item the player currently
     * holds rather than a cached copy.
     */
    private val newsInfoWrapper: NewsInfoWrapper?
        get() = groupValue.get<NewsInfoWrapper?>("news_info")

    /**
     * Unlike the other report id chains, this one also falls back to the token. When newsInfo is
     * null, recSource defaults to 99 and category to 2 before both are turned into strings.
     */
    private fun reportCollectClicked(newsInfo: NewsInfo?) {
        val touTiaoId =
            if (!newsInfo?.touTiaoCardReqId.isNullOrEmpty()) newsInfo?.touTiaoCardReqId else if (!newsInfo?.touTiaoReqId.isNullOrEmpty()) newsInfo?.touTiaoReqId else if (!newsInfo?.token.isNullOrEmpty()) newsInfo?.token else ""
        val isCollected = if (newsInfo?.isCollected == true) "6" else "7" //6收藏 7取消收藏
        DataReportHelper2.getInstance().reportNewsClick(isCollected, packageName, mPageType.toString(), (newsInfo?.recSource ?: 99).toString(), (newsInfo?.category
                ?: 2).toString(), touTiaoId, (newsInfo?.newsArticlrNo ?: newsInfo?.newsArticlrNo).toString())
    }

    /**
     * The number text comes from NewsUtils.getCommentsNum. Liked and unliked states get different
     * content descriptions. An announcement is made only when clicked is true, so syncs stay
     * silent.
     */
    private fun setLikeNum(likeText: TextView, viewLayout: View, likedCount: Long, isLiked: Boolean, clicked: Boolean = false) {//点赞文案
        likeText.isSelected = isLiked
        likeText.text = NewsUtils.getCommentsNum(context, likedCount)
        val talkback = context.getString(R.string.news_message_tab_like) + likeText.text
        if (isLiked) {
            val content = context.getString(R.string.news_click_liked_talkback) + likeText.text
            if (clicked) {
                AccessibilityUtils.announceForAccessibility(context, content)
            }
            viewLayout.contentDescription = content
        } else {
            viewLayout.contentDescription = talkback
            if (clicked) {
                AccessibilityUtils.announceForAccessibility(context, context.getString(R.string.news_click_cancel_like_talkback))
            }
        }
    }

    /**
     * A collect shows a snackbar whose action opens the collection list using pictureMode. An
     * un-collect shows a plain toast instead.
     */
    fun showCollectedToast(isCollected: Boolean) {
        if (isCollected) {
            SnackBarUtils.showSnackBar(container, context.getString(R.string.already_collect), context.getString(R.string.click_to_show), 0,
                    View.OnClickListener {//收藏成功后点击跳转收藏列表
                        JumpUtils.tryJump2Collection(context.applicationContext, pictureMode)
                    })
        } else {
            ToastUtils.showToast(context, R.string.cancel_collection, 0)
        }
    }

    /**
     * The login popup is tried first. The full account login runs only when accountLoginPopupWin
     * returns false.
     */
    private fun startAccountLogin() {
        if (!AccountManager.getInstance().accountLoginPopupWin(
                        AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()), "com.vivo.mirafen", "mirafen_homepage",
                        1, null, null)) {
            AccountManager.getInstance().accountLogin(
                    "com.vivo.mirafen", "mirafen_homepage", "1",
                    AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()))
        }
    }

    /**
     * Applies like (type 0) or collection (type 1) state sent from the bottom bar; other types are
     * ignored. Changes happen only when the state differs, so a repeated message never counts
     * twice. For example, unliked with 5 likes plus a message saying liked gives liked with 6.
     */
    fun bottomBarStatusChange(message: BottomBarStateChangeMessage) {
        when (message.type) {
            0 -> {
                val newsInfoWrapper = newsInfoWrapper
                newsInfoWrapper?.let { wrapper ->
                    wrapper.newsInfo?.let { newsInfo ->
                        if (newsInfo.isLiked != message.isLiked) {
                            newsInfo.isLiked = message.isLiked
                            newsInfo.likedCount = newsInfo.likedCount + if (newsInfo.isLiked) 1 else -1
                            val count = newsInfo.likedCount
                            if (viewBinding.root.visibility == View.VISIBLE) {
                                if (newsInfo.isLiked) {
                                    LikeAnim.like(viewBinding.videoLikedIcon, true)
                                } else {
                                    LikeAnim.like(viewBinding.videoLikedIcon, false)
                                }
                                setLikeNum(viewBinding.videoLikedNum, viewBinding.videoLikedLayout, newsInfo.likedCount, newsInfo.isLiked)
                            }
                        }
                    }
                }
            }
            1 -> {
                // Accessing viewBinding here inflates the sidebar if needed. Only the selected
                // state is updated, not the icon image, and without the visibility check the like
                // branch uses.
                viewBinding.videoCollectIcon.apply {
                    val newsInfoWrapper = newsInfoWrapper
                    newsInfoWrapper?.let { wrapper ->
                        wrapper.newsInfo?.let { newsInfo ->
                            if (newsInfo.isCollected != message.isCollected) {
                                newsInfo.setCollect(message.isCollected)
                                this.isSelected = message.isCollected
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignored while the heart image is still visible, so taps within the 2-second animation do not
     * retrigger it. A double tap can only like, never unlike, yet "15" is reported on each
     * accepted double tap.
     */
    fun onDoubleTap() {
        if (doubleTapIv.visibility != View.VISIBLE) {
            val vectorDrawable = (doubleTapIv.drawable)
            if (vectorDrawable is AnimatedVectorDrawable) {
                doubleTapAnimator.setVisibility(View.VISIBLE)
                doubleTapIv.bringToFront()
                vectorDrawable.start()
                // The heart image is hidden 2000 ms after the animation starts.
                doubleTapIv.postDelayed({
                    doubleTapAnimator.setVisibility(View.GONE)
                }, 2000)
            }
            val newsInfoWrapper = newsInfoWrapper
            newsInfoWrapper?.let { wrapper ->
                wrapper.newsInfo?.let { newsInfo ->
                    if (!newsInfo.isLiked) {
                        // true suppresses onLikeClicked's own action report, since "15" is
                        // reported just below.
                        onLikeClicked(true)
                    }
                    val touTiaoId =
                        if (!newsInfo.touTiaoCardReqId.isNullOrEmpty()) newsInfo.touTiaoCardReqId else if (!newsInfo.touTiaoReqId.isNullOrEmpty()) newsInfo.touTiaoReqId else ""
                    val action: String = "15"
                    DataReportHelper2.getInstance().reportNewsActionDetail(comeFromSelfTopicID, action, newsInfo.newsArticlrNo, mPageType, newsInfo.packageName, reportFeedTab, newsInfo.recSource, newsInfo.category, touTiaoId)
                }
            }
        }
    }

    /**
     * 根据播放器状态同步详情数据
     */
    fun syncStatus(isFullScreen: Boolean) {
        // Sidebar visibility follows fullscreen state. The first call inflates the ViewStub.
        if (isFullScreen) {
            viewBinding.root.visibility = View.VISIBLE
        } else {
            viewBinding.root.visibility = View.GONE
        }
        val wrapper = newsInfoWrapper
        wrapper?.let {
            wrapper.newsInfo?.let { newsInfo ->
                viewBinding.apply {
                    videoLikedIcon.isSelected = newsInfo.isLiked
                    setLikeNum(videoLikedNum, videoLikedLayout, newsInfo.likedCount, newsInfo.isLiked)
                    // For this one package name the collect icon is hidden. Otherwise its
                    // visibility, selection and image are set from isCollected.
                    if ("com.vivo.weather" == newsInfo.packageName) {
                        videoCollectIcon.visibility = View.GONE
                    } else {
                        videoCollectIcon.visibility = View.VISIBLE
                        videoCollectIcon.isSelected = newsInfo.isCollected
                        videoCollectIcon.setImageResource(if (newsInfo.isCollected) R.drawable.common_vp_collected else R.drawable.common_vp_collect)
                    }
                }
            }
        }
    }
}
