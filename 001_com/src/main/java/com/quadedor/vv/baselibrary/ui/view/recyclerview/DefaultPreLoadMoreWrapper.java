/*
 * Wraps a MultiItemTypeAdapter with a load-more footer and asks for the next page before the user
 * reaches the end. While the list scrolls down, a request goes to the OnPreLoadMoreListener once
 * the last visible row comes within half the latest page size (totalCount) of the last non-footer
 * row. loadingInProgress allows one automatic request at a time. It is set when a request is sent
 * from scroll or bind, and cleared by the three-argument appendData, showNoMoreData and
 * showLoadFailedWithRetry, so every result must be reported through one of them or automatic
 * preloading stops. A failed footer is retried when scrolling stops at the end of the list.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.LoadMoreView;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.export.R;

import config.LoadMoreConfig;
import provider.ContextProvider;
import utils.ListUtils;
import utils.ResourceUtils;
import utils.ToastUtils2;

import java.util.List;

/**
 * 预加载：向下滑动到距离底部约半页数据以内时加载更多。
 */
public class DefaultPreLoadMoreWrapper extends HeaderAndFooterWrapper {
    protected String loadingText;
    private LoadMoreView loadMoreView;
    private int marginTop;
    protected OnPreLoadMoreListener preLoadListener;
    protected boolean horizontal = false;
    /**
     * Size of the most recent non-empty page from setData or appendData; the threshold is half of
     * it, rounded up, and it stays 0 until data arrives.
     */
    private int totalCount = 0;
    /**
     * Blocks scroll and bind requests, and the idle retry, while a request is outstanding.
     */
    private boolean loadingInProgress = false;
    private RecyclerView recyclerView;
    /**
     * Lets the first state-0 bind show the loading text once, even with no listener, and is then
     * cleared.
     */
    private boolean autoLoadEnabled = true;
    private boolean noMoreData = false;
    // 默认滑动自动加载
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Checks the stored reference, not the parameter, so nothing runs until
            // onAttachedToRecyclerView has stored it.
            if (DefaultPreLoadMoreWrapper.this.recyclerView == null) {
                return;
            }
            // At the very end canScrollVertically(1) is false, so the preload does not fire there;
            // the idle-state retry covers that case.
            if (loadingInProgress || !recyclerView.canScrollVertically(1)) {
                return;
            }

            // Only downward scrolls on the vertical axis count; a positive dy moves toward the
            // end.
            if (dy > 0) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int lastPosition;
                if (layoutManager instanceof LinearLayoutManager) {
                    lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }else if (layoutManager instanceof GridLayoutManager) {
                    lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else {
                    // Layout managers that are not LinearLayoutManager, such as a staggered grid,
                    // get no preload.
                    return;
                }
                /* RecyclerView的position是从0开始算的，所以需要+1 才和Adapter的position对应。 */
                lastPosition++;
                if (recyclerView.getAdapter() == null) {
                    return;
                }
                if (preLoadListener == null) {
                    return;
                }
                // The count drops the footer but keeps the headers, so it matches the 1-based
                // lastPosition of the last data row.
                int itemCount = recyclerView.getAdapter().getItemCount() - getFooterCount();

               /*距离底部不足最近一页数据的一半时加载数据，目的：预缓存*/
                if (lastPosition > 0 && lastPosition >= itemCount - Math.ceil((double) totalCount / 2)) {
                    if (loadMoreView != null) {
                        loadMoreView.onLoading(loadingText);
                    }
                    preLoadListener.onPreLoadMoreRequested(403);
                    loadingInProgress = true;
                }

            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            if (recyclerView == null || loadMoreView == null) {
                return;
            }
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }

            boolean canScroll;
            if (horizontal) {
                canScroll = recyclerView.canScrollHorizontally(1);
            } else {
                canScroll = recyclerView.canScrollVertically(1);
            }

