/*
 * Shows a one-shot Lottie like animation in a PopupWindow placed over a ZanView anchor while the
 * given static icon is hidden. The singleton keeps at most one popup: show first dismisses any
 * previous one, builds a square window, inflates the animation layout, picks an RTL or LTR
 * animation file and adds a listener. That listener hides the icon at start, restores it at the
 * end and dismisses the popup. The popup is shown and played only when the anchor's context is a
 * live Activity.
 */
package com.vivo.mirafen.news.widget

import android.animation.Animator
import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import com.airbnb.lottie.LottieAnimationView
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.news.R

object ZanAnimator {
    private val TAG = "TAG_ZanAnimator"

    /**
     * Shared by show and dismiss; null whenever no popup is active.
     */
    private var popupWindow: PopupWindow? = null
    private var popSize: Int = 0

    /**
     * Does nothing when no popup exists; otherwise it detaches the content and clears the
     * reference so the next show starts fresh.
     */
    fun dismiss() {
        popupWindow?.let {
            it.dismiss()
            it.contentView = null
            popupWindow = null
        }
    }

    fun show(anchor: ZanView, news_news_detail_iv_zan: ImageView) {
        // 50 dp converted to pixels, used as both popup sides and in the placement offsets.
        popSize = BaseUtils.dpToPx(anchor.context, 50f)
        dismiss()
        // set the pop up width and height
        popupWindow = PopupWindow(popSize, popSize)
        popupWindow?.apply {
            setClippingEnabled(false) // can be drawn beyond the screen
        }
        if (NavBarManager.getInstance(anchor.context).isNavBarOn) {
            NavBarManager.getInstance(anchor.context).cachedNavBarHeight
        }
        val inflater = LayoutInflater.from(anchor.context)
        val root = inflater.inflate(R.layout.news_news_detail_zan_anim_layout, null)
        val view = root.findViewById<LottieAnimationView>(R.id.news_news_detail_zan_anim_container)
        // Images referenced by the animation JSON are loaded from this assets folder.
        view.setImageAssetsFolder("zan/images/")
        if(BaseUtils.isRtlLayout(anchor.context)){
            view.setAnimation("zan/like_rtl.json")
        }else{
            view.setAnimation("zan/like.json")
        }
        view.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                news_news_detail_iv_zan.visibility = View.INVISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                news_news_detail_iv_zan.visibility = View.VISIBLE
                view.visibility = View.GONE
                // Dismissal is posted to the view's queue rather than done inside the animator
                // callback, so the popup closes after the callback returns.
                view.post {
                    dismiss()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                view.post {
                    dismiss()
                }
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        // A context that is not an Activity yields null, so the popup is not shown and the
        // animation does not play.
        val activity = anchor.context as? Activity
        if (activity != null && (!activity.isFinishing) && (!activity.isDestroyed)) {
            popupWindow?.contentView = root
            // With a 200x100 anchor and popSize 150, RTL offsets are x = 100 - 75 = 25 and y = 50
            // + 75 = 125, while LTR offsets are x = -(200 - 150)/2 = -25 and y = -100 + (100 -
            // 150)/2 = -125.
            if(BaseUtils.isRtlLayout(anchor.context)) {
                // show anim location
                popupWindow?.showAsDropDown(anchor, anchor.width / 2 - popSize / 2, anchor.height / 2 + popSize / 2, Gravity.BOTTOM or Gravity.END)
            }else {
                // show anim location
                popupWindow?.showAsDropDown(anchor, 0 - (anchor.width - popSize) / 2, -anchor.height + (anchor.height - popSize) / 2, Gravity.BOTTOM or Gravity.END)
            }
            // run anim
            view.playAnimation()
        } else {
            // Reached when the Activity is missing, finishing or destroyed; the window created
            // above stays held until the next show or dismiss.
            AppLog.warn("PopupWindow", "Cannot show popup - activity not available")
        }
    }
}
