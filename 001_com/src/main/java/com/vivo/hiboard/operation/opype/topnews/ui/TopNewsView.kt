/*
 * Shows one news item as a top operation card and manages its lifetime. setData takes the news
 * bean from the operation bean and sets how many exposures the card may have. It then fills the
 * text, starts the image load and wires the image click. A click reports a statistics event and
 * opens either the original URL or an in-app news detail screen through the main-app service;
 * unless the keyguard is locked or the item is a topic, the card then hides and removes its
 * operation. Each onMovingOut uses up one exposure, and the remaining callbacks only report events
 * or do nothing.
 */
package com.vivo.hiboard.operation.opype.topnews.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.vivo.hiboard.R
import com.vivo.hiboard.basemodules.report.StatisticsReporter
import com.vivo.hiboard.basemodules.message.ContainerVisibilityEvent
import com.vivo.hiboard.basemodules.message.HideOperationEvent
import com.vivo.hiboard.basemodules.util.AppUtils
import com.vivo.hiboard.frameapi.frame.FrameServiceManager
import com.vivo.hiboard.common.view.ViewUtils
import com.vivo.hiboard.common.log.Logger
import com.vivo.hiboard.imageloader.ImageLoader
import com.vivo.hiboard.imageloader.request.BitmapTarget
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.operation.OperationManager
import com.vivo.mirafen.operation.baseview.BaseTopOperationView
import com.vivo.hiboard.operation.baseview.CheckDataCallback
import com.vivo.mirafen.operation.bean.OperationBean
import com.vivo.mirafen.operation.opype.topnews.model.TopNewsBean
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.HashMap

