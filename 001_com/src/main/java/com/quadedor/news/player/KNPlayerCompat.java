/*
 * Moves a player view from its current parent into a new parent. It is attached as the bottom-most
 * child and filled to the parent's full size.
 */
package com.quadedor.news.player;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.quadedor.news.base.utils.ViewUtils;
import com.quadedor.news.player.view.KNPlayerView;

import app.log4.LogUtil2;

/**
 * 播放器视图挂载工具类
 */
@Keep
public class KNPlayerCompat {

    private static final String TAG = "KNPlayerCompat";

    public static void inflatePlayerView(@NonNull ViewGroup parent, @NonNull KNPlayerView playerView) {
        LogUtil2.debug("TAG", "old parent remove playerView, old parent:" + playerView.getParent()+ "----playerView:" + playerView);
        // The view is detached first, because addView rejects a view that already has a parent.
        ViewUtils.removeFromParent(playerView);
        // 以铺满的布局参数添加到 parent 的最底层
        playerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Index 0 places the player beneath the parent's existing children, so covers or controls
        // added earlier stay drawn above it.
        parent.addView(playerView, 0);
        LogUtil2.debug(TAG, "current parent add playerView， current parent:" + parent+ "----playerView:" + playerView);
    }
}
