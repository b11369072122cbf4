/*
 * Adapts SearchVideoControlView for the vertical ad video by overriding two parent hooks.
 * updateAutoPlayView ignores its video and hides the auto-play view and the video mask.
 * updatePlayStateIcon passes the play state to the parent only while the window has focus. The
 * static sIsSupportVisible flag is shared by all instances and is not read here.
 */
package com.quadedor.vv.search.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.player.SearchVideoControlView;

import utils.ViewUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * @Description: 多人（两个人）时候的竖屏视频的控制器
 */
public class KxkSdkSearchMultipleVerticalAdVideoControlView extends SearchVideoControlView {
    /**
     * The annotation silences the FindBugs warning about a mutable, non-final static field.
     */
    @SuppressFBWarnings("MS_CANNOT_BE_FINAL")
    public static boolean sIsSupportVisible;

    public KxkSdkSearchMultipleVerticalAdVideoControlView(@NonNull Context context) {
        super(context);
    }

    public KxkSdkSearchMultipleVerticalAdVideoControlView(@NonNull Context context, OnlineVideo video) {
        super(context, video);
    }

    public KxkSdkSearchMultipleVerticalAdVideoControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 竖版视频隐藏自动播放视图和视频遮罩
     */
    @Override
    protected void updateAutoPlayView(OnlineVideo video) {
        ViewUtils2.setVisibility(mAutoPlayView, GONE);
        ViewUtils2.setVisibility(mVideoMask, GONE);
    }

    /**
     * 仅在窗口获得焦点时更新播放状态图标
     *
     * @param isPlaying 是否在播放中
     */
    @Override
    public void updatePlayStateIcon(boolean isPlaying) {
        // Without focus the call is dropped rather than queued, so the icon keeps its old state
        // until a later call arrives while the window has focus.
        if (hasWindowFocus()) {
            super.updatePlayStateIcon(isPlaying);
        }
    }
}
