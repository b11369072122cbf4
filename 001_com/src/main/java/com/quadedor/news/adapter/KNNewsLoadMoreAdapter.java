/*
 * Supplies a single footer row for the news feed; the footer shows loading, failure, no-data and
 * finished states and asks for more pages. Every state is written into one shared LoadMoreState
 * object and republished through loadMoreState. Each footer holder observes that LiveData while
 * attached and renders whatever status it holds. setLoadMoreEnabled inserts or removes the footer.
 * Attaching an idle footer fires onLoadMoreRequested(403), and tapping the retry text in the
 * failed state fires onLoadMoreRequested(404).
 */
package com.quadedor.news.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.KNStaggeredGridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.news.base.adapter.KNRecyclerAdapter;
import com.quadedor.news.base.adapter.KNRecyclerViewHolder;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.TextFontSizeUtils;
import com.quadedor.news.base.utils.HostColorUtils;
import com.quadedor.news.base.utils.ThemeColorUtils;
import com.quadedor.news.base.view.KNCommonTextView;
import com.quadedor.news.base.view.KNLoadMoreView;
import com.quadedor.news.bundle.R;
import com.torviria.widget.components.progress.VProgressBar;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;

import app.log4.LogUtil2;

import config.AdManager;

/**
 * 资讯的load more适配器
 *
 */
public class KNNewsLoadMoreAdapter extends KNRecyclerAdapter<KNNewsLoadMoreAdapter.LoadMoreState> {

    /**
     * Posting the same stateHolder instance again still notifies observers, because LiveData
     * dispatches on every post whether or not the value is equal. The constructor's post gives
     * observers an initial idle state.
     */
    private final MutableLiveData<LoadMoreState> loadMoreState = new MutableLiveData<>();
    /**
     * The one mutable state object. The adapter's only item is this same instance, so bound
     * holders and observers read identical fields.
     */
    private final LoadMoreState stateHolder = new LoadMoreState();
    private OnMultiLoadMoreListener loadMoreListener;
    /**
     * Handed to each footer holder to look up its text size level.
     */
    private int spanCount;

    @SuppressFBWarnings("MC_OVERRIDABLE_METHOD_CALL_IN_CONSTRUCTOR")
    public KNNewsLoadMoreAdapter(int spanCount) {
        super(new ArrayList<>());
        this.spanCount = spanCount;
        loadMoreState.postValue(stateHolder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LoadMoreViewHolder(parent, spanCount);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is the footer, so one view type covers the adapter; -2 differs from each type
        // KNNewsAdapter builds holders for.
        return -2;
    }

    public void showLoadingMore() {
        stateHolder.status = LoadMoreState.STATUS_LOADING;
        // Only the loading path fills loadingText; other states keep the last value until reset
        // clears it.
        stateHolder.loadingText = ResourceUtils.getStringSafe(R.string.kn_news_load_more_loading_msg);
        loadMoreState.postValue(stateHolder);
    }

    public void showLoadFailed() {
        stateHolder.status = LoadMoreState.STATUS_FAILED;
        loadMoreState.postValue(stateHolder);
    }

    public void showNoData() {
        stateHolder.status = LoadMoreState.STATUS_NO_DATA;
        loadMoreState.postValue(stateHolder);
    }

    /**
     * msg and hasMore are stored as finishedText and hasMore, which the footer renders.
     */
    public void showLoadFinished(String msg, boolean hasMore) {
        // Finishing returns the status to idle, so the next time the footer attaches it requests
        // another page.
        stateHolder.status = LoadMoreState.STATUS_IDLE;
        stateHolder.finishedText = msg;
        stateHolder.hasMore = hasMore;
        loadMoreState.postValue(stateHolder);
    }

    public void setOnMultiLoadMoreListener(OnMultiLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (enabled) {
            LogUtil2.debug("KNNewsLoadMoreAdapter", "load more enable");
            // Inserts the footer only when it is absent, resetting it first so it starts idle with
            // hasMore true and empty texts. Enabling twice adds no duplicate.
            if (items.isEmpty()) {
                stateHolder.reset();
                items.add(stateHolder);
                notifyItemInserted(0);
                LogUtil2.debug("KNNewsLoadMoreAdapter", "load more enable notifyItemInserted");
            }
        } else if (!items.isEmpty()) {
            int size = items.size();
            items.clear();
            notifyItemRangeRemoved(0, size);
        }
    }

    private class LoadMoreViewHolder extends KNRecyclerViewHolder<LoadMoreState>
            implements Observer<LoadMoreState>, View.OnAttachStateChangeListener {

        private final KNLoadMoreView footerView;
        private final VProgressBar progressBar;

        @SuppressFBWarnings("MC_OVERRIDABLE_METHOD_CALL_IN_CONSTRUCTOR")
        public LoadMoreViewHolder(@NonNull ViewGroup parent, int spanCount) {
            super(parent, R.layout.kn_base_online_video_load_more_view);
            // The holder registers itself so that attach and detach drive its LiveData
            // subscription.
            itemView.addOnAttachStateChangeListener(this);
            footerView = itemView.findViewById(R.id.load_more_footer);
            progressBar = itemView.findViewById(R.id.default_footer_loading_lottie);
            final int colorAccent = ResourceUtils.getColorValue(R.color.kn_news_load_circle);
            final int hostColor = ThemeColorUtils.getThemeIconColor(HostColorUtils.getHostColor(), false);
            progressBar.enableFollowSystemColor(false);
            progressBar.setLoaingColor(colorAccent, hostColor);

            // Levels outside 1 to 7, including zero or negative, fall back to 5; e.g. a returned 9
            // becomes 5.
            int textSizeLevel = AdManager.getInstance().getTextSizeLevel(spanCount);
            if (textSizeLevel <= 0 || textSizeLevel > 7) {
                textSizeLevel = 5;
            }
            KNCommonTextView textView = itemView.findViewById(R.id.text);
            if (textView != null) {
                TextFontSizeUtils.limitTextSizeLevel(textView.getContext(), textView, textSizeLevel);
            }
        }

        private void showLoadFailedFooter() {
            String retryMsg = ResourceUtils.getStringSafe(R.string.kn_base_news_try_again_os5);
            // The message is the network text, a middle dot, then the retry text. The clickable
            // span runs from length minus retry length to the end, so only the trailing retry text
            // is tappable.
            String toastMsg = ResourceUtils.getStringSafe(R.string.kn_base_network) + "·" + retryMsg;
            SpannableString spannedMsg = new SpannableString(toastMsg);
            spannedMsg.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (loadMoreListener == null) {
                        return;
                    }
                    // Retry sets loading directly and renders it on the spot instead of posting,
                    // then requests with type 404. With no listener the tap is ignored.
                    stateHolder.status = LoadMoreState.STATUS_LOADING;
                    footerView.onLoading(data.loadingText);
                    loadMoreListener.onLoadMoreRequested(404);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the retry text in the host color, without an underline.
                    ds.setColor(HostColorUtils.getHostColor());
                    ds.setUnderlineText(false);
                }
            }, spannedMsg.length() - retryMsg.length(), spannedMsg.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            footerView.onLoadFailed(spannedMsg);
        }

