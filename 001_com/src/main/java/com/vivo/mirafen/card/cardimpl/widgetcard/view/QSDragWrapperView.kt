/*
 * Wraps the quick service card so that a long press scales it, highlights it and shows a popup
 * with one close item, and a later move past a distance threshold turns the press into a drag. On
 * each touch, dispatchTouchEvent first updates the press-scale helper and stores the touch points.
 * On ACTION_DOWN it posts two delayed runnables, and on ACTION_UP it calls changeState(NORMAL).
 * changeState switches between NORMAL, LONG_CLICK and DRAG, shows or hides the inner card and the
 * popup, and shares mState, mHasDrag, mPopupOffsetY and mEventHandled with the touch path and the
 * long click listener.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.event.AppletSelectState
import event.TouchReleaseEvent
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.vivo.mirafen.BaseCardOpWindow
import com.vivo.mirafen.anim.PressScaleAnimHelper
import com.vivo.mirafen.basemodules.animation.HighLightHelper
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.QuickServiceCardListener
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.QuickServiceManager
import com.vivo.mirafen.card.cardimpl.customcard.cydavia.CydaViaCard
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.opwindow.CardOpWindowData
import com.vivo.mirafen.opwindow.DefaultCardOpWindow
import com.vivo.mirafen.settings.api.ISettingModuleService
import com.vivo.mirafen.utils.common.SurfaceCompat
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.TouchState
import eventbus.EventBus2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

/**
 * Also acts as the card adapter given to QuickServiceManager, which reaches the inner card through
 * getCydaViaCard.
 */
class QSDragWrapperView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : DragWrapperView(context, attr, defStyleAttr, defStyleRes), QuickServiceCardListener {

    companion object {
        const val TAG = "QUICK_SERVICE_QSDragWrapperView"
        /**
         * Both values go out as the "button" parameter: 3 for a long press and 4 for the popup's
         * close item.
         */
        const val LONG_PRESS_REPORT_TYPE = "3"
        const val SETTING_REPORT_TYPE = "4"
    }

    private var cydaViaCard: CydaViaCard? = null
    /**
     * Fetched once when the view is built. The cast is nullable, so calls outside the long click
     * listener use safe calls.
     */
    private val mainAppService =
        ServiceManager2.getInstance().getService("mainapp") as IMainAppModuleService?

    private val mPressScaleAnimHelper = PressScaleAnimHelper(this)

    init {
        // While pressed, the view shrinks to 98 percent; dispatchTouchEvent passes every event to
        // this helper.
        mPressScaleAnimHelper.setTargetScale(0.98f)
    }

    private val hideSurfaceControlControl: () -> Unit = {
        AppLog.debugLegacy(TAG, "hideSurfaceControlControl")
        mainAppService?.hideDragSurfaceControl()
    }

    override fun getCydaViaCard(): CydaViaCard? = cydaViaCard

    override fun onFinishInflate() {
        super.onFinishInflate()
        AppLog.debugLegacy(TAG, "onFinishInflate")
        // The inner card is bound before this view is registered with QuickServiceManager, so
        // getCydaViaCard already returns it.
        setCydaViaCard(findViewById(R.id.quick_services_card_layout))
        QuickServiceManager.setCardAdapter(this)
        setOnLongClickListener {
            // Returning false while an ancestor or descendant is animating declines the long
            // click, so no scale, report or card callback runs.
            if (mainAppService!!.isViewAncestorOrDescendantAnimating(this)) {
                AppLog.info(TAG, "is animating,forbid long click")
                return@setOnLongClickListener false
            }
            // The trace started here is ended by the release animation callback when changeState
            // goes from LONG_CLICK back to NORMAL.
            SurfaceCompat.beginTrace("qs_long_press_anim_begin")
            AppLog.debugLegacy(TAG, "mirafen widget trigger long click")
            startScaleAnim()
            reportCardAbility(LONG_PRESS_REPORT_TYPE)
            cydaViaCard?.onCardLongClick()
            true
        }
    }

    private fun reportCardAbility(button: String) {
        val params = HashMap<String?, String?>()
        params["button"] = button
        VivoDataReporter.getInstance().reportChecked(
            1, 1, "001|046|01|035", params
        )
    }

