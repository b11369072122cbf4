/*
 * Shows an ad operation card: it loads the bean's image into the brand image view and recolors the
 * card header to suit that image. refreshViews starts a load whose HeadlineLoadCallback target
 * sets the bitmap and calls changeHeadline, while a separate listener reports failed loads. On
 * each ACTION_UP the touch listener stores the touch coordinates as JSON in clickLocation. The
 * click listener then picks a destination from the stored bean and reports click monitoring with
 * that location. init must run before refreshViews, because it binds the image views and builds
 * the request options every load uses.
 */
package com.vivo.hiboard.operation.opype.evneRel.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.vivo.hiboard.R
import com.vivo.hiboard.basemodules.report.ClickReporter
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.hiboard.common.log.HiLogger
import com.vivo.hiboard.common.view.ViewUtils
import com.vivo.hiboard.imageloader.ImageLoader
import com.vivo.hiboard.imageloader.request.ImageLoadListener
import com.vivo.hiboard.imageloader.request.ImageLoadTarget
import com.vivo.hiboard.operation.baseview.BaseOperationView
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.opype.evneRel.model.EvneRelBean
import com.vivo.hiboard.operation.utils.AdJumpHelper
import com.vivo.hiboard.operation.utils.AdMonitorHelper
import com.vivo.hiboard.typography.CardImageTransform
import com.vivo.hiboard.ui.widget.TouchListenerUtils
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView

import org.json.JSONException
import org.json.JSONObject

class EvneRelView(context: Context, attrs: AttributeSet?) : BaseOperationView(context, attrs) {
    /**
     * Clicks, exposure and click reports all read this field, so until a bean with an image URL
     * arrives they see null or the previous bean.
     */
    private var mEvneRelBean: EvneRelBean? = null
    internal lateinit var mBrandIv: CustomRoundImageView
    private lateinit var mForegroundIv: ImageView
    /**
     * Holds the JSON of the last ACTION_UP, or stays empty if no touch happened or building the
     * JSON failed. It is passed unchanged to reportClick.
     */
    private var clickLocation = ""

    private lateinit var mIvOptions: RequestOptions

    //背景色RGB都比180高的话就认为亮背景
    val GRAY_TOO_WHITE = 180

    /**
     * The success callback does nothing here; the loaded bitmap is handled by
     * HeadlineLoadCallback. Only a failure has a side effect, which is the failure report.
     */
    private val mImageLoadRequestListener = object:
        ImageLoadListener {
        override fun onLoadingSuccess(p0: String?, p1: Any?): Boolean {
            return false
        }

        override fun onLoadingFailed(p0: String?, p1: Exception?): Boolean {
            HiLogger.debug(TAG, "onLoadingFailed p0: $p0")
            reportImageLoadFail()
            return false
        }

    }

    /**
     * Sets the header to the brand ad title and icon, shows the more view and hides the divider.
     */
    override fun init() {
        mTitleView.text = context.resources.getString(R.string.operation_brand_ad_title)
        mIconView.setImageResource(R.drawable.ic_brand_ad_icon)
        mMoreView.visibility = View.VISIBLE
        mDivider.visibility = View.GONE

        mBrandIv = findViewById(R.id.brand_ad_image)
        mForegroundIv = findViewById(R.id.brand_ad_foreground_image_shadow)

        // These options are built once and reused by every load that refreshViews starts.
        mIvOptions = RequestOptions()
            .transform(CardImageTransform() as Transformation)
            .downsample(DownsampleStrategy.e_3)
            .b(false)
            .format(DecodeFormat.PREFER_RGB_565)
        mBrandIv.setOnClickListener(mClickListener)
        // The touch listener is added alongside the click listener so that the click handler can
        // read the coordinates it records.
        TouchListenerUtils.setTouchListener(mBrandIv, mAdTouchListener)

        ViewUtils.applyStyle(mTitleView, 0)
    }

    /** {@inheritDoc}  */
    override fun refreshViews(bean: InnerBaseBean) {
        HiLogger.debug(TAG, "refresh views")
        // A bean of any other type is only logged, and the current state is kept.
        if (bean is EvneRelBean) {
            HiLogger.debug(TAG, "refresh views bean.imageUrl: " + bean.imageUrl)
            if (!TextUtils.isEmpty(bean.imageUrl)) {
                ImageLoader.with(context).load(bean.imageUrl)
                    .options(mIvOptions)
                    .listener(mImageLoadRequestListener)
                    .into(HeadlineLoadCallback(mBrandIv))
                // The bean is stored only in this branch, so a bean with an empty image URL
                // neither loads nor replaces the bean that clicks and reports use.
                mEvneRelBean = bean
            } else {
                HiLogger.debug(TAG, "")
            }
        } else {
            HiLogger.debug(TAG, "refreshViews not match")
        }
    }

