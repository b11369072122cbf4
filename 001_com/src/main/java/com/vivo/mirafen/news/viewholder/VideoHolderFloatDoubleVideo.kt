/*
 * Shows one or two news entries in a single feed list item, and animates the two-entry layout
 * collapsing into one when a side is deleted. bindData cancels any running animation and makes
 * sure a fresh double-card layout sits in the content container. It then binds one entry through
 * the lazily inflated single-card stub, or the first two entries through the left and right
 * halves. deleteCardAt removes an entry from the shared FloatDoubleVideoListInfo and readies the
 * single card, hidden at 0.9 scale and zero alpha. On a later main-thread turn it runs
 * animDeleteLeft or animDeleteRight, whose AnimatorSet collapses the deleted half and morphs the
 * survivor toward the single card's image size; isDoubleCardAnimated then forces the next bind to
 * rebuild the distorted double layout. mainViewScroll and changeBottomLayoutParam scale both
 * halves' bottom rows by a scroll fraction, and clicks reach ItemClickCallback as the list
 * position plus 0 for left or 1 for right.
 */
package com.vivo.mirafen.news.viewholder

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.ViewStub
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.news.MiraFenNewsDataManager
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.info.FloatDoubleVideoListInfo
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.hiboard.news.utils.NewsUtils
import com.vivo.hiboard.news.utils.ViewNightChangeHelp
import com.vivo.mirafen.news.video.play.VideoPlayerManager
import com.vivo.mirafen.news.widget.G2DrawableFactory
import com.vivo.mirafen.util.DragDrops
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.ReflectUtils2

import eventbus.EventBus2

import app.event.AppletSelectState
import app.event.AppletValueState
import app.http.NetworkManager
import app.log.AppLog
import app.display3.px2sp
import app.imageloader.ImageLoaderFactory
import image.loader2.LoadResultListener
import com.kk.taurus.playerbase.utils.TimeUtil
import androidx.core.math.MathUtils as MathUtils2

import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 刷新卡片样式
 * @desp: 用于双排图文和单排图文的样式混排
 */
class VideoHolderFloatDoubleVideo(val mContext: Context, itemView: View, imageOptions: RequestOptions, source: String) : ViewHolderCommon(itemView, source), View.OnClickListener {
    /**
     * Receives bindCommon, item and feedback events. Every use is null-checked, so a holder
     * without a callback still binds and animates but reports nothing.
     */
    private var mItemClickCallback: ItemClickCallback? = null
    /**
     * 其他公有View
     */
    private lateinit var newsImage: ImageView

    /**
     * The passed options with placeholder and error both set to mDefaultDrawable in init. Used for
     * the single-card load and both double-card loads.
     */
    private var mImageOptions: RequestOptions
    /*播放时长*/
    private lateinit var playDuration: TextView
    /**
     * Looked up by id only after the single-card stub is inflated, so it is nullable and always
     * accessed with ?.
     */
    private var newsSearch: TextView? = null
    // 间隔线
    private var labelSpace: Space? = null

    /**
     * 特殊型图文卡片 （单图切换为双图 切换过程View）
     */
    private var viewStubSingleCard: ViewStub
    /**
     * Container for the double layout that addDoubleViewLayoutIfNeed inflates. The child at index
     * 0 is never removed there; the children after it belong to the double layout.
     */
    private var content: ViewGroup
    /**
     * Root of the current double layout. initDoubleCardView reassigns it, and every left and right
     * field, each time the layout is re-added, so nothing keeps pointing into a discarded
     * inflation.
     */
    private lateinit var doubleCardGroup: View
    /**
     * Set only by the ViewStub inflate listener. inflateSingleCard checks it so that the stub
     * inflation and the single-card lookups happen once per holder.
     */
    private var isSingleCardInflate = false
    /**
     * Set true by deleteCardAt. The next addDoubleViewLayoutIfNeed clears it and rebuilds the
     * double layout, because the delete animations leave layout params, RelativeLayout rules, text
     * sizes, alphas and visibilities of that layout changed.
     */
    private var isDoubleCardAnimated = false
    /**
     * Lateinit until inflateSingleCard runs. recoverSingleCard and bindDoubleGroupCardData test
     * isInitialized before touching it.
     */
    private lateinit var singleCardGroup: View
    /**
     * Holds the most recent delete animation, replaced on each animDeleteLeft or animDeleteRight
     * call. It is only reached through cancelAnim, after an isInitialized check.
     */
    private lateinit var animatorSet: AnimatorSet
    var mHandler = Handler(Looper.getMainLooper())

    /**
     * 双图文卡片
     */
    private lateinit var leftCardGroup: View
    private lateinit var leftNewsImage: ImageView
    private lateinit var leftNewsTitle: TextView
    /**
     * Cover-image container. The delete animations write its layout params width and height frame
     * by frame and add RelativeLayout rules to it.
     */
    private lateinit var leftPicGroup: View
    /**
     * Source and feedback row. Its height, topMargin and alpha are driven both by
     * changeBottomLayoutParam and by the delete animations. Its unconstrained measured height
     * becomes bottomHeight.
     */
    private lateinit var leftBottomGroup: View
    private lateinit var leftNewsDuration: TextView
    private lateinit var leftNewsPlayIcon: ImageView
    private lateinit var leftFeedBackView: ImageView
    private lateinit var leftNewsFrom: TextView
    private lateinit var leftNewsMask: View

    /**
     * Right-half fields mirror the left ones one for one. They are found under the same child ids,
     * but inside right_news_group.
     */
    private lateinit var rightCardGroup: View
    private lateinit var rightNewsImage: ImageView
    private lateinit var rightNewsTitle: TextView
    private lateinit var rightPicGroup: View
    private lateinit var rightBottomGroup: View
    private lateinit var rightNewsDuration: TextView
    private lateinit var rightNewsPlayIcon: ImageView
    private lateinit var rightFeedBackView: ImageView
    private lateinit var rightNewsFrom: TextView
    private lateinit var rightNewsMask: View
    /**
     * Replaced on every bindData before any image load. Being lateinit, it must be set by a
     * bindData before deleteCardAt reuses it for the single-card load.
     */
    private lateinit var mImageLoadListener: LoadResultListener
    /**
     * Adapter position from the latest bindData, passed unchanged to bindCommon, onItemClick and
     * onFeedBackClick.
     */
    private var mPosition = 0
    /**
     * Set only when bindData receives a FloatDoubleVideoListInfo. deleteCardAt mutates it through
     * removeAt, and isSingleInfoVideo and findNewsIdPerformClick read it, so all three need such a
     * bind first.
     */
    private lateinit var mFloatDoubleVideoInfo: FloatDoubleVideoListInfo
    /**
     * Natural height of the left bottom row, measured in initDoubleCardView.
     * changeBottomLayoutParam multiplies it by the scroll fraction for both halves.
     */
    private var bottomHeight = 0
    /**
     * Chosen per context by G2DrawableFactory. Used as placeholder and error image, and shown
     * directly when images are not loaded.
     */
    private var mDefaultDrawable: Drawable
    /**
     * Last scroll fraction, clamped to 0..1. bindDoubleGroupCardData reapplies it outside
     * full-screen mode, so a rebound holder matches the current scroll; at its initial 0 the
     * bottom rows are collapsed and transparent.
     */
    private var mMainViewScrollPercent = 0f
    /**
     * Read once, at construction. When true, changeBottomLayoutParam returns at once and the
     * bottom rows keep whatever layout values they have.
     */
    private var mFloatDoubleFeedBackAlwaysVisible: Boolean

