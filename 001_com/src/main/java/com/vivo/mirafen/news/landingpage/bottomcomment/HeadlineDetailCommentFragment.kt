/*
 * Shows a news item's comments in a bottom panel: a fragment hosts a web view that loads the
 * comment detail URL. newInstance packs the news identifiers and display options into the
 * arguments, and onCreate unpacks them and records the current night-mode bits. onCreateView
 * inflates the layout, and initView wires the close button, the web view settings and a JS bridge
 * registered as "vivoCommentAuth". When the page reports a sync, an added comment or a deleted
 * comment, the count is stored, shown and forwarded to the host listener, and comment() sends user
 * text through the same bridge. Resume and pause start and stop the web view and report a show
 * event and a browse duration, and the close button or a night-mode change removes the panel.
 */
package com.vivo.mirafen.news.landingpage.bottomcomment

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.fastwebview.config.FastCacheMode
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.landingpage.emoji.CommentEmojiUtils
import com.vivo.mirafen.news.landingpage.newsdetail.js.HeadlineSyncCallback
import com.vivo.mirafen.news.landingpage.newsdetail.js.HeadlinesJsInterface
import com.vivo.mirafen.news.utils.DebugUtils
import com.vivo.hiboard.news.utils.NewsUtils
import com.vivo.mirafen.news.widget.CustomNewsWebView
import com.vivo.mirafen.utils.common.ReflectUtils2
import app.log.AppLog
import app.log3.PluginCommander
import app.http.NetworkManager
import java.util.HashMap

@Suppress("DEPRECATION", "FunctionName")
class HeadlineDetailCommentFragment : Fragment() {

    /**
     * Set in onCreate and used by onCreateView to inflate, so inflation relies on onCreate having
     * run first.
     */
    var mContext: Context? = null
    private var mWebView: CustomNewsWebView? = null
    /**
     * Created in initView; comment() dereferences it with !!, so comments can be sent only after
     * the view has been created.
     */
    internal var mHeadlinesJsInterface: HeadlinesJsInterface? = null
    private var mIvClose: ImageView? = null
    private var mAllCommentImageView: ImageView? = null
    private var mTvCommentCount: TextView? = null
    private var mTvCommentShield: TextView? = null
    private var mIsNeedNightMode: Boolean = false
    /**
     * Night bits of uiMode captured at creation, so that onConfigurationChanged can detect a
     * switch between light and dark.
     */
    private var uiModeNight: Int = 0
    /**
     * Reset on every resume; the duration reported on pause is the pause time minus this value,
     * e.g. resumed at 10000 ms and paused at 13500 ms reports 3500.
     */
    private var mEnterTime: Long = 0

    companion object {
        const val TAG = "DetailCommentDialog"
        const val KEY_NEWS_ID = "news_id"
        const val KEY_NEWS_SOURCE = "news_source"
        const val KEY_NEWS_FROM_PKG = "news_pkg"
        const val KEY_NEWS_FROM_PAGE = "news_page"
        const val KEY_NEWS_PICTURE_MODE = "picture_mode"
        const val KEY_NEWS_COMMENT_DETAIL_URL = "comment_detail_url"
        const val KEY_NEWS_REC_SOURCE = "rec_source"
        const val KEY_NEWS_CATEGORY = "category"
        const val KEY_NEWS_REQ_ID = "req_id"
        const val KEY_COMMENT_NUM = "comment_num"
        const val KEY_IS_NEED_NIGHT_MODE = "is_need_night_mode"
        const val FRAGMENT_TAG = "headline_ugc_video_fragment_tag"

        /**
         * Every value travels in the arguments bundle so it survives fragment recreation; fromPage
         * must hold a numeric string because initView parses it with toInt.
         */
        fun newInstance(
            newsId: String?, newsSource: String?, fromPkg: String?,
            fromPage: String?, pictureMode: Int, commentDetailUrl: String?, recSource: Int,
            category: Int, reqId: String?, isNeedNightMode: Boolean, commentNum: Int
        ): HeadlineDetailCommentFragment {
            val fragment = HeadlineDetailCommentFragment()
            val args = Bundle()
            args.putString(KEY_NEWS_ID, newsId)
            args.putString(KEY_NEWS_SOURCE, newsSource)
            args.putString(KEY_NEWS_FROM_PKG, fromPkg)
            args.putString(KEY_NEWS_FROM_PAGE, fromPage)
            args.putInt(KEY_NEWS_PICTURE_MODE, pictureMode)
            args.putString(KEY_NEWS_COMMENT_DETAIL_URL, commentDetailUrl)
            args.putInt(KEY_NEWS_REC_SOURCE, recSource)
            args.putInt(KEY_NEWS_CATEGORY, category)
            args.putString(KEY_NEWS_REQ_ID, reqId)
            args.putBoolean(KEY_IS_NEED_NIGHT_MODE, isNeedNightMode)
            args.putInt(KEY_COMMENT_NUM, commentNum)
            fragment.arguments = args
            return fragment
        }
    }

