/*
 * Shows a morning news card whose large picture and title cycle through the first three items
 * every three seconds, while a fourth item stays fixed in a smaller row below. Data comes in
 * through setData or refreshViews, and both call showNews, which stores the list, shows item 0 and
 * posts showNewsRunnable on a main-thread handler. Each tick calls changeNewsInfo, which has Glide
 * load the next picture. changeNewsBitmap then scales that picture off the main thread, and
 * startAnimation plays a fade-out followed by a fade-in. NewsAnimatorEndListener swaps the picture
 * and title between the two phases. Movement and scroll callbacks stop, reset or restart the
 * cycle, and clicks open the detail page and report the click.
 */
package com.vivo.hiboard.operation.opype.morningnews.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.CustomTarget

import com.vivo.hiboard.R
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.hiboard.basemodules.message.HideOperationEvent
import com.vivo.hiboard.basemodules.util.AppUtils
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import utils.ViewUtils
import log.Logger
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.torviria.widget.responsive.ResponsiveStateManager
import com.vivo.mirafen.util.CommonUtils
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.operation.baseview.BaseTopOperationView
import com.vivo.hiboard.operation.baseview.CheckDataCallback
import com.vivo.mirafen.operation.bean.BannerBean
import com.vivo.mirafen.operation.bean.OperationBean
import com.vivo.mirafen.operation.baseview.AnimationListener
import com.vivo.mirafen.operation.opype.news.model.OperationNews
import com.vivo.hiboard.operation.opype.morningnews.report.MorningNewsReporter
import com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.morningnews.MorningNewsBean
import com.vivo.mirafen.ui.widget.clickAlphaLayout.ClickableTextViewAlpha
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView
import com.vivo.mirafen.ui.widget.viewgroup.ClickableRelatvieLayoutAlpha

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import kotlin.math.max

/**
 * Top card that rotates through the first CYCLE_NUM morning news items and keeps a fixed fourth
 * item below them. newsLists and uiHandler are lateinit and are only assigned in showNews (from
 * setData or refreshViews), so callbacks must not run before it.
 */
class MorningNewsView : BaseTopOperationView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    companion object {
        private const val TAG = "MorningNewsView"
        // Only indices 0 to CYCLE_NUM - 1 take part in the rotation; item 3 is shown separately in
        // the fixed fourth row.
        private const val CYCLE_NUM = 3
        // Delay in milliseconds between two switches, not the length of the transition animation.
        private const val ANIMATION_DURATION = 3000L
        // Click-type codes passed as the third argument of MorningNewsReporter.reportClick, for
        // item clicks, the more button and read-all.
        private const val CLCIK_MORNING_NEWS_ITEM = "1"
        private const val CLCIK_MORNING_NEWS_MORE_BUTTON = "3"
        private const val CLCIK_MORNING_NEWS_READ_ALL = "4"
        // 每次展示的时候可以放5条，但是卡片显示是需要四条，少于四条卡片不显示
        private const val MIN_LIST_SIZE = 4
        // Two full rounds of the three rotating items; after six switches the runnable stops
        // reposting itself.
        private const val MAX_SHOW_TIMES = 3*2

