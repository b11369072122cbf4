package com.vivo.mirafen.news.widget

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.mainapp.api.IMainAppModuleService
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.databinding.NewsMainViewNewsTitleLayoutBinding
import com.vivo.mirafen.settings.AppletSettingActivity
import com.vivo.mirafen.ui.widget.ClickGuard
import com.vivo.mirafen.utils.common.copyView
import kotlin.jvm.internal.Ref

/**
 * 主页标题栏：全局搜索入口、扫一扫与设置入口、标题模糊。
 *
 * The title over the board's card feed and news. The search box opens global search, the scan icon
 * the scanner and the settings icon the applet settings; scan and settings are launched with a
 * captured bitmap of the clicked icon as launch scene (ScanPageCopyResultCallback,
 * SettingPageCopyResultCallback).
 */
class NewsTitleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    lateinit var viewBinding: NewsMainViewNewsTitleLayoutBinding

    val mIMainAppModuleService: IMainAppModuleService? by lazy {
        ServiceManager2.getInstance().getService("mainapp") as? IMainAppModuleService
    }

    /** Set by bindGlobalSearchService: global search can open as a window over the launcher. */
    @Volatile
    private var isGlobalSearchWindowSupported = false

    private var isSupportWidget = false

    /** True while the overlay is closed with the long (animated) duration. */
    private var isDurationCloseOverlayAnimation = false

    private var serviceFeedTitleBlurView: View? = null
    private var blurTarget: View? = null
    private var serviceFeedContentView: View? = null
    private var fullScreenLayout: View? = null

    /** Last state given to handleTitleIcon: 1 = feed scrolled under the title, 2 = cards on top. */
    private var titleIconState = 2

    private var isGradientMaterialStarted = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = NewsMainViewNewsTitleLayoutBinding.bind(this)
        viewBinding.newsSearchBackground.setOnClickListener { startGlobalSearch() }
        viewBinding.newsTitleSearchIcon.setOnClickListener { startGlobalSearch() }
        viewBinding.newsTitleScanImage.setOnClickListener { startScan(it) }
        viewBinding.mainViewIvTopSetting.setOnClickListener { startSetting(it) }
    }

    /**
     * Reads whether global search supports opening as a window; called off the main thread before
     * the search entry is used.
     */
    fun bindGlobalSearchService() {
        isGlobalSearchWindowSupported = BaseUtils.isGlobalSearchWindowStartSupported(context, true)
        AppLog.info(TAG, "bindGlobalSearchService windowSupported = $isGlobalSearchWindowSupported")
    }

    fun unbindGlobalSearchService() {
        AppLog.info(TAG, "unbindGlobalSearchService")
        isGlobalSearchWindowSupported = false
    }

    private fun startGlobalSearch() {
        try {
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.setPackage("com.vivo.globalsearch")
            intent.action = "com.vivo.globalsearch.ACTION_SHOW_SEARCH"
            intent.putExtra("come_from", "fromMiraFen")
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLog.e(TAG, "can not find global search activity", e)
        }
    }

    private fun startScan(clickView: View) {
        val clickViewBmp = Ref.ObjectRef<Bitmap?>()
        val prepareFun = {
            mIMainAppModuleService?.prepareTransition(
                "com.vivo.mirafen", clickView, 0, clickView.width / 2, 1,
                LaunchSceneBitmapListener(clickViewBmp, this), false
            )
            Unit
        }
        copyView(clickView, ScanPageCopyResultCallback(clickViewBmp, prepareFun, this))
    }

    private fun startSetting(clickView: View) {
        val clickViewBmp = Ref.ObjectRef<Bitmap?>()
        val prepareFun = {
            mIMainAppModuleService?.prepareTransition(
                "com.vivo.mirafen", clickView, 0, clickView.width / 2, 1,
                SettingLaunchSceneBitmapListener(clickViewBmp, this), false
            )
            Unit
        }
        val startSettingFun = {
            try {
                val intent = Intent(context, AppletSettingActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                AppLog.e(TAG, "can not find setting activity", e)
            }
        }
        copyView(clickView, SettingPageCopyResultCallback(clickViewBmp, prepareFun, startSettingFun, this))
    }

    /**
     * ViewGroup's layout-state cleanup, opened to the title's helpers; it also drops the launch
     * bitmap kept on a clicked entry and shows the entry again.
     */
    public override fun cleanupLayoutState(child: View) {
        super.cleanupLayoutState(child)
        child.setTag(R.id.view_launch_anim_cache_bmp, null)
        child.alpha = 1.0f
    }

    fun handleMaterialAlpha(view: View, alpha: Float) {
        view.alpha = alpha
    }

    /** On moving out the clicked entries are reset, so no launch bitmap is kept for the next entry. */
    fun onMovingOutImpl(resetLaunchState: Boolean) {
        if (!::viewBinding.isInitialized || !resetLaunchState) return
        val cleanup = CleanupLayoutStateCallback(this)
        listOf<View>(
            viewBinding.newsSearchBackground,
            viewBinding.newsTitleScanImage,
            viewBinding.mainViewIvTopSetting
        ).forEach(cleanup)
    }

    fun onApplicationState() {
        if (!::viewBinding.isInitialized) return
        setSupportWidget(isSupportWidget)
        handleTitleIcon(titleIconState)
    }

    /** The add-widget entry is shown only where the board supports widgets. */
    fun setSupportWidget(support: Boolean) {
        isSupportWidget = support
        if (!::viewBinding.isInitialized) return
        viewBinding.mainViewIvTopAddcomponet.visibility = if (support) View.VISIBLE else View.GONE
    }

    fun showBottomLine(visibility: Int) {
        if (!::viewBinding.isInitialized) return
        viewBinding.viewLine.visibility = visibility
    }

    /**
     * 1: the feed is scrolled under the title, the back-to-top icon shows; 2: the cards are at the
     * top, it hides.
     */
    fun handleTitleIcon(state: Int) {
        titleIconState = state
        if (!::viewBinding.isInitialized) return
        viewBinding.newsTitleQuickTop.visibility = if (state == 1) View.VISIBLE else View.GONE
    }

    fun setServiceFeedTitleBlurView(blurView: View, target: View) {
        serviceFeedTitleBlurView = blurView
        blurTarget = target
    }

    /** The title's material background shows while the title is blurred over the feed. */
    fun setServiceFeedTitleBlur() {
        if (!::viewBinding.isInitialized) return
        viewBinding.newsTitleMaterialBgView.visibility =
            if (ClickGuard.shouldBlur()) View.VISIBLE else View.GONE
    }

    fun setServiceFeedContentAlphaView(contentView: View, fullScreenView: View) {
        serviceFeedContentView = contentView
        fullScreenLayout = fullScreenView
    }

    fun pauseOrStartGradientMaterial(start: Boolean) {
        if (isGradientMaterialStarted == start) return
        isGradientMaterialStarted = start
        AppLog.debugLegacy(TAG, "pauseOrStartGradientMaterial start = $start")
        if (::viewBinding.isInitialized) {
            viewBinding.newsTitleContentBgTop.visibility = if (start) View.VISIBLE else View.GONE
        }
    }

    /** Gradient state to restore when the app open/close animation ends; null outside it. */
    private var gradientBeforeAppAnim: Boolean? = null

    /** The gradient material is paused while an app opens or closes over the board. */
    fun onAppOpenCloseAnimStart() {
        if (gradientBeforeAppAnim == null) gradientBeforeAppAnim = isGradientMaterialStarted
        pauseOrStartGradientMaterial(false)
    }

    fun onAppOpenCloseAnimEnd() {
        val restore = gradientBeforeAppAnim ?: return
        gradientBeforeAppAnim = null
        pauseOrStartGradientMaterial(restore)
    }

    fun setDurationCloseOverlayAnimation(duration: Boolean) {
        isDurationCloseOverlayAnimation = duration
    }

    fun checkFoldableChange(force: Boolean) {
        if (force || isLaidOut) {
            requestLayout()
        }
    }

    fun tabContainerLayoutChange() {
        if (!::viewBinding.isInitialized) return
        viewBinding.newsNewsTitleContent.requestLayout()
    }

    companion object {
        private const val TAG = "NewsTitleLayout"
    }
}
