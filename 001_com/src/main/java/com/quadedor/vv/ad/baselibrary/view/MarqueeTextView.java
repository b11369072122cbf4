/*
 * Text view that answers isFocused from whether the app's process is in the foreground rather than
 * from real input focus. isFocused delegates to isRunningForeground, which scans the running
 * processes.
 */
package com.quadedor.vv.ad.baselibrary.view;

import android.app.ActivityManager;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 * TextView 跑马灯 不失去焦点无法滚动 所以需要判断是否在前台，前台为true，后台为false
 */
public class MarqueeTextView extends AppCompatTextView {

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
     * Looks for a running process whose name matches the package name, ignoring case, and has
     * foreground importance. A null process list counts as background.
     */
    private boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = am.getRunningAppProcesses();
        if (appProcessInfoList == null) {
            return false;
        }
        String currentPackageName = context.getApplicationInfo().packageName;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfoList) {
            if (currentPackageName.equalsIgnoreCase(appProcess.processName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isFocused() {
        // The system service is queried on every call, so the answer follows the app's current
        // state.
        return isRunningForeground(getContext());
    }
}
