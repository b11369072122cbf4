/*
 * Highlights a view in place: showLocateView snapshots the target view group into a bitmap, hides
 * the target, and adds an inflated popup that holds the bitmap in a rounded image view placed at
 * the target's window coordinates. startLocateAnimation then grows the image to 102% while fading
 * in an alpha layer, and shrinks it back after one second. Afterwards it restores the target and
 * removes the popup, either when the animation ends, on a tap, or from a delayed main-thread
 * callback. The container passed to the constructor is where each popup is added and removed.
 */
package com.vivo.mirafen.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.common.R;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView;

import app.log.AppLog;

public class HighLightViewHelper {
    private static final String TAG = "HighLightViewUtils";

    /**
     * Bound to the main looper so the delayed cleanup in startLocateAnimation runs on the UI
     * thread that owns the views.
     */
    private Handler handler;

    private ViewGroup container;
    private Context context;
    private boolean enabled = true;

    public HighLightViewHelper(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 定位动效
     */
    private void startLocateAnimation(final View locationView, final View scaleView,
                                      final View popupView, final View alphaLayout, int stayDuration,
                                      final boolean autoDismiss, final TextView tipView,
                                      final int iconX, final boolean needSetPosition) {
        // Runs two 500 ms phases. The first scales 1 to 1.02 with alpha 0 to 1. The second scales
        // 1.02 back to 1, plus alpha 1 to 0 when autoDismiss is set, and starts 1000 ms after the
        // set does, so the whole set ends at about 1500 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AppLog.debugLegacy(TAG, "locate animation end");
                int[] loca0 = new int[2];
                scaleView.getLocationInWindow(loca0);
                int scaleViewX = loca0[0];
                locationView.getLocationInWindow(loca0);
                int locaViewX = loca0[0];
                AppLog.debugLegacy(TAG,
                        "locationView x: " + locaViewX + " scaleView: " + scaleViewX);
                // Moves the target only when the snapshot's window x is positive, differs from the
                // target's, and is at most 1 px away: 101 against 100 sets the target's x to 101,
                // while a 5 px gap is left alone.
                if (scaleViewX > 0 && scaleViewX != locaViewX && needSetPosition) {
                    if (Math.abs(scaleViewX - locaViewX) <= 1) {
                        // 仅仅对齐
                        locationView.setX(scaleViewX);
                    }
                }
                // With autoDismiss, the end of the animation is what reveals the target again,
                // removes the popup and announces the target with a hover-enter accessibility
                // event.
                if (autoDismiss) {
                    locationView.setVisibility(View.VISIBLE);
                    container.removeView(popupView);
                    locationView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                }
            }
        });

        final ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(alphaLayout, "alpha", 0f, 1f);
        final ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(alphaLayout, "alpha", 1f, 0f);
        final ObjectAnimator scaleAnim0 = ObjectAnimator.ofFloat(scaleView, "scaleX", 1f,
                1.02f);
        final ObjectAnimator scaleAnim2 = ObjectAnimator.ofFloat(scaleView, "scaleY", 1f,
                1.02f);
        final ObjectAnimator scaleAnim3 = ObjectAnimator.ofFloat(scaleView, "scaleX",
                1.02f, 1f);
        final ObjectAnimator scaleAnim4 = ObjectAnimator.ofFloat(scaleView, "scaleY",
                1.02f, 1f);
        alphaAnim1.setDuration(500L);
        scaleAnim0.setDuration(500L);
        scaleAnim2.setDuration(500L);
        alphaAnim2.setDuration(500L);
        scaleAnim3.setDuration(500L);
        scaleAnim4.setDuration(500L);
        final Path breathPath1 = BezierCurvePath.createPath(new PointF(0.5f, 0.4f),
                new PointF(0.17f, 1f));
        // An interpolator set on the AnimatorSet is applied to every child animator, so both
        // phases share this Bezier curve.
        animatorSet.setInterpolator(new PathInterpolator(breathPath1));
        animatorSet.play(scaleAnim0).with(scaleAnim2).with(alphaAnim1);
        if (autoDismiss) {
            animatorSet.play(scaleAnim3).with(scaleAnim4).with(
                    alphaAnim2).after(1000L);
        } else {
            animatorSet.play(scaleAnim3).with(scaleAnim4).after(1000L);
        }

        animatorSet.start();

        // Without auto dismissal the popup stays after the animation, so tapping it is the way to
        // restore the target and remove the popup.
        if (!autoDismiss) {
            popupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupView.getVisibility() == View.VISIBLE) {
                        locationView.setVisibility(View.VISIBLE);
                        container.removeView(popupView);
                    }
                }
            });
        }

        // Fallback cleanup at stayDuration + 800 ms. With the 800 passed by showLocateView it
        // fires at 1600 ms, after the 1500 ms animation, and removes the popup if it is still
        // visible. The target is made visible here only when a tip view was supplied.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupView.getVisibility() == View.VISIBLE) {
                    int[] loca0 = new int[2];
                    scaleView.getLocationInWindow(loca0);
                    int scaleViewX = loca0[0];
                    locationView.getLocationInWindow(loca0);
                    int locaViewX = loca0[0];
                    if (scaleViewX > 0 && scaleViewX != locaViewX && needSetPosition) {
                        if (Math.abs(scaleViewX - locaViewX) <= 1) {
                            locationView.setX(scaleViewX);
                        }
                    }
                    container.removeView(popupView);
                    if (tipView != null) {
                        container.removeView(tipView);
                        locationView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, stayDuration + 800);
    }

    /**
     * Ignores a null target, one that is not a ViewGroup, and a group with no children yet;
     * otherwise starts an auto-dismissing highlight with a stay duration of 800 ms.
     */
    public void showLocateView(View locationView, boolean needSetPosition) {
        if (locationView == null || !(locationView instanceof ViewGroup)) {
            AppLog.debugLegacy(TAG, "locationView is null");
            return;
        }

        final View aimIconView = locationView;
        // The hardware layer is only needed for the snapshot; the previous layer type is saved
        // here and set again at the end of the method.
        int prevType = aimIconView.getLayerType();
        aimIconView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (((ViewGroup) aimIconView).getChildCount() == 0) {
            AppLog.debugLegacy(TAG, "locationView not prepared");
            return;
        }

        aimIconView.setDrawingCacheEnabled(true);
        aimIconView.buildDrawingCache();
        Bitmap cacheBitmap = aimIconView.getDrawingCache();
        if (cacheBitmap == null) {
            AppLog.debugLegacy(TAG, "showScaleAnimView: cacheBitmap is null");
            return;
        }
        // The bitmap is taken before the drawing cache is destroyed and recycled, and it is this
        // bitmap that the popup shows.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        aimIconView.destroyDrawingCache();
        if (!cacheBitmap.isRecycled()) {
            cacheBitmap.recycle();
        }
        AppLog.debugLegacy(TAG, "get bitmap = " + bitmap);


        int[] location = new int[2];
        aimIconView.getLocationInWindow(location);
        final int iconX = location[0];
        final int iconY = location[1];
        AppLog.debugLegacy(TAG, "get iconX = " + iconX + ", and iconY = " + iconY);

        // A negative window x means the target starts left of the window, so nothing is shown.
        if (iconX < 0) {
            return;
        }

        final View popupView =
                LayoutInflater.from(context).inflate(R.layout.locate_popup_view,
                        null);
        CustomRoundImageView iconView = (CustomRoundImageView) popupView.findViewById(
                R.id.popup_icon);
        iconView.setCornerRadius((int) LauncherRadiusManager.INSTANCE.getWidgetRadius());
        iconView.setImageBitmap(bitmap);
        iconView.setX(iconX);
        iconView.setY(iconY);
        popupView.bringToFront();
        popupView.requestFocus();
        // Hidden so that only the animated snapshot shows at its place until a cleanup path makes
        // it visible again.
        aimIconView.setVisibility(View.INVISIBLE);
        container.addView(popupView);

        final LinearLayout alphaLayout = popupView.findViewById(R.id.locate_alpha_layout);

        TextView tipView = null;
        startLocateAnimation(aimIconView, iconView, popupView,
                alphaLayout, 800,
                true, tipView, iconX, needSetPosition);

        aimIconView.setLayerType(prevType, null);
    }
}
