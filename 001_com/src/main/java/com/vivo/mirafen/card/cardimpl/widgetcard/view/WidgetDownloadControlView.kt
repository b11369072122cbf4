/*
 * Shows and controls the download of one widget inside a card: a state label, a progress image,
 * and a download flag and preview. setWidgetInfo binds a WidgetCardInfo, registers this view with
 * WidgetDownloadHelper for that package and on EventBus2, and picks the initial flag and progress
 * display. Download callbacks (onDownloadStateChange, updateDownloadProgress) then update the
 * label, the TalkBack action and the progress. Clicks call into WidgetDownloadHelper according to
 * the current state code. unregister should be called with the same card info bound, because both
 * registration calls key on its package name.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.torviria.widget.dialog.VDialog
import com.torviria.widget.dialog.VAlertDialogBuilder
import com.vivo.mirafen.basemodules.util.MainThreadUtils
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.card.servicerecommend.data.RecommendServiceInfo
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.servicerecommend.manager.RecommendServiceManager
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.FastClickUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R
import app.event.AppletCardSlotQ
import app.event.AppletValueState
import app.log.AppLog
import app.model2.PlaceholderI
import app.reflect.isSpecialWidgetId
import app.http.NetworkManager
import app.util.AppUtils2
import eventbus.EventBus2
import app.threading.HeavyWorkerThread
import widget.download.DownloadStateListener
import widget.download.WidgetDownloadHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description 下载管理控制view
 */
class WidgetDownloadControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0, defStyleRes: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr, defStyleRes), DownloadStateListener, View.OnClickListener {
    private val mTvState: TextView
    private val mIvProgress: ProgressImageView
    private val mIvDownloadFlag: ImageView
    private val mIvDownloadPreview: ImageView
    /**
     * Built on the first showMobileNetworkTips call and kept for later calls; the EventBus
     * handlers dismiss it when it is showing.
     */
    private var mUseMobileTipsDialog: Dialog? = null
    /**
     * Null until setWidgetInfo runs; most methods return early while it, or its component name or
     * package, is null.
     */
    private var mWidgetCardInfo: WidgetCardInfo? = null

    /**
     * Maps a state code to label text: 1 or 2 mean downloading, 3 installing, 5 paused, and 4 or
     * any other code fall back to the wait-for-update text. For example, state 5 yields the
     * download_state_pause string.
     */
    private fun getStateStr(state: Int): String {
        var resultStr = ""
        resultStr = when (state) {
            1, 2 -> context.getString(R.string.download_state_downloading)
            3 -> context.getString(R.string.download_state_installing)
            4 -> context.getString(R.string.download_state_wait_update)
            5 -> context.getString(R.string.download_state_pause)
            else -> context.getString(R.string.download_state_wait_update)
        }
        return resultStr
    }

    /**
     * Callback from WidgetDownloadHelper; events for other packages are ignored. Every matching
     * event hides the flag and preview first, even for a type that is neither 0 nor 1.
     */
    override fun onDownloadStateChange(type: Int, state: Int, widgetPkg: String) {
        val pkg: String = mWidgetCardInfo?.componentName?.packageName ?: return
        if (!TextUtils.equals(pkg, widgetPkg)) {
            return
        }
        AppLog.debugLegacy(TAG, "onDownloadStateChange, type = $type, state = $state, widgetPkg = $widgetPkg")
        hideDownloadFlagAndView()
        when (type) {
            0 -> {
                // For type 0, state 3 leaves the label and TalkBack action as they were. States 1,
                // 2, 4 and 5 update both.
                if (state != 3) {
                    if (TextUtils.isEmpty(getStateStr(state))) {
                        mTvState.visibility = GONE
                    } else {
                        mTvState.visibility = VISIBLE
                        mTvState.text = getStateStr(state)
                    }
                    updateTalkbackDesp(state)
                }
                // State 4 shows a failure toast for type 0 and type 1 alike, after the label has
                // been set to the wait-for-update text.
                if (state == 4) {
                    showDownloadFailTips()
                }
            }
            // Type 1 updates the label for every state, including 3.
            1 -> {
                if (TextUtils.isEmpty(getStateStr(state))) {
                    mTvState.visibility = GONE
                } else {
                    mTvState.visibility = VISIBLE
                    mTvState.text = getStateStr(state)
                }
                updateTalkbackDesp(state)
                if (state == 4) {
                    showDownloadFailTips()
                }
            }
            else -> {}
        }
    }

