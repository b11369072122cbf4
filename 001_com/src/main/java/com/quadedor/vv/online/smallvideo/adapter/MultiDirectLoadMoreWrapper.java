/*
 * Wraps a multi-type adapter with a load-more row on each side of its items, so a list can ask for
 * data in two directions. Both extra rows inflate the layout picked by getLoadMoreLayoutRes. When
 * a row binds in state 0 it shows loading text and asks the OnMultiLoadMoreListener for more. The
 * scroll listener added in onAttachedToRecyclerView sends the same requests after an idle stop at
 * the end and during backward scrolls near the start. Callers then report results through
 * addHeaderData, the finish* methods or the show*LoadFailed methods, which act on whichever
 * LoadMoreView was last bound. The footer delegate's view is kept in loadMoreHeaderView and the
 * header delegate's view in loadMoreFooterView, and the methods below address them by those field
 * names.
 */
package com.quadedor.vv.online.smallvideo.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.LoadMoreView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.export.R;

import utils.ToastUtils2;
import utils.ResourceUtils;

import config.LoadMoreConfig;

import provider.ContextProvider;

import java.util.List;

public class MultiDirectLoadMoreWrapper extends HeaderAndFooterWrapper {
    /**
     * Receives every load request. It is set only through setOnMultiLoadMoreListener, which
     * ignores null, so once set it cannot be cleared here.
     */
    private OnMultiLoadMoreListener listener;
    private ContextProvider contextProvider;
    /**
     * View bound by the delegate passed to setFooterDelegate. It is null until that row first
     * binds and is replaced on every later bind.
     */
    protected LoadMoreView loadMoreHeaderView;
    /**
     * View bound by the delegate passed to setHeaderDelegate. It is null until that row first
     * binds.
     */
    protected LoadMoreView loadMoreFooterView;
    /**
     * 加载更多视图的背景颜色
     */
    @ColorRes
    private int loadMoreBackgroundColorRes;

    /**
     * Text passed to onLoading. It is read from resources at construction and set to empty by the
     * subclass's setLoadMoreDisabled.
     */
    protected String loadingText;
    /**
     * Applied to the footer-delegate view on each bind only when non-zero, so 0 leaves the
     * layout's own margin.
     */
    private int loadMoreMarginTop;

    /**
     * When true, each bind first calls onLoadFinished(null) on its view. The header-delegate bind
     * then sends no request, and the back-scroll window skips the loading text.
     */
    protected boolean loadMoreDisabled;
    /**
     * Hides only the loading text on header-delegate binds; the 405 request is still sent.
     */
    private boolean footerLoadingHidden;
    /**
     * Selects the horizontal layout, the horizontal failure string and the axis tested by the idle
     * check.
     */
    private boolean horizontal = false;
    private boolean pendingHeaderLoad = false;
    /**
     * Gates only the footer-delegate bind's automatic 403 request; retries from idle scrolling and
     * from the failure link ignore it.
     */
    private boolean autoLoadEnabled = true;

    public MultiDirectLoadMoreWrapper(Context context, MultiItemTypeAdapter mInnerAdapter, ContextProvider contextProvider) {
        super(context, mInnerAdapter);
        initLoadMore(contextProvider, false);
    }

    public MultiDirectLoadMoreWrapper(Context context, MultiItemTypeAdapter mInnerAdapter, ContextProvider contextProvider, boolean isHorizontal) {
        super(context, mInnerAdapter);
        initLoadMore(contextProvider, isHorizontal);
    }

