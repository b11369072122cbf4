package com.vivo.mirafen.card.cardimpl.recommandcard.anim

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import app.log.AppLog

import com.vivo.mirafen.basemodules.animation.BezierCurvePath

class ThreeMoreCardsPileAnimHelper {
    // 半透明的背景
    private lateinit var dragOutLineBg: FrameLayout
    // 半透明的背景布局Params
    private lateinit var dragOutlineBgLayoutParams: FrameLayout.LayoutParams
    // 第二层容器
    private lateinit var secondContainerLayoutParams: FrameLayout.LayoutParams
    // 铺开前第二层整体高度
    private var secondViewHeight = 0
    // 第二层的视图
    private lateinit var secondView: ImageView
    // 第二层与第一层间隔
    private var secondTargetMargin = 0
    // 第三层容器
    private lateinit var thirdContainerLayoutParams: FrameLayout.LayoutParams
    private lateinit var thirdContainer: FrameLayout
    // 第三层的视图
    private lateinit var thirdView: ImageView
    // 第三层铺开前整体的高度
    private var thirdViewHeight = 0
    // 第三层与第一层的间隔
    private var thirdTargetMargin = 0
    // 更多的容器
    private lateinit var moreLayoutParams: FrameLayout.LayoutParams
    // 更多卡片
    private lateinit var moreView: ImageView
    // 更多卡片与第一层的间隔
    private var moreTargetMargin = 0
    // 拖拽文字
    private lateinit var dragText: TextView
    // 三层卡片居中状态下与text间隔文字的间隔
    private var cardSpacing = 0
    // 第一层的整体内容
    private lateinit var firstView: ImageView
    // 第一层的宽度
    private var firstViewWidth = 0
    // 第二层的宽度
    private var secondViewWidth = 0
    // 第三层的宽度
    private var thirdViewWidth = 0

    private var dragOutlineBgAnimator: ObjectAnimator? = null
    private var dragTextAnimator: ObjectAnimator? = null
    private var moreViewAnimator: ObjectAnimator? = null

    private val pileAnimatorSet = AnimatorSet()
    // 卡片铺开动画
    private val expandAnimatorSet = AnimatorSet()
    private val expandInterpolator = PathInterpolator(expandPath)
    private val easeInOutPath = BezierCurvePath.createPath(PointF(0.4f, 0f), PointF(0.6f, 1f))
    private val easeInOutInterpolator = PathInterpolator(easeInOutPath)
    private val bgAlphaInterpolator = PathInterpolator(bgAlphaPath)
    private val dragTextInterpolator = PathInterpolator(dragTextPath)

