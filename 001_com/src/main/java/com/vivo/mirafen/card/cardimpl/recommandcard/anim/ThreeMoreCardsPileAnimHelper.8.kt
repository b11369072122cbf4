package com.vivo.mirafen.card.cardimpl.recommandcard.anim

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Path
import android.graphics.PointF
import android.view.Gravity
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.vivo.mirafen.basemodules.animation.BezierCurvePath

/**
 * 处理三卡堆叠的“更多场景”局部动画的 helper。封装长按堆叠相关动画管理，并暴露统一接口。
 *
 * 【核心动画逻辑总结】
 *
 * 1. 长按堆叠动画（makePileUpMiddleCardLongPress）：
 * 当用户长按第一张卡片时，第一张卡片变大，第二/三张卡片向下堆叠，更多按钮缩小并消失
 *
 * 【关键参数】
 * - firstScale/midScale/endScale: 各卡片的目标缩放比例
 * - dragOffsetY: 长按时的垂直拖动距离
 * - secondTargetMargin/thirdTargetMargin: 第2/3张卡片的起始顶部位置
 * - moreTargetMargin: 更多按钮的起始位置
 * - cardSpacing: 卡片间隔
 */
class ThreeMoreCardsPileAnimHelper {

    companion object {
        private const val TAG = "ThreeMoreCardsPileAnimHelper"
    }
    // ==================== 基础状态变量 ====================

    /** 基础顶部间距 */
    private var baseTopMargin: Int = 0

    /** 第二张卡片的原始顶部间距 */
    private var secondTargetMargin: Int = 0

    /** 更多按钮的原始顶部间距 */
    private var moreTargetMargin: Int = 0

    /** 第三张卡片的原始顶部间距 */
    private var thirdTargetMargin: Int = 0

    // ==================== 缩放比例相关变量 ====================
    /** 第一张卡片的缩放比例，更多按钮也缩放到该比例 */
    private var firstScale: Float = 0f

    /** 第二张卡片的缩放比例 */
    private var endScale: Float = 0f

    /** 第三张卡片的缩放比例 */
    private var midScale: Float = 0f

    // ==================== 拖动相关变量 ====================
    /** 长按时的垂直拖动距离，决定卡片堆叠的下移量 */
    private var dragOffsetY: Int = 0

    /** 第二张卡片的高度 */
    private var secondHeight: Int = 0

    /** 第三张卡片的高度 */
    private var thirdHeight: Int = 0

    /** 卡片间距 */
    private var cardSpacing: Int = 0

    private var dragOutlineBgAnimator: ObjectAnimator? = null  // dragOutline的alpha变化
    private var dragTextAnimator: ObjectAnimator? = null  // dragText的alpha变化
    private var moreViewAnimator: ObjectAnimator? = null // 更多按钮的alpha变化


    // ==================== 控件视图 ====================

    /** 第二张卡片视图 */
    private lateinit var secondView: ImageView

    /** 堆叠的第三张卡片视图 */
    private lateinit var thirdView: ImageView

    /** 更多按钮视图 */
    private lateinit var moreView: ImageView

    /** 长按堆叠的动画集合 */
    private val pileUpAnimatorSet = AnimatorSet()
    /** 展开动画集合 */
    private val expandAnimatorSet = AnimatorSet()


    /** 标准缓动（Standard Ease） */
    private val expandInterpolator: PathInterpolator = PathInterpolator(standardPath)

    private val curvePath: Path = BezierCurvePath.createPath(
        PointF(0.4f, 0f), PointF(0.6f, 1.0f)
    )

    /** 淡入淡出缓动，贝塞尔 (0.4,0,0.6,1) */
    private val fadeInterpolator: PathInterpolator = PathInterpolator(curvePath)

    /** 基于 secondaryPath 的缓动 */
    private val secondaryInterpolator: PathInterpolator = PathInterpolator(secondaryPath)


    /** 拖出框位移初始值 */
    private var dragOutlineStartOffset: Int = 0
    /** 拖出框的基准高度 */
    private var dragOutlineBaseHeight: Int = 0
    /** 第一张卡片的宽度 */
    private var firstViewWidth = 0
    /** 第二张卡片的宽度 */
    private var secondViewWidth = 0
    /** 第三张卡片的宽度 */
    private var thirdViewWidth = 0
    /** 更多按钮的宽度 */
    private var moreViewWidth = 0
    /** 更多按钮的高度 */
    private var moreViewHeight = 0

    /** 拖出框布局参数（修改 topMargin 实现上下移动） */
    private lateinit var dragOutlineBgLayoutParams: FrameLayout.LayoutParams
    /** 拖出框背景视图（不做缩放，只做垂直位移） */
    private lateinit var dragOutLineBg: FrameLayout
    /** 拖出提示文字视图 */
    private lateinit var dragText: TextView

