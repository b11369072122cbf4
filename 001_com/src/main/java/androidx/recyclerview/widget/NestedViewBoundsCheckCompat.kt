/*
 * Lets ViewBoundsCheck search over whatever child list and bounds the caller defines through
 * NestedCallback, whether that is the RecyclerView itself or a nested child. A private adapter
 * object forwards each ViewBoundsCheck.Callback call unchanged to the supplied callback.
 * findOneVisibleChild turns two booleans into bound flags, and the other methods pass flags
 * straight to ViewBoundsCheck.
 */
package androidx.recyclerview.widget

import android.view.View

/**
 * 让 [ViewBoundsCheck] 无缝适配 [RecyclerView] 本身和 [RecyclerView] 的子 View，
 */
class NestedViewBoundsCheckCompat(private val nestedCallback: NestedCallback) {
    interface NestedCallback {
        fun getChildAt(index: Int): View?

        fun getParentStart(): Int

        fun getParentEnd(): Int

        fun getChildStart(view: View): Int

        fun getChildEnd(view: View): Int
    }

    private val callback: ViewBoundsCheck.Callback = object : ViewBoundsCheck.Callback {
        override fun getChildAt(index: Int): View? {
            return nestedCallback.getChildAt(index)
        }

        override fun getParentStart(): Int {
            return nestedCallback.getParentStart()
        }

        override fun getParentEnd(): Int {
            return nestedCallback.getParentEnd()
        }

        override fun getChildStart(view: View): Int {
            return nestedCallback.getChildStart(view)
        }

        override fun getChildEnd(view: View): Int {
            return nestedCallback.getChildEnd(view)
        }
    }

    private val viewBoundsCheck = ViewBoundsCheck(callback)

    /**
     * Null when no child in the range matches.
     */
    fun findOneViewWithinBoundFlags(
        fromIndex: Int,
        toIndex: Int,
        preferredBoundFlags: Int,
        acceptableBoundFlags: Int
    ): View? {
        return viewBoundsCheck.findOneViewWithinBoundFlags(fromIndex, toIndex, preferredBoundFlags, acceptableBoundFlags)
    }

    fun findOneVisibleChild(
        fromIndex: Int,
        toIndex: Int,
        completelyVisible: Boolean,
        acceptPartiallyVisible: Boolean
    ): View? {
        // Complete visibility needs the child start at or after the parent start and the child end
        // at or before the parent end; otherwise any overlap counts, meaning the child starts
        // before the parent end and ends after the parent start.
        val preferredBoundFlags =
            if (completelyVisible) (ViewBoundsCheck.FLAG_CVS_GT_PVS or ViewBoundsCheck.FLAG_CVS_EQ_PVS or ViewBoundsCheck.FLAG_CVE_LT_PVE or ViewBoundsCheck.FLAG_CVE_EQ_PVE) else (ViewBoundsCheck.FLAG_CVS_LT_PVE or ViewBoundsCheck.FLAG_CVE_GT_PVS)
        // Zero acceptable flags give no fallback match, so only a child meeting the preferred
        // flags is returned.
        val acceptableBoundFlags = if (acceptPartiallyVisible) ViewBoundsCheck.FLAG_CVS_LT_PVE or ViewBoundsCheck.FLAG_CVE_GT_PVS else 0
        return viewBoundsCheck.findOneViewWithinBoundFlags(
            fromIndex,
            toIndex,
            preferredBoundFlags,
            acceptableBoundFlags
        )
    }

    /**
     * Tests a single child against the flags through the same callback bounds, without searching
     * an index range.
     */
    fun isViewWithinBoundFlags(child: View, boundsFlags: Int): Boolean {
        return viewBoundsCheck.isViewWithinBoundFlags(child, boundsFlags)
    }
}