    internal var mVideoCommentDialogListener: OnVideoCommentDialogListener? = null
    var mNewsId: String? = null
    private var mNewsSource: String? = null
    private var mNewsFromPkg: String? = null
    private var mFromPage: String? = null
    private var mPictureMode: Int = 0
    private var mCommentDetailUrl: String? = null
    /**
     * Starts as the count passed in the arguments and is replaced by the bridge count after each
     * sync, add or delete; reportShowDialog sends it.
     */
    internal var mTotalCommentAndReplyNum: Int = 0
    /**
     * The defaults 99 and 2 last only while arguments is null, since Bundle.getInt returns 0 for a
     * missing key.
     */
    private var mRecSource: Int = 99
    private var mCategory: Int = 2
    private var mReqId: String = ""

    /**
     * 与外部fragment通讯
     */
    interface OnVideoCommentDialogListener {
        fun syncCommentNumber(currentNumber: Int)
        fun onDismiss()
        fun onScrollChanged(l: Int, y: Int, oldl: Int, oldt: Int)
        fun setScrollTop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = context
        arguments?.let {
            mNewsId = it.getString(KEY_NEWS_ID)
            mNewsSource = it.getString(KEY_NEWS_SOURCE)
            mNewsFromPkg = it.getString(KEY_NEWS_FROM_PKG)
            mFromPage = it.getString(KEY_NEWS_FROM_PAGE)
            mPictureMode = it.getInt(KEY_NEWS_PICTURE_MODE)
            mCommentDetailUrl = it.getString(KEY_NEWS_COMMENT_DETAIL_URL)
            mRecSource = it.getInt(KEY_NEWS_REC_SOURCE)
            mCategory = it.getInt(KEY_NEWS_CATEGORY)
            mReqId = it.getString(KEY_NEWS_REQ_ID) ?: ""
            mIsNeedNightMode = it.getBoolean(KEY_IS_NEED_NIGHT_MODE)
            mTotalCommentAndReplyNum = it.getInt(KEY_COMMENT_NUM)
        }
        // Masking keeps only the night bits, so other uiMode changes do not count as a theme
        // switch; with no context the value falls back to 0.
        val cfgUiModeNight =
            context?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
        uiModeNight = cfgUiModeNight ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val v = LayoutInflater.from(mContext)
            .inflate(R.layout.headline_news_detail_bottom_comment_fragment_ugc, container, false)
        initView(v)
        return v
    }

    private fun initView(v: View) {
        // Must run before the child views are looked up and tinted below.
        ReflectUtils2.setNightMode(v, 0)
        mAllCommentImageView = v.findViewById(R.id.iv_comment_title)
        context?.let {
            // SRC_IN paints the whole icon in the filter color while keeping the icon's own alpha
            // shape.
            val color = it.getColor(R.color.news_ugc_all_comment_img_filter_color)
            mAllCommentImageView?.setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN)
        }

        mIvClose = v.findViewById(R.id.iv_bottom_comment_close)
        mTvCommentCount = v.findViewById(R.id.tv_comment_count)
        mTvCommentShield = v.findViewById(R.id.tv_comment_count_shield)
        // Tells the plugin to close its popup, then removes this fragment; onConfigurationChanged
        // takes the same two steps.
        mIvClose?.setOnClickListener {
            PluginCommander.executeSimple(
                1000601,
                "KxkSdkVExportCommand",
                "closeUgcCommentPopupView"
            )
            remove()
        }

