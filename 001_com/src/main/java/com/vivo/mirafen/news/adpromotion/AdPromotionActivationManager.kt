/*
 * Shows an open-the-app card for an advertised app once it has been installed.
 * showAdPromotionActivationDialog builds a JalveZaActivationDialog on the main thread, records it
 * in pendingDialogs and hands it to DialogSchedulerManager. Later, show takes the matching entry
 * back as currentDialog and puts a PopupWindow at the bottom of the main news layout. The card
 * ends when the close button is tapped, when the open button launches the app, after the
 * configured showTime, or when setIsInMiraFen(false) is called. Both the popup's dismiss listener
 * and a skipped show call finishCurrentDialog, which fires the dialog's dismissListener once.
 */
package com.vivo.mirafen.news.adpromotion

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import app.log.AppLog
import com.bumptech.glide.Glide
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.databinding.JalveZaPromotionActivationContainerBinding
import com.vivo.mirafen.news.info.ADInfo
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.news.scheduler.DialogSchedulerManager
import com.vivo.mirafen.news.scheduler.dialog.JalveZaActivationDialog

/**
 * After an advertised app finishes installing, offers to open it: a small card over the news feed
 * that shows the app's icon and name and stays for the configured show time. The card goes through
 * the news dialog scheduler and only shows while the board is in front.
 */
class AdPromotionActivationManager private constructor() {

    /**
     * Posts the enqueue work and the timeout onto the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var popupWindow: PopupWindow? = null
    private var currentDialog: JalveZaActivationDialog? = null
    /**
     * Entries are matched in show by identity of the ADInfo; an entry stays here until show is
     * called with that same object.
     */
    private val pendingDialogs = mutableListOf<Pair<ADInfo?, JalveZaActivationDialog>>()
    private var isInMiraFen = false
    /**
     * A single Runnable instance lets removeCallbacks cancel the pending timeout; on timeout, the
     * card leaves with its exit animation.
     */
    private val autoDismissRunnable = Runnable { dismiss(null, true) }

    fun setIsInMiraFen(inMiraFen: Boolean) {
        isInMiraFen = inMiraFen
        // Leaving hides any card at once, without animation; its dismiss listener then finishes
        // the current dialog.
        if (!inMiraFen) {
            dismiss(null, false)
        }
    }

    fun isShowing(): Boolean = popupWindow?.isShowing == true

    /**
     * Queues the card for an installed ad app; nothing is queued without an app to open.
     */
    fun showAdPromotionActivationDialog(adInfo: ADInfo?) {
        // Returns here for a null adInfo, a missing adObject or appInfo, or a null or empty
        // package.
        if (adInfo?.adObject?.appInfo?.appPackage.isNullOrEmpty()) {
            AppLog.debugLegacy(TAG, "showAdPromotionActivationDialog without app and return")
            return
        }
        handler.post {
            val dialog = JalveZaActivationDialog(adInfo)
            pendingDialogs.add(adInfo to dialog)
            DialogSchedulerManager.enqueueDialog(dialog)
        }
    }

    fun show(adInfo: ADInfo?) {
        // === compares by identity, so an equal but distinct ADInfo finds nothing, and
        // currentDialog keeps its earlier value.
        val index = pendingDialogs.indexOfFirst { it.first === adInfo }
        if (index >= 0) {
            currentDialog = pendingDialogs.removeAt(index).second
        }
        val appInfo = adInfo?.adObject?.appInfo
        val anchor = MainNewsChannelManager.getMainNewsLayout()
        // When the card can't be shown, the dialog's dismissListener still runs through
        // finishCurrentDialog.
        if (!isInMiraFen || appInfo == null || anchor == null || !anchor.isAttachedToWindow) {
            AppLog.debugLegacy(TAG, "show skipped, inMiraFen:$isInMiraFen")
            finishCurrentDialog()
            return
        }
        // The old popup's listener is removed before it is dismissed, so replacing it does not
        // finish the dialog that was just set as current.
        dismissPopup()
        val context = anchor.context
        val binding = JalveZaPromotionActivationContainerBinding.inflate(LayoutInflater.from(context))
        binding.tvTitle.text = appInfo.name
        // The slogan is used unless it is null; an empty slogan is still shown as it is.
        binding.tvContent.text = appInfo.promoteSlogan ?: appInfo.description
        if (!appInfo.iconUrl.isNullOrEmpty()) {
            Glide.with(context).load(appInfo.iconUrl).into(binding.ivIcon)
        }
        binding.flClose.setOnClickListener { dismiss(null, true) }
        binding.btOpen.setOnClickListener {
            // Returns null when the package has no launchable activity, and then only an error is
            // logged.
            val intent = context.packageManager.getLaunchIntentForPackage(appInfo.appPackage)
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } else {
                AppLog.error(TAG, "no launch intent for ${appInfo.appPackage}")
            }
            dismiss(null, false)
        }
        val popup = PopupWindow(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.setOnDismissListener {
            handler.removeCallbacks(autoDismissRunnable)
            // A later show may already have set a newer popup, which must not be cleared here.
            if (popupWindow === popup) {
                popupWindow = null
            }
            finishCurrentDialog()
        }
        popupWindow = popup
        popup.showAtLocation(anchor, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
        val showTime = NewsConfigManager.getInstance().getCurrentGlobalConfig()
            .clientTempConfig.adPromotionActivationConfig.showTime
        // The value is taken as milliseconds by postDelayed, so a showTime of 5000 hides the card
        // after 5 seconds.
        handler.postDelayed(autoDismissRunnable, showTime)
    }

    /**
     * Hides the card; [onDismissed] runs afterwards. [animate] lets the window play its exit
     * animation, otherwise it goes at once.
     */
    fun dismiss(onDismissed: (() -> Unit)?, animate: Boolean) {
        handler.removeCallbacks(autoDismissRunnable)
        val popup = popupWindow
        if (popup != null && popup.isShowing) {
            if (!animate) {
                // A style of 0 drops the window's exit animation.
                popup.animationStyle = 0
            }
            popup.dismiss()
        }
        // Runs even when no card was showing.
        onDismissed?.invoke()
    }

    private fun dismissPopup() {
        popupWindow?.setOnDismissListener(null)
        popupWindow?.dismiss()
        popupWindow = null
    }

    private fun finishCurrentDialog() {
        // currentDialog is cleared before the listener is invoked, so a second call does nothing
        // and the listener fires at most once per dialog.
        val dialog = currentDialog ?: return
        currentDialog = null
        dialog.dismissListener?.invoke()
    }

    companion object {
        private const val TAG = "AdPromotionActivationManager"
        /**
         * by lazy is synchronized by default, so the single instance is built only once, even
         * across threads.
         */
        private val INSTANCE by lazy { AdPromotionActivationManager() }

        fun getInstance(): AdPromotionActivationManager = INSTANCE
    }
}