    /**
     * A null bitmap returns at once and leaves the header colors as they were.
     */
    fun changeHeadline(bitmap: Bitmap?) {
        if(null == bitmap){
            return
        }
        HiLogger.debug(TAG, "changeHeadline width: " + bitmap.width + " height: " + bitmap.height)
        // The arguments use integer division. For a 1000x400 bitmap they are 666, 0, 333 and 100.
        val brightness =
            BaseUtils.getAverageBrightness(
                bitmap,
                (bitmap.width / 3 * 2),
                0,
                bitmap.width / 3,
                bitmap.height / 4
            )
        if (brightness > GRAY_TOO_WHITE) {
            //亮色背景
            mMoreView.setImageResource(R.drawable.card_title_more_icon)
            mTitleView.setTextColor(resources.getColor(R.color.card_headline_title_text_color, null))
            // The light branch sets the shadow radius and offsets to zero, which removes any
            // shadow left by the dark branch.
            mTitleView.setShadowLayer(0f, 0f, 0f, R.color.transparent_color)
        } else {
            //暗色背景
            mMoreView.setImageResource(R.drawable.card_title_more_icon_white)
            mTitleView.setTextColor(resources.getColor(R.color.operation_headline_title_tv_white_color, null))
            // The dark branch uses white text with a shadow of radius 1, offset 1 downward.
            mTitleView.setShadowLayer(1f, 0f, 1f, resources.getColor(R.color.operation_op_ad_text_shadow_color, null))
        }
    }

    /**
     * On success it writes the bitmap to the outer mBrandIv field, not to the constructor
     * argument, and then recolors the header from the same bitmap.
     */
    private inner class HeadlineLoadCallback(imageView: CustomRoundImageView?) :
        ImageLoadTarget(imageView) {
        override fun onLoadingSuccess(s: String?, bitmap: Bitmap?) {
            HiLogger.debug(TAG, "onLoadingSuccess p0: $s")
            mBrandIv.setImageBitmap(bitmap)
            changeHeadline(bitmap)
        }
    }

