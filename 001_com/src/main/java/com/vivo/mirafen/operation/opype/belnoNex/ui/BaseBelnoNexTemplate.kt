/*
 * Provides the base view for ad templates that show app entries: subclasses implement refreshView
 * and the other abstract hooks, and this class supplies shared tools. In the init block it builds
 * two Glide RequestOptions objects once. loadImage uses them and tells the parent container when
 * an image fails to load. A touch listener writes the latest tap coordinates into mClickLocation
 * as JSON. The theming helpers choose fonts, colors and rounded backgrounds based on night mode
 * and on the bgType (1 means 6x; any other value means 7x). The parent container is looked up
 * again on every access, so container-dependent behavior starts only after the view is added to a
 * BelnoNexContainer.
 */
package com.vivo.mirafen.operation.opype.belnoNex.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.SystemUIUtils
import com.vivo.mirafen.operation.opype.belnoNex.model.BelnoNexBean
import com.vivo.mirafen.operation.opype.belnoNex.model.BelnoNexItemBean
import com.vivo.mirafen.ui.widget.clickAlphaLayout.ClickableTextViewAlpha
import com.vivo.mirafen.util.DarkIconTransformation
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.widgetcard.R

import app.log.AppLog
import app.imageloader.ImageLoaderFactory
import image.loader2.LoadResultListener

import org.json.JSONException
import org.json.JSONObject

/**
 * 运营广告内容基类模板
 */
