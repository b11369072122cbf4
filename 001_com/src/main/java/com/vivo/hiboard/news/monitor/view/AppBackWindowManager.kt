/*
 * Shows and removes a single overlay view through the system WindowManager, using the application
 * context. show inflates the layout and wires back and close clicks, each of which reports to the
 * listener and then calls dismiss. It then adds the view and, when the config asks for it,
 * schedules autoDismiss. A non-null windowView is the only record that the window is showing.
 * dismiss cancels any pending autoDismiss and clears windowView before removing the view; when
 * nothing is shown it does no more than cancel the timer.
 */
package com.vivo.hiboard.news.monitor.view

import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import app.log.AppLog
import com.vivo.hiboard.news.R
import com.vivo.hiboard.news.monitor.DeepLinkBackUtil
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.news.databinding.JalveZaAppBackLayoutBinding
import com.vivo.mirafen.news.monitor.AdJumpConfig

/**
 * The one-click back window: a small overlay over the app an ad jumped to, with a button back to
 * this app and a close button. It closes itself after the ad's display duration (seconds).
 * Used on the main thread only.
 */
class AppBackWindowManager private constructor() {

    /**
     * Main-looper handler, so autoDismiss runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var listener: AppBackWindowEventListener? = null
    private var windowView: View? = null

    /**
     * Fires only while a window is still up; a manual dismiss also removes this runnable.
     */
    private val autoDismiss = Runnable {
        if (isShowing()) {
            listener?.onWindowAutoDismiss()
            dismiss()
        }
    }

    fun setAppBackWindowEventListener(eventListener: AppBackWindowEventListener?) {
        listener = eventListener
    }

    fun isShowing(): Boolean = windowView != null

    fun show(config: AdJumpConfig) {
        // A second show while a window is up is ignored, so at most one window exists and the
        // first config's timer stays.
        if (isShowing()) {
            return
        }
        val context = AppContextProvider.getContext()
        val binding = JalveZaAppBackLayoutBinding.inflate(LayoutInflater.from(context))
        binding.tvAppName.setText(R.string.news_ad_back_btn_mirafen_text)
        binding.ivBack.setImageResource(android.R.drawable.ic_media_previous)
        binding.ivClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        // Back and the app-name text share this handler: report, remove the window, then jump back
        // to this app.
        val onBack = View.OnClickListener {
            listener?.onClickBack()
            dismiss()
            DeepLinkBackUtil.backToMirafen()
        }
        binding.ivBack.setOnClickListener(onBack)
        binding.tvAppName.setOnClickListener(onBack)
        binding.ivClose.setOnClickListener {
            listener?.onClickClose()
            dismiss()
        }
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath; an overlay that cannot be
        // added throws inside the try below.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        ).apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        // If addView throws, windowView stays null, so no display event fires and no timer is set.
        try {
            context.getSystemService(WindowManager::class.java).addView(binding.root, params)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "show: addView failed", e)
            return
        }
        // Set only after a successful add, so isShowing means the view is really attached.
        windowView = binding.root
        listener?.onWindowDisplay()
        if (config.isNeedDisplay) {
            // displayDuration is in seconds: 5 posts the runnable 5000 ms later, and 1000L keeps
            // the product a long.
            handler.postDelayed(autoDismiss, config.displayDuration * 1000L)
        }
    }

    fun dismiss() {
        // Removed first, so a pending timer cannot fire after a manual dismiss.
        handler.removeCallbacks(autoDismiss)
        val view = windowView ?: return
        // Cleared before removeView, so a failed removal still leaves the manager ready to show
        // again.
        windowView = null
        try {
            AppContextProvider.getContext().getSystemService(WindowManager::class.java).removeView(view)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "dismiss: removeView failed", e)
        }
    }

    companion object {
        private const val TAG = "AppBackWindowManager"

        /**
         * One lazily created instance holds the window state for the whole process.
         */
        val instance: AppBackWindowManager by lazy { AppBackWindowManager() }
    }
}
