/*
 * Keeps, in one process-wide object, the state of a long-press drag of a recommendation card:
 * captured bitmaps, start and touch coordinates, swap and scroll offsets, and a pop-up pile-up
 * animation layer. initAnimLayout must run first to find the host root and wrapper views, inflate
 * the pop-up layout and bind its animation view to the card's RecyclerView. createJoviPop then
 * attaches the layer, places the drag outline at the last moveDrag translation and starts the
 * pile-up, while moveDrag and setDragXY feed it. removeAnimView detaches the layer, zeroes the
 * offsets and recycles bitmaps; most other members pass values between drag stages.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.anim

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import com.vivo.mirafen.basemodules.animation.HighLightHelper
import com.vivo.hiboard.card.cardimpl.recommandcard.BaseRecommandCard
import com.vivo.mirafen.card.cardimpl.widgetcard.adapter.WidgetCardAdapter
import com.vivo.mirafen.card.cardimpl.widgetcard.view.JoviDragWrapperView
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.widgetcard.R

/**
 * The object keeps View references in static fields, which the lint suppression covers;
 * initAnimLayout replaces them each time it runs.
 */
@SuppressWarnings(value = ["checkstyle:MagicNumber"])
@SuppressLint("StaticFieldLeak")
object JoviDragAnimHelper {
    /** This helper itself, under the name its Java and Kotlin callers use. */
    @JvmField
    val instance: JoviDragAnimHelper = this

    /**
     * Root of the long-pressed view's window; the pop-up layout is added to it and removed from
     * it.
     */
    private lateinit var workspace: ViewGroup
    /**
     * Inflated pop-up layer holding the animation view and the drag outline; it is not attached
     * until createJoviPop.
     */
    private lateinit var joviPopupLayout: View
    /**
     * Host wrapper view found in the root by id; its placeholder position, Y delta and scaled top
     * margin feed the getters below.
     */
    lateinit var joviWrapperView: JoviDragWrapperView
    /**
     * Found inside the pop-up layout under the same id as the host wrapper, so each lookup
     * searches a different view tree.
     */
    lateinit var joviAdviceAnimView: JoviAdviceAnimView
    /**
     * Last values passed to moveDrag; createJoviPop copies them onto the drag outline.
     */
    private var currentTranslationX = 0f
    private var currentTranslationY = 0f
    private var dragPosition = 0 //当前被长按的卡片位置
    private var swapIndex = 0
    private var longPressCard: BaseRecommandCard? = null
    /**
     * Resolved once, when the object is first used; the cast throws if the service is missing or
     * of another type.
     */
    private val mainAppService: IMainAppModuleService =
        ServiceManager2.getInstance()
            .getService("mainapp") as IMainAppModuleService
    private var cardCenterY = 0
    private var pileUpStartY = 0

    private var cardWidth = 0
    private var pileUpStartX = 0
    private lateinit var dragOutline: ViewGroup
    private var horizontalPaddingOffset = 0//initAnimLayout时加到动画视图的起始内边距上
    private var dragStartX = 0
    private var initialDragOffset = 0
    /**
     * Recorded by setDragXY only once the animation view exists.
     */
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var cardAdapter: WidgetCardAdapter? = null

    /**
     * Scroll accumulated while cards swap; it is also written through scrollOffsetY and summed by
     * getTotalScrollDy.
     */
    private var scrollDyDuringSwap = 0
    private var pileUpOffset = 0f

    //在pileUp的动画过程中RV可能发生滚动也可能没有
    private val scrollDyDuringPileUpAnim: Int
        get() {
            return if (::joviAdviceAnimView.isInitialized) joviAdviceAnimView.scrollDyDuringPileUpAnim else 0
        }

