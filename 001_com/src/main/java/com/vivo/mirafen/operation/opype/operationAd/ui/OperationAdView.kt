/*
 * Shows an operation ad card: a header with icon and title, a large background image with a title
 * and subtitle from the first item of an OperationAdBean, and a row of exactly three buttons with
 * tinted image backgrounds. refreshCard is the entry point: it stores the bean and its operation
 * type, then fills the header, the main image and the button row, which is built in a posted
 * runnable so the card's measured width is known. Clicks on the image or texts act on the first
 * item, while each button acts on its own entry; both dispatch on jumpType and then report the
 * click. When the operation type is 2, a monitor URL is also reported. The main image URL is
 * remembered so the image can be cleared on detach, reloaded on attach and forgotten on recycle.
 */
package com.vivo.mirafen.operation.opype.operationAd.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.imageloader.ImageLoaderFactory
import app.log.AppLog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.JumpUtils3
import com.vivo.mirafen.card.ICardInfo
import com.vivo.hiboard.operation.baseview.BaseOperationView
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.opype.operationAd.model.OperationAdBean
import com.vivo.mirafen.operation.utils.OperationJumpUtils
import com.vivo.mirafen.operation.utils.OperationReportUtils
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.ui.widget.operation.ClickButtonView
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.util.ImageTransformation
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R
import image.loader2.ImageTarget
import image.loader2.LoadResultListener

class OperationAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BaseOperationView(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Main image; it is loaded through bindOpImage and cleared by recycleOpImage, and a click on
     * it acts on the first item.
     */
    private lateinit var mOpAdIv: CustomRoundImageView
    private lateinit var mForegroundIv: ImageView
    private lateinit var mButtonContainer: LinearLayout
    private lateinit var mOpAdContent: TextView
    private lateinit var mOpAdSubContent: TextView
    /**
     * The three option sets are built once in init and are lateinit, so init must run before any
     * refresh or image load touches them.
     */
    private lateinit var mImageOptions: RequestOptions
    private lateinit var mButtonOptions: RequestOptions
    private lateinit var mOpIvOptions: RequestOptions
    /**
     * Set only by refreshCard and read later by exposure reporting, click reporting and content
     * clicks; it stays null until a matching bean arrives.
     */
    private var mOperationAdBean: OperationAdBean? = null
    /**
     * Last URL passed to bindOpImage, reused by onAttachedToWindow; onViewRecycled nulls it so a
     * later attach loads nothing stale.
     */
    private var opImageUrl: String? = null
    /**
     * Starts at 1 and is overwritten from each bean; when it equals 2, exposure and first-item
     * clicks also send monitor URLs, and the value is passed on to jumpToDeeplink.
     */
    private var mOperationTypeOpAd = 1

    override fun getReportType(): String = "1"

    override fun getReportDurationMap(): HashMap<String, String> = HashMap()

    /**
     * Returns an empty map while no bean is set; otherwise it holds type_id, the first item's
     * mainTitle as banner, and the button names.
     */
    override fun getExposedMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        mOperationAdBean?.let {
            map["type_id"] = it.operationId.toString()
            // Only the first item is reported; an empty array leaves the banner out.
            it.opAdItemArray?.getOrNull(0)?.let {opAdItem ->
                map["banner"] = opAdItem.mainTitle ?: ""
            }
            val buttonArray = it.buttonArray
            if (buttonArray != null && buttonArray.size >= 1) {
                // Each name is followed by "|", so the buttons A, B and C give "A|B|C|"; a null or
                // empty array gives "".
                StringBuilder().apply {
                    buttonArray.forEach {button ->
                        append(button.name)
                        append("|")
                    }
                }.toString().run {
                    map["button"] = this
                }
            } else {
                map["button"] = ""
            }
        }
        return  map
    }

    /**
     * Binds the child views, applies the corner radius, builds the Glide option sets and wires the
     * content clicks; refreshCard depends on all of these being in place.
     */
    override fun init() {
        mOpAdIv = findViewById(R.id.op_ad_image)
        mForegroundIv = findViewById(R.id.foreground_image_shadow)
        mButtonContainer = findViewById(R.id.button_container)
        mOpAdContent = findViewById(R.id.op_ad_content)
        mOpAdContent.typeface = FontUtils.getDefaultTypefaceWithWdth(65)
        mOpAdSubContent = findViewById(R.id.op_ad_sub_content)
        // Applies the launcher's widget radius at start; updateRadius re-applies the same call
        // when the radius changes.
        com.torviria.core.utils.SmoothCornerUtils.y(this, LauncherRadiusManager.getWidgetRadius())
        val requestOptions = RequestOptions()
        // Main image options: the custom transformation with CENTER_OUTSIDE downsampling, decoded
        // as RGB_565, which uses 2 bytes per pixel instead of 4.
        mOpIvOptions = requestOptions.transform(
            ImageTransformation()
        ).downsample(DownsampleStrategy.CENTER_OUTSIDE)
            .skipMemoryCache(false).format(DecodeFormat.PREFER_RGB_565)
        // Header icon options: center-crop first, then 3dp rounded corners, so the rounding
        // applies to the cropped bounds.
        mImageOptions = RequestOptions()
            .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                RoundedCorners(BaseUtils.dpToPx(context, 3f)))
            .skipMemoryCache(false)
            .format(DecodeFormat.PREFER_RGB_565)
        // Button background options: corners follow getBannerBtnRadius, and both source and
        // transformed results are kept in the disk cache.
        mButtonOptions = RequestOptions()
            .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                RoundedCorners(getBannerBtnRadius().toInt()))
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .format(DecodeFormat.PREFER_RGB_565)
        // The image and both text views share one handler, so any of them triggers the same
        // first-item jump.
        mOpAdIv.setOnClickListener {
            onClickContent()
        }

        mOpAdContent.setOnClickListener {
            onClickContent()
        }
        mOpAdSubContent.setOnClickListener {
            onClickContent()
        }

    }

    /**
     * Show monitoring is only sent when the operation type is 2; a missing URL is passed on as "".
     */
    override fun reportItemMonitorExpose() {
        if (2 == mOperationTypeOpAd) {
            OperationReportUtils.reportOpAdMonitorEvents(context, mOperationAdBean?.showMonitorUrl ?: "", false)
        }
    }

    override fun updateRadius(radius: Float) {
        super.updateRadius(radius)
        com.torviria.core.utils.SmoothCornerUtils.y(this, radius)
    }

    /**
     * The URL is stored before loading so that lifecycle callbacks can rebind or clear it; a
     * failed load is logged and passed to reportImageLoadFail, and both callbacks return false.
     */
    private fun bindOpImage(imageUrl: String?) {
        opImageUrl = imageUrl
        ImageLoaderFactory.createImageLoader(context).load(imageUrl)
            .apply(mOpIvOptions).listener(object : LoadResultListener {
                override fun onLoadingFailed(s: String?, e: java.lang.Exception?): Boolean {
                    AppLog.debugLegacy(
                        TAG, "bindOpImage, onLoadingFailed, imageUrl:" + imageUrl
                                + "  error:" + e)
                    reportImageLoadFail()
                    return false
                }
                override fun onLoadingSuccess(s: String?, o: Any?): Boolean {
                    AppLog.debugLegacy(TAG, "bindOpImage, onLoadingSuccess, imageUrl:$imageUrl")
                    return false
                }
             }).intoImageView(mOpAdIv)
    }

    /**
     * An exact string match; TextUtils.equals gives false for a null url here.
     */
    private fun isTipsContent(url: String?): Boolean {
        return TextUtils.equals("jumpToHiBoardTips22", url)
    }

    /**
     * Nothing happens beyond a log when there is no bean or no first item.
     */
    private fun onClickContent() {
        // Every content click acts on the first item; an empty array is treated as no item.
        val opAdItem = mOperationAdBean?.opAdItemArray?.getOrNull(0)
        opAdItem?.let { item ->
            when(item.jumpType) {
                // jumpType 0 opens a topic page with the item's url.
                0 -> {
                    item.url.let {
                        JumpUtils3.startTopicActivity(
                            context,
                            item.url,
                            "",
                            "",
                            false
                        )
                    }
                }
                // jumpType 1 goes to tips for the special url and otherwise to a deeplink, passing
                // the standby rpk and H5 fallbacks, the current operation type and the version
                // code.
                1 -> {
                    item.url.let {
                        if (isTipsContent(item.url)) {
                            OperationJumpUtils.jumpToTips()
                        } else {
                            OperationJumpUtils.jumpToDeeplink(
                                context,
                                mOperationAdBean,
                                item.url,
                                item.packageName,
                                item.standbyRpkLink,
                                item.standbyRpkPackage,
                                item.standbyH5,
                                mOperationTypeOpAd,
                                item.versionCode
                            )
                        }
                    }
                }
                // jumpType 2 opens news detail and receives the whole item.
                2 -> {
                    item.newsInfo?.newsArticlrNo
                    OperationJumpUtils.jumpToNewsDetail(context, item)
                }
                else -> AppLog.debugLegacy(TAG, "onClickContent jump fail")
            }
            // Runs for every jumpType, including unknown ones; passing "" leaves the button key
            // out of the report.
            reportClickEvent("")
            // Click monitoring only covers the deeplink/tips branch of an operation-type-2 card.
            if (2 == mOperationTypeOpAd && item.jumpType == 1) {
                OperationReportUtils.reportOpAdMonitorEvents(context, item.clickMonitorUrl
                    ?: "", false)
            }
        } ?: AppLog.debugLegacy(TAG, "onClickContent opAdItem is null")
    }

    /**
     * Pairs with the clear in onDetachedFromWindow: the image is reloaded from the saved URL each
     * time the view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindOpImage(opImageUrl)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recycleOpImage()
    }

    /**
     * The URL is cleared before the image, so a recycled view that is reattached does not reload
     * the previous card's image.
     */
    override fun onViewRecycled() {
        opImageUrl = null
        recycleOpImage()
    }

    private fun recycleOpImage() {
        // Glide's clear cancels any pending load on this view and releases the bitmap it shows.
        Glide.with(mOpAdIv).clear(mOpAdIv)
    }

    /**
     * Any other card type is only logged, and the previous bean and views are kept. The operation
     * type is stored before the parts are refreshed.
     */
    override fun refreshCard(cardInfo: ICardInfo?, extraInfo: Bundle?) {
        extraInfo?.getInt("refreshType")
        AppLog.debugLegacy(TAG, "refresh views: $cardInfo")
        if (cardInfo is OperationAdBean) {
            mOperationAdBean = cardInfo
            mOperationAdBean?.let {
                mOperationTypeOpAd = it.operationType
                refreshHeader(it)
                refreshOpImage(it)
                refreshButton(it)
            }
        } else {
            AppLog.info(TAG, "refreshView bean not match")
        }
    }

    /**
     * Posted so that width holds the laid-out size. The old buttons are removed first, so a null
     * array or any count other than three leaves the row empty.
     */
    private fun refreshButton(opAdBean: OperationAdBean) {
        post {
            mButtonContainer.removeAllViews()
            val buttonArray = opAdBean.buttonArray
            if (buttonArray?.size != 3) {
                AppLog.debugLegacy(TAG, "refreshButton size not equal to three")
                return@post
            }
            for ((index, button) in buttonArray.withIndex()) {
                val clickButtonView = ClickButtonView(context)
                ReflectUtils2.setNightMode(clickButtonView.imageView, 0)
                ReflectUtils2.setNightMode(clickButtonView.button, 0)
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
                AppLog.debugLegacy(TAG, "refreshButton card width: $width")
                // The inner width is split evenly with integer division: a width of 1000 with a
                // 40px start margin gives (1000 - 80) / 3 = 306 per button.
                params.width = (width - context.resources.getDimensionPixelOffset(R.dimen.operation_card_op_ad_margin_start) * 2) / buttonArray.size
                clickButtonView.layoutParams = params
                clickButtonView.setText(button.name)
                clickButtonView.button.setShadowLayer(1f, 0f, 1f,
                    resources.getColor(R.color.operation_op_ad_text_shadow_color, null))
                clickButtonView.button.typeface = FontUtils.getDefaultTypefaceWithWdth(65)
                clickButtonView.tag = index + 2
                // Screen readers announce the button name and treat the view as a Button.
                clickButtonView.accessibilityDelegate = object : AccessibilityDelegate() {
                    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.contentDescription = button.name
                        info.className = Button::class.java.name
                    }
                }
                mButtonContainer.addView(clickButtonView)
                // The deeplink receives mOperationTypeOpAd as it is at click time, while the
                // monitor check below reads the captured bean's operationType. jumpType values
                // other than 0 and 1 open nothing, and only the reporting below runs.
                clickButtonView.setClickListener { _, _ ->
                    AppLog.debugLegacy(TAG, "button click jumpType ${button.jumpType}")
                    when (button.jumpType) {
                        0 -> {
                            button.url.let {
                                JumpUtils3.startTopicActivity(context, button.url, "", "operationTemplate", false)
                            }
                        }
                        1 -> {
                            button.url.let {
                                if (isTipsContent(button.url)) {
                                    OperationJumpUtils.jumpToTips()
                                } else {
                                    OperationJumpUtils.jumpToDeeplink(context, opAdBean, button.url, button.packageName,
                                        button.standbyRpkLink, button.standbyRpkPackage, button.standbyH5, mOperationTypeOpAd, button.versionCode)
                                }
                            }
                        }
                    }
                    // An empty button name leaves the button key out of the report.
                    reportClickEvent(button.name)
                    if (2 == opAdBean.operationType && button.jumpType == 1) {
                        OperationReportUtils.reportOpAdMonitorEvents(context, button.clickMonitorUrl
                            ?: "", false)
                    }
                }
            }
            mButtonContainer.requestLayout()
            // Runs after the children are added, because setButtonBg checks that there are exactly
            // three children.
            setButtonBg(mButtonContainer, opAdBean)
        }
    }

    /**
     * Header icon goes into the inherited mIconView; the title is forced to white with a shadow,
     * and the more icon uses its white variant.
     */
    private fun refreshHeader(bean: OperationAdBean) {
        ImageLoaderFactory.createImageLoader(context)
            .load(bean.topIcon).apply(mImageOptions).intoImageView(mIconView)
        mTitleView.text = bean.topTitle
        mTitleView.setTextColor(resources.getColor(R.color.operation_headline_title_tv_white_color, null))
        mTitleView.setShadowLayer(1f, 0f, 1f,
            resources.getColor(R.color.operation_op_ad_text_shadow_color, null))
        ReflectUtils2.setNightMode(mTitleView, 0)
        mMoreView.setImageResource(R.drawable.card_title_more_icon_white)
        // The top title also serves as the main image's spoken description.
        mOpAdIv.contentDescription = bean.topTitle
    }

    /**
     * Only the first item is shown; a null or empty array keeps the previous texts and image.
     */
    private fun refreshOpImage(bean: OperationAdBean) {
        val opAdItemArray = bean.opAdItemArray
        if (opAdItemArray != null && opAdItemArray.size >= 1) {
            val item = opAdItemArray[0]
            mOpAdContent.text = item.mainTitle
            mOpAdSubContent.text = item.subTitle
            bindOpImage(item.defaultBg)
        } else {
            AppLog.debugLegacy(TAG, "refreshOpImage array not match")
        }

    }

    /**
     * The type is always "1"; type_id and banner are added only when a bean is set.
     */
    private fun reportClickEvent(buttonInfo: String?) {
        val reportMap = HashMap<String, String>()
        reportMap["type"] = "1"
        mOperationAdBean?.let {
            reportMap["type_id"] = it.operationId.toString()
            it.opAdItemArray?.getOrNull(0)?.let {opAdItem ->
                reportMap["banner"] = opAdItem.mainTitle ?: ""
            }
            if (!TextUtils.isEmpty(buttonInfo)) {
                reportMap["button"] = buttonInfo ?: ""
            }
        }
        reportClickContent(reportMap)
    }

    /**
     * Needs exactly three buttons and three blur URLs from the first item, matched by index.
     * Otherwise the background of every ClickButtonView is removed.
     */
    private fun setButtonBg(buttonContainer: LinearLayout, opAdBean: OperationAdBean) {
        val item = opAdBean.opAdItemArray?.getOrNull(0)
        val blurImgList = item?.bulrImgUrl
        AppLog.debugLegacy(TAG, "buttonContainer.childCount: ${buttonContainer.childCount}, blurImgList?.size: ${blurImgList?.size}")
        if (buttonContainer.childCount != 3 || blurImgList?.size != 3) {
            AppLog.debugLegacy(TAG, "setButton not match")
            for (i in 0 until buttonContainer.childCount) {
                (buttonContainer.getChildAt(i) as? ClickButtonView)?.background = null
            }
            return
        }
        for (i in 0 until buttonContainer.childCount) {
            val c = buttonContainer.getChildAt(i)
            // An empty URL removes that button's background, while the other buttons still load
            // theirs.
            if (TextUtils.isEmpty(blurImgList[i]) && (c is ClickButtonView)) {
                c?.background = null
            } else if (c is ClickButtonView) {
                ImageLoaderFactory.createImageLoader(context).load(blurImgList[i])
                        .apply(mButtonOptions).intoImageTarget(object :
                            ImageTarget(c.imageView) {
                                // The loaded bitmap is tinted with SRC_ATOP and set as the
                                // background of the button's inner imageView, not of the
                                // ClickButtonView itself.
                                override fun onBitmapReady(url: String?, bitmap: Bitmap?) {
                                    val blurDrawable = BitmapDrawable(resources,
                                        bitmap)
                                    blurDrawable.colorFilter = PorterDuffColorFilter(
                                        resources.getColor(R.color.operation_op_ad_button_image_color_filter, null),
                                        PorterDuff.Mode.SRC_ATOP)
                                    c.imageView.background = blurDrawable
                                }
                        })
            }
        }
    }

    /**
     * More-menu item clicks have no effect on this card.
     */
    override fun onMoreItemClick(config: String, bean: InnerBaseBean?) = Unit

    companion object {
        const val TAG = "OperationAdView"
    }
}
