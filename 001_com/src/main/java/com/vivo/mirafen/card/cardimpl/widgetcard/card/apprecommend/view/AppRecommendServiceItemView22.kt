/*
 * Shows one recommended service as a two-part card: a top area with an icon, title, subtitle and
 * badge, and a bottom area that shows text plus a button, an image or a background picture, all
 * taken from `ShowItemInfo.serviceInfo`. `setData` stores the item and response id, then posts
 * `handleCardStyle` followed by `changeColor` to the main thread. `handleCardStyle` sets content,
 * visibility and images. `changeColor` then picks text, badge, button and background colors from
 * night mode, the background-image flags and the theme's icon color mode, overriding any colors
 * set earlier. Theme, icon-color and night-mode callbacks re-run all or part of this chain. Clicks
 * on the card, the bottom button or the bottom image open the item's jump info and report the
 * click.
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
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.torviria.widget.button.VButton
import com.vivo.assistant.vcorewdsdk.entity.ServiceInfo
import com.vivo.framework.themeicon.ThemeIconManager
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.AiRequestManager
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.bean.ShowItemInfo
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.AppIconLoader
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.JumpUtils2
import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.utils.reportAppRecommendWidgetItemClick as reportClick
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.util.RoundedCornersTransformation
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R

import app.imageloader.ImageLoaderFactory
import app.log.AppLog
import app.display3.dpToPx

/**
 * Item view for the service variant of the app recommendation card; it inflates its own layout in
 * `init`, so every view reference is ready before `setData` or any callback runs.
 */
class AppRecommendServiceItemView22 @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : BaseItemView(ctx, attrs, defStyleAttr, defStyleRes) {

    /**
     * Response id of the latest `setData`, passed unchanged to `reportClick` by every click
     * handler; it stays empty until data is bound.
     */
    private var responseId = ""

    /**
     * Current item; it is null until `setData`, and every rendering and click path checks it, or
     * its `serviceInfo`, before use.
     */
    private var showItemInfo: ShowItemInfo? = null

    /**
     * UI线程的Handler
     */
    private val mUiHandler = Handler(Looper.getMainLooper())

    /**
     * Whole-card container: it is the main click target, carries the card background set by both
     * `handleCardStyle` and `changeColor`, and is returned as the long-click view.
     */
    private lateinit var clickWrapperView: LongClickWrapperView

    /** 上半区部分视图 */
    private lateinit var topAreaView : View
    /** 主图标 */
    private lateinit var topAreaMainIconIv: ImageView

    /** 应用小图标 */
    private lateinit var topAreaSubIconIv: ImageView

    /** 主标题文字 */
    private lateinit var topAreaMainTitleTv: TextView

    /** 副标题文字 */
    private lateinit var topAreaSubTitleTv: TextView

    /** 角标文字 */
    private lateinit var topAreaBridgeTv: TextView

    /** 下半区部分视图 */
    private lateinit var bottomAreaView : View
    /** 下半区块背景显示 */
    private lateinit var bottomAreaBgIv: ImageView
    /** 下半区块主标题显示 */
    private lateinit var bottomAreaTitleTv: TextView
    /** 下半区块文字显示 */
    private lateinit var bottomAreaDespTv: TextView
    /** 下半区块图片显示 */
    private lateinit var bottomAreaImageIv: ImageView
    /** 下半区块按钮显示 */
    private lateinit var bottomAreaButton: VButton

    /**
     * Views must be inflated and looked up here, because the `lateinit` fields below are read by
     * every later method.
     */
    init {
        initView()
    }

