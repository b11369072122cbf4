/*
 * A brand-ad card view that fills one image-chain ad and a row of text-chain ads from an
 * EvneRelBean. refreshViews sets the headline icon and title, paints a layered background, then
 * gives the first type-1 material to the image chain and type-4 materials, in order, to the
 * text-chain views. Night-mode and radius changes repaint the background and title colours from
 * the stored mEvneRelBean. Exposure reporting sends monitor URLs for the card and each filled
 * child, then registers the card's filterId with AdFilterManager.
 */
package com.vivo.mirafen.operation.opype.evneRel.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import app.imageloader.ImageLoaderFactory
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.operation.AdFilterManager
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.opype.evneRel.model.EvneRelBean
import com.vivo.mirafen.operation.utils.OperationReportUtils
import com.vivo.mirafen.ui.CardRadiusConfig
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R

class EvneRelTemplateTwo @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    AbsBrandTemplate(ctx, attrs, defStyleAttr, defStyleRes) {
    companion object {
        private const val TAG = "EvneRelTemplateTwo"
    }
    private lateinit var mImageChainAd: ImageChainAd
    /**
     * Kept in the container's child order, so entry n receives the n-th type-4 material in
     * refreshViews.
     */
    private val mTextChainAdList: MutableList<TextChainAd> = ArrayList()
    private lateinit var mTextChainAdContainer: ViewGroup
    private val mUiHandler = Handler(Looper.getMainLooper())
    init {
        LayoutInflater.from(context).inflate(R.layout.operation_item_brand_ad_template_two, this, true)
        // Fills the parent in both directions; the top padding below keeps content clear of the
        // card title bar.
        layoutParams = MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // 顶部预留卡片标题栏的高度
        setPadding(0, context.resources.getDimensionPixelOffset(R.dimen.card_header_height), 0, 0)
        mImageChainAd = findViewById(R.id.image_chain_ad)
        mImageChainAd.contentPos = 5
        mTextChainAdContainer = findViewById(R.id.text_chain_ad_container)
        for (i in 0 until mTextChainAdContainer.childCount) {
            val child = mTextChainAdContainer.getChildAt(i)
            if (child is TextChainAd) {
                // Positions are 1-based by child index and count non-TextChainAd children too. A
                // plain view at index 0 makes the first text ad position 2.
                child.contentPos = i + 1
                mTextChainAdList.add(child)
            }
        }
        ReflectUtils2.setNightMode(this, 0)
        // Applies the current mode at construction so title colours and text-chain styling are
        // right before the first refresh.
        updateNightMode(NightModeManager.getInstance().isNightMode())
    }

