package swipeback

import android.app.Activity
import app.log.AppLog

/**
 * Remembers how the last swipe-back page was left: by back / leaving, or by swiping it out.
 */
object DragItemInfo {
    private const val TAG = "DragItemInfo"

    /** Class name of the page left last, null before any page was left. */
    var lastLeftPage: String? = null
        private set

    /** True when the page left last was swiped out. */
    var leftBySwipe: Boolean = false
        private set

    /** The page is going away (back pressed, or stopped without finishing). */
    fun onLeave(activity: Activity) {
        lastLeftPage = activity.javaClass.name
        leftBySwipe = false
        AppLog.debugLegacy(TAG, "onLeave $lastLeftPage")
    }

    /** The page is about to slide out by swipe back. */
    fun onScrollToFinish(activity: Activity) {
        lastLeftPage = activity.javaClass.name
        leftBySwipe = true
        AppLog.debugLegacy(TAG, "onScrollToFinish $lastLeftPage")
    }
}
