/*
 * Draws a horizontal rounded progress track with two to five circular icon nodes spaced evenly
 * along it, plus an optional indicator image that follows the progress point. fillData reads the
 * icons, indicator type, progress, colour and alpha from a Bundle. It loads dimensions, creates
 * the node container and indicator once, and renders the node views. Once the view has a width,
 * onLayout (and fillData itself) measures node widths, places the indicator and nodes, and turns
 * the 0–100 progress into the two rectangles that onDraw paints. Progress maps onto the span from
 * the first node's centre to the last node's centre. nodeWidthArray is shared state that every
 * position calculation reads, so adjustNodeSize must run before positions are computed.
 */
package com.vivo.card.engine.sdk.tempcard.normal.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.os.Bundle
import android.util.AttributeSet
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.Keep
import androidx.constraintlayout.utils.widget.ImageFilterView

import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.helper.JumpHelper
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate

import kotlin.math.max
import kotlin.math.min

/**
 * 横向进度条widget
 * */
@Keep
class HorizontalBarWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), ITransform {

    private val TAG = "HorizontalBarWidget"
    /**
     * renderingNodeViews and updateNodeLocation accept only 2 to 5 icons; the indicator is shown
     * only for 2 or 3 icons and a non-null indicator icon.
     */
    private val NODE_SIZE_MIN = 2
    private val NODE_SIZE_MAX = 5
    private val NODE_SIZE_SHOW_INDICATOR_MIN = 2
    private val NODE_SIZE_SHOW_INDICATOR_MAX = 3

    //节点的边长
    private var nodeSizeMax: Int = 0

    //圆角进度条的厚度
    private var progressBarThick: Int = 0

    //进度条绘制的y 顶点， 圆角头自带半径
    private var progressBarTopMargin: Int = 0
    //上层容器topMargin
    private var nodeViewsContainerTopMargin: Int = 0

    //指示器最大的宽和高
    private var indicatorWidthMax: Int = 0
    private var indicatorHeightMax: Int = 0

    // 节点的icon集合
    private var mNodeIcons: ArrayList<Icon>? = null
    // 指示器的位置
    private var mIndicatorLocation: Int = 0
    // 指示器
    private var mIndicatorImage: ImageView? = null
    //存放节点的容器
    private var mNodeViewsContainer: FrameLayout? = null

    //progress 数值 由外到内的刷新，画上不能直接使用，需要转换一下才可以
    private var mProgressValue: Int = 0

    //设置颜色
    private var mProgressColor: Int = 0

    //实际使用的颜色，透明度百分比处理后的
    private var mRealProgressColor: Int = 0

    //获得被处理后的透明底色，用于后续复制使用
    private var mProgressBkgColor: Int = 0
    private var mRealProgressBkgColor: Int = 0

    //将进度调整到icon中心的背景图外部
    private var mDisplayProgress: Int = 0

    //进度条画笔
    private var mProgressPaint: Paint? = null
    /**
     * Filled part of the bar in view pixels. Its right edge is the current progress point, which
     * getDisplayNodeProgress reads back as the animation start.
     */
    private var mProgressRectF: RectF? = null

    //进度条背景画笔
    private var mProgressBkgPaint: Paint? = null
    /**
     * Full track, running from the first node's centre to the last node's centre.
     */
    private var mProgressBkgRectF: RectF? = null

    /**
     * Bit flags from the data bundle, defaulting to 1. Indicator type 1 with bit 2 set selects the
     * enhance dimension set in updateGlobalDrawSize.
     */
    private var mProgressEnhanceType: Int = 1

    /**
     * Last x applied to the indicator, -1 before the first placement; used to skip setting x when
     * nothing moved.
     */
    private var lastIndicatorX = -1

    private var mNodeIconCount: Int = 0

    //  当前View的标记
    private var logFlag: String? = null

    // 进度条动效景象
    private var mBarValueAnimator: ValueAnimator? = null
    private val TAG_ANIMATOR_NODE_PROGRESS = "templateNodeProgress"
    private val TAG_ANIMATOR_NODE_PROGRESS_INDICATOR = "templateNodeProgressIndicator"

    //每个节点的宽度，用于初始化node排布位置，以及计量使用
    private var nodeWidthArray: IntArray = IntArray(0)

    //动画插值器
    val ANIM_INTERPOLATOR = PathInterpolator(0.2f, 0.1f, 0.2f, 1.0f)

