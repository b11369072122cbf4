/*
 * Runs the helper logic a news detail activity calls into: window flags plus a display listener
 * that finish the page when a display turns off, and a day/night switch that flips mode partway
 * through an animation. It reads collection and like state on an IO thread and applies it on the
 * main thread, toggles collection behind a login gate with a result intent and animations, and
 * opens the bottom comment dialogs. Every asynchronous lookup adds its Disposable to one shared
 * CompositeDisposable, and unRegister clears those and removes the display listener, so it belongs
 * in the activity's teardown. A collection change is pushed to the bottom bar, the title bar,
 * other processes through CollectedNewsManager, and EventBus2 listeners through
 * BottomBarStateChangeMessage.
 */
package com.vivo.mirafen.news.landingpage.newsdetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import android.hardware.display.DisplayManager
import android.os.Build
import android.text.TextUtils
import android.view.Display
import android.view.View
import android.view.WindowManager
import app.log.AppLog
import com.vivo.mirafen.AccountActivityProxyNew
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.SystemUIUtils
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.comment.bean.MainCommentBean
import com.vivo.mirafen.news.comment.bean.ReplyBean
import com.vivo.mirafen.news.datacenter.CollectedNewsManager
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.hiboard.news.landingpage.bottomcomment.DetailCommentDialog
import com.vivo.mirafen.news.landingpage.bottomcomment.HeadlineDetailCommentDialog
import com.vivo.mirafen.news.landingpage.helper.NewsDetailDayNightHelper
import com.vivo.mirafen.news.message.BottomBarStateChangeMessage
import com.vivo.mirafen.news.mine.NewsMineUtils
import com.vivo.mirafen.mine.TabType
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.model.MagazineDismissManager
import com.vivo.mirafen.news.skinmanager.DayNightAnimator
import com.vivo.mirafen.news.utils.JumpUtils
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils
import com.vivo.mirafen.news.utils.NewsConstant
import com.vivo.mirafen.news.utils.SnackBarUtils
import com.vivo.mirafen.util.FontSymbolHelper
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.compat.getAppContextService
import eventbus.EventBus2
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity

/**
 * Holds no view state of its own beyond the listener, animation callback and subscription
 * bookkeeping below. Every UI change goes through the activity's components, each reached with
 * safe calls, so a missing component turns that step into a no-op instead of a crash.
 */
class NewsDetailHandleHelper(val activity: NewsDetailActivity) {

    /**
     * Set to true whenever a collect tap sends a logged-out user to the login page; nothing in
     * this class reads it back or resets it.
     */
    var isAddCollection = false

    /**
     * Created on the first subscription or on the first unRegister call. One instance collects the
     * Disposables of every status query, so clearing it stops pending results from reaching the
     * UI.
     */
    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * 添加窗口标志：允许在锁屏上显示并点亮屏幕，同时监听屏幕熄灭。
     */
    fun addWindowFlag() {
        // Lets the detail page appear over the keyguard and wake the screen. The display listener
        // registered next finishes the page again once the screen goes off, so it does not stay
        // behind the lock screen.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        registerScreenOff()
    }

    /**
     * 修改夜间模式.
     *
     * @param newMode 目标模式，0 表示夜间模式
     */
    fun changeDayNightMode(newMode: Int) {
        // Mode 0 is treated as night here and in isNightMode. Any other value is passed through to
        // NewsDetailDayNightHelper as the target mode.
        AppLog.debugLegacy(TAG, "newMode: $newMode")
        // Returns before starting any animation when the target already matches, so repeated calls
        // with the same mode cost nothing.
        if (NewsDetailDayNightHelper.getCurrentNightMode() == newMode) {
            // 当前已经是同一种模式
            return
        }
        // The listener runs on every animation frame. The mode switch happens inside it, not
        // before the animation, so the page content changes while the transition covers it.
        DayNightAnimator.showDay2NightAnim(activity,
                activity.mDecorView, newMode == 0, null) {
            val alpha = it.animatedValue as Float
            // 动画进度超过0.175且模式尚未切换时切换模式
            if (alpha > 0.175 && (NewsDetailDayNightHelper.getCurrentNightMode() != newMode)) {
                NewsDetailDayNightHelper.changeDayNightMode(newMode)
                activity.baseDetailFragmentComponent?.mCommentModel?.onChangeNightMode()
            }
        }
        // Posted to the handler instead of called inline, so the radius and colour check runs
        // after the current frame. If the activity has no handler, the check is skipped.
        activity.mHandler?.post {
            updateSystemColorAndUiRadius()
        }
    }

    /**
     * 检查当前新闻是否被收藏并更新收藏按钮状态.
     *
     * @param newsInfo 要检查的新闻信息
     */
    fun checkCollectionStatus(newsInfo: NewsInfo) {
        // The collected lookup runs on the IO scheduler and the result is delivered on the main
        // thread, because the bottom bar and news info are updated in onNext. If the lookup fails,
        // onError ignores it and the button keeps its current state.
        Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
            emitter.onNext(NewsMineUtils.isNewsCollected(newsInfo))
            emitter.onComplete()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                        // Kept so unRegister can cancel a lookup still in flight, which stops
                        // onNext from touching a finishing activity.
                        compositeDisposable.add(d)
                    }

