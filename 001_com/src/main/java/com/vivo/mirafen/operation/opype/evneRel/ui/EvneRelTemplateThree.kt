/*
 * Shows a brand advertisement card that lists text-link ads in a left and a right column, with a
 * headline and a tinted gradient background. On construction it inflates its layout, collects
 * every TextChainAd child of both columns into one ordered list and gives each a position number.
 * refreshViews binds a bean by setting the headline, rebuilding the background, and handing each
 * collected ad its matching entry from the material list. Night mode and radius changes re-run the
 * same title-colour and background code. The collected list is also what exposure monitoring and
 * the exposed-field map walk through.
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
import android.view.View
import android.view.ViewGroup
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

class EvneRelTemplateThree @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : AbsBrandTemplate(ctx, attrs, defStyleAttr, defStyleRes) {

    companion object {
        private const val TAG = "EvneRelTemplateThree"
    }

    private val mUiHandler = Handler(Looper.getMainLooper())

    /**
     * Holds left-column ads first, then right-column ads, in child order; refreshViews pairs this
     * order index by index with the material list.
     */
    private val mTextChainAdList = arrayListOf<TextChainAd>()
    private lateinit var mLeftTextChainAdContainer: ViewGroup
    private lateinit var mRightTextChainAdContainer: ViewGroup
    private lateinit var mMiddleSplitLine: View

    init {
        // The layout is inflated before the findViewById calls below. The lateinit fields would
        // throw if they were read before being assigned here.
        LayoutInflater.from(context).inflate(R.layout.operation_item_brand_ad_template_three, this, true)
        layoutParams = MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT)
        setPadding(0, context.resources.getDimensionPixelOffset(R.dimen.card_header_height), 0, 0)

        mLeftTextChainAdContainer = findViewById(R.id.left_text_chain_ad_container)
        mRightTextChainAdContainer = findViewById(R.id.right_textchain_ad_container)
        mMiddleSplitLine = findViewById(R.id.middle_split_line)

        // Children that are not TextChainAd are skipped, but they still take up an index, so the
        // numbering can have gaps.
        for (i in 0 until mLeftTextChainAdContainer.childCount) {
            val child = mLeftTextChainAdContainer.getChildAt(i)
            if (child is TextChainAd) {
                // pos = index + 1
                child.contentPos = i + 1
                mTextChainAdList.add(child)
            }
        }

        for (i in 0 until mRightTextChainAdContainer.childCount) {
            val child = mRightTextChainAdContainer.getChildAt(i)
            if (child is TextChainAd) {
                // Right-column ads are numbered from 5, so right-column index 0 becomes position 5
                // and index 2 becomes 7.
                child.contentPos = i + 5
                mTextChainAdList.add(child)
            }
        }

        ReflectUtils2.setNightMode(this, 0)

        val isNightMode = NightModeManager.getInstance().isNightMode
        // This runs last because updateNightMode touches mMiddleSplitLine and the ad list, and
        // both must already be filled in.
        updateNightMode(isNightMode)
    }

    override fun getTemplateType(): Int {
        return 3
    }

    private fun changeTitleColor() {
        // Does nothing while mHeadLine is null. onHeadLineSet calls this again once the headline
        // is set.
        mHeadLine?.let {
            val isNightMode = NightModeManager.getInstance().isNightMode
            if (isNightMode) {
                it.getMoreView().setImageResource(R.drawable.card_title_more_icon_white)
                it.getTitleView().setTextColor(
                    resources.getColor(
                        R.color.operation_headline_title_tv_white_color,
                        null
                    )
                )
            } else {
                it.getMoreView().setImageResource(R.drawable.card_title_more_icon)
                it.getTitleView().setTextColor(
                    resources.getColor(
                        R.color.card_headline_title_text_color,
                        null
                    )
                )
            }
        }
    }

    private fun changeTitle(bean: EvneRelBean) {
        mHeadLine?.let {
            val logoUrl = bean.appInfo?.iconUrl2
            // With an empty URL nothing is loaded, so the icon view keeps whatever image it showed
            // before.
            if (!TextUtils.isEmpty(logoUrl)) {
                ImageLoaderFactory.createImageLoader(context).load(logoUrl).apply(mIvOptions).intoImageView(it.getIconView())
            }

            val title = bean.materialsV2?.title
            if (!TextUtils.isEmpty(title)) {
                it.getTitleView().setText(title)
            } else {
                it.getTitleView().setText(context.getString(R.string.brand_ad_template_default_title))
            }
        }
    }

    /**
     * Any exception, such as a wrong layer type or a sightColor string that Color.parseColor
     * rejects, is caught and logged. In that case the view's background is left unchanged.
     */
    private fun changeBg(bean: EvneRelBean) {
        try {
            val background = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.brand_ad_template_bg,
                null
            )
            // mutate gives this view its own drawable state, so the colour and radius changes
            // below do not reach other users of the same resource.
            val drawable = background!!.mutate()
            val layerDrawable = drawable as LayerDrawable
            // Layer 1 is treated as the top gradient area and layer 0 as the solid bottom area.
            val topAreaDrawable = layerDrawable.getDrawable(1) as GradientDrawable
            val bottomAreaDrawable = layerDrawable.getDrawable(0) as GradientDrawable

            val isNightMode = NightModeManager.getInstance().isNightMode

            val sightColor = bean.materialsV2?.sightColor ?: ""
            val defaultBottomColor = if (isNightMode)
                context.resources.getColor(R.color.brand_ad_template_bottom_bg_color_night, null)
            else context.resources.getColor(R.color.brand_ad_template_bottom_bg_color, null)
            val defaultBottomColorTrans =
                ColorUtils.setAlphaComponent(defaultBottomColor, (255 * 0).toInt())
            var topColor = Color.TRANSPARENT
            val appPackage = bean.appInfo?.appPackage2 ?: ""

            // The colour is chosen in this order: a GRADIENT_COLOR_ARRAY entry for the package
            // (index 1 at night, index 0 by day), then sightColor, then the transparent default. A
            // key whose value is null also falls back to the transparent default.
            if (GRADIENT_COLOR_ARRAY.containsKey(appPackage)) {
                topColor = GRADIENT_COLOR_ARRAY[appPackage]?.let {
                    if (isNightMode) {
                        it[1]
                    } else {
                        it[0]
                    }
                } ?: defaultBottomColorTrans
            } else {
                if (!TextUtils.isEmpty(sightColor)) {
                    val parsedColor = Color.parseColor(sightColor)
                    topColor = if (isNightMode) {
                        // At night the parsed colour keeps alpha 26. By day it gets (255 *
                        // 0.2).toInt() = 51.
                        ColorUtils.setAlphaComponent(parsedColor, 26)
                    } else {
                        ColorUtils.setAlphaComponent(parsedColor, (255 * 0.2).toInt())
                    }
                } else {
                    topColor = defaultBottomColorTrans
                }
            }

            val colors = intArrayOf(topColor, defaultBottomColorTrans)
            topAreaDrawable.colors = colors
            // 204 of 255 draws the gradient at 80% opacity.
            topAreaDrawable.alpha = 204

            val radius = CardRadiusConfig.getWidgetRadiusValue()
            val radii =
                floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            topAreaDrawable.cornerRadii = radii
            bottomAreaDrawable.setColor(
                if (isNightMode) context.resources.getColor(
                    R.color.brand_ad_template_bottom_bg_color_night,
                    null
                ) else context.resources.getColor(R.color.brand_ad_template_bottom_bg_color, null)
            )
            val bottomAreaRadii =
                floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
            bottomAreaDrawable.cornerRadii = bottomAreaRadii
            this.background = layerDrawable
        } catch (e: Exception) {
            AppLog.error(TAG, "changeTopAreaColor error: $e")
        }
    }

    override fun onHeadLineSet() {
        super.onHeadLineSet()
        changeTitleColor()
    }

    override fun refreshViews(bean: InnerBaseBean) {
        AppLog.debugLegacy(TAG, "refresh template three views")
        if (bean is EvneRelBean) {
            changeTitle(bean)
            changeBg(bean)
            val materialsList = bean.materialsV2?.materialsList
            materialsList?.let {
                // If the list is shorter than the number of ads, nothing is bound and the ads keep
                // their old data. Entries beyond the number of ads are ignored.
                if (it.size >= mTextChainAdList.size) {
                    mTextChainAdList.forEachIndexed { index, ad ->
                        ad.setData(mOperationBean, bean, it[index] as EvneRelBean.MaterialEntry?)
                        ad.listPos = mPositionInBanner
                    }
                } else {
                    AppLog.error(
                        TAG,
                        "invalid data size, material list size = ${it.size}"
                    )

                }
            }
        } else {
            AppLog.error(TAG, "refresh brand template three with invalid data")
        }
    }

    override fun updateCardBg(isNightModeOn: Boolean, radius: Float) {
        // Only the stored bean is used here; changeBg reads night mode and radius itself.
        mEvneRelBean?.let {
            changeBg(it)
        }
    }

    override fun updateNightMode(isNightModeOn: Boolean) {
        super.updateNightMode(isNightModeOn)
        changeTitleColor()
        mTextChainAdList.forEach {
            it.onNightModeChange(isNightModeOn)
        }

        if (isNightModeOn) {
            // The split-line colour is set for both branches on every call, so toggling the mode
            // back and forth always leaves the line matching the current mode.
            mMiddleSplitLine.setBackgroundColor(context.resources.getColor(R.color.brand_ad_split_line_color_night))
        } else {
            mMiddleSplitLine.setBackgroundColor(context.resources.getColor(R.color.brand_ad_split_line_color))
        }
    }

    override fun updateRadius(radius: Float) {
        super.updateRadius(radius)
        mEvneRelBean?.let {
            changeBg(it)
        }
    }

    override fun reportItemMonitorExpose() {
        mEvneRelBean?.let {
            // This flag is read before addIgnoredCardName at the end of the block. The reports in
            // this call therefore use the state from before this filterId is added.
            val isIgnoredCardName =
                AdFilterManager.getInstance().isIgnoredCardName(it.filterId)
            //品牌广告曝光monitor上报
            OperationReportUtils.reportBrandExposeMonitor(
                context,
                OperationReportUtils.buildExposeMacroJson(this),
                it.monitorUrls,
                isIgnoredCardName
            )

            // Each ad with data reports its own monitor URLs, using a macro JSON built from the ad
            // view rather than from the card.
            mTextChainAdList.forEach { ad ->
                ad.data?.let { adData ->
                    val json = OperationReportUtils.buildExposeMacroJson(ad)
                    OperationReportUtils.reportBrandExposeMonitor(
                        context,
                        json,
                        adData.getMonitorUrls2(),
                        isIgnoredCardName
                    )
                }
            }

            AdFilterManager.getInstance().addIgnoredCardName(it.filterId)
        }
    }

    override fun getReportType(): String {
        return "2"
    }

    override fun getExposedMap(): HashMap<String, String> {
        val map = HashMap<String, String>()

        // Each ad contributes its title2 if that is non-empty, otherwise its text-link text,
        // otherwise "". For example, three ads with title "A", nothing, and link text "B" give
        // "A||B".
        val threePartState = mTextChainAdList.joinToString("|") {
            val adData = it.data
            val title = adData?.getTitle2()
            when {
                !TextUtils.isEmpty(title) -> title!!

                !TextUtils.isEmpty(adData?.adResource?.textLink?.text) -> adData!!.adResource
                    ?.textLink?.text!!

                else -> ""
            }
        }

        // With no stored bean the map is returned empty. The joined ad string is then computed but
        // not used.
        mEvneRelBean?.let {
            map["type_id"] = it.operationId.toString()
            map["ad_uuid"] = it.adUuid ?: ""
            map["ad_token"] = it.token ?: ""
            map["ad_pstuuid"] = it.positionId ?: ""
            map["ad_muuid"] = it.materialsV2?.uuid ?: ""
            map["is_dint"] = if (it.isDuplicationExpose()) "1" else "0"
            map["isCanReportAd"] = if (it.isValidTimeAd) "true" else "false"
            map["brand_ad"] = "3"
            map["banner"] = threePartState
            // banner and button both carry the same joined string.
            map["button"] = threePartState
        }

        return map
    }

}