    /**
     * Layer 0 is a solid fill with every corner rounded, and layer 1 is a gradient with only its
     * top corners rounded. mutate() stops these edits from reaching other users of the same
     * drawable resource. Any cast or colour-parse failure is logged, and the old background is
     * kept.
     */
    private fun changeBg(evneRelBean: EvneRelBean) {
        try {
            val bgDrawable = ResourcesCompat.getDrawable(context.resources, R.drawable.brand_ad_template_bg, null)!!.mutate() as LayerDrawable
            val topDrawable = (bgDrawable.getDrawable(1) as GradientDrawable)
            val isNightMode = NightModeManager.getInstance().isNightMode()
            val sightColorStr = evneRelBean.materialsV2?.sightColor ?: ""
            // The bottom colour with alpha 0 is transparent, so the gradient fades into the solid
            // bottom layer.
            @ColorInt val sightColor = ColorUtils.setAlphaComponent(
                    if (isNightMode) context.resources.getColor(R.color.brand_ad_template_bottom_bg_color_night, null)
                    else context.resources.getColor(R.color.brand_ad_template_bottom_bg_color, null),
                    0
            )
            //渐变色处理
            val newTopColor: Int = if (GRADIENT_COLOR_ARRAY.containsKey(evneRelBean.appInfo?.appPackage2 ?: "")) {
                // Index 0 is the day colour and index 1 the night colour. A null entry falls back
                // to the transparent colour.
                GRADIENT_COLOR_ARRAY[evneRelBean.appInfo?.appPackage2 ?: ""]?.let {
                    if (isNightMode) {
                        it[1]
                    } else {
                        it[0]
                    }
                } ?: sightColor
            } else {
                //渐变色透明度分别为：白天模式 20%、夜间模式 10%
                if (!TextUtils.isEmpty(sightColorStr)) {
                    // parseColor throws on a malformed string, and the catch block below handles
                    // it.
                    val color = Color.parseColor(sightColorStr)
                    if (isNightMode) {
                        // 26/255 is about 10% and 51/255 is 20%, which matches the comment above.
                        ColorUtils.setAlphaComponent(color, 26)
                    } else {
                        ColorUtils.setAlphaComponent(color, 51)
                    }
                } else {
                    sightColor
                }
            }
            topDrawable.colors = intArrayOf(
                newTopColor,
                sightColor
            )
            // Integer arithmetic gives 255 * 80 / 100 = 204.
            topDrawable.alpha = 255 * 80 / 100 // 色值的透明度80%
            val radius = CardRadiusConfig.getWidgetRadiusValue()
            // The pairs run top-left, top-right, bottom-right, bottom-left. Zero bottom radii keep
            // the gradient square where it meets the bottom layer.
            topDrawable.cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            val bottomDrawable = (bgDrawable.getDrawable(0) as GradientDrawable)
            bottomDrawable.setColor(if (isNightMode) context.resources.getColor(R.color.brand_ad_template_bottom_bg_color_night, null) else context.resources.getColor(R.color.brand_ad_template_bottom_bg_color, null))
            bottomDrawable.cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
            background = bgDrawable
        } catch (e: Exception) {
            AppLog.error(TAG, "changeTopAreaColor error: $e")
        }
    }

    private fun changeTitle(evneRelBean: EvneRelBean) {
        // Without a headline, neither the icon nor the title is touched.
        val headLine = mHeadLine ?: return
        val iconUrl = evneRelBean.appInfo?.iconUrl2
        // An empty URL leaves whatever icon is already shown.
        if (!TextUtils.isEmpty(iconUrl)) {
            val imageLoader = ImageLoaderFactory.createImageLoader(context)
            val config = imageLoader.load(iconUrl)
            config.apply(mIvOptions).intoImageView(headLine.getIconView())
        }
        val title = evneRelBean.materialsV2?.title
        if (!TextUtils.isEmpty(title)) {
            headLine.getTitleView().text = title
        } else {
            headLine.getTitleView().text = context.getString(R.string.brand_ad_template_default_title)
        }
    }

    /**
     * Uses white icons and text at night and the normal card headline colours by day.
     */
    private fun changeTitleColor() {
        val headLine = mHeadLine ?: return
        if (NightModeManager.getInstance().isNightMode) {
            headLine.getMoreView().setImageResource(R.drawable.card_title_more_icon_white)
            headLine.getTitleView().setTextColor(resources.getColor(R.color.operation_headline_title_tv_white_color, null))
        } else {
            headLine.getMoreView().setImageResource(R.drawable.card_title_more_icon)
            headLine.getTitleView().setTextColor(resources.getColor(R.color.card_headline_title_text_color, null))
        }
    }

    override fun getReportType(): String {
        return "2"
    }

    /**
     * Matches the "2" report type and the brand_ad value in getExposedMap.
     */
    override fun getTemplateType(): Int {
        return 2
    }

    /**
     * Each early return leaves the child ads with their previous data. For example, if no type-1
     * material exists, neither the image chain nor the text chains are updated.
     */
    override fun refreshViews(bean: InnerBaseBean) {
        if (bean !is EvneRelBean) {
            AppLog.error(TAG, "refresh brand template two with invalid data")
            return
        }
        changeTitle(bean)
        changeBg(bean)
        val materialList = bean.materialsV2?.materialsList ?: return
        // 素材类型 1 对应图片链
        val imgMaterial = materialList.firstOrNull { material ->
            material.adResource?.materialType == 1
        } ?: return
        mImageChainAd.setData(mOperationBean, bean, imgMaterial)
        mImageChainAd.listPos = mPositionInBanner
        // 素材类型 4 对应文字链
        val textMaterialList = materialList.filter { material ->
            material.adResource?.materialType == 4
        }
        // At least one type-4 material is needed per text view, and extras are ignored. With 3
        // views and 2 materials, nothing is set.
        if (textMaterialList.size < mTextChainAdList.size) {
            AppLog.error(TAG, "invalid material list size = ${textMaterialList.size}")
            return
        }
        for (index in mTextChainAdList.indices) {
            mTextChainAdList[index].setData(mOperationBean, bean, textMaterialList[index])
            mTextChainAdList[index].listPos = mPositionInBanner
        }
    }

