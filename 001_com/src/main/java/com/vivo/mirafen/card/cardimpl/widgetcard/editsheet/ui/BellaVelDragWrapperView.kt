/*
 * Hosts one widget inside an edit-sheet item: the widget's own view is moved into a scaled
 * FrameLayout inside mContent, and a remove button sits beside it. changeState drives the
 * animations and remembers the current TouchState. LONG_CLICK shrinks the content, then grows it
 * with a vibration, and hides the remove button once the shrink ends. NORMAL springs the content
 * back to scale 1, or snaps it there, and brings the remove button back after a long click. DRAG
 * only hides the wrapper. onFinishInflate must run before anything that touches mRemoveBtn or
 * mContent, and setItemData must run before the long-click animation or setStartTouchPoint, which
 * dereference itemData with !!. DragShadowBuilder sizes the drag shadow by a target scale and
 * offsets the touch point to match.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.ViewAnimationUtils
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.utils.getBellaVelPressScale
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MirafenWidgetViewParent
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.VibrateUtils
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.TouchState
import com.vivo.mirafen.widgetcard.utils.WidgetUtil
import com.vivo.vanimation.google.SpringAnimator
import kotlin.jvm.JvmOverloads
import kotlin.math.abs
import spring.SpringAnimFactory

/**
 * 描述:
 * <p>长按后，承载桌面小部件的主体布局.
 */
