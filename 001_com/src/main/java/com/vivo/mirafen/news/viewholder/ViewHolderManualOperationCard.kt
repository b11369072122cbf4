/*
 * Shows one manually operated card in a news list, with an image, a title and a click that opens
 * either a deep link or an H5 page. bindData stores a NewsManualOperationInfo in mOperationInfo,
 * and onClick later reads that same field. Each open path works out the item position and then
 * reports the click and pings the item's click monitor link. onViewRecycled clears the image
 * before the holder is reused.
 */
package com.vivo.mirafen.news.viewholder

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.basemodules.util.JumpUtils3
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.info.NewsManualOperationInfo
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.mirafen.news.mainviewnews.MainViewNewsExposeStrategy
import com.vivo.mirafen.news.utils.MonitorReportHelper
import com.vivo.mirafen.news.widget.G2DrawableFactory
import com.vivo.mirafen.util.DragDrops
import app.http.NetworkManager
import app.imageloader.ImageLoaderFactory
import app.log.AppLog
import image.loader2.LoadResultListener

class ViewHolderManualOperationCard(
    itemView: View,
    val mContext: Context,
    imageOptions: RequestOptions,
    val imageLoadListener: LoadResultListener,
    source: String
) :
    ViewHolderCommon(itemView, source), View.OnClickListener {
    companion object {
        private const val TAG = "ViewHolderManualOperationCard"
    }

    private var mOperationImage: ImageView? = null
    private var mOperationTitle: TextView? = null
    private var mDefaultDrawable: Drawable

    private var mOperationInfo: NewsManualOperationInfo? = null
    private var imageOptions: RequestOptions

    init {
        mOperationImage = itemView.findViewById<ImageView>(R.id.operation_image)
        mOperationTitle = itemView.findViewById<TextView>(R.id.operation_title)
        mDefaultDrawable = G2DrawableFactory.getDrawableByRom(itemView.context)
        // The placeholder and error image both use the ROM-specific default drawable, so a slow or
        // failed load still shows it.
        this.imageOptions = imageOptions.placeholder(mDefaultDrawable).error(mDefaultDrawable)
        itemView.setOnClickListener(this)
        with(DragDrops) { mOperationImage.fitDragAndDrop() }
    }

    private fun openDeepLink(operationInfo: NewsManualOperationInfo) {
        // Tries the deep link with its target package first, and a false result falls back to the
        // H5 link in a browser. If that link is empty too, the method returns early, so neither
        // dpJumpResult nor the click report is written.
        val isSuccess = JumpUtils3.jumpToDeeplink(
                operationInfo.deeplinkUrl,
                operationInfo.dpPkgName,
                mContext,
                "",
                true
        )
        if (!isSuccess) {
            if (TextUtils.isEmpty(operationInfo.dpH5Link)) {
                AppLog.w(TAG, "jump failure because of null dpH5Link.")
                return
            }
            JumpUtils3.jumpToBrowser(
                    mContext,
                    operationInfo.dpH5Link
            )
        }

        // Records the deep-link outcome only, so it stays false even when the browser fallback
        // opened.
        operationInfo.dpJumpResult = isSuccess
        // An Int tag is used as the position; otherwise it is one less than the adapter position,
        // e.g. adapter position 5 reports 4.
        val position: Int = if (itemView.tag is Int) {
            itemView.tag as Int
        } else {
            bindingAdapterPosition - 1
        }

        //点击上报
        MainViewNewsExposeStrategy.reportNewsClick(operationInfo, position, 29, 0)
        MonitorReportHelper.reportMonitor(operationInfo.clickMonitorLink)
    }

    private fun openH5Link(operationInfo: NewsManualOperationInfo) {
        // Unlike the deep-link path there is no fallback: an empty h5Link only logs and skips the
        // click report.
        if (TextUtils.isEmpty(operationInfo.h5Link)) {
            AppLog.w(TAG, "jump failure because of null h5Link.")
            return
        }
        JumpUtils3.startTopicActivity(
                mContext,
                operationInfo.h5Link,
                "",
                "0",
                true
        )

        val position: Int = if (itemView.tag is Int) {
            itemView.tag as Int
        } else {
            bindingAdapterPosition - 1
        }

        //点击上报
        MainViewNewsExposeStrategy.reportNewsClick(operationInfo, position, 29, 0)
        MonitorReportHelper.reportMonitor(operationInfo.clickMonitorLink)

    }

    /**
     * Both overrides answer false to the base class, and this card's own views are filled by
     * bindData.
     */
    override fun isInitCommonView(): Boolean {
        return false
    }

    override fun isNeedBindCommon(): Boolean {
        return false
    }

    fun bindData(newsInfo: NewsInfo?) {
        // A null or non-operation item returns before the assignment, leaving the previously bound
        // info for onClick.
        mOperationInfo = newsInfo as? NewsManualOperationInfo ?: return

        //运营文案即新闻标题
        if (!TextUtils.isEmpty(mOperationInfo!!.newsTitle)) {
            mOperationTitle?.visibility = View.VISIBLE
            mOperationTitle?.text = mOperationInfo!!.newsTitle
            itemView.contentDescription = mOperationInfo!!.newsTitle
        } else {
            // An empty title hides the text view, and talkback reads a fixed card description
            // instead.
            mOperationTitle?.visibility = View.GONE
            itemView.contentDescription = mContext.getString(R.string.news_manual_operation_card_talkback)
        }

        if (mOperationImage != null) {
            // Picture mode 0 while off Wi-Fi skips the network load; any other mode, or Wi-Fi,
            // loads the first icon URL with a cross-fade.
            if (MainNewsSettingController.getPictureMode() == 0 && !NetworkManager.getInstance().isWifi) {
                mOperationImage?.setImageDrawable(mDefaultDrawable)
            } else {
                ImageLoaderFactory.createImageLoader(mContext)
				    .load(mOperationInfo!!.newsFirstIconUrl)
				    .apply(imageOptions).listener(imageLoadListener)
					.transform(BitmapTransitionOptions.withCrossFade())
					.intoImageView(mOperationImage!!)
            }
        }
    }

    /**
     * A click before any successful bind does nothing, because mOperationInfo is still null.
     */
    override fun onClick(v: View?) {
        mOperationInfo?.let { info ->
            if (info.isDpLinkType()) {
                openDeepLink(info)
            } else {
                openH5Link(info)
            }
        }
    }

    /**
     * Clearing the Glide request cancels a pending load so it cannot land on the reused view.
     */
    fun onViewRecycled() {
        mOperationImage?.let {
            it.setImageDrawable(null)
            Glide.with(it.context).clear(it)
        }
    }

}