    /**
     * Reads config, prepares the image options and hooks the single-card stub. It then attaches a
     * listener that subscribes to the event bus only while the item is in a window.
     */
    init {
        mFloatDoubleFeedBackAlwaysVisible = NewsConfigManager.getInstance().currentGlobalConfig.clientTempConfig.floatDoubleFeedBackAlwaysVisible
        content = itemView.findViewById(R.id.ll_content)
        mDefaultDrawable = G2DrawableFactory.getDrawableByRom(itemView.context)
        mImageOptions = imageOptions.placeholder(mDefaultDrawable).error(mDefaultDrawable)
        viewStubSingleCard = itemView.findViewById(R.id.view_stub_single_card)
        // Fires whether the stub is inflated here or from inflateSingleCard, which is what makes
        // isSingleCardInflate reliable.
        viewStubSingleCard.setOnInflateListener { _: ViewStub?, _: View? -> isSingleCardInflate = true }
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) {
                AppLog.debugLegacy(TAG, "onViewAttachedToWindow")
                // Here this is the anonymous listener, which carries the @Subscribe methods, so
                // the subscriptions belong to it rather than to the holder.
                EventBus2.getDefault().register(this)
            }

            override fun onViewDetachedFromWindow(view: View) {
                AppLog.debugLegacy(TAG, "onViewDetachedFromWindow")
                // Unregistering pairs each register from attach. cancelAnim then stops any
                // collapse animation so it does not keep writing layout params of a detached view.
                EventBus2.getDefault().unregister(this)
                cancelAnim()
            }

            // Delivered on the main thread; it only logs.
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMovingInMiraFen(event: AppletSelectState?) {
                AppLog.debugLegacy(TAG, "onMovingInMiraFen")
            }

