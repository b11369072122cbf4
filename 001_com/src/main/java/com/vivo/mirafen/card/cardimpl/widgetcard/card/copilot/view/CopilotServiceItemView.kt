/*
 * Renders one service entry of a copilot card as an icon, a title and a subtitle, and its click
 * target opens the service and reports the click. setData fills the content. Icon bitmaps and text
 * colors are worked out on HeavyWorkerThread, then applied through a Handler on the main looper,
 * so the views are only touched on the UI thread. Theme and icon-color callbacks reload the icon
 * and recompute colors, and an icon-style change reloads only the icon. While attached, the view
 * is registered on EventBus2 so that a DarkIconSwitchEvent reloads the icon.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.copilot.view

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import event.DarkIconSwitchEvent
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.torviria.core.utils.VNightModeUtils
import com.vivo.framework.themeicon.ThemeIconManager
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.AiRequestManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean.ShowItemInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.AppIconLoader
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.JumpUtils2
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view.BaseItemView
import com.vivo.mirafen.card.cardimpl.widgetcard.card.copilot.CopilotWidgetManager
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R
import eventbus.EventBus2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * <p>Description: copilot 卡片中的服务项 </p>
 */

class CopilotServiceItemView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : BaseItemView(ctx, attrs, defStyleAttr, defStyleRes) {
    companion object {
        private const val TAG = "CopilotServiceItemView"
    }
    /**
     * Receives taps, long presses and the accessibility click; setData sets its content
     * description to the service title.
     */
    private lateinit var clickWrapper : View
    private lateinit var serviceIcon : CustomRoundImageView
    private lateinit var serviceTitle : TextView
    private lateinit var serviceApp : TextView
    /**
     * Null until setData runs, and while it is null, clicks, theme callbacks and icon loads do
     * nothing.
     */
    private var showItemInfo : ShowItemInfo? = null
    private val mUiHandler = Handler(Looper.getMainLooper())
    private var responseId : String = ""
    /**
     * Holds the value of VNightModeUtils.d from construction and from each applied background icon
     * load; onAttachedToWindow compares against it. A bitmap passed to setData does not update it.
     */
    private var imageIsDarkMode = false

    init {
        initView()
        imageIsDarkMode = VNightModeUtils.d(context)
    }

    /**
     * Chooses the night or day title and subtitle colors from NightModeManager. When
     * ThemeIconManager reports color mode 1 or 2, it uses the icon main and fore colors instead,
     * and each falls back to its night or day color when it equals -1. For example, in mode 2 with
     * a main color of -1 and a fore color set, the title gets the title color and the subtitle
     * gets the fore color.
     */
    private fun changeColor() {
        HeavyWorkerThread.getInstance().execute {
            val nightMode = NightModeManager.getInstance().isNightMode()
            val themeTitleColor = if (nightMode) {
                resources.getColor(R.color.service_title_color_night, null)
            } else {
                resources.getColor(R.color.service_title_color, null)
            }
            val themeTextColor = if (nightMode) {
                resources.getColor(R.color.service_app_color_night, null)
            } else {
                resources.getColor(R.color.service_app_color, null)
            }
            when (ThemeIconManager.getInstance().getIconColorMode()) {
                1, 2 -> {
                    val mainColor = ThemeIconManager.getInstance().getIconMainColor()
                    val accentColor = ThemeIconManager.getInstance().getIconForeColor()
                    // The colors are resolved on the worker thread; only the setTextColor calls
                    // are posted to the UI handler.
                    mUiHandler.post {
                        if (mainColor != -1) {
                            serviceTitle.setTextColor(mainColor)
                        } else {
                            serviceTitle.setTextColor(themeTitleColor)
                        }
                        if (accentColor != -1) {
                            serviceApp.setTextColor(accentColor)
                        } else {
                            serviceApp.setTextColor(themeTextColor)
                        }
                    }
                }
                else -> {
                    mUiHandler.post {
                        serviceTitle.setTextColor(themeTitleColor)
                        serviceApp.setTextColor(themeTextColor)
                    }
                }
            }
        }
    }

