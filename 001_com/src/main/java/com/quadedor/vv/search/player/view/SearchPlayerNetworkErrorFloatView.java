/*
 * Network error overlay for the search player. init inflates the layout from getContentLayout,
 * shows the back button and wires back and retry clicks to forward to the listener fields. Those
 * fields are read at click time, so listeners set after construction still take effect, and a null
 * listener makes the click do nothing.
 */
package com.quadedor.vv.search.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;
import com.quadedor.vv.player.view.PlayerNetworkErrorFloatView;

/**
 * 搜索结果页——播放器加载失败页面
 */
public class SearchPlayerNetworkErrorFloatView extends PlayerNetworkErrorFloatView {
    private View.OnClickListener mBackClickListener;
    private View.OnClickListener mRetryClickListener;

    public SearchPlayerNetworkErrorFloatView(@NonNull Context context) {
        // Delegates with null attrs so init runs once on both construction paths.
        this(context, null);
    }

    public SearchPlayerNetworkErrorFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View.inflate(getContext(), getContentLayout(), this);
        View viewBack = findViewById(R.id.iv_back);
        // If the layout has no back view, init returns here and the retry button is left without a
        // click handler.
        if (viewBack == null) return;
        viewBack.setVisibility(View.VISIBLE);
        viewBack.setOnClickListener(v -> {
            if (mBackClickListener != null) {
                mBackClickListener.onClick(v);
            }
        });

        View viewRetry = findViewById(R.id.video_error_retry_btn);
        viewRetry.setOnClickListener(v -> {
            if (mRetryClickListener != null) {
                mRetryClickListener.onClick(v);
            }
        });
    }

    @Override
    @LayoutRes
    protected int getContentLayout() {
        return R.layout.ugc_player_video_network_error_hint;
    }

    /**
     * 回退按钮点击事件回调。
     */
    @Override
    public void setBackClickListener(OnClickListener listener) {
        mBackClickListener = listener;
    }

    /**
     * 重试按钮点击事件回调。
     */
    @Override
    public void setRetryClickListener(OnClickListener listener) {
        mRetryClickListener = listener;
    }

    /**
     * 设置错误页中左上角回退按钮显示状态。
     *
     * @param flag 是否显示回退按钮。
     */
    @Override
    public void showErrorBackBtn(boolean flag) {
        // Looks the view up on each call and does nothing when the layout lacks it.
        View viewBack = findViewById(R.id.iv_back);
        if (viewBack == null) return;
        viewBack.setVisibility(flag ? View.VISIBLE : View.GONE);
    }
}
