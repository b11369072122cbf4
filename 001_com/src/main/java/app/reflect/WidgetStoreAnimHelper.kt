/*
 * Holds process-wide state for the widget store appear animation and drives that animation.
 * Callers set animWidget and widgetCardInfo, then animateAppear finds the widget's content view,
 * hides its remove button and starts a spring. On each frame the spring callback shrinks a blur
 * RenderEffect and, for widgets in the supported list, fades the content in. The end callback
 * clears the effect, restores opacity and shows the remove button, and a 600 ms delayed post also
 * shows it if the spring has not finished by then. Separately, queryOneShotCapability caches a
 * launcher meta-data value that isOneShotSupported and isWaitingWidgetLocation read, so those
 * checks return false until a query succeeds.
 */
package app.reflect

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.RenderEffect
import android.graphics.Shader
import android.view.View
import com.torviria.animation.google.DynamicAnimationBase
import com.torviria.animation.google.SpringAnimation
import com.torviria.animation.google.SpringForce
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui.BellaVelDragWrapperView
import com.vivo.mirafen.card.cardimpl.widgetcard.view.MirafenWidgetViewParent
import com.vivo.mirafen.card.cardimpl.widgetcard.view.StackWidgetsWrapperView
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.news.model.config.WidgetCardInfo
import com.vivo.mirafen.util.SpringMath
import app.log.AppLog
import anim.FloatValue
import kotlin.jvm.internal.Ref

/**
 * 组件商店动效辅助类
 */
@SuppressLint("NewApi", "StaticFieldLeak")
object WidgetStoreAnimHelper {
    private const val TAG = "WidgetStoreAnimHelper"

    /**
     * Read back by getStartRadius; reset returns it to 0.
     */
    var alphaValue: Float = 0f
    var posX: Float = 0f
    var posY: Float = 0f
    /**
     * Starts at -1 and is not touched by reset.
     */
    var widgetIndex: Int = -1

    // 存储快照及Widget View、WidgetCardInfo
    var snapshot: Bitmap? = null
    /**
     * The wrapper that animateAppear acts on; only StackWidgetsWrapperView and
     * BellaVelDragWrapperView yield a content view to blur, and any other type makes the animation
     * finish at once.
     */
    var animWidget: View? = null
    /**
     * Each startViewBlurAnimation call assigns a new instance here.
     */
    private var springAnim: SpringAnimation? = null
    var fadeProgress: Float = 0f
    var shouldBlur: Boolean = false
    var offsetY: Float = 0f


    var cachedBitmap: Bitmap? = null
    /**
     * Its componentName decides in animateAppear whether the transparent-background path (stronger
     * blur plus fade-in) is used; a null value counts as not supported.
     */
    var widgetCardInfo: WidgetCardInfo? = null


    /**
     * Stays -1 until queryOneShotCapability succeeds, and is set back to -1 whenever a query
     * fails.
     */
    private var oneShotCapability = -1


    // 支持的小组件类型
    private val supportedWidgets = ArrayList<ComponentName>()

    /**
     * Fills the list when the object is first accessed, so isSupportedWidget never sees it empty.
     */
    init {
        updateSupportedWidgets()
    }

    /**
     * Each entry pairs a provider package with its provider class, and a match in
     * isSupportedWidget needs both to be equal.
     */
    private fun updateSupportedWidgets() {
        supportedWidgets.add(
            ComponentName(
                "com.vivo.timerwidget",
                "com.vivo.timerwidget.timeweatherwidget.TimeWeatherHorizontalWidgetProvider"
            )
        )
        supportedWidgets.add(
            ComponentName(
                "com.vivo.timerwidget",
                "com.vivo.timerwidget.timeweatherwidget.TimeWeatherWidgetProvider"
            )
        )
        supportedWidgets.add(
            ComponentName(
                "com.vivo.doubletimezoneclock",
                "com.vivo.doubletimezoneclock.DoubleTimezoneClockWidgetProviderDefaultWidget"
            )
        )
        supportedWidgets.add(
            ComponentName(
                "com.vivo.doubletimezoneclock",
                "com.vivo.doubletimezoneclock.SimpleClockWeatherWidgetProvider"
            )
        )
        supportedWidgets.add(
            ComponentName(
                "com.vivo.timerwidget",
                "com.vivo.timerwidget.timewidget.TimeWidgetProvider"
            )
        )
        supportedWidgets.add(
            ComponentName(
                "com.vivo.timerwidget",
                "com.vivo.timerwidget.datewidget.DateWidgetProvider"
            )
        )
        supportedWidgets.add(
            ComponentName(
                "com.vivo.doubletimezoneclock",
                "com.vivo.doubletimezoneclock.DoubleTimezoneClockWidgetProviderNOBackplaneSuperXWidget"
            )
        )
        supportedWidgets.add(
            ComponentName(
                "com.vivo.puresearch",
                "com.vivo.puresearch.originos.provider.PureSearchStyleOneToFourWidgetProvider"
            )
        )
        supportedWidgets.add(
            ComponentName(
                "com.vivo.puresearch",
                "com.vivo.puresearch.originos.provider.PureSearchStyleOneToThreeWidgetProvider"
            )
        )
        supportedWidgets.add(
            ComponentName(
                "com.vivo.puresearch",
                "com.vivo.puresearch.originos.provider.PureSearchStyleOneToTwoWidgetProvider"
            )
        )
    }