class BellaVelDragWrapperView @JvmOverloads constructor(
        ctx: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : RelativeLayout(ctx, attrs, defStyleAttr, defStyleRes) {
    companion object {
        private const val TAG = "EditDragWrapperView"

        /**
         * Used as the duration of the grow phase of the long-click animation, in milliseconds.
         */
        private const val LONG_CLICK_TIME_OUT = 400L

        // 删除按钮缩放动画时间
        private const val REMOVE_BTN_SCALE_ANIM_DURATION: Long = 250

    }

    /**
     * Read by changeState before it is overwritten, so a move from LONG_CLICK to NORMAL can bring
     * the remove button back; doRemoveBtnScaleAnim reads it through dragState.
     */
    private var mTouchState = TouchState.NORMAL

    /**
     * Kept so that a new show or hide animation can cancel one that is still running.
     */
    private var mRemoveBtnAnimSet: AnimatorSet? = null

    /**
     * The long-click set and the release spring each cancel the other before starting, so only one
     * of them drives mContent's scale at a time.
     */
    private var mLongClickAnimSet: AnimatorSet? = null

    /**
     * Ease-out curve shared by the grow phase of the long click and the remove button scale
     * animation.
     */
    private val animInterpolator: PathInterpolator = PathInterpolator(
            0.25f,
            0.1f,
            0.25f,
            1f
        )

    private var mContentReleaseAnim: SpringAnimator<*>? = null

    /**
     * Only the night bits of uiMode are stored; the icon is reloaded only when these bits differ
     * from the last seen value.
     */
    private var mLastUiMode = context.resources.configuration.uiMode and
        Configuration.UI_MODE_NIGHT_MASK

    /**
     * 删除按钮
     */
    lateinit var mRemoveBtn: ImageView

    /**
     * widgetCardInfo数据
     */
    var itemData: WidgetCardInfo? = null
        /**
         * Assigned only in setItemData.
         */
        private set

    val dragState: TouchState
        get() = this.mTouchState

    /**
     * 小部件内容响应的view
     */
    lateinit var mContent: BellaVelWidgetContainerView
    private var mCurrentTouchX = 0
    private var mCurrentTouchY = 0

    private val mTransPathInterpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 1f)

    /**
     * 执行内容的长按动画
     */
    private fun doContentViewLongClickAnim() {
        AppLog.debugLegacy(TAG, "doContentViewLongClickAnim")
        mContentReleaseAnim?.let {
            if (it.isRunning()) {
                it.cancel()
            }
        }

        mLongClickAnimSet?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }

        // Phase one shrinks the content over 200 ms to the pressed scale for this span; phase two
        // grows it to the other scale returned for the same span.
        val smallScale = getBellaVelPressScale(itemData!!.spanX, true)
        val scaleAnim = ValueAnimator.ofFloat(mContent.scaleX, smallScale)
        scaleAnim.duration = 200
        scaleAnim.addUpdateListener {
            val currentScale = it.animatedValue as Float
            mContent.scaleX = currentScale
            mContent.scaleY = currentScale
        }
        scaleAnim.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                super.onAnimationEnd(animation)
                // When the shrink ends, changeState has already stored LONG_CLICK, so the remove
                // button animates out instead of being reset.
                doRemoveBtnScaleAnim(false)
            }
        })

        val bigScale = getBellaVelPressScale(itemData!!.spanX, false)
        val zoomInAnim = ValueAnimator.ofFloat(mContent.scaleX, bigScale)
        zoomInAnim.duration = LONG_CLICK_TIME_OUT
        zoomInAnim.interpolator = animInterpolator
        zoomInAnim.addUpdateListener {
            val currentScale = it.animatedValue as Float
            mContent.scaleX = currentScale
            mContent.scaleY = currentScale
        }
        zoomInAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // The vibration fires when the grow phase starts, which is about 200 ms after the
                // long click because the shrink runs first.
                VibrateUtils.vibratePro(context)
            }
        })
        mLongClickAnimSet = AnimatorSet()
        mLongClickAnimSet?.apply {
            // before() makes the two phases run one after the other rather than together.
            play(scaleAnim).before(zoomInAnim)
            start()
        }
    }

    private fun doContentViewReleaseAnim() {
        AppLog.debugLegacy(TAG, "doContentViewReleaseAnim")
        // If either axis is already at 1, no spring is started; the view is reset directly, which
        // also makes it visible again.
        if (mContent.scaleX == 1.0f || mContent.scaleY == 1.0f) {
            resetContentView()
            return
        }
        mLongClickAnimSet?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }

        mContentReleaseAnim?.let {
            if (it.isRunning()) {
                it.cancel()
            }
        }

        // With no itemData there is nothing to read a span from, so no spring runs and the scale
        // stays where it is.
        itemData?.let {
            val spanX = it.spanX
            // A content view scaled above 1 gets a starting velocity of -1, so the spring is
            // already moving down toward 1; a view scaled below 1 starts from rest.
            val velocity =
                if (mContent.scaleX > 1.0f || mContent.scaleY > 1.0f) -1.0f else 0.0f
            // Both axes spring to 1 with 150f and a span-dependent fourth parameter, so wider
            // widgets can settle differently.
            val animatorX = SpringAnimFactory.create(mContent)
                .addSpring(
                    RelativeLayout.SCALE_X,
                    1f,
                    150f,
                    ViewAnimationUtils.getPressedAlpha(spanX)
                )
                .setStartVelocity(
                    velocity
                )
                .addSpring(
                    RelativeLayout.SCALE_Y,
                    1f,
                    150f,
                    ViewAnimationUtils.getPressedAlpha(spanX)
                )
                .setStartVelocity(
                    velocity
                )
                .addEndListener(RelativeLayout.SCALE_X) { _, _, _, _ ->
                    AppLog.debugLegacy(TAG, "doContentViewReleaseAnim end")
                }
            // Stored so that the next long click or release can cancel it mid-flight.
            mContentReleaseAnim = animatorX
            animatorX.start()
        }

    }

    private fun onNightModeChange() {
        // Setting the resource again makes the drawable resolve against the current night-mode
        // resources.
        mRemoveBtn.setImageResource(R.drawable.widget_edit_remove_btn)
    }

    private fun resetContentView() {
        AppLog.debugLegacy(TAG, "resetContentView")
        mContent.scaleX = 1f
        mContent.scaleY = 1f
        mContent.visibility = View.VISIBLE
        // The wrapper's own visibility is restored too, because DRAG sets it to INVISIBLE.
        visibility = View.VISIBLE
    }

    /**
     * @param touchState      触发的状态
     * @param needWrapperViewAnim 是否需要执行wrapperView的动画
     */
    fun changeState(touchState: TouchState, needWrapperViewAnim: Boolean = false) {
        AppLog.debugLegacy(TAG, "change newState=$touchState, oldState=$mTouchState")
        when (touchState) {
            // While dragging, only the wrapper is hidden; the content scale is left as it is.
            TouchState.DRAG -> visibility = View.INVISIBLE
            TouchState.NORMAL -> {
                if (needWrapperViewAnim) {
                    doContentViewReleaseAnim()
                } else {
                    resetContentView()
                }
                // mTouchState still holds the old state here, because it is updated only after the
                // when block.
                if (mTouchState == TouchState.LONG_CLICK) {
                    doRemoveBtnScaleAnim(true)
                }
            }
            TouchState.LONG_CLICK -> {
                doContentViewLongClickAnim()
            }
            else -> {
                // Any other state snaps both the content and the remove button back to rest, with
                // no animation.
                resetContentView()
                resetRemoveBtn()
            }
        }
        mTouchState = touchState
        // The content view is told the new state as well.
        mContent.touchState = touchState
    }

    /**
     * 删除按钮动效 true：显示 false：消失
     * 消失时若处于正常状态则直接重置
     */
    fun doRemoveBtnScaleAnim(scale: Boolean) {
        AppLog.debugLegacy(TAG, "doRemoveBtnScaleAnim $scale, getDragState = $dragState")
        mRemoveBtnAnimSet?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }

        // Hiding while in NORMAL does not animate: resetRemoveBtn leaves the button visible at
        // full scale.
        if (!scale && dragState == TouchState.NORMAL) {
            resetRemoveBtn()
            return
        }

        // Each animation starts from the button's current scale, so a cancelled animation
        // continues from where it stopped. For example, a hide that is cut at 0.4 and followed by
        // a show goes from 0.4 to 1.
        val scaleValue = if (scale) 1f else 0f
        val scaleAnimatorX =
            ObjectAnimator.ofFloat(mRemoveBtn, "scaleX", mRemoveBtn.scaleX, scaleValue)
        val scaleAnimatorY =
            ObjectAnimator.ofFloat(mRemoveBtn, "scaleY", mRemoveBtn.scaleY, scaleValue)
        val set = AnimatorSet()
        set.interpolator = animInterpolator
        set.duration = REMOVE_BTN_SCALE_ANIM_DURATION
        set.play(scaleAnimatorX).with(scaleAnimatorY)
        mRemoveBtnAnimSet = set

        mRemoveBtnAnimSet?.run {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // The button is made visible at the start so that growing from 0 can be seen.
                    mRemoveBtn.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (scale) {
                        mRemoveBtn.visibility = View.VISIBLE
                    } else {
                        // After a hide finishes the button is GONE, so it takes no touches and no
                        // layout space.
                        mRemoveBtn.visibility = View.GONE
                    }
                }
            })
            start()
        }

    }

    /**
     * 深色模式变化时刷新删除按钮图标
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The check also runs on attach, because the configuration may have changed while the view
        // was detached and got no callback.
        val currentUiMode = context.resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK
        if (mLastUiMode != currentUiMode) {
            onNightModeChange()
            mLastUiMode = currentUiMode
        }
    }

    fun onBind(listPos: Int) {
        // TalkBack labels: the button reads as the delete text plus the widget label, and the
        // content reads as the label plus its page position listPos; a null itemData falls back to
        // an empty component name.
        mRemoveBtn.contentDescription = context.getString(R.string.delete) + "," +
            WidgetUtil.getWidgetLabel(context, itemData?.componentNameStr ?: "")
        mContent.contentDescription = WidgetUtil.getWidgetLabel(context, itemData?.componentNameStr ?: "") + "," + context.getString(R.string.stack_edit_talkback_current_page, listPos)
    }

    /**
     * 深色模式变化时刷新删除按钮图标
     */
    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)

        val currentUiMode = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (mLastUiMode != currentUiMode) {
            onNightModeChange()
            mLastUiMode = currentUiMode
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onFinishInflate() {
        super.onFinishInflate()

        // The lateinit fields are set here; any method that touches them before inflation finishes
        // throws.
        mRemoveBtn = findViewById(R.id.remove_btn)!!
        mContent = findViewById(R.id.iv_content)!!
        ReflectUtils2.setNightMode(mRemoveBtn, 0)
        ReflectUtils2.setNightMode(mContent, 0)

        // 删除按钮设置可访问
        val accessibilityActionDelete = AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, "")
        ViewCompat.setAccessibilityDelegate(mRemoveBtn, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info?.setClassName("")
            }
        })
        ViewCompat.replaceAccessibilityAction(
            mRemoveBtn,
            accessibilityActionDelete,
            context.getString(R.string.delete)) { v, _ ->
            v.performClick()
            true
        }

        // 可拖动排序
        val accessibilityActionSort = AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_LONG_CLICK, "")
        ViewCompat.replaceAccessibilityAction(
            mContent,
            accessibilityActionSort,
            context.getString(R.string.stack_edit_talkback_can_drag_sort)
        ) { v, _ ->
            v.performLongClick()
            true
        }
        ViewCompat.setAccessibilityDelegate(mContent, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // 小组件不可点击
                info?.setClassName("")
                // The content is announced as not clickable and its click action is removed, so
                // the only action left is the long-click sort action above.
                info?.isClickable = false
                info?.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            }
        })
    }

    /**
     * Puts the button back at full scale and visible, which is the resting state used by NORMAL
     * and by the other-state branch.
     */
    fun resetRemoveBtn() {
        AppLog.debugLegacy(TAG, "resetRemoveBtn")
        mRemoveBtn.scaleX = 1f
        mRemoveBtn.scaleY = 1f
        mRemoveBtn.visibility = View.VISIBLE
    }

    override fun setAlpha(alpha: Float) {
        super.setAlpha(alpha)
        if (alpha == 0f) {
            // A stack trace is logged whenever the wrapper becomes fully transparent, so the
            // caller can be found in the log.
            AppLog.debugLegacyWithThrowable(
                TAG,
                "stack edit widget wrapper view alpha 0f", Throwable()
            )
        } else if (alpha == 1f) {
            AppLog.debugLegacy(TAG, "stack edit widget wrapper view alpha 1f")
        }
    }

    fun setItemData(
        widgetView: MirafenWidgetViewParent,
        widgetWidth: Int,
        widgetHeight: Int,
        scaleX: Float,
        scaleY: Float
    ) {
        AppLog.debugLegacy(
            TAG, "widgetWidth$widgetWidth" +
                "  widgetHeight : $widgetHeight" +
                " scaleX : $scaleX scaleY : $scaleY"
        )
        // itemData is updated before the null check, so an early return still leaves the new,
        // possibly incomplete, info in place.
        this.itemData = widgetView.getWidgetCardInfo()
        if (widgetView.getWidgetCardInfo() == null || widgetView.getWidgetCardInfo()?.componentName == null) {
            return
        }
        // A view can have only one parent, so the widget is detached from its previous container
        // first.
        if (widgetView.parent != null) {
            (widgetView.parent as ViewGroup).removeView(widgetView)
        }
        mContent.mirafenWidgetViewParent = widgetView
        mContent.dragWrapperView = this
        // The widget is laid out at its natural size and then scaled by the whole frame. The pivot
        // is the leading top corner, so a 400 px widget at scale 0.5 fills the leading 200 px.
        val frameLayout = FrameLayout(AppContextProvider.getContext())
        frameLayout.addView(widgetView, widgetWidth, widgetHeight)
        frameLayout.scaleX = scaleX
        frameLayout.scaleY = scaleY
        frameLayout.pivotX =
            if (BaseUtils.isRtlLayout(AppContextProvider.getContext())) widgetWidth.toFloat() else 0f
        frameLayout.pivotY = 0f
        // mContent holds the frame at its unscaled size; only the frame's drawing is scaled.
        mContent.addView(frameLayout, widgetWidth, widgetHeight)
    }

    fun setStartTouchPoint(x: Float, y: Float) {
        val spanX: Int = itemData!!.spanX
        val smallScale: Float =
            getBellaVelPressScale(spanX, false)
        if (itemData != null) {
            // The stored start point is shifted by half the growth of the grown scale. For
            // example, a 300 px wide content at 1.1 grows by 30 px, so x moves by 15.
            itemData!!.startDragPointX = x + (mContent.width * smallScale - mContent.width) / 2
        }
        if (itemData != null) {
            itemData!!.startDragPointY = y + (mContent.height * smallScale - mContent.height) / 2
        }
    }

    fun doFakeTransAnim() {
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            // Hiding is logged with a stack trace so the caller can be identified.
            AppLog.debugLegacyWithThrowable(
                TAG,
                "stack edit widget wrapper view gone or invisible", Throwable()
            )
        } else {
            AppLog.debugLegacy(TAG, "stack edit widget wrapper view visible")
        }
    }

    /**
     * 设置拖拽时view的缩放和触摸点的偏移
     */
    class DragShadowBuilder(view: View) : View.DragShadowBuilder(view) {
        /**
         * Holds the Point that the framework passed to onProvideShadowMetrics; onDrawShadow scales
         * the canvas by this size divided by the view's size.
         */
        private var lastShadowSize: Point? = null
        private var startPoint: Point? = null
        private var targetScale: Float = 1f

        constructor(
            view: View,
            startPoint: Point,
            targetScale: Float
        ) : this(view) {
            // Only this constructor sets startPoint; with the one-argument form,
            // onProvideShadowMetrics returns early and the shadow is drawn at ratio 1.
            this.startPoint = startPoint
            this.targetScale = targetScale
        }

        override fun onDrawShadow(canvas: Canvas?) {
            AppLog.debugLegacy(TAG, "onDrawShadow")
            if (canvas != null && view != null) {
                // When metrics have been provided, the ratio is about targetScale. For example, a
                // 200x100 view at 1.2 gives a 240x120 shadow and a canvas scale of 1.2.
                val widthRatio: Float = if (lastShadowSize != null) lastShadowSize!!.x.toFloat() / view.width else 1.0f
                val heightRatio: Float = if (lastShadowSize != null) lastShadowSize!!.y.toFloat() / view.height else 1.0f
                canvas.scale(widthRatio, heightRatio)
                view.draw(canvas)
            } else {
                super.onDrawShadow(canvas)
                AppLog.error(TAG, "Asked for drag thumb metrics but no view")
            }
        }

        override fun onProvideShadowMetrics(
            outShadowSize: Point,
            outShadowTouchPoint: Point
        ) {
            if (startPoint == null) {
                // 初始触摸点为空时不处理
                return
            }
            // The shadow size is the view size times targetScale, truncated to whole pixels.
            val width = (view.width * targetScale).toInt()
            val height = (view.height * targetScale).toInt()
            outShadowSize.x = width
            outShadowSize.y = height
            // The touch point is moved by half of (width*targetScale - width); with width 240 and
            // scale 1.2 that is (288-240)/2 = 24, so x is startPoint.x + 24.
            outShadowTouchPoint.x = startPoint!!.x + (width * targetScale - width).toInt() / 2
            outShadowTouchPoint.y = abs(startPoint!!.y + (height * targetScale - height).toInt() / 2)
            // A negative size is clamped to 0 on both axes.
            if (outShadowSize.x < 0 || outShadowSize.y < 0) {
                outShadowSize.x = 0
                outShadowSize.y = 0
            }
            // If either coordinate is negative, both are set to 0, so the touch point falls back
            // to the shadow's top-left corner.
            if (outShadowTouchPoint.x < 0 || outShadowTouchPoint.y < 0) {
                outShadowTouchPoint.x = 0
                outShadowTouchPoint.y = 0
            }
            // This stores the framework's own Point object, so onDrawShadow reads whatever values
            // that object holds when drawing.
            lastShadowSize = outShadowSize
        }

    }

}
