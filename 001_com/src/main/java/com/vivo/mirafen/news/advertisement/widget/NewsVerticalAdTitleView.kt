/*
 * Shows an ad header made of an icon, the advertiser name and an action button. After
 * startAnimationSequence it cycles the title's clauses through two alternating TextViews, then
 * slides the name back and starts the button's own animation. setContent fills in the name and
 * splits the title, and resetState returns every view to its resting size, offset and alpha. One
 * Runnable on a main-looper Handler drives the sequence: each run calls animateToTitle with
 * textScrollIndex, which swaps one view out and the next in and reposts itself. This repeats until
 * the parts run out or mEndEarly is set, and then animateBackToAuthor ends the run.
 */
package com.vivo.mirafen.news.advertisement.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.news.R
import com.vivo.mirafen.ui.widget.imageview.CustomRoundAndBorderImageView
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.util.ImageTransformation
import com.vivo.mirafen.utils.common.ReflectUtils2
import app.imageloader.ImageLoaderFactory

import java.util.regex.Pattern

/**
 * Ad view that shows the advertiser name with an icon, then scrolls through
 * the title parts before returning to the advertiser name and animating the action button.
 */
class NewsVerticalAdTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Icon edge lengths in dp. The icon shrinks from the start size to the end size when the first
     * title part appears, and grows back at the end.
     */
    private val ICON_SIZE_START: Float = 42.48f
    private val ICON_SIZE_END: Float = 31.86f
    private val ANIM_DURATION: Long = 800L
    /**
     * TITLE_DELAY is the wait before the first title part. Each later part is posted
     * TITLE_DISPLAY_DURATION plus ANIM_DURATION after the previous one started, so a part stays
     * fully shown for about 2000 ms.
     */
    private val TITLE_DELAY: Long = 1000L
    private val TITLE_DISPLAY_DURATION: Long = 2000L
    
    /**
     * Start colours apply while the button's mState is 0. End colours apply once the scroll
     * finishes or mState leaves 0. A value of 0 also marks an end pair that was never set, as
     * resetEndButton relies on.
     */
    private var startBgColor: Int = 0
    private var startTextColor: Int = 0
    private var endBgColor: Int = 0
    private var endTextColor: Int = 0

    private lateinit var mIconView: CustomRoundAndBorderImageView
    private lateinit var mAuthorView: TextView
    private lateinit var mTitleViewFirst: TextView
    private lateinit var mTitleViewSecond: TextView
    private lateinit var mActionButton: JalveZaProgressEndAnimationButton
    private lateinit var mTextContainer: FrameLayout
    private lateinit var mTitleScrollContainer: FrameLayout
    /**
     * Tracks which of the author and two title views is on screen. animateToTitle alternates the
     * two title views so one can slide out while the other slides in.
     */
    private lateinit var mCurrentView: TextView

    /**
     * Index of the next title part to show. delayedRunnable reads it each time it runs; the value
     * is not captured when the Runnable is created.
     */
    private var textScrollIndex = 0
    private var mTitleParts: List<String> = listOf()
    private var mCurrentTitleIndex = 0
    
    private var mOriginalIconSize = 0
    /**
     * mIsAnimating refuses a second start while a sequence runs. mEndEarly makes the running
     * sequence skip its remaining parts at the next step.
     */
    private var mIsAnimating = false
    private var mEndEarly = false

    private val handler = Handler(Looper.getMainLooper())

    /**
     * This cubic curve is used only for the translationY animators; the alpha fades keep the
     * default interpolator.
     */
    private val customInterpolator: PathInterpolator = PathInterpolator(0.4f, 0f, 0.6f, 1.0f)
    
    private val delayedRunnable = Runnable { animateToTitle(textScrollIndex) }

    /**
     * Decodes the icon as RGB_565 with the memory cache left enabled, transformed using the icon's
     * starting pixel size.
     */
    private val mCoverOptions = RequestOptions()
        .transform(ImageTransformation(dpToPx(ICON_SIZE_START)))
        .downsample(DownsampleStrategy.CENTER_OUTSIDE)
        .format(DecodeFormat.PREFER_RGB_565)
        .skipMemoryCache(false)

    /**
     * Runs after every property initializer above, so handler and delayedRunnable already exist
     * when initViews calls resetState.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.news_ads_item_video_text_view, this, true)
        initViews()
    }

    /**
     * Final step of a sequence, reached from animateToTitle when the parts are used up or
     * mEndEarly is set.
     */
    private fun animateBackToAuthor() {
        mAuthorView.visibility = View.VISIBLE

        val animatorSet = AnimatorSet()

        // 创建动画部分
        val iconAnimator = ValueAnimator.ofInt(dpToPx(ICON_SIZE_END), mOriginalIconSize).apply {
            duration = ANIM_DURATION
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                mIconView.layoutParams.width = value
                mIconView.layoutParams.height = value
                mIconView.requestLayout()
            }
        }

        animatorSet.playTogether(
            iconAnimator
        )
        // If no title was ever shown, the author is still visible, so only the icon animates.
        if (mCurrentView != mAuthorView) {
            setAnimatorSet(animatorSet, mAuthorView, false)
            setAnimatorSet(animatorSet, mCurrentView, true)
        }

        animatorSet.duration = ANIM_DURATION
        animatorSet.start()

        // The listener is added after start, which still works because the end callback fires
        // later on the main thread.
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            // Only here are both flags cleared, so startAnimationSequence is refused until this
            // slide finishes. If mState is still 0, the button then takes the end colours and
            // plays its animation.
            override fun onAnimationEnd(animator: Animator) {
                mIsAnimating = false
                mEndEarly = false
                if (mActionButton.mState == 0) {
                    setButtonBgAndTextColor(endBgColor, endTextColor)
                    mActionButton.startAnimation()
                }
            }

            override fun onAnimationCancel(animator: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}
        })
    }

    /**
     * Example with parts [A, B]: at 1000 ms, index 0 slides the author out and A in while the icon
     * shrinks. At 3800 ms B replaces A. At 6600 ms index 2 equals the size, so animateBackToAuthor
     * runs.
     */
    private fun animateToTitle(targetIndex: Int) {
        if (targetIndex >= mTitleParts.size || mEndEarly) {
            animateBackToAuthor()
            return
        }

        mCurrentTitleIndex = targetIndex
        // Picks the title view that is not showing. At index 0 mCurrentView is the author, so the
        // first title view is used.
        val nextView =
            if (mCurrentView == mTitleViewFirst) mTitleViewSecond else mTitleViewFirst
        nextView.text = mTitleParts[targetIndex]
        nextView.visibility = View.VISIBLE

        // 在动画开始前重置新视图的状态
        nextView.translationY = dpToPx(50f).toFloat()
        nextView.alpha = 0f

        val animatorSet = AnimatorSet()
        // The first part replaces the author and shrinks the icon; each later part replaces the
        // previous title view.
        if (targetIndex == 0) {
            val iconAnimator =
                ValueAnimator.ofInt(mOriginalIconSize, dpToPx(ICON_SIZE_END)).apply {
                    duration = ANIM_DURATION
                    interpolator = AccelerateDecelerateInterpolator()
                    addUpdateListener { animation ->
                        val value = animation.animatedValue as Int
                        mIconView.layoutParams.width = value
                        mIconView.layoutParams.height = value
                        mIconView.requestLayout()
                    }
                }
            animatorSet.play(iconAnimator)
            setAnimatorSet(animatorSet, mAuthorView, true)
        } else {
            setAnimatorSet(animatorSet, mCurrentView, true)
        }
        setAnimatorSet(animatorSet, nextView, false)

        // The next step is posted before this animation starts. resetState, reached through
        // setContent or stopAnimationSequence, removes that post.
        mCurrentView = nextView
        textScrollIndex += 1
        handler.postDelayed(delayedRunnable, TITLE_DISPLAY_DURATION + ANIM_DURATION)
        animatorSet.duration = ANIM_DURATION
        animatorSet.start()
    }

    private fun dpToPx(dp: Float): Int = BaseUtils.dpToPx(context, dp)

    private fun initViews() {
        mIconView = findViewById(R.id.news_item_video_icon)
        mAuthorView = findViewById(R.id.news_item_video_text_author)
        mTitleViewFirst = findViewById(R.id.news_item_video_title_view_first)
        mTitleViewSecond = findViewById(R.id.news_item_video_title_view_second)
        mActionButton = findViewById(R.id.news_item_video_title_button)
        mTextContainer = findViewById(R.id.news_item_video_text_container)
        mTitleScrollContainer = findViewById(R.id.news_item_video_title_scroll_container)

        mCurrentView = mAuthorView
        mOriginalIconSize = dpToPx(ICON_SIZE_START)
        mIconView.layoutParams.width = mOriginalIconSize
        mIconView.layoutParams.height = mOriginalIconSize
        mIconView.setNeedClipRound(true)
        mActionButton.setCorner(context.resources.getDimensionPixelOffset(R.dimen.dp_12))
        mActionButton.setTypeface(FontUtils.getTypeface(65))
        mActionButton.setAnimImageResource(R.drawable.news_item_ad_button_end)
        ReflectUtils2.setNightMode(mActionButton, 0)
        resetState()
    }

    /**
     * Keeps the trimmed text before the first dash, so "Acme - Shop" becomes "Acme". Null or empty
     * input gives an empty string.
     */
    private fun processAdvertiserName(name: String?): String {
        if (name.isNullOrEmpty()) return ""
        val dashIndex = name.indexOf('-')
        return if (dashIndex >= 0) {
            name.substring(0, dashIndex).trim()
        } else {
            name.trim()
        }
    }

    /**
     * Splits on the full-width full stop, comma, question mark, exclamation mark and semicolon,
     * then drops blank pieces, so "限时抢购，立即下载！" yields two parts. If every piece is blank, the
     * whole title is kept as a single part.
     */
    private fun processTitle(title: String): List<String> {
        if (title.isEmpty()) return listOf(title)
        val regex = Pattern.compile("[。，？！；]")
        val parts = title.split(regex).filter { it.isNotBlank() }
        return if (parts.isEmpty()) listOf(title) else parts
    }

    /**
     * Call this before startAnimationSequence. It also cancels the pending step of any running
     * sequence and resets its views.
     */
    fun setContent(iconResId: String, author: String, title: String) {
        ImageLoaderFactory.createImageLoader(context)
            .load(iconResId)
            .apply(mCoverOptions)
            .transform(BitmapTransitionOptions.withCrossFade())
            .intoImageView(mIconView)
        mAuthorView.text = processAdvertiserName(author)
        // When author and title are equal, mTitleParts is emptied, so there is no title to scroll.
        if (!TextUtils.equals(author, title)) {
            mTitleParts = processTitle(title).toMutableList()
        } else {
            mTitleParts = listOf()
        }
        resetState()
    }

    /**
     * Cancels the pending step, restores the icon size, shows the author at full alpha, and hides
     * both title views at zero offset with zero alpha.
     */
    private fun resetState() {
        handler.removeCallbacks(delayedRunnable)
        mIconView.layoutParams.width = mOriginalIconSize
        mIconView.layoutParams.height = mOriginalIconSize
        mIconView.requestLayout()
        mAuthorView.visibility = View.VISIBLE
        mAuthorView.translationY = 0f
        mAuthorView.alpha = 1f
        mTitleViewFirst.visibility = View.INVISIBLE
        mTitleViewFirst.translationY = 0f
        mTitleViewFirst.alpha = 0f
        mTitleViewSecond.visibility = View.INVISIBLE
        mTitleViewSecond.translationY = 0f
        mTitleViewSecond.alpha = 0f
        mCurrentTitleIndex = 0
        mIsAnimating = false
        mEndEarly = false
        if (mActionButton.mState == 0) {
            setButtonBgAndTextColor(startBgColor, startTextColor)
        }
    }

    fun startAnimationSequence() {
        if (mIsAnimating) return

        // With no title parts the scroll is skipped: the button goes straight to the end colours
        // and its animation, and mIsAnimating stays false.
        if (mTitleParts.isEmpty()) {
            setButtonBgAndTextColor(endBgColor, endTextColor)
            mActionButton.startAnimation()
            return
        }

        if (mActionButton.mState == 0) {
            setButtonBgAndTextColor(startBgColor, startTextColor)
        }
        mIsAnimating = true
        mAuthorView.visibility = View.VISIBLE
        mTitleViewFirst.visibility = View.INVISIBLE
        mTitleViewSecond.visibility = View.INVISIBLE
        textScrollIndex = 0
        mCurrentView = mAuthorView

        handler.postDelayed(delayedRunnable, TITLE_DELAY)
    }

    fun stopAnimationSequence() {
        // Ignored once endEarlyAnimationSequence has been called, so an early end always runs
        // through to animateBackToAuthor.
        if (!mIsAnimating || mEndEarly) return
            
        resetState()
    }

    /**
     * Only sets a flag. The switch back to the author happens at the next scheduled step, which
     * can be up to 2800 ms later.
     */
    fun endEarlyAnimationSequence() {
        if (!mIsAnimating) return
        mEndEarly = true
    }

    /**
     * When second is true, builds the outgoing pair: moves from 0 to 50 dp up and fades from 1 to
     * 0. When false, builds the incoming pair: rises from 50 dp below to 0 and fades from 0 to 1.
     * Both animators play together in the set.
     */
    private fun setAnimatorSet(animatorSet: AnimatorSet, view: View, second: Boolean) {
        val objectAnimator: ObjectAnimator
        val objectAnimator2: ObjectAnimator
        if (second) {
            objectAnimator = ObjectAnimator.ofFloat(
                view, "translationY", 0f, (-dpToPx(50f)).toFloat()
            )
            objectAnimator2 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        } else {
            objectAnimator = ObjectAnimator.ofFloat(
                view,
                "translationY", dpToPx(50f).toFloat(), 0f
            )
            objectAnimator2 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        }
        objectAnimator.interpolator = customInterpolator
        animatorSet.playTogether(objectAnimator, objectAnimator2)
    }

    private fun setButtonBgAndTextColor(bgColor: Int, textColor: Int) {
        // Returns early when the background already matches mProgressColor, so a call that changes
        // only textColor has no effect.
        if (bgColor == mActionButton.mProgressColor) return
        mActionButton.setProgressColor(bgColor)
        // 第三个状态使用同色并固定 0x66 透明度
        val pressedColor = bgColor and 0xffffff or 0x66000000
        mActionButton.setStateDrawable(ColorDrawable(bgColor), ColorDrawable(bgColor), ColorDrawable(pressedColor))
        mActionButton.setTextColor(textColor)
        mActionButton.requestLayout()
    }

    /**
     * Always stores the pair, but applies it now only when mState is not 0; otherwise it is
     * applied at the end of the scroll.
     */
    fun setEndButtonBgAndTextColor(bgColor: Int, textColor: Int) {
        endBgColor = bgColor
        endTextColor = textColor
        if (mActionButton.mState != 0) {
            setButtonBgAndTextColor(endBgColor, endTextColor)
        }
    }

    /**
     * Outside mState 0 the call is ignored, and the stored start pair keeps its old values.
     */
    fun setStartButtonBgAndTextColor(bgColor: Int, textColor: Int) {
        if (mActionButton.mState == 0) {
            startBgColor = bgColor
            startTextColor = textColor
            setButtonBgAndTextColor(startBgColor, startTextColor)
        }
    }

    fun resetEndButton() {
        // 0 is the unset default, so nothing is applied until setEndButtonBgAndTextColor has
        // supplied nonzero colours.
        if (endBgColor != 0 && endTextColor != 0) {
            setButtonBgAndTextColor(endBgColor, endTextColor)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // resetState removes only delayedRunnable; the next line clears everything else posted to
        // this handler.
        resetState()
        handler.removeCallbacksAndMessages(null)
    }

    fun setAdBtnStatusText(text: CharSequence?) {
        mActionButton.setText(text)
        mActionButton.setBackGround(0)
    }

    fun setAdBtnStatusText(text: CharSequence?, state: Int) {
        mActionButton.setText(text)
        // A nonzero state switches the button to the end colours before the background for that
        // state is set.
        if (state != 0) {
            setButtonBgAndTextColor(endBgColor, endTextColor)
        }
        mActionButton.setBackGround(state)
    }

    fun setAdBtnStatusText(progress: Int, text: CharSequence?, state: Int) {
        mActionButton.setText(text)
        mActionButton.setBackGround(state)
        mActionButton.setProgress(progress)
    }

    /**
     * Returns the action button typed as JalveZaProgressButton.
     */
    fun getInstallBtnView(): JalveZaProgressButton = mActionButton
}
