/*
 * Vertical divider that lines itself up with another view on screen. Once setFlagSplitView
 * supplies that view, followSplitFlagViewPosition posts a task to it. The task sets this view's
 * start margin and height from the flag view's screen position, picks a background by OS level and
 * night mode, then applies the params and shows the view. Nothing happens unless the flag view is
 * set and this view sits in a FrameLayout. Builder only creates the view with preset layout
 * params.
 */
package com.vivo.mirafen.settings.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.log.AppLog;

import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VDensityUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.setting.R;

public class SplitView extends View {
    private View mFlagSplitView;
    private static final String TAG = "SplitView";

    public SplitView(Context context) {
        this(context, null);
    }

    public void followSplitFlagViewPosition() {
        ViewGroup.LayoutParams viewGroupLayoutParams = getLayoutParams();
        if (viewGroupLayoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewGroupLayoutParams;
            if (null != (mFlagSplitView)) {
                // Posted to the flag view so its screen position and height are read after it has
                // been laid out; the params captured here are changed and reapplied inside the
                // task.
                mFlagSplitView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 获取在整个屏幕内的绝对坐标
                            int[] location = new int[2];
                            mFlagSplitView.getLocationOnScreen(location);

                            params.setMarginStart(location[0]);
                            AppLog.debugLegacy(TAG, "followSplitFlagViewPosition = " + location[0] + " " + location[1]);
                            // The height reaches the flag view's bottom edge in screen terms: a
                            // top of 200 and a height of 100 give 300.
                            params.height = mFlagSplitView.getHeight() + location[1];
                            AppLog.debugLegacy(TAG, "run: " + params.height);
                            params.gravity = Gravity.START | Gravity.TOP;
                            // The theme's dividerVertical drawable is resolved on every run but is
                            // used as the background only below OS 15.
                            TypedValue attribute = new TypedValue();
                            getContext().getTheme().resolveAttribute(android.R.attr.dividerVertical, attribute, true);
                            if (SystemPropertyUtil2.isOsAtLeast15()) {
                                getLayoutParams().width = VDensityUtils.a(0.33f);
                                // On OS 15 and later, the background is a VRoundedCornerDrawable
                                // in one of two colour resources, chosen by night mode.
                                if (NightModeManager.getInstance().isNightMode()) {
                                    setBackground(new VRoundedCornerDrawable(0, getContext().getColor(R.color.color_1FFFFFFF)));
                                } else {
                                    setBackground(new VRoundedCornerDrawable(0, getContext().getColor(R.color.color_1F000000)));
                                }
                            } else {
                                setBackground(getContext().getDrawable(attribute.resourceId));
                            }
                            // Layout params and visibility are applied last, so an exception
                            // earlier in the task skips both and is only logged.
                            setLayoutParams(params);
                            setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            AppLog.debugLegacyWithThrowable(TAG, "run: e = ", e);
                        }
                    }
                });
            }
        }
    }

    public SplitView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFlagSplitView(View flagSplitView) {
        mFlagSplitView = flagSplitView;
    }

    public static class Builder {
        private ViewGroup.LayoutParams layoutParams;

        public SplitView build(Context context) {
            SplitView splitView = new SplitView(context);
            splitView.setLayoutParams(layoutParams);
            return splitView;
        }

        public Builder setLayoutParams(ViewGroup.LayoutParams params) {
            this.layoutParams = params;
            return this;
        }
    }
}
