/*
 * Wraps a custom card so that a long press scales and highlights it and then opens a menu, while
 * moving after a long press starts a drag. dispatchTouchEvent tracks each gesture and schedules
 * the highlight and long-press checks. Once changeState has entered LONG_CLICK, dispatchTouchEvent
 * cancels the children and keeps the rest of the gesture for itself. changeState moves between
 * NORMAL, LONG_CLICK, DRAG and DRAG_OUTSIDE, hiding or restoring the wrapped child and releasing
 * the scale animation. Recommended cards get an add or not-recommend menu, and other cards get
 * more-cards and delete entries. Deleting goes through a confirmation dialog that an
 * AppletValueState event can dismiss.
 */
package com.vivo.mirafen.card.cardimpl.customcard.common.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.res.ResourcesCompat
import com.torviria.widget.dialog.VDialog
import com.torviria.widget.dialog.VAlertDialogBuilder
import com.vivo.mirafen.BaseCardOpWindow
import com.vivo.mirafen.anim.PressScaleAnimHelper
import com.vivo.mirafen.basemodules.animation.HighLightHelper
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.CardUtils2
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.card.CardCallback
import com.vivo.mirafen.card.MiraFenCardManager
import com.vivo.mirafen.card.cardimpl.customcard.gamesquarecard.setting.DaltaDorActivity
import com.vivo.mirafen.card.cardimpl.widgetcard.view.DragWrapperView
import com.vivo.mirafen.card.unusewidget.MiraFenCardUnUseManager
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.news.model.config.CardInfo
import com.vivo.mirafen.opwindow.CardOpWindowData
import com.vivo.mirafen.opwindow.DefaultCardOpWindow
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager
import com.vivo.mirafen.setting.R as SettingR
import com.vivo.mirafen.utils.common.SurfaceCompat
import com.vivo.mirafen.widgetcard.IWidgetCardModuleService
import com.vivo.mirafen.widgetcard.R
import com.vivo.mirafen.widgetcard.utils.TouchState
import app.event.AppletValueState
import event.TouchEndEvent
import app.log.AppLog
import app.threading.HeavyWorkerThread
import eventbus.EventBus2
import talrara.RecommendReporter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference
import kotlin.jvm.JvmOverloads

class CustomDragWrapperView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : DragWrapperView(context, attrs, defStyleAttr, defStyleRes) {
    companion object {
        const val TAG = "CustomDragWrapperView"
    }

    /**
     * Last removal confirmation dialog built by showRemoveStaticCardConfirmDialog;
     * onMovingOutMessage dismisses it while it is showing.
     */
    private var mAlertDialog: Dialog? = null
    /**
     * Records whether the current dialog was opened from the remove tip, so that a dismissal by
     * onMovingOutMessage resets the unused-card manager the same way the dialog buttons do.
     */
    private var isAlertDialogShowFromRemoveTip: Boolean = false
    /**
     * The wrapped card content is held weakly, so getChildView returns null before it is set or
     * after the view is collected, and callers use safe calls for that reason.
     */
    private var childViewWeakReference: WeakReference<View?> = WeakReference(null)
    fun getChildView(): View? {
        return childViewWeakReference.get()
    }

    fun setChildView(childView: View?) {
        childViewWeakReference =
            WeakReference(childView)
    }

    /**
     * True from ACTION_DOWN until the finger moves past mLongPressDistance or the gesture ends;
     * ACTION_UP reads it to count a plain tap on a recommended card as an exposure.
     */
    private var isClicked = false
    /**
     * Runs the highlight click 300 ms after ACTION_DOWN, ahead of the 400 ms long-press check;
     * only ACTION_UP and ACTION_CANCEL remove it, so moving the finger does not cancel it.
     */
    private val cacheRunnable = Runnable {
        HighLightHelper.onWidgetClick(this@CustomDragWrapperView)
    }

    private val mPressScaleAnimHelper = PressScaleAnimHelper(this)

    init {
        // Press feedback shrinks the view to 98 percent of its size.
        mPressScaleAnimHelper.setTargetScale(0.98f)
    }

