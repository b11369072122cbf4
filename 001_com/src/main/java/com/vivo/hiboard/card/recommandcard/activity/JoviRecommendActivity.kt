/*
 * Shows a list of recommended cards built from CardDataManager's two lists (after-handle and
 * guess-like) and rebuilds it whenever a recommend-data or card-remove event arrives on EventBus.
 * onCreate must build the views and adapter before registering for events, because both event
 * handlers use mAdapter. Resume schedules the list exposure after 500 ms and the CardClient resume
 * after 1000 ms, and pause cancels whichever has not run yet. Outside state is shared through
 * FlightDetailNavigator.joviRecommendActivityState (1 while alive, 0 after destroy) and
 * CardDataManager's recommend-activity-showing flag.
 */
package com.vivo.hiboard.card.recommandcard.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.LinearLayoutManager

import com.vivo.common.BbkTitleView
import com.vivo.mirafen.BaseNoTitleActivity
import com.vivo.hiboard.R
import com.vivo.hiboard.basemodules.message.CardVisibleChangedEvent
import com.vivo.hiboard.basemodules.message.JoviCardRemoveEvent
import com.vivo.hiboard.basemodules.message.JoviRecommendDataChangeEvent
import com.vivo.mirafen.basemodules.animation.MirafenCardDefaultItemAnimator as CardItemAnimator
import com.vivo.mirafen.util.CommonUtils
import com.vivo.hiboard.basemodules.util.DeviceUtils
import com.vivo.mirafen.basemodules.util.MiraFenStatusManager
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.basemodules.util.ThemeManager
import com.vivo.mirafen.basemodules.util.ThemeManager2
import com.vivo.mirafen.card.cardimpl.recommandcard.JoviCardApplication
import com.vivo.hiboard.card.cardimpl.recommandcard.activity.adapter.JoviRecommendAdapter
import com.vivo.hiboard.card.recommandcard.activity.widget.ContextWrapperUtils
import com.vivo.hiboard.card.recommandcard.activity.widget.JoviRecommendRecyclerView
import app.card.CardDataManager
import com.vivo.hiboard.card.recommandcard.report.FlightDetailNavigator
import com.vivo.hiboard.common.log.HiLogger
import com.vivo.hiboard.common.ui.FoldStateHelper
import utils.ViewUtils
import com.vivo.mirafen.frameapi.frame.ServiceManager2 as FrameServiceManager
import com.vivo.mirafen.mainapp.api.IMainAppModuleService

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.brivirel.card.sdk.CardClient

/**
 * Acts as its own LifecycleOwner through mLifecycleRegistry, so observers see only the events
 * forwarded by hand below: create, resume, pause and destroy; start and stop are never sent.
 */
class JoviRecommendActivity : BaseNoTitleActivity(), LifecycleOwner {

    private lateinit var mTitleView: BbkTitleView

    private lateinit var mRecyclerView: JoviRecommendRecyclerView

    private lateinit var mAdapter: JoviRecommendAdapter

    private lateinit var mainHandler: Handler

    private lateinit var mContainer: LinearLayout

