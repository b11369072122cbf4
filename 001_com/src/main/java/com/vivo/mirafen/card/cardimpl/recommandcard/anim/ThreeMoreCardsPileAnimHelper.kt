package com.vivo.mirafen.card.cardimpl.recommandcard.anim

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.vivo.mirafen.basemodules.animation.BezierCurvePath

class ThreeMoreCardsPileAnimHelper {
    //卡片1
    private lateinit var firstView: ImageView
    private var firstViewHeight: Int = 0
    private var firstViewWidth: Int = 0
    private lateinit var firstViewLayoutParams: FrameLayout.LayoutParams
    //卡片2
    private lateinit var secondView: ImageView
    private lateinit var secondViewContainer: FrameLayout
    private lateinit var secondContainerLayoutParams: FrameLayout.LayoutParams
    private var secondViewHeight: Int = 0
    private var secondViewWidth: Int = 0
    private var secondHeight: Int = 0
    //卡片3
    private lateinit var thirdView: ImageView
    private lateinit var thirdViewContainer: FrameLayout
    private lateinit var thirdContainerLayoutParams: FrameLayout.LayoutParams
    private var thirdViewHeight: Int = 0
    private var thirdViewWidth: Int = 0
    private var thirdHeight: Int = 0
    //占位View
    private lateinit var moreView: ImageView
    private var moreViewWidth: Int = 0
    private var moreViewHeight: Int = 0
    private lateinit var moreLayoutParams: FrameLayout.LayoutParams
    private var baseTopMargin = 0//第二层偏移量
    private var secondTargetMargin = 0//第三层偏移量
    private var thirdTargetMargin = 0//第四层偏移量
    private var moreTargetMargin = 0//占位文件的偏移量
    private var firstScale = 0f//第一层touch时缩放比例
    private var endScale = 0f  //多层缩放比例
    private var midScale = 0f
    private var dragOffsetY: Int = 0
    private var secondOffsetY: Int = 0
    private var thirdOffsetY: Int = 0
    private var moreOffsetY: Int = 0
    private lateinit var dragOutLineBg: FrameLayout
    private var dragOutlineBgAnimator: ObjectAnimator? = null
    private var dragTextAnimator: ObjectAnimator? = null
    private var moreViewAnimator: ObjectAnimator? = null
    private lateinit var dragText: TextView
    var expanded: Boolean = false
    var cardSpacing = 0//卡片之间间隔
    private var dragOutlineStartOffset: Int = 0
    private var dragOutlineBaseHeight: Int = 0
    private lateinit var animController: DragAnimCallback
    private lateinit var cardState: PileUpAnimCallback
    private lateinit var dragOutlineBgLayoutParams: FrameLayout.LayoutParams
    private lateinit var dragTextLayoutParams: FrameLayout.LayoutParams
    /**
     * The two sets are created once and reused. Starting one while the other is still running
     * leaves both writing to the same layout params.
     */
    private val pileUpAnimatorSet = AnimatorSet()
    private val expandAnimatorSet = AnimatorSet()
    private val standardPath = BezierCurvePath.createPath(
        PointF(0.25f, 0.1f),
        PointF(0.25f, 1f)
    )
    /**
     * This curve drives the expand motion. The control points (0.25, 0.1) and (0.25, 1) give a
     * fast start that eases out at the end.
     */
    private val expandInterpolator = PathInterpolator(standardPath)
    private val curvePath = BezierCurvePath.createPath(
        PointF(0.4f, 0.0f),
        PointF(0.6f, 1f)
    )
    /**
     * The control points (0.4, 0) and (0.6, 1) give a symmetric ease-in-out, used for fades.
     */
    private val fadeInterpolator = PathInterpolator(curvePath)
    private val decelPath = BezierCurvePath.createPath(
        PointF(0.25f, 0f),
        PointF(0.25f, 1f)
    )
    private val bgAlphaInterpolator = PathInterpolator(decelPath)
    private val overshootPath = BezierCurvePath.createPath(
        PointF(0.32f, 0.0f),
        PointF(0.25f, 1.0f)
    )
    /**
     * Despite its name, this curve's control points stay within 0..1 on the y axis. It eases
     * without going past its end value.
     */
    private val dragTextInterpolator = PathInterpolator(overshootPath)
    companion object {
        /**
         * 更新拖拽背景的顶部边距，并按比例更新底部边距与高度
         */
        private fun updateDragOutlineBgA(
            self: ThreeMoreCardsPileAnimHelper,
            totalRevealSpaceSecond: Float,
            totalRevealSpaceA: Int,
            extraDownwardShift: Int,
            animator: ValueAnimator
        ) = with(self) {
            // animatedValue is cast to Int, so the driving animator must be built with ofInt; a
            // float animator throws ClassCastException here.
            val secondTopMargin = animator.animatedValue as Int
            dragOutlineBgLayoutParams.topMargin = secondTopMargin
            // totalRevealSpaceSecond is a ratio, so the bottom margin moves in step with the top
            // margin. With a ratio of 0.5 and a top margin of 40, the bottom margin is 20.0.
            val secondBottomMargin = totalRevealSpaceSecond * secondTopMargin
            this.dragOutlineBgLayoutParams.bottomMargin = secondBottomMargin.toInt()
            // The height takes back whatever the margins add. With a base height of 200,
            // totalRevealSpaceA 60, top margin 40, extraDownwardShift 30 and bottom margin 20.0,
            // the height is 200 + 20 + 10 = 230. A top margin past totalRevealSpaceA makes the
            // height shrink below the base.
            this.dragOutlineBgLayoutParams.height = (dragOutlineBaseHeight
                    + (totalRevealSpaceA - secondTopMargin)
                    + (extraDownwardShift - secondBottomMargin)).toInt()
            // Assigning layoutParams again is what makes the view request a new layout. Changing
            // the fields of the params object alone would not move the outline.
            this.dragOutLineBg.layoutParams = this.dragOutlineBgLayoutParams
        }

        private fun updateDragOutlineBgB(
            self: ThreeMoreCardsPileAnimHelper,
            totalRevealSpaceSecond: Float,
            totalRevealSpaceA: Int,
            extraDownwardShift: Int,
            animator: ValueAnimator
        ) = with(self) {
            // Same steps as updateDragOutlineBgA. The two stay identical, so a change to one of
            // them should also go into the other.
            val secondTopMargin = animator.animatedValue as Int
            dragOutlineBgLayoutParams.topMargin = secondTopMargin
            val secondBottomMargin = totalRevealSpaceSecond * secondTopMargin
            this.dragOutlineBgLayoutParams.bottomMargin = secondBottomMargin.toInt()
            this.dragOutlineBgLayoutParams.height = (dragOutlineBaseHeight
                    + (totalRevealSpaceA - secondTopMargin)
                    + (extraDownwardShift - secondBottomMargin)).toInt()
            this.dragOutLineBg.layoutParams = this.dragOutlineBgLayoutParams
        }

        private fun updateDragTextTopA(
            self: ThreeMoreCardsPileAnimHelper,
            animator: ValueAnimator
        ) = with(self) {
            // The animator must produce Int values. The text moves only by its top margin; its
            // bottom margin and height stay unchanged.
            val secondTopMargin = animator.animatedValue as Int
            dragTextLayoutParams.topMargin = secondTopMargin
            // The params are set again so that the new top margin triggers a layout pass.
            this.dragText.layoutParams = this.dragTextLayoutParams
        }

        private fun updateDragTextTopB(
            self: ThreeMoreCardsPileAnimHelper,
            animator: ValueAnimator
        ) = with(self) {
            val secondTopMargin = animator.animatedValue as Int
            dragTextLayoutParams.topMargin = secondTopMargin
            this.dragText.layoutParams = this.dragTextLayoutParams
        }


        private fun scaleFirstViewA(self: ThreeMoreCardsPileAnimHelper, animator: ValueAnimator) = with(self) {
            // These scale animators must be built with ofFloat. X and Y get the same value, so the
            // card scales evenly around its pivot.
            val scaleA = animator.animatedValue as Float
            firstView.scaleX = scaleA
            firstView.scaleY = scaleA
        }

        private fun scaleFirstViewB(self: ThreeMoreCardsPileAnimHelper, animator: ValueAnimator) = with(self) {
            val scaleA = animator.animatedValue as Float
            firstView.scaleX = scaleA
            firstView.scaleY = scaleA
        }

        /**
         * 更多卡片View缩放比例
         */
        private fun scaleMoreViewA(self: ThreeMoreCardsPileAnimHelper, animator: ValueAnimator) = with(self) {
            // Scales the placeholder view the same way as the cards, using the Float value of the
            // animator.
            val scaleOthers = animator.animatedValue as Float
            moreView.scaleX = scaleOthers
            moreView.scaleY = scaleOthers
        }

        private fun scaleMoreViewB(self: ThreeMoreCardsPileAnimHelper, animator: ValueAnimator) = with(self) {
            val scaleOthers = animator.animatedValue as Float
            moreView.scaleX = scaleOthers
            moreView.scaleY = scaleOthers
        }

        // Only the ImageView is scaled, not its container. The container keeps its laid-out bounds
        // while the image shrinks or grows inside it.
        private fun scaleSecondViewA(self: ThreeMoreCardsPileAnimHelper, animator: ValueAnimator) = with(self) {
            val scaleOthers = animator.animatedValue as Float
            secondView.scaleX = scaleOthers
            secondView.scaleY = scaleOthers
        }

        private fun scaleSecondViewB(self: ThreeMoreCardsPileAnimHelper, animator: ValueAnimator) = with(self) {
            val scaleOthers = animator.animatedValue as Float
            secondView.scaleX = scaleOthers
            secondView.scaleY = scaleOthers
        }

        private fun scaleThirdViewA(self: ThreeMoreCardsPileAnimHelper, animator: ValueAnimator) = with(self) {
            val scaleOthers = animator.animatedValue as Float
            thirdView.scaleX = scaleOthers
            thirdView.scaleY = scaleOthers
        }

        private fun scaleThirdViewB(self: ThreeMoreCardsPileAnimHelper, animator: ValueAnimator) = with(self) {
            val scaleOthers = animator.animatedValue as Float
            thirdView.scaleX = scaleOthers
            thirdView.scaleY = scaleOthers
        }

        /**
         * 第二个卡片的容器高度
         */
        private fun updateSecondContainerHeightA(self: ThreeMoreCardsPileAnimHelper, valueAnimator: ValueAnimator) = with(self) {
            // Int height taken from the animator. The container is resized through layout rather
            // than scaled, so the views below it move with it.
            val height = valueAnimator.animatedValue as Int
            secondContainerLayoutParams.height = height
            // The params object is reused for every frame, and assigning it again is what requests
            // the relayout.
            secondViewContainer.layoutParams = secondContainerLayoutParams
        }

        /**
         * 第二个卡片的容器高度
         */
        private fun updateSecondContainerHeightB(self: ThreeMoreCardsPileAnimHelper, valueAnimator: ValueAnimator) = with(self) {
            val height = valueAnimator.animatedValue as Int
            secondContainerLayoutParams.height = height
            secondViewContainer.layoutParams = secondContainerLayoutParams
        }

        private fun updateThirdContainerHeightA(self: ThreeMoreCardsPileAnimHelper, valueAnimator: ValueAnimator) = with(self) {
            // Same rule as the second container: the animator must give Int values, and the params
            // are assigned again so the change takes effect.
            val height = valueAnimator.animatedValue as Int
            thirdContainerLayoutParams.height = height
            thirdViewContainer.layoutParams = thirdContainerLayoutParams
        }

        private fun updateThirdContainerHeightB(self: ThreeMoreCardsPileAnimHelper, valueAnimator: ValueAnimator) = with(self) {
            val height = valueAnimator.animatedValue as Int
            thirdContainerLayoutParams.height = height
            thirdViewContainer.layoutParams = thirdContainerLayoutParams
        }

        /**
         * 第二个卡片的容器顶部偏移
         */
        private fun updateSecondContainerTopA(self: ThreeMoreCardsPileAnimHelper, valueAnimator: ValueAnimator) = with(self) {
            // Int top margin taken from the animator. Together with the height update it moves the
            // second container without changing the image inside it.
            val margin = valueAnimator.animatedValue as Int
            secondContainerLayoutParams.topMargin = margin
            secondViewContainer.layoutParams = secondContainerLayoutParams
        }

        /**
         * 第二个卡片的容器顶部偏移
         */
        private fun updateSecondContainerTopB(self: ThreeMoreCardsPileAnimHelper, valueAnimator: ValueAnimator) = with(self) {
            // Same as updateSecondContainerTopA. Both write to the same shared
            // secondContainerLayoutParams, so if both run at the same time, the last update in a
            // frame wins.
            val margin = valueAnimator.animatedValue as Int
            secondContainerLayoutParams.topMargin = margin
            secondViewContainer.layoutParams = secondContainerLayoutParams
        }


        private fun updateThirdContainerTop(self: ThreeMoreCardsPileAnimHelper,
            valueAnimator: ValueAnimator
        ) = with(self) {
            // There is only one top update for the third container. Its animator must also produce
            // Int values.
            val margin = valueAnimator.animatedValue as Int
            thirdContainerLayoutParams.topMargin = margin
            thirdViewContainer.layoutParams = thirdContainerLayoutParams
        }
    }

}
