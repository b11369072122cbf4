/*
 * Volume indicator that pairs a progress bar with a speaker icon. init inflates the layout from
 * getContentViewId, finds both views and applies night mode; setProgress then updates the bar and
 * chooses the icon.
 */
package com.quadedor.vv.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;

import utils.ViewUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * @Description: 音量控制
 */
public class PlayerProgressView extends FrameLayout {

    protected ProgressBar mProgressbar;

    /**
     * Assigned in init and read in setProgress to switch between the mute and volume drawables.
     */
    @SuppressFBWarnings({"URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD", "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"})
    protected ImageView mVolumeIcon;

    public PlayerProgressView(Context context) {
        this(context, null);
    }

    public PlayerProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @LayoutRes
    protected int getContentViewId() {
        return R.layout.vv_player_progress_view;
    }

    /**
     * Called from the constructor; an overriding layout must contain both ids, because setProgress
     * uses the views without null checks.
     */
    public void init() {
        View.inflate(getContext(), getContentViewId(), this);
        mProgressbar = findViewById(R.id.volume_progressbar_view);
        mVolumeIcon = findViewById(R.id.volume_icon);
        ViewUtils.setNightMode(this, 0);
    }

    /**
     * Only exactly 0 shows the mute icon, so 0 shows mute and 1 shows the normal icon; the
     * ProgressBar keeps the value within its own range.
     */
    public void setProgress(int value) {
        mProgressbar.setProgress(value);
        if (value == 0) {
            mVolumeIcon.setImageResource(R.drawable.kxk_sdk_player_volume_mute);
        } else {
            mVolumeIcon.setImageResource(R.drawable.kxk_sdk_player_volume);
        }
    }
}
