/*
 * Animates showing and hiding a VLinearMenuView with two ValueAnimators that are built on first
 * use and share one interpolator and a 400 ms duration. Each animator drives two named values,
 * "alpha" and "animatePercent". On each frame, menu type 0 fades the recycler view container and
 * every other type translates content by percent × menuHeight. animateMenu must run before
 * anything else, because it builds the animators. When the direction changes mid-run, it reads the
 * running animator's current values so the new animation starts where the old one stopped. At the
 * end, a show leaves the menu VISIBLE and a hide leaves it GONE, and both notify the hover helper
 * through postUpdate.
 */
package com.torviria.widget.vlinearmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.annotation.RestrictTo;

import com.torviria.core.utils.LayoutManagerDescriber;
import com.torviria.core.utils.VViewUtils;

/**
 * 功能：线性菜单显示隐藏动画
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class MenuAnimator {
    private ValueAnimator hideAnimator;
    private ValueAnimator showAnimator;
    private VLinearMenuView menuView;
    private static final PathInterpolator INTERPOLATOR = new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f);
    /**
     * Starts at -1 so the first frame can never match and is always applied; after that it holds
     * the last applied rounded percent.
     */
    private float showProgress = -1.0f;
    private float hideProgress = -1.0f;
    /**
     * Set by each animateMenu call and scaled by the percent on every frame.
     */
    private int menuHeight;
    private VLinearMenuHoverHelper listener;

    public MenuAnimator(VLinearMenuView menuView) {
        this.menuView = menuView;
    }

    /**
     * Type 1 moves only the recycler view container; other types move the whole menu view, and the
     * whole view is also moved when the container is null.
     */
    private void applyTranslation(float translationY) {
        if (menuView == null) {
            return;
        }
        ViewGroup contentView;
        if (menuView.getLinearMenuType() == 1) {
            contentView = menuView.getRecyclerViewContainer();
        } else {
            contentView = menuView;
        }

        if (contentView != null) {
            VViewUtils.setTranslationYIfChanged(contentView, translationY);
        } else {
            VViewUtils.setTranslationYIfChanged(menuView, translationY);
        }
    }

    /**
     * Every alpha change goes to the recycler view container, whatever the menu type.
     */
    private void applyAlpha(float alpha) {
        VViewUtils.setClampedTransitionAlpha(menuView.getRecyclerViewContainer(), alpha);
    }

    /**
     * The two animators are created together, so once both exist this returns at once and no
     * listener is ever added twice.
     */
    private void ensureAnimators() {
        if (showAnimator != null && hideAnimator != null) {
            return;
        }
        showAnimator = new ValueAnimator();
        showAnimator.setDuration(400);
        showAnimator.setInterpolator(INTERPOLATOR);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            // Making the menu visible first is what lets the fade be seen; type 0 starts from
            // alpha 0 so it does not flash at full opacity before the first frame.
            @Override
            public void onAnimationStart(Animator animation) {
                VViewUtils.setVisibilityIfChanged(menuView, View.VISIBLE);
                if (menuView.getLinearMenuType() == 0) {
                    applyAlpha(0.0f);
                } else {
                    applyAlpha(1.0f);
                }
            }

            // Android also calls this after a cancel, so a show cut short by a hide still ends at
            // alpha 1 and still posts an update.
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (menuView.getLinearMenuType() == 0) {
                    applyAlpha(1.0f);
                } else {
                    applyAlpha(1.0f);
                }
                if (listener != null) {
                    listener.postUpdate();
                }
            }
        });
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // LayoutManagerDescriber.s is given each named value with 1.0f as its second argument;
            // a NaN percent skips the frame.
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float newPercent = LayoutManagerDescriber.s(valueAnimator.getAnimatedValue("animatePercent"), 1.0f);
                float newAlpha = LayoutManagerDescriber.s(valueAnimator.getAnimatedValue("alpha"), 1.0f);
                if (Float.isNaN(newPercent)) {
                    return;
                }
                //精度到小数点后3位
                newPercent = Math.round(newPercent * 1000) / 1000f;
                // Example: 0.12349 becomes 123.49, rounds to 123 and ends as 0.123; frames that
                // round to the last applied value are skipped.
                if (showProgress == newPercent) {
                    return;
                }
                showProgress = newPercent;
                // Example: percent 0.5 with a 200 px menu gives 100 px; a show runs the percent
                // from 1 to 0, so the content slides up from one full menu height below.
                float translationY = showProgress * menuHeight;
                if (menuView.getLinearMenuType() == 0) {
                    applyAlpha(newAlpha);
                } else {
                    applyTranslation(translationY);
                }
                // Whether the shadow follows every frame is up to the menu view.
                if (menuView.isUpdateShadowByAnimationUpdate()) {
                    menuView.resetElevationShadow();
                }
            }
        });

        hideAnimator = new ValueAnimator();
        hideAnimator.setDuration(400);
        hideAnimator.setInterpolator(INTERPOLATOR);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (menuView.getLinearMenuType() == 0) {
                    applyAlpha(1.0f);
                } else {
                    applyAlpha(1.0f);
                }
            }

            // Also called on cancel, so a hide cut short by a show still sets GONE and alpha 0
            // before the show's start listener sets VISIBLE again.
            @Override
            public void onAnimationEnd(Animator animation) {
                VViewUtils.setVisibilityIfChanged(menuView, View.GONE);
                applyAlpha(0.0f);
                if (listener != null) {
                    listener.postUpdate();
                }
            }
        });
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float newPercent = LayoutManagerDescriber.s(valueAnimator.getAnimatedValue("animatePercent"), 1.0f);
                float newAlpha = LayoutManagerDescriber.s(valueAnimator.getAnimatedValue("alpha"), 1.0f);
                if (Float.isNaN(newPercent)) {
                    return;
                }
                //精度到小数点后3位
                newPercent = Math.round(newPercent * 1000) / 1000f;
                if (hideProgress == newPercent) {
                    return;
                }
                hideProgress = newPercent;
                float translationY = hideProgress * menuHeight;
                if (menuView.getLinearMenuType() == 0) {
                    applyAlpha(newAlpha);
                } else {
                    applyTranslation(translationY);
                }
                if (menuView.isUpdateShadowByAnimationUpdate()) {
                    menuView.resetElevationShadow();
                }
            }
        });
    }

    /**
     * A repeat call in the direction already running returns without restarting. With needAnimate
     * false, the duration becomes 1 ms, so the end state lands almost at once through the same
     * listeners.
     */
    public void animateMenu(boolean menuIsShow, int menuHeight, boolean needAnimate) {
        this.menuHeight = menuHeight;
        ensureAnimators();
        hideAnimator.setDuration(needAnimate ? 400 : 1);
        showAnimator.setDuration(needAnimate ? 400 : 1);
        if (menuIsShow) {
            if (showAnimator.isRunning()) {
                return;
            }
            float startAlpha = 0.0f;
            float startPercent = 1.0f;
            // Example: a hide stopped at alpha 0.4 and percent 0.6 makes the show run alpha from
            // 0.4 to 1 and percent from 0.6 to 0, with no jump.
            if (hideAnimator.isRunning()) {
                startAlpha = LayoutManagerDescriber.s(hideAnimator.getAnimatedValue("alpha"), 0.0f);
                startPercent = LayoutManagerDescriber.s(hideAnimator.getAnimatedValue("animatePercent"), 1.0f);
            }
            // The values are read before the cancel; the cancel then fires the hide's end
            // listener, and only after that does start make the menu visible again.
            hideAnimator.cancel();
            showAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", startAlpha, 1.0f), PropertyValuesHolder.ofFloat("animatePercent", startPercent, 0.0f));
            showAnimator.start();
        } else {
            if (hideAnimator.isRunning()) {
                return;
            }
            float startAlpha = 1.0f;
            float startPercent = 0.0f;
            if (showAnimator.isRunning()) {
                startAlpha = LayoutManagerDescriber.s(showAnimator.getAnimatedValue("alpha"), 1.0f);
                startPercent = LayoutManagerDescriber.s(showAnimator.getAnimatedValue("animatePercent"), 0.0f);
            }
            showAnimator.cancel();
            // A percent of 1 moves the content down by the full menuHeight.
            hideAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", startAlpha, 0.0f), PropertyValuesHolder.ofFloat("animatePercent", startPercent, 1.0f));
            hideAnimator.start();
        }
    }

    public void setListener(VLinearMenuHoverHelper listener) {
        this.listener = listener;
    }

    public interface AnimationCallback {
    }

    public void setAnimationCallback(AnimationCallback callback) {
    }

    /**
     * 进入沉浸风格，或退出并恢复为 resetLinearMenuType；isUpdateShadow 为 true 时按新风格刷新阴影
     */
    public void enterOrExitImmersiveMode(boolean isEnterOrExit, int resetLinearMenuType, boolean isUpdateShadow) {
        // Entering always switches to the immersive type; leaving restores whichever type the
        // caller passes.
        menuView.setLinearMenuType(isEnterOrExit ? VLinearMenuView.VLINEAR_MENU_TYPE_IMMERSIVE : resetLinearMenuType);
        if (isUpdateShadow) {
            menuView.resetElevationShadow();
        }
    }
}
