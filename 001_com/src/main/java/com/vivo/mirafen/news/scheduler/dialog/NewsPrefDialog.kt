/*
 * Shows a news-preference chooser as an overlay view handed to MainViewNewsManager's
 * mainViewNewsCallBack6. It styles the overlay with a blur or a fallback background, animates it
 * in and out, and removes it when dismissed. show() inflates the layout and keeps it only through
 * a weak reference. It wires the save and skip buttons and the selection callback, pads for the
 * navigation bar, adds the view, posts ShowToggle(true) and records the show time. isShowing()
 * depends only on that weak reference. updateNewsPrefLayout() re-applies the styling while the
 * dialog shows. dismiss() plays exit animations, then on mainHandler removes the view, clears the
 * reference and calls the dismiss listener.
 */
package com.vivo.mirafen.news.scheduler.dialog

import android.content.res.Configuration
import android.graphics.Outline
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.display3.dimenToPixelSize
import app.event.ShowToggle
import app.log.AppLog
import com.torviria.core.utils.VBlurUtils
import com.torviria.core.utils.VThemeIconUtils
import com.torviria.core.utils.SmoothCornerUtils
import com.torviria.core.utils.VGlobalThemeUtils
import com.vivo.mirafen.ConfigurationObserver
import com.vivo.mirafen.ConfigurationCallback
import com.vivo.mirafen.basemodules.util.AppContextProvider
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.PrefsUtils
import com.vivo.mirafen.ktx.removeFromParent
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.mainviewnews.MainNewsChannelManager
import com.vivo.mirafen.news.mainviewnews.MainNewsGuidePopupController
import com.vivo.mirafen.news.mainviewnews.MainViewNewsExposeStrategy
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.hiboard.news.newspreference.NewsPrefChooseLayout
import com.vivo.hiboard.news.newspreference.NewsPrefSelectChangedCallback
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils
import com.vivo.hiboard.news.utils.NewsUtils
import com.vivo.hiboard.news.utils.ViewNightChangeHelp
import com.vivo.mirafen.ui.widget.clickAlphaLayout.ClickableTextViewAlpha
import com.vivo.mirafen.util.FontSizeUtils
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.AccessibilityUtils
import com.vivo.mirafen.utils.common.DeviceStateUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.StatusBarUtils
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import eventbus.EventBus2
import kotlin.jvm.internal.Ref
import functions.Callback2
import java.lang.ref.WeakReference
import swipeback.ConfigTracker
import app.common2.ScreenFoldUtils

/**
 * mainHandler is used only by dismiss(), to post the view removal and listener call after the exit
 * animation ends.
 */
class NewsPrefDialog(private var mainHandler: Handler) : INewsDialogItem {

    /**
     * The only state that tells whether the dialog is up. It is set as soon as the layout is
     * inflated and set back to null in the removal callback. Once the view is collected, get()
     * returns null and isShowing() turns false without dismiss() running.
     */
    private var newsPrefLayoutWeak: WeakReference<View>? = null

