/*
 * A brand-ad card that shows one image under a headline, loads that image with rounded corners,
 * and turns a click into one of several jumps (app detail page, deeplink, web link, quick app or
 * mini program) followed by result and click reports. refreshViews receives the bean, stores it in
 * mEvneRelBean when it has an image URL, and starts the image load. A successful load draws the
 * bitmap and calls changeHeadline, which picks headline colors from the image's brightness. The
 * touch listener records lift-off coordinates into clickLocation, which the click listener then
 * passes to the click monitor report. Attaching rebinds the image, detaching or recycling clears
 * it, and updateRadius rebuilds the corner transform and reloads.
 */
package com.vivo.mirafen.operation.opype.evneRel.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.imageloader.ImageLoaderFactory
import app.log.AppLog
import evnerel.EvneRelReporter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.torviria.core.utils.TorviRiaUtils
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.operation.AdFilterManager
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.opype.evneRel.model.EvneRelBean
import com.vivo.mirafen.operation.utils.OperationJumpUtils
import com.vivo.mirafen.operation.utils.OperationReportUtils
import com.vivo.mirafen.operation.utils.OperationUtils
import com.vivo.mirafen.ui.widget.addTouchWrapper
import com.vivo.mirafen.widgetcard.R
import image.loader2.ImageTarget
import image.loader2.LoadResultListener
import org.json.JSONException
import org.json.JSONObject

/**
 * 品牌广告式样1 - 图片，slogan
 */