        // Passed as the last reportClick argument: TRUE for clicks on the rotating picture or
        // title, FALSE for the fourth row and for clicks reported with all four ids.
        const val HAS_PICTURE_TRUE = "1"
        const val HAS_PICTURE_FALSE = "0"
        // 从锁屏跳转早报的类型
        private const val KEYGUARD_JUMP_MORNIING_NEWS = 1
    }

    internal lateinit var newsLists: List<MorningNewsBean>
    /**
     * Index of the item in the large slot, kept in 0..CYCLE_NUM - 1 by changeNewsInfo; internal so
     * that NewsAnimatorEndListener can read the title to show.
     */
    internal var currentIndex = 0
    /**
     * Only written and logged; nothing reads it to make a decision.
     */
    private var preIndex = 0
    private lateinit var uiHandler: Handler
    /**
     * Switches made since the last resetShowTimes, capped at MAX_SHOW_TIMES by the runnable.
     */
    private var showTimes = 0
    /**
     * Set by startPlaying and cleared only by stopAutoPlay; it stays true after the runnable stops
     * at MAX_SHOW_TIMES, and the scroll callbacks rely on that.
     */
    private var isPlaying = false
    /**
     * The transition currently running, kept so that a new switch or a stop can cancel it.
     */
    private var animatorSet:AnimatorSet? = null
    /**
     * Built in onFinishInflate, so inflation must happen before any image load.
     */
    private lateinit var requestOptions: RequestOptions

    /**
     * Each run moves to the next item and reposts itself. With showTimes starting at 0 it makes
     * six switches over about 18 seconds, then returns without reposting.
     */
    private val showNewsRunnable = object : Runnable {
        override fun run() {
            Logger.d(TAG, "showNewsRunnable showTime = $showTimes")

            if (showTimes < MAX_SHOW_TIMES) {
                showTimes++
                changeNewsInfo(currentIndex, currentIndex + 1)
                uiHandler.postDelayed(this, ANIMATION_DURATION)
            }
        }
    }

    /**
     * Shared by the four clickable areas. Clicks are ignored until the list holds MIN_LIST_SIZE
     * items, so the fixed index 3 and the joined ids below are in range.
     */
    private val clickListener: OnClickListener = OnClickListener { view ->
        if (newsLists.size < MIN_LIST_SIZE) {
            return@OnClickListener
        }
        when (view.id) {
            R.id.morning_news_img -> {
                // The picture and the title both open the item currently in the large slot.
                val morningNewsBean = newsLists[currentIndex]
                jumpToNewsDetail(morningNewsBean, "5", false)
                MorningNewsReporter.reportClick(morningNewsBean.articleNo, "5", CLCIK_MORNING_NEWS_ITEM, HAS_PICTURE_TRUE)
            }
            R.id.morning_news_title -> {
                val morningNewsBean = newsLists[currentIndex]
                jumpToNewsDetail(morningNewsBean, "5", false)
                MorningNewsReporter.reportClick(morningNewsBean.articleNo, "5", CLCIK_MORNING_NEWS_ITEM, HAS_PICTURE_TRUE)
            }
            R.id.forth_news_container -> {
                // The fourth row always opens item 3.
                val morningNewsBean = newsLists[3]
                jumpToNewsDetail(morningNewsBean, "5", false)
                MorningNewsReporter.reportClick(morningNewsBean.articleNo, "5", CLCIK_MORNING_NEWS_ITEM, HAS_PICTURE_FALSE)
            }
            R.id.morning_news_read_all -> {
                // Read-all opens the first item in read-all mode and reports the ids of all four
                // shown items joined by '|'.
                jumpToNewsDetail(newsLists[0], "5", true)
                if (newsLists.size >= MIN_LIST_SIZE) {
                    MorningNewsReporter.reportClick(newsLists[0].articleNo + "|" + newsLists[1].articleNo + "|" + newsLists[2].articleNo + "|" + newsLists[3].articleNo, "5", CLCIK_MORNING_NEWS_READ_ALL, HAS_PICTURE_FALSE)
                }
            }
        }
    }

    /**
     * Moves the large slot from changePreIndex to changeCurrentIndex and wraps the result into
     * 0..CYCLE_NUM - 1: from index 2 the call (2, 3) sets currentIndex to 3 % 3 = 0. A negative
     * target is first mapped to CYCLE_NUM - 1.
     */
    private fun changeNewsInfo(changePreIndex: Int, changeCurrentIndex: Int) {
        val index = if (changeCurrentIndex < 0) CYCLE_NUM - 1 else changeCurrentIndex
        // The equality test runs before the modulo, so (0, 3) is not skipped even though both
        // values wrap to 0, and item 0 is loaded again.
        if (changePreIndex == index) {
            return
        }
        preIndex = changePreIndex
        currentIndex = index
        preIndex %= CYCLE_NUM
        currentIndex %= CYCLE_NUM
        Logger.d(TAG, "showTime = $showTimes; mPreNewsIndex = $preIndex; mCurrentNewsIndex = $currentIndex")
        createNewsBitmap(currentIndex, true)
        // Every switch reports the exposure of all four items again.
        newsItemExpose()
    }

    /**
     * Loads the picture of item index with Glide and hands it to changeNewsBitmap; only rotating
     * indices below CYCLE_NUM that exist in the list are loaded. A null image list loads nothing,
     * and an empty one loads the placeholder drawable.
     */
    private fun createNewsBitmap(index: Int, isUseAnim: Boolean) {
        if (newsLists.isNotEmpty() && index < CYCLE_NUM && index < newsLists.size) {
            val target = object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The Glide bitmap is copied into a mutable ARGB_8888 bitmap; changeNewsBitmap
                    // works on this copy and may recycle it, not the Glide resource.
                    val bitmap = resource.copy(Bitmap.Config.ARGB_8888, true)
                    changeNewsBitmap(isUseAnim, bitmap)
                }
            }
            val urlList = newsLists[index].images
            urlList?.apply {
                Glide.with(context).asBitmap().apply(requestOptions).load(if (urlList.isNotEmpty()) urlList[0] else R.drawable.operation_morning_news_card_forguard).into(target)
            }

        }
    }

    /**
     * Scales the loaded bitmap so it covers the picture view, then shows it either animated or
     * directly.
     */
    private fun changeNewsBitmap(isUseAnim: Boolean, bitmap: Bitmap?) {
        bitmap?:return
        // 尺寸为0时不绘制
        if (findViewById<CustomRoundImageView>(R.id.morning_news_img).measuredWidth == 0 || findViewById<CustomRoundImageView>(R.id.morning_news_img).measuredHeight == 0) {
            return
        }

        // Scaling runs on Dispatchers.Default; recycling and showing the result run back on the
        // main dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            val scaledBitmap = withContext(Dispatchers.Default) {
                val imageWidth = if (bitmap.width == 0 || bitmap.height == 0)
                    1.0f
                else
                    max(findViewById<CustomRoundImageView>(R.id.morning_news_img).measuredWidth * 1.0f / bitmap.width, findViewById<CustomRoundImageView>(R.id.morning_news_img).measuredHeight * 1.0f / bitmap.height)
                // Falls back to no scaling if the ratio is not positive.
                val scale = if (imageWidth > 0) imageWidth else 1.0f
                val matrix = Matrix()
                matrix.postScale(scale, scale)
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }

            // The unscaled copy is recycled only when createBitmap returned a different object,
            // judged by hashCode, so the bitmap about to be shown is not the one recycled.
            if (scaledBitmap != null && scaledBitmap.hashCode() != bitmap.hashCode()) {
                bitmap.recycle()
            } else {
                Logger.d(TAG, "the same bitmap")
            }
            if (isUseAnim) {
                startAnimation(scaledBitmap)
            } else {
                findViewById<CustomRoundImageView>(R.id.morning_news_img).setImageBitmap(scaledBitmap)
                findViewById<CustomRoundImageView>(R.id.morning_news_img).alpha = 1f
            }
        }
    }

    /**
     * Plays the switch in two phases. First, for 100 ms, the picture and title fade out while the
     * picture grows from 1.1 to 1.155 and the title from 1.0 to 1.0275. Then the picture fades in
     * over 300 ms and scales from 1.0 to 1.1 over 900 ms, while the title fades in over 900 ms.
     */
    private fun startAnimation(finalBitmap: Bitmap?) {
        // A running transition is cancelled first so that a new switch does not overlap the
        // previous one.
        val animatorSet1 = animatorSet
        animatorSet1?.run {
            if (isRunning)
                animatorSet!!.cancel()
        }
        animatorSet = AnimatorSet()
        val animatorSetImageAlphToZero = AnimatorSet()
        val animatorSetImageAlphToOne = AnimatorSet()
        val path = BezierCurvePath.createPath(PointF(0.333f, 0.333f), PointF(0.167f, 1.0f))
        val interpolator = PathInterpolator(path)
        val imageAlphaZero = ObjectAnimator.ofFloat(findViewById<CustomRoundImageView>(R.id.morning_news_img), "alpha", 1.0f, 0.0f)
        val imageScale1 = ValueAnimator.ofFloat(1.1f, 1.155f)
        imageScale1.interpolator = interpolator
        imageScale1.addUpdateListener { animation ->
            val float = animation.animatedValue as Float
            findViewById<CustomRoundImageView>(R.id.morning_news_img).scaleX = float
            findViewById<CustomRoundImageView>(R.id.morning_news_img).scaleY = float
            // The title grows half as much as the picture: at 1.155 it reaches 1 + 0.055 * 0.5 =
            // 1.0275.
            findViewById<ClickableTextViewAlpha>(R.id.morning_news_title).scaleX = 1f + (float - 1.1f) * 0.5f
            findViewById<ClickableTextViewAlpha>(R.id.morning_news_title).scaleY = 1f + (float - 1.1f) * 0.5f
        }
        val titleAlphaZero = ObjectAnimator.ofFloat(findViewById<ClickableTextViewAlpha>(R.id.morning_news_title), "alpha", 1.0f, 0.0f)
        animatorSetImageAlphToZero.playTogether(imageAlphaZero, imageScale1, titleAlphaZero)
        // Setting the duration on the set applies it to every child, so all three run for 100 ms.
        animatorSetImageAlphToZero.duration = 100

        // The new picture and title are put in place when the fade-out ends, while both views are
        // transparent.
        imageAlphaZero.addListener(NewsAnimatorEndListener(finalBitmap, this))

        val imageAlphOne = ObjectAnimator.ofFloat(findViewById<CustomRoundImageView>(R.id.morning_news_img), "alpha", 0.0f, 1.0f)
        imageAlphOne.duration = 300
        val imageSale = ValueAnimator.ofFloat(1.0f, 1.1f)
        imageSale.duration = 900
        imageSale.interpolator = interpolator
        imageSale.addUpdateListener { animation ->
            val float = animation.animatedValue as Float
            findViewById<CustomRoundImageView>(R.id.morning_news_img).scaleX = float
            findViewById<CustomRoundImageView>(R.id.morning_news_img).scaleY = float
            // The title scale is 1 - (1.1 - value): 0.9 at the start and 1.0 when the picture
            // reaches 1.1.
            findViewById<ClickableTextViewAlpha>(R.id.morning_news_title).scaleX = 1f - (1.1f - float)
            findViewById<ClickableTextViewAlpha>(R.id.morning_news_title).scaleY = 1f - (1.1f - float)
        }
        val titleAlphOne = ObjectAnimator.ofFloat(findViewById<ClickableTextViewAlpha>(R.id.morning_news_title), "alpha", 0.0f, 1.0f)
        titleAlphOne.duration = 900
        titleAlphOne.interpolator = interpolator
        animatorSetImageAlphToOne.playTogether(imageAlphOne, imageSale, titleAlphOne)
        // The fade-in set starts only after the whole fade-out set has finished.
        animatorSet!!.play(animatorSetImageAlphToZero).before(animatorSetImageAlphToOne)
        animatorSet!!.start()
    }

    /**
     * Wires the click areas and builds requestOptions; both are needed before showNews loads
     * anything.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<CustomRoundImageView>(R.id.morning_news_img).setOnClickListener(clickListener)
        findViewById<ClickableTextViewAlpha>(R.id.morning_news_title).setOnClickListener(clickListener)
        findViewById<ClickableRelatvieLayoutAlpha>(R.id.forth_news_container).setOnClickListener(clickListener)
        findViewById<ClickableRelatvieLayoutAlpha>(R.id.morning_news_read_all).setOnClickListener(clickListener)
        CommonUtils.setTypeface(findViewById<ClickableTextViewAlpha>(R.id.morning_news_title), "DroidSansBoldBBK.ttf")
        // Glide requests skip the memory cache, keep all cache stages on disk and prefer RGB_565
        // decoding.
        requestOptions = RequestOptions().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565)
        // 0 is the value of View.VISIBLE.
        ViewUtils.setVisibility(findViewById<CustomRoundImageView>(R.id.morning_news_img),0)
    }

    override fun onRemoved() {
    }

    /**
     * Entering the screen resumes the cycle from the current item.
     */
    override fun onMovingIn(inMode: Int) {
        startPlaying()
    }

    /**
     * Leaving the screen stops the cycle and returns to item 0 with a fresh allowance of six
     * switches.
     */
    override fun onMovingOut(outMode: Int) {
        stopAutoPlay()
        resetShowTimes()
    }

    /**
     * After six switches isPlaying is still true, so the first scroll stops playback. From then
     * on, showTimes >= MAX_SHOW_TIMES with isPlaying false makes both scroll callbacks return
     * early until resetShowTimes runs.
     */
    override fun onScrollStart() {
        if (showTimes >= MAX_SHOW_TIMES && !isPlaying) {
            return
        }
        stopAutoPlay()
    }

    override fun onScrollStop() {
        if (showTimes >= MAX_SHOW_TIMES && !isPlaying) {
            return
        }
        val percent = CommonUtils.getVisiblePercent(this@MorningNewsView)
        val top = AppUtils.getTopOffset(this@MorningNewsView)
        Logger.d(TAG, "percent $percent y $top")
        // Restarts only when at least 70 percent of the card is visible and its top offset is not
        // zero.
        if (percent >= 0.7f && top != 0) {
            startPlaying()
        }
    }

    /**
     * Shows item itemIndex without animation and resets the title's alpha and scale, which a
     * cancelled transition can leave part way.
     */
    private fun setNewsItemSelected(itemIndex: Int) {
        createNewsBitmap(itemIndex, false)
        findViewById<ClickableTextViewAlpha>(R.id.morning_news_title).text = newsLists[itemIndex].title
        findViewById<ClickableTextViewAlpha>(R.id.morning_news_title).alpha = 1f
        findViewById<ClickableTextViewAlpha>(R.id.morning_news_title).scaleX = 1f
        findViewById<ClickableTextViewAlpha>(R.id.morning_news_title).scaleY = 1f
    }

    /**
     * Does nothing while already playing. Otherwise it removes any pending tick before posting, so
     * only one runnable is queued, and the first switch comes ANIMATION_DURATION later.
     */
    fun startPlaying() {
        if (isPlaying) {
            Logger.d(TAG, "current is playing")
            return
        }
        Logger.d(TAG, "start playing")
        uiHandler.removeCallbacks(showNewsRunnable)
        uiHandler.postDelayed(showNewsRunnable, ANIMATION_DURATION)
        isPlaying = true
    }

    /**
     * uiHandler must already have been created by showNews. The method cancels the transition,
     * drops the queued tick and redraws the current item, so the view does not stay mid-fade.
     */
    fun stopAutoPlay() {
        Logger.d(TAG, "stop playing currentIndex = $currentIndex")
        isPlaying = false
        val animatorSet1 = animatorSet
        animatorSet1?.run {
            if (isRunning)
                animatorSet!!.cancel()
        }
        uiHandler.removeCallbacks(showNewsRunnable)
        setNewsItemSelected(currentIndex)
    }

    /**
     * Resets the counters and shows item 0 without animation; it does not start playback.
     */
    fun resetShowTimes() {
        Logger.d(TAG, "resetShowTimes")
        showTimes = 0
        preIndex = 0
        currentIndex = 0
        setNewsItemSelected(0)
    }

    override fun onCloseClick(operationBean: OperationBean?) {
        MorningNewsReporter.reportClose()
    }

    override fun onNightModeChange(isNightMode: Boolean) {
    }

    override fun exposeInfo() {
        newsItemExpose()
        MorningNewsReporter.reportExpose()
    }

    /**
     * Reports the ids of items 0 to 3 joined by '|', for example 'a|b|c|d', and reports nothing
     * while fewer than four items are held.
     */
    private fun newsItemExpose() {
        if (newsLists.size < MIN_LIST_SIZE) {
            return
        }
        MorningNewsReporter.reportNewsExpose(newsLists[0].articleNo + "|" + newsLists[1].articleNo + "|" + newsLists[2].articleNo + "|" + newsLists[3].articleNo)
    }

    override fun moreClick() {
        if (newsLists.size < MIN_LIST_SIZE) {
            return
        }
        MorningNewsReporter.reportClick(newsLists[0].articleNo + "|" + newsLists[1].articleNo + "|" + newsLists[2].articleNo + "|" + newsLists[3].articleNo, "5", CLCIK_MORNING_NEWS_MORE_BUTTON, HAS_PICTURE_FALSE)
    }

    override fun checkData(operationBean: OperationBean?, checkDataCallback: CheckDataCallback?) {
        // The card is accepted only with at least MIN_LIST_SIZE items; a null bean or a null list
        // counts as zero.
        checkDataCallback?.onCheckDataResult((operationBean?.morningNewsCard?.size ?: 0) >= MIN_LIST_SIZE)
    }

    override fun setData(operationBean: OperationBean) {
        showNews(operationBean.morningNewsCard)
    }

    /**
     * Entry of BannerAdapter: the banner carries the morning news as an OperationNews, whose items
     * are turned into MorningNewsBean and shown the same way as the top card's data.
     */
    fun refreshViews(bean: OperationNews, bannerBean: BannerBean?, operationBean: OperationBean?, position: Int,
                     relativePosition: Int, refreshType: Int, opAbilityWindowChangeCallback: AnimationListener?) {
        // Each banner item becomes a MorningNewsBean whose image list holds only its cardImage, or
        // is empty when that is null or empty, and every item gets the banner's requestId.
        mOperationBean = operationBean
        showNews(bean.newsList.map {
            MorningNewsBean(it.cardImage, if (it.cardImage.isNullOrEmpty()) emptyList() else listOf(it.cardImage!!),
                it.newsRealUrl, it.source, it.originalUrl, it.video, it.label, it.title, it.articleNo, it.commentNum,
                it.postTime, it.videoDuration, it.videoPlayCounts, it.showType, it.topic, it.from, it.text, it.thumbsup
            ).apply { requestId = bean.requestId }
        })
    }

    private fun showNews(morningNews: List<MorningNewsBean>) {
        newsLists = morningNews
        // The list is saved through MorningNewsHelper before the size check, so a short list is
        // saved too.
        com.vivo.hiboard.news.morningnews.MorningNewsHelper.saveData(morningNews)
        // Display needs at least MIN_LIST_SIZE items. With fewer, the view keeps only the list and
        // never creates uiHandler or starts playback.
        if (newsLists.isEmpty()||newsLists.size < MIN_LIST_SIZE) {
            return
        }
        // A new Handler on the main looper is created on every call that passes the size check.
        uiHandler = Handler(Looper.getMainLooper())
        setNewsItemSelected(0)
        startPlaying()
       // Item 3 fills the fixed row with its title, its label as source text and its first image
       // with 8 dp rounded corners. A null image list leaves the small picture unloaded, and an
       // empty one loads the placeholder.
       findViewById<TextView>(R.id.forth_news).text = newsLists[3].title
       findViewById<TextView>(R.id.forth_news_source).text = newsLists[3].label
        val images = newsLists[3].images
        images?.apply {
            Glide.with(context).load(if (images.isNotEmpty()) images[0] else R.drawable.operation_morning_news_card_forguard)
                    .transform(RoundedCorners(CommonUtils.dpToPx(context,8f)))
                    .apply(requestOptions)
                    .into(findViewById<ImageView>(R.id.morning_news_right_small_img))
        }

    }

    /**
     * 点击进入极速进入详情
     */
    fun jumpToNewsDetail(morningNewsBean: MorningNewsBean, morningNewsCardType: String?, isReadAll: Boolean) {
        // Builds an explicit Intent for the news detail activity and starts it through the mainapp
        // service; any exception is only logged.
        try {
            val sourceType = morningNewsCardType
            //新闻模块的信息
            val intent = Intent()
            val jsonObject = JSONObject()
            jsonObject.put("articleNo", morningNewsBean.articleNo)
            // Read-all sends originalUrl with topic forced to true; a single item sends
            // newsRealUrl and its own topic.
            if (isReadAll) {
                jsonObject.put("originalUrl", morningNewsBean.originalUrl)
                jsonObject.put("topic", true)
            } else {
                jsonObject.put("originalUrl", morningNewsBean.newsRealUrl)
                jsonObject.put("topic", morningNewsBean.topic)
            }
            jsonObject.put("title", morningNewsBean.title)
            jsonObject.put("commentNum", morningNewsBean.commentNum)
            jsonObject.put("thumbsup", morningNewsBean.thumbsup)
            // The request id is sent as the token field.
            jsonObject.put("token", morningNewsBean.requestId)
            intent.putExtra("single_news_info_json", jsonObject.toString())
            intent.putExtra("news_title_status", false)
            intent.putExtra("package_name", "morningnews_1")
            intent.putExtra("morning_position", sourceType)
            intent.putExtra("push_date", BaseUtils.getCurrentDate())
            intent.putExtra("need_second_jump", false)
            intent.putExtra("is_morning_news_read_all",true)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Outside multi-window the detail page is also kept out of recents.
            if (!ResponsiveStateManager.isMultiWindow(mContext)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            }
            intent.setClassName("com.vivo.mirafen", "com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity")
            // If the mainapp service is missing, nothing is started and no event is posted.
            val service: IMainAppModuleService? = ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService?
            service?.run {
                startToActivityFromDismiss(intent, mContext, KEYGUARD_JUMP_MORNIING_NEWS, "morning_news")
                // HideOperationEvent is posted only when the keyguard is not locked.
                if (service.isKeyguardLocked()) {
                } else {
                    // 非锁屏时发送收起事件
                    EventBus.getDefault().post(HideOperationEvent())
                }
            }
        } catch (e: Exception) {
            Logger.d(TAG, "start activity error")
        }
    }

}