    /**
     * A null view skips the spring and runs onComplete at once, so callers still get their end
     * action. Otherwise the view starts fully transparent when isBgTransparent is set and fully
     * opaque when it is not. Each frame passes the current value to applyBlurFrame with a range of
     * 60 and a fade threshold of 1.
     */
    @SuppressLint("NewApi")
    private fun startViewBlurAnimation(
        blurWidgetView: View?,
        isBgTransparent: Boolean,
        onComplete: Runnable?
    ) {
        if (blurWidgetView == null) {
            AppLog.warn(TAG, "startViewBlurAnimation widget view is null")
            onComplete?.run()
            return
        }
        // Both spring parameters come from SpringMath helpers and are logged together.
        val dampingRatio: Float = SpringMath.inverseOnePlus(0.0f)
        val stiffness: Float = SpringMath.computeSettlingTime(0.1f, dampingRatio)
        AppLog.info(TAG, "startViewBlurAnimation stiffness: $stiffness, dampingRatio: $dampingRatio")
        springAnim = SpringAnimation(FloatValue(0.0f))
        val build = SpringForce().apply {
            w(stiffness)
            p(dampingRatio)
        }
        springAnim!!.apply {
            w(build)
            l(0.0f)
        }
        // The starting blur radius is 80 on the transparent-background path and 25 on the opaque
        // one.
        val maxBlur = if (isBgTransparent) 80.0f else 25.0f
        blurWidgetView.setAlpha(if (isBgTransparent) 0.0f else 1.0f)
        springAnim!!.apply {
            b { animation, value, velocity ->
                applyBlurFrame(
                    maxBlur,
                    60.0f,
                    blurWidgetView,
                    isBgTransparent,
                    1.0f,
                    animation,
                    value,
                    velocity
                )
            }
            a { animation, canceled, value, velocity ->
                onBlurAnimationEnd(blurWidgetView, onComplete, animation, canceled, value, velocity)
            }
            r(60.0f)
        }
    }

    // 模糊半径随动画值从maxBlur减小到0，背景透明时同步渐显
    private fun applyBlurFrame(
        maxBlur: Float,
        range: Float,
        view: View,
        isBgTransparent: Boolean,
        fadeStartBlur: Float,
        animation: DynamicAnimationBase,
        value: Float,
        velocity: Float
    ) {
        // The radius falls linearly as value rises: with maxBlur 80 and range 60, value 0 gives
        // 80, value 30 gives 40 and value 60 gives 0.
        val blurRadius = maxBlur * (range - value) / range
        view.setRenderEffect(
            RenderEffect.createBlurEffect(
                blurRadius, blurRadius, Shader.TileMode.DECAL
            )
        )
        if (isBgTransparent) {
            // Opacity rises as the radius falls toward fadeStartBlur: with maxBlur 80 and
            // fadeStartBlur 1, radius 80 gives 0 and radius 40 gives 1 - 39/79 ≈ 0.51.
            view.setAlpha(1.0f - (blurRadius - fadeStartBlur) / (maxBlur - fadeStartBlur))
        }
    }

    /**
     * Ignores canceled, value and velocity, so a canceled spring gets the same cleanup as a
     * finished one: no blur, full opacity, then the caller's runnable.
     */
    private fun onBlurAnimationEnd(
        view: View,
        runnable: Runnable?,
        animation: DynamicAnimationBase,
        canceled: Boolean,
        value: Float,
        velocity: Float
    ) {
        AppLog.debugLegacy(TAG, "startViewBlurAnimation onAnimationEnd")
        view.setRenderEffect(null)
        view.setAlpha(1.0f)
        runnable?.run()
    }