abstract class BaseBelnoNexTemplate constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    protected var mBelnoNexBean: BelnoNexBean? = null
    var showType: Int = -1
    /**
     * Options with corners: DarkIconTransformation, then a center crop, then 9dp rounded corners,
     * decoded with RGB_565 preferred. Assigned only in init, which is why the property is declared
     * without an initializer.
     */
    protected var mOptions: RequestOptions
    /**
     * The same decode settings as mOptions but with no transformations, for images that must not
     * be cropped or rounded.
     */
    protected var mOptionsNoCorner: RequestOptions

    /**
     * Listens for ACTION_UP only and serializes the lift point. It must be set on a view with
     * setOnTouchListener before mClickLocation holds anything.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected val mAdTouchListener = OnTouchListener { _: View?, event: MotionEvent ->
        if (event.action == MotionEvent.ACTION_UP) {
            val json = JSONObject()
            // Cleared before the JSON is built, so if a put fails the field holds an empty string
            // and not the previous tap's coordinates.
            mClickLocation = ""
            try {
                // x and y are relative to the touched view and real_x and real_y are screen
                // coordinates; all four are truncated by toInt, e.g. an x of 120.7 is stored as
                // 120.
                json.put("x", event.x.toInt())
                json.put("y", event.y.toInt())
                json.put("real_x", event.rawX.toInt())
                json.put("real_y", event.rawY.toInt())
                // The result looks like {"x":120,"y":40,"real_x":300,"real_y":900}; the string is
                // assigned only after all four puts succeed.
                mClickLocation = json.toString()
            } catch (e: JSONException) {
                AppLog.errorWithThrowable(TAG, "Package Macro parameters failed.", e)
            }
        }
        // Returning false leaves the event unconsumed, so the view's normal press and click
        // handling still runs after the location is recorded.
        false
    }
    /**
     * The last recorded tap location as a JSON string, or empty before any ACTION_UP or after a
     * failed build. The listener above is declared earlier but only runs after construction, so it
     * never sees this field before its initializer has run.
     */
    var mClickLocation: String = ""

    init {
        // The corner radius in pixels for mOptions, e.g. 27px at density 3.
        val radius = BaseUtils.dpToPx(context, 9f)
        val decodeFormat = DecodeFormat.PREFER_RGB_565
        // MultiTransformation applies its transformations in order, so the corners are rounded on
        // the already-cropped frame and the dark-icon step sees the uncropped image.
        mOptions = RequestOptions()
            .transform(MultiTransformation(DarkIconTransformation(), CenterCrop(), RoundedCorners(radius)))
            .skipMemoryCache(false).format(decodeFormat)
        mOptionsNoCorner = RequestOptions().skipMemoryCache(false).format(decodeFormat)
    }

    /**
     * Returns null when this template is not attached directly inside a BelnoNexContainer, so
     * callers fall back to defaults and skip failure reporting.
     */
    protected val belnoNexContainer: BelnoNexContainer?
        get() {
            // A local copy of View.parent, so the type check and the smart cast act on one value.
            val parent = parent
            return if (parent is BelnoNexContainer) parent else null
        }

    abstract fun refreshView(bean: BelnoNexBean)
    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse (e.g. an empty
     * one), so callers must pass a valid color such as "#FFFFFF" or a named color.
     */
    protected fun isLightTheme(color: String): Boolean {
        return SystemUIUtils.isLightColor(Color.parseColor(color))
    }

    /**
     * Chooses the loader from isGif: GIFs go straight to Glide so the animated drawable can be
     * handled, and everything else goes through the app's ImageLoaderFactory. On both paths a
     * failed load calls reportImageLoadFail on the container when there is one.
     */
    protected fun loadImage(url: String, options: RequestOptions, view: ImageView, isGif: Boolean = false) {
        if (isGif) {
            Glide.with(context).load(url).apply(options).listener(object : com.bumptech.glide.request.RequestListener<Drawable> {
                // Returning false lets Glide go on with its own failure handling for the target,
                // such as an error placeholder set in options.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    belnoNexContainer?.reportImageLoadFail()
                    AppLog.debugLegacy(TAG, "load gif failed. error:$e")
                    return false
                }

                // For a GifDrawable the listener sets the drawable on the view itself and returns
                // true, which tells Glide the resource is handled and the target is not updated.
                // Any other drawable returns false, so Glide's ImageView target displays it.
                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    return if (resource is GifDrawable) {
                        view.setImageDrawable(resource)
                        AppLog.debugLegacy(TAG, "load bitmap failed.")
                        true
                    } else {
                        false
                    }
                }
            }).into(view)
        } else {
            // Static images use the app's own loader with the same options object; neither
            // callback consumes the result, because both return false.
            ImageLoaderFactory.createImageLoader(context).load(url).apply(options).listener(object : LoadResultListener {
                override fun onLoadingFailed(imagePath: String?, e: Exception?): Boolean {
                    belnoNexContainer?.reportImageLoadFail()
                    return false
                }

                override fun onLoadingSuccess(imagePath: String?, result: Any?): Boolean {
                    return false
                }
            }).intoImageView(view)
        }
    }

    /**
     * 替换installBtn彩额背景
     * @param installView Installview
     * @param bean BelnoNexItemBean
     */
    protected fun refreshInstallBtnTheme(installView: ClickableTextViewAlpha, bean: BelnoNexItemBean, bgType: Int) {
        installView.setTypeface(FontUtils.getTypeface(65))
        // The container's banner button radius takes priority; 12dp is used only when there is no
        // BelnoNexContainer parent, e.g. 36px at density 3.
        val radius = belnoNexContainer?.getBannerBtnRadius() ?: BaseUtils.dpToPx(context, 12F).toFloat()
        val bgDrawable: GradientDrawable
        val textColor: Int
        // The color table for the four cases is as follows. With bgType 1 the background always
        // follows night mode, and the text color follows night mode only for apps that are not
        // installed. With any other bgType, installed apps use fixed open-button colors in both
        // modes, and apps that are not installed switch only the background for night mode.
        if (bgType == 1) { // 6x view
            if (bean.isInstalled) {
                bgDrawable = if (NightModeManager.getInstance().isNightMode()) {
                    ButtonBackgroundUtils.createSolidCornerDrawable(context.getColor(R.color.normal_cpd_app_open_button_bg_6x_night), radius)
                } else {
                    ButtonBackgroundUtils.createSolidCornerDrawable(context.getColor(R.color.normal_cpd_app_open_button_bg_6x), radius)
                }
                textColor = context.getColor(R.color.normal_cpd_app_open_button_text_6x)
            } else {
                bgDrawable = if (NightModeManager.getInstance().isNightMode()) {
                    ButtonBackgroundUtils.createSolidCornerDrawable(context.getColor(R.color.normal_cpd_app_install_button_bg_6x_night), radius)
                } else {
                    ButtonBackgroundUtils.createSolidCornerDrawable(context.getColor(R.color.normal_cpd_app_install_button_bg_6x), radius)
                }
                textColor = if (NightModeManager.getInstance().isNightMode()) {
                    context.getColor(R.color.normal_cpd_app_install_button_text_6x_night)
                } else {
                    context.getColor(R.color.normal_cpd_app_install_button_text_6x)
                }
            }
        } else { // 7x view
            if (bean.isInstalled) {
                bgDrawable = ButtonBackgroundUtils.createSolidCornerDrawable(context.getColor(R.color.normal_cpd_app_open_button_bg_7x), radius)
                textColor = context.getColor(R.color.normal_cpd_app_open_button_text_7x)
            } else {
                bgDrawable = if (NightModeManager.getInstance().isNightMode()) {
                    ButtonBackgroundUtils.createSolidCornerDrawable(context.getColor(R.color.normal_cpd_app_install_button_bg_7x_night), radius)
                } else {
                    ButtonBackgroundUtils.createSolidCornerDrawable(context.getColor(R.color.normal_cpd_app_install_button_bg_7x), radius)
                }
                textColor = context.getColor(R.color.normal_cpd_app_install_button_text_7x)
            }
        }
        // A new GradientDrawable replaces the background on every call, so refreshing again after
        // an install-state or theme change fully overwrites the earlier look.
        installView.background = bgDrawable
        installView.setTextColor(textColor)
    }

    /**
     * 安装按钮，无背景，使用通用字体颜色和背景色
     * @param installView
     */
    protected fun refreshInstallBtnThemeNoBg(installView: ClickableTextViewAlpha) {
        installView.setTypeface(FontUtils.getTypeface(65))
        // Uses the same radius rule as refreshInstallBtnTheme, so both button styles keep matching
        // corners inside one container.
        val radius = belnoNexContainer?.getBannerBtnRadius() ?: BaseUtils.dpToPx(context, 12F).toFloat()
        val bgDrawable: GradientDrawable
        val textColor: Int

        // 使用自定义颜色资源
        if (NightModeManager.getInstance().isNightMode()) {
            bgDrawable = ButtonBackgroundUtils.createSolidCornerDrawable(context.getColor(R.color.color_26FFFFFF), radius)
            textColor = context.getColor(R.color.color_CCFFFFFF)
        } else {
            bgDrawable = ButtonBackgroundUtils.createSolidCornerDrawable(context.getColor(R.color.hot_app_install_bg), radius)
            textColor = context.getColor(R.color.color_FF0F77FF)
        }
        installView.background = bgDrawable
        installView.setTextColor(textColor)
    }

    /**
     *  刷新标签的视图
     *
     *  @param labelWithIconLayout 带icon标签的容器
     *  @param labelNoIconLayout 不带icon标签的容器
     *  @param bean 标签数据
     *  @param isDarkBg 是否深色背景
     */
    protected fun refreshLabel(labelWithIconLayout: FrameLayout, labelNoIconLayout: FrameLayout, bean: BelnoNexItemBean, isDarkBg: Boolean) {
        // The declared non-null types make Kotlin check these lookups, so a layout that lacks any
        // of the three ids fails right here instead of later.
        val labelIcon: ImageView = labelWithIconLayout.findViewById(R.id.label_icon_img)
        val textWithIcon: TextView = labelWithIconLayout.findViewById(R.id.label_with_icon_text)
        val textNoIcon: TextView = labelNoIconLayout.findViewById(R.id.label_no_icon_text)
        textWithIcon.typeface = FontUtils.getTypeface(40)
        textNoIcon.typeface = FontUtils.getTypeface(40)
        // Both dimensions are read as whole pixels; the corner is converted to a float for the
        // drawable, while the stroke width stays an int.
        val labelBgCorner = resources.getDimensionPixelOffset(R.dimen.hot_app_item_label_bg_corner).toFloat()
        val labelBgStrokeSize = resources.getDimensionPixelOffset(R.dimen.hot_app_item_label_bg_stroke)
        // labelType picks the layout: 0 (rank list) and 1 (award) use the icon layout, 2 (high
        // download) and 3 (high score) use the plain layout, and any other value hides both. For
        // example, labelType 3 shows labelNoIconLayout with the high-score colors.
        when (bean.labelType) {
            0 -> {
                labelWithIconLayout.visibility = View.VISIBLE
                labelNoIconLayout.visibility = View.GONE
                labelIcon.setImageResource(if (NightModeManager.getInstance().isNightMode()) R.drawable.rank_list_icon_night else R.drawable.rank_list_icon)
                // isDarkBg matters only in night mode, where it selects the 7x night colors over
                // the 6x night colors. In day mode one color set is used whatever the background.
                if (NightModeManager.getInstance().isNightMode()) {
                    if (isDarkBg) {
                        textWithIcon.background = ButtonBackgroundUtils.createSolidStrokeDrawable(labelBgCorner, resources.getColor(R.color.normal_cpd_label_rank_list_bg_color_night_7x, null), resources.getColor(R.color.normal_cpd_label_rank_list_bg_stroke_color, null), labelBgStrokeSize)
                        textWithIcon.setTextColor(resources.getColor(R.color.normal_cpd_label_rank_list_text_color, null))
                    } else {
                        textWithIcon.background = ButtonBackgroundUtils.createSolidStrokeDrawable(labelBgCorner, resources.getColor(R.color.normal_cpd_label_rank_list_bg_color_night_6x, null), resources.getColor(R.color.normal_cpd_label_rank_list_bg_stroke_color_night_6x, null), labelBgStrokeSize)
                        textWithIcon.setTextColor(resources.getColor(R.color.normal_cpd_label_rank_list_text_color_night_6x, null))
                    }
                } else {
                    textWithIcon.background = ButtonBackgroundUtils.createSolidStrokeDrawable(labelBgCorner, resources.getColor(R.color.normal_cpd_label_rank_list_bg_color, null), resources.getColor(R.color.normal_cpd_label_rank_list_bg_stroke_color, null), labelBgStrokeSize)
                    textWithIcon.setTextColor(resources.getColor(R.color.normal_cpd_label_rank_list_text_color, null))
                }
                // The text is set after styling and only for known label types; the view from the
                // other layout keeps its old text but stays hidden.
                textWithIcon.text = bean.label
            }
            1 -> {
                labelWithIconLayout.visibility = View.VISIBLE
                labelNoIconLayout.visibility = View.GONE
                labelIcon.setImageResource(if (NightModeManager.getInstance().isNightMode()) R.drawable.aurora_award_icon_night else R.drawable.aurora_award_icon)
                if (NightModeManager.getInstance().isNightMode()) {
                    if (isDarkBg) {
                        textWithIcon.background = ButtonBackgroundUtils.createSolidStrokeDrawable(labelBgCorner, resources.getColor(R.color.normal_cpd_label_aurora_award_bg_color_night_7x, null), resources.getColor(R.color.normal_cpd_label_aurora_award_bg_stroke_color, null), labelBgStrokeSize)
                        textWithIcon.setTextColor(resources.getColor(R.color.normal_cpd_label_aurora_award_text_color, null))
                    } else {
                        textWithIcon.background = ButtonBackgroundUtils.createSolidStrokeDrawable(labelBgCorner, resources.getColor(R.color.normal_cpd_label_aurora_award_bg_color_night_6x, null), resources.getColor(R.color.normal_cpd_label_aurora_award_bg_stroke_color_night_6x, null), labelBgStrokeSize)
                        textWithIcon.setTextColor(resources.getColor(R.color.normal_cpd_label_aurora_award_text_color_night_6x, null))
                    }
                } else {
                    textWithIcon.background = ButtonBackgroundUtils.createSolidStrokeDrawable(labelBgCorner, resources.getColor(R.color.normal_cpd_label_aurora_award_bg_color, null), resources.getColor(R.color.normal_cpd_label_aurora_award_bg_stroke_color, null), labelBgStrokeSize)
                    textWithIcon.setTextColor(resources.getColor(R.color.normal_cpd_label_aurora_award_text_color, null))
                }
                textWithIcon.text = bean.label
            }
            3 -> {
                labelWithIconLayout.visibility = View.GONE
                labelNoIconLayout.visibility = View.VISIBLE
                if (NightModeManager.getInstance().isNightMode()) {
                    if (isDarkBg) {
                        textNoIcon.background = ButtonBackgroundUtils.createSolidStrokeDrawable(labelBgCorner, resources.getColor(R.color.normal_cpd_label_high_score_bg_color_night_7x, null), resources.getColor(R.color.normal_cpd_label_high_score_bg_stroke_color, null), labelBgStrokeSize)
                        textNoIcon.setTextColor(resources.getColor(R.color.normal_cpd_label_high_score_text_color, null))
                    } else {
                        textNoIcon.background = ButtonBackgroundUtils.createSolidStrokeDrawable(labelBgCorner, resources.getColor(R.color.normal_cpd_label_high_score_bg_color_night_6x, null), resources.getColor(R.color.normal_cpd_label_high_score_bg_stroke_color_night_6x, null), labelBgStrokeSize)
                        textNoIcon.setTextColor(resources.getColor(R.color.normal_cpd_label_high_score_text_color_night_6x, null))
                    }
                } else {
                    textNoIcon.background = ButtonBackgroundUtils.createSolidStrokeDrawable(labelBgCorner, resources.getColor(R.color.normal_cpd_label_high_score_bg_color, null), resources.getColor(R.color.normal_cpd_label_high_score_bg_stroke_color, null), labelBgStrokeSize)
                    textNoIcon.setTextColor(resources.getColor(R.color.normal_cpd_label_high_score_text_color, null))
                }
                textNoIcon.text = bean.label
            }
            2 -> {
                labelWithIconLayout.visibility = View.GONE
                labelNoIconLayout.visibility = View.VISIBLE
                if (NightModeManager.getInstance().isNightMode()) {
                    if (isDarkBg) {
                        textNoIcon.background = ButtonBackgroundUtils.createSolidStrokeDrawable(labelBgCorner, resources.getColor(R.color.normal_cpd_label_high_download_bg_color_night_7x, null), resources.getColor(R.color.normal_cpd_label_high_download_bg_stroke_color, null), labelBgStrokeSize)
                        textNoIcon.setTextColor(resources.getColor(R.color.normal_cpd_label_high_download_text_color, null))
                    } else {
                        textNoIcon.background = ButtonBackgroundUtils.createSolidStrokeDrawable(labelBgCorner, resources.getColor(R.color.normal_cpd_label_high_download_bg_color_night_6x, null), resources.getColor(R.color.normal_cpd_label_high_download_bg_stroke_color_night_6x, null), labelBgStrokeSize)
                        textNoIcon.setTextColor(resources.getColor(R.color.normal_cpd_label_high_download_text_color_night_6x, null))
                    }
                } else {
                    textNoIcon.background = ButtonBackgroundUtils.createSolidStrokeDrawable(labelBgCorner, resources.getColor(R.color.normal_cpd_label_high_download_bg_color, null), resources.getColor(R.color.normal_cpd_label_high_download_bg_stroke_color, null), labelBgStrokeSize)
                    textNoIcon.setTextColor(resources.getColor(R.color.normal_cpd_label_high_download_text_color, null))
                }
                textNoIcon.text = bean.label
            }
            else -> {
                labelWithIconLayout.visibility = View.GONE
                labelNoIconLayout.visibility = View.GONE
            }
        }
    }

    /**
     * 应用名称设置字体
     * @param titleView
     * @param bgType 背景类型：1为6x背景，其他为7x背景
     *
     */
    protected fun refreshNameTheme(titleView: TextView, bgType: Int) {
        titleView.typeface = FontUtils.getTypeface(65)
        // In 6x mode the shadow is set with radius 0, which removes Android's text shadow layer.
        // In 7x mode a 1px radius shadow offset 1px down is added so the text stays readable over
        // the image background.
        if (bgType == 1) { // 6x view
            val titleViewColor = if (NightModeManager.getInstance().isNightMode()) getResources().getColor(R.color.normal_cpd_app_name_color_6x_night, null)
                                    else getResources().getColor(R.color.normal_cpd_app_name_color_6x, null)
            titleView.setTextColor(titleViewColor)
            titleView.setShadowLayer(0f, 0f, 1f, getResources().getColor(R.color.transparent_color, null))
        } else { // 7x view
            val titleViewColor = if (NightModeManager.getInstance().isNightMode()) getResources().getColor(R.color.normal_cpd_app_name_color_7x_night, null)
                                    else getResources().getColor(R.color.normal_cpd_app_name_color_7x, null)
            titleView.setTextColor(titleViewColor)
            titleView.setShadowLayer(1f, 0f, 1f, getResources().getColor(R.color.operation_op_ad_text_shadow_color, null))
        }
    }

    /**
     * 针对应用名称设置字体，将应用名字替换成通用字体颜色
     * @param titleView
     */
    protected fun refreshNameThemeWithNormalBg(titleView: TextView) {
        titleView.typeface = FontUtils.getTypeface(65)
        // Ignores bgType: near-opaque white at night and black by day, for titles drawn on the
        // plain background.
        val titleViewColor = if (NightModeManager.getInstance().isNightMode()) getResources().getColor(R.color.color_E6FFFFFF, null)
                                else getResources().getColor(R.color.black_color, null)
        titleView.setTextColor(titleViewColor)
    }

    /**
     * 针对分类和评分/文件大小文字设置字体颜色
     * @param remarkView mRemarkView
     * @param bgType 背景类型：1为6x背景，其他为7x背景
     */
    protected fun refreshRemarkTheme(remarkView: TextView, bgType: Int) {
        val sizeColor: Int
        // The 6x remark color depends on night mode; the 7x color is fixed, and the text gets the
        // same 1px shadow as refreshNameTheme uses in 7x mode.
        if (bgType == 1) { // 6x view
            sizeColor = if (NightModeManager.getInstance().isNightMode()) getResources().getColor(R.color.normal_cpd_classify_text_color_6x_night, null)
                        else getResources().getColor(R.color.normal_cpd_classify_text_color_6x, null)
            remarkView.setShadowLayer(0f, 0f, 1f, getResources().getColor(R.color.transparent_color, null))
        } else { // 7x view
            sizeColor = getResources().getColor(R.color.normal_cpd_classify_text_color_7x, null)
            remarkView.setShadowLayer(1f, 0f, 1f, getResources().getColor(R.color.operation_op_ad_text_shadow_color, null))
        }
        remarkView.setTextColor(sizeColor)
    }

    /**
     * 针对分类和评分/文件大小文字设置字体颜色，将文字颜色替换成通用颜色
     * @param remarkView mRemarkView
     */
    protected fun refreshRemarkThemeWithNoBg(remarkView: TextView) {
        // The semi-transparent white or black pair is picked only by night mode, and the shadow is
        // left as it is, so any shadow set earlier by refreshRemarkTheme stays on the view.
        val sizeColor = if (NightModeManager.getInstance().isNightMode()) getResources().getColor(R.color.color_A6FFFFFF, null)
                            else getResources().getColor(R.color.color_A6000000, null)
        remarkView.setTextColor(sizeColor)
    }

    /**
     * Both map hooks take an extension map and return a HashMap<String, String>; whether they fill
     * the given map or return a new one is left to each subclass.
     */
    abstract fun getReportDurationMap(extensionMap: HashMap<String, String>): HashMap<String, String>
    abstract fun getExposedMap(extensionMap: HashMap<String, String>): HashMap<String, String>
    abstract fun checkValid(): Boolean

    /**
     * 获取布局类型：1 为6x背景布局，其他为7x背景布局
     * @return 返回类型
     */
    abstract fun getBgType(): Int
    abstract fun updateRadius(radius: Float)
    abstract fun onDarkIconSwitchChange()
    abstract fun recycleImage()
    abstract fun restoreImage()

    companion object {
        // The log tag for the coordinate-packing error and the GIF load messages.
        const val TAG: String = "BaseBelnoNexTemplate"
    }
}