    private fun initView() {
        // Inflating with `this` as root attaches the layout's children directly to this view,
        // which is why the `findViewById` calls below work on `this`.
        LayoutInflater.from(context).inflate(R.layout.widgetcard_app_recommend_service_item22_view, this)

        clickWrapperView = findViewById(R.id.click_wrapper)

        // 上区部分
        topAreaView = findViewById(R.id.top_area)
        topAreaMainIconIv = findViewById(R.id.top_area_main_icon)
        topAreaSubIconIv = findViewById(R.id.top_area_sub_icon)
        topAreaMainTitleTv = findViewById(R.id.top_area_main_title)
        // The main title and the bottom title get the same width-adjusted default typeface.
        topAreaMainTitleTv.typeface = FontUtils.getDefaultTypefaceWithWdth(70)
        topAreaSubTitleTv = findViewById(R.id.top_area_sub_title)
        topAreaBridgeTv = findViewById(R.id.top_area_bridge)

        // 下部区部分
        bottomAreaView = findViewById(R.id.bottom_area)
        bottomAreaBgIv = findViewById(R.id.bottom_area_background)
        bottomAreaTitleTv = findViewById(R.id.bottom_area_main_title)
        bottomAreaTitleTv.typeface = FontUtils.getDefaultTypefaceWithWdth(70)
        bottomAreaDespTv = findViewById(R.id.bottom_area_sub_title)
        bottomAreaImageIv = findViewById(R.id.bottom_area_img)
        bottomAreaButton = findViewById(R.id.bottom_area_button)

        // Turns off the button's built-in animation once, at construction.
        bottomAreaButton.setEnableAnim(false)
        // Called once during construction, before any data or color is applied.
        ReflectUtils2.setNightMode(this, 0)

        // 无障碍点击操作
        val customAction = AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLICK, "")
        // Replaces the accessibility click action's label with the "open" string and routes it to
        // `performClick`, so accessibility users trigger the same listener as a tap.
        ViewCompat.replaceAccessibilityAction(clickWrapperView, customAction, resources.getString(R.string.action_open)) { _, _ ->
            clickWrapperView.performClick()
            true
        }
        // The bottom button and bottom image get the same relabelled action; their click listeners
        // are only attached later, in `handleBottomAreaStyle`.
        ViewCompat.replaceAccessibilityAction(bottomAreaButton, customAction, resources.getString(R.string.action_open)) { _, _ ->
            bottomAreaButton.performClick()
            true
        }
        // Until `handleBottomAreaStyle` sets a listener on this image, `performClick` here has no
        // handler to run.
        ViewCompat.replaceAccessibilityAction(bottomAreaImageIv, customAction, resources.getString(R.string.action_open)) { _, _ ->
            bottomAreaImageIv.performClick()
            true
        }

