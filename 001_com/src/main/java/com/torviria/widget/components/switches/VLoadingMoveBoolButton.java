/*
 * Wraps a VMoveBoolButton built in the constructor and centred in this frame, and routes its state
 * changes to three optional listeners in a fixed order: the BBK listener with the inner button,
 * then the loading and the compatible listener with this container. Taps, the enabled state,
 * loading and colours are all handed to the inner button, so its wait mode and callback rules
 * still decide when listeners hear of a change. The static compatible flag is shared by every
 * instance and switches setChecked to an unanimated path that dispatches here instead of in the
 * inner button.
 */
package com.torviria.widget.components.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Container around a {@link VMoveBoolButton} that adds a loading state: while loading, the switch
 * shows a spinning mark and ignores taps.
 */
public class VLoadingMoveBoolButton extends FrameLayout {

    /** Listener notified with this container view when the switch state changes. */
    public interface OnLoadingCheckedChangeListener {
        /**
         * The view passed is this container, not the inner switch.
         */
        void onCheckedChanged(View buttonView, boolean isChecked);

        /** Called with the new state when a user tap toggles the switch, before the change is reported. */
        default void onPerformClickCheckedChanged(boolean isChecked) {
        }
    }

    /** Listener notified with this container when the switch state changes. */
    public interface OnCompatCheckedChangeListener {
        void onCheckedChanged(VLoadingMoveBoolButton button, boolean isChecked);
    }

    /** Spinner turning at the default speed. */
    public static final int LOADING_TYPE_DEFAULT = 0;
    /** Spinner turning at the speed given to {@link #setLoadingType(int, int)}. */
    public static final int LOADING_TYPE_CUSTOM_SPEED = 1;

    /**
     * One spinner turn in milliseconds; each setLoadingType call resets to this before a custom
     * speed can override it.
     */
    private static final long DEFAULT_LOADING_DURATION = 1000L;

    /** When set, every button uses the compatible (no-animation) style. */
    private static boolean sCompatible;

    /**
     * Made in the constructor, never replaced, so every forwarding call reaches the same inner
     * button.
     */
    private final VMoveBoolButton mMoveBoolButton;
    private OnLoadingCheckedChangeListener mLoadingCheckedChangeListener;
    private OnCompatCheckedChangeListener mCompatCheckedChangeListener;
    private VMoveBoolButton.OnCheckedChangeListener mBBKCheckedChangeListener;
    private int mLoadingType = LOADING_TYPE_DEFAULT;
    private long mLoadingDuration = DEFAULT_LOADING_DURATION;

