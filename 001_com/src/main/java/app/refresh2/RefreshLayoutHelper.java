/*
 * Contract for a pull-to-refresh helper that supplies its own view and a fixed view, receives
 * touch events, and reports whether it is being touched or can refresh. It is wired to a
 * RefreshKernel and a ScrollableChecker, and it receives spinner moves.
 */
package app.refresh2;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import ui.refresh.listener.ScrollableChecker;

public interface RefreshLayoutHelper {

    @NonNull
    View getView();

    @NonNull
    View getFixedView();

    ValueAnimator.AnimatorUpdateListener createAnimatorListener(int height);

    void setRefreshEnabled(boolean enable);

    void onTouchEvent(MotionEvent mouseEvent);

    void initRefreshLayout(RefreshKernel kernel, View topView, View targetView);

    boolean isTouching();

    boolean canRefresh();

    void setRefreshKernel(ScrollableChecker checker);

    void onSpinnerMove(int height, int visibility, int wait);
}
