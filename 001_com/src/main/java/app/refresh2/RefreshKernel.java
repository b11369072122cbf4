/*
 * Operations for driving a refresh layout: starting and ending header, footer and other animators,
 * creating a spinner animator, moving the spinner, setting or resetting the RefreshState and
 * registering a header with a visibility value. Most of them return the kernel, so calls can be
 * chained.
 */
package app.refresh2;

import android.animation.Animator;
import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.torviria.widget.smartrefresh.constant.RefreshState;

public interface RefreshKernel {

    RefreshKernel finishAnimation(Animator animator, boolean a);

    RefreshKernel endAnimation(Animator animator, boolean a);

    RefreshKernel startHeaderAnimation(Animator animator, boolean a);

    RefreshKernel startFooterAnimation(Animator animator, boolean a);

    @NonNull RefreshContent getRefreshContent();

    RefreshKernel resetState();

    ValueAnimator createSpinnerAnimator(int i);

    RefreshKernel setState(@NonNull RefreshState refreshState);

    RefreshKernel setSpinnerOffset(int i,boolean b);

    RefreshKernel setRefreshHeader(@NonNull DownloadCallback refreshHeader, int visiable);
}
