/*
 * TextView whose marquee keeps scrolling without real focus: isFocused reports true only while the
 * view is attached and the app process is in the foreground. Attachment is tracked in
 * mAttachToWindow by the attach and detach callbacks, and the foreground check queries
 * ActivityManager on every isFocused call.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.app.ActivityManager;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 跑马灯效果的TextView
 */
public class MarqueeTextView extends UgcCommonTextView {

    private boolean mAttachToWindow = false;

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 判断应用是否处于前台状态<p>
     *
     * @param context The context </p>
     * @return {@code true}: yes<br>{@code false}: no
     */
    private boolean isRunningForeground(Context context) {
        // Checked first so a detached view returns false without querying the system service.
        if (!mAttachToWindow) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos =
                am.getRunningAppProcesses();
        if (appProcessInfos == null) return false;
        String packageName = context.getApplicationInfo().packageName;
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            // Only a process whose name equals the package name, ignoring case, matches; a
            // secondary process named with a colon suffix does not count.
            if (packageName.equalsIgnoreCase(appProcessInfo.processName) &&
                    appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 已附加到窗口且应用处于前台时视为获得焦点，使跑马灯滚动
     */
    @Override
    public boolean isFocused() {
        return isRunningForeground(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttachToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttachToWindow = false;
    }
}
