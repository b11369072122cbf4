/*
 * Builds and drives the bottom bar of a news detail screen: a comment input, a comment count,
 * favorite, like (zan) and share buttons, and a share guide card inflated lazily from a ViewStub.
 * onCreateView takes a pre-inflated layout and caches its child views, then onAttachToParent swaps
 * that view into the parent's placeholder, wires the click listeners and calls bindView, which
 * sizes the comment box and share margin from screen size, rotation and font level. Clicks go
 * through onClick, which flips the like state on screen first, sends the like or unlike request on
 * a worker thread, passes the new state to other listeners and reports analytics events. Lifecycle
 * callbacks forward resume and pause to the comment model, and the destroy callback clears delayed
 * work keyed by postToken.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import com.torviria.core.utils.VRoundedCornerDrawable
import com.torviria.core.utils.VThemeIconUtils
import com.torviria.core.utils.VViewUtils
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.filemanager.StorageManager
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.ktx.replaceView
import com.vivo.mirafen.ktx.setSmartTextScale
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.datacenter.ThumbNewsManager
import com.vivo.mirafen.news.datacenter.ThumbRemoteCallback
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.landingpage.helper.NewsDetailFontSizeHelper
import com.vivo.hiboard.news.landingpage.newsdetail.inflater.NewsAsyncLayoutMgr
import com.vivo.hiboard.news.mainviewnews.channel.find.syncLikeStateToSDK
import com.vivo.mirafen.news.message.BottomBarStateChangeMessage
import com.vivo.mirafen.news.mine.NewsMineUtils
import com.vivo.mirafen.mine.TabType
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.model.INewsLiveDataMessage
import com.vivo.mirafen.news.model.MagazineDismissManager
import com.vivo.hiboard.news.share.ShareUtils
import com.vivo.mirafen.news.share.wxapi.WXEntryActivity
import com.vivo.mirafen.news.utils.NewsDataManager
import com.vivo.mirafen.news.utils.SnackBarUtils
import com.vivo.mirafen.news.widget.CommentView
import com.vivo.mirafen.news.widget.ZanView
import com.vivo.mirafen.ui.widget.AvoidFastOnClickListener
import com.vivo.mirafen.util.FontSymbolHelper
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.utils.common.MainThreadHandler
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.livedatabus.LiveDataBus
import display.dimenToPixelSize
import app.display3.dpToPx
import app.log.AppLog as LogUtils
import app.http.HttpUtils2
import app.http.NetworkManager
import app.threading.ThreadPoolManager
import eventbus.EventBus2
import java.util.HashMap
import kotlin.jvm.JvmField

/**
 * Fills the parent's news_bottom_bar slot and receives its own clicks as a View.OnClickListener;
 * the UI calls need onCreateView to run before onAttachToParent, because the listeners and layout
 * code there use the views it caches.
 */
class NewsBottomBarComponent(context: Context) : BaseDetailUIComponent(context), View.OnClickListener {
    companion object {
        private const val TAG = "TAG_NewsDetailActivity_NewsBottomBarPresenter"
    }
    /**
     * ViewStub for the share guide card; initShareGuideBar inflates it the first time the guide
     * must be shown, and only while it is non-null.
     */
    private var mShareGuideStud: ViewStub? = null
    @JvmField
    var mMainView: ViewGroup? = null
    private var mShareGuideLayout: LinearLayout? = null
    @JvmField
    var mNewsBarLayout: ViewGroup? = null
    @JvmField
    var mCommentView: CommentView? = null
    @JvmField
    var mDividerLine: View? = null
    var mIvFavoriteView: ImageView? = null
    var favoriteAnimView: FrameLayout? = null
    var favoriteAnimDrawable: Drawable? = null
    var mIvShareView: ImageView? = null
    var mBottomContentView: View? = null
    var mTvComment: TextView? = null
    @JvmField
    var mZanView: ZanView? = null
    /**
     * Result intent reused across clicks, so each later click overwrites the same extras before
     * setResult is called again.
     */
    var mReplyIntent: Intent? = null
    /**
     * Preference file that records, per news id, whether the share guide has already been shown
     * for that article.
     */
    private val SHARED_PREFS_NAME: String = "mirafen_newsdetail_prefs"
    private var mTvShareTips: TextView? = null
    private var mShareGuideWX: ImageView? = null
    private var mShareGuideWXFriend: ImageView? = null
    private var mShareGuideClose: ImageView? = null
    private var mShareGuideLink: ImageView? = null
    /**
     * Pixel sizes read in onCreateView and used as the insets of the comment background; before
     * onCreateView runs they are 0.
     */
    private var dp10Value = 0
    private var dp24Value = 0
    /**
     * Tri-state cache: null means not yet checked, and refreshCollectionBtn fills it once from
     * FontSymbolHelper and reuses it after that.
     */
    var isSupportDynamicSymbol: Boolean? = null
    /**
     * Token for the delayed hide of the share guide; it is keyed by this instance's hash code, so
     * onActivityDestroyed can remove only this component's pending callbacks.
     */
    private var postToken = hashCode().toString()
    /**
     * Last collected state passed to refreshCollectionBtn; it stays null until that method first
     * runs.
     */
    var isCurrentNewCollected: Boolean? = null

    override fun onAttachToParent(parent: ViewGroup) {
        // The placeholder found in the parent is replaced by this component's root view, so the
        // bar lands where the layout reserved it.
        parent.findViewById<View>(R.id.news_bottom_bar)?.replaceView(mRootView)
        val params = mRootView.layoutParams as ViewGroup.MarginLayoutParams
        // The negative top margin, equal to share_guide_height, pulls the root view up by the
        // height of the share guide area.
        params.topMargin = -dimenToPixelSize(mRootView.context, R.dimen.share_guide_height)
        setTvCommentBackGround()
        // The like view is looked up again from mRootView and replaces the reference cached in
        // onCreateView.
        mZanView = mRootView.findViewById<ZanView>(R.id.collect)
        // Each button goes through AvoidFastOnClickListener, so rapid repeat taps are filtered
        // before onClick runs; the share guide buttons bound in initShareGuideBar use this
        // directly.
        mZanView?.setOnClickListener(AvoidFastOnClickListener(this))
        mTvComment?.setOnClickListener(AvoidFastOnClickListener(this))
        mIvShareView?.setOnClickListener(AvoidFastOnClickListener(this))
        mIvFavoriteView?.setOnClickListener(AvoidFastOnClickListener(this))
        VViewUtils.g0(mCommentView)
        VViewUtils.g0(mIvFavoriteView)
        VViewUtils.g0(mZanView)
        VViewUtils.g0(mIvShareView)
        bindView()
        // Comment and like views are announced as buttons to accessibility services.
        AccessibilityUtils.setAccessibilityClassName(mCommentView, Button::class.java.name, null)
        AccessibilityUtils.setAccessibilityClassName(mZanView, Button::class.java.name, null)
    }

