/*
 * Shows contentView as a popup inside the anchor's own window by adding a full-size FrameLayout
 * overlay to the anchor's root view and placing the content just below the anchor. showAsDropDown
 * builds the overlay, positions contentView with margins, gives the overlay focus so it gets key
 * events, and makes a click on it dismiss. dismiss either runs dismissAnimator on the content and
 * removes the overlay when it ends, or posts the removal to the main thread. removeOverlayView
 * alone clears overlay, overlayContent and showing, so the next show starts fresh.
 */
package com.vivo.mirafen.ui.widget.popupwindow

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.log.AppLog
import com.vivo.mirafen.ktx.removeFromParent

open class ViewPopupWindow {

    var contentView: View? = null

    var width = ViewGroup.LayoutParams.WRAP_CONTENT

    var height = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Acts only on the overlay of the current showing; before showAsDropDown or after dismiss the
     * overlay is null and the call does nothing.
     */
    fun setElevation(elevation: Float) {
        overlay?.elevation = elevation
    }

    /**
     * Applied to the inner full-size layer, not to contentView, so it covers the whole root view.
     */
    var background: Drawable? = null

    private var showAnimator: Animator? = null

    private var dismissAnimator: Animator? = null

    private var overlay: FrameLayout? = null

    private var overlayContent: FrameLayout? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    val isShowing get() = showing

    /**
     * True from the end of showAsDropDown until removeOverlayView runs, including while the
     * dismiss animation plays.
     */
    private var showing = false

    private fun prepareOverlay() {
        overlayContent?.background = background
        overlay?.isFocusable = true
        overlay?.isFocusableInTouchMode = true
        overlay?.requestFocus()
    }

    private fun attachOverlay(decor: ViewGroup) {
        // Without contentView nothing is built; showAsDropDown already returns early in that case.
        val content = contentView ?: return
        val ctx = content.context
        overlay = FrameLayout(ctx).apply {
            // The key listener fires only while the overlay holds focus, which prepareOverlay
            // requests.
            this.setOnKeyListener { v, keyCode, event -> handleKeyEvent(this@ViewPopupWindow, v, keyCode, event) }
            overlayContent = FrameLayout(ctx).apply {
                this.background = this@ViewPopupWindow.background
                this.clipToPadding = false
                this.clipChildren = false
            }
            addView(overlayContent, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT))
            // Added last at full size, so it draws over the root view's existing children and its
            // click listener receives taps outside the content.
            decor.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
            AppLog.info(logTag, "attach overlay $this to window")
        }
    }

    @JvmOverloads
    fun showAsDropDown(anchor: View, xoff: Int = 0, yoff: Int = 0) {
        AppLog.debugLegacy(logTag, "showAsDropDown, contentView = $contentView, showing = $showing")
        if (contentView == null || showing) {
            return
        }
        // The cast throws ClassCastException if the anchor's root view is not a ViewGroup.
        val decor = anchor.rootView as ViewGroup
        attachOverlay(decor)
        val anchorLoc = IntArray(2)
        val decorLoc = IntArray(2)
        anchor.getLocationOnScreen(anchorLoc)
        decor.getLocationOnScreen(decorLoc)
        // Offsets are relative to the root view. For an anchor at screen (100, 300) and a root at
        // (0, 50), a 200×40 anchor gives anchorXOff 100, anchorYOff 250, anchorRight 300 and
        // anchorBottom 290. In LTR that places the content at left 100 + xoff, top 290 + yoff.
        val anchorXOff = anchorLoc[0] - decorLoc[0]
        val anchorYOff = anchorLoc[1] - decorLoc[1]
        val anchorRight = anchorXOff + anchor.width
        val anchorBottom = anchorYOff + anchor.height
        val lp = FrameLayout.LayoutParams(width, height)
        lp.topMargin = anchorBottom + yoff
        // In RTL the left margin starts from the anchor's right edge minus width instead of its
        // left edge.
        if (anchor.context.isRtl) {
            lp.gravity = Gravity.TOP or Gravity.END
            lp.leftMargin = anchorRight - width + xoff
        } else {
            lp.gravity = Gravity.TOP or Gravity.START
            lp.leftMargin = anchorXOff + xoff
        }
        prepareOverlay()
        // A View can have only one parent, and addView throws if contentView still has one.
        contentView?.removeFromParent()
        overlayContent?.addView(contentView, lp)

        startShowAnimator()

        // Set only after the content is attached; a later call while showing stops at the guard
        // above.
        showing = true
        bindOverlayClick()
    }

    private fun startShowAnimator() {
        val content = contentView ?: return
        showAnimator?.setTarget(content)
        showAnimator?.start()
    }

    private fun bindOverlayClick() {
        overlay?.setOnClickListener { onOverlayClick(this, it) }
    }

    private val Context.isRtl
        get() = this.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    open fun dismiss() {
        // The Throwable is logged only to record the caller's stack.
        AppLog.debugLegacyWithThrowable(logTag, "dismiss, isShowing = $isShowing, overlay = $overlay", Throwable())
        if (!showing) {
            AppLog.info(logTag, "popup window not showing")
            // An overlay still in the window while not showing is removed here so it stops
            // covering the screen.
            if (overlay?.isAttachedToWindow == true) {
                overlay?.removeFromParent()
                AppLog.error(logTag, "not showing, but overlay attachToWindow")
            }
            return
        }
        val dismissOverlay = overlay
        if (dismissOverlay == null) {
            AppLog.info(logTag, "overlay is null")
            return
        }
        val content = contentView
        // Without an animator or content, removal runs on a later main-thread message, so showing
        // stays true until then.
        if (dismissAnimator == null || content == null) {
            mainHandler.post {
                removeOverlaySafely(dismissOverlay, this)
            }
            return
        }
        dismissAnimator?.setTarget(content)
        // Repeated dismiss calls during the animation restart it while showing is still true;
        // clearing listeners first keeps removal listeners from piling up.
        dismissAnimator?.removeAllListeners()
        dismissAnimator?.addListener(DismissAnimatorListener(dismissOverlay, this))
        dismissAnimator?.start()
    }

    private fun removeOverlaySafely(dismissOverlay: FrameLayout, popup: ViewPopupWindow) {
        removeOverlayView(dismissOverlay, popup)
    }

    private fun removeOverlayView(dismissOverlay: FrameLayout, popup: ViewPopupWindow) {
        val viewParent = dismissOverlay.parent
        (viewParent as? ViewGroup)?.removeView(dismissOverlay)
        // Resetting these lets the next showAsDropDown pass its guard and build a new overlay.
        popup.overlay = null
        popup.overlayContent = null
        popup.showing = false
        AppLog.info(logTag, "remove overlay from window")
    }

    companion object {

        private const val logTag = "ViewPopupWindow"

        private fun handleKeyEvent(this_: ViewPopupWindow, v: View, keyCode: Int, event: KeyEvent): Boolean {
            AppLog.info(logTag, "receive key event, keyCode = $keyCode, action = ${event.action}")
            // Only the release of the back key dismisses and is consumed; the press and all other
            // keys pass on.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                this_.dismiss()
                return true
            }
            return false
        }

        private fun onOverlayClick(this_: ViewPopupWindow, it: View) {
            AppLog.info(logTag, "click overlay, dissmiss")
            this_.dismiss()
        }
    }

    /**
     * As a nested class it can call the outer class's private removeOverlayView. onAnimationEnd
     * also runs after a cancel, so the overlay is removed either way.
     */
    class DismissAnimatorListener(private val layout: FrameLayout, private val popup: ViewPopupWindow): AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            popup.removeOverlayView(layout, popup)
        }
    }
}
