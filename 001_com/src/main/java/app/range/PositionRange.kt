package app.range

/**
 * Half-open range of list positions: [start] is included, [end] is not, so [first] and [last]
 * are the inclusive ends. An empty range has last < first.
 */
data class PositionRange(val start: Int, val end: Int) {
    val first: Int
        get() = start

    val last: Int
        get() = end - 1
}
