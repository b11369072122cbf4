/*
 * A bottom sheet for a news detail page that shows a horizontal row of share targets above a
 * horizontal row of article operations. Construction inflates the panel and fills two lists of
 * PanelDisplayInfo. Each list is bound to its own adapter and RecyclerView, and only then is the
 * dialog registered on the event bus. Tapping any item first dismisses the sheet, which also
 * unregisters it, and then hands the item's panel type to the click listener. Dark-mode
 * configuration changes and day/night events close the sheet, while a dark-icon event rebinds the
 * share row.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.share

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import event.DarkIconSwitchEvent

import app.event.AppletCardSlotQ
import app.log.AppLog

import com.torviria.widget.sheet.VBottomSheetDialog
import com.vivo.mirafen.ConfigurationCallback
import com.vivo.mirafen.ConfigurationObserver
import com.vivo.mirafen.basemodules.util.AppUtils2
import com.vivo.mirafen.news.R
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity
import com.vivo.mirafen.util.FontSymbolHelper
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.SystemPropertyUtil2

import eventbus.EventBus2

import swipeback.ConfigTracker

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * mIsCollected chooses between the add and cancel collection items. mShowCollectionView,
 * isHintReportFeedback, mFromPackageName and mIsDataBringInto decide which operation items appear.
 * The superclass is given a lambda that dismisses whichever dialog interface it receives.
 */
