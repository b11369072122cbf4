/*
 * Keeps the scrap data for each view type and, on each put, replaces that entry's private scrap
 * heap with a DebugArrayList labelled by its view type. The reflected field is looked up once at
 * construction.
 */
package androidx.recyclerview.widget

import android.util.SparseArray
import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool.ScrapData
import java.lang.reflect.Field

@RestrictTo(RestrictTo.Scope.TESTS)
class DebugSparseArray @Throws(NoSuchFieldException::class) constructor() : SparseArray<ScrapData>() {

    private val mScrapHeapField: Field = ScrapData::class.java.getDeclaredField("mScrapHeap")

    init {
        mScrapHeapField.isAccessible = true
    }

    override fun put(key: Int, value: ScrapData?) {
        try {
            //替换mScrapHeap的class实现，在list中增加监控
            if (value != null) {
                mScrapHeapField[value] = DebugArrayList("ViewType:$key")
            }
            super.put(key, value)
        } catch (e: Throwable) {
            throw e
        }
    }
}
