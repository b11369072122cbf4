package com.quadedor.vv.online.interest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.online.interest.InterestUpData;

/**
 * The follow ("interest") button of an uploader: shows whether the user follows, and changes it.
 * Subclasses draw the button; this keeps what every form shares.
 */
public abstract class CommonInterestView extends FrameLayout {
    /** The icon that animates on a change; the async icon load puts its drawable here. */
    ImageView mAnimationImageView;

    /** The clickable frame of the button; a click on it follows or unfollows. */
    public FrameLayout mContentLayout;

    private boolean mShouldEffectImmediately;

    public CommonInterestView(@NonNull Context context) {
        super(context);
    }

    public CommonInterestView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether a follow change shows at once, without waiting for the server's answer. */
    public boolean shouldEffectImmediately() {
        return mShouldEffectImmediately;
    }

    public void setShouldEffectImmediately(boolean shouldEffectImmediately) {
        mShouldEffectImmediately = shouldEffectImmediately;
    }

    /** Shows the follow state. */
    public abstract void setInterested(boolean interested);

    /** Shows the follow state as bound from data, without animation. */
    public abstract void bindInterestData(boolean interested);

    public abstract boolean getInterestedStatus();

    /** The uploader and page the button acts for. */
    public abstract void setUpData(InterestUpData upData);

    public abstract void setMode(int mode);

    /** Redraws the texts and colours (e.g. after a theme change). */
    public abstract void updateContent();

    /** Stops the button from reacting to clicks. */
    public abstract void forbidViewClickListener();
}