    //动画时长
    val ANIM_DURATION = 350


    /**
    特殊处理：取出节点的宽度
     */
    private fun adjustNodeSize() {
        // The container is null until initChildView runs, for example on a layout pass before
        // fillData; nodeWidthArray then keeps its previous contents.
        if (mNodeViewsContainer == null) {
            return
        }
        val childCount = mNodeViewsContainer!!.childCount
        // Rebuilt on every call so its size follows the child count. Position methods treat index
        // size-1 as the last node.
        nodeWidthArray = IntArray(childCount)
        for (i in 0 until childCount) {
            val view = mNodeViewsContainer!!.getChildAt(i)
            // Reads measuredWidth, so it needs a finished measure pass; it is called from onLayout
            // and from fillData only when width is non-zero.
            nodeWidthArray[i] = view.measuredWidth
            if (view is ImageFilterView) {
                //父组件会共用子组件的圆角度数，所以要在这里限制一下
                view.round = min(nodeWidthArray[i], view.measuredHeight / 2) * 1f / 2
            }
        }
    }

    /**
     * 验证指示器指向节点的类型是否合法 不合法则不显示指示器
     */
    private fun checkIndicatorLocationLegal(): Boolean {
        // Type 1 centres the indicator vertically on the bar; type 2 rests it on the bar (see
        // updateIndicatorLocation). Any other value skips indicator placement and the no-cover
        // adjustment.
        return mIndicatorLocation == 1 || mIndicatorLocation == 2
    }

    /**
     * 点击事件响应
     */
    private fun clickAction(clickBundle: Bundle?) {
        // With click data the whole widget forwards the bundle to JumpHelper. Without it, the
        // listener is cleared and clickable turned off, so a jump set by an earlier fillData does
        // not linger.
        if (clickBundle != null) {
            setOnClickListener { view ->
                VivoLog.d("CircleBarWidget", logFlag + "clicked")
                //直接跳转
                JumpHelper.handleJump(context, clickBundle, view)
            }
        } else {
            VivoLog.d("CircleBarWidget", logFlag + "fillData clickData is null")
            setOnClickListener(null)
            isClickable = false
        }

    }

