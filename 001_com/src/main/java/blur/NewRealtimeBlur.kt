package blur

import android.content.Context
import android.graphics.Color
import android.view.View
import app.log.AppLog
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.common.R
import com.vivo.mirafen.ktx.setMaterialBlurRadius
import com.vivo.mirafen.ktx.setMaterialDarkenPercent
import com.vivo.mirafen.ktx.setMaterialForce
import com.vivo.mirafen.ktx.setMaterialMaskColor
import com.vivo.mirafen.ktx.setMaterialScale
import com.vivo.mirafen.ktx.setMaterialUpdateSuppressed
import com.vivo.mirafen.ktx.setMaterialUsePreservedTexture

class NewRealtimeBlur(blurSurfaceView: View): RealtimeBlur(blurSurfaceView) {

    companion object {
        private const val TAG = "NewRealtimeBlurImpl"
    }

    /**
     * Mask colours for light and dark mode, given as alpha plus equal grey channels.
     */
    private val bgColorLight = Color.argb(60, 149, 149, 149)
    private val bgColorDark = Color.argb(77, 144, 144, 144)
    /**
     * Starts as true, so a first call with true sends nothing to the view.
     */
    private var materialUsePreserved = true

    override fun initBlurView(context: Context) {
        AppLog.info(TAG, "===============initBlurView: =============")
        // Starts hidden, with the background fully transparent; setAlphaWithProgress brings it in
        // later.
        getBlurView().apply {
            alpha = 0.9f
            visibility = View.GONE
            setBackgroundColor(context.getColor(R.color.blur_new_view_bg_color))
            background.alpha = 0
        }

        // Starting point: radius 0 and scale 1 give no blur and no shrink.
        setMaterialForce(getBlurView(), -1, 2)
        setMaterialBlurRadius(getBlurView(), 0f)
        setMaterialScale(getBlurView(), 1f)
        setMaterialMaskColor(getBlurView(), 220, 240, 0.5f, bgColorLight, bgColorDark)
        setMaterialDarkenPercent(getBlurView(), 0f)
    }

    override fun onNightModeChange(isNightMode: Boolean) {
        AppLog.info(TAG, "onNightModeChange: $isNightMode")
        setMaterialDarkenPercent(getBlurView(), if (isNightMode) 0.1f else 0f)
    }

    override fun onRealtimeBlurStatusChanged(isOpen: Boolean) {
        AppLog.info(TAG, "onRealtimeBlurStatusChanged: $isOpen")
        if (isOpen) {
            setMaterialMaskColor(getBlurView(), 220, 240, 0.5f, bgColorLight, bgColorDark)
            setMaterialScale(getBlurView(),  0.95f)
            setMaterialBlurRadius(getBlurView(), 1f)
        }
    }

    override fun setAlphaWithProgress(progress: Float) {
        AppLog.info(TAG, "setAlphaWithProgress: $progress")
        // progress runs from 0 to 1. At 0.5: alpha 127, radius 0.5, scale 0.95.
        this.getBlurView().background.alpha = (255 * progress).toInt()
        setMaterialBlurRadius(this.getBlurView(), progress*(1f))
        setMaterialScale(this.getBlurView(), 1 - progress * 0.1f)
        // Darkening follows progress only in night mode; at 1 it reaches the 0.1 set by
        // onNightModeChange.
        if (NightModeManager.getInstance().isNightMode) {
            setMaterialDarkenPercent(this.getBlurView(), progress * 0.1f)
        }
    }

    override fun setBlurViewEnabled(enableRefresh: Boolean) {
        AppLog.info(TAG, "===setBlurViewEnabled: === $enableRefresh")
        // The argument is inverted: enabling refresh means turning suppression off.
        setMaterialUpdateSuppressed(this.getBlurView(), !enableRefresh);
    }

    override fun setMaterialUsePreservedTexture(isUse: Boolean) {
        // Skips repeated values so the view is updated only when the flag changes.
        if (isUse != materialUsePreserved) {
            AppLog.info(TAG, "setMaterialUsePreservedTexture: $isUse")
            materialUsePreserved = isUse
            setMaterialUsePreservedTexture(
                getBlurView(),
                isUse
            )
        }
    }

    override fun setRealtimeBlurViewWork() {
        AppLog.info(TAG, "setRealtimeBlurViewWork: start")
        setMaterialBlurRadius(getBlurView(), 1f)
    }
}