class DetailTitleBarMoreSheetDialog(
    private val mContext: Context,
    private val mAnchorView: View?,
    private val mDayNight: Int,
    private val mIsNeedNightMode: Boolean,
    private val mIsCollected: Boolean,
    private val mShowCollectionView: Boolean,
    isHintReportFeedback: Boolean,
    private val mShowJoviView: Boolean,
    private val mClickListener: ComprehensivePanelClickListener?,
    private val mFromPackageName: String?,
    private val mIsDataBringInto: Boolean
) : VBottomSheetDialog(mContext, true, { di -> di.dismiss() }) {

    private val TAG = "TAG_DetailTitleBarMoreSheetDialog"
    private var mShareRecyclerView: RecyclerView? = null
    private var mOperationRecyclerView: RecyclerView? = null

    // Both adapters are assigned inside initWindowView during init, before the bus registration,
    // so the event handlers never see them uninitialised.
    private lateinit var mSharePanelAdapter: DetailTitlBarMoreRecyclerViewAdapter
    private lateinit var mOperationPanelAdapter: DetailTitlBarMoreRecyclerViewAdapter

    // Items are appended once, in display order, while the window view is built, and these lists
    // are never cleared afterwards.
    private var mSharePanelDisplayInfoList: ArrayList<PanelDisplayInfo> = ArrayList()
    private var mOperationPanelDisplayInfoList: ArrayList<PanelDisplayInfo> = ArrayList()
    // A single decoration instance is shared by both rows. It is created in initWindowView before
    // initLayoutManager reads it.
    private lateinit var mItemDecoration :RecyclerView.ItemDecoration

    // This stays false unless the ROM 16+ symbol check reports an unsupported symbol. getDrawable
    // passes it along with every operation icon, so it must be set before those icons are built.
    private var isFontSymbolNotExist = false

    // initWindowView runs first so that lists, adapters and views exist before any bus event can
    // arrive. Registration is skipped when the instance is already registered.
    init {
        setCanceledOnTouchOutside(true)
        initWindowView(isHintReportFeedback)
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
    }

    // A decoration is added only when the RecyclerView has none, so calling this again does not
    // stack spacing. Both rows scroll horizontally and are not reversed.
    private fun initLayoutManager() {
        if (mShareRecyclerView!!.itemDecorationCount == 0) {
            mShareRecyclerView!!.addItemDecoration(mItemDecoration)
        }
        mShareRecyclerView!!.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        if (mOperationRecyclerView!!.itemDecorationCount == 0) {
            mOperationRecyclerView!!.addItemDecoration(mItemDecoration)
        }
        mOperationRecyclerView!!.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
    }

    private fun initWindowView(isHintReportFeedback: Boolean) {
        val view: ViewGroup = LayoutInflater.from(mContext).inflate(R.layout.news_detail_comprehensive_panel_pop_view, null) as ViewGroup
        ReflectUtils2.setNightMode(view, 0)
        // 吞掉面板自身的点击
        view.setOnClickListener { }
        mItemDecoration = SpaceItemDecoration(mContext, 5.0f, 19.0f)
        mShareRecyclerView = view.findViewById<View>(R.id.share_recyclerView) as RecyclerView
        mOperationRecyclerView = view.findViewById<View>(R.id.operation_recyclerView) as RecyclerView
        initLayoutManager()
        // The tracker starts from the configuration current at build time. When updateDarkMode
        // reports a dark-mode change, the sheet is closed rather than re-themed, and the empty
        // onNightModeChanged leaves that path as the only reaction.
        ConfigurationObserver.create(view, object : ConfigurationCallback {
            var foldableHelper = ConfigTracker(mContext.resources.configuration)
            override fun onConfigurationChanged(newConfig: Configuration) {
                if (foldableHelper.updateDarkMode(newConfig)) {
                   dismissWindow()
                }
            }

            override fun onNightModeChanged() {}
        })
        // 分享到微信
        var weixinShareIcon = FeedSDKShareUtils.mDrawableMap["com.tencent.mm"]
        if (weixinShareIcon == null) {
            weixinShareIcon = ContextCompat.getDrawable(mContext, R.drawable.wx_share_icon)
        }
        var title = mContext.resources.getString(R.string.share_to_weixin)
        mSharePanelDisplayInfoList.add(
            PanelDisplayInfo(
                title,
                weixinShareIcon,
                PanelDisplayInfo.PANEL_TYPE_WEIXIN,
                PanelDisplayInfo.ICON_TYPE_APP
            )
        )
        // 分享到朋友圈
        title = mContext.resources.getString(R.string.share_to_weixin_friend)
        var weixinFriendShareIcon = ContextCompat.getDrawable(mContext, R.drawable.wx_friend)
        mSharePanelDisplayInfoList.add(
            PanelDisplayInfo(
                title,
                weixinFriendShareIcon,
                PanelDisplayInfo.PANEL_TYPE_FRIEND,
                PanelDisplayInfo.ICON_TYPE_APP
            )
        )
        // 短信分享
        title = mContext.resources.getString(R.string.app_sms)
        var msmIcon = AppUtils2.getAppIcon(mContext, "com.android.mms", null, true)
        mSharePanelDisplayInfoList.add(
            PanelDisplayInfo(
                title,
                msmIcon,
                PanelDisplayInfo.PANEL_TYPE_MSG,
                PanelDisplayInfo.ICON_TYPE_APP
            )
        )
        // 复制链接
        title = mContext.resources.getString(R.string.copy_link)
        var copyIcon = ContextCompat.getDrawable(mContext, R.drawable.copy_link)
        mSharePanelDisplayInfoList.add(
            PanelDisplayInfo(
                title,
                copyIcon,
                PanelDisplayInfo.PANEL_TYPE_COPY,
                PanelDisplayInfo.ICON_TYPE_APP
            )
        )
        // 更多
        var moreIcon = ContextCompat.getDrawable(mContext, if (SystemPropertyUtil2.isRomVersionAtLeast13()) R.drawable.news_detail_title_more else R.drawable.news_news_detail_more_icon)
        title = mContext.resources.getString(R.string.more)
        mSharePanelDisplayInfoList.add(
            PanelDisplayInfo(
                title,
                moreIcon,
                PanelDisplayInfo.PANEL_TYPE_MORE,
                PanelDisplayInfo.ICON_TYPE_APP
            )
        )
        // The share row order is WeChat, Moments, SMS, copy link, more, and every share item uses
        // ICON_TYPE_APP.
        mSharePanelAdapter =
            DetailTitlBarMoreRecyclerViewAdapter(mContext, mIsNeedNightMode)
        mShareRecyclerView!!.adapter = mSharePanelAdapter
        mSharePanelAdapter.setData(mSharePanelDisplayInfoList)
        // The dismiss call comes before the callback, so the listener runs with the sheet closed
        // and already unregistered from the bus.
        mSharePanelAdapter.setItemClickListener { clickedInfo: PanelDisplayInfo ->
            dismiss()
            mClickListener?.onClick(clickedInfo.panelType)
        }

        // data_bring_into
        val isBringIntoWeather = TextUtils.equals(mFromPackageName, "com.vivo.weather") && mIsDataBringInto

        // 正文阅读完的分时新闻不显示收藏
        var isNewsSliderTimeReadAll = false
        // The smart cast lets the presenter be read directly. A null presenter leaves the flag
        // false, so collection can still show.
        if (mContext is NewsDetailActivity) {
            val newsDetailPresenter = mContext.mPresenter
            if (newsDetailPresenter != null && newsDetailPresenter.isTimeNewsReadAll) {
                isNewsSliderTimeReadAll = true
            }
        }

        // The symbol list must mirror the conditions used for the operation items below, or the
        // check covers the wrong icons. For example, with the weather bring-into flag set and
        // feedback hidden, only font size, refresh and news center are checked.
        if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
            val hasUnsupported = FontSymbolHelper.hasUnsupportedSymbol(
                buildList {
                    add(FontSymbolHelper.SYMBOL_FONT_SIZE)
                    add(FontSymbolHelper.SYMBOL_REFRESH)
                    if (!isBringIntoWeather) {
                        add(FontSymbolHelper.SYMBOL_HISTORY)
                    }
                    if (mShowCollectionView && !isBringIntoWeather && !isNewsSliderTimeReadAll) {
                        add(if (mIsCollected) FontSymbolHelper.SYMBOL_COLLECTED
                        else FontSymbolHelper.SYMBOL_UNCOLLECTED)
                    }
                    if (!isHintReportFeedback) {
                        add(FontSymbolHelper.SYMBOL_FEEDBACK)
                    }
                    add(FontSymbolHelper.SYMBOL_NEWS_CENTER)
                }.toIntArray()
            )
            isFontSymbolNotExist = hasUnsupported
        }

        // 收藏
        if (mShowCollectionView && !isBringIntoWeather && !isNewsSliderTimeReadAll) {
            if (mIsCollected) {
                title = mContext.getString(R.string.cancel_to_collection)
                // Night mode selects the other yellow colour resource for the collected symbol,
                // while the uncollected symbol uses the shared item colour.
                moreIcon = getDrawable(R.drawable.news_news_detail_pop_ic_collect,FontSymbolHelper.SYMBOL_COLLECTED,if (mIsNeedNightMode) R.color.color_FFF6C100 else R.color.color_FFFFC800)
                mOperationPanelDisplayInfoList.add(
                    PanelDisplayInfo(
                        title,
                        moreIcon,
                        PanelDisplayInfo.PANEL_TYPE_CANCEL_COLLECTION,
                        PanelDisplayInfo.ICON_TYPE_CUSTOM
                    )
                )
            } else {
                title = mContext.getString(R.string.add_to_collection)
                moreIcon = getDrawable(R.drawable.news_news_detail_pop_ic_uncollect,FontSymbolHelper.SYMBOL_UNCOLLECTED,R.color.news_news_detail_share_item_color)
                mOperationPanelDisplayInfoList.add(
                    PanelDisplayInfo(
                        title,
                        moreIcon,
                        PanelDisplayInfo.PANEL_TYPE_COLLECTION,
                        PanelDisplayInfo.ICON_TYPE_CUSTOM
                    )
                )
            }
        }
        // 字体大小
        title = mContext.getString(R.string.font_size)
        // The operation row order is collection (optional), font size, feedback (optional), card
        // manage, refresh, history (optional), and all of these use ICON_TYPE_CUSTOM.
        moreIcon = getDrawable(
            R.drawable.news_news_detail_fontsize_icon,
            FontSymbolHelper.SYMBOL_FONT_SIZE,
            R.color.news_news_detail_share_item_color
        )
        mOperationPanelDisplayInfoList.add(
            PanelDisplayInfo(
                title,
                moreIcon,
                PanelDisplayInfo.PANEL_TYPE_FONT_SIZE,
                PanelDisplayInfo.ICON_TYPE_CUSTOM
            )
        )

        // 举报
        if (!isHintReportFeedback) {
            title = mContext.resources.getString(R.string.report_feedback)
            moreIcon = getDrawable(
                R.drawable.news_news_detail_feedback_icon,
                FontSymbolHelper.SYMBOL_FEEDBACK,
                R.color.news_news_detail_share_item_color
            )
            mOperationPanelDisplayInfoList.add(
                PanelDisplayInfo(
                    title,
                    moreIcon,
                    PanelDisplayInfo.PANEL_TYPE_FEEDBACK,
                    PanelDisplayInfo.ICON_TYPE_CUSTOM
                )
            )
        }
        // 卡片管理
        title = mContext.getString(R.string.card_manage)
        moreIcon = getDrawable(
            R.drawable.news_detail_mine_center_icon,
            FontSymbolHelper.SYMBOL_NEWS_CENTER,
            R.color.news_news_detail_share_item_color
        )
        mOperationPanelDisplayInfoList.add(
            PanelDisplayInfo(
                title,
                moreIcon,
                PanelDisplayInfo.PANEL_TYPE_NEWS_CENTER,
                PanelDisplayInfo.ICON_TYPE_CUSTOM
            )
        )
        // 重新加载
        title = mContext.resources.getString(R.string.refresh)
        moreIcon = getDrawable(
            R.drawable.news_news_detail_refresh_icon,
            FontSymbolHelper.SYMBOL_REFRESH,
            R.color.news_news_detail_share_item_color
        )
        mOperationPanelDisplayInfoList.add(
            PanelDisplayInfo(
                title,
                moreIcon,
                PanelDisplayInfo.PANEL_TYPE_RELOAD,
                PanelDisplayInfo.ICON_TYPE_CUSTOM
            )
        )

        // A weather caller without the bring-into flag still gets this item, but with the
        // collection label. It keeps PANEL_TYPE_HISTORY, so the listener receives the same type
        // either way.
        if (!isBringIntoWeather) {
            // 历史
            val history =
                if (TextUtils.equals(mFromPackageName, "com.vivo.weather")) R.string.mine_collection else R.string.mine_news_history
            title = mContext.resources.getString(history)
            moreIcon = getDrawable(
                R.drawable.news_news_detail_history_icon,
                FontSymbolHelper.SYMBOL_HISTORY,
                R.color.news_news_detail_share_item_color
            )
            mOperationPanelDisplayInfoList.add(
                PanelDisplayInfo(
                    title,
                    moreIcon,
                    PanelDisplayInfo.PANEL_TYPE_HISTORY,
                    PanelDisplayInfo.ICON_TYPE_CUSTOM
                )
            )
        }

        mOperationPanelAdapter = DetailTitlBarMoreRecyclerViewAdapter(
            mContext,
            mIsNeedNightMode
        )
        // The operation row gets its own adapter instance, and clicks follow the same
        // dismiss-then-notify order as the share row.
        mOperationRecyclerView!!.adapter = mOperationPanelAdapter
        mOperationPanelAdapter.setData(mOperationPanelDisplayInfoList)
        mOperationPanelAdapter.setItemClickListener { info ->
            dismiss()
            mClickListener?.onClick(info.panelType)
        }
        // The content view is set only after both rows are fully bound.
        setContentView(view)
    }

    // Item clicks, dismissWindow and the bus handlers all funnel through here, so the bus
    // registration ends whenever the sheet closes this way.
    override fun dismiss() {
        super.dismiss()
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
    }

    // The isShowing guard makes this a no-op on a sheet that is not shown, which the configuration
    // callback and the day/night handler rely on.
    fun dismissWindow() {
        if (isShowing) {
            dismiss()
        }
    }

    // The colour is resolved with a null theme, so theme attributes do not affect the result.
    fun getColor(resId: Int): Int {
        return ResourcesCompat.getColor(mContext.resources, resId, null)
    }

    // resId is passed along as the drawable resource alongside the symbol, its colour resource and
    // the isFontSymbolNotExist flag. The three numeric arguments are fixed for every operation
    // icon.
    fun getDrawable(resId: Int,unicode:Int,unicodeColor:Int): Drawable? {
        return FontSymbolHelper.createScaledSymbolDrawableIfEnabled(
            mContext,
            isFontSymbolNotExist,
            unicode,
            unicodeColor,
            500,
            20,
            4,
            resId
        )
    }

    // panelType is the only value handed to the click listener, and iconType marks whether the
    // item belongs to the share row (APP) or the operation row (CUSTOM).
    class PanelDisplayInfo(
        val name: CharSequence?,
        val drawable: Drawable?,
        val panelType: Int,
        val iconType: Int
    ) {

        companion object {
            const val PANEL_TYPE_WEIXIN = 1
            const val PANEL_TYPE_FRIEND = 2
            const val PANEL_TYPE_MSG = 3
            const val PANEL_TYPE_MORE = 4
            const val PANEL_TYPE_COPY = 5
            const val PANEL_TYPE_COLLECTION = 6
            const val PANEL_TYPE_CANCEL_COLLECTION = 7
            const val PANEL_TYPE_DAY_NIGHT_MODE = 8
            const val PANEL_TYPE_FONT_SIZE = 9
            const val PANEL_TYPE_FEEDBACK = 10
            const val PANEL_TYPE_RELOAD = 11
            const val PANEL_TYPE_JOVI_VOICE = 12
            const val PANEL_TYPE_HISTORY = 13
            const val PANEL_TYPE_NEWS_CENTER = 14
            const val ICON_TYPE_APP = 0
            const val ICON_TYPE_CUSTOM = 1
        }
    }

    // onClick is called after the sheet has already been dismissed, with one of the PANEL_TYPE
    // constants.
    interface ComprehensivePanelClickListener {
        fun onClick(panelType: Int)
    }

    // The event payload is ignored and may be null. Any such event closes a showing sheet on the
    // main thread.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDayNightChange(msg: AppletCardSlotQ?) {
        AppLog.debugLegacy(TAG, "on day night mode change")
        // 日夜切换，直接把分享弹窗关闭
        dismissWindow()
    }

    // The unchanged share list is handed to the adapter again so that its rows are rebound. The
    // list contents and icons are not rebuilt here.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDarkIconSwitchChange(event: DarkIconSwitchEvent) {
        AppLog.debugLegacy(TAG, "onDarkIconSwitchChange setData")
        mSharePanelAdapter.setData(mSharePanelDisplayInfoList)
    }
}
