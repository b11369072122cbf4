/*
 * Holds two process-wide mutable floats that stay 0f until a caller assigns them.
 */
package app.event

/**
 * Being an object, every reader and writer shares this single instance and its values.
 */
object FloatConfig {
    var scaleX = 0f
    var scaleY = 0f
}
