/*
 * Recycled-view pool whose scrap map is replaced at construction by a DebugSparseArray, so each
 * scrap list added later is monitored.
 */
package androidx.recyclerview.widget

import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool

@RestrictTo(RestrictTo.Scope.TESTS)
open class DebugRecyclerViewPool @Throws(NoSuchFieldException::class) constructor() : RecycledViewPool() {

    init {
        //将成员变量SparseArray<ScrapData> mScrap替换为列表监控版本
        mScrap = DebugSparseArray()
    }
}
