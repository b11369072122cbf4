package com.torviria.widget.smartrefresh.circularprogress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Circular progress bar that draws through a CircularProgressDrawable built from its
 * CircularProgressSpec.
 */
public class VCircularProgress extends ProgressBar {
    
    public static final int INDICATOR_DIRECTION_CLOCKWISE = 0;

    private CircularProgressSpec mCircularProgressSpec;

    public VCircularProgress(Context context) {
        this(context, null);
    }

    private CircularProgressSpec createSpec(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return new CircularProgressSpec(context, attrs, defStyleAttr, defStyleRes);
    }

    private void setProgressCompat(int progress, boolean animate) {
        super.setProgress(progress);
        // getProgressDrawable() is null for any drawable other than CircularProgressDrawable, so
        // only that type is jumped.
        if (getProgressDrawable() != null && !animate) {
            // Without animation the drawable jumps straight to the new level.
            getProgressDrawable().jumpToCurrentState();
        }
    }

    /**
     * Returns the {@link CircularProgressSpec} used to draw this progress indicator.
     */
    public CircularProgressSpec getCircularProgressSpec() {
        return mCircularProgressSpec;
    }

    public Drawable getCurrentDrawable() {
        return getProgressDrawable();
    }

    /** Also invalidates the current drawable. */
    @Override
    public void invalidate() {
        super.invalidate();
        // Null when the progress drawable is not a CircularProgressDrawable.
        if (getCurrentDrawable() != null) {
            getCurrentDrawable().invalidateSelf();
        }
    }

    /**  Sets the indicator and track color to for this progress indicator. */
    public void setIndicatorAndTrackColor(int indicatorColor, int trackColor) {
        // No-op until the constructor has created the spec.
        if (mCircularProgressSpec == null) {
            return;
        }
        if (mCircularProgressSpec.indicatorColor != indicatorColor) {
            mCircularProgressSpec.indicatorColor = indicatorColor;
        }
        if (mCircularProgressSpec.trackColor != trackColor) {
            mCircularProgressSpec.trackColor = trackColor;
        }
        invalidate();
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Every progress change here is applied without animation.
        setProgressCompat(progress, false);
    }

    /**
     * Attaches a drawable to the progress indicator as a progress drawable.
     *
     * @param drawable the drawable to attach
     */
    @Override
    public void setProgressDrawable(Drawable drawable) {
        if (drawable == null) {
            super.setProgressDrawable(null /* drawable */);
            return;
        }

        // Only a CircularProgressDrawable gets its fraction synced from the current progress and
        // max. Other drawables are set as given.
        if (drawable instanceof CircularProgressDrawable) {
            CircularProgressDrawable progressDrawable = (CircularProgressDrawable) drawable;
            super.setProgressDrawable(progressDrawable);
            // Defaults progress drawable to the current progress value of the indicator.
            progressDrawable.setFraction((float) getProgress() / (float) getMax());
        } else {
            super.setProgressDrawable(drawable);
        }
    }

    public VCircularProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public CircularProgressDrawable getProgressDrawable() {
        // Callers must handle null, because a foreign drawable is hidden rather than returned.
        if (super.getProgressDrawable() instanceof CircularProgressDrawable) {
            return (CircularProgressDrawable) super.getProgressDrawable();
        }
        return null;
    }

    public VCircularProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    protected VCircularProgress(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // The spec must exist before the drawable is created, since the drawable and its painter
        // read it.
        mCircularProgressSpec =
                createSpec(context, attrs, defStyleAttr, /*defStyleRes=*/ 0);
        // Set the progress drawable for this progress indicator.
        setProgressDrawable(CircularProgressDrawable.create(getContext(), mCircularProgressSpec));
    }
}