    private var secondViewHeight = 0

    private var thirdViewHeight = 0

    private lateinit var thirdContainer: FrameLayout

    /**
     * These callbacks move the views with translationY, not margins, so layout positions do not
     * change.
     */
    private fun updateSecondContainerTopMargin(animation: ValueAnimator) {
        val v = animation.animatedValue as Int
        secondView.translationY = v.toFloat()
    }

    private fun updateThirdTopMarginThird(animation: ValueAnimator) {

        val v = animation.animatedValue as Int
        thirdView.translationY = v.toFloat()
    }

    private fun updateMoreTopMarginThird(animation: ValueAnimator) {
        val v = animation.animatedValue as Int
        moreView.translationY = v.toFloat()
    }

    /**
     * Each frame writes the new height back through layoutParams, which requests a fresh layout.
     */
    private fun updateSecondContainerHeight(animation: ValueAnimator) {
        val v = animation.animatedValue as Int
        val lp = secondView.layoutParams
        lp.height = v
        secondView.layoutParams = lp
    }

    private fun updateThirdContainerHeight(animation: ValueAnimator) {
        val v = animation.animatedValue as Int
        val lp = thirdView.layoutParams
        lp.height = v
        thirdView.layoutParams = lp
    }

    // 按第一张卡片的缩放比例缩放
    private fun scaleFirstView2(animation: ValueAnimator) {
        val scale = animation.animatedValue as Float
        secondView.scaleX = scale
        // scaleY is posted to the view's queue, so on each frame it lands after scaleX. It can
        // also apply one frame late.
        secondView.post {
            secondView.scaleY = scale
        }

        // 垂直居中
        val secondImageLayoutParams = secondView.layoutParams as FrameLayout.LayoutParams
        secondImageLayoutParams.gravity = Gravity.CENTER_VERTICAL
        secondView.layoutParams = secondImageLayoutParams
    }

    // ==================== 更多按钮缩放动画回调 ====================
    /**
     * 缩放更多按钮：按当前缩放比例调整顶部间距，保持垂直居中
     *
     * @param animation 动画驱动器，animation.animatedValue 为当前缩放比例
     */
    private fun scaleMoreView2(animation: ValueAnimator) {
        val scale = animation.animatedValue as Float

        // 垂直居中
        val moreLayoutParams = moreView.layoutParams as FrameLayout.LayoutParams
        // This offset keeps the button visually centred as it shrinks. For example, a scale of 0.8
        // and a height of 100 px give a topMargin of (0.2 × 100) / 2 = 10 px. The value is
        // truncated by toInt().
        moreLayoutParams.topMargin = (((1.0f - scale) * moreViewHeight)/2).toInt()
        moreLayoutParams.gravity = Gravity.CENTER_VERTICAL
        moreView.layoutParams = moreLayoutParams

    }


    /**
     * 缩放第二张卡片视图
     *
     * @param animation 动画驱动器，animation.animatedValue 为当前缩放比例
     */
    private fun scaleSecondView2(animation: ValueAnimator) {
        val scale = animation.animatedValue as Float

        secondView.scaleX = scale
        secondView.post {
            secondView.scaleY = scale
        }

        // 垂直居中
        val secondImageLayoutParams = secondView.layoutParams as FrameLayout.LayoutParams
        secondImageLayoutParams.gravity = Gravity.CENTER_VERTICAL
        secondView.layoutParams = secondImageLayoutParams
    }


    /**
     * 缩放第三张卡片视图
     *
     * @param animation 动画驱动器，animation.animatedValue 为当前缩放比例
     */
    private fun scaleThirdView2(animation: ValueAnimator) {
        val scale = animation.animatedValue as Float

        thirdView.scaleX = scale
        thirdView.post {
            thirdView.scaleY = scale
        }
        // 垂直居中
        val thirdImageLayoutParams = thirdView.layoutParams as FrameLayout.LayoutParams
        thirdImageLayoutParams.gravity = Gravity.CENTER_VERTICAL
        thirdView.layoutParams = thirdImageLayoutParams
    }

    /**
     * 根据当前帧的动画值更新拖出提示背景的 topMargin（上下移动，不做缩放）
     *
     * @param animation valueAnimator 动画帧回调
     */
    private fun updateDragOutlineBottom(animation: ValueAnimator) {
        val dragOutlineBottom = animation.animatedValue as Int
        dragOutlineBgLayoutParams.topMargin = dragOutlineBottom
        dragOutLineBg.layoutParams = dragOutlineBgLayoutParams
    }

