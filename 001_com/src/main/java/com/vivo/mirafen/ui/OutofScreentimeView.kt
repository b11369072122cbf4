/*
 * An overlay that dims whatever lies behind it and shows an image, two tip texts and a button. The
 * button reports a click and opens a delay-use activity from one of two packages. An exposure is
 * reported when the view becomes visible, and again on each AppletSelectState, gated by a flag
 * that AppletValueState resets. The button's top margin is recomputed after inflation, on
 * fold-state events and on orientation changes. Event-bus subscriptions exist only between attach
 * and detach, so events sent while the view is detached never reach it.
 */
package com.vivo.mirafen.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.event.AppletSelectState
import app.event.AppletValueState
import app.event.FoldState
import app.log.AppLog
import com.vivo.mirafen.MiraFenApplication
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.AppUtils2
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.news.R
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.ScreenUtils
import com.vivo.vivowidget.AnimButton
import eventbus.EventBus2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OutofScreentimeView : LinearLayout {

    val TAG = "OutofScreentimeView"
    var mScreentimeBtn: AnimButton? = null
    var mScreentimeTipsTitle: TextView? = null
    private var mScreentimeTipsContent: TextView? = null
    /**
     * -1 is a sentinel that equals none of View.VISIBLE, INVISIBLE or GONE, so the first
     * onVisibilityChanged call always takes the reporting branch.
     */
    var mLastVisibility = -1
    var mContext: Context? = null
    var mScreentimeImage: ImageView? = null
    /**
     * Set after an AppletSelectState exposure report and cleared by AppletValueState. True means
     * the exposure for the current stay has already been sent.
     */
    var isNeedReportExposed = false
    /**
     * Holds the display rotation read in onFinishInflate, and afterwards the newConfig.orientation
     * that onConfigurationChanged last stored. Null makes the next configuration change readjust
     * unconditionally.
     */
    var mOrientation: Int? = null

    @JvmOverloads
    constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        ctx,
        attrs,
        defStyleAttr
    ) {
        // The constructor also hands ctx to super, so this is the same context the View returns
        // from getContext, kept here for resource lookups.
        mContext = ctx
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The children come from the inflated layout, so they can be found only from here on.
        // Every !! below assumes these ids exist in that layout.
        mScreentimeBtn = findViewById(R.id.outof_screen_time_btn)
        mScreentimeTipsTitle = findViewById(R.id.screen_time_tips1)
        mScreentimeTipsContent = findViewById(R.id.screen_time_tips2)
        mScreentimeImage = findViewById(R.id.screen_time_img)
        // 设置背景为蒙层
        setBackgroundColor(mContext!!.resources.getColor(R.color.color_73000000, null))
        // 设置按钮背景
        mScreentimeBtn!!.background = ButtonBackgroundUtils.createButtonStateList(mContext)
        mScreentimeTipsTitle!!.typeface = FontUtils.getDefaultTypefaceWithWdth(65)
        mScreentimeTipsContent!!.typeface = FontUtils.getDefaultTypefaceWithWdth(65)
        mScreentimeBtn!!.typeface = FontUtils.getDefaultTypefaceWithWdth(80)
        // A click first reports the checked event with button=1, then opens the delay-use screen,
        // passing this app's own package name.
        mScreentimeBtn!!.setOnClickListener(OnClickListener {
            val elecId = HashMap<String, String>()
            elecId["button"] = "1"
            VivoDataReporter.getInstance().reportChecked(
                1, 0,
                "35|48|10|10",
                elecId
            )
            AppLog.debugLegacy(TAG, "onFinishInflate: on click out of screen time btn")
            if (mContext != null) {
                startTimeManagerActivity(mContext!!, "com.vivo.mirafen")
            }
        })
        // The rotation is sampled here to give onConfigurationChanged a baseline.
        // adjustScreentimeBtn then runs once now that the button has layout params.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        mOrientation = wm.defaultDisplay.rotation
        adjustScreentimeBtn()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        AppLog.debugLegacy(
            TAG,
            "onVisibilityChanged:  mLastVisibility $mLastVisibility, visibility = $visibility"
        )
        // Reports only on a real transition. For example, GONE to VISIBLE reports, while VISIBLE
        // to VISIBLE is ignored because mLastVisibility already equals visibility. Every
        // transition updates the stored value, not just those to VISIBLE.
        if (mLastVisibility == -1 || mLastVisibility != visibility) {
            if (visibility == View.VISIBLE) {
                VivoDataReporter.getInstance().reportChecked(
                    1, 0,
                    "35|48|10|7",
                    hashMapOf()
                )
            }
            mLastVisibility = visibility
        }
    }

    /**
     * Runs on the main thread because it mutates layout params. It reapplies the button margin,
     * then resets the image's top margin from its dimension resource; a failed cast is logged and
     * not thrown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNexFoldStateChanged(msgFoldState: FoldState) {
        AppLog.debugLegacy(TAG, "onNexFoldStateChanged: ")
        adjustScreentimeBtn()
        mScreentimeImage?.run {
            try {
                val marginLayoutParams =
                    layoutParams as LinearLayout.LayoutParams
                marginLayoutParams.setMargins(
                    0,
                    mContext!!.resources.getDimensionPixelOffset(R.dimen.out_of_screen_time_img_margin_top),
                    0,
                    0
                )
                requestLayout()
            } catch (e: Exception) {
                AppLog.debugLegacy(TAG, "onNexFoldStateChanged: e = $e")
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMovingInMiraFen(msg: AppletSelectState) {
        AppLog.debugLegacy(TAG, "onMovingInMiraFen: $isNeedReportExposed")
        // The flag allows one exposure report per stay on the board. onMovingOutMiraFen clears it,
        // so the next AppletSelectState reports again.
        if (!isNeedReportExposed) {
            VivoDataReporter.getInstance().reportChecked(
                1, 0,
                "35|48|10|7",
                hashMapOf()
            )
            isNeedReportExposed = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMovingOutMiraFen(msg: AppletValueState) {
        isNeedReportExposed = false
    }

    /**
     * Chooses the button's top margin. The navbar_on dimension is used only when the navigation
     * bar is on and the view is not on the main screen; every other combination uses the plain
     * dimension. The cast fails if the button's parent is not a LinearLayout, and that exception
     * is logged and not thrown.
     */
    fun adjustScreentimeBtn() {
        mScreentimeBtn?.run {
            try {
                val layoutParams = layoutParams as LinearLayout.LayoutParams
                if (NavBarManager.getInstance(MiraFenApplication.getApplication()).isNavBarOn) {
                    if (!ScreenUtils.isMainScreen(this@OutofScreentimeView.context)) {
                        layoutParams.setMargins(
                            0,
                            mContext!!.resources.getDimensionPixelOffset(R.dimen.out_of_screen_time_margin_top_navbar_on),
                            0,
                            0
                        )
                    } else {
                        layoutParams.setMargins(
                            0,
                            mContext!!.resources.getDimensionPixelOffset(R.dimen.out_of_screen_time_margin_top),
                            0,
                            0
                        )
                    }
                } else {
                    layoutParams.setMargins(
                        0,
                        mContext!!.resources.getDimensionPixelOffset(R.dimen.out_of_screen_time_margin_top),
                        0,
                        0
                    )
                }
                // Mutating the existing params object does not schedule a layout pass by itself,
                // so requestLayout is needed for the new margin to show.
                requestLayout()
            } catch (e: java.lang.Exception) {
                AppLog.debugLegacy(TAG, "adjustScreentimeBtn : e = $e")
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isRegistered guard keeps a second attach from registering the same subscriber twice.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregistering on detach stops fold and applet events from reaching a view that is off
        // screen, and lets the bus drop its reference to it.
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (newConfig != null) {
            // A null stored value, or any difference from the new orientation, triggers a
            // readjust. Equal values skip it, so repeated callbacks with the same orientation do
            // no layout work.
            val mCurConfig = mOrientation
            val configStatus = newConfig.orientation
            val isConfigChanged = mCurConfig == null || mCurConfig != configStatus
            if (isConfigChanged) {
                mOrientation = newConfig.orientation
                adjustScreentimeBtn()
            }
        }
    }

    /**
     * Targets the first hard-coded delay-use activity when its package is installed, and otherwise
     * falls back to the second without checking it. The action string stays on the intent
     * alongside the explicit component.
     */
    fun startTimeManagerActivity(context: Context, pkg: String?) {
        val intent = Intent("vivo.local.intent.action.TIME_CONTROL_DELAY")
        if (AppUtils2.isAppInstalled(context, "com.vivo.familycare.local")) {
            intent.component = ComponentName(
                "com.vivo.familycare.local",
                "com.vivo.familycare.local.view.DelayUseActivity"
            )
        } else {
            intent.component = ComponentName(
                "com.cymerio.secure",
                "com.cymerio.secure.timemanager.view.DelayUseActivity"
            )
        }
        intent.putExtra("packagename", pkg)
        // NEW_TASK is needed to start an activity from a context that may not be an Activity, and
        // CLEAR_TASK starts the target in a fresh task. If the component cannot be started, the
        // exception is logged and the click has no visible effect.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "startTimeManagerActivity: $e")
        }
    }

    /**
     * The cast throws when the view has no parent, so the catch also covers a view that was never
     * added. If the view was attached, removal triggers onDetachedFromWindow, which unregisters it
     * from the bus.
     */
    fun removeSelfFromParent() {
        try {
            AppLog.debugLegacy(TAG, "removeSelfFromParent: ")
            val parent = parent as ViewGroup
            if (parent is ViewGroup) {
                parent.removeView(this)
            }
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "removeSelfFromParent: $e")
        }
    }

}
