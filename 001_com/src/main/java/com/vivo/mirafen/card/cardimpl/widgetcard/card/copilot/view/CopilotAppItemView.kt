/*
 * Shows one app icon inside a widget card and opens that app when tapped. setData stores a
 * ShowItemInfo, then either shows a supplied bitmap or loads the icon on a worker thread and posts
 * it back to the main thread. Between attach and detach, the view listens on EventBus2 for
 * dark-icon switches and on AppBadgeHelper for badge changes. The message badge comes from a
 * ViewStub, and every read of msgBadge is guarded by isMsgBadgeInflate. On each touch-down, the
 * icon and badge views are handed to the nearest MiraFenAppWidgetHostView ancestor.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.copilot.view

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.ImageView

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import event.DarkIconSwitchEvent

import com.torviria.core.utils.VNightModeUtils
import com.vivo.assistant.vcorewdsdk.entity.ItemInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.card.AiRequestManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean.AppBadgeInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean.ShowItemInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.manager.AppBadgeHelper
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.AppIconLoader
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.allApps
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.JumpUtils2
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view.BaseItemView
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view.MessageBadgeView
import com.vivo.mirafen.card.cardimpl.widgetcard.card.copilot.CopilotWidgetManager
import com.vivo.mirafen.card.cardimpl.widgetcard.host.MiraFenAppWidgetHostView
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.frameapi.frame.ServiceManager2

import app.log.AppLog
import app.threading.HeavyWorkerThread
import eventbus.EventBus2

import java.util.ArrayList

import kotlin.jvm.JvmOverloads

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * com.vivo.mirafen.card.cardimpl.widgetcard.card.copilot.view.CopilotAppItemView
 * Copilot自定义小部件中应用图标视图
 */
class CopilotAppItemView @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : BaseItemView(ctx, attrs, defStyleAttr, defStyleRes), AppBadgeHelper.AppBadgeListener {
    /**
     * Stays null until setData runs. While it is null, clicks, icon loads and careInfo do nothing.
     * Its identity is also compared after a background load so that a stale icon is discarded.
     */
    private var showItemInfo: ShowItemInfo? = null

    private lateinit var clickWrapper: View
    private lateinit var appIcon: ImageView
    private lateinit var msgBadge: MessageBadgeView
    /**应用是否是深色图标*/
    private var imageIsDarkMode: Boolean = false

    /**
     * msgBadge is assigned only when this flag becomes true, so reading msgBadge while it is false
     * would hit an uninitialized lateinit.
     */
    private var isMsgBadgeInflate = false // 是否inflate过消息气泡
    private lateinit var msgBadgeStub: ViewStub
    private val uiHandler = Handler(Looper.getMainLooper())

    private var responseId = ""

    /**
     * Looked up once, when the view is constructed; the click handler reads it.
     */
    private val mMainAppService: IMainAppModuleService? = ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService?

    init {
        initView()
        // Night-mode state at construction. onAttachedToWindow compares the current state with it
        // to decide whether to reload the icon.
        imageIsDarkMode = VNightModeUtils.d(context);
    }

    companion object {
        private const val TAG = "CopilotAppItemView"
    }

    /**
     * inflate 消息气泡 stub
     */
    private fun inflateMessageBridge() {
        // A ViewStub removes itself from its parent when it inflates, so a second inflate would
        // fail. The flag makes sure it is attempted at most once after a success.
        if (!isMsgBadgeInflate) {
            try {
                msgBadgeStub.inflate()
                msgBadge = findViewById(R.id.message_badge)
                // Set only after the lookup succeeds. If inflation fails, the flag stays false and
                // msgBadge stays unassigned.
                isMsgBadgeInflate = true
            } catch (e: Exception) {
                AppLog.error(TAG, "inflate message bridge error: $e")
            }
        }
    }


