/*
 * A tappable ad row that shows one text link from an EvneRelBean material entry, with either a
 * hot-label image or a right arrow. A tap opens an app download page, launches a deeplink, or
 * opens the installed app, and then sends click reports. setData fills the bean fields that the
 * click listener reads; until it runs with a text link, a tap takes the invalid-data path. The
 * touch wrapper stores the latest touch coordinates in mClickPosJb, and the monitor reports send
 * them as a JSON string. Callers set listPos and contentPos, and both are passed into every
 * report.
 */
package com.vivo.mirafen.operation.opype.evneRel.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.imageloader.ImageLoaderFactory
import app.log.AppLog
import app.util.AppUtils2
import evnerel.EvneRelReporter
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.operation.AdFilterManager
import com.vivo.mirafen.operation.bean.OperationBean
import com.vivo.mirafen.operation.opype.evneRel.model.EvneRelBean
import com.vivo.mirafen.operation.utils.OperationJumpUtils
import com.vivo.mirafen.operation.utils.OperationReportUtils
import com.vivo.mirafen.ui.widget.addTouchWrapper
import com.vivo.mirafen.ui.widget.viewgroup.ClickableLinearLayoutAlpha
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.widgetcard.R
import org.json.JSONObject

class TextChainAd @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ClickableLinearLayoutAlpha(ctx, attrs, defStyleAttr, defStyleRes) {
    private val mAdTitle: TextView
    private val mAdHotLabel: ImageView
    private val mIvRightArrow: ImageView
    /**
     * Both stay -1 until the caller assigns them. contentPos is also joined with filterId to build
     * the per-entry dedupe key in reportClick4BusinessMonitor.
     */
    var listPos = -1
    var contentPos = -1
    /**
     * These three beans are replaced only when setData gets an entry with a text link; otherwise
     * the previous values stay.
     */
    private var mEvneRelBean: EvneRelBean? = null
    private var mMaterialV2ChildBean: EvneRelBean.MaterialEntry? = null
    private var mOperationBean: OperationBean? = null
    /**
     * Glide options for the hot label: center crop first, then corners rounded by a dimen radius,
     * decoded as RGB_565.
     */
    private val mIvOptions: RequestOptions = RequestOptions()
        .transform(
            CenterCrop(),
            RoundedCorners(context
                .resources
                .getDimensionPixelOffset(R.dimen.brand_text_link_ad_hot_label_radius)
            )
        )
        .downsample(DownsampleStrategy.CENTER_OUTSIDE)
        .skipMemoryCache(false)
        .format(DecodeFormat.PREFER_RGB_565)

    /**
     * One JSON object is reused for every click, and each touch overwrites the same four keys.
     */
    private val mClickPosJb = JSONObject()

