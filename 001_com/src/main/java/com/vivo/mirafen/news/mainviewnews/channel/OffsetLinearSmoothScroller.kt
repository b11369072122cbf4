/*
 * Smooth scroller for the news list that, while a refresh is running, stops the first news item
 * lower by the top loading height so that the loading view fits above it.
 */
package com.vivo.mirafen.news.mainviewnews.channel

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.getViewHolderByView
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager
import com.vivo.mirafen.news.viewholder.ViewHolderCommon
import app.display3.dimenToPixelSize
import java.util.concurrent.atomic.AtomicBoolean

/**
 * isRefreshing is owned by the caller and read each time a target offset is computed.
 */
internal class OffsetLinearSmoothScroller(
    private val isRefreshing: AtomicBoolean,
    context: Context
) : LinearSmoothScroller(context) {
    private val newsTopLoadingHeight = dimenToPixelSize(context, R.dimen.news_top_loading_height)

    /**
     * For example, if the default dy is 200 and the loading height is 48 px, the scroll uses 248,
     * so the view lands 48 px lower.
     */
    override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
        return super.calculateDyToMakeVisible(view, snapPreference) +
            calculateRefreshLoadingViewHeightOffset(view)
    }

    private fun calculateRefreshLoadingViewHeightOffset(targetView: View): Int {
        val viewHolderByView = getViewHolderByView(targetView)
        if (viewHolderByView is ViewHolderCommon && isRefreshing.get()) {
            if (viewHolderByView.getBindingAdapterPosition()
                == MainViewNewsManager.getInstance().newsFirstItemPosition
            ) {
                val vsStubTopLoading =
                    viewHolderByView.itemView.findViewById<View>(R.id.view_stub_top_loading)
                // A missing stub counts as gone; no offset is added when the stub is visible or
                // invisible.
                if ((vsStubTopLoading?.visibility ?: View.GONE) == View.GONE) {
                    return newsTopLoadingHeight
                }
            }
        }
        return 0
    }
}
