/*
 * Renders one recommended-service item in a widget card. setData stores the response id and item,
 * then posts to the main thread to load icons, lay out the titles and badge, start an optional
 * background image load and apply colors. changeColor picks text, badge and background colors from
 * three inputs: the item's background image fields, night mode and the theme icon colors. The
 * theme, night mode and icon callbacks rerun icon loading, changeColor or both on the stored item.
 * Tapping the click wrapper opens the service's jump info and reports the click.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.log.AppLog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.vivo.framework.themeicon.ThemeIconManager
import com.vivo.assistant.vcorewdsdk.entity.ServiceInfo
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.AiRequestManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean.ShowItemInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.AppIconLoader
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.JumpUtils2
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.reportAppRecommendWidgetItemClick as reportServiceClick
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.util.RoundedCornersTransformation
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R

class AppRecommendServiceItemView21 @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : BaseItemView(ctx, attrs, defStyleAttr, defStyleRes) {

    /**
     * Bound to the main looper, so setData can be called from any thread while all view updates
     * run on the UI thread.
     */
    private val mUiHandler = Handler(Looper.getMainLooper())

    private lateinit var serviceMainIconIv: ImageView
    private lateinit var serviceSubIconIv: ImageView

    private lateinit var serviceMainTitleTv: TextView
    private lateinit var serviceSubTitleTv: TextView

    /**
     * Receives both the click handling and every background change, and is also returned as the
     * long-click view.
     */
    internal lateinit var clickWrapperView: LongClickWrapperView

    private lateinit var serviceBridgeTv: TextView
    /**
     * Stays null until the first setData; the theme and icon callbacks return early while it or
     * its serviceInfo is null.
     */
    private var showItemInfo: ShowItemInfo? = null

    init {
        initView()
    }

    /**
     * Set by each setData and read only when the click report is sent.
     */
    private var responseId = ""

    /**
     * Reloads icons without a preloaded bitmap and then reapplies colors, because changeColor
     * reads the theme icon colors.
     */
    override fun onThemeChange() {
        val serviceInfo = showItemInfo?.serviceInfo
        if (showItemInfo == null || serviceInfo == null) return
        handleIcon(serviceInfo, null)
        changeColor()
    }

    /**
     * Only colors depend on night mode, so icons are left as they were loaded.
     */
    override fun onNightModeChange(isNightMode: Boolean) {
        super.onNightModeChange(isNightMode)
        changeColor()
    }

    /**
     * Icon style affects only the icon images, so colors are not recomputed here.
     */
    override fun onIconStyleChange() {
        val serviceInfo = showItemInfo?.serviceInfo
        if (showItemInfo == null || serviceInfo == null) return
        handleIcon(serviceInfo, null)
    }

    /**
     * Reloads icons and recomputes colors, since the title, badge and background colors follow the
     * theme icon colors.
     */
    override fun onIconColorChange() {
        val serviceInfo = showItemInfo?.serviceInfo
        if (showItemInfo == null || serviceInfo == null) return
        handleIcon(serviceInfo, null)
        changeColor()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.widgetcard_app_recommend_service_item21_view, this)
        clickWrapperView = findViewById(R.id.click_wrapper)

        serviceMainIconIv = findViewById(R.id.service_main_icon)
        serviceSubIconIv = findViewById(R.id.service_sub_icon)

        serviceMainTitleTv = findViewById(R.id.service_main_title)
        serviceMainTitleTv.typeface = FontUtils.getDefaultTypefaceWithWdth(70)
        serviceSubTitleTv = findViewById(R.id.service_sub_title)

        serviceBridgeTv = findViewById(R.id.service_bridge)

        ReflectUtils2.setNightMode(this, 0)
        clickWrapperView.let {

            // Relabels the click action with R.string.action_open for accessibility services;
            // performing that action calls performClick, which reaches the same listener as a tap.
            val customAccessibilityAction = AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLICK, "")
            ViewCompat.replaceAccessibilityAction(it, customAccessibilityAction, resources.getString(R.string.action_open)) { replaceView, _ ->
                replaceView.performClick()
                true
            }

            clickWrapperView.setOnClickListener {
                AppLog.d("ServiceItemView", "click service21 item = $showItemInfo")
                val jumpInfo = showItemInfo?.serviceInfo?.jumpInfo
                // If either the item or its jump info is null, the click ends here with no jump
                // and no report.
                val item = showItemInfo ?: return@setOnClickListener
                if (jumpInfo == null) return@setOnClickListener
                // Only userId 0 counts as the main user; any other id passes true as the third
                // argument of jumpByJumpInfo.
                val mainUser: Boolean = item.itemInfo?.userId == 0
                JumpUtils2.jumpByJumpInfo(context, jumpInfo, !mainUser)
                // The jump happens first, then the click goes to AiRequestManager and to the
                // widget report along with the responseId from the latest setData.
                AiRequestManager.sendItemClick(0,
                        item.itemInfo.widgetId, item)
                reportServiceClick(item.itemInfo.widgetId, responseId, item)
            }
        }

    }

    override fun setData(responseId: String, showItemInfo: ShowItemInfo, iconBmp: Bitmap?) {
        this.responseId = responseId
        this.showItemInfo = showItemInfo
        // Both fields are stored before this check, so getData returns the item even when it has
        // no serviceInfo, but nothing is drawn for it.
        val serviceInfo = showItemInfo.serviceInfo ?: return
        mUiHandler.post {
            handleIcon(serviceInfo, iconBmp)
            handleTitle(serviceInfo)

            // A background image is requested only for a non-empty URL; the Glide target sets the
            // background when the bitmap arrives, while changeColor paints a solid background only
            // when no URL exists.
            val bgUrl = showItemInfo.serviceInfo?.bgImage?.bgImageUrl
            val bgExist = !TextUtils.isEmpty(bgUrl)
            if (bgExist) {
                Glide.with(context).asBitmap().load(bgUrl).transform(RoundedCornersTransformation(11, 11, 11, 11)).into(BackgroundBitmapTarget(clickWrapperView))
            }
            changeColor()
        }
    }

    private fun handleIcon(serviceInfo: ServiceInfo, iconBmp: Bitmap?) {
        val mainIconUrl = serviceInfo.serviceIconUrl
        // An empty serviceIconUrl gives single-icon mode: the app icon of pkgName goes in the main
        // slot and the sub icon is hidden. Otherwise the URL image is circle-cropped into the main
        // slot and the app icon goes into the sub slot.
        val singleIcon = TextUtils.isEmpty(mainIconUrl)
        if (!singleIcon) {
            serviceSubIconIv.visibility = VISIBLE
            Glide.with(context).asBitmap().transform(CircleCrop()).load(mainIconUrl).into(serviceMainIconIv)
            AppIconLoader.loadIcon(serviceSubIconIv, context, serviceInfo.pkgName, false)
        } else {
            AppIconLoader.loadIcon(serviceMainIconIv, context, serviceInfo.pkgName, false)
            serviceSubIconIv.visibility = GONE
        }
    }

    private fun changeColor() {
        val bgUrl = showItemInfo?.serviceInfo?.bgImage?.bgImageUrl
        val bgExist = !TextUtils.isEmpty(bgUrl)
        val isBgDark = showItemInfo?.serviceInfo?.bgImage?.isDarkBg == true
        val isNightMode = NightModeManager.getInstance().isNightMode
        // Night colors apply when the background is flagged dark, or when there is no background
        // image and night mode is on. For example, a dark-flagged image in day mode gets night
        // colors, and a light image at night gets day colors.
        val titleColor = if (isBgDark || (!bgExist && isNightMode)) {
            resources.getColor(R.color.service_title_color_night, null)
        } else {
            resources.getColor(R.color.service_title_color, null)
        }

        val subTitleColor = if (isBgDark || (!bgExist && isNightMode)) {
            resources.getColor(R.color.service_app_color_night, null)
        } else {
            resources.getColor(R.color.service_app_color, null)
        }

        // Only iconColorMode 1 or 2 counts as colorful. In every other mode all three icon colors
        // stay -0x1 (opaque white as an ARGB int), which the checks below treat as no theme color.
        val isIconStyleColorful = (ThemeIconManager.getInstance().iconColorMode == 1
                || ThemeIconManager.getInstance().iconColorMode == 2)
        val iconMainColor = if (isIconStyleColorful) ThemeIconManager.getInstance().iconMainColor else -0x1
        val iconForeColor = if (isIconStyleColorful) ThemeIconManager.getInstance().iconForeColor else -0x1
        val iconBackColor = if (isIconStyleColorful) ThemeIconManager.getInstance().iconBackColor else -0x1

        // Theme colors win only with no background image and at least one of the three colors
        // differing from -0x1. A colorful theme whose colors all equal -0x1 falls back to the
        // resource colors.
        if (!bgExist && (iconMainColor != -0x1 || iconForeColor != -0x1 || iconBackColor != -0x1)) {
            serviceMainTitleTv.setTextColor(iconForeColor)
            serviceSubTitleTv.setTextColor(iconMainColor)
        } else {
            serviceMainTitleTv.setTextColor(titleColor)
            serviceSubTitleTv.setTextColor(subTitleColor)
        }

        val subscript = showItemInfo?.serviceInfo?.subscript
        if (subscript != null) {
            // Any exception from parsing the subscript color, including a malformed string, falls
            // back to the fixed badge color.
            val color = try {
                Color.parseColor(subscript.color)
            } catch (e: java.lang.Exception) {
                Color.parseColor("#FA5A55")
            }
            // If the badge background is not a GradientDrawable, the cast yields null and only the
            // badge text color changes.
            val btnBgDrawable = serviceBridgeTv.background as? GradientDrawable
            if (!bgExist && (iconMainColor != -0x1 || iconForeColor != -0x1 || iconBackColor != -0x1)) {
                serviceBridgeTv.setTextColor(iconBackColor)
                btnBgDrawable?.setColor(iconMainColor)
            } else {
                serviceBridgeTv.setTextColor(-0x1)
                btnBgDrawable?.setColor(color)
            }
        }

        if (!bgExist) {
            val bgColor: Int = if (isNightMode) {
                context.getColor(R.color.service_item_bg_color_night)
            } else {
                context.getColor(R.color.service_item_bg_color)
            }
            // mutate() lets setColor change only this copy, not other drawables loaded from the
            // same resource.
            val serviceitembg = ResourcesCompat.getDrawable(context.resources, R.drawable.service_item_bg, null)?.mutate() as? GradientDrawable
            if (iconMainColor == -0x1 && iconForeColor == -0x1 && iconBackColor == -0x1) {
                serviceitembg?.setColor(bgColor)
                clickWrapperView.background = serviceitembg
            } else {
                // Mixes 6% of iconForeColor into iconBackColor, so the card stays close to the
                // theme back color with a slight tint.
                val color = ColorUtils.blendARGB(iconBackColor, iconForeColor, 0.06f)
                serviceitembg?.setColor(color)
                clickWrapperView.background = serviceitembg
            }
        }
    }

    private fun handleTitle(serviceInfo: ServiceInfo) {
        val title = serviceInfo.title
        val subTitle = serviceInfo.subTitle

        val subScript = serviceInfo.subscript
        // The badge is shown only when the subscript exists and its text is non-empty.
        if (subScript != null && !TextUtils.isEmpty(subScript.text)) {
            serviceBridgeTv.visibility = VISIBLE
            serviceBridgeTv.text = subScript.text
        } else {
            serviceBridgeTv.visibility = GONE
        }

        // The main title gets TITLE_LINE_MAX lines only when there is neither badge text nor a
        // subtitle. For example, a badge without a subtitle gives a one-line title with the
        // subtitle hidden.
        if ((subScript == null || TextUtils.isEmpty(subScript.text)) && TextUtils.isEmpty(subTitle)) {
            serviceMainTitleTv.maxLines = TITLE_LINE_MAX
            serviceMainTitleTv.text = title
            serviceSubTitleTv.visibility = GONE
        } else {
            if (TextUtils.isEmpty(subTitle)) {
                serviceMainTitleTv.maxLines = 1
                serviceMainTitleTv.visibility = VISIBLE
                serviceMainTitleTv.text = title
                serviceSubTitleTv.visibility = GONE
            } else {
                serviceMainTitleTv.maxLines = 1
                serviceMainTitleTv.visibility = VISIBLE
                serviceMainTitleTv.text = title

                serviceSubTitleTv.visibility = VISIBLE
                serviceSubTitleTv.text = subTitle
            }
        }
    }

    override fun getData(): ShowItemInfo? {
        return showItemInfo
    }

    override fun getLongClickView(): View {
        return clickWrapperView
    }

    /**
     * On failure or when the load is cleared, restores the default background drawable without a
     * color; on success, shows the loaded bitmap as-is.
     */
    private inner class BackgroundBitmapTarget(view: LongClickWrapperView) : CustomViewTarget<LongClickWrapperView, Bitmap>(view) {
        override fun onResourceCleared(placeholder: Drawable?) {
            clickWrapperView.background = ResourcesCompat.getDrawable(context.resources, R.drawable.service_item_bg, null)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            clickWrapperView.background = ResourcesCompat.getDrawable(context.resources, R.drawable.service_item_bg, null)
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            val bd = BitmapDrawable(context.resources, resource)
            clickWrapperView.background = bd
        }
    }

    companion object {
        /**
         * The main title line limit, used only when the item has no badge and no subtitle.
         */
        private const val TITLE_LINE_MAX = 2

        private const val TAG = "ServiceItemView"
    }
}
