/*
 * Shows the personalized recommendation guide as a priority-5 scheduler item. show inflates the
 * guide, keeps only a weak reference to it, routes its close and complete actions to dismiss, and
 * fits it to the nav bar and foldable inner screen. It then adds the guide to the main view
 * through the news callback, animates it, and records it as shown. dismiss removes the view and
 * notifies the scheduler, and isShowing is derived from the weak reference.
 */
package com.vivo.mirafen.news.scheduler.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.display3.dimenToPixelSize
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.basemodules.util.PrefsUtils
import com.vivo.mirafen.basemodules.util.ToastUtils
import com.vivo.mirafen.ktx.removeFromParent
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.hotnews.PersonalizedRecommendLayout
import com.vivo.mirafen.news.mainviewnews.MainNewsGuidePopupController
import com.vivo.mirafen.news.mainviewnews.MainViewNewsCallBack6
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.utils.common.DeviceStateUtils
import java.lang.ref.WeakReference

class NewsPersonalizedRecommendDialog : INewsDialogItem {

    /**
     * Held weakly so this item does not keep the view alive; isShowing stays true until dismiss
     * nulls it or the view is collected.
     */
    private var personalizedRecommendLayoutWeak: WeakReference<PersonalizedRecommendLayout>? = null
    private var dismissListener: (() -> Unit)? = null

    override fun isShowing(): Boolean {
        return personalizedRecommendLayoutWeak?.get() != null
    }

    override fun setOnDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    override fun getPriority(): Int {
        return INewsDialogItem.DIALOG_PRIORITY_FIFTH
    }

    override fun show() {
        // Inflated without a parent, so the root's XML layout params are not applied; params are
        // set below only when the nav bar is on.
        val ivContainer = LayoutInflater.from(AppContextProvider.getContext()).inflate(
            R.layout.news_personalized_recommend_guide_layout,
            null
        ) as PersonalizedRecommendLayout
        personalizedRecommendLayoutWeak = WeakReference<PersonalizedRecommendLayout>(ivContainer)

        // Both actions go through dismiss, so the scheduler is notified either way; completing
        // additionally shows a confirmation toast.
        ivContainer.setScrollUpDismissListener(object : PersonalizedRecommendLayout.OnClickActionListener {
            override fun onClose() {
                dismiss()
            }

            override fun onComplete() {
                dismiss()
                ToastUtils.showToast(AppContextProvider.getContext(), R.string.personalized_recommend_opened_toast, 0)
            }
        })
        if (NavBarManager.getInstance(AppContextProvider.getContext()).isNavBarOn()) {
            // -1 means match parent in both directions; the bottom margin equal to the cached nav
            // bar height keeps the guide above the nav bar.
            val layoutParams = LinearLayout.LayoutParams(-1, -1)
            layoutParams.bottomMargin = NavBarManager.getInstance(AppContextProvider.getContext())
                .getCachedNavBarHeight()
            ivContainer.layoutParams = layoutParams
        }
        ivContainer.bringToFront()
        val controller: MainViewNewsCallBack6 = MainViewNewsManager.getInstance().getMainViewNewsCallBack6()

        // On a foldable's inner screen, the background frame is narrowed to the content width and
        // pinned to start and bottom with a start margin, but only when its params are
        // FrameLayout.LayoutParams.
        if (DeviceStateUtils.isInnerScreenByFoldable(AppContextProvider.getContext().resources.configuration)) {
            ivContainer.findViewById<View>(R.id.frame_bg).run {
                layoutParams.width = controller.getContentWidth()
                val lp = layoutParams
                if (lp is FrameLayout.LayoutParams) {
                    lp.gravity = Gravity.START or Gravity.BOTTOM
                    lp.marginStart = dimenToPixelSize(this.context, R.dimen.card_list_margin_start)
                }
            }
        }
        controller.addView(ivContainer)
        ivContainer.startAnimation(
            AnimationUtils.loadAnimation(
                AppContextProvider.getContext(),
                R.anim.news_pref_show_anim
            )
        )
        ivContainer.startAnimation(
            AnimationUtils.loadAnimation(
                AppContextProvider.getContext(),
                R.anim.alpha_anim_show
            )
        )

        // Marked as soon as it is shown, not on close, so a single display counts as seen.
        markPersonalizedRecommendDialogShown()
    }

    override fun dismiss() {
        // Acts only while the view is still held, and the reference is cleared first, so a
        // repeated dismiss does nothing and the listener fires at most once per show.
        personalizedRecommendLayoutWeak?.get()?.let {
            it.removeFromParent()
            personalizedRecommendLayoutWeak = null
            dismissListener?.let {
                dismissListener?.invoke()
            }
        }
    }

    /**
     * Sets both an in-memory flag on the popup controller and a persisted boolean preference.
     */
    private fun markPersonalizedRecommendDialogShown() {
        if (AppLog.logEnabled) {
            AppLog.debug("DialogSchedulerManager", "Mark closePersonalizedRecommend and don't show it next time.")
        }
        MainNewsGuidePopupController.isPersonalizedRecommendClosed = true

        PrefsUtils.putBooleanPreference(
            AppContextProvider.getApplicationContext(),
            "mirafen_setting_prefs",
            "news_personalized_recommend_guide",
            true
        )
    }
}
