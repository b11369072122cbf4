package anim

import android.view.View
import app.observe.registry.ObserverRegistry
import com.torviria.animation.google.MultiSpringAnimator

/** The spring animator that the registry keeps for this view (one per view, made on first use). */
@Suppress("UNCHECKED_CAST")
fun View.observe(): MultiSpringAnimator<Any> = ObserverRegistry.getOrCreate(this) as MultiSpringAnimator<Any>
