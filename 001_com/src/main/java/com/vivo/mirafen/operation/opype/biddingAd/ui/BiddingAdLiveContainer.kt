/*
 * Renders a live-stream bidding ad card and reports its exposures and clicks. After init binds the
 * child views, onBiddingAdLoaded plays the live animation, lays out the coupon row and starts the
 * image load. Only when that load ends, with success or failure, is the container registered with
 * the ad's native response, using the click and button view lists. Exposure, duration and click
 * reports build string maps from the SSP bean and the live-ad bean. lastImgUrl suppresses repeat
 * loads until onViewRecycled resets it along with the animation and image.
 */
package com.vivo.mirafen.operation.opype.biddingAd.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.torviria.core.utils.SmoothCornerUtils
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.ktx.adjustLayoutParams
import com.vivo.mirafen.operation.baseview.OperationCardHeadLine
import com.vivo.mirafen.operation.bean.InnerBaseBean
import com.vivo.mirafen.operation.opype.biddingAd.model.BiddingLiveAdBean
import com.vivo.mirafen.operation.utils.OperationReportUtils
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R
import app.log.AppLog
import app.imageloader.ImageLoaderFactory
import image.loader2.LoadResultListener

class BiddingAdLiveContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : BiddingAdCommonContainer(context, attrs, defStyleAttr, defStyleRes) {
    private val TAG = "BiddingAdLiveContainer"

    private lateinit var llEnterLive: LinearLayout
    private lateinit var headLine: OperationCardHeadLine
    private lateinit var ivLiveAd: ImageView
    private lateinit var tvCoupon: TextView
    private lateinit var tvEnterBtn: TextView
    private lateinit var lottieLive: LottieAnimationView

    /**
     * URL of the most recent image request; compared in loadAdImage to skip reloading the same
     * picture.
     */
    private var lastImgUrl: String? = ""

    /**
     * A fresh RequestOptions is built on every read; RGB_565 stores 2 bytes per pixel instead of
     * ARGB_8888's 4, at the cost of alpha.
     */
    private val mOptions: RequestOptions
        get() = RequestOptions().transform(CenterCrop())
            .skipMemoryCache(false)
            .format(DecodeFormat.PREFER_RGB_565)

    /**
     * Passed to registerContainerView as the ad's content click targets.
     */
    override fun getClickAdViews(): List<View> {
        return listOf(tvCoupon, headLine, ivLiveAd)
    }

    /**
     * Passed to registerContainerView as the button targets, so the enter-live row is reported
     * separately from content clicks.
     */
    override fun getButtonAdViews(): List<View> {
        return listOf(llEnterLive)
    }