    private var dragTopOffset = 0
    private var dragLeftOffset = 0
    /**
     * Bitmaps captured for the drag; removeAnimView recycles and clears the drag, card and outline
     * ones, while popupBitmap is kept.
     */
    private var dragBitmap: Bitmap? = null
    private var cardBitmap: Bitmap? = null
    private var outlineBitmap: Bitmap? = null
    private var popupBitmap: Bitmap? = null
    /**
     * Window Y of the animation view's RecyclerView when createJoviPop last ran.
     */
    private var popupTopMargin = 0

    //目标Y：默认取joviRecyclerView在窗口中的位置，有占位视图时按占位视图的位置计算
    val joviRecyclerLocation: Int
        get() {
            // Stays 0 when the animation view is not yet created, since the array is then never
            // filled.
            val intArray = IntArray(2)
            if (::joviAdviceAnimView.isInitialized) {
                joviAdviceAnimView.joviRecyclerView.getLocationInWindow(intArray)
            }
            var targetPosY = intArray[1]
            `AppLog`.debugLegacy(
                "JoviDragAnimHelper",
                "getJoviRecyclerLocation: from window location: targetPosY = $targetPosY"
            )
            val placeHolderPos = mainAppService.getPlaceHolderPosition(joviWrapperView)
            // A placeholder counts only when both its left and top are non-zero; the target is
            // then its top plus the title-height dimension minus the stroke-width dimension, e.g.
            // top 300, title 120 and stroke 4 give 416.
            if (placeHolderPos != null && placeHolderPos.left != 0 && placeHolderPos.top != 0) {
                targetPosY =
                    (placeHolderPos.top + (joviWrapperView).context.resources.getDimensionPixelSize(
                        R.dimen.main_view_news_title_layout_height_OS3
                    ) -
                            (joviWrapperView).context.resources.getDimensionPixelOffset(R.dimen.stack_widget_bg_stroke_width))
                `AppLog`.debugLegacy(
                    "JoviDragAnimHelper",
                    "getJoviRecyclerLocation: FROM PLACE HOLDER targetPosY = $targetPosY"
                )
            }
            return targetPosY
        }

    private var anchorHeight = 0

    /**
     * Must run before createJoviPop, which reads the views set here without checks. The view must
     * be a direct child of a RecyclerView and its root a ViewGroup, else the casts throw; a
     * missing id makes the non-null assertion throw.
     */
    fun initAnimLayout(view: View) {
        `AppLog`.debugLegacy("JoviDragAnimHelper", "initAnimLayout: $horizontalPaddingOffset")
        workspace = view.rootView as ViewGroup
        joviWrapperView = workspace.findViewById(R.id.jovi_wrapper_view)!!
        val inflater = LayoutInflater.from(view.context)

        // Passing the root with attachToRoot false gives the layout the root's layout params
        // without adding it yet.
        joviPopupLayout = inflater.inflate(R.layout.jovi_advice_anim_layout, workspace, false)
        joviAdviceAnimView = joviPopupLayout.findViewById(R.id.jovi_wrapper_view)!!
        dragOutline = joviPopupLayout.findViewById(R.id.drag_outline_area)!!
        joviAdviceAnimView.apply {
            // Uses the horizontalPaddingOffset set before this call; a later change takes effect
            // only on the next initAnimLayout. Each call inflates a fresh layout, so the offset is
            // not added twice.
            setPaddingRelative(
                paddingStart + horizontalPaddingOffset, paddingTop, paddingEnd, paddingBottom
            )
            joviRecyclerView = view.parent as RecyclerView
        }
    }


    /**
     * False until initAnimLayout has created the animation view; the same holds for isPiled2.
     */
    fun isPileUpAnimating2(): Boolean {
        return if (::joviAdviceAnimView.isInitialized) joviAdviceAnimView.isPileUpAnimating else false
    }

    fun isPiled2(): Boolean {
        return if (::joviAdviceAnimView.isInitialized) joviAdviceAnimView.isPiled else false
    }

