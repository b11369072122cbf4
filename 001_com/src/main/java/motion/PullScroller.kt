package motion

import android.content.Context
import android.widget.OverScroller

/**
 * Vertical scroller that brings a pulled-over layout back into its valid scroll range.
 */
class PullScroller(context: Context) {

    private val scroller = OverScroller(context)

    /**
     * Starts springing back from [startY] into [minY]..[maxY]. Returns false when [startY] is
     * already inside the range, so nothing is to be animated.
     */
    fun springBack(startY: Int, minY: Int, maxY: Int): Boolean {
        return scroller.springBack(0, startY, 0, 0, minY, maxY)
    }

    fun isFinished(): Boolean = scroller.isFinished

    /** Advances the animation; true while it is still running. */
    fun computeScrollOffset(): Boolean = scroller.computeScrollOffset()

    fun getCurrY(): Int = scroller.currY
}
