/*
 * Packs every argument of MiraFenCardManager.scrollAfterSubmit into a Runnable, so the call can be
 * posted and run later with the values captured at construction. The Ref.BooleanRef and Ref.IntRef
 * fields are mutable boxes shared by reference. Writes made to them before the run are seen by
 * scrollAfterSubmit, and its writes are visible to anyone holding the same boxes.
 */
package com.vivo.mirafen.card

import android.content.Context
import androidx.recyclerview.widget.CustomLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class CardLayoutRunnable(
    val visibleFlag: Ref.BooleanRef,
    val cards: List<org.android.virtualcardmgr.Card<*>>,
    val layoutManager: CustomLinearLayoutManager,
    val firstIndex: Ref.IntRef,
    val recyclerView: RecyclerView,
    val context: Context,
    val lastIndex: Ref.IntRef,
    val scrollCount: Int,
    val positions: IntArray,
    val visibleCards: List<org.android.virtualcardmgr.Card<*>>,
    val startIndex: Ref.IntRef,
    val endIndex: Ref.IntRef,
    val startPosition: Int,
    val endPosition: Int
) : Runnable {
    override fun run() {
        MiraFenCardManager.scrollAfterSubmit(
            visibleFlag,
            cards,
            layoutManager,
            firstIndex,
            recyclerView,
            context,
            lastIndex,
            scrollCount,
            positions,
            visibleCards,
            startIndex,
            endIndex,
            startPosition,
            endPosition
        )
    }
}