    /**
     * 点击事件
     */
    private val mClickListener: View.OnClickListener = View.OnClickListener {
        // A local copy lets the null check smart-cast and keeps one bean for the synchronous part
        // of the click.
        val bean = mEvneRelBean
        if (bean == null) {
            HiLogger.debug(TAG, "onClick bean is null")
            return@OnClickListener
        }
        // A non-null appInfo selects the app path (store, deeplink or link). A null appInfo makes
        // the choice depend on adStyle.
        val appInfo = bean.appInfo
        if (appInfo != null) {
            // This branch runs only when the package's version code is 0 or below and appId is
            // positive. An installed app, or an appId of 0 or below, goes to the deeplink branch.
            if (BaseUtils.getPackageVersionCode(context, bean.appPackageName) <= 0 && appInfo.appId!! > 0) {
                // 应用未安装时的跳转处理
                if (!TextUtils.isEmpty(bean.linkUrl)) {
                    AdJumpHelper.instance
                        .openUrl(context, bean.linkUrl, bean.originAdData)
                } else {
                    AdJumpHelper.instance.openAppStore(context, bean.appPackageName)
                }
            } else {
                // 跳转deeplink
                val deeplinkUrl = bean.deeplinkUrl
                if (!TextUtils.isEmpty(deeplinkUrl)) {
                    try {
                        // URI parsing errors and startActivity failures are both caught below, and
                        // both fall back to the link URL.
                        val intent = Intent.parseUri(deeplinkUrl, 0)
                        if (!TextUtils.isEmpty(bean.appPackageName)) {
                            intent.setPackage(bean.appPackageName)
                        }
                        // This assignment replaces any flags parsed from the URI with
                        // FLAG_ACTIVITY_NEW_TASK alone.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        HiLogger.error(TAG, "jump deeplink error", e)
                        if (!TextUtils.isEmpty(bean.linkUrl)) {
                            AdJumpHelper.instance
                                .openUrl(context, bean.linkUrl, bean.originAdData)
                        }
                        // The exception is reported even when the link fallback was opened.
                        ClickReporter.getInstance().reportException("brand_ad_dp", deeplinkUrl, "start activity error")
                    }
                } else {
                    // With no deeplink, the link URL is opened if one exists; otherwise nothing is
                    // opened.
                    if (!TextUtils.isEmpty(bean.linkUrl)) {
                        AdJumpHelper.instance
                            .openUrl(context, bean.linkUrl, bean.originAdData)
                    }
                }
            }
        } else {
            val adStyle = bean.adStyle
            HiLogger.error(TAG, "onclick adStyle: $adStyle")
            // Any adStyle other than 1, 8 or 11 opens nothing, but the click is still reported
            // below.
            when (adStyle) {
                1 -> {
                    if (!TextUtils.isEmpty(bean.linkUrl)) {
                        AdJumpHelper.instance
                            .openUrl(context, bean.linkUrl, bean.originAdData)
                    }
                }
                // When the quick app returns a nonzero response code, the link URL is opened as a
                // fallback.
                8 -> AdJumpHelper.instance.openQuickApp(
                    context, bean.rpkPackageName, bean.quickUrl
                ) { responseCode, responseJson ->
                    if (responseCode != 0) {
                        HiLogger.warn(
                            TAG,
                            "jump to hybrid page fail, responseCode: " + responseCode + ", responseJson: "
                                    + responseJson
                        )
                        // This callback runs later, so it reads the current mEvneRelBean, which
                        // may have been replaced by a refresh since the click.
                        if (!TextUtils.isEmpty(mEvneRelBean?.linkUrl)) {
                            AdJumpHelper.instance.openUrl(
                                context,
                                mEvneRelBean?.linkUrl, mEvneRelBean?.originAdData
                            )
                        }
                    }
                }
                11 -> AdJumpHelper.instance.openMiniProgram(
                    context,
                    bean.mPOriginId,
                    bean.mPPath,
                    bean.linkUrl,
                    bean.originAdData
                )
            }
        }
        // This runs for every non-null bean, whichever branch was taken and whether or not
        // anything opened. It sends the location recorded by the most recent touch.
        AdMonitorHelper.instance.reportClick(
            context, clickLocation, bean.monitorUrls
        )
        reportClickEvent()
    }
    /**
     * 广告点击检测的监听器
     */
    private val mAdTouchListener: View.OnTouchListener = View.OnTouchListener { v, event ->
        if (event.action == MotionEvent.ACTION_UP) {
            val clickarg = JSONObject()

            clickLocation = ""
            try {
                // x and y are relative to the view, real_x and real_y are screen coordinates, and
                // all four are truncated to Int.
                clickarg.put("x", event.x.toInt())
                clickarg.put("y", event.y.toInt())
                clickarg.put("real_x", event.rawX.toInt())
                clickarg.put("real_y", event.rawY.toInt())
                clickLocation = clickarg.toString()
            } catch (e: JSONException) {
                HiLogger.warn(TAG, "Package Macro parameters failed.")
            }
        }
        // Returning false lets the view go on handling the event, so the click listener still
        // fires.
        false
    }

    /**
     * A dislike is reported only for an EvneRelBean; the config string is passed through as it
     * came.
     */
    override fun onMoreItemClick(config: String, bean: InnerBaseBean?) {
        if (null != bean && bean is EvneRelBean) {
            AdMonitorHelper.instance.reportDislike(bean.dislikeUrl, config)
        }
    }

    /**
     * The radius argument goes only to super. The brand image gets the card_view_radius dimension
     * on all four corners.
     */
    override fun updateRadius(radius: Float) {
        super.updateRadius(radius)
        val operationRadius =
            resources.getDimension(R.dimen.card_view_radius).toInt()
        mBrandIv.setCornerRadius(operationRadius, operationRadius, operationRadius, operationRadius)
        mForegroundIv.background = null
        mForegroundIv.setBackgroundResource(R.drawable.operation_op_ad_title_shadow)
    }

    /**
     * The type is always "2". Without a bean the map holds only that key; with operationId 15 and
     * a null imageUrl it adds type_id "15" and an empty banner.
     */
    override fun getExposedMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["type"] = "2"
        mEvneRelBean?.let {
            map["type_id"] = it.operationId.toString()
            map["banner"] = it.imageUrl ?: ""
        }
        return map
    }

    /**
     * Builds the same map as getExposedMap and passes it to reportClickContent.
     */
    private fun reportClickEvent(){
        val map = HashMap<String, String>()
        map["type"] = "2"
        mEvneRelBean?.let {
            map["type_id"] = it.operationId.toString()
            map["banner"] = it.imageUrl ?: ""
        }
        reportClickContent(map)
    }

    /**
     * The monitor URLs are null while no bean has been stored.
     */
    override fun reportItemMonitorExpose() {
        AdMonitorHelper.instance.reportExpose(
            context, AdMonitorHelper.instance.buildExposeKey(this), mEvneRelBean?.monitorUrls
        )
    }

    companion object {
        const val TAG = "EvneRelView"
    }
}
