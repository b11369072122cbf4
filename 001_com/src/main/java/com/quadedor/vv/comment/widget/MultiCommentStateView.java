/*
 * State view for the multi-comment list. It overrides the hooks of CommentStateView to supply its
 * own loading, no-data and default layouts, and attaches them at full width but only as tall as
 * their content.
 */
package com.quadedor.vv.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;

public class MultiCommentStateView extends CommentStateView {
    public MultiCommentStateView(@NonNull Context context) {
        super(context);
    }

    public MultiCommentStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected FrameLayout.LayoutParams attachLayoutParams() {
        // MATCH_PARENT width with WRAP_CONTENT height, so the state layout does not stretch to the
        // parent's full height.
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getLoadingView() {
        return R.layout.vv_comment_multi_loading_layout;
    }

    @Override
    protected int getNoDataView() {
        return R.layout.vv_comment_multi_no_data_layout;
    }

    @Override
    protected int getDefaltView() {
        return R.layout.vv_comment_multi_default_layout;
    }

}
