/*
 * A SearchVideoControlView that adds no behavior of its own. Each of its three constructors passes
 * its arguments to the matching parent constructor, so it acts exactly as SearchVideoControlView.
 */
package com.quadedor.vv.search.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.player.SearchVideoControlView;

/**
 * @Description: 多人的横屏视频ad的控制器
 */
public class KxkSdkSearchMultipleHorizontalAdVideoControlView extends SearchVideoControlView {
    public KxkSdkSearchMultipleHorizontalAdVideoControlView(@NonNull Context context) {
        super(context);
    }

    public KxkSdkSearchMultipleHorizontalAdVideoControlView(@NonNull Context context, OnlineVideo video) {
        super(context, video);
    }

    public KxkSdkSearchMultipleHorizontalAdVideoControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
