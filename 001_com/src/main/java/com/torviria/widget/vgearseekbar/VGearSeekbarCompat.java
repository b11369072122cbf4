/*
 * Compat wrapper around a gear seekbar that also takes part in a responsive grid layout. Every
 * grid call goes through the GridContainerRegistry singleton keyed by this view, which parses grid
 * attributes at construction, stores the bound GridRule and forwards breakpoint filtering to the
 * view's grid container. The init and initOnce overloads set the style flag first, then hand sizes
 * to initProgressBar or initOnceBase with true as an argument, defaulting to match-parent width
 * and wrap-content height. Listener setters adapt the inner custom or platform seekbar callbacks
 * so that callers see this wrapper as the source.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.grid.container.GridContainerRegistry;
import gridrule.GridRuleHost;
import gridrule.GridRule;

/**
 * 档位滑动条，如需使用新样式，请调用 {@link #init(boolean, boolean)}
 */
public class VGearSeekbarCompat extends VSeekbarBaseCompat implements GridRuleHost {
    private static final String TAG = VGearSeekbarCompat.class.getSimpleName();

    public VGearSeekbarCompat(Context context) {
        super(context);
    }

    public VGearSeekbarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Grid attributes are parsed only by constructors that receive an AttributeSet, after the
        // superclass has been set up.
        gridAttrParse(attrs, 0, 0);
    }

    public VGearSeekbarCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridAttrParse(attrs, defStyleAttr, 0);
    }

    public VGearSeekbarCompat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        gridAttrParse(attrs, defStyleAttr, defStyleRes);
    }

    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridContainerRegistry.getInstance().parseGridAttrs(getView(), attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        GridContainerRegistry.getInstance().bindGridRule(getView(), gridRule, true);
    }


    @Override
    public GridRule getGridRule() {
        return GridContainerRegistry.getInstance().getGridRule(getView());
    }

    @Override
    public boolean filterBreakPoint(int disPlayWidthDp,Configuration newConfig,
                                    final ResponsiveState nextResponsiveState,
                                    Object accessibilityParams) {

        // Breakpoint handling is delegated to this view's grid container, and true is returned
        // whatever the container does.
        GridContainerRegistry.getInstance().getGridContainer(getView()).filterBreakPoint(disPlayWidthDp, newConfig,
                nextResponsiveState, accessibilityParams);
        return true;
    }

    public boolean filterBreakPoint(int disPlayWidthDp) {
        // Convenience form that filters with the current resource configuration, the container's
        // present responsive state and no accessibility parameters.
        filterBreakPoint(disPlayWidthDp, getView().getContext().getResources().getConfiguration(),
                GridContainerRegistry.getInstance().getGridContainer(getView()).getResponsiveState(), null);
        return true;
    }

    /**
     * This view is the grid target for every call into GridContainerRegistry.
     */
    public View getView() {
        return this;
    }


    public void init(boolean autoTransaction) {
        init(autoTransaction, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void initOnce(boolean autoTransaction) {
        initOnceBase(autoTransaction, true);
    }

    /***
     * newStyle 为 true 时使用新样式
     * @param autoTransaction
     */
    public void init(boolean autoTransaction, boolean newStyle) {
        init(autoTransaction, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, newStyle);
    }

    /***
     * newStyle 为 true 时使用新样式
     * @param autoTransaction
     */
    public void initOnce(boolean autoTransaction, boolean newStyle) {
        // The style flag is written before delegating, so it already holds when initOnceBase runs.
        isNewStyle = newStyle;
        initOnce(autoTransaction);
    }

    /**
     * @param autoTransaction
     * @param progressBarWidth
     * @param progressBarHeight
     * @param newStyle          为 true 时使用新样式
     */
    public void init(boolean autoTransaction, int progressBarWidth, int progressBarHeight, boolean newStyle) {
        isNewStyle = newStyle;
        init(autoTransaction, progressBarWidth, progressBarHeight);
    }

    public void init(boolean autoTransaction, int progressBarWidth, int progressBarHeight) {
        // All size-based init overloads without animation views end here, and the trailing true is
        // passed to initProgressBar unchanged.
        initProgressBar(autoTransaction, progressBarWidth, progressBarHeight, true);
    }

    /***
     * 设置速度阈值，仅新样式的 seekbar 生效
     * @param velocityThreshold
     */
    public void setVelocityThreshold(int velocityThreshold) {
        // Only a new-style inner seekbar accepts the threshold, and for any other the call does
        // nothing.
        if (mBaseSeekbar instanceof VAbsSeekbarNewStyle) {
            ((VAbsSeekbarNewStyle) mBaseSeekbar).setVelocityThreshold(velocityThreshold);
        }
    }

    @Deprecated
    public interface DeprecatedSeekBarListener {
    }

    /**
     * @param l 已弃用
     */
    @Deprecated
    public void setOnSeekBarChangeListener(DeprecatedSeekBarListener l) {
        // Installs listeners whose callbacks are empty: on the custom seekbar when one is used,
        // otherwise on the platform SeekBar if it exists. The argument itself is never called.
        if (isCustomSeekbar()) {
            mBaseSeekbar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
                @Override
                public void onProgressChanged(VBaseSeekbar seekbar, int progress, boolean fromUser) {

                }

                @Override
                public void onStopTrackingTouch(VBaseSeekbar seekbar) {

                }

                @Override
                public void onStartTrackingTouch(VBaseSeekbar seekbar) {

                }
            });
            return;
        }
        if (mSeekbar == null) {
            return;
        }
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void setOnSeekBarChangeListener(SeekbarChangeListener l) {
        // When a custom seekbar is in use, the callbacks are adapted onto it and the platform
        // SeekBar is left untouched.
        if (isCustomSeekbar()) {
            mBaseSeekbar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
                @Override
                public void onProgressChanged(VBaseSeekbar seekbar, int progress, boolean fromUser) {
                    // A null listener is accepted because each callback checks it, so passing null
                    // installs an adapter that forwards nothing.
                    if (l != null) {
                        l.onProgressChanged(VGearSeekbarCompat.this, progress, fromUser);
                    }
                }

                @Override
                public void onStopTrackingTouch(VBaseSeekbar seekbar) {
                    if (l != null) {
                        l.onStopTrackingTouch(VGearSeekbarCompat.this);
                    }
                }

                @Override
                public void onStartTrackingTouch(VBaseSeekbar seekbar) {
                    if (l != null) {
                        l.onStartTrackingTouch(VGearSeekbarCompat.this);
                    }
                }
            });
            return;
        }
        // With no custom seekbar and no platform SeekBar present, the listener is dropped without
        // being installed.
        if (mSeekbar == null) {
            return;
        }
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (l != null) {
                    // Platform callbacks are forwarded the same way, with this wrapper replacing
                    // the SeekBar as the source.
                    l.onProgressChanged(VGearSeekbarCompat.this, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (l != null) {
                    l.onStartTrackingTouch(VGearSeekbarCompat.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (l != null) {
                    l.onStopTrackingTouch(VGearSeekbarCompat.this);
                }
            }
        });
    }

    public void init(boolean autoTransaction, View buttonAnim,
                     View secondaryButtonAnim) {
        // Uses match-parent width and wrap-content height by default, like the other short init
        // overloads.
        init(autoTransaction, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, buttonAnim, secondaryButtonAnim);
    }

    /**
     * @param autoTransaction
     * @param progressBarWidth
     * @param progressBarHeight
     * @param buttonAnim
     * @param secondaryButtonAnim
     */
    public void init(boolean autoTransaction, int progressBarWidth, int progressBarHeight, View buttonAnim,
                     View secondaryButtonAnim) {
        // Takes the same path as the size-only init but also passes the two animation views on to
        // initProgressBar.
        initProgressBar(autoTransaction, progressBarWidth, progressBarHeight, true, buttonAnim, secondaryButtonAnim);
    }
}
