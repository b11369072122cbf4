package ui.common;

import android.view.View;

import common.AnimationCallback;

/**
 * Click binding and show/hide animation of the video panels. The bind methods take the view that
 * owns the click and the view that receives the touches (most callers pass the same view twice).
 */
public class ViewClickHelper {
    private static final long ANIM_DURATION = 200L;

    public static void bindClick(View view, View touchView, View.OnClickListener listener) {
        if (touchView == null) {
            return;
        }
        touchView.setOnClickListener(listener);
        if (view != null && view != touchView) {
            view.setClickable(listener != null);
        }
    }

    public static void bindClickListener(View view, View touchView, View.OnClickListener listener) {
        bindClick(view, touchView, listener);
    }

    public static void bindThrottledClick(View view, View touchView, ThrottledClickListener listener) {
        bindClick(view, touchView, listener);
    }

    public static void throttleClick(View view, View touchView, ThrottledClickListener listener) {
        bindClick(view, touchView, listener);
    }

    /**
     * Fades the view in; the callback hears the start and the end.
     */
    public static void showView(View view, AnimationCallback callback) {
        animateAlpha(view, 1f, callback);
    }

    /**
     * Fades the view out; the callback hears the start and the end (where callers hide it).
     */
    public static void hideView(View view, AnimationCallback callback) {
        animateAlpha(view, 0f, callback);
    }

    private static void animateAlpha(View view, float alpha, AnimationCallback callback) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate().alpha(alpha).setDuration(ANIM_DURATION)
                .withStartAction(() -> {
                    if (callback != null) {
                        callback.onStart();
                    }
                })
                .withEndAction(() -> {
                    if (callback != null) {
                        callback.onEnd();
                    }
                })
                .start();
    }
}