class EvneRelTemplateOne @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0) :
    AbsBrandTemplate(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        const val TAG = "EvneRelView"
        /**
         * Brightness limit used by changeHeadline: if the sampled corner's average is above 180,
         * the headline gets dark text and icon; otherwise it gets white text with a shadow.
         */
        const val GRAY_TOO_WHITE = 180
        const val JUMP_TO_DP = "1"
        const val JUMP_TO_H5 = "2"
        const val JUMP_TO_STORE = "3"
        const val JUMP_TO_MINIPROGRAME = "4"
        const val JUMP_TO_QUICKAPP = "5"
    }

    /**
     * Main ad image. It is the image-load target and a click target, and recycleImage clears it.
     */
    private var mBrandIv: ImageView
    /**
     * Shadow overlay whose background drawable and corners are rebuilt by updateRadius.
     */
    private var mForegroundIv: ImageView
    /**
     * JSON with the last ACTION_UP coordinates, or an empty string if building it failed; passed
     * unchanged to the click monitor report.
     */
    private var clickLocation = ""

    /**
     * Stores the lift-off point relative to the view (x, y) and to the screen (real_x, real_y),
     * each truncated to Int, so 120.7 becomes 120. It returns false, so the event is not consumed
     * and the view's own click handling still runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val mAdTouchListener = OnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_UP) {
            val clickMacros = JSONObject()
            // Reset before the try so that a JSON failure leaves an empty location rather than the
            // previous tap's.
            clickLocation = ""
            try {
                clickMacros.put("x", event.x.toInt())
                clickMacros.put("y", event.y.toInt())
                clickMacros.put("real_x", event.rawX.toInt())
                clickMacros.put("real_y", event.rawY.toInt())
                clickLocation = clickMacros.toString()
            } catch (e: JSONException) {
                AppLog.error(TAG, "Package Macro parameters failed.")
            }
        }
        false
    }

    /**
     * Loads with mLauncherRadiusOptions, whose corners come from updateRadius, and sends failures
     * to mImageLoadRequestListener.
     */
    private fun bindImage(imageUrl: String?) {
        ImageLoaderFactory.createImageLoader(context)
            .load(imageUrl)
            .apply(mLauncherRadiusOptions)
            .listener(mImageLoadRequestListener)
            .intoImageTarget(object : ImageTarget(mBrandIv) {
                override fun onBitmapReady(key: String?, bitmap: Bitmap?) {
                    AppLog.debugLegacy(TAG, "onLoadingSuccess p0: $key")
                    mBrandIv.setImageBitmap(bitmap)
                    // Runs after the bitmap is set so the headline contrast matches the image now
                    // shown.
                    changeHeadline(bitmap)
                }
            })
    }

    private fun recycleImage() {
        // Glide's clear cancels any pending load into mBrandIv and releases its image;
        // onAttachedToWindow loads it again.
        Glide.with(mBrandIv).clear(mBrandIv)
    }

    /**
     * Picks one jump route and records it in jumpType for reportClickEvent: "1" deeplink opened,
     * "2" web link, "3" app detail page, "4" mini program, "5" quick app, or empty when nothing
     * could be opened.
     */
    @SuppressLint("SecDev_Intent_05")
    private val mClickListener = OnClickListener {
        if (mEvneRelBean == null) {
            AppLog.debugLegacy(TAG, "onClick bean is null")
            return@OnClickListener
        }
        // Default "2" is kept by every branch that opens linkUrl without setting jumpType itself.
        var jumpType = "2"

        // With appInfo present, the order is fixed. The detail page is used when
        // BaseUtils.getAppVersionCode gives 0 or less for appPackageName and appInfo's
        // versionCode2 is positive; otherwise a deeplink is tried, then linkUrl.
        if (mEvneRelBean?.appInfo != null) {
            // 应用详情落地页
            // versionCode > 0 表示该应用支持应用详情落地,否则走链接跳转
            if (BaseUtils.getAppVersionCode(context, mEvneRelBean?.appPackageName) <= 0 &&
                    mEvneRelBean?.appInfo?.versionCode2!! > 0) {
                OperationJumpUtils.jumpToDownloadDetail(context, mEvneRelBean?.appInfo)
                jumpType = "3"
                // This path reports result "0" with reason "app not support" through both
                // reporters, with matching arguments.
                OperationJumpUtils.reportJumpResult("1", "0", "app not support", mEvneRelBean)
                EvneRelReporter.reportJump(mEvneRelBean, mEvneRelBean?.imageUrl?:"",
                    "", "1", "0", "app not support")
            } else if (!TextUtils.isEmpty(mEvneRelBean?.deeplinkUrl)) {
                var deeplinkFail = ""
                val deeplink = mEvneRelBean?.deeplinkUrl
                var jumpResult = false
                try {
                    // Parse and launch errors both land in the catch below. Setting the package
                    // limits resolution to that app, and NEW_TASK lets a non-Activity context
                    // start the activity.
                    val intent = Intent.parseUri(deeplink, 0)
                    if (!TextUtils.isEmpty(mEvneRelBean?.appPackageName)) {
                        intent.setPackage(mEvneRelBean?.appPackageName)
                    }
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    context.startActivity(intent)
                    // Set only after startActivity returns, so any throw leaves it false for the
                    // report below.
                    jumpResult = true
                    jumpType = "1"
                } catch (e: Exception) {
                    AppLog.errorWithThrowable(TAG, "jump deeplink error", e)
                    // The exception message is appended to the failure reason after "app jump fail
                    // ".
                    deeplinkFail = e.message ?: ""
                    // A failed deeplink falls back to linkUrl when one exists; otherwise jumpType
                    // is cleared.
                    if (!TextUtils.isEmpty(mEvneRelBean?.linkUrl)) {
                        OperationJumpUtils.jumpToNewsAds(context, mEvneRelBean?.linkUrl, mEvneRelBean?.originAdData)
                        jumpType = "2"
                    } else {
                        jumpType = ""
                    }
                    DataReportHelper2.getInstance().reportDpError(
                        "brand_ad_dp",
                        deeplink, "start activity error"
                    )
                }
                // Reports once after the try, so the success and failure paths share a single
                // reporting point.
                if (jumpResult) {
                    OperationJumpUtils.reportJumpResult("1", "1", "",
                        mEvneRelBean)
                    EvneRelReporter.reportJump(mEvneRelBean, mEvneRelBean?.imageUrl?:"",
                        "", "1", "1", "")
                } else {
                    OperationJumpUtils.reportJumpResult("1", "0",
                        "app jump fail $deeplinkFail", mEvneRelBean)
                    EvneRelReporter.reportJump(mEvneRelBean, mEvneRelBean?.imageUrl?:"",
                        "", "1", "0", "app jump fail $deeplinkFail")
                }

            } else if (!TextUtils.isEmpty(mEvneRelBean?.linkUrl)) {
                // With no deeplink, the web link opens and the jump result is still reported as
                // "0" with "app deeplinkUrl is empty".
                OperationJumpUtils.jumpToNewsAds(context, mEvneRelBean?.linkUrl, mEvneRelBean?.originAdData)
                OperationJumpUtils.reportJumpResult("1", "0", "app deeplinkUrl is empty",
                    mEvneRelBean)
                EvneRelReporter.reportJump(mEvneRelBean, mEvneRelBean?.imageUrl?:"",
                    "", "1", "0", "app deeplinkUrl is empty")
            } else {
                jumpType = ""
            }
        }
        else {
            // 按广告类型跳转
            val adStyle = mEvneRelBean?.adStyle
            // Without appInfo, the route depends on adStyle: 1 opens linkUrl, 8 opens a quick app,
            // 11 opens a mini program, and anything else opens nothing.
            AppLog.info(TAG, "onclick adStyle: $adStyle")
            if (adStyle == 1) {
                if (TextUtils.isEmpty(mEvneRelBean?.linkUrl)) {
                    jumpType = ""
                }
                OperationJumpUtils.jumpToNewsAds(context, mEvneRelBean?.linkUrl, mEvneRelBean?.originAdData)
            } else if (adStyle == 8) {
                // Set before the call, so the click report carries "5" whatever the callback later
                // reports.
                jumpType = "5"
                // A non-zero responseCode falls back to linkUrl, if set, and reports "2","0" with
                // the response JSON; zero reports "2","1".
                OperationJumpUtils.openHybridApplet(context, mEvneRelBean?.rpkPackageName, mEvneRelBean?.quickUrl) { responseCode: Int, responseJson: String ->
                    if (responseCode != 0) {
                        AppLog.error(TAG, "jump to hybrid page fail, responseCode: $responseCode, responseJson: $responseJson")
                        if (!TextUtils.isEmpty(mEvneRelBean?.linkUrl)) {
                            OperationJumpUtils.jumpToNewsAds(context, mEvneRelBean?.linkUrl, mEvneRelBean?.originAdData)
                        }
                        OperationJumpUtils.reportJumpResult("2", "0", "fail: $responseJson", mEvneRelBean)
                        EvneRelReporter.reportJump(mEvneRelBean, mEvneRelBean?.imageUrl?:"",
                            "", "2", "0", "fail: $responseJson")
                    }
                    if (responseCode == 0) {
                        OperationJumpUtils.reportJumpResult("2", "1", "", mEvneRelBean)
                        EvneRelReporter.reportJump(mEvneRelBean, mEvneRelBean?.imageUrl?:"",
                            "", "2", "1", "")
                    }
                }
            } else if (adStyle == 11) {
                jumpType = "4"
                // The bean is passed along, so reporting for this route happens inside
                // jumpToWeChatMiniProgram rather than here.
                OperationJumpUtils.jumpToWeChatMiniProgram(context,
                    mEvneRelBean?.mPOriginId, mEvneRelBean?.mPPath,
                    mEvneRelBean?.linkUrl, mEvneRelBean?.originAdData, mEvneRelBean)
            } else {
                jumpType = ""
            }
        }
        // isIgnoredBannerName is read before addIgnoredBannerName. The first click for a filterId
        // therefore sees it as not yet ignored, and every later click sees it as ignored.
        if (mEvneRelBean?.isValidTimeAd == true) {
            OperationReportUtils.reportClickMonitorEvent(context, clickLocation,
                mEvneRelBean?.monitorUrls, AdFilterManager.getInstance().isIgnoredBannerName(mEvneRelBean?.filterId))
            AdFilterManager.getInstance().addIgnoredBannerName(mEvneRelBean?.filterId)
            reportClickEvent(jumpType)
            EvneRelReporter.reportClick(mEvneRelBean, mPositionInBanner,
                mEvneRelBean?.imageUrl?:"", "")
        } else {
            AppLog.debugLegacy(TAG, "report click not in time")
        }
    }

    init {
        // Inflates into this view (attachToRoot true) and fills the parent. Both the image and the
        // headline open the ad, but only the image records clickLocation, so a headline click
        // sends the last image tap or an empty string.
        LayoutInflater.from(context).inflate(R.layout.operation_item_brand_ad_template_one, this, true)
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        mBrandIv = findViewById(R.id.brand_ad_image)
        mForegroundIv = findViewById(R.id.brand_ad_foreground_image_shadow)
        val mRadiateSlogan = findViewById<TextView>(R.id.brand_ad_slogan)
        /**
         * 品牌广告点击区域包括头图、标题、more图标
         */
        mBrandIv.setOnClickListener(mClickListener)
        mHeadLine?.setOnClickListener(mClickListener)
        mBrandIv.addTouchWrapper(mAdTouchListener)
        // The slogan is marked not clickable and has its click action removed, so accessibility
        // services do not offer it as a button.
        ViewCompat.setAccessibilityDelegate(mRadiateSlogan, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info?.setClickable(false)
                info?.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            }
        })
    }

    private val mImageLoadRequestListener = object : LoadResultListener {
        override fun onLoadingFailed(key: String?, exception: Exception?): Boolean {
            AppLog.debugLegacy(TAG, "onLoadingFailed p0: $key")
            // Reports the failure using getReportType and both the ad and operation IDs.
            OperationReportUtils.reportImageLoadFail(getReportType(), mEvneRelBean?.operationId,
                mOperationBean?.operationId, mPositionInBanner, null)
            return false
        }

        override fun onLoadingSuccess(key: String?, resource: Any?): Boolean {
            return false
        }
    }

    /**
     * Samples the top-left region, width/3 by height/4 from (0,0); a 900x600 bitmap gives a
     * 300x150 area. A null bitmap returns early and leaves the previous colors.
     */
    fun changeHeadline(bitmap: Bitmap?) {
        if (bitmap == null) return
        AppLog.debugLegacy(TAG, "changeHeadline width: " + bitmap.width
            + " height: " + bitmap.height)
        mHeadLine?.let {
            if (BaseUtils.getAverageBrightness(bitmap, 0, 0,
                    bitmap.width / 3, bitmap.height / 4) > GRAY_TOO_WHITE) {
                it.getMoreView().setImageResource(R.drawable.card_title_more_icon)
                it.getTitleView().setTextColor(resources.getColor(
                    R.color.card_headline_title_text_color, null))
                it.getTitleView().setShadowLayer(0F, 0F, 0F,
                    R.color.transparent_color)
            } else {
                it.getMoreView().setImageResource(R.drawable.card_title_more_icon_white)
                it.getTitleView().setTextColor(resources.getColor(
                    R.color.operation_headline_title_tv_white_color, null))
                // Shadow radius 1 with a 1px downward offset keeps white text readable on darker
                // images.
                it.getTitleView().setShadowLayer(1F, 0F, 1F,
                    resources.getColor(R.color.operation_op_ad_text_shadow_color, null))
            }
        }
    }

    /**
     * Always sends type "2". The remaining fields are added only when a bean is bound, and
     * template_size is "4*4" for a large banner, otherwise "4*2".
     */
    private fun reportClickEvent(jumpType: String) {
        val reportMap = HashMap<String, String>()
        reportMap["type"] = "2"
        mEvneRelBean?.let {
            reportMap["type_id"] = it.operationId.toString()
            reportMap["banner"] = it.imageUrl ?: ""
            reportMap["jump_type"] = jumpType
            reportMap["ad_uuid"] = it.adUuid ?: ""
            reportMap["ad_token"] = it.token ?: ""
            reportMap["ad_pstuuid"] = it.positionId ?: ""
            reportMap["ad_muuid"] = it.materials?.uuid?: ""
            reportMap["is_dint"] = if (it.isDuplicationClick()) "1" else "0"
            reportMap["brand_ad"] = "1"
            reportMap["template_size"] = if (mBannerBean?.isLargeBanner() == true) "4*4" else "4*2"
        }
        OperationReportUtils.reportOperationEvent(mOperationBean?.operationId, mPositionInBanner,
            reportMap, mOperationBean?.requestId)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mEvneRelBean?.let {
            // Reloads because onDetachedFromWindow cleared the image.
            bindImage(it.imageUrl)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recycleImage()
    }

    override fun onViewRecycled() {
        // Clearing the bean makes clicks return early and makes reports skip ad fields until
        // refreshViews binds a new one.
        mEvneRelBean = null
        recycleImage()
    }

    /**
     * mEvneRelBean is set only when the bean has an image URL, so a bean without one leaves the
     * previous bean, or null, in place for clicks and reports.
     */
    override fun refreshViews(bean: InnerBaseBean) {
        AppLog.debugLegacy(TAG, "refresh views")
        if (bean is EvneRelBean) {
            AppLog.debugLegacy(TAG, "refresh views bean.imageUrl: ${bean.imageUrl}" +
                " operationId: ${bean.operationId}" +
                " title: ${bean.adTitle} fileFlag: ${bean.fileFlag}")
            // For a large banner, the image height is set to OperationUtils.getCardListWidth(),
            // and the custom title and icon below are never used.
            val isLargeAd = mBannerBean?.isLargeBanner() == true;
            if (isLargeAd) {
                mBrandIv.layoutParams.height = OperationUtils.getCardListWidth()
            }
            // bindImage is called before the bean is assigned; a bean with an empty URL leaves the
            // old image and bean in place.
            if (!TextUtils.isEmpty(bean.imageUrl)) {
                bindImage(bean.imageUrl)
                mEvneRelBean = bean
            } else {
                AppLog.debugLegacy(TAG, "")
            }
            mHeadLine?.let {
                // The custom title and icon are used only when the value is non-empty, fileFlag
                // equals 67 and the banner is not large; otherwise the default string and icon are
                // shown.
                it.getTitleView().text = if (!TextUtils.isEmpty(bean.adTitle) && bean.fileFlag == 67 && !isLargeAd) bean.adTitle else context.resources.getString(R.string.operation_brand_ad_title)
                if (!TextUtils.isEmpty(bean.adIcon) && bean.fileFlag == 67 && !isLargeAd) {
                    ImageLoaderFactory.createImageLoader(context)
                        .load(bean.adIcon)
                        .apply(mIvOptions).intoImageView(it.getIconView())
                } else {
                    it.getIconView().setImageResource(R.drawable.ic_brand_ad_icon)
                }
            }
        } else {
            AppLog.debugLegacy(TAG, "refreshViews not match")
        }
    }

    override fun reportItemMonitorExpose() {
        // Same first-seen pattern as clicks, but keyed on card names: ignore status is checked
        // before filterId is added.
        if (mEvneRelBean?.isValidTimeAd == true) {
            OperationReportUtils.reportBrandExposeMonitor(context, OperationReportUtils.buildExposeMacroJson(this),
                mEvneRelBean?.monitorUrls, AdFilterManager.getInstance().isIgnoredCardName(mEvneRelBean?.filterId))
            AdFilterManager.getInstance().addIgnoredCardName(mEvneRelBean?.filterId)
        } else {
            AppLog.debugLegacy(TAG, "report expose not in time")
        }
    }

    override fun getReportType(): String {
        // "20" for a large banner, "2" otherwise. It is used in the image-failure report.
        return if (mBannerBean?.isLargeBanner() == true) "20" else "2"
    }

    override fun getTemplateType(): Int {
        return 1
    }

    /**
     * Returns an empty map when no bean is bound. isCanReportAd mirrors isValidTimeAd as "true" or
     * "false".
     */
    override fun getExposedMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        mEvneRelBean?.let {
            map["type_id"] = it.operationId.toString()
            map["banner"] = it.imageUrl ?: ""
            map["ad_uuid"] = it.adUuid ?: ""
            map["ad_token"] = it.token ?: ""
            map["ad_pstuuid"] = it.positionId ?: ""
            map["ad_muuid"] = it.materials?.uuid?: ""
            map["is_dint"] = if (it.isDuplicationExpose()) "1" else "0"
            map["isCanReportAd"] = if (it.isValidTimeAd) "true" else "false"
            map["brand_ad"] = "1"
        }
        return map
    }

    override fun updateCardBg(isNightModeOn: Boolean, radius: Float) {

    }

    override fun updateRadius(radius: Float) {
        super.updateRadius(radius)
        val bottomDrawable = ContextCompat.getDrawable(
            context, R.drawable.operation_op_ad_title_shadow) as GradientDrawable
        bottomDrawable.cornerRadius = radius
        mForegroundIv.background = bottomDrawable
        TorviRiaUtils.setCornerRadius(mForegroundIv, 0F, 0F, radius,
            topLeft = true, topRight = true, bottomLeft = false, bottomRight = false)
        // The image options are cloned from mIvOptions with RoundedCorners(radius.toInt()), so
        // 12.6f becomes 12px. The new options are built before the reload below so that the load
        // uses the new corners.
        mLauncherRadiusOptions = mIvOptions.clone().transform(RoundedCorners(radius.toInt()))
        // The image is reloaded because the current bitmap was drawn with the old corner radius.
        mEvneRelBean?.let {
            it.imageUrl?.let { _ ->
                bindImage(it.imageUrl)
            }
        }
    }
}