    private fun showPopWindow() {
        AppLog.debugLegacy(TAG, "showPopWindow")
        // The popup has a single entry, the close label, with a list holding one matching
        // listener.
        val closeStr = resources.getString(R.string.dialog_close)
        val slide_list: MutableList<String> = ArrayList()
        slide_list.add(closeStr)
        val listeners: MutableList<BaseCardOpWindow.OnItemClickListener> = ArrayList()
        val closeClickListener = BaseCardOpWindow.OnItemClickListener {
            try {
                (ServiceManager2.getInstance().getService("setting") as ISettingModuleService)
                    .apply {
                        // The setting write runs on the heavy worker thread, while the highlight
                        // restore below runs at once without waiting for it.
                        HeavyWorkerThread.getInstance().execute { this.writeIntSettingValue("quick_services_switch", MirafenSettingUris.TYPE_SECOND) }
                    }
                HighLightHelper.restoreLocationView(this@QSDragWrapperView)
            } catch (e: ActivityNotFoundException) {
                AppLog.errorWithThrowable(TAG, "can not start NewsSettingActivity", e)
            }
            // Runs whether or not the exception was caught.
            reportCardAbility(SETTING_REPORT_TYPE)
        }
        listeners.add(closeClickListener)
        val opWindowDataArray = arrayOf(CardOpWindowData(slide_list, null, null, listeners))
        val instance = DefaultCardOpWindow.Companion.getInstance()
        // When the callback receives false, the highlight popup layout is dismissed.
        instance.setListeners(null, null) { x -> if (!x) HighLightHelper.dismissPopupLayout(this, true) }

        // mPopupOffsetY was set by the scale animation callback in startScaleAnim just before this
        // call.
        instance.showWithOffset(
            HighLightHelper.getMaskAnchorView(), true, mPopupOffsetY, *opWindowDataArray
        )

    }

    private fun startScaleAnim() {
        // The offset bound is the card's span product, with a default of 4 by 2 when there is no
        // info. A 2 by 2 card gives 4, and missing info gives 8.
        val maxPopUpOffsetXY = (mWidgetCardInfo?.spanX ?: 4) * (mWidgetCardInfo?.spanY ?: 2)
        HighLightHelper.createPopupLayoutAndAnim(this, maxPopUpOffsetXY, isQs = true) {
            this@QSDragWrapperView.mPopupOffsetY = it
            // If a drag began while the animation ran, the popup is skipped, because entering DRAG
            // sets mHasDrag.
            if (!this@QSDragWrapperView.mHasDrag) {
                showPopWindow()
            }
        }
    }