        @Override
        protected void onBindItem(LoadMoreState item, int position) {
            // Binding renders the current state the same way a LiveData change does.
            onChanged(item);
        }

        @Override
        public void onChanged(LoadMoreState state) {
            // The failed state rebuilds the clickable message each time; an unknown status leaves
            // the footer as it is.
            switch (state.status) {
                case LoadMoreState.STATUS_LOADING:
                    footerView.onLoading(state.loadingText);
                    break;
                case LoadMoreState.STATUS_FAILED:
                    showLoadFailedFooter();
                    break;
                case LoadMoreState.STATUS_IDLE:
                    footerView.onLoadFinished(state.finishedText, state.hasMore);
                    break;
                case LoadMoreState.STATUS_NO_DATA:
                    footerView.onNoData(ResourceUtils.getStringSafe(R.string.kn_news_string_no_data));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Under the staggered grid layout manager the footer spans every column.
            if (params instanceof KNStaggeredGridLayoutManager.LayoutParams) {
                ((KNStaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
            // Observation starts on attach and ends on detach, so a detached holder gets no posts.
            loadMoreState.observeForever(this);
            // Only an idle footer triggers a request. Switching to loading first means further
            // attaches before a finish or a failure do not request again.
            if (stateHolder.status == LoadMoreState.STATUS_IDLE) {
                stateHolder.status = LoadMoreState.STATUS_LOADING;
                loadMoreState.postValue(stateHolder);
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMoreRequested(403);
                }
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            loadMoreState.removeObserver(this);
        }
    }

    /**
     * Status values run from 0 to 3, and the field defaults match what reset restores.
     */
    static class LoadMoreState {
        static final int STATUS_IDLE = 0;
        static final int STATUS_LOADING = 1;
        static final int STATUS_FAILED = 2;
        static final int STATUS_NO_DATA = 3;

        int status = STATUS_IDLE;
        String loadingText = "";
        String finishedText = "";
        boolean hasMore = true;

        void reset() {
            status = STATUS_IDLE;
            loadingText = "";
            finishedText = "";
            hasMore = true;
        }
    }

    public interface OnMultiLoadMoreListener {
        @interface LoadMoreType {
        }

        /**
         * The type codes sent from this file are 403 when an idle footer attaches and 404 on
         * retry.
         */
        void onLoadMoreRequested(@LoadMoreType int type);
    }
}