@SuppressLint("ViewConstructor")
class TopNewsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
                                            defStyleRes: Int = 0) : BaseTopOperationView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Written by every setData call, including with null; moreClick, onCloseClick and exposeInfo
     * return without reporting while it is null.
     */
    private var mTopNewsBean : TopNewsBean? = null
    /**
     * Decremented by onMovingOut; setData replaces it with the parsed weight, or 1 when there is
     * none.
     */
    private var remainedExposeCount = 1//剩余可曝光次数，默认一次

    companion object {
        /**
         * Passed with the tag "top_news" to startToActivityFromDismiss when a news click opens an
         * activity.
         */
        const val KEYGUARD_JUMP_TOP_NEWS = 8
        private const val TAG = "TopNewsView"
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Every image and text view of the card goes through ViewUtils.adaptView with 0 once
        // inflation finishes, before any data is bound.
        ViewUtils.adaptView(findViewById<CustomRoundImageView>(R.id.news_image), 0)
        ViewUtils.adaptView(findViewById<CustomRoundImageView>(R.id.foreground_image), 0)
        ViewUtils.adaptView(findViewById<CustomRoundImageView>(R.id.head_img), 0)
        ViewUtils.adaptView(findViewById<TextView>(R.id.head_title), 0)
        ViewUtils.adaptView(findViewById<TextView>(R.id.news_title), 0)
        ViewUtils.adaptView(findViewById<TextView>(R.id.news_sub_title), 0)
    }

    /**
     * Called only from setData with a non-null bean; each call replaces the click listener, which
     * captures that bean.
     */
    private fun initImageBg(topNewsBean: TopNewsBean) {
        Logger.info(TAG, "initImageBg")
        findViewById<TextView>(R.id.news_title).text = topNewsBean.title
        findViewById<TextView>(R.id.news_sub_title).run {
            text = topNewsBean.from
            // The source line is removed from layout when the source is null or empty, so the
            // title stands alone.
            visibility = if ( TextUtils.isEmpty(topNewsBean.from)) { View.GONE } else View.VISIBLE
        }
        // The load is asynchronous: the title container and foreground image are only made visible
        // by NewsImageLoadCallback once a bitmap arrives.
        ImageLoader.with(findViewById<CustomRoundImageView>(R.id.news_image).context).load(topNewsBean.cardImage).into(NewsImageLoadCallback(findViewById(R.id.news_image)))

        findViewById<CustomRoundImageView>(R.id.news_image).setOnClickListener(View.OnClickListener {
            // Without an article number the click is dropped before any report or navigation.
            if (TextUtils.isEmpty(topNewsBean.articleNo)) {
                Logger.warn(TAG, "jumpToNewsDetail: newsInfo is null!")
                return@OnClickListener
            }
            val map = HashMap<String, String>()
            map["news_id"] = topNewsBean.articleNo
            map["token"] = topNewsBean.requestId
            map["operation_id"] = topNewsBean.articleNo
            map["operation_type"] = "2"
            // The click is reported before navigation is tried, so it counts even if the activity
            // cannot be started.
            StatisticsReporter.getInstance().reportEvent(0, 1, "009|008|01|035", map)
            try {
                val intent = Intent()
                // toBrowser selects a plain VIEW intent on originalUrl; otherwise an explicit
                // NewsDetailActivity intent carries the item as a JSON string extra.
                if (topNewsBean.toBrowser){
                    intent.data = Uri.parse(topNewsBean.originalUrl)
                    intent.action = Intent.ACTION_VIEW
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                } else {
                    val info = JSONObject()
                    // 资讯信息
                    info.put("articleNo", topNewsBean.articleNo)
                    info.put("originalUrl", topNewsBean.originalUrl)
                    info.put("title", topNewsBean.title)
                    info.put("commentNum", topNewsBean.commentNum)
                    info.put("thumbsup", topNewsBean.thumbsup)
                    info.put("topic", topNewsBean.topic)
                    info.put("toBrowser", topNewsBean.toBrowser)

                    //拼接token
                    info.put("token", topNewsBean.requestId)
                    intent.putExtra("single_news_info_json", info.toString())
                    intent.putExtra("news_title_status", false)
                    intent.putExtra("package_name", "topnews")
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // When AppUtils.shouldShowInRecents is false, the detail screen is kept out of
                    // the recents list.
                    if (!AppUtils.shouldShowInRecents(mContext)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    }
                    intent.setClassName("com.vivo.hiboard", "com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity")
                }
                // If the main-app service is not available the click ends here, after the report,
                // with nothing opened and the card still shown.
                val mainAppModuleService = FrameServiceManager.getInstance().getService("mainapp") as IMainAppModuleService?
                        ?: return@OnClickListener
                mainAppModuleService.startToActivityFromDismiss(intent, mContext, KEYGUARD_JUMP_TOP_NEWS, "top_news")

                // 隐藏运营位
                if (!mainAppModuleService.isKeyguardLocked() && !topNewsBean.topic) {
                    EventBus.getDefault().post(HideOperationEvent())
                    EventBus.getDefault().post(ContainerVisibilityEvent(View.VISIBLE))
                    visibility = View.GONE
                    mTopOperationContainer.hideOpContainerWithAnimation()
                    OperationManager.getInstance().removeOperation(mOperationBean)
                }
            } catch (e: Exception) {
                Logger.info(TAG, "start activity error")
            }
        })

    }

    override fun onMovingIn(inMode: Int) {
    }

    override fun onScrollStart() {
    }

    override fun onScrollStop() {
    }

    /**
     * Each move-out spends one exposure. With weight "3", the third call brings the count to 0 and
     * removes the operation; later calls also reach that branch because the count stays at or
     * below zero.
     */
    override fun onMovingOut(outMode: Int) {
        remainedExposeCount--
        Logger.info(TAG, "remainedExposeCount $remainedExposeCount")
        if (remainedExposeCount <= 0) {
            topOperationContainer.hideOpContainerWithAnimation()
            OperationManager.getInstance().removeOperation(mOperationBean)
        }
    }

    override fun onRemoved() {
    }

    override fun onNightModeChange(isNightMode: Boolean) {
    }

    override fun setData(operationBean: OperationBean) {
        val topNewsBean = operationBean.topNewsCard

        mTopNewsBean = topNewsBean

        // The field was already set, so a null bean clears the previous one for the report methods
        // while the views keep the old content.
        if (topNewsBean == null) return

        val weight = topNewsBean?.extraParams?.weight

        //默认一次
        remainedExposeCount = weight?.run { parseExposeCounts(this) } ?: 1

        Logger.info(TAG, "init remainedExposeCount $remainedExposeCount")

        initImageBg(topNewsBean)

    }

    override fun checkData(bean: OperationBean?, callback: CheckDataCallback?) {
        // Every bean is accepted without being inspected.
        callback?.onCheckDataResult(true)
    }

    private fun parseExposeCounts(count: String): Int {
        // Any integer string is taken as it is, so "0" or "-1" makes the first onMovingOut remove
        // the card.
        return count.toIntOrNull() ?: 1
    }

    override fun moreClick() {
        val topNewsBean = mTopNewsBean ?: return

        val map = HashMap<String, String>()
        map["news_id"] = topNewsBean.articleNo
        map["button"] = "1"
        // Same event id as onCloseClick; the "button" value tells them apart, 1 here and 2 there.
        StatisticsReporter.getInstance().reportEvent(0, 1, "009|011|01|035", map)
    }

    override fun onCloseClick(operationBean: OperationBean) {
        val topNewsBean = mTopNewsBean ?: return

        val map = HashMap<String, String>()
        map["news_id"] = topNewsBean.articleNo
        map["button"] = "2"
        StatisticsReporter.getInstance().reportEvent(0, 1, "009|011|01|035", map)
    }

    override fun exposeInfo() {
        val topNewsBean = mTopNewsBean ?: return

        val map = HashMap<String, String>()
        map["news_id"] = topNewsBean.articleNo
        map["token"] = topNewsBean.requestId
        map["operation_id"] = topNewsBean.articleNo
        map["operation_type"] = "2"
        // Uses the same keys as the click report, but its own event id.
        StatisticsReporter.getInstance().reportEvent(0, 1, "009|008|02|035", map)
    }

    /**
     * Bound to the news_image view; onBitmapLoaded looks up the card views again by id.
     */
    inner class NewsImageLoadCallback(view: View) : BitmapTarget(view as CustomRoundImageView) {
        override fun onBitmapLoaded(key: String, bitmap: Bitmap) {
            findViewById<CustomRoundImageView>(R.id.news_image).setImageBitmap(bitmap)
            findViewById<RelativeLayout>(R.id.title_container).setVisibility(View.VISIBLE)
            findViewById<CustomRoundImageView>(R.id.foreground_image).visibility = View.VISIBLE
        }
    }
}
