/*
 * Binds the footer row that LoadMoreAdapter shows, switching on LoadStatus.status. It shows either
 * a progress indicator, an error message with a tappable retry prompt, or a no-more text. The
 * error path goes through hideFooterLoadingLayout, which picks its message from a freshly
 * refreshed network state. The retry listener passed in is attached to the loading view only in
 * that error path. A configuration observer on the row keeps the loading text color in step with
 * night mode.
 */
package com.vivo.hiboard.news.common

import android.content.res.Configuration
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import com.vivo.mirafen.ConfigurationCallback
import com.vivo.mirafen.ConfigurationObserver
import com.vivo.hiboard.adapter.RecyclerViewHolder
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.ktx.LifecycleOwnerViewBindingProperty
import com.vivo.mirafen.ktx.getRootView
import com.vivo.hiboard.news.R
import com.vivo.mirafen.news.databinding.NewsMineFooterLayoutBinding
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils
import app.http.NetworkManager

internal class ViewHolder(
    parent: ViewGroup,
    clickListener: View.OnClickListener?
) : RecyclerViewHolder<LoadStatus>(parent, R.layout.news_mine_footer_layout) {
    /**
     * Held so it can be attached later, once the error state is shown.
     */
    private var retryClickListener: View.OnClickListener? = clickListener

    private val viewBinding: NewsMineFooterLayoutBinding by LifecycleOwnerViewBindingProperty(
        { NewsMineFooterLayoutBinding.bind(it.getRootView()) } )

    /**
     * These must match the values LoadMoreAdapter writes into LoadStatus.status. For any other
     * value, onBindData leaves the views unchanged.
     */
    companion object {
        // Error state
        const val TYPE_ERROR = -1
        // Idle state
        const val TYPE_IDLE = 0
        // Last item
        const val TYPE_NO_MORE = 1
    }

    init {
        // The loading text starts hidden, so only the progress bar shows until an error replaces
        // it.
        viewBinding.pbLoading.getLoadingText()?.visibility = View.GONE
        // 监听日夜间状态变化
        ConfigurationObserver.create(itemView, object : ConfigurationCallback {
            // Only the loading text color is refreshed here. Other configuration changes are
            // ignored.
            override fun onNightModeChanged() {
                viewBinding.pbLoading.setLoadingTextColor(parent.context
                    .getColor(R.color.news_loading_text_color))
            }

            override fun onConfigurationChanged(newConfig: Configuration) {
                // do nothing
            }
        })
    }

    fun hideFooterLoadingLayout() {
        with(viewBinding.pbLoading) {
            visibility = View.VISIBLE

            // This acts only while the progress bar is visible. If an error is bound a second
            // time, the earlier message stays, and the network is not checked again.
            if (progressBar.visibility == View.VISIBLE) {
                progressBar.visibility = View.GONE
                loadingText?.let {
                    it.visibility = View.VISIBLE
                    // The network state is refreshed before it is read. An available network
                    // yields the server-error text, otherwise the network-error text is used.
                    NetworkManager.getInstance().updateNetworkState(null)
                    val msgRes = if (NetworkManager.getInstance().isNetworkAvailable()) {
                        R.string.news_server_error_os5
                    } else {
                        R.string.news_net_error_os5
                    }
                    // The result reads as the error text, a "·" separator, then the try-again
                    // text. Only the try-again text is colored, using the system color for the
                    // current night mode.
                    val builder = SpannableStringBuilder()
                    builder.append(it.context.getString(msgRes))
                    builder.append("·")

                    val tryAgain =
                        SpannableString(it.context.getString(R.string.news_try_again_os5))
                    val isNightMode = NightModeManager.getInstance().isNightMode()
                    tryAgain.setSpan(
                        ForegroundColorSpan(
                            NewsBackgroundButtonUtils.getSystemColor(
                                it.context, isNightMode)), 0, tryAgain.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    builder.append(tryAgain)
                    it.text = builder
                }
                // The listener is set on the whole loading view, so a tap anywhere on it retries.
                setOnClickListener(retryClickListener)
            }
        }
    }

    override fun onBindData(data: LoadStatus?) {
        data?.run {
            with(viewBinding) {
                when (status) {
                    TYPE_NO_MORE -> { // No more
                        pbLoading.visibility = View.GONE
                        tvNoMore.visibility = View.VISIBLE
                        tvNoMore.setTextColor(tvNoMore.context.getColor(R.color.news_loading_text_color))
                        // An empty mNoMoreText falls back to the default no-more string.
                        if (!TextUtils.isEmpty(mNoMoreText)) {
                            tvNoMore.text = mNoMoreText
                        } else {
                            tvNoMore.text = tvNoMore.context.getString(R.string.news_footer_no_more)
                        }
                    } // show no more
                    TYPE_ERROR -> {
                        hideFooterLoadingLayout()
                        tvNoMore.visibility = View.GONE
                    }
                    // This restores the progress bar after an error. The listener set by the error
                    // path stays attached, and LoadMoreAdapter's calledLoadMore check decides
                    // whether a tap loads anything.
                    TYPE_IDLE -> { // idle, show progress
                        val loadingText = pbLoading.getLoadingText()
                        loadingText?.visibility = View.GONE
                        pbLoading.progressBar.visibility = View.VISIBLE
                        pbLoading.visibility = View.VISIBLE
                        tvNoMore.visibility = View.GONE
                    }
                }
            }
        }
    }
}
