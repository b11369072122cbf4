/*
 * Adapts the two-way load-more wrapper for an uploader's small-video list. addHeaderData appends
 * new data after the existing items instead of inserting at index 0, then notifies a range
 * starting at the old last row. The view in loadMoreHeaderView is reused to show a count of
 * invalid videos, with or without a delete link. setShowEmptyPlaceholder lets the header row count
 * when the parent reports none, and setLoadMoreDisabled blocks loading and also blanks the loading
 * text the parent's binds show.
 */
package com.quadedor.vv.online.smallvideo.adapter;

import android.content.Context;
import android.view.View;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.export.R;

import com.quadedor.news.base.utils.NumberFormatUtils;
import utils.ResourceUtils;

import provider.ContextProvider;

import java.util.List;

import log.Logger;

/**
 * 上传者小视频列表的加载更多包装器
 */
public class UploaderSmallVideoLoadMoreWrapper extends MultiDirectLoadMoreWrapper {

    /**
     * Read only when super.getHeaderCount() returns 0.
     */
    private boolean showEmptyPlaceholder = false;

    public UploaderSmallVideoLoadMoreWrapper(Context context, MultiItemTypeAdapter mInnerAdapter, ContextProvider contextProvider) {
        super(context, mInnerAdapter, contextProvider);
    }

    public UploaderSmallVideoLoadMoreWrapper(Context context, MultiItemTypeAdapter mInnerAdapter, ContextProvider contextProvider, boolean isHorizontal) {
        super(context, mInnerAdapter, contextProvider, isHorizontal);
    }

    @Override
    public int getHeaderCount() {
        if (super.getHeaderCount() == 0) {
            // When the parent reports no header, one row is counted only if the placeholder flag
            // is on and a header delegate is present.
            return showEmptyPlaceholder && getHeaderDelegate() != null ? 1 : 0;
        } else {
            return super.getHeaderCount();
        }
    }

    /**
     * 隐藏footerload view
     */
    public void hideFooterView() {
        // Acts on the footer-delegate row's view and does nothing before that row binds.
        if (loadMoreHeaderView != null) {
            loadMoreHeaderView.onHideView();
        }
    }

    /**
     * 设置无效的作品,我喜欢的文案
     */
    public void setInvalidMineLikeText(int totalCount, View.OnClickListener onClickListener) {
        if (loadMoreHeaderView != null) {
            // formatCount formats the count before it goes into the text. The delete text is drawn
            // in the theme color and wired to onClickListener.
            loadMoreHeaderView.setTextClick(ResourceUtils.getString(
                R.string.ugc_invalid_mine_like_video_num_text,
                NumberFormatUtils.formatCount(totalCount, false)),
                ResourceUtils.getColor(R.color.kxk_sdk_ugc_invalid_video_num_text_color),
                ResourceUtils.getString(R.string.ugc_invalid_click_delete_text),
                ResourceUtils.getColor(R.color.vv_base_ugc_lib_theme_color), onClickListener
            );
        }
    }

    /**
     * 设置无效的作品,他人喜欢的文案
     */
    public void setInvalidOtherLikeText(int totalCount) {
        if (loadMoreHeaderView != null) {
            // Null link text, color 0 and a null listener leave only the count text, with nothing
            // to tap.
            loadMoreHeaderView.setTextClick(ResourceUtils.getString(
                R.string.ugc_invalid_other_like_video_num_text,
                NumberFormatUtils.formatCount(totalCount, false)),
                ResourceUtils.getColor(R.color.kxk_sdk_ugc_invalid_video_num_text_color),
                null,
                0,
                null);
        }
    }

    public void setShowEmptyPlaceholder(boolean showEmptyPlaceholder) {
        this.showEmptyPlaceholder = showEmptyPlaceholder;
    }

    public void setLoadMoreDisabled(boolean loadMoreDisabled) {
        this.loadMoreDisabled = loadMoreDisabled;
        // The loading text is cleared on every call, including when passing false, and nothing in
        // this class restores it.
        this.loadingText = "";
    }

    @Override
    public void addHeaderData(List list, String showReason, boolean notifyStatus) {
        if (loadMoreHeaderView == null) {
            return;
        }

        if (list == null || list.size() == 0) {
            loadMoreHeaderView.onLoadFinished(showReason, true);
            return;
        }

        // Position of the last row before appending, or 0 for an empty adapter.
        int startIndex = getItemCount() > 0 ? getItemCount() - 1 : 0;
        Logger.log("UploaderSmallVideoLoadMoreWrapper", "startIndex:" + startIndex + ", data.size:" + list.size() + ", getItemCount:" + getItemCount() + ", getRealCount():" + getInnerItemCount());
        appendData(list);
        int updateEndPosition = getItemCount() - 1;
        if (notifyStatus) {
            // With 21 rows before and 10 appended, startIndex is 20 and updateEndPosition is 30,
            // and these two values are passed to notifyItemRangeChanged.
            notifyItemRangeChanged(startIndex, updateEndPosition);
        }
        loadMoreHeaderView.onLoadFinished(showReason, false);
    }
}
