/*
 * Shows a one-time guide: a full-screen dimmed popup with a pill-shaped hole over the anchor view.
 * checkShowGuide reads a stored flag on a worker thread and, if the guide was never shown, posts
 * showGuide to the UI thread and then stores the flag. showGuide waits for the decor view to be
 * attached before showing CommentGuide. CommentGuide places the hole from the anchor's window
 * position, listens to the anchor's layout to move the hole, and dismisses on any tap.
 */
package com.vivo.hiboard.news.landingpage.newsdetail

import android.app.Activity
import android.graphics.Color
import android.graphics.RectF
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.PopupWindow
import com.vivo.hiboard.R
import app.view.listeners.ViewAttachStateAdapter
import com.vivo.hiboard.basemodules.thread.ExecutorManager
import com.vivo.mirafen.basemodules.util.PrefsUtils
import com.vivo.hiboard.ui.widget.utils.DensityUtils

object DetailCommentGuide {

    private const val SP_NAME = "guide"
    private const val KEY_GUIDE = "detail_comment_guide"

    /**
     * Set on the first call whether or not the guide ends up showing, so later calls in this
     * process skip even the preference read.
     */
    private var guideOver = false

    fun checkShowGuide(activity: Activity, anchor: View) {
        if (!guideOver) {
            ExecutorManager.getInstance().getExecutor().execute {
                if (!PrefsUtils.getBooleanPreference(activity, SP_NAME, KEY_GUIDE)) {
                    activity.runOnUiThread {
                        showGuide(activity, anchor)
                    }
                    // The flag is written right after posting the UI task, so the guide counts as
                    // shown before the popup actually appears.
                    PrefsUtils.putBooleanPreference(activity, SP_NAME, KEY_GUIDE, true)
                }
            }
        }
        guideOver = true
    }

    private fun showGuide(activity: Activity, anchor: View) {
        val decorView = activity.window.decorView
        // showAtLocation needs the decor view's window, so the popup is deferred until attachment
        // and the listener removes itself after one use.
        if (decorView.isAttachedToWindow) {
            CommentGuide(activity, anchor).showAtLocation(activity.window.decorView, Gravity.TOP, 0, 0)
        } else {
            decorView.addOnAttachStateChangeListener(
                object : ViewAttachStateAdapter() {
                    override fun onViewAttachedToWindow(v: View) {
                        CommentGuide(activity, anchor).showAtLocation(activity.window.decorView,
                            Gravity.TOP, 0, 0)
                        decorView.removeOnAttachStateChangeListener(this)
                    }
                }
            )
        }
    }

    internal class CommentGuide(var activity: Activity, private val anchor: View) : PopupWindow(),
        View.OnLayoutChangeListener{
        /**
         * Shrinks the hole by 6dp on each side of the anchor.
         */
        private var inset: Int = DensityUtils.dp2px(activity, 6)
        private lateinit var bgDrawable: BGDrawable

        override fun getAnchor(): View {
            return anchor
        }

        init {
            initWindowSize()
            initView()
        }

        private fun initWindowSize() {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            // With clipping off and MATCH_PARENT in both directions, the popup can cover the full
            // screen.
            isClippingEnabled = false
        }

        private fun initView() {
            val view = View(activity).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // The hole spans the anchor's window x plus and minus the inset, is 52dp high and
                // sits 2dp above the bottom; e.g. anchor x 100, width 400, inset 18px gives 118 to
                // 482.
                bgDrawable = BGDrawable(
                    Color.parseColor("#D0000000"),
                    RectF(
                        getAnchorLocationInWindowX() + inset,
                        0f,
                        getAnchorLocationInWindowX() + anchor.width - inset,
                        DensityUtils.dp2px(context,52).toFloat()),
                    DensityUtils.dp2px(context, 2).toFloat()
                )
                background = bgDrawable
                foreground = context.getDrawable(R.drawable.news_detail_comment_guide_foreground)
            }
            contentView = view
            // Sets the bottom margin to the system bars' bottom inset, read with visibility
            // ignored on Android R and later and from the stable inset before that; the insets
            // pass through unchanged.
            view.setOnApplyWindowInsetsListener { _, insets ->
                (contentView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        insets.getInsetsIgnoringVisibility(
                            WindowInsets.Type.systemBars()).bottom
                    } else {
                        insets.stableInsetBottom
                    }.let {
                        bottomMargin = it
                    }
                }
                insets
            }
            view.setOnClickListener {
                dismiss()
            }
            // Removed again in dismiss so the anchor stops updating a closed popup.
            anchor.addOnLayoutChangeListener(this)
        }

        override fun dismiss() {
            super.dismiss()
            anchor.removeOnLayoutChangeListener(this)
        }

        private fun getAnchorLocationInWindowX(): Float{
            val location = IntArray(2)
            anchor.getLocationInWindow(location)
            return location[0].toFloat()
        }

        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Only horizontal changes matter, since the hole's vertical position comes from the
            // popup's own bounds.
            if (left != oldLeft || right != oldRight) {
                // Posting waits for the layout pass to finish so getLocationInWindow reports the
                // anchor's new position.
                v.post {
                    bgDrawable.updateHollow(
                        getAnchorLocationInWindowX() + inset,
                        getAnchorLocationInWindowX() + anchor.width - inset
                    )
                }
            }
        }

    }
}
