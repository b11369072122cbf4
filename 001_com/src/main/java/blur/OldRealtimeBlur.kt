/*
 * Implements the same RealtimeBlur callbacks as NewRealtimeBlur, but calls the blur view's setters
 * by reflection on its runtime class, looking each one up by name and primitive parameter types.
 * initBlurView stores the Context for later night-mode color changes, sets zero blur, full window
 * scale and a frame-rate cap, and leaves the background transparent. setAlphaWithProgress then
 * fades the background in and ramps blur radius and window scale from one progress value.
 * Reflection failures propagate from the methods that declare them. The full-screen mode, refresh
 * toggle and work calls catch and log their failures instead.
 */
package blur

import android.content.Context
import android.graphics.Color
import android.view.View
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.common.R
import com.vivo.mirafen.utils.common.ReflectUtils2
import java.lang.reflect.InvocationTargetException

class OldRealtimeBlur(blurSurfaceView: View): RealtimeBlur(blurSurfaceView) {

    companion object {
        private const val TAG = "OldRealtimeBlurImpl"
    }

    /**
     * Held only so onNightModeChange can resolve colors. Until initBlurView runs it is null, and
     * night-mode changes are ignored.
     */
    private var context: Context?= null

    /**
     * Declares the reflection exceptions so Java callers must handle a setter that the view's
     * class lacks.
     */
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    override fun initBlurView(context: Context) {
        AppLog.info(TAG, "===============initBlurView: =============")
        this.context = context
        // The parameter type list uses the primitive float class, so it names a setter declared
        // with a primitive parameter rather than a boxed one.
        ReflectUtils2.callMethod(
                getBlurView().javaClass,
                getBlurView(),
                "setBlurRadius",
                arrayOf<Class<*>>(
                        Float::class.javaPrimitiveType!!),
                0f)
        ReflectUtils2.callMethod(
                getBlurView().javaClass,
                getBlurView(),
                "setWindowScale",
                arrayOf<Class<*>>(
                        Float::class.javaPrimitiveType!!),
                1f
        )
        ReflectUtils2.callMethod(getBlurView().javaClass, getBlurView(), "setMaxBlurFps", arrayOf<Class<*>>(
                Int::class.javaPrimitiveType!!
        ), 30)
        // Unlike the setters above, this call catches both Exception and Error and only logs them,
        // so initialization still reaches the background setup below.
        try {
            ReflectUtils2.callNoArgMethod(getBlurView().javaClass, getBlurView(), "setFullScreenSizeMode")
        } catch (e: Exception) {
            AppLog.info(TAG, "initBlurView: e = $e")
        } catch (e: Error) {
            AppLog.info(TAG, "initBlurView: error = $e")
        }
        // At init the background color follows the current night mode; onNightModeChange keeps it
        // in step afterwards.
        if (NightModeManager.getInstance().isNightMode()) {
            getBlurView().setBackgroundColor(context.getColor(R.color.blur_view_bg_night_color))
        } else {
            getBlurView().setBackgroundColor(context.getColor(R.color.blur_view_bg_color))
        }
        // The background stays transparent until setAlphaWithProgress or setRealtimeBlurViewWork
        // raises the alpha.
        getBlurView().background.alpha = 0
    }

    override fun onNightModeChange(isNightMode: Boolean) {
        context?.let {
            if (isNightMode) {
                getBlurView().setBackgroundColor(it.getColor(R.color.blur_view_bg_night_color))
            } else {
                getBlurView().setBackgroundColor(it.getColor(R.color.blur_view_bg_color))
            }
        }
    }

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    override fun onRealtimeBlurStatusChanged(isOpen: Boolean) {
        // Opening sets the mask colors (two translucent blacks), blur radius 1 and window scale
        // 0.9. Closing changes nothing.
        if (isOpen) {
            ReflectUtils2.callMethod(
                    getBlurView().javaClass, getBlurView(), "setMaskColor",
                    arrayOf<Class<*>>(
                            Int::class.javaPrimitiveType!!,
                            Float::class.javaPrimitiveType!!,
                            Int::class.javaPrimitiveType!!,
                            Int::class.javaPrimitiveType!!),
                    0, 0.5f, Color.argb(12, 0, 0, 0),
                    Color.argb(25, 0, 0, 0))
            ReflectUtils2.callMethod(
                    getBlurView().javaClass, getBlurView(), "setBlurRadius",
                    arrayOf<Class<*>>(
                            Float::class.javaPrimitiveType!!),
                    1f
            )
            ReflectUtils2.callMethod(
                    getBlurView().javaClass, getBlurView(), "setWindowScale",
                    arrayOf<Class<*>>(
                            Float::class.javaPrimitiveType!!),
                    0.9f
            )
        }
    }

    /**
     * Progress 0.5 gives background alpha 127, blur radius 0.5 and window scale 0.95; progress 1
     * gives 255, 1 and 0.9. Unlike NewRealtimeBlur, there is no night darkening here.
     */
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    override fun setAlphaWithProgress(progress: Float) {
        getBlurView().background.alpha = (255 * progress).toInt()
        ReflectUtils2.callMethod(
                getBlurView().javaClass,
                getBlurView(),
                "setBlurRadius",
                arrayOf<Class<*>>(
                        Float::class.javaPrimitiveType!!),
                1 * progress
        )
        ReflectUtils2.callMethod(
                getBlurView().javaClass,
                getBlurView(),
                "setWindowScale",
                arrayOf<Class<*>>(
                        Float::class.javaPrimitiveType!!),
                1 - progress * 0.1f
        )
    }

    override fun setBlurViewEnabled(enableRefresh: Boolean) {
        // Failures of the reflective call are logged, not thrown, so callers never see an error
        // from this method.
        try {
            ReflectUtils2.callMethod(
                    getBlurView().javaClass,
                    getBlurView(),
                    "setEnableWindowRefresh",
                    arrayOf<Class<*>>(
                            Boolean::class.javaPrimitiveType!!),
                    enableRefresh
            )
        } catch (e: Exception) {
            AppLog.info(TAG, "setBlurViewEnabled: e = $e")
        }
    }

    override fun setMaterialUsePreservedTexture(isUse: Boolean) {

    }

    override fun setRealtimeBlurViewWork() {
        // The alpha is set outside the try, so the background turns fully opaque even if raising
        // the blur radius fails.
        getBlurView().background.alpha = 255
        try {
            ReflectUtils2.callMethod(
                    getBlurView().javaClass, getBlurView(), "setBlurRadius",
                    arrayOf<Class<*>>(
                            Float::class.javaPrimitiveType!!
                    ),
                    1f
            )
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "onMovingEndToMiraFen: e $e")
        }
    }

}