    /**
     * 初始化图标及消息气泡view
     */
    private fun initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widgetcard_copilot_app_item_view, this)
        this.clickWrapper = findViewById(R.id.click_wrapper)
        this.appIcon = findViewById(R.id.iv_app_icon)
        this.msgBadgeStub = findViewById(R.id.message_bridge_stub)

        // A tap launches the app with source "copilotWidget", whether userId is non-zero, and
        // appInfo (or an empty string). It then reports the click to AiRequestManager and
        // CopilotWidgetManager.
        clickWrapper.setOnClickListener { view ->
            AppLog.debugLegacy(TAG, "click copilot app item: $showItemInfo")
            showItemInfo?.let {
                JumpUtils2.jumpToAppWithLaunchSource(
                    context.applicationContext, it.itemInfo.packageName,
                    it.itemInfo.userId != 0, "copilotWidget", it.itemInfo.appInfo?:"", mMainAppService!!.isSupportLaunchOpt())

                AiRequestManager.sendItemClick(1,it.itemInfo.widgetId,it)
                CopilotWidgetManager.onIconClick(it.itemInfo.widgetId, it)
            }
        }
        // 无障碍处理
        //新增无障碍action标签为“打开”
        val accessibilityAction: AccessibilityNodeInfoCompat.AccessibilityActionCompat = AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, "")
        // Relabels the accessibility click action with the "open" string. The action calls
        // performClick, so it goes through the same listener as a tap.
        ViewCompat.replaceAccessibilityAction(clickWrapper, accessibilityAction, resources.getString(R.string.action_open)) { view, _ ->
            view.performClick()
            true
        }

        // The badge stub is inflated right away, so isMsgBadgeInflate is normally true after
        // construction unless inflation threw.
        inflateMessageBridge()
    }

    private fun loadIconImage() {
        showItemInfo?.let {
            // The icon is fetched off the main thread. A userId of 999 is passed to the loader as
            // the clone flag.
            HeavyWorkerThread.getInstance().execute {
                val isClone = it.itemInfo.userId == 999
                val icon = AppIconLoader.getAppIcon(context, it.itemInfo.packageName, isClone)
                uiHandler.post {
                    // Drops the result if setData swapped the item during the load. Example:
                    // setData(A), then setData(B) before A's icon arrives; A's callback sees
                    // showItemInfo === B and does nothing.
                    if (showItemInfo === it) {
                        appIcon.setImageBitmap(icon)
                    }
                }
            }
        }
    }

    /**
     * 通知表盘应用图标点击事件
     * 主动获取图标，气泡
     */
    private fun notifyHostViewAppItemClick() {
        // This local shadows the view's parent property and starts the upward walk from the direct
        // parent.
        var parent = parent
        // Walks up the parent chain to the nearest MiraFenAppWidgetHostView and stops there; if no
        // such ancestor exists, nothing is sent.
        while (parent is View) {
            if (parent is MiraFenAppWidgetHostView) {
                val args = mutableMapOf<String, Any?>()
                args["isAppIconClick"] = true
                args["appIcon"] = appIcon
                // The badge is included only once it exists, so the host may receive the icon
                // without one.
                if (isMsgBadgeInflate) {
                    args["badge"] = msgBadge
                }
                parent.onCommandToMirafen(0, args)
                break
            }
            parent = parent.getParent()
        }
    }


    /**
     * 内置应用需要检测图标
     */
    fun checkNeedReloadIcon() {
        if (showItemInfo != null && allApps.contains(showItemInfo?.itemInfo?.packageName)) {
            // Runs only for packages listed in allApps, and reloads through AppIconLoader.loadIcon
            // directly rather than the worker path.
            val isClone = showItemInfo!!.itemInfo.userId == 999
            AppIconLoader.loadIcon(appIcon, context, showItemInfo!!.itemInfo.packageName, isClone)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Sent on ACTION_DOWN, before the event is dispatched, so the host sees the views before
        // the click listener fires on ACTION_UP.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            notifyHostViewAppItemClick()
        }
        return super.dispatchTouchEvent(ev)
    }

    override val careInfo: List<ItemInfo?>
        get() {
        // Holds zero items before setData and exactly one after.
        val list = ArrayList<ItemInfo>()
        showItemInfo?.let {
            list.add(it.itemInfo)
        }
        return list
    }

    override fun getData(): ShowItemInfo? {
        return showItemInfo
    }

    override fun getLongClickView(): View {
        return clickWrapper
    }

    override fun onAppBadgeChange(appsBadgeInfo: List<AppBadgeInfo?>) {
        // Only the first entry is used. An empty list returns without touching the badge.
        val info = appsBadgeInfo.firstOrNull() ?: return
        val isOpen = info.isOpen
        val msgStyle = info.style
        val msgNum = info.msgNum
        AppLog.debugLegacy(
            TAG, "onAppBadgeChange, package = ${info.itemInfo.packageName}, isOpen = $isOpen" +
                    ", msgStyle = $msgStyle, msgNum = $msgNum"
        )
        // Both conditions are needed to show the badge. For example, isOpen true with msgNum 0
        // hides it. INVISIBLE keeps the badge's layout space.
        if (isOpen && msgNum != 0) {
            // 消息气泡已打开
            if (!isMsgBadgeInflate) { // 未inflate，需要补充inflate
                inflateMessageBridge()
            }
            // update msg bg & msg text
            msgBadge.visibility = VISIBLE
            msgBadge.refreshMsg(msgStyle, msgNum)
        } else {
            // 消息气泡已关闭，根据需要做处理
            if (isMsgBadgeInflate) {
                msgBadge.visibility = INVISIBLE
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Guards against registering twice when the view is attached again without a detach
        // between.
        if(!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
        //检查主题黑白圖標狀態
        if (VNightModeUtils.d(context) != imageIsDarkMode) {
            loadIconImage()
        }
        AppBadgeHelper.instance.addListener(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDarkIconSwitchChange(event: DarkIconSwitchEvent) {
        loadIconImage()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if(EventBus2.getDefault().isRegistered(this)){
            EventBus2.getDefault().unregister(this)
        }
        // Mirrors the registrations made in onAttachedToWindow, so a detached view gets no more
        // badge or dark-icon callbacks.
        AppBadgeHelper.instance.removeListener(this)
    }

    /**
     * This callback and the two after it reload through AppIconLoader.loadIcon on the calling
     * thread, using the same clone check as loadIconImage.
     */
    override fun onIconColorChange() {
        showItemInfo?.let {
            val isClone = it.itemInfo.userId == 999
            AppIconLoader.loadIcon(appIcon, context, it.itemInfo.packageName, isClone)
        }
    }

    override fun onIconStyleChange() {
        showItemInfo?.let {
            val isClone = it.itemInfo.userId == 999
            AppIconLoader.loadIcon(appIcon, context, it.itemInfo.packageName, isClone)
        }
    }

    override fun onThemeChange() {
        showItemInfo?.let {
            val isClone = it.itemInfo.userId == 999
            AppIconLoader.loadIcon(appIcon, context, it.itemInfo.packageName, isClone)
        }
    }

    /**
     * A null iconBmp triggers the background load. Otherwise the bitmap is shown at once. Either
     * way, the title becomes the click target's content description.
     */
    override fun setData(responseId: String, showItemInfo: ShowItemInfo, iconBmp: Bitmap?) {
        this.showItemInfo = showItemInfo
        this.responseId = responseId
        showItemInfo.let {
            if (iconBmp == null) {
                loadIconImage()
            } else {
                appIcon.setImageBitmap(iconBmp)
            }
            clickWrapper.setContentDescription(it.itemInfo.title)
        }
    }

    fun showLoading() {
        // Shows a placeholder until setData or a reload replaces the image.
        appIcon.setImageDrawable(ResourcesCompat.getDrawable(context.resources,R.drawable.app_item_loading_bg, null))
    }
}