    /**
     * The parent is null while the view is detached, and then the request is skipped.
     */
    private fun disallowInterceptTouchEvent(disallow: Boolean) {
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow)
        }
    }

    /**
     * Called when a drag starts so the menu and the highlight mask do not stay on screen under the
     * dragged card.
     */
    private fun dismissPopWindowAndMask() {
        AppLog.debugLegacy(TAG, "dismissPopWindowAndMask")
        DefaultCardOpWindow.getInstance().dismissIfShowing()
        HighLightHelper.dragDismissPopupLayout(this)
    }

    /**
     * Click report; the button codes used in this class are 8 for the settings entry, 9 for the
     * more-cards entry and 3 for a confirmed removal.
     */
    private fun reportCardAbility(cardId: String, button: String) {
        val params = HashMap<String, String>()
        params["card_id"] = cardId
        params["button"] = button
        VivoDataReporter.getInstance().reportChecked(0, 1, "035|001|01|035", params)
    }

    private fun reportCardAbilityExposed(cardId: String) {
        val params = HashMap<String, String>()
        params["card_id"] = cardId
        params["source"] = "1"
        VivoDataReporter.getInstance().reportChecked(0, 0, "35|35|1|7", params)
    }

    /**
     * Appends the settings entry to the four lists passed in, which showPopWindow keeps parallel
     * and in the same order; the divider list gets a 2, and it is otherwise empty for this menu.
     */
    private fun setDaltaDorPopupWindow(opStrList: MutableList<String>, iconList: MutableList<Drawable?>,
                                         opItemClickCallbackList: MutableList<BaseCardOpWindow.OnItemClickListener>,
                                         dividerList: MutableList<Int>) {
        val settingStr: String = resources.getString(R.string.subscribe_set)
        val settingIcon: Drawable? = ResourcesCompat.getDrawable(
            resources, R.drawable.main_setting_icon, null)
        val setCallback = BaseCardOpWindow.OnItemClickListener {
            startDaltaDorSetting()
            reportCardAbility("35", "8")
        }

        opStrList.add(settingStr)
        iconList.add(settingIcon)
        opItemClickCallbackList.add(setCallback)
        dividerList.add(2)
    }

    /**
     * Builds the menu for ordinary cards. Index i of each list holds the text, icon and click
     * handler of the i-th entry: more-cards, then delete, then settings for card type 35 only.
     */
    private fun showPopWindow() {
        AppLog.debugLegacy(TAG, "showPopWindow")
        val opStrList: MutableList<String> = ArrayList()
        val iconList: MutableList<Drawable?> = ArrayList()
        val opItemClickCallbackList: MutableList<BaseCardOpWindow.OnItemClickListener> = ArrayList()
        val dividerList: MutableList<Int> = ArrayList()
        val componentNameStr = mWidgetCardInfo?.componentNameStr
        // A missing component name gives cardType -1. The menu is still shown and the handlers
        // receive -1, so the delete dialog rejects it on confirm.
        val cardType = if (componentNameStr != null) componentNameStr.toInt() else -1
        if (cardType == -1) {
            AppLog.error(TAG, "click popup window error, cardType is -1.")
        } else {
            reportCardAbilityExposed(cardType.toString())
        }
        // more custom service card
        val moreStr: String = resources.getString(R.string.more_custom_service_card)

        val moreCallback = BaseCardOpWindow.OnItemClickListener {
            // The store is opened 100 ms later on the UI handler, after the menu click itself has
            // been handled.
            mUiHandler.postDelayed({
                startAppletStoreActivity()
            }, 100)
            reportCardAbility(cardType.toString(), "9")
        }
        val moreIcon: Drawable? = if (NightModeManager.getInstance().isNightMode) {
            ResourcesCompat.getDrawable(
                resources, R.drawable.widget_more_custom_service_night, null)
        } else {
            ResourcesCompat.getDrawable(
                resources, R.drawable.widget_more_custom_service, null)
        }
        opStrList.add(moreStr)
        iconList.add(moreIcon)
        opItemClickCallbackList.add(moreCallback)
        // delete card
        val removeStr: String = resources.getString(R.string.delete_card)

        val removeIcon: Drawable? = if (NightModeManager.getInstance().isNightMode) {
            ResourcesCompat.getDrawable(
                resources, R.drawable.widget_remove_icon_night, null)
        } else {
            ResourcesCompat.getDrawable(
                resources, R.drawable.widget_remove_icon, null)
        }
        val removeCallback = BaseCardOpWindow.OnItemClickListener {
            val cardName = CardUtils2.getCardTitle(context, cardType)
            showRemoveStaticCardConfirmDialog(cardName, cardType)
        }

        opStrList.add(removeStr)
        iconList.add(removeIcon)
        opItemClickCallbackList.add(removeCallback)

        // game square card (type 35) gets an extra settings entry
        if (mWidgetCardInfo?.componentNameStr?.toInt() == 35) {
            setDaltaDorPopupWindow(opStrList, iconList, opItemClickCallbackList, dividerList)
        }
        // All entries go into one CardOpWindowData, which is passed as a single vararg element.
        val windowData = arrayOf(CardOpWindowData(opStrList, iconList as List<Drawable>, dividerList, opItemClickCallbackList))

        // When the shared window reports that it is no longer showing, the highlight pop-up layout
        // around this view is dismissed too; the listener is set again on every show because the
        // window comes from getInstance.
        DefaultCardOpWindow.getInstance().setListeners(null, null,
            BaseCardOpWindow.OnStateChangeListener { isWindowShowing ->
                if (!isWindowShowing) HighLightHelper.dismissPopupLayout(this@CustomDragWrapperView, true)
            })

        // Shown against the mask anchor and shifted by the offset that startScaleAnim received
        // from the scale animation.
        DefaultCardOpWindow.getInstance().showWithOffset(HighLightHelper.getMaskAnchorView(), true, mPopupOffsetY, *windowData)
    }

    /**
     * Menu for recommended cards: an add entry and a not-recommend entry, with an empty divider
     * list.
     */
    private fun showRecommendPopWindow() {
        AppLog.debugLegacy(TAG, "showRecommendPopWindow")
        val opStrList: MutableList<String> = ArrayList()
        val iconList: MutableList<Drawable?> = ArrayList()
        val opItemClickCallbackList: MutableList<BaseCardOpWindow.OnItemClickListener> = ArrayList()
        val dividerList = ArrayList<Int>()

        val componentNameStr = mWidgetCardInfo?.componentNameStr
        val cardType = if (componentNameStr != null) componentNameStr.toInt() else -1
        if (cardType == -1) {
            AppLog.error(TAG, "click popup window error, cardType is -1.")
        } else {
            reportCardAbilityExposed(cardType.toString())
        }
        // add
        val moreStr: String = resources.getString(R.string.verb_add)

        val moreIcon: Drawable? = if (NightModeManager.getInstance().isNightMode) {
            ResourcesCompat.getDrawable(
                resources, R.drawable.add_icon_white, null)
        } else {
            ResourcesCompat.getDrawable(
                resources, R.drawable.add_icon_black, null)
        }
        val moreCallback =
            BaseCardOpWindow.OnItemClickListener {
                // Unlike the ordinary menu, this handler refuses the add for cardType -1.
                if (cardType == -1) {
                    AppLog.error(TAG, "click popup window error, cardType is -1.")
                    return@OnItemClickListener
                }
                RecommendReporter.reportClick(RecommendReporter.CONTENT_ADD, recommendServiceInfo)
                addRecommendToUserArea()
            }
        opStrList.add(moreStr)
        iconList.add(moreIcon)
        opItemClickCallbackList.add(moreCallback)
        // not recommend
        val removeStr: String = resources.getString(R.string.not_recommend_card)

        val removeCallback =
            BaseCardOpWindow.OnItemClickListener {
                // The card is animated away first; removing it from the recommendations and
                // marking it not recommended happen only when recommendServiceInfo is non-null.
                HighLightHelper.removeCardWithRemoveAnim()
                RecommendReporter.reportClick(RecommendReporter.CONTENT_NO_RECOMMEND, recommendServiceInfo)
                val serviceRecommendManager = RecommendServiceManager
                recommendServiceInfo?.let {
                    serviceRecommendManager.removeRecommendCard(it)
                    serviceRecommendManager.notRecommendCard(it)
                }
            }
        val removeIcon: Drawable? = if (NightModeManager.getInstance().isNightMode) {
            ResourcesCompat.getDrawable(
                resources, R.drawable.widget_remove_icon_night, null)
        } else {
            ResourcesCompat.getDrawable(
                resources, R.drawable.widget_remove_icon, null)
        }
        opStrList.add(removeStr)
        iconList.add(removeIcon)
        opItemClickCallbackList.add(removeCallback)

        val windowData = arrayOf(CardOpWindowData(opStrList, iconList as List<Drawable>, dividerList, opItemClickCallbackList))

        DefaultCardOpWindow.getInstance().setListeners(null, null,
            BaseCardOpWindow.OnStateChangeListener { isWindowShowing ->
                if (!isWindowShowing) HighLightHelper.dismissPopupLayout(this@CustomDragWrapperView, true)
            })

        DefaultCardOpWindow.getInstance().showWithOffset(HighLightHelper.getMaskAnchorView(), true, mPopupOffsetY, *windowData)
        // A recommended card is reported as clicked each time its menu opens.
        if (isRecommendCard) {
            RecommendReporter.reportClick(RecommendReporter.CONTENT_CARD, recommendServiceInfo)
        }
    }

    /**
     * Shows the removal confirmation. fromRemoveTip defaults to false; when true, both the cancel
     * handler and the remove handler reset the unused-card manager.
     */
    fun showRemoveStaticCardConfirmDialog(cardName: String, cardType: Int, fromRemoveTip: Boolean = false) {
        // Built on the application context rather than an activity, which is why the window type
        // is set to an overlay further down.
        val builder = VAlertDialogBuilder(
            AppContextProvider.getContext(), -30)
        builder.E(resources.getString(R.string.widget_delete_pop_title, cardName))
        builder.p(resources.getString(R.string.static_card_remove_dialog_message))
        builder.l(false)
        builder.s(
            resources.getString(R.string.cancel), RemoveConfirmClickListener(fromRemoveTip))
        // The remove handler restores the highlighted card's location before any check, so the
        // view is put back even when cardType is -1 and nothing is deleted.
        builder.A(
            resources.getString(R.string.remove),
            DialogInterface.OnClickListener { _, _ ->
                HighLightHelper.restoreLocationView(this@CustomDragWrapperView)
                if (cardType == -1) {
                    AppLog.error(TAG, "click popup window error, cardType is -1.")
                    return@OnClickListener
                }
                if (fromRemoveTip) {
                    MiraFenCardUnUseManager.reset()
                }
                reportCardAbility(cardType.toString(), "3")
                MiraFenCardManager.deleteCard(mWidgetCardInfo)
            })
        mAlertDialog = builder.a()
        if (mAlertDialog is VDialog) {
            (mAlertDialog as VDialog).v(false)
        }
        (mAlertDialog as? VDialog)?.y(false)
        // The overlay window type lets the dialog show from a non-activity context; on Android
        // this needs the overlay permission.
        mAlertDialog?.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        mAlertDialog?.show()
        // Set after show so that onMovingOutMessage knows how this dialog was opened.
        isAlertDialogShowFromRemoveTip = fromRemoveTip
    }

    /**
     * Launches the store with NEW_TASK and CLEAR_TASK, since the view's context need not be an
     * activity; any exception is logged and not rethrown.
     */
    private fun startAppletStoreActivity() {
        try {
            val intent = Intent()
            intent.putExtra("fromType", 1)
            intent.putExtra("bundle_origin", "1")
            intent.putExtra("mJumpCardId", -1)
            intent.flags =
                (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.setClassName(
                "com.vivo.mirafen",
                "com.vivo.mirafen.appletstore.AppletStoreActivity")
            mainAppModuleService.startToActivityFromDismiss(intent, context, -1, "card_management")
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "start card setting activity fail", e)
        }
    }

    /**
     * Same launch pattern as startAppletStoreActivity, aimed at the game square settings screen.
     */
    private fun startDaltaDorSetting() {
        try {
            val settingIntent = Intent()
            settingIntent.flags =
                (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            settingIntent.setClass(context, DaltaDorActivity::class.java)
            mainAppModuleService.startToActivityFromDismiss(settingIntent, context, -1, "game_square_card")
        } catch (e: java.lang.Exception) {
            AppLog.errorWithThrowable(TAG, "start game setting activity fail", e)
        }
    }

    /**
     * Starts the long-press scale and highlight. The value passed is spanX times spanY, so a card
     * without info counts as 4 by 2, which gives 8. The menu opens in the callback only if no drag
     * started while the animation ran, since changeState sets mHasDrag on DRAG.
     */
    private fun startScaleAnim() {
        val spanX: Int = mWidgetCardInfo?.spanX ?: 4
        val spanY: Int = mWidgetCardInfo?.spanY ?: 2
        val cellHeight = spanX * spanY
        HighLightHelper.createPopupLayoutAndAnim(this, cellHeight) { popupOffsetY ->
            mPopupOffsetY = popupOffsetY
            if (!mHasDrag) {
                if (isRecommendCard) {
                    showRecommendPopWindow()
                } else {
                    showPopWindow()
                }
            }
        }
    }

    /**
     * Moves a recommended card into the user's cards on a worker thread. With maxCardCount or more
     * cards already present, it shows a toast and stops. exceedCount is how many cards must go for
     * one more to fit: with a maximum of 10, 10 cards give 1 and the single message, and 12 cards
     * give 3 and the plural message for 3.
     */
    fun addRecommendToUserArea() {
        HeavyWorkerThread.getInstance().execute(Runnable {
            var widgetAndStaticCardCount = (ServiceManager2.getInstance().getService("widgetService") as IWidgetCardModuleService).widgetAndStaticCardCount
            val maxCardCount = MiraFenCardManager.getMaxCardCount()
            if (widgetAndStaticCardCount >= maxCardCount) {
                val exceedCount = widgetAndStaticCardCount - maxCardCount + 1
                // Toasts and the animation are posted to the UI handler because this block runs
                // off the main thread.
                mUiHandler.post {
                    if (exceedCount == 1) {
                        ToastUtils.showToast(context, R.string.add_card_limit_mind, 0)
                    } else {
                        ToastUtils.showToastText(context, resources.getQuantityString(SettingR.plurals.add_card_limit_remove_mind, exceedCount, exceedCount), 0)
                    }
                }
                return@Runnable
            }
            mUiHandler.post {
                HighLightHelper.removeCardWithRemoveAnim()
            }
            val notRecommendRemoveServiceInfo = recommendServiceInfo
            if (notRecommendRemoveServiceInfo != null) {
                RecommendServiceManager.removeRecommendCard(notRecommendRemoveServiceInfo)
            }
            // If dataContent is not a CardInfo, null is passed to addCard.
            val artsCardInfo: CardInfo? = recommendServiceInfo?.dataContent as? CardInfo
            MiraFenCardManager.addCard(artsCardInfo, null, 4)
        })
    }

    /**
     * Makes the wrapped child visible again after something such as a drag has hidden it.
     */
    fun showWidgetContentView() {
        if (getChildView()?.visibility != View.VISIBLE) {
            getChildView()?.visibility = View.VISIBLE
        }
    }

    /**
     * Keeps the first added child that implements CardCallback, but only when no child is recorded
     * yet.
     */
    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        super.addView(child, params)
        if (getChildView() == null && child is CardCallback) {
            setChildView(child)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        AppLog.debugLegacy(TAG, "onFinishInflate")
        // Replaces any child recorded earlier with the first inflated child, which is null if
        // nothing was inflated.
        setChildView(getChildAt(0))
        // The long click, fired by performLongClick when changeState enters LONG_CLICK, starts the
        // scale animation and is consumed.
        setOnLongClickListener {
            SurfaceCompat.beginTrace("custom_long_press_anim_begin")
            AppLog.debugLegacy(TAG, "mirafen widget trigger long click")
            startScaleAnim()
            return@setOnLongClickListener true
        }
    }

    /**
     * Runs on the main thread when an AppletValueState event is posted. It dismisses an open
     * removal dialog, first resetting the unused-card manager when the dialog came from the remove
     * tip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMovingOutMessage(message: AppletValueState) {
        if (mAlertDialog != null && mAlertDialog!!.isShowing) {
            if (isAlertDialogShowFromRemoveTip) {
                MiraFenCardUnUseManager.reset()
            }
            mAlertDialog?.dismiss()
        }
    }

    /**
     * A repeat of the current state is ignored unless isAbnormalState finds the view or its child
     * hidden or faded, in which case NORMAL is applied again to restore them.
     */
    override fun changeState(state: TouchState) {
        val isAbnormalState = isAbnormalState()
        if (state == mState && !isAbnormalState) {
            AppLog.debugLegacy(TAG, " state no change, return!")
            return
        }
        when (state) {
            TouchState.NORMAL -> {
                val pre = mState
                mState = TouchState.NORMAL
                if (alpha != 1f) {
                    alpha = 1f
                }
                // Leaving a long press releases the scale view with the same span product as
                // startScaleAnim, then clears the bitmap and ends the trace begun in the long
                // click listener.
                if (pre === TouchState.LONG_CLICK) {
                    val spanX: Int = mWidgetCardInfo?.spanX ?: 4
                    val spanY: Int = mWidgetCardInfo?.spanY ?: 2
                    val cellHeight = spanX * spanY
                    HighLightHelper.releaseScaleView(
                        this,
                        cellHeight
                    ) {
                        HighLightHelper.clearBitmap()
                        SurfaceCompat.endTrace()
                    }
                } else if (pre === TouchState.DRAG || isAbnormalState) {
                    // After a drag, or in an abnormal state, the child hidden by DRAG is shown
                    // again.
                    getChildView()?.visibility = View.VISIBLE
                }
            }
            TouchState.LONG_CLICK -> {
                // Reset on each long press so a new menu can open and the offset from the next
                // animation is used.
                mHasDrag = false
                mPopupOffsetY = 0
                mState = TouchState.LONG_CLICK

                // Keeps the parent from intercepting; mEventHandled then makes dispatchTouchEvent
                // cancel the children on the next event and keep the rest of the gesture.
                val isDisallowIntercept= true
                disallowInterceptTouchEvent(isDisallowIntercept)
                performLongClick()
                mEventHandled = isDisallowIntercept
            }
            TouchState.DRAG -> {
                mState = TouchState.DRAG
                // Interception is allowed again on a later message loop pass, after the current
                // event has been dispatched.
                post { disallowInterceptTouchEvent(false) }
                // The child is hidden while it is dragged; DRAG also closes the menu and sets
                // mHasDrag so that a pending scale callback does not open it.
                getChildView()?.visibility = View.INVISIBLE
                dismissPopWindowAndMask()
                mHasDrag = true
            }
            TouchState.DRAG_OUTSIDE -> {
                // Outside the area the state stays DRAG, but the menu is not closed and mHasDrag
                // is not set again.
                mState = TouchState.DRAG
                post { disallowInterceptTouchEvent(false) }
                getChildView()?.visibility = View.INVISIBLE
            }
            else -> {
            }
        }
    }

    override val pressScaleAnimView: View?
        get() = super.pressScaleAnimView

    /**
     * When mEventHandled was false as an event arrived, the event goes to the children normally.
     * Once a long click has set it, the first such event is sent to the children as ACTION_CANCEL,
     * its action is restored, and later events return true without reaching them. The UP or CANCEL
     * that clears the flag still takes this handled path, because the flag was read before the
     * switch.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        AppLog.debugLegacy(
            TAG,
            "dispatchTouchEvent, action: " + ev?.action
        )
        if (ev != null) {
            mPressScaleAnimHelper.onTouchEvent(ev)
        }
        // the handled flag is read before the event updates it below
        val eventHandled = mEventHandled

        var result = true
        val action = ev!!.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                mStartDownX = ev.x
                mStartDownY = ev.y
                mCurrentX = ev.x
                mCurrentY = ev.y
                isClicked = true
                mDispatchIntercept = true
                setStartTouchPoint(mStartDownX, mStartDownY)
                // No long press is scheduled while this view or a relative is animating, so a
                // touch during an animation never becomes a long click.
                if (mainAppModuleService.isViewAncestorOrDescendantAnimating(this)) {
                    AppLog.info(TAG, "is animation, can not trigger long click runnable")
                } else {
                    removeCallbacks(mLongPressChecker)
                    // The long press fires after 400 ms, and the highlight runnable at 300 ms runs
                    // first.
                    postDelayed(mLongPressChecker, 400)
                    postDelayed(cacheRunnable, 300)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                mCurrentX = ev.x
                mCurrentY = ev.y
                val deltaX = Math.abs(mCurrentX - mStartDownX)
                val deltaY = Math.abs(mCurrentY - mStartDownY)
                // Moving farther than mLongPressDistance on either axis cancels the pending long
                // press; if the long press has already happened, the move starts a drag.
                if (deltaX > mLongPressDistance || deltaY > mLongPressDistance) {
                    isClicked = false
                    removeCallbacks(mLongPressChecker)
                    AppLog.debugLegacy(
                        TAG,
                        "dispatchTouchEvent  move,mState:$mState"
                    )
                    if (mState === TouchState.LONG_CLICK) {
                        val pre = intArrayOf(4, 2)
                        startDrag(null, null, pre)
                    }
                } else {
                    // Small movements update the base class start touch point to the current
                    // position, while mStartDownX and mStartDownY stay at the down position.
                    setStartTouchPoint(mCurrentX, mCurrentY)
                }
            }
            MotionEvent.ACTION_UP -> {
                removeCallbacks(mLongPressChecker)
                removeCallbacks(cacheRunnable)
                AppLog.debugLegacy(
                    TAG,
                    " ACTION_UP::TouchState.NORMAL"
                )
                // UP always returns to NORMAL, which undoes long-click or drag effects, and
                // TouchEndEvent tells other listeners that the gesture ended.
                changeState(TouchState.NORMAL)
                mEventHandled = false
                EventBus2.getInstance().post(TouchEndEvent())
                // Only a tap that never moved past the threshold counts as an exposure of a
                // recommended card.
                if (isRecommendCard && isClicked) {
                    recommendServiceInfo?.let {
                        RecommendReporter.reportSingleExpose(it)
                    }
                }
                isClicked = false
            }
            MotionEvent.ACTION_CANCEL -> {
                isClicked = false
                removeCallbacks(mLongPressChecker)
                removeCallbacks(cacheRunnable)
                mEventHandled = false
                // CANCEL clears the flags but, unlike UP, leaves the touch state unchanged.
                EventBus2.getInstance().post(TouchEndEvent())
            }
        }
        if (eventHandled) {
            if (mDispatchIntercept) {
                val tmp = ev.action
                ev.action = MotionEvent.ACTION_CANCEL
                super.dispatchTouchEvent(ev)
                ev.action = tmp
                mDispatchIntercept = false
            }
        } else {
            result = super.dispatchTouchEvent(ev)
        }
        return result
    }

    /**
     * Only NORMAL can be abnormal: the view or its child is not visible or not fully opaque. A
     * null child counts as abnormal because its visibility compares as null, which is not VISIBLE.
     */
    override fun isAbnormalState(): Boolean {
        var isAbnormalState = false
        if (mState === TouchState.NORMAL) {
            isAbnormalState =
                if (visibility != View.VISIBLE || alpha != 1f || getChildView()?.visibility != View.VISIBLE) {
                    true
                } else {
                    getChildView()?.alpha != 1f
                }
        }
        AppLog.debugLegacy(
            TAG,
            "mState = " + mState + " isAbnormalState = "
                    + isAbnormalState + " alpha = " + alpha
                    + " vis = " + visibility
                    + " childView?.visibility = " + getChildView()?.visibility
                    + " childView?.alpha = " + getChildView()?.alpha
                    + " childView = null? " + (getChildView() == null)
        )
        return isAbnormalState
    }
}
