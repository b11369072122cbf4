/*
 * Shows a clear-screen control bar with a cancel icon, a play/pause icon and a speed label, and
 * passes taps on to a PlayControl set by the host. onFinishInflate must run before any tap,
 * because it finds the three views and makes this object their click listener. onClick then routes
 * each tap by view id. setClickable(false) turns every tap into a no-op through mClickable alone.
 * Speed state is an index into a five-entry table, built on first use and shared by
 * handleSpeedClick and initSpeed.
 */
package com.quadedor.vv.small.clearscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.vv.export.R;

import utils.FloatUtils;
import utils.PlaySpeedUtils;
import utils.ResourceUtils;
import utils.ViewUtils2;

public class ClearScreenControlView extends RelativeLayout implements View.OnClickListener {
    private ImageView mPlayOrPauseView;
    private TextView mSpeedView;

    private float[] mSpeedLevel;
    private String[] mSpeedLevelText;

    private PlayControl mPlayControl;

    /**
     * Starts at 0, which is 0.5x, until initSpeed matches a known speed or a speed tap moves it
     * on.
     */
    private int mNowSpeedLevel; // 当前倍速进度
    private boolean mClickable = true;

    private void handleSpeedClick() {
        initSpeedLevelList();

        // Steps through the five levels and wraps around. From index 4 (3.0x) the next tap gives
        // (4 + 1) % 5 = 0, which is 0.5x, so the 5 here must equal the table length.
        mNowSpeedLevel = (mNowSpeedLevel + 1) % 5;

        float speed = mSpeedLevel[mNowSpeedLevel];

        if (mPlayControl != null) {
            mPlayControl.onSpeedSelected(speed);
        }

        if (mSpeedView != null) {
            ViewUtils2.setText(mSpeedView, mSpeedLevelText[mNowSpeedLevel]);
        }
        PlaySpeedUtils.onSpeedChanged();
    }

    private void initSpeedLevelList() {
        // Both tables are built together in one pass and later calls return early, so index i in
        // the speed array always pairs with label i.
        if (mSpeedLevel != null && mSpeedLevelText != null) {
            return;
        }

        mSpeedLevel = new float[]{0.5F, 1.0F, 1.5F, 2.0F, 3.0F};
        mSpeedLevelText = new String[]{
                ResourceUtils.getString(R.string.player_speed_slow), ResourceUtils.getString(R.string.player_speed_normal),
                ResourceUtils.getString(R.string.player_speed_fast), ResourceUtils.getString(R.string.player_speed_general_fast),
                ResourceUtils.getString(R.string.player_speed_express)
        };
    }

    public void initSpeed(float speed) {
        initSpeedLevelList();

        // Only a match through FloatUtils.isEqual updates the label and the index. An unlisted
        // speed such as 1.25 leaves both as they were.
        for (int i = 0; i < mSpeedLevel.length; i++) {
            if (FloatUtils.isEqual(speed, mSpeedLevel[i])) {
                ViewUtils2.setText(mSpeedView, mSpeedLevelText[i]);
                mNowSpeedLevel = i;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        if (mClickable == false) {
            return;
        }

        if (v.getId() == R.id.iv_clear_screen_cancel) {
            if (mPlayControl != null) {
                // The cancel tap is reported only when a PlayControl is set; without one, the tap
                // does nothing at all.
                ClearScreenTracker.report(1);
                mPlayControl.onCancelClick();
            }

        } else if (v.getId() == R.id.iv_clear_screen_play) {
            if (mPlayControl != null) {
                mPlayControl.onPlayClick();
            }
        } else if (v.getId() == R.id.tv_clear_screen_speed) {
            handleSpeedClick();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ImageView cancelView = (ImageView) findViewById(R.id.iv_clear_screen_cancel);
        mPlayOrPauseView = (ImageView) findViewById(R.id.iv_clear_screen_play);
        mSpeedView = (TextView) findViewById(R.id.tv_clear_screen_speed);

        cancelView.setOnClickListener(this);
        mPlayOrPauseView.setOnClickListener(this);
        mSpeedView.setOnClickListener(this);
    }

    public void onStartOrPause(boolean play) {
        ViewUtils2.setImageResource(mPlayOrPauseView, play ? R.drawable.kxk_sdk_small_clear_screen_pause
                : R.drawable.kxk_sdk_small_clear_screen_play);
    }

    @Override
    public void setClickable(boolean clickable) {
        // Overrides View.setClickable without calling super, so only the gate checked in onClick
        // changes.
        mClickable = clickable;
    }

    public void setPlayControl(PlayControl playControl) {
        this.mPlayControl = playControl;
    }

    public interface PlayControl {
        void onSpeedSelected(float speed);

        void onPlayClick();

        void onCancelClick();
    }

    public ClearScreenControlView(Context context) {
        this(context, null);
    }

    public ClearScreenControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearScreenControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
