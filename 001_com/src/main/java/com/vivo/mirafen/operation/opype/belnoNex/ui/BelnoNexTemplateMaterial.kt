/*
 * Shows one app promotion card built from the first entry of a bean's show list: a large material
 * image with the app icon, name, remark and an install-or-open button over a bottom gradient mask.
 * onFinishInflate binds the views, fonts, accessibility role and corner radius. refreshView stores
 * the bean and item, fills the views, builds the mask, applies light or dark theme colors and
 * attaches click handlers. updateRadius, recycleImage, restoreImage and onDarkIconSwitchChange
 * later reuse the stored item and mask colors. getExposedMap and getReportDurationMap fill
 * reporting maps from the same first item.
 */
package com.vivo.mirafen.operation.opype.belnoNex.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils
import com.vivo.mirafen.operation.opype.belnoNex.model.BelnoNexBean
import com.vivo.mirafen.operation.opype.belnoNex.model.BelnoNexItemBean
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.addTouchWrapper
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R

import app.log.AppLog

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BelnoNexTemplateMaterial @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : BaseBelnoNexTemplate(context, attrs, defStyleAttr, defStyleRes) {
    private lateinit var mMaterialAppLayout: ViewGroup
    private lateinit var mMaterialImg: CustomRoundImageView
    private lateinit var mForegroundIv: ImageView
    private lateinit var mMaterialIcon: ImageView
    private lateinit var mMaterialTitle: TextView
    private lateinit var mMaterialRemark: TextView
    private lateinit var mMaterialInstall: TextView
    /**
     * Item shown by the last successful refreshView; null until then, so restoreImage and
     * onDarkIconSwitchChange do nothing before the first refresh.
     */
    private var mMaterialBean: BelnoNexItemBean? = null
    /**
     * Mask colors saved by refreshView so updateRadius can rebuild the gradient with new corners;
     * while null, updateRadius leaves the mask background alone.
     */
    private var mBottomMaskColor: IntArray? = null

    init {
        showType = 0
    }

    /**
     * Returns the constant 2 whatever the item; the first item's button color is only passed to
     * isLightTheme when an item exists.
     */
    override fun getBgType(): Int
        {
            val itemBean = mBelnoNexBean?.showItemList?.get(0)
            if (itemBean != null) {
                isLightTheme(itemBean.buttonColor)
            }
            return 2
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        ReflectUtils2.setNightMode(this, 0)
        mMaterialAppLayout = findViewById(R.id.app_item_layout)
        mMaterialImg = findViewById(R.id.material_image)
        // Initial corners follow the launcher widget radius; updateRadius at the end of this
        // method sets all four corners again from the same value.
        mMaterialImg.setCornerRadius(
            LauncherRadiusManager.getWidgetRadius().toInt()
        )
        mMaterialImg.setIsOutline(false)
        mForegroundIv = findViewById(R.id.title_shadow)
        mMaterialIcon = findViewById(R.id.app_icon)
        mMaterialTitle = findViewById(R.id.app_title)
        // Title and install text share the width-65 default typeface.
        mMaterialTitle.setTypeface(FontUtils.getDefaultTypefaceWithWdth(65))
        mMaterialRemark = findViewById(R.id.app_remark)
        mMaterialInstall = findViewById(R.id.install_text)
        mMaterialInstall.setTypeface(FontUtils.getDefaultTypefaceWithWdth(65))
        // The install text is reported to accessibility services as a Button, so it is announced
        // as a control rather than plain text.
        AccessibilityUtils.setAccessibilityClassName(
            mMaterialInstall, Button::class.java.name, null
        )
        // In right-to-left layouts the title and remark align to the end edge.
        if (BaseUtils.isRtlLayout(context)) {
            mMaterialTitle.setGravity(Gravity.END)
            mMaterialRemark.setGravity(Gravity.END)
        }
        this.addTouchWrapper(mAdTouchListener)
        // mBottomMaskColor is still null here, so this call only rounds the image and the title
        // shadow, not the mask.
        updateRadius(LauncherRadiusManager.getWidgetRadius())
    }

    override fun checkValid(): Boolean {
        // True only when a bean is set and its list has at least one item; every caller checks
        // this before indexing item 0.
        return mBelnoNexBean != null && mBelnoNexBean!!.showItemList.size > 0
    }

    override fun refreshView(belnoNexBean: BelnoNexBean) {
        AppLog.debugLegacy(TAG, "refreshView")
        // The bean is stored before the check so checkValid reads the new value; on an empty list
        // the previous item, views and listeners stay as they were.
        mBelnoNexBean = belnoNexBean
        if (!checkValid()) {
            AppLog.debugLegacy(TAG, "refreshMaterial, list size < 1, return!")
            return
        }
        val itemBean = belnoNexBean.showItemList[0]
        mMaterialBean = itemBean

        // The banner image uses the corner-free options and the icon uses mOptions.
        loadImage(itemBean.iconImage, mOptionsNoCorner, mMaterialImg)
        loadImage(itemBean.icon, mOptions, mMaterialIcon)
        mMaterialTitle.text = itemBean.cnName
        mMaterialRemark.text = itemBean.appRemark
        // Installed apps get the open label, others the install-confirm label; the same string is
        // used as content description.
        if (itemBean.isInstalled) {
            mMaterialInstall.text = resources.getString(R.string.open_link)
            mMaterialInstall.contentDescription = resources.getString(R.string.open_link)
        } else {
            mMaterialInstall.text = resources.getString(R.string.card_install_confirm)
            mMaterialInstall.contentDescription = resources.getString(R.string.card_install_confirm)
        }
        //底部遮罩渐变背景，仅下方两角为圆角
        val colors = intArrayOf()
        // Eight values give x/y radii per corner in GradientDrawable order: top-left, top-right,
        // bottom-right, bottom-left, so the four zeros keep the top square and
        // card_view_radius_new rounds the bottom.
        val cornerRadii = floatArrayOf(
            0f, 0f, 0f, 0f,
            context.resources.getDimensionPixelOffset(R.dimen.card_view_radius_new).toFloat(),
            context.resources.getDimensionPixelOffset(R.dimen.card_view_radius_new).toFloat(),
            context.resources.getDimensionPixelOffset(R.dimen.card_view_radius_new).toFloat(),
            context.resources.getDimensionPixelOffset(R.dimen.card_view_radius_new).toFloat()
        )
        mMaterialAppLayout.background = ButtonBackgroundUtils.createGradientDrawable(
            colors,
            cornerRadii,
            GradientDrawable.Orientation.TOP_BOTTOM)
        // Kept so a later updateRadius can redraw the mask with the same colors.
        mBottomMaskColor = colors

        setViewsTheme(itemBean)
        setClickListener(itemBean)
    }

    /**
     * Each refresh replaces both listeners, so clicks always act on the newest item.
     */
    private fun setClickListener(itemBean: BelnoNexItemBean) {
        // Card click: installed opens the app; otherwise a non-blank h5JumpUrl opens the web page,
        // else install runs with the flag false. Example: not installed, h5JumpUrl "  " is blank,
        // so clickInstall is called.
        setOnClickListener {
            if (itemBean.isInstalled) {
                belnoNexContainer?.clickOpenApp(itemBean, 0, "img", "appstore")
            } else {
                val h5Url = itemBean.h5JumpUrl
                if (!h5Url.isNullOrBlank()) {
                    belnoNexContainer?.clickOpenWeb(itemBean, 0, "img", h5Url)
                } else {
                    belnoNexContainer?.clickInstall(
                        itemBean, 0, false, "img", "appstore"
                    )
                }
            }
        }
        // Button click passes its current label as the click source and calls install with the
        // flag true, unlike the card click.
        if (itemBean.isInstalled) {
            mMaterialInstall.setOnClickListener {
                belnoNexContainer?.clickOpenApp(
                    itemBean, 0, mMaterialInstall.text.toString(), "appstore"
                )
            }
        } else {
            mMaterialInstall.setOnClickListener {
                belnoNexContainer?.clickInstall(
                    itemBean, 0, true, mMaterialInstall.text.toString(), "appstore"
                )
            }
        }
    }

    /**
     * 设置相关View跟随主题色变化
     * @param itemBean
     */
    private fun setViewsTheme(itemBean: BelnoNexItemBean) {
        // The container's banner button radius, or 12dp in pixels when there is no container.
        val radius = belnoNexContainer?.getBannerBtnRadius() ?: BaseUtils.dpToPx(
            context, 12f
        ).toFloat()
        // Light: container title theme 2, light text colors with zero-radius shadows to clear
        // them, light button background and white button text.
        val isLightTheme = isLightTheme(itemBean.buttonColor)
        if (isLightTheme) {
            AppLog.debugLegacy(TAG, "light theme")
            belnoNexContainer?.refreshTitleTheme(2)
            mMaterialTitle.setTextColor(context.getColor(R.color.cpd_app_name_color_in_light_theme))
            mMaterialTitle.setShadowLayer(0f, 0f, 0f, R.color.transparent_color)
            mMaterialRemark.setTextColor(context.getColor(R.color.cpd_app_remark_color_in_light_theme))
            mMaterialRemark.setShadowLayer(0f, 0f, 0f, R.color.transparent_color)
            mMaterialInstall.background = ButtonBackgroundUtils.createSolidCornerDrawable(
                context.getColor(R.color.cpd_app_install_bg_color_in_light_theme), radius
            )
            mMaterialInstall.setTextColor(context.getColor(R.color.white_color))
        } else {
            // Dark: container title theme 0, dark colors with a 1px shadow offset 1px down, and
            // the button text tinted with the item's buttonColor.
            AppLog.debugLegacy(TAG, "dark theme")
            belnoNexContainer?.refreshTitleTheme(0)
            mMaterialTitle.setTextColor(context.getColor(R.color.cpd_app_name_color_in_dark_theme))
            mMaterialTitle.setShadowLayer(
                1f, 0f, 1f, resources.getColor(R.color.operation_op_ad_text_shadow_color, null)
            )
            mMaterialRemark.setTextColor(context.getColor(R.color.cpd_app_remark_color_in_dark_theme))
            mMaterialRemark.setShadowLayer(
                1f, 0f, 1f, resources.getColor(R.color.operation_op_ad_text_shadow_color, null)
            )
            mMaterialInstall.background = ButtonBackgroundUtils.createSolidCornerDrawable(
                context.getColor(R.color.cpd_app_install_bg_color_in_dark_theme), radius
            )
            // buttonColor must be a string Color.parseColor accepts, such as #RRGGBB, or it throws
            // IllegalArgumentException.
            mMaterialInstall.setTextColor(Color.parseColor(itemBean.buttonColor))
        }
    }

    /**
     * Cancels Glide loads and releases the icon and banner images; restoreImage reloads them from
     * mMaterialBean.
     */
    override fun recycleImage() {
        Glide.with(mMaterialIcon).clear(mMaterialIcon)
        Glide.with(mMaterialImg).clear(mMaterialImg)
    }

    override fun restoreImage() {
        if (mMaterialBean != null) {
            loadImage(mMaterialBean!!.iconImage, mOptionsNoCorner, mMaterialImg)
            loadImage(mMaterialBean!!.icon, mOptions, mMaterialIcon)
        }
    }

    /**
     * Returns the map untouched when invalid; otherwise writes the first item's fields, with fixed
     * position "0", label "-1" and introduction "0". cnName, packageName and appId must be
     * non-null because of the !! operators.
     */
    override fun getExposedMap(map: HashMap<String, String>): HashMap<String, String> {
        if (!checkValid()) {
            AppLog.debugLegacy(TAG, "getExposedMap, not valid, return.")
            return map
        }
        val itemBeanList = mBelnoNexBean!!.showItemList
        val appName = itemBeanList[0].cnName
        val appPackage = itemBeanList[0].packageName
        val versionCode = itemBeanList[0].versionCode.toString()
        val appId = itemBeanList[0].appId
        val cp = itemBeanList[0].cp.toString()
        // The item's cpdps is wrapped in a one-object JSONArray; if put throws, the error is
        // logged and the array is serialized with nothing in it.
        val cpdps = JSONArray()
        try {
            val cpdpObj = JSONObject()
            cpdpObj.put("", itemBeanList[0].cpdps)
            cpdps.put(cpdpObj)
        } catch (e: JSONException) {
            AppLog.errorWithThrowable(TAG, "JSONException", e)
        }

        // Only cp 41 carries the item's adxStParam; for example cp 3 yields a single space, while
        // cp 41 with a null adxStParam throws at the !! below.
        val adxStParam = if (itemBeanList[0].cp == 41) {
            itemBeanList[0].adxStParam
        } else {
            " "
        }
        map["app_name"] = appName!!
        map["app_pkg"] = appPackage!!
        map["app_version_code"] = versionCode
        map["position"] = "0"
        map["appid"] = appId!!
        map[""] = cp
        map[""] = cpdps.toString()
        map[""] = adxStParam!!
        map["label"] = "-1"
        map["introduction"] = "0"
        return map
    }

    /**
     * Same item fields as getExposedMap but without adxStParam, label and introduction.
     */
    override fun getReportDurationMap(map: HashMap<String, String>): HashMap<String, String> {
        if (!checkValid()) {
            AppLog.debugLegacy(TAG, "getReportDurationMap, not valid, return.")
            return map
        }
        val itemBeanList = mBelnoNexBean!!.showItemList
        val appName = itemBeanList[0].cnName
        val appPackage = itemBeanList[0].packageName
        val versionCode = itemBeanList[0].versionCode.toString()
        val appId = itemBeanList[0].appId
        val cp = itemBeanList[0].cp.toString()
        val cpdps = JSONArray()
        try {
            val cpdpObj = JSONObject()
            cpdpObj.put("", itemBeanList[0].cpdps)
            cpdps.put(cpdpObj)
        } catch (e: JSONException) {
            AppLog.errorWithThrowable(TAG, "JSONException", e)
        }

        map["app_name"] = appName!!
        map["app_pkg"] = appPackage!!
        map["app_version_code"] = versionCode
        map["position"] = "0"
        map["appid"] = appId!!
        map[""] = cp
        map[""] = cpdps.toString()
        return map
    }

    /**
     * Applies one radius everywhere. For example 24f gives the image four 24px corners, the title
     * shadow a uniform 24 radius, and the mask radii {0,0,0,0,24,24,24,24}.
     */
    override fun updateRadius(radius: Float) {
        mMaterialImg.setCornerRadius(radius.toInt(), radius.toInt(), radius.toInt(), radius.toInt())
        val gradientDrawable =
            ContextCompat.getDrawable(context, R.drawable.operation_op_ad_title_shadow) as GradientDrawable
        gradientDrawable.cornerRadius = radius
        mForegroundIv.background = gradientDrawable
        //底部遮罩渐变背景，仅下方两角为圆角
        val cornerRadii = floatArrayOf(
            0f, 0f, 0f, 0f, radius, radius, radius, radius
        )
        // Before the first refresh there are no mask colors, so the mask is not created here.
        if (mBottomMaskColor != null) {
            mMaterialAppLayout.background = ButtonBackgroundUtils.createGradientDrawable(
                mBottomMaskColor,
                cornerRadii,
                GradientDrawable.Orientation.TOP_BOTTOM)
        }
    }

    /**
     * Only the icon is reloaded on a dark-icon switch; the banner image is left as is.
     */
    override fun onDarkIconSwitchChange() {
        if (mMaterialBean != null) loadImage(mMaterialBean!!.icon, mOptions, mMaterialIcon)
    }

    companion object {
        /**
         * Log tag used by every log call in the class.
         */
        const val TAG = "BelnoNexTemplateMaterial"
    }
}