    /**
     * Fallback styling, used when blur is unavailable or fails. The outline rectangle extends
     * below the view by the corner radius, so with clipToOutline only the top corners show as
     * rounded. For example, if 30dp becomes 90px on a 1080x1200 view, the rect is 0,0,1080,1290
     * with radius 90, and the bottom corners fall outside the view.
     */
    private fun setNewsPreLayoutBg(newsPreDialogContainer: View, newsPrefLayout: View) {
        val realRadius = BaseUtils.dpToPx(newsPreDialogContainer.context, 30f)
        // The outline provider and clipping are installed from a posted runnable rather than
        // directly in this call.
        newsPreDialogContainer.post {
            newsPreDialogContainer.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // On G2-supporting devices the radius comes from VThemeIconUtils.k. The
                    // container's current size and that radius are passed to SmoothCornerUtils.s
                    // to choose between SmoothCornerUtils.v and the plain 30dp round rect.
                    if (SystemPropertyUtil2.isSupportG2()) {
                        val cornerRadius = VThemeIconUtils.k(
                            newsPreDialogContainer.context,
                            103, true
                        )
                        if (SmoothCornerUtils.s(
                                newsPreDialogContainer.width,
                                newsPreDialogContainer.height,
                                cornerRadius.toFloat()
                            )
                        ) {
                            SmoothCornerUtils.v(
                                outline,
                                0,
                                0,
                                view.width, (view.height + cornerRadius).toInt(),
                                cornerRadius.toFloat()
                            )
                        } else {
                            // Same bottom extension as in the other branches, but using the 30dp
                            // radius instead of the themed one.
                            outline.setRoundRect(
                                0,
                                0,
                                view.width,
                                (view.height + realRadius).toInt(),
                                realRadius.toFloat()
                            )
                        }
                    } else {
                        outline.setRoundRect(
                            0,
                            0,
                            view.width,
                            (view.height + realRadius).toInt(),
                            realRadius.toFloat()
                        )
                    }
                }
            }
            newsPreDialogContainer?.clipToOutline = true
        }
        ViewNightChangeHelp(
            newsPreDialogContainer,
            R.drawable.news_pre_choose_guide_bg
        )
        // Tints the whole root with the color_4D000000 resource, so the area around the dialog
        // container is covered as well.
        newsPrefLayout.setBackgroundColor(
            ContextCompat.getColor(
                AppContextProvider.getContext(),
                R.color.color_4D000000
            )
        )
    }

    /**
     * Blur variant, called when VBlurUtils.isBlurAvailable is true. It installs the same outline
     * as setNewsPreLayoutBg and then asks VBlurUtils for a blur on the container. If the blur
     * result is false, it falls back to setNewsPreLayoutBg, which posts the outline setup again
     * and sets the drawable background.
     */
    private fun setNewsPreLayoutBlur(newsPreDialogContainer: View, newsPrefLayout: View) {
        val realRadius = BaseUtils.dpToPx(newsPreDialogContainer.context, 30f)
        // Despite its name this holds the Boolean from isApplyGlobalTheme, which is passed
        // straight through to setBlurEffectByNightFlag.
        val tintColor = VGlobalThemeUtils.isApplyGlobalTheme(newsPreDialogContainer.context)
        newsPreDialogContainer.post {
            newsPreDialogContainer.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    if (SystemPropertyUtil2.isSupportG2()) {
                        val cornerRadius = VThemeIconUtils.k(
                            newsPreDialogContainer.context,
                            103, true
                        )
                        if (SmoothCornerUtils.s(
                                newsPreDialogContainer.width,
                                newsPreDialogContainer.height,
                                cornerRadius.toFloat()
                            )
                        ) {
                            SmoothCornerUtils.v(
                                outline,
                                0,
                                0,
                                view.width, (view.height + cornerRadius).toInt(),
                                cornerRadius.toFloat()
                            )
                        } else {
                            outline.setRoundRect(
                                0,
                                0,
                                view.width,
                                (view.height + realRadius).toInt(),
                                realRadius.toFloat()
                            )
                        }
                    } else {
                        outline.setRoundRect(
                            0,
                            0,
                            view.width,
                            (view.height + realRadius).toInt(),
                            realRadius.toFloat()
                        )
                    }
                }
            }
            newsPreDialogContainer.clipToOutline = true
        }
        // The blur choice also depends on the current night-mode flag. A later night-mode change
        // does not re-run this; only updateNewsPrefLayout does.
        VBlurUtils.setBlurEffectByNightFlag(
            newsPreDialogContainer, 4, null, false, true,
            tintColor, NightModeManager.getInstance().isNightMode, false
        ) { result ->
            if (AppLog.logEnabled) {
                AppLog.debug("DialogSchedulerManager", "setBlurEffect result:$result")
            }
            // A failed blur falls back to the drawable background. A successful one only needs the
            // dim colour on the root.
            if (!result) {
                setNewsPreLayoutBg(newsPreDialogContainer, newsPrefLayout)
            } else {
                newsPrefLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        AppContextProvider.getContext(),
                        R.color.color_4D000000
                    )
                )
            }
        }
    }

    /**
     * The listener is invoked from the posted removal in dismiss(), after the view has been
     * removed and the reference cleared. Setting it again replaces the previous one.
     */
    override fun setOnDismissListener(listener: () -> Unit) {
        this.dismissListener = listener
    }

    /**
     * Constant priority reported to the caller of this INewsDialogItem.
     */
    override fun getPriority(): Int {
        return 1
    }

    /**
     * Constant delay of 50 ms reported to the caller of this INewsDialogItem.
     */
    override fun getDelayTime(): Long {
        return 50L
    }

    /**
     * Builds and attaches the overlay. The layout is inflated without a parent and only becomes
     * visible when mainViewNewsCallBack6.addView runs near the end. The weak reference is stored
     * first, so isShowing() is already true while the rest of the setup runs.
     */
    override fun show() {
        LayoutInflater.from(AppContextProvider.getContext())
            .inflate(R.layout.news_preference_choose_main_view, null).also { layout ->
                newsPrefLayoutWeak = WeakReference(layout)
                val frameLayout = layout.findViewById<View>(R.id.news_pref_dialog_layout)
                // The same blur-or-background choice as updateNewsPrefLayout, but here it runs
                // regardless of ROM version.
                if (VBlurUtils.isBlurAvailable(AppContextProvider.getContext())) {
                    setNewsPreLayoutBlur(frameLayout, layout)
                } else {
                    setNewsPreLayoutBg(frameLayout, layout)
                }
                val prefChooseLayout =
                    layout.findViewById<NewsPrefChooseLayout>(R.id.news_pref_choose_layout)
                val prefChooseSaveLayout =
                    layout.findViewById<ClickableTextViewAlpha>(R.id.tv_pref_save)
                FontSizeUtils.limitFontSize(prefChooseSaveLayout.context, prefChooseSaveLayout, 5)
                prefChooseSaveLayout.typeface = FontUtils.getTypeface(65)
                prefChooseSaveLayout.setTextColor(
                    NewsBackgroundButtonUtils.getSystemColorStateList(
                        AppContextProvider.getContext()
                    )
                )
                // Save only calls saveReport() on the chooser layout; it does not dismiss the
                // overlay itself.
                prefChooseSaveLayout.setOnClickListener {
                    prefChooseLayout.saveReport()
                }

                // Keeps the save button in step with the selection count. Any count above zero
                // enables it with the save tip; zero, for example after the last item is
                // deselected, disables it and switches the accessibility description to the
                // unselected tip.
                prefChooseLayout.selectChangedCallback = (object : NewsPrefSelectChangedCallback {
                    override fun onSelectChanged(selectCount: Int) {
                        if (selectCount > 0) {
                            prefChooseSaveLayout.isEnabled = true
                            prefChooseSaveLayout.contentDescription =
                                AppContextProvider.getContext().getString(R.string.news_pref_choose_save_tips)
                        } else {
                            prefChooseSaveLayout.isEnabled = false
                            prefChooseSaveLayout.contentDescription =
                                AppContextProvider.getContext().getString(R.string.news_pref_choose_save_tips_unselected)
                        }
                    }
                })
                val prefChooseCloseLayout =
                    layout.findViewById<ClickableTextViewAlpha>(R.id.tv_pref_skip)
                ReflectUtils2.setNightMode(prefChooseCloseLayout, 0)
                prefChooseCloseLayout.setTextColor(
                    ContextCompat.getColor(
                        prefChooseCloseLayout.context,
                        R.color.news_tc_66333333_66ffffff
                    )
                )
                FontSizeUtils.limitFontSize(prefChooseCloseLayout.context, prefChooseCloseLayout, 5)
                // Skip dismisses first and then reports the close with "2". The report runs even
                // if dismiss() returns early.
                prefChooseCloseLayout.setOnClickListener {
                    dismiss()
                    MainViewNewsExposeStrategy.reportProfChooseClose("2")
                }
                // Mutable holder so the animation and configuration listeners created below can
                // reach the bottom spacer. It stays null when the navigation bar is off, which
                // turns off both later background changes.
                val bottomMarginView = Ref.ObjectRef<View?>()
                // With the navigation bar on, a spacer with the cached navigation bar height is
                // shown under the content. It gets an opaque black or white background matching
                // night mode.
                if (NavBarManager.getInstance(AppContextProvider.getContext()).isNavBarOn) {
                    layout.findViewById<View>(R.id.news_pref_bottom_margin).apply {
                        visibility = View.VISIBLE
                        ReflectUtils2.setNightMode(this, 0)
                        background = ContextCompat.getDrawable(
                            context,
                            if (NightModeManager.getInstance().isNightMode()) R.color.black_color
                            else R.color.white_color
                        )
                        layoutParams.height = NavBarManager.getInstance(context).cachedNavBarHeight
                        bottomMarginView.element = this
                    }
                }

                val mainViewNewsCallBack6 = MainViewNewsManager.getInstance().mainViewNewsCallBack6
                val configuration = AppContextProvider.getContext().resources.configuration
                // Only an inner-screen check on the current configuration. When true, the dialog
                // container's width is limited to the callback's content width and the content
                // gets a start margin.
                val isInnerFoldScreenWithDark =
                    DeviceStateUtils.isInnerScreenByFoldable(configuration)

                if (isInnerFoldScreenWithDark) {
                    frameLayout.layoutParams.width = mainViewNewsCallBack6.getContentWidth()
                }
                layout.bringToFront()
                // The cast assumes rl_content sits in a LinearLayout. Any other parent type would
                // throw a ClassCastException here.
                layout.findViewById<ConstraintLayout>(R.id.rl_content).run {
                    if (layoutParams != null) {
                        layoutParams.run {
                            val paramsLocal = (this as LinearLayout.LayoutParams)
                            // Only when the system scale is above 1.0 is the content pushed down.
                            // It moves by the status bar height plus status_bar_without_groove;
                            // for example, 100px plus 20px gives a top margin of 120px.
                            if (NewsUtils.getSystemScale(AppContextProvider.getContext()) > 1.0f) {
                                paramsLocal.topMargin =
                                    StatusBarUtils.getStatusBarHeight(AppContextProvider.getContext()) +
                                            AppContextProvider.getContext()
                                                .dimenToPixelSize(R.dimen.status_bar_without_groove)
                            }
                            // 折叠屏内屏时设置起始页边距
                            if (isInnerFoldScreenWithDark) {
                                paramsLocal.marginStart =
                                    layout.context.dimenToPixelSize(R.dimen.card_list_margin_start)
                            }
                        }
                    }
                }
                // Once added, the parent holds the strong reference that keeps newsPrefLayoutWeak
                // alive. ShowToggle(true) is balanced by ShowToggle(false) in dismiss().
                mainViewNewsCallBack6.addView(layout)
                EventBus2.getDefault().post(ShowToggle(true))
                // The container slides in with news_pref_show_anim while the root fades in with
                // alpha_anim_show. dismiss() checks the root's animation, so a dismiss arriving
                // while an attached root animation has already started is dropped.
                val anim = AnimationUtils.loadAnimation(
                    AppContextProvider.getContext(), R.anim.news_pref_show_anim
                )
                frameLayout.startAnimation(anim)

                val alphaAnim = AnimationUtils.loadAnimation(
                    AppContextProvider.getContext(), R.anim.alpha_anim_show
                )
                alphaAnim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationRepeat(animation: Animation?) {}
                    // After the fade-in, the opaque spacer is made transparent unless the news
                    // view is really fullscreen.
                    override fun onAnimationEnd(animation: Animation?) {
                        if (AppLog.logEnabled) {
                            AppLog.debug(
                                "DialogSchedulerManager",
                                "newsPrefLayout#onAnimationEnd " + MainNewsChannelManager.isRealNewsFullscreen()
                            )
                        }
                        val bottomLayout = bottomMarginView.element
                        if (!MainNewsChannelManager.isRealNewsFullscreen() && bottomLayout != null && bottomLayout.visibility == View.VISIBLE) {
                            bottomLayout.setBackground(
                                ContextCompat.getDrawable(
                                    AppContextProvider.getContext(), R.color.transparent_color
                                )
                            )
                        }
                    }
                })
                layout.startAnimation(alphaAnim)
                // 拦截点击，避免穿透到下层
                layout.setOnClickListener { }
                // 上报开始曝光
                MainViewNewsExposeStrategy.reportNewsGuide("1")

                // Listens for configuration changes on the container. The tracker is seeded with
                // the configuration at show time, and the listener's context is the layout's
                // context.
                ConfigurationObserver.create(frameLayout,
                    object : ConfigurationCallback {
                        val context = layout.context
                        var foldableHelper: ConfigTracker =
                            ConfigTracker(context.resources.configuration)
                        override fun onConfigurationChanged(newConfig: Configuration) {
                            // Dismisses only when the tracker's updateDarkMode reports true for
                            // the new configuration and the device is foldable but now not on its
                            // inner screen.
                            if (foldableHelper.updateDarkMode(newConfig)) {
                                val configuration = context.resources.configuration
                                if (ScreenFoldUtils.isFoldableDevice() && !ScreenFoldUtils.isInnerScreen(configuration)) {
                                    dismiss()
                                }
                            }
                        }

                        // Recolours both buttons from the new context. The spacer is repainted
                        // black or white only in real fullscreen, the opposite of the fade-end
                        // case, which made it transparent outside fullscreen.
                        override fun onNightModeChanged() {
                            prefChooseSaveLayout.setTextColor(
                                NewsBackgroundButtonUtils.getSystemColorStateList(context)
                            )
                            prefChooseCloseLayout?.setTextColor(
                                ContextCompat.getColor(context, R.color.news_tc_66333333_66ffffff)
                            )
                            val bottomLayout = bottomMarginView.element
                            if (bottomLayout != null && bottomLayout.visibility == View.VISIBLE && MainNewsChannelManager.isRealNewsFullscreen()
                            ) {
                                bottomLayout.background = ContextCompat.getDrawable(
                                    bottomLayout.context,
                                    if (NightModeManager.getInstance().isNightMode()) R.color.black_color
                                    else R.color.white_color
                                )
                            }
                        }
                    })

                if (AccessibilityUtils.isAccessibilityEnabled(frameLayout.context)) {
                    frameLayout.sendAccessibilityEvent(128)
                }
                // The same timestamp is stored in MainNewsGuidePopupController.lastShowPrefsTime
                // and persisted under last_inter_news_time in mirafen_setting_prefs.
                MainNewsGuidePopupController.run {
                    lastShowPrefsTime = System.currentTimeMillis()
                    PrefsUtils.putLongPreference(
                        AppContextProvider.getContext(),
                        "mirafen_setting_prefs",
                        "last_inter_news_time",
                        lastShowPrefsTime
                    )
                }
            }
    }

    private var dismissListener: (() -> Unit)? = null

    /**
     * Re-applies the container styling, for example after a theme or night-mode change. It does
     * nothing unless the dialog is showing, both views can be found, and the ROM check passes.
     * Each call installs a fresh outline provider and requests the blur again.
     */
    fun updateNewsPrefLayout() {
        val isShowingNewsGuideLayout = isShowing()
        if (!isShowingNewsGuideLayout) return

        val newsPrefLayout = newsPrefLayoutWeak?.get()
        val newsPreDialogContainer = newsPrefLayout?.findViewById<View>(R.id.news_pref_dialog_layout)

        if (newsPreDialogContainer == null || newsPrefLayout == null) return

        if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
            if (VBlurUtils.isBlurAvailable(AppContextProvider.getContext())) {
                setNewsPreLayoutBlur(newsPreDialogContainer, newsPrefLayout)
            } else {
                setNewsPreLayoutBg(newsPreDialogContainer, newsPrefLayout)
            }
        }
    }

    /**
     * Each guard returns silently. It stops when the dialog was never shown or already removed,
     * when the view was collected, when the view is not attached to a window, or when the root
     * already has a started animation. The last guard stops a second dismiss from restarting the
     * exit animations.
     */
    override fun dismiss() {
        if (newsPrefLayoutWeak == null) return
        val newsPrefLayout = newsPrefLayoutWeak?.get()

        if (newsPrefLayout == null) return

        if (AppLog.logEnabled) {
            AppLog.debug("DialogSchedulerManager", "dismissNewsPrefLayout")
        }
        if (!newsPrefLayout.isAttachedToWindow) {
            return
        }
        newsPrefLayout.animation?.run {
            if (hasStarted()) {
                return
            }
        }
        // Fades the root out and slides the container out in parallel. Removal waits for the
        // container's animation, so isShowing() stays true during the exit.
        EventBus2.getDefault().post(ShowToggle(false))
        val alphaAnim05: Animation = AnimationUtils.loadAnimation(
            AppContextProvider.getContext(), R.anim.alpha_anim_dismiss
        )
        newsPrefLayout.startAnimation(alphaAnim05)

        val anim: Animation = AnimationUtils.loadAnimation(
            AppContextProvider.getContext(), R.anim.news_pref_dismiss_anim
        )
        newsPrefLayout.findViewById<View>(R.id.news_pref_dialog_layout).startAnimation(anim)
        // The listener is set after startAnimation, but the animation only starts when the view
        // next draws, so onAnimationEnd still arrives.
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // Removal, clearing the reference and calling the listener happen together on
                // mainHandler. The listener therefore sees isShowing() already false.
                mainHandler.post {
                    newsPrefLayout.removeFromParent()
                    newsPrefLayoutWeak = null
                    dismissListener?.invoke()
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * True from inflation in show() until the posted removal in dismiss() clears the reference, or
     * until the view is garbage-collected.
     */
    override fun isShowing(): Boolean {
        return newsPrefLayoutWeak?.get() != null
    }
}