    /**
     * This cancels the shared set, which triggers its cancel and end callbacks, and then cancels
     * the three separate fade animators.
     */
    fun cancelAnim() {
        AppLog.debugLegacy(TAG, "cancelAnim")
        pileUpAnimatorSet.cancel()
        dragOutlineBgAnimator?.cancel()
        dragTextAnimator?.cancel()
        moreViewAnimator?.cancel()
    }

    fun makePileUpMiddleCardLongPress() {
        // 长按堆叠动画：第一张变大，第二/三张向下堆叠，更多按钮向上移动并消失
        AppLog.debugLegacy(TAG, "pileUpMoreThreeCardsForLongPressFirstCard")
        // A zero width means the views have not been measured yet. The method returns before
        // building any animator, so nothing moves and no listener callback fires.
        if (firstViewWidth == 0 || secondViewWidth == 0 || thirdViewWidth == 0) {
            AppLog.debugLegacy(TAG, "firstViewWidth = $firstViewWidth, secondViewWidth = $secondViewWidth, thirdViewWidth = $thirdViewWidth")
            return
        }
        try{

            // dragOutlineBg淡入
            dragOutlineBgAnimator = ObjectAnimator.ofFloat(dragOutLineBg, "alpha", 0f, 0.6f).apply {
                duration = 250
                interpolator = fadeInterpolator
            }
            // dragText淡入（稍微延迟）
            dragTextAnimator = ObjectAnimator.ofFloat(dragText, "alpha", 0f, 0.65f).apply {
                duration = 250
                interpolator = fadeInterpolator
                startDelay = 100
            }
            val secondAlpha = ObjectAnimator.ofFloat(secondView,"alpha",1f,0.96f)
            val thirdAlpha = ObjectAnimator.ofFloat(thirdView,"alpha",1f,0.92f)

            moreViewAnimator = ObjectAnimator.ofFloat(moreView, "alpha", 1f, 0f).apply {
                duration = 450
                interpolator = fadeInterpolator
            }

            
            // 第一张卡片缩放
            val firstScaleAnim = ValueAnimator.ofFloat(1f, firstScale).apply {
                addUpdateListener { scaleFirstView2(it) }
            }

            
            // 更多按钮缩放

            val endvi = (moreViewWidth - ThemeUtils.dpToPx(moreView.context, 20) * 2).toFloat()
            // endRate is the width ratio after removing 20 dp from each side. For example, a 300
            // px button with 20 dp equal to 60 px gives (300 − 120) / 300 = 0.6. It is only
            // logged, because moreScale animates to firstScale.
            val endRate = (endvi) / moreViewWidth.toFloat()

            // 计算缩放后的居中位置
            val moreTopMarginAfterScale = ((1f - endRate) * moreViewHeight / 2).toInt()
            val moreScale = ValueAnimator.ofFloat(1f, firstScale)
            AppLog.info(
                TAG,
                "moreScaleAnimator moreViewWidth= $moreViewWidth, endWith = $endvi"
            )
            AppLog.info(
                TAG,
                "moreScaleAnimator moreTopMarginAfterScale = $moreTopMarginAfterScale,to=  $endRate"
            )
            moreScale.addUpdateListener { scaleMoreView2(it) }

            val endScaleAnim = ValueAnimator.ofFloat(1f, endScale).apply {
                addUpdateListener { scaleSecondView2(it) }
            }

            val midScaleAnim = ValueAnimator.ofFloat(1f, midScale).apply {
                addUpdateListener { scaleThirdView2(it) }
            }

            // 拖出框位移


            val dragOutlineEndHeight  = dragOutlineStartOffset - dragOutlineBaseHeight

            AppLog.info(TAG,"dragOutLineBgAnimator from = ${dragOutlineBgLayoutParams.topMargin },end = ${dragOutlineEndHeight}")

            // The start value is read from the current topMargin when the animation is built. If
            // this runs again mid-animation, the next run resumes from wherever the frame last
            // stopped.
            val dragOutlineBgAnim = ValueAnimator.ofInt(dragOutlineBgLayoutParams.topMargin, dragOutlineEndHeight).apply {
                addUpdateListener { updateDragOutlineBottom(it) }
            }

            // 更新第二个containerView的顶部间距
            val secondAnim = ValueAnimator.ofInt(
                secondTargetMargin, baseTopMargin+dragOffsetY-secondHeight-ThemeUtils.dpToPx(secondView.context, 24)
            ).apply {
                AppLog.debugLegacy(TAG,"secondAnimator.from = ${secondTargetMargin}, end = ${baseTopMargin+dragOffsetY-secondHeight-ThemeUtils.dpToPx(secondView.context, 24)}")

                addUpdateListener { updateSecondContainerTopMargin(it) }
            }

            // 更新第三个containerView的顶部间距
            val thirdAnim = ValueAnimator.ofInt(
                thirdTargetMargin, baseTopMargin+dragOffsetY-thirdHeight-ThemeUtils.dpToPx(thirdView.context, 46)
            ).apply {
                AppLog.debugLegacy(TAG,"thirdAnimator.from = ${thirdTargetMargin}, end = ${baseTopMargin+dragOffsetY-thirdHeight -ThemeUtils.dpToPx(thirdView.context, 46) }")

                addUpdateListener { updateThirdTopMarginThird(it) }
            }

            // 更新更多卡片容器的顶部间距（朝第二个卡片容器方向移动）
            val moreAnim = ValueAnimator.ofInt(
                moreTargetMargin, secondTargetMargin -cardSpacing-dragOffsetY-moreViewHeight
            ).apply {
                AppLog.debugLegacy(TAG,"moreTranslationAnimator : from = ${moreTargetMargin}, to = ${secondTargetMargin -cardSpacing-dragOffsetY-moreViewHeight}")

                addUpdateListener { updateMoreTopMarginThird(it) }
            }
        
            // 第二、三张卡片容器高度动画
            val secondHeightAnim = ValueAnimator.ofInt(secondViewHeight, ThemeUtils.dpToPx(secondView.context, 132)).apply {
                addUpdateListener { updateSecondContainerHeight(it) }
            }
            val thirdHeightAnim = ValueAnimator.ofInt(thirdViewHeight, ThemeUtils.dpToPx(thirdView.context, 132)).apply {
                addUpdateListener { updateThirdContainerHeight(it) }
            }
            // 统一配置 AnimatorSet
            pileUpAnimatorSet.apply {
                interpolator = expandInterpolator
                duration = 450
                // addListener runs on every call to this method, and pileUpAnimatorSet is a single
                // shared instance. A second long press therefore adds another listener, and the
                // start, end and cancel callbacks fire once for each listener added so far.
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        AppLog.info(TAG, "onPileUpMoreThreeCardsForLongPressFirstCardAnimationStart")
                        pileUpAnimListener.onAnimationStart()
                    }

                    // onAnimationEnd fires after onAnimationCancel as well, so the
                    // isPileUpCancelled flag is what keeps a cancelled run from dispatching the
                    // completion event. The flag is reset here so the next run starts clean.
                    override fun onAnimationEnd(animation: Animator) {
                        AppLog.info(TAG, "onPileUpMoreThreeCardsForLongPressFirstCardAnimationEnd,isPileUpCancelled = ${isPileUpCancelled}")
                        if(!isPileUpCancelled){
                            pileUpAnimListener.dispatchEvent("pileUpMoreThreeCardsForLongPressFirstCard")
                        }
                        
                        // The flag must be reset after the check above. Resetting it earlier would
                        // make a cancelled run look finished.
                        isPileUpCancelled = false
                        
                    }

                    // AnimatorSet.cancel() calls onAnimationCancel first and then onAnimationEnd.
                    // Setting the flag here is what onAnimationEnd depends on.
                    override fun onAnimationCancel(animation: Animator) {
                        AppLog.info(TAG, "onPileUpMoreThreeCardsForLongPressFirstCardAnimationCancel")
                        // 标记已取消，供 onAnimationEnd 判断
                        isPileUpCancelled = true
                        pileUpAnimListener.onAnimationCancel()
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        AppLog.info(TAG, "onPileUpAnimationRepeat")
                        pileUpAnimListener.onAnimationEnd()
                    }
                })
                // Every animator in this set runs for 450 ms with expandInterpolator, because the
                // set's duration and interpolator override the children's. The three alpha
                // animators stored in fields are not in the set: they keep their own 250 ms or 450
                // ms durations and fadeInterpolator, and they are started separately below.
                playTogether(
                    dragOutlineBgAnim,
                    firstScaleAnim, endScaleAnim, secondAnim, secondAlpha,secondHeightAnim,
                    midScaleAnim, thirdAnim,thirdAlpha,thirdHeightAnim,
                    moreScale, moreAnim
                )
                start()
            }
            // These animators start right after the set and are not tied to it. cancelAnim cancels
            // each one separately for that reason.
            dragOutlineBgAnimator?.start()
            dragTextAnimator?.start()
            moreViewAnimator?.start()
        }catch (e: Exception) {
            AppLog.debugLegacy(TAG, "e :" + e.message)
        }

    }

}
