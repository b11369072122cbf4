/*
 * Builds and runs the title bar of a news detail page. The bar holds a toolbar with back, an
 * optional read-aloud item and a more-menu item. It also has a search box that rotates suggested
 * search words, and an author badge with a follow button. onCreateView obtains the layout and
 * hands the toolbar to the activity's nested scroll layout; onAttachToParent then swaps the root
 * into the parent's placeholder and wires the listeners, so the view fields it fills stay null
 * until it has run. Clicks go through onClick to search, the more sheet, read-aloud, the author
 * page or follow, and follow results come back through SubscribeManager callbacks and
 * mSubscribeObserver. Lifecycle callbacks pause and resume search-word rotation and release
 * observers and animations.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.torviria.core.blur.ScrollBlurCallback
import com.torviria.core.utils.StatusBarUtils
import com.torviria.core.utils.VViewUtils
import com.torviria.widget.toolbar.VToolbar
import com.vivo.feed.R as FeedR
import com.vivo.mirafen.AccountActivityProxyNew
import com.vivo.mirafen.basemodules.bigdata.FFPMLevel
import com.vivo.mirafen.basemodules.bigdata.FFPMReporter
import com.vivo.mirafen.basemodules.bigdata.FFPMTrouble
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.MiraFenUtils
import com.vivo.mirafen.util.CommonUtils
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.compat.applySystemWindowInsets
import com.vivo.mirafen.filemanager.StorageManager
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.mine.NewsMineActivity
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.datacenter.MainNewsDataManager
import com.vivo.mirafen.news.feedback.FeedbackRemoveNewsManager
import com.vivo.mirafen.news.follow.AuthorReportUtils
import com.vivo.mirafen.news.info.AuthorInfo
import com.vivo.mirafen.news.info.DarkWordBean
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.landingpage.author.FollowState
import com.vivo.mirafen.news.landingpage.author.SubscribeManager
import com.vivo.mirafen.news.landingpage.helper.NewsDetailDayNightHelper
import com.vivo.mirafen.news.landingpage.helper.NewsDetailFontSizeHelper
import com.vivo.hiboard.news.landingpage.newsdetail.inflater.NewsAsyncLayoutMgr
import com.vivo.mirafen.news.landingpage.newsdetail.share.DetailTitleBarMoreSheetDialog
import com.vivo.mirafen.news.landingpage.newsdetail.share.FeedSDKShareUtils
import com.vivo.mirafen.news.landingpage.newsdetail.share.NewsDetailFontSizeSheetDialog
import com.vivo.mirafen.news.mine.NewsMineUtils
import com.vivo.mirafen.mine.TabType
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.model.ActivityCallbacksManager
import com.vivo.mirafen.news.model.INewsLiveDataMessage
import com.vivo.mirafen.news.model.MagazineDismissManager
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider
import com.vivo.mirafen.news.share.ShareUtils
import com.vivo.mirafen.news.share.wxapi.WXEntryActivity
import com.vivo.mirafen.news.utils.NewsConstant
import com.vivo.mirafen.news.utils.NewsDataManager
import com.vivo.mirafen.news.utils.NewsJumpUtils
import com.vivo.mirafen.news.video.play.AssistPlayer
import com.vivo.mirafen.news.widget.SearchTextSwitcher
import com.vivo.mirafen.ktx.replaceView
import com.vivo.mirafen.ktx.setSmartTextScale
import com.vivo.mirafen.ui.widget.switcher.SwitcherUpdateListener
import com.vivo.mirafen.util.FontSymbolHelper
import com.vivo.mirafen.util.GsonUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.FastClickUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.livedatabus.LiveDataBus
import app.log.AppLog
import display.dpToPx
import app.http.NetworkManager
import app.environment.SdkManager
import app.imageloader.ImageLoaderFactory
import app.threading.HeavyWorkerThread
import sybenix.util.SybeNixLog
import com.vivo.mirafen.basemodules.util.ToastUtils
import vivo.util.VLog
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import kotlin.jvm.JvmField

/**
 * 新资讯标题栏
 */
