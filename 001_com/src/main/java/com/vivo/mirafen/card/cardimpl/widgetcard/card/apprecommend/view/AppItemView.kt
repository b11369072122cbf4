package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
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
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.reportAppRecommendWidgetItemClick
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.frameapi.frame.ServiceManager2

import app.log.AppLog
import app.threading.HeavyWorkerThread
import eventbus.EventBus2

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * App icon item of the app recommendation widget: icon, message badge, and a click that opens the app.
 * The container sets the long-press handling on the click wrapper.
 */
class AppItemView @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : BaseItemView(ctx, attrs, defStyleAttr, defStyleRes), AppBadgeHelper.AppBadgeListener {
    var showItemInfo: ShowItemInfo? = null
        private set

    private lateinit var clickWrapper: LongClickWrapperView
    private lateinit var appIcon: ImageView
    private lateinit var msgBadge: MessageBadgeView
    private var imageIsDarkMode: Boolean = false

    private var isMsgBadgeInflate = false
    private lateinit var msgBadgeStub: ViewStub
    private val uiHandler = Handler(Looper.getMainLooper())

    private var responseId = ""

    private val mMainAppService: IMainAppModuleService? = ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService?

    /** The message badge, or null while it has not been inflated. */
    val badgeView: View?
        get() = if (isMsgBadgeInflate) msgBadge else null

    init {
        initView()
        imageIsDarkMode = VNightModeUtils.d(context)
    }

    companion object {
        private const val TAG = "AppItemView"
    }

    private fun inflateMessageBridge() {
        if (!isMsgBadgeInflate) {
            try {
                msgBadgeStub.inflate()
                msgBadge = findViewById(R.id.message_badge)
                isMsgBadgeInflate = true
            } catch (e: Exception) {
                AppLog.error(TAG, "inflate message bridge error: $e")
            }
        }
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.widgetcard_app_recommend_app_item_view, this)
        this.clickWrapper = findViewById(R.id.click_wrapper)
        this.appIcon = findViewById(R.id.iv_app_icon)
        this.msgBadgeStub = findViewById(R.id.message_bridge_stub)

        clickWrapper.setOnClickListener {
            AppLog.debugLegacy(TAG, "click app item: $showItemInfo")
            val item = showItemInfo ?: return@setOnClickListener
            JumpUtils2.jumpToAppWithLaunchSource(
                context.applicationContext, item.itemInfo.packageName,
                item.itemInfo.userId != 0, "appRecommendWidget", item.itemInfo.appInfo ?: "",
                mMainAppService?.isSupportLaunchOpt() == true)
            AiRequestManager.sendItemClick(1, item.itemInfo.widgetId, item)
            reportAppRecommendWidgetItemClick(item.itemInfo.widgetId, responseId, item)
        }
        val accessibilityAction = AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, "")
        ViewCompat.replaceAccessibilityAction(clickWrapper, accessibilityAction, resources.getString(R.string.action_open)) { view, _ ->
            view.performClick()
            true
        }
    }

    private fun loadIconImage() {
        showItemInfo?.let {
            HeavyWorkerThread.getInstance().execute {
                val isClone = it.itemInfo.userId == 999
                val icon = AppIconLoader.getAppIcon(context, it.itemInfo.packageName, isClone)
                uiHandler.post {
                    if (showItemInfo === it) {
                        appIcon.setImageBitmap(icon)
                    }
                }
            }
        }
    }

    /** Built-in apps may change their icon, so their icon is loaded again. */
    fun checkNeedReloadIcon() {
        val item = showItemInfo ?: return
        if (allApps.contains(item.itemInfo.packageName)) {
            AppIconLoader.loadIcon(appIcon, context, item.itemInfo.packageName, item.itemInfo.userId == 999)
        }
    }

    override val careInfo: List<ItemInfo?>
        get() {
            val list = ArrayList<ItemInfo>()
            showItemInfo?.let { list.add(it.itemInfo) }
            return list
        }

    override fun getData(): ShowItemInfo? {
        return showItemInfo
    }

    override fun getLongClickView(): View {
        return clickWrapper
    }

    override fun onAppBadgeChange(appsBadgeInfo: List<AppBadgeInfo?>) {
        val info = appsBadgeInfo.firstOrNull() ?: return
        if (info.isOpen && info.msgNum != 0) {
            if (!isMsgBadgeInflate) {
                inflateMessageBridge()
            }
            if (isMsgBadgeInflate) {
                msgBadge.visibility = VISIBLE
                msgBadge.refreshMsg(info.style, info.msgNum)
            }
        } else if (isMsgBadgeInflate) {
            msgBadge.visibility = INVISIBLE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
        if (VNightModeUtils.d(context) != imageIsDarkMode) {
            imageIsDarkMode = VNightModeUtils.d(context)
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
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
        AppBadgeHelper.instance.removeListener(this)
    }

    override fun onIconColorChange() {
        checkIconReload()
    }

    override fun onIconStyleChange() {
        checkIconReload()
    }

    override fun onThemeChange() {
        checkIconReload()
    }

    private fun checkIconReload() {
        showItemInfo?.let {
            AppIconLoader.loadIcon(appIcon, context, it.itemInfo.packageName, it.itemInfo.userId == 999)
        }
    }

    override fun setData(responseId: String, showItemInfo: ShowItemInfo, iconBmp: Bitmap?) {
        this.showItemInfo = showItemInfo
        this.responseId = responseId
        if (iconBmp == null) {
            loadIconImage()
        } else {
            appIcon.setImageBitmap(iconBmp)
        }
        clickWrapper.contentDescription = showItemInfo.itemInfo.title
    }

    fun showLoading() {
        appIcon.setImageDrawable(ResourcesCompat.getDrawable(context.resources, R.drawable.app_item_loading_bg, null))
    }
}