                    override fun onNext(t: Any) {
                        val isCollected = t as Boolean
                        // 发送底部栏收藏状态消息并更新收藏状态
                        EventBus2.getDefault().post(BottomBarStateChangeMessage().apply {
                            // Type 1 goes with isCollected and type 0 with isLiked across this
                            // class, so receivers can tell which flag the message carries.
                            type = 1
                            this.isCollected = isCollected
                        })
                        activity.mCurrentNewsInfo?.setCollect(isCollected)
                        activity.newsBottomBarComponent?.refreshCollectionBtn(isCollected)
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}

                })
    }

    /**
     * Works like checkCollectionStatus but for the like flag. It runs the liked lookup on IO, then
     * on the main thread stores the flag on the current news info, posts a type 0 bottom bar
     * message and refreshes the like button.
     */
    fun checkLikeStatus(newsInfo: NewsInfo) {
        Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
            emitter.onNext(NewsMineUtils.isNewsLiked(newsInfo))
            emitter.onComplete()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }

                    override fun onNext(t: Any) {
                        val isLiked = t as Boolean
                        activity.mCurrentNewsInfo?.setLiked(isLiked)
                        EventBus2.getDefault().post(BottomBarStateChangeMessage().apply {
                            type = 0
                            this.isLiked = isLiked
                        })
                        activity.newsBottomBarComponent?.refreshLikeBtn(isLiked)
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}

                })
    }

    /**
     * Safe to call repeatedly. The listener object is built once, and it is registered only while
     * mDisplayManager is null. After unRegister nulls the manager, the next call registers the
     * same listener again.
     */
    private fun registerScreenOff() {
        if (mDisplayListener == null) {
            mDisplayListener = object : DisplayManager.DisplayListener {
                override fun onDisplayAdded(displayId: Int) {}
                override fun onDisplayRemoved(displayId: Int) {}
                override fun onDisplayChanged(displayId: Int) {
                    // Once a screen-off has finished the activity, later display events are
                    // ignored, so finish is not called twice.
                    if (mScreenOff) {
                        AppLog.debugLegacy(TAG, "onDisplayChanged: Screen is off")
                        return
                    }
                    // getDisplay can return null for a display that was removed in the meantime,
                    // so that event is logged and dropped.
                    val display = mDisplayManager?.getDisplay(displayId) ?: run {
                        AppLog.debugLegacy(TAG, "onDisplayChanged display is null")
                        return
                    }
                    val state = display.state
                    AppLog.debugLegacy(TAG, "onDisplayChanged status = $state")
                    // Reacts to any display id that reports STATE_OFF, not only the default
                    // display.
                    if (state == Display.STATE_OFF) {
                        AppLog.debugLegacy(TAG, "It has been screen off.")
                        mScreenOff = true
                        activity.finish()
                    }
                }
            }
        }
        if (mDisplayManager == null) {
            mDisplayManager = getAppContextService(activity, Context.DISPLAY_SERVICE) as DisplayManager
            // Passing a null handler makes DisplayManager deliver the callbacks on the looper of
            // the thread that registers. Here that is the thread calling addWindowFlag.
            mDisplayManager?.registerDisplayListener(mDisplayListener, null)
        }
    }

    /**
     * 取消收藏按钮动态symbol的动画回调注册
     */
    fun unRegisterSymbolsAnimationCallback() {
        // The callback is removed only when the bottom bar exists and supports dynamic symbols.
        // Otherwise the field keeps its value, and startDynamicSymbol reuses it later.
        if (favoriteAnimationCallback != null) {
            activity.newsBottomBarComponent?.let { component ->
                if( component.isSupportDynamicSymbol == true ) {
                    FontSymbolHelper.removeAnimationCallback(
                        component.favoriteAnimDrawable, favoriteAnimationCallback
                    )
                    favoriteAnimationCallback = null
                    if(AppLog.isDebug) {
                        AppLog.debug(TAG, "unregister animation of collection symbols.")
                    }
                }
            }
        }
    }

    /**
     * 启动dynamic动画，结束后用正常symbol或者已收藏symbol
     */
    private fun startDynamicSymbol(): Boolean {
        // Returns false without animating when there is no bottom bar or it lacks dynamic symbol
        // support. doFavorite then falls back to the view-based animation.
        if (activity.newsBottomBarComponent != null
                        && activity.newsBottomBarComponent!!.isSupportDynamicSymbol == true) {
            // The callback is built once and reused. On end it redraws the collection button from
            // the bar's current collected flag, with the second argument false, so the button
            // settles on the normal or collected symbol.
            if (favoriteAnimationCallback == null) {
                favoriteAnimationCallback = object : Animatable2.AnimationCallback() {
                    override fun onAnimationEnd(drawable: Drawable?) {
                        super.onAnimationEnd(drawable)
                        activity.newsBottomBarComponent?.refreshCollectionBtn(
                                activity.newsBottomBarComponent?.isCurrentNewCollected ?: false, false)
                    }

                    override fun onAnimationStart(drawable: Drawable?) {
                        super.onAnimationStart(drawable)
                    }
                }
            } else {
                // The existing callback is detached before the animation restarts, so one drawable
                // never holds the same callback twice and onAnimationEnd fires once per run.
                FontSymbolHelper.removeAnimationCallback(activity.newsBottomBarComponent?.favoriteAnimDrawable, favoriteAnimationCallback)
            }
            val result = FontSymbolHelper.startSymbolAnimation(
                    activity.newsBottomBarComponent?.favoriteAnimDrawable,
                    favoriteAnimationCallback)
            if(AppLog.isDebug){
                AppLog.debug(TAG, "startDynamicSymbol: result = $result")
            }
            return result
        }
        return false
    }

    /**
     * Tries the dynamic font symbol first. Only if it cannot start does it play the view
     * animation. That fallback needs the favourite image view and quietly does nothing when the
     * view is null.
     */
    private fun doFavorite() {
        //符号化收藏提示
        if (!startDynamicSymbol()) {
            val favoriteView = activity.newsBottomBarComponent?.mIvFavoriteView ?: return
            if (favoriteAnimationHelper == null) {
                // Created on first use and kept for later taps.
                favoriteAnimationHelper = FavoriteAnimationHelper()
            }
            favoriteAnimationHelper?.playFavoriteAnimation(activity.newsBottomBarComponent?.favoriteAnimView, favoriteView)
        }
    }

    /**
     * Lazily created fallback animator used by doFavorite when no dynamic symbol can play.
     */
    private var favoriteAnimationHelper: FavoriteAnimationHelper? = null

    /**
     * 支持动态symbol或未开启无障碍时播放收藏动画
     */
    fun handleCollectionAnimation() {
        // The animation is skipped only when the bar lacks dynamic symbol support and
        // accessibility is on. With dynamic symbols it plays even under accessibility.
        if ((activity.newsBottomBarComponent != null
                && activity.newsBottomBarComponent!!.isSupportDynamicSymbol == true) || !AccessibilityUtils.isAccessibilityEnabled(activity)) {
            doFavorite()
            return
        }
    }

    /**
     * Returns true only when all of these hold: there is current news info, back was not pressed,
     * the fragment component exists and the news is not a video, and the label is neither top nor
     * hot. A null component or video flag counts as video, so the result is false.
     */
    fun isNeedStoreNewsInfo(): Boolean {
        activity.mCurrentNewsInfo?.run {
            // A null label becomes empty, so it never matches the top or hot labels.
            val newsLabel: String = newsLabel ?: ""
            AppLog.debugLegacy(TAG, "isNeedStoreNewsInfo: mIsBackPressed = ${activity.mIsBackPressed}")
            // Elvis binds tighter than &&, so only the video test falls back to false. The other
            // terms are joined by && as written.
            return !activity.mIsBackPressed && activity.baseDetailFragmentComponent?.mIsVideoNews?.not() ?: false &&
                    !(TextUtils.equals(newsLabel, NewsConstant.NEWS_LABEL_TOP) || TextUtils.equals(newsLabel, NewsConstant.NEWS_LABEL_HOT))
        }
        return false
    }

    fun isNightMode() = NewsDetailDayNightHelper.getCurrentNightMode() == 0

    fun setWindowFormat() {
        AppLog.debugLegacy(TAG, "setWindowFormat")
        // Makes the window surface translucent, so transparent parts of the page show what lies
        // beneath instead of an opaque fill.
        activity.window.setFormat(PixelFormat.TRANSLUCENT)
    }

    /**
     * 显示新闻详情页底部评论弹窗
     */
    fun showBottomCommentDialog() {
        // Only the exact source string toutiao opens the headline dialog. Null or any other source
        // uses the generic detail dialog.
        if (activity.baseDetailFragmentComponent?.source == "toutiao") {
            headlineBottomCommentDialogImpl()
        } else {
            bottomCommentDialogImpl()
        }
    }

    /**
     * 取消注册
     */
    fun unRegister() {
        // The manager is nulled after the listener is removed, so a later registerScreenOff
        // registers again instead of assuming it still listens. clear, unlike dispose, leaves the
        // composite usable for new subscriptions.
        mDisplayManager?.unregisterDisplayListener(mDisplayListener)
        mDisplayManager = null
        compositeDisposable.clear()
    }

    private var mDisplayListener: DisplayManager.DisplayListener? = null
    private var mDisplayManager: DisplayManager? = null
    /**
     * Public so the activity can read or reset it. While true, the display listener ignores all
     * events.
     */
    var mScreenOff = false
    /**
     * Shared by startDynamicSymbol and unRegisterSymbolsAnimationCallback. It is non-null from the
     * first dynamic symbol run until a successful unregister.
     */
    private var favoriteAnimationCallback: Animatable2.AnimationCallback? = null
    companion object {
        /**
         * Shared log tag, and the COMMENT_DIALOG_TAG below is the fragment tag both bottom comment
         * dialogs are shown under.
         */
        const val TAG = "TAG_NewsDetailActivity"
        /**详情页底部评论弹窗*/
        const val COMMENT_DIALOG_TAG = "bottom_comment_dialog"
        /**评论详情页弹窗*/
        const val COMMENT_DETAIL_DIALOG_TAG = "bottom_comment_detail_dialog"

        /**
         * Video news outside the unfolded inner screen of a foldable gets the given height minus
         * the navigation bar height, which is 0 when the bar is off. Every other case gets three
         * quarters of the card margin size. For example, a margin size of 2000 gives 1500.
         */
        fun getDialogHeight(context: Context, isVideo: Boolean?, videoDetailDialogHeight: Int): Int {
            val cardMarginSize = BaseUtils.getCardMarginSize(context)
            // 是否是折叠屏展开状态
            if (isVideo == true && !ScreenUtils.isInnerScreenByFoldable(context.resources.configuration)) {
                val modeBarHeight = if (NavBarManager.getInstance(context).isNavBarOn()) NavBarManager.getInstance(context).queryNavBarHeight() else 0
                AppLog.debugLegacy("commentDialog", "getDialogHeight before:$modeBarHeight")
                // The queried bar height goes through dpToPx before subtraction. For example, a
                // passed height of 1200 with a converted bar height of 100 yields 1100.
                val naviModeBarHeighDp = if (modeBarHeight != 0) NavBarManager.getInstance(context).dpToPx(modeBarHeight) else 0
                AppLog.debugLegacy("commentDialog", "getDialogHeight after:$naviModeBarHeighDp")
                return videoDetailDialogHeight - naviModeBarHeighDp
            }
            return (cardMarginSize * 0.75f).toInt()
        }
    }

    private fun bottomCommentDialogImpl() {
        // Picks the first non-empty value in this order: card request id, request id, token. If
        // all are null or empty, the result is the empty string.
        val touTiaoReqId =
                when {
                    !activity.mPresenter?.newsInfo?.touTiaoCardReqId.isNullOrEmpty() -> {
                        activity.mPresenter?.newsInfo?.touTiaoCardReqId
                    }
                    !activity.mPresenter?.newsInfo?.touTiaoReqId.isNullOrEmpty() -> {
                        activity.mPresenter?.newsInfo?.touTiaoReqId
                    }
                    !activity.mPresenter?.newsInfo?.token.isNullOrEmpty() -> {
                        activity.mPresenter?.newsInfo?.token
                    }
                    else -> {
                        ""
                    }
                }
        val card_margin = BaseUtils.getCardMarginSize(activity)
        val card_padding = BaseUtils.getCardPaddingSize(activity)
        val locationInWindow = IntArray(2)
        // If there is no web view, the array stays at 0,0, so dialogTop becomes 0 for non-video
        // news.
        activity.webView?.getLocationInWindow(locationInWindow)
        AppLog.debugLegacy(TAG, "bottomCommentDialogImpl webView locationInWindow ${locationInWindow.contentToString()}")
        val titleHeight = activity.newsTitleBarComponent.mNewsTitle?.height ?: 0
        // The web view's y position is used when it lies below the title or the news is not a
        // video. Otherwise the top is the title height plus nine sixteenths of the card padding.
        // For example, y 100, title 200 and padding 32 give 218.
        val dialogTop = if (locationInWindow[1] > titleHeight || activity.mCurrentNewsInfo?.isVideo != true) locationInWindow[1] else (titleHeight + card_padding / 16.0f * 9.0f).toInt()
        val componentNotNullOrElseCustomFunction = activity.baseDetailFragmentComponent
        val newsInfo = activity.mPresenter?.newsInfo
        // Only used on the video branch of getDialogHeight, where the navigation bar height is
        // subtracted from it.
        val videoDetailDialogHeight = card_margin - dialogTop
        // Missing picture mode, rec source and category are replaced by 1, 99 and 2, and missing
        // strategy, algorithm id and title by empty strings. The author id may stay null.
        val dialog = DetailCommentDialog.newInstance(componentNotNullOrElseCustomFunction?.mNewsId, getDialogHeight(activity, activity.mCurrentNewsInfo?.isVideo, videoDetailDialogHeight), componentNotNullOrElseCustomFunction?.source, activity.mPresenter?.fromPkg, activity.mFromPage.toString(), componentNotNullOrElseCustomFunction?.pictureMode ?: 1,
                        newsInfo?.recSource ?: 99, newsInfo?.category ?: 2,
                        touTiaoReqId,
                        newsInfo?.commentStrategy ?: "",
                        newsInfo?.findAlgId ?: "",
                        newsInfo?.newsTitle ?: "",
                        newsInfo?.authorInfo?.authorId)
        // Every callback forwards to the fragment's comment model JS interface or bottom bar, so
        // the web page and native counters stay in step with what the dialog does. Each one is
        // silently skipped when any link in the chain is null.
        dialog.setCommentCallback(object : DetailCommentDialog.OnCommentHelperCallBack {
            override fun onActivityForResult(requestCode: Int, resultCode: Int, data: Intent) {
                activity.baseDetailFragmentComponent
                        ?.mCommentModel?.jsInterface?.onDialogCommentStartActivityForResult(requestCode, resultCode, data)
            }

            override fun onClickInput(callBack: DetailCommentDialog.OnShowInputCommentDialogCallBack) {
                // Recomputed at click time from the presenter's current news info with the same
                // fallback order as above. The non-null assertions only run on branches whose
                // isNullOrEmpty check already passed.
                val touTiaoReqId: String =
                        when {
                            !activity.mPresenter?.newsInfo?.touTiaoCardReqId.isNullOrEmpty() -> {
                                activity.mPresenter?.newsInfo?.touTiaoCardReqId!!
                            }
                            !activity.mPresenter?.newsInfo?.touTiaoReqId.isNullOrEmpty() -> {
                                activity.mPresenter?.newsInfo?.touTiaoReqId!!
                            }
                            !activity.mPresenter?.newsInfo?.token.isNullOrEmpty() -> {
                                activity.mPresenter?.newsInfo?.token!!
                            }
                            else -> {
                                ""
                            }
                        }
                activity.baseDetailFragmentComponent
                        ?.mCommentModel?.jsInterface?.showCommentDialog(object : DetailCommentDialog.OnShowInputCommentDialogCallBack {
                            override fun onCommentSuccess(replyBean: ReplyBean, toOriginal: Boolean) {
                                // Stamps the reply with the current news id, or empty when there
                                // is none, before handing it back to the dialog's own callback.
                                replyBean.bizTopicId = activity.baseDetailFragmentComponent?.mNewsId ?: ""
                                callBack.onCommentSuccess(replyBean, toOriginal)
                            }

                            // Always true for this wrapper, telling the JS side the input was
                            // opened from the native dialog.
                            override fun isNativeDialogScene(): Boolean {
                                return true
                            }
                        },
                                activity.mPresenter?.newsInfo?.recSource ?: 99,
                                activity.mPresenter?.newsInfo?.category ?: 2,
                                touTiaoReqId,
                                activity.mPresenter?.newsInfo?.commentStrategy ?: ""
                        )
            }

            override fun onClickLike(data: MainCommentBean) {
                activity.baseDetailFragmentComponent
                        ?.mCommentModel?.jsInterface?.onUpdateLikeItemClick(data)
            }

            override fun onCommentInsertSuccess(refReply: MainCommentBean, newReply: ReplyBean, toOriginal: Boolean) {
                activity.baseDetailFragmentComponent
                        ?.mCommentModel?.jsInterface?.onCommentInsertSuccess(refReply, newReply, toOriginal)
            }

            override fun onCommentRemove(position: Int, data: MainCommentBean) {
                activity.baseDetailFragmentComponent
                        ?.mCommentModel?.jsInterface?.deleteJsComment(data)
            }

            override fun updateCommentNum(commentNum: Long) {
                activity.baseDetailFragmentComponent?.bottomBar
                        ?.mCommentView?.setCommentNum(commentNum)
            }

            override fun updateCommentNumDelta(deltaCommentNum: Long) {
                activity.baseDetailFragmentComponent?.bottomBar
                        ?.mCommentView?.commentNumDelta(deltaCommentNum)
            }
        })
        // Shown under COMMENT_DIALOG_TAG in the activity's support fragment manager.
        dialog.show(activity.supportFragmentManager, COMMENT_DIALOG_TAG)
    }

    /**
     * Unlike the generic dialog, this one takes the token as no fallback, so its id is empty
     * unless a card or plain request id exists. Its height is just the card margin minus the web
     * view's y position.
     */
    private fun headlineBottomCommentDialogImpl() {
        val card_margin = BaseUtils.getCardMarginSize(activity)
        val locationInWindow = IntArray(2)
        activity.webView?.getLocationInWindow(locationInWindow)
        val touTiaoReqId =
                when {
                    !activity.mPresenter?.newsInfo?.touTiaoCardReqId.isNullOrEmpty() -> {
                        activity.mPresenter?.newsInfo?.touTiaoCardReqId
                    }
                    !activity.mPresenter?.newsInfo?.touTiaoReqId.isNullOrEmpty() -> {
                        activity.mPresenter?.newsInfo?.touTiaoReqId
                    }
                    else -> {
                        ""
                    }
                }
        val componentNotNullOrElseCustomFunction = activity.baseDetailFragmentComponent
        val newsInfo = activity.mPresenter?.newsInfo
        // The comment count is narrowed with toInt and defaults to 0. The comment URL comes from
        // the fragment component's current news info, not the presenter's.
        HeadlineDetailCommentDialog.newInstance(componentNotNullOrElseCustomFunction?.mNewsId, card_margin - locationInWindow[1], componentNotNullOrElseCustomFunction?.source, activity.mPresenter?.fromPkg, activity.mFromPage.toString(), componentNotNullOrElseCustomFunction?.pictureMode
                ?: 1, activity.baseDetailFragmentComponent.mCurrentNewsInfo?.commentUrl,
                newsInfo?.recSource ?: 99,
                newsInfo?.category ?: 2,
                touTiaoReqId,
                newsInfo?.commentsnum?.toInt() ?: 0)
                .show(activity.supportFragmentManager, COMMENT_DIALOG_TAG)
    }

    fun updateSystemColorAndUiRadius() {
        // Does nothing below ROM version 13, so the cached radius and colour on the activity are
        // only maintained there.
        if (!SystemPropertyUtil2.isRomVersionAtLeast13()) {
            return
        }
        // Reads the current card radius and the system colour as a hex string, and compares both
        // against the values cached on the activity.
        val curRadius = activity.resources.getDimension(R.dimen.card_view_radius)
        val curColor = SystemUIUtils.toHexColor(NewsBackgroundButtonUtils.getSystemColor(activity))
        AppLog.debugLegacy(TAG, "onSystemCardRadiusChange curColor = $curColor, mSystemColor = ${activity.mSystemColor}," + " curRadius = $curRadius, mSystemRadius = ${activity.mSystemRadius}")
        // Only a change in either value updates the cache and notifies the pages. Calling this
        // repeatedly with unchanged system styling sends nothing.
        if (activity.mSystemRadius != curRadius || !TextUtils.equals(curColor, activity.mSystemColor)) {
            // The cache is written before notifying, so the morning news call below receives the
            // same new values as the first call.
            activity.mSystemRadius = curRadius
            activity.mSystemColor = curColor
            // 更新图片卡片圆角和背景色--负一屏
            activity.baseDetailFragmentComponent?.mRecommendJSInterface?.notifySystemOsStyleChange(curRadius, curColor)
            // 更新图片卡片圆角和背景色--晨间新闻
            activity.baseDetailFragmentComponent?.mMorningNewsJSInterface?.notifySystemOsStyleChange(activity.mSystemRadius, activity.mSystemColor)
        }
    }


    /**
     * Order matters for talkback. It is switched off before the button redraw, and showToast turns
     * it back on from a posted runnable after the snack bar is shown.
     */
    fun handleCollectionSuccess(isClickable:Boolean = false) {
        // 同步收藏状态到其他进程
        CollectedNewsManager.getInstance().addCollectedNewsToOtherProcess(activity.mCurrentNewsInfo?.newsArticlrNo)
        // 刷新底部栏收藏按钮状态
        activity.newsBottomBarComponent?.setViewTalkback(false)
        // With the default false the button is refreshed non-clickable. Callers pass true to keep
        // it clickable.
        activity.newsBottomBarComponent?.refreshCollectionBtn(true, isClickable)
        // 同步标题栏收藏按钮状态
        activity.newsTitleBarComponent?.syncCollectedStatus(true)
        // Informs other EventBus2 subscribers that this news is now collected.
        EventBus2.getDefault().post(BottomBarStateChangeMessage().apply {
            type = 1
            isCollected = true
        })
        showToast(true)
    }

    /**
     * Mirrors handleCollectionSuccess with the collected flag false. With isClickable true it also
     * replays the dynamic favourite symbol, whose end callback redraws the button from the bar's
     * current flag.
     */
    fun handleCollectionFail(isClickable: Boolean = false) {
        // 同步收藏状态到其他进程
        CollectedNewsManager.getInstance().removeCollectedNewsToOtherProcess(activity.mCurrentNewsInfo?.newsArticlrNo)

        // 刷新底部栏收藏按钮状态
        activity.newsBottomBarComponent?.setViewTalkback(false)
        activity.newsBottomBarComponent?.refreshCollectionBtn(false, isClickable)
        // 同步标题栏收藏按钮状态
        activity.newsTitleBarComponent?.syncCollectedStatus(false)
        EventBus2.getDefault().post(BottomBarStateChangeMessage().apply {
            type = 1
            isCollected = false
        })
        showToast(false)
        if(isClickable){
            startDynamicSymbol()
        }
    }

    /**
     * Everything runs inside a handler post, so when the activity has no handler neither the
     * message nor the talkback restore happens.
     */
    fun showToast(isCurrentNewCollected: Boolean) {
        AppLog.debugLegacy(TAG, "showToast isCurrentNewCollected:$isCurrentNewCollected")
        activity.mHandler?.post {
            if (isCurrentNewCollected) {
                // The snack bar's click action opens the collection list. The picture mode
                // defaults to 1 when the fragment component is missing.
                SnackBarUtils.showSnackBar(activity.findViewById(R.id.main_view), activity.getString(R.string.already_collect), activity.getString(R.string.click_to_show), 0) {
                    AppLog.debugLegacy(TAG, "collected, click spannable toast")
                    // 从天气应用进入时跳转到收藏页
                    if (TextUtils.equals("com.vivo.weather", activity.mPresenter.fromPkg)) {
                        JumpUtils.startFromOtherAppJumpToCollectionTab(activity.applicationContext)
                    }
                    else {
                        JumpUtils.tryJump2Collection(activity, activity.baseDetailFragmentComponent?.pictureMode ?: 1)
                    }
                }
            } else {
                // Any open collected snack bar is dismissed first, so the cancel toast does not
                // appear alongside it.
                SnackBarUtils.dismissSnackBar()
                ToastUtils.showToast(activity, R.string.cancel_collection, 0)
            }
            // Re-enables talkback on the bottom bar that handleCollectionSuccess and
            // handleCollectionFail disabled.
            activity.newsBottomBarComponent?.setViewTalkback(true)
        }
    }

    /**
     * 根据newsInfo检查收藏状态
     *
     * @param block 回调结果 true-收藏；false-未收藏
     */
    fun checkCollectionStatus(newsInfo: NewsInfo, block: (isCollected: Boolean) -> Unit) {
        // Same IO lookup as the other overload. The result only updates the news info and goes to
        // the block; the bottom bar and EventBus2 are left untouched.
        Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
            emitter.onNext(NewsMineUtils.isNewsCollected(newsInfo))
            emitter.onComplete()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: Any) {
                    val collect = t as Boolean
                    activity.mCurrentNewsInfo?.setCollect(collect)
                    block(collect)
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}

            })
    }

    /**
     * 点击收藏按钮后的逻辑.
     *
     * @param block 回调新的收藏状态 true-收藏；false-未收藏
     */
    fun clickCollectionBtn(block: (isCollected: Boolean) -> Unit) {
        // The logged-in path reads the current collected state and flips it. Logged-out users are
        // sent to login and the tap itself is not applied.
        if (AccountManager.getInstance().isLogin()) {
            Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
                emitter.onNext(NewsMineUtils.isNewsCollected(activity.mCurrentNewsInfo))
                emitter.onComplete()
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }

                    override fun onNext(t: Any) {
                        // The lookup can finish after the activity is destroyed. Then the toggle
                        // is dropped, with no storage, toast, result or report.
                        if (activity.isActivityDestroyed) {
                            return
                        }

                        val aBoolean = t as Boolean
                        // True means the news is already collected, so this tap removes it. False
                        // means this tap adds it.
                        if (aBoolean) {
                            // 已经收藏，执行取消收藏删除操作
                            NewsMineUtils.removeNewsWithCurrentTime(activity, TabType.COLLECTION, activity.mCurrentNewsInfo, null)
                            // 同步收藏状态到其他进程
                            CollectedNewsManager.getInstance().removeCollectedNewsToOtherProcess(activity.mCurrentNewsInfo?.newsArticlrNo)
                            showToast(false)
                        } else {
                            // 未收藏，执行收藏操作
                            NewsMineUtils.addNewsWithCurrentTime(activity, TabType.COLLECTION, activity.mCurrentNewsInfo)
                            // 同步收藏状态到其他进程
                            CollectedNewsManager.getInstance().addCollectedNewsToOtherProcess(activity.mCurrentNewsInfo?.newsArticlrNo)
                            // 刷新底部栏收藏按钮状态
                            activity.newsBottomBarComponent?.refreshCollectionBtn(true)
                            doFavorite()
                            showToast(true)
                        }
                        // 更新collection设置
                        activity.mCurrentNewsInfo?.setCollect(!aBoolean)
                        // 回调新的收藏状态
                        block(!aBoolean)

                        // The reply intent is created once and reused, so it keeps extras set
                        // elsewhere. The result is then set with the new collected, liked and like
                        // count values.
                        if (null == activity.newsBottomBarComponent?.mReplyIntent) {
                            activity.newsBottomBarComponent?.mReplyIntent = Intent()
                        }
                        activity.newsBottomBarComponent?.mReplyIntent?.putExtra("isCollected", !aBoolean)
                        activity.newsBottomBarComponent?.mReplyIntent?.putExtra("isLiked", activity.mCurrentNewsInfo?.isLiked)
                        activity.newsBottomBarComponent?.mReplyIntent?.putExtra("likedCount", activity.mCurrentNewsInfo?.likedCount)
                        activity.setResult(Activity.RESULT_OK, activity.newsBottomBarComponent?.mReplyIntent)
                        val collectMap = HashMap<String, String>()
                        // The button value is 6 when the tap collected the news and 7 when it
                        // removed it. The operation id is added only when news info exists.
                        collectMap["button"] = if (!aBoolean) "6" else "7"
                        activity.mCurrentNewsInfo?.let {
                            collectMap["operation_id"] = it.newsArticlrNo
                        }
                        VivoDataReporter.getInstance().reportEntrance(0, 0, "35|124|2|10", collectMap)
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}

                })
        }
        else { // 检测版本
            // On O and above with the compat feature enabled, login starts only after
            // MagazineDismissManager reports a successful dismissal. Cancel and error leave the
            // user where they are.
            if (BaseUtils.isCompatFeatureEnabled(activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MagazineDismissManager.getInstance().requestDismissOnMagazine(activity,
                    object: MagazineDismissManager.OnMagazineDismissListener {
                    override fun onMagazineDismissSuccess() {
                        AccountManager.getInstance().jumpToLoginPage(AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()))
                        isAddCollection = true
                    }

                    override fun onMagazineDismissCancel() {}

                    override fun onMagazineDismissError() {}
                })
            }
            else {
                AccountManager.getInstance().jumpToLoginPage(AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()))
                isAddCollection = true
            }
        }
    }

    /**
     * 点击收藏按钮后的逻辑.
     */
    fun clickCollectionBtn(isClickable:Boolean = false) {
        // 网络错误页显示时给出提示并直接return
        if (activity.errorAndLoadingComponent?.mNetworkErrorLayout?.visibility == View.VISIBLE) {
            // While the network error layout is visible, the tap only shows a toast, and neither
            // storage nor login is touched.
            ToastUtils.showToast(activity, R.string.news_network_error_news_already_delete_toast, 0)
            return
        }
        if (AccountManager.getInstance().isLogin()) {
            Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
                emitter.onNext(NewsMineUtils.isNewsCollected(activity.mCurrentNewsInfo))
                emitter.onComplete()
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {
                            compositeDisposable.add(d)
                        }

                        override fun onNext(t: Any) {
                            if (activity.isActivityDestroyed) {
                                return
                            }

                            val aBoolean = t as Boolean
                            if (aBoolean) {
                                // 已经收藏，执行取消收藏删除操作
                                NewsMineUtils.removeNewsWithCurrentTime(activity, TabType.COLLECTION, activity.mCurrentNewsInfo) {
                                    handleCollectionSuccess()
                                }
                                handleCollectionFail(isClickable)
                            } else {
                                // 未收藏，执行收藏操作
                                NewsMineUtils.addNewsWithCurrentTime(activity, TabType.COLLECTION, activity.mCurrentNewsInfo, object : NewsMineUtils.AddSuccessCallback {
                                    override fun onAddSuccess() {}

                                    override fun onAddFailed() {
                                        activity.mHandler.postDelayed({
                                            handleCollectionFail()
                                        }, 0)
                                    }
                                })
                                handleCollectionSuccess(isClickable)
                                // Runs after the success handler, so the dynamic symbol's end
                                // callback sees the bar's updated collected flag.
                                handleCollectionAnimation()
                            }

                                // 更新collection设置
                                activity.mCurrentNewsInfo?.setCollect(!aBoolean)

                                // Same reply intent handling as the block variant, so the caller
                                // gets the inverted collected state and the current like values.
                                if (null == activity.newsBottomBarComponent?.mReplyIntent) {
                                    activity.newsBottomBarComponent?.mReplyIntent = Intent()
                                }
                                activity.newsBottomBarComponent?.mReplyIntent?.putExtra("isCollected", !aBoolean)
                                activity.newsBottomBarComponent?.mReplyIntent?.putExtra("isLiked", activity.mCurrentNewsInfo?.isLiked)
                                activity.newsBottomBarComponent?.mReplyIntent?.putExtra("likedCount", activity.mCurrentNewsInfo?.likedCount)
                                activity.setResult(Activity.RESULT_OK, activity.newsBottomBarComponent?.mReplyIntent)
                        }

                        override fun onError(e: Throwable) {
                            // Unlike the other lookups, a failure here is logged with its stack
                            // trace.
                            AppLog.errorWithThrowable(TAG, "clickCollectionBtn error!", e)
                        }

                        override fun onComplete() {}
                    })
        }
        else { // 检测版本
            if (BaseUtils.isCompatFeatureEnabled(activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MagazineDismissManager.getInstance().requestDismissOnMagazine(activity,
                    object : MagazineDismissManager.OnMagazineDismissListener {
                        override fun onMagazineDismissSuccess() {
                            AccountManager.getInstance().jumpToLoginPage(AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()))
                            isAddCollection = true
                        }

                        override fun onMagazineDismissCancel() {}

                        override fun onMagazineDismissError() {}
                    })
            }
            else {
                AccountManager.getInstance().jumpToLoginPage(AccountActivityProxyNew.getInstance(BaseModuleApplication.getApplication()))
                isAddCollection = true
            }
        }
    }

    /**
     * Hides a visible view and marks it with a Boolean tag, and a later VISIBLE call restores only
     * views marked that way. Example: GONE on a visible view hides and tags it; VISIBLE then shows
     * it and clears the tag. A view hidden by other code has no Boolean tag and stays hidden. Any
     * earlier tag on the view is overwritten.
     */
    fun checkViewVisibility(view: View?, visibility: Int) {
        view?.run {
            if (visibility == View.GONE && this.visibility == View.VISIBLE) {
                this.visibility = View.GONE
                this.tag = true
            } else if (visibility == View.VISIBLE && this.tag is Boolean) {
                this.visibility = View.VISIBLE
                this.tag = null
            }
        }
    }

}
