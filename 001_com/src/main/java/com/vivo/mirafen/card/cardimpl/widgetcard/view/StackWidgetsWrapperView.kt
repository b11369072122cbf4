/*
 * Hosts one card on the feed as either a single widget view or a horizontally paged stack of
 * widget views, with a page indicator and an outline background that expand while the pages move
 * and collapse afterwards. refreshCard picks how the content is built from the card info: an
 * editor hand-off, a stack, the suggestion widget or a plain single widget. After that the paged
 * view reports moves through the PageChangeListener callbacks, which drive the indicator, the
 * outline animations and the per-page visibility callbacks. mWidgetViewParentList is kept in the
 * same order as the paged view's children so that mWidgetCardInfo.currentPage indexes both, and
 * page changes are saved on a background thread. The outline and indicator animations share four
 * ValueAnimators whose ranges and listeners each show or hide call rewrites; delayed hides are
 * posted on mUiHandler and cancelled together, and the feed scroll listener is added on attach and
 * removed on detach.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Region
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.basemodules.util.ThemeManager
import com.vivo.mirafen.ui.LauncherRadiusManager
import com.vivo.mirafen.utils.common.SurfaceCompat
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.StackWidgetDraggingHelper
import com.vivo.mirafen.widgetcard.utils.StackWidgetHighLightHelper
import android.os.Bundle
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import com.vivo.mirafen.basemodules.util.PerfTraceHelper
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.BellaVelManager
import com.vivo.mirafen.ktx.adjustLayoutParams
import com.vivo.mirafen.widgetcard.utils.WidgetUtil
import display.DisplayUtil
import suggestion.widget.VivoSuggestionWidgetManager
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup.MarginLayoutParams
import display.DisplayUtils
import log.Logger as HiLog
import app.reflect.WidgetStoreAnimHelper
import android.animation.ObjectAnimator
import com.vivo.mirafen.basemodules.util.NightModeManager
import android.view.MotionEvent
import app.threading.HeavyWorkerThread
import com.vivo.mirafen.ktx.getClassName
import com.vivo.mirafen.ui.widget.StackWidgetsIndicator
import android.annotation.SuppressLint
import app.display3.dpToPx
import com.vivo.mirafen.utils.common.ReflectUtils2
import app.event.AppletDetailState
import app.event.DarkStyleState
import com.vivo.mirafen.basemodules.util.WidgetPageMap
import com.vivo.mirafen.card.ICardInfo
import com.vivo.mirafen.widgetcard.utils.TouchState
import com.vivo.mirafen.widgetcard.utils.reportStackInfo
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.max
import kotlin.math.min
import androidx.core.view.children
import androidx.recyclerview.widget.DiffUtil
import com.vivo.mirafen.ktx.removeFromParent
import android.graphics.PointF
import com.vivo.mirafen.basemodules.animation.BezierCurvePath
import com.vivo.mirafen.basemodules.util.WallpaperTextManager
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import kotlin.jvm.JvmOverloads

/**
 * Both the single-widget layout and the stack layout live inside this one view, and
 * widgetContentView points at whichever of them is attached at the moment; the class also listens
 * to its own paged view for page moves.
 */