    public VLoadingMoveBoolButton(Context context) {
        this(context, null);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMoveBoolButton = new VMoveBoolButton(context);
        // Only android:checked is read here; it is applied directly so building the view neither
        // animates nor notifies.
        if (attrs != null) {
            android.content.res.TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.checked});
            mMoveBoolButton.setCheckedDirectly(a.getBoolean(0, false));
            a.recycle();
        }
        addView(mMoveBoolButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.CENTER));
        // Fires before the toggle is applied, so onPerformClickCheckedChanged sees the new state
        // ahead of onCheckedChanged.
        mMoveBoolButton.mPerformClickListener = (button, isChecked) -> {
            if (mLoadingCheckedChangeListener != null) {
                mLoadingCheckedChangeListener.onPerformClickCheckedChanged(isChecked);
            }
        };
        // This is the only path by which animated changes reach the three listeners; the inner
        // button calls it only when its own callback rules allow.
        mMoveBoolButton.setOnBBKCheckedChangeListener((button, isChecked) -> {
            if (mBBKCheckedChangeListener != null) {
                mBBKCheckedChangeListener.onCheckedChanged(button, isChecked);
            }
            if (mLoadingCheckedChangeListener != null) {
                mLoadingCheckedChangeListener.onCheckedChanged(VLoadingMoveBoolButton.this, isChecked);
            }
            if (mCompatCheckedChangeListener != null) {
                mCompatCheckedChangeListener.onCheckedChanged(VLoadingMoveBoolButton.this, isChecked);
            }
        });
    }

    /** Makes all buttons use the compatible style, for devices that cannot run the animations. */
    public static void setCompatible(boolean compatible) {
        sCompatible = compatible;
    }

    public VMoveBoolButton getMoveBoolButton() {
        return mMoveBoolButton;
    }

    public boolean isChecked() {
        return mMoveBoolButton.isChecked();
    }

    public void setChecked(boolean checked) {
        // The compatible path skips the animation and the inner button's callback rules (wait
        // mode, callback type), and reports only a real change, so setting the current state again
        // notifies nobody.
        if (sCompatible) {
            boolean changed = mMoveBoolButton.isChecked() != checked;
            mMoveBoolButton.setCheckedDirectly(checked);
            if (changed) {
                dispatchChecked(checked);
            }
            return;
        }
        mMoveBoolButton.setChecked(checked);
    }

    /**
     * Same order and arguments as the inner-button lambda, so listeners cannot tell which path
     * reported the change.
     */
    private void dispatchChecked(boolean checked) {
        if (mBBKCheckedChangeListener != null) {
            mBBKCheckedChangeListener.onCheckedChanged(mMoveBoolButton, checked);
        }
        if (mLoadingCheckedChangeListener != null) {
            mLoadingCheckedChangeListener.onCheckedChanged(this, checked);
        }
        if (mCompatCheckedChangeListener != null) {
            mCompatCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    /** Sets the state at once, without animation and without notifying listeners. */
    public void setCheckedDirectly(boolean checked) {
        mMoveBoolButton.setCheckedDirectly(checked);
    }

    public void setCheckedCallBack(boolean checkedCallBack) {
        mMoveBoolButton.setCheckedCallBack(checkedCallBack);
    }

    public void setNotWait(boolean notWait) {
        mMoveBoolButton.setNotWait(notWait);
    }

    public void setOnWaitListener(VMoveBoolButton.OnWaitListener listener) {
        mMoveBoolButton.setOnWaitListener(listener);
    }

    public void setCallbackType(int type) {
        mMoveBoolButton.setCallbackType(type);
    }

    public void setTouchIntercept(boolean intercept) {
        mMoveBoolButton.setTouchIntercept(intercept);
    }

    public void removeAnimation() {
        mMoveBoolButton.removeAnimation();
    }

    public void setComptCheckedChangedListener(OnLoadingCheckedChangeListener listener) {
        mLoadingCheckedChangeListener = listener;
    }

    public void setCompatCheckedChangedListener(OnCompatCheckedChangeListener listener) {
        mCompatCheckedChangeListener = listener;
    }

    public void setOnBBKCheckedChangeListener(VMoveBoolButton.OnCheckedChangeListener listener) {
        mBBKCheckedChangeListener = listener;
    }

    public boolean isLoading() {
        return mMoveBoolButton.isLoading();
    }

    /**
     * Selects the loading style. The style cannot change while loading is shown, in which case
     * false is returned.
     */
    public boolean setLoadingType(int type) {
        // Unknown type codes are rejected too, and the duration goes back to the 1000 ms default
        // even when the type is unchanged.
        if (isLoading() || (type != LOADING_TYPE_DEFAULT && type != LOADING_TYPE_CUSTOM_SPEED)) {
            return false;
        }
        mLoadingType = type;
        mLoadingDuration = DEFAULT_LOADING_DURATION;
        return true;
    }

    /** Selects the loading style with the duration, in milliseconds, of one spinner turn. */
    public boolean setLoadingType(int type, int speed) {
        // The speed is checked first, so a bad speed leaves the type untouched; a speed with the
        // default type is accepted but ignored, e.g. (DEFAULT, 600) returns true with 1000 ms,
        // while (CUSTOM_SPEED, 600) stores 600.
        if (speed <= 0 || !setLoadingType(type)) {
            return false;
        }
        if (type == LOADING_TYPE_CUSTOM_SPEED) {
            mLoadingDuration = speed;
        }
        return true;
    }

    public int getLoadingType() {
        return mLoadingType;
    }

    public void startLoading() {
        // Order matters: the inner button creates its spin animator only in setLoading(true), and
        // setLoadingDuration does nothing while no animator exists.
        mMoveBoolButton.setLoading(true);
        mMoveBoolButton.setLoadingDuration(mLoadingDuration);
    }

    public void endLoading() {
        mMoveBoolButton.setLoading(false);
    }

    public void enableFollowSystemColor(boolean follow) {
        mMoveBoolButton.setFollowSystemColor(follow);
    }

    public void setFollowSystemColor(boolean follow) {
        mMoveBoolButton.setFollowSystemColor(follow);
    }

    public void setColorFromSystem() {
        mMoveBoolButton.setColorFromSystem();
    }

    public void setSwitchColors(ColorStateList bgCheckColors, ColorStateList bgUnCheckColors,
        ColorStateList ringCheckColors, ColorStateList ringUnCheckColors,
        ColorStateList thumbCheckColors, ColorStateList thumbUnCheckColors,
        ColorStateList textOffColors, ColorStateList textOnColors) {
        mMoveBoolButton.setSwitchColors(bgCheckColors, bgUnCheckColors, ringCheckColors,
            ringUnCheckColors, thumbCheckColors, thumbUnCheckColors, textOffColors, textOnColors);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The inner button checks its own enabled state when clicked, so it must follow the
        // container or taps would still toggle it.
        super.setEnabled(enabled);
        mMoveBoolButton.setEnabled(enabled);
    }

    @Override
    public boolean performClick() {
        // A click on the container goes through the inner button's rules, so it is ignored while
        // disabled or loading and goes to the wait listener in wait mode.
        return mMoveBoolButton.performClick();
    }
}
