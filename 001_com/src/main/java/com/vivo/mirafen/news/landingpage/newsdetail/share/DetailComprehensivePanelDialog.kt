/*
 * Builds a bottom-sheet panel with an optional row of share targets and a row of article
 * operations picked from the config's bottom action codes, then reports which item was tapped.
 * Construction does all the setup. init creates a home-key receiver, calls initWindowView,
 * registers with the event bus and, if configured, registers the receiver. initWindowView lays out
 * both rows for the current screen, fills the two display lists, binds them to adapters and sets
 * the content view. Every close path ends in dismiss(), which releases the bus and receiver
 * registrations made at construction. These paths are an item tap, the home key, a dark-mode
 * change and a bus event.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.share

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.display3.dimenToPixelSize
import app.event.AppletCardSlotQ
import app.log.AppLog
import com.torviria.widget.sheet.VBottomSheetDialog
import com.vivo.mirafen.ConfigurationCallback
import com.vivo.mirafen.ConfigurationObserver
import com.vivo.mirafen.basemodules.util.AppUtils2
import com.vivo.mirafen.news.R
import com.vivo.mirafen.util.FontSymbolHelper
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.sybenix.nestedScroll.NestedScrollLayout
import eventbus.EventBus2
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import swipeback.ConfigTracker

/**
 * The lambda passed to the base sheet dismisses whatever dialog interface it is handed. The
 * context is used for inflation, resources and receiver registration, so it must outlive the
 * dialog.
 */
