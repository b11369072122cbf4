/*
 * Picks how the uploader page's player fits its video by aspect ratio, replacing the parent
 * class's dimension setup, and acts only when a player view exists and both stored video
 * dimensions are positive.
 */
package com.quadedor.vv.uploader.uploaderdetail.dynamicpicture;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerView;
import com.vivo.playengine.engine.VideoSizeType;

import utils.ErrorReporter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings("UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD")
public class UgcSdkUploaderPlayControlView extends UgcSdkDoubleColumnDynamicPlayControlView {
    public UgcSdkUploaderPlayControlView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initPlayerVideoDimension() {
        if (mPlayerView == null) {
            return;
        }
        // A zero or negative size is reported, and the player's dimension mode is left as it was.
        if (mVideoWidth <= 0) {
            ErrorReporter.report("initPlayerVideoDimension mVideoWidth is error: " + mVideoWidth);
            return;
        }
        if (mVideoHeight <= 0) {
            ErrorReporter.report("initPlayerVideoDimension mVideoHeight is error: " + mVideoHeight);
            return;
        }

        // Cross-multiplying in integers tests height/width > 4/3 without dividing: 1080x1920 gives
        // 5760 > 4320, so FIX_WIDTH; 900x1200 (exactly 3:4) gives 3600 > 3600, which is false, so
        // FIT_HEIGHT, as do square and landscape sizes.
        if (mVideoHeight * 3 > mVideoWidth * 4) {
            // 竖屏视频
            mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
        } else {
            // 横屏视频
            mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
        }
    }

    public UgcSdkUploaderPlayControlView(@NonNull Context context, PlayerBean bean) {
        super(context, bean);
    }

    public UgcSdkUploaderPlayControlView(@NonNull Context context, @Nullable AttributeSet attrs,
                                         PlayerBean bean) {
        super(context, attrs, bean);
    }
}