    /**
     * Sets up the comment input's accessibility text and font, resets the comment count to 0 until
     * the comment model binds real data, hides the whole bar until controlBottomBar decides, and
     * applies the current layout sizing.
     */
    fun bindView() {
        val commentTip = mTvComment?.text ?: null
        var inputTips: String?
        inputTips = StringBuilder().append(commentTip).append(mContext.resources.getString(R.string.description_input)).toString()
        mTvComment?.setAccessibilityDelegate(object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.contentDescription = inputTips
            }
        })
        // Replacing the click action keeps the click but changes the label accessibility services
        // announce to talkback_news_edit_box_input; the command lambda itself returns false.
        val action = AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, "")
        mTvComment?.apply {
            typeface = FontUtils.getTypefaceByWeight(55)
            ViewCompat.replaceAccessibilityAction(this,
                    action, mContext.resources.getString(R.string.talkback_news_edit_box_input)) { _: View, _: AccessibilityViewCommand.CommandArguments? -> false }
        }
        mCommentView?.apply {
            setCommentNum(0)
        }
        // The comment model is bound only when both views exist, because bindView on the model
        // takes non-null views.
        if (mCommentView != null && mTvComment != null) {
            val model = mActivity.baseDetailFragmentComponent?.getMCommentModel()
            model?.bindView(mCommentView!!, mTvComment!!)
        }
        // Starts hidden; controlBottomBar makes it visible later once the news source is known.
        mBottomContentView?.visibility = View.GONE
        val configuration: Configuration = mContext.resources.configuration
        fitBottom(configuration)
    }

    /**
     * Adjusts the share icon's end margin by screen size, rotation and font level, after
     * updateCommentInputHint has set the comment box width; it needs mIvShareView to have margin
     * layout params, set up in onCreateView.
     */
    private fun fitBottom(newConfig: Configuration) {
        val fontLevel = BaseUtils.getScaledFontLevel()
        updateCommentInputHint(fontLevel)
        val layoutParams = mIvShareView?.layoutParams as ViewGroup.MarginLayoutParams
        // On large screens rotation 1 or 3 gets news_dp_22 and any other rotation news_dp_14; on
        // other screens a font level of 4 or more drops the margin to 0 to make room, so level 5
        // gives 0 and level 3 gives news_dp_14.
        if (ScreenUtils.isLargeScreen(newConfig)) {
            if (ScreenUtils.getDisplayRotation(mActivity) == 1
                    || ScreenUtils.getDisplayRotation(mActivity) == 3) {
                layoutParams.marginEnd = dimenToPixelSize(mContext, R.dimen.news_dp_22)
            } else {
                layoutParams.marginEnd = dimenToPixelSize(mContext, R.dimen.news_dp_14)
            }
        } else {
            if (fontLevel >= 4) {
                layoutParams.marginEnd = 0
            } else {
                layoutParams.marginEnd = dimenToPixelSize(mContext, R.dimen.news_dp_14)
            }
        }
        mIvShareView?.layoutParams = layoutParams
    }

    /**
     * Sets the comment box width as a share of the constraint width, then picks the hint text and
     * enabled state from the article's comment strategy.
     */
    private fun updateCommentInputHint(systemFontLevel: Int) {
        // With no presenter or news info the strategy is an empty string, which falls through to
        // the enabled, normal hint.
        val commentPlatform = mActivity.mPresenter?.newsInfo?.commentStrategy ?: ""
        val configuration = mActivity.resources?.configuration
        // Large screens use 0.725 of the width at rotation 1 or 3 and 0.70 otherwise; other
        // screens use 0.465 at font level 4 or more, slightly narrower than the 0.472 used for
        // smaller fonts.
        if (configuration != null && ScreenUtils.isLargeScreen(configuration)) {
            val params = mTvComment?.layoutParams as ConstraintLayout.LayoutParams
            if (ScreenUtils.getDisplayRotation(mActivity) == 1
                    || ScreenUtils.getDisplayRotation(mActivity) == 3) {
                params.matchConstraintPercentWidth = 0.725f
            } else {
                params.matchConstraintPercentWidth = 0.70f
            }
            mTvComment?.layoutParams = params
        } else {
            if (systemFontLevel >= 4) {
                val params = mTvComment?.layoutParams as ConstraintLayout.LayoutParams
                params.matchConstraintPercentWidth = 0.465f
                mTvComment?.layoutParams = params
            } else {
                val params = mTvComment?.layoutParams as ConstraintLayout.LayoutParams
                params.matchConstraintPercentWidth = 0.472f
                mTvComment?.layoutParams = params
            }
        }
        // A strategy of "1" shows the forbidden hint and disables the box, so taps no longer reach
        // onClick; any other value restores the normal hint and enables it.
        if (TextUtils.equals(commentPlatform, "1")) {  //评论平台关闭
            mTvComment?.setText(R.string.comment_write_tips_forbidden)
            mTvComment?.isEnabled = false
        } else {
            mTvComment?.setText(R.string.news_comment_write_tips)
            mTvComment?.isEnabled = true
        }
    }

    /**
     * Re-applies the comment icon colors and the divider color from resources, so it is meant to
     * run after the UI mode changes.
     */
    fun commentViewUpdateUiMode() {
        mCommentView?.updateUiMode()
        mDividerLine?.setBackgroundColor(mActivity.resources.getColor(
            R.color.news_detail_bottom_bar_line_color, null))
    }

    /**
     * Handles every bar and share guide button by view id, then always reports one click event
     * with the news id and a button code, unless a branch returned early.
     */
    override fun onClick(view: View) {
        LogUtils.d(TAG, "onItemClick: ")
        val id = view.id
        // Local path of the image passed to the WeiXin share calls; if getWordExternalFile returns
        // null the string begins with "null", because string concatenation writes a null value
        // that way.
        val imageUrl = StorageManager.getWordExternalFile()?.absolutePath + "/news_image/news_image.png"
        var buttonName: String? = null
        when (id) {
            // Favorite button: the network state is refreshed first, so the availability check
            // below reads a fresh value.
            R.id.like -> {
                //点赞
                NetworkManager.getInstance().updateNetworkState(null)
                if (!NetworkManager.getInstance().isNetworkAvailable) {
                    ToastUtils.showToast(mActivity, R.string.news_net_error_os5, Toast.LENGTH_SHORT)
                } else {
                    // Collection toggling itself is delegated to the activity's handle helper;
                    // this branch only reports the click.
                    mActivity.mNewsDetailHandleHelper?.clickCollectionBtn(true)
                    val map = HashMap<String, String>()
                    // The button code is computed after clickCollectionBtn returns, so it reflects
                    // mCurrentNewsInfo's isCollected at that point: "1" when not collected, "7"
                    // when collected or when the news info is null.
                    map["button"] = if (mCurrentNewsInfo != null && !mCurrentNewsInfo!!.isCollected) "1" else "7"
                    map["news_id"] = mCurrentNewsInfo?.newsArticlrNo ?: ""
                    map["from"] = mActivity.mFromPage.toString()
                    // Missing values fall back to 99 for the source and 2 for the category, so the
                    // report map never holds null.
                    map["algorithm_src"] = (mCurrentNewsInfo?.recSource ?: 99).toString()
                    map["category"] = (mCurrentNewsInfo?.category ?: 2).toString()
                    // The request id takes the first non-empty of touTiaoCardReqId, touTiaoReqId
                    // and token; for example, an empty card id with touTiaoReqId "r1" gives "r1",
                    // and all three empty gives "".
                    val req_id = if (mCurrentNewsInfo?.touTiaoCardReqId.isNullOrEmpty().not())
                        mCurrentNewsInfo?.touTiaoCardReqId
                    else if (mCurrentNewsInfo?.touTiaoReqId.isNullOrEmpty().not())
                        mCurrentNewsInfo?.touTiaoReqId
                    else if (mCurrentNewsInfo?.token.isNullOrEmpty().not())
                        mCurrentNewsInfo?.token
                    else ""
                    map["req_id"] = req_id ?: ""

                    var algId = mCurrentNewsInfo?.findAlgId ?: ""
                    map["algorithm_id"] = algId
                    VivoDataReporter.getInstance()
                        .reportEntrance(0, 0, "011|007|01|035", map)
                }
                buttonName = null
            }
            // Like (zan) button: it flips the liked state on screen first, then sends the matching
            // request in the background, shares the new state and records it in the reply intent.
            R.id.collect -> {
                //收藏
                NetworkManager.getInstance().updateNetworkState(null)
                if (!NetworkManager.getInstance().isNetworkAvailable) {
                    ToastUtils.showToast(mActivity, R.string.news_net_error_os5, Toast.LENGTH_SHORT)
                } else {
                    // Request body shared by both like and unlike requests; vaid is added later
                    // inside the worker task.
                    val params: HashMap<String, Any?> = hashMapOf()
                    params["docId"] = mActivity.baseDetailFragmentComponent?.mNewsId
                    params["title"] = mActivity.baseDetailFragmentComponent?.mNewsTitleStr
                    params["url"] = mActivity.baseDetailFragmentComponent?.mNewsUrl
                    params["from"] = mActivity.baseDetailFragmentComponent.mRecSource
                    params["userId"] = AccountManager.getInstance().openId
                    params["appCode"] = 4
                    params["model"] = SystemPropertyUtil2.getMarketName(AppContextProvider.getContext())
                    params["type"] = if (mActivity.baseDetailFragmentComponent?.mIsVideoNews == true) 2 else 0
                    params["vivoToken"] =
                        AccountManager.getInstance().getvivoToken() ?: ""
                    mCurrentNewsInfo?.let {
                        // An article that is already liked is unliked: it is removed from the LIKE
                        // tab, the count goes down at once via handleZanFailed with animation, and
                        // the cancel request is posted off the main thread.
                        if (it.isLiked) {
                            // The lambda passed to removeNewsWithCurrentTime calls
                            // handleZanSuccess, which sets the article back to liked and adds one
                            // to the count whenever NewsMineUtils invokes it.
                            NewsMineUtils.removeNewsWithCurrentTime(mActivity, TabType.LIKE, mCurrentNewsInfo) {
                                handleZanSuccess(it)
                            }
                            handleZanFailed(it, true)
                            ThreadPoolManager.getInstance().proxy.execute {
                                // vaid is read inside the worker task and put into the same params
                                // map just before the request is posted.
                                params["vaid"] = SystemPropertyUtil2.getVaid(BaseModuleApplication.getApplication())
                                HttpUtils2.postJsonMap("https://api.example/article/cancelApproveArticleNew.do", null, params, null)
                            }
                        } else {
                            // Not yet liked: the article is added to the LIKE tab, and only the
                            // failure callback undoes the on-screen change through
                            // handleZanFailed.
                            NewsMineUtils.addNewsWithCurrentTime(mActivity, TabType.LIKE, it,
                                    object : NewsMineUtils.AddSuccessCallback {
                                        override fun onAddSuccess() {
                                        }

                                        override fun onAddFailed() {
                                            handleZanFailed(it)
                                        }
                                    })
                            // The like is shown right away with animation, before the add or the
                            // network request finishes.
                            handleZanSuccess(it, true)
                            ThreadPoolManager.getInstance().proxy.execute {
                                params["vaid"] = SystemPropertyUtil2.getVaid(BaseModuleApplication.getApplication())
                                HttpUtils2.postJsonMap("https://api.example/article/approveArticleNew.do", null, params, null)
                            }
                        }

                        // Runs after handleZanSuccess or handleZanFailed has changed the article,
                        // so every sync below carries the new isLiked and likedCount.
                        if (mActivity.mPresenter?.isFromOtherApp == true) {
                            //第三方
                            if (it.itemType == 8) {
                                syncLikeStateToSDK(
                                    mActivity.mPresenter?.fromPkg,
                                    it.newsArticlrNo ?: "",
                                    it.likedCount,
                                    it.isLiked
                                )
                            }
                        } else {
                            // In-app, the new state is posted on the LiveDataBus as
                            // "articleNo|likedCount|isLiked", for example "123|6|true".
                            LiveDataBus.getInstanceLazy().createApi<INewsLiveDataMessage>(
                                INewsLiveDataMessage::class.java
                            ).updateLikeTimes()
                                .post("${it.newsArticlrNo}|${it.likedCount}|${it.isLiked}")
                            // itemType 8 is also synced to the SDK when the activity supports the
                            // double-column detail layout, with the extra false argument.
                            if (it.itemType == 8 && mActivity.isSupportNewsDetailDoubleColumn()) {
                                syncLikeStateToSDK(
                                    mActivity.mPresenter?.fromPkg,
                                    it.newsArticlrNo ?: "",
                                    it.likedCount,
                                    it.isLiked,
                                    false
                                )
                            }
                        }
                    }
                    if (mReplyIntent == null) {
                        mReplyIntent = Intent()
                    }
                    // The caller receives the new collected, liked and count values through the
                    // activity result.
                    mReplyIntent?.putExtra("isCollected", mCurrentNewsInfo?.isCollected)
                    mReplyIntent?.putExtra("isLiked", mCurrentNewsInfo?.isLiked)
                    mReplyIntent?.putExtra("likedCount", mCurrentNewsInfo?.likedCount)
                    mActivity.setResult(Activity.RESULT_OK, mReplyIntent)
                    // The share guide appears only after a like and only once per news id: the
                    // preference keyed by mNewsId is checked first and set to true right after the
                    // guide is shown.
                    if (mCurrentNewsInfo?.isLiked == true
                            && !SharedPreferenceUtils.getBooleanPreference(mActivity, SHARED_PREFS_NAME, mActivity.baseDetailFragmentComponent?.mNewsId)) {
                        if (mShareGuideLayout == null) {
                            initShareGuideBar()
                        }
                        mShareGuideLayout?.visibility = View.VISIBLE
                        // The guide hides itself after 5000 ms; the postToken key lets
                        // onActivityDestroyed cancel this if the screen is destroyed first.
                        MainThreadHandler.postDelayed({ mShareGuideLayout?.visibility = View.GONE }, postToken, 5 * 1000L)
                        SharedPreferenceUtils.putBooleanPreference(mActivity, SHARED_PREFS_NAME, mActivity.baseDetailFragmentComponent?.mNewsId, true)
                        val map = HashMap<String, String>()
                        VivoDataReporter.getInstance().reportEntrance(1, 0, "060|002|02|035", map)
                    }

                    val map1 = HashMap<String, String>()
                    // The code is taken from the state after the toggle: "3" when now liked, "8"
                    // when unliked or when the news info is null.
                    map1["button"] = if (mCurrentNewsInfo != null && mCurrentNewsInfo!!.isLiked) "3" else "8"
                    map1["news_id"] = mActivity.baseDetailFragmentComponent?.getNewsId() ?: ""
                    map1["from"] = mActivity.mFromPage.toString()
                    // Unlike the favorite branch, missing source and category turn into the text
                    // "null" here, because calling toString on a null value gives that string.
                    map1["algorithm_src"] = mCurrentNewsInfo?.recSource.toString()
                    map1["category"] = mCurrentNewsInfo?.category.toString()
                    val req_id = if (mCurrentNewsInfo?.touTiaoCardReqId.isNullOrEmpty().not())
                        mCurrentNewsInfo?.touTiaoCardReqId
                    else if (mCurrentNewsInfo?.touTiaoReqId.isNullOrEmpty().not())
                        mCurrentNewsInfo?.touTiaoReqId
                    else if (mCurrentNewsInfo?.token.isNullOrEmpty().not())
                        mCurrentNewsInfo?.token
                    else ""
                    map1["req_id"] = req_id ?: ""

                    var algId = mCurrentNewsInfo?.findAlgId ?: ""
                    map1["algorithm_id"] = algId
                    VivoDataReporter.getInstance()
                        .reportEntrance(0, 0, "011|007|01|035", map1)
                }
                buttonName = null
            }
            // Share button: with no network it shows a toast and returns at once, which also skips
            // the click report at the end of onClick.
            R.id.share -> {
                //分享
                NetworkManager.getInstance().updateNetworkState(null)
                if (!NetworkManager.getInstance().isNetworkAvailable) {
                    LogUtils.d(TAG, "no network, show toast")
                    ToastUtils.showToast(mActivity.applicationContext, R.string.news_net_error_os5, Toast.LENGTH_SHORT)
                    return
                }
                // When the compat feature is on and the API level is 26 or higher, sharing waits
                // for the magazine layer to be dismissed; only a successful dismiss shares, while
                // cancel or error drop the tap.
                if (BaseUtils.isCompatFeatureEnabled(mActivity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    MagazineDismissManager.getInstance().requestDismissOnMagazine(mActivity,
                            object : MagazineDismissManager.OnMagazineDismissListener {
                                override fun onMagazineDismissSuccess() {
                                    shareNews(view)
                                }

                                override fun onMagazineDismissCancel() {}
                                override fun onMagazineDismissError() {}
                            })
                } else {
                    shareNews(view)
                }

                buttonName = null
            }
            // The share guide buttons below set codes 1 to 4 for the shared click report at the
            // end of onClick.
            R.id.news_share_guide_close -> {
                mShareGuideLayout?.visibility = View.GONE
                //埋点要求的字段：1 表示点击微信好友动态卡片上的关闭按钮埋点
                buttonName = "1"
            }
            R.id.news_share_guide_wx -> {
                // Without WeiXin installed the branch returns after the toast, so nothing is
                // shared and no click report is sent.
                if (!ShareUtils.isWeiXinInstalled(mActivity)) {
                    ToastUtils.showToast(mActivity, R.string.uninstall_app, Toast.LENGTH_SHORT)
                    return
                }
                // The last argument picks the share target: 1 for this button and 2 for the friend
                // button below; both also record the article in the SHARE tab.
                ShareUtils.startShareActivity(mActivity, WXEntryActivity::class.java.name, mActivity.shareUrl,
                    imageUrl, mActivity.shareTitle, mActivity.shareTitle, 1)
                //埋点要求的字段：2 表示点击微信好友动态卡片上的分享到微信按钮埋点
                NewsMineUtils.addNewsWithCurrentTime(mActivity, TabType.SHARE, mCurrentNewsInfo)
                buttonName = "2"
            }
            R.id.news_share_guide_wx_friend -> {
                if (!ShareUtils.isWeiXinInstalled(mActivity)) {
                    ToastUtils.showToast(mActivity, R.string.uninstall_app, Toast.LENGTH_SHORT)
                    return
                }
                ShareUtils.startShareActivity(mActivity, WXEntryActivity::class.java.name, mActivity.shareUrl,
                    imageUrl, mActivity.shareTitle, mActivity.shareTitle, 2)
                NewsMineUtils.addNewsWithCurrentTime(mActivity, TabType.SHARE, mCurrentNewsInfo)
                buttonName = "3"
            }
            R.id.news_share_guide_link -> {
                // Copies the share URL to the clipboard and records a share, with no network
                // check.
                val cmb = mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager;
                cmb.text = mActivity.shareUrl
                ToastUtils.showToastText(BaseModuleApplication.getApplication(),
                        mActivity.resources.getString(R.string.copy_link_tips), Toast.LENGTH_LONG)
                NewsMineUtils.addNewsWithCurrentTime(mActivity, TabType.SHARE, mCurrentNewsInfo)
                buttonName = "4"
            }
        }
        // Shared click report; the like, collect and share branches send a null button value.
        val map = HashMap<String, String?>()
        map["news_id"] = mActivity.baseDetailFragmentComponent?.getNewsId()
        map["button"] = buttonName
        VivoDataReporter.getInstance()
            .reportEntrance(1, 0, "060|002|01|035", map)
    }

    /**
     * Inflates the share guide stub and caches its views; guarded by the null check, with callers
     * checking mShareGuideLayout first so it is not inflated twice.
     */
    private fun initShareGuideBar() {
        if (mShareGuideStud != null) {
            // The layout listener recomputes the tips text width only when the guide's width
            // changes, so it does not run on every layout pass.
            mShareGuideStud?.inflate()?.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                if (right - left != oldRight - oldLeft) {
                    // The tips text may use the guide width minus 154dp; for example a 1080 px
                    // wide guide at density 3 leaves 1080 - 462 = 618 px.
                    mTvShareTips?.maxWidth = view.width - view.context.dpToPx(154)
                }
            }
            mTvShareTips = mRootView.findViewById(R.id.tv_share_tips)
            mShareGuideLayout = mRootView.findViewById(R.id.news_share_guide)
            mShareGuideWX = mRootView.findViewById(R.id.news_share_guide_wx)
            mShareGuideWXFriend = mRootView.findViewById(R.id.news_share_guide_wx_friend)
            mShareGuideClose = mRootView.findViewById(R.id.news_share_guide_close)
            mShareGuideLink = mRootView.findViewById(R.id.news_share_guide_link)
            // These buttons use this component directly as listener, without the fast-click filter
            // used for the bar buttons.
            mShareGuideLink?.setOnClickListener(this)
            mShareGuideClose?.setOnClickListener(this)
            mShareGuideWX?.setOnClickListener(this)
            mShareGuideWXFriend?.setOnClickListener(this)
            AccessibilityUtils.setTextAccessibility(mTvShareTips)
        }
    }

    /**
     * True only when the bar exists and is VISIBLE; INVISIBLE from onAccessibilityChanged or GONE
     * both count as not shown.
     */
    fun isNewsBottomBarShow():Boolean{
        return mBottomContentView != null && mBottomContentView?.visibility == View.VISIBLE
    }

    /**
     * Decides bar visibility from the caller code: 11 to 15, 18 and 20 always hide it; every other
     * code is judged by the current article.
     */
    fun controlBottomBar(from: Int) {
        when (from) {
            11, 12, 13, 14, 15, 18 -> {
                mBottomContentView?.visibility = View.GONE
            }
            20 -> {
                mBottomContentView?.visibility = View.GONE
            }
            else -> {
                //顶部开屏透出
                if (mCurrentNewsInfo != null && mCurrentNewsInfo!!.isFromTopArea) {
                    if (mPresenter == null || mPresenter?.getTopAreaBottomControl() == true){
                        if(mActivity.baseDetailFragmentComponent == null || mActivity.baseDetailFragmentComponent?.isFromContentPlatform() == true) {
                            mCommentView?.visibility = View.VISIBLE
                            mBottomContentView?.visibility = View.VISIBLE
                            // Returning here skips the hide below.
                            return
                        }
                    }
                    mBottomContentView?.visibility = View.GONE
                    mWebView?.setPadding(0, 0, 0, 0)
                } else if (mActivity.baseDetailFragmentComponent?.isSpecial() == true || mActivity.baseDetailFragmentComponent?.isOperationH5() == true || (mPresenter?.isTimeNewsReadAll() == true && mActivity.baseDetailFragmentComponent?.isFromContentPlatform() == false)
                        || (mCurrentNewsInfo?.packageName == "com.vivo.weather" && mCurrentNewsInfo?.isDataBringInto == true)) { //直到灌数据完成之前都隐藏底部栏的评论
                    mCommentView?.visibility = View.GONE
                    mBottomContentView?.visibility = View.GONE
                    mWebView?.setPadding(0, 0, 0, 0)
                } else {
                    // Default case shows both the comment view and the bar.
                    mCommentView?.visibility = View.VISIBLE
                    mBottomContentView?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Takes the bottom bar layout from the async pre-inflation cache without waiting, caches its
     * child views, connects the bar to the nested scroll layout and applies the current text
     * scale.
     */
    override fun onCreateView(context: Context): View {
        val bottomContentView: View = NewsAsyncLayoutMgr.getInstance(BaseModuleApplication.getApplication()).getPreInflateViewWithoutWait(context,
                R.layout.news_news_detail_ac_bottom_bar, null, false, -1)
        mBottomContentView = bottomContentView
        val visibility = bottomContentView.visibility

        bottomContentView.apply {
            mShareGuideStud = findViewById<View>(R.id.news_detail_share_guide) as ViewStub
            mNewsBarLayout = findViewById(R.id.news_bar)
            mCommentView = findViewById(R.id.comment_icon)
            mDividerLine = findViewById(R.id.bottom_line)
            mIvFavoriteView = findViewById(R.id.like)
            favoriteAnimView = findViewById(R.id.fl_favorites)
            mIvShareView = findViewById(R.id.share)
            mTvComment = findViewById(R.id.comment_input)
            mZanView = findViewById(R.id.collect)
        }

        dp10Value = dimenToPixelSize(mContext, R.dimen.news_dp_10)
        dp24Value = dimenToPixelSize(mContext, R.dimen.news_dp_24)

        // The nested scroll layout gets the bar container so it can work with the bar while
        // scrolling.
        mActivity.mNestedScrollLayout.newsBottomBar = mNewsBarLayout
        // 跟随系统
        val gradeValue = NewsDetailFontSizeHelper.getFollowSystem()
        // When the reader setting follows the system, the system font scale is used; otherwise the
        // chosen grade is converted to a scale through NewsDataManager.
        if (gradeValue == MirafenSettingUris.typeDefault) {
            onTextScaleChange(mActivity.resources.configuration.fontScale)
        } else {
            //不跟随系统
            onTextScaleChange(NewsDataManager.getFontScaleSize(NewsDetailFontSizeHelper.getFontSizeGrade()))
        }
        mTvComment?.apply {
            // The check runs in post, after the view is attached and its layout direction
            // resolved; in RTL the hint is aligned to the end and centered vertically.
            post {
                LogUtils.d(TAG, "current system is rtl")
                if (mTvComment?.isLayoutRtl == true) {
                    mTvComment?.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                }
            }
        }
        return bottomContentView
    }

    /**
     * Applies the scale to every text in the bar through setSmartTextScale; nothing happens if the
     * bar is not created yet.
     */
    override fun onTextScaleChange(newScale: Float) {
        mBottomContentView?.apply {
            setSmartTextScale(newScale)
        }
    }

    /**
     * Configuration changes such as rotation, window size or font re-run the width and margin
     * layout.
     */
    override fun onNotifyConfigurationChanged(newConfig: Configuration) {
        fitBottom(newConfig)
    }

    override fun onActivityCreated(activity: Activity) {
        LogUtils.d(TAG, "onActivityCreated")
    }

    override fun onActivityStarted(activity: Activity) {
        LogUtils.d(TAG, "onActivityStarted")
    }

    override fun onActivityResumed(activity: Activity) {
        // Resume and pause are forwarded to the comment model, which may be absent when there is
        // no fragment component.
        mActivity.baseDetailFragmentComponent?.getMCommentModel()?.onActivityResume()
    }

    override fun onActivityPaused(activity: Activity) {
        mActivity.baseDetailFragmentComponent?.getMCommentModel()?.onActivityPause()
        // On pause the comment count is posted as "articleNo|count"; missing values appear as the
        // text null through the string template.
        LiveDataBus.getInstanceLazy().createApi<INewsLiveDataMessage>(
            INewsLiveDataMessage::class.java
        ).updateCommentTimes()
            .post("${mCurrentNewsInfo?.newsArticlrNo}|${mCommentView?.getCommentNum()}")
    }

    override fun onActivityStopped(activity: Activity) {
        LogUtils.d(TAG, "onActivityStopped")
        // Stopping dismisses any snackbar and detaches symbol animation callbacks from both the
        // handle helper and the like view.
        SnackBarUtils.dismissSnackBar()
        unRegisterSymbolsAnimationCallback()
    }

    private fun unRegisterSymbolsAnimationCallback() {
        mActivity.mNewsDetailHandleHelper?.unRegisterSymbolsAnimationCallback()
        mZanView?.unRegisterSymbolsAnimationCallback()
    }

    override fun onActivityDestroyed(activity: Activity) {
        LogUtils.d(TAG, "onActivityDestroyed")
        // Removes only the callbacks posted with this instance's token, such as the pending share
        // guide hide.
        MainThreadHandler.removeCallbacksAndMessages(postToken)
    }

    /***
     * 处理点赞成功后的逻辑
     * @param newsInfo
     * @param isClickable 来自用户操作，需要执行动画
     */
    private fun handleZanSuccess(newsInfo: NewsInfo?, isClickable: Boolean = false) {
        // Marks the article liked, posts a type 0 state message, adds one to the count (5 becomes
        // 6), updates the like view with animation when isClickable, and passes the new count to
        // the other process.
        if (newsInfo == null) return

        // 已点赞
        newsInfo.isLiked = true

        val bottomBarStateChangeMessage = BottomBarStateChangeMessage()
        bottomBarStateChangeMessage.type = 0
        bottomBarStateChangeMessage.isLiked = true
        EventBus2.getDefault().postMessage(bottomBarStateChangeMessage)

        //点赞数+1
        newsInfo.likedCount = newsInfo.likedCount + 1
        mZanView?.apply {
            setZanState(true, isClickable, newsInfo.likedCount)
            like(newsInfo.isLiked)
            setZanNum(newsInfo.likedCount)
        }

        ThumbNewsManager.getInstance().addThumbNewsToOtherProcess(mActivity.baseDetailFragmentComponent?.mNewsId, newsInfo.likedCount)
    }

    /**
     * 处理点赞失败后的逻辑
     * @param newsInfo
     * @param isClickable 来自用户操作，需要执行动画
     */
    private fun handleZanFailed(newsInfo: NewsInfo?, isClickable: Boolean = false) {
        // Marks the article not liked, posts a type 0 state message, lowers the count by one
        // without going below zero (5 becomes 4, 0 stays 0), updates the like view and removes the
        // entry in the other process.
        if (newsInfo == null) return

        // 未点赞
        newsInfo.isLiked = false
        val bottomBarStateChangeMessage = BottomBarStateChangeMessage()
        bottomBarStateChangeMessage.type = 0
        bottomBarStateChangeMessage.isLiked = false

        EventBus2.getDefault().postMessage(bottomBarStateChangeMessage)

        if (newsInfo.likedCount > 0) {
            //点赞不能小于0
            newsInfo.likedCount = newsInfo.likedCount - 1
        }
        mZanView?.apply {
            setZanState(false, isClickable, newsInfo.likedCount)
            like(newsInfo.isLiked)
            setZanNum(newsInfo.likedCount)
        }

        ThumbNewsManager.getInstance().removeThumbNewsToOtherProcess(mActivity.baseDetailFragmentComponent?.mNewsId)
    }

    /**
     * Re-runs bindView for new content and hides any share guide left from the previous article.
     */
    fun rebindView() {
        bindView()
        mShareGuideLayout?.visibility = View.GONE
    }

    /**
     * Updates the favorite icon and its accessibility text for the collected state, animating when
     * symbol animations are supported, and tells the recommend JS interface about the change.
     */
    fun refreshCollectionBtn(isCurrentNewCollected: Boolean, isClickable: Boolean = false) {
        this.isCurrentNewCollected = isCurrentNewCollected
        if (isCurrentNewCollected)
            mIvFavoriteView?.contentDescription = mContext.getString(R.string.already_collect)
        else
            mIvFavoriteView?.contentDescription = mContext.getString(R.string.collect)

        // Color choice: collected uses a yellow resource and uncollected a white or dark gray one,
        // each picked by night mode.
        val color = mContext.getColor(
            if (isCurrentNewCollected) {
                if (NightModeManager.getInstance().isNightMode) R.color.color_FFF6C100
                else R.color.color_FFFFC800
            } else {
                if (NightModeManager.getInstance().isNightMode) R.color.color_FFFFFF
                else R.color.color_333333
            }
        )

        // Symbol support is checked once, needing the symbol font and both favorite animation
        // symbols, and the result is cached for later calls.
        if (isSupportDynamicSymbol == null) {
            isSupportDynamicSymbol =
                FontSymbolHelper.isSymbolFontSupported() && FontSymbolHelper.isSymbolSupported(FontSymbolHelper.SYMBOL_FAVORITE_ANIM) && FontSymbolHelper.isSymbolSupported(FontSymbolHelper.SYMBOL_FAVORITE_ANIM_CLICK)
        }

        if (isSupportDynamicSymbol == true) {
            val symbolType: Int
            val isSelected: Boolean
            // Case choice: a user tap on an uncollected item (collected false, clickable true)
            // plays the click animation selected; every other case plays the plain animation,
            // selected only when collected.
            if (!isCurrentNewCollected && isClickable) {
                symbolType = FontSymbolHelper.SYMBOL_FAVORITE_ANIM_CLICK
                isSelected = true
            } else {
                symbolType = FontSymbolHelper.SYMBOL_FAVORITE_ANIM
                isSelected = isCurrentNewCollected
            }
            favoriteAnimDrawable = FontSymbolHelper.createSymbolAnimDrawable(
                mIvFavoriteView,
                symbolType,
                color,
                400,
                mContext.resources.getDimensionPixelSize(R.dimen.dp_24)
            )

            // If the animated drawable could not be created, the static symbol icon is used, with
            // the drawable resource named last as the fallback.
            if (favoriteAnimDrawable == null) {
                FontSymbolHelper.setSymbolIcon(
                    mIvFavoriteView,
                    if (isCurrentNewCollected) FontSymbolHelper.SYMBOL_FAVORITE else FontSymbolHelper.SYMBOL_UNFAVORITE,
                    color,
                    500,
                    mContext.resources.getDimensionPixelSize(R.dimen.dp_20),
                    if (isCurrentNewCollected) R.drawable.news_news_detail_favorite_icon else R.drawable.news_news_detail_unfavorite_icon
                )
            } else {
                FontSymbolHelper.playSymbolAnimation(
                    favoriteAnimDrawable,
                    isSelected,
                    1
                )
            }
        } else {
            FontSymbolHelper.setSymbolIcon(
                mIvFavoriteView,
                if (isCurrentNewCollected) FontSymbolHelper.SYMBOL_FAVORITE else FontSymbolHelper.SYMBOL_UNFAVORITE,
                color,
                500,
                mContext.resources.getDimensionPixelSize(R.dimen.dp_20),
                if (isCurrentNewCollected) R.drawable.news_news_detail_favorite_icon else R.drawable.news_news_detail_unfavorite_icon
            )
        }

        mActivity.baseDetailFragmentComponent?.mRecommendJSInterface?.notifyCollectedStatusChange(isCurrentNewCollected)
    }

    /**
     * Draws the share symbol in white at night or dark gray by day, with
     * news_news_detail_share_icon as the fallback drawable.
     */
    fun refreshShareBtn() {
        val color = mContext.getColor(
            if (NightModeManager.getInstance().isNightMode) R.color.color_FFFFFF
            else R.color.color_333333
        )
        FontSymbolHelper.setSymbolIcon(
            mIvShareView,
            FontSymbolHelper.SYMBOL_SHARE,
            color,
            500,
            mContext.resources.getDimensionPixelSize(R.dimen.dp_18),
            R.drawable.news_news_detail_share_icon
        )

    }

    fun refreshLikeBtn(isCurrentNewLike: Boolean) {
        mZanView?.setZanState(isCurrentNewLike)
    }

    fun setViewTalkback(enableTalkback: Boolean) {
        mIvFavoriteView?.apply {
            importantForAccessibility = if (enableTalkback) {
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            } else {
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
        }
    }

    /**
     * With accessibility on in fullscreen the bar becomes INVISIBLE, so it keeps its space;
     * otherwise it is restored only if it is INVISIBLE now, so a GONE set by controlBottomBar
     * stays.
     */
    fun onAccessibilityChanged(isFullscreen: Boolean) {
        if (AccessibilityUtils.isAccessibilityEnabled(mContext) && isFullscreen) {
            mBottomContentView?.visibility = View.INVISIBLE
        } else {
            if (mBottomContentView != null && mBottomContentView?.visibility == View.INVISIBLE) {
                mBottomContentView?.visibility = View.VISIBLE
            }
        }

    }

    /**
     * 分享新闻
     *
     */
    private fun shareNews(v: View?) {
        // The share is recorded in the SHARE tab before the network check, so it is recorded even
        // when sharing stops for lack of network.
        NewsMineUtils.addNewsWithCurrentTime(mActivity, TabType.SHARE, mCurrentNewsInfo)
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            ToastUtils.showToast(BaseModuleApplication.getApplication(), R.string.news_net_error_os5, Toast.LENGTH_SHORT)
        } else {
            // The page picture path is stored on the activity whenever getPagePic calls back.
            ShareUtils.getPagePic(mWebView) { picpath: String? -> mActivity.picUrl = picpath }
            LogUtils.d(TAG, "mNewsTitle" + mActivity.shareTitle + "=mShareUrl=:" + mActivity.shareUrl + "VERSIONCODE77005000")
            mActivity.mNewsDetailExposeStrategy?.reportShareBtnClicked(mPresenter?.newsInfo)
            // Without a presenter the call omits the source package; with one, getFromPkg is
            // passed as an extra argument.
            if (mPresenter == null) {
                ShareUtils.shareNews(mActivity, mActivity.shareUrl, mActivity.shareTitle,
                            mActivity.baseDetailFragmentComponent?.newsId, mActivity.baseDetailFragmentComponent?.mIsVideoNews == true,
                            mActivity.baseDetailFragmentComponent?.source, mActivity.shareTitle, v, mCurrentNewsInfo?.recSource.toString(), mCurrentNewsInfo?.category.toString(),
                            mCurrentNewsInfo?.reqIdContainFindForReport, mCurrentNewsInfo?.findAlgId ?: ""
                    )
            } else {
                ShareUtils.shareNews(
                            mActivity,
                            mActivity.shareUrl,
                            mActivity.shareTitle,
                            mActivity.baseDetailFragmentComponent?.newsId,
                            mActivity.baseDetailFragmentComponent?.mIsVideoNews == true,
                            mActivity.baseDetailFragmentComponent?.source,
                            mActivity.shareTitle,
                            mPresenter?.getFromPkg(),
                            v, mCurrentNewsInfo?.recSource.toString(), mCurrentNewsInfo?.category.toString(), mCurrentNewsInfo?.reqIdContainFindForReport, mCurrentNewsInfo?.findAlgId ?: ""
                    )
            }
        }

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun refreshCommentEditView() {
        mTvComment?.setTextColor(mActivity.resources.getColor(
                R.color.news_detail_bottom_bar_write_comment_hint_color, null))
        setTvCommentBackGround()
    }

    fun setTvCommentBackGround() {
        // Where G2 rounding is supported, a rounded drawable is built: VThemeIconUtils.u() picks
        // the radius, 0 giving dp_3, 1 dp_8, 2 dp_11, 3 dp_15 and any other value dp_8.
        if (SystemPropertyUtil2.isSupportG2()) {
            val radius: Int = when (VThemeIconUtils.u()) {
                0 -> dimenToPixelSize(mContext, R.dimen.dp_3)
                1 -> dimenToPixelSize(mContext, R.dimen.dp_8)
                2 -> dimenToPixelSize(mContext, R.dimen.dp_11)
                3 -> dimenToPixelSize(mContext, R.dimen.dp_15)
                else -> dimenToPixelSize(mContext, R.dimen.dp_8)
            }
            val vCornerDrawable = VRoundedCornerDrawable()
            vCornerDrawable.setDrawG2RoundRectRadii(true)
            vCornerDrawable.setColor(mActivity.resources.getColor(
                R.color.news_detail_navigation_bottom_comment_bg, null))
            vCornerDrawable.setCornerRadii(radius.toFloat(), true, true, true, true)
            // Inset of 24dp at the start and 10dp on the other sides, from the values set in
            // onCreateView; before that they are 0.
            val insetDrawable = InsetDrawable(
                vCornerDrawable, dp24Value, dp10Value, dp10Value, dp10Value
            )
            mTvComment?.background = insetDrawable
        } else {
            mTvComment?.background = ContextCompat.getDrawable(mActivity, R.drawable.news_detail_navigation_bottom_comment_bg)
        }
    }

    /**
     * The comment input is shown only when the page allows input comments for its URL and the
     * comment view is visible; a missing fragment component counts as not allowed.
     */
    fun updateInputCommentText(){
        val isSupportInputComment = mActivity.baseDetailFragmentComponent?.isSupportInputComment(mActivity.baseDetailFragmentComponent?.mNewsUrl)?:false
        if(!isSupportInputComment ||mCommentView?.visibility != View.VISIBLE){
            mTvComment?.visibility=View.GONE
            return
        }
        mTvComment?.visibility=View.VISIBLE
    }

    /**
     * Asks the main process for the stored like count; a positive count marks currentInfo liked
     * with that count, while zero leaves it unchanged.
     */
    fun thumbNewsCount(mNewsId: String?,currentInfo: NewsInfo) {
        ThumbNewsManager.getInstance().getThumbNewsCountFromMainProcess(mNewsId, object : ThumbRemoteCallback {
            override fun getThumbSuccess(thumbCount: Long) {
                if (thumbCount > 0) {
                    currentInfo.likedCount = thumbCount
                    currentInfo.isLiked = true
                }
                // The like state is read from mCurrentNewsInfo while the count comes from
                // currentInfo.
                mZanView?.setZanState(mCurrentNewsInfo?.isLiked == true)
                mZanView?.setZanNum(currentInfo.likedCount)
            }
        })
    }

    /**
     * True only when symbols were found supported and the last refreshCollectionBtn call actually
     * created an animated drawable.
     */
    fun isSupportDynamicSymbol(): Boolean {
        return isSupportDynamicSymbol == true && favoriteAnimDrawable != null
    }
}
