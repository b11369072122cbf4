/*
 * Draws a horizontal bar of coloured segments into a bitmap and shows it as this image view's
 * content. fillData checks that the segment count matches both the colour list and the width list,
 * stores them, redraws, then sets or clears the click jump. A redraw goes updateContent →
 * showTrafficConditionBar → calSuitableWidth → createGraphBitmap. The view width, minus gaps, is
 * split among the segments in proportion to their widths, and the segments are painted left to
 * right with rounded outer ends. The view width is cached in mActualWidth once it is positive, and
 * state changes 1 and 2 redraw from the stored lists.
 */
package com.vivo.card.engine.sdk.tempcard.normal.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Bundle
import android.util.AttributeSet
import android.view.View

import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView

import com.vivo.card.engine.core.Util.VivoLog
import com.vivo.card.engine.sdk.dynamiccard.R
import com.vivo.card.engine.sdk.tempcard.normal.base.ITransform
import com.vivo.card.engine.sdk.tempcard.normal.helper.JumpHelper
import com.vivo.card.engine.sdk.tempcard.normal.template.BaseTemplate

@Keep
class PipUpBarWidget : AppCompatImageView, ITransform {
    private val TAG = "PipUpBarWidget"

    private var logFlag: String? = null

    /**
     * 分段数
     */
    private var mSegment = 0

    /**
     * 每段的颜色
     */
    private var mSegmentColors: ArrayList<Int> = arrayListOf()

    /**
     * 每段的宽度
     */
    private var mSegmentWidths: ArrayList<Int> = arrayListOf()

    /**
     * view的实际宽度
     */
    private var mActualWidth = 0

    /**
     * 路况条的实际长度
     */
    private var mActualLengths: ArrayList<Int> = arrayListOf()

    /**
     * Holds the last drawn bitmap. A new one is created on every redraw.
     */
    private var mGraphBitmap: Bitmap? = null

    private val mRectPaint: Paint = Paint()

    private var mRectF: RectF? = null

    private var mPath: Path? = null

    /**
     * Corner radii for Path.addRoundRect, given as four x/y pairs in the order top-left,
     * top-right, bottom-right, bottom-left. The array is refilled before each rounded segment.
     */
    private val mRadii: FloatArray = FloatArray(8)

    /**
     * 堆积图静态变量
     */
    //矩形段高
    private val mRectHeight = resources.getDimensionPixelSize(R.dimen.pipupbar_widget_rect_height)

    //矩形段间隔
    private val mRectGapWidth = resources.getDimensionPixelSize(R.dimen.pipupbar_widget_rect_gap)

    //矩形圆角半径
    private val mRectRadius = resources.getDimension(R.dimen.pipupbar_widget_radius)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    /**
     * Runs during construction after the dimension fields above are read, so the paint, rect and
     * path exist before any drawing.
     */
    init {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0) : super(context, attrs, defStyleAttr)

    /**
     * Rebuilds mActualLengths. Each segment's length is its width over the sum of all widths,
     * times the view width minus one gap per adjacent pair. The result is truncated to an int and
     * clamped to at least 1. Example: widths [1, 1, 2], gap 2 and view 104 leave 100 after gaps,
     * giving 25, 25 and 50. With empty lists the old lengths are kept.
     */
    private fun calSuitableWidth(viewWidth: Int) {
        if (mSegmentColors.size > 0 && mSegmentWidths.size > 0) {
            mActualLengths.clear()
            var gapTotal = 0
            val gapLength: Int

            //实际总宽度
            var totalWidth = 0
            var i = 0
            val size = mSegmentWidths.size
            while (i < size) {
                totalWidth += mSegmentWidths[i]
                if (i > 0) {
                    gapTotal++
                }
                i++
            }
            //间隔的总长度
            gapLength = gapTotal * mRectGapWidth

            i = 0
            while (i < size) {
                // 实际长度 = (viewWidth - 间隔总长度) 按每段宽度所占比例分配
                var rectLength = (1.0 * mSegmentWidths.get(i) / totalWidth * (viewWidth - gapLength)).toInt()
                VivoLog.d(TAG, logFlag + "calSuitableWidth: rectLength = " + rectLength)
                //保证raw图最小宽度为1
                if (rectLength < 1) {
                    rectLength = 1
                }
                mActualLengths.add(rectLength)
                i++
            }
        } else {
            VivoLog.d(TAG, logFlag + "calSuitableWidth: list is null !!!")
        }
    }

    /**
     * Attaches the jump handler when click data exists. Otherwise it removes the listener and
     * switches clickability off again, since setOnClickListener marks the view clickable.
     */
    private fun clickAction(clickDataBundle: Bundle?) {
        if (clickDataBundle != null) {
            setOnClickListener(OnClickListener {
                VivoLog.d("CircleBarWidget", logFlag + "clicked")
                JumpHelper.handleJump(context, clickDataBundle, it)
            })
        } else {
            VivoLog.d("CircleBarWidget", logFlag + "fillData clickData is null")
            setOnClickListener(null)
            isClickable = false
        }

    }

