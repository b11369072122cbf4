/*
 * Shows a loading spinner: it inflates its layout and puts an animated vector drawable into the
 * inner ImageView, then starts or stops it on request. Start turns repeat on before starting the
 * drawable, and stop turns it off before stopping it.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.widgetcard.R

import app.log.AppLog

class WidgetLoadingAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        private const val TAG = "WidgetLoadingAnimView"
    }

    private var ivLoading: ImageView
    private var animDrawable: AnimatedVectorDrawable? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widgetcard_load_anim_view, this, true)
        // The !! throws if the inflated layout lacks the progress view id.
        ivLoading = findViewById(R.id.widget_load_progress)!!
        animDrawable =
            ContextCompat.getDrawable(context, R.drawable.widgetcard_vigour_progress_light) as AnimatedVectorDrawable
        ivLoading.setImageDrawable(animDrawable)
        ReflectUtils2.setNightMode(this, 0)
    }

    // setRepeat is not public API, so it is called via reflection
    private fun setRepeat(repeat: Boolean) {
        try {
            val animatedDrawable = AnimatedVectorDrawable::class.java
            val setRepeat = animatedDrawable.getDeclaredMethod("setRepeat", Boolean::class.java)
            setRepeat.isAccessible = true
            setRepeat.invoke(animDrawable, repeat)
        } catch (e: Exception) {
            AppLog.e(TAG, "init loading anim error: $e")
        }
    }

    fun startWidgetLoadingAnim() {
        setRepeat(true)
        animDrawable?.start()
    }

    fun stopWidgetLoadingAnim() {
        setRepeat(false)
        animDrawable?.stop()
    }
}