    /**
     * The child is matched by simple class name, not by type, and given match-parent
     * ConstraintLayout params so it fills the whole card; any other child keeps its default
     * params.
     */
    override fun addView(child: View) {
        if (child.javaClass.simpleName == "ThirdNativeAdContainer") {
            super.addView(child, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT))
        } else {
            super.addView(child)
        }
        AppLog.d(TAG, "addView child= $child")
    }

    /**
     * Every lateinit view is assigned here; any method using them before init throws
     * UninitializedPropertyAccessException.
     */
    override fun init() {
        llEnterLive = findViewById(R.id.llEnterLive)
        headLine = findViewById(R.id.card_headline)
        ivLiveAd = findViewById(R.id.ivLiveAd)
        tvCoupon = findViewById(R.id.tvCoupon)
        tvEnterBtn = findViewById(R.id.tvEnterLiving)
        lottieLive = findViewById(R.id.lottieLive)

        headLine.visibility = View.VISIBLE
        mIconView.setImageResource(R.drawable.operation_douyin)
        mTitleView.text = resources.getString(R.string.operation_douyin_live_ad_title)

        ReflectUtils2.setNightMode(tvEnterBtn, 0)
        ReflectUtils2.setNightMode(mTitleView, 0)
        // Corners use the launcher widget radius at first; onCardRadiusChange reapplies a new
        // radius later.
        SmoothCornerUtils.y(this, LauncherRadiusManager.getWidgetRadius())
    }

    /**
     * Only a BiddingLiveAdBean is rendered; any other value is logged with a Throwable for its
     * stack trace and leaves the card unchanged.
     */
    override fun onBiddingAdLoaded(adDetail: Any?, fromRebind: Boolean) {
        if (adDetail is BiddingLiveAdBean) {
            AppLog.d(TAG, "adDetail = $adDetail fromRebind = $fromRebind")
            // A rebind skips the animation. Otherwise it plays until the posted cancel fires, e.g.
            // after 6000 ms when lottieAnimTime is null.
            if (!fromRebind) {
                lottieLive.playAnimation()
                lottieLive.postDelayed({
                    lottieLive.cancelAnimation()
                }, biddingSSPAdBean?.lottieAnimTime?: 6000L)
            }
            // adjustCoupon reads the biddingLiveAdBean field, not the adDetail argument.
            adjustCoupon()
            loadAdImage(adDetail.showImg)
        } else {
            AppLog.e(TAG, "onBiddingAdLoaded adDetail !is BiddingLiveAdBean ${adDetail.hashCode()}", Throwable())
        }
    }

    override fun onCardRadiusChange(radius: Float) {
        SmoothCornerUtils.y(this, radius)
    }

    override fun onMoreItemClick(config: String, bean: InnerBaseBean?) {

    }

    override fun getReportType(): String {
        // Must match the "type" value sent in reportItemExposed.
        return "15" // 统计中type为15的运营位
    }

    /**
     * Null fields become the literal text "null" through toString, e.g. a missing adUuid is sent
     * as "null"; couponAd is "1" only when hasCoupon is true.
     */
    override fun getReportDurationMap(): HashMap<String, String> {
        val map: HashMap<String, String> = HashMap()
        map["ad_uuid"] = biddingSSPAdBean?.adUuid.toString()
        map["ad_token"] = biddingSSPAdBean?.token.toString()
        map["ad_pstuuid"] = biddingSSPAdBean?.positionId.toString()
        map["ad_muuid"] = biddingSSPAdBean?.materials?.uuid.toString()
        map["pd_category"] = biddingLiveAdBean?.category.toString()
        map["selfcreate_mid"] = biddingLiveAdBean?.showImgUUID.toString()
        map["selfcreate_murl"] = biddingLiveAdBean?.showImg.toString()
        map["couponAd"] = if (biddingLiveAdBean?.hasCoupon == true) "1" else "0"
        return map
    }

    override fun getExposedMap(): HashMap<String, String> {
        val map = HashMap<String, String>()
        return map
    }

    /**
     * pos is 1-based: positionInBanner 0 is sent as "1". request_id and pd_category use orEmpty,
     * so nulls there become "" rather than "null".
     */
    protected override fun reportItemExposed(from: String, refreshType: Int) {
        val map = HashMap<String, String>()
        map["type"] = "15"
        map["operation_id"] = mOperationBean?.operationId.toString()
        map["pos"] = (positionInBanner + 1).toString()
        map["type_id"] = biddingAdBean?.operationId.toString()
        map["ad_uuid"] = biddingSSPAdBean?.adUuid.toString()
        map["ad_token"] = biddingSSPAdBean?.token.toString()
        map["ad_pstuuid"] = biddingSSPAdBean?.positionId.toString()
        map["ad_muuid"] = biddingSSPAdBean?.materials?.uuid.toString()
        map["is_dint"] = if (biddingSSPAdBean?.isDuplicationExpose() == true) "1" else "0"
        map["request_id"] = mOperationBean?.requestId.orEmpty()
        map["ad_type"] = "2"
        map["pd_category"] = biddingLiveAdBean?.category.orEmpty()
        map["couponAd"] = if (biddingLiveAdBean?.hasCoupon == true) "1" else "0"
        map["template_size"] = "4*2"
        VivoDataReporter.getInstance().reportEntrance(0, 0, "35|1|48|7", map)
    }

    /**
     * 广告曝光监播上报
     */
    override fun reportItemMonitorExpose() {
        // Nothing is sent when there is no SSP bean or it has no monitor URLs; the numeric
        // arguments go to the utility unchanged.
        biddingSSPAdBean?.let {
            if (it.monitorUrls == null) {
                return
            }
            it.monitorUrls?.let { monitorUrls ->
                OperationReportUtils
                    .reportSspExposure(
                        context,
                        OperationReportUtils.buildExposeMacroJson(this),
                        monitorUrls,
                        2,
                        1,
                        3
                    )
            }
        }
    }

    /**
     * Unless forced, a null or empty URL, or one equal to lastImgUrl, returns at once, so a rebind
     * with the same image neither reloads nor re-registers the container.
     */
    private fun loadAdImage(imgUrl: String?, isForceRefresh: Boolean = false) {
        AppLog.d(TAG, "loadAdImage imgUrl = $imgUrl lastImgUrl = $lastImgUrl isForceRefresh = $isForceRefresh")
        if (!isForceRefresh && (lastImgUrl == imgUrl || imgUrl.isNullOrEmpty())) {
            return
        }
        // Set before the request starts, so a second call with the same URL during loading is
        // skipped as well.
        lastImgUrl = imgUrl

        ImageLoaderFactory.createImageLoader(context).load(imgUrl)
            .transform(BitmapTransitionOptions.withCrossFade())
            .apply(mOptions)
            .listener(object : LoadResultListener {
                override fun onLoadingSuccess(url: String?, resource: Any?): Boolean {
                    // Registration waits until the image load ends, so the clickable views are
                    // bound only once the card has its final content.
                    biddingSSPAdBean?.nativeResponse?.registerContainerView(this@BiddingAdLiveContainer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), getClickAdViews(), getButtonAdViews())
                    return false
                }
                override fun onLoadingFailed(url: String?, e: Exception?): Boolean {
                    // After reporting the failure the container is still registered, so the card
                    // stays clickable without its image.
                    reportImageLoadFail()
                    biddingSSPAdBean?.nativeResponse?.registerContainerView(this@BiddingAdLiveContainer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), getClickAdViews(), getButtonAdViews())
                    return false
                }
            })
            .intoImageView(ivLiveAd)
    }

    /**
     * With a coupon the text is shown and the enter row gets the coupon bottom margin; without one
     * the text is GONE, freeing its space, and the default margin applies.
     */
    private fun adjustCoupon() {
        if (biddingLiveAdBean?.hasCoupon == true) {
            tvCoupon.visibility = VISIBLE
            tvCoupon.text = biddingLiveAdBean?.getCouponRenderString()
            llEnterLive.adjustLayoutParams<ViewGroup.MarginLayoutParams> {
                this.bottomMargin = resources.getDimensionPixelSize(R.dimen.operation_card_living_button_bottom_margin_coupon)
            }
        } else {
            tvCoupon.visibility = GONE
            llEnterLive.adjustLayoutParams<ViewGroup.MarginLayoutParams> {
                this.bottomMargin = resources.getDimensionPixelSize(R.dimen.operation_card_living_button_bottom_margin)
            }
        }
    }

    override fun onAdClick(isBtn: Boolean) {
        // isBtn is not used; the enter button's current label is sent as the "button" value.
        reportClick(tvEnterBtn.text.toString())
        // 点击监播上报
        reportItemMonitorClick()
    }

    /**
     * 广告点击监播上报
     */
    private fun reportItemMonitorClick() {
        // Same flow as reportItemMonitorExpose but through the click-monitor call, whose first
        // numeric argument is 3 instead of 2.
        biddingSSPAdBean?.let {
            if (it.monitorUrls == null) {
                return
            }
            it.monitorUrls?.let { monitorUrls ->
                OperationReportUtils
                    .reportClickMonitorEventSsp(
                        context,
                        OperationReportUtils.buildExposeMacroJson(this),
                        monitorUrls,
                        3,
                        1,
                        3
                    )
            }
        }
    }

    private fun reportClick(choose: String?) {
        val params = HashMap<String, String>()
        params["type"] = getReportType()
        params["type_id"] = biddingAdBean?.operationId.toString()
        params["button"] = choose.orEmpty()
        params["ad_uuid"] = biddingSSPAdBean?.adUuid.toString()
        params["ad_token"] = biddingSSPAdBean?.token.toString()
        params["ad_pstuuid"] = biddingSSPAdBean?.positionId.toString()
        params["ad_muuid"] = biddingSSPAdBean?.materials?.uuid.toString()
        // Duplicate flag uses isDuplicationClick here, while exposure uses isDuplicationExpose.
        params["is_dint"] = if (biddingSSPAdBean?.isDuplicationClick() == true) "1" else "0"
        params["jump_type"] = "1"
        params["pd_category"] = biddingLiveAdBean?.category.toString()
        params["couponAd"] = if (biddingLiveAdBean?.hasCoupon == true) "1" else "0"
        params["ad_type"] = "2"

        this.reportClickContent(params)
    }

    /**
     * Super runs first, then local state is cleared: the animation stops, the bean is dropped, the
     * Glide request on ivLiveAd is cleared and lastImgUrl is reset so the next bind loads even a
     * URL equal to the old one.
     */
    override fun onViewRecycled() {
        AppLog.d(TAG, "onViewRecycled")
        super.onViewRecycled()
        lottieLive.cancelAnimation()
        biddingLiveAdBean = null
        Glide.with(ivLiveAd).clear(ivLiveAd)
        lastImgUrl = ""
    }
}
