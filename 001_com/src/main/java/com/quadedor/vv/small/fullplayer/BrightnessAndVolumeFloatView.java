/*
 * Overlay with a vertical seek bar that shows and adjusts either screen brightness or media
 * volume, picked by the styled type attribute. The constructor reads that type, then init inflates
 * the layout, seeds the bar on a 0–100 scale and attaches one shared change listener. That
 * listener reacts only to changes not flagged as from the user: it sets brightness directly or
 * runs volume writes on a background executor. It also posts touch and mode events on the app
 * event bus. While attached to a window, the view follows VolumeChangeEvent to keep the bar and
 * icon in step.
 */
package com.quadedor.vv.small.fullplayer;

import audio.VolumeUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;

import utils.ResourceUtils;
import utils.ViewUtils;
import com.quadedor.news.base.utils.ThreadUtils2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import eventbus.AppEventBus;

import event.TouchStateEvent;
import event.ModeChangeEvent;
import event.VolumeTouchEvent;

import volume.VolumeChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrightnessAndVolumeFloatView extends FrameLayout {
    /**
     * Max stream volume, shared by all instances and fetched from VolumeUtils by a volume-mode
     * init while it is still 0. While it stays 0, percentage updates are skipped and getVolValue
     * returns 0.
     */
    private static int mMaxValue;
    private ImageView mImageView;
    /**
     * Set from onStartTrackingTouch until 100 ms after onStopTrackingTouch, cleared on the main
     * handler; onProgressChanged writes volume only while it is true.
     */
    private boolean mIsOnTouch;
    private FullVerticalSeekBar mSeekBar;
    public static final int TYPE_BRIGHTNESS = 1;
    public static final int TYPE_VOLUME = 2;
    /**
     * 1 for brightness and 2 for volume, matching the TYPE_ constants; any other value leaves init
     * and onProgressChanged doing nothing.
     */
    private int mType = 1;
    private Context mContext;
    /**
     * Last volume-mode progress seen by onProgressChanged; -1 means none yet, and then releasing
     * the bar applies no volume.
     */
    private int mLastProgress = -1;
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        private static void applyDraggingVolume(int i) {
            VolumeUtils.setVolume(i);
        }

        private static void applyReleasedVolume(int i) {
            VolumeUtils.setVolume(i);
        }

        private void resetTouchState() {
            BrightnessAndVolumeFloatView.this.mIsOnTouch = false;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            // Only programmatic progress changes are handled here
            if (z) {
                return;
            }
            // Brightness maps progress to 0–255 against the bar max, e.g. 40 of max 100 gives
            // 40*255/100 = 102. A max of 0 returns first to avoid dividing by zero.
            if (BrightnessAndVolumeFloatView.this.mType == 1) {
                int max = seekBar.getMax();
                if (max == 0) {
                    return;
                }
                int i2 = (i * 255) / max;
                BrightnessUtils.setBrightness((Activity) BrightnessAndVolumeFloatView.this.mContext, i2);
                if (BrightnessAndVolumeFloatView.this.mImageView != null) {
                    // The icon test uses raw progress rather than the 0–255 value: above 50 picks
                    // the max-brightness drawable.
                    if (i > 50) {
                        BrightnessAndVolumeFloatView.this.mImageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.fullscreen_bright_max));
                        return;
                    } else {
                        BrightnessAndVolumeFloatView.this.mImageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.fullscreen_bright_min));
                        return;
                    }
                }
                return;
            }
            if (BrightnessAndVolumeFloatView.this.mType != 2) {
                return;
            }
            if (BrightnessAndVolumeFloatView.this.mImageView != null) {
                // Positive progress picks fullscreen_player_volume_mute and zero picks its _min
                // variant, the same rule used in init, onVolumeChange and setProgress.
                if (i > 0) {
                    BrightnessAndVolumeFloatView.this.mImageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.fullscreen_player_volume_mute));
                } else {
                    BrightnessAndVolumeFloatView.this.mImageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.fullscreen_player_volume_mute_min));
                }
            }
            seekBar.setProgress(i);
            BrightnessAndVolumeFloatView.this.mLastProgress = i;
            if (!BrightnessAndVolumeFloatView.this.mIsOnTouch) {
                return;
            }
            // The value is captured in a final local for the lambda, and the volume write runs off
            // the calling thread.
            final int volValue = BrightnessAndVolumeFloatView.this.getVolValue(i);
            ThreadUtils2.getExecutor().execute(() -> applyDraggingVolume(volValue));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            BrightnessAndVolumeFloatView.this.mIsOnTouch = true;
            AppEventBus.getInstance().post(new TouchStateEvent(true));
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Posts in this order: touch ended, a mode change carrying the current type, and then,
            // in volume mode only, a VolumeTouchEvent.
            AppEventBus.getInstance().post(new TouchStateEvent(false));
            AppEventBus.getInstance().post(new ModeChangeEvent(BrightnessAndVolumeFloatView.this.mType));
            if (BrightnessAndVolumeFloatView.this.mType == 2 && seekBar != null) {
                AppEventBus.getInstance().post(new VolumeTouchEvent());
            }
            // mLastProgress is only set in the volume branch, so a brightness view never applies
            // volume here.
            if (seekBar != null && BrightnessAndVolumeFloatView.this.mLastProgress != -1) {
                final int volValue = BrightnessAndVolumeFloatView.this.getVolValue(BrightnessAndVolumeFloatView.this.mLastProgress);
                ThreadUtils2.getExecutor().execute(() -> applyReleasedVolume(volValue));
            }
            ThreadUtils2.getMainHandler().postDelayed(() -> resetTouchState(), 100L);
        }
    };
    private static final int DEFAULT_VALUE = 100;

    public BrightnessAndVolumeFloatView(@NonNull Context context) {
        this(context, null);
    }

    // Converts a 0-100 progress into a stream volume; a small non-zero progress maps to 1 when the max is 15
    private int getVolValue(int i) {
        // E.g. with max 15, progress 5 gives 5*15/100 = 0 and is bumped to 1, while progress 50
        // gives 7 after integer division; other maxima get no bump.
        int i2 = mMaxValue;
        int i3 = (i * i2) / 100;
        return (i > 0 && i3 == 0 && i2 == 15) ? 1 : i3;
    }

    /**
     * Both views must exist in the inflated layout; if either is missing, the bar is not seeded
     * and no listener is attached.
     */
    private void init() {
        View.inflate(getContext(), getContentLayout(), this);
        this.mSeekBar = (FullVerticalSeekBar) findViewById(R.id.short_fullscreen_brightness_seekbar);
        this.mImageView = (ImageView) findViewById(R.id.short_video_full_seekbar_img);
        if (this.mImageView == null || this.mSeekBar == null) {
            return;
        }
        ViewUtils.adaptView(this.mImageView);
        ViewUtils.adaptView(this.mSeekBar);
        int i = this.mType;
        if (i != 1) {
            if (i == 2) {
                // Fetched once and kept in the static field; if it is still 0, the bar stays
                // unseeded and has no listener.
                if (mMaxValue == 0) {
                    mMaxValue = VolumeUtils.getMaxVolume();
                }
                if (mMaxValue == 0) {
                    return;
                }
                // E.g. volume 6 of max 15 gives 6*100/15 = 40. The progress is set before the
                // listener is attached, so seeding does not run onProgressChanged.
                int progress = (VolumeUtils.getCurrentVolume() * 100) / mMaxValue;
                ((ProgressBar) this.mSeekBar).setProgress(progress);
                ((SeekBar) this.mSeekBar).setOnSeekBarChangeListener(this.mSeekBarChangeListener);
                // The icon reads the music stream (stream type 3) straight from AudioManager,
                // apart from VolumeUtils; a missing service falls back to the _min drawable.
                AudioManager audioManager = (AudioManager) this.mContext.getSystemService("audio");
                if (audioManager == null) {
                    this.mImageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.fullscreen_player_volume_mute_min));
                    return;
                }
                int streamMaxVolume = audioManager.getStreamMaxVolume(3);
                int streamVolume = audioManager.getStreamVolume(3);
                if (streamMaxVolume == 0) {
                    return;
                }
                if ((float) streamVolume / streamMaxVolume > 0.0f) {
                    this.mImageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.fullscreen_player_volume_mute));
                    return;
                } else {
                    this.mImageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.fullscreen_player_volume_mute_min));
                    return;
                }
            }
            return;
        }
        // E.g. brightness 128 gives 128*100/255 = 50; as in the volume branch, the listener is
        // attached only after seeding.
        int progress = (BrightnessUtils.getBrightness((Activity) this.mContext) * 100) / 255;
        ((ProgressBar) this.mSeekBar).setProgress(progress);
        ((SeekBar) this.mSeekBar).setOnSeekBarChangeListener(this.mSeekBarChangeListener);
        // This test divides the raw brightness by 10 and needs a result above 50, so it passes
        // only for values of 510 or more.
        if (BrightnessUtils.getBrightness((Activity) this.mContext) / 10 > 50) {
            this.mImageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.fullscreen_bright_max));
        } else {
            this.mImageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.fullscreen_bright_min));
        }
    }

    /**
     * Reads the type attribute with a default of 1 (brightness); the typed array is recycled in
     * finally even if reading throws.
     */
    private void setCustomProperty(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.BrightnessAndVolumeFloatView);
            this.mType = typedArray.getInteger(R.styleable.BrightnessAndVolumeFloatView_type, 1);
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    /**
     * Subclasses may return another layout, which must still hold the seek bar and image ids that
     * init looks up.
     */
    @LayoutRes
    protected int getContentLayout() {
        return R.layout.ugv_player_brightness_layout;
    }

    public FullVerticalSeekBar getSeekBar() {
        return this.mSeekBar;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!AppEventBus.getInstance().isRegistered(this)) {
            AppEventBus.getInstance().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (AppEventBus.getInstance().isRegistered(this)) {
            AppEventBus.getInstance().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, and brightness views ignore it. The event volume is turned
     * into a percentage, e.g. 9 of max 15 gives 60.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeChange(VolumeChangeEvent volumeChangeEvent) {
        if (volumeChangeEvent == null) {
            return;
        }
        if (this.mType == 2) {
            ProgressBar progressBar = this.mSeekBar;
            if (!(progressBar == null || mMaxValue == 0)) {
                // When this changes the value, the listener's onProgressChanged runs with fromUser
                // false, updating mLastProgress and, during a touch, writing the volume back.
                progressBar.setProgress((volumeChangeEvent.volume * 100) / mMaxValue);
            }
            ImageView imageView = this.mImageView;
            if (imageView != null) {
                if (volumeChangeEvent.volume > 0) {
                    imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.fullscreen_player_volume_mute));
                } else {
                    imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.fullscreen_player_volume_mute_min));
                }
            }
        }
    }

    /**
     * Takes a stream volume, not a percentage, and converts it as onVolumeChange does; it does
     * nothing in brightness mode.
     */
    @SuppressFBWarnings("RCN_REDUNDANT_NULLCHECK_OF_NONNULL_VALUE")
    public void setProgress(int i) {
        if (this.mSeekBar == null) {
            return;
        }
        if (this.mType == 2) {
            ProgressBar progressBar = this.mSeekBar;
            if (!(progressBar == null || mMaxValue == 0)) {
                progressBar.setProgress((i * 100) / mMaxValue);
            }
            ImageView imageView = this.mImageView;
            if (imageView != null) {
                if (i > 0) {
                    imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.fullscreen_player_volume_mute));
                } else {
                    imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.fullscreen_player_volume_mute_min));
                }
            }
        }
    }

    public BrightnessAndVolumeFloatView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // Brightness paths cast this context to Activity, so a brightness view needs an Activity
        // context.
        this.mContext = context;
        // Must run before init, which branches on mType.
        setCustomProperty(context, attributeSet);
        init();
    }
}
