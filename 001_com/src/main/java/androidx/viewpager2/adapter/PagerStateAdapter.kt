package androidx.viewpager2.adapter

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter of a pager whose pages are [PagerItem]s. Each page sits in its own container; the
 * item's view is built once through [PagerItem.onCreateView] and is moved into whichever
 * container shows the item. Item ids are stable, so [containsItem] tells whether an id still
 * belongs to the data set.
 */
abstract class PagerStateAdapter : RecyclerView.Adapter<PagerStateAdapter.PagerViewHolder>() {

    init {
        setHasStableIds(true)
    }

    abstract fun getItem(position: Int): PagerItem

    /** Whether the data set still holds an item with [itemId]; by default ids are positions. */
    open fun containsItem(itemId: Long): Boolean = itemId in 0 until itemCount

    override fun getItemId(position: Int): Long = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerViewHolder {
        val container = FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The page's own view keeps its state, so the container saves none.
            isSaveEnabled = false
        }
        return PagerViewHolder(container)
    }

    override fun onBindViewHolder(holder: PagerViewHolder, position: Int) {
        val item = getItem(position)
        item.position = position
        val view = item.view ?: item.onCreateView(holder.container).also {
            item.view = it
            item.onViewCreated(it)
        }
        if (view.parent !== holder.container) {
            (view.parent as? ViewGroup)?.removeView(view)
            holder.container.removeAllViews()
            holder.container.addView(view)
        }
    }

    override fun onViewRecycled(holder: PagerViewHolder) {
        // The item keeps its view; the container only lets it go so another can take it.
        holder.container.removeAllViews()
    }

    class PagerViewHolder(val container: FrameLayout) : RecyclerView.ViewHolder(container)
}