    /**
     * Picks the dark or light flag icon from the current NightModeManager state. It runs at init
     * and again on each AppletCardSlotQ event.
     */
    private fun setNightResource() {

        //夜间模式状态适配
        if (mIvDownloadFlag != null) {
            if (NightModeManager.getInstance().isNightMode) {
                mIvDownloadFlag.setImageResource(R.drawable.widget_download_flag_icon_dark)
            } else {
                mIvDownloadFlag.setImageResource(R.drawable.widget_download_flag_icon)
            }
        }
    }

    /**
     * The toast text comes from resources, so it is shown in the current locale.
     */
    private fun showDownloadFailTips() {
        //弹出tips 提示下载失败
        ToastUtils.showToastText(context, context.getString(R.string.download_state_fail_toast), Toast.LENGTH_SHORT)
    }

    //移动网络下载弹出提示
    private fun showMobileNetworkTips(mContext: Context) {
        // Without a bound package no dialog is built or shown.
        val widgetPkg = mWidgetCardInfo?.componentName?.packageName ?: return
        // The dialog is built once and reused. Its continue callback reads the package of the
        // current card info when pressed, so a later setWidgetInfo is respected.
        if (mUseMobileTipsDialog == null) {
            val builder: VAlertDialogBuilder = VAlertDialogBuilder(mContext, -2)
            val continueTips: String = mContext.getString(R.string.download_widget_continue)
            val cancelTips: String = mContext.getString(R.string.cancel)
            val mobileTips: String = mContext.getString(R.string.download_in_mobile_network_description)
            val checkTips: String = mContext.getString(R.string.download_seven_days_not_remember_again)

            mUseMobileTipsDialog = builder
                .D(R.string.download_in_mobile_network_title)
                .A(continueTips) { dialog: DialogInterface, which: Int ->
                    val checkbox = builder.i()
                    // The continue action calls WidgetDownloadHelper.release() only when the
                    // builder hands back a CheckBox that is checked. It then requests the update
                    // in any case.
                    if (checkbox != null) {
                        if (checkbox is CheckBox) {
                            val isChecked = checkbox.isChecked
                            if (isChecked) {
                                WidgetDownloadHelper.release()
                            }
                        }
                    }
                    // Prefers the package of the card info bound at press time and falls back to
                    // the package captured when the dialog was first built.
                    WidgetDownloadHelper.requestWidgetUpdateInfo(mContext, mWidgetCardInfo?.componentName?.packageName ?: widgetPkg)
                    dialog.dismiss()
                    // Hides the flag and preview once the download has been requested, as the
                    // Wi-Fi path in startDownload does.
                    hideDownloadFlagAndView()
                }
                .s(cancelTips) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                .N(mobileTips)
                .H(checkTips)
                .l(false)
                .a()

            if (mUseMobileTipsDialog is VDialog) {
                (mUseMobileTipsDialog as VDialog?)!!.v(false)
            }
            // 移动网络下载弹窗不能响应外部点击
            if (mUseMobileTipsDialog != null) {
                mUseMobileTipsDialog?.setCanceledOnTouchOutside(false)
            }
            if (mUseMobileTipsDialog != null && mUseMobileTipsDialog?.window != null) {
                mUseMobileTipsDialog?.window?.setType(2038)
            }
        }
        // A show failure is only logged, so the click ends without a download and without a
        // visible error.
        try {
            mUseMobileTipsDialog?.show()
        } catch (e: Exception) {
            AppLog.error(TAG, "show use mobile tips dialog error: " + e.message)
        }
    }

    /**
     * The text depends on whether a user click started the request: startDownload passes its
     * fromClick flag here.
     */
    private fun showNoNetworkTips(clicked: Boolean) {
        val mTipsStringId: Int = if (clicked) R.string.download_no_network_tips else R.string.download_no_network_tips_non_click
        ToastUtils.showToastText(context, context.getString(mTipsStringId), Toast.LENGTH_SHORT)
    }

