package app.math

/**
 * The target size limited to the source size, so a picture is never scaled up: fitSize(200, 300)
 * is 200, fitSize(400, 300) is 300.
 */
public fun fitSize(sourceSize: Int, targetSize: Int): Int = Math.min(sourceSize, targetSize)

/** Same as [fitSize]: the target size, at most the source size. */
public fun limit(sourceSize: Int, targetSize: Int): Int = fitSize(sourceSize, targetSize)
