/*
 * Shows one image ad entry with its picture and title, and on tap opens the advertised app by
 * deeplink or launch, or its store page if it is not installed, then sends click reports. The init
 * block builds the image options, inflates the layout, sets the click listener and adds a touch
 * wrapper that writes touch coordinates into a shared JSON object. setData must run before a tap
 * is useful, because the click listener and the accessibility label read the beans it stores. The
 * monitor report sends the coordinates that the touch wrapper last recorded.
 */
package com.vivo.mirafen.operation.opype.evneRel.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.imageloader.ImageLoaderFactory
import app.log.AppLog
import app.util.AppUtils2
import evnerel.EvneRelReporter
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.operation.AdFilterManager
import com.vivo.mirafen.operation.bean.OperationBean
import com.vivo.mirafen.operation.opype.evneRel.model.EvneRelBean
import com.vivo.mirafen.operation.utils.OperationJumpUtils
import com.vivo.mirafen.operation.utils.OperationReportUtils
import com.vivo.mirafen.ui.widget.addTouchWrapper
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.widgetcard.R
import kotlin.jvm.JvmOverloads
import org.json.JSONObject

class ImageChainAd @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0,
                                             defStyleRes: Int = 0) : ConstraintLayout(ctx, attrs, defStyleAttr, defStyleRes) {
    private var mOperationBean: OperationBean? = null;
    private var mEvneRelBean: EvneRelBean? = null;
    private var mMaterialV2ChildBean: EvneRelBean.MaterialEntry? = null;
    private val mIvOptions: RequestOptions;
    private val mAdImage: ImageView;
    private val mAdTitle: TextView;
    /**
     * Passed to the click reports as the list position; contentPos is also part of this entry's
     * ignore key in AdFilterManager.
     */
    var listPos = 0
    var contentPos = 0
    /**
     * Shared between the touch wrapper, which writes to it, and reportClick4BusinessMonitor, which
     * sends it as a string.
     */
    private val mClickPosJb = JSONObject()
    fun setData(operationBean: OperationBean?, evneRel: EvneRelBean, materialV2Child: EvneRelBean.MaterialEntry?) {
        // A null entry or an empty URL list returns early, so the beans, title and image from the
        // previous bind stay in place.
        if (materialV2Child?.adResource?.image?.getFileUrls2().isNullOrEmpty()) {
            AppLog.error(TAG, "set invalid image data " + materialV2Child)
            return
        }
        mOperationBean = operationBean;
        mEvneRelBean = evneRel;
        mMaterialV2ChildBean = materialV2Child;
        mAdTitle.text = materialV2Child?.getTitle2();
        // Only the first URL is loaded; if it is empty the load is skipped and the image view
        // keeps its old content.
        val fileUrls = materialV2Child?.adResource?.image?.getFileUrls2()?.firstOrNull();
        if (!TextUtils.isEmpty(fileUrls)) {
            // The placeholder is chosen from night mode at bind time, so a later mode change does
            // not update it until the next setData.
            val placeholder = if (NightModeManager.getInstance().isNightMode()) R.drawable.brand_image_ad_placeholder_night else R.drawable.brand_image_ad_placeholder;
            ImageLoaderFactory.createImageLoader(context)
                    .load(fileUrls)
                    .apply(mIvOptions)
                    .placeholder(placeholder)
                    .intoImageView(mAdImage);
        }
        // This runs on every bind because the spoken label includes the current app name.
        replaceAccessibility()
    }

    private fun replaceAccessibility() {
        // The handler calls performClick, so accessibility activation goes through
        // mOnClickListener like a tap.
        val accessibilityAction: AccessibilityNodeInfoCompat.AccessibilityActionCompat = AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, "")
        ViewCompat.replaceAccessibilityAction(this, accessibilityAction, resources.getString(R.string.brand_ad_jump_detail,
                mEvneRelBean?.appInfo?.name2 ?: "")) { v, commandArguments ->
            v.performClick()
            true
        }
    }

    val data: EvneRelBean.MaterialEntry?
        get() = mMaterialV2ChildBean;

    /**
     * jumpType is reported as 3 when the app is not installed and 1 otherwise, including when
     * appInfo is missing; the reports at the end run on every branch.
     */
    private val mOnClickListener = OnClickListener {
        var jumpType: Int;
        var failReason = "dp invalid";

        // let is called without ?., so the block also runs when appInfo is null, which is why it
        // checks for null itself.
        mEvneRelBean?.appInfo.let {
            if (it == null || TextUtils.isEmpty(it.appPackage2)) {
                AppLog.error(TAG, "invalid data");
                jumpType = 1; //点击事件
            } else {
                if (!AppUtils2.isAppInstalled(context, it.appPackage2)) {
                    // 跳转应用商店
                    jumpType = 3;//应用商店下载
                    OperationJumpUtils.jumpToDownloadDetail(context, it);
                } else {
                    // 直接跳转
                    var jumpResult = "0";
                    val deeplink = mMaterialV2ChildBean?.adResource?.image?.getDeeplink2();
                    if (TextUtils.isEmpty(deeplink)) {
                        AppLog.debugLegacy(TAG, "image deeplink is empty");
                        if (!TextUtils.isEmpty(it.appPackage2)) {
                            // 直接跳转App
                            OperationJumpUtils.jumpToApp(context, it.appPackage2!!);
                        }
                        // With no deeplink the jump is reported with result "0" and reason "dp
                        // empty", even if the app was launched.
                        failReason = "dp empty";
                    } else {
                        try {
                            // A malformed deeplink throws here, and startActivity can throw if
                            // nothing resolves; both go to the catch block, which launches the app
                            // and keeps the reason "dp invalid".
                            val parseUri = Intent.parseUri(deeplink, 0);
                            if (parseUri != null) {
                                val intent = parseUri.apply {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    // setPackage limits the intent to the advertised app's
                                    // package.
                                    if (!TextUtils.isEmpty(mEvneRelBean?.appInfo?.appPackage2)) {
                                        setPackage(mEvneRelBean?.appInfo?.appPackage2);
                                    }
                                }
                                context.startActivity(intent);
                                jumpResult = "1";
                                failReason = "";
                            } else {
                                if (!TextUtils.isEmpty(it.appPackage2)) {
                                    OperationJumpUtils.jumpToApp(context, it.appPackage2!!);
                                }
                            }
                        } catch (e: Exception) {
                            AppLog.error(TAG, "jump app deeplink error: $e");
                            if (!TextUtils.isEmpty(it.appPackage2)) {
                                // 直接跳转App
                                OperationJumpUtils.jumpToApp(context, it.appPackage2!!);
                            }
                        }
                    }
                    // The jump report is sent only in the installed branch.
                    EvneRelReporter.reportJump(mEvneRelBean, mMaterialV2ChildBean?.getTitle2(),
                            contentPos.toString(), "1", jumpResult, failReason);
                    jumpType = 1;//已安装
                }
            }
        }

        // 业务监测上报
        reportClick4BusinessMonitor();
        // 汇报点击事件
        EvneRelReporter.reportClick(mEvneRelBean, listPos, mMaterialV2ChildBean?.getTitle2(),
                contentPos.toString())
        EvneRelReporter.reportBannerClick(mOperationBean?.operationId
                        ?: 0L, listPos, mEvneRelBean, jumpType, contentPos,
                mMaterialV2ChildBean?.getTitle2(), mOperationBean?.requestId ?: "");
    }

    private fun reportClick4BusinessMonitor() {
        // The ignore flag is read before the key is added, so the first click on an entry sends
        // false and later clicks send true. For example, filterId "f" with contentPos 2 uses the
        // key "f2".
        OperationReportUtils.reportClickMonitorEvent(context, mClickPosJb.toString(),
                mMaterialV2ChildBean?.getMonitorUrls2(),
                AdFilterManager.getInstance().isIgnoredBannerName(mEvneRelBean?.filterId + contentPos.toString()))
        AdFilterManager.getInstance().addIgnoredBannerName(mEvneRelBean?.filterId + contentPos.toString())
        // The second report uses filterId alone, so every entry of the same bean shares one ignore
        // key.
        OperationReportUtils.reportClickMonitorEvent(context, mClickPosJb.toString(),
                mEvneRelBean?.monitorUrls,
                AdFilterManager.getInstance().isIgnoredBannerName(mEvneRelBean?.filterId))
        AdFilterManager.getInstance().addIgnoredBannerName(mEvneRelBean?.filterId)
    }

    companion object {
        private val TAG = "ImageChainAd"
    }

    init {
        // Each image is center-cropped and then given rounded corners, and it is decoded as
        // RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888.
        mIvOptions = RequestOptions()
                .transform(CenterCrop(), RoundedCorners(context.resources.getDimensionPixelOffset(R.dimen.brand_image_ad_radius)))
                .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                .skipMemoryCache(false)
                .format(DecodeFormat.PREFER_RGB_565)
        LayoutInflater.from(context).inflate(R.layout.operation_brand_image_chain_ad, this, true);
        // The fixed size from dimension resources replaces any layout params the view had before.
        layoutParams = LayoutParams(context.resources.getDimensionPixelOffset(R.dimen.brand_image_ad_width),
                context.resources.getDimensionPixelOffset(R.dimen.brand_image_ad_height));
        mAdImage = findViewById(R.id.image_ad_image);
        mAdTitle = findViewById(R.id.image_ad_title);
        mAdTitle.setTypeface(FontUtils.getTypeface(70))
        setOnClickListener(mOnClickListener);
        // 记录点击坐标，供业务监测上报使用
        this.addTouchWrapper { v, event ->
            val x = event.x
            val y = event.y
            val realX = event.rawX
            val realY = event.rawY
            mClickPosJb.put("__X__", x)
            mClickPosJb.put("__Y__", y)
            mClickPosJb.put("__REAL_X__", realX)
            mClickPosJb.put("__REAL_Y__", realY)
            false
        }
    }
}