    override fun changeState(state: TouchState) {
        // The old state is captured before mState changes, so the NORMAL branch can pick its
        // cleanup by where it came from.
        val beforeState: TouchState = mState
        if (state == mState) {
            AppLog.debugLegacy(TAG, " state no change, return!")
            return
        }
        AppLog.debugLegacy(TAG, "changeState  state:" + state + "  mState:" + mState)
        when (state) {
            TouchState.NORMAL -> {
                mState = TouchState.NORMAL
                if (alpha != 1.0f) {
                    alpha = 1.0f
                }
                // Coming from LONG_CLICK, the scaled view plays its release animation, then the
                // bitmap is cleared and the long press trace ends.
                if (beforeState == TouchState.LONG_CLICK) {
                    val maxPopUpOffsetXY = (mWidgetCardInfo?.spanX ?: 4) * (mWidgetCardInfo?.spanY ?: 2)
                    HighLightHelper.releaseScaleView(this, maxPopUpOffsetXY) {
                        HighLightHelper.clearBitmap()
                        SurfaceCompat.endTrace()
                    }
                } else if (beforeState == TouchState.DRAG) {
                    cydaViaCard?.apply {
                        visibility = VISIBLE
                    }
                    announceTalkback()
                }
            }

            TouchState.LONG_CLICK -> {
                // These are reset for each long press, so a drag or offset left from an earlier
                // press cannot suppress this popup.
                mHasDrag = false
                mPopupOffsetY = 0
                mState = TouchState.LONG_CLICK
                // Stops the parent from intercepting, so later moves keep reaching this view and
                // can start a drag.
                disallowInterceptTouchEvent(true)
                // This runs the long click listener set in onFinishInflate, unless the view is
                // already pressed.
                if (!this.isPressed) {
                    this.performLongClick()
                }
                // From now on, dispatchTouchEvent no longer forwards events normally and sends
                // children one cancel instead.
                mEventHandled = true
            }

            TouchState.DRAG -> {
                mState = TouchState.DRAG
                // Posted, so the parent may intercept again only after the current event has been
                // handled.
                this.post { disallowInterceptTouchEvent(false) }
                cydaViaCard?.apply {
                    visibility = INVISIBLE
                }
                dismissPopWindowAndMask()
                mHasDrag = true
            }

            // Sets mState to DRAG and hides the card, but unlike DRAG it leaves the popup and
            // mHasDrag as they are.
            TouchState.DRAG_OUTSIDE -> {
                mState = TouchState.DRAG
                this.post { disallowInterceptTouchEvent(false) }
                cydaViaCard?.apply {
                    visibility = INVISIBLE
                } ?: return
            }

            else -> {}
        }
        return
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        var result = true
        AppLog.debugLegacy(TAG, "dispatchTouchEvent, action: ${ev?.action}")
        mPressScaleAnimHelper.onTouchEvent(ev!!)
        // Snapshot taken before the switch: UP and CANCEL clear mEventHandled, yet the current
        // event still follows the old value.
        val isEventHandle = mEventHandled
        when (val action = ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mStartDownX = ev.x
                mStartDownY = ev.y
                mCurrentX = ev.x
                mCurrentY = ev.y
                // Set again on every down, so each handled gesture sends children only one cancel.
                mDispatchIntercept = true
                setStartTouchPoint(mStartDownX, mStartDownY)

                if (mainAppService?.isViewAncestorOrDescendantAnimating(this) == true) {
                    AppLog.info(TAG, "is animation, can not trigger long click runnable")
                } else {
                    this.removeCallbacks(mLongPressChecker)
                    // The 300 ms cacheRunnable fires before the 400 ms long press check. UP and
                    // CANCEL remove both, but a large move removes only the check.
                    this.postDelayed(mLongPressChecker, 400L)
                    this.postDelayed(cacheRunnable, 300)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                mCurrentX = ev.x
                mCurrentY = ev.y
                // Distances are always measured from the down point, not from the last move.
                val diffX = abs(mCurrentX - mStartDownX)
                val diffY = abs(mCurrentY - mStartDownY)

                // A move on either axis past mLongPressDistance counts. For example, with dx of 2
                // and dy larger than the threshold, the long press check is cancelled.
                if (mainAppService?.isViewAncestorOrDescendantAnimating(this) != true && (diffX > mLongPressDistance || diffY > mLongPressDistance)) {
                    this.removeCallbacks(mLongPressChecker)
                    AppLog.debugLegacy(
                        TAG, "dispatchTouchEvent  move,mState:$mState"
                    )
                    if (mState == TouchState.LONG_CLICK) {
                        // A drag starts only once the long click state is reached, and always with
                        // a fixed 4 by 2 span.
                        startDrag(blurView = getBlurView(), dragViewSpanSize = intArrayOf(4, 2))
                    }
                } else {
                    // Small moves shift the start touch point given to the base class, while
                    // mStartDownX and mStartDownY stay the same.
                    setStartTouchPoint(mCurrentX, mCurrentY)
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                this.removeCallbacks(mLongPressChecker)
                this.removeCallbacks(cacheRunnable)
                mEventHandled = false
                EventBus2.getInstance().post(TouchReleaseEvent())
            }

            MotionEvent.ACTION_UP -> {
                this.removeCallbacks(mLongPressChecker)
                this.removeCallbacks(cacheRunnable)
                AppLog.debugLegacy(TAG, " ACTION_UP::TouchState.NORMAL")
                changeState(TouchState.NORMAL)
                mEventHandled = false
                EventBus2.getInstance().post(TouchReleaseEvent())
            }

            else -> {}
        }

        // After a long click, the first later event reaches children as ACTION_CANCEL and then
        // gets its real action back. Further events are not dispatched, and result stays true.
        if (isEventHandle) {
            if (mDispatchIntercept) {
                val curAction = ev.action
                ev.action = MotionEvent.ACTION_CANCEL
                super.dispatchTouchEvent(ev)
                ev.action = curAction
                mDispatchIntercept = false
            }
        } else {
            result = super.dispatchTouchEvent(ev)
        }
        return result
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMovingInMiraFenMessage(message: AppletSelectState) {
        AppLog.debugLegacy(TAG, "onMovingInMiraFenMessage")
        // 非拖动状态且不是临时卡片时，显示快捷服务卡片
        if (mState != TouchState.DRAG && mState != TouchState.DRAG_OUTSIDE) {
            // Temporary cards, or cards with no info, keep their current visibility.
            if (mWidgetCardInfo != null && !mWidgetCardInfo!!.isTemp) {
                cydaViaCard?.apply {
                    visibility = VISIBLE
                }
            }
        }
    }

    private val cacheRunnable: Runnable = Runnable {
        // Runs 300 ms after down, unless UP or CANCEL removes it first.
        HighLightHelper.onWidgetClick(this)

    }

    private fun disallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // Does nothing while the view has no parent.
        parent?.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    fun setCydaViaCard(cydaViaCard: CydaViaCard?) {
        this.cydaViaCard = cydaViaCard
    }

    override fun getBlurView(): View? {
        return null
    }

    /**
     *
     * 展示快捷服务卡片
     */
    fun showWidgetContentView() {
        if (cydaViaCard?.visibility != VISIBLE) {
            cydaViaCard?.apply {
                this.visibility = VISIBLE
            }
        }
    }

    /**
     * 卡片数据未初始化时请求加载
     */
    fun startLoad() {
        // With no card bound, the check is null == false, which is false, so no load starts.
        if (cydaViaCard?.isDataInit == false) {
            QuickServiceManager.startLoad("onBindViewHolder")
        }
    }

    private fun dismissPopWindowAndMask() {
        AppLog.debugLegacy(TAG, "dismissPopWindowAndMask")
        // Removes both the op window and the highlight mask, so a drag starts with neither on
        // screen.
        DefaultCardOpWindow.Companion.getInstance().dismissIfShowing()
        HighLightHelper.dragDismissPopupLayout(this)
    }

    private fun announceTalkback() {

    }
}