    /**
     * Target of the 600 ms delayed post in animateAppear.
     */
    private fun showRemoveButton(ref: Ref.ObjectRef<View?>) {
        ref.element?.setAlpha(1.0f)
    }

    fun animateAppear() {
        AppLog.debugLegacy(TAG, "animAppear:animWidget = $animWidget")
        try {
            AppLog.debugLegacy(TAG, "animAppear")
            animWidget?.run {
                setAlpha(1.0f)
                // A shared mutable holder, so the delayed post and AppearEndRunnable both reach
                // the same remove button; it stays empty for wrappers other than
                // BellaVelDragWrapperView.
                val removeBtn = Ref.ObjectRef<View?>()
                if (this is BellaVelDragWrapperView) {
                    removeBtn.element = this.mRemoveBtn
                    // Hidden until either the blur end or the 600 ms post restores it, whichever
                    // comes first; both only set alpha to 1, so the second call has no further
                    // effect.
                    removeBtn.element?.alpha = 0.0f
                }
                // Any other wrapper type yields null, which makes startViewBlurAnimation run its
                // completion action immediately.
                val view: MirafenWidgetViewParent? = when {
                    this is StackWidgetsWrapperView -> this.widgetViewParent
                    this is BellaVelDragWrapperView -> this.mContent.mirafenWidgetViewParent
                    else -> null
                }
                // Only providers in the supported list take the path that starts invisible and
                // fades in.
                startViewBlurAnimation(view, isSupportedWidget(widgetCardInfo?.componentName), AppearEndRunnable(removeBtn))
                removeBtn.element?.postDelayed({ showRemoveButton(removeBtn) }, 600)
            }
        } catch (e: Exception) {
            // An exception during setup is logged and swallowed, leaving the views at whatever
            // alpha they had reached.
            AppLog.error(TAG, "animAppear: $e")
        }
    }

    /**
     * The completion action handed to startViewBlurAnimation; it shows the remove button held in
     * ref, if there is one.
     */
    internal class AppearEndRunnable(private val ref: Ref.ObjectRef<View?>) : Runnable {
        override fun run() {
            ref.element?.setAlpha(1.0f)
            AppLog.info(TAG, "animAppear end")
        }
    }


    /**
     * 判断组件是否在支持的小组件列表中
     */
    fun isSupportedWidget(componentName: ComponentName?): Boolean {
        componentName ?: return false
        // Matching uses ComponentName equality, which compares both the package and the class
        // name.
        return supportedWidgets.contains(componentName)
    }

    /**
     * 查询桌面的 one shot 能力值并缓存，查询失败时为 -1
     */
    fun queryOneShotCapability(): Int {
        // getApplicationInfo throws when the package is not installed, and a missing meta-data
        // bundle fails on getInt; both cases land in the catch, which stores -1.
        try {
            val context = BaseModuleApplication.getApplication().baseContext
            val packageManager = context.packageManager
            val applicationInfo = packageManager.getApplicationInfo(
                    "com.evmerel.launcher2",
                    PackageManager.GET_META_DATA
                )
            // A key that is absent from the bundle also yields -1.
            oneShotCapability = applicationInfo.metaData.getInt(
                "launcher.support.one.shot.capability",
                -1
            )
            AppLog.info(TAG, "isLauncherSupportOneShot: isSupport = $oneShotCapability")
        } catch (e: Exception) {
            oneShotCapability = -1
            AppLog.warn(TAG, "isLauncherSupportOneShot exception: ${e.message}")
        }
        return oneShotCapability
    }

    /** Corner radius of the launcher snapshot; the launcher's "radius" is stored in alphaValue. */
    fun getStartRadius(): Float = alphaValue

    /**
     * True only for cached values of 1 or higher, so it is false before any query and after a
     * failed one.
     */
    fun isOneShotSupported(): Boolean = oneShotCapability >= 1

    /**
     * The launcher waits for a widget location (and must be released with a null one on failure)
     * whenever it runs the one-shot store animation, the same check MirafenWidgetManager uses.
     */
    fun isWaitingWidgetLocation(): Boolean = isOneShotSupported()

    /**
     * Only the bitmaps and alphaValue, posX and posY are cleared; widgetIndex, animWidget,
     * widgetCardInfo and the fade, blur and offset fields keep their values.
     */
    fun reset() {
        cachedBitmap = null
        snapshot = null
        alphaValue = 0f
        posX = 0f
        posY = 0f
    }
}