        // Identifies the article for the JS bridge, built from the argument values unpacked in
        // onCreate.
        val newsInfo = NewsInfo().apply {
            newsArticlrNo = mNewsId
            source = mNewsSource
            newsFrom = mFromPage
            recSource = mRecSource
            touTiaoReqId = mReqId
        }

        mWebView = v.findViewById(R.id.headline_webview)
        val deviceStorageSetting = mWebView?.settings
        deviceStorageSetting?.javaScriptEnabled = true
        // Text zoom follows the system font scale, e.g. a fontScale of 1.15 gives 115.
        mWebView?.settings?.textZoom =
            (100 * context!!.resources.configuration.fontScale).toInt()
        // Images are blocked only when picture mode is 0 and the device is not on Wi-Fi, e.g. mode
        // 0 on mobile data blocks them, while mode 0 on Wi-Fi does not.
        deviceStorageSetting?.setBlockNetworkImage(mPictureMode == 0 && !NetworkManager.getInstance().isWifi)

        // 设置WebView缓存模式
        mWebView?.settings?.cacheMode = -1
        mWebView?.cacheMode = FastCacheMode.DEFAULT

        // Scroll offsets are passed to the host so it can react to scrolling; drawing needs no
        // extra work.
        mWebView?.setOnDrawListener(object : CustomNewsWebView.IOnDrawListener {
            override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                mVideoCommentDialogListener?.onScrollChanged(l, t, oldl, oldt)
            }

            override fun onDraw(canvas: Canvas) {

            }
        })
        // Runs once during view creation, so only a listener set before onCreateView receives it.
        mVideoCommentDialogListener?.let {
            it.setScrollTop()
        }
        // All three callbacks run the same steps: store the bridge's count, show it with the
        // shield hidden, then forward it to the host listener.
        mHeadlinesJsInterface = object : HeadlinesJsInterface(
            mWebView!!, context!!, newsInfo, mPictureMode,
            mFromPage!!.toInt(), null, object : HeadlineSyncCallback() {
                override fun onSynced() {
                    mTotalCommentAndReplyNum = mHeadlinesJsInterface!!.mCommentCounts.toInt()
                    setCommentCountShield(mHeadlinesJsInterface!!.mCommentCounts.toInt(), false)
                    mVideoCommentDialogListener?.syncCommentNumber(mHeadlinesJsInterface!!.mCommentCounts.toInt())
                }

                override fun addCommentSuccess() {
                    mTotalCommentAndReplyNum = mHeadlinesJsInterface!!.mCommentCounts.toInt()
                    setCommentCountShield(mHeadlinesJsInterface!!.mCommentCounts.toInt(), false)
                    mVideoCommentDialogListener?.syncCommentNumber(mHeadlinesJsInterface!!.mCommentCounts.toInt())
                }

                override fun deleteCommentSuccess() {
                    mTotalCommentAndReplyNum = mHeadlinesJsInterface!!.mCommentCounts.toInt()
                    setCommentCountShield(mHeadlinesJsInterface!!.mCommentCounts.toInt(), false)
                    mVideoCommentDialogListener?.syncCommentNumber(mHeadlinesJsInterface!!.mCommentCounts.toInt())
                }
            }
        ) {
            override fun showLocalReplyDialog(jsonArgs: String) {}
            override fun showCommentInputBox() {}
        }

        // Registered before loadUrl so the page can reach the bridge under this name once it
        // loads.
        mWebView?.addJavascriptInterface(mHeadlinesJsInterface, "vivoCommentAuth")
        mWebView?.loadUrl(DebugUtils.switchHeadlineEnv(mCommentDetailUrl))
    }

    /**
     * The count text goes through NewsUtils.formatLikedNum; the shield is visible only when show
     * is true. Both views must already be inflated.
     */
    internal fun setCommentCountShield(count: Int, show: Boolean) {
        mTvCommentCount!!.text = NewsUtils.formatLikedNum(count.toLong())
        if (show) {
            mTvCommentShield!!.visibility = View.VISIBLE
        } else {
            mTvCommentShield!!.visibility = View.GONE
        }
    }

    /**
     * 将输入内容转换为头条表情格式后，通过JS接口发送评论
     *
     * @param inputText
     */
    fun comment(inputText: String?) {
        if (!TextUtils.isEmpty(inputText)) {
            val convertedText = CommentEmojiUtils.convertToHeadLineEmojiContent(inputText!!)
            mHeadlinesJsInterface!!.sendCommentFromUgcVideo(
                convertedText,
                mRecSource,
                mCategory,
                mReqId
            )
        } else {
            AppLog.error("DetailCommentDialog", "comment input text is Empty!")
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the night bits are compared, so a light/dark switch closes the panel instead of
        // recoloring the open page.
        val newUiNightMode = newConfig.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)
        if (newUiNightMode != uiModeNight) {
            PluginCommander.executeSimple(
                1000601,
                "KxkSdkVExportCommand",
                "closeUgcCommentPopupView"
            )
            remove()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The web view is destroyed before its JS bridge.
        mWebView?.destroy()
        mHeadlinesJsInterface?.destroy()
    }

    override fun onPause() {
        super.onPause()
        // The duration is reported first, measured from the mEnterTime set in onResume.
        reportCommentBrowseDurationDialog()
        mWebView?.let {
            AppLog.debugLegacy(TAG, "mWebView onPause")
            it.onPause()
            it.pauseTimers()
        }

        // When no child holds focus, focusedChild is null; the resulting exception is caught and
        // logged, and the web view's own clearFocus is then not reached.
        try {
            mWebView!!.focusedChild.clearFocus()
            mWebView!!.clearFocus()
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "onPause: e ", e)
        }
    }

    override fun onResume() {
        super.onResume()
        // Marks the start of this visible period for reportCommentBrowseDurationDialog.
        mEnterTime = System.currentTimeMillis()
        reportShowDialog()
        mWebView?.let {
            it.onResume()
            it.resumeTimers()
        }
    }

    /**
     * Does nothing once the fragment is detached. Otherwise it removes whichever fragment is
     * registered under FRAGMENT_TAG and then notifies the host, even when no fragment with that
     * tag is found.
     */
    fun remove() {
        if (activity == null) {
            return
        }
        activity?.let {
            val fragmentManager = it.supportFragmentManager
            fragmentManager.let {
                val fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG)
                if (fragment != null) {
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state.
                    fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                }
            }
            mVideoCommentDialogListener?.onDismiss()
        }
    }

    /**
     * Must be called before the view is created if the host is to receive setScrollTop.
     */
    fun setVideoCommentDialogListener(videoCommentDialogListener: OnVideoCommentDialogListener?) {
        mVideoCommentDialogListener = videoCommentDialogListener
    }

    protected fun getMTvCommentCount(): TextView? {
        return mTvCommentCount
    }

    protected fun getMTvCommentShield(): TextView? {
        return mTvCommentShield
    }

    protected fun setMTvCommentCount(mTvCommentCount: TextView?) {
        this.mTvCommentCount = mTvCommentCount
    }

    protected fun setMTvCommentShield(mTvCommentShield: TextView?) {
        this.mTvCommentShield = mTvCommentShield
    }

    /**
     * Sends the time since the last resume with the news identifiers; if mEnterTime is still 0,
     * the duration equals the current epoch time.
     */
    fun reportCommentBrowseDurationDialog() {
        val stopTime = System.currentTimeMillis()
        val durationMap = HashMap<String, String?>()
        durationMap["news_id"] = mNewsId
        durationMap["from"] = mFromPage
        durationMap["algorithm_src"] = mRecSource.toString()
        durationMap["category"] = mCategory.toString()
        durationMap["req_id"] = mReqId
        VivoDataReporter.getInstance().reportEventWithDuration(
            0,
            "35|10029",
            durationMap,
            stopTime - mEnterTime
        )
    }

    /**
     * Reports the panel being shown, with the comment count known at resume time.
     */
    fun reportShowDialog() {
        val dialogShowMap = HashMap<String, String?>()
        dialogShowMap["news_id"] = mNewsId
        dialogShowMap["is_video"] = "1"
        dialogShowMap["count"] = mTotalCommentAndReplyNum.toString()
        dialogShowMap["com_type"] = "2"
        dialogShowMap["from"] = mFromPage
        dialogShowMap["algorithm_src"] = mRecSource.toString()
        dialogShowMap["category"] = mCategory.toString()
        dialogShowMap["req_id"] = mReqId
        VivoDataReporter.getInstance().reportEntrance(1, 0, "35|11|12|7", dialogShowMap)
    }
}