            boolean error = loadMoreView.isFailed();
            if (!canScroll && error) {
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtils2.showToast(R.string.kxk_sdk_no_net_error_msg);
                }
                // Skipped while a request is outstanding, so this retry never runs at the same
                // time as a scroll preload.
                if(!loadingInProgress){
                    loadMoreView.onLoading(loadingText);
                    preLoadListener.onPreLoadMoreRequested(403);
                }
            }
        }
    };

    public DefaultPreLoadMoreWrapper(Context context, MultiItemTypeAdapter adapter,
                                     ContextProvider viewHolderCreator) {
        super(context, adapter);
        initFooter(viewHolderCreator, false);
    }

    @Override
    public void resetData(@NonNull List data) {
        super.resetData(data);
    }

    @Override
    public void appendData(List data) {
        if (!ListUtils.isEmpty(data)) {
            setTotalCount(data.size());
        }
        super.appendData(data);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attachScrollListener(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        detachScrollListener();
    }

    /**
     * Keeps the RecyclerView so the scroll callbacks and detachScrollListener can reach it.
     */
    protected  void attachScrollListener(@NonNull RecyclerView recyclerView){
        if(null != recyclerView){
            if(null != scrollListener){
                this.recyclerView = recyclerView;
                this.recyclerView.addOnScrollListener(scrollListener);
            }
        }
    }

    public int getLoadMoreLayoutId() {
        if(horizontal){
            return R.layout.vv_base_online_video_load_more_view_horizontal;
        }else {
            return LoadMoreConfig.getInstance().getLayoutId();
        }
    }

    protected void onBindLoadMoreView(LoadMoreView loadMoreView) {

    }

    private void initFooter(final ContextProvider viewHolderCreator, boolean horizontal) {
        this.horizontal = horizontal;
        this.recycleListener = viewHolderCreator;
        loadingText = ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_loading);
        setFooterDelegate(new ExtraViewDelegate() {
            @Override
            public int getLayoutId() {
                return getLoadMoreLayoutId();
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                return false;
            }

            @Override
            public void bind(BaseViewHolder holder, Object item, int position) {
                loadMoreView = (LoadMoreView) holder.getView(R.id.load_more_footer);
                if (marginTop != 0) {
                    loadMoreView.setMarginTop(marginTop);
                }
                onBindLoadMoreView(loadMoreView);
                if(noMoreData){
                    autoLoadEnabled = false;
                    loadMoreView.onNoData(ResourceUtils.getString(R.string.kxk_sdk_load_more_no_more));
                }else{
                    // On bind, state 0 both requests a page if none is outstanding and, the first
                    // time only, shows the loading text.
                    int state = loadMoreView.getState();
                    switch (state) {
                        case 3:
                            if (!TextUtils.isEmpty(loadMoreView.getNoMoreDataMsg())) {
                                loadMoreView.onNoData(loadMoreView.getNoMoreDataMsg());
                            }
                            break;
                        case 0:
                            if(preLoadListener != null){
                                // 当前没有进行加载更多
                                if(!loadingInProgress){
                                    loadMoreView.onLoading(loadingText);
                                    preLoadListener.onPreLoadMoreRequested(403);
                                    loadingInProgress = true;
                                }
                            }
                            if (autoLoadEnabled && loadMoreView != null) {
                                loadMoreView.onLoading(loadingText);
                                autoLoadEnabled = false;
                            }
                            break;
                        default:
                            break;
                    }
                }

            }
        });
    }

    @Override
    public void setData(List data) {
        if (!ListUtils.isEmpty(data)) {
            setTotalCount(data.size());
        }
        super.setData(data);
    }

    protected void detachScrollListener() {
        // Removes the listener from the last RecyclerView that was attached; the stored reference
        // is kept.
        if (null != recyclerView) {
            if (null != scrollListener) {
                this.recyclerView.removeOnScrollListener(scrollListener);
            }
        }
    }

    public void resetLoadMore() {
        if (loadMoreView != null) {
            loadMoreView.reset();
        }
    }

    /**
     * Nothing is deferred: a footer that is not bound yet misses the message. Clearing the flag
     * opens scroll preloads again.
     */
    public void showNoMoreData(String noMoreMsg) {
        if (loadMoreView != null) {
            loadMoreView.onNoData(noMoreMsg);
        }
        //没有更多了，任务停止
        loadingInProgress = false;
    }

    public void setOnPreLoadMoreListener(OnPreLoadMoreListener onPreLoadMoreListener) {
        if (onPreLoadMoreListener != null) {
            preLoadListener = onPreLoadMoreListener;
        }
    }

    public void setTotalCount(int count) {
        this.totalCount = count;
    }

    /**
     * The flag is cleared before the null check, so a failure reported before the footer exists
     * still allows the next preload. As in the other wrapper, the span covers a tail of
     * reload.length() characters, so the failure text must end with the retry text.
     */
    public void showLoadFailedWithRetry() {
        //如果失败，任务停止
        loadingInProgress = false;

        if (loadMoreView == null) {
            return;
        }
        String loadFailedMsg = horizontal ? ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_fail_more_horizontal) :
                ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_fail_more);
        String reload = ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_fail_retry);
        String text = loadFailedMsg;
        SpannableString spannableString = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtils.getColor(R.color.vv_base_ugc_lib_theme_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                if (preLoadListener == null) {
                    return;
                }
                loadMoreView.onLoading(loadingText);
                preLoadListener.onPreLoadMoreRequested(404);
            }
        };
        spannableString.setSpan(clickableSpan, text.length() - reload.length(), text.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        loadMoreView.onLoadFailed(spannableString);
    }

    /**
     * Here notify refreshes the whole list through refreshAll instead of reporting a range, and
     * the page is appended even while the footer is unbound; totalCount is set both here and in
     * appendData(List).
     */
    public void appendData(List data, String noMoreMsg, boolean notifyDataSetChanged) {
        if (data != null && data.size() != 0) {
            totalCount = data.size();
            appendData(data);
            if(notifyDataSetChanged){
                refreshAll();
            }
            if(loadMoreView != null){
                loadMoreView.onLoadFinished(noMoreMsg, false);
            }
        } else {
            if(loadMoreView != null){
                loadMoreView.onLoadFinished(noMoreMsg, true);
            }
        }
        //加载完毕，任务停止
        loadingInProgress = false;
    }

    public interface OnPreLoadMoreListener {
        @interface PreLoadMoreType {
        }

        void onPreLoadMoreRequested(@PreLoadMoreType int type);
    }
}
