/*
 * Swipe listener that makes the activity translucent when an edge drag begins, so what lies
 * beneath can show through, and finishes the activity with no transition once the swipe completes.
 * The activity is held weakly, so a listener that outlives it does not keep it alive.
 */
package swipeback2;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class ActivityFinisher implements SwipeBackHelper.SwipeListener {

    private final WeakReference<Activity> activityRef;

    public ActivityFinisher(@NonNull Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onEdgeDragStarted(int edge) {
        // 在拖动启动到边缘时将 Activity 转为透明
        Activity activity = activityRef.get();
        if (activity != null) {
            TranslucentHelper.makeTranslucent(activity);
        }
    }

    @Override
    public void onThresholdCrossed() {

    }

    @Override
    public void onSwipeStateChanged(int state, float progress) {

    }

    @Override
    public void onSwipeFinished() {
        // 尝试执行 finish 操作，发现 Activity 已退出则不执行
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