        // A tap on the card does nothing unless an item is bound and its service carries jump
        // info.
        this.clickWrapperView.setOnClickListener {
            AppLog.debugLegacy(TAG, "click service22 item = $showItemInfo")
            // Safe-call chain: the result is null when there is no item, no `serviceInfo` or no
            // `jumpInfo`.
            val jumpInfo = showItemInfo?.serviceInfo?.jumpInfo
            if (null != showItemInfo && null != jumpInfo) {
                // The flag is true whenever the item's `userId` is non-zero; for example, `userId`
                // 10 gives true and 0 gives false.
                JumpUtils2.jumpByJumpInfo(context, jumpInfo, showItemInfo?.itemInfo?.userId != 0)
                // Sends the AI click event before the report here, while the bottom button and
                // image handlers report first and then send.
                AiRequestManager.sendItemClick(0, showItemInfo!!.itemInfo.widgetId,showItemInfo!!)
                reportClick(showItemInfo!!.itemInfo.widgetId, responseId, showItemInfo!!)
            }
        }
    }

    /**
     * Field writes happen on the calling thread and the UI work is posted to the main looper, so a
     * caller can invoke this from any thread; the click handlers see the new item as soon as it is
     * assigned.
     */
    override fun setData(responseId: String, showItemInfo: ShowItemInfo, iconBmp: Bitmap?) {
        this.responseId = responseId
        this.showItemInfo = showItemInfo

        // `changeColor` must run after `handleCardStyle`, because it reloads the bottom icon and
        // replaces the background that `handleCardStyle` may have left.
        mUiHandler.post {
            // 更新卡片UI
            handleCardStyle()
            changeColor()
        }
    }

    /**
     * Returns the item stored by the last `setData`, or null if none has been bound.
     */
    override fun getData(): ShowItemInfo? {
        return showItemInfo
    }

    /**
     * A theme change repeats the full content-and-color pass, in the same order as `setData`, but
     * synchronously on the caller's thread.
     */
    override fun onThemeChange() {
        handleCardStyle()
        changeColor()
    }

    /**
     * An icon-style change only reloads the top icons; colors and the bottom area are left as they
     * are.
     */
    override fun onIconStyleChange() {
        if(showItemInfo?.serviceInfo != null) {
            handleTopAreaIcon(showItemInfo!!.serviceInfo!!)
        }
    }

    /**
     * Icon-color changes need the full pass because `changeColor` reads the theme's lit colors
     * afresh.
     */
    override fun onIconColorChange() {
        handleCardStyle()
        changeColor()
    }

    /**
     * 变更样式，即处理各区块的内容更新
     */
    private fun handleCardStyle(){
        val serviceInfo = showItemInfo?.serviceInfo
        // Without an item or a service, nothing in the card is touched, so the views keep their
        // previous content.
        if(null == showItemInfo || null == serviceInfo){
            return
        }
        // Top and bottom areas are filled before the background so that a failed or missing
        // background never skips the text.
        handleTopAreaStyle(serviceInfo)
        handleBottomAreaStyle(serviceInfo)

        // 处理背景
        val bgImage = serviceInfo.bgImage
        // With no background URL the method stops here, and the card background is set instead by
        // `changeColor`'s decoration branch.
        if (TextUtils.isEmpty(bgImage?.bgImageUrl)) {
            return
        }
        // All four corners are rounded by `ITEM_RADIUS_DP` (11), matching the decoration shape's
        // corners in the non-image case.
        val mRequestBuilder =
            Glide.with(context).asBitmap().load(bgImage.bgImageUrl).transform(
                RoundedCornersTransformation(
                    ITEM_RADIUS_DP, ITEM_RADIUS_DP, ITEM_RADIUS_DP, ITEM_RADIUS_DP)
            )
        // The target is bound to the wrapper view, so Glide ties the request to that view's
        // lifecycle and clears it when the view is recycled.
        mRequestBuilder.into(object : CustomViewTarget<LongClickWrapperView?, Bitmap?>(clickWrapperView) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                clickWrapperView.setBackground(
                    BitmapDrawable(
                        context.resources, resource
                    )
                )
            }

            // A failed download falls back to the default card background drawable rather than
            // leaving the old image.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                clickWrapperView.setBackground(
                    ResourcesCompat.getDrawable(
                        context.resources, R.drawable.service_item_bg, null
                    )
                )
            }

            // When Glide clears the request, the default background is restored as well.
            override fun onResourceCleared(placeholder: Drawable?) {
                clickWrapperView.setBackground(
                    ResourcesCompat.getDrawable(
                        context.resources, R.drawable.service_item_bg, null
                    )
                )
            }
        })
    }

    /**
     * 上半区样式变更
     * @param serviceInfo 服务信息体
     */
    private fun handleTopAreaStyle(serviceInfo: ServiceInfo) {
        // 处理图标
        handleTopAreaIcon(serviceInfo)
        handleTopAreaTitle(serviceInfo)
    }

    /**
     * 上半区图标更新
     * @param serviceInfo 服务信息体
     */
    private fun handleTopAreaIcon(serviceInfo: ServiceInfo) {
        val serviceIconUrl: String? = serviceInfo.serviceIconUrl
        // With no service icon, the app icon fills the main slot and the small badge icon is
        // hidden, so the app icon is not shown twice.
        if (TextUtils.isEmpty(serviceIconUrl)) {
            topAreaSubIconIv.visibility = GONE
            // 服务区图标没有就用应用图标
            AppIconLoader.loadIcon(topAreaMainIconIv, context, serviceInfo.pkgName, false)
        } else {
            // A service icon is circle-cropped before it is placed in the main slot.
            val mRequestBuilder =
                Glide.with(context).asBitmap().transform(CircleCrop()).load(serviceIconUrl)
            mRequestBuilder.into(topAreaMainIconIv)
            // An overlay drawable is picked by night mode; `changeColor` repeats the same choice,
            // so a night-mode change alone also updates it.
            if (NightModeManager.getInstance().isNightMode) {
                topAreaMainIconIv.foreground =
                    ResourcesCompat.getDrawable(
                        context.resources, R.drawable.service_icon_foreground_night, null
                    )
            } else {
                topAreaMainIconIv.foreground =
                    ResourcesCompat.getDrawable(
                        context.resources, R.drawable.service_icon_foreground, null
                    )
            }
            // With a service icon, the app icon moves to the small sub-icon as a badge.
            topAreaSubIconIv.visibility = VISIBLE
            AppIconLoader.
            loadIcon(topAreaSubIconIv, context, serviceInfo.pkgName, false)
        }
    }

    /**
     * 上半区文字及角标更新
     * @param serviceInfo 服务信息体
     */
    private fun handleTopAreaTitle(serviceInfo: ServiceInfo) {
        val title = serviceInfo.title
        val subTile = serviceInfo.subTitle
        val subscript = serviceInfo.subscript
        // 处理角标的显示
        if (subscript == null || TextUtils.isEmpty(subscript.text)) {
            topAreaBridgeTv.visibility = GONE
        } else {
            topAreaBridgeTv.visibility = VISIBLE
            topAreaBridgeTv.text = subscript.text
        }

        // 处理文字显示
        if (subscript?.text != null && !TextUtils.isEmpty(subscript.text) || !TextUtils.isEmpty(subTile)) {
            // 有角标 or 有副标题
            if (TextUtils.isEmpty(subTile)) {
                // 有角标没有副标题
                topAreaMainTitleTv.maxLines = 1
                topAreaMainTitleTv.visibility = VISIBLE
                topAreaMainTitleTv.text = title
                topAreaSubTitleTv.visibility = GONE
            } else {
                // 角标副标题都有
                topAreaMainTitleTv.maxLines = 1
                topAreaMainTitleTv.visibility = VISIBLE
                topAreaMainTitleTv.text = title
                topAreaSubTitleTv.visibility = VISIBLE
                topAreaSubTitleTv.text = subTile
            }
        } else {
            // 角标副标都没有
            topAreaMainTitleTv.maxLines = 2
            topAreaMainTitleTv.visibility = VISIBLE
            topAreaMainTitleTv.text = title
            topAreaSubTitleTv.visibility = GONE
        }
    }

    /**
     * 下半区的图标的类型
     */
    companion object {
        /**
         * Log tag used by the click handlers.
         */
        private const val TAG = "AppRecommendServiceItemView22"
        /** 卡片圆角大小 */
        const val ITEM_RADIUS_DP = 11

        /** 文本按钮 */
        const val ICON_TYPE_BUTTON = 1
        /** 带图标按钮 */
        const val ICON_TYPE_IMAGE_WITH_JUMP = 2
        /** 带图标，不带按钮 */
        const val ICON_TYPE_IMAGE_NO_JUMP = 3
    }

    /**
     * 处理下半区样式：按文字内容设置主副标题，按cardType显示按钮、图标或背景图
     */
    private fun handleBottomAreaStyle(serviceInfo: ServiceInfo) {
        // Text layout depends on which of `mainText` and `despText` are non-empty; the icon,
        // button or image then depends on `cardType`.
        val extraZoneInfo = serviceInfo.extraZoneInfo
        val mainText = extraZoneInfo?.mainText
        val despText = extraZoneInfo?.despText
        // Both texts present: one line each, and the description is set to 10dp.
        if (!TextUtils.isEmpty(mainText) && !TextUtils.isEmpty(despText)) {
            bottomAreaTitleTv.visibility = VISIBLE
            bottomAreaTitleTv.maxLines = 1
            bottomAreaTitleTv.text = mainText
            bottomAreaDespTv.visibility = VISIBLE
            bottomAreaDespTv.maxLines = 1
            bottomAreaDespTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            bottomAreaDespTv.text = despText
        } else if (TextUtils.isEmpty(despText)) {
            bottomAreaTitleTv.visibility = VISIBLE
            bottomAreaTitleTv.maxLines = 2
            bottomAreaTitleTv.text = mainText
            bottomAreaDespTv.visibility = GONE
        } else {
            bottomAreaTitleTv.visibility = GONE
            bottomAreaDespTv.visibility = VISIBLE
            bottomAreaDespTv.maxLines = 3
            bottomAreaDespTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            bottomAreaDespTv.setLineHeight(dpToPx(context, 16))
            bottomAreaDespTv.text = despText
        }

        // `cardType` values 1 to 4 are handled; any other value leaves the button, image and
        // background as they were.
        when (serviceInfo.cardType) {
            // Text-only type: button and image are hidden, and both texts get an 11dp end margin,
            // set directly on their existing layout params.
            1 -> {
                bottomAreaButton.visibility = GONE
                bottomAreaImageIv.visibility = GONE
                var layoutParams = bottomAreaTitleTv.layoutParams as? ViewGroup.MarginLayoutParams
                if (layoutParams != null) {
                    layoutParams.marginEnd = dpToPx(context, 11)
                }
                layoutParams = bottomAreaDespTv.layoutParams as? ViewGroup.MarginLayoutParams
                if (layoutParams != null) {
                    layoutParams.marginEnd = dpToPx(context, 11)
                }
            }
            2 -> {
                // Missing sub-icon info ends the method early; nothing after this `when` would run
                // anyway.
                if (extraZoneInfo == null || null == extraZoneInfo.subIconInfo) {
                    return
                }

                val subIconInfo = extraZoneInfo.subIconInfo
                // Values match `ICON_TYPE_*` below; an unknown `iconType` changes nothing.
                when (subIconInfo?.iconType) {
                    ICON_TYPE_BUTTON -> {
                        // 按钮类型处理： 有按钮不显示图标
                        bottomAreaImageIv.setVisibility(GONE)
                        bottomAreaButton.setVisibility(VISIBLE)

                        bottomAreaButton.setText(subIconInfo.iconText)
                        // The listener captures this `subIconInfo` and reads `showItemInfo` when
                        // tapped, so it always uses the latest bound item.
                        bottomAreaButton.setOnClickListener {
                            AppLog.debugLegacy(TAG, "click service22 extra area button")
                            val jumpInfo = subIconInfo.jumpInfo
                            if (null != jumpInfo) {
                                JumpUtils2.jumpByJumpInfo(context, jumpInfo, showItemInfo?.itemInfo?.userId != 0)
                                reportClick(showItemInfo!!.itemInfo.widgetId, responseId, showItemInfo!!)
                                AiRequestManager.sendItemClick(0, showItemInfo!!.itemInfo.widgetId,showItemInfo!!)
                            }
                        }
                    }
                    ICON_TYPE_IMAGE_WITH_JUMP -> {
                        // 右侧带跳转的图标
                        bottomAreaImageIv.setVisibility(VISIBLE)
                        val requestBuilder = Glide.with(context).asBitmap().load(
                            subIconInfo.iconUrl
                        )
                        requestBuilder.into(bottomAreaImageIv)
                        // The image's accessibility description comes from the server-sent
                        // `iconDesp`.
                        bottomAreaImageIv.setContentDescription(subIconInfo.iconDesp)
                        bottomAreaButton.setVisibility(GONE)
                        bottomAreaImageIv.setOnClickListener {
                            AppLog.debugLegacy(
                                TAG, "click service22 extra area image")
                            val jumpInfo = subIconInfo.jumpInfo
                            if (null != jumpInfo) {
                                JumpUtils2.jumpByJumpInfo(context, jumpInfo, showItemInfo?.itemInfo?.userId != 0)
                                reportClick(showItemInfo!!.itemInfo.widgetId, responseId, showItemInfo!!)
                                AiRequestManager.sendItemClick(0, showItemInfo!!.itemInfo.widgetId,showItemInfo!!)
                            }
                        }
                    }
                    // Display-only image; `changeColor` later reloads this same view, possibly
                    // from the dark URL.
                    ICON_TYPE_IMAGE_NO_JUMP -> {
                        // 右侧仅显示图标
                        bottomAreaImageIv.setVisibility(VISIBLE)
                        val requestBuilder = Glide.with(context).asBitmap().load(
                            subIconInfo.iconUrl
                        )
                        requestBuilder.into(bottomAreaImageIv)
                        bottomAreaButton.setVisibility(GONE)
                    }
                }
            }
            // Background-picture type: every bottom element but the picture is hidden, and only
            // the bottom two corners are rounded, so the picture meets the card edge at the top.
            3 -> {
                bottomAreaButton.visibility = GONE
                bottomAreaImageIv.visibility = GONE
                // 仅显示下半区背景图
                bottomAreaTitleTv.visibility = GONE
                bottomAreaDespTv.visibility = GONE
                val extraImage = serviceInfo.extraZoneInfo.extraImageUrl
                val requestBuilder = Glide.with(context).asBitmap().transform(
                    RoundedCornersTransformation(0, 0, ITEM_RADIUS_DP, ITEM_RADIUS_DP)
                ).load(extraImage)
                requestBuilder.into(bottomAreaBgIv)
            }
            // With no card background URL, the wrapper background is loaded through
            // `ImageLoaderFactory`; the target passes through whatever drawable the loader
            // delivers, fails with or clears with.
            4 -> {
                bottomAreaButton.visibility = GONE
                bottomAreaImageIv.visibility = GONE

                if (TextUtils.isEmpty(serviceInfo.bgImage?.bgImageUrl)) {
                    val requestBuilder = ImageLoaderFactory.createImageLoader(context)
                    requestBuilder.intoTarget(object : CustomViewTarget<LongClickWrapperView?, Drawable?>(clickWrapperView) {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable?>?
                        ) {
                            clickWrapperView.setBackground(resource)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            clickWrapperView.setBackground(errorDrawable)
                        }

                        override fun onResourceCleared(placeholder: Drawable?) {
                            clickWrapperView.setBackground(placeholder)
                        }
                    })
                }
            }
        }
    }

    /**
     * 点亮模版下色值更改
     */
    private fun changeColor() {
        // Shared inputs for every color choice below: night mode, whether a card background image
        // URL exists, and whether that image is flagged dark.
        val isNightMode = NightModeManager.getInstance().isNightMode
        val hasBgImage = !TextUtils.isEmpty(showItemInfo?.serviceInfo?.bgImage?.bgImageUrl)
        // `bgDarkFlag` is 1 only when a background image object exists and is marked dark; a
        // missing item, service or image gives 0.
        val bgDarkFlag =
            if (null == showItemInfo || null == showItemInfo!!.serviceInfo || null == showItemInfo!!.serviceInfo!!.bgImage || !showItemInfo!!.serviceInfo!!.bgImage!!.isDarkBg) {
                0
            } else {
                1
            }

        // 点亮效果颜色
        var iconMainColor = -1
        var iconForeColor = -1
        var iconBackColor = -1
        val iconColorMode = ThemeIconManager.getInstance().iconColorMode
        if (iconColorMode == 1 || iconColorMode == 2) {
            iconMainColor = ThemeIconManager.getInstance().iconMainColor
            iconForeColor = ThemeIconManager.getInstance().iconForeColor
            iconBackColor = ThemeIconManager.getInstance().iconBackColor
        }

        // 自定义icon，处理icon前景
        val serviceIconUrl: String? = showItemInfo?.serviceInfo?.serviceIconUrl
        // Re-applies the service icon overlay for the current night mode, for callers that skip
        // `handleCardStyle`, such as `onNightModeChange`.
        if (!TextUtils.isEmpty(serviceIconUrl)) {
            if (isNightMode) {
                topAreaMainIconIv.foreground =
                    ResourcesCompat.getDrawable(
                        context.resources, R.drawable.service_icon_foreground_night, null
                    )
            } else {
                topAreaMainIconIv.foreground = ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.service_icon_foreground, null
                )
            }
        }

        // 处理文字色
        val mainColor = if (bgDarkFlag != 0 || !hasBgImage && isNightMode) {
            // 深色背景或无图的夜间模式
            resources.getColor(R.color.service_title_color_night, null)
        } else {
            // 默认
            resources.getColor(R.color.service_title_color, null)
        }
        val subColor = if (bgDarkFlag != 0 || !hasBgImage && isNightMode) {
            // 深色背景或无图的夜间模式
            resources.getColor(R.color.service_app_color_night, null)
        } else {
            // 默认
            resources.getColor(R.color.service_app_color, null)
        }
        // Lit colors apply only when there is no background image and the theme supplied them; the
        // main title then takes the foreground color and the subtitle the main color.
        if (hasBgImage || iconMainColor == -1 && iconForeColor == -1 && iconBackColor == -1) {
            // 有背景色或者取默认
            topAreaMainTitleTv.setTextColor(mainColor)
            topAreaSubTitleTv.setTextColor(subColor)
        } else {
            // 点亮效果取iconForecolor
            topAreaMainTitleTv.setTextColor(iconForeColor)
            topAreaSubTitleTv.setTextColor(iconMainColor)
        }
        // 处理角标 bridge
        val ext = showItemInfo?.serviceInfo?.subscript
        if (ext != null) {
            // An unparseable or missing badge color falls back to a fixed default red.
            var chartColorNum = try {
                Color.parseColor(ext.color)
            } catch (ignored: Exception) {
                // 解析失败时取默认色值
                Color.parseColor("#FA5A55")
            }
            val bridgeDraw: Drawable? = topAreaBridgeTv.background
            // Only a `GradientDrawable` background can be recolored; for any other background, the
            // fill steps below are skipped and only the text color changes.
            val bridgeDraw01 = if (bridgeDraw !is GradientDrawable) {
                // 背景不是GradientDrawable时不设置背景色
                null
            } else {
                bridgeDraw as GradientDrawable
            }

            // Default badge: white text on the server color. Lit badge: icon back color for the
            // text and icon main color for the fill.
            if (hasBgImage || iconMainColor == -1 && iconForeColor == -1 && iconBackColor == -1) {
                topAreaBridgeTv.setTextColor(Color.WHITE)
                bridgeDraw01?.setColor(chartColorNum)
            } else {
                topAreaBridgeTv.setTextColor(iconBackColor)
                bridgeDraw01?.setColor(iconMainColor)
            }
        }

        // 处理第三区块颜色
        val bottomTitle = if (bgDarkFlag != 0 || !hasBgImage && isNightMode) {
            // 深色背景或无图的夜间模式
            context.getColor(R.color.service_item_bottom_title_color_night)
        } else {
            // 默认
            context.getColor(R.color.service_item_bottom_title_color)
        }
        val bottomSub = if (bgDarkFlag != 0 || !hasBgImage && isNightMode) {
            // 深色背景或无图的夜间模式
            context.getColor(R.color.service_item_bottom_desp_color_night)
        } else {
            // 默认
            context.getColor(R.color.service_item_bottom_desp_color)
        }

        if (hasBgImage || iconMainColor == -1 && iconForeColor == -1 && iconBackColor == -1) {
            // 取默认色值
            bottomAreaTitleTv.setTextColor(bottomTitle)
            bottomAreaDespTv.setTextColor(bottomSub)
        } else if (TextUtils.isEmpty(showItemInfo?.serviceInfo?.extraZoneInfo?.mainText)) {
            // 没有主标题只显示副标题，取前景色
            bottomAreaDespTv.setTextColor(iconForeColor)
        } else {
            // 有主标题取前主后副
            bottomAreaTitleTv.setTextColor(iconForeColor)
            bottomAreaDespTv.setTextColor(iconMainColor)
        }

        // 处理按钮及右侧图标
        val subIconInfo = showItemInfo?.serviceInfo?.extraZoneInfo?.subIconInfo
        if (null != subIconInfo) {
            if (ICON_TYPE_BUTTON == subIconInfo.iconType) {
                // Button fill comes from `iconColor`, with a fixed blue when it cannot be parsed.
                var btnFillColor = try {
                    Color.parseColor(subIconInfo.iconColor)
                } catch (ignored: Exception) {
                    Color.parseColor("#579CF8")
                }
                var btnTextColor = context.getColor(R.color.service_item_bottom_button_text_color)
                // At night a non-empty `iconColorDark` replaces the fill; if it fails to parse,
                // the day fill stays.
                if (isNightMode && !TextUtils.isEmpty(subIconInfo.iconColorDark)) {
                    try {
                        btnFillColor = Color.parseColor(subIconInfo.iconColorDark)
                    } catch (ignored: Exception) {
                    }
                }
                // The night text color is used only when the dark fill differs from the day fill.
                // For example, identical day and dark strings keep the day text color on the dark
                // fill.
                if (isNightMode && !TextUtils.isEmpty(subIconInfo.iconColorDark)
                    && !TextUtils.equals(subIconInfo.iconColor, subIconInfo.iconColorDark)
                ) {
                    btnTextColor = context.getColor(R.color.service_item_bottom_button_text_color_night)
                }
                // Lit mode ignores the server colors: the fill uses the icon foreground color and
                // the text uses the icon back color.
                if (hasBgImage || iconMainColor == -1 && iconForeColor == -1 && iconBackColor == -1) {
                    // 取下发的按钮色值
                    bottomAreaButton.setFillColor(btnFillColor)
                    bottomAreaButton.setTextColor(btnTextColor)
                } else {
                    bottomAreaButton.setFillColor(iconForeColor)
                    bottomAreaButton.setTextColor(iconBackColor)
                }
            } else if (ICON_TYPE_IMAGE_WITH_JUMP == subIconInfo.iconType || ICON_TYPE_IMAGE_NO_JUMP == subIconInfo.iconType) {
                // 夜间模式且未开启点亮时优先取深色图标
                val iconUrl = if (isNightMode && iconColorMode == 0 && !TextUtils.isEmpty(subIconInfo.iconDarkUrl)) {
                    subIconInfo.iconDarkUrl
                } else {
                    subIconInfo.iconUrl
                }
                // Reloads the bottom image regardless of `cardType`, replacing what
                // `handleBottomAreaStyle` loaded, so that the tint and dark-URL choice apply.
                Glide.with(context).asDrawable().load(iconUrl)
                    .into(object : CustomViewTarget<ImageView, Drawable>(bottomAreaImageIv) {
                        override fun onResourceCleared(placeholder: Drawable?) {
                            bottomAreaImageIv.setImageDrawable(null)
                        }

                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            // The loaded drawable is tinted with the foreground color only when
                            // there is no background image and the theme's color mode is non-zero.
                            if (!hasBgImage && iconColorMode != 0) {
                                DrawableCompat.setTint(resource, iconForeColor)
                            }
                            bottomAreaImageIv.setImageDrawable(resource)
                        }

                        // A failed or cleared load leaves the image empty rather than showing a
                        // stale icon.
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            bottomAreaImageIv.setImageDrawable(null)
                        }
                    })
            }
        }

        //装饰背景（点亮）
        if (!hasBgImage) {
            val itemColor: Int
            itemColor = if (isNightMode) {
                context.getColor(R.color.service_item_bg_color_night)
            } else {
                context.getColor(R.color.service_item_bg_color)
            }
            // `mutate` gives this view its own copy of the shape, so setting its color does not
            // change other users of the same drawable resource.
            val shape = (ResourcesCompat.getDrawable(
                context.resources, R.drawable.service_item_bg, null
            )?.mutate() as? GradientDrawable)
            // With no lit colors the card uses the plain day or night item color.
            if (iconMainColor == -1 && iconForeColor == -1 && iconBackColor == -1) {
                shape?.setColor(itemColor)
                clickWrapperView.setBackground(shape)
            } else {
                // 装饰背景色由图标背景色与前景色混合
                val decorationColor = ColorUtils.blendARGB(iconBackColor, iconForeColor, 0.06f)
                shape?.setColor(decorationColor)
                clickWrapperView.background = shape
            }
        }
    }

    /**
     * A night-mode change only re-runs the color pass; content and visibility are left unchanged.
     */
    override fun onNightModeChange(isNight: Boolean) {
        super.onNightModeChange(isNight)
        changeColor()
    }

    /**
     * 获取目标长按控件
     */
    override fun getLongClickView(): View {
        return clickWrapperView
    }
}
