/*
 * Shows a music-stream volume seek bar overlay and keeps it in step with the system volume. The
 * lazily inflated binding adds an attach listener. The listener registers a weakly held
 * volume-change receiver while the view is attached, pulls the current volume on attach, and
 * unregisters on detach. Gesture deltas passed to updateProgressChanged fade the overlay in or out
 * and move the cached percentage, the bar and the stream volume together. The percentage fraction
 * is the state shared by the broadcast path and the gesture path.
 */
package com.vivo.mirafen.news.video.cover

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.mirafen.ktx.adjustLayoutParams
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.databinding.NewsPlayerMediaVolumeSeekLayoutBinding
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class ControllerMediaVolume(container: ViewGroup) : FadeAnimator(container) {

    private companion object {
        const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"
        const val EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE"
        const val VOLUME_MAX_PROGRESS = 100
    }

    /**
     * The controller is held weakly, so the registered receiver does not keep it reachable; once
     * it is collected, broadcasts are ignored.
     */
    private class VolumeBroadcastReceiver(private val observerWeak: WeakReference<ControllerMediaVolume>) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // 这里要保证是调节系统music流的广播才响应
            val action = intent.action
            // A missing stream type defaults to -1 and is dropped, so only music-stream changes
            // reach syncProgress.
            if (VOLUME_CHANGED_ACTION == action
                && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC
            ) {
                observerWeak.get()?.syncProgress(true)
            }
        }
    }

    /**
     * Lazy, so the same instance is registered on attach and unregistered on detach.
     */
    private val volumeBroadcastReceiver by lazy {
        VolumeBroadcastReceiver(WeakReference(this))
    }

    internal val viewBinding : NewsPlayerMediaVolumeSeekLayoutBinding by lazy {
        NewsPlayerMediaVolumeSeekLayoutBinding.inflate(LayoutInflater.from(container.context), container, false).also { binding ->

            binding.seekBarVolume.maxProgress = VOLUME_MAX_PROGRESS

            binding.seekBarVolume.setStyle(1)

            binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // On API 33 and later the receiver is registered with RECEIVER_EXPORTED, so
                    // broadcasts sent from outside the app, such as the system's, reach it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        container.context.registerReceiver(
                            volumeBroadcastReceiver,
                            IntentFilter().apply {
                                addAction(VOLUME_CHANGED_ACTION)
                            },
                            Context.RECEIVER_EXPORTED
                        )
                    } else {
                        container.context.registerReceiver(
                            volumeBroadcastReceiver,
                            IntentFilter().apply {
                                addAction(VOLUME_CHANGED_ACTION)
                            }
                        )
                    }
                    // Passing false forces a redraw, because no broadcasts were received while the
                    // view was detached.
                    syncProgress(false)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // Attach and detach must alternate, since unregistering a receiver that is not
                    // registered throws IllegalArgumentException.
                    container.context.unregisterReceiver(volumeBroadcastReceiver)
                }
            })
        }
    }

    private val audioManager: AudioManager get() = container.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Read once at construction, while the audioManager getter looks up the service on every
     * access.
     */
    private val mediaMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

    private val mediaVolume get() = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

    private var percentage: Float = 0f

    override val view: ConstraintLayout get() = viewBinding.root

    /**
     * Example with max 15 and percentage 0.4: 0.4*15 rounds to 6, so a broadcast reporting 6 is
     * skipped. A broadcast reporting 7 gives 7/15≈0.467, and the bar shows 47.
     */
    internal fun syncProgress(isSystemReceived: Boolean) {
        val currentVolume = mediaVolume
        // 根据回调进行更新，不需要频繁进行更新；如果符合预期条件，则不需要更新视图；
        if (!isSystemReceived || currentVolume != (percentage * mediaMaxVolume).roundToInt()) {
            percentage = currentVolume.toFloat() / mediaMaxVolume.toFloat()
            bindProgress(percentage)
        }
    }

    fun applyWindowInsert(safeMargin: Int) {
        viewBinding.seekBarVolume.adjustLayoutParams<ConstraintLayout.LayoutParams> {
            // The end margin is the safe inset plus the dimension resource, truncated to whole
            // pixels.
            marginEnd = safeMargin + viewBinding.root.resources.getDimension(R.dimen.news_player_volume_brightness_margin).toInt()
        }
    }

    /**
     * Progress uses the 0–100 scale set as maxProgress, and it is written only when it changes.
     */
    private fun bindProgress(percentage: Float) {
        viewBinding.seekBarVolume.let {
            val progress = it.progress
            val progressNew = (percentage * 100).roundToInt()
            if (progress != progressNew) {
                it.progress = progressNew
            }
        }
    }

    /**
     * deltaProgress is a fraction of the full range. For example, 0.5 plus 0.1 gives 0.6, so the
     * bar shows 60 and the volume is 9 of 15. The broadcast that this change causes then matches
     * round(0.6*15) and is skipped.
     */
    fun updateProgressChanged(deltaProgress: Float, action: Int) {
        // 按下时淡入，抬起或取消时淡出
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                fadeIn()
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                fadeOut()
            }
        }

        // A zero delta, such as a bare press or release, only fades the overlay.
        if (deltaProgress != 0f) {
            percentage += deltaProgress
            // Clamping keeps the fraction in [0,1], so the volume stays between 0 and
            // mediaMaxVolume.
            percentage = percentage.coerceAtLeast(0f).coerceAtMost(1f)
            bindProgress(percentage)
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (percentage * mediaMaxVolume).roundToInt(), AudioManager.FLAG_PLAY_SOUND)
        }
    }
}
