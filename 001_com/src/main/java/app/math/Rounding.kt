@file:JvmName("MathUtils2")
@file:JvmMultifileClass

package app.math

/**
 * Rounds a number to an integer.
 * @throws IllegalArgumentException if the argument is NaN.
 * @returns the number rounded to the Int type.
 */
@SinceKotlin("1.2")
public fun Float.roundToInt(): Int {
    // Math.round would turn NaN into 0, so NaN is rejected instead.
    if (isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    // Ties round up: 2.5f gives 3 and -2.5f gives -2; the Float overload already stays within Int
    // bounds.
    return Math.round(this)
}

/**
 * Rounds a number to an integer.
 * @throws IllegalArgumentException if the argument is NaN.
 * @returns the number rounded to the Int type. If this value falls exactly between two integers,
 * the method returns the integer immediately above it (closer to positive infinity).
 */
@SinceKotlin("1.2")
public fun Double.roundToInt(): Int {
    if (isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
    // Math.round(Double) returns a Long, so out-of-range values are clamped first; e.g. 3e9 gives
    // Int.MAX_VALUE.
    return when {
        this > Int.MAX_VALUE -> Int.MAX_VALUE
        this < Int.MIN_VALUE -> Int.MIN_VALUE
        else -> Math.round(this).toInt()
    }
}

/**
 * Rounds a number down to an integer (towards negative infinity); values beyond the Int range
 * are clamped to it.
 */
public fun Float.floorToInt(): Int = Math.floor(this.toDouble()).toInt()