    /**
     * 为小图添加圆角
     */
    private fun createCircularBitmap(srcBitmap: Bitmap): Bitmap {
        // The shader maps the source at the origin without scaling, so the circle samples the
        // top-left square of a non-square source. Example: a 60x40 source gives a 40x40 result
        // taken from its left 40 columns.
        val diameter = min(srcBitmap.width, srcBitmap.height)
        val circularBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(circularBitmap)
        val paint = Paint().apply {
            isAntiAlias = true
            shader = BitmapShader(srcBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }

        val radius = diameter / 2f
        canvas.drawCircle(radius, radius, radius, paint)
        return circularBitmap
    }

    /**
     * 动画相关方法，结束动画
     */
    private fun endAnimation() {
        // Cancelling a running animator reaches onAnimationCancel and onAnimationEnd, and both
        // snap the bar to mProgressValue.
        mBarValueAnimator?.cancel()
    }


    /**
     * 获得当前进度条的进度值
     */
    private fun getDisplayNodeProgress(): Float {
        //每个节点的宽度
        val nodeWidth = getNodeWidth(0) * 1f
        // Inverse of setDisplayNodeProgress. Example: width 300 with 40 px end nodes gives a track
        // from 20 to 280; a rect right of 150 gives (150-20)*100/260 = 50. Needs mProgressRectF to
        // exist.
        val nodeLastWidth = getNodeWidth(nodeWidthArray.size - 1) * 1f
        val nodeProgressLeft = 1f * nodeWidth / 2
        val nodeProgressRight = (width - 1f * nodeLastWidth / 2)
        val progressRight = (mProgressRectF!!.right - nodeProgressLeft) * 1f * 100 / (nodeProgressRight - nodeProgressLeft)
        return progressRight
    }

    /**
     * 暂时只支持整点的处理
     */
    private fun getNoCoverProgressValue(progress: Int): Int {
        // With no visible indicator or an unsupported type, the progress passes through unchanged.
        if (mIndicatorImage == null || mIndicatorImage!!.visibility != VISIBLE || !checkIndicatorLocationLegal()) {
            return progress
        }
        // Integer pixel position where the indicator's right edge would land. Example: width 300,
        // 40 px nodes, progress 50 gives 50*260/100 + 20 = 150.
        val indicatorTargetX = progress * (width - getNodeWidth(0) / 2 - getNodeWidth(nodeWidthArray.size - 1) / 2) / 100 + getNodeWidth(0) / 2
        //0点特例处理
        if (progress == 0) {
            // At 0 the indicator's right edge would sit on the first node's centre. It is pushed
            // to the node's right edge plus the indicator width. Example with a 24 px indicator:
            // 20+20+24 = 64, giving (44*100)/260 = 16; the division is integer, so the +0.5f
            // leaves 16.
            val indicatorTargetRightX = indicatorTargetX + getNodeWidth(0) / 2 + mIndicatorImage!!.width
            val newProgress = ((indicatorTargetRightX - getNodeWidth(0) / 2) * 100 / (width - getNodeWidth(0) / 2 - getNodeWidth(nodeWidthArray.size - 1) / 2) + 0.5f).toInt()
            VivoLog.d(TAG, "${logFlag}case of cover,update progress ==origin progress: ${progress},new progress: $newProgress,targetX: $indicatorTargetX,newTargetX: $indicatorTargetRightX")
            return newProgress
        }
        val nodeContainer = mNodeViewsContainer!!
        val nodeXArray = IntArray(nodeContainer.childCount)
        var newTargetX = indicatorTargetX
        // nodeXArray holds node centres. Nodes are checked in child order, and the first overlap
        // found wins.
        for (index in 0 until nodeContainer.childCount) {
            nodeXArray[index] = (nodeContainer.getChildAt(index).x + (getNodeWidth(index) / 2)).toInt()
            // 左边界重叠
            if (indicatorTargetX > nodeXArray[index] && indicatorTargetX <= nodeXArray[index] + getNodeWidth(index) / 2 + mIndicatorImage!!.width) {
                newTargetX = nodeXArray[index] + getNodeWidth(index) / 2 + mIndicatorImage!!.width
                break
            }
            // 右边界重叠
            if (indicatorTargetX >= nodeXArray[index] - getNodeWidth(index) / 2
                && indicatorTargetX <= nodeXArray[index]
            ) {
                newTargetX = nodeXArray[index] - getNodeWidth(index) / 2
                break
            }
        }
        //没发生遮盖就 不进行调整
        if (indicatorTargetX == newTargetX) {
            return progress
        }

        // Maps the moved pixel back to a percentage with integer division first. Example: 194
        // gives 174*100/260 = 66, then 66.5 truncates to 66.
        val newProgress = ((newTargetX - getNodeWidth(0) / 2) * 100 / (width - getNodeWidth(0) / 2 - getNodeWidth(nodeWidthArray.size - 1) / 2) + 0.5f).toInt()

        VivoLog.d(TAG, "${logFlag}case of cover,update progress ==origin progress: ${progress},new progress: $newProgress,targetX: $indicatorTargetX,newTargetX: $newTargetX")

        return newProgress
    }

    /**
     * 获取当前指示器的进度值，不参与后续运算，用于记录和打印日志使用
     */
    private fun getDisplayNodeProgressForIndicator(): Float {
        if (mIndicatorImage != null && mIndicatorImage!!.visibility == VISIBLE && checkIndicatorLocationLegal()) {
            //每个节点的宽度
            val nodeWidth = getNodeWidth(0) * 1f
            val nodeLastWidth = getNodeWidth(nodeWidthArray.size - 1) * 1f
            val indicatorX = mIndicatorImage!!.x + mIndicatorImage!!.width
            val nodeProgressLeft = 1f * nodeWidth / 2
            val nodeProgressRight = (width - nodeWidth * 2 * 1f / 2)
            return (indicatorX - nodeProgressLeft) * 1f * 100 / (nodeProgressRight - nodeLastWidth / 2)
        }
        return 0f
    }

    /**
     * 获取指定节点的宽度
     */
    private fun getNodeWidth(index: Int): Int {
        if (nodeWidthArray == null) {
            VivoLog.e(TAG, "${logFlag}getNode width but widthArray null === ")
            return 0
        }
        //此处check一下输入参数的合法性，变长集合容器必须处理
        if (index >= nodeWidthArray!!.size || index < 0) {
            VivoLog.e(TAG, "${logFlag}index out of widthArray bounds index :$index,widthArrayLength:${nodeWidthArray!!.size} ==== ")
            return 0
        }
        return nodeWidthArray!![index]

    }

    /**
     * 初始化绘制基本参数与容器，不对内容做相关修改
     */
    private fun initChildView() {
        // Each object is created only once and reused by later fillData calls. The container's top
        // margin and the indicator's max size are read only at creation.
        if (mProgressPaint == null) {
            mProgressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        }
        if (mProgressBkgPaint == null) {
            mProgressBkgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        }
        if (mNodeViewsContainer == null) {
            mNodeViewsContainer = FrameLayout(context)
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            layoutParams.topMargin = nodeViewsContainerTopMargin
            mNodeViewsContainer!!.layoutParams = layoutParams
            // The container is added before the indicator, so the indicator draws above the node
            // icons.
            addView(mNodeViewsContainer)
        }
        if (mIndicatorImage == null) {
            val imageParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            mIndicatorImage = ImageFilterView(context).apply {
                this.layoutParams = imageParams
                this.maxWidth = indicatorWidthMax
                this.maxHeight = indicatorHeightMax
                scaleType = ImageView.ScaleType.FIT_CENTER
                adjustViewBounds = true
                addView(this)
            }
        }
    }

    /**
     * 动画的结束状态 ，设置进度
     */
    private fun nodeProgressAnimEnd() {
        // mDisplayProgress is the rounded value that setDisplayNodeProgress stored. If newer data
        // arrived during the animation, the bar jumps to it without animating.
        if (mDisplayProgress != mProgressValue) {
            VivoLog.d(TAG, "${logFlag}anim end but display not equals data ,simple change ==$mDisplayProgress --> $mProgressValue")
            mDisplayProgress = mProgressValue

            updateProgressValue(mDisplayProgress, false)
        }
    }

    /**
     * 根据icon 节点，渲染界面上的显示
     */
    private fun renderingNodeViews(nodeIcons: MutableList<Icon>?) {
        // An invalid list leaves the existing node views as they were.
        if (nodeIcons == null || nodeIcons.size < NODE_SIZE_MIN || nodeIcons.size > NODE_SIZE_MAX) {
            VivoLog.e(TAG, "${logFlag}render nodeViews error,nodeIcons not legal")
            return
        }
        // Number of node views before this render; views are reused by index.
        val oldTag = mNodeViewsContainer!!.childCount
        for (index in nodeIcons.indices) {
            //已有的节点视图不足时新建
            if (index + 1 > oldTag) {
                // New views are appended, so the loop index always equals the child index.
                mNodeViewsContainer!!.addView(ImageFilterView(context).apply {
                        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                        maxWidth = nodeSizeMax
                        maxHeight = nodeSizeMax
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        adjustViewBounds = true
                    })
            }

            // Holds because renderingNodeViews adds only ImageFilterView children to this
            // container.
            val nodeView = mNodeViewsContainer?.getChildAt(index) as ImageFilterView

            // Reused views may carry the size limit of a previous indicator type, since the
            // enhance branch uses a different node size.
            if (nodeView.maxWidth != nodeSizeMax || nodeView.maxHeight != nodeSizeMax) {
                nodeView.maxWidth = nodeSizeMax
                nodeView.maxHeight = nodeSizeMax
            }

            //取出图片
            val drawable: Drawable? = nodeIcons[index].loadDrawable(context)
            // The drawable is rasterised at its intrinsic size and then cropped to a circle. A
            // null drawable leaves the reused view's previous image.
            drawable?.let {
                val bitmap =
                    Bitmap.createBitmap(it.intrinsicWidth, it.intrinsicHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                it.setBounds(0, 0, canvas.width, canvas.height)
                it.draw(canvas)
                nodeView.setImageBitmap(createCircularBitmap(bitmap))
            }

            nodeView.visibility = VISIBLE
        }

        // Extra views are removed from the highest index down, so the remaining indices stay valid
        // during removal.
        if (oldTag > nodeIcons!!.size) {
            for (index in oldTag - 1 downTo nodeIcons!!.size) {
                mNodeViewsContainer!!.removeViewAt(index)
            }
        }
    }

    private fun setDisplayNodeProgress(progress: Float) {
        // An out-of-range value is only logged; it is still drawn.
        if (progress < 0 || progress > 100) {
            VivoLog.e(TAG, "${logFlag}not legal progress ==$progress")
        }
        //每个节点的宽度
        val nodeWidth = getNodeWidth(0) * 1f
        val nodeLastWidth = getNodeWidth(nodeWidthArray.size - 1) * 1f
        val nodeProgressLeft = 1f * nodeWidth / 2
        val nodeProgressRight = (width - 1f * nodeLastWidth / 2)
        // Example: width 300, 40 px end nodes, progress 50 gives 50*260/100 + 20 = 150.
        val progressRight = (progress * (nodeProgressRight - nodeProgressLeft) * 1f / 100) + getNodeWidth(0) * 1f / 2
        // The rects are built once. Later calls reset all four sides, so they follow changes to
        // the dimensions and node sizes.
        if (mProgressBkgRectF == null) {
            mProgressBkgRectF = RectF(
                getNodeWidth(0) * 1f / 2,
                progressBarTopMargin - progressBarThick * 1f / 2,
                width - getNodeWidth(nodeWidthArray.size - 1) * 1f / 2,
                progressBarTopMargin + progressBarThick * 1f / 2
            )
        } else {
            mProgressBkgRectF!!.set(
                getNodeWidth(0) * 1f / 2,
                progressBarTopMargin - progressBarThick * 1f / 2,
                width - getNodeWidth(nodeWidthArray.size - 1) * 1f / 2,
                progressBarTopMargin + progressBarThick * 1f / 2
            )
        }

        if (mProgressRectF == null) {
            mProgressRectF = RectF(
                getNodeWidth(0) * 1f / 2,
                progressBarTopMargin - progressBarThick * 1f / 2,
                progressRight,
                progressBarTopMargin + progressBarThick * 1f / 2
            )
        } else {
            mProgressRectF!!.set(
                getNodeWidth(0) * 1f / 2,
                progressBarTopMargin - progressBarThick * 1f / 2,
                progressRight,
                progressBarTopMargin + progressBarThick * 1f / 2
            )
        }

        // Rounded for comparison with mProgressValue; for example 49.6 becomes 50.
        mDisplayProgress = (progress + 0.5f).toInt()
        invalidate()
    }

    /**
     * 设置指示器位置
     * @param indicatorProgress 百分制整型
     */
    private fun setDisplayNodeProgressIndicator(indicatorProgress: Float) {
        if (mIndicatorImage == null || mIndicatorImage!!.visibility != VISIBLE || !checkIndicatorLocationLegal()) {
            VivoLog.d(TAG, "${logFlag}indicator is null or gone,no need update")
            return
        }
        // The pixel position is truncated before half the first node width is added. The
        // indicator's left edge is then set one indicator width earlier, so its right edge marks
        // the progress. Example: 66 gives 171 + 20 = 191, then 191 - 24 = 167.
        val indicatorProgressX = (indicatorProgress * (width - 1f * getNodeWidth(0) / 2 - 1f * getNodeWidth(nodeWidthArray.size - 1) / 2) / 100).toInt() + getNodeWidth(0) * 1f / 2
        val indicatorX = (indicatorProgressX - mIndicatorImage!!.width).toInt()

        // Avoids resetting x and logging on every frame when the position is unchanged.
        if (lastIndicatorX != indicatorX){
            lastIndicatorX = indicatorX
            mIndicatorImage!!.x = indicatorX.toFloat()
            VivoLog.d(TAG, "${logFlag}update indicator x ==$indicatorX")
        }
    }

    /**
     * 进度动画
     */
    private fun startAnimation(progressValue: Int) {
        //动画进行中时不接受新的数据
        if (mBarValueAnimator?.isStarted == true || mBarValueAnimator?.isRunning == true) {
            // New values are ignored while animating. nodeProgressAnimEnd then compares the shown
            // value with mProgressValue and applies the latest one.
            return
        }
        // Starts from the drawn position, so mProgressRectF must already have been built by
        // setDisplayNodeProgress.
        mBarValueAnimator = ValueAnimator.ofFloat(getDisplayNodeProgress(), progressValue * 1f)
        mBarValueAnimator?.run {
            duration = ANIM_DURATION.toLong()
            interpolator = ANIM_INTERPOLATOR
            addUpdateListener {
                // Every frame rebuilds both rects and invalidates.
                this@HorizontalBarWidget.setDisplayNodeProgress(it.animatedValue as Float)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // End and cancel both finish through the same snap to the latest data.
                    this@HorizontalBarWidget.nodeProgressAnimEnd()
                }

                override fun onAnimationCancel(animation: Animator) {
                    this@HorizontalBarWidget.nodeProgressAnimEnd()
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            start()
        }
    }

    /**
     * 更新绘制的尺寸
     */
    private fun updateGlobalDrawSize() {
        // The base node size and thickness are reset on every call; the branches below may
        // override them.
        nodeSizeMax = context.resources.getDimensionPixelSize(R.dimen.horizontalbar_widget_progress_node_size)
        progressBarThick = context.resources.getDimensionPixelSize(R.dimen.horizontalbar_widget_progress_bar_thick)

        // The enhance case is tested before plain type 1, so type 1 with bit 2 gets the enhance
        // sizes. For other types the margin and indicator limits keep their earlier values, which
        // are 0 on the first call.
        when {
            mIndicatorLocation == 2 -> {
                progressBarTopMargin = context.resources.getDimensionPixelSize(R.dimen.horizontalbar_widget_progress_indicator_above_top_margin)
                indicatorWidthMax = context.resources.getDimensionPixelSize(R.dimen.horizontalbar_widget_progress_indicator_above_width_max)
                indicatorHeightMax = context.resources.getDimensionPixelSize(R.dimen.horizontalbar_widget_progress_indicator_above_height_max)
                // Only type 2 and the enhance case set the container top margin; it matters only
                // before initChildView creates the container.
                nodeViewsContainerTopMargin = context.resources.getDimensionPixelSize(R.dimen.horizontalbar_widget_icon_container_top_margin)
            }

            (mIndicatorLocation == 1 && (mProgressEnhanceType.andBitFlag( 2))) -> {
                progressBarTopMargin = context.resources.getDimensionPixelSize(R.dimen.horizontalbar_widget_progress_indicator_enhance_top_margin)
                indicatorWidthMax = context.resources.getDimensionPixelSize(R.dimen.horizontalbar_widget_progress_indicator_enhance_width_max)
                indicatorHeightMax = context.resources.getDimensionPixelSize(R.dimen.horizontalbar_widget_progress_indicator_enhance_height_max)
                nodeSizeMax = context.resources.getDimensionPixelSize(R.dimen.horizontalbar_widget_progress_node_enhance_size)
                nodeViewsContainerTopMargin = context.resources.getDimensionPixelSize(R.dimen.horizontalbar_widget_icon_container_enhance_top_margin)
            }

            mIndicatorLocation == 1 -> {
                progressBarTopMargin = context.resources.getDimensionPixelSize(R.dimen.horizontalbar_widget_progress_indicator_top_margin)
                indicatorWidthMax = context.resources.getDimensionPixelSize(R.dimen.horizontalbar_widget_progress_indicator_width_max)
                indicatorHeightMax = context.resources.getDimensionPixelSize(R.dimen.horizontalbar_widget_progress_indicator_height_max)
            }
        }

    }

    /**
     * 生成渐变绘制
     */
    private fun updateGradient(paint: Paint, color: Int) {
        // Spans the whole view width, not the filled rect, from half alpha to full colour. A short
        // bar therefore shows mostly the lighter start.
        val gradient = LinearGradient(
            0f, (height / 2).toFloat(), width.toFloat(), (height / 2).toFloat(),
            getWithAlphaColor(color, 0.5f),
            color,
            Shader.TileMode.CLAMP
        )
        paint.shader = gradient
    }

    /**
     * 设置指示器的范围
     */
    private fun updateIndicatorLocation() {
        // Only GONE skips this; an INVISIBLE indicator is still positioned.
        if (mIndicatorImage != null && mIndicatorImage!!.visibility == GONE) {
            VivoLog.d(TAG, "${logFlag}indicator is gone,no need update location")
            return
        }
        if (!checkIndicatorLocationLegal()) {
            VivoLog.d(TAG, "${logFlag}indicator location not legal,pass this update!")
            return
        }

        val indicatorY = when (mIndicatorLocation) {
            // Centres the indicator on the bar's centre line. Example: margin 30, height 20 gives
            // y = 20.
            1 -> progressBarTopMargin.toFloat() - mIndicatorImage!!.height.toFloat() * 0.5f
            // Aligns the indicator's bottom with the bar's bottom edge. Example: margin 30, height
            // 20, thickness 8 gives y = 14, so the bottom sits at 34 = 30 + 4.
            2 -> progressBarTopMargin.toFloat() - mIndicatorImage!!.height.toFloat() + progressBarThick * 0.5f
            else -> -1f
        }
        if (indicatorY != -1f) {
            mIndicatorImage?.y = indicatorY
        }
    }

    /**
     * 更新node icon位置
     */
    private fun updateNodeLocation() {
        // Needs a measured width, the container and a valid icon count; the reason string is used
        // only for logging.
        if (width == 0 || mNodeViewsContainer == null || mNodeIcons == null || (mNodeIcons!!.size < NODE_SIZE_MIN || mNodeIcons!!.size > NODE_SIZE_MAX)) {
            val reason = when {
                width == 0 -> "parent width not measured"
                mNodeViewsContainer == null -> "mNodeViewsContainer is null"
                mNodeIcons == null || (mNodeIcons!!.size < NODE_SIZE_MIN || mNodeIcons!!.size > NODE_SIZE_MAX) -> "nodeIcons data error,no need update"
                else -> ""
            }
            VivoLog.d(TAG, "${logFlag}no update node location ==$reason")
            return
        }

        for (index in mNodeIcons!!.indices) {
            // Nodes are spaced evenly by centre, and each x is a left edge. Example: width 300,
            // three 40 px nodes: index 1 gives 260*1/2 + 20 - 20 = 130, so its centre is 150;
            // index 2 gives 260, so its centre is 280.
            val x = (width - getNodeWidth(0) / 2 - getNodeWidth(nodeWidthArray.size - 1) / 2) * index / (mNodeIcons!!.size - 1) + getNodeWidth(0) / 2 - getNodeWidth(index) / 2
            mNodeViewsContainer!!.getChildAt(index).x = x.toFloat()
        }
    }


    /**
     * 更新进度值
     */
    private fun updateProgressValue(progressValue: Int, startAnim: Boolean) {
        //还未测量完成，无法做操作
        if (width == 0) {
            // Nothing is computed before measurement; onLayout calls this again once a width
            // exists.
            return
        }
        // Example: with the indicator near a node, progress 50 may become 66.
        val indicatorProgress = getNoCoverProgressValue(progressValue)
        //为0时不做修正
        val displayProgress = if (progressValue != 0) indicatorProgress else progressValue
        VivoLog.d(
            TAG,
            "${logFlag}convert inner progress,origin progress: $progressValue| displayProgress: $displayProgress| indicatorProgress: ${indicatorProgress}"
        )
        setDisplayNodeProgress(displayProgress.toFloat())
        setDisplayNodeProgressIndicator(indicatorProgress.toFloat())
    }

    /**
     * 渲染数据
     */
    @SuppressLint("NewApi")
    override fun fillData(dataBundle: Bundle) {
        VivoLog.d(TAG, "${logFlag}fillData dataBundle=$dataBundle")
        mNodeIcons =
            dataBundle.getParcelableArrayList("lv.service.card.horizontalBarWidget.data.nodeIcons")
        mIndicatorLocation =
            dataBundle.getInt("lv.service.card.horizontalBarWidget.data.indicatorType")
        mProgressValue =
                dataBundle.getInt("lv.service.card.horizontalBarWidget.data.progress")
        mProgressColor =
                dataBundle.getInt("lv.service.card.horizontalBarWidget.data.progressColor")
        mProgressEnhanceType =
                dataBundle.getInt("lv.service.card.horizontalBarWidget.data.enhanceProgressType", 1)

        val indicatorIcon: Icon? =
            dataBundle.getParcelable("lv.service.card.horizontalBarWidget.data.indicatorIcon")
        val progressBgAlpha =
                dataBundle.getFloat("lv.service.card.horizontalBarWidget.data.BgColorAlpha")

        val clickBundle = dataBundle.getBundle("lv.service.card.clickData")
        // ViewGroups skip onDraw by default; this lets onDraw paint the bar.
        setWillNotDraw(false)
        //初始化基本参数
        updateGlobalDrawSize()
        // Dimensions must be loaded first, because creation reads the container margin and the
        // indicator max sizes.
        initChildView()
        mProgressBkgColor = resources.getColor(R.color.horizontalbar_widget_progress_bg_color)
        // Only the RGB of the resource colour is kept; its alpha is replaced by progressBgAlpha.
        mProgressBkgColor = getWithAlphaColor(mProgressBkgColor, progressBgAlpha)
        //数据渲染
        mRealProgressColor = mProgressColor
        mRealProgressBkgColor = mProgressBkgColor

        // Only the background paint gets a flat colour; the progress paint gets a gradient shader
        // in onDraw.
        mProgressBkgPaint?.color = mProgressBkgColor
        //初始组件
        renderingNodeViews(mNodeIcons)

        //初始化指示器
        mIndicatorImage!!.run {
            // The indicator is shown only when an icon is supplied and there are 2 or 3 nodes.
            if (indicatorIcon == null || mNodeIcons == null || mNodeIcons!!.size < NODE_SIZE_SHOW_INDICATOR_MIN || mNodeIcons!!.size > NODE_SIZE_SHOW_INDICATOR_MAX) {
                visibility = GONE
            } else {
                this.setImageIcon(indicatorIcon)
                visibility = VISIBLE
            }
        }

        //已测量完成时，立即刷新节点、指示器与进度
        if (width != 0) {
            //取新的Node尺寸
            adjustNodeSize()
            // Runs in the same order as onLayout: node widths first, because every placement reads
            // them.
            updateIndicatorLocation()
            updateNodeLocation()
            updateProgressValue(mProgressValue, false)
            invalidate()
        }
        // The click state is replaced on every fillData.
        clickAction(clickBundle)
    }

    /**
     * 获取当前节点数量
     */
    fun getCurrentNodeCount(): Int {
        // 0 before the first fillData creates the container.
        if (mNodeViewsContainer == null) {
            return 0
        }
        return mNodeViewsContainer!!.childCount
    }

    /**
     * 改变颜色的透明度，alpha值用[0-1]浮点数
     */
    fun getWithAlphaColor(originColor: Int, alphaPercent: Float): Int {
        //取值范围收窄
        val alphaInter = max(0f, min(alphaPercent, 1f))
        // Example: 0.5 gives 127.5 + 0.5 = 128. Values outside 0–1 are clamped first, so 1.3 gives
        // 255.
        val newAlpha = (alphaInter * 255 + 0.5).toInt()
        return Color.argb(newAlpha, Color.red(originColor), Color.green(originColor), Color.blue(originColor))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //先绘制进度条背景
        mProgressBkgRectF?.let {
            // A corner radius of half the thickness makes both ends fully round. Nothing is drawn
            // until setDisplayNodeProgress has built the rects.
            canvas.drawRoundRect(
                it,
                progressBarThick * 1f / 2,
                progressBarThick * 1f / 2,
                mProgressBkgPaint!!
            )
        }

        //再绘制正常进度
        mProgressPaint?.let {
            // The shader is rebuilt on each draw from the current width and colour, so it follows
            // size changes.
            updateGradient(it, mRealProgressColor)
        }

        mProgressRectF?.let {
            //绘制进度条
            canvas.drawRoundRect(
                it,
                progressBarThick * 1f / 2,
                progressBarThick * 1f / 2,
                mProgressPaint!!
            )
        }

    }

    /**
     * 容器数据发生变化,重新布局
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Positions and progress are recomputed on every layout pass, without animation.
        super.onLayout(changed, left, top, right, bottom)
        adjustNodeSize()
        updateIndicatorLocation()
        updateNodeLocation()
        updateProgressValue(mProgressValue, false)
    }

    //=================================== 对外接口方法 ===================================

    override fun setFlag(flag: String) {
        // Prefixed to every log message of this widget.
        logFlag = flag
    }

    override fun stateChange(stateFlag: Int, exData: Bundle?) {
    }

    /**
     * 转换界面的显示模式
     */
    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {
        VivoLog.d(TAG, "${logFlag}transformLayout layoutBundle=$layoutBundle")
        // Stores the node count from the layout bundle.
        mNodeIconCount = layoutBundle.getInt("lv.service.card.horizontalBarWidget.layout.nodeIconCount")
    }

    private fun Int.andBitFlag(bit: Int) : Boolean {
        // True only when every bit of bit is set. Example: 3 with 2 is true; 1 with 2 is false.
        return (this and bit) == bit
    }
}