    /**
     * mainapp模块对外服务接口
     */
    private lateinit var mIMainAppModuleService: IMainAppModuleService
    /**
     * Created in onCreate; reading lifecycle before that throws because the property is lateinit.
     */
    private lateinit var mLifecycleRegistry: LifecycleRegistry

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FlightDetailNavigator.joviRecommendActivityState = 1
        mainHandler = Handler(mainLooper)
        CommonUtils.setupWindowCompat(this, 1)
        // The cast throws if the "mainapp" lookup returns null or another type; the service must
        // be set before initViews, whose applyWallpaperBackground call uses it.
        mIMainAppModuleService = FrameServiceManager.getInstance().findService("mainapp") as IMainAppModuleService
        mLifecycleRegistry = LifecycleRegistry(this)
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        // Tells listeners the cards behind this screen are hidden; onNewIntent sends it again, and
        // onDestroy sends the opposite only when MiraFenStatusManager reports being in MiraFen.
        notifyMiraFenStatus()
        // initViews creates mAdapter and sets the recycler margins; adjustForNavigationBar then
        // edits the same layout params, and registerEventBus goes last so no event reaches a
        // handler before mAdapter exists.
        initViews()
        adjustForNavigationBar()
        registerEventBus()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        notifyMiraFenStatus()
    }

    /**
     * 初始化控件
     */
    private fun initViews() {
        // The !! makes a missing view id fail here, at startup, instead of at a later use.
        mContainer = findViewById(R.id.jovi_recommend_activity_container_layout)!!
        mTitleView = findViewById(R.id.jovi_recommend_bbk_title)!!
        mRecyclerView = findViewById(R.id.jovi_recommend_recycler_view)!!
        applyWallpaperBackground()
        // 初始化头
        mTitleView.apply {
            // titleView风格
            showLeftButton()
            setCenterText(resources.getString(R.string.jovi_advise))
            showDivider(false)
            // 设置返回按钮图标
            setLeftButtonIcon(BbkTitleView.TITLE_BTN_BACK)
            // The text line is styled only where the device supports it; any exception is logged
            // at debug level and the title keeps its default look.
            if (DeviceUtils.isTextLineSupported()) {
                try {
                    if (ThemeManager2.getInstance().isNightMode()) {
                        mTitleView.setTextLineColor(resources.getColor(R.color.bbk_title_view_center_textline_dark_color, null))
                        mTitleView.setTextLineAlpha(0.15f)
                        leftButton.background.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.bbk_title_view_back_dark_color, null), PorterDuff.Mode.SRC_ATOP)
                    } else {
                        mTitleView.setTextLineColor(resources.getColor(R.color.bbk_title_view_center_textline_color, null))
                        mTitleView.setTextLineAlpha(0.1f)
                        leftButton.background.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.bbk_title_view_back_color, null), PorterDuff.Mode.SRC_ATOP)
                    }
                } catch (e: Exception) {
                    HiLogger.d(TAG, "initViews: e = $e")
                }
            }
        }
        // A transparent title lets the wallpaper background set on mContainer show through.
        mTitleView.setBackgroundResource(R.color.transparent_color)
        mTitleView.setLeftButtonClickListener(View.OnClickListener { onHomeBtnClicked() })
        // Night mode gets white title text, and the status-bar helper is told the bar is black so
        // it keeps light icons; day mode is the reverse.
        if (ThemeManager2.getInstance().isNightMode()) {
            changeStatusBarColor(Color.BLACK)
            mTitleView.centerView.setTextColor(Color.WHITE)
        } else {
            changeStatusBarColor(Color.WHITE)
            mTitleView.centerView.setTextColor(Color.BLACK)
        }
        ViewUtils.setNightMode(mTitleView, 0)
        ViewUtils.setNightMode(mTitleView.centerView, 0)
        ViewUtils.setNightMode(mTitleView.leftButton, 0)
        val layoutManager = LinearLayoutManager(this)
        
        mRecyclerView.apply {
            this.layoutManager = layoutManager
            itemAnimator = CardItemAnimator()
            // Durations are in milliseconds: removals and additions take 350, moves and changes
            // take 500.
            itemAnimator?.removeDuration = 350
            itemAnimator?.moveDuration = 500
            itemAnimator?.addDuration = 350
            itemAnimator?.changeDuration = 500
        }
        val afterHandleList= CardDataManager.getInstance().afterHandleRecommendCardInfoList
        val guessLikeList= CardDataManager.getInstance().guessLikeRecommendCardInfoList
        // The adapter gets both lists as they are now; later changes reach it only through
        // updateData in the event handlers.
        mAdapter = JoviRecommendAdapter(this, mRecyclerView, afterHandleList, guessLikeList)
        mRecyclerView.adapter = mAdapter
        adjustRecyclerViewLayout()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Margins and clip path are recomputed on every configuration change, such as folding or
        // rotation; the bottom margin for the navigation bar is not.
        adjustRecyclerViewLayout()
    }

    private fun adjustRecyclerViewLayout() {
        // 获取当前模式的左右间距
        val foldStateHelper = FoldStateHelper
        // The value from getHorizontalMargin is used as-is for margins, which layout params
        // measure in pixels.
        val settingsWidth = foldStateHelper.getSettingsWidth(this)
        val marginDp = foldStateHelper.getHorizontalMargin(settingsWidth, this)

        // 设置左右边距
        (mRecyclerView.layoutParams as LinearLayout.LayoutParams).apply {
            marginStart = marginDp
            marginEnd = marginDp
            // Assigning the params back to the view makes it lay out again with the new margins.
            mRecyclerView.layoutParams = this
        }

        // 重新设置裁剪路径
        val itemWidth = foldStateHelper.getScreenWidth(this) - (marginDp * 2)
        mRecyclerView.buildClipPath(itemWidth)
    }

    override fun setContentView() {
        setContentView(R.layout.jovi_recommend_activity_layout)
    }

    private fun applyWallpaperBackground() {
        mIMainAppModuleService.setWallpaperBackground(mContainer)
    }

    /**
     * The color is never applied to the window; it only picks flags. White means dark icons, so
     * LIGHT_STATUS_BAR is set; any other color clears it. Only for white is the navigation bar
     * flag also changed, set unless the theme reports a dark navigation bar; colorTime is reused
     * to hold the flags.
     */
    private fun changeStatusBarColor(color: Int) {
        var colorTime = color
        val textColor: Int
        textColor = if (colorTime == Color.WHITE) {
            Color.BLACK
        } else {
            Color.WHITE
        }
        try {
            val option = window.decorView.systemUiVisibility
            window.decorView.systemUiVisibility = if (textColor == Color.BLACK) {
                option or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                option and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            if (colorTime == Color.WHITE) {
                colorTime = window.decorView.systemUiVisibility
                window.decorView.systemUiVisibility = if (!ThemeManager.getInstance().isDarkNavigationBar()) {
                    colorTime or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                } else {
                    colorTime and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                }
            }
        } catch (e: Exception) {
            HiLogger.e(TAG, "changeStatusBarColor fail", e)
        }
    }

    /**
     * 底部导航栏处理
     */
    private fun adjustForNavigationBar() {
        // Bottom margin equals the navigation bar height when the bar is visible, else 0, so the
        // last card is not hidden behind the bar; this runs only in onCreate.
        val linearParam: LinearLayout.LayoutParams = mRecyclerView.layoutParams as LinearLayout.LayoutParams
        if (NavBarManager.getInstance(JoviCardApplication.getApplication()).isNavBarVisible()) {
            linearParam.bottomMargin = NavBarManager.getInstance(JoviCardApplication.getApplication()).queryNavBarHeight()
            HiLogger.d(TAG, "adjustListViewForBlur,nav on paddingBottom ==" + linearParam.bottomMargin)
        } else {
            linearParam.bottomMargin = 0
            HiLogger.d(TAG, "adjustListViewForBlur,nav off, paddingBottom==0")
        }

        mRecyclerView.layoutParams = linearParam
    }

    /**
     * Both handlers share one name and are told apart by event type; each ignores the message
     * contents and reloads both lists from CardDataManager on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJoviRecommendDataChange(message: JoviRecommendDataChangeEvent) {
        val afterHandleList= CardDataManager.getInstance().afterHandleRecommendCardInfoList
        val guessLikeList= CardDataManager.getInstance().guessLikeRecommendCardInfoList
        mAdapter.run {  updateData(afterHandleList, guessLikeList) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJoviRecommendDataChange(message: JoviCardRemoveEvent) {
        val afterHandleList= CardDataManager.getInstance().afterHandleRecommendCardInfoList
        val guessLikeList= CardDataManager.getInstance().guessLikeRecommendCardInfoList
        mAdapter.run {  updateData(afterHandleList, guessLikeList)}
    }

    /**
     * 注册message事件订阅
     */
    private fun registerEventBus() {
        // The check prevents a second registration, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 释放资源
     */
    private fun releaseResources() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Runs after this activity stops receiving events, so the adapter's own subscriptions are
        // released as well.
        mAdapter.unregisterCardEventBuses()
    }

    override fun onResume() {
        super.onResume()
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // Exposure waits 500 ms and the CardClient resume waits 1000 ms; a pause inside either
        // delay cancels it, so a quick resume and pause skips both.
        mainHandler.postDelayed({
            mRecyclerView.expose()
        }, 500L)

        mainHandler.postDelayed({
            // 延迟恢复cardClient
            CardClient.getInstance().resume()
        }, 1000L)

        // Set on every resume; onPause clears it only when the adapter holds no parking card, and
        // onDestroy always clears it.
        CardDataManager.getInstance().setRecommendActivityShowing(true)
    }

    override fun onPause() {
        super.onPause()
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        CardClient.getInstance().pause()
        //取消handler的回调
        mainHandler.removeCallbacksAndMessages(null)
        mAdapter.clearExposeIdList()
        if (!mAdapter.hasParkingCard()) {
            CardDataManager.getInstance().setRecommendActivityShowing(false)
        }
    }

    override fun onDestroy() {
        // The visible event is posted before the base class tears down, and only when
        // MiraFenStatusManager reports being in MiraFen.
        notifyMiraFenResume()
        super.onDestroy()
        HiLogger.d(TAG, "onDestroy")
        CardDataManager.getInstance().setRecommendActivityShowing(false)
        FlightDetailNavigator.joviRecommendActivityState = 0
        releaseResources()
        // ON_DESTROY is forwarded last, after the EventBus subscriptions have been released.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    override fun onHomeBtnClicked() {
        finish()
    }

    override val lifecycle: Lifecycle
        get() = mLifecycleRegistry

    /**
     * Outside MiraFen nothing is posted, so the hidden state sent from onCreate or onNewIntent is
     * left as it is.
     */
    private fun notifyMiraFenResume() {
        HiLogger.d(TAG, "onMiraFenCardResume MiraFenStatusManager.getInstance().inMiraFen = " + MiraFenStatusManager.getInstance().isInMirafen())
        if (MiraFenStatusManager.getInstance().isInMirafen()) {
            EventBus.getDefault().post(CardVisibleChangedEvent(true))
        }
    }

    private fun notifyMiraFenStatus() {
        EventBus.getDefault().post(CardVisibleChangedEvent(false))
    }

    override fun attachBaseContext(newBase: Context?) {
        // Every resource lookup in this activity goes through the context returned by
        // ContextWrapperUtils.wrap instead of the raw base context.
        super.attachBaseContext(ContextWrapperUtils.wrap(newBase))
    }

    companion object {
        private const val TAG = "JoviRecommendActivity"
    }
}