    fun expandMoreThreeCards2(animView: ViewGroup, moreViewWidth: Int) {
        AppLog.debugLegacy(TAG, "expandMoreThreeCardsForLongPressFirstCard")
        // Runs only when all three cached widths are non-zero; a zero width means the layers were
        // never measured, so the call just logs the widths and does nothing.
        if (firstViewWidth != 0 && secondViewWidth != 0 && thirdViewWidth != 0) {
            try {
                dragOutlineBgAnimator = ObjectAnimator.ofFloat(dragOutLineBg, "alpha",
                        dragOutLineBg.alpha, 0f).apply {
                    duration = 200
                    interpolator = bgAlphaInterpolator
                }
                dragTextAnimator = ObjectAnimator.ofFloat(dragText, "alpha",
                        dragText.alpha, 0f).apply {
                    duration = 150
                    interpolator = dragTextInterpolator
                }
                // 第2层加回
                val secondAlphaAnimator = ObjectAnimator.ofFloat(secondView, "alpha",
                        secondView.alpha, 1f)
                val thirdAnimator = ObjectAnimator.ofFloat(thirdView, "alpha",
                        thirdView.alpha, 1f)
                // 显示更多卡片
                moreViewAnimator = ObjectAnimator.ofFloat(moreView, "alpha",
                        moreView.alpha, 1f).apply {
                    duration = 250
                    startDelay = 100
                }

                // 回到原位置
                val translateXAnimator = ObjectAnimator.ofFloat(animView, "translationX",
                        animView.translationX, 0f)
                // 回到原位置
                val startTranslationY = animView.translationY
                val jDA = JoviDragAnimHelper.instance
                // The end Y is the recycler location less the scroll offset recorded at pile-up,
                // so the card comes back to where the list now shows it rather than to zero; for
                // example a location of 800 with a pile-up scroll of 120 gives 680.
                val endTranslationY = jDA.getJoviRecyclerLocation() - jDA.getPileUpScrollDy()
                val translateYAnimator = ObjectAnimator.ofFloat(animView, "translationY", startTranslationY,
                        endTranslationY)
                AppLog.debugLegacy(TAG,
                        "expandMoreThreeCardsForLongPressFirstCard:" +
                                "startTranslationY = $startTranslationY,endTranslationY = $endTranslationY")
                // 第一层伪装Icon变大
                val firstScaleAnimator = ValueAnimator.ofFloat(firstView.scaleX, 1f).apply {
                    addUpdateListener { animator ->
                        scaleFirstViewOther(animator)
                    }
                }
                // 更多卡片
                val moreScaleAnimator = ValueAnimator.ofFloat(moreView.scaleX, 1f).apply {
                    addUpdateListener { animator ->
                        scaleMoreViewOther(animator)
                    }
                }
                val secondScaleAnimator = ValueAnimator.ofFloat(secondView.scaleX, 1f).apply {
                    addUpdateListener { animator ->
                        scaleSecondViewOther(animator)
                    }
                }
                val thirdScaleAnimator = ValueAnimator.ofFloat(thirdView.scaleX, 1f).apply {
                    addUpdateListener { animator ->
                        scaleThirdViewOther(animator)
                    }
                }

                // 白色背景高度变大
                val dragOutLineBgAnimator = ValueAnimator.ofInt(dragOutlineBgLayoutParams.bottomMargin,
                        0).apply {
                    AppLog.info(TAG, "dragOutLineBgAnimator :from = ${dragOutlineBgLayoutParams.bottomMargin}")
                    addUpdateListener { animation ->
                        updateDragOutlineBottomAlt(animation)
                    }
                }
                // 第二层与第一层间隔变小
                val secondAnimator = ValueAnimator.ofInt(secondContainerLayoutParams.topMargin,
                        secondTargetMargin).apply {
                    AppLog.debugLegacy(TAG, "secondAnimator.to = $secondTargetMargin," +
                            " from = ${secondContainerLayoutParams.topMargin}")
                    addUpdateListener { animation ->
                        updateSecondContainerTopMarginAlt(animation)
                    }
                }

                // 第三层回到第二层之后
                val thirdViewTopMarginAnimator = ValueAnimator.ofInt(thirdContainerLayoutParams.topMargin,
                        thirdTargetMargin).apply {
                    AppLog.debugLegacy(TAG, "thirdAnimator.to = $thirdTargetMargin," +
                            " from = ${thirdContainerLayoutParams.topMargin}")
                    addUpdateListener { animation ->
                        updateThirdViewTopMargin(animation)
                    }
                }

                // 更多卡片回到第一层之后
                val moreTranslationAnimator = ValueAnimator.ofInt(moreLayoutParams.topMargin,
                        moreTargetMargin).apply {
                    AppLog.debugLegacy(TAG, "moreTranslationAnimator: from = ${moreLayoutParams.topMargin}, to = $moreTargetMargin")
                    addUpdateListener { animation ->
                        updateMoreViewTopMargin(animation)
                    }
                }
                // 第2层变为原本的高度
                val secondContainerHeightAnimator = ValueAnimator.ofInt(
                        secondContainerLayoutParams.height,
                        secondViewHeight).apply {
                    addUpdateListener { animation ->
                        updateSecondContainerHeightA(animation)
                    }
                }

                // 第3层变为原本的高度
                val thirdContainerHeightAnimator = ValueAnimator.ofInt(
                        thirdContainerLayoutParams.height,
                        thirdViewHeight).apply {
                    addUpdateListener { animation ->
                        updateThirdContainerHeightA(animation)
                    }
                }
                // expandAnimatorSet is a single field reused on every call; each call adds another
                // listener and sets new children with playTogether, so listeners from earlier
                // calls stay attached and fire again on later runs.
                expandAnimatorSet.run {
                    interpolator = expandInterpolator
                    // The set's 350 ms duration and expand interpolator override those of every
                    // child, so the 250 ms duration of moreViewAnimator is replaced by 350 ms,
                    // while its 100 ms start delay still applies.
                    duration = 350
                    // A repeat is passed on as the end of the expansion; the set is never made to
                    // repeat here, so this path does not fire through this method.
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {
                            AppLog.info(TAG, "onAnimationRepeat")
                            expandAnimListener.onAnimationEnd()
                        }

                        // The end is sent as a named event instead of onAnimationEnd, so the
                        // listener can tell this expansion apart from others.
                        override fun onAnimationEnd(animation: Animator) {
                            AppLog.info(TAG, "onAnimationEnd")
                            expandAnimListener.dispatchEvent("expandMoreThreeCardsForLongPressFirstCard")
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            AppLog.info(TAG, "onAnimationCancel")
                            expandAnimListener.onAnimationCancel()
                        }

                        override fun onAnimationStart(animation: Animator) {
                            AppLog.info(TAG, "onAnimationStart")
                            expandAnimListener.onAnimationStart()
                        }
                    })
                    playTogether(translateXAnimator, translateYAnimator, dragOutLineBgAnimator,
                            firstScaleAnimator, secondScaleAnimator, secondAnimator,
                            secondAlphaAnimator, secondContainerHeightAnimator,
                            thirdScaleAnimator, thirdViewTopMarginAnimator,
                            thirdAnimator, thirdContainerHeightAnimator,
                            moreScaleAnimator, moreTranslationAnimator,
                            moreViewAnimator)
                    start()
                }

                // The background and text fades run outside the set so they keep their own 200 ms
                // and 150 ms durations and interpolators instead of taking on the set's 350 ms.
                dragOutlineBgAnimator?.start()
                dragTextAnimator?.start()
            } catch (e : Exception) {
                AppLog.debugLegacy(TAG, "e :" + e.message)
            }
        }else {
            AppLog.debugLegacy(TAG, "firstViewWidth = $firstViewWidth, secondViewWidth = $secondViewWidth, thirdViewWidth = $thirdViewWidth")
        }
    }

    companion object {
        private const val TAG = "ThreeMoreCardsPileAnimHelper"
    }
}
