package touch

import android.view.MotionEvent
import tracking.DoubleColumnScrollTracker

/**
 * Passes the touches that the host's nested scrollable lists receive on to the double-column
 * scroll tracker, so slides made over a double-column feed are tracked even when an outer list
 * handles the gesture.
 */
class TouchTracker private constructor() {

    companion object {
        @JvmStatic
        val instance: TouchTracker by lazy { TouchTracker() }
    }

    fun onNestedScrollableTouch(ev: MotionEvent) {
        DoubleColumnScrollTracker.getInstance().dispatchTouchEvent(ev, null)
    }
}