    /**
     * The bitmap is the view width by the segment height, and every segment fills that full
     * height. It relies on mActualLengths having one entry per width.
     */
    private fun createGraphBitmap(viewWidth: Int, viewHeight: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // 如果是一段，那么直接画圆角
        if (mSegmentWidths.size == 1) {
            mRectPaint.color = mSegmentColors[0]
            mRectF?.set(0f, 0f,
                0f + mActualLengths[0],
                mRectHeight.toFloat()
            )

            // Setting all eight radii rounds a single segment on every corner.
            mRadii.fill(mRectRadius)
            mPath?.reset()
            mRectF?.let { mPath?.addRoundRect(it, mRadii, Path.Direction.CW) }
            mPath?.let { canvas.drawPath(it, mRectPaint) }
        } else {
            // With no segments the loop is skipped and the bitmap stays fully transparent.
            var startX = 0f
            val size = mSegmentWidths.size
            for (i in 0 until size) {
                // 如果是第一段的绘制
                mRectPaint.color = mSegmentColors[i]
                if (i == 0) {
                    mRectF?.set(startX, 0f, startX + mActualLengths[i], mRectHeight.toFloat())
                    mRadii.fill(0f)
                    // First segment: only the left corners, at indices 0–1 and 6–7, are rounded.
                    mRadii[0] = mRectRadius
                    mRadii[1] = mRectRadius
                    mRadii[6] = mRectRadius
                    mRadii[7] = mRectRadius
                } else if (i == mSegmentWidths.size - 1) {
                    mRectF?.set(startX, 0f, startX + mActualLengths[i], mRectHeight.toFloat())
                    mRadii.fill(0f)
                    // Last segment: only the right corners, at indices 2–5, are rounded.
                    mRadii[2] = mRectRadius
                    mRadii[3] = mRectRadius
                    mRadii[4] = mRectRadius
                    mRadii[5] = mRectRadius
                } else {
                    //绘制中间段
                    canvas.drawRect(startX, 0f, startX + mActualLengths[i], mRectHeight.toFloat(),
                        mRectPaint)
                }

                //第一段和最后一段绘制
                if (i == 0 || i == mSegmentWidths.size - 1) {
                    mPath?.reset()
                    mRectF?.let { mPath?.addRoundRect(it, mRadii, Path.Direction.CW) }
                    mPath?.let { canvas.drawPath(it, mRectPaint) }
                }
                // The next segment starts after this length plus one gap, matching the gaps
                // subtracted in calSuitableWidth.
                startX += (mActualLengths[i]).toFloat()
                startX += mRectGapWidth.toFloat()
            }
        }
        return bitmap
    }

    private fun init() {
        VivoLog.d(TAG, logFlag + "init")
        mRectPaint.flags = Paint.ANTI_ALIAS_FLAG
        mRectF = RectF()
        mPath = Path()
        mActualLengths = ArrayList()
    }

    /**
     * A non-positive width hides the bar. Otherwise the view is made visible again, since an
     * earlier call may have hidden it.
     */
    private fun showTrafficConditionBar(viewWidth: Int) {
        if (viewWidth <= 0) {
            VivoLog.e(TAG, logFlag + "showTrafficConditionBar: viewWidth <= 0")
            setVisibility(View.GONE)
            return
        }
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE)
        }
        calSuitableWidth(viewWidth)
        mGraphBitmap = createGraphBitmap(viewWidth, mRectHeight)
        VivoLog.d(TAG, logFlag + "showTrafficConditionBar: mGraphBitmap = " + mGraphBitmap)
        setImageBitmap(mGraphBitmap)
    }

    /**
     * While no positive width is cached, the width is read in a posted runnable instead of right
     * away. If it is still 0 then, showTrafficConditionBar hides the bar. Once positive, the width
     * is kept and later calls draw at once without reading it again.
     */
    private fun updateContent(){
        //统一根据布局创建bitmap并显示
        //布局宽度为0情况下，post后重新获取宽度
        if (mActualWidth <= 0) {
            VivoLog.d(TAG, logFlag + "setData: mActualWidth " + mActualWidth)
            post(Runnable {
                mActualWidth = getWidth()
                VivoLog.d(TAG, logFlag + "run: mActualWidth = " + mActualWidth)
                showTrafficConditionBar(mActualWidth)
            })
        } else {
            VivoLog.d(TAG, logFlag + "mSelfDrivingBean: mActualWidth = " + mActualWidth)
            //主动调用绘制
            showTrafficConditionBar(mActualWidth)
        }

    }

    override fun setFlag(flag: String) {
        logFlag = flag
    }

    override fun setProtVersion(protVersion: Int) {
        super.setProtVersion(protVersion)
    }

    override fun transformLayout(layoutBundle: Bundle, baseTemplate: BaseTemplate?) {

    }


    override fun fillBackground(bgBundle: Bundle?) {
        super.fillBackground(bgBundle)
    }


    override fun fillData(dataBundle: Bundle) {
        VivoLog.d(TAG, logFlag + "fillData dataBundle=" + dataBundle)
        val segments = dataBundle.getInt("lv.service.card.widget.pileup.horizontalBar.data.segments")
        // A list missing from the bundle is read as empty.
        val segmentColors = dataBundle.getIntegerArrayList("lv.service.card.widget.pileup.horizontalBar.data.segmentColors") ?: arrayListOf<Int>()
        val segmentWidths = dataBundle.getIntegerArrayList("lv.service.card.widget.pileup.horizontalBar.data.segmentWidths") ?: arrayListOf<Int>()

        val clickData = dataBundle.getBundle("lv.service.card.clickData")

        // A count of 0, which getInt also returns for a missing key, or a count unequal to either
        // list's size returns early. In that case the stored lists, the drawing and the click
        // handler are all left unchanged.
        if (segments == 0 ||
            segments != segmentColors.size || segments != segmentWidths.size) {
            return
        }
        mSegment = segments
        mSegmentColors = segmentColors
        mSegmentWidths = segmentWidths

        //统一根据布局创建bitmap并显示
        updateContent()

        clickAction(clickData)
    }


    override fun stateChange(stateId: Int, event: Bundle?) {
        when (stateId) {
            // Redraws from the stored lists. Before any valid fillData these are empty, so the
            // result is a blank bitmap.
            1, 2 -> {
                updateContent()
            }
        }
    }
}