            // Delivered on the main thread. It stops any running collapse animation, the same as a
            // detach does.
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onMovingOutMiraFen(event: AppletValueState?) {
                AppLog.debugLegacy(TAG, "onMovingOutMiraFen")
                cancelAnim()
            }
        })
    }

    /**
     * 检查View更新
     */
    private fun addDoubleViewLayoutIfNeed() {
        // The double layout counts as present when its root id is found under itemView. Null means
        // it has not yet been added to this item.
        val isDoubleCardInflate = itemView.findViewById<View>(R.id.double_card_group) != null
        AppLog.debugLegacy(TAG, "addDoubleViewLayoutIfNeed isDoubleCardInflate $isDoubleCardInflate isDoubleCardAnimated $isDoubleCardAnimated")
        // 当前为单卡，切换为双卡
        if (isDoubleCardAnimated || !isDoubleCardInflate) {
            isDoubleCardAnimated = false
            // 清空不需要的View
            if (content.childCount > 1) {
                val childCount = content.childCount
                for (i in 1 until childCount) {
                    content.removeViewAt(i)
                }
            }
            // 重新添加双排卡片样式
            val doubleCardView = LayoutInflater.from(mContext).inflate(R.layout.news_item_float_double_video_double_card, null, false)
            content.addView(doubleCardView, -1, -1)
            // Must follow addView, because initDoubleCardView finds the new views through itemView
            // and re-measures bottomHeight.
            initDoubleCardView()
        }
    }

    /**
     * 双排卡片View各部分Layout属性变化
     */
    private fun animDeleteLeft() {
        // Left entry was deleted. The left card fades and shrinks to nothing, while the right card
        // grows its image to the single card's image size and fades its title, mask, icon and
        // bottom row. The single card scales from 0.9 to 1 and fades in, and all animators run
        // together.
        val animatorList: MutableList<Animator?> = ArrayList()
        // 左卡片封面图从左侧到居中
        if (leftPicGroup.layoutParams is RelativeLayout.LayoutParams) {
            val picLeftParams = leftPicGroup.layoutParams as RelativeLayout.LayoutParams
            picLeftParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            picLeftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            leftPicGroup.layoutParams = picLeftParams
        }
        // Uses TIME_SHORT (150 ms), so the whole left card is invisible well before the 350 ms
        // size changes finish.
        animatorList.add(animatorAlpha(leftCardGroup, TIME_SHORT, 1.0f, 0.0f)) // left card group alpha

        // left card view
        val valueAnimator1 = ValueAnimator.ofFloat(1.0f, 0.0f)
        valueAnimator1.setDuration(TIME_LONG)
        valueAnimator1.interpolator = pathInterpolator2
        // Start sizes are captured once, before any frame. Each update multiplies them by the
        // animated value instead of the current size, so shrinking never compounds; for example, a
        // 300 px wide group at value 0.5 becomes 150 px.
        val leftPicGroupWidth = leftPicGroup.width
        val leftPicGroupHeight = leftPicGroup.height
        val leftNewsPlayIconWidth = leftNewsPlayIcon.width
        val leftNewsPlayIconHeight = leftNewsPlayIcon.height
        val leftNewsMaskWidth = leftNewsMask.width
        val leftNewsMaskHeight = leftNewsMask.height
        val feedbackWidth = leftFeedBackView.width
        val feedbackHeight = leftFeedBackView.height
        val leftNewsFromTextSize = leftNewsFrom.textSize
        val lpLeft = leftBottomGroup.layoutParams as MarginLayoutParams
        val lpTopMargin = lpLeft.topMargin

        // PivotX和PivotY更改，在Title属性变化时，保持左下角不变
        leftNewsTitle.pivotX = 0f
        leftNewsTitle.pivotY = leftNewsTitle.height.toFloat()
        // PivotX和PivotY更改，在FeedBackView属性变化时，保持右下角不变
        leftFeedBackView.pivotX = leftFeedBackView.width.toFloat()
        leftFeedBackView.pivotY = leftFeedBackView.height.toFloat()
        // 属性变化
        valueAnimator1.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as Float
            leftPicGroup.layoutParams.width = (leftPicGroupWidth * value).toInt()
            leftPicGroup.layoutParams.height = (leftPicGroupHeight * value).toInt()
            leftPicGroup.requestLayout()
            leftNewsPlayIcon.layoutParams.width = (leftNewsPlayIconWidth * value).toInt()
            leftNewsPlayIcon.layoutParams.height = (leftNewsPlayIconHeight * value).toInt()
            leftNewsPlayIcon.requestLayout()
            leftNewsMask.layoutParams.width = (leftNewsMaskWidth * value).toInt()
            leftNewsMask.layoutParams.height = (leftNewsMaskHeight * value).toInt()
            leftNewsTitle.scaleX = value
            leftNewsTitle.scaleY = value
            val lpLeftUpdate = leftBottomGroup.layoutParams as MarginLayoutParams
            // The top margin shrinks with the same factor, from its captured start margin down to
            // 0.
            lpLeftUpdate.topMargin = (lpTopMargin * value).toInt()
            leftBottomGroup.requestLayout()
            leftFeedBackView.layoutParams.width = (feedbackWidth * value).toInt()
            leftFeedBackView.layoutParams.height = (feedbackHeight * value).toInt()
            leftFeedBackView.requestLayout()
            leftNewsFrom.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftNewsFromTextSize * value)
            // Text size is set in px. Once it converts to below 1 sp the source view is set GONE,
            // and it stays GONE until the layout is rebuilt.
            if (px2sp(mContext, leftNewsFrom.textSize.toInt()) < 1) {
                leftNewsFrom.visibility = View.GONE
            }
            leftNewsFrom.requestLayout()
        })
        animatorList.add(valueAnimator1)
        // right_change_animation
        if (rightPicGroup.layoutParams is RelativeLayout.LayoutParams) {
            val picRightParams = rightPicGroup.layoutParams as RelativeLayout.LayoutParams
            picRightParams.addRule(RelativeLayout.ALIGN_PARENT_END)
            picRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            rightPicGroup.layoutParams = picRightParams
        }
        // 右卡片封面图缩放到单图尺寸
        // 图片宽度缩放
        val rightPicIconScaleX = newsImage.width.toFloat() / rightNewsImage.width
        val rightPicIconScaleY = newsImage.height.toFloat() / rightNewsImage.height
        val valueAnimatorWidth = ValueAnimator.ofFloat(1.0f, rightPicIconScaleX)
        valueAnimatorWidth.setDuration(TIME_LONG)
        valueAnimatorWidth.interpolator = pathInterpolator2
        // Group, play icon and mask widths use one factor so they stay aligned. The title's scaleX
        // follows the same value around its bottom-start pivot.
        val rightPicGroupWidth = rightPicGroup.width
        val rightNewsPlayIconWidth = rightNewsPlayIcon.width
        val rightNewsMaskWidth = rightNewsMask.width

        // PivotX和PivotY更改，在title属性变化时，保持左下角不变
        rightNewsTitle.pivotX = 0f
        rightNewsTitle.pivotY = rightNewsTitle.height.toFloat()
        // 属性变化
        valueAnimatorWidth.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as Float
            rightPicGroup.layoutParams.width = (rightPicGroupWidth * value).toInt()
            rightNewsPlayIcon.layoutParams.width = (rightNewsPlayIconWidth * value).toInt()
            rightNewsMask.layoutParams.width = (rightNewsMaskWidth * value).toInt()
            rightNewsTitle.scaleX = value
            rightPicGroup.requestLayout()
        })
        animatorList.add(valueAnimatorWidth)
        // 图片高度缩放
        val valueAnimatorHeight = ValueAnimator.ofFloat(1.0f, rightPicIconScaleY)
        valueAnimatorHeight.setDuration(TIME_LONG)
        valueAnimatorHeight.interpolator = pathInterpolator2
        val rightPicGroupHeight = rightPicGroup.height
        val rightNewsPlayIconHeight = rightNewsPlayIcon.height
        val rightNewsMaskHeight = rightNewsMask.height
        // 属性变化
        valueAnimatorHeight.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as Float
            rightPicGroup.layoutParams.height = (rightPicGroupHeight * value).toInt()
            rightNewsPlayIcon.layoutParams.height = (rightNewsPlayIconHeight * value).toInt()
            rightNewsMask.layoutParams.height = (rightNewsMaskHeight * value).toInt()
            AppLog.debugLegacy(TAG, "rightPicGroup.layoutParams.height " + rightPicGroup.layoutParams.height)
            rightNewsTitle.scaleY = value
            rightPicGroup.requestLayout()
        })
        animatorList.add(valueAnimatorHeight)
        // 右卡片底部文字整体从有到无
        val valueAnimatorBottom = ValueAnimator.ofFloat(1.0f, 0f)
        valueAnimatorBottom.setDuration(TIME_LONG)
        valueAnimatorBottom.interpolator = pathInterpolator2
        val feedbackWidthFloat = rightFeedBackView.width
        val feedbackHeightFloat = rightFeedBackView.height
        val lpRight = rightBottomGroup.layoutParams as MarginLayoutParams
        val lpRightTopMargin = lpRight.topMargin
        val rightNewsFromTextSize = rightNewsFrom.textSize
        // 属性变化
        valueAnimatorBottom.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as Float
            val lpRightUpdate = rightBottomGroup.layoutParams as MarginLayoutParams
            lpRightUpdate.topMargin = (lpRightTopMargin * value).toInt()
            rightBottomGroup.requestLayout()
            rightFeedBackView.layoutParams.width = (feedbackWidthFloat * value).toInt()
            rightFeedBackView.layoutParams.height = (feedbackHeightFloat * value).toInt()
            rightFeedBackView.requestLayout()
            rightNewsFrom.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightNewsFromTextSize * value)
            if (px2sp(mContext, rightNewsFrom.textSize.toInt()) < 1) {
                rightNewsFrom.visibility = View.GONE
            }
            rightNewsFrom.requestLayout()
        })
        animatorList.add(valueAnimatorBottom)
        // The row itself fades in 150 ms, while title, mask and play icon fade over 350 ms,
        // leaving only the resized image visible.
        animatorList.add(animatorAlpha(rightBottomGroup, TIME_SHORT, 1.0f, 0.0f))
        animatorList.add(animatorAlpha(rightNewsTitle, TIME_LONG, 1.0f, 0.0f))
        animatorList.add(animatorAlpha(rightNewsMask, TIME_LONG, 1.0f, 0.0f))
        animatorList.add(animatorAlpha(rightNewsPlayIcon, TIME_LONG, 1.0f, 0.0f))

        // 视频时显示播放时长
        if (isSingleInfoVideo) {
            rightNewsDuration.visibility = View.VISIBLE
            animatorList.add(animatorAlpha(rightNewsDuration, TIME_LONG, 0.0f, 1.0f))
        }

        // singleCard_change_animation
        animatorList.add(animatorScaleX(singleCardGroup, TIME_LONG, 0.9f, 1.0f))
        animatorList.add(animatorScaleY(singleCardGroup, TIME_LONG, 0.9f, 1.0f))
        animatorList.add(animatorAlpha(singleCardGroup, TIME_SHORT, 0.0f, 1.0f))
        // A new set is created per call. Storing it in the field is what lets cancelAnim reach and
        // stop it later.
        animatorSet = AnimatorSet()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            // At the end the morphed double layout is hidden, and the real single image (plus
            // duration for a video) takes its place. The item is made clickable again because
            // bindData cleared that.
            override fun onAnimationEnd(animator: Animator) {
                AppLog.debugLegacy(TAG, "animDeleteLeft onAnimationEnd")
                doubleCardGroup.visibility = View.GONE
                newsImage.visibility = View.VISIBLE
                if (isSingleInfoVideo) {
                    playDuration.visibility = View.VISIBLE
                }
                itemView.isClickable = true
            }

            // Restores only the single card's alpha and scale. The double layout keeps its partial
            // state until the next bind rebuilds it, since isDoubleCardAnimated is still true.
            override fun onAnimationCancel(animator: Animator) {
                AppLog.debugLegacy(TAG, "animDeleteLeft onAnimationCancel")
                recoverSingleCard()
            }

            override fun onAnimationRepeat(animator: Animator) {}
        })
        // playTogether starts every child at once. The 150 ms and 350 ms durations give a quick
        // fade phase inside a longer resize phase.
        animatorSet.playTogether(animatorList)
        animatorSet.start()
    }

    /**
     * 双排卡片View各部分Layout属性变化
     */
    private fun animDeleteRight() {
        // Mirrors animDeleteLeft with the sides swapped. In addition, the surviving left card is
        // translated so that its image lines up with the single card's image.
        val animatorList: MutableList<Animator?> = ArrayList()
        // 右卡片封面图从右侧到居中
        if (rightPicGroup.layoutParams is RelativeLayout.LayoutParams) {
            val picRightParams = rightPicGroup.layoutParams as RelativeLayout.LayoutParams
            picRightParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            picRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            rightPicGroup.layoutParams = picRightParams
        }
        // A 150 ms fade removes the right card well before the resize finishes.
        animatorList.add(animatorAlpha(rightCardGroup, TIME_SHORT, 1.0f, 0.0f)) // right card group alpha

        // 右卡片View属性变化
        val valueAnimator1 = ValueAnimator.ofFloat(1.0f, 0f)
        valueAnimator1.setDuration(TIME_LONG)
        valueAnimator1.interpolator = pathInterpolator2
        // As on the left side, start sizes are captured once, and each frame scales them by the
        // value falling from 1 to 0.
        val rightPicGroupWidth = rightPicGroup.width
        val rightPicGroupHeight = rightPicGroup.height
        val rightNewsPlayIconWidth = rightNewsPlayIcon.width
        val rightNewsPlayIconHeight = rightNewsPlayIcon.height
        val rightNewsMaskWidth = rightNewsMask.width
        val rightNewsMaskHeight = rightNewsMask.height
        val rightFeedBackViewWidth = rightFeedBackView.width
        val rightFeedBackViewHeight = rightFeedBackView.height
        val lpRight = rightBottomGroup.layoutParams as MarginLayoutParams
        val lpRightTopMargin = lpRight.topMargin
        val rightNewsTextSize = rightNewsFrom.textSize

        // PivotX和PivotY更改，在title属性变化时，保持左下角不变
        rightNewsTitle.pivotX = 0f
        rightNewsTitle.pivotY = rightNewsTitle.height.toFloat()
        // PivotX和PivotY更改，在feedbackView属性变化时，保持右下角不变
        rightFeedBackView.pivotX = rightFeedBackView.width.toFloat()
        rightFeedBackView.pivotY = rightFeedBackView.height.toFloat()

        valueAnimator1.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as Float
            rightPicGroup.layoutParams.width = (rightPicGroupWidth * value).toInt()
            rightPicGroup.layoutParams.height = (rightPicGroupHeight * value).toInt()
            rightPicGroup.requestLayout()
            rightNewsPlayIcon.layoutParams.width = (rightNewsPlayIconWidth * value).toInt()
            rightNewsPlayIcon.layoutParams.height = (rightNewsPlayIconHeight * value).toInt()
            rightNewsPlayIcon.requestLayout()
            rightNewsMask.layoutParams.width = (rightNewsMaskWidth * value).toInt()
            rightNewsMask.layoutParams.height = (rightNewsMaskHeight * value).toInt()
            rightNewsMask.requestLayout()
            rightNewsTitle.scaleX = value
            rightNewsTitle.scaleY = value
            rightFeedBackView.layoutParams.width = (rightFeedBackViewWidth * value).toInt()
            rightFeedBackView.layoutParams.height = (rightFeedBackViewHeight * value).toInt()
            rightFeedBackView.requestLayout()
            rightNewsFrom.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightNewsTextSize * value)
            if (px2sp(mContext, rightNewsFrom.textSize.toInt()) < 1) {
                rightNewsFrom.visibility = View.GONE
            }
            rightNewsFrom.requestLayout()
            val lpRightUpdate = rightBottomGroup.layoutParams as MarginLayoutParams
            lpRightUpdate.topMargin = (lpRightTopMargin * value).toInt()
            rightBottomGroup.requestLayout()
        })
        animatorList.add(valueAnimator1)
        // 左卡片封面图缩放到单图尺寸
        // 图片宽度缩放
        val leftPicIconScaleX = newsImage.width.toFloat() / leftNewsImage.width
        val leftPicIconScaleY = newsImage.height.toFloat() / leftNewsImage.height
        AppLog.debugLegacy(TAG, "newsImage.size: " + newsImage.width + "x" + newsImage.height + "  leftNewsImage.size: " + leftNewsImage.width + "x" + leftNewsImage.height + " scaleX: " + leftPicIconScaleX + " scaleY: " + leftPicIconScaleY)
        val valueAnimatorWidth = ValueAnimator.ofFloat(1.0f, leftPicIconScaleX)
        valueAnimatorWidth.setDuration(TIME_LONG)
        valueAnimatorWidth.interpolator = pathInterpolator2
        val leftPicGroupWidth = leftPicGroup.width
        val leftNewsPlayIconWidth = leftNewsPlayIcon.width
        val leftNewsMaskWidth = leftNewsMask.width

        // PivotX和PivotY更改，在title属性变化时，保持左下角不变
        leftNewsTitle.pivotX = 0f
        leftNewsTitle.pivotY = leftNewsTitle.height.toFloat()
        // 属性变化
        valueAnimatorWidth.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as Float
            leftPicGroup.layoutParams.width = (leftPicGroupWidth * value).toInt()
            leftNewsPlayIcon.layoutParams.width = (leftNewsPlayIconWidth * value).toInt()
            leftNewsMask.layoutParams.width = (leftNewsMaskWidth * value).toInt()
            leftNewsTitle.scaleX = value
            leftPicGroup.requestLayout()
        })
        animatorList.add(valueAnimatorWidth)
        // 图片高度缩放
        val valueAnimatorHeight = ValueAnimator.ofFloat(1.0f, leftPicIconScaleY)
        valueAnimatorHeight.setDuration(TIME_LONG)
        valueAnimatorHeight.interpolator = pathInterpolator2
        val leftPicGroupHeight = leftPicGroup.height
        val leftNewsPlayIconHeight = leftNewsPlayIcon.height
        val leftNewsMaskHeight = leftNewsMask.height
        // 属性变化
        valueAnimatorHeight.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as Float
            leftPicGroup.layoutParams.height = (leftPicGroupHeight * value).toInt()
            leftNewsPlayIcon.layoutParams.height = (leftNewsPlayIconHeight * value).toInt()
            leftNewsMask.layoutParams.height = (leftNewsMaskHeight * value).toInt()
            leftNewsTitle.scaleY = value
            leftPicGroup.requestLayout()
        })
        animatorList.add(valueAnimatorHeight)
        // 左卡片底部文字整体从有到无
        val valueAnimatorBottom = ValueAnimator.ofFloat(1.0f, 0f)
        valueAnimatorBottom.setDuration(TIME_LONG)
        valueAnimatorBottom.interpolator = pathInterpolator2
        val feedbackWidthFloat = leftFeedBackView.width
        val feedbackHeightFloat = leftFeedBackView.height
        val lpLeft = leftBottomGroup.layoutParams as MarginLayoutParams
        val lpLeftTopMargin = lpLeft.topMargin
        val leftNewsFromTextSize = leftNewsFrom.textSize
        // 属性变化
        valueAnimatorBottom.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as Float
            val lpLeftUpdate = leftBottomGroup.layoutParams as MarginLayoutParams
            lpLeftUpdate.topMargin = (lpLeftTopMargin * value).toInt()
            leftBottomGroup.requestLayout()
            leftFeedBackView.layoutParams.width = (feedbackWidthFloat * value).toInt()
            leftFeedBackView.layoutParams.height = (feedbackHeightFloat * value).toInt()
            leftFeedBackView.requestLayout()
            leftNewsFrom.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftNewsFromTextSize * value)
            AppLog.debugLegacy(TAG, "left card value:" + value + "leftNewsFromTextSize:" + leftNewsFrom.textSize + "sp:" + px2sp(mContext, leftNewsFrom.textSize.toInt()))
            // Below 1 sp the source text is set GONE, the same cutoff used for the other halves.
            if (px2sp(mContext, leftNewsFrom.textSize.toInt()) < 1) {
                leftNewsFrom.visibility = View.GONE
            }
            leftNewsFrom.requestLayout()
        })
        animatorList.add(valueAnimatorBottom)
        // Fades of the bottom row, title, mask and play icon mirror those applied to the right
        // card in animDeleteLeft.
        animatorList.add(animatorAlpha(leftBottomGroup, TIME_SHORT, 1.0f, 0.0f))
        animatorList.add(animatorAlpha(leftNewsTitle, TIME_LONG, 1.0f, 0.0f))
        animatorList.add(animatorAlpha(leftNewsMask, TIME_LONG, 1.0f, 0.0f))
        animatorList.add(animatorAlpha(leftNewsPlayIcon, TIME_LONG, 1.0f, 0.0f))

        // 视频时显示播放时长
        if (isSingleInfoVideo) {
            leftNewsDuration.visibility = View.VISIBLE
            animatorList.add(animatorAlpha(leftNewsDuration, TIME_LONG, 0.0f, 1.0f))
        }

        // 左卡片整体位移到新单图位置
        val leftTranslationX = if (isRtl) newsImage.x + newsImage.width - (leftCardGroup.x + leftCardGroup.width) else newsImage.x - leftCardGroup.x
        // TRANSLATION_X is an offset from the card's laid-out position, so 0 is where it sits now.
        animatorList.add(animatorTranslateX(leftCardGroup, TIME_LONG, 0f, leftTranslationX))
        // singleCard_change_animation
        animatorList.add(animatorScaleX(singleCardGroup, TIME_LONG, 0.9f, 1.0f))
        animatorList.add(animatorScaleY(singleCardGroup, TIME_LONG, 0.9f, 1.0f))
        animatorList.add(animatorAlpha(singleCardGroup, TIME_SHORT, 0.0f, 1.0f))

        animatorSet = AnimatorSet()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            // Same end handling as animDeleteLeft: hide the double layout, reveal the single image
            // and duration, and restore clickability.
            override fun onAnimationEnd(animator: Animator) {
                AppLog.debugLegacy(TAG, "animDeleteRight onAnimationEnd")
                doubleCardGroup.visibility = View.GONE
                newsImage.visibility = View.VISIBLE
                if (isSingleInfoVideo) {
                    playDuration.visibility = View.VISIBLE
                }
                itemView.isClickable = true
            }

            // Cancel restores only the single card; the double layout is rebuilt on the next bind.
            override fun onAnimationCancel(animator: Animator) {
                AppLog.debugLegacy(TAG, "animDeleteRight onAnimationCancel")
                recoverSingleCard()
            }

            override fun onAnimationRepeat(animator: Animator) {}
        })
        animatorSet.playTogether(animatorList)
        animatorSet.start()
    }

    /**
     * 透明度属性动画绘制器
     * @param view 执行属性变化动画的View
     * @param duration 时长
     * @param fromValue 开始值
     * @param toValue 结束值
     * @return ObjectAnimator
     */
    private fun animatorAlpha(view: View?, duration: Long, fromValue: Float, toValue: Float): ObjectAnimator {
        // Returned unstarted, for the caller to add to a set. Fades use pathInterpolator1, while
        // the scale and translate helpers use pathInterpolator2.
        val objectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, fromValue, toValue)
        objectAnimator.interpolator = pathInterpolator1
        objectAnimator.duration = duration
        return objectAnimator
    }

    /**
     * X轴属性动画绘制器
     * @param view 执行属性变化动画的View
     * @param duration 时长
     * @param fromValue 开始值
     * @param toValue 结束值
     * @return ObjectAnimator
     */
    private fun animatorScaleX(view: View?, duration: Long, fromValue: Float, toValue: Float): ObjectAnimator {
        // Returned unstarted. The scale is applied around the view's current pivot.
        val objectAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, fromValue, toValue)
        objectAnimator.interpolator = pathInterpolator2
        objectAnimator.duration = duration
        return objectAnimator
    }

    /**
     * Y轴属性动画绘制器
     * @param view 执行属性变化动画的View
     * @param duration 时长
     * @param fromValue 开始值
     * @param toValue 结束值
     * @return ObjectAnimator
     */
    private fun animatorScaleY(view: View?, duration: Long, fromValue: Float, toValue: Float): ObjectAnimator {
        val objectAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, fromValue, toValue)
        objectAnimator.interpolator = pathInterpolator2
        objectAnimator.duration = duration
        return objectAnimator
    }

    /**
     * X轴移动属性动画绘制器
     * @param view 执行属性变化动画的View
     * @param duration 时长
     * @param startValue 起始X偏移
     * @param endValue 结束X偏移
     * @return ObjectAnimator
     */
    private fun animatorTranslateX(view: View?, duration: Long, startValue: Float, endValue: Float): ObjectAnimator {
        // Animates an offset relative to the view's layout position, not an absolute x coordinate.
        val objectAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, startValue, endValue)
        objectAnimator.interpolator = pathInterpolator2
        objectAnimator.duration = duration
        return objectAnimator
    }

    /**
     * Y轴移动属性动画绘制器
     * @param view 执行属性变化动画的View
     * @param duration 时长
     * @param startValue 起始Y偏移
     * @param endValue 结束Y偏移
     * @return ObjectAnimator
     */
    private fun animatorTranslateY(view: View?, duration: Long, startValue: Float, endValue: Float): ObjectAnimator {
        // Built the same way as animatorTranslateX, but on the vertical offset.
        val objectAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, startValue, endValue)
        objectAnimator.interpolator = pathInterpolator2
        objectAnimator.duration = duration
        return objectAnimator
    }

    /**
     * Looks only at entry 0, and returns false for an empty list. Once deleteCardAt has run, entry
     * 0 is the surviving entry.
     */
    private val isSingleInfoVideo: Boolean
        get() = if (mFloatDoubleVideoInfo.dataList.size > 0) {
            mFloatDoubleVideoInfo.dataList[0].isVideo
        } else {
            false
        }

    /**
     * 绑定双卡数据
     */
    private fun bindDoubleGroupCardData() {
        // Full-screen mode forces the bottom rows fully open, since 1.0 gives WRAP_CONTENT height.
        // Otherwise the stored scroll fraction is reapplied.
        if (MiraFenNewsDataManager.getInstance().isNewsFullScreenMode) {
            AppLog.debugLegacy(TAG, "bindDoubleGroupCardData isNewsFullScreenMode true")
            changeBottomLayoutParam(1.0f)
        } else {
            changeBottomLayoutParam(mMainViewScrollPercent)
        }
        // The single card may never have been inflated for this holder, hence the guard. INVISIBLE
        // keeps it in layout while the double card covers it.
        if (this::singleCardGroup.isInitialized) {
            singleCardGroup.visibility = View.INVISIBLE
        }
        doubleCardGroup.visibility = View.VISIBLE
        // 隐藏单图播放时长
        leftNewsDuration.visibility = View.GONE
        rightNewsDuration.visibility = View.GONE
        // Only the first two entries are shown. With fewer than two, the views keep what an
        // earlier bind set, though bindData routes a single entry elsewhere.
        if (mFloatDoubleVideoInfo.dataList != null && mFloatDoubleVideoInfo.dataList.size > 1) {
            val leftNewsInfo = mFloatDoubleVideoInfo.dataList[0]
            val rightNewsInfo = mFloatDoubleVideoInfo.dataList[1]
            // When pictureMode is 0 and the network is not Wi-Fi, no image is loaded and both
            // covers show the default drawable.
            if (MainNewsSettingController.pictureMode == 0 && !NetworkManager.getInstance().isWifi) {
                leftNewsImage.setImageDrawable(mDefaultDrawable)
                rightNewsImage.setImageDrawable(mDefaultDrawable)
            } else {
                // Double-card loads use a crossfade transition option, whereas the single-card
                // load in bindSmallPicItem passes null to transform.
                val leftBuilder = ImageLoaderFactory.createImageLoader(mContext).load(leftNewsInfo.getNewsFirstIconUrl()).apply(mImageOptions).listener(mImageLoadListener).transform(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade())
                leftBuilder.intoImageView(leftNewsImage)
                val rightBuilder = ImageLoaderFactory.createImageLoader(mContext).load(rightNewsInfo.getNewsFirstIconUrl()).apply(mImageOptions).listener(mImageLoadListener).transform(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade())
                rightBuilder.intoImageView(rightNewsImage)
            }
            leftNewsTitle.text = leftNewsInfo.getNewsTitle()
            rightNewsTitle.text = rightNewsInfo.getNewsTitle()
            // An empty or null source becomes an empty string. Otherwise leading and trailing
            // characters at or below a space are trimmed.
            leftNewsFrom.text = if (TextUtils.isEmpty(leftNewsInfo.getNewsFrom())) "" else leftNewsInfo.getNewsFrom().trim { it <= ' ' }
            rightNewsFrom.text = if (TextUtils.isEmpty(rightNewsInfo.getNewsFrom())) "" else rightNewsInfo.getNewsFrom().trim { it <= ' ' }
            if (AppLog.isDebug) {
                AppLog.debug(TAG, "Left news is from " + leftNewsInfo.getNewsFrom() + " and right news "
                        + "is from "
                        + rightNewsInfo.getNewsFrom())
            }
            if (leftNewsInfo.isVideo()) {
                leftNewsPlayIcon.visibility = View.VISIBLE
                // getVideoDur is multiplied by 1000, treating it as seconds; 95 becomes 95000 ms
                // before TimeUtil picks a format and formats it.
                val millsVideoDur = leftNewsInfo.getVideoDur() * 1000L
                leftNewsDuration.text = TimeUtil.getTime(TimeUtil.getFormat(millsVideoDur), millsVideoDur)
                // Each video entry's URL is prefetched at bind time, before any click.
                VideoPlayerManager.getInstance().preFetchVideoUrl(leftNewsInfo)
            } else {
                leftNewsPlayIcon.visibility = View.GONE
            }
            if (rightNewsInfo.isVideo()) {
                rightNewsPlayIcon.visibility = View.VISIBLE
                val millsRightVideoDur = rightNewsInfo.getVideoDur() * 1000L
                rightNewsDuration.text = TimeUtil.getTime(TimeUtil.getFormat(millsRightVideoDur), millsRightVideoDur)
                VideoPlayerManager.getInstance().preFetchVideoUrl(rightNewsInfo)
            } else {
                rightNewsPlayIcon.visibility = View.GONE
            }
        }
    }

    /**
     * 绑定单卡数据
     */
    private fun bindSingleCardData() {
        // The stub is inflated first, so singleCardGroup and the single-card views exist.
        // doubleCardGroup was already set by addDoubleViewLayoutIfNeed earlier in bindData.
        inflateSingleCard()
        itemView.isClickable = true
        doubleCardGroup.visibility = View.GONE
        singleCardGroup.visibility = View.VISIBLE
        if (mFloatDoubleVideoInfo.dataList != null && mFloatDoubleVideoInfo.dataList.size > 0) {
            if (mItemClickCallback != null) {
                // Per the interface doc, the callback completes the rest of the item binding for
                // this position before the small picture is bound.
                mItemClickCallback!!.bindCommon(mPosition)
            }
            val smallNewsInfo = mFloatDoubleVideoInfo.dataList[0] //  小图样式处理
            bindSmallPicItem(this, smallNewsInfo, mImageOptions, mImageLoadListener)
        }
    }

    /**
     * 局部刷新卡片样式
     */
    private fun bindSmallPicItem(holder: VideoHolderFloatDoubleVideo, smallNewsInfo: NewsInfo, mImageOptions: RequestOptions?, mImageLoadListener: LoadResultListener?) {
        // Binds the single-card image, duration, label and source or search row from one entry.
        // Video and searchCard entries each change which of these views are shown.
        if (MainNewsSettingController.pictureMode == 0 && !NetworkManager.getInstance().isWifi) {
            newsImage.setImageDrawable(mDefaultDrawable)
        } else {
            // The image is loaded unless pictureMode is 0 off Wi-Fi, the same rule as the
            // double-card loads.
            val builder = ImageLoaderFactory.createImageLoader(mContext).load(smallNewsInfo.getNewsFirstIconUrl()).apply(mImageOptions).listener(mImageLoadListener).transform(null)
            builder.intoImageView(newsImage)
        }
        if (smallNewsInfo.isVideo()) {
            // Seconds are converted to milliseconds here as well, then formatted for the duration
            // label.
            val millsVideoDur = smallNewsInfo.getVideoDur() * 1000L
            playDuration.text = TimeUtil.getTime(TimeUtil.getFormat(millsVideoDur), millsVideoDur)
            playDuration.visibility = View.VISIBLE
            labelView.visibility = View.VISIBLE
            labelView.text = mContext.getString(R.string.video_feed_activity_title)
            labelView.setTextColor(mContext.resources.getColor(R.color.news_item_label_top_color, null))
            // The night-mode helper is created on the first video bind for this holder, and only
            // has its resources updated afterwards.
            val label = holder.mLabelViewHelper
            if (label == null) {
                holder.mLabelViewHelper = ViewNightChangeHelp(labelView, R.drawable.news_top_area_label_padding_bg)
            } else {
                label.updateResources(labelView, R.drawable.news_top_area_label_padding_bg)
            }
            VideoPlayerManager.getInstance().preFetchVideoUrl(smallNewsInfo)
        } else {
            // A non-video entry hides the duration. The label's visibility is left as it was set
            // before.
            playDuration.visibility = View.GONE
        }
        // For searchCard entries, a positive heatRate replaces the source with a search count.
        // Otherwise the source stays and the search view is INVISIBLE, keeping its space; the time
        // is hidden either way.
        if (TextUtils.equals("searchCard", smallNewsInfo.classifyText)) {
            if (smallNewsInfo.heatRate > 0) {
                newsFrom.visibility = View.GONE
                newsSearch?.visibility = View.VISIBLE
                newsSearch?.text = mContext.getString(R.string.news_search_times, NewsUtils.getCommentsNum(mContext, smallNewsInfo.heatRate))
            } else {
                newsFrom.visibility = View.VISIBLE
                newsSearch?.visibility = View.INVISIBLE
            }
            newsTime.visibility = View.GONE
        } else {
            newsSearch?.visibility = View.GONE
            newsFrom.visibility = View.VISIBLE
        }
        // With the label shown and a system scale above 1, the source width is capped. Example
        // with dimen 200 px, 24 dp = 72 px, scale 1.2 and margin 12 px: 200 - 86.4 - 12 = 101.6,
        // stored as 101.
        if (labelView.visibility == View.VISIBLE && NewsUtils.getSystemScale(mContext) > 1) {
            newsFrom.maxWidth = (mContext.resources.getDimensionPixelOffset(R.dimen.news_small_pic_from_max_width).toFloat() - BaseUtils.dp2px(mContext, 24.0f) * NewsUtils.getSystemScale(mContext) - mContext.resources.getDimensionPixelOffset(R.dimen.news_x50_news_label_margin_right)).toInt()
        }
        // The spacer between label and source is shown exactly when the label is visible.
        if (labelView.visibility == View.VISIBLE) {
            labelSpace?.visibility = View.VISIBLE
        } else {
            labelSpace?.visibility = View.GONE
        }
    }

    /**
     * Both overrides return false. This holder calls initCommonView itself in inflateSingleCard,
     * once the single layout exists.
     */
    override fun isNeedBindCommon(): Boolean = false
    override fun isInitCommonView(): Boolean = false

    /**
     * 点击卡片或反馈按钮，回调对应的点击事件.
     * @param view 当前View
     */
    override fun onClick(view: View) {
        // When BaseUtils.isThrottled(500) returns true the click is dropped. Clicks made through
        // findNewsIdPerformClick pass this same gate.
        if (BaseUtils.isThrottled(500)) {
            return
        }
        val id = view.id
        // Both halves inflate the same ids, so both feedback buttons share group_news_feedback.
        // Identity with the stored views decides whether 0 or 1 is reported.
        if (id == R.id.group_news_feedback) {
            if (view === leftFeedBackView) {
                mItemClickCallback?.onFeedBackClick(mPosition, 0, view)
            } else if (view === rightFeedBackView) {
                mItemClickCallback?.onFeedBackClick(mPosition, 1, view)
            }
        } else if (id == R.id.left_news_group) {
            mItemClickCallback?.onItemClick(mPosition, 0)
        } else if (id == R.id.right_news_group) {
            mItemClickCallback?.onItemClick(mPosition, 1)
        }
    }

    /**
     * Order matters. First stop and undo any collapse animation so no animator writes into views
     * that may be replaced, then ensure a valid double layout, then bind the data.
     */
    fun bindData(position: Int, floatDoubleVideoInfo: NewsInfo, imageLoadListener: LoadResultListener) {
        AppLog.debugLegacy(TAG, "bindData")
        cancelAnim()
        recoverSingleCard()
        // 添加双排卡片样式
        addDoubleViewLayoutIfNeed()
        mPosition = position
        mImageLoadListener = imageLoadListener
        // Cleared for the double state. Single binding, and the end of a collapse animation, set
        // it back to true.
        itemView.isClickable = false
        // Any other NewsInfo type binds nothing and leaves mFloatDoubleVideoInfo as it was, which
        // may be uninitialized.
        if (floatDoubleVideoInfo is FloatDoubleVideoListInfo) {
            mFloatDoubleVideoInfo = floatDoubleVideoInfo
            if (mFloatDoubleVideoInfo.dataList != null && mFloatDoubleVideoInfo.dataList.size > 0) {
                val listSize = mFloatDoubleVideoInfo.dataList.size
                AppLog.debugLegacy(TAG, "bindData listSize $listSize")
                // Exactly one entry binds the single card, and two or more bind the double card. A
                // null or empty list binds nothing.
                if (listSize == 1) {
                    bindSingleCardData()
                } else {
                    bindDoubleGroupCardData()
                }
            }
        }
    }

    /**
     * Stops the current collapse set if one was ever made. On a running set, cancel() calls
     * onAnimationCancel and then onAnimationEnd before the listeners are removed; every child,
     * ObjectAnimators included, is a ValueAnimator, so each loses its update listeners.
     */
    private fun cancelAnim() {
        if (this::animatorSet.isInitialized) {
            AppLog.debugLegacy(TAG, "animatorSet.isRunning " + animatorSet.isRunning)
            animatorSet.cancel()
            animatorSet.removeAllListeners()
            val animators = animatorSet.childAnimations
            for (animator in animators) {
                if (animator is ValueAnimator) {
                    animator.cancel()
                    animator.removeAllUpdateListeners()
                }
            }
        }
    }

    /**
     * Undoes the 0.9 scale and zero alpha from deleteCardAt. It does nothing while the single card
     * has not been inflated.
     */
    private fun recoverSingleCard() {
        if (this::singleCardGroup.isInitialized) {
            singleCardGroup.alpha = 1.0f
            singleCardGroup.scaleX = 1.0f
            singleCardGroup.scaleY = 1.0f
        }
    }

    fun setItemClickCallback(itemClickCallback: ItemClickCallback?) {
        mItemClickCallback = itemClickCallback
    }

    interface ItemClickCallback {
        /**
         * 单双卡切换时候完成其余itemView绑定
         * @param position 桌面RecyclerView的位置
         */
        fun bindCommon(position: Int)

        /**
         * FeedBack点击事件
         * @param position 桌面RecyclerView的位置
         * @param nestPosition 卡片内位置。0:左卡片;1:右卡片
         * @param view FeedBack-ImageView
         */
        fun onFeedBackClick(position: Int, nestPosition: Int, view: View)

        /**
         * itemView点击事件
         * @param position 桌面RecyclerView的位置
         * @param nestPosition 卡片内位置。0:左卡片;1:右卡片
         */
        fun onItemClick(position: Int, nestPosition: Int)
    }

    /**
     * ViewStub.inflate throws once the stub has no parent. The catch then only makes the stub
     * visible, and finally looks up the single-card views either way; only the inflate listener
     * sets the flag.
     */
    private fun inflateSingleCard() {
        if (!isSingleCardInflate) {
            try {
                viewStubSingleCard.inflate()
            } catch (e: Exception) {
                viewStubSingleCard.visibility = View.VISIBLE
            } finally {
                // Common views are set up first, then the single-card group, image, duration,
                // search and spacer views are found by id.
                initCommonView()
                singleCardGroup = itemView.findViewById(R.id.single_card_group)
                newsImage = itemView.findViewById(R.id.small_icon);
                playDuration = itemView.findViewById(R.id.news_item_video_duration);

                newsSearch = itemView.findViewById(R.id.news_searchs);
                labelSpace = itemView.findViewById(R.id.label_space);
            }
        }
    }

    /**
     * Binds fields to the newly added double layout and records bottomHeight.
     * addDoubleViewLayoutIfNeed calls it after every rebuild.
     */
    private fun initDoubleCardView() {
        doubleCardGroup = itemView.findViewById(R.id.double_card_group)
        initLeftCardView()
        initRightCardView()
        // Unspecified specs let the left bottom row report its natural height right after
        // inflation. That single value then serves both halves.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        leftBottomGroup.measure(widthMeasureSpec, heightMeasureSpec)
        bottomHeight = leftBottomGroup.measuredHeight
        AppLog.debugLegacy(TAG, "bottomHeight:$bottomHeight")
    }

    /**
     * Finds the left-half views, applies the title style from config, and routes the card's and
     * feedback view's clicks to onClick.
     */
    private fun initLeftCardView() {
        leftCardGroup = itemView.findViewById(R.id.left_news_group)
        leftNewsImage = leftCardGroup.findViewById(R.id.group_news_icon)
        leftPicGroup = leftCardGroup.findViewById(R.id.vp_pic)
        leftBottomGroup = leftCardGroup.findViewById(R.id.group_news_bottom)
        leftNewsTitle = leftCardGroup.findViewById(R.id.group_news_title)
        leftNewsDuration = leftCardGroup.findViewById(R.id.group_news_video_duration)
        leftNewsPlayIcon = leftCardGroup.findViewById(R.id.group_news_video_play)
        leftNewsMask = leftCardGroup.findViewById(R.id.group_news_mask)
        // Title style 2 allows two title lines, sets the play icon to 20 dp with an 8 dp bottom
        // margin, and sets the mask to 45 dp with the two-line mask drawable. Any other value
        // keeps one line.
        if (NewsConfigManager.getInstance().currentGlobalConfig.floatDvTitleStyle == 2) {
            leftNewsTitle.maxLines = 2
            val playParam = leftNewsPlayIcon.layoutParams
            playParam.width = BaseUtils.dp2px(mContext, 20f)
            playParam.height = BaseUtils.dp2px(mContext, 20f)
            if (playParam is MarginLayoutParams) {
                (playParam as MarginLayoutParams).bottomMargin = BaseUtils.dp2px(mContext, 8f)
                leftNewsPlayIcon.requestLayout()
            }
            leftNewsMask.layoutParams.height = BaseUtils.dp2px(mContext, 45f)
            leftNewsMask.background = ContextCompat.getDrawable(mContext, R.drawable.float_double_title_two_line_video_radius_mask)
            leftNewsMask.requestLayout()
        } else {
            leftNewsTitle.maxLines = 1
        }
        leftNewsFrom = leftCardGroup.findViewById(R.id.group_news_from)
        leftFeedBackView = leftCardGroup.findViewById(R.id.group_news_feedback)
        leftNewsTitle.typeface = FontUtils.getTypeface(65)
        // ReflectUtils2 sets night mode to 0 on the feedback view before ViewNightChangeHelp
        // attaches the feedback drawable.
        ReflectUtils2.setNightMode(leftFeedBackView, 0)
        ViewNightChangeHelp(leftFeedBackView, R.drawable.news_feedback_btn)
        // Card and feedback clicks both go to onClick, which tells them apart by id and by view
        // identity.
        leftCardGroup.setOnClickListener(this)
        leftFeedBackView.setOnClickListener(this)
        with(DragDrops) { leftNewsImage.fitDragAndDrop() }
    }

    /**
     * Same setup as initLeftCardView. Looking up the shared ids inside right_news_group keeps the
     * two halves from resolving to the same views.
     */
    private fun initRightCardView() {
        rightCardGroup = itemView.findViewById(R.id.right_news_group)
        rightNewsImage = rightCardGroup.findViewById(R.id.group_news_icon)
        rightPicGroup = rightCardGroup.findViewById(R.id.vp_pic)
        rightBottomGroup = rightCardGroup.findViewById(R.id.group_news_bottom)
        rightNewsTitle = rightCardGroup.findViewById(R.id.group_news_title)
        rightNewsDuration = rightCardGroup.findViewById(R.id.group_news_video_duration)
        rightNewsPlayIcon = rightCardGroup.findViewById(R.id.group_news_video_play)
        rightNewsMask = rightCardGroup.findViewById(R.id.group_news_mask)
        if (NewsConfigManager.getInstance().currentGlobalConfig.floatDvTitleStyle == 2) {
            rightNewsTitle.maxLines = 2
            val playParam = rightNewsPlayIcon.layoutParams
            playParam.width = BaseUtils.dp2px(mContext, 20f)
            playParam.height = BaseUtils.dp2px(mContext, 20f)
            if (playParam is MarginLayoutParams) {
                (playParam as MarginLayoutParams).bottomMargin = BaseUtils.dp2px(mContext, 8f)
                rightNewsPlayIcon.requestLayout()
            }
            rightNewsMask.layoutParams.height = BaseUtils.dp2px(mContext, 45f)
            rightNewsMask.background = ContextCompat.getDrawable(mContext, R.drawable.float_double_title_two_line_video_radius_mask)
            rightNewsMask.requestLayout()
        } else {
            rightNewsTitle.maxLines = 1
        }
        rightNewsFrom = rightCardGroup.findViewById(R.id.group_news_from)
        rightFeedBackView = rightCardGroup.findViewById(R.id.group_news_feedback)
        rightNewsTitle.typeface = FontUtils.getTypeface(65)
        ReflectUtils2.setNightMode(rightFeedBackView, 0)
        ViewNightChangeHelp(rightFeedBackView, R.drawable.news_feedback_btn)
        rightCardGroup.setOnClickListener(this)
        rightFeedBackView.setOnClickListener(this)
        with(DragDrops) { rightNewsImage.fitDragAndDrop() }
    }

    /**
     * 查找对应新闻,执行对应卡片的点击动作
     * @return true：查找到了新闻并点击卡片;false：未查找到对应新闻
     */
    fun findNewsIdPerformClick(newsId: String): Boolean {
        if (!TextUtils.isEmpty(newsId)) {
            if (mFloatDoubleVideoInfo.dataList != null) {
                if (mFloatDoubleVideoInfo.dataList.size > 0) {
                    for ((index, data) in mFloatDoubleVideoInfo.dataList.withIndex()) {
                        if (TextUtils.equals(newsId, data.newsArticlrNo)) {
                            when (index) {
                                0 -> {
                                    leftCardGroup.performClick()
                                    return true
                                }
                                1 -> {
                                    rightCardGroup.performClick()
                                    return true
                                }
                                else -> {
                                    AppLog.error(TAG, "find data but index > 1, no view performClick")
                                }
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Direction comes from the default locale, not from the view's resolved layout direction.
     */
    private val isRtl: Boolean
        get() = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    /**
     * Removes one side and starts its collapse animation. The flag is set first, so the next
     * bindData rebuilds the double layout even if nothing is left to animate.
     */
    fun deleteCardAt(removePosition: Int) {
        AppLog.debugLegacy(TAG, "deleteCardAt removePosition $removePosition")
        isDoubleCardAnimated = true
        // Mutates the shared info object. The same 0 or 1 index then selects which side's
        // animation runs.
        mFloatDoubleVideoInfo.removeAt(removePosition)
        if (mFloatDoubleVideoInfo.dataList != null) {
            // With no entries left, no single card is prepared and no animation runs.
            if (mFloatDoubleVideoInfo.dataList.size > 0) {
                inflateSingleCard()
                if (mItemClickCallback != null) {
                    mItemClickCallback!!.bindCommon(mPosition)
                }
                val smallNewsInfo = mFloatDoubleVideoInfo.dataList[0] //  小图样式处理
                // The single card is bound to the surviving entry before it is shown, so it
                // appears already filled as it fades in.
                bindSmallPicItem(this, smallNewsInfo, mImageOptions, mImageLoadListener)
                singleCardGroup.visibility = View.VISIBLE
                // These values match the from-values of the single-card animators: alpha 0 and
                // scale 0.9.
                singleCardGroup.alpha = 0.0f
                singleCardGroup.scaleX = 0.9f
                singleCardGroup.scaleY = 0.9f
                // INVISIBLE, unlike GONE, keeps newsImage in layout, so the animations can read
                // its width and height for the scale ratios while only the morphing double card is
                // seen.
                newsImage.visibility = View.INVISIBLE
                playDuration.visibility = View.GONE
                // Posting defers the animation to a later main-thread turn instead of running it
                // in the middle of this binding.
                singleCardGroup.post { deleteCardAtInner(removePosition) }
            }
        }
    }

    /**
     * Any index other than 0 or 1 only logs. The single card is then left visible but at alpha 0.
     */
    private fun deleteCardAtInner(removePosition: Int) {
        when (removePosition) {
            0 -> animDeleteLeft()
            1 -> animDeleteRight()
            else -> AppLog.error(TAG, "removePosition error")
        }
    }

    /**
     * Stores the clamped fraction for later double binds and applies the fraction to the bottom
     * rows right away.
     */
    fun mainViewScroll(percent: Float) {
        AppLog.debugLegacy(TAG, "mainViewScroll percent: $percent")
        mMainViewScrollPercent = MathUtils2.clamp(percent, 0f, 1f)
        changeBottomLayoutParam(percent)
    }

    /**
     * For each half, the bottom row gets height bottomHeight × percent, top margin 6 dp × percent
     * and alpha percent; exactly 1 uses WRAP_CONTENT height. Example: 60 px, 0.5 and 18 px give
     * height 30, margin 9 and alpha 0.5.
     */
    private fun changeBottomLayoutParam(percent: Float) {
        //若配置项常量value属性为true，则始终显示feedbackView，不应用percent变化
        if (mFloatDoubleFeedBackAlwaysVisible) {
            return
        }
        // The guards let this run before any double layout exists, for example from mainViewScroll
        // on a holder never bound.
        if (this::leftBottomGroup.isInitialized) {
            var isLayoutChanged = false
            val lpLeft = leftBottomGroup.layoutParams
            if (lpLeft is MarginLayoutParams) {
                var newHeight: Int
                // 底部View的高度
                val sourceHeight = (bottomHeight * percent).toInt()
                // Only an exact 1f gives WRAP_CONTENT, so 0.999 still yields a fixed pixel height.
                newHeight = if (percent == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else sourceHeight
                if (lpLeft.height != newHeight) {
                    lpLeft.height = newHeight
                    isLayoutChanged = true
                }
                lpLeft as MarginLayoutParams
                if (lpLeft.topMargin != (BaseUtils.dp2px(mContext, 6f) * percent).toInt()) {
                    lpLeft.topMargin = (BaseUtils.dp2px(mContext, 6f) * percent).toInt()
                    isLayoutChanged = true
                }
                if (leftBottomGroup.alpha != percent) {
                    leftBottomGroup.alpha = percent
                    isLayoutChanged = true
                }
                AppLog.debugLegacy(TAG, "bindDoubleGroupCardData lpLeft.height: " + lpLeft.height + " lpLeft.topMargin "
                        + lpLeft.topMargin + " leftBottomGroup.alpha " + leftBottomGroup.alpha
                        + " isLayoutChanged " + isLayoutChanged)
                // requestLayout is called only when height, margin or alpha actually changed, so
                // repeated scroll events with the same fraction cause no relayout.
                if (isLayoutChanged) {
                    leftBottomGroup.requestLayout()
                }
            }
        }
        // The right half uses the same bottomHeight and the same rules as the left half.
        if (this::rightBottomGroup.isInitialized) {
            var isRightLayoutChange = false
            val lpRight = rightBottomGroup.layoutParams
            if (lpRight is MarginLayoutParams) {
                val sourceHeight = (bottomHeight * percent).toInt()
                val newHeight = if (percent == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else sourceHeight
                if (lpRight.height != newHeight) {
                    lpRight.height = newHeight
                    isRightLayoutChange = true
                }
                lpRight as MarginLayoutParams
                if (lpRight.topMargin != (BaseUtils.dp2px(mContext, 6f) * percent).toInt()) {
                    lpRight.topMargin = (BaseUtils.dp2px(mContext, 6f) * percent).toInt()
                    isRightLayoutChange = true
                }
                if (rightBottomGroup.alpha != percent) {
                    rightBottomGroup.alpha = percent
                    isRightLayoutChange = true
                }
                AppLog.debugLegacy(TAG, "bindDoubleGroupCardData lpRight.height: " + lpRight.height + " lpRight.topMargin "
                        + lpRight.topMargin + " rightBottomGroup.alpha " + rightBottomGroup.alpha
                        + " isLayoutChanged " + isRightLayoutChange)
                if (isRightLayoutChange) {
                    rightBottomGroup.requestLayout()
                }
            }
        }
    }

    /**
     * TIME_SHORT (150 ms) covers the quick fades of the removed card, the bottom rows and the
     * single card; TIME_LONG (350 ms) covers the rest. The interpolators are cubic Bézier curves:
     * the first is used for alpha, the second for scale, translation and the size animators.
     */
    companion object {
        const val TAG = "VideoHolderFloatDoubleVideo"
        const val TIME_SHORT: Long = 150
        const val TIME_LONG: Long = 350
        val pathInterpolator1 = PathInterpolator(0.25f, 0.1f, 0.57f, 1.0f)
        val pathInterpolator2 = PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f)
        const val LEFT_POSITION = 0
        const val RIGHT_POSITION = 1
    }
}
