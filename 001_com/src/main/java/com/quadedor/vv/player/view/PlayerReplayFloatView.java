/*
 * Overlay shown when playback ends, with a replay button that forwards to mReplayClickListener and
 * previous and next buttons that are kept invisible. Subclasses can skip inflation through
 * needParentInit or change the layout through getContentLayout. Every setVisibility call hides
 * previous and next again.
 */
package com.quadedor.vv.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;

/**
 * @Description: 重播时
 */
public class PlayerReplayFloatView extends FrameLayout {

    protected ImageView mReplayIv;
    protected View.OnClickListener mReplayClickListener;

    private ImageView mPrevIv;
    private ImageView mNextIv;

    public PlayerReplayFloatView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerReplayFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from the constructor. When needParentInit returns false nothing is inflated and all
     * view fields stay null, which the null checks here and in setVisibility allow for.
     */
    private void init() {
        if (!needParentInit()) {
            return;
        }
        View.inflate(getContext(), getContentLayout(), this);
        mReplayIv = findViewById(R.id.replay_video_play_pause);
        mPrevIv = findViewById(R.id.replay_video_play_prev);
        mNextIv = findViewById(R.id.replay_video_play_next);
        if (mReplayIv != null) {
            mReplayIv.setOnClickListener((View view) -> {
                if (mReplayClickListener != null) {
                    mReplayClickListener.onClick(view);
                }
            });
        }
        if (mPrevIv != null) {
            mPrevIv.setVisibility(View.INVISIBLE);
        }
        if (mNextIv != null) {
            mNextIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called during base construction, so an override must not depend on fields declared in its
     * own class.
     */
    protected boolean needParentInit() {
        return true;
    }

    @LayoutRes
    protected int getContentLayout() {
        return R.layout.kxk_sdk_player_replay_layout;
    }

    public void setReplayListener(OnClickListener replayClickListener) {
        this.mReplayClickListener = replayClickListener;
    }

    /**
     * Previous and next are set INVISIBLE rather than GONE, so they keep their space in the layout
     * whatever visibility the overlay gets.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (mPrevIv != null) {
            mPrevIv.setVisibility(View.INVISIBLE);
        }
        if (mNextIv != null) {
            mNextIv.setVisibility(View.INVISIBLE);
        }
    }
}
