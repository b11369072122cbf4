/*
 * Load-more wrapper that replaces the default footer with a delegate that inflates the load-more
 * layout. On every bind the footer starts hidden and gets any stored top margin. It re-shows the
 * no-more-data message when the view is in that state. The bound LoadMoreView is cached in the
 * inherited field. Because of that, hideFooter and showFooterLoading act on the most recently
 * bound footer and do nothing before the first bind.
 */
package com.quadedor.vv.small.videocontainer.recommenduploader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quadedor.vv.baselibrary.ui.view.LoadMoreView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.export.R;

import utils.ResourceUtils;
import utils.ViewUtils2;

public class RecommendUploaderWrapper extends DefaultLoadMoreWrapper {

    /**
     * The loading text is read from resources once, in the constructor, and reused for each
     * showFooterLoading call.
     */
    private String loadingText2;
    /**
     * Zero means no margin is applied on bind, so a top margin of exactly 0 cannot be set through
     * this field.
     */
    private int footerMarginTop;

    public RecommendUploaderWrapper(Context context, MultiItemTypeAdapter adapter) {
        super(context, adapter);
        initFooter();
    }

    private void initFooter() {
        loadingText2 = ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_loading);
        ExtraViewDelegate extraViewDelegate = new ExtraViewDelegate() {
            @Override
            public boolean isForViewType(Object extra, int position) {
                return false;
            }

            @Override
            public int getLayoutId() {
                return getLoadMoreLayoutId();
            }

            @Override
            public void bind(BaseViewHolder holder, Object data, int position) {
                // Storing the view in the inherited loadMoreView is what lets hideFooter and
                // showFooterLoading reach it later.
                loadMoreView = (LoadMoreView) holder.getView(R.id.load_more_footer);

                // Every bind starts the footer as GONE; it becomes visible only through
                // showFooterLoading or the view's own state calls.
                ViewUtils2.setVisibility(loadMoreView, View.GONE);
                if (footerMarginTop != 0) {
                    loadMoreView.setMarginTop(footerMarginTop);
                }

                // When the view's state is 3 and it holds a non-empty no-more-data message, the
                // message is re-applied after rebinding, and onNoMoreDataShown is called each time
                // this happens.
                if (loadMoreView.getState() == 3
                        && !TextUtils.isEmpty(loadMoreView.getNoMoreDataMsg())) {
                    loadMoreView.onNoData(loadMoreView.getNoMoreDataMsg());
                    onNoMoreDataShown();
                }
            }
        };

        setFooterDelegate(extraViewDelegate);
    }

    @Override
    public void setMarginTop(int marginTop) {
        // The value is only stored and applied at the next footer bind; a footer that is already
        // bound keeps its current margin.
        footerMarginTop = marginTop;
    }

    /**
     * The footer is both hidden and told onHideView, so it leaves any loading state as well as
     * disappearing.
     */
    public void hideFooter() {
        if (loadMoreView != null) {
            ViewUtils2.setVisibility(loadMoreView, View.GONE);
            loadMoreView.onHideView();
        }
    }

    /**
     * The footer is made visible first, then set to loading with the preloaded text.
     */
    public void showFooterLoading() {
        if (loadMoreView != null) {
            ViewUtils2.setVisibility(loadMoreView, View.VISIBLE);
            loadMoreView.onLoading(loadingText2);
        }
    }
}