    override fun onHeadLineSet() {
        super.onHeadLineSet()
        changeTitleColor()
    }

    /**
     * Only children and title colours change here; the background is repainted through
     * updateCardBg.
     */
    override fun updateNightMode(isNightModeOn: Boolean) {
        super.updateNightMode(isNightModeOn)
        for (item in mTextChainAdList) {
            item.onNightModeChange(isNightModeOn)
        }
        changeTitleColor()
    }

    /**
     * Both parameters go unused because changeBg reads the mode from NightModeManager and the
     * radius from CardRadiusConfig.
     */
    override fun updateCardBg(isNightModeOn: Boolean, radius: Float) {
        mEvneRelBean?.let {
            changeBg(it)
        }
    }

    /**
     * Corner radii are baked into the background drawable, so it is rebuilt after the radius
     * changes.
     */
    override fun updateRadius(radius: Float) {
        super.updateRadius(radius)
        mEvneRelBean?.let {
            changeBg(it)
        }
    }

    override fun reportItemMonitorExpose() {
        mEvneRelBean?.let {
            // The ignore flag is read before addIgnoredCardName runs at the end, so this call sees
            // the state left by earlier calls.
            val ignore = AdFilterManager.getInstance().isIgnoredCardName(it.filterId)
            val reportManager = OperationReportUtils
            reportManager.reportBrandExposeMonitor(context,
                    reportManager.buildExposeMacroJson(this), it.monitorUrls, ignore)
            // Children with no data yet send no monitor report.
            mImageChainAd.data?.let { material ->
                reportManager.reportBrandExposeMonitor(context,
                        reportManager.buildExposeMacroJson(mImageChainAd), material.getMonitorUrls2(), ignore)
            }
            for (textChainAd in mTextChainAdList) {
                textChainAd.data?.let { material ->
                    reportManager.reportBrandExposeMonitor(context,
                            reportManager.buildExposeMacroJson(textChainAd), material.getMonitorUrls2(), ignore)
                }
            }
            AdFilterManager.getInstance().addIgnoredCardName(it.filterId)
        }
    }

    override fun getExposedMap(): HashMap<String, String> {
        return HashMap<String, String>().apply {
            // Each text ad contributes its title, or else its textLink text, or else an empty
            // segment.
            val clickableItems = mTextChainAdList.joinToString("|") {
                val material = it.data
                if (!TextUtils.isEmpty(material?.getTitle2())) {
                    material?.getTitle2() ?: ""
                } else {
                    val extraMaterial = material?.adResource?.textLink?.text
                    if (!TextUtils.isEmpty(extraMaterial)) {
                        extraMaterial ?: ""
                    } else {
                        ""
                    }
                }
            }
            // The image title comes last. Text ads "A" and "B" with image "C" give "A|B|C", and an
            // empty middle title gives "A||C".
            val value = "$clickableItems|${mImageChainAd.data?.getTitle2() ?: ""}"
            // With no stored bean, the returned map is empty.
            mEvneRelBean?.let { data ->
                put("type_id", "${data.operationId}")
                put("ad_uuid", data.adUuid ?: "")
                put("ad_token", data.token ?: "")
                put("ad_pstuuid", data.positionId ?: "")
                put("ad_muuid", data.materialsV2?.uuid ?: "")
                // Duplicate and valid-time state are encoded as "1"/"0" and "true"/"false"
                // respectively.
                put("is_dint", if (data.isDuplicationExpose()) "1" else "0")
                put("isCanReportAd", if (data.isValidTimeAd) "true" else "false")
                put("brand_ad", "2")
                // banner and button carry the same joined title string.
                put("banner", value)
                put("button", value)
            }
        }
    }
}
