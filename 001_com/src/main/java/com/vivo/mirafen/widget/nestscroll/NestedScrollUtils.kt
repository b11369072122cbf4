package com.vivo.mirafen.widget.nestscroll

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Helpers of lists nested in lists. */
object NestedScrollUtils {

    /** The closest list that contains the view, or null. */
    @JvmStatic
    fun findParentRecyclerView(view: View): RecyclerView? {
        var parent = view.parent
        while (parent != null) {
            if (parent is RecyclerView) {
                return parent
            }
            parent = parent.parent
        }
        return null
    }
}