    /**
     * The translation is stored even before initialization, so createJoviPop can still use it.
     */
    fun moveDrag(x: Float, y: Float) {
        if (::joviAdviceAnimView.isInitialized) {
            joviAdviceAnimView.onMove(x, y)
        }
        currentTranslationX = x
        currentTranslationY = y
    }

    fun setDragBitmap(dragBitmap: Bitmap?) {
        this.dragBitmap = dragBitmap
    }

    fun setDragPosition(position: Int) {
        this.dragPosition = position
    }

    fun setPileUpOffsetY(pileUpOffsetY: Int) {
        this.pileUpStartY = pileUpOffsetY
    }

    fun setPileUpStartX(pileUpStartX: Int) {
        this.pileUpStartX = pileUpStartX
    }

    fun setPopupBitmap(popupBitmap: Bitmap?) {
        this.popupBitmap = popupBitmap
    }

    fun setDragStartX(dragStartX: Int) {
        this.dragStartX = dragStartX
    }

    fun setCardCenterY(cardCenterY: Int) {
        this.cardCenterY = cardCenterY
    }

    fun setLongPressCard(longPressCard: BaseRecommandCard?) {
        this.longPressCard = longPressCard
    }

    fun getDragOutlineTranslationX(): Float {
        return if (::dragOutline.isInitialized) dragOutline.translationX else 0f
    }

    fun getDragOutlineTranslationY(): Float {
        return if (::dragOutline.isInitialized) dragOutline.translationY else 0f
    }

    fun setScrollDyDuringSwap(scrollDyDuringSwap: Int) {
        this.scrollDyDuringSwap = scrollDyDuringSwap
    }

    fun setCardBitmap(cardBitmap: Bitmap?) {
        this.cardBitmap = cardBitmap
    }

    fun setSwapIndex(swapIndex: Int) {
        this.swapIndex = swapIndex
    }

    fun setAnchorHeight(anchorHeight: Int) {
        this.anchorHeight = anchorHeight
    }

    fun cancelPileUpAnim() {
        if (::joviAdviceAnimView.isInitialized) {
            joviAdviceAnimView.cancelAnim()
        }
    }

    fun setTouchStart(startX: Float, startY: Float) {
        if (::joviAdviceAnimView.isInitialized) {
            joviAdviceAnimView.setStartTouchPoint(startX, startY)
        }
    }

    /**
     * Each step checks initialization, so this can run before initAnimLayout. Values from other
     * setters, such as dragPosition, swapIndex and the pile-up start, are kept.
     */
    fun removeAnimView() {
        `AppLog`.debugLegacy("JoviDragAnimHelper", "removeAnimView")
        if (::workspace.isInitialized && ::joviPopupLayout.isInitialized) {
            workspace.removeView(joviPopupLayout)
        }
        pileUpOffset = 0f
        scrollDyDuringSwap = 0
        dragTopOffset = 0
        dragLeftOffset = 0
        if (::dragOutline.isInitialized) {
            dragOutline.translationX = 0f
            dragOutline.translationY = 0f
        }
        if (::joviAdviceAnimView.isInitialized) {
            joviAdviceAnimView.clear()
        }
        recycleBitmaps()
    }

    fun setOutlineBitmap(outlineBitmap: Bitmap?) {
        this.outlineBitmap = outlineBitmap
    }

