package com.vivo.mirafen.widget.nestscroll

import android.content.Context
import android.hardware.SensorManager
import android.view.ViewConfiguration
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.sign

/**
 * Fling physics of a scrolling list (the spline deceleration the platform scroller uses): how far
 * a fling of a given velocity travels, which velocity travels a given distance, and the velocity
 * limit of the device.
 */
class NestedFlingHelper(context: Context) {
    private val flingFriction = ViewConfiguration.getScrollFriction()
    private val physicalCoeff: Float
    private val maxFlingVelocity: Int

    init {
        val ppi = context.resources.displayMetrics.density * 160.0f
        // Gravity (m/s^2) in inches, in pixels per second squared, with the scroller's friction.
        physicalCoeff = SensorManager.GRAVITY_EARTH * 39.37f * ppi * 0.84f
        maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity
    }

    /** The velocity limited to what the device allows for a fling. */
    fun adjustVelocity(velocity: Int): Int {
        return if (abs(velocity) > maxFlingVelocity) maxFlingVelocity * velocity.sign else velocity
    }

    /** Distance in pixels a fling of the velocity (pixels per second) travels until it stops. */
    fun getFlingDistance(velocity: Int): Double {
        if (velocity == 0) {
            return 0.0
        }
        val l = splineDeceleration(abs(velocity).toDouble())
        val decelMinusOne = DECELERATION_RATE - 1.0
        return flingFriction * physicalCoeff * exp(DECELERATION_RATE / decelMinusOne * l)
    }

    /** Velocity (pixels per second) of a fling that travels the distance in pixels. */
    fun getVelocityForDistance(distance: Double): Int {
        if (distance <= 0.0) {
            return 0
        }
        val l = ln(distance / (flingFriction * physicalCoeff)) * (DECELERATION_RATE - 1.0) / DECELERATION_RATE
        return abs(exp(l) * flingFriction * physicalCoeff / INFLEXION).toInt()
    }

    private fun splineDeceleration(velocity: Double): Double {
        return ln(INFLEXION * velocity / (flingFriction * physicalCoeff))
    }

    private companion object {
        val DECELERATION_RATE = ln(0.78) / ln(0.9)
        const val INFLEXION = 0.35
    }
}
