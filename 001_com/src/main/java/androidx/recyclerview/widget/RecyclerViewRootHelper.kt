/*
 * Helpers placed in the RecyclerView package so they can reach its package-private members. The
 * main helper delivers a change payload to items bound by a given adapter, which may be the
 * RecyclerView's own adapter or another adapter that binds its holders. Attached children in the
 * range are bound with the payload at once, and matching cached holders are flagged and recycled
 * so they are rebound later. A null payload falls back to notifyItemRangeChanged. The remaining
 * functions each expose one internal field, method or holder.
 */
package androidx.recyclerview.widget

import android.graphics.Rect
import android.view.View
import android.view.animation.Interpolator
import android.widget.OverScroller
import androidx.annotation.Px

/**
 * Covers a single position by using itemCount 1.
 */
fun <T : RecyclerView.ViewHolder> notifyItemLocalChanged(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<T>, position: Int, payload: Any?) {
    notifyItemLocalChanged(recyclerView, adapter, position, 1, payload)
}

fun <T : RecyclerView.ViewHolder> notifyItemLocalChanged(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<T>, positionStart: Int, itemCount: Int, payload: Any?) {
    if (payload == null) {
        adapter.notifyItemRangeChanged(positionStart, itemCount, payload)
    } else {
        // The unfiltered count also includes children the child helper hides.
        val childCount = recyclerView.mChildHelper.getUnfilteredChildCount()
        val recyclerViewAdapter = recyclerView.adapter ?: return
        // positionEnd is exclusive: start 3 with count 2 covers positions 3 and 4.
        val positionEnd = positionStart + itemCount
        for (i in 0 until childCount) {
            val viewHolder = RecyclerView.getChildViewHolderInt(recyclerView.mChildHelper.getUnfilteredChildAt(i))
            if (viewHolder == null || viewHolder.shouldIgnore()) continue
            val anotherAdapter = viewHolder.bindingAdapter ?: continue
            // Which position is compared depends on the adapter match. A holder from another
            // adapter, when the given one is not the RecyclerView's own adapter, gets NO_POSITION
            // and is skipped.
            val anotherAdapterPosition = when {
                anotherAdapter == adapter -> {
                    // The holder is bound by the given adapter: use its binding position.
                    viewHolder.bindingAdapterPosition
                }

                adapter == recyclerViewAdapter -> {
                    // The given adapter is the RecyclerView's own adapter: use the holder's position.
                    viewHolder.mPosition
                }

                else -> {
                    RecyclerView.NO_POSITION
                }
            }
            if (anotherAdapterPosition == RecyclerView.NO_POSITION
                || anotherAdapterPosition < positionStart
                || anotherAdapterPosition >= positionEnd
            ) {
                continue
            }
            // onBindViewHolder needs a valid binding position, so holders without one are skipped
            // even if they are in range.
            val bindingAdapterPosition = viewHolder.bindingAdapterPosition
            if (bindingAdapterPosition == RecyclerView.NO_POSITION) {
                continue
            }
            // Payloads are read before the new one is added. If some were already pending, the new
            // payload simply stays in the holder with them.
            val oldPayloads = viewHolder.getUnmodifiedPayloads()
            viewHolder.addChangePayload(payload)
            // Bind right away only when the holder had no pending payloads before.
            if (oldPayloads == null || oldPayloads.isEmpty()) {
                val finalPayloads = viewHolder.getUnmodifiedPayloads()
                if (finalPayloads != null && finalPayloads.isNotEmpty()) {
                    val bindingAdapter =
                        viewHolder.bindingAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?
                            ?: continue
                    bindingAdapter.onBindViewHolder(viewHolder, bindingAdapterPosition, finalPayloads)
                }
                // Clearing the payloads stops this payload from being applied again at a later
                // bind.
                viewHolder.clearPayload()
            }
        }

        // Mark matching cached holders as updated and recycle them so they get rebound.
        for (i in recyclerView.mRecycler.mCachedViews.size - 1 downTo 0) {
            val cachedViewHolder = recyclerView.mRecycler.mCachedViews[i]
            if (cachedViewHolder == null) continue
            val bindingAdapterPosition = when {
                cachedViewHolder.bindingAdapter == adapter -> {
                    cachedViewHolder.bindingAdapterPosition
                }

                adapter == recyclerViewAdapter -> {
                    cachedViewHolder.mPosition
                }

                else -> {
                    RecyclerView.NO_POSITION
                }
            }
            if (bindingAdapterPosition == RecyclerView.NO_POSITION
                || bindingAdapterPosition < positionStart
                || bindingAdapterPosition >= positionEnd
            ) {
                continue
            }
            cachedViewHolder.addFlags(RecyclerView.ViewHolder.FLAG_UPDATE)
            // Recycling moves the holder out of the cache, so a later scroll rebinds it instead of
            // reusing stale content.
            recyclerView.mRecycler.recycleCachedViewAt(i)
        }
    }
}

fun setViewHolderItemViewType(viewHolder: RecyclerView.ViewHolder, itemViewType: Int) {
    viewHolder.mItemViewType = itemViewType
}

fun getItemViewDecorInsets(view: View): Rect {
    val layoutParams = view.layoutParams
    // Returns the live mDecorInsets object, not a copy, so changing it changes the insets held in
    // the layout params. Views without RecyclerView layout params get a new empty Rect.
    return if (layoutParams is RecyclerView.LayoutParams) layoutParams.mDecorInsets else Rect()
}

fun getOverScroller(recyclerView: RecyclerView): OverScroller {
    // This is the scroller that drives the RecyclerView's flings and smooth scrolls.
    return recyclerView.mViewFlinger.mOverScroller
}

/** The scrap heaps of the pool, one list of recycled view holders per view type. */
fun getScrapHeaps(pool: RecyclerView.RecycledViewPool): List<ArrayList<RecyclerView.ViewHolder>> {
    // Lists follow the pool's SparseArray order, which is ascending view type, but the type itself
    // is not returned.
    return (0 until pool.mScrap.size()).map { pool.mScrap.valueAt(it).mScrapHeap }
}

fun getViewHolderByView(view: View): RecyclerView.ViewHolder? {
    // Returns null when the view's layout params are not RecyclerView.LayoutParams.
    return (view.layoutParams as? RecyclerView.LayoutParams)?.mViewHolder
}

fun RecyclerView.rootSmoothScrollBy(@Px dx: Int, @Px dy: Int, interpolator: Interpolator?, duration: Int, withNestedScrolling: Boolean) {
    // Exposes the package-private smoothScrollBy overload that takes a nested scrolling flag.
    smoothScrollBy(dx, dy, interpolator, duration, withNestedScrolling)
}