    /**
     * Needs initAnimLayout first; the lateinit views are read here without checks.
     */
    fun createJoviPop(view: View) {
        // Returns while a pile-up runs, so a repeat long-press neither re-adds the layer nor
        // restarts the animation.
        if (isPileUpAnimating2()) {
            `AppLog`.debugLegacy("JoviDragAnimHelper", "isPileUpAnimating TRUE,can not create pop")
            return
        }
        //更新 popupwindow
        workspace.removeView(joviPopupLayout)
        joviPopupLayout.bringToFront()
        joviPopupLayout.requestFocus()
        joviPopupLayout.requestLayout()
        // Appended last, so the layer draws above the root's other children.
        workspace.addView(joviPopupLayout)
        //显示
        joviAdviceAnimView.bringToFront()
        `AppLog`.debugLegacy(
            "JoviDragAnimHelper",
            "createJoviPop ::currentTranslationX = $currentTranslationX,currentTranslationY = $currentTranslationY "
        )
        val intArray = IntArray(2)
        // The RecyclerView's window Y becomes the animation view's top margin and the value
        // getPopupTopMargin returns.
        joviAdviceAnimView.joviRecyclerView.getLocationInWindow(intArray)
        joviAdviceAnimView.initTopMargin(intArray[1])
        popupTopMargin = intArray[1]
        HighLightHelper.hideLocationView(view)

        joviAdviceAnimView.visibility = View.VISIBLE
        joviAdviceAnimView.longClickCard = view
        joviAdviceAnimView.initAnimView()
        // Starts the outline where the last moveDrag left it.
        dragOutline.translationX = currentTranslationX
        dragOutline.translationY = currentTranslationY
        val intArray2 = IntArray(2)
        // With no long-pressed card set, the array stays zero and longPressCardY becomes 0.
        longPressCard?.getLocationInWindow(intArray2)
        this.longPressCardY = intArray2[1]
        `AppLog`.debugLegacy("JoviDragAnimHelper", "longPressCardY = $longPressCardY")

        // Started last, after the margins, the outline and the card position are set.
        joviAdviceAnimView.startPileUpAnim()
    }

    fun setCardWidth(cardWidth: Int) {
        this.cardWidth = cardWidth
    }

    fun setInitialDragOffset(initialDragOffset: Int) {
        this.initialDragOffset = initialDragOffset
    }


    fun resetAdviceRecycler() {
        if (::joviAdviceAnimView.isInitialized) {
            joviAdviceAnimView.resetRecyclerView()
        }
    }


    private var longPressCardY = 0

    /**
     * Skips null or already recycled bitmaps, then clears all three fields so their getters return
     * null.
     */
    private fun recycleBitmaps() {
        if (dragBitmap != null && !dragBitmap!!.isRecycled) {
            dragBitmap!!.recycle()
        }
        if (cardBitmap != null && !cardBitmap!!.isRecycled) {
            cardBitmap!!.recycle()
        }
        if (outlineBitmap != null && !outlineBitmap!!.isRecycled) {
            outlineBitmap!!.recycle()
        }
        dragBitmap = null
        cardBitmap = null
        outlineBitmap = null
    }

    fun setCardAdapter(cardAdapter: WidgetCardAdapter?) {
        this.cardAdapter = cardAdapter
    }

    fun getLastTouchX(): Float {
        return lastTouchX
    }

    fun setHorizontalPaddingOffset(horizontalPaddingOffset: Int) {
        this.horizontalPaddingOffset = horizontalPaddingOffset
    }

    fun getLastTouchY(): Float {
        return lastTouchY
    }

    /**
     * Forwards and records only when the animation view exists; otherwise lastTouchX and
     * lastTouchY keep their old values.
     */
    fun setDragXY(x: Float, y: Float) {
        if (::joviAdviceAnimView.isInitialized) {
            joviAdviceAnimView.setXY(x, y)
            lastTouchX = x;
            lastTouchY = y
        }
    }

    fun getDragBitmap(): Bitmap? {
        return dragBitmap
    }

    fun getFirstTopMargin(): Float {
        //借助宿主中wrapper缩放后的title位置信息
        return if (::joviWrapperView.isInitialized) (joviWrapperView.getFirstTopMarginAfterScale()) else (0f)
    }


    fun getDragPosition(): Int {
        return dragPosition
    }

    fun getPileUpOffsetY(): Int {
        return pileUpStartY
    }

    fun getPileUpStartX(): Int {
        return pileUpStartX
    }

