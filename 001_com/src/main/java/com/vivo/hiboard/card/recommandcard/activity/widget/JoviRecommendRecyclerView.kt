/*
 * A RecyclerView that posts a click-up event on up or cancel touches, reports the visible item
 * range to its adapter when scrolling stops, and draws its children with rounded top corners.
 * Drawing goes through an offscreen layer: the children are drawn first, then a cached clip path
 * is filled over them with an erasing paint, so only the area outside the path stays visible.
 */
package com.vivo.hiboard.card.recommandcard.activity.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.hiboard.R
import com.vivo.mirafen.basemodules.message.ClickUpMessage as ClickUpEvent
import com.vivo.hiboard.card.cardimpl.recommandcard.activity.adapter.JoviRecommendAdapter
import com.vivo.hiboard.common.log.HiLogger
import org.greenrobot.eventbus.EventBus

class JoviRecommendRecyclerView : RecyclerView {

    companion object {
        private const val TAG = "JoviRecommendRecyclerVi"
    }

    /**
     * Erasing paint: with DST_OUT, the opaque white fill removes the destination wherever the path
     * is filled. The color matters only through its full alpha.
     */
    private lateinit var mPaint: Paint
    private lateinit var mOriginPaint: Paint
    /**
     * Built lazily on the first dispatchDraw from the width at that moment, then reused by every
     * later draw.
     */
    private var mClipPath: Path? = null

    /**
     * The corner radius and the corner inset, in pixels, read from dimension resources.
     * buildClipPath applies the inset on the right edge as well as the left.
     */
    private var mClipRadius: Int = 0
    private var mClipMarginLeft: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        mClipRadius = context.resources.getDimensionPixelSize(R.dimen.card_view_radius)
        mClipMarginLeft = context.resources.getDimensionPixelSize(R.dimen.card_list_margin_start)

        mPaint = Paint()
        mPaint.color = Color.WHITE
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL
        mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

        mOriginPaint = Paint()
        mOriginPaint.xfermode = null
    }

    /**
     * The event is posted before normal handling, whether or not the list consumes the gesture.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            EventBus.getDefault().post(ClickUpEvent())
        }
        return super.onTouchEvent(ev)
    }

    /**
     * Only the change to idle triggers reporting, so a fling reports once when it stops.
     */
    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }
        expose()
    }

    /**
     * Both casts require a LinearLayoutManager. When no item is visible, both positions come back
     * as RecyclerView.NO_POSITION and are passed on unchanged.
     */
    fun expose() {
        val firstVisiblePosition = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val lastVisiblePosition = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

        if (adapter !is JoviRecommendAdapter) {
            return
        }

        (adapter as JoviRecommendAdapter).reportExposure(firstVisiblePosition, lastVisiblePosition)
    }

    override fun dispatchDraw(canvas: Canvas) {
        try {
            if (mClipPath == null) {
                buildClipPath(width)
            }
            if (mClipPath != null) {
                canvas.save()
                // The layer confines DST_OUT to the children just drawn into it, so pixels the
                // parent painted beneath are not erased. restore then composites the layer back.
                canvas.saveLayer(RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat()), mOriginPaint, Canvas.ALL_SAVE_FLAG)
                super.dispatchDraw(canvas)
                canvas.drawPath(mClipPath!!, mPaint)
                canvas.restore()
            } else {
                super.dispatchDraw(canvas)
            }
        } catch (e: Exception) {
            // Drawing exceptions are logged and swallowed, so a failing frame is left partly drawn
            // instead of crashing.
            HiLogger.logException(TAG, "", e)
        }
    }

    /**
     * Traces a band mClipRadius tall along the top edge, with a lower edge that rises through two
     * quarter arcs. With radius 24, margin 16 and width 1080, the arcs sit in (16,0,64,48) and
     * (1016,0,1064,48). Columns 0–16 and 1064–1080 are erased down to y=24, along with the corners
     * outside each arc.
     */
    fun buildClipPath(width: Int) {
        mClipPath = Path()
        with(mClipPath!!) {
            moveTo(0f, 0f)
            lineTo(0f, mClipRadius.toFloat())
            lineTo(mClipMarginLeft.toFloat(), mClipRadius.toFloat())
            arcTo(RectF(mClipMarginLeft.toFloat(), 0f, (mClipRadius * 2 + mClipMarginLeft).toFloat(), (mClipRadius * 2).toFloat()), 180f, 90f)
            lineTo((width - mClipRadius * 2 - mClipMarginLeft).toFloat(), 0f)
            // arcTo first draws a line to the arc's top point (width - margin - radius, 0), then
            // sweeps down to (width - margin, radius).
            arcTo(
                RectF((width - mClipRadius * 2).toFloat() - mClipMarginLeft, 0f, width.toFloat() - mClipMarginLeft, (mClipRadius * 2).toFloat()),
                270f,
                90f
            )
            lineTo(width.toFloat(), mClipRadius.toFloat())
            lineTo(width.toFloat(), 0f)
            lineTo(0f, 0f)
        }
    }
}
