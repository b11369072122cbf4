/*
 * Wraps a card list (joviRecyclerView) over a background layer, and when a drag starts swaps the
 * list for a static outline area that holds up to three stacked image views, sized from values
 * read from JoviDragAnimHelper. changeState drives the swap: DRAG sizes the fake views and the
 * outline, hides the list and registers a one-shot global layout listener, which reports the
 * outline height, builds a JoviDragShadowBuilder and calls startDrag once the new layout is done;
 * NORMAL brings the list back. The shadow builder and setStartTouchPoint shift the touch point by
 * the same getYDelta and getFirstTopMarginAfterScale offsets. EventBus2 messages, registered for
 * in onFinishInflate and handled on the main thread, show, fade and round the list background. An
 * item-touch listener passes up and cancel events to the long-pressed card held by
 * JoviDragAnimHelper.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.display3.dpToPx
import app.event.AppletDetailState
import app.event.FloatConfig
import app.event.ListSizeState
import event.TouchReleaseEvent
import app.log.AppLog

import com.torviria.core.utils.SmoothCornerUtils
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.animation.HighLightHelper
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.cardimpl.recommandcard.anim.JoviDragAnimHelper
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.TouchState

import eventbus.EventBus2

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JoviDragWrapperView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int =
        0
) : DragWrapperView(
    context, attr, defStyleAttr,
    defStyleRes
) {

    companion object {
        const val TAG = "JoviDragWrapperView"
    }

    /**
     * Image views stacked inside the outline area during a drag; changeState(DRAG) sets their
     * margins, sizes and bitmaps, and how many are shown follows the adapter's item count.
     */
    private lateinit var fakeFirst: ImageView
    private lateinit var fakeSecond: ImageView
    private lateinit var fakeThird: ImageView

    /**
     * 整合卡的ListView
     */
    lateinit var joviRecyclerView: RecyclerView

    /**
     * Outline height in px worked out by changeState(DRAG); it stays 0 until the first drag with
     * at least one item, and NORMAL reads a positive value as the sign that the outline was
     * enlarged and must be shrunk.
     */
    private var staticJoviDragOutlineViewHeight = 0

    /**
     * 小部件整合卡的recylerView的背景
     */
    lateinit var recyclerViewBackground: FrameLayout


    /**
     * Set only by onWidgetDragStateMessage; both need isPinned and they split on count being
     * 999999 or not, so at most one of them is true.
     */
    var isJoviStartDrag = false
    var isWidgetStartDrag = false
    lateinit var staticJoviDragOutlineView: View
    lateinit var dragText: TextView
    /**
     * Cached params of the outline view; changeState and the layout listener change this same
     * object and assign it back so the new height gets laid out.
     */
    private lateinit var staticJoviDragOutlineViewParams: FrameLayout.LayoutParams
    /**
     * Control points handed to BezierCurvePath; the resulting path drives the interpolator shared
     * by the background show and hide alpha animators.
     */
    private val alphaAnimPath = BezierCurvePath.createPath(PointF(0.4f, 0.0f), PointF(0.6f, 1.0f))
    private val alphaAnimPathInterpolator = PathInterpolator(alphaAnimPath)

    /**
     * 上次收到的列表大小，大小不变时不再处理
     */
    private var lastListSize = -1
    /**
     * Last scaleX seen in a FloatConfig message, compared in onLauncherRadiusChange so a repeated
     * value does not redraw the corners.
     */
    private var lastRadius = 0f
    /**
     * Looks up the child views once inflation is done; each !! makes a missing id fail here rather
     * than at first use. It also registers this view on EventBus2, after which the subscriber
     * methods below start receiving messages.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Clears the isEnableScale flag kept by DragWrapperView; the layout listener likewise
        // builds its shadow with scaling off.
        isEnableScale = false
        recyclerViewBackground = findViewById(R.id.recycler_view_background)!!
        joviRecyclerView = findViewById(R.id.jovi_advice_recycler_view)!!

        staticJoviDragOutlineView = findViewById(R.id.static_drag_outline_area)!!
        dragText = findViewById(R.id.static_drag_text)!!
        // The cast requires the outline view to sit in a FrameLayout; any other parent makes it
        // throw ClassCastException.
        staticJoviDragOutlineViewParams =
            staticJoviDragOutlineView.layoutParams as FrameLayout.LayoutParams

        fakeFirst = findViewById(R.id.fake_first)!!
        fakeSecond = findViewById(R.id.fake_second)!!
        fakeThird = findViewById(R.id.fake_third)!!

        joviRecyclerView.visibility = View.VISIBLE
        // At inflate time the list usually has no children yet, so the background starts hidden
        // until a ListSizeState or drag message arrives. The list size is sticky: a wrapper made
        // after the cards were sent gets the last size when it registers, below.
        if (joviRecyclerView.childCount > 0) {
            recyclerViewBackground.visibility = View.VISIBLE
        } else {
            recyclerViewBackground.visibility = View.GONE
        }
        EventBus2.getInstance().register(this)
        staticJoviDragOutlineView.visibility = View.GONE
        AppLog.debugLegacy(
            TAG,
            "init staticJoviDragOutlineView.visibility = GONE," +
                "joviRecyclerView.visibility = VISIBLE"
        )
        // Opaque list and transparent outline are the resting state; with these values a NORMAL
        // call before any drag takes the early return in changeState.
        joviRecyclerView.alpha = 1f
        staticJoviDragOutlineView.alpha = 0f
        // While JoviDragAnimHelper.isPiled2() is true, up and cancel events are passed to the
        // long-pressed card and claimed by this listener, so the list itself does not act on them.
        joviRecyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                AppLog.error(
                    TAG,
                    "onInterceptTouchEvent: ${e.action == MotionEvent.ACTION_CANCEL || e.action == MotionEvent.ACTION_UP}"
                )
                if (JoviDragAnimHelper.isPiled2()) {
                    when (e.action) {
                        MotionEvent.ACTION_CANCEL -> {
                            JoviDragAnimHelper.getLongPressCard()?.onTouchCancel(e)
                        }
                        MotionEvent.ACTION_UP -> {
                            JoviDragAnimHelper.getLongPressCard()?.onTouchUp(e)
                        }
                    }
                }
                // True only for ACTION_UP or ACTION_CANCEL while piled; every other event, and
                // every event when not piled, goes on to the list as usual.
                return JoviDragAnimHelper.isPiled2() && (e.action == MotionEvent.ACTION_CANCEL || e.action == MotionEvent.ACTION_UP)
            }

            // Receives the events RecyclerView routes here after the intercept returned true; for
            // either up or cancel, the card gets both onTouchUp and onTouchCancel, in that order.
            override fun onTouchEvent(rv: RecyclerView, ev: MotionEvent) {
                AppLog.error(
                    TAG,
                    "onTouchEvent: ${ev.action}" +
                        ", parent = ${JoviDragAnimHelper.getLongPressCard()?.parent} attach = ${JoviDragAnimHelper.getLongPressCard()?.isAttachedToWindow}"
                )
                when (ev.action) {
                    MotionEvent.ACTION_UP -> {
                        JoviDragAnimHelper.getLongPressCard()?.onTouchUp(ev)
                        JoviDragAnimHelper.getLongPressCard()?.onTouchCancel(ev)
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        JoviDragAnimHelper.getLongPressCard()?.onTouchUp(ev)
                        JoviDragAnimHelper.getLongPressCard()?.onTouchCancel(ev)
                    }
                }
            }

            // Disallow requests from children are ignored by this listener.
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }
        })
        // On OS 15 and later the hint text is replaced with a different string resource; otherwise
        // the text from the layout is kept.
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            dragText.text = context.resources.getString(R.string.jovi_drag_text_os50)
        }
    }

    /*****************************************************************************************/
    /***************************************拖拽生命周期**************************************/


    class JoviDragShadowBuilder : DragWrapperView.WidgetDragShadowBuilder {
        private var dragView: JoviDragWrapperView? = null

        constructor(view: JoviDragWrapperView) : super(view)

        /**
         * Only this constructor sets dragView, which onProvideShadowMetrics dereferences with !!,
         * along with the start point, scale flag and offset stored in the base builder.
         */
        constructor(view: JoviDragWrapperView, startPoint: Point, offsetY: Int, isEnableScale: Boolean) : this(view) {
            dragView = view
            setStartPoint(startPoint)
            setEnableScale2(isEnableScale)
            setOffsetY(offsetY)
        }

        /**
         * Sizes the shadow to the whole wrapper and places the touch point from the stored start
         * point; with no start point it returns and leaves both outputs untouched. Example at
         * density 3 with one list child, translations 0 and a 30 px scaled top margin: start (100,
         * 200) gives x = 100 + 72 = 172 and y = 200 + 123 - 30 = 293.
         */
        override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
            val startPoint= getStartPoint()?:return
            val dragViewWidth = view.width
            val dragViewHeight = view.height
            val offsetY = getOffsetY()
            AppLog.debugLegacy(TAG,
                "onProvideShadowMetrics dragViewWidth = $dragViewWidth, dragViewHeight = $dragViewHeight, offsetY = $offsetY" +
                        ", mStartPoint!!.x = ${startPoint.x}" +
                        ", mStartPoint!!.y = ${startPoint.y}"
            )
            outShadowSize.set(dragViewWidth, dragViewHeight)
            AppLog.debugLegacy(TAG, "JoviDragAnimHelper.getTranslationY() = ${JoviDragAnimHelper.getDragOutlineTranslationY()}" +
                "， JoviDragAnimHelper.getTranslationX() = ${JoviDragAnimHelper.getDragOutlineTranslationX()} ")
            outShadowTouchPoint.set((startPoint.x + view.context.dpToPx(24) - JoviDragAnimHelper.getDragOutlineTranslationX()).toInt()
                , (startPoint.y + dragView!!.getYDelta() - dragView!!.getFirstTopMarginAfterScale() - JoviDragAnimHelper.getDragOutlineTranslationY()).toInt())
            AppLog.debugLegacy(TAG, "outShadowTouchPoint.x = ${outShadowTouchPoint.x},outShadowTouchPoint.y=  ${outShadowTouchPoint.y}")

            // The platform refuses to start a drag whose shadow size or touch point is negative,
            // so a negative value in either coordinate resets both coordinates to 0.
            if (outShadowSize.x < 0 || outShadowSize.y < 0) {
                outShadowSize.x = 0
                outShadowSize.y = 0
            }
            if (outShadowTouchPoint.x < 0 || outShadowTouchPoint.y < 0) {
                outShadowTouchPoint.x = 0
                outShadowTouchPoint.y = 0
            }
            setShadowSize(outShadowSize)
        }
    }

    /**
     * NORMAL restores the list, DRAG builds the outline and leaves the actual drag start to
     * layoutListener, and DRAG_OUTSIDE makes the outline opaque; the DRAG branch itself leaves
     * mState unchanged, since the listener sets it once layout has run.
     */
    override fun changeState(state: TouchState) {
        AppLog.debugLegacy(TAG, "changeState state = $state, mState = $mState")

        AppLog.debugLegacy(
            TAG,
            "changeState recycler = ${joviRecyclerView.visibility}, static = ${staticJoviDragOutlineView.visibility}"
        )
        if (state == mState) {
            AppLog.debugLegacy(TAG, " state no change, return!")
        }
        when (state) {
            TouchState.NORMAL -> {
                mState = TouchState.NORMAL
                AppLog.debugLegacy(TAG, "NORMAL")
                // The wrapper must be a RecyclerView item for this cast; WRAP_CONTENT lets its
                // height follow the content again.
                val layoutParams = layoutParams as RecyclerView.LayoutParams
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT
                setLayoutParams(layoutParams)


                val joviRvParams = joviRecyclerView.layoutParams as FrameLayout.LayoutParams
                joviRvParams.height = RecyclerView.LayoutParams.WRAP_CONTENT
                joviRecyclerView.layoutParams = joviRvParams

                // The swap back happens only when the list is hidden or fully transparent, as
                // after DRAG or DRAG_OUTSIDE; otherwise the method returns and skips the outline
                // shrink and the adapter refresh.
                if (joviRecyclerView.visibility != View.VISIBLE || joviRecyclerView.alpha == 0f) {
                    joviRecyclerView.visibility = View.VISIBLE
                    joviRecyclerView.alpha = 1f
                    staticJoviDragOutlineView.visibility = View.GONE
                    staticJoviDragOutlineView.alpha = 0f
                    AppLog.debugLegacy(
                        TAG,
                        "CHANGE staticJoviDragOutlineView.visibility = GONE," +
                            "joviRecyclerView.visibility = VISIBLE"
                    )
                } else {
                    return
                }
                AppLog.debugLegacy(TAG, "NORMAL staticJoviDragOutlineViewHeight = $staticJoviDragOutlineViewHeight")
                // Shrinks the outline to 1 px; staticJoviDragOutlineViewHeight keeps its value, so
                // this step repeats on every later swap back.
                if (staticJoviDragOutlineViewHeight > 0) {
                    staticJoviDragOutlineViewParams.height = 1
                    staticJoviDragOutlineView.layoutParams = staticJoviDragOutlineViewParams
                }
                // notifyDataSetChanged during a layout pass makes RecyclerView throw
                // IllegalStateException, so the refresh is skipped while one is running.
                if (!joviRecyclerView.isComputingLayout) {
                    joviRecyclerView.adapter?.notifyDataSetChanged()
                }
            }
            // The listener is added before the layout changes below, so the layout pass they cause
            // is the one that fires it.
            TouchState.DRAG -> {
                AppLog.debugLegacy(TAG, "TouchState.DRAG ::joviRecyclerView.adapter?.itemCount =  ${joviRecyclerView.adapter?.itemCount}" )

                // 布局完成后开始拖拽
                viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

                // One item shows only fakeFirst, two add fakeSecond, three or more add fakeThird.
                // With no adapter or no items the else branch fails its >= 3 check, no fake view
                // is touched and the outline height keeps its previous value.
                when (joviRecyclerView.adapter?.itemCount ?: 0) {
                    1 -> {
                        val pileUpOffset = JoviDragAnimHelper.getPileUpOffsetY()
                        val effectOutline = JoviDragAnimHelper.getDragPosition()
                        // The width loses 20 dp on each side and the height is scaled by the same
                        // ratio. Example at density 3: offset 1000 and position 400 give width 880
                        // and height 0.88 * 400 = 352, then the outline height is 352 + 183 = 535
                        // px.
                        val pileUpOffset1 = pileUpOffset - context.dpToPx(20) * 2
                        val effectOutline1 = pileUpOffset1.toFloat() / pileUpOffset * effectOutline
                        val pileUpParams = (fakeFirst.layoutParams) as FrameLayout.LayoutParams
                        // Across the branches the front view's top margin grows (10, 34, 56 dp)
                        // while the views behind it sit higher and narrower (side insets of 20, 30
                        // and 40 dp); the outline adds 61, 85 or 107 dp to the front view's
                        // height.
                        pileUpParams.topMargin = context.dpToPx(10)
                        pileUpParams.leftMargin = context.dpToPx(20)
                        pileUpParams.rightMargin = context.dpToPx(20)
                        pileUpParams.height = effectOutline1.toInt()
                        pileUpParams.width = pileUpOffset1
                        fakeFirst.layoutParams = pileUpParams
                        fakeFirst.visibility = View.VISIBLE
                        fakeSecond.visibility = View.GONE
                        fakeThird.visibility = View.GONE
                        staticJoviDragOutlineViewHeight = effectOutline1.toInt() + context.dpToPx(61)

                    }
                    2 -> {
                        fakeFirst.visibility = View.VISIBLE
                        val pileUpOffset = JoviDragAnimHelper.getPileUpOffsetY()
                        val effectOutline = JoviDragAnimHelper.getDragPosition()
                        val pileUpOffset1 = pileUpOffset - context.dpToPx(20) * 2
                        val effectOutline1 = pileUpOffset1.toFloat() / pileUpOffset * effectOutline
                        val pileUpParams = fakeFirst.layoutParams as FrameLayout.LayoutParams
                        pileUpParams.topMargin = context.dpToPx(34)
                        pileUpParams.leftMargin = context.dpToPx(20)
                        pileUpParams.rightMargin = context.dpToPx(20)
                        pileUpParams.height = effectOutline1.toInt()
                        pileUpParams.width = pileUpOffset1
                        fakeFirst.layoutParams = pileUpParams
                        fakeSecond.visibility = View.VISIBLE
                        // The second view is sized like the first but from getAnchorHeight as the
                        // width base and getSwapIndex as the height, with 30 dp taken off each
                        // side.
                        val pileUpOffset2 = JoviDragAnimHelper.getAnchorHeight()
                        val effectOutline2 = JoviDragAnimHelper.getSwapIndex()
                        val pileUpOffset3 = pileUpOffset2 - context.dpToPx(30) * 2
                        val effectOutline3 = pileUpOffset3.toFloat() / pileUpOffset2 * effectOutline2
                        val anchorParams = fakeSecond.layoutParams as FrameLayout.LayoutParams
                        anchorParams.topMargin = context.dpToPx(10)
                        anchorParams.leftMargin = context.dpToPx(30)
                        anchorParams.rightMargin = context.dpToPx(30)
                        anchorParams.height = effectOutline3.toInt()
                        anchorParams.width = pileUpOffset3
                        fakeSecond.layoutParams = anchorParams
                        fakeThird.visibility = View.GONE
                        staticJoviDragOutlineViewHeight = effectOutline1.toInt() + context.dpToPx(85)

                    }
                    else -> {
                        if (joviRecyclerView.adapter?.itemCount ?: 0 >= 3) {
                            val v1: Float
                            val pileUpOffset = JoviDragAnimHelper.getPileUpOffsetY()
                            val effectOutline = JoviDragAnimHelper.getDragPosition()
                            val pileUpOffset1 = pileUpOffset - context.dpToPx(20) * 2
                            val effectOutline1 = pileUpOffset1.toFloat() / pileUpOffset * effectOutline
                            val pileUpParams = (fakeFirst.layoutParams as FrameLayout.LayoutParams)
                            pileUpParams.topMargin = (context.dpToPx(56))
                            pileUpParams.leftMargin = context.dpToPx(20)
                            pileUpParams.rightMargin = context.dpToPx(20)
                            pileUpParams.height = effectOutline1.toInt()
                            pileUpParams.width = pileUpOffset1
                            fakeFirst.layoutParams = pileUpParams
                            fakeFirst.visibility = View.VISIBLE
                            val pileUpOffset2 = JoviDragAnimHelper.getAnchorHeight()
                            val effectOutline2 = JoviDragAnimHelper.getSwapIndex()
                            val pileUpOffset3 = pileUpOffset2 - context.dpToPx(30) * 2
                            val effectOutline3 =
                                pileUpOffset3.toFloat() / pileUpOffset2 * effectOutline2
                            val anchorParams = (fakeSecond.layoutParams as FrameLayout.LayoutParams)
                            anchorParams.topMargin = (context.dpToPx(32))
                            anchorParams.leftMargin = context.dpToPx(30)
                            anchorParams.rightMargin = context.dpToPx(30)
                            v1 = effectOutline3

                            anchorParams.height = v1.toInt()
                            anchorParams.width = pileUpOffset3
                            fakeSecond.layoutParams = anchorParams
                            fakeSecond.visibility = View.VISIBLE
                            // The third view follows the same rule with getInitialDragOffset,
                            // getCardWidth and a 40 dp inset on each side.
                            val pileUpOffset4 = JoviDragAnimHelper.getInitialDragOffset()
                            val effectOutline4 = JoviDragAnimHelper.getCardWidth()
                            val pileUpOffset5 = pileUpOffset4 - context.dpToPx(40) * 2
                            val effectOutline5 = pileUpOffset5.toFloat() / pileUpOffset4 * effectOutline4
                            val thirdParams = (fakeThird.layoutParams as FrameLayout.LayoutParams)
                            thirdParams.topMargin = (context.dpToPx(10))
                            thirdParams.leftMargin = context.dpToPx(40)
                            thirdParams.rightMargin = context.dpToPx(40)
                            thirdParams.height = effectOutline5.toInt()
                            thirdParams.width = pileUpOffset5
                            fakeThird.layoutParams = thirdParams
                            fakeThird.visibility = View.VISIBLE
                            staticJoviDragOutlineViewHeight = effectOutline1.toInt() + context.dpToPx(107)
                        }
                    }
                }
                // A null bitmap leaves whatever image that view already held.
                JoviDragAnimHelper.getOutlineBitmap()?.let {
                    fakeThird.setImageBitmap(it)
                }
                JoviDragAnimHelper.getCardBitmap()?.let {
                    fakeSecond.setImageBitmap(it)
                }
                JoviDragAnimHelper.getDragBitmap()?.let {
                    fakeFirst.setImageBitmap(it)

                }

                AppLog.debugLegacy(TAG, " before wrapper: staticJoviDragOutlineView.height = ${staticJoviDragOutlineView.height}, measure = ${staticJoviDragOutlineView.measuredHeight}")


                // A zero height keeps the outline's current layout height.
                if (staticJoviDragOutlineViewHeight > 0) {
                    staticJoviDragOutlineViewParams.height = staticJoviDragOutlineViewHeight
                    staticJoviDragOutlineView.layoutParams = staticJoviDragOutlineViewParams
                }

                // The shadow builder reads mPopupOffsetY as its offset, so it is 0 for every drag
                // started here.
                mPopupOffsetY = 0

                // The outline is made visible but transparent; hiding the list forces the relayout
                // that runs layoutListener.
                staticJoviDragOutlineView.visibility = View.VISIBLE
                staticJoviDragOutlineView.alpha = 0f
                joviRecyclerView.visibility = View.GONE
                AppLog.debugLegacy(
                    TAG,
                    "CHANGE staticJoviDragOutlineView.visibility = VISIBLE," +
                        "joviRecyclerView.visibility = GONE"
                )
                mHasDrag = true
            }
            // mState is recorded as DRAG, not DRAG_OUTSIDE; the parent's intercept block is
            // released on a later loop turn, and the outline becomes fully opaque.
            TouchState.DRAG_OUTSIDE -> {
                mState = TouchState.DRAG
                post {
                    disallowInterceptTouchEvent(false)
                }
                AppLog.debugLegacy(TAG, "DRAG_OUTSIDE")
                joviRecyclerView.visibility = View.GONE
                joviRecyclerView.alpha = 0f
                staticJoviDragOutlineView.alpha = 1f
            }
            else -> {
            }
        }
    }

    /**
     * Half the height lost when the highlight bitmap is narrowed by 20 dp on each side at its own
     * aspect ratio. Example at density 3: a 1000 x 500 bitmap gives scale 880 / 1000 = 0.88 and a
     * margin of 500 * 0.12 / 2 = 30 px; with no bitmap it is 0.
     */
    fun getFirstTopMarginAfterScale(): Float {
        val bitmap = HighLightHelper.bitmap
        if (null != bitmap) {
            val scale1 = (bitmap.width - context.dpToPx(20) * 2).toFloat() / bitmap.width
            return (bitmap.height * (1 - scale1)) / 2f

        } else {
            return 0f
        }
    }

    /**
     * 按压卡的纵向偏移，取决于列表中子视图的数量
     */
    fun getYDelta(): Int {
        // Reads laid-out children (childCount), not adapter items, and gives 0 whenever
        // HighLightHelper.bitmap is null. Example at density 3 with two children: 65 dp = 195 px.
        val bitmap = HighLightHelper.bitmap
        return if (bitmap != null) {
            when (joviRecyclerView.childCount) {
                0 -> {
                    0
                }
                1 -> {
                    context.dpToPx(41)
                }
                2 -> {
                    context.dpToPx(65)
                }
                else -> {
                    context.dpToPx(87)
                }
            }
        } else {
            0
        }
    }

    override fun setStartTouchPoint(x: Float, y: Float) {
        super.setStartTouchPoint(x, y)
        // Applies the same offsets the shadow builder uses for its touch point, so startDragPointY
        // and the shadow refer to the same spot.
        mWidgetCardInfo?.startDragPointY = y + getYDelta() - getFirstTopMarginAfterScale()
    }

    /**
     * Removes itself first, so it runs once for each DRAG; it then reports the outline height,
     * sets mState to DRAG and starts the drag from the current touch coordinates with scaling off.
     */
    private val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            AppLog.debugLegacy(
                TAG, " after wrapper: width = $width, height = $height" +
                    ", staticJoviDragOutlineView = ${staticJoviDragOutlineView.width}, ${staticJoviDragOutlineView.height}"
            )
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            AppLog.debugLegacy(
                TAG, "startDrag: staticJoviDragOutlineView " +
                    " alpha = ${staticJoviDragOutlineView.alpha}" +
                    ", visibility = ${staticJoviDragOutlineView.visibility}"
            )
            AppLog.debugLegacy(TAG, " after wrapper: staticJoviDragOutlineViewHeight = $staticJoviDragOutlineViewHeight")
            JoviDragAnimHelper.updateOutlineHeight(staticJoviDragOutlineViewHeight)

            mState = TouchState.DRAG
            AppLog.debugLegacy(TAG, "create shadow :mCurrentX = $mCurrentX, mCurrentY = $mCurrentY")
            val shadowBuilder =
                JoviDragShadowBuilder(
                    this@JoviDragWrapperView,
                    android.graphics.Point(mCurrentX.toInt(), mCurrentY.toInt()), mPopupOffsetY.toInt(),
                    false
                )
            startDrag(shadowBuilder, null, intArrayOf(4, 2))
            // Posted so the parent's intercept is released only after startDrag has returned.
            post {
                disallowInterceptTouchEvent(false)
            }
            //延时后把外框变成缩小的按压卡大小
            postDelayed({
                staticJoviDragOutlineViewParams.height = context.dpToPx(166)
                staticJoviDragOutlineView.layoutParams = staticJoviDragOutlineViewParams
            }, 100)
            // The outline stays transparent once the drag has started; only DRAG_OUTSIDE sets its
            // alpha to 1.
            staticJoviDragOutlineView.alpha = 0f
        }
    }

    /**************************************recyclerView背景圆角相关**************************************/

    private fun changeRadius(curRadius: Float) {
        AppLog.debugLegacy(TAG, "changeRadius : $curRadius")
        changeRecyclerRadius(curRadius)
        changeOutlineRadius(curRadius)
    }

    private fun changeRecyclerRadius(curRadius: Float) {
        SmoothCornerUtils.B(recyclerViewBackground, curRadius + context.dpToPx(2))
    }

    /**
     * If the resource is not a GradientDrawable the safe cast yields null, and the outline's
     * background is then set to null.
     */
    private fun changeOutlineRadius(curRadius: Float) {
        val imageDrawable =
            ContextCompat.getDrawable(context, R.drawable.jovi_card_long_press_outline)
        val gradientDrawable = imageDrawable as? GradientDrawable
        gradientDrawable?.cornerRadius = curRadius
        staticJoviDragOutlineView.background = gradientDrawable
    }

    /**************************************事件同步**************************************/


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onJoviCardListChange(message: ListSizeState) {
        AppLog.debugLegacy(TAG, "onJoviCardListChange : ${message.listSize}")
        if (message.listSize != lastListSize) {
            recyclerViewBackground.visibility = if (message.listSize > 0) VISIBLE else GONE
            lastListSize = message.listSize
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLauncherRadiusChange(message: FloatConfig) {
        val curRadius = message.scaleX
        AppLog.debugLegacy(TAG, "onLauncherRadiusChange: curRadius = $curRadius, lastRadius = $lastRadius")
        if (lastRadius != curRadius && recyclerViewBackground.visibility == View.VISIBLE) {
            changeRadius(curRadius)
        }
        lastRadius = curRadius
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWidgetDragStateMessage(message: AppletDetailState) {
        AppLog.debugLegacy(
            TAG, "onWidgetDragStateMessage = $mState" +
                "， joviRecyclerView.childCount = ${joviRecyclerView.childCount}, recyclerViewBackground.visibility = ${recyclerViewBackground.visibility}"
        )
        if (joviRecyclerView.childCount > 0) {
            recyclerViewBackground.visibility = View.VISIBLE
            isJoviStartDrag = message.isPinned && message.count == 999999
            isWidgetStartDrag = message.isPinned && message.count != 999999
            AppLog.debugLegacy(
                TAG,
                "onWidgetDragStateMessage:isWidgetStartDrag = $isWidgetStartDrag, isJoviStartDrag = $isJoviStartDrag"
            )
            if (bgShowAlphaAnimator?.isRunning == true) {
                bgShowAlphaAnimator?.cancel()
            }
            if (bgHideAlphaAnimator?.isRunning == true) {
                bgHideAlphaAnimator?.cancel()
            }
            if (isWidgetStartDrag) { // 小部件拖拽
                bgShowAlphaAnimator =
                    ObjectAnimator.ofFloat(recyclerViewBackground, "alpha", 0f, 0.5f)
                changeRecyclerRadius(LauncherRadiusManager.getWidgetRadius())
                recyclerViewBackground.alpha = 0f
                bgShowAlphaAnimator!!.interpolator = alphaAnimPathInterpolator
                bgShowAlphaAnimator!!.duration = 250
                bgShowAlphaAnimator!!.start()
            } else if (!isJoviStartDrag) { // 其他情况,非整合卡拖拽
                bgHideAlphaAnimator = ObjectAnimator.ofFloat(
                    recyclerViewBackground, "alpha", recyclerViewBackground.alpha, 0f
                )
                bgHideAlphaAnimator!!.interpolator = alphaAnimPathInterpolator
                bgHideAlphaAnimator!!.duration = 150
                bgHideAlphaAnimator!!.start()
            }
        }
    }

    private var bgShowAlphaAnimator: ObjectAnimator? = null
    private var bgHideAlphaAnimator: ObjectAnimator? = null

    /**
     * Zeroes the background alpha when the delay posted by hideJoviRecyclerBg runs.
     */
    private val recyclerBgRunnalble = Runnable {
        AppLog.debugLegacy(TAG, "set recyclerViewBackground.alpha = 0f")
        recyclerViewBackground.alpha = 0f
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWidgetTouchUpMessage(message: TouchReleaseEvent) {
        hideJoviRecyclerBg()
    }

    /**
     * Acts only while the background is not already transparent; any pending runnable is removed
     * before posting, so repeated releases restart the 150 ms delay instead of queueing several.
     */
    private fun hideJoviRecyclerBg() {
        // 延迟隐藏背景
        if (recyclerViewBackground.alpha != 0f) {
            AppLog.debugLegacy(
                TAG,
                "hideJoviRecyclerBg: recyclerViewBackground.alpha = ${recyclerViewBackground.alpha}"
            )
            removeCallbacks(recyclerBgRunnalble)
            postDelayed(recyclerBgRunnalble, 150)
        }
    }

    /**
     * Without a parent nothing is sent.
     */
    private fun disallowInterceptTouchEvent(disallowIntercept: Boolean) {
        if (parent != null) {
            AppLog.debugLegacy(TAG, "disallowInterceptTouchEvent: $disallowIntercept")
            parent.requestDisallowInterceptTouchEvent(disallowIntercept)
        }
    }

}