    /**
     * 0 before the wrapper view is found; getYdelta returns the same value.
     */
    fun getWrapperYDelta(): Int {
        return if (::joviWrapperView.isInitialized) (joviWrapperView.getYDelta()) else (0)
    }

    fun getPopupTopMargin(): Int {
        return popupTopMargin
    }

    fun getLongPressCardY(): Int {
        return longPressCardY
    }

    fun getPopupBitmap(): Bitmap? {
        return popupBitmap
    }

    fun getDragStartX(): Int {
        return dragStartX
    }

    fun getCardCenterY(): Int {
        return cardCenterY
    }

    fun getLongPressCard(): BaseRecommandCard? {
        return longPressCard
    }

    /**
     * Sums the swap scroll and the pile-up scroll read from the animation view, e.g. 30 and -12
     * give 18; it logs only when either is non-zero.
     */
    fun getTotalScrollDy(): Int {
        if (scrollDyDuringSwap != 0 || scrollDyDuringPileUpAnim != 0) {
            `AppLog`.debugLegacy(
                "JoviDragAnimHelper",
                "scrollDyDuringSwap = $scrollDyDuringSwap, scrollDyDuringPileUpAnim = $scrollDyDuringPileUpAnim"
            )
        }
        return scrollDyDuringSwap + scrollDyDuringPileUpAnim;
    }

    fun getScrollDyDuringSwap(): Int {
        return scrollDyDuringSwap
    }

    /** Gives the drag outline area the height of the outline view the drag starts from. */
    fun updateOutlineHeight(height: Int) {
        // No-op before initAnimLayout; afterwards dragViewHeight, getItemHeight and getRowHeight
        // return this height.
        if (::dragOutline.isInitialized) {
            val params = dragOutline.layoutParams
            params.height = height
            dragOutline.layoutParams = params
        }
    }

    /** Scroll applied while the cards were piling up. */
    fun getPileUpScrollDy(): Int {
        return scrollDyDuringPileUpAnim
    }

    fun getCardBitmap(): Bitmap? {
        return cardBitmap
    }

    fun getSwapIndex(): Int {
        return swapIndex
    }

    fun getAnchorHeight(): Int {
        return anchorHeight
    }

    fun getOutlineBitmap(): Bitmap? {
        return outlineBitmap
    }

    fun getCardWidth(): Int {
        return cardWidth
    }

    fun getInitialDragOffset(): Int {
        return initialDragOffset
    }

    fun getCardAdapter(): WidgetCardAdapter? {
        return cardAdapter
    }

    /** Translation last given to moveDrag. */
    fun getTranslationX(): Float = currentTranslationX

    fun getTranslationY(): Float = currentTranslationY

    fun getYdelta(): Int = getWrapperYDelta()

    fun getFirstTopMarginAfterScale(): Float = getFirstTopMargin()

    /** X of the touch that started the drag. */
    fun getDownX(): Int = dragStartX

    /** Window Y of the long-pressed card when the pop-up was made. */
    fun getCardTop(): Int = longPressCardY

    /** The feed scroll made while the drag swaps cards; the drag code adds each scroll step. */
    var scrollOffsetY: Int
        get() = scrollDyDuringSwap
        set(value) {
            // Same field as setScrollDyDuringSwap, so both paths change what getTotalScrollDy
            // sums.
            scrollDyDuringSwap = value
        }

    /** Height of the drag outline, set by updateOutlineHeight. */
    val dragViewHeight: Int
        get() = if (::dragOutline.isInitialized) dragOutline.layoutParams?.height ?: 0 else 0

    /** Drag mode set by the drag code; 0 when no drag runs. */
    private var dragMode = 0

    fun setDragMode(dragMode: Int) {
        this.dragMode = dragMode
    }

    /** Height of the dragged item: the drag outline height. */
    fun getItemHeight(): Int = dragViewHeight

    /** Row height used by the swap check: the dragged item's outline height. */
    fun getRowHeight(): Int = dragViewHeight
}
