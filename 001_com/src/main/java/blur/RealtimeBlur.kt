/*
 * Abstract base for blur backends that each own one blur view. Subclasses implement the lifecycle
 * callbacks, while getBlurView and hideBlurView act on the view passed to the constructor.
 */
package blur

import android.content.Context
import android.view.View
import java.lang.reflect.InvocationTargetException

abstract class RealtimeBlur(private val blurSurfaceView: View) {

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    abstract fun initBlurView(context: Context)
    abstract fun onNightModeChange(isNightMode: Boolean)
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    abstract fun onRealtimeBlurStatusChanged(isOpen: Boolean)
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    abstract fun setAlphaWithProgress(progress: Float)
    abstract fun setBlurViewEnabled(enableRefresh: Boolean)
    abstract fun setMaterialUsePreservedTexture(isUse: Boolean)
    abstract fun setRealtimeBlurViewWork()


    fun getBlurView() = blurSurfaceView

    /**
     * Only hides the view; blur settings and background alpha stay as they were.
     */
    fun hideBlurView(){
        blurSurfaceView.visibility = View.GONE
    }

}