class NewsTitleBarComponent(context: Context) : BaseDetailUIComponent(context), View.OnClickListener,
    ScrollBlurCallback {
    /**
     * Title layout returned by onCreateView. onTextScaleChange checks isInitialized before
     * touching it, because reading a lateinit property before assignment throws.
     */
    lateinit var mNewsTitleContentView: View
    /**
     * Running margin animation of the search box. It is kept so that each new show or hide call
     * cancels the previous animation before starting its own, leaving only one writer of the
     * margin.
     */
    private var mSearchBarAni: ValueAnimator? = null
    /**
     * Running scale and alpha animation of the author badge, replaced in the same
     * cancel-then-create way as mSearchBarAni.
     */
    private var mAnimatorSet: AnimatorSet? = null
    /**
     * Last badge visibility requested through showAuthorInfo. checkAuthorInfoShowState compares it
     * with the state an animation just finished at, so a request that arrived mid-animation is
     * replayed afterwards.
     */
    private var mAuthorInfoShowState = false
    var mIsBottomBarShown = true
    /**
     * The view references below are looked up in onCreateView or onAttachToParent and are null
     * before that. mIvRead stays null when the read-aloud menu item is not added.
     */
    @JvmField var mIvBack: View? = null
    @JvmField var mIvMore: View? = null
    @JvmField var mIvRead: View? = null
    @JvmField var mIvSearch: View? = null
    @JvmField var mIvAuthorPhoto: ImageView? = null
    @JvmField var mNewsTitleRoot: View? = null
    /**
     * The toolbar, found in onCreateView and also handed to the activity's nested scroll layout as
     * its title bar.
     */
    @JvmField var mNewsTitle: VToolbar? = null
    var mNewsTitleHelper: VToolbar? = null
    @JvmField var mNewsFollowContainer: View? = null
    /**
     * Spinner image that the public no-argument startFollowWaiting rotates while a follow request
     * is pending.
     */
    var mFollowWaitting: ImageView? = null
    /**
     * Caller package name. checkMagazineGotoSearch compares it with one specific package to decide
     * whether search must first go through MagazineDismissManager.
     */
    var mFromPackage: String? = null
    @JvmField var mNewsAuthorInfo: View? = null
    @JvmField var mSubscribeBtn: ImageView? = null
    @JvmField var mSearchLayout: View? = null
    @JvmField var mSearchText: SearchTextSwitcher? = null
    @JvmField var mSearchIcon: ImageView? = null
    @JvmField var mTvNewsDetail: TextView? = null
    /**
     * Lottie view that plays the follow or unfollow animation in the private
     * startFollowWaiting(Boolean).
     */
    @JvmField var mNewsFollowWaiting: LottieAnimationView? = null
    /**
     * State of the last follow animation played: -1 before any, otherwise FOLLOW_STATE or
     * UNFOLLOW_STATE. A second FOLLOWING callback is ignored while this is 1, until a
     * CANCELLING_FOLLOW sets it to 2.
     */
    private var mIsFollowState = -1
    /**
     * Endless rotation of mFollowWaitting, created once on first use and reused. onActivityPaused
     * cancels it.
     */
    var mNewsFollowWaitAnim: ObjectAnimator? = null
    /**
     * Feedback-success observer, created and registered at most once, from the more sheet's report
     * item. Because it is registered with observeForever, onActivityDestroyed must remove it
     * explicitly.
     */
    var mFeedbackObserver: Observer<String>? = null
    /**
     * Font size sheet created by showFontSizeView. Each opening replaces the reference with a new
     * dialog.
     */
    private var mFontSizeWindow: NewsDetailFontSizeSheetDialog? = null
    @JvmField var mMainView: ViewGroup? = null
    /**
     * Gate for showAuthorInfo, set only by controlTitle. It starts false, is false after modes 11
     * and 12, and is true after 14 or any unlisted mode. While it is false, badge show and hide
     * requests are ignored.
     */
    private var mCanShowAuthorInfo = false
    /**
     * Picture mode forwarded to the author page jump. It defaults to 1 until setPictureMode is
     * called.
     */
    private var mPictureMode = 1
    /**
     * Finishes wiring after onCreateView, whose mNewsTitle and mTvNewsDetail it uses. It replaces
     * the parent's placeholder with mRootView, finds the remaining views, builds the menu and
     * registers this object as click listener for every clickable part.
     */
    override fun onAttachToParent(parent: ViewGroup) {
        // If the parent has no view with this id, nothing is replaced, and the lookups below still
        // run against mRootView.
        val root = parent.findViewById<View>(R.id.news_title_container)
        root?.replaceView(mRootView)
        mNewsTitleHelper = mRootView.findViewById(R.id.news_title_container_help)
        mTvNewsDetail?.visibility = View.VISIBLE
        mNewsAuthorInfo = mRootView.findViewById(R.id.news_news_detail_ac_title_ll_author_info_container)
        mNewsTitleRoot = mRootView.findViewById(R.id.news_news_detail_ac_title_root)
        // Pushes the title root down by the status bar height so it is drawn below the status bar.
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(mActivity)
        VViewUtils.setTopMargin(mNewsTitleRoot, statusBarHeight)
        // The badge starts hidden and is only brought in through showAuthorInfo, which animates
        // from GONE.
        mNewsAuthorInfo?.visibility = View.GONE
        mIvAuthorPhoto = mRootView.findViewById(R.id.news_news_detail_ac_title_iv_author_photo)
        mSubscribeBtn = mRootView.findViewById(R.id.news_news_detail_ac_title_tv_subscribe)
        mFollowWaitting = mRootView.findViewById(R.id.up_page_follow_waitting)
        mSearchLayout = mRootView.findViewById(R.id.news_news_detail_search_layout)
        mSearchText = mRootView.findViewById(R.id.news_news_detail_search_input)
        ReflectUtils2.setNightMode(mSearchText, 0)
        mSearchIcon = mRootView.findViewById(R.id.news_news_detail_search_icon)
        mNewsFollowWaiting = mRootView.findViewById(R.id.news_news_details_follow_state_waiting)
        mNewsFollowContainer = mRootView.findViewById(R.id.news_news_follow_layout)
        mNewsFollowContainer?.visibility = View.GONE
        // Builds a rounded background in code with a 100dp corner radius for rounded ends.
        // onSkinChange recolors this same drawable in place, which works only while the background
        // stays a GradientDrawable.
        val gradientDrawable = GradientDrawable()
        gradientDrawable.cornerRadius = CommonUtils.dip2px(mContext, 100f).toFloat()
        val color = mContext.resources.getColor(R.color.news_detail_bottom_bar_write_comment_color, null)
        gradientDrawable.setColor(color)
        mSearchLayout?.background = gradientDrawable
        // True only when the news came from one specific caller package and isDataBringInto is
        // true; a missing flag counts as false. In that case the search box is hidden below.
        val isMirafenRelayout =
            if (TextUtils.equals("com.vivo.weather", mCurrentNewsInfo?.packageName)) mCurrentNewsInfo?.isDataBringInto
                ?: false else false
        // Menu items must be added between startAddMenu and endAddMenu on the toolbar. The
        // navigation icon routes to onBackClick.
        mNewsTitle?.setNavigationOnClickListener { onBackClick() }
        mNewsTitle?.setNavigationIcon(3859)
        mNewsTitle?.startAddMenu()
        mSearchLayout?.visibility = if (isMirafenRelayout) View.GONE else View.VISIBLE
        val componentChecker =
            mActivity.baseDetailFragmentComponent
        // The read-aloud item is added only when the detail component supports voice reading. Its
        // label depends on whether a screen reader is supported.
        if (componentChecker?.isSupportJoviVoice == true) {
            mNewsTitle?.apply {
                val item1 = addMenuItem(3898)
                val btnDesc = if (BaseUtils.screenReaderSupported) mContext.getString(
                    FeedR.string.news_detail_more_read
                ) else mContext.getString(FeedR.string.news_detail_more_jovi_read)
                mIvRead = this.getMenuItemView(item1)
                this.setMenuItemContentDescription(item1, btnDesc)
            }
            // Ends the title root 104dp from the edge when two menu items are present and 56dp
            // when only the more item is, a difference of 48dp for the extra item.
            VViewUtils.setMarginEnd(mNewsTitleRoot, dpToPx(mContext, 104))
        } else {
            VViewUtils.setMarginEnd(mNewsTitleRoot, dpToPx(mContext, 56))
        }
        mNewsTitle?.setTitlePaddingEnd(0)
        mNewsTitle?.apply {
            // The more item is always added, after the optional read item.
            val item = addMenuItem(3861)
            mIvMore = this.getMenuItemView(item)
            this.setMenuItemContentDescription(
                item,
                mContext.getString(R.string.headline_more_button_content)
            )
        }
        mNewsTitle?.endAddMenu()
        // The navigation button is kept so rebindView can move accessibility focus back to it.
        mIvBack = mNewsTitle?.navButtonView
        mIvMore?.setOnClickListener(this)
        mIvRead?.setOnClickListener(this)
        mSearchLayout?.setOnClickListener(this)
        mSearchText?.setOnClickListener(this)
        mNewsAuthorInfo?.setOnClickListener(this)
        mSubscribeBtn?.setOnClickListener(this)
        // Makes accessibility services announce the image-based subscribe button as a button.
        if (mSubscribeBtn != null) {
            AccessibilityUtils.setAccessibilityClassName(
                mSubscribeBtn!!,
                Button::class.java.name,
                null
            )
        }
        // Initial state: the author badge is not exposed to accessibility, dark words are
        // requested and the search icon is tinted for the current mode.
        setAuthorName("")
        setSearchText()
        setSymbolIcon()
    }

    /**
     * Stops the endless follow spinner while the page is paused.
     */
    override fun onActivityPaused(activity: Activity) {
        AppLog.debugLegacy(TAG, "onActivityPaused")
        if (mNewsFollowWaitAnim != null) {
            mNewsFollowWaitAnim!!.cancel()
        }
    }

    /**
     * Re-registers the subscribe observer on every resume, so follow changes made on other screens
     * reach the button.
     */
    override fun onActivityResumed(activity: Activity) {
        AppLog.debugLegacy(TAG, "onActivityResumed")
        registerOrAddSyncDataToCache()
    }

    /**
     * Passes play status 1 to the search word switcher on start and 2 on stop, the same values
     * refreshSearchDarkWords uses for multi-word and single-word lists.
     */
    override fun onActivityStarted(activity: Activity) {
        AppLog.debugLegacy(TAG, "onActivityStarted")
        mSearchText?.setPlayStatus(1)
    }

    override fun onActivityCreated(activity: Activity) {
        AppLog.debugLegacy(TAG, "onActivityCreated")
    }

    override fun onActivityStopped(activity: Activity) {
        AppLog.debugLegacy(TAG, "onActivityStopped")
        mSearchText?.setPlayStatus(2)
    }

    /**
     * Releases what this component registered: the feedback bus observer, the subscribe observer
     * for the current author, and the Lottie animation with its listeners.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (mFeedbackObserver != null) {
            LiveDataBus.getInstanceLazy().createApi(INewsLiveDataMessage::class.java)
                .newsOrAdFeedbackSuccess().removeObserver(
                mFeedbackObserver!!
            )
        }
        if (mCurrentNewsInfo != null) {
            SubscribeManager.sInstance
                .removeObserver(mCurrentNewsInfo!!.authorInfo, mActivity)
        }
        if (mNewsFollowWaiting != null) {
            mNewsFollowWaiting!!.cancelAnimation()
            mNewsFollowWaiting!!.removeAllAnimatorListeners()
        }
    }

    override fun onNotifyConfigurationChanged(newConfig: Configuration) {
        AppLog.debugLegacy(TAG, "onConfigurationChanged")
    }

    /**
     * Applies a text scale to the whole title layout. It is skipped while the layout has not been
     * obtained yet.
     */
    override fun onTextScaleChange(newScale: Float) {
        if (this::mNewsTitleContentView.isInitialized) {
            mNewsTitleContentView.setSmartTextScale(newScale)
        }
    }

    /**
     * Obtains the title layout from NewsAsyncLayoutMgr and connects its toolbar. The toolbar blur
     * alpha starts at 0 and is raised later by onScrollTopCalculated. When the font setting is
     * TYPE_DEFAULT the system font scale is used; otherwise the stored grade is mapped to a scale
     * by NewsDataManager.
     */
    override fun onCreateView(context: Context): View {
        mNewsTitleContentView = NewsAsyncLayoutMgr.getInstance(BaseModuleApplication.getApplication())
            .getPreInflateViewWithoutWait(context, R.layout.news_news_detail_ac_title, null, false, -1)
        mNewsTitle = mNewsTitleContentView.findViewById(R.id.news_title_container)
        mActivity.mNestedScrollLayout.titleBar = mNewsTitle
        mTvNewsDetail = mNewsTitle?.titleTextView
        mNewsTitle?.setVToolbarBlureAlpha(0.0f)
        mNewsTitle?.setSuportCustomBackgroundBlur(true)
        if (NewsDetailFontSizeHelper.getFollowSystem() == MirafenSettingUris.TYPE_DEFAULT) {
            onTextScaleChange(mActivity.resources.configuration.fontScale)
        } else {
            onTextScaleChange(NewsDataManager.getFontScaleSize(NewsDetailFontSizeHelper.getFontSizeGrade()))
        }
        return mNewsTitleContentView
    }

    /**
     * Reapplies colors after a day/night change. The follow button is re-synced because its
     * drawables and background are resolved from resources at call time, and the toolbar gets a
     * fresh configuration and background.
     */
    fun onSkinChange() {
        val color = mActivity.getColor(R.color.news_news_detail_ac_title_text_color)
        mTvNewsDetail?.setTextColor(color)
        val authInfo = mActivity.mCurrentNewsInfo
        syncFollowBtnStatus(authInfo?.authorInfo)
        mNewsTitle?.dispatchConfigurationChanged(mActivity.resources.configuration)
        val colorTitleBg = mActivity.getColor(R.color.news_news_detail_title_bg)
        mNewsTitle?.setCustomVToolBarBackground(ColorDrawable(colorTitleBg))
        mNewsTitle?.setSuportCustomBackgroundBlur(true)
        if (mSearchLayout != null && mSearchLayout!!.background is GradientDrawable) {
            val gradientDrawable = mSearchLayout!!.background as GradientDrawable
            val color = mContext.resources.getColor(R.color.news_detail_bottom_bar_write_comment_color, null)
            gradientDrawable.setColor(color)
        }
        mSearchText?.onNightModeChange()
        setSymbolIcon()
    }

    /**
     * Resets the author area when a new article is bound: no accessibility label, photo reloaded,
     * follow widgets hidden. It then moves accessibility focus to the back button after 100ms and
     * requests dark words again.
     */
    fun rebindView() {
        setAuthorName("")
        val loader = ImageLoaderFactory.createImageLoader(mActivity)
        loader.load("").intoImageView(mIvAuthorPhoto)
        mSubscribeBtn?.visibility = View.GONE
        mNewsFollowContainer?.visibility = View.GONE
        mFollowWaitting?.visibility = View.GONE
        AccessibilityUtils.sendAccessibilityFocusEventDelayed(mIvBack, 100L)
        AppLog.debugLegacy(TAG, "onScrollTopCalculated 1f")
        setSearchText()
    }

    /**
     * Called only from the end of a badge animation. For example, a hide animation is running when
     * showAuthorInfo(true) arrives: the badge is still VISIBLE, so no animation starts, but the
     * requested state becomes true. At the end the badge is GONE, and true differs from false, so
     * showAuthorInfo(true) now plays the show animation.
     */
    private fun checkAuthorInfoShowState(showAttConainter: Boolean) {
        // 动画结束时若期望状态已变化，按最新状态重新显示/隐藏作者信息
        if (showAttConainter != mAuthorInfoShowState) {
            showAuthorInfo(mAuthorInfoShowState)
        }
    }

    /**
     * Tints the search symbol for night or day mode, falling back to the given drawable through
     * FontSymbolHelper. It is called from onAttachToParent and onSkinChange.
     */
    private fun setSymbolIcon() {
        val colorRes = if (NightModeManager.getInstance().isNightMode) R.color.color_73FFFFFF else R.color.color_59000000
        val searchIconColor = mContext.getColor(colorRes)
        FontSymbolHelper.setSymbolImageWithPadding(
            mSearchIcon,
            FontSymbolHelper.SEARCH_SYMBOL,
            searchIconColor,
            500,
            15,
            4,
            R.drawable.news_news_detail_search_icon
        )
    }

    /**
     * Sets the guide word when one is configured, then stops if dark words are disabled or their
     * show count is 0. Otherwise it stops and clears the switcher before asking the presenter for
     * new dark words; refreshSearchDarkWords is the method here that applies such a list.
     */
    private fun setSearchText() {
        val newsDarkWordsConfig =
            NewsConfigManager.getInstance().currentGlobalConfig.clientTempConfig.newsDarkWordsConfig
        val commonConfig = NewsConfigManager.getInstance().currentGlobalConfig.commonConfig

        if (!TextUtils.isEmpty(commonConfig?.searchGuideWords)) {
            mSearchText?.setDefaultWord(commonConfig?.searchGuideWords)
        }

        if (!newsDarkWordsConfig.isEnable || newsDarkWordsConfig.hiddenWordsShowNum == 0) {
            SybeNixLog.verbose(TAG, "newsHiddenWordsConfig.isEnable false")
            return
        }

        mSearchText?.setPlayStatus(-1)
        mSearchText?.clearResources()
        mActivity.mPresenter.requestSearchDarkWord()
    }

    /**
     * Registers mSubscribeObserver for the current author with SubscribeManager, or adds the sync
     * data to its cache. A null author info is passed through as is.
     */
    fun registerOrAddSyncDataToCache() {
        SubscribeManager.sInstance
            .registerOrAddSyncDataToCache(mActivity.mCurrentNewsInfo?.authorInfo, mActivity, mSubscribeObserver)
    }

    /**
     * Records the requested state even while an animation is running. It animates only across an
     * actual change: show from GONE, hide from VISIBLE. A show request while the badge is already
     * VISIBLE changes only mAuthorInfoShowState.
     */
    fun showAuthorInfo(show: Boolean) {
        if (!mCanShowAuthorInfo) {
            return
        }
        // 结束动画后需要检测当前界面状态
        mAuthorInfoShowState = show

        // 显示时从隐藏状态执行显示动画，隐藏时反之
        if (show && (mNewsAuthorInfo?.visibility == View.GONE)) {
            showAuthorContainerAnim(true)
        } else if (!show && (mNewsAuthorInfo?.visibility == View.VISIBLE)) {
            showAuthorContainerAnim(false)
        }
    }

    /**
     * Scales the badge in both axes and fades it, from 0 to 1 or from 1 to 0, over 200ms with
     * acceleration. Start forces VISIBLE so a hide is seen. End settles the final visibility and
     * replays any newer request. Cancel only settles visibility, because the call that cancels it
     * starts its own animation right after.
     */
    private fun showAuthorContainerAnim(isShow: Boolean) {
        if (mAnimatorSet != null) {
            mAnimatorSet!!.cancel()
            mAnimatorSet = null
        }
        mAnimatorSet = AnimatorSet()
        val animX: ObjectAnimator
        val animY: ObjectAnimator
        val alpha: ObjectAnimator
        if (isShow) {
            animX = ObjectAnimator.ofFloat(
                mNewsAuthorInfo,
                "scaleX",
                0f,
                1f
            )
            animY = ObjectAnimator.ofFloat(
                mNewsAuthorInfo,
                "scaleY",
                0f,
                1f
            )
            alpha = ObjectAnimator.ofFloat(
                mNewsAuthorInfo,
                "alpha",
                0f,
                1f
            )
        } else {
            animX = ObjectAnimator.ofFloat(
                mNewsAuthorInfo,
                "scaleX",
                1f,
                0f
            )
            animY = ObjectAnimator.ofFloat(
                mNewsAuthorInfo,
                "scaleY",
                1f,
                0f
            )
            alpha = ObjectAnimator.ofFloat(
                mNewsAuthorInfo,
                "alpha",
                1f,
                0f
            )
        }
        // All three animators run together under the one set, so they share the interpolator and
        // duration set below.
        mAnimatorSet!!.play(animX)?.with(animY)?.with(alpha)
        mAnimatorSet!!.interpolator = AccelerateInterpolator()
        mAnimatorSet!!.duration = 200
        mAnimatorSet!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                mNewsAuthorInfo?.visibility = if (isShow) View.VISIBLE else View.GONE
                checkAuthorInfoShowState(isShow)
            }

            override fun onAnimationCancel(animation: Animator) {
                mNewsAuthorInfo?.visibility = if (isShow) View.VISIBLE else View.GONE
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
                mNewsAuthorInfo?.visibility = View.VISIBLE
            }
        })
        // The search box slides in step with the badge, using the same 200ms duration and
        // interpolator.
        changeSearchBarMargin(isShow)
        mAnimatorSet!!.start()
    }

    /**
     * Moves the search box start margin between 0 and 44dp to make room for the badge. It does
     * nothing while the search box is not visible.
     */
    private fun changeSearchBarMargin(isShow: Boolean) {
        if (mSearchLayout?.visibility != View.VISIBLE || mSearchLayout == null) {
            return
        }
        if (mSearchBarAni != null) {
            mSearchBarAni!!.cancel()
            mSearchBarAni = null
        }
        // The animator runs over 0 to 100 rather than pixels. Each frame divides by 100 and scales
        // 44dp, so at value 50 the margin is 22dp converted to pixels.
        mSearchBarAni = if (isShow) {
            ValueAnimator.ofFloat(0f, 100f)
        } else {
            ValueAnimator.ofFloat(100f, 0f)
        }
        mSearchBarAni!!.setInterpolator(AccelerateInterpolator())
        mSearchBarAni!!.setDuration(200)
        mSearchBarAni?.addUpdateListener { valueAnimator ->
            val aniFrame = valueAnimator.animatedValue as Float / 100
            val layoutParams = mSearchLayout!!.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.marginStart = (aniFrame * dpToPx(
                mContext,
                44
            )).toInt()
            mSearchLayout?.layoutParams = layoutParams
        }
        // End and cancel both snap the margin exactly to 44dp or 0, so an interrupted animation
        // never leaves an in-between margin.
        mSearchBarAni!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                val layoutParams = mSearchLayout!!.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.marginStart = (if (isShow) 1 else 0) * dpToPx(
                    mContext,
                    44
                )
                mSearchLayout?.layoutParams = layoutParams
            }

            override fun onAnimationEnd(animation: Animator) {
                val layoutParams = mSearchLayout!!.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.marginStart = (if (isShow) 1 else 0) * dpToPx(
                    mContext,
                    44
                )
                mSearchLayout?.layoutParams = layoutParams
            }
        })
        mSearchBarAni!!.start()
    }

    /**
     * Shows the subscribe state of an author. A null author is logged and ignored. An invalid
     * author leaves the container and button visibility as they were. Icon, background and spoken
     * label all follow isSubscribe.
     */
    fun syncFollowBtnStatus(authorInfo: AuthorInfo?) {
        if (authorInfo == null) {
            AppLog.error(TAG, "syncFollowBtnStatus return because null!")
            return
        }
        // Any pending follow animation view is hidden once a state is known.
        mNewsFollowWaiting?.visibility = View.GONE
        if (!authorInfo.isInvalid()) {
            mNewsFollowContainer?.visibility = View.VISIBLE
            mSubscribeBtn?.visibility = View.VISIBLE
        }
        val flagDrawable = ResourcesCompat.getDrawable(
            mContext.resources,
            if (authorInfo.isSubscribe) R.drawable.news_search_title_subscribe_icon else R.drawable.news_search_title_unsubscribe_icon,
            null
        )
        mSubscribeBtn?.setImageDrawable(flagDrawable)
        mNewsFollowContainer?.background = mContext.getDrawable(
            if (authorInfo.isSubscribe) R.drawable.news_title_subscribe_btn_followed_bg else R.drawable.news_title_subscribe_btn_unfollowed_bg
        )
        if (mSubscribeBtn != null) {
            mSubscribeBtn!!.contentDescription = if (authorInfo.isSubscribe) mContext.getString(R.string.feeds_subscribed) else mContext.getString(
                R.string.text_follow
            )
        }
    }

    /**
     * Receives author updates from SubscribeManager. It stores the update in the current news,
     * refreshes the button and pushes the state to the web view together with the JS interface's
     * submitSubscribe flag. The flag is then cleared so it applies to one update only.
     */
    private val mSubscribeObserver =
        Observer<AuthorInfo> { authorInfo ->
            mActivity.mCurrentNewsInfo?.setAuthorInfo(authorInfo)
            syncFollowBtnStatus(authorInfo)
            SubscribeManager.sInstance.syncSubscribeStateToWebView(
                authorInfo,
                mWebView,
                mActivity.baseDetailFragmentComponent.mRecommendJSInterface?.submitSubscribe ?: false
            )
            mActivity.baseDetailFragmentComponent.mRecommendJSInterface?.submitSubscribe = false
        }

    /**
     * Views are matched by identity against the stored references, so a click on an unlisted view
     * does nothing.
     */
    override fun onClick(view: View) {

        if (view === mSearchLayout || view === mSearchText) {
            checkMagazineGotoSearch()
        } else if (view === mIvMore) {
            onMoreClick()
        } else if (view === mIvRead) {
            onReadClick()
        } else if (view === mNewsAuthorInfo) {
            // Opens the author page only when SubscribeManager allows the follow button for this
            // author and caller. Content type 2 is passed for video and 1 otherwise, and the click
            // is then reported with the same video flag as 1 or 0.
            if (SubscribeManager.canShowFollowedBtn(mActivity.mCurrentNewsInfo?.authorInfo, mActivity.mPresenter.fromPkg)) {
                NewsJumpUtils.jumpToAuthorMainPageActivity(mContext, mCurrentNewsInfo?.authorInfo, mPictureMode,
                    if (mCurrentNewsInfo?.isVideo == true) 2 else 1, mCurrentNewsInfo?.newsArticlrNo, mCurrentNewsInfo?.videoId)
                val isVideo = if (mCurrentNewsInfo?.isVideo == true) 1 else 0
                AuthorReportUtils.reportAuthorNameOrIconClick(isVideo, mCurrentNewsInfo?.authorInfo?.authorId,
                    mCurrentNewsInfo?.authorInfo?.name)
            }
        } else if (view === mSubscribeBtn) {
            // Asks SubscribeManager to toggle: 1 when already subscribed and 0 when not. Nothing
            // happens when there is no author info.
            val curNewsInfo = mActivity.mCurrentNewsInfo
            val curAuthorInfo = curNewsInfo?.authorInfo
            if (curAuthorInfo != null) {
                SubscribeManager.sInstance.followUpOrCancel(
                    if (curAuthorInfo.isSubscribe) 1 else 0,
                    mActivity,
                    curAuthorInfo,
                    if (mActivity.mCurrentNewsInfo?.isVideo == true) 1 else 0,
                    object : SubscribeManager.IOnFollowUpStateChanged() {
                        override fun onStateChanged(followState: FollowState?, authorInfo: AuthorInfo?) {
                            // FOLLOWING and CANCELLING_FOLLOW start the matching Lottie animation;
                            // the two failure states stop it and restore the button. Every other
                            // state, including null, shows the final state from the callback's
                            // author info and returns accessibility focus to the button after
                            // 100ms.
                            when (followState) {
                                FollowState.FOLLOWING,
                                FollowState.CANCELLING_FOLLOW -> startFollowWaiting(followState == FollowState.FOLLOWING)
                                FollowState.FOLLOW_FAIL,
                                FollowState.CANCELLING_FOLLOW_FAIL -> endFollowWaiting()
                                else -> {
                                    syncFollowBtnStatus(authorInfo)
                                    mSubscribeBtn?.visibility = View.VISIBLE
                                    mFollowWaitting?.visibility = View.GONE
                                    AccessibilityUtils.sendAccessibilityFocusEventDelayed(mSubscribeBtn, 100L)
                                }
                            }
                        }
                    })
            }
        }
    }

    /**
     * Outside time-news and operation H5 pages, it marks the activity as closing by back. If at
     * most one detail activity is open, it writes the newsdetail_open setting as false and posts
     * the back press 20ms later; otherwise it goes back at once. Time-news and operation H5 pages
     * simply go back.
     */
    fun onBackClick() {
        AppLog.debugLegacy(TAG, "onBackClick: left back button")
        if (mPresenter?.isTimeNews != true && mActivity.baseDetailFragmentComponent?.isOperationH5 != true) {
            mActivity.mIsBackPressed = true
            if (ActivityCallbacksManager.getInstance().newsDetailActivityCount <= 1) {
                // 最后一个详情页：记录关闭状态后延迟返回
                BaseUtils.writeMiraFenSettingInt(
                    mActivity.applicationContext, "newsdetail_open",
                    MiraFenSettingProvider.BOOLEAN_FALSE
                )
                mRootView.postDelayed({ mActivity.onBackPressed() }, 20)
            } else {
                mActivity.onBackPressed()
            }
            return
        }
        AppLog.debugLegacy(TAG, "onBackClick: form morning ,so onBackPressed")
        mActivity.onBackPressed()
    }

    /**
     * Starts voice reading. An empty web content while the network is available is reported to
     * FFPMReporter, since content should have loaded in that case; the click is reported in both
     * cases.
     */
    private fun onReadClick() {
        MainNewsDataManager.openJoviAutoVoicePlay(mActivity)
        if (TextUtils.isEmpty(mActivity.mWebViewContent) && NetworkManager.getInstance().isNetworkAvailable) {
            FFPMReporter.getInstance().reportEventForServer(
                67, FFPMLevel.LevelTwo(), 0, FFPMTrouble.TroubleOne(),
                "webContent: empty mUrl = " + mActivity.baseDetailFragmentComponent?.mNewsUrl, null
            )
        }
        onReportReadClick()
    }

    /**
     * Picks the request id in order of priority: card request id, request id, token, else an empty
     * string. Calling toString on a null news id or source yields the text null.
     */
    private fun onReportReadClick() {
        val map = LinkedHashMap<String, String>()
        val requestId = if (!mPresenter?.newsInfo?.touTiaoCardReqId.isNullOrEmpty()) {
            mPresenter?.newsInfo?.touTiaoCardReqId
        } else if (!mPresenter?.newsInfo?.touTiaoReqId.isNullOrEmpty()) {
            mPresenter?.newsInfo?.touTiaoReqId
        } else if (mPresenter?.newsInfo?.token.isNullOrEmpty().not()) {
            mPresenter?.newsInfo?.token
        } else {
            ""
        }
        map["req_id"] = requestId ?: ""
        map["news_id"] = mPresenter?.newsInfo?.newsArticlrNo.toString()
        map["source_id"] = mPresenter?.newsInfo?.source.toString()
        VivoDataReporter.getInstance().reportEntrance(0, 0, "35|11|6|10", map)
    }


    /**
     * Ignores rapid repeated clicks, then builds the more sheet with the current collect, URL, H5
     * and voice flags and reports its exposure once shown. isDetailUrlLegal is true while the root
     * is visible; otherwise it takes the isSelfSpecial flag of the component, false when absent.
     */
    private fun onMoreClick() {
        if (FastClickUtils.isRapidClick()) {
            AppLog.error(TAG, "FastClick return！")
            return
        }
        VLog.d(TAG, "onClick: moreBtn click")
        FeedSDKShareUtils.isWeiXinInstalled(mContext)

        val systemNightMode = mActivity.systemDayNightMode
        val isCollect = (mCurrentNewsInfo?.isCollected ?: false)
        val isDetailUrlLegal = if(mRootView.visibility != View.VISIBLE) mActivity.baseDetailFragmentComponent?.isSelfSpecial ?: false else true
        val isOperationH5 = isHintReportFeedback()
        val supportJoviVoice = mActivity.baseDetailFragmentComponent?.isSupportJoviVoice ?: false
        val itemListener = object : DetailTitleBarMoreSheetDialog.ComprehensivePanelClickListener{
            // The first when performs the direct share actions for positions 3 to 5. The second
            // handles every position, recording share history again for 3 to 5. An early return
            // inside either ends this onClick and so skips the click report at the bottom.
            override fun onClick(position: Int) {
                when (position) {
                    3 -> {
                        // An smsto URI with ACTION_SENDTO opens a messaging app with the share URL
                        // as the message body.
                        val uri = Uri.parse("smsto:")
                        val intent = Intent(Intent.ACTION_SENDTO, uri)
                        intent.putExtra("sms_body", mActivity.shareUrl)
                        mContext.startActivity(intent)
                    }
                    4 -> FeedSDKShareUtils.shareBySystem(mContext as Activity, mActivity.shareUrl)
                    5 -> {
                        // Copies the share URL to the clipboard as plain text with no label, then
                        // confirms with a toast.
                        val myClipboard =
                            mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val myClip: ClipData =
                            ClipData.newPlainText(null, mActivity.shareUrl)
                        myClipboard.setPrimaryClip(myClip)
                        ToastUtils.showToastText(
                            mContext,
                            mContext.resources.getString(FeedR.string.copy_link_tips),
                            1
                        )
                    }
                }
                when (position) {
                    1 -> {
                        NewsMineUtils.addNewsWithCurrentTime(mActivity, TabType.SHARE, mCurrentNewsInfo)
                        // Sharing to the app needs it installed and a network. Share history is
                        // recorded before these checks, so it is recorded even when the share is
                        // refused.
                        if (!ShareUtils.isWeiXinInstalled(mActivity)) {
                            ToastUtils.showToast(mActivity, R.string.uninstall_app, 0)
                            return
                        }
                        if (!NetworkManager.getInstance().isNetworkAvailable) {
                            AppLog.debugLegacy(TAG, "no network, show toast")

                            ToastUtils.showToastText(
                                mActivity.applicationContext, mActivity.getString(R.string.news_no_net_warning),
                                0
                            )
                            return
                        }

                        // The page picture is captured asynchronously into picUrl, while the share
                        // starts at once with a fixed image path under the external word file
                        // directory.
                        ShareUtils.getPagePic(mWebView) { s -> mActivity.picUrl = s }

                        // Positions 1 and 2 make the same call apart from the last argument, 1
                        // here and 2 for position 2.
                        ShareUtils.startShareActivity(
                            mActivity, WXEntryActivity::class.java.name,
                            mActivity.shareUrl, StorageManager.getWordExternalFile()?.absolutePath + "/news_image/news_image.png",
                            mActivity.shareTitle, mActivity.shareTitle, 1
                        )
                        NewsMineUtils.addNewsWithCurrentTime(mActivity, TabType.SHARE, mCurrentNewsInfo)
                    }
                    2 -> {
                        NewsMineUtils.addNewsWithCurrentTime(mActivity, TabType.SHARE, mCurrentNewsInfo)
                        if (!ShareUtils.isWeiXinInstalled(mActivity)) {
                            ToastUtils.showToast(mActivity, R.string.uninstall_app, 0)
                            return
                        }
                        if (!NetworkManager.getInstance().isNetworkAvailable) {
                            AppLog.debugLegacy(TAG, "no network, show toast")

                            ToastUtils.showToastText(
                                mActivity.applicationContext, mActivity.getString(R.string.news_no_net_warning),
                                0
                            )
                            return
                        }

                        ShareUtils.getPagePic(mWebView) { s -> mActivity.picUrl = s }

                        ShareUtils.startShareActivity(
                            mActivity, WXEntryActivity::class.java.name,
                            mActivity.shareUrl, StorageManager.getWordExternalFile()?.absolutePath + "/news_image/news_image.png",
                            mActivity.shareTitle, mActivity.shareTitle, 2
                        )
                    }
                    3, 4, 5 ->
                        NewsMineUtils.addNewsWithCurrentTime(mActivity, TabType.SHARE, mCurrentNewsInfo)

                    // Positions 6 and 7 both call clickCollectionBtn with true.
                    6, 7 ->
                        mActivity.mNewsDetailHandleHelper.clickCollectionBtn(true)

                    8 -> {
                        // Toggles day and night: a current mode of 1 becomes 0, and any other
                        // value becomes 1.
                        val nightMode =
                            if (NewsDetailDayNightHelper.getCurrentNightMode() == 1)
                                0 else 1
                        mActivity.mNewsDetailHandleHelper.changeDayNightMode(nightMode)
                    }
                    9 -> showFontSizeView()
                    // Opens report feedback. For news not labelled top, hotSelected or hotList it
                    // registers the feedback observer once. The observer adds the current news to
                    // the removal list when a success message carries the same article number.
                    10 -> {
                        val isFromContentPlatform = mActivity.fromPage == 4
                        NewsJumpUtils.startToReportFeedbackActivity(
                            mActivity,
                            mCurrentNewsInfo,
                            "news_details",
                            mPresenter?.fromPkg,
                            isFromContentPlatform
                        )
                        val labelTop = NewsConstant.NEWS_LABEL_TOP
                        val newsLabel = mCurrentNewsInfo?.newsLabel
                        val isLabelHotSelected = "hotSelected" == newsLabel
                        val isLabelHotList = "hotList" == newsLabel
                        if (labelTop == newsLabel || isLabelHotSelected || isLabelHotList) {
                            return
                        }
                        if (mFeedbackObserver == null) {
                            mFeedbackObserver = Observer { articleNo ->
                                if (mCurrentNewsInfo != null && TextUtils.equals(
                                        mCurrentNewsInfo?.newsArticlrNo,
                                        articleNo
                                    )
                                ) {
                                    FeedbackRemoveNewsManager.getInstance()
                                        .addRemoveNews(mCurrentNewsInfo)
                                }
                            }
                            mFeedbackObserver?.let {
                                LiveDataBus.getInstanceLazy()
                                    .createApi(INewsLiveDataMessage::class.java)
                                    .newsOrAdFeedbackSuccess().observeForever(it)
                            }
                        }
                    }
                    // Refresh needs a network; without one it shows a toast and returns. For video
                    // the current player time is stored as the last position before refreshData
                    // reloads the page.
                    11 -> {
                        if (!NetworkManager.getInstance().isNetworkAvailable) {
                            ToastUtils.showToastText(
                                mActivity.applicationContext,
                                mActivity.getString(R.string.news_no_net_warning),
                                0
                            )
                            return
                        } else {
                            // 视频刷新时记录当前播放位置
                            if (mPresenter != null) {
                                val newsInfo: NewsInfo? = mPresenter?.newsInfo
                                if (newsInfo != null && newsInfo.isVideo) {
                                    newsInfo.setLastPos(AssistPlayer.get().currentTime.toLong())
                                }
                            }
                        }
                        mActivity.refreshData(true)
                    }
                    12 -> {
                        onReadClick()
                    }
                    13 -> {
                        jumpToNewsMineActivity()
                    }
                    14 -> {
                        NewsDataManager.getInstance().gotoMineCenter(mActivity)
                    }
                }
                //点击上报
                val map = HashMap<String, String>()
                map["button"] = position.toString()
                var widgetId = ""
                if (mActivity.baseDetailFragmentComponent?.isSelfSpecial == true) {
                    map["operation_id"] = mCurrentNewsInfo?.newsArticlrNo ?: ""
                    widgetId = "35|124|2|10"
                } else {
                    widgetId = "114|001|01|035"
                }
                map["page"] = "1"
                map["source_pkg"] = mPresenter?.fromPkg ?: "com.vivo.mirafen"
                map["algorithm_src"] = (mPresenter?.newsInfo?.recSource ?: 99).toString()
                map["category"] = (mPresenter?.newsInfo?.category ?: 2).toString()

                val requestId = if (!mPresenter?.newsInfo?.touTiaoCardReqId.isNullOrEmpty()) {
                    mPresenter?.newsInfo?.touTiaoCardReqId
                } else if (!mPresenter?.newsInfo?.touTiaoReqId.isNullOrEmpty()) {
                    mPresenter?.newsInfo?.touTiaoReqId
                } else if (mPresenter?.newsInfo?.token.isNullOrEmpty().not()) {
                    mPresenter?.newsInfo?.token
                } else {
                    ""
                }
                map["req_id"] = requestId ?: ""

                map["news_id"] = mPresenter?.newsInfo?.newsArticlrNo.toString()
                map["algorithm_id"] = mPresenter?.newsInfo?.findAlgId ?: ""
                SdkManager.getInstance().skinResource.reportTraceEvent(0, 0, widgetId, map)
            }
        }

        // The sheet is anchored to the more item. It gets the flags computed above plus the caller
        // package and the isDataBringInto flag, which is false when absent.
        val detailDialog = DetailTitleBarMoreSheetDialog(mContext,mIvMore, systemNightMode, true,
            isCollect, isDetailUrlLegal, isOperationH5,
            supportJoviVoice, itemListener, mPresenter?.fromPkg, mCurrentNewsInfo?.isDataBringInto ?: false)
        detailDialog.setEdgeToEdgeEnabled(true)
        detailDialog.setTitle(R.string.news_mine_tab_share, Gravity.START)
        detailDialog.setBackgroundCardStyle(true)
        detailDialog.build()
        detailDialog.show()
        val map2 = HashMap<String, String>()
        map2["news_id"] = mCurrentNewsInfo?.newsArticlrNo ?: ""
        map2["page"] = "1"
        SdkManager.getInstance().skinResource.reportTraceEvent(0, 0, "113|001|02|035", map2)
    }

    /**
     * True only when the page is an operation H5 page not opened from the content platform. The
     * result is passed to the sheet as its isOperationH5 flag.
     */
    private fun isHintReportFeedback(): Boolean {
        val component =
            mActivity.baseDetailFragmentComponent
        var isHint = false
        if (component != null) {
            val operationH5 = component.isOperationH5
            if (operationH5) {
                val checker =
                    mActivity.baseDetailFragmentComponent
                if (checker != null && !checker.isFromContentPlatform) {
                    isHint = true
                }
            }
        }
        return isHint
    }

    /**
     * Public spinner variant of the follow wait. The button becomes INVISIBLE, keeping its layout
     * space. The rotation is built once as 360 degrees per 800ms, linear and endless, and is
     * restarted on each call.
     */
    fun startFollowWaiting() {
        if ((mFollowWaitting != null) && mSubscribeBtn != null) {
            mSubscribeBtn!!.visibility = View.INVISIBLE
            if (mNewsFollowWaitAnim == null) {
                mNewsFollowWaitAnim = ObjectAnimator.ofFloat(
                    mFollowWaitting,
                    "rotation",
                    0f,
                    360f
                )
                mNewsFollowWaitAnim!!.duration = 800
                mNewsFollowWaitAnim!!.interpolator = LinearInterpolator()
                mNewsFollowWaitAnim!!.repeatCount = ValueAnimator.INFINITE
            }
            mNewsFollowWaitAnim!!.start()
            mFollowWaitting!!.visibility = View.VISIBLE
        }
    }

    /**
     * Plays the follow or unfollow Lottie file once. It returns early when the same state was the
     * last one played, and cancels any animation still running before switching files.
     */
    private fun startFollowWaiting(isFollow: Boolean) {
        if ((mNewsFollowWaiting != null) && mSubscribeBtn != null) {
            val followState = if (isFollow) FOLLOW_STATE else UNFOLLOW_STATE
            if (followState == mIsFollowState) {
                return
            }
            mIsFollowState = followState
            if (mNewsFollowWaiting!!.isAnimating) {
                mNewsFollowWaiting!!.cancelAnimation()
            }
            mNewsFollowWaiting!!.visibility = View.VISIBLE
            mNewsFollowWaiting!!.setAnimation(if (isFollow) FOLLOW_ANIM_JSON_FILE else UNFOLLOW_ANIM_JSON_FILE)
            mNewsFollowWaiting!!.repeatCount = 0
            // Each call adds one more listener; they are cleared only by endFollowWaiting and
            // onActivityDestroyed. The button is removed from layout when the animation starts.
            mNewsFollowWaiting!!.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                    mNewsFollowWaiting?.cancelAnimation()
                }

                override fun onAnimationStart(animation: Animator) {
                    mSubscribeBtn?.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }
            })
            mNewsFollowWaiting!!.playAnimation()
        }
    }

    /**
     * Stops the Lottie wait, drops its listeners and shows the subscribe button again, which is
     * used after a failed follow or unfollow.
     */
    private fun endFollowWaiting() {
        if ((mNewsFollowWaiting != null) && mSubscribeBtn != null) {
            mNewsFollowWaiting!!.cancelAnimation()
            mNewsFollowWaiting!!.removeAllAnimatorListeners()
            mNewsFollowWaiting!!.visibility = View.GONE
            mSubscribeBtn!!.visibility = View.VISIBLE
        }
    }

    fun setNewsDetailStr(str: String?) {
        mTvNewsDetail?.text = str
    }

    /**
     * Creates the font size sheet after a hop to a worker thread and a 310ms post on the web view;
     * View.postDelayed runs the block on the UI thread. Nothing is shown when mWebView is null,
     * and any exception while building the sheet is only logged.
     */
    private fun showFontSizeView() {
        AppLog.debugLegacy(TAG, "show font size view")
        HeavyWorkerThread.getInstance().execute {
            if (mWebView != null) {
                mWebView!!.postDelayed({
                    try {
                        mFontSizeWindow = NewsDetailFontSizeSheetDialog(mActivity)

                        mFontSizeWindow?.setEdgeToEdgeEnabled(true)
                        mFontSizeWindow?.setTitle(R.string.font_size, Gravity.START)
                        mFontSizeWindow?.setBackgroundCardStyle(true)
                        mFontSizeWindow?.build()
                        mFontSizeWindow?.show()
                    } catch (e: Exception) {
                        AppLog.error(TAG, "show font size window error: " + e.message)
                    }
                }, 310)
            }
        }
    }

    /**
     * Feeds the scroll-derived blur alpha to the toolbar, but only while the activity is resumed.
     */
    override fun onScrollTopCalculated(topCalculateValue: Float) {
        if (mActivity.isResumed) {
            mNewsTitle?.setVToolbarBlureAlpha(topCalculateValue)
        }
    }

    /**
     * Bottom scroll values are not used by the title bar.
     */
    override fun onScrollBottomCalculated(bottomCalculateValue: Float) {
        return
    }


    /**
     * A non-empty name becomes the badge's accessibility label. Null or empty removes the badge
     * from accessibility.
     */
    fun setAuthorName(authorName: String?) {
        if (!TextUtils.isEmpty(authorName)) {
            mNewsAuthorInfo?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            // 设置作者信息的无障碍描述
            AccessibilityUtils.setContentDescription(mNewsAuthorInfo, authorName)
        } else {
            mNewsAuthorInfo?.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

    /**
     * Stored for the next author page jump from onClick.
     */
    fun setPictureMode(pictureMode: Int) {
        mPictureMode = pictureMode
    }

    /**
     * Updates only the collected flag of the current news. The next more sheet reads it as
     * isCollect.
     */
    fun syncCollectedStatus(isCollected: Boolean) {
        mCurrentNewsInfo?.setCollect(isCollected)
    }

    /**
     * Switches between a plain text title, hiding the title root and the more and read items, and
     * the normal bar with an empty title.
     */
    fun changeKnTitle(showKnTitle: Boolean) {
        if (showKnTitle) {
            mNewsTitle?.setTitle(mContext.getString(R.string.applet_recommand_title_right))
            mTvNewsDetail?.visibility = View.VISIBLE
            mNewsTitleRoot?.visibility = View.GONE
            mIvMore?.visibility = View.GONE
            mIvRead?.visibility = View.GONE
        } else {
            mNewsTitle?.setTitle("")
            mTvNewsDetail?.visibility = View.GONE
            mNewsTitleRoot?.visibility = View.VISIBLE
            mIvMore?.visibility = View.VISIBLE
            mIvRead?.visibility = View.VISIBLE
        }
    }

    /**
     * Replaces the author area with a plain text title for a page whose URL cannot be shown.
     */
    fun setInvalidUrlView(newsdetail: String?) {
        mNewsAuthorInfo?.visibility = View.GONE
        mTvNewsDetail?.visibility = View.VISIBLE
        mTvNewsDetail?.text = newsdetail
    }

    /**
     * Returns the bar to its resting state: badge hidden, search margin 0, divider off and
     * requested badge state false, so a later showAuthorInfo(true) animates again.
     */
    fun resetSearchState() {
        mNewsAuthorInfo?.visibility = View.GONE
        mSearchLayout?.layoutParams.let {
            it as ViewGroup.MarginLayoutParams
            it.marginStart = 0
            mSearchLayout?.layoutParams = it
        }
        mNewsTitle?.setTitleDividerVisibility(false)
        mAuthorInfoShowState = false
    }

    /**
     * Logged-in users get NewsMineActivity with the picture mode, 1 when absent, and the source
     * package. Others are sent to the login page. Exceptions are only logged.
     */
    private fun jumpToNewsMineActivity() {
        try {
            if (AccountManager.getInstance().isLogin) {
                val intent = Intent(mActivity, NewsMineActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("picture_mode", mActivity.baseDetailFragmentComponent?.pictureMode
                    ?: 1)
                bundle.putString("source_pkg", mActivity.baseDetailFragmentComponent?.newsFrom)
                intent.putExtras(bundle)

                mActivity.startActivity(intent)
            } else {
                AccountManager.getInstance().jumpToLoginPage(AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()))
            }

        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, e.message)
        }

    }

    /**
     * Sets the bar layout for a page mode. 11 also makes the helper toolbar fit system windows and
     * turns off blur. 11 and 12 disable the badge. 13 and 15 hide the toolbar. 14 and every
     * unlisted value enable the badge and set an accessibility traversal order between badge and
     * search.
     */
    fun controlTitle(from: Int) {
        when (from) {
            11 -> {
                mNewsTitleHelper?.let {
                    it.fitsSystemWindows = true
                    it.applySystemWindowInsets()
                }
                mNewsTitle?.setViewBlurEnabled(false)
                mNewsTitle?.visibility = View.VISIBLE
                mNewsAuthorInfo?.visibility = View.GONE
                mCanShowAuthorInfo = false
                mTvNewsDetail?.visibility = View.GONE
                mIvMore?.visibility = View.VISIBLE
                mIvSearch?.visibility = View.VISIBLE
            }
            12 -> {
                mNewsTitle?.visibility = View.VISIBLE
                mNewsAuthorInfo?.visibility = View.GONE
                mCanShowAuthorInfo = false
                mTvNewsDetail?.visibility = View.GONE
                mIvMore?.visibility = View.VISIBLE
                mIvSearch?.visibility = View.VISIBLE
            }
            13, 15 -> {
                mNewsTitle?.visibility = View.GONE
            }
            14 -> {
                mNewsTitle?.visibility = View.VISIBLE
                mCanShowAuthorInfo = true
                mNewsAuthorInfo?.visibility = View.GONE
                mTvNewsDetail?.visibility = View.GONE
                mIvMore?.visibility = View.VISIBLE
                mIvSearch?.visibility = View.VISIBLE
                AccessibilityUtils.setTraversalOrder(
                    mNewsAuthorInfo,
                    mIvSearch
                )
            }
            else -> {
                mNewsTitle?.visibility = View.VISIBLE
                mCanShowAuthorInfo = true
                mNewsAuthorInfo?.visibility = View.GONE
                mTvNewsDetail?.visibility = View.GONE
                mIvMore?.visibility = View.VISIBLE
                mIvSearch?.visibility = View.VISIBLE
                AccessibilityUtils.setTraversalOrder(
                    mNewsAuthorInfo,
                    mIvSearch
                )
            }
        }
    }

    // 无障碍开启且全屏时隐藏标题栏，否则恢复显示
    fun onAccessibilityChanged(isFullscreen: Boolean) {
        // Only INVISIBLE is restored, so a toolbar hidden with GONE by controlTitle stays hidden
        // here. Focus moves to the back button 100ms after it reappears.
        if (AccessibilityUtils.isAccessibilityEnabled(mContext) && isFullscreen) {
            mNewsTitle?.visibility = View.INVISIBLE
        } else if (mNewsTitle?.visibility == View.INVISIBLE) {
            mNewsTitle?.visibility = View.VISIBLE
            AccessibilityUtils.sendAccessibilityFocusEventDelayed(
                mNewsTitle?.navButtonView,
                100
            )
        }
    }

    /**
     * When the switcher has words, its handler is poked again after 400ms. The dark word currently
     * shown is passed as JSON if its wordId is not empty. NewsDataManager returns the jump page,
     * which is reported unless recordDarkWord is false.
     */
    private fun gotoSearchPage(recordDarkWord: Boolean = true) {
        val extra = LinkedHashMap<String, String>()
        if (mSearchText != null && !mSearchText!!.isResourcesEmpty) {
            mSearchText!!.let {
                it.postDelayed({ mSearchText?.setMessageToHandler() }, 400)
                val currentDarkWord = it.currentView?.tag
                if (currentDarkWord is DarkWordBean) {
                    if (currentDarkWord.wordId.isNotEmpty()) {
                        extra["darkWord"] = GsonUtils.toJson(currentDarkWord)
                    }
                }
            }
        }

        SybeNixLog.verbose(TAG, "darkWord: ${extra["darkWord"] ?: "未找到"}")

        val jumpPage = NewsDataManager.getInstance().startSearchPageByConfig(
            mContext,
            "fromMiraFenSearchBtn",
            "",
            false,
            "36",
            extra
        )
        if (recordDarkWord) {
            reportGotoSearchPage(jumpPage)
        }
    }

    /**
     * Callers other than one specific package go straight to search. For that package, search is
     * also direct when the jump page is 2, the keyguard is unlocked or the SDK is below 26.
     * Otherwise the dismiss is requested and search opens only on success, unreported there
     * because it is reported here at request time.
     */
    fun checkMagazineGotoSearch() {
        if (mFromPackage != "com.vivo.magazine") {
            gotoSearchPage()
        } else {
            val jumpPage =
                NewsDataManager.getInstance().getJumpPage("36")
            if (jumpPage == "2" || !MiraFenUtils.isKeyguardLocked(
                    mActivity
                ) || Build.VERSION.SDK_INT < 26
            ) {
                gotoSearchPage()
            } else {
                MagazineDismissManager.getInstance()
                    .requestDismissOnMagazine(mActivity, object : MagazineDismissManager.OnMagazineDismissListener {
                        override fun onMagazineDismissSuccess() {
                            gotoSearchPage(recordDarkWord = false)
                        }

                        override fun onMagazineDismissCancel() {
                        }

                        override fun onMagazineDismissError() {
                        }
                    })
                reportGotoSearchPage(jumpPage)
            }
        }
    }

    /**
     * Reports a search entry with the current switcher word, empty when null, the jump page and
     * the news id, empty when null.
     */
    private fun reportGotoSearchPage(jumpPage: String) {
        val map = HashMap<String, String>()
        map["kwd"] =
            if (mSearchText?.currentWord == null) "" else mSearchText!!.currentWord
        map["status"] = "3"
        map["search_type"] = "2"
        map["jump_page"] = jumpPage
        map["newsid"] = if (mCurrentNewsInfo?.newsArticlrNo == null) "" else mCurrentNewsInfo?.newsArticlrNo!!
        VivoDataReporter.getInstance().reportChecked(
            1,
            1,
            "010|015|01|035",
            map
        )
    }

    /**
     * Applies dark words from the presenter. An empty or null list clears the switcher, and a show
     * count of 0 does nothing. Only the first show-count words are used, so a limit of 3 on a list
     * of 5 keeps the first 3.
     */
    fun refreshSearchDarkWords(darkWordBeanList: List<DarkWordBean>?) {
        if (darkWordBeanList.isNullOrEmpty()) {
            mSearchText?.clearResources()
            return
        }

        val tempDarkWords = NewsConfigManager.getInstance().currentGlobalConfig.clientTempConfig
        val newsHiddenWordsConfig = tempDarkWords.newsDarkWordsConfig

        val tempShowNum = newsHiddenWordsConfig.hiddenWordsShowNum
        if (tempShowNum == 0) {
            return
        }
        // 只取配置数量的暗词
        val filteredDarkWords = ArrayList(darkWordBeanList.take(tempShowNum))

        val searchView = mSearchText
        // A single word is set and shown at once, with play status 2; several words reset the
        // switcher's first-time parameters, with play status 1.
        if (filteredDarkWords.size == 1) {
            searchView?.setResources(filteredDarkWords)
            searchView?.setMessageToHandler()
            searchView?.setPlayStatus(2)
        } else {
            searchView?.setResources(filteredDarkWords)
            searchView?.setIsFirstSetParams()
            searchView?.setPlayStatus(1)
        }

        // Switcher clicks go through the same path as the search box. Every time a word is
        // switched in, its text is set and its exposure is reported.
        searchView?.let { view ->
            view.setClickListener { _, _ -> checkMagazineGotoSearch() }

            view.setSwitcherUpdateListener(object : SwitcherUpdateListener<DarkWordBean> {
                override fun updateView(switcher: View?, darkWordBean: DarkWordBean?) {
                    if (switcher != null && darkWordBean != null) {
                        val text = switcher.findViewById<TextView>(R.id.commuter_switch_text)
                        text?.text = darkWordBean.hotWord
                        reportDarkWordsExposed(darkWordBean.hotWord)
                    }
                }
            })

        }
    }

    /**
     * Called from updateView, so a word is reported again each time the switcher shows it.
     */
    private fun reportDarkWordsExposed(dataToReport: String) {
        val map = HashMap<String, String>()
        map["kwd"] = dataToReport
        map["newsid"] = if (mCurrentNewsInfo?.newsArticlrNo == null) "" else mCurrentNewsInfo?.newsArticlrNo!!
        VivoDataReporter.getInstance().reportChecked(
            1,
            1,
            "35|48|2|7",
            map
        )
    }

    /**
     * Stores the new font size grade through NewsDetailFontSizeHelper, which onCreateView reads
     * when the setting is not TYPE_DEFAULT.
     */
    private fun changeFontSize(currentSize: Int) {
        NewsDetailFontSizeHelper.setFontSizeGrade(currentSize)
    }

    /**
     * FOLLOW_STATE and UNFOLLOW_STATE are the values held in mIsFollowState. The two file names
     * are the Lottie assets played for follow and unfollow.
     */
    companion object {
        private const val TAG = "TAG_NewsDetailActivity_NewsTitleBarPresenter"

        // 关注状态
        const val UNFOLLOW_STATE = 2
        const val FOLLOW_STATE = 1
        const val FOLLOW_ANIM_JSON_FILE = "follow.json"
        const val UNFOLLOW_ANIM_JSON_FILE = "unfollow.json"
    }

}
