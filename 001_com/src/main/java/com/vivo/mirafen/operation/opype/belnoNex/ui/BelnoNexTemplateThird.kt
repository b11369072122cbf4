/*
 * Renders showType 3 of the card: one top app item over a blurred header image, plus a bottom-left
 * and a bottom-right item. refreshView stores the bean first. Then, only when at least three items
 * exist, it fills the header image, the top item's label, and each item's texts, button and icon.
 * Every later method reads that stored bean and indexes items 0 to 2. Views are looked up in
 * onFinishInflate, so that call must come before any refresh. Report maps join the three items'
 * values with "|" in position order. Corner radii are split: the top image takes the top corners
 * and the bottom background takes the bottom corners.
 */
package com.vivo.mirafen.operation.opype.belnoNex.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.log.AppLog

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestOptions
import com.vivo.common.widget.BlurRenderView
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils
import com.vivo.mirafen.operation.opype.belnoNex.model.BelnoNexBean
import com.vivo.mirafen.operation.opype.belnoNex.model.BelnoNexItemBean
import com.vivo.mirafen.operation.widget.ScanImageView
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.addTouchWrapper
import com.vivo.mirafen.ui.widget.clickAlphaLayout.ClickableTextViewAlpha
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R

import java.security.MessageDigest

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class BelnoNexTemplateThird @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : BaseBelnoNexTemplate(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Glide options for the header image: memory caching stays allowed and decoding prefers
     * ARGB_8888, which keeps full color depth before the blur.
     */
    private var mImgOptions: RequestOptions;
    /**
     * Header image behind the top item; it is hidden when the first item lacks a ground picture or
     * a bottom color.
     */
    private lateinit var mTopStoreImg: CustomRoundImageView;

    private lateinit var mTopAppLayout: View;
    /**
     * Bottom background view; updateRadius gives it a drawable rounded only at its bottom corners.
     */
    private lateinit var mBottomBgView: View;
    private lateinit var mBottomLeftAppLayout: View;
    private lateinit var mBottomRightAppLayout: View;

    companion object  {
        const val TAG = "BelnoNexTemplateThird"
    }

    init {
        showType = 3
        mImgOptions = RequestOptions().skipMemoryCache(false).format(DecodeFormat.PREFER_ARGB_8888)
    }

    /**
     * Produces a half-size, blurred band of the source, sized relative to its width. For a 624x400
     * source: cutHeight = 92*624/312 = 184 and cropY = 80; 80+184 fits in 400, so rows 80..263 are
     * cut and scaled to 312x92 before blurring.
     */
    private fun blurBitmap(context: Context, originImage: Bitmap, blurRadius: Float): Bitmap {
        AppLog.debugLegacy(TAG, "originImage size:" + originImage.byteCount / 1024f / 1024f + "MB  ,width：" + originImage.width + "" + originImage.height);

        val originWidth = originImage.width;
        val originHeight = originImage.height;

        // Crop a band near the top of the image, scale it down by half, then blur it
        var cutHeight = 92.0f * originWidth / 312f

        var cropY = 40.0f * originWidth / 312f
        // For a very short image the offset falls back to the top edge. A 624x60 source gives
        // cropY 80 > 60, so cropY becomes 0.
        if (cropY > originHeight) {
            cropY = 0f
        }

        // Clamps the band so it stays inside the source. A 624x200 source gives 80+184 > 200, so
        // cutHeight shrinks to 120.
        if (cropY + cutHeight > originHeight) {
            cutHeight = originHeight - cropY
        }

        val matrix = Matrix()
        matrix.setScale(0.5f, 0.5f);
        val bitmapNew: Bitmap = Bitmap.createBitmap(originImage, 0, cropY.toInt(), originWidth, cutHeight.toInt(), matrix, true)
        AppLog.debugLegacy(TAG, "matrix size:" + bitmapNew.byteCount / 1024f / 1024f + "MB  ,width：" + bitmapNew.width + "" + bitmapNew.height);

        // The blur runs in place on the scaled copy, so the returned bitmap is the same object
        // that was just created.
        BlurRenderView.doStackBlur(bitmapNew, bitmapNew.width, bitmapNew.height, blurRadius.toInt(), 1.0f)
        return bitmapNew;
    }

    /**
     * Loads the first item's ground picture into the header image, blurred with radius 60. Both
     * the picture URL and the bottom color must be non-empty; otherwise the image, its foreground
     * and its visibility are cleared so that no earlier picture remains.
     */
    private fun refreshGroundPic() {
        if (!checkValid()) {
            AppLog.debugLegacy(TAG, "refreshGroundPic, unValid, return.")
            return
        }
        val result = LauncherRadiusManager.getWidgetRadius()
        val groundPic = mBelnoNexBean?.showItemList?.get(0)?.originGroundPic;
        val bottomRgb = mBelnoNexBean?.showItemList?.get(0)?.bottomGroundRgb;
        AppLog.debugLegacy(TAG, "refreshGroundPic, originGroundPic:$groundPic  bottomGroundRgb:$bottomRgb")
        if (TextUtils.isEmpty(groundPic) || TextUtils.isEmpty(bottomRgb)) {
            mTopStoreImg.foreground = null
            mTopStoreImg.setImageDrawable(null)
            mTopStoreImg.visibility = View.GONE
        } else {
            mTopStoreImg.visibility = View.VISIBLE

            var topMaskDrawable: GradientDrawable = ButtonBackgroundUtils.createGradientDrawable(intArrayOf(), floatArrayOf(), GradientDrawable.Orientation.TOP_BOTTOM)
            // The mask is set as the foreground before loading, so a later updateRadius can find
            // it and round its top corners.
            mTopStoreImg.foreground = topMaskDrawable

            Glide.with(context).load(groundPic).apply(mImgOptions)
                    .transform(object : BitmapTransformation() {
                        // Glide calls this with the decoded bitmap; the result replaces it in the
                        // target view, and the pool and requested size are not used.
                        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
                            return blurBitmap(context, toTransform, 60.0f);
                        }
                        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
                        }
                    })
                    .into(mTopStoreImg)
        }
    }

    /**
     * The animated icon is used only when the bean's dynamic icon type is 0, this slot's index
     * equals dynamicIconIndex, and the item has a non-blank dynamicIcon. Otherwise the static icon
     * is loaded.
     */
    private fun refreshIcon(bean: BelnoNexItemBean, view: View, index: Int) {
        val icon: ScanImageView = view.findViewById<View>(R.id.app_icon) as ScanImageView
        var isPlay = mBelnoNexBean?.dynamicIconType == 0
                && mBelnoNexBean?.dynamicIconIndex == index
                && (!bean.dynamicIcon.isNullOrBlank())
        val imageUrl = if (isPlay) bean.dynamicIcon else bean.icon
        loadImage(imageUrl!!, mOptions, icon, isPlay)
        // The slot at dynamicIconIndex is always handed to the container as the animation view,
        // even when the static icon was loaded because the other conditions failed.
        if (mBelnoNexBean?.dynamicIconIndex == index) {
            belnoNexContainer?.setPlayAnimImageView(icon)
        }
    }

    /**
     * Binds an item's name, remark and install/open button, and sets click handlers on the button,
     * the icon and the whole item view. Each handler passes the container a trailing code that
     * marks the area clicked: "1" for the icon, "6" for the item view, "5" for the open button,
     * "4" for the install button.
     */
    private fun refreshItem(bean: BelnoNexItemBean, view: View, index: Int) {
        val icon: ScanImageView = view.findViewById<View>(R.id.app_icon) as ScanImageView

        val appName = view.findViewById<TextView>(R.id.app_title)
        appName.text = bean.cnName;
        refreshNameTheme(appName, getBgType())

        val appRemark = view.findViewById<TextView>(R.id.app_remark)
        appRemark.text = bean.appRemark;
        refreshRemarkTheme(appRemark, getBgType())

        // Ratio of the current density to the device's stable density; it exceeds 1 when the
        // display is scaled up from the default.
        val densityScale = context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEVICE_STABLE.toFloat()
        AppLog.debugLegacy(TAG, "refreshItem, densityScale:" + densityScale)
        if (densityScale > 1) {
            if (index == 0) {
                // The top name's width limit is divided by the ratio twice. With a 200px dimension
                // and a ratio of 1.1, the limit becomes 200 / 1.21 ≈ 165px.
                val maxWidth = context.resources.getDimensionPixelSize(R.dimen.cpd_template_third_name_max_width) / densityScale / densityScale
                appName.maxWidth = maxWidth.toInt()
            }

            // Bottom items get a smaller fixed 9dp name, a narrower font and a 3px left inset on
            // both text lines, but only when the display is scaled up.
            if (index != 0) {
                appName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)
                appName.typeface = FontUtils.getDefaultTypefaceWithWdth(55)
                appName.setPadding(3, 0, 0, 0)
                appRemark.setPadding(3, 0, 0, 0)
            }
        }

        val installBtn: ClickableTextViewAlpha = view.findViewById<ClickableTextViewAlpha>(R.id.install_text)
        AccessibilityUtils.setAccessibilityClassName(installBtn, Button::class.java.name, null)
        // The theme is applied before the text is set, using the bean and this template's fixed
        // background type.
        refreshInstallBtnTheme(installBtn, bean, getBgType())

        if (bean.isInstalled) {
            installBtn.text = resources.getString(R.string.open_link);
            installBtn.contentDescription = resources.getString(R.string.open_link)
            installBtn.setOnClickListener {
                belnoNexContainer?.clickOpenApp(bean, index, installBtn.text.toString(), "5")
            }

            icon.setOnClickListener {
                val event_string_open = resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_open)
                belnoNexContainer?.clickOpenApp(bean, index, event_string_open, "1")
            }

            view.setOnClickListener {
                val event_string_open = resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_open)
                belnoNexContainer?.clickOpenApp(bean, index, event_string_open, "6")
            }
        } else {
            installBtn.text = resources.getString(R.string.card_install_confirm);
            installBtn.contentDescription = resources.getString(R.string.card_install_confirm)
            installBtn.setOnClickListener {
                // Only the install button passes true as the third argument; icon, item and label
                // clicks pass false.
                belnoNexContainer?.clickInstall(bean, index, true, installBtn.text.toString(), "4")
            }

            icon.setOnClickListener {
                val event_string_install = resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_install)
                belnoNexContainer?.clickInstall(bean, index, false, event_string_install, "1")
            }

            view.setOnClickListener {
                val event_string_install = resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_install)
                belnoNexContainer?.clickInstall(bean, index, false, event_string_install, "6")
            }
        }
    }

    /**
     * Fills the label area of the top item. It sets handlers on both label layouts, with or
     * without an icon, which open or install the app with area code "2" depending on isInstalled.
     */
    private fun refreshTopSpecial(bean: BelnoNexItemBean, view: View, index: Int) {
        val labelIconLayout: FrameLayout = view.findViewById<FrameLayout>(R.id.label_with_icon_layout)
        val labelNoIconLayout: FrameLayout = view.findViewById<FrameLayout>(R.id.label_no_icon_layout)
        refreshLabel(labelIconLayout, labelNoIconLayout, bean, true)
        if (bean.isInstalled) {
            labelNoIconLayout.setOnClickListener {
                val event_string_open = resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_open)
                belnoNexContainer?.clickOpenApp(bean, index, event_string_open, "2")
            }

            labelIconLayout.setOnClickListener {
                val event_string_open = resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_open)
                belnoNexContainer?.clickOpenApp(bean, index, event_string_open, "2")
            }
        } else {
            labelNoIconLayout.setOnClickListener {
                val event_string_install = resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_install)
                belnoNexContainer?.clickInstall(bean, index, false, event_string_install, "2")
            }
            labelIconLayout.setOnClickListener {
                val event_string_install = resources.getString(R.string.vcode_event_string_hot_app_view_app_info_area_install)
                belnoNexContainer?.clickInstall(bean, index, false, event_string_install, "2")
            }
        }
    }

    override fun getBgType(): Int {
        return 0
    }

    /**
     * Requires at least three items, since every refresh and report method indexes items 0, 1 and
     * 2 directly.
     */
    override fun checkValid(): Boolean {
        return mBelnoNexBean != null && mBelnoNexBean!!.showItemList.size > 2
    }

    override fun recycleImage() {

    }

    override fun restoreImage() {

    }

    /**
     * Builds a solid rounded background from the first item's bottom color, or returns null when
     * the bean is invalid or the color is empty. A color string that Color.parseColor cannot read
     * makes it throw IllegalArgumentException.
     */
    fun getBgDrawable(radius: Float): Drawable? {
        if (!checkValid()) {
            return null
        }

        val bottomRgb = mBelnoNexBean!!.showItemList[0].bottomGroundRgb;
        if (!TextUtils.isEmpty(bottomRgb)) {
            return ButtonBackgroundUtils.createSolidCornerDrawable(Color.parseColor(bottomRgb), radius)
        }

        return null
    }

    /**
     * Adds the three items' values to the given map, joined by "|" in the order top, left, right,
     * and returns the same map instance. An invalid bean leaves the map unchanged.
     */
    override fun getExposedMap(map: HashMap<String, String>): HashMap<String, String> {
        if (!checkValid()) {
            AppLog.debugLegacy(TAG, "getExposedMap, not valid, return.")
            return map;
        }

        val list = mBelnoNexBean!!.showItemList

        val appName = list[0]!!.cnName + "|" + list[1]!!.cnName + "|" + list[2]!!.cnName
        val appPkg = list[0]!!.packageName + "|" + list[1]!!.packageName + "|" + list[2]!!.packageName
        val versionCode = list[0]!!.versionCode.toString() + "|" + list[1]!!.versionCode.toString() + "|" + list[2]!!.versionCode.toString()
        val position = "0" + "|" + "1" + "|" + "2"
        val appId = list[0]!!.appId.toString() + "|" + list[1]!!.appId.toString() + "|" + list[2]!!.appId.toString()
        val cid = list[0]!!.cp.toString() + "|" + list[1]!!.cp.toString() + "|" + list[2]!!.cp.toString()
        // Each item's cpdps value goes into its own JSONObject, in position order. A JSONException
        // is logged, and the array keeps whatever was added before the failure.
        var reFeed = JSONArray();
        try {
            val jb1 = JSONObject();
            jb1.put("", list[0]!!.cpdps)
            reFeed.put(jb1)

            val jb2 = JSONObject();
            jb2.put("", list[1]!!.cpdps)
            reFeed.put(jb2)

            val jb3 = JSONObject();
            jb3.put("", list[2]!!.cpdps)
            reFeed.put(jb3)
        } catch (e: JSONException) {
            AppLog.errorWithThrowable(TAG, "JSONException", e);
        }

        // An item contributes its adxStParam only when its cp equals 41; any other item
        // contributes a single space, so the string always has three "|"-separated fields.
        var reStParam = if (list[0]!!.cp == 41) list[0]!!.adxStParam else " ";
        reStParam += "|" + if (list[1]!!.cp == 41) list[1]!!.adxStParam else " ";
        reStParam += "|" + if (list[2]!!.cp == 41) list[2]!!.adxStParam else " ";

        // Only the top item reports its label type; the two bottom slots are fixed at -1, matching
        // that refreshTopSpecial is run only for item 0.
        val label = list[0]!!.labelType.toString() + "|-1|-1"
        val introduction = "0|0|0"

        map["app_name"] = appName;
        map["app_pkg"] = appPkg;
        map["app_version_code"] = versionCode;
        map["position"] = position;
        map["appid"] = appId;
        map[""] = cid;
        var reFeedString = reFeed.toString();
        map[""] = reFeedString;
        map[""] = reStParam;
        map["label"] = label;
        map["introduction"] = introduction;

        return map;
    }

    /**
     * Builds the same name, package, version, position, id and cpdps fields as getExposedMap,
     * without the parameter, label and introduction entries.
     */
    override fun getReportDurationMap(map: HashMap<String, String>): HashMap<String, String> {
        if (!checkValid()) {
            AppLog.debugLegacy(TAG, "getReportDurationMap, not valid, return.")
            return map;
        }

        val list = mBelnoNexBean!!.showItemList

        val appName = list[0]!!.cnName + "|" + list[1]!!.cnName + "|" + list[2]!!.cnName
        val appPkg = list[0]!!.packageName + "|" + list[1]!!.packageName + "|" + list[2]!!.packageName
        val versionCode = list[0]!!.versionCode.toString() + "|" + list[1]!!.versionCode.toString() + "|" + list[2]!!.versionCode.toString()
        val position = "0" + "|" + "1" + "|" + "2"
        val appId = list[0]!!.appId.toString() + "|" + list[1]!!.appId.toString() + "|" + list[2]!!.appId.toString()
        val cid = list[0]!!.cp.toString() + "|" + list[1]!!.cp.toString() + "|" + list[2]!!.cp.toString()
        var reFeed = JSONArray();
        try {
            val jb1 = JSONObject();
            jb1.put("", list[0]!!.cpdps)
            reFeed.put(jb1)

            val jb2 = JSONObject();
            jb2.put("", list[1]!!.cpdps)
            reFeed.put(jb2)

            val jb3 = JSONObject();
            jb3.put("", list[2]!!.cpdps)
            reFeed.put(jb3)
        } catch (e: JSONException) {
            AppLog.errorWithThrowable(TAG, "JSONException", e);
        }

        map["app_name"] = appName;
        map["app_pkg"] = appPkg;
        map["app_version_code"] = versionCode;
        map["position"] = position;
        map["appid"] = appId;
        map[""] = cid;
        var reFeedString = reFeed.toString();
        map[""] = reFeedString;

        return map;
    }

    /**
     * Reloads only the three icons, so the animated-or-static choice in refreshIcon is evaluated
     * again. The size check repeats checkValid's three-item rule.
     */
    override fun onDarkIconSwitchChange() {
        mBelnoNexBean?.apply {
            if (showItemList.size > 2) {
                refreshIcon(showItemList[0] as BelnoNexItemBean, mTopAppLayout, 0)
                refreshIcon(showItemList[1] as BelnoNexItemBean, mBottomLeftAppLayout, 1)
                refreshIcon(showItemList[2] as BelnoNexItemBean, mBottomRightAppLayout, 2)
            }
        }
    }

    /**
     * Binds the lateinit views. Any refresh or updateRadius that runs before this call would throw
     * on an uninitialized field.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        ReflectUtils2.setNightMode(this, 0);
        mTopStoreImg = findViewById(R.id.store_image);
        mTopAppLayout = findViewById(R.id.app_item_top);
        mBottomBgView = findViewById(R.id.bottom_bg);
        mBottomLeftAppLayout = findViewById(R.id.app_item_left);
        mBottomRightAppLayout = findViewById(R.id.app_item_right);

        // The same ad touch listener is wrapped around all three item layouts.
        mTopAppLayout.addTouchWrapper(mAdTouchListener)
        mBottomLeftAppLayout.addTouchWrapper(mAdTouchListener)
        mBottomRightAppLayout.addTouchWrapper(mAdTouchListener)

        // At this point the header image has no foreground yet, so only the image corners and the
        // bottom background are rounded.
        updateRadius(LauncherRadiusManager.getWidgetRadius())
    }

    override fun refreshView(belnoNexBean: BelnoNexBean) {
        AppLog.debugLegacy(TAG, "refreshView")
        // The bean is stored before validation, so the report methods also see an invalid bean and
        // return their maps unchanged.
        mBelnoNexBean = belnoNexBean;
        if (!checkValid()) {
            AppLog.debugLegacy(TAG, "refreshTemplateThird, list size < 3, return!")
            return
        }
        belnoNexContainer?.refreshTitleTheme(getBgType())
        refreshGroundPic();

        // third的顶部layout比较特殊，比较独立
        refreshTopSpecial(belnoNexBean.showItemList[0] as BelnoNexItemBean, mTopAppLayout, 0);
        // Text and button binding comes before the icon load for each slot, and each slot keeps
        // its fixed index 0, 1 or 2 for click reports and dynamic-icon matching.
        refreshItem(belnoNexBean.showItemList[0] as BelnoNexItemBean, mTopAppLayout, 0);
        refreshIcon(belnoNexBean.showItemList[0] as BelnoNexItemBean, mTopAppLayout, 0)

        refreshItem(belnoNexBean.showItemList[1] as BelnoNexItemBean, mBottomLeftAppLayout, 1);
        refreshIcon(belnoNexBean.showItemList[1] as BelnoNexItemBean, mBottomLeftAppLayout, 1)

        refreshItem(belnoNexBean.showItemList[2] as BelnoNexItemBean, mBottomRightAppLayout, 2);
        refreshIcon(belnoNexBean.showItemList[2] as BelnoNexItemBean, mBottomRightAppLayout, 2)
    }

    /**
     * Rounds the header image's top-left and top-right corners and the bottom background's bottom
     * corners, so the two pieces join into one rounded card.
     */
    override fun updateRadius(radius: Float) {
        mTopStoreImg.setCornerRadius(radius.toInt(), radius.toInt(), 0, 0);

        val gradientDrawable = mTopStoreImg.foreground;
        if (gradientDrawable != null) {
            // The radii are read in pairs for top-left, top-right, bottom-right and bottom-left;
            // here only the first two corners are rounded.
            val cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f);
            if (gradientDrawable is GradientDrawable) {
                gradientDrawable.cornerRadii = cornerRadii
                mTopStoreImg.setForeground(gradientDrawable)
            }
        }

        // A fresh drawable is fetched on each call and rounded at the bottom corners only, which
        // is the mirror of the header array above.
        val mBottomBg = ContextCompat.getDrawable(context, R.drawable.operation_cpd_template_third_bottom_bg) as GradientDrawable
        mBottomBg.cornerRadii= floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius);
        mBottomBgView.background = mBottomBg
    }
}
