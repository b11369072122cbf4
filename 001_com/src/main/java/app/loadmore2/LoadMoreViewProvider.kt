/*
 * Supplies the views for a list's load-more footer: it inflates one footer layout, then finds each
 * state's view by id in the holder bound to that layout.
 */
package app.loadmore2

import android.view.View
import android.view.ViewGroup
import app.adapterutil.inflate
import com.chad.library.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LoadMoreViewProvider: BaseLoadMoreView() {

    override fun getLoadingView(holder: BaseViewHolder): View  = holder.getView(R.id.load_more_loading_view)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_complete_view)


    override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_end_view)


    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_fail_view)


    /**
     * The four getters above look up their views inside the view returned here, so this layout
     * must contain all four ids.
     */
    override fun getRootView(parent: ViewGroup): View = parent.inflate(R.layout.brvah_quick_view_load_more)

}
