/*
 * Drives the blur view through material extension calls to implement the RealtimeBlur callbacks.
 * initBlurView leaves the view hidden, with a transparent background and zero blur radius.
 * setAlphaWithProgress then moves background alpha, blur radius, scale and, at night, darkening
 * together from one progress value. Opening the blur and setRealtimeBlurViewWork both jump
 * straight to blur radius 1.
 */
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
     * Light and dark mask colors, passed together on each mask-color call: once in initBlurView
     * and again when blur opens.
     */
    private val bgColorLight = Color.argb(60, 149, 149, 149)
    private val bgColorDark = Color.argb(77, 144, 144, 144)
    /**
     * Mirrors the last preserved-texture flag sent to the view. Because it starts at true, a true
     * request made before any false one is skipped and never reaches the view.
     */
    private var materialUsePreserved = true

    override fun initBlurView(context: Context) {
        AppLog.info(TAG, "===============initBlurView: =============")
        getBlurView().apply {
            alpha = 0.9f
            visibility = View.GONE
            setBackgroundColor(context.getColor(R.color.blur_new_view_bg_color))
            // The background color is set and then made fully transparent, so setAlphaWithProgress
            // can fade it in by changing only its alpha.
            background.alpha = 0
        }

        getBlurView().setMaterialForce(-1, 2)
        getBlurView().setMaterialBlurRadius(0f)
        getBlurView().setMaterialScale(1f)
        getBlurView().setMaterialMaskColor(220, 240, 0.5f, bgColorLight, bgColorDark)
        getBlurView().setMaterialDarkenPercent(0f)
    }

    override fun onNightModeChange(isNightMode: Boolean) {
        AppLog.info(TAG, "onNightModeChange: $isNightMode")
        // Night mode darkens by 0.1, the same value setAlphaWithProgress reaches at progress 1.
        getBlurView().setMaterialDarkenPercent(if (isNightMode) 0.1f else 0f)
    }

    override fun onRealtimeBlurStatusChanged(isOpen: Boolean) {
        AppLog.info(TAG, "onRealtimeBlurStatusChanged: $isOpen")
        // Closing the blur (false) changes nothing here.
        if (isOpen) {
            getBlurView().setMaterialMaskColor(220, 240, 0.5f, bgColorLight, bgColorDark)
            getBlurView().setMaterialScale(0.95f)
            getBlurView().setMaterialBlurRadius(1f)
        }
    }

    /**
     * Maps one progress value onto all blur parameters. Progress 0.5 gives background alpha 127
     * (127.5 truncated), radius 0.5, scale 0.95 and, at night, darken 0.05. Progress 1 gives 255,
     * 1, 0.9 and 0.1. In day mode the darkening is left untouched.
     */
    override fun setAlphaWithProgress(progress: Float) {
        AppLog.info(TAG, "setAlphaWithProgress: $progress")
        this.getBlurView().background.alpha = (255 * progress).toInt()
        getBlurView().setMaterialBlurRadius(progress*(1f))
        getBlurView().setMaterialScale(1 - progress * 0.1f)
        if (NightModeManager.getInstance().isNightMode) {
            getBlurView().setMaterialDarkenPercent(progress * 0.1f)
        }
    }

    override fun setBlurViewEnabled(enableRefresh: Boolean) {
        AppLog.info(TAG, "===setBlurViewEnabled: === $enableRefresh")
        // Enabling refresh means updates are not suppressed, hence the negation.
        getBlurView().setMaterialUpdateSuppressed(!enableRefresh);
    }

    override fun setMaterialUsePreservedTexture(isUse: Boolean) {
        // Skips the call when the flag is unchanged, so the view is told only about actual
        // changes.
        if (isUse != materialUsePreserved) {
            AppLog.info(TAG, "setMaterialUsePreservedTexture: $isUse")
            materialUsePreserved = isUse
            getBlurView().setMaterialUsePreservedTexture(isUse)
        }
    }

    override fun setRealtimeBlurViewWork() {
        AppLog.info(TAG, "setRealtimeBlurViewWork: start")
        getBlurView().setMaterialBlurRadius(1f)
    }
}