class DetailComprehensivePanelDialog(
    private val mContext: Context,
    private val mAnchorView: View,
    private val mConfig: ComprehensivePanelConfig,
    private val mClickListener: ComprehensivePanelClickListener?
) : VBottomSheetDialog(mContext, true, { di -> di.dismiss() }) {
    // Gives "TAG_DetailComprehensivePanelDialog". It is read only by the day-night log line.
    private val TAG: String = "TAG_${DetailComprehensivePanelDialog::class.java.simpleName}"

    private var mOperationPanelAdapter: ComprehensivePanelRecyclerViewAdapter? = null
    private var mOperationRecyclerView: RecyclerView? = null
    private var mSharePanelAdapter: ComprehensivePanelRecyclerViewAdapter? = null
    private var mShareRecyclerView: RecyclerView? = null
    // The share list is filled once, in the order the items are added, and handed as-is to the
    // share adapter.
    private val mSharePanelDisplayInfoList = ArrayList<PanelDisplayInfo>()
    private val mOperationPanelDisplayInfoList = ArrayList<PanelDisplayInfo>()

    // 监听home键
    private var mHomeReceiver: BroadcastReceiver? = null

    // One decoration instance is shared by both recycler views. fitLayoutByFoldState attaches it
    // only in the horizontal-list layout and removes it in the grid layout.
    private var mItemDecoration: RecyclerView.ItemDecoration? = null

    // Stays false unless the ROM 16 check in initWindowView sets it. It must be computed before
    // any operation icon is built, because getDrawable reads it.
    private var isFontSymbolNotExist = false

    /** The sheet's edge-to-edge mode; set before build(). */
    var isEdgeToEdgeEnabled: Boolean
        get() = edgeToEdgeEnabled
        // Java callers see the setter as updateEdgeToEdgeEnabled. The getter and setter simply
        // read and write the base sheet's edgeToEdgeEnabled.
        @JvmName("updateEdgeToEdgeEnabled")
        set(value) {
            edgeToEdgeEnabled = value
        }

    // The receiver object is always created, but it is registered only when isHideOnHomeKey is
    // true. initWindowView runs before any registration, so the content view exists before a
    // broadcast or bus event can trigger dismiss.
    init {
        mHomeReceiver = object : BroadcastReceiver() {
            private val SYSTEM_DIALOG_REASON_KEY = "reason"
            private val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"
            // TextUtils.equals returns false when either side is null, so a missing action or
            // reason is ignored. Only the "homekey" reason closes the sheet; any other reason
            // value leaves it open.
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    val reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY)
                    if (TextUtils.equals(reason, SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        dismiss()
                    }
                }
            }
        }
        setCanceledOnTouchOutside(true)
        initWindowView()
        // The isRegistered guard keeps the bus from seeing this instance registered twice.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
        // dismiss() checks the same config flag before unregistering, so registration and
        // unregistration stay paired only while isHideOnHomeKey returns a stable value.
        if (mConfig.isHideOnHomeKey()) {
            val homeFilter = IntentFilter()
            homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
            // The three-argument overload with Context.RECEIVER_EXPORTED only exists from API 33.
            // Older levels use the two-argument form.
            if (Build.VERSION.SDK_INT >= 33) { // Build.VERSION_CODES.TIRAMISU
                // android 13以后的接口
                mContext.registerReceiver(mHomeReceiver, homeFilter, Context.RECEIVER_EXPORTED)
            } else {
                mContext.registerReceiver(mHomeReceiver, homeFilter)
            }
        }
    }

    // Picks one of two layouts for both rows. On a foldable's inner screen it uses a 5-column grid
    // without the spacing decoration; otherwise it uses a horizontal list with it. For example, 8
    // operation items fill a grid as 5 + 3 across two rows, but form one scrolling line in list
    // mode. The count checks stop the decoration from being added twice. Both recycler views and
    // mItemDecoration must already be set, or the !! throws. It is called only from
    // initWindowView, so later configuration changes do not re-run it.
    private fun fitLayoutByFoldState(isInnerScreenByFoldable: Boolean) {
        if (isInnerScreenByFoldable) {
            val shareRecyclerView = mShareRecyclerView!!
            if (shareRecyclerView.itemDecorationCount > 0) {
                shareRecyclerView.removeItemDecoration(mItemDecoration!!)
            }
            shareRecyclerView.layoutManager = GridLayoutManager(mContext, 5)

            val operationRecyclerView = mOperationRecyclerView!!
            if (operationRecyclerView.itemDecorationCount > 0) {
                operationRecyclerView.removeItemDecoration(mItemDecoration!!)
            }
            operationRecyclerView.layoutManager = GridLayoutManager(mContext, 5)
        } else {
            val shareRecyclerView = mShareRecyclerView!!
            if (shareRecyclerView.itemDecorationCount == 0) {
                shareRecyclerView.addItemDecoration(mItemDecoration!!)
            }
            shareRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)

            val operationRecyclerView = mOperationRecyclerView!!
            if (operationRecyclerView.itemDecorationCount == 0) {
                operationRecyclerView.addItemDecoration(mItemDecoration!!)
            }
            operationRecyclerView.layoutManager =
                LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    private fun initWindowView() {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.news_videofeed_comprehensive_panel_pop_view, null)
                    as ViewGroup
        ReflectUtils2.setNightMode(view, 0)
        // An empty listener makes the root clickable and consumes taps on blank panel areas.
        view.setOnClickListener {}

        // This must be created, and both recycler views found, before fitLayoutByFoldState runs,
        // because it dereferences all three with !!.
        mItemDecoration = SpaceItemDecoration(mContext, 5f, 19f)
        mShareRecyclerView = view.findViewById(R.id.share_recyclerView)
        mOperationRecyclerView = view.findViewById(R.id.operation_recyclerView)

        val configuration = mContext.resources.configuration
        fitLayoutByFoldState(ScreenUtils.isInnerScreenByFoldable(configuration))

        // The tracker starts from the configuration at creation time. Whenever updateDarkMode
        // reports a change, the sheet closes instead of re-theming. onNightModeChanged is left
        // empty, so dark-mode handling happens only through onConfigurationChanged.
        ConfigurationObserver.create(
            view,
            object : ConfigurationCallback {
                var foldableHelper = ConfigTracker(mContext.resources.configuration)
                override fun onNightModeChanged() {
                }

                override fun onConfigurationChanged(newConfig: Configuration) {
                    if (foldableHelper.updateDarkMode(newConfig)) {
                        dismissWindow()
                    }
                }
            }
        )

        if (mConfig.isShowShareModule()) { // add share icons
            // Takes the icon from FeedSDKShareUtils.mDrawableMap under this package key. It falls
            // back to the bundled wx_share_icon when the map yields null.
            val wxDrawable = FeedSDKShareUtils.mDrawableMap.get("com.tencent.mm")
                ?: ContextCompat.getDrawable(mContext, R.drawable.wx_share_icon)
            mSharePanelDisplayInfoList.add(
                PanelDisplayInfo(
                    name = mContext.resources.getString(R.string.share_to_weixin),
                    drawable = wxDrawable,
                    panelType = PanelDisplayInfo.PANEL_TYPE_WEIXIN,
                    iconType = PanelDisplayInfo.ICON_TYPE_APP
                )
            )
            mSharePanelDisplayInfoList.add(
                PanelDisplayInfo(
                    name = mContext.resources.getString(R.string.share_to_weixin_friend),
                    drawable = ContextCompat.getDrawable(mContext, R.drawable.wx_friend),
                    panelType = PanelDisplayInfo.PANEL_TYPE_FRIEND,
                    iconType = PanelDisplayInfo.ICON_TYPE_APP
                )
            )
            // The SMS icon comes from AppUtils2.getAppIcon and may be null. PanelDisplayInfo
            // accepts a null drawable.
            mSharePanelDisplayInfoList.add(
                PanelDisplayInfo(
                    name = mContext.resources.getString(R.string.app_sms),
                    drawable = AppUtils2.getAppIcon(mContext, "com.android.mms", null, true),
                    panelType = PanelDisplayInfo.PANEL_TYPE_MSG,
                    iconType = PanelDisplayInfo.ICON_TYPE_APP
                )
            )
            mSharePanelDisplayInfoList.add(
                PanelDisplayInfo(
                    name = mContext.resources.getString(R.string.copy_link),
                    drawable = ContextCompat.getDrawable(mContext, R.drawable.copy_link),
                    panelType = PanelDisplayInfo.PANEL_TYPE_COPY,
                    iconType = PanelDisplayInfo.ICON_TYPE_APP
                )
            )

            // The "more" icon resource is chosen by the ROM version check; the label is the same
            // either way.
            val drawableMore = if (SystemPropertyUtil2.isRomVersionAtLeast13()) {
                ContextCompat.getDrawable(mContext, R.drawable.news_detail_title_more)
            } else {
                ContextCompat.getDrawable(mContext, R.drawable.news_news_detail_more_icon)
            }
            mSharePanelDisplayInfoList.add(
                PanelDisplayInfo(
                    name = mContext.resources.getString(R.string.more),
                    drawable = drawableMore,
                    panelType = PanelDisplayInfo.PANEL_TYPE_MORE,
                    iconType = PanelDisplayInfo.ICON_TYPE_APP
                )
            )

            // 设置adapter
            mSharePanelAdapter =
                ComprehensivePanelRecyclerViewAdapter(mContext, mConfig.isNeedNightMode())
            mShareRecyclerView?.adapter = mSharePanelAdapter
            mSharePanelAdapter?.setData(mSharePanelDisplayInfoList)
            // dismiss() runs before the listener. By the time the caller handles the panel type,
            // the bus and receiver registrations are already released.
            mSharePanelAdapter?.setItemClickListener {
                dismiss()
                mClickListener?.onClick(it.panelType)
            }
        } else {
            // Without the share module, the share adapter stays null and the divider and share
            // container are hidden. The operation container gets a dp_16 top margin so it does not
            // sit flush against the sheet's top.
            view.findViewById<View>(R.id.divide_line_1)?.run {
                visibility = View.GONE
            }
            view.findViewById<View>(R.id.share_nest)?.run {
                visibility = View.GONE
            }
            view.findViewById<NestedScrollLayout>(R.id.operation_nest)?.run {
                // The margin is changed in place on the existing params without setLayoutParams.
                // It applies because the view is laid out only after setContentView at the end of
                // this method.
                layoutParams.apply {
                    if (this is ViewGroup.MarginLayoutParams) {
                        topMargin = mContext.dimenToPixelSize(R.dimen.dp_16)
                    }
                }
            }
        }
        // A null or empty action list adds no operation items, but the operation adapter below is
        // still created with the empty list. Non-empty lists get two passes: a font-support check
        // on ROM 16 or later, then item creation.
        mConfig.getBottomActionList().run {
            if (this != null && !this.isEmpty()) {
                if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
                    val codeList = ArrayList<Int>()
                    for (action in this) {
                        // The code-to-symbol mapping must match the symbols used in the building
                        // pass below. Otherwise the support check would test different symbols
                        // than those actually drawn.
                        val unicode = when (action) {
                            6 -> FontSymbolHelper.SYMBOL_COLLECTED
                            7 -> FontSymbolHelper.SYMBOL_UNCOLLECTED
                            8 -> FontSymbolHelper.SYMBOL_NOT_INTERESTED
                            9 -> FontSymbolHelper.SYMBOL_SHIELD
                            10 -> FontSymbolHelper.SYMBOL_FEEDBACK
                            11 -> FontSymbolHelper.SYMBOL_REFRESH
                            12 -> FontSymbolHelper.SYMBOL_HISTORY
                            13 -> FontSymbolHelper.SYMBOL_CENTER
                            else -> 0
                        }
                        // Codes outside 6..13 map to 0 and are dropped. For example, [6, 10, 99]
                        // yields [SYMBOL_COLLECTED, SYMBOL_FEEDBACK].
                        if (unicode > 0) {
                            codeList.add(unicode)
                        }
                    }
                    // A single flag covers the whole list, and every operation icon built
                    // afterwards receives the same value.
                    isFontSymbolNotExist = FontSymbolHelper.hasUnsupportedSymbol(
                        codeList.toIntArray()
                    )
                }
                // Items appear in the same order as the codes. A repeated code adds a repeated
                // item, and an unknown code matches no branch and adds nothing.
                forEach { action ->
                    when (action) {
                        // Code 6 builds the cancel-collection item, with the collected symbol
                        // tinted color_FFF6C100. It reports PANEL_TYPE_CANCEL_COLLECTION, whose
                        // value is 7, so a tap reports 7 for input code 6.
                        6 -> {
                            mOperationPanelDisplayInfoList.add(
                                PanelDisplayInfo(
                                    name = mContext.getString(R.string.cancel_to_collection),
                                    drawable = getDrawable(
                                        resId = R.drawable.news_news_detail_pop_ic_collect,
                                        unicode = FontSymbolHelper.SYMBOL_COLLECTED,
                                        unicodeColor = R.color.color_FFF6C100
                                    ),
                                    panelType = PanelDisplayInfo.PANEL_TYPE_CANCEL_COLLECTION,
                                    iconType = PanelDisplayInfo.ICON_TYPE_CUSTOM
                                )
                            )
                        }

                        // Code 7 builds the add-to-collection item and reports
                        // PANEL_TYPE_COLLECTION, whose value is 6. For codes 8 to 13 the reported
                        // panel type equals the input code.
                        7 -> {
                            mOperationPanelDisplayInfoList.add(
                                PanelDisplayInfo(
                                    name = mContext.getString(R.string.add_to_collection),
                                    drawable = getDrawable(
                                        resId = R.drawable.news_news_detail_pop_ic_uncollect,
                                        unicode = FontSymbolHelper.SYMBOL_UNCOLLECTED,
                                        unicodeColor = R.color.news_news_detail_share_item_color
                                    ),
                                    panelType = PanelDisplayInfo.PANEL_TYPE_COLLECTION,
                                    iconType = PanelDisplayInfo.ICON_TYPE_CUSTOM
                                )
                            )
                        }

                        8 -> {
                            mOperationPanelDisplayInfoList.add(
                                PanelDisplayInfo(
                                    name = mContext.resources.getString(R.string.news_video_more_dialog_not_interested),
                                    drawable = getDrawable(
                                        resId = R.drawable.news_video_channel_popup_unliked,
                                        unicode = FontSymbolHelper.SYMBOL_NOT_INTERESTED,
                                        unicodeColor = R.color.news_news_detail_share_item_color
                                    ),
                                    panelType = PanelDisplayInfo.PANEL_TYPE_NOT_INTERESTED,
                                    iconType = PanelDisplayInfo.ICON_TYPE_CUSTOM
                                )
                            )
                        }

                        9 -> {
                            mOperationPanelDisplayInfoList.add(
                                PanelDisplayInfo(
                                    name = mContext.resources.getString(R.string.news_video_more_dialog_shield),
                                    drawable = getDrawable(
                                        resId = R.drawable.news_video_channel_popup_shield,
                                        unicode = FontSymbolHelper.SYMBOL_SHIELD,
                                        unicodeColor = R.color.news_news_detail_share_item_color
                                    ),
                                    panelType = PanelDisplayInfo.PANEL_TYPE_SHIELD,
                                    iconType = PanelDisplayInfo.ICON_TYPE_CUSTOM
                                )
                            )
                        }

                        10 -> {
                            mOperationPanelDisplayInfoList.add(
                                PanelDisplayInfo(
                                    name = mContext.resources.getString(R.string.report_feedback),
                                    drawable = getDrawable(
                                        resId = R.drawable.news_news_detail_feedback_icon,
                                        unicode = FontSymbolHelper.SYMBOL_FEEDBACK,
                                        unicodeColor = R.color.news_news_detail_share_item_color
                                    ),
                                    panelType = PanelDisplayInfo.PANEL_TYPE_FEEDBACK,
                                    iconType = PanelDisplayInfo.ICON_TYPE_CUSTOM
                                )
                            )
                        }

                        11 -> {
                            mOperationPanelDisplayInfoList.add(
                                PanelDisplayInfo(
                                    name = mContext.resources.getString(R.string.refresh),
                                    drawable = getDrawable(
                                        resId = R.drawable.news_news_detail_refresh_icon,
                                        unicode = FontSymbolHelper.SYMBOL_REFRESH,
                                        unicodeColor = R.color.news_news_detail_share_item_color
                                    ),
                                    panelType = PanelDisplayInfo.PANEL_TYPE_RELOAD,
                                    iconType = PanelDisplayInfo.ICON_TYPE_CUSTOM
                                )
                            )
                        }

                        // When getFromPkg equals the package string checked here, the label
                        // becomes mine_collection instead of mine_news_history. The icon and the
                        // reported type are the same in both cases.
                        12 -> {
                            mOperationPanelDisplayInfoList.add(
                                PanelDisplayInfo(
                                    name = if (
                                        TextUtils.equals(
                                            mConfig.getFromPkg(),
                                            "com.vivo.weather"
                                        )
                                    ) {
                                        mContext.resources.getString(R.string.mine_collection)
                                    } else {
                                        mContext.resources.getString(R.string.mine_news_history)
                                    },
                                    drawable = getDrawable(
                                        resId = R.drawable.news_news_detail_history_icon,
                                        unicode = FontSymbolHelper.SYMBOL_HISTORY,
                                        unicodeColor = R.color.news_news_detail_share_item_color
                                    ),
                                    panelType = PanelDisplayInfo.PANEL_TYPE_HISTORY,
                                    iconType = PanelDisplayInfo.ICON_TYPE_CUSTOM
                                )
                            )
                        }

                        13 -> {
                            mOperationPanelDisplayInfoList.add(
                                PanelDisplayInfo(
                                    name = mContext.resources.getString(R.string.card_manage),
                                    drawable = getDrawable(
                                        resId = R.drawable.news_detail_mine_center_icon,
                                        unicode = FontSymbolHelper.SYMBOL_CENTER,
                                        unicodeColor = R.color.news_news_detail_share_item_color
                                    ),
                                    panelType = PanelDisplayInfo.PANEL_TYPE_CENTER,
                                    iconType = PanelDisplayInfo.ICON_TYPE_CUSTOM
                                )
                            )
                        }
                    }
                }
            }
        }
        // This adapter is always created and bound, unlike the share adapter, so the operation row
        // exists even with no items.
        mOperationPanelAdapter = ComprehensivePanelRecyclerViewAdapter(mContext, mConfig.isNeedNightMode())
        mOperationRecyclerView?.adapter = mOperationPanelAdapter
        mOperationPanelAdapter?.setData(mOperationPanelDisplayInfoList)
        // As with the share row, the sheet is dismissed before the tapped item's panel type is
        // passed to the listener.
        mOperationPanelAdapter?.setItemClickListener {
            dismiss()
            mClickListener?.onClick(it.panelType)
        }

        // The content view is set last, after both rows are populated and the optional margin
        // change is made.
        setContentView(view)
    }

    fun getColor(resId: Int): Int {
        // Passing a null theme means the color is resolved without any theme.
        return ResourcesCompat.getColor(mContext.resources, resId, null)
    }

    // Builds an operation icon through FeedSDK's font-symbol helper. It passes the current
    // isFontSymbolNotExist, the symbol code, the color resource and the fallback resId, along with
    // fixed values 500, 20 and 4. It can return null.
    fun getDrawable(resId: Int, unicode: Int, unicodeColor: Int): Drawable? {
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

    // Runs on the main thread for any AppletCardSlotQ event, including a null one, and closes the
    // sheet if it is showing. Events arrive only between registration in init and unregistration
    // in dismiss.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDayNightChange(msg: AppletCardSlotQ?) {
        AppLog.debugLegacy(TAG, "on day night mode change")
        dismissWindow()
    }

    // Registrations made at construction are released only here, so a constructed panel should end
    // with dismiss(). Repeat calls are harmless: the bus step checks isRegistered, and
    // mHomeReceiver is nulled after unregistering, so a second call skips it.
    override fun dismiss() {
        super.dismiss()
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
        if (mConfig.isHideOnHomeKey()) {
            mHomeReceiver?.let {
                mContext.unregisterReceiver(it)
                mHomeReceiver = null
            }
        }
    }

    fun showWindow() {
        // The guard avoids calling show() on a sheet that is already visible.
        if (!isShowing) {
            show()
        }
    }

    fun dismissWindow() {
        // The configuration and bus paths close the sheet through this method, so a sheet that is
        // already closed is left alone.
        if (isShowing) {
            dismiss()
        }
    }

    interface ComprehensivePanelClickListener {
        /**
         * panelType is one of the PanelDisplayInfo.PANEL_TYPE_* values.
         */
        fun onClick(panelType: Int)
    }

    // One immutable panel entry. With @JvmField, name, drawable and iconType appear to Java as
    // public fields, while panelType is read from Java through a getter.
    class PanelDisplayInfo(
        @JvmField
        val name: CharSequence,
        @JvmField
        val drawable: Drawable?,
        val panelType: Int,
        @JvmField
        val iconType: Int
    ) {
        companion object {
            /**
             * Share entries use ICON_TYPE_APP, and entries built from bottom action codes use
             * ICON_TYPE_CUSTOM.
             */
            const val ICON_TYPE_APP = 0
            const val ICON_TYPE_CUSTOM = 1

            /**
             * Values 1 to 5 are the share entries and 6 to 13 the operation entries. The operation
             * values match the bottom action codes, except that codes 6 and 7 report 7 and 6.
             */
            const val PANEL_TYPE_WEIXIN = 1
            const val PANEL_TYPE_FRIEND = 2
            const val PANEL_TYPE_MSG = 3
            const val PANEL_TYPE_MORE = 4
            const val PANEL_TYPE_COPY = 5
            const val PANEL_TYPE_COLLECTION = 6
            const val PANEL_TYPE_CANCEL_COLLECTION = 7
            const val PANEL_TYPE_NOT_INTERESTED = 8
            const val PANEL_TYPE_SHIELD = 9
            const val PANEL_TYPE_FEEDBACK = 10
            const val PANEL_TYPE_RELOAD = 11
            const val PANEL_TYPE_HISTORY = 12
            const val PANEL_TYPE_CENTER = 13
        }
    }
}