    /**
     * clickType is 3 when the ad's app is not installed and the download page opens. It is 1 in
     * every other case, including invalid data.
     */
    private val mOnClickListener = View.OnClickListener {
        var dp = "dp invalid"
        val clickType: Int
        // The launch paths need appInfo with a non-empty appPackage2; without it only the log and
        // the reports below run.
        if (mEvneRelBean?.appInfo != null && !TextUtils.isEmpty(mEvneRelBean?.appInfo?.appPackage2)) {
            if (!AppUtils2.isAppInstalled(context, mEvneRelBean!!.appInfo!!.appPackage2)) {
                OperationJumpUtils.jumpToDownloadDetail(
                    context,
                    mEvneRelBean!!.appInfo
                )
                clickType = 3
            } else {
                clickType = 1
                // isDeeplinked becomes "1" and dp becomes "" only after startActivity returns
                // without throwing. If parsing or launching throws, dp stays "dp invalid" and the
                // app is opened by package instead.
                var isDeeplinked = "0"
                val deepLink = mMaterialV2ChildBean?.adResource?.textLink?.deeplink3
                if (!TextUtils.isEmpty(deepLink)) {
                    try {
                        // A malformed URI makes parseUri throw; the catch below also covers
                        // startActivity failing to resolve the intent.
                        val intent = Intent.parseUri(deepLink, 0)
                        if (intent != null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                            if (!TextUtils.isEmpty(mEvneRelBean?.appInfo?.appPackage2)) {
                                // Restricting the intent to appPackage2 means the deeplink can
                                // only resolve inside the advertised app.
                                intent.setPackage(mEvneRelBean?.appInfo?.appPackage2)
                            }
                            context.startActivity(intent)
                            isDeeplinked = "1"
                            dp = ""
                        } else if (!TextUtils.isEmpty(mEvneRelBean!!.appInfo!!.appPackage2)) {
                            OperationJumpUtils
                                .jumpToApp(context, mEvneRelBean!!.appInfo!!.appPackage2!!)
                        }
                    } catch (e: java.lang.Exception) {
                        AppLog.e(
                            TAG,
                            "jump app deeplink error: $e"
                        )
                        if (!TextUtils.isEmpty(mEvneRelBean!!.appInfo!!.appPackage2)) {
                            OperationJumpUtils
                                .jumpToApp(context, mEvneRelBean!!.appInfo!!.appPackage2!!)
                        }
                    }
                } else {
                    AppLog.d(TAG, "text deeplink is empty")
                    dp = "dp empty"
                    if (!TextUtils.isEmpty(mEvneRelBean!!.appInfo!!.appPackage2)) {
                        OperationJumpUtils
                            .jumpToApp(context, mEvneRelBean!!.appInfo!!.appPackage2!!)
                    }
                }
                // The jump report is sent only from the installed-app branch, after one of the
                // launch attempts.
                EvneRelReporter.reportJump(
                    mEvneRelBean,
                    mMaterialV2ChildBean?.adResource?.textLink?.text,
                    contentPos.toString(),
                    "1",
                    isDeeplinked,
                    dp
                )
            }
        } else {
            AppLog.e(TAG, "invalid data")
            clickType = 1
        }

        // Monitor and click reports run for every tap, whichever branch ran above.
        reportClick4BusinessMonitor()

        EvneRelReporter.reportClick(
            mEvneRelBean,
            listPos,
            mMaterialV2ChildBean?.adResource?.textLink?.text,
            contentPos.toString()
        )
        // Without an operation bean, operationId is sent as 0 and requestId as an empty string.
        EvneRelReporter.reportBannerClick(
            mOperationBean?.operationId ?: 0L,
            listPos,
            mEvneRelBean,
            clickType,
            contentPos,
            mMaterialV2ChildBean?.adResource?.textLink?.text,
            mOperationBean?.requestId ?: ""
        )
    }

    val data: EvneRelBean.MaterialEntry?
        get() = mMaterialV2ChildBean

    /**
     * isOthers takes precedence over night mode, so "more" entries keep one color in both modes.
     */
    private fun changeTitleColor() {
        mAdTitle.setTextColor(
            if (mMaterialV2ChildBean?.adResource?.textLink?.isOthers == true) {
                context.resources.getColor(R.color.brand_textchain_ad_more_text_color)
            } else if (NightModeManager.getInstance().isNightMode) {
                context.resources.getColor(R.color.brand_ad_textlink_title_color_night, null)
            } else {
                context.resources.getColor(R.color.brand_ad_textlink_title_color, null)
            }
        )
    }