    /**
     * Called once from init, before imageIsDarkMode is set. It inflates the layout into this view
     * itself, binds the children, applies the typeface and colors, and wires up click and
     * accessibility handling.
     */
    private fun initView() {
        val rootView = LayoutInflater.from(context).inflate(R.layout.widgetcard_copilot_service_item_view, this)
        clickWrapper = rootView.findViewById(R.id.click_wrapper)
        serviceIcon = rootView.findViewById(R.id.service_icon)
        serviceTitle = rootView.findViewById(R.id.service_title)
        serviceTitle.setTypeface(FontUtils.getDefaultTypefaceWithWdth(65))
        serviceApp = rootView.findViewById(R.id.service_app)
        changeColor()
        ReflectUtils2.setNightMode(this, 0)
        //点击时，拉起相关的应用/快应用，并上报点击
        clickWrapper.setOnClickListener {
            AppLog.debugLegacy(TAG, "click copilot service item = " + showItemInfo)
            if (showItemInfo != null) {
                val jumpInfo = showItemInfo?.serviceInfo?.jumpInfo
                if (jumpInfo != null) {
                    // A type other than wxsdk or native starts no jump, but the click is still
                    // reported below.
                    when {
                        TextUtils.equals(jumpInfo.type, "wxsdk") -> {
                            AppLog.debugLegacy(TAG, "click wxsdk service")
                            AiRequestManager.sendWxJump(jumpInfo)
                        }
                        TextUtils.equals(jumpInfo.type, "native") -> {
                            val deepLink = jumpInfo.nativeApp.url
                            val className = jumpInfo.nativeApp.className
                            val appPkg = jumpInfo.nativeApp.pkgName
                            var entryQuickly = false
                            // entryQuickly is true only when itemInfo.type is 0, and it is passed
                            // unchanged to whichever JumpUtils2 call runs.
                            if (showItemInfo != null && showItemInfo!!.itemInfo != null && showItemInfo!!.itemInfo.type == 0) {
                                entryQuickly = true
                            }

                            // Launch order for native targets with a package: a non-empty deep link
                            // wins, then an explicit class name, and otherwise the app's default
                            // launch entry.
                            if (appPkg == null) {
                                AppLog.error(TAG, "click copilot service error: empty package name")
                            } else if (!TextUtils.isEmpty(deepLink)) {
                                JumpUtils2.jumpByDeeplink(context, appPkg, deepLink, entryQuickly)
                            } else if (!TextUtils.isEmpty(className)) {
                                JumpUtils2.jumpToActivity(context, appPkg, className, entryQuickly)
                            } else {
                                JumpUtils2.jumpToAppLaunchIntent(context, appPkg, entryQuickly)
                            }
                        }
                    }
                }

                // Reporting runs even when no jump happened, for example when jumpInfo is null,
                // the type is unknown or the package is null. Both calls key on itemInfo.widgetId.
                AiRequestManager.sendItemClick(
                    1,
                    showItemInfo!!.itemInfo.widgetId,
                    showItemInfo!!
                )
                CopilotWidgetManager.onIconClick(showItemInfo!!.itemInfo.widgetId, showItemInfo!!)
            }
        }
        // Replaces the click action announced to accessibility services with one labelled by
        // action_open. It calls performClick, so it takes the same path as a tap.
        val accessibilityNodeInfoAction = AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, "")
        ViewCompat.replaceAccessibilityAction(
                clickWrapper,
                accessibilityNodeInfoAction, resources.getString(R.string.action_open), { v, _ ->
            v.performClick()
            true
        })
    }

    /**
     * Loads the icon for the current item off the UI thread. A userId of 999 sets the isShadow
     * flag passed to AppIconLoader.
     */
    private fun loadIconImage() {
        showItemInfo?.let { info ->
            HeavyWorkerThread.getInstance().execute {
                val isShadow = info.itemInfo.userId == 999
                val darkMode = VNightModeUtils.d(serviceIcon.context)
                val bitmap = AppIconLoader.getAppIcon(
                    context,
                    info.itemInfo.packageName,
                    isShadow)
                mUiHandler.post {
                    // The identity check drops a result for an item that a later setData replaced
                    // during the load, so a slow load cannot overwrite a newer icon.
                    // imageIsDarkMode changes only when the bitmap is actually applied.
                    if (showItemInfo === info) {
                        imageIsDarkMode = darkMode
                        serviceIcon.setImageBitmap(bitmap)
                    }
                }
            }
        }
    }

    /**
     * Stores the item and, only when it has serviceInfo, shows the supplied bitmap or else starts
     * a background load, then fills the title, subtitle and content description. An item without
     * serviceInfo becomes the click target but leaves the previous texts and icon on screen.
     */
    override fun setData(responseId: String, showItemInfo: ShowItemInfo, iconBmp: Bitmap?) {
        this.showItemInfo = showItemInfo
        this.responseId = responseId
        if (showItemInfo.serviceInfo != null) {
            if (iconBmp == null) {
                loadIconImage()
            } else {
                serviceIcon.setImageBitmap(iconBmp)
            }
            val title = showItemInfo.serviceInfo?.title
            serviceTitle.text = title
            clickWrapper.contentDescription = title
            serviceApp.text = showItemInfo.serviceInfo?.subTitle
        }
    }

    /**
     * Reloads the icon directly through AppIconLoader.loadIcon on the image view, with the same
     * userId 999 shadow rule as loadIconImage, then recomputes the text colors.
     */
    override fun onThemeChange() {
        if (showItemInfo != null) {
            val isShadow = showItemInfo!!.itemInfo.userId == 999
            AppIconLoader.loadIcon(serviceIcon, context, showItemInfo!!.itemInfo.packageName, isShadow)
            changeColor()
        }
    }

    override fun onIconColorChange() {
        if (showItemInfo != null) {
            val isShadow = showItemInfo!!.itemInfo.userId == 999
            AppIconLoader.loadIcon(serviceIcon, context, showItemInfo!!.itemInfo.packageName, isShadow)
            changeColor()
        }
    }

    /**
     * Only the icon depends on icon style, so the text colors are left as they are.
     */
    override fun onIconStyleChange() {
        if (showItemInfo != null) {
            val isShadow = showItemInfo!!.itemInfo.userId == 999
            AppIconLoader.loadIcon(serviceIcon, context, showItemInfo!!.itemInfo.packageName, isShadow)
        }
    }

    override fun getData(): ShowItemInfo? {
        return showItemInfo
    }

    /**
     * Delivered on the main thread, and only while the view is attached, because registration
     * follows the attach state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDarkIconSwitchChange(event: DarkIconSwitchEvent) {
        loadIconImage()
    }

    /**
     * Long presses are taken on the click wrapper rather than on this whole view.
     */
    override fun getLongClickView(): View {
        return clickWrapper
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isRegistered guard stops a repeated attach from registering twice.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
        // An icon loaded while detached may be in the wrong mode. Reload only when the value from
        // VNightModeUtils.d differs from the one recorded at the last load, so a plain re-attach costs
        // nothing.
        if (VNightModeUtils.d(serviceIcon.context) != imageIsDarkMode) {
            loadIconImage()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregistering on detach stops a detached view from receiving further
        // DarkIconSwitchEvents.
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
    }
}