    /**
     * Sets contentDescription to a comma plus the current label and replaces the click action
     * label with a hint for the next step. States 1 or 2 offer pause, 4 offers upgrade, 5 or 7
     * offer continue, 3 gives an empty label, and any other state offers upgrade. Nothing happens
     * while no card info is bound.
     */
    private fun updateTalkbackDesp(currentState: Int) {
        if (mWidgetCardInfo != null) {
            // Reads mTvState, so callers set the label text before calling this.
            contentDescription = "," + mTvState.text
            var desStr: String
            desStr = when (currentState) {
                1, 2 -> context.getString(R.string.download_state_pause)
                3 -> ""
                4 -> context.getString(R.string.speech_start_upgrade)
                5, 7 -> context.getString(R.string.speech_continue)
                else -> context.getString(R.string.speech_start_upgrade)
            }
            val mDesp = desStr
            // Installs a new delegate on each call, replacing the previous one, so the action
            // label always follows the latest state.
            ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    if (host == null ||info == null) {
                        return
                    }
                    val currentClickableAction = AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK
                    // The node is marked not clickable, and ACTION_CLICK is then put back with the
                    // custom label, so TalkBack reads the hint instead of a plain click.
                    info.removeAction(currentClickableAction)
                    info.isClickable = false
                    val bundle = info.extras
                    if (bundle != null) {
                        // Uses a comma as the role description so that no role name is spoken.
                        bundle.putCharSequence(KEY_ROLEDESCRIPITON, ",")
                    }
                    ViewCompat.replaceAccessibilityAction(host,
                            currentClickableAction,
                            mDesp,
                            null)
                }
            })
        }
    }

    /**
     * Refreshes the label from WidgetDownloadHelper's state code and hides it when the widget app
     * is already installed.
     */
    private fun updateWidgetState() {
        val componentName = mWidgetCardInfo?.componentName
        if (componentName != null) {
            // The state code is read on the calling thread before the worker task starts, so the
            // label shows the state from the moment of the call.
            val currentState = WidgetDownloadHelper.getDownloadProgress(componentName)
            val stateStr = getStateStr(currentState)
            val mDownloadState = currentState
            // The installed check runs on HeavyWorkerThread, and the view is only touched in the
            // Runnable posted back through MainThreadUtils.
            HeavyWorkerThread.getInstance().execute(Runnable {
                //安装过就不显示
                val isInstalled = AppUtils2.isAppInstalled(context,
                        componentName.packageName)
                // For example, state 5 with the app not installed shows the paused text, while an
                // installed app hides the label for any state.
                MainThreadUtils.post(Runnable {
                    if (TextUtils.isEmpty(stateStr) || isInstalled) {
                        mTvState.visibility = View.GONE
                    } else {
                        mTvState.visibility = VISIBLE
                        mTvState.text = getStateStr(mDownloadState)
                    }
                })
            })
        }
    }

    /**
     * pkg is not checked here; the listener is only added for the bound package in
     * registerListener.
     */
    override fun updateDownloadProgress(pkg: String, progress: Int) {
        mIvProgress.updateDownloadProgress(progress)
    }

    /**
     * Hides the whole control. showDownloadAnim is its counterpart and also refreshes the label.
     */
    fun hideDownloadAnim() {
        visibility = View.GONE
    }

    /**
     * Called on every state callback and after a download request, so the flag and preview only
     * stay visible until download activity starts.
     */
    fun hideDownloadFlagAndView() {
        if (mIvDownloadFlag.visibility == View.VISIBLE) {
            mIvDownloadFlag.visibility = View.GONE
        }
        if (mIvDownloadPreview.visibility == View.VISIBLE) {
            mIvDownloadPreview.visibility = View.GONE
        }
    }

    /**
     * Acts on the state code from WidgetDownloadHelper: 1 or 2 stop the download and announce
     * pause, 3 asks a MirafenWidgetViewParent to check installation, and every other code starts a
     * download.
     */
    override fun onClick(v: View?) {
        if (mWidgetCardInfo == null) {
            return
        }
        val componentName = mWidgetCardInfo?.componentName ?: return
        val widgetPkg = componentName.packageName ?: return
        when (WidgetDownloadHelper.getDownloadProgress(componentName)) {
            1, 2 -> {
                AppLog.debugLegacy(TAG, "click stop download $widgetPkg")
                WidgetDownloadHelper.stopDownload(widgetPkg)
                AccessibilityUtils.announceForAccessibility(context, getContext().getString(R.string.speech_paused) + "," +
                        getContext().getString(R.string.speech_text_opera_click_text,
                                getContext().getString(R.string.speech_continue)))
            }
            // With any other parent type, a click in state 3 does nothing beyond the log.
            3 -> {
                AppLog.debugLegacy(TAG, "onClick currentState=STATE_SUCCESS checkIsInstalled")
                if (parent != null && parent is MirafenWidgetViewParent) {
                    (parent as MirafenWidgetViewParent).checkIsInstalled()
                }
            }
            else -> {
                AppLog.debugLegacy(TAG, "click start download $widgetPkg")
                // Only the start path is guarded against rapid repeat clicks; stopping is not.
                if (FastClickUtils.isRapidClick()) {
                    AppLog.debugLegacy(TAG, "click start download $widgetPkg. too fast return")
                    return
                }
                startDownload(true)
            }
        }
    }

    /**
     * Safe to call more than once: the EventBus2 registration is checked first. What
     * addDownloadListener does with a repeated listener depends on WidgetDownloadHelper.
     */
    fun registerListener() {
        val packageName = mWidgetCardInfo?.componentName?.packageName ?: return
        WidgetDownloadHelper.addDownloadListener(packageName, this)
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
    }

    /**
     * Starts or defers a download by network type; fromClick only changes which no-network text is
     * shown.
     */
    fun startDownload(fromClick: Boolean) {
        if (mWidgetCardInfo == null) {
            return
        }
        val componentName = mWidgetCardInfo?.componentName ?: return
        val mWidgetPackageName = mWidgetCardInfo?.componentName?.packageName ?: return
        AppLog.debugLegacy(TAG, "start download widget = $mWidgetPackageName")
        // When isDownloaded reports true for the component, the method logs and returns without
        // contacting the network.
        if (WidgetDownloadHelper.isDownloaded(componentName)) {
            AppLog.info(TAG, "widget $mWidgetPackageName is already in downloading")
            return
        }
        // Refreshes the network state before the checks below so that they do not use a stale
        // connection type.
        NetworkManager.getInstance().updateNetworkState(null)
        // Because && binds tighter than ||, this reads as Wi-Fi, or mobile while
        // WidgetDownloadHelper.isDownloading() is true. For example, on mobile with
        // isDownloading() false, the next branch shows the confirmation dialog instead.
        if (NetworkManager.getInstance().isWifi() || NetworkManager.getInstance().isMobile() && WidgetDownloadHelper.isDownloading()) {
            WidgetDownloadHelper.requestWidgetUpdateInfo(context, mWidgetPackageName)
            AccessibilityUtils.announceForAccessibility(context, getContext().getString(R.string.speech_start_upgrade) + "," +
                    getContext().getString(R.string.speech_text_opera_click_text,
                            getContext().getString(R.string.download_state_pause)))
            hideDownloadFlagAndView()
        } else if (NetworkManager.getInstance().isMobile() && !WidgetDownloadHelper.isDownloading()) {
            // The request is then made only from the dialog's continue action.
            showMobileNetworkTips(context)
        } else if (!NetworkManager.getInstance().isNetworkAvailable()) {
            // When the network is available but neither Wi-Fi nor mobile, no branch matches and
            // nothing happens.
            showNoNetworkTips(fromClick)
        }
    }

    /**
     * Binds the card info and sets up listeners, the preview image and the initial flag and
     * progress state. It is meant for the main thread, because it touches views directly after the
     * background load is started.
     */
    fun setWidgetInfo(widgetCardInfo: WidgetCardInfo) {
        mWidgetCardInfo = widgetCardInfo
        val componentName = mWidgetCardInfo?.componentName ?: return
        // Registration uses the package of the card info just stored.
        registerListener()
        val recommendList: List<RecommendServiceInfo> = RecommendServiceManager.getCurrentList()
        // The preview bitmap is loaded at most once per view: only while the progress image has no
        // drawable.
        if (mIvProgress.drawable == null) {
            HeavyWorkerThread.getInstance().execute(Runnable {
                val bitmap = WidgetDownloadHelper.loadPreviewBitmap(componentName, mIvProgress)
                if (null != bitmap) {
                    post {
                        mIvProgress.setImageBitmap(bitmap)
                        mIvDownloadPreview.setImageBitmap(bitmap)
                    }
                } else {
                    // When no bitmap can be loaded, every recommendation card with the same
                    // componentNameStr is removed, on the main thread via post.
                    post {
                        for (info in recommendList) {
                            val content = info.dataContent
                            val cardInfo = if (content is WidgetCardInfo) content else null
                            if (cardInfo?.componentNameStr == widgetCardInfo.componentNameStr) {
                                RecommendServiceManager.removeRecommendCard(info)
                            }
                        }
                    }
                }
            })
        }

        // Only recommendation entries whose WidgetCardInfo passes isSpecialWidgetId are considered
        // for the flag and progress setup below.
        val filterList = RecommendServiceManager.getCurrentList().filter {
            val content = it.dataContent
            (if (content is WidgetCardInfo) content else null)?.isSpecialWidgetId() ?: (false)
        }

        filterList.forEach { recommendInfo ->
            val content = recommendInfo.dataContent
            val filterInfo = (if (content is WidgetCardInfo) content else null) ?: return@forEach
            val filterComponentName = filterInfo.componentName ?: return
            var widgetDownloading = WidgetDownloadHelper.isDownloaded(filterComponentName)
            var widgetProgress = WidgetDownloadHelper.getDownloadProgress(filterComponentName)
            // State code 5 is the paused state, as in getStateStr.
            val isPausing = widgetProgress == 5
            // getDownloadState supplies the percentage here, while getDownloadProgress supplies
            // the state code.
            val downloadPercent = WidgetDownloadHelper.getDownloadState(filterComponentName)
            AppLog.debugLegacy(TAG, "filterInfo = ${filterInfo.uniqueKey} widgetDownloading = $widgetDownloading ")
            if (filterInfo.componentNameStr == widgetCardInfo.componentNameStr) {
                // A paused download between 1 and 99 percent redraws the saved progress and skips
                // the flag. For example, paused at 40 draws progress 40 and leaves the flag and
                // preview unchanged.
                if (isPausing && 1 <= downloadPercent && downloadPercent < 100) {
                    AppLog.debugLegacy(TAG, "isPausing downloadPercent = " + downloadPercent)
                    mIvProgress.updateDownloadProgress(downloadPercent)
                    return@forEach
                }
                // Shows the flag and preview only for the bound card and only when
                // WidgetDownloadHelper does not report it as downloaded.
                if (!widgetDownloading) {
                    AppLog.debugLegacy(TAG, "!widgetDownloading")
                    mIvDownloadFlag.visibility = View.VISIBLE
                    mIvDownloadPreview.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Makes the control visible and then refreshes the label asynchronously through
     * updateWidgetState.
     */
    fun showDownloadAnim() {
        visibility = View.VISIBLE
        updateWidgetState()
    }

    /**
     * Reverses registerListener. Calling it with no card info bound removes neither the listener
     * nor the EventBus2 subscription.
     */
    fun unregister() {
        val packageName = mWidgetCardInfo?.componentName?.packageName ?: return
        WidgetDownloadHelper.removeDownloadListener(packageName, this)
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
    }

    //接收到home forceIntercept 主动强制消失弹窗
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeIntercept(msg: PlaceholderI) {
        // Dismisses the dialog only when it exists and is showing; the same check is used for the
        // AppletValueState event.
        if (mUseMobileTipsDialog != null && mUseMobileTipsDialog!!.isShowing) {
            mUseMobileTipsDialog?.dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMovingOutMessage(message: AppletValueState) {
        // The dialog is kept after dismissal and shown again on the next mobile-network start.
        if (mUseMobileTipsDialog != null && mUseMobileTipsDialog!!.isShowing) {
            mUseMobileTipsDialog?.dismiss()
        }
    }

    //接收到夜间模式变换
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNightModeChange(message: AppletCardSlotQ?) {
        //刷新夜间模式
        setNightResource()
    }

    companion object {
        private const val TAG = "WidgetDownloadController"
        /**
         * Key of the node extras entry set in updateTalkbackDesp.
         */
        private const val KEY_ROLEDESCRIPITON = "AccessibilityNodeInfo.roleDescription"
    }

    /**
     * The child views are looked up right after the layout is inflated into this view, so the
     * non-null fields are set before any other method can run.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.widgetcard_widget_download_layout, this, true)
        mTvState = findViewById<View>(R.id.tv_downloadstate) as TextView
        mIvProgress = findViewById<View>(R.id.iv_progress) as ProgressImageView
        mIvDownloadFlag = findViewById<View>(R.id.recommend_widget_download_flag) as ImageView
        mIvDownloadPreview = findViewById<View>(R.id.recommend_widget_download_preview) as ImageView
        setNightResource()
        // Applies the same ReflectUtils2.setNightMode call to the label, the progress image and
        // the preview image.
        ReflectUtils2.setNightMode(mTvState, 0)
        ReflectUtils2.setNightMode(mIvProgress, 0)
        ReflectUtils2.setNightMode(mIvDownloadPreview, 0)

        // The whole control is the click target. The accessibility delegate gives that same click
        // its state-specific label.
        setOnClickListener(this)
    }
}
