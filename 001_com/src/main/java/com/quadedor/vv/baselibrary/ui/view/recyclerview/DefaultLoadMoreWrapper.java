/*
 * Wraps a MultiItemTypeAdapter with one load-more footer, and binding that footer drives paging.
 * On each bind the wrapper takes the footer's LoadMoreView, applies the stored margins and height,
 * and asks the OnLoadMoreListener for the next page when the view's state is 0. Callers report
 * results through appendData, finishLoad, showLoadFailed or showNoMoreData, which update the
 * footer view. These do nothing before the first bind, except showNoMoreData, which is replayed at
 * the next bind. A scroll listener added on attach asks again for a failed page when scrolling
 * stops at the end. Rows are added through the parent's appendData and reported either at once or
 * as one batch through addData and then notifyDataAdded.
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
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.LoadMoreView;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.export.R;

import config.LoadMoreConfig;
import provider.ContextProvider;
import utils.ResourceUtils;
import utils.ToastUtils2;

import java.util.List;

/**
 * 对加载更多的封装，固定传递 ExtraViewDelegate
 */
public class DefaultLoadMoreWrapper extends HeaderAndFooterWrapper{
    /**
     * Set only through setOnLoadMoreListener, which ignores null, so once set it can be replaced
     * but never cleared.
     */
    protected OnLoadMoreListener loadMoreListener;
    /**
     * Taken from the footer holder on each bind and null until the first bind; most methods below
     * return without effect while it is null.
     */
    protected LoadMoreView loadMoreView;
    /**
     * Footer margins in pixels, kept for the next bind; a setter does not change a footer that is
     * already bound.
     */
    private int marginTop;
    private int marginBottom;
    private int marginStart;
    private int marginEnd;
    /**
     * Cleared by disableTopMargin and applied again on every bind, so a footer that is bound again
     * keeps its top margin hidden.
     */
    private boolean showTopMargin = true;
    /**
     * Selects the horizontal footer layout, the horizontal failure text and the axis the scroll
     * retry checks.
     */
    private boolean horizontal = false;
    private String loadingText;
    protected RecyclerView recyclerView;
    private int loadMoreViewType = 0;
    /**
     * When set and the parent reports a forced footer, the next state-0 bind skips one automatic
     * request and clears the flag.
     */
    private boolean skipAutoLoad = false;
    /**
     * Gates only the automatic request made on bind; the scroll retry and the tap retry ignore it.
     */
    private boolean loadMoreEnabled = true;
    private boolean lookMoreEnabled = false;
    //收到没有更多了时控件尚未创建，待绑定后再显示
    private boolean pendingNoMore = false;
    private boolean noMoreShown = false;
    // 滑动到底部时重试失败的加载
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            if (recyclerView == null || loadMoreView == null) {
                return;
            }
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }

            // Direction 1 is toward the end, so canScroll is false only when the list already sits
            // at its last row on the chosen axis.
            boolean canScroll;
            if (horizontal) {
                canScroll = recyclerView.canScrollHorizontally(1);
            } else {
                canScroll = recyclerView.canScrollVertically(1);
            }

            boolean error = loadMoreView.isFailed();
            if (!canScroll && error && loadMoreListener != null) {
                // The toast is only a warning; the retry is sent even when there is no network.
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtils2.showToast(R.string.kxk_sdk_no_net_error_msg);
                }
                loadMoreView.onLoading(loadingText);
                // The condition above skips the retry while no listener has been set.
                loadMoreListener.onLoadMoreRequested(403);
            }
        }
    };

    @Override
    public void setHeaderDelegate(ExtraViewDelegate headerDelegate) {
        super.setHeaderDelegate(headerDelegate);
        if (getInnerAdapter() != null && getInnerAdapter() instanceof CommonExposeAdapter) {
            ((CommonExposeAdapter) getInnerAdapter()).setHeaderCount(getHeaderCount());
        }
    }

    /**
     * Each constructor builds a vertical footer, and horizontal is read when the footer layout is
     * requested, so setHorizontal must be called before the footer is first created.
     */
    public DefaultLoadMoreWrapper(Context context, MultiItemTypeAdapter adapter,
                                  ContextProvider viewHolderCreator) {
        super(context, adapter);
        initFooter(viewHolderCreator, false);
    }

    public DefaultLoadMoreWrapper(Context context, MultiItemTypeAdapter adapter,
                                  ContextProvider viewHolderCreator, int loadMoreViewType) {
        super(context, adapter);
        this.loadMoreViewType = loadMoreViewType;
        initFooter(viewHolderCreator, false);
    }

    public DefaultLoadMoreWrapper(Context context, MultiItemTypeAdapter adapter) {
        super(context, adapter);
        initFooter(null, false);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView.removeOnScrollListener(scrollListener);
    }

    /**
     * Vertical lists use the layout stored in the shared LoadMoreConfig, so one setting changes it
     * for every list. Whatever layout is returned must hold a LoadMoreView with id
     * load_more_footer, because bind casts that view.
     */
    public int getLoadMoreLayoutId() {
        if(horizontal){
            return R.layout.vv_base_online_video_load_more_view_horizontal;
        }else {
            return LoadMoreConfig.getInstance().getLayoutId();
        }
    }

    public void disableTopMargin() {
        showTopMargin = false;
        if (loadMoreView != null) {
            loadMoreView.hideMarginTop();
        }
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    /**
     * Called from bind only when a listener is set and loading is enabled, so a subclass that
     * overrides it can expect a non-null listener.
     */
    protected void onLoadMore(String loadingText) {
        loadMoreView.onLoading(this.loadingText);
        loadMoreListener.onLoadMoreRequested(403);
    }

    /**
     * Hook for subclasses, run after bind shows the no-more message again for state 3 with a
     * non-empty message.
     */
    protected void onNoMoreDataShown() {

    }

    /**
     * Hook run on each bind after the margins are applied and before the state is reset or acted
     * on.
     */
    protected void onBindLoadMoreView(LoadMoreView loadMoreView) {

    }

    /**
     * Saves the holder creator for the parent, caches the loading text and installs the footer
     * delegate; because isForViewType returns false, the delegate never claims a data row.
     */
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
                // The view is taken again on every bind because RecyclerView may pass a different
                // holder.
                loadMoreView = (LoadMoreView) holder.getView(R.id.load_more_footer);
                loadMoreView.setLoadMoreViewType(loadMoreViewType);
                applyMargins();
                if (!showTopMargin) {
                    loadMoreView.hideMarginTop();
                }
                onBindLoadMoreView(loadMoreView);
                // The reset is skipped for the no-more state, so the switch below can re-show it.
                if (loadMoreView.getState() != 3) {
                    resetLoadMore();
                }
                // The state is read again after the possible reset, so the switch sees whatever
                // value reset left.
                int state = loadMoreView.getState();
                switch (state) {
                    case 3:
                        if (!TextUtils.isEmpty(loadMoreView.getNoMoreDataMsg())) {
                            loadMoreView.onNoData(loadMoreView.getNoMoreDataMsg());
                            onNoMoreDataShown();
                        }
                        break;
                    case 0:
                        // A forced footer with skipAutoLoad set swallows exactly one automatic
                        // request; clearing the flag lets later binds load normally.
                        if (skipAutoLoad && isForceFooter()) {
                            skipAutoLoad = false;
                        } else {
                            if (loadMoreListener != null && loadMoreEnabled) {
                                onLoadMore(loadingText);
                            }
                        }
                        break;
                    default:
                        break;
                }
                // A showNoMoreData call made before any bind is replayed here with the default
                // no-more text, not with the message the caller passed.
                if (pendingNoMore && !noMoreShown) {
                    pendingNoMore = false;
                    showNoMoreData(ResourceUtils.getString(R.string.kxk_sdk_load_more_no_more));
                }
            }
        });
    }

    /**
     * Only non-zero margins are sent to the view, so a value of 0 leaves the margin the view
     * already has.
     */
    private void applyMargins() {
        if (marginTop != 0) {
            loadMoreView.setMarginTop(marginTop);
        }
        if (marginBottom != 0) {
            loadMoreView.setMarginBottom(marginBottom);
        }
        if (marginStart != 0) {
            loadMoreView.setMarginStart(marginStart);
        }
        if (marginEnd != 0) {
            loadMoreView.setMarginEnd(marginEnd);
        }
        applyFooterHeight();
    }

    /** Height (px) of the load-more footer; 0 keeps the layout's own height. */
    private int footerHeight;

    /**
     * Applied at once if the footer is bound, otherwise at the next bind through applyMargins.
     */
    public void setFooterHeight(int height) {
        footerHeight = height;
        if (loadMoreView != null) {
            applyFooterHeight();
        }
    }

    private void applyFooterHeight() {
        // Values of 0 or less are ignored, and the layout params are written only when the height
        // differs, so no relayout is asked for without a change.
        if (footerHeight <= 0) {
            return;
        }
        android.view.ViewGroup.LayoutParams lp = loadMoreView.getLayoutParams();
        if (lp != null && lp.height != footerHeight) {
            lp.height = footerHeight;
            loadMoreView.setLayoutParams(lp);
        }
    }

    /**
     * The clickable span covers the last reload.length() characters, so the failure text must end
     * with the retry text. For example, a 12-character message ending in a 4-character retry word
     * gets the span on characters 8 to 12. Tapping it shows the loading text and sends type 404.
     */
    public void showLoadFailed() {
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
            public void onClick(View widget) {
                if (loadMoreListener == null) {
                    return;
                }
                loadMoreView.onLoading(loadingText);
                loadMoreListener.onLoadMoreRequested(404);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtils.getColor(R.color.vv_base_ugc_lib_theme_color));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, text.length() - reload.length(),
                text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        loadMoreView.onLoadFailed(spannableString);
    }

    public void showLoadFinished(String text) {
        if (loadMoreView == null) {
            return;
        }
        loadMoreView.onLoadFinished(text, false);
    }

    public void appendData(List data, String noMoreMsg) {
        appendData(data, noMoreMsg, true);
    }

    /**
     * start is read before appending, so with 1 header, 10 rows and 5 new rows, the insert is
     * reported at positions 11 to 15. A null or empty list adds no rows and calls onLoadFinished
     * with true. While the footer is unbound, not even the data is added.
     */
    public void appendData(List data, String noMoreMsg, boolean notifyDataSetChanged) {
        if (loadMoreView == null) {
            return;
        }
        if (data != null && data.size() != 0) {
            int start = getHeaderCount() + getInnerItemCount();
            appendData(data);
            if(notifyDataSetChanged){
                notifyItemRangeInserted(start, data.size());
            }
            loadMoreView.onLoadFinished(noMoreMsg, false);
        } else {
            loadMoreView.onLoadFinished(noMoreMsg, true);
        }
    }

    /** As appendData(data, noMoreMsg). */
    public void loadMoreFinished(List data, String noMoreMsg) {
        appendData(data, noMoreMsg);
    }

    /** As appendData(data, noMoreMsg). */
    public void finishLoadMore(List data, String noMoreMsg) {
        appendData(data, noMoreMsg);
    }

    public void finishLoad(String noMoreMsg) {
        if (loadMoreView == null) {
            return;
        }
        loadMoreView.onLoadFinished(noMoreMsg);
    }

    /**
     * Only stored; the footer applies it at its next bind.
     */
    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setMarginEnd(int marginEnd) {
        this.marginEnd = marginEnd;
    }

    public void setMarginStart(int marginStart) {
        this.marginStart = marginStart;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void resetLoadMore() {
        if (loadMoreView != null) {
            loadMoreView.reset();
        }
    }

    /** A new list pages from its start, so a no-more state left by the old list is cleared. */
    @Override
    public void resetData(List list) {
        resetLoadMore();
        super.resetData(list);
    }

    @Override
    public void setData(List list) {
        resetLoadMore();
        super.setData(list);
    }

    /**
     * Before the footer exists only a flag is kept, and the next bind shows the default no-more
     * text.
     */
    public void showNoMoreData(String noMoreMsg) {
        if (loadMoreView != null) {
            loadMoreView.onNoData(noMoreMsg);
        }else {
            pendingNoMore = true;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        if (onLoadMoreListener != null) {
            loadMoreListener = onLoadMoreListener;
        }
    }

    public void setSkipAutoLoad(boolean skipAutoLoad) {
        this.skipAutoLoad = skipAutoLoad;
    }

    public void enableLookMore() {
        this.lookMoreEnabled = true;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }
    /**
     * 设置加载更多View的背景类型
     */
    public void setLoadMoreBackground(int backgroundType){
        if (loadMoreView != null) {
            loadMoreView.setBackgroundType(backgroundType);
        }
    }


    /**
     * Adapter position of the first row of the pending addData batch, or -1 when no batch is
     * pending.
     */
    private int addedStart = -1;

    /** The footer shows the load failure with its retry link. */
    public void showLoadMoreError() {
        showLoadFailed();
    }

    /** The footer shows that there is no more data. */
    public void showNoMore(String noMoreMsg) {
        showNoMoreData(noMoreMsg);
    }

    /** The footer shows the page as loaded, with more to come. */
    public void showLoadMoreSuccess(String text) {
        showLoadFinished(text);
    }

    /** Number of data rows, without header and footer. */
    public int getRealItemCount() {
        return getInnerItemCount();
    }

    /** Appends the rows without notifying; notifyDataAdded tells the list afterwards. */
    public void addData(List data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Only the first addData of a batch records the start, so several calls are reported as
        // one range.
        if (addedStart < 0) {
            addedStart = getHeaderCount() + getInnerItemCount();
        }
        appendData(data);
    }

    /** Notifies the rows appended by addData since the last call. */
    public void notifyDataAdded() {
        if (addedStart < 0) {
            return;
        }
        // The count is the growth since the batch began. With 2 headers, 20 rows and two addData
        // calls of 5 rows, addedStart is 22 and count is 10, reported as positions 22 to 31.
        int count = getHeaderCount() + getInnerItemCount() - addedStart;
        if (count > 0) {
            notifyItemRangeInserted(addedStart, count);
        }
        addedStart = -1;
    }

    /** Loading more on reaching the end of the list is on (true) or off. */
    public void setLoadMoreEnabled(boolean enabled) {
        // Disabling also sets skipAutoLoad, and enabling clears it, so the two flags always change
        // together.
        loadMoreEnabled = enabled;
        setSkipAutoLoad(!enabled);
    }

    /**
     * Sets the footer's start margin, not its padding; setFooterPaddingEnd does the same for the
     * end margin.
     */
    public void setFooterPaddingStart(int padding) {
        setMarginStart(padding);
    }

    public void setFooterPaddingEnd(int padding) {
        setMarginEnd(padding);
    }

    /**
     * onLoadFinishedWithLookMore has an empty default, so an implementer needs only
     * onLoadMoreRequested.
     */
    public interface OnLoadMoreListener {
        @interface LoadMoreType {
        }

        void onLoadMoreRequested(@LoadMoreType int type);
        default void onLoadFinishedWithLookMore(){
        }
    }
}