    /**
     * Both constructors call this. It records the orientation and provider, loads the default
     * loading text and installs the two delegates, so a listener must be set before the rows first
     * bind if their automatic requests are to go out.
     */
    private void initLoadMore(ContextProvider contextProvider, boolean isHorizontal) {
        this.horizontal = isHorizontal;
        this.contextProvider = contextProvider;
        loadingText = ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_loading);
        // 添加footer
        setFooterDelegate(new ExtraViewDelegate() {
            @Override
            public boolean isForViewType(Object item, int position) {
                return false;
            }

            @Override
            public int getLayoutId() {
                // Same layout as the header delegate, so both rows hold a LoadMoreView under
                // R.id.load_more_footer.
                return getLoadMoreLayoutRes();
            }

            @Override
            public void bind(BaseViewHolder holder, Object item, int position) {
                // Refreshed on every bind so later calls reach the view currently on screen.
                loadMoreHeaderView = (LoadMoreView) holder.getView(R.id.load_more_footer);
                // 如果不需要加载更多，那么显示占位文案
                finishFooterLoadIfDisabled(loadMoreHeaderView);
                if (loadMoreMarginTop != 0) {
                    loadMoreHeaderView.setMarginTop(loadMoreMarginTop);
                }
                // Only states 0 and 3 act; any other state leaves the view as it is.
                switch (loadMoreHeaderView.getState()) {
                    case 0:
                        // When both conditions hold, the flag is consumed and this bind sends no
                        // request and shows no loading text.
                        if (pendingHeaderLoad && isForceFooter()) {
                            pendingHeaderLoad = false;
                            break;
                        } else if (autoLoadEnabled && listener != null) {
                            // 显示加载中的样式
                            loadMoreHeaderView.onLoading(loadingText);
                            // Sends type 403. Callers end the loading state through addHeaderData,
                            // finishHeaderLoading, showHeaderNoMoreData or showHeaderLoadFailed.
                            listener.onLoadMoreRequested(403);
                        }
                        break;
                    case 3:
                        // A null or empty no-more message skips both onNoData and the onNoMoreData
                        // hook.
                        if (!TextUtils.isEmpty(loadMoreHeaderView.getNoMoreDataMsg())) {
                            loadMoreHeaderView.onNoData(loadMoreHeaderView.getNoMoreDataMsg());
                            onNoMoreData();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // 添加Header
        setHeaderDelegate(new ExtraViewDelegate() {
            @Override
            public boolean isForViewType(Object item, int position) {
                return true;
            }

            @Override
            public int getLayoutId() {
                return getLoadMoreLayoutRes();
            }

            @Override
            public void bind(BaseViewHolder holder, Object item, int position) {
                loadMoreFooterView = (LoadMoreView) holder.getView(R.id.load_more_footer);
                // A resource id of 0 means no color was set, so the layout's own background stays.
                if (loadMoreFooterView != null && loadMoreBackgroundColorRes != 0) {
                    loadMoreFooterView.setBackgroundColor(ResourceUtils.getColor(loadMoreBackgroundColorRes));
                }
                finishFooterLoadIfDisabled(loadMoreFooterView);
                switch (loadMoreFooterView.getState()) {
                    case 0:
                        // 显示加载中的样式
                        if (listener != null && !loadMoreDisabled) {
                            if (!footerLoadingHidden) {
                                loadMoreFooterView.onLoading(loadingText);
                            }
                            // Type 405 marks requests for this row. It is sent even when
                            // footerLoadingHidden suppresses the text.
                            listener.onLoadMoreRequested(405);
                        }
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(loadMoreFooterView.getNoMoreDataMsg())) {
                            loadMoreFooterView.onNoData(loadMoreFooterView.getNoMoreDataMsg());
                            onNoMoreData();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Finishes the given view, and only while loading is disabled.
     */
    protected void finishFooterLoadIfDisabled(LoadMoreView loadMoreView) {
        // A null view is tolerated because both fields stay null until their rows bind.
        if (this.loadMoreDisabled && loadMoreView != null) {
            loadMoreView.onLoadFinished(null);
        }
    }

    /**
     * Hook for subclasses. It runs after a state-3 bind shows a non-empty no-more message.
     */
    protected void onNoMoreData() {
    }

    /**
     * 加载更多的监听器
     */
    public interface OnMultiLoadMoreListener {
        /**
         * type tells the listener which path asked. 403 comes from the footer-delegate row's bind
         * and idle retry, and 404 from that row's failure link. 405 comes from the header-delegate
         * row's bind, its failure link and the back-scroll window.
         */
        void onLoadMoreRequested(@LoadMoreType int type);

        @interface LoadMoreType {

        }
    }

    /**
     * 获取加载更多布局
     */
    public int getLoadMoreLayoutRes() {
        // The force-footer check wins over orientation, so a horizontal list in that mode still
        // gets the invalid load-more layout.
        if (isForceFooter()) {
            return R.layout.vv_base_online_video_invalid_load_more_view;
        }
        if (horizontal) {
            return R.layout.vv_base_online_video_load_more_view_horizontal;
        }
        // Otherwise the layout comes from the shared LoadMoreConfig instance.
        return LoadMoreConfig.getInstance().getLayoutId();
    }

    /**
     * 重置加载更多视图
     */
    public void resetLoadMoreViews() {
        // Either view may still be unbound, so each is reset only if present.
        if (loadMoreHeaderView != null) {
            this.loadMoreHeaderView.reset();
        }
        if (loadMoreFooterView != null) {
            this.loadMoreFooterView.reset();
        }
    }

    @Override
    public void setHeaderDelegate(ExtraViewDelegate delegate) {
        super.setHeaderDelegate(delegate);
        // Tells an inner CommonExposeAdapter that one header row comes before its items; other
        // adapter types are left alone.
        if (getInnerAdapter() != null && getInnerAdapter() instanceof CommonExposeAdapter) {
            ((CommonExposeAdapter) getInnerAdapter()).setHeaderCount(1);
        }
    }

    public void setAutoLoadEnabled(boolean enabled) {
        autoLoadEnabled = enabled;
    }

    /**
     * footer是否正在加载
     */
    public boolean isFooterLoading() {
        if (loadMoreFooterView == null) {
            return false;
        }
        // Returns false before the header-delegate row has bound.
        return loadMoreFooterView.isLoading();
    }

    /**
     * 添加头部数据，有刷新
     */
    public void addHeaderDataNotified(List list, String showReason) {
        // Shorthand for addHeaderData with refreshAll enabled.
        addHeaderData(list, showReason, true);
    }

    /**
     * 添加头部数据
     */
    public void addHeaderData(List list, String showReason, boolean notifyStatus) {
        // The list is dropped without effect if the footer-delegate row has not bound yet.
        if (loadMoreHeaderView == null) {
            return;
        }

        // A null or empty list adds nothing and only finishes the view, passing true with
        // showReason.
        if (list == null || list.size() == 0) {
            loadMoreHeaderView.onLoadFinished(showReason, true);
            return;
        }

        // Inserts through addData at index 0. refreshAll runs only when notifyStatus is true, and
        // the view is finished with false afterwards in both cases.
        addData(list, 0);
        if (notifyStatus) {
            refreshAll();
        }
        loadMoreHeaderView.onLoadFinished(showReason, false);
    }

    /**
     * header展示无数据
     */
    public void showHeaderNoMoreData(String reason) {
        if (loadMoreHeaderView != null) {
            loadMoreHeaderView.onNoData(reason);
        }
    }

    /**
     * header展示加载失败
     */
    public void showHeaderLoadFailed() {
        if (loadMoreHeaderView == null) {
            return;
        }
        // 点击重试
        String all = ResourceUtils.getString(horizontal ? R.string.kxk_sdk_load_more_footer_fail_more_horizontal :
            R.string.kxk_sdk_load_more_footer_fail_more);
        String linkText = ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_fail_retry);
        SpannableString spannableString = new SpannableString(all);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Without a listener a tap does nothing, and the failed text stays on screen.
                if (listener == null) {
                    return;
                }
                // 显示加载中的样式
                loadMoreHeaderView.onLoading(loadingText);
                // A retry from this link sends 404, not the 403 used by this row's bind.
                listener.onLoadMoreRequested(404);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super runs first to keep the standard link styling, then the color is set to the
                // theme color and the underline is removed.
                ds.setColor(ResourceUtils.getColor(R.color.vv_base_ugc_lib_theme_color));
                ds.setUnderlineText(false);
            }
        };
        // The link covers the last linkText.length() characters, so the full string must end with
        // the retry text; an 11-char string with a 4-char link gives a span over 7..11. If the
        // link text is longer than the full text, the start goes negative and setSpan throws
        // IndexOutOfBoundsException.
        spannableString.setSpan(clickableSpan, spannableString.length() - linkText.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        loadMoreHeaderView.onLoadFailed(spannableString);
    }

    /**
     * 结束header加载
     */
    public void finishHeaderLoading(String msg) {
        if (loadMoreHeaderView == null) {
            return;
        }
        // Passes false as the second argument, the same as the non-empty path of addHeaderData.
        loadMoreHeaderView.onLoadFinished(msg, false);
    }

    /**
     * 结束header加载
     */
    public void finishHeaderLoadWithMessage(String msg) {
        if (loadMoreHeaderView == null) {
            return;
        }
        // Uses the single-argument onLoadFinished overload, unlike finishHeaderLoading.
        loadMoreHeaderView.onLoadFinished(msg);
    }

    /**
     * footer展示加载失败
     */
    public void showFooterLoadFailed() {
        if (loadMoreFooterView == null) {
            return;
        }
        // 点击重试
        String all = ResourceUtils.getString(horizontal ? R.string.kxk_sdk_load_more_footer_fail_more_horizontal :
            R.string.kxk_sdk_load_more_footer_fail_more);
        String linkText = ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_fail_retry);
        SpannableString spannableString = new SpannableString(all);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener == null) {
                    return;
                }
                // 显示加载中的样式
                loadMoreFooterView.onLoading(loadingText);
                // A retry here reuses 405, the same type as this row's bind, so the listener
                // receives the same value for both.
                listener.onLoadMoreRequested(405);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtils.getColor(R.color.vv_base_ugc_lib_theme_color));
                ds.setUnderlineText(false);
            }
        };
        // Same span rule as showHeaderLoadFailed: the retry text must be the tail of the full
        // string.
        spannableString.setSpan(clickableSpan, spannableString.length() - linkText.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        loadMoreFooterView.onLoadFailed(spannableString);
    }

    /**
     * 结束footer加载
     */
    public void finishFooterLoading(String msg) {
        if (loadMoreFooterView == null) {
            return;
        }
        loadMoreFooterView.onLoadFinished(msg, false);
    }

    /**
     * 结束footer加载
     */
    public void finishFooterLoadWithMessage(String msg) {
        if (loadMoreFooterView == null) {
            return;
        }
        loadMoreFooterView.onLoadFinished(msg);
    }

    public void setOnMultiLoadMoreListener(OnMultiLoadMoreListener listener) {
        // Null is ignored, so an existing listener stays in place.
        if (listener == null) {
            return;
        }
        this.listener = listener;
    }

    public void setLoadMoreMarginTop(int loadMoreMarginTop) {
        this.loadMoreMarginTop = loadMoreMarginTop;
    }

    public void setFooterLoadingHidden(boolean isHidden) {
        this.footerLoadingHidden = isHidden;
    }

    public void setLoadMoreBackgroundColorRes(@ColorRes int loadMoreBackgroundColorRes) {
        this.loadMoreBackgroundColorRes = loadMoreBackgroundColorRes;
        // Applied at once if the header-delegate row is already bound; otherwise that row's next
        // bind reads the stored id.
        if (loadMoreFooterView != null && loadMoreBackgroundColorRes != 0) {
            this.loadMoreFooterView.setBackgroundColor(ResourceUtils.getColor(loadMoreBackgroundColorRes));
        }
    }

    /**
     * Set in onAttachedToRecyclerView; both scroll callbacks do nothing while it is null.
     */
    protected RecyclerView recyclerView;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The footer-delegate view is also required, because only its failed state is retried
            // here.
            if (MultiDirectLoadMoreWrapper.this.recyclerView == null || loadMoreHeaderView == null) {
                return;
            }

            // 已经停止滑动
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 是否可以继续滚动，如果不能继续滚动则认为已经到了底部
                boolean canScrollVertically = horizontal
                        ? MultiDirectLoadMoreWrapper.this.recyclerView.canScrollHorizontally(1)
                        : MultiDirectLoadMoreWrapper.this.recyclerView.canScrollVertically(1);

                // 如果当前是失败状态
                boolean isFailed = loadMoreHeaderView.isFailed();
                // Retries only when the list cannot move further forward and that view shows a
                // failure. The no-network toast is only a notice, and the request is sent anyway.
                if (!canScrollVertically && isFailed) {
                    // 没有网络时提示
                    if (!NetworkUtils.isNetworkConnected()) {
                        ToastUtils2.showToast(R.string.kxk_sdk_no_net_error_msg);
                    }
                    // 显示加载中的样式
                    loadMoreHeaderView.onLoading(loadingText);
                    listener.onLoadMoreRequested(403);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (MultiDirectLoadMoreWrapper.this.recyclerView == null) {
                return;
            }
            // Unlike the idle check, both axes are tested here whatever horizontal is.
            boolean canScrollVertically = recyclerView.canScrollVertically(1);
            boolean canScrollHorizontally = recyclerView.canScrollHorizontally(1);

            // Continues only when scrolling backward on an axis that can still scroll forward. For
            // example, dy = -20 with content below continues, and dy = 20 returns.
            if ((!canScrollVertically || dy >= 0) && (!canScrollHorizontally || dx >= 0)) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            // 获取最后一个可见的ItemPosition
            int lastVisiblePosition = 0;
            // Any other layout manager type ends the callback without a request.
            if (layoutManager instanceof LinearLayoutManager) {
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
                lastVisiblePosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else {
                return;
            }
            // findLastVisibleItemPosition returns NO_POSITION (-1) when nothing is visible, which
            // makes current 0 and is rejected below.
            int current = lastVisiblePosition + 1;

            // 向回滚动到前13项以内时请求加载
            if (recyclerView.getAdapter() == null || listener == null) {
                return;
            }
            // This runs on every scroll callback inside the window, so it is skipped while the
            // 405 view is already loading.
            if (current <= 0 || current > 13 || isFooterLoading()) {
                return;
            }
            // 显示加载文案
            if (MultiDirectLoadMoreWrapper.this.loadMoreFooterView != null && !loadMoreDisabled) {
                loadMoreFooterView.onLoading(loadingText);
            }
            listener.onLoadMoreRequested(405);
        }
    };

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored so the scroll listener can read it and onDetachedFromRecyclerView can remove the
        // listener.
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removes the listener from the stored view; the field itself keeps its value.
        this.recyclerView.removeOnScrollListener(scrollListener);
    }
}