    private fun replaceAccessibility() {
        // Relabels the click action with a string holding the app name, or an empty name.
        // Performing the action calls performClick, which runs mOnClickListener.
        ViewCompat.replaceAccessibilityAction(
            this,
            AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, ""),
            resources.getString(R.string.brand_ad_jump_detail, mEvneRelBean?.appInfo?.name2 ?: "")
        ) { replaceView, _ ->
            replaceView.performClick()
            true
        }
    }

    /**
     * changeTitleColor reads the mode from NightModeManager, not from this argument.
     */
    fun onNightModeChange(isNightMode: Boolean) {
        changeTitleColor()
    }

    /**
     * setData can run again on the same view, so each branch resets the visibility, width, weight,
     * maxEms and typeface that the other branch changes. With a null text link the view is left as
     * it was.
     */
    fun setData(operationBean: OperationBean?, evneRel: EvneRelBean, materialV2Child: EvneRelBean.MaterialEntry?) {
        val textLinkAd = materialV2Child?.adResource?.textLink
        if (textLinkAd != null) {
            mOperationBean = operationBean
            mEvneRelBean = evneRel
            mMaterialV2ChildBean = materialV2Child
            if (textLinkAd.isOthers) {
                mAdHotLabel.visibility = View.GONE
                mIvRightArrow.visibility = View.VISIBLE
                // Here the title wraps its content up to 6 ems, and the arrow takes the space
                // after it.
                mAdTitle.maxEms = 6
                (mAdTitle.layoutParams as LinearLayout.LayoutParams).apply {
                    width = LayoutParams.WRAP_CONTENT
                    weight = 0f
                }
                mAdTitle.typeface = FontUtils.getTypefaceByWeight(65)
            } else {
                mIvRightArrow.visibility = View.GONE
                // This replaces the 6-em cap from the isOthers branch, and the title stretches
                // over the remaining row width through width 0 and weight 1.
                mAdTitle.maxEms = -1
                (mAdTitle.layoutParams as LinearLayout.LayoutParams).apply {
                    width = 0
                    weight = 1f
                }
                // hotText is passed to the image loader as the image source, not shown as text.
                val hotText = textLinkAd.hotText
                if (!TextUtils.isEmpty(hotText)) {
                    mAdHotLabel.visibility = View.VISIBLE
                    val imageLoader = ImageLoaderFactory.createImageLoader(context)
                    imageLoader
                        .load(hotText)
                        .apply(mIvOptions)
                        .intoImageView(mAdHotLabel)
                } else {
                    mAdHotLabel.visibility = View.GONE
                }
                mAdTitle.typeface = FontUtils.getTypefaceByWeight(55)
            }
            mAdTitle.text = textLinkAd.text
            changeTitleColor()
            replaceAccessibility()
        } else {
            AppLog.e(
                TAG,
                "set invalid data $materialV2Child"
            )
        }
    }

    /**
     * Sends two monitor reports with the touch JSON. The first is per entry, keyed by filterId
     * text plus contentPos (filterId "ab" and contentPos 2 give "ab2"); the second is per ad,
     * keyed by filterId alone. Each key is checked before it is added, so the first click for a
     * key passes false and later clicks pass true.
     */
    private fun reportClick4BusinessMonitor() {
        OperationReportUtils.reportClickMonitorEvent(
            context,
            mClickPosJb.toString(),
            mMaterialV2ChildBean?.getMonitorUrls2(),
            AdFilterManager.getInstance().isIgnoredBannerName(
                mEvneRelBean?.filterId.toString() + contentPos.toString()
            )
        )
        // A null filterId becomes "null" here, so entries without one still get a distinct key per
        // contentPos.
        AdFilterManager.getInstance().addIgnoredBannerName(
            mEvneRelBean?.filterId.toString() + contentPos.toString()
        )
        OperationReportUtils.reportClickMonitorEvent(
            context,
            mClickPosJb.toString(),
            mEvneRelBean?.monitorUrls,
            AdFilterManager.getInstance().isIgnoredBannerName(mEvneRelBean?.filterId)
        )
        AdFilterManager.getInstance().addIgnoredBannerName(mEvneRelBean?.filterId)
    }

    /**
     * The layout is inflated into this view before the findViewById calls, which would otherwise
     * return null. The default params are full width and content height.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.operation_brand_text_chain_ad, this, true)
        layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mAdTitle = findViewById(R.id.text_ad_title)
        mAdHotLabel = findViewById(R.id.text_ad_hot_label)
        mIvRightArrow = findViewById(R.id.iv_right_arrow)
        this.setOnClickListener(mOnClickListener)
        // Remember the touch coordinates for the click monitor reports
        this.addTouchWrapper { _, event ->
            mClickPosJb.put("__X__", event.x)
            mClickPosJb.put("__Y__", event.y)
            // Raw coordinates are screen-relative, while __X__ and __Y__ are relative to this
            // view.
            mClickPosJb.put("__REAL_X__", event.rawX)
            mClickPosJb.put("__REAL_Y__", event.rawY)
            false
        }
    }

    companion object {
        private const val TAG = "TextChainAd"
    }
}
