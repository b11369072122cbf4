/*
 * Supplies the comment area's network error view by keeping the base NetErrorPageView behaviour
 * and swapping in the layout_origin_net_error_view layout. CommentStateView creates one of these
 * for its network error state.
 */
package com.quadedor.vv.comment.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.ui.view.net.NetErrorPageView;
import com.quadedor.vv.export.R;

/**
 * 功能：页面错误时视图
 */

public class CommentNetErrorPage extends NetErrorPageView {

    public CommentNetErrorPage(Context context) {
        super(context);
    }

    /**
     * The base class asks for this id, so changing the error page's look means changing this
     * layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.layout_origin_net_error_view;
    }

    /**
     * The two attribute-taking constructors only forward to the base, which lets the view be
     * declared in XML layouts.
     */
    public CommentNetErrorPage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentNetErrorPage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
