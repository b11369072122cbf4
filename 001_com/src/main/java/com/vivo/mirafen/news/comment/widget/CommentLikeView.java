/*
 * LikeView for comments; it overrides only the unliked colour resource and the Lottie animation
 * resource that LikeView reads when drawing its icon.
 */
package com.vivo.mirafen.news.comment.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.news.R;

/**
 * 评论点赞view
 */

public class CommentLikeView extends LikeView {

    public CommentLikeView(Context context) {
        super(context);
    }

    public CommentLikeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentLikeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLikeNormalColor() {
        return R.color.news_tc_ff595959_ffA6A6A6;
    }

    @Override
    protected int getAnim() {
        // Checked on each call, so LikeView's night-mode reload picks the matching resource; the
        // dark resource is shared with LikeView.
        if (NightModeManager.getInstance().isNightMode()) {
            return R.raw.news_normal_like_dark;
        }
        return R.raw.news_normal_like_comment_light;
    }

}