class StackWidgetsWrapperView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    MiraFenWidgetWrapperView(context, attrs, defStyleAttr, defStyleRes),
    StackWidgetsPagedView.PageChangeListener {
    /**
     * Non-null only once a stack layout has been inflated, by inflateStackWidgetView or
     * updateInfoAndView, and it keeps that reference after changePagedViewToSingleWidgetView
     * detaches the layout. updateTimer and setCurrentPage dereference it with !!, so for cards
     * without it they must not reach that point.
     */
    var stackWidgetsPagedView : StackWidgetsPagedView? = null
        private set

    /**
     * Assigned by every single-widget build path and by changePagedViewToSingleWidgetView;
     * inflateSingleWidget reuses it instead of inflating again and re-adds it only when it has no
     * parent.
     */
    private var singleWidget: MirafenWidgetViewParent? = null // 自包含状态的单控件容器

    /**
     * Found in onFinishInflate. addSingleWidgetToWrapperView places the single widget, or the
     * suggestion layout, in it with stroke-width margins, and its outline provider is rebuilt
     * whenever the corner radius changes.
     */
    private var singleWidgetContainer: ViewGroup? = null

    /**
     * When this is non-null, inflateStackWidgetView and updateInfoAndView know the stack layout
     * was already built and only re-attach it; every outline animation switches its clipping off
     * before starting.
     */
    private var stackWidgetsContainer: ViewGroup? = null

    /**
     * Gets a StackWidgetOutlineProvider for the card's span in refreshCard, and again when the
     * corner radius changes.
     */
    private var stackWidgetOutlineContainer: View? = null

    /**
     * The animations move it by giving all four margins one value: 0 means fully expanded, a
     * larger margin means collapsed; its alpha is 0.5 when expanded and 0 when hidden.
     */
    private var stackWidgetOutlineView: FrameLayout? = null//填充边框的背景view

    //用于存放指示器的容器
    private var stackWidgetsIndicatorContainer: RelativeLayout? = null

    /**
     * The page saved in the card info when initStackWidgetView started, read before initIndicator
     * may force currentPage to 0, so the delayed snap can still restore the saved page.
     */
    private var initCurrentPage = 0

    /** The part of this card now on screen; empty while it is not shown. */
    private val appearingRegion: Region
        get() = Region().apply {
            val rect = Rect()
            if (getGlobalVisibleRect(rect)) {
                set(rect)
            }
        }

    /**
     * Looked up once per view from ServiceManager2 under the "mainapp" key; the cast throws during
     * construction if the lookup returns null or another type.
     */
    private val service: IMainAppModuleService =
            ServiceManager2.getInstance().findService("mainapp") as IMainAppModuleService

    /**
     * The main module's feed list; onScrollListener is attached to it only while this view is
     * attached to a window.
     */
    private val serviceFeedRecyclerView = service.originMainViewCustomRecyclerView

    /**
     * This curve drives the outline-margin, indicator-margin and drop-scale animators and the drop
     * AnimatorSet, so all of those motions share one timing.
     */
    private val stackOutlineIndicatorTranslationAnimPath: Path = BezierCurvePath.createPath(
            PointF(0.25f, 0.1f),
            PointF(0.25f, 1.0f))

    private val stackOutlineIndicatorTranslationPathInterpolator: PathInterpolator =
            PathInterpolator(stackOutlineIndicatorTranslationAnimPath)

    /**
     * The alpha animators use this second curve, so fading and moving follow different timing
     * inside the same set.
     */
    private val stackIndicatorOutlineAlphaAnimPath: Path = BezierCurvePath.createPath(
            PointF(0.4f, 0.0f),
            PointF(0.6f, 1.0f))

    private val stackIndicatorOutlineAlphaPathInterpolator: PathInterpolator =
            PathInterpolator(stackIndicatorOutlineAlphaAnimPath)

    /**
     * Started only by showOutlineBgAndIndicatorTogether, with a 300 ms duration; it is cancelled
     * first when it is still running.
     */
    private val stackOutlineIndicatorShowAnimatorSet: AnimatorSet = AnimatorSet()

    /**
     * Started only by hideOutlineBgAndIndicatorTogether with HIDE_INDICATOR_ANIM_DURATION; it is
     * cancelled first when it is still running, so a new hide restarts from the current values.
     */
    private var stackOutlineIndicatorHideAnimatorSet: AnimatorSet = AnimatorSet()

    /**
     * Both startOutlineExpandAnimation and startOutlineHideAnimation play through this set, and
     * each cancels it before starting.
     */
    private val stackOutlineShowAnimatorSet: AnimatorSet = AnimatorSet()

    private val stackOutlineHideAnimatorSet: AnimatorSet = AnimatorSet()

    /**
     * Animates the outline view's margin in pixels. Like the three animators below, it is shared
     * by every show and hide path: each path sets new values, removes all update listeners and
     * adds its own before starting its set, so only the path that ran last moves the views.
     */
    private var outlineBgScaleAnimator : ValueAnimator? = ValueAnimator.ofInt(0, 0).apply {
        interpolator = stackOutlineIndicatorTranslationPathInterpolator
    }

    /**
     * Animates the outline alpha; the show paths end at 0.5 and the hide paths end at 0.
     */
    private var outlineBgAlphaAnimator : ValueAnimator? = ValueAnimator.ofFloat(0.0f, 0.0f).apply {
        interpolator = stackIndicatorOutlineAlphaPathInterpolator
    }

    /**
     * Animates the indicator container's marginStart in pixels, toward 4 dp when expanding and
     * toward a smaller margin when collapsing; each frame's value is also passed to
     * StackWidgetHighLightHelper.
     */
    private var indicatorTranslationAnimator : ValueAnimator? = ValueAnimator.ofInt(0, 0).apply {
        interpolator = stackOutlineIndicatorTranslationPathInterpolator
    }

    /**
     * Used only by the combined show and hide; the indicator-only fades use
     * singleIndicatorAlphaAnimator instead.
     */
    private var indicatorAlphaAnimator : ValueAnimator? = ValueAnimator.ofFloat(0.0f, 0.0f).apply {
        interpolator = stackIndicatorOutlineAlphaPathInterpolator
    }

    private var showHideIndicatorRunnable = Runnable {
        if (MiraFenEditManager.editStateFlow.value == EditState.Edit) {
            getStackIndicator()?.cancelAnimator()
            stackOutlineIndicatorHideAnimatorSet.cancel()
            stackOutlineIndicatorShowAnimatorSet.cancel()
            getStackIndicator()?.alpha = 0.0f
            getDeleteButton()?.alpha = 0.0f
            if (getStackIndicator()?.visibility == View.VISIBLE) {
                getStackIndicator()?.visibility = View.INVISIBLE
            }
        }
        if (hasFocus()) {
            getStackIndicator()?.apply {
                setSelection(0, false)
                setCount(1, false)
            }
        }
        AppLog.debug( TAG,"showHideIndicatorRunnable, indicatorVisibility=${getStackIndicator()?.visibility}")
    }

    /**
     * Posted by hideOutlineBg after its delay. Without focus it does nothing; with focus it tells
     * BellaVelManager whether the stack outline and indicator may be drawn, which is true only
     * while the content view is visible and MiraFenEditManager allows outline rects.
     */
    private val showHideOutlineBgRunnable = Runnable {
        if (!hasFocus()) {
            AppLog.debugLegacy(TAG, "showHideOutlineBgRunnable: not hasFocus return")
            return@Runnable
        }
        if (widgetContentView?.visibility == View.VISIBLE && MiraFenEditManager.widgetCanDisplayOutlineRect) {
            BellaVelManager.dispatcherStackWidgetAndIndicatorDrawEvent(true)
        } else {
            BellaVelManager.dispatcherStackWidgetAndIndicatorDrawEvent(false)
        }
        AppLog.debugLegacy(TAG, "hideOutlineBgRunnable: mWidgetVisibility=${widgetContentView?.visibility}  " +
                "canDisplayOutlineRect: ${MiraFenEditManager.widgetCanDisplayOutlineRect}")
    }

    private var hideOutlineBgAndIndicatorTogetherRunnable = Runnable {
        if (!hasFocus()) {
            AppLog.debugLegacy(TAG, "hideOutlineBgAndIndicatorTogetherRunnable: not hasFocus return")
            return@Runnable
        }

        if (MiraFenEditManager.editStateFlow.value == EditState.Edit) {
            val deleteBtn = getDeleteButton()
            if (deleteBtn?.visibility == View.GONE) {
                BellaVelManager.dispatcherStackWidgetAndIndicatorDrawEvent(true)
            } else if (deleteBtn?.visibility == View.VISIBLE) {
                if (deleteBtn.alpha >= 1f && widgetContentView?.visibility == View.VISIBLE && MiraFenEditManager.widgetCanDisplayOutlineRect) {
                    BellaVelManager.dispatcherStackWidgetAndIndicatorDrawEvent(true)
                } else {
                    BellaVelManager.dispatcherStackWidgetAndIndicatorDrawEvent(false)
                }
            }
        } else {
            if (widgetContentView?.visibility == View.VISIBLE && MiraFenEditManager.widgetCanDisplayOutlineRect) {
                BellaVelManager.dispatcherStackWidgetAndIndicatorDrawEvent(true)
            } else {
                BellaVelManager.dispatcherStackWidgetAndIndicatorDrawEvent(false)
            }
        }

        val localBoolean = BellaVelManager.getLocalStackWidgetAndIndicatorState(this, appearingRegion)
        AppLog.debugLegacy(TAG, "hideOutlineBgAndIndicatorTogetherAction: mWidgetVisibility=${widgetContentView?.visibility} " +
                "canDisplayOutlineRect: ${MiraFenEditManager.widgetCanDisplayOutlineRect} localDrawState=${localBoolean}")
    }

    /**
     * refreshCard posts this for 3000 ms to warm up the remaining pages of a launcher drop. It
     * removes any other pending post of itself before the init, and the feed scroll listener and
     * onPageBeginMove may run the same init earlier and remove the post.
     */
    private val initRestWidgetRunnable: Runnable = Runnable {
        if (checkInitParentViewListDiffWithOriginList()) {
            AppLog.infoLegacy(TAG, "initRestWidgetRunnable: not just load one drag widget from rollback")
            removeCallbacks(initRestWidgetRunnable)
            initRestWidget()
        }
    }

    /**
     * Scales the page from 1 to 0.85 in the drop animation; the same instance is reused on every
     * call.
     */
    private var showWidgetScaleAnimator : ValueAnimator? = ValueAnimator.ofFloat(0.0f, 0.0f).apply {
        interpolator = stackOutlineIndicatorTranslationPathInterpolator
    }

    /**
     * Drives startIndicatorShowAnimation and startIndicatorHideAnimation, each starting from the
     * indicator's current alpha so that a reversal in the middle of a fade does not jump.
     */
    private var singleIndicatorAlphaAnimator : ValueAnimator? = ValueAnimator.ofFloat(0.0f, 0.0f).apply {
        interpolator = stackIndicatorOutlineAlphaPathInterpolator
    }

    /**
     * Duration of those fades. showIndicator overwrites it with its argument, so later hides use
     * the last show duration: after the feed-idle path calls showIndicator(200),
     * startIndicatorHideAnimation also fades over 200 ms until another showIndicator call changes
     * it.
     */
    var showAndHideIndicatorDuration = ANIM_DURATION

    /**
     * Set to the card's currentPage in onPageEndMove; it selects the page that gets onCardVisible
     * and the page the drop animation moves.
     */
    private var lastPage: Int = 0//上次滑动的页数

    /**
     * The page shown before addViewToStack inserted a dragged widget; removeViewFromStack restores
     * it, so taking the widget back out returns to that page.
     */
    private var lastPageBeforeRestFromStack: Int = 0

    /**
     * True for one-row cards, where spanY == 1; refreshCard sets it on every call.
     */
    private var isLayoutType_2_1 = false

    /**
     * Set only while a page move started by touch is running; onPageBeginMove expands the outline
     * only then, and onPageEndMove reports stack info only then before clearing it.
     */
    private var isTouchMove: Boolean = false

    fun isLayoutType_2_1(): Boolean = isLayoutType_2_1

    /**
     * Set by the paged view when a touch starts moving the pages; cleared after the page move ends.
     */
    fun setTouchMove(touchMove: Boolean) {
        isTouchMove = touchMove
    }

    /**
     * When the feed list stops scrolling, every page is put back to its resting transform and the
     * page indicator flashes: showIndicator(200) fades it in over 200 ms and hideIndicator() posts
     * the hide after HIDE_INDICATOR_DELAY. The suggestion widget draws its own indicator, so its
     * manager is notified instead. A launcher drop with more than three widgets also gets its
     * remaining pages initialized here, without waiting for the delayed post.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                AppLog.debugLegacy(TAG, "service feed idle:show indicator")

                resetPagedViewParams()
                if (mWidgetCardInfo?.componentNameStr != "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget") {
                    if (getStackIndicator() != null) {
                        showIndicator(200)
                        hideIndicator()
                    }
                } else {
                    VivoSuggestionWidgetManager.notifyVivoSuggestionShowIndicatorRemote200()
                    VivoSuggestionWidgetManager.notifyVivoSuggestionHideIndicatorRemote200()
                }
                // Elvis binds tighter than >, so this reads (size ?: 0) > 3; a card with four
                // widgets whose page views are not all in widgetInitList passes, and the missing
                // ones are initialized now.
                if (mWidgetCardInfo?.dragFromLauncher() == true && mWidgetCardInfo?.widgetList?.size ?: 0 > 3 && checkInitParentViewListDiffWithOriginList()) {
                    removeCallbacks(initRestWidgetRunnable)
                    initRestWidget()
                }
            }
        }
    }

    /**
     * The last corner radius applied. checkUiStyleChange and onCardRadiusChange rebuild the
     * outline providers only when the new radius differs; refreshCard stores the current radius
     * without rebuilding, so a later check with the same value does nothing.
     */
    private var lastRadius: Float = 0f

    companion object {
        private const val TAG = "StackWidgetsWrapperView"

        /**
         * Per-frame update for the combined show. It sets all four outline margins to the animated
         * value and rebuilds both moving outline providers with that margin, so the paged view's
         * outline follows the outline view. Clipping on the paged view is switched off on every
         * frame, and the span falls back to 2 without card info.
         */
        private fun onExpandOutlineUpdate(params: FrameLayout.LayoutParams, wrapper: StackWidgetsWrapperView, a: ValueAnimator) {
            val margin = a.animatedValue as Int
            SurfaceCompat.setMarginsRelative(params, margin, margin, margin, margin)
            wrapper.stackWidgetOutlineView?.layoutParams = params
            wrapper.stackWidgetOutlineView?.outlineProvider =
                StackWidgetMovingOutlineProvider(wrapper.mWidgetCardInfo?.spanY ?: 2, margin)
            wrapper.stackWidgetsPagedView?.apply {
                setClipToOutline(false)
                setClipChildren(false)
                setClipToPadding(false)
                outlineProvider = StackWidgetPagedMovingOutlineProvider(wrapper.mWidgetCardInfo?.spanY ?: 2, margin)
            }
        }
        /**
         * 650 ms; the hide durations below take this value.
         */
        const val OUTLINE_BG_INDICATOR_DURATION = 650L
        /**
         * Default delay in milliseconds before hideIndicator posts its hide runnable.
         */
        const val HIDE_INDICATOR_DELAY = 1000L
        // The outline background and indicator sets (show and hide) run for the outline duration.
        const val WIDGET_STACK_ANIMATION_DURATION = OUTLINE_BG_INDICATOR_DURATION
        const val HIDE_INDICATOR_ANIM_DURATION = OUTLINE_BG_INDICATOR_DURATION

        /**
         * Ten is also the literal limit that isExceedStackLimit and getWidgetDropAnim apply to
         * every card except one-row cards.
         */
        const val MAX_STACK_WIDGET_COUNT = 10

        /**
         * Five is the literal limit those methods apply to one-row cards when the launcher cannot
         * drag widgets here.
         */
        const val SPAN_Y_1_MAX_STACK_WIDGET_COUNT = 5
        /**
         * Starting value of showAndHideIndicatorDuration.
         */
        const val ANIM_DURATION = 300L
        const val ANIM_DURATION_EXPOSE = 200L

    

        /**
         * Per-frame update for startOutlineExpandAnimation, with the same effect as
         * onExpandOutlineUpdate; it dereferences the wrapper and the outline view with !!, so both
         * must still exist while the animation runs.
         */
        private fun outlineExpandScaleUpdate(
            stackWidgetOutlineViewParams: MarginLayoutParams?,
            stackWidgetsWrapperView: StackWidgetsWrapperView?,
            animation: ValueAnimator
        ) {
            val margin: Int = animation.animatedValue as Int
            SurfaceCompat.setMarginsRelative(
                stackWidgetOutlineViewParams,
                margin,
                margin,
                margin,
                margin
            )
            stackWidgetsWrapperView!!.stackWidgetOutlineView!!.setLayoutParams(
                stackWidgetOutlineViewParams
            )
            stackWidgetsWrapperView.stackWidgetOutlineView!!.outlineProvider =
                StackWidgetMovingOutlineProvider(
                    if (stackWidgetsWrapperView.mWidgetCardInfo != null) stackWidgetsWrapperView.mWidgetCardInfo!!.spanY else 2,
                    margin
                )
            if (stackWidgetsWrapperView.stackWidgetsPagedView != null) {
                stackWidgetsWrapperView.stackWidgetsPagedView!!.setClipToOutline(false)
                stackWidgetsWrapperView.stackWidgetsPagedView!!.setClipChildren(false)
                stackWidgetsWrapperView.stackWidgetsPagedView!!.setClipToPadding(false)
                stackWidgetsWrapperView.stackWidgetsPagedView!!.outlineProvider =
                    StackWidgetPagedMovingOutlineProvider(
                        if (stackWidgetsWrapperView.mWidgetCardInfo != null) stackWidgetsWrapperView.mWidgetCardInfo!!.spanY else 2,
                        margin
                    )
            }
        }

        /**
         * Writes the animated alpha to the outline view; the wrapper and the outline view must
         * both be non-null.
         */
        private fun outlineExpandAlphaUpdate(
            stackWidgetsWrapperView: StackWidgetsWrapperView?,
            animation: ValueAnimator
        ) {
            val alpha: Float = animation.animatedValue as Float
            stackWidgetsWrapperView!!.stackWidgetOutlineView!!.alpha = alpha
        }

        /**
         * Per-frame update for hideOutlineBgAndIndicatorTogether; it is null-safe on the outline
         * view, and the span falls back to 2 without card info.
         */
        private fun outlineTogetherLayoutUpdate(
            stackWidgetOutlineViewParams: FrameLayout.LayoutParams,
            stackWidgetsWrapperView: StackWidgetsWrapperView,
            animation: ValueAnimator
        ) {
            val margin: Int = animation.animatedValue as Int
            SurfaceCompat.setMarginsRelative(
                stackWidgetOutlineViewParams,
                margin,
                margin,
                margin,
                margin
            )
            stackWidgetsWrapperView.stackWidgetOutlineView?.setLayoutParams(
                stackWidgetOutlineViewParams
            )
            stackWidgetsWrapperView.stackWidgetOutlineView?.outlineProvider =
                StackWidgetMovingOutlineProvider(
                    if (stackWidgetsWrapperView.mWidgetCardInfo != null) stackWidgetsWrapperView.mWidgetCardInfo!!.spanY else 2,
                    margin
                )
            if (stackWidgetsWrapperView.stackWidgetsPagedView != null) {
                stackWidgetsWrapperView.stackWidgetsPagedView!!.setClipToOutline(false)
                stackWidgetsWrapperView.stackWidgetsPagedView!!.setClipChildren(false)
                stackWidgetsWrapperView.stackWidgetsPagedView!!.setClipToPadding(false)
                stackWidgetsWrapperView.stackWidgetsPagedView!!.outlineProvider =
                    StackWidgetPagedMovingOutlineProvider(
                        if (stackWidgetsWrapperView.mWidgetCardInfo != null) stackWidgetsWrapperView.mWidgetCardInfo!!.spanY else 2,
                        margin
                    )
            }
        }

        private fun outlineTogetherAlphaUpdate(
            stackWidgetsWrapperView: StackWidgetsWrapperView,
            animation: ValueAnimator
        ) {
            val alpha: Float = animation.animatedValue as Float
            stackWidgetsWrapperView.stackWidgetOutlineView?.alpha = alpha
        }

        /**
         * Moves the indicator container by its start margin and passes the same pixel offset to
         * StackWidgetHighLightHelper, so the highlight stays with the indicator; both arguments
         * must be non-null.
         */
        private fun indicatorExpandTranslationUpdate(
            stackIndicatorContainerParams: RelativeLayout.LayoutParams?,
            stackWidgetsWrapperView: StackWidgetsWrapperView?,
            animation: ValueAnimator
        ) {
            val offset: Int = animation.animatedValue as Int
            stackIndicatorContainerParams!!.marginStart = offset
            stackWidgetsWrapperView!!.stackWidgetsIndicatorContainer!!.setLayoutParams(
                stackIndicatorContainerParams
            )
            StackWidgetHighLightHelper.setIndicatorXOffset(offset)
        }

        /**
         * The null-safe counterpart of indicatorExpandTranslationUpdate, used by the combined
         * hide.
         */
        private fun indicatorTogetherMarginUpdate(
            stackIndicatorContainerParams: RelativeLayout.LayoutParams,
            stackWidgetsWrapperView: StackWidgetsWrapperView,
            animation: ValueAnimator
        ) {
            val margin: Int = animation.animatedValue as Int
            stackIndicatorContainerParams.marginStart = margin
            stackWidgetsWrapperView.stackWidgetsIndicatorContainer?.setLayoutParams(
                stackIndicatorContainerParams
            )
            StackWidgetHighLightHelper.setIndicatorXOffset(margin)
        }

        /**
         * Shared by the combined show and the combined hide; without an indicator nothing is
         * written.
         */
        private fun indicatorTogetherAlphaUpdate(
            stackWidgetsWrapperView: StackWidgetsWrapperView,
            animation: ValueAnimator
        ) {
            val alpha: Float = animation.animatedValue as Float
            if (stackWidgetsWrapperView.getStackIndicator() != null) {
                stackWidgetsWrapperView.getStackIndicator()!!.alpha = alpha
            }
        }
    

        private fun onExpandOutlineAlphaUpdate(wrapper: StackWidgetsWrapperView, a: ValueAnimator) {
            val alpha = a.animatedValue as Float
            wrapper.stackWidgetOutlineView?.alpha = alpha
        }

        private fun onExpandIndicatorUpdate(indicatorContainerParam: RelativeLayout.LayoutParams, wrapper: StackWidgetsWrapperView, a: ValueAnimator) {
            val margin = a.animatedValue as Int
            indicatorContainerParam.marginStart = margin
            wrapper.stackWidgetsIndicatorContainer?.layoutParams = indicatorContainerParam
            StackWidgetHighLightHelper.setIndicatorXOffset(margin)
        }

        private fun onHideOutlineUpdate(params: FrameLayout.LayoutParams, wrapper: StackWidgetsWrapperView, a: ValueAnimator) {
            val margin = a.animatedValue as Int
            SurfaceCompat.setMarginsRelative(params, margin, margin, margin, margin)
            wrapper.stackWidgetOutlineView?.layoutParams = params
            wrapper.stackWidgetOutlineView?.outlineProvider =
                StackWidgetMovingOutlineProvider(wrapper.mWidgetCardInfo?.spanY ?: 2, margin)
            wrapper.stackWidgetsPagedView?.apply {
                setClipToOutline(false)
                setClipChildren(false)
                setClipToPadding(false)
                outlineProvider = StackWidgetPagedMovingOutlineProvider(wrapper.mWidgetCardInfo?.spanY ?: 2, margin)
            }
        }

        private fun onHideOutlineAlphaUpdate(wrapper: StackWidgetsWrapperView, a: ValueAnimator) {
            val alpha = a.animatedValue as Float
            wrapper.stackWidgetOutlineView?.alpha = alpha
        }

        private fun onHideIndicatorUpdate(indicatorContainerParam: RelativeLayout.LayoutParams, wrapper: StackWidgetsWrapperView, a: ValueAnimator) {
            val margin = a.animatedValue as Int
            indicatorContainerParam.marginStart = margin
            wrapper.stackWidgetsIndicatorContainer?.layoutParams = indicatorContainerParam
            StackWidgetHighLightHelper.setIndicatorXOffset(margin)
        }

        /**
         * Runs once a page move has settled: the pages hear the scroll stop (paired with the 40
         * sent on begin), and when the page changed the old page turns invisible and the new one
         * visible.
         */
        private fun onPageEndMoveDelayed(wrapper: StackWidgetsWrapperView, lastPage: Int, currentPage: Int) {
            wrapper.mWidgetViewParentList.forEach {
                it.onWidgetStateChange(41)
            }
            if (lastPage != currentPage) {
                wrapper.mWidgetViewParentList.getOrNull(lastPage)?.onCardInVisible(null)
                wrapper.mWidgetViewParentList.getOrNull(currentPage)?.onCardVisible(null)
            }
        }

        /**
         * Writes one animated value to both scaleX and scaleY, so the page keeps its aspect; a
         * null view is ignored.
         */
        private fun onPageTranslationUpdate(view: View?, a: ValueAnimator) {
            val scale = a.animatedValue as Float
            view?.scaleX = scale
            view?.scaleY = scale
        }
    
        /**
         * Fade-in duration used when the card moves into the feed.
         */
        private const val SHOW_INDICATOR_TO_ALPHA_ONE_DURATION: Long = 200

        /**
         * Default delay of hideOutlineBg, and the delay hideOutlineBgAndIndicatorTogetherDelay
         * waits before the combined hide.
         */
        private const val DELAY_HIDE_OUTLINE_INDICATOR: Long = 650

        /**
         * Component name of the suggestion widget, which gets its own layout and indicator
         * handling; several methods compare against the same literal written out.
         */
        private const val SUGGESTION_WIDGET_COMPONENT =
            "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget"
    
    }

    /**
     * The one-argument form uses the widget view both as the view to configure and as the view to
     * add to the container.
     */
    private fun addSingleWidgetToWrapperView(singleWidgetView: MirafenWidgetViewParent) {
        addSingleWidgetToWrapperView(singleWidgetView, singleWidgetView)
    }

    /**
     * Runs after removeViewFromStack. Only when exactly one page is left, that page is taken out
     * of the paged view, the stack layout is removed from this view, and the page is re-hosted in
     * the single-widget container with non-stack margins. The list is reset to that one view, so
     * index 0 still matches it; with zero or several pages nothing changes.
     */
    private fun changePagedViewToSingleWidgetView() {
        //堆叠中只剩一个节点时，转为单个widget显示
        if (stackWidgetsPagedView == null || stackWidgetsPagedView!!.childCount != 1) {
            return
        }
        val child =
            stackWidgetsPagedView!![0] as MirafenWidgetViewParent
        stackWidgetsPagedView?.removeAllViews()
        //移除pagedView
        removeView(widgetContentView)
        //处理 singleWidget 父节点的问题
        if (child.parent != null) {
            val parent = child.parent as ViewGroup
            parent.removeView(child)
        }
        addSingleWidgetToWrapperView(child)
        widgetContentView = child
        singleWidget = child.findViewById(R.id.widget_content_parent)
        //更新mWidgetViewParentList
        mWidgetViewParentList.clear()
        mWidgetViewParentList.add(child)
    }

    /**
     * Tells whether some page views were never initialized. It returns true when widgetInitList
     * has a different size or lacks any view in mWidgetViewParentList: five pages with three in
     * widgetInitList give true, and after initRestWidget adds the other two the result is false.
     */
    private fun checkInitParentViewListDiffWithOriginList(): Boolean {
        if (widgetInitList.size != mWidgetViewParentList.size) {
            return true
        }
        for (view in mWidgetViewParentList) {
            if (!widgetInitList.contains(view)) {
                return true
            }
        }
        return false
    }

    /**
     * Called on attach. It picks the one-row radius for spanY 1 and the normal radius otherwise,
     * and only a change from lastRadius rebuilds the three outline providers and makes every page
     * recheck its radius. The indicator color type, the suggestion indicator color and the outline
     * background are refreshed on every call.
     */
    private fun checkUiStyleChange() {
        val radius: Float = if (mWidgetCardInfo?.spanY == 1) {
            LauncherRadiusManager.getWidgetRadiusNx1()
        } else {
            LauncherRadiusManager.getWidgetRadius()
        }
        if (lastRadius != radius) {
            stackWidgetOutlineContainer?.setOutlineProvider(
                StackWidgetOutlineProvider(
                    mWidgetCardInfo?.spanY ?: 2
                )
            )
            stackWidgetsPagedView?.setOutlineProvider(
                StackWidgetPagedOutlineProvider(
                    mWidgetCardInfo?.spanY ?: 2
                )
            )
            singleWidgetContainer?.setOutlineProvider(
                StackWidgetOutlineProvider(
                    mWidgetCardInfo?.spanY ?: 2
                )
            )

            for (mirafenWidgetViewParent in mWidgetViewParentList) {
                mirafenWidgetViewParent.checkWidgetRadius()
            }
        }
        lastRadius = radius
        val isDark = ThemeManager.getInstance().isDarkStyle()
        getStackIndicator()?.setColorType(if (isDark) 0 else 1)
        if (mWidgetCardInfo?.componentNameStr == "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget") {
            VivoSuggestionWidgetManager.notifyVivoSuggestionIndicatorColor()
        }
        updateOutlineBackground()
    }

    private fun applyOutlineWidthAnimation(
        outlineViewLayoutParams: FrameLayout.LayoutParams,
        valueAnimator: ValueAnimator
    ) {
        //刷新outlineView的LayoutParam
        val outlineWidth = valueAnimator.animatedValue as Int
        SurfaceCompat.setMarginsRelative(
            outlineViewLayoutParams,
            outlineWidth,
            outlineWidth,
            outlineWidth,
            outlineWidth
        ) //设置动画后边框的宽度
        if (stackWidgetOutlineView != null) {
            stackWidgetOutlineView!!.setLayoutParams(outlineViewLayoutParams)
        }
        stackWidgetOutlineView?.setOutlineProvider(
            StackWidgetMovingOutlineProvider(
                mWidgetCardInfo?.spanY ?: 2,
                outlineWidth
            )
        )
        stackWidgetsPagedView?.let {
            it.setClipToOutline(false)
            it.setClipChildren(false)
            it.setClipToPadding(false)
            it.setOutlineProvider(
                StackWidgetPagedMovingOutlineProvider(
                    mWidgetCardInfo?.spanY ?: 2,
                    outlineWidth
                )
            )
        }
    }

    private fun applyOutlineAlphaAnimation(valueAnimator: ValueAnimator) {
        val afterWait = valueAnimator.animatedValue as Float
        if (stackWidgetOutlineView != null) {
            stackWidgetOutlineView!!.setAlpha(afterWait)
        }
    }

    private fun applyIndicatorMarginAnimation(
        indicatorLayoutParams: RelativeLayout.LayoutParams,
        valueAnimator: ValueAnimator
    ) {
        //刷新指示器的bgLayoutParams，
        val start = valueAnimator.animatedValue as Int
        indicatorLayoutParams.marginStart = start
        if (stackWidgetsIndicatorContainer != null) {
            stackWidgetsIndicatorContainer!!.setLayoutParams(indicatorLayoutParams)
        }
        StackWidgetHighLightHelper.setIndicatorXOffset(start)
    }

    private fun applyIndicatorAlphaAnimation(valueAnimator: ValueAnimator) {
        val afterWait = valueAnimator.animatedValue as Float
        val indicator = getStackIndicator()
        if (indicator != null) {
            indicator.alpha = afterWait
        }
    }

    private fun runHideOutlineBgAndIndicatorTogether() {
        AppLog.debugLegacy(TAG, "hideOutlineBgAndIndicatorRunnable")
        hideOutlineBgAndIndicatorTogether()
        updateWidgetInfoAfterPageChange()
    }

    /**
     * 当卡片只有1个节点的场景
     */
    private fun inflateSingleWidget(widgetCardInfo: WidgetCardInfo) {
        // Builds or reuses the single-widget view. A new view is inflated without attaching, given
        // the card info, marked as non-stack and placed in the single container; a reused view is
        // placed again only when it has lost its parent. In both cases it becomes the content view
        // and the only page in the list, which refreshCard cleared beforehand.
        if (singleWidget == null) {
            singleWidget = LayoutInflater.from(context)
                .inflate(R.layout.widgetcard_layout, this, false) as MirafenWidgetViewParent
            singleWidget!!.setWidgetCardInfo(widgetCardInfo)
            singleWidget!!.isStackWidget = false
            singleWidget!!.checkWidgetRadius()
            addSingleWidgetToWrapperView(singleWidget!!)
        } else {
            if (singleWidget!!.parent == null) {
                addSingleWidgetToWrapperView(singleWidget!!)
            }
        }
        widgetContentView = singleWidget
        if (singleWidget == null) {
            AppLog.error(TAG, "initData: singleWidget is null")
            return
        }
        mWidgetViewParentList.add(singleWidget!!)
    }

    /**
     * 当卡片有两个以上节点的场景
     */
    private fun inflateStackWidgetView(widgetCardInfo: WidgetCardInfo) {
        // The first call inflates the stack layout, attaches it and inflates one page for each
        // entry of widgetList. Each page goes into mWidgetViewParentList and the paged view in the
        // same order, so a list index equals a page index; widgetList and its entries must be
        // non-null. The pages are not initialized here. Later calls only re-attach the existing
        // container when it has lost its parent and leave its pages alone.
        if (stackWidgetsContainer == null) {
            val widgetContentLayout = LayoutInflater.from(context)
                .inflate(R.layout.stack_widget_layout, this, false) as ViewGroup
            widgetContentView = widgetContentLayout
            addView(widgetContentView)
            stackWidgetsPagedView = widgetContentView?.findViewById(R.id.stack_widgets_paged)
            setStackIndicator(widgetContentView?.findViewById(R.id.stack_widget_indicator))
            stackWidgetsContainer =
                widgetContentView?.findViewById(R.id.stack_widget_container)
            stackWidgetsIndicatorContainer =
                widgetContentView?.findViewById(R.id.stack_widget_indicator_container)
            val isDark = ThemeManager.getInstance().isDarkStyle()
            getStackIndicator()?.setColorType(if (isDark) 0 else 1)
            for (childWidgetInfo in widgetCardInfo.widgetList!!) {
                val singleWidgetView =
                    LayoutInflater.from(context).inflate(
                        R.layout.widgetcard_layout,
                        this,
                        false
                    ) as MirafenWidgetViewParent
                singleWidgetView.setWidgetCardInfo(childWidgetInfo!!)
                singleWidgetView.isStackWidget = true
                singleWidgetView.checkWidgetRadius()
                mWidgetViewParentList.add(singleWidgetView)
                stackWidgetsPagedView?.addView(singleWidgetView)
            }
            stackWidgetsPagedView?.let {
                it.registerListener(this)
                // The span comes from mWidgetCardInfo, not from the parameter; every caller sets
                // mWidgetCardInfo before calling.
                it.setOutlineProvider(StackWidgetPagedOutlineProvider(mWidgetCardInfo?.spanY ?: 2))
                // The page geometry is the card's span plus a fixed vertical padding dimension.
                it.setPagedParams(
                    StackWidgetsPagedView.PagedParams(
                        widgetCardInfo.spanX, widgetCardInfo.spanY,
                        it.resources
                            .getDimensionPixelSize(R.dimen.stack_widget_paged_child_vertical_padding)
                    )
                )
            }

        } else {
            if (stackWidgetsContainer?.parent == null) {
                addView(stackWidgetsContainer)
                widgetContentView = stackWidgetsContainer
            }
        }
    }

    /**
     * Brings the indicator in line with the card. On first load it fades in and schedules its
     * hide, then it takes its dot count from the paged view. When the page has to change, the new
     * value is written to the card info and saved in the background: a saved page of 2 before the
     * manager is initialized becomes 0, and dot 0 is selected without animation.
     */
    private fun initIndicator(isInit: Boolean) {
        StackWidgetDraggingHelper.checkCurrentPage("initIndicator", mWidgetCardInfo)
        AppLog.debugLegacy(
            TAG,
            "initIndicator: " + mWidgetCardInfo?.currentPage
        )
        if (isInit) { //刚开始加载进来时，显示一下指示器
            showIndicator()
            hideIndicator()
        }
        updateIndicatorCount()
        // Until MirafenWidgetManager is initialized, the saved page is ignored and page 0 is
        // forced.
        val currentPageInSp = if (MirafenWidgetManager.isInitialized()) mWidgetCardInfo?.currentPage ?: 0 else 0
        if (mWidgetCardInfo?.currentPage != currentPageInSp) {
            mWidgetCardInfo?.currentPage = currentPageInSp
            updateWidgetInfoAfterPageChange()
        }
        getStackIndicator()?.setSelection(currentPageInSp, false)
    }

    /**
     * Initializes every page view not yet in widgetInitList, in list order and inside a perf trace
     * section, then records them all at once so that later checks return false. It does nothing
     * when every page is already initialized.
     */
    private fun initRestWidget() {
        if (checkInitParentViewListDiffWithOriginList()) {
            PerfTraceHelper.beginSection("create_rest_widget")
            val initList = ArrayList<MirafenWidgetViewParent>()
            mWidgetViewParentList.filter { mirafenWidgetViewParent -> !widgetInitList.contains(mirafenWidgetViewParent) }
                .forEach { mirafenWidgetViewParent ->
                    AppLog.debugLegacy(TAG, "initRestWidget")
                    mirafenWidgetViewParent.initWidgetView()
                    initList.add(mirafenWidgetViewParent)
                }
            widgetInitList.addAll(initList)
            PerfTraceHelper.endSection()
        }
    }

    /**
     * Acts only with more than one page. The label comes from the current page clamped into
     * 0..widgetList.size-1: currentPage 7 with five widgets reads page 4, and -1 reads page 0. The
     * description is formatted from the page count and that label, and an empty
     * AccessibilityDelegateCompat is installed on this view.
     */
    private fun initStackWidgetTalkBack() {
        if (mWidgetCardInfo == null) {
            return
        }
        if (mWidgetViewParentList.size > 1) {
            StackWidgetDraggingHelper.checkCurrentPage("initStackWidgetTalkBack", mWidgetCardInfo)
            val componentLabel =
                WidgetUtil.getWidgetLabel(context, mWidgetViewParentList[Math.max(
                    0,
                    Math.min(mWidgetCardInfo!!.currentPage, mWidgetCardInfo!!.widgetList!!.size-1)
                )].getWidgetCardInfo()!!.componentNameStr)
            contentDescription = String.format(
                resources.getString(R.string.stack_widget_touch_talk_back),
                mWidgetViewParentList.size,
                componentLabel
            )
            setAccessibilityDelegate(this)
        }
    }

    /**
     * initCurrentPage is read before initIndicator, which may reset currentPage to 0. A nonzero
     * saved page is restored later by an immediate snap, only when the manager is initialized or
     * the card came from the launcher; the snap waits 3000 ms when the service's
     * movingInMiraFenCount is 1 and 100 ms otherwise.
     */
    private fun initStackWidgetView(widgetCardInfo: WidgetCardInfo, isInit: Boolean) {
        initCurrentPage = widgetCardInfo.currentPage
        AppLog.debugLegacy(TAG, "initStackWidgetView: currentPage = " + initCurrentPage)
        inflateStackWidgetView(widgetCardInfo)
        initIndicator(isInit)
        if (initCurrentPage != 0
            && (MirafenWidgetManager.isInitialized()
                    || widgetCardInfo.dragFromLauncher())) {
            mUiHandler.postDelayed({
                AppLog.debugLegacy(TAG, "only restore:snapToPageImmediately:$initCurrentPage")
                stackWidgetsPagedView?.snapToPageImmediately(initCurrentPage)
            }, (if (service.movingInMiraFenCount == 1) 3000 else 100).toLong())
        }
    }

    /**
     * Builds the content when the card arrives from the BellaVel editor. The editor's cached view
     * is reused only when its card info equals this one; otherwise a fresh view is created and
     * initialized. The view is detached from any old parent and hosted as a single widget, and the
     * cache is cleared so it cannot be taken twice. dragFrom is reset to 0, and the card becomes
     * this view's info and its only page.
     */
    private fun initViewFromBellaVel(widgetCardInfo: WidgetCardInfo) {
        stackWidgetsPagedView?.removeAllViews()
        // Reuse the widget view cached by the stack editor when it belongs to this card
        val parentViewFromEdit = BellaVelManager.getParentViewFromEdit()
        val widgetParentView: MirafenWidgetViewParent
        if (parentViewFromEdit != null
            && parentViewFromEdit.getWidgetCardInfo() == widgetCardInfo) {
            widgetParentView = parentViewFromEdit
            AppLog.info(
                TAG,
                "initViewFromBellaVel, use cache widgetview for $widgetCardInfo"
            )
        } else {
            AppLog.info(
                TAG,
                "initViewFromBellaVel, create new widgetview for $widgetCardInfo"
            )
            val widgetView = createWidgetView(context, widgetCardInfo, this)
            widgetParentView = widgetView
        }
        if (null != widgetParentView.parent && widgetParentView.parent is ViewGroup) {
            (widgetParentView.parent as ViewGroup).removeView(widgetParentView)
        }
        addSingleWidgetToWrapperView(widgetParentView)
        BellaVelManager.setParentViewFromEdit(null)
        widgetCardInfo.dragFrom = 0
        mWidgetCardInfo = widgetCardInfo
        widgetContentView = widgetParentView
        singleWidget = widgetParentView
        mWidgetViewParentList.add(widgetParentView)
    }

    /**
     * The suggestion layout wraps the widget together with a container for its own indicator.
     * singleWidget is the inner widget_content_parent, but the whole inflated layout is added to
     * the single container, and the indicator container goes to the suggestion widget manager. The
     * card then becomes the only page.
     */
    private fun initVivoSuggestionWidgetView(widgetCardInfo: WidgetCardInfo) {
        singleWidgetContainer?.apply {
            adjustLayoutParams<ViewGroup.LayoutParams> {}
        }
        if (singleWidget == null) {
            val inflate = LayoutInflater.from(context)
                .inflate(
                    R.layout.vivo_suggestion_widget_layout,
                    this,
                    false
                )
            val fl = inflate?.findViewById<FrameLayout>(R.id.vivo_suggestion_widget_indicator_container)
            singleWidget = inflate?.findViewById(R.id.widget_content_parent)
            singleWidget?.apply {
                setWidgetCardInfo(widgetCardInfo)
                isStackWidget = false
                checkWidgetRadius()
            }
            VivoSuggestionWidgetManager.indicatorContainer = fl
            addSingleWidgetToWrapperView(singleWidget!!, inflate!!)
        } else {
            if (singleWidget!!.parent == null && singleWidget!!.parent is View) {
                addSingleWidgetToWrapperView(
                    singleWidget!!,
                    (singleWidget!!.parent as View)
                )
            }
        }

        widgetContentView = singleWidget
        if (singleWidget == null) {
            AppLog.error(TAG, "initData: singleWidget is null")
            return
        }
        mWidgetViewParentList.add(singleWidget!!)
    }

    /**
     * True only in the collapsed end state: outline margin exactly 4 dp with alpha 0, and
     * indicator margin 1 dp with alpha 0. The values are compared exactly, so any state in the
     * middle of an animation returns false and is logged; onPageEndMove schedules a hide only when
     * this returns false.
     */
    private fun isOutlineIndicatorHideAnimState(): Boolean {
        val outlineParams = stackWidgetOutlineView?.layoutParams as? FrameLayout.LayoutParams
        val indicatorContainerParam = stackWidgetsIndicatorContainer?.layoutParams as? RelativeLayout.LayoutParams
        if (outlineParams?.marginStart == DisplayUtil.dpToPx(context, 4)
            && stackWidgetOutlineView?.alpha == 0f
            && indicatorContainerParam?.marginStart == DisplayUtil.dpToPx(context, 1)
            && getStackIndicator()?.alpha == 0f) {
            return true
        }
        AppLog.error(TAG, "isOutlineIndicatorHideAnimState:" +
                "outlineParams?.marginStart = ${outlineParams?.marginStart}," +
                " stackWidgetOutlineView?.alpha = ${stackWidgetOutlineView?.alpha}," +
                " indicatorContainerParam?.marginStart = ${indicatorContainerParam?.marginStart}," +
                " stackIndicator?.alpha = ${getStackIndicator()?.alpha}," +
                "${mWidgetCardInfo?.componentNameStr}")
        return false
    }

    /**
     * Cancels the three delayed animation runnables posted on mUiHandler; initRestWidgetRunnable
     * is posted on the view itself and is left alone.
     */
    private fun removeAllDelayAnimationCallbacks() {
        AppLog.debugLegacy(TAG, "removeAllDelayAnimationCallbacks")
        mUiHandler.removeCallbacks(showHideOutlineBgRunnable)
        mUiHandler.removeCallbacks(showHideIndicatorRunnable)
        mUiHandler.removeCallbacks(hideOutlineBgAndIndicatorTogetherRunnable)
    }

    /**
     * Puts the outline and indicator into the collapsed layout at once, without animation: outline
     * alpha 0, outline margins at the stroke width with matching outline providers, and indicator
     * margin 1 dp. Pending delayed animations are cancelled first, nothing happens when the
     * outline params are not FrameLayout params, and the indicator alpha is left as it is.
     */
    private fun resetOutlineIndicatorHideParams() {
        AppLog.debugLegacy(TAG, "resetOutlineIndicatorHideParams: ${mWidgetCardInfo?.componentNameStr}")
        val outlineParams = stackWidgetOutlineView?.layoutParams as? FrameLayout.LayoutParams ?: return
        removeAllDelayAnimationCallbacks()
        stackWidgetOutlineView?.alpha = 0f
        stackWidgetsContainer?.apply {
            clipToOutline = false
            clipChildren = false
            clipToPadding = false
        }
        val widgetBgWidth = resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)
        SurfaceCompat.setMarginsRelative(outlineParams, widgetBgWidth, widgetBgWidth, widgetBgWidth, widgetBgWidth)
        stackWidgetOutlineView?.layoutParams = outlineParams
        stackWidgetOutlineView?.outlineProvider = StackWidgetMovingOutlineProvider(
            mWidgetCardInfo?.spanY ?: 2, widgetBgWidth
        )
        stackWidgetsPagedView?.apply {
            clipToOutline = false
            clipChildren = false
            clipToPadding = false
            outlineProvider = StackWidgetPagedMovingOutlineProvider(
                mWidgetCardInfo?.spanY ?: 2, widgetBgWidth
            )
        }

        stackWidgetsIndicatorContainer?.apply {
            val indicatorParams = this.layoutParams as RelativeLayout.LayoutParams
            indicatorParams.marginStart = DisplayUtil.dpToPx(this@StackWidgetsWrapperView.context, 1)
            this.layoutParams = indicatorParams
            StackWidgetHighLightHelper.setIndicatorXOffset(DisplayUtil.dpToPx(this@StackWidgetsWrapperView.context, 1))
        }
    }

    /**
     * Returns every page to alpha 1, no offset, scale 1 and visible, except pages tagged
     * widget_is_animating, whose transforms belong to an animation that is still running.
     */
    private fun resetPagedViewParams() {
        AppLog.debugLegacy(TAG, "resetPagedViewParams")
        stackWidgetsPagedView?.apply {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child.getTag(R.id.widget_is_animating) == true) {
                    continue
                }
                child.alpha = 1f
                child.translationY = 0f
                child.scaleX = 1f
                child.scaleY = 1f
                child.visibility = VISIBLE
            }
        }
    }

    private fun setAccessibilityDelegate(view: View?) {
        if (view != null) {
            ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {})
        }
    }

    /**
     * While the service reports any dragged widget, or while the card is temporary, nothing
     * changes. Otherwise the content, the paged view and each of its pages, the indicator and the
     * single widget are made visible and fully opaque; each property is written only when it
     * differs.
     */
    private fun setAllViewVisible() {
        val isInDragState: Boolean = service.getDraggingWidgetInfo() != null
        HiLog.e(
            TAG, "setAllViewVisible: isInDragState = " + isInDragState +
                    ", isTemp = " + mWidgetCardInfo
                ?.isTemp + " ,info = " + mWidgetCardInfo
        )
        if (!isInDragState && mWidgetCardInfo != null && !mWidgetCardInfo!!
                .isTemp
        ) {
            if (widgetContentView != null && widgetContentView!!.visibility != View.VISIBLE) {
                widgetContentView!!.visibility = View.VISIBLE
                HiLog.e(
                    TAG,
                    "setAllViewVisible:widgetContentView"
                )
            }
            if (stackWidgetsPagedView != null) {
                if (stackWidgetsPagedView!!.visibility != VISIBLE) {
                    stackWidgetsPagedView!!.setVisibility(VISIBLE)
                    HiLog.e(
                        TAG,
                        "setAllViewVisible:widgetContentView:stackWidgetsPagedView"
                    )
                }
                val cnt: Int = stackWidgetsPagedView!!.childCount
                for (i in 0 until cnt) {
                    val child: View = stackWidgetsPagedView!!.getChildAt(i)
                    if (child.visibility != View.VISIBLE) {
                        child.visibility = View.VISIBLE
                    }
                    if (child.alpha != 1f) {
                        child.alpha = 1f
                    }
                }
            }
            if (getStackIndicator() != null && getStackIndicator()!!.visibility != View.VISIBLE) {
                getStackIndicator()!!.visibility = View.VISIBLE
                HiLog.e(
                    TAG,
                    "setAllViewVisible:widgetContentView:stackIndicator"
                )
            }
            if (singleWidget != null) {
                if (singleWidget!!.visibility != View.VISIBLE) {
                    singleWidget!!.visibility = View.VISIBLE
                    HiLog.e(
                        TAG,
                        "setAllViewVisible:widgetContentView:singleWidget"
                    )
                }
                if (singleWidget!!.alpha != 1f) {
                    singleWidget!!.alpha = 1f
                }
            }
        }
    }

    /**
     * True only for the suggestion widget, and false without card info.
     */
    fun showOriginalPage(): Boolean {
        return mWidgetCardInfo?.run { this.componentNameStr == SUGGESTION_WIDGET_COMPONENT }
            ?: false
    }

    /**
     * Acts only for the suggestion widget, and only when it has a widget view parent.
     */
    private fun showVivoSuggestionIndicator() {
        if (mWidgetCardInfo?.componentNameStr == "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget" &&
            widgetViewParent != null
        ) {
            VivoSuggestionWidgetManager.notifyVivoSuggestionShowIndicatorImmediately()
        }
    }

    /**
     * Fades the indicator from its current alpha, or from 1 when there is no indicator, to 0 over
     * showAndHideIndicatorDuration. It is skipped while the widget store animation blurs this same
     * widget, and exceptions from the animator are logged and swallowed.
     */
    private fun startIndicatorHideAnimation() {
        if (WidgetStoreAnimHelper.shouldBlur
            && WidgetStoreAnimHelper.widgetCardInfo?.widgetId == mWidgetCardInfo?.widgetId
        ) {
            HiLog.e(TAG, "abort startIndicatorHideAnimation")
            return
        }
        try {
            HiLog.d(TAG, "startIndicatorHideAnimation")
            singleIndicatorAlphaAnimator?.apply {
                setFloatValues(getStackIndicator()?.alpha
                    ?:1f, 0f)
                removeAllUpdateListeners()
                addUpdateListener { animation: ValueAnimator ->
                    getStackIndicator()?.alpha = animation.animatedValue as Float
                }
                setDuration(showAndHideIndicatorDuration)
                start()
            }
        } catch (e: Exception) {
            HiLog.e(TAG, "startIndicatorHideAnimation: " + e.message)
        }
    }

    /**
     * Fades from the current alpha, or from 0 when it is unknown, to 1 over
     * showAndHideIndicatorDuration. Each frame is applied only while the indicator has more than
     * one dot, so a one-page card's indicator keeps its alpha.
     */
    private fun startIndicatorShowAnimation() {
        if (getStackIndicator() == null) {
            HiLog.e(TAG, "startIndicatorShowAnimation: stackIndicator is null")
            return
        }
        HiLog.d(TAG, "startIndicatorShowAnimation")
        singleIndicatorAlphaAnimator?.apply {
            setFloatValues(getStackIndicator()?.alpha
                ?:0f, 1f)
            removeAllUpdateListeners()
            addUpdateListener { animation2: ValueAnimator ->
                val alpha: Float = animation2.animatedValue as Float
                if (getStackIndicator() != null && getStackIndicator()!!.count > 1) {
                    getStackIndicator()!!.alpha = alpha
                }
            }
            setDuration(showAndHideIndicatorDuration)
            start()
        }
    }

    /**
     * Expands the outline over 650 ms through stackOutlineShowAnimatorSet: the margins go from
     * their current value to 0, the alpha from 0 to 0.5, and, when the indicator container exists,
     * its margin from its current value to 4 dp. Pending delayed runnables are cancelled first,
     * and the method returns when the outline params are not FrameLayout params. The indicator
     * alpha is not animated here.
     */
    private fun startOutlineExpandAnimation() {
        HiLog.d(
            TAG, "startOutlineExpandAnimation:" + mWidgetCardInfo
                ?.componentNameStr + ", stackWidgetsIndicatorContainer = " +
                    stackWidgetsIndicatorContainer
        )
        val stackWidgetsContainerParam =
            stackWidgetOutlineView?.layoutParams as? FrameLayout.LayoutParams ?: return
        removeAllDelayAnimationCallbacks()
        stackWidgetsContainer?.apply {
            // 改变本Container内所有view的clip
            clipToOutline = false
            clipChildren = false
            clipToPadding = false
        }
        outlineBgScaleAnimator?.apply {
            setIntValues(stackWidgetsContainerParam.marginStart, 0)
            removeAllUpdateListeners()
            addUpdateListener { animation: ValueAnimator ->
                outlineExpandScaleUpdate(
                    stackWidgetsContainerParam,
                    this@StackWidgetsWrapperView,
                    animation
                )
            }
        }
        outlineBgAlphaAnimator?.apply {
            setFloatValues(0f, 0.5f)
            removeAllUpdateListeners()
            addUpdateListener { animation: ValueAnimator ->
                outlineExpandAlphaUpdate(
                    this@StackWidgetsWrapperView,
                    animation
                )
            }
        }
        if (stackWidgetsIndicatorContainer != null) {
            val lp: RelativeLayout.LayoutParams = stackWidgetsIndicatorContainer!!.layoutParams as RelativeLayout.LayoutParams
            indicatorTranslationAnimator?.apply {
                setIntValues(lp.marginStart, DisplayUtils.dpToPx(context, 4))
                removeAllUpdateListeners()
                addUpdateListener { animation: ValueAnimator ->
                    indicatorExpandTranslationUpdate(
                        lp,
                        this@StackWidgetsWrapperView,
                        animation
                    )
                }
            }
            stackOutlineShowAnimatorSet.apply {
                cancel()
                setDuration(WIDGET_STACK_ANIMATION_DURATION)
                playTogether(
                    outlineBgScaleAnimator,
                    outlineBgAlphaAnimator,
                    indicatorTranslationAnimator
                )
                start()
            }
        } else {
            stackOutlineShowAnimatorSet.apply {
                cancel()
                setDuration(WIDGET_STACK_ANIMATION_DURATION)
                playTogether(outlineBgScaleAnimator, outlineBgAlphaAnimator)
                start()
            }
        }
    }

    /**
     * Collapses the outline over 650 ms: the margins go from 0 up to the margin the view had when
     * this was called, and the alpha from 0.5 to 0. The returns inside apply leave the whole
     * method, when the outline params are not FrameLayout params or the outline is GONE. At the
     * end the outline is set GONE and its alpha is reset to 1. Card info must be set, because the
     * log line dereferences it.
     */
    private fun startOutlineHideAnimation() {
        HiLog.d(
            TAG, "startOutlineHideAnimation:" + mWidgetCardInfo!!
                .componentNameStr + ", stackWidgetsIndicatorContainer = " +
                    stackWidgetsIndicatorContainer + ", stackIndicator = " +
                    getStackIndicator() + " "
        )
        var outlineViewMarginParams:ViewGroup.MarginLayoutParams?=null

        stackWidgetOutlineView?.layoutParams?.apply {
            if(this !is FrameLayout.LayoutParams){
                return
            }
            outlineViewMarginParams = this

        }

        stackWidgetsContainer?.apply {
            // 改变本Container内所有view的clip
            clipToOutline = false
            clipChildren = false
            clipToPadding = false

        }
        outlineBgScaleAnimator?.apply{
            setIntValues(0, outlineViewMarginParams!!.marginStart)
            removeAllUpdateListeners()
            addUpdateListener { animation2: ValueAnimator ->
                val offset: Int = animation2.animatedValue as Int
                SurfaceCompat.setMarginsRelative(
                    outlineViewMarginParams,
                    offset,
                    offset,
                    offset,
                    offset
                )
                stackWidgetOutlineView!!.setLayoutParams(
                    outlineViewMarginParams
                )
                stackWidgetOutlineView!!.outlineProvider =
                    StackWidgetMovingOutlineProvider(
                        if (mWidgetCardInfo != null) mWidgetCardInfo!!.spanY else 2,
                        offset
                    )
                if (stackWidgetsPagedView != null) {
                    stackWidgetsPagedView!!.setClipToOutline(false)
                    stackWidgetsPagedView!!.setClipChildren(false)
                    stackWidgetsPagedView!!.setClipToPadding(false)
                    stackWidgetsPagedView!!.outlineProvider =
                        StackWidgetPagedMovingOutlineProvider(
                            if (mWidgetCardInfo != null) mWidgetCardInfo!!.spanY else 2, offset
                        )
                }
            }
        }
        outlineBgAlphaAnimator?.apply {
            if(stackWidgetOutlineView?.visibility == View.GONE){
                return
            }
            setFloatValues(0.5f, 0f)
            removeAllUpdateListeners()
            addUpdateListener { animation: ValueAnimator ->
                val alpha: Float = animation.animatedValue as Float
                stackWidgetOutlineView!!.alpha = alpha
            }
        }
        if (stackWidgetsIndicatorContainer != null) {
            indicatorTranslationAnimator?.apply {
                setIntValues(DisplayUtils.dpToPx(context, 4), 0)
                removeAllUpdateListeners()
                // Each frame subtracts animatedValue × 0.2 / (widget count − 1) from the
                // container's current margin instead of setting a value, so the shifts add up over
                // the frames: with 3 widgets and an animated value of 10 px, one frame moves it 10
                // × 0.2 / 2 = 1 px toward the start.
                addUpdateListener { animation2: ValueAnimator ->
                    val transZ =
                        (animation2.animatedValue as Int) * 0.2f / ((mWidgetCardInfo!!.widgetList?.size ?: 0) - 1)
                    val stackIndicatorContainerParams: RelativeLayout.LayoutParams =
                        stackWidgetsIndicatorContainer!!.layoutParams as RelativeLayout.LayoutParams
                    stackIndicatorContainerParams.marginStart -= transZ.toInt()
                    stackWidgetsIndicatorContainer!!.setLayoutParams(
                        stackIndicatorContainerParams
                    )
                    StackWidgetHighLightHelper.setIndicatorXOffset(
                        stackIndicatorContainerParams.marginStart
                    )
                }
            }

            stackOutlineShowAnimatorSet.apply {
                cancel()
                setDuration(WIDGET_STACK_ANIMATION_DURATION)
                // When the set ends, the outline is hidden and its alpha restored to 1.
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        HiLog.d(TAG, "end mBgScaleAni , stackIndicator = ${getStackIndicator()}")
                        stackWidgetOutlineView!!.visibility = GONE
                        stackWidgetOutlineView!!.alpha = 1.0f
                    }
                })
                setTarget(stackWidgetOutlineView)
                playTogether(
                    outlineBgScaleAnimator, outlineBgAlphaAnimator, indicatorTranslationAnimator
                )
                start()
            }
        } else {
            stackOutlineShowAnimatorSet.apply {
                cancel()
                setDuration(WIDGET_STACK_ANIMATION_DURATION)
                if (getStackIndicator() != null) {
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            HiLog.d(TAG, "end mBgScaleAni , stackIndicator = ${getStackIndicator()}")
                            stackWidgetOutlineView!!.visibility = GONE
                            stackWidgetOutlineView!!.alpha = 1.0f
                        }
                    })
                }
                playTogether(outlineBgScaleAnimator, outlineBgAlphaAnimator)
                start()
            }
        }
    }

    /**
     * Only the current page's timer visibility is updated, and it is enabled when the model holds
     * any timer; the finished and running flags are then recomputed from the current page.
     */
    override fun updateTime(model: BeanWidgetTimer) {
        super.updateTime(model)
        HiLog.debug(TAG, "updateTime: model:$model")
        val enable: Boolean = !model.getTimerLists().isEmpty()

        // 只更新当前页
        stackWidgetsPagedView?.apply {
            currentWidgetView?.apply {
                if (this is MiraFenWidgetView) {
                    updateTimerVisible(enable)
                }
            }
        }
        updateTimer()
    }

    /**
     * This assumes stackWidgetsPagedView is already set. Pages that are not MiraFenWidgetView
     * count as finished, and running is false when there is no current widget.
     */
    private fun updateTimer() {
        // isRunning is read from widgetViewParent, not from the paged view's current widget.
        val childView: View? = stackWidgetsPagedView!!.getCurrentWidgetView()
        var isFinished = true
        var isRunning = false
        if (childView is MiraFenWidgetView && !childView.isChildFinished) {
            isFinished = false
        }
        val currentWidgetView = widgetViewParent
        if (currentWidgetView != null) {
            val childViewParent: MirafenWidgetViewParent = currentWidgetView
            if (childViewParent.mirafenWidgetView.getIsRunning()) {
                isRunning = true
            }
        }
        setPageFinished(isFinished)
        updateRingTimerFinished(isFinished)
        this.isRunning = isRunning
    }

    /**
     * Skipped while detached. Only stack cards forward the operation, and only to the current
     * widget view parent's aop when it has one.
     */
    fun notifyTimerOperation(fromTo: FromTo?) {
        if (!isAttachedToWindow) {
            return
        }
        if (stackWidgetsPagedView != null) {
            val currentWidgetView = widgetViewParent
            if (currentWidgetView != null) {
                val childViewParent: MirafenWidgetViewParent = currentWidgetView
                if (childViewParent.mirafenWidgetView
                        .getAop() != null
                ) {
                    childViewParent.mirafenWidgetView
                        .getAop().dispatchNotifyTimerOperationToChild(fromTo)
                }
            }
        }
    }

    fun getStackWidgetsIndicatorContainer(): RelativeLayout? {
        return stackWidgetsIndicatorContainer
    }

    fun onPageScrolled(
        page: Int,
        offset: Float,
        pageWidth: Int,
        widgetPadding: Int,
        itemSpacing: Int,
        pageOffsetPixels: Int
    ) {
        // Only the page and offset reach the indicator, which treats page + 1 as the next page.
        getStackIndicator()?.onPageScrolled(page, page + 1, offset)
    }

    fun scrollSymbolVertical(y: Float, symbolOrParent: Boolean) {
        stackWidgetsPagedView?.scrollSymbolVertical(y,symbolOrParent)
    }

    /**
     * The indicator overlap is the remaining fraction: to = 0.25 gives an overlap width of 0.75.
     */
    fun switchSymbolPage(to: Float) {
        stackWidgetsPagedView?.switchSymbolPage(to)
        getStackIndicator()?.setOverlapWidth((1f - to))
    }

    /**
     * The extend-content dragging observer is registered only for the main host root; a null root
     * is still passed to the base class, but nothing is registered.
     */
    override fun setMiraFenRootView(parentView: MiraFenRootView?) {
        super.setMiraFenRootView(parentView)
        if (parentView == null) {
            return
        }
        if (mirafenRootView!!.isMainHost) {
            OnExtendContentDraggingObserverHolder.getInstance()
                .registerObserver(mirafenRootView!!.getExtendContentDraggingObserver())
        }
    }

    /**
     * Builds the drop animation without starting it. It targets the page at lastPage, or the
     * single widget when there are no pages, and shrinks it from 1 to 0.85 while it rises by its
     * own height over 300 ms: a 400 px page ends at translationY -400. On start the outline and
     * indicator hides are scheduled unless a stack drag is in progress. On end the wrapper's own
     * scale and translation are reset, not the page's.
     */
    private fun startPageViewTranslationAnim(): Animator {
        // 卡片上移并缩小的动画
        val childView: View? = if (stackWidgetsPagedView != null && stackWidgetsPagedView?.childCount != 0) {
            stackWidgetsPagedView?.getChildAt(lastPage)
        } else {
            singleWidget
        }
        AppLog.debugLegacy(
            TAG,
            "startPageViewTranslationAnim:" + "stackWidgetsPagedView = " + stackWidgetsPagedView + ", " +
                    "lastPage = " + lastPage + "," +
                    "stackWidgetsPagedView.child = " + stackWidgetsPagedView?.childCount
        )
        val childHeight = childView?.height
        AppLog.debugLegacy(TAG, "startPageViewTranslationAnim: $childView, $childHeight")
        showWidgetScaleAnimator?.setFloatValues(1f, 0.85f)
        showWidgetScaleAnimator?.removeAllUpdateListeners()
        showWidgetScaleAnimator?.addUpdateListener { onPageTranslationUpdate(childView, it) }
        val translationAnimator = ObjectAnimator.ofFloat(childView, "translationY", 0f, -(childHeight?.toFloat() ?: 0f))
        val animatorSet = AnimatorSet()
        animatorSet.interpolator = stackOutlineIndicatorTranslationPathInterpolator
        animatorSet.duration = 300
        animatorSet.playTogether(showWidgetScaleAnimator, translationAnimator)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                AppLog.debugLegacy(TAG, "onAnimationStart")
                if (!StackWidgetDraggingHelper.isDragInProgress) {
                    hideOutlineBg()
                    hideIndicator()
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                AppLog.debugLegacy(
                    TAG,
                    "onAnimationEnd: ${mWidgetCardInfo?.widgetList?.size}" + ", currentPage= " + mWidgetCardInfo?.currentPage
                )
                scaleX = 1f
                scaleY = 1f
                translationY = 0f
            }

            override fun onAnimationCancel(animation: Animator) {
                AppLog.debugLegacy(TAG, "onAnimationCancel")
            }

            override fun onAnimationRepeat(animation: Animator) {
                AppLog.debugLegacy(TAG, "onAnimationRepeat")
            }
        })
        return animatorSet
    }

    /**
     * Sets a count only when the paged view has more than one page; with 0 or 1 pages the
     * indicator keeps its previous count. The flag passed is true for one-row cards.
     */
    private fun updateIndicatorCount() {
        AppLog.debugLegacy(TAG, "updateIndicatorCount: ${stackWidgetsPagedView?.childCount},${mWidgetCardInfo?.spanY}")
        if ((stackWidgetsPagedView?.childCount ?: 0) > 1) {
            getStackIndicator()?.setCount(stackWidgetsPagedView?.childCount ?: 0, mWidgetCardInfo?.spanY == 1)
        }
    }

    /**
     * Picks the outline drawable by night mode; called on inflate, on night-mode changes and from
     * checkUiStyleChange.
     */
    private fun updateOutlineBackground() {
        AppLog.debugLegacy(TAG, "updateOutlineBackground")
        if (NightModeManager.getInstance().isNightMode) {
            stackWidgetOutlineView?.setBackgroundResource(R.drawable.stack_widget_outline_dark)
        } else {
            stackWidgetOutlineView?.setBackgroundResource(R.drawable.stack_widget_outline)
        }
    }

    val indicator: StackWidgetsIndicator?
        get() = getStackIndicator()

    fun getStackPagedView(): StackWidgetsPagedView? {
        return stackWidgetsPagedView
    }

    /**
     * pagedView currentPage changed, save the widget info
     */
    private fun updateWidgetInfoAfterPageChange() {
        // The save runs on HeavyWorkerThread and reads mWidgetCardInfo when it runs, so it saves
        // whatever the field holds at that moment; a null field at that time skips the save.
        HeavyWorkerThread.getInstance().execute {
            if (mWidgetCardInfo == null) return@execute
            AppLog.debugLegacy(TAG, "updateWidgetInfoAfterPageChange: current page: " + mWidgetCardInfo?.currentPage)
            MirafenWidgetManager.saveWidgetCardInfo(mWidgetCardInfo!!)
        }
    }

    /**
     * Inserts a dragged widget's view into this card. The view is detached from its old parent and
     * marked as a stack page. A single card is first turned into a stack, and the view goes in at
     * index 1 as page 1. In a stack it goes right after the current page: with currentPage 2 of
     * five pages it lands at index 3, while with currentPage 4 of five, index 5 is past the end,
     * so the view is appended and the page becomes the last list index. The page shown before the
     * insert is kept for removeViewFromStack.
     */
    fun addViewToStack(view: View) {
        if (mWidgetCardInfo == null) {
            AppLog.error(TAG, "addViewToStack mWidgetCardInfo is null")
            return
        }
        AppLog.debugLegacy(TAG, "addViewToStack: $view")
        if (view is MiraFenWidgetWrapperView) {
            val widgetParentView = view.widgetViewParent
            AppLog.debugLegacy(TAG, "addViewToStack : widgetParentView: $widgetParentView")
            if (widgetParentView == null) return
            lastPageBeforeRestFromStack = mWidgetCardInfo!!.currentPage
            if (widgetParentView.parent != null) {
                (widgetParentView.parent as ViewGroup).removeView(widgetParentView)
            }
            var addToSingle = false
            if (stackWidgetsPagedView == null) {
                addToSingle = true
            }
            if (addToSingle) initStackWidgetView(mWidgetCardInfo!!, false)
            widgetParentView.visibility = VISIBLE
            widgetParentView.isStackWidget = true
            widgetParentView.widgetHostView?.setStackWidget(true)
            widgetParentView.checkWidgetRadius()
            var currentChild: Int = (mWidgetCardInfo?.currentPage ?: 0) + 1 // 新元素插入位置是当前页pos+1
            if (addToSingle) { // singleWidget
                stackWidgetsPagedView?.addView(widgetParentView, 1)
                mWidgetViewParentList.add(widgetParentView)
                AppLog.debugLegacy(TAG, "addViewToStack:add view to single widget")
                currentChild = 1
            } else { // stack widget
                if (currentChild >= stackWidgetsPagedView?.childCount ?: 0) { // 最后一页
                    stackWidgetsPagedView?.addView(widgetParentView)
                } else {
                    stackWidgetsPagedView?.addView(widgetParentView, currentChild)
                }
                if (currentChild >= mWidgetViewParentList.size) {
                    mWidgetViewParentList.add(widgetParentView)
                    currentChild = mWidgetViewParentList.size - 1
                } else {
                    mWidgetViewParentList.add(currentChild, widgetParentView)
                }
                AppLog.debugLegacy(TAG, "addViewToStack:add view to stack widget @ $currentChild")
            }

            // 新增元素会导致stackIndicator的元素数量变化，因此要刷新一下
            updateIndicatorCount()
            // The outline and indicator expand and then have their hide scheduled, except while a
            // stack drag is still in progress.
            if (!StackWidgetDraggingHelper.isDragInProgress) {
                showOutlineBgAndIndicatorTogether()
                hideOutlineBgAndIndicatorTogetherDelay()
            }
            if (stackWidgetsPagedView != null) {
                val stackPageView = stackWidgetsPagedView
                stackPageView!!.requestLayout()
                val count = stackPageView.childCount
                var i = 0
                while (i < count) {
                    val child = stackPageView.getChildAt(i)
                    child.alpha = 1f
                    child.translationY = 0f
                    child.scaleX = 1f
                    child.scaleY = 1f
                    child.visibility = VISIBLE
                    i++
                }
                // Every page is reset to rest before the pager snaps to the inserted page, and
                // currentPage is then set to match.
                stackPageView.snapToPageImmediately(currentChild)
            }
            if (mWidgetCardInfo != null) {
                mWidgetCardInfo!!.currentPage = currentChild
            }
            StackWidgetDraggingHelper.checkCurrentPage("addViewToStack", mWidgetCardInfo)
            AppLog.debugLegacy(TAG, "addViewToStack:currentPage == " + currentChild + ", mWidgetCardInfo = " + (mWidgetCardInfo?.hashCode() ?: 0))
        }
    }

    /**
     * Acts only for a card whose widgetList is empty and whose content is a single
     * MirafenWidgetViewParent. It builds the stack layout and moves that view into the paged view
     * with a copy of the card info. The early return also covers a null card, and a null
     * widgetList throws.
     */
    fun changeSingleWidgetToStackIfNeed() {
        if (mWidgetCardInfo == null || mWidgetCardInfo!!.widgetList!!.size > 0) {
            AppLog.error(TAG, "changeSingleWidgetToStackIfNeed:mWidgetCardInfo is null or widgetList.size > 0")
            return
        }
        if (widgetContentView is MirafenWidgetViewParent) {
            AppLog.debugLegacy(TAG, "changeSingleWidgetToStackIfNeed")
            val parent = widgetContentView as MirafenWidgetViewParent
            initStackWidgetView(mWidgetCardInfo!!, false)
            parent.widgetHostView?.setStackWidget(true)
            if (parent.parent != null) {
                (parent.parent as ViewGroup).removeView(parent)
            }
            parent.setWidgetCardInfo(mWidgetCardInfo!!.copy())
            stackWidgetsPagedView?.addView(parent)
            parent.checkWidgetRadius()
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Only logs state on ACTION_DOWN; the dispatch itself is left to the base class.
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            AppLog.debugLegacy(TAG, "down, mState = $mState, this vis = ${visibility}, alpha: $alpha, " +
                        "mContentView=${widgetContentView?.getClassName()}," +
                        "widgetContentView vis=${widgetContentView?.visibility} , widgetContentView alpha: ${widgetContentView?.alpha}" +
                        "pagedView visibility: ${stackWidgetsPagedView?.visibility}, pagedView alpha: ${stackWidgetsPagedView?.alpha}" +
                        ", parentListSize=${mWidgetViewParentList.size}, stackPageViewChildCount=${stackWidgetsPagedView?.childCount}")

        }
        return super.dispatchTouchEvent(event)
    }

    /*如果是Stack组件则返回轮播的动画View
    * 如果是SingleWidget则返回该Widget*/
    val animTargetView: View?
        get() = if (mWidgetCardInfo != null &&  mWidgetCardInfo!!.isStackWidget) stackWidgetsPagedView else singleWidget

    /**
     * Returns null when motion blur is disabled for the relevant card info. For a stack the blur
     * view comes from the page at currentPage, or is null when that index is outside the list; for
     * a single card it comes from the first page.
     */
    override fun getBlurView(): View? {
        if (AppLog.logEnabled) {
            AppLog.debug(TAG, "getBlurView widgetInfo = $mWidgetCardInfo")
        }
        val blurView: View?
        if (isStackWidget()) {
            val currentPage = mWidgetCardInfo?.currentPage ?: 0
            val view = this@StackWidgetsWrapperView.mWidgetViewParentList.getOrNull(currentPage)
            if (!WidgetUtil.isMotionBlurEnabled(view?.getWidgetCardInfo())) {
                return null
            }
            blurView = view?.blurView
            if (AppLog.logEnabled) {
                AppLog.debug(
                    TAG,
                    "getBlurView stackWidget isSupportMaterial currentPage=$currentPage blurView=$blurView"
                )
            }
        } else {
            if (!WidgetUtil.isMotionBlurEnabled(mWidgetCardInfo)) {
                return null
            }
            blurView = this@StackWidgetsWrapperView.mWidgetViewParentList.firstOrNull()?.blurView
            if (AppLog.logEnabled) {
                AppLog.debug(TAG, "getBlurView singleWidget isSupportMaterial blurView=$blurView")
            }
        }
        return blurView
    }

    /**
     * Returns null when the stack is already full, so no drop animation plays: the limit is five
     * widgets for one-row cards when the launcher cannot drag here, and ten otherwise. widgetList
     * must be non-null, and the animation returned is not started.
     */
    fun getWidgetDropAnim(): Animator? {
            if (mWidgetCardInfo != null &&  mWidgetCardInfo!!.spanY == 1 && !service.isLauncherSupportDragToMirafen()) {
                if (mWidgetCardInfo?.widgetList!!.size >= 5) {
                    return null
                }
            } else {
                if (mWidgetCardInfo?.widgetList!!.size >= 10) {
                    return null
                }
            }
            return startPageViewTranslationAnim()
        }

    /**
     * A positive delay reposts the hide runnable and replaces any pending post, so repeated calls
     * push the hide later; a delay of 0 or less starts the fade at once.
     */
    fun hideIndicator(delay: Long = HIDE_INDICATOR_DELAY) {
        AppLog.debugLegacy(TAG, "hideIndicator: delay = $delay")
        mUiHandler.removeCallbacks(showHideIndicatorRunnable)
        if (delay > 0) {
            mUiHandler.postDelayed(showHideIndicatorRunnable, delay)
        } else {
            startIndicatorHideAnimation()
        }
    }

    /**
     * Sets alpha 0 directly, with no animation, and also hides the suggestion widget's indicator.
     */
    fun hideIndicatorImmediately() {
        AppLog.debugLegacy(TAG, "hideIndicatorImmediately")
        getStackIndicator()?.alpha = 0f
        hideVivoSuggestionIndicator()
    }

    /**
     * The argument is a delay. Every pending delayed runnable is cancelled first. A positive value
     * posts showHideOutlineBgRunnable, which only reports the draw state and does not animate;
     * zero or less runs the collapse animation now.
     */
    fun hideOutlineBg(duration: Long = DELAY_HIDE_OUTLINE_INDICATOR) {
        AppLog.debugLegacy(TAG, "hideOutlineBg: $duration")
        removeAllDelayAnimationCallbacks()
        if (duration > 0) {
            mUiHandler.postDelayed(showHideOutlineBgRunnable, duration)
        } else {
            startOutlineHideAnimation()
        }
    }

    /**
     * True when the pages already carry exactly the new infos in the same order, compared with
     * List equals and so with WidgetCardInfo equals: pages [A, B] against a stack of [A, B] give
     * true, and [B, A] gives false. A non-stack info is compared as the one-element list [info].
     */
    fun checkInfoChangeWithoutUpdate(newStackInfo: WidgetCardInfo): Boolean {
        val tmp1 = collectChildViewInfoList()
        val tmp2: MutableList<WidgetCardInfo> = java.util.ArrayList()
        if (!newStackInfo.isStackWidget) {
            tmp2.add(newStackInfo)
        } else {
            tmp2.addAll(newStackInfo.widgetList!!)
        }
        if (tmp1 != tmp2) {
            return false
        }
        return true
    }

    fun getStackRadius(): Float {
        return lastRadius
    }

    fun getInitCurrentPage(): Int {
        return initCurrentPage
    }

    fun getStackWidgetOutlineView(): FrameLayout? {
        return stackWidgetOutlineView
    }

    /**
     * Returns -1 while there is no paged view.
     */
    fun getPagedViewCurrentPage(): Int {
        if (stackWidgetsPagedView != null) {
            return stackWidgetsPagedView!!.currentPage
        }
        return -1
    }

    /**
     * When the infos differ from the current pages, it builds the new page list in the new order.
     * For each entry it reuses the first existing view whose info equals it, or creates and
     * initializes a new view, and then hands the list to updateInfoAndView. Unchanged infos leave
     * everything as it is.
     */
    override fun checkInfoChange(newStackInfo: WidgetCardInfo) {
        val tmp1 = collectChildViewInfoList()
        val tmp2: MutableList<WidgetCardInfo> = java.util.ArrayList()
        if (!newStackInfo.isStackWidget) {
            tmp2.add(newStackInfo)
        } else {
            tmp2.addAll(newStackInfo.widgetList!!)
        }
        if (tmp1 != tmp2) {
            AppLog.debugLegacy(TAG, "checkInfoChange, currentChildView not equals new info")
            val listNew: MutableList<MirafenWidgetViewParent> = java.util.ArrayList()
            for (widgetCardInfo in tmp2) {
                var newWidgetViewParent: MirafenWidgetViewParent? = null

                // 尝试复用已有的View
                for (parentView in mWidgetViewParentList) {
                    if (parentView.getWidgetCardInfo() == widgetCardInfo) {
                        newWidgetViewParent = parentView
                        break
                    }
                }
                if (newWidgetViewParent == null) {
                    newWidgetViewParent = createWidgetView(context, widgetCardInfo, this)
                }
                listNew.add(newWidgetViewParent)
            }
            updateInfoAndView(newStackInfo, listNew)
        }
    }

    /**
     * 搜集各WidgetViewParent当前的WidgetCardInfo
     *
     * @return 用于比较的WidgetCardInfo列表
     */
    fun collectChildViewInfoList(): List<WidgetCardInfo> {
        // Gives one entry per page, in page order; it throws if any page has no card info.
        val list: MutableList<WidgetCardInfo> = java.util.ArrayList()
        for (widgetView in mWidgetViewParentList) {
            list.add(widgetView.getWidgetCardInfo()!!)
        }
        return list
    }

    /**
     * Unlike the pages inflated in inflateStackWidgetView, a view made here is initialized at
     * once. The parent only supplies layout params, and the view is not attached.
     */
    fun createWidgetView(context: Context, widgetInfo: WidgetCardInfo, parent: ViewGroup?): MirafenWidgetViewParent {
        val ret = LayoutInflater.from(context).inflate(R.layout.widgetcard_layout, parent, false) as MirafenWidgetViewParent
        ret.setWidgetCardInfo(widgetInfo)
        ret.initWidgetView()
        ret.checkWidgetRadius()
        return ret
    }

    /**
     * Runs after the property initializers above, so these are the runnables the handler posts and
     * removes: the indicator runnable calls hideIndicator with HIDE_INDICATOR_ANIM_DURATION, and
     * the combined runnable runs hideOutlineBgAndIndicatorTogether.
     */
    init {
        stackOutlineIndicatorHideAnimatorSet = AnimatorSet()

        showHideIndicatorRunnable = Runnable { hideIndicator(HIDE_INDICATOR_ANIM_DURATION) }
        hideOutlineBgAndIndicatorTogetherRunnable = Runnable { hideOutlineBgAndIndicatorTogether() }
    }

    /**
     * Collapses the outline and indicator together over 650 ms, each animator starting from the
     * current value so an interrupted show reverses without a jump. The outline margins go to the
     * stroke-width dimension and the outline alpha to 0, or from 0.5 when it is unknown; the
     * indicator margin goes to 1 dp and the indicator alpha to 0. It returns when the outline
     * params are not FrameLayout params, and the indicator container must exist or the cast
     * throws.
     */
    fun hideOutlineBgAndIndicatorTogether() {
        AppLog.debugLegacy(TAG, "hideOutlineBgAndIndicatorTogether:stackWidgetOutlineView?.alpha = ${stackWidgetOutlineView?.alpha}${mWidgetCardInfo?.componentNameStr}")
        val outlineParams = stackWidgetOutlineView?.layoutParams as? FrameLayout.LayoutParams ?: return
        removeAllDelayAnimationCallbacks()
        stackWidgetsContainer?.apply {
            this.clipToOutline = false
            clipChildren = false
            clipToPadding = false
        }
        outlineBgScaleAnimator?.apply {
            setIntValues(outlineParams.marginStart, resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width))
        }
        outlineBgScaleAnimator?.apply {
            removeAllUpdateListeners()
            addUpdateListener { animator -> outlineTogetherLayoutUpdate(outlineParams, this@StackWidgetsWrapperView, animator) }
        }
        outlineBgAlphaAnimator?.apply {
            setFloatValues(stackWidgetOutlineView?.alpha ?: 0.5f, 0.0f)
        }
        outlineBgAlphaAnimator?.apply {
            removeAllUpdateListeners()
            addUpdateListener { animator -> outlineTogetherAlphaUpdate(this@StackWidgetsWrapperView, animator) }
        }
        val indicatorParams = stackWidgetsIndicatorContainer?.layoutParams as RelativeLayout.LayoutParams
        indicatorTranslationAnimator?.apply {
            setIntValues(indicatorParams.marginStart, dpToPx(context, 1))
        }
        indicatorTranslationAnimator?.apply {
            removeAllUpdateListeners()
            addUpdateListener { animator -> indicatorTogetherMarginUpdate(indicatorParams, this@StackWidgetsWrapperView, animator) }
        }
        indicatorAlphaAnimator?.apply {
            setFloatValues(getStackIndicator()?.alpha ?: 1.0F, 0.0F)
        }
        indicatorAlphaAnimator?.apply {
            removeAllUpdateListeners()
            addUpdateListener { animator -> indicatorTogetherAlphaUpdate(this@StackWidgetsWrapperView, animator) }
        }
        if (stackOutlineIndicatorHideAnimatorSet.isRunning) {
            stackOutlineIndicatorHideAnimatorSet.cancel()
        }
        stackOutlineIndicatorHideAnimatorSet.apply {
            duration = HIDE_INDICATOR_ANIM_DURATION
            playTogether(outlineBgScaleAnimator, outlineBgAlphaAnimator,
                indicatorTranslationAnimator, indicatorAlphaAnimator)
            start()
        }
    }

    /**
     * Skipped while the widget store's one-shot drop animation blurs a card dropped from the
     * launcher. Otherwise any pending combined hide is replaced by one 650 ms later, so every page
     * move or insert restarts the wait.
     */
    fun hideOutlineBgAndIndicatorTogetherDelay() {
        if (WidgetStoreAnimHelper.isOneShotSupported()) {
            mWidgetCardInfo?.takeIf {
                it.dragFromLauncher() && WidgetStoreAnimHelper.shouldBlur
            }?.also {
                AppLog.debugLegacy(TAG, "drag from launcher,during drop animating forbid indicator hide anim")
                return
            }
        }
        AppLog.debugLegacy(TAG, "hideOutlineBgAndIndicatorTogetherDelay")
        mUiHandler.removeCallbacks(hideOutlineBgAndIndicatorTogetherRunnable)
        mUiHandler.postDelayed(hideOutlineBgAndIndicatorTogetherRunnable, DELAY_HIDE_OUTLINE_INDICATOR)
    }

    //立即隐藏边框背景
    fun hideOutlineBgImmediately() {
        // Changes only the alpha; the margins stay as they are.
        AppLog.debugLegacy(TAG, "hideOutlineBgImmediately")
        stackWidgetOutlineView?.apply {
            alpha = 0f
        }
    }

    /**
     * 若为建议小部件，立即隐藏其页码栏
     */
    fun hideVivoSuggestionIndicator() {
        // Acts only for the suggestion widget, and only when it has a widget view parent.
        if (mWidgetCardInfo?.componentNameStr?.equals(SUGGESTION_WIDGET_COMPONENT) == true && widgetViewParent != null) {
            VivoSuggestionWidgetManager.notifyVivoSuggestionHideIndicatorImmediately()
        }
    }

    /**
     * 是否超过叠加上限
     */
    fun isExceedStackLimit() : Boolean {
        // The limit is 5 widgets for a one-row stack when the launcher cannot drag to MiraFen,
        // otherwise 10. widgetList must be non-null or this throws.
        return if (mWidgetCardInfo?.spanY == 1 && !service.isLauncherSupportDragToMirafen()) {
            mWidgetCardInfo?.widgetList?.size!! >= 5
        } else {
            mWidgetCardInfo?.widgetList?.size!! >= 10
        }
    }

    /**
     * 判断堆卡背景和Indicator是否处于展开动画状态
     */
    fun isOutlineIndicatorExpandAnimState(): Boolean {
        // True only in the expanded end state: outline margin 0 with alpha exactly 0.5, and
        // indicator margin 4 dp with alpha 1. Values in the middle of an animation return false
        // and are logged; onPageBeginMove starts a show only when this returns false.
        val outlineParams = stackWidgetOutlineView?.layoutParams as? FrameLayout.LayoutParams
        val indicatorContainerParam = stackWidgetsIndicatorContainer?.layoutParams as? RelativeLayout.LayoutParams

        if (outlineParams?.marginStart == 0 &&
            stackWidgetOutlineView?.alpha == 0.5f &&
            indicatorContainerParam?.marginStart == dpToPx(context, 4) &&
            getStackIndicator()?.alpha == 1.0f) {
            return true
        }

        AppLog.error(TAG, "isOutlineIndicatorExpandAnimState:outlineParams?.marginStart = ${outlineParams?.marginStart}, stackWidgetOutlineView?.alpha = ${stackWidgetOutlineView?.alpha}, indicatorContainerParam?.marginStart = ${indicatorContainerParam?.marginStart}, stackIndicator?.alpha = ${getStackIndicator()?.alpha},${mWidgetCardInfo?.componentNameStr}")
        return false
    }

    /**
     * 判断是否为堆卡，通过判断叠加卡片列表的大小
     */
    fun isStackWidget(): Boolean {
        // Decides by the size of widgetList, not by the info's isStackWidget flag. It returns
        // false without card info and throws when the info has a null widgetList.
        return mWidgetCardInfo?.run {
            widgetList!!.size > 0
        } ?: false
    }

    /**
     * Visibility is forced back and the style rechecked before the feed scroll listener is added;
     * every attach adds the listener and every detach removes it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setAllViewVisible()
        checkUiStyleChange()

        if (isStackWidget()) {
            if (AppLog.isDebug) AppLog.debug(TAG, "onAttachedToWindow pagedView.currentPage=${getPagedViewCurrentPage()} info=${mWidgetCardInfo?.getSimpleInfo()}")
        }

        serviceFeedRecyclerView.addOnScrollListener(onScrollListener)
    }

    /**
     * Does the same rebuild as the radius branch of checkUiStyleChange, plus an invalidate; the
     * radius passed in becomes lastRadius, not the value from LauncherRadiusManager.
     */
    override fun onCardRadiusChange(radius: Float) {
        super.onCardRadiusChange(radius)
        AppLog.debugLegacy(TAG, "onLauncherRadiusChange: curRadius = $radius, lastRadius = $lastRadius")
        if (lastRadius != radius) {
            stackWidgetOutlineContainer?.apply {
                outlineProvider = StackWidgetOutlineProvider(mWidgetCardInfo?.spanY ?: 2)
            }
            singleWidgetContainer?.apply {
                outlineProvider = StackWidgetOutlineProvider(mWidgetCardInfo?.spanY ?: 2)
            }
            stackWidgetsPagedView?.apply {
                outlineProvider = StackWidgetPagedOutlineProvider(mWidgetCardInfo?.spanY ?: 2)
            }
            mWidgetViewParentList.forEach {
                it.checkWidgetRadius()
            }
            invalidate()
        }
        lastRadius = radius
    }

    override fun onCardVisible(extraInfo: Bundle?) {
        super.onCardVisible(extraInfo)
        // After the base class, only the page last settled on, lastPage, is told that it is
        // visible.
        mWidgetViewParentList.getOrNull(lastPage)?.onCardVisible(null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        serviceFeedRecyclerView.removeOnScrollListener(onScrollListener)
    }

    override fun onFinishInflate() {
        // The outline and container views come from this view's own inflated layout; the stack
        // views are found later in stack_widget_layout.
        super.onFinishInflate()

        stackWidgetOutlineView = findViewById(R.id.stack_widget_outline)
        stackWidgetOutlineContainer = findViewById(R.id.stack_widget_outline_container)
        singleWidgetContainer = findViewById(R.id.single_widget_container)

        ReflectUtils2.setNightMode(stackWidgetOutlineView, 0)
        updateOutlineBackground()
    }

    override fun onMovingInMiraFen(inMode: Int) {
        super.onMovingInMiraFen(inMode)
        AppLog.debugLegacy(TAG, "onMovingInMiraFen, widgetParentListSize = ${mWidgetViewParentList.size}")
        setAllViewVisible()
        // Applies only to cards with more than one widget. The pages go back to rest, the
        // indicator fades in over 200 ms and has its hide scheduled (except for the suggestion
        // widget), and the outline is hidden at once.
        if (mWidgetCardInfo?.widgetList?.size?:0 > 1) {
            resetPagedViewParams()
            if (mWidgetCardInfo?.componentNameStr != SUGGESTION_WIDGET_COMPONENT) {
                showIndicator(SHOW_INDICATOR_TO_ALPHA_ONE_DURATION)
                hideIndicator()
            }
            hideOutlineBgImmediately()
        }
    }

    /**
     * A pending indicator hide is cancelled and the indicator is set to alpha 0 at once instead;
     * an outline that is not fully transparent snaps to the collapsed layout. Handler.hasCallbacks
     * needs API level 29, which is what the lint suppression covers.
     */
    @SuppressLint("NewApi")
    override fun onMovingOutMiraFen(outMode: Int) {
        super.onMovingOutMiraFen(outMode)
        AppLog.debugLegacy(TAG, "OnMovingOutMiraFenMessage")
        if (mUiHandler.hasCallbacks(showHideIndicatorRunnable)) {
            mUiHandler.removeCallbacks(showHideIndicatorRunnable)
            getStackIndicator()?.alpha = 0.0f
        }
        if (stackWidgetOutlineView?.alpha != 0f) {
            resetOutlineIndicatorHideParams()
        }
    }

    override fun onNightModeChanged(isNightMode: Boolean) {
        super.onNightModeChanged(isNightMode)
        updateOutlineBackground()
    }

    /**
     * 外轮廓渐隐渐显
     */
    override fun onPageBeginMove(stackWidgetsPagedView: StackWidgetsPagedView) {
        // Ignored with one page or none. For a launcher drop with more than three widgets, the
        // uninitialized pages are initialized before the move shows them. Then the long click is
        // cancelled, the indicator is marked as moving and any pending combined hide is dropped;
        // the outline and indicator expand only for touch moves that are not already expanded.
        // Every page then gets state 40, which onPageEndMoveDelayed answers with 41.
        if (stackWidgetsPagedView.childCount <= 1) {
            return
        }
        if (mWidgetCardInfo?.dragFromLauncher() == true) {
            val widgetList = mWidgetCardInfo?.widgetList
            val widgetCount = widgetList?.size ?: 0
            val needInitRestWidget = widgetCount > 3
            if (needInitRestWidget && checkInitParentViewListDiffWithOriginList()) {
                removeCallbacks(initRestWidgetRunnable)
                initRestWidget()
            }
        }
        removeLongClick()
        AppLog.debugLegacy(
            TAG,
            "onPageBeginMove :stackWidgetOutlineView?.alpha = ${stackWidgetOutlineView?.alpha}, currentPage = ${mWidgetCardInfo?.currentPage}, isTouchMove = $isTouchMove"
        )
        getStackIndicator()?.setIsMoving(true)
        mUiHandler.removeCallbacks(hideOutlineBgAndIndicatorTogetherRunnable)
        if (isTouchMove && !isOutlineIndicatorExpandAnimState()) {
            showOutlineBgAndIndicatorTogether()
        }
        mWidgetViewParentList.forEach {
            it.onWidgetStateChange(40)
        }
    }

    override fun onPageEndMove(stackWidgetsPagedView: StackWidgetsPagedView) {
        // The old and new pages are captured before lastPage is updated, so the delayed callback
        // can compare them: going from page 1 to page 2, 100 ms later every page gets state 41,
        // page 1 turns invisible and page 2 visible. The indicator settles on the new page, and a
        // combined hide is scheduled unless a drag is running or everything is already collapsed.
        // Stack info is reported for touch moves, after which the touch flag is cleared.
        AppLog.debugLegacy(TAG, "onPageEndMove :stackWidgetOutlineView?.alpha = ${stackWidgetOutlineView?.alpha}, currentPage = ${mWidgetCardInfo?.currentPage}")
        StackWidgetDraggingHelper.checkCurrentPage("onPageEndMove", mWidgetCardInfo)
        getStackIndicator()?.setIsMoving(false)
        val tempLastPage = lastPage
        val tempCurrentPage = mWidgetCardInfo?.currentPage ?: 0
        lastPage = mWidgetCardInfo?.currentPage ?: 0
        getStackIndicator()?.setSelection(mWidgetCardInfo?.currentPage ?: 0, false)
        getStackIndicator()?.checkScrollBorder()
        if (!StackWidgetDraggingHelper.isDragInProgress && !isOutlineIndicatorHideAnimState()) {
            hideOutlineBgAndIndicatorTogetherDelay()
        }
        if (isTouchMove) {
            mWidgetCardInfo?.let {
                reportStackInfo(it)
            }
        }
        isTouchMove = false
        postDelayed({
            onPageEndMoveDelayed(this@StackWidgetsWrapperView, tempLastPage, tempCurrentPage)
        }, 100)
        resetPagedViewParams()
        initStackWidgetTalkBack()
    }

    override fun onPagedProgressChanged(
        stackWidgetsPagedView: StackWidgetsPagedView,
        currentPage: Int,
        nextPage: Int,
        progress: Float
    ) {
        // Ignored with one page; otherwise the indicator follows the swipe fraction between the
        // two pages.
        if (stackWidgetsPagedView.childCount <= 1) {
            return
        }
        this.getStackIndicator()?.setSelection(currentPage, false)
        this.getStackIndicator()?.onPageScrolled(
            currentPage,
            nextPage,
            progress
        )
    }

    /**
     * desc :壁纸切换深色模式
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onWallpaperDarkStyleChangeMessage(message: DarkStyleState) {
        // A sticky subscriber, so on registration it also receives the last posted dark-style
        // state. Color type 0 means dark and 1 means light, the same values as the other
        // color-type calls.
        AppLog.debugLegacy(TAG, "onWallpaperDarkStyleChangeMessage: ${message.isDarkStyle}")
        getStackIndicator()?.setColorType(if (!message.isDarkStyle) 1 else 0)
        if (mWidgetCardInfo?.componentNameStr.equals(
                "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget"
            )
        ) {
            VivoSuggestionWidgetManager.notifyVivoSuggestionIndicatorColor()
        }
    }

    /**
     * Pinned shows the indicator, except for the suggestion widget when the message tag also names
     * it. Unpinned hides it after the default delay, except for the suggestion widget, and except
     * for a launcher drop when the one-shot animation is supported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWidgetDragStateMessage(message: AppletDetailState) {
        AppLog.debugLegacy(TAG, "onWidgetDragStateMessage: ${message.isPinned}")
        if (message.isPinned) {
            if (mWidgetCardInfo?.componentNameStr.equals(
                    "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget"
                ) && message.tag.equals("com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget")
            ) {
                return
            }
            showIndicator()
        } else {
            if (mWidgetCardInfo?.componentNameStr.equals(
                    "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget"
                )
            ) {
                return
            }
            if (WidgetStoreAnimHelper.isOneShotSupported() && mWidgetCardInfo?.dragFromLauncher() == true) {
                AppLog.debugLegacy(TAG, "after drag drop, not hide indicator")
                return
            }
            hideIndicator()
        }
    }

    /**
     * Main entry for binding a card; input that is not a WidgetCardInfo is ignored. The page list
     * is cleared, then the content is built by the first matching case: a hand-off from the
     * BellaVel editor, a stack with a non-empty widgetList, the suggestion widget, or a plain
     * single widget. Except for resets and editor hand-offs, the widget views are then
     * initialized. A launcher drop of more than three widgets also posts the warm-up of the rest
     * for 3000 ms, if the feed is idle and the card is in its normal touch state.
     */
    override fun refreshCard(cardInfo: ICardInfo?, extraInfo: Bundle?) {
        val widgetCardInfo = cardInfo as? WidgetCardInfo ?: return
        mWidgetCardInfo = widgetCardInfo
        // isFromReset skips the view init and the warm-up; "from" is only logged.
        val isFromReset = extraInfo?.getBoolean("isFromReset") ?: false
        val from = extraInfo?.getString("from") ?: ""
        val dragFromBellaVel = widgetCardInfo.dragFromBellaVel()
        AppLog.debugLegacy(
            TAG,
            "initData: $from, currentPage = ${widgetCardInfo.currentPage} ,widgetCardInfo = $mWidgetCardInfo"
        )
        isLayoutType_2_1 = widgetCardInfo.spanY == 1
        // 清理旧的 list
        mWidgetViewParentList.clear()
        // widgetList must be non-null for the stack check below.
        if (dragFromBellaVel) {
            initViewFromBellaVel(widgetCardInfo)
        } else if (widgetCardInfo.widgetList!!.size > 0) {
            initStackWidgetView(widgetCardInfo, true)
        } else if (widgetCardInfo.componentNameStr.equals(
                "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget"
            )
        ) {
            initVivoSuggestionWidgetView(widgetCardInfo)
        } else {
            inflateSingleWidget(widgetCardInfo)
        }
        stackWidgetOutlineContainer?.outlineProvider = StackWidgetOutlineProvider(mWidgetCardInfo?.spanY ?: 2)

        if (!isFromReset && !dragFromBellaVel) {
            mWidgetCardInfo = widgetCardInfo
            // 在StackEdit中重建不再使用这个入口
            initWidgetView()

            // 延迟预热卡片内其余的widget
            if (widgetCardInfo.dragFromLauncher() && (widgetCardInfo.widgetList?.size ?: 0) > 3 && serviceFeedRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && dragState == TouchState.NORMAL) {
                postDelayed(initRestWidgetRunnable, 3000)
            }
        }

        // 卡片重建时若正被拖拽，恢复为拖拽中状态
        if (mWidgetCardInfo?.dragFromLauncher() == false) {
            val draggingWidgetInfo = service.getDraggingWidgetInfo()
            // A widgetId of Int.MIN_VALUE counts as no drag. The card switches to DRAG only when
            // the dragged widget has the same id and the same component name and the card is not
            // already in DRAG, and a stack trace is logged when it switches.
            val isDragging = draggingWidgetInfo != null && draggingWidgetInfo.widgetId != Int.MIN_VALUE
            val isSameCard = isDragging && draggingWidgetInfo!!.widgetId == mWidgetCardInfo?.widgetId
            val isSameCompName = isSameCard && draggingWidgetInfo?.componentNameStr == mWidgetCardInfo?.componentNameStr
            if (isSameCompName && mState != TouchState.DRAG) {
                AppLog.errorWithThrowable(TAG, "refreshCard 当前拖拽中，组件重建，切换为拖拽中状态", Throwable())
                changeState(TouchState.DRAG)
            }
        }
        AppLog.debugLegacy(TAG, "initData stackWidgetList.size = ${mWidgetViewParentList.size}")
        initStackWidgetTalkBack()
        // lastRadius is stored here without rebuilding any provider, so the next
        // checkUiStyleChange rebuilds only if the radius has changed since this call.
        lastRadius = if (mWidgetCardInfo?.spanY == 1) LauncherRadiusManager.getWidgetRadiusNx1()
        else LauncherRadiusManager.getWidgetRadius()
    }

    /**
     * Takes back the view that StackWidgetDraggingHelper.dragView holds. Its widget view parent is
     * removed from its parent, from the list and from the paged view, and a stack left with one
     * page collapses into a single widget. The page that addViewToStack recorded is then restored
     * through setCurrentPage, which clamps it, and dragView is cleared. Nothing happens without
     * card info or when the drag view is not a wrapper.
     */
    fun removeViewFromStack() {
        mWidgetCardInfo ?: return
        val dragView = StackWidgetDraggingHelper.dragView
        AppLog.debugLegacy(TAG, "removeViewFromStack : $dragView")
        if (dragView is MiraFenWidgetWrapperView) {
            val widgetViewParent = dragView.widgetViewParent ?: return
            if (widgetViewParent.parent != null) {
                (widgetViewParent.parent as ViewGroup).removeView(widgetViewParent)
            }
            AppLog.debugLegacy(TAG, "removeViewFromStack : $widgetViewParent, lastPageBeforeRestFromStack = $lastPageBeforeRestFromStack")
            mWidgetViewParentList.remove(widgetViewParent)
            stackWidgetsPagedView?.removeView(widgetViewParent)
            stackWidgetsPagedView?.requestLayout()
            changePagedViewToSingleWidgetView()

            updateIndicatorCount()

            mWidgetCardInfo!!.currentPage = lastPageBeforeRestFromStack
            StackWidgetDraggingHelper.checkCurrentPage("removeViewFromStack", mWidgetCardInfo)
            AppLog.debugLegacy(TAG, "removeViewFromStack:currentPage = $lastPageBeforeRestFromStack, mWidgetCardInfo = ${mWidgetCardInfo?.hashCode()?: 0}")
            setCurrentPage(lastPageBeforeRestFromStack, false)
            StackWidgetDraggingHelper.dragView = null
        }
    }

    override fun setAlpha(alpha: Float) {
        super.setAlpha(alpha)
    }

    /**
     * The requested page is clamped to the pages present: 7 with five pages becomes 4, -2 becomes
     * 0, and with no pages the result is 0. An info flagged as non-stack only refreshes the
     * indicator count. The page is written to the card info, the pager (with an animated or an
     * immediate snap), the indicator and WidgetPageMap (under widget id 0 without info), then
     * saved in the background; the paged view must exist here.
     */
    fun setCurrentPage(currentPage: Int, needAnim: Boolean) {
        if (mWidgetCardInfo?.isStackWidget == false) {
            updateIndicatorCount()
            return
        }
        val ensurePage = max(
            0,
            min(
                currentPage,
                stackWidgetsPagedView!!.childCount - 1
            )
        )
        AppLog.debugLegacy(TAG, "setCurrentPage: $currentPage,mWidgetCardInfo = ${mWidgetCardInfo?.hashCode() ?: 0} ensurePage = $ensurePage")
        mWidgetCardInfo?.currentPage = ensurePage
        StackWidgetDraggingHelper.checkCurrentPage("setCurrentPage", mWidgetCardInfo)
        stackWidgetsPagedView?.setCurrentPage(ensurePage)
        if (needAnim) {
            stackWidgetsPagedView?.snapToPage(ensurePage)
        } else {
            stackWidgetsPagedView?.snapToPageImmediately(ensurePage)
        }
        updateIndicatorCount()
        getStackIndicator()?.setSelection(ensurePage, false)
        WidgetPageMap.putPage(mWidgetCardInfo?.widgetId ?: 0, ensurePage)

        updateWidgetInfoAfterPageChange()
    }

    override fun setVisibility(visibility: Int) {
        // Every visibility change is logged with a stack trace before it is applied.
        AppLog.debugLegacyWithThrowable("StackWidgetsWrapperView", "setVisibility = $visibility", Throwable())
        super.setVisibility(visibility)
    }

    fun showContentForBellaVel() {
        // Makes whichever content exists, single widget or paged view, opaque and visible.
        AppLog.debugLegacy(TAG, "showContentForBellaVel")
        singleWidget?.alpha = 1f
        singleWidget?.visibility = View.VISIBLE
        stackWidgetsPagedView?.alpha = 1f
        stackWidgetsPagedView?.visibility = View.VISIBLE
    }

    fun showIndicator(indicationAnimDuration: Long = showAndHideIndicatorDuration) {
        // Pending hides are cancelled, and the duration is stored and reused by later fades, hides
        // included.
        AppLog.debugLegacy(TAG, "showIndicator")
        mUiHandler.removeCallbacks(showHideIndicatorRunnable)
        showAndHideIndicatorDuration = indicationAnimDuration
        startIndicatorShowAnimation()
    }

    fun showIndicatorForExitBellaVel() {
        // Shows the indicator at once and schedules the usual delayed hide.
        AppLog.debugLegacy(TAG, "showIndicatorForExitBellaVel")
        showIndicatorImmediately()
        hideIndicator()
    }

    fun showIndicatorImmediately() {
        // Acts only for an indicator with more than one dot; the suggestion widget's indicator is
        // shown as well when it applies.
        AppLog.debugLegacy(TAG, "showIndicatorImmediately")
        if (getStackIndicator() != null && getStackIndicator()!!.getCount() > 1) {
            getStackIndicator()?.alpha = 1f
        }
        showVivoSuggestionIndicator()
    }

    fun showOutlineBg() {
        // Pending delayed hides are cancelled first, so none of them can collapse the outline
        // during the expand.
        AppLog.debugLegacy(TAG, "showOutlineBg")
        removeAllDelayAnimationCallbacks()
        startOutlineExpandAnimation()
    }

    /**
     * Expands the outline and indicator together over 300 ms, each from its current value: outline
     * margin to 0, outline alpha to 0.5, indicator margin to 4 dp and indicator alpha to 1, and an
     * indicator that is not visible is made visible before the start. It is skipped during the
     * launcher drop blur and when the outline params are not FrameLayout params; the indicator
     * container must exist or the cast throws.
     */
    fun showOutlineBgAndIndicatorTogether() {
        if (WidgetStoreAnimHelper.isOneShotSupported()) {
            if (mWidgetCardInfo?.dragFromLauncher() == true) {
                if (WidgetStoreAnimHelper.shouldBlur) {
                    AppLog.debugLegacy(
                        TAG,
                        "drag from launcher," +
                            "during drop animating forbid indicator show anim"
                    )
                    return
                }
            }
        }
        AppLog.debugLegacy(TAG,
            "showOutlineBgAndIndicatorTogether: stackWidgetOutlineView?.alpha = ${stackWidgetOutlineView?.alpha}," +
                "${mWidgetCardInfo?.componentNameStr}")
        val params = stackWidgetOutlineView?.layoutParams as? FrameLayout.LayoutParams
        params ?: return

        removeAllDelayAnimationCallbacks()

        // 去掉默认轮廓实现，用自定义轮廓实现
        if (stackWidgetsContainer != null) {
            stackWidgetsContainer!!.clipToOutline = false
            stackWidgetsContainer!!.clipChildren = false
            stackWidgetsContainer!!.clipToPadding = false
        }

        outlineBgScaleAnimator?.setIntValues(params.marginStart, 0)
        outlineBgScaleAnimator?.removeAllUpdateListeners()
        outlineBgScaleAnimator?.addUpdateListener {
            onExpandOutlineUpdate(params, this, it)
        }

        outlineBgAlphaAnimator?.setFloatValues(stackWidgetOutlineView?.alpha ?: 0f, 0.5f)
        outlineBgAlphaAnimator?.removeAllUpdateListeners()
        outlineBgAlphaAnimator?.addUpdateListener {
            onExpandOutlineAlphaUpdate(this, it)
        }

        val indicatorParams = stackWidgetsIndicatorContainer?.layoutParams as RelativeLayout.LayoutParams
        indicatorTranslationAnimator?.setIntValues(indicatorParams.marginStart, dpToPx(context, 4))
        indicatorTranslationAnimator?.removeAllUpdateListeners()
        indicatorTranslationAnimator?.addUpdateListener {
            onExpandIndicatorUpdate(indicatorParams, this, it)
        }

        indicatorAlphaAnimator?.setFloatValues(getStackIndicator()?.alpha ?: 0f, 1f)
        indicatorAlphaAnimator?.removeAllUpdateListeners()
        indicatorAlphaAnimator?.addUpdateListener {
            indicatorTogetherAlphaUpdate(this, it)
        }

        if (stackOutlineIndicatorShowAnimatorSet.isRunning) {
            stackOutlineIndicatorShowAnimatorSet.cancel()
        }
        stackOutlineIndicatorShowAnimatorSet.duration = 300
        stackOutlineIndicatorShowAnimatorSet.playTogether(
            outlineBgScaleAnimator,
            outlineBgAlphaAnimator,
            indicatorTranslationAnimator,
            indicatorAlphaAnimator
        )
        if (getStackIndicator()?.visibility != View.VISIBLE) {
            getStackIndicator()?.visibility = View.VISIBLE
        }
        stackOutlineIndicatorShowAnimatorSet.start()
    }

    /**
     * 同步编辑卡片的界面
     */
    fun syncEditChange(newList: List<MirafenWidgetViewParent>) {
        // Applies an edit result to the pages and returns early when the order is unchanged.
        // Otherwise a DiffUtil diff between the current children and the new list is dispatched to
        // EditChangeListUpdateCallback, and an exception there is logged rather than thrown. If
        // the children still differ from the new list afterwards, they are all replaced by the new
        // list in order. Unless the method returned early, the page list ends equal to the new
        // list.
        if (stackWidgetsPagedView == null) {
            return
        }
        val oldList = stackWidgetsPagedView!!.children.toList()
        AppLog.debugLegacy(
            TAG,
            "syncEditChange, newListSize=${newList.size}, oldListSize=${oldList.size}"
        )
        if (oldList == newList) {
            AppLog.debugLegacy(TAG, "syncEditChange list not change")
            return
        }
        val time = System.currentTimeMillis()
        val diffResult = DiffUtil.calculateDiff(EditChangeDiffCallback(oldList, newList))
        AppLog.debugLegacy(TAG, "calculate diff cost time = ${System.currentTimeMillis() - time}")
        try {
            diffResult.dispatchUpdatesTo(
                EditChangeListUpdateCallback(
                    newList,
                    this,
                    oldList
                )
            )
        } catch (throwable: Throwable) {
            AppLog.errorWithThrowable(TAG, "syncEditChange exception", throwable)
        }
        if (stackWidgetsPagedView!!.children.toList() != newList) {
            AppLog.info(TAG, "diff error, remove all and readd")
            stackWidgetsPagedView!!.removeAllViews()
            newList.forEach {
                it.removeFromParent()
                stackWidgetsPagedView!!.addView(it)
            }
        }
        mWidgetViewParentList.clear()
        mWidgetViewParentList.addAll(newList)
    }

    /**
     * 只同步逻辑view集合，不改动显示层级
     */
    fun syncWidgetViewParentChange(newList: List<MirafenWidgetViewParent>) {
        // The paged view's children are left as they are, so until they are synced as well, a list
        // index need not match a page.
        mWidgetViewParentList.clear()
        mWidgetViewParentList.addAll(newList)
    }

    /**
     * Replaces the card info and the page views. For a non-stack info the first view becomes the
     * single widget and the only page. For a stack the layout is built or re-attached, and the
     * paged view's children are replaced by the given views in order when they differ, except
     * while BellaVelManager reports a local drag. Every page is then reset to rest and marked as
     * stack or not, and setCurrentPage clamps and saves the page; newStackInfo.widgetList must be
     * non-null.
     */
    fun updateInfoAndView(newStackInfo: WidgetCardInfo, widgetViewList: List<MirafenWidgetViewParent>) {
        val originalDataList = newStackInfo.widgetList!!
        AppLog.debugLegacy(TAG, "updateInfoAndView, widget=${newStackInfo.widgetId}_${newStackInfo.componentNameStr}," +
                " dataListSize=${originalDataList.size}, currentPage=${newStackInfo.currentPage}, widgetViewListSize=${widgetViewList.size}")
        mWidgetViewParentList.clear()
        if (!newStackInfo.isStackWidget) {
            AppLog.debugLegacy(TAG, "updateInfoAndView: single widget")
            this.stackWidgetsPagedView?.removeAllViews()
            this.removeView(widgetContentView)
            widgetContentView = widgetViewList.first()
            widgetContentView?.parent.run {
                if(this is ViewGroup) removeView(widgetContentView)
            }
            addSingleWidgetToWrapperView(widgetContentView as MirafenWidgetViewParent)
            singleWidget = widgetContentView?.findViewById(R.id.widget_content_parent)
            mWidgetViewParentList.add(singleWidget!!)
        } else {
            AppLog.debugLegacy(TAG, "updateInfoAndView: stack widget")
            if(stackWidgetsContainer == null) {
                widgetContentView =
                        LayoutInflater.from(context).inflate(R.layout.stack_widget_layout, this, false) as ViewGroup
                addView(widgetContentView)
                stackWidgetsPagedView = widgetContentView?.findViewById(R.id.stack_widgets_paged)
                setStackIndicator(widgetContentView?.findViewById(R.id.stack_widget_indicator))
                stackWidgetsContainer = widgetContentView?.findViewById(R.id.stack_widget_container)
                // The color type here comes from WallpaperTextManager, whereas the other paths ask
                // ThemeManager.
                getStackIndicator()?.setColorType( if (WallpaperTextManager.getInstance().isDarkStyle) 0 else 1)
            } else if (stackWidgetsContainer?.parent == null) {
                addView(stackWidgetsContainer)
                widgetContentView = stackWidgetsContainer
            }

            if(!BellaVelManager.isLocalDragging) {
                if(stackWidgetsPagedView!!.children.toList() != widgetViewList) {
                    //卡片无新增删除情况下，stackWidgetsPagedView 里的小部件不需要重新添加
                    AppLog.debugLegacy(TAG,"updateInfoAndView, stackpageview children not equals widgetViewList")
                    stackWidgetsPagedView?.removeAllViews()
                    for (child in widgetViewList) {
                        child.removeFromParent()
                        stackWidgetsPagedView?.addView(child)
                    }
                }
            }
            mWidgetViewParentList.addAll(widgetViewList)
        }

        for (item in mWidgetViewParentList) {
            item.alpha = 1.0f
            item.translationY = 0.0f
            item.scaleX = 1.0f
            item.scaleY = 1.0f
            item.visibility = View.VISIBLE
            item.isStackWidget = newStackInfo.isStackWidget
            item.widgetHostView?.setStackWidget(newStackInfo.isStackWidget)
            item.checkWidgetRadius()
        }

        mWidgetCardInfo = newStackInfo
        AppLog.debugLegacy(TAG, "updateInfoAndView: ${mWidgetCardInfo.hashCode()}")

        StackWidgetDraggingHelper.checkCurrentPage("updateInfoAndView", newStackInfo)
        setCurrentPage(newStackInfo.currentPage, false)
        AppLog.debugLegacy(TAG, "onStackDataChange, dataList size = ${mWidgetCardInfo?.widgetList?.size}, " +
                "currentPage = ${mWidgetCardInfo?.currentPage}childViewCount = ${stackWidgetsPagedView?.childCount}, " +
                "widgetViewParentListSize = ${mWidgetViewParentList.size}")
        initStackWidgetTalkBack()

        AppLog.debugLegacy(TAG, "mWidgetParentListSize=${mWidgetViewParentList.size}")
    }

    /**
     * Resets the view's transform and stack flags, then adds addTarget to the single container.
     * setMarginsRelative receives (w, w, w, w), or (w, w, 0, w) for the suggestion widget, where w
     * is the stroke-width dimension. addTarget is the inflated suggestion layout for that widget
     * and the widget view itself for all other cards.
     */
    private fun addSingleWidgetToWrapperView(singleWidgetView: MirafenWidgetViewParent, addTarget: View) {
        singleWidgetView.alpha = 1.0f
        singleWidgetView.translationY = 0.0f
        singleWidgetView.scaleX = 1.0f
        singleWidgetView.scaleY = 1.0f
        singleWidgetView.isStackWidget = false
        singleWidgetView.widgetHostView?.setStackWidget(false)
        singleWidgetView.checkWidgetRadius()
        val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The suggestion widget gets no end inset
        val strokeInset =
                if (mWidgetCardInfo?.componentNameStr != "com.vivo.suggestion/com.vivo.suggestion.component.SuggestionCompWidget")
                    context.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width) else 0

        var startEndMargin =context.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)
        var topBottomMargin =context.resources.getDimensionPixelSize(R.dimen.stack_widget_bg_stroke_width)
        SurfaceCompat.setMarginsRelative(layoutParams, startEndMargin, topBottomMargin, strokeInset, topBottomMargin)
        singleWidgetContainer?.addView(addTarget, layoutParams)

        singleWidgetContainer?.outlineProvider = StackWidgetOutlineProvider(mWidgetCardInfo?.spanY ?: 2)
    }
}
