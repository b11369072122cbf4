/*
 * Shows a list row's loading, error or empty state from a LoadStatus by inflating each view stub
 * the first time it is needed. Inflated views are kept in views, and showView makes only the
 * chosen one visible. Retry taps on the error view call loaderOpt.onRetry. A positive viewHeight
 * fixes the row height and centers whichever views exist, and the night-change status only
 * restyles a visible error view.
 */
package com.vivo.hiboard.news.comment.detail

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.torviria.core.utils.VViewUtils
import com.vivo.hiboard.adapter.RecyclerViewHolder
import com.vivo.hiboard.news.common.LoadStatus
import com.vivo.mirafen.ktx.LifecycleOwnerViewBindingProperty
import com.vivo.mirafen.ktx.getRootView
import com.vivo.hiboard.news.R
import com.vivo.mirafen.news.databinding.NewsCommentLoaderLayoutBinding
import com.vivo.mirafen.ui.widget.web.NetWorkErrorLayout

/**
 * loaderOpt is a var, and the retry lambdas read it when tapped, so replacing it also redirects
 * listeners that were set earlier.
 */
internal class ViewHolder(parent: ViewGroup, var loaderOpt: LoaderOpt) : RecyclerViewHolder<LoadStatus>(
    parent,
    R.layout.news_comment_loader_layout
) {
    private val viewBinding: NewsCommentLoaderLayoutBinding by LifecycleOwnerViewBindingProperty { component ->
        NewsCommentLoaderLayoutBinding.bind(component.getRootView())
    }
    /**
     * These stay null until first inflation, and the null checks stop a second ViewStub.inflate,
     * which would throw because the stub has already left its parent.
     */
    private var errorView: NetWorkErrorLayout? = null
    private var loadingView: View? = null

    /**
     * Only views that have been inflated are held here, and each is added once.
     */
    private val views = ArrayList<View>(3)
    /**
     * Passing null hides every held view.
     */
    private fun showView(view: View?) {
        views.forEach {
            it.visibility = if (it == view) View.VISIBLE else View.GONE
        }
    }

    override fun onBindData(data: LoadStatus?) {
        data?.apply {
            when (status) {
                STATUS_LOADING -> {
                    if (loadingView == null) {
                        if (data.loadingConfig != null) {
                            // The layout resource has to be set before inflate, or the stub
                            // inflates its default layout.
                            viewBinding.viewStubLoading.layoutResource =
                                data.loadingConfig!!.layoutResId
                            loadingView = viewBinding.viewStubLoading.inflate()
                            if (data.loadingConfig!!.noPadding) {
                                loadingView?.setPadding(0, 0, 0, 0)
                            }
                        } else {
                            loadingView = viewBinding.viewStubLoading.inflate()
                        }
                        // This runs only while loadingView was null, so the view is not added
                        // twice.
                        views.add(loadingView!!)
                    }
                    showView(loadingView)
                }

                STATUS_ERROR, STATUS_EMPTY -> {
                    if (errorView == null) {
                        // The cast assumes the error stub's layout root is a NetWorkErrorLayout.
                        errorView = viewBinding.viewStubError.inflate() as NetWorkErrorLayout
                        errorView?.setShowPlace(NetWorkErrorLayout.SHOW_PLACE_NEWS)
                        // Retry and no-network setup happen here on first inflation. A later
                        // STATUS_ERROR bind repeats them, restoring a refresh listener that a
                        // prior empty bind cleared.
                        if (status == STATUS_ERROR) {
                            errorView?.showNoNetworkLayout()
                            errorView?.setRefreshListener {
                                loaderOpt.onRetry()
                            }
                        } else {
                            // Either field of emptyConfig falls back to a default resource when it
                            // or emptyConfig is null.
                            errorView?.showNoDataLayout(
                                data.emptyConfig?.iconResId ?: R.drawable.network_error_img_os2,
                                data.emptyConfig?.textResId ?: R.string.news_mine_empty
                            )
                        }
                        views.add(errorView!!)

                    } else if (status == STATUS_EMPTY) {
                        errorView?.showNoDataLayout(
                            data.emptyConfig?.iconResId ?: R.drawable.news_data_empty_os,
                            data.emptyConfig?.textResId ?: R.string.news_mine_empty
                        )
                        // Clearing the listener stops an empty state from calling onRetry.
                        errorView?.setRefreshListener(null)
                    } else {
                        errorView?.showNoNetworkLayout()
                        errorView?.setRefreshListener {
                            loaderOpt.onRetry()
                        }
                    }
                    showView(errorView)
                }

                // showView is not called here, so whichever view is showing stays visible.
                STATUE_NIGHT_CHANGED -> {
                    errorView?.run {
                        if (visibility == View.VISIBLE) {
                            updateBlackView(true)
                        }
                    }
                }
            }
            // This runs after every status, including the night change. Zero or a negative value
            // keeps the layout's own height, and gravity only changes for views whose params are
            // FrameLayout.LayoutParams.
            if (viewHeight > 0) {
                VViewUtils.setLayoutHeight(viewBinding.root, viewHeight)
                (loadingView?.layoutParams as? FrameLayout.LayoutParams)?.apply {
                    gravity = Gravity.CENTER
                }
                (errorView?.layoutParams as? FrameLayout.LayoutParams)?.apply {
                    gravity = Gravity.CENTER
                }
            }
        }
    }

    companion object {
        /**
         * These are compared with LoadStatus.status, and any other value changes no view.
         */
        const val STATUS_LOADING = 0
        const val STATUS_ERROR = 1
        const val STATUS_EMPTY = 2
        const val STATUE_NIGHT_CHANGED = 3
    }
}
