/*
 * Static helpers for Android views: null-tolerant setters, colour and drawable tinting, outline
 * clipping, press and badge animations, and looping animated vector drawables. Many setters read
 * the current value first and write only when it differs, so repeated calls cause no extra layout
 * or redraw. Press feedback works like this: setTouchAnimation stores an animation type and the
 * view's earlier touch listener in view tags, then installs one of two shared
 * PressAnimationTouchListener instances. Those call playPressDownAnimation and
 * playPressUpAnimation, which keep their two ValueAnimators in tags so each can take over
 * mid-flight from the other. Badge fades and animated-vector loops also keep their animators or
 * callbacks in view tags, so clearing a tag is how a loop is told to stop. Reflective handles, the
 * font symbol version, the compat class probe and transition-alpha support are kept in static
 * fields and filled on first use.
 */
package com.torviria.core.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.AutoSizeableTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.torviria.core.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VViewUtils {

    // 按压动画插值器
    private static final Interpolator enterInterpolator = CardModel.createInterpolator(0.25f, 0.45f, 0.3f, 1f);
    // 角标淡入淡出动画插值器
    private static final Interpolator exitInterpolator = CardModel.createInterpolator(0.33f, 0.1f, 0.67f, 1f);

    /**
     * Stateless apart from the flag, so one instance of each serves every view. setTouchAnimation
     * compares a view's current listener against both instances, so that neither is ever stored as
     * a view's custom listener.
     */
    private static final PressAnimationTouchListener clickableTouchListener = new PressAnimationTouchListener(true);
    private static final PressAnimationTouchListener nonClickableTouchListener = new PressAnimationTouchListener(false);

    /**
     * Reflective handles that getTouchListener resolves on the first call where the lookup
     * succeeds; they are then reused for every later view.
     */
    private static Field touchListenerField;
    private static Method listenerInfoMethod;

    // setTransitionAlpha 是否可用（不抛出NoSuchMethodError异常）
    private static boolean transitionAlphaSupported = true;

    /**
     * -1 means not yet probed, 0 means the compat animated-vector class is absent, 1 means it is
     * present; only isAnimatedVectorCompatAvailable writes it.
     */
    private static int animatedVectorCompatState = -1;

    private static long lastUpdateTime = 0;

    private static final ThreadLocal<Matrix> matrixCache = new ThreadLocal<>();
    private static final ThreadLocal<RectF> rectFCache = new ThreadLocal<>();

    /**
     * -1 means not yet queried; getFontSymbolVersion replaces it with the queried version, or with
     * 1 on failure, and never writes -1 back.
     */
    private static int fontSymbolVersion = -1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface DisablePlusType {}

    /**
     * Touch listener that drives the press animations from the raw action. It then hands the same
     * event to the custom listener stored in the view's tag and returns that listener's result.
     * With no custom listener it returns clickOnRelease: true consumes the whole gesture, so the
     * view's own onTouchEvent never runs and this listener calls performClick itself; false leaves
     * normal click and long-press handling to the view.
     */
    private static final class PressAnimationTouchListener implements View.OnTouchListener {

        /**
         * When true, a lift inside the view calls performClick and every event is reported as
         * handled unless a custom listener decides otherwise.
         */
        private boolean clickOnRelease;

        private PressAnimationTouchListener(boolean clickOnRelease) {
            this.clickOnRelease = clickOnRelease;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Compares the unmasked action, so only the first pointer's down, up and cancel match.
            // Secondary-pointer actions skip the animations but still reach the custom listener
            // below.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    playPressDownAnimation(v);
                    break;
                case MotionEvent.ACTION_UP:
                    // The click fires before the release animation starts, and only when the lift
                    // point rounds into the view's own 0..width by 0..height box; a finger dragged
                    // off the view gets the animation but no click.
                    if (isMotionEventInside(v, event) && clickOnRelease) {
                        v.performClick();
                    }
                    playPressUpAnimation(v);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    playPressUpAnimation(v);
                    break;
            }
            // 处理自定义触摸监听器
            Object customListener = getViewTag(v, R.id.torviria_vcore_viewtouchlistener_customtouchlistener_rom14);
            if (customListener instanceof View.OnTouchListener) {
                return ((View.OnTouchListener) customListener).onTouch(v, event);
            }
            // No custom listener: consume everything when this instance performs clicks itself,
            // otherwise let the view's onTouchEvent handle the event.
            return clickOnRelease;
        }
    }

    /**
     * 获取字体图标版本号
     *
     * @return 字体版本号，获取失败时返回1
     */
    public static int getFontSymbolVersion() {
        // The cached value is returned after the first lookup, whether it succeeded or fell back,
        // so reflection is not repeated on later calls.
        if (fontSymbolVersion != -1) {
            return fontSymbolVersion;
        }

        try {
            // Looks up a static no-argument getFontVersion by reflection. A missing class or
            // method, or a non-int or null result, ends in the catch and stores 1, and
            // setLayoutSizeDp treats 1 as unsupported.
            Class<?> clazz = Class.forName("android.graphics.text.fontsymbol.FontSymbolSpan");
            Method method = clazz.getDeclaredMethod("getFontVersion");
            fontSymbolVersion = (int) method.invoke(null);
        } catch (Exception e) {
            fontSymbolVersion = 1;
        }
        return fontSymbolVersion;
    }

    /**
     * 查找并加载ViewStub中的布局
     * <p>
     * 用法：
     * <pre>
     * View view = VViewUtils.findAndInflateStub(rootView, R.id.stub_view, R.layout.view_group_layout);
     * </pre>
     *
     * @param rootView        根布局
     * @param stubViewId      ViewStub在根布局中的资源ID
     * @param layoutToInflate 要加载的布局资源ID
     * @return 加载后的布局视图，参数无效时返回null
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findAndInflateStub(@Nullable View rootView, @IdRes int stubViewId, @LayoutRes int layoutToInflate) {
        // Null root or an invalid id gives null before any lookup.
        if (rootView == null || !DeviceStateUtils.isValidResId(stubViewId) || !DeviceStateUtils.isValidResId(layoutToInflate)) {
            return null;
        }
        // The lookup result is cast to ViewStub, so stubViewId must name a ViewStub; if no view
        // has that id, inflateViewStub gets null and returns null. The generic cast is unchecked,
        // so a wrong T fails at the caller's assignment.
        return (T) inflateViewStub(layoutToInflate, (ViewStub) findViewByIdSafe(rootView, stubViewId));
    }

    /**
     * 内部方法：加载ViewStub布局
     *
     * @param layoutToInflate 布局资源ID，无效时使用ViewStub默认配置的布局
     * @param stubView        ViewStub视图对象
     * @return 加载后的布局视图，ViewStub为null时返回null
     */
    @Nullable
    private static View inflateViewStub(@LayoutRes int layoutToInflate, @Nullable ViewStub stubView) {
        // ViewStub.inflate() replaces the stub in its parent and works only once; a later call on
        // the same stub object has no parent and throws. When layoutToInflate is invalid, the
        // stub's own layout attribute is inflated.
        if (stubView == null) {
            return null;
        }
        // 动态设置ViewStub的布局资源
        if (DeviceStateUtils.isValidResId(layoutToInflate)) {
            stubView.setLayoutResource(layoutToInflate);
        }

        // 调用inflate()加载布局
        return stubView.inflate();
    }

    // ==================== 按压动画（透明度 + 缩放） ====================

    /**
     * 通过反射获取View当前设置的TouchListener
     *
     * @param targetView 目标View
     * @return TouchListener实例，获取失败时返回null
     */
    @Nullable
    public static View.OnTouchListener getTouchListener(@Nullable View targetView) {
        // Reads the view's private listener holder through getListenerInfo and its
        // mOnTouchListener field. This is the only way the code can read back a touch listener
        // that was set earlier.
        if (targetView == null) {
            return null;
        }
        try {
            // Resolved only while still null; after the first success the same Method object is
            // used for every view.
            if (listenerInfoMethod == null) {
                listenerInfoMethod = CanvasUtils.findMethod(targetView, "getListenerInfo", new Class[0]);
            }

            Object listenerInfo = null;
            if (listenerInfoMethod != null) {
                listenerInfoMethod.setAccessible(true);
                listenerInfo = listenerInfoMethod.invoke(targetView);
            }

            // The field is searched on the listener holder instance returned just above; once
            // found it is cached like the method.
            if (touchListenerField == null) {
                touchListenerField = CanvasUtils.findField(listenerInfo, "mOnTouchListener");
            }

            Object listener = null;
            if (touchListenerField != null) {
                touchListenerField.setAccessible(true);
                listener = touchListenerField.get(listenerInfo);
            }

            // Any reflection exception, and any value that is not a touch listener, is reported as
            // null, which callers treat the same as no listener set.
            return (listener instanceof View.OnTouchListener) ? (View.OnTouchListener) listener : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Plays the press-down animation while the view is touched and the press-up animation when the
     * touch ends. A touch listener already set on the view still runs and keeps its result.
     */
    public static void applyTouchEffect(@Nullable View targetView) {
        if (targetView == null) {
            return;
        }
        // The previous listener is captured once, here. A listener set on the view later replaces
        // this wrapper entirely, and the animations then stop.
        final View.OnTouchListener previous = getTouchListener(targetView);
        targetView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getActionMasked strips the pointer index, so a second finger's POINTER_DOWN or
                // POINTER_UP triggers no animation; only the first touch-down and the final up or
                // cancel do.
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    playPressDownAnimation(v);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    playPressUpAnimation(v);
                }
                // With no previous listener this returns false, so the view's own onTouchEvent
                // still handles clicks and long presses.
                return previous != null && previous.onTouch(v, event);
            }
        });
    }

    /**
     * 播放按压按下动画
     *
     * @param targetView 目标视图
     */
    public static void playPressDownAnimation(View targetView) {
        // 检查视图是否可点击
        if (ValueUtils.getBooleanOrDefault(getViewTag(targetView, R.id.torviria_vcore_viewtouchlistener_checkviewenable_animator_rom14), true) && !isViewClickable(targetView)) {
            // Skipped when the check tag is true, which is also its value when the tag is missing,
            // and the view is disabled or not clickable. Setting the tag to false lets
            // non-clickable views animate too.
            return;
        }

        // Both animators are per view and live in tags shared with playPressUpAnimation, which
        // lets either one read the other's live values and cancel it.
        Object downObj = getViewTag(targetView, R.id.torviria_vcore_viewtouchlistener_down_animator_rom14);
        Object upObj = getViewTag(targetView, R.id.torviria_vcore_viewtouchlistener_up_animator_rom14);
        ValueAnimator downAnimator = downObj instanceof ValueAnimator ? (ValueAnimator) downObj : null;
        ValueAnimator upAnimator = upObj instanceof ValueAnimator ? (ValueAnimator) upObj : null;

        // A tag value of the wrong type falls back to the default: type 2 (alpha only), scale 0.9,
        // alpha 0.3. The type is a bit set, so 3 runs both scale and alpha.
        Object animObj = getViewTag(targetView, R.id.torviria_vcore_viewtouchlistener_animType_rom14);
        Object scaleObj = getViewTag(targetView, R.id.torviria_vcore_viewtouchlistener_scale_rom14);
        Object alphaObj = getViewTag(targetView, R.id.torviria_vcore_viewtouchlistener_alpha_rom14);

        // 动画类型：1-缩放动画 2-透明度动画
        int animationType = animObj instanceof Integer ? (int) animObj : 2;
        // 目标缩放比例
        float targetScale = scaleObj instanceof Float ? (float) scaleObj : 0.9f;
        // 目标透明度
        float targetAlpha = alphaObj instanceof Float ? (float) alphaObj : 0.3f;

        // Cancelling and dropping the old listeners before reuse stops a stale update listener
        // from writing values from an earlier press with an older animation type.
        if (downAnimator != null) {
            if (downAnimator.isRunning()) {
                downAnimator.cancel();
            }
            downAnimator.removeAllUpdateListeners();
            downAnimator.removeAllListeners();
        }

        float startScaleX = 1f;
        float startScaleY = 1f;
        float startAlpha = 1f;

        // If a release is still running, the press starts from the release's current values so the
        // view does not jump. For example, a view halfway back at alpha 0.6 animates 0.6 to 0.3
        // over the full 200 ms.
        if (upAnimator != null) {
            if (upAnimator.isRunning()) {
                startScaleX = (float) upAnimator.getAnimatedValue("scaleX");
                startScaleY = (float) upAnimator.getAnimatedValue("scaleY");
                startAlpha = (float) upAnimator.getAnimatedValue("alpha");
                upAnimator.cancel();
            }
            upAnimator.removeAllUpdateListeners();
            upAnimator.removeAllListeners();
        }

        // Created once per view and stored in the tag; the interpolator is set only here and kept
        // on reuse.
        if (downAnimator == null) {
            downAnimator = new ValueAnimator();
            downAnimator.setInterpolator(enterInterpolator);
            setViewTag(targetView, R.id.torviria_vcore_viewtouchlistener_down_animator_rom14, downAnimator);
        }

        // The duration is a fixed 200 ms, even when the start is already close to the target.
        downAnimator.setDuration(200);
        int finalAnimationType = animationType;
        downAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The pivot is recomputed every frame from the current size, so scaling stays
                // centred if the view resizes mid-animation; for a 101 px width, 101 >> 1 gives a
                // pivot of 50.
                if ((finalAnimationType & 1) != 0) {
                    targetView.setPivotX(targetView.getWidth() >> 1);
                    targetView.setPivotY(targetView.getHeight() >> 1);
                    targetView.setScaleX((Float) animation.getAnimatedValue("scaleX"));
                    targetView.setScaleY((Float) animation.getAnimatedValue("scaleY"));
                }
                // Goes through setClampedTransitionAlpha, which uses transitionAlpha where the
                // platform provides it and falls back to setAlpha.
                if ((finalAnimationType & 2) != 0) {
                    setClampedTransitionAlpha(targetView, (Float) animation.getAnimatedValue("alpha"));
                }
            }
        });

        // All three holders are set whatever the type, so playPressUpAnimation can always read
        // scaleX, scaleY and alpha from this animator when it takes over.
        PropertyValuesHolder scaleXPropHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, startScaleX, targetScale);
        PropertyValuesHolder scaleYPropHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, startScaleY, targetScale);
        PropertyValuesHolder alphaPropHolder = PropertyValuesHolder.ofFloat(View.ALPHA, startAlpha, targetAlpha);
        downAnimator.setValues(scaleXPropHolder, scaleYPropHolder, alphaPropHolder);
        // After a cancel, start() replays from the first keyframe, which is the start value
        // captured above.
        downAnimator.start();
    }

    /**
     * 播放按压抬起动画
     *
     * @param targetView 目标视图
     */
    public static void playPressUpAnimation(View targetView) {
        // 检查视图是否可点击，不可点击时动画时长为0
        long interruptTime = ValueUtils.getBooleanOrDefault(getViewTag(targetView, R.id.torviria_vcore_viewtouchlistener_checkviewenable_animator_rom14), true) && isViewClickable(targetView) ? ValueUtils.getLongOrDefault(getViewTag(targetView, R.id.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14), 250) : 0;

        // The release duration is the duration tag (default 250 ms) only when the check tag is
        // true (or missing) and the view passes isViewClickable. Otherwise it is 0, and the view
        // snaps back to rest in one frame.
        Object downObj = getViewTag(targetView, R.id.torviria_vcore_viewtouchlistener_down_animator_rom14);
        Object upObj = getViewTag(targetView, R.id.torviria_vcore_viewtouchlistener_up_animator_rom14);
        ValueAnimator downAnimator = downObj instanceof ValueAnimator ? (ValueAnimator) downObj : null;
        ValueAnimator upAnimator = upObj instanceof ValueAnimator ? (ValueAnimator) upObj : null;

        Object animObj = getViewTag(targetView, R.id.torviria_vcore_viewtouchlistener_animType_rom14);
        Object scaleObj = getViewTag(targetView, R.id.torviria_vcore_viewtouchlistener_scale_rom14);
        Object alphaObj = getViewTag(targetView, R.id.torviria_vcore_viewtouchlistener_alpha_rom14);

        // 动画类型：1-缩放动画 2-透明度动画
        int animationType = animObj instanceof Integer ? (int) animObj : 2;

        // With no running press, the release starts from the configured pressed values (0.9 scale,
        // 0.3 alpha by default), not from what the view currently shows.
        float startScaleX = scaleObj instanceof Float ? (float) scaleObj : 0.9f;
        float startScaleY = scaleObj instanceof Float ? (float) scaleObj : 0.9f;
        float startAlpha = alphaObj instanceof Float ? (float) alphaObj : 0.3f;

        // A running press hands over its current values and is cancelled, so a quick tap releases
        // from the point the press reached.
        if (downAnimator != null) {
            if (downAnimator.isRunning()) {
                startScaleX = (float) downAnimator.getAnimatedValue("scaleX");
                startScaleY = (float) downAnimator.getAnimatedValue("scaleY");
                startAlpha = (float) downAnimator.getAnimatedValue("alpha");
                downAnimator.cancel();
            }
            downAnimator.removeAllUpdateListeners();
            downAnimator.removeAllListeners();
        }

        if (upAnimator != null) {
            if (upAnimator.isRunning()) {
                upAnimator.cancel();
            }
            upAnimator.removeAllUpdateListeners();
            upAnimator.removeAllListeners();
        }

        // Created once per view; it uses the same interpolator as the press animator.
        if (upAnimator == null) {
            upAnimator = new ValueAnimator();
            upAnimator.setInterpolator(enterInterpolator);
            setViewTag(targetView, R.id.torviria_vcore_viewtouchlistener_up_animator_rom14, upAnimator);
        }

        // A zero duration from the check above still runs one update, so the listener sets the
        // view to its rest values.
        upAnimator.setDuration(interruptTime);
        upAnimator.removeAllUpdateListeners();
        int finalAnimationType = animationType;
        upAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if ((finalAnimationType & 1) != 0) {
                    targetView.setPivotX(targetView.getWidth() >> 1);
                    targetView.setPivotY(targetView.getHeight() >> 1);
                    targetView.setScaleX((Float) animation.getAnimatedValue("scaleX"));
                    targetView.setScaleY((Float) animation.getAnimatedValue("scaleY"));
                }
                if ((finalAnimationType & 2) != 0) {
                    setClampedTransitionAlpha(targetView, (Float) animation.getAnimatedValue("alpha"));
                }
            }
        });

        // Always ends at scale 1 and alpha 1, the rest state, whatever the starting point.
        PropertyValuesHolder scaleXPropHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, startScaleX, 1f);
        PropertyValuesHolder scaleYPropHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, startScaleY, 1f);
        PropertyValuesHolder alphaPropHolder = PropertyValuesHolder.ofFloat(View.ALPHA, startAlpha, 1f);
        upAnimator.setValues(scaleXPropHolder, scaleYPropHolder, alphaPropHolder);
        upAnimator.start();
    }

    /**
     * 设置 View 的 Layout Params 宽高，只有数值变化时才执行。
     * <p>
     * 建议使用：
     * <pre>
     * VViewUtils.setLayoutSize(view, width, height);
     * </pre>
     * 代替
     * <pre>
     * view.getLayoutParams().width = width;
     * view.getLayoutParams().height = height;
     * view.setLayoutParams(view.getLayoutParams());
     * </pre>
     *
     * @param view 目标View
     * @param newWidth 新宽度
     * @param newHeight 新高度
     */
    public static void setLayoutSize(@Nullable View view, int newWidth, int newHeight) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Changes the existing params object in place. The setLayoutParams call is what requests a
        // new layout, so equal values skip that request.
        if (layoutParams.width != newWidth || layoutParams.height != newHeight) {
            // 只有数值变化时才修改
            layoutParams.width = newWidth;
            layoutParams.height = newHeight;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * 按指定单位换算并设置 View 的宽高，仅在系统支持且字体图标版本大于1时生效。
     * <p>
     * 建议使用：
     * <pre>
     * VViewUtils.setLayoutSizeDp(view, 60, 60, unit);
     * </pre>
     *
     * @param view 目标View
     * @param width 要设置的新宽度（单位由unit指定）
     * @param height 要设置的新高度（单位由unit指定）
     * @param unit 尺寸单位
     */
    public static void setLayoutSizeDp(@Nullable View view, int width, int height, int unit) {
        if (view == null) {
            return;
        }
        // Does nothing on unsupported OS versions and when the font symbol version is 1, which is
        // also the value stored when the version lookup fails.
        if (!OsVersionUtils.isOsSupported(view.getContext()) || getFontSymbolVersion() <= 1) {
            return;
        }
        // Sizes go through TextViewUtils.convertDimension with the given unit and are truncated to
        // int. A view without params gets plain ViewGroup.LayoutParams.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams((int) TextViewUtils.convertDimension(view.getContext(), width, unit), (int) TextViewUtils.convertDimension(view.getContext(), height, unit));
        } else {
            layoutParams.width = (int) TextViewUtils.convertDimension(view.getContext(), width, unit);
            layoutParams.height = (int) TextViewUtils.convertDimension(view.getContext(), height, unit);
        }

        view.setLayoutParams(layoutParams);
    }

    /**
     * 设置 View 的 Gravity 属性，TextView 只有数值变化时才执行。
     * <p>
     * 建议使用：
     * <pre>
     * VViewUtils.setViewGravity(view, Gravity.CENTER_VERTICAL);
     * </pre>
     * 代替
     * <pre>
     * if (view instanceof TextView) {
     *          ((TextView) view).setGravity(gravity);
     *      } else if (view instanceof LinearLayout) {
     *          ((LinearLayout) view).setGravity(gravity);
     *      } else if (view instanceof RelativeLayout) {
     *          ((RelativeLayout) view).setGravity(gravity);
     *      }
     * </pre>
     *
     * @param view 要设置的布局控件
     * @param gravity Gravity
     */
    public static void setViewGravity(@Nullable View view, int gravity) {
        if (view == null) {
            return;
        }
        // Only TextView compares before writing; LinearLayout and RelativeLayout always call
        // setGravity, and other view types are left unchanged.
        if (view instanceof TextView) {
            if (((TextView) view).getGravity() == gravity) {
                return;
            }
            ((TextView) view).setGravity(gravity);
        } else if (view instanceof LinearLayout) {
            ((LinearLayout) view).setGravity(gravity);
        } else if (view instanceof RelativeLayout) {
            ((RelativeLayout) view).setGravity(gravity);
        }
    }

    public static void setLayoutWidth(@Nullable View view, int newWidth) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        // Same compare-then-set pattern as setLayoutSize, for the width alone.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams.width == newWidth) {
            return;
        }
        // 只有数值变化时才修改
        layoutParams.width = newWidth;
        view.setLayoutParams(layoutParams);
    }

    public static void setLayoutHeight(@Nullable View view, int newHeight) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams.height == newHeight) {
            return;
        }
        // 只有数值变化时才修改
        layoutParams.height = newHeight;
        view.setLayoutParams(layoutParams);
    }

    public static boolean isChildOf(@Nullable ViewGroup parent, @Nullable View child) {
        if (parent == null || child == null || child.getParent() == null) {
            return false;
        }
        // Uses the cheapest lookup that applies: the id, then the plain tag, then a full walk.
        // findViewById and findViewWithTag return the first match in the subtree, so a true answer
        // needs the child to be the first view found with that id or tag. A parent that is itself
        // the child also matches through the id lookup.
        int childId = child.getId();
        if (DeviceStateUtils.isValidResId(childId)) {
            return parent.findViewById(childId) == child;
        } else {
            // findViewWithTag compares with equals, so an equal tag on an earlier view gives false
            // for this child.
            Object tag = child.getTag();
            if (tag != null) {
                return parent.findViewWithTag(tag) == child;
            } else {
                // 如果以上方法都无法使用，为了保证正确性，还是遍历所有的子View吧。
                return isDescendantOf(parent, child);
            }
        }
    }

    /**
     * 检查child是否是parent的后代
     */
    private static boolean isDescendantOf(@Nullable ViewGroup parent, @Nullable View child) {
        if (parent == null || child == null || child.getParent() == null) {
            return false;
        }
        // Depth-first over direct children and nested groups; the cost grows with the size of the
        // whole subtree.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) == child) {
                return true;
            }
            View childView = parent.getChildAt(i);
            if (childView instanceof ViewGroup && isDescendantOf((ViewGroup) childView, child)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 在指定ViewGroup范围内查找直接子View
     */
    @Nullable
    public static <T extends View> T getChildAtIndex(@Nullable ViewGroup parent, int index) {
        // A negative or too-large index gives null. The generic cast is unchecked, so a wrong T
        // fails at the caller's assignment.
        if (parent != null && index < parent.getChildCount() && index >= 0) {
            return (T) parent.getChildAt(index);
        }
        return null;
    }

    /**
     * 在RecyclerView中查找指定适配器位置对应的子View
     *
     * @param recyclerView 目标RecyclerView
     * @param position 适配器位置
     * @return 对应的子View，未找到时返回null
     */
    @Nullable
    public static View findItemViewByPosition(@Nullable RecyclerView recyclerView, int position) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return null;
        }
        // Reverse layout is read only from LinearLayoutManager; any other layout manager counts as
        // forward.
        boolean reverseLayout = layoutManager instanceof LinearLayoutManager ? ((LinearLayoutManager) layoutManager).getReverseLayout() : false;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return null;
        }
        int itemCount = adapter.getItemCount();
        if (position >= 0 && position < itemCount) {
            if (reverseLayout) {
                // 反向布局时使用最后一个可见项的位置
                position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            // findViewByPosition returns null when the position is not laid out. The loop then
            // returns the attached child whose adapter position matches, and skips children
            // reporting NO_POSITION (-1), such as views being removed.
            if (layoutManager.findViewByPosition(position) == null) {
                return null;
            }
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                int childAdapterPosition = recyclerView.getChildAdapterPosition(child);
                if (childAdapterPosition != -1 && childAdapterPosition == position) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * 将子View从原始父视图移除，再添加到目标父视图的末尾
     *
     * @param targetParent 目标父视图
     * @param view    要移动的视图
     */
    public static void addViewToGroup(@Nullable ViewGroup targetParent, @Nullable View view) {
        // Index -1 appends at the end, and null params become WRAP_CONTENT by WRAP_CONTENT.
        addViewAt(targetParent, view, -1, null);
    }

    /**
     * 将子View从原始父视图移除，再添加到目标父视图的指定位置
     * <p>
     * 建议使用：
     * <pre>
     * VViewUtils.addViewAt(targetParent, view, -1, null);
     * </pre>
     *
     * @param targetParent 目标父视图
     * @param view    要移动的视图
     * @param index 要添加的位置，-1表示末尾，超出范围时会被修正
     * @param params 要添加的视图LayoutParams，为null时使用WRAP_CONTENT
     */
    public static void addViewAt(@Nullable ViewGroup targetParent, @Nullable View view, int index, @Nullable ViewGroup.LayoutParams params) {
        // A view already inside the target is left as it is, so its index and params do not change
        // even if different ones are passed.
        if (targetParent == null || view == null || view.getParent() == targetParent) {
            return;
        }
        // The view is detached first because addView throws for a child that still has a parent.
        if (view.getParent() != null) {
            removeViewFromParent(view.getParent(), view);
        }
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
        // The index is clamped: below -1 becomes -1 (append), above the child count becomes the
        // child count. For example, index 9 with 3 children inserts at 3, the end.
        if (index < -1) {
            index = -1;
        } else if (index > targetParent.getChildCount()) {
            index = targetParent.getChildCount();
        }
        // 添加到目标父View的指定位置
        targetParent.addView(view, index, params);
    }

    /** Hover effects by window decor view: all hover targets of one window share one effect. */
    private static final java.util.Map<View, com.vivo.widget.hover.HoverEffect> sHoverEffects = new java.util.WeakHashMap<>();

    /**
     * The hover effect of the window whose decor view is given, made on first use. The shadow colour
     * resource is that of the hover highlight; the effect here draws none.
     */
    public static Object createHoverEffect(View decorView, int shadowColorRes) {
        if (decorView == null) {
            return null;
        }
        // The lookup and the insert happen under one lock, so concurrent callers for the same
        // decor view get the same effect instance. The map holds decor views weakly, so an entry
        // goes away once its window's decor view is collected.
        synchronized (sHoverEffects) {
            com.vivo.widget.hover.HoverEffect effect = sHoverEffects.get(decorView);
            if (effect == null) {
                effect = new com.vivo.widget.hover.HoverEffect();
                sHoverEffects.put(decorView, effect);
            }
            return effect;
        }
    }

    /**
     * Maps a child to a weak reference to its component. The map's weak keys free the child, and
     * the WeakReference value stops the map from keeping the parent alive.
     */
    private static final java.util.Map<View, java.lang.ref.WeakReference<View>> sBoundParents = new java.util.WeakHashMap<>();

    /**
     * Records the component a child view belongs to, for a child that is added to a container
     * other than the component itself. Both are held weakly.
     */
    public static void bindParent(@Nullable View child, @Nullable View parent) {
        if (child == null || parent == null) {
            return;
        }
        // A later call for the same child replaces the earlier binding.
        synchronized (sBoundParents) {
            sBoundParents.put(child, new java.lang.ref.WeakReference<>(parent));
        }
    }

    public static void removeViewFromParent(@Nullable ViewParent parent, @Nullable View view) {
        if (parent == null || view == null) {
            return;
        }
        // Removes only when the given parent is the view's current parent and is a ViewGroup;
        // otherwise it does nothing.
        if (view.getParent() != parent) {
            return;
        }
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) parent).removeView(view);
    }

    public static int[] getMeasuredSize(@Nullable View view) {
        if (view == null) {
            return new int[]{0, 0};
        }
        // Returns a new array of [width, height] from the last measure pass; both are 0 before the
        // view has been measured.
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    public static int[] measureView(@Nullable View view, int widthUse, int heightUse) {
        int[] width = {0, 0};
        if (view == null) {
            return width;
        }
        // widthUse and heightUse are MeasureSpec modes paired with size 0. UNSPECIFIED lets the
        // view report its natural size, while EXACTLY or AT_MOST cap it at 0. The view's measured
        // size stays changed after this call.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, widthUse), View.MeasureSpec.makeMeasureSpec(0, heightUse));
        width[0] = view.getMeasuredWidth();
        width[1] = view.getMeasuredHeight();
        return width;
    }

    private static boolean isAnimatedVectorCompatAvailable() {
        // Probes for the class by name once and keeps 0 or 1, so later instanceof checks against
        // compat types are skipped when the class is missing. isVectorDrawable uses the same probe
        // before its VectorDrawableCompat check.
        if (animatedVectorCompatState == -1) {
            String className = "androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat";
            animatedVectorCompatState = CanvasUtils.findClass(className) == null ? 0 : 1;
        }
        return animatedVectorCompatState != 0;
    }

    public static boolean isAnimatedVectorDrawable(@Nullable Drawable drawable) {
        if (drawable instanceof AnimatedVectorDrawable) {
            return true;
        }
        // The platform type is checked first; the compat type only when the probe found its class.
        if (!isAnimatedVectorCompatAvailable()) {
            return false;
        }
        return drawable instanceof AnimatedVectorDrawableCompat;
    }

    public static boolean isVectorDrawable(@Nullable Drawable drawable) {
        if (drawable instanceof VectorDrawable) {
            return true;
        }
        if (!isAnimatedVectorCompatAvailable()) {
            return false;
        }
        return drawable instanceof VectorDrawableCompat;
    }

    public static boolean isActivityAlive(@Nullable Activity activity) {
        // Finishing or destroyed activities count as dead, so callers skip UI work for them.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void setImageDrawableSafe(@Nullable ImageView imageView, @Nullable Drawable drawable) {
        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(drawable);
    }

    @SuppressLint("RestrictedApi")
    public static void setAutoSizePresetSizes(@Nullable View view, float[] presetSizes, int unit) {
        // A null or empty array does nothing. Each size is rounded to an int, so 13.5 becomes 14
        // and 12.4 becomes 12, and all sizes use the one unit.
        if (ArrayUtils.getArrayLength(presetSizes) <= 0) {
            return;
        }
        int[] presetSize = new int[presetSizes.length];
        for (int i = 0; i < presetSizes.length; i++) {
            presetSize[i] = Math.round(presetSizes[i]);
        }
        // AutoSizeableTextView, which AppCompat text views implement, is tried first and works on
        // every API level; a plain TextView needs API 26.
        if (view instanceof AutoSizeableTextView) {
            ((AutoSizeableTextView) view).setAutoSizeTextTypeUniformWithPresetSizes(presetSize, unit);
        } else if (view instanceof TextView) {
            if (Build.VERSION.SDK_INT < 26) {
                return;
            }
            ((TextView) view).setAutoSizeTextTypeUniformWithPresetSizes(presetSize, unit);
        }
    }

    public static <T extends TextView> boolean setTextSizeIfChanged(@Nullable T textView, int unit, float size) {
        if (textView == null) {
            return false;
        }
        // 小于-1的值视为无效
        if (size < -1) {
            return false;
        }
        // The requested size is turned into pixels with the view's display metrics and compared to
        // getTextSize, which is in pixels. For example, 14 sp at a scaled density of 3 is 42 px,
        // so a view already at 42 px gives false. The floats must be exactly equal.
        float textSize = TypedValue.applyDimension(unit, size, textView.getResources().getDisplayMetrics());
        if (textView.getTextSize() == textSize) {
            return false;
        }
        textView.setTextSize(unit, size);
        return true;
    }

    public static <T extends TextView> void setTextSizeValue(@Nullable T textView, int unit, float size) {
        setTextSizeIfChanged(textView, unit, size);
    }

    public static <T extends TextView> void setTextSizeFromDimen(@Nullable T textView, @DimenRes int resId) {
        if (textView == null || !DeviceStateUtils.isValidResId(resId)) {
            return;
        }

        // The dimen is read as a TypedValue, and its unit and value are passed separately through
        // the DeviceStateUtils helpers, instead of as a single pixel size.
        TypedValue typedValue = DeviceStateUtils.getTypedValue(textView.getContext(), resId);
        textView.setTextSize(DeviceStateUtils.getTextSizeUnit(typedValue), DeviceStateUtils.getTextSizeValue(typedValue));
    }

    /**
     * 设置单行显示（Android 10+ 只有数值变化时才执行）
     * <p>
     * 建议使用：
     * <pre>
     * VViewUtils.setSingleLineSafe(view, true);
     * </pre>
     *
     * @param view      目标视图
     * @param singleLine 是否单行显示
     */
    public static void setSingleLineSafe(@Nullable View view, boolean singleLine) {
        if (view == null || !(view instanceof TextView)) {
            return;
        }
        TextView tv = (TextView) view;
        // Below API 29 there is no getter, so setSingleLine runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // isSingleLine() 仅在 Android 10+ 可用
            if (tv.isSingleLine() == singleLine) {
                return;
            }
            tv.setSingleLine(singleLine);
        } else {
            tv.setSingleLine(singleLine);
        }
    }

    /**
     * 设置最大高度，只有数值变化时才执行
     */
    public static void setTextViewMaxHeight(@Nullable View view, int maxHeight) {
        if (view == null || !(view instanceof TextView)) {
            return;
        }
        TextView tv = (TextView) view;
        if (tv.getMaxHeight() == maxHeight) {
            return;
        }
        tv.setMaxHeight(maxHeight);
    }

    public static int getTextViewMaxWidth(@Nullable View view) {
        if (view == null || !(view instanceof TextView)) {
            return Integer.MAX_VALUE;
        }
        // getMaxWidth returns -1 when the maximum width was set in ems; a non-TextView gives
        // Integer.MAX_VALUE.
        return ((TextView) view).getMaxWidth();
    }

    /**
     * 设置最大宽度，只有数值变化时才执行
     */
    public static void setTextViewMaxWidth(@Nullable View view, int maxWidth) {
        if (view == null || !(view instanceof TextView)) {
            return;
        }
        TextView tv = (TextView) view;
        if (tv.getMaxWidth() == maxWidth) {
            return;
        }
        tv.setMaxWidth(maxWidth);
    }

    /**
     * 设置TextView的ColorList安全的SetTextColor操作，避免空指针等异常
     */
    public static <T extends TextView> void setTextColorList(@Nullable T textView, @Nullable ColorStateList colorList) {
        // Compares references: an equal but separate ColorStateList still calls setTextColor. A
        // null list is ignored, not applied.
        if (textView == null || colorList == null) {
            return;
        }
        // 使用当前值做对比，避免重复设置
        if (textView.getTextColors() == colorList) {
            return;
        }
        textView.setTextColor(colorList);
    }

    /**
     * 设置TextView的颜色资源安全的SetTextColor操作，避免空指针等异常
     */
    public static <T extends TextView> void setTextColorResource(@Nullable T textView, @ColorRes int colorId) {
        // 检查目标TextView和资源ID有效性
        if (textView == null || !DeviceStateUtils.isValidResId(colorId)) {
            return;
        }
        // The colour is resolved with the text view's own context, then set as a single colour for
        // all states.
        setTextColorValue(textView, DeviceStateUtils.getColorValue(textView.getContext(), colorId));
    }

    /**
     * 设置TextView的文字颜色，避免空指针
     */
    public static <T extends TextView> void setTextColorValue(@Nullable T textView, int newColor) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(newColor);
    }

    /**
     * 设置TextView的CharSequence安全的SetText操作，避免空指针等异常
     */
    public static <T extends TextView> void setTextSequence(@Nullable T textView, @Nullable CharSequence text) {
        if (textView == null) {
            return;
        }
        textView.setText(text);
    }

    /**
     * 设置TextView的String安全的SetText操作，避免空指针等异常
     */
    public static <T extends TextView> void setTextString(@Nullable T textView, @Nullable String text) {
        if (textView == null) {
            return;
        }
        textView.setText(text);
    }

    /**
     * 获取视图的文本内容（CharSequence格式）
     *
     * @param textView 目标视图
     * @return 视图中的文本内容，若视图为null则返回null
     * @param <T> 继承自TextView的视图类型
     */
    @Nullable
    public static <T extends TextView> CharSequence getTextViewText(@Nullable T textView) {
        if (textView == null) {
            return null;
        }
        return textView.getText();
    }

    /**
     * 获取视图的内容描述（优先获取contentDescription，若无则取文本内容）
     *
     * @param view 目标视图
     * @return 内容描述文本，若均为空则返回原内容描述
     */
    @Nullable
    public static CharSequence getContentDescriptionOrText(@Nullable View view) {
        if (view == null) {
            return null;
        }
        CharSequence description = view.getContentDescription();
        // Falls back to the text only for a TextView, and only when ValueUtils.isNullOrEmptyText
        // judges the description empty and the text non-empty; otherwise the description is
        // returned unchanged.
        if (ValueUtils.isNullOrEmptyText(description + "")) {
            // 若无内容描述且为TextView，则返回文本内容
            if (view instanceof TextView) {
                CharSequence viewText = ((TextView) view).getText();
                if (!ValueUtils.isNullOrEmptyText(viewText + "")) {
                    description = viewText;
                }
            }
        }
        return description;
    }

    /**
     * 设置视图的内容描述（用于无障碍场景）
     *
     * @param view 目标视图
     * @param description 内容描述文本
     * @param <T> 继承自View的视图类型
     */
    public static <T extends View> void setContentDescriptionText(@Nullable T view, @Nullable CharSequence description) {
        if (view == null) {
            return;
        }
        view.setContentDescription(description);
    }

    /**
     * 获取视图的内边距（start/end方向），兼容RTL布局
     *
     * @param view 目标视图
     * @return 包含2个元素的数组：[startPadding, endPadding]（像素单位），若视图为null则返回0,0
     */
    @NonNull
    public static int[] getPaddingStartEnd(@Nullable View view) {
        if (view == null) {
            return new int[]{0, 0};
        }
        return new int[]{view.getPaddingStart(), view.getPaddingEnd()};
    }

    /**
     * 设置视图的相对内边距，兼容RTL布局
     *
     * @param view 目标视图
     * @param startPadding start方向内边距（像素）
     * @param topPadding 上内边距（像素）
     * @param endPadding end方向内边距（像素）
     * @param bottomPadding 下内边距（像素）
     * @return 是否执行了实际设置操作（参数变化时返回true，未变化/视图为null时返回false）
     */
    public static boolean setRelativePaddingsIfChanged(@Nullable View view, int startPadding, int topPadding, int endPadding, int bottomPadding) {
        if (view == null) {
            return false;
        }
        // getPaddingStart and getPaddingEnd are resolved for the layout direction, so in RTL start
        // means the right edge. The call is skipped when all four values match.
        if (startPadding == view.getPaddingStart() && topPadding == view.getPaddingTop() && endPadding == view.getPaddingEnd() && bottomPadding == view.getPaddingBottom()) {
            return false;
        }
        view.setPaddingRelative(startPadding, topPadding, endPadding, bottomPadding);
        return true;
    }

    /**
     * 设置视图的内边距（start/end方向），兼容RTL布局
     *
     * @param view 目标视图
     * @param horizontal start方向内边距（像素）
     * @param endPadding end方向内边距（像素）
     */
    public static void setRelativePaddingHorizontal(@Nullable View view, int horizontal, int endPadding) {
        // Keeps the current top and bottom paddings and leaves the change check to
        // setRelativePaddingsIfChanged.
        setRelativePaddingsIfChanged(view, horizontal, view.getPaddingTop(), endPadding, view.getPaddingBottom());
    }

    /**
     * 获取视图的上下内边距
     *
     * @param view 目标视图
     * @return 包含2个元素的数组：[topPadding, bottomPadding]（像素单位），若视图为null则返回0,0
     */
    @NonNull
    public static int[] getPaddingTopBottom(@Nullable View view) {
        if (view == null) {
            return new int[]{0, 0};
        }
        return new int[]{view.getPaddingTop(), view.getPaddingBottom()};
    }

    /**
     * 设置视图的四个方向内边距，只有数值变化时才执行
     *
     * @param view 目标视图
     * @param left 左内边距（像素）
     * @param top 上内边距（像素）
     * @param right 右内边距（像素）
     * @param bottom 下内边距（像素）
     */
    public static void setPaddingsIfChanged(@Nullable View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        // 使用当前值做对比，避免重复设置
        if (left == view.getPaddingLeft() && top == view.getPaddingTop() && right == view.getPaddingRight() && bottom == view.getPaddingBottom()) {
            return;
        }
        view.setPadding(left, top, right, bottom);
    }

    /**
     * 设置视图的上下内边距
     *
     * @param view 目标视图
     * @param topPadding 上内边距（像素）
     * @param bottomPadding 下内边距（像素）
     */
    public static void setPaddingVertical(@Nullable View view, int topPadding, int bottomPadding) {
        if (view == null) {
            return;
        }
        setPaddingsIfChanged(view, view.getPaddingLeft(), topPadding, view.getPaddingRight(), bottomPadding);
    }

    /**
     * 设置视图的上内边距
     *
     * @param view 目标视图
     * @param topPadding 上内边距（像素）
     */
    public static void setPaddingTop(@Nullable View view, int topPadding) {
        if (view == null) {
            return;
        }
        setPaddingsIfChanged(view, view.getPaddingLeft(), topPadding, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * 设置视图的下内边距
     *
     * @param view 目标视图
     * @param bottomPadding 下内边距（像素）
     */
    public static void setPaddingBottom(@Nullable View view, int bottomPadding) {
        if (view == null) {
            return;
        }
        setPaddingsIfChanged(view, view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomPadding);
    }

    /**
     * 设置视图的左右内边距
     *
     * @param view 目标视图
     * @param horizontal 左内边距（像素）
     * @param endPadding 右内边距（像素）
     */
    public static void setPaddingHorizontal(@Nullable View view, int horizontal, int endPadding) {
        if (view == null) {
            return;
        }
        // The values are absolute left and right despite the parameter name endPadding, so in RTL
        // endPadding still lands on the right.
        setPaddingsIfChanged(view, horizontal, view.getPaddingTop(), endPadding, view.getPaddingBottom());
    }

    /**
     * 为指定的 View 设置统一的内边距（所有方向相同）。
     * 只有在值发生变化时才进行设置，避免不必要的布局刷新。
     *
     * @param view 需要设置 padding 的目标 View
     * @param pad 要设置的统一内边距值（单位为像素）
     */
    public static void setPaddingAll(@Nullable View view, int pad) {
        if (view == null) {
            return;
        }
        // A single value goes on all four sides; for example, 8 gives (8, 8, 8, 8), and a view
        // already at that skips the call.
        setPaddingsIfChanged(view, pad, pad, pad, pad);
    }

    /**
     * 设置视图的start/end外边距（仅 ViewGroup.MarginLayoutParams 生效）
     *
     * @param view 目标视图
     * @param startMargin start方向外边距（像素）
     * @param endMargin end方向外边距（像素）
     */
    public static void setMarginStartEnd(@Nullable View view, int startMargin, int endMargin) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Unlike the single-margin setters, this one always requests a layout without comparing
        // first.
        layoutParams.setMarginStart(startMargin);
        layoutParams.setMarginEnd(endMargin);
        // resolveLayoutDirection copies start and end into the absolute left and right margins for
        // the view's direction, so the margins take effect on the next layout.
        layoutParams.resolveLayoutDirection(view.getLayoutDirection());
        view.requestLayout();
    }

    /**
     * 设置视图的start方向外边距，兼容RTL布局
     *
     * @param view 目标视图
     * @param startMargin start方向外边距（像素）
     */
    public static void setMarginStart(@Nullable View view, int startMargin) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // 获取当前值并与传入值进行对比，避免不必要的布局刷新
        if (layoutParams.getMarginStart() == startMargin) {
            return;
        }

        // 设置新的start方向外边距
        layoutParams.setMarginStart(startMargin);

        // 解析布局方向（处理RTL布局）
        layoutParams.resolveLayoutDirection(view.getLayoutDirection());

        // 请求重新布局以应用变化
        view.requestLayout();
    }

    /**
     * 设置视图的上外边距
     *
     * @param view 目标视图
     * @param topMargin 上外边距（像素）
     */
    public static void setTopMargin(@Nullable View view, int topMargin) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // 获取当前值并与传入值进行对比，避免不必要的布局刷新
        if (layoutParams.topMargin == topMargin) {
            return;
        }
        // 设置新的上外边距
        layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);

        // 请求重新布局以应用变化
        view.requestLayout();
    }

    /**
     * 设置视图的上下外边距
     *
     * @param view 目标视图
     * @param topMargin 上外边距（像素）
     * @param bottomMargin 下外边距（像素）
     */
    public static void setMarginTopBottom(@Nullable View view, int topMargin, int bottomMargin) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // 获取当前值并与传入值进行对比，避免不必要的布局刷新
        if (layoutParams.topMargin == topMargin && layoutParams.bottomMargin == bottomMargin) {
            return;
        }
        // setMargins writes all four absolute margins, so the current left and right are passed
        // back in unchanged.
        layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, bottomMargin);
        view.requestLayout();
    }

    /**
     * 设置视图的end方向外边距，兼容RTL布局
     *
     * @param view 目标视图
     * @param endMargin end方向外边距（像素）
     */
    public static void setMarginEnd(@Nullable View view, int endMargin) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // 获取当前值并与传入值进行对比，避免不必要的布局刷新
        if (layoutParams.getMarginEnd() == endMargin) {
            return;
        }
        // 设置新的end方向外边距
        layoutParams.setMarginEnd(endMargin);
        // 解析布局方向（处理RTL布局）
        layoutParams.resolveLayoutDirection(view.getLayoutDirection());
        // 请求重新布局以应用变化
        view.requestLayout();
    }

    /**
     * 设置视图的下外边距
     *
     * @param view 目标视图
     * @param bottomMargin 底部外边距（像素）
     */
    public static void setBottomMargin(@Nullable View view, int bottomMargin) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // 获取当前值并与传入值进行对比，避免不必要的布局刷新
        if (layoutParams.bottomMargin == bottomMargin) {
            return;
        }
        // 设置新的下外边距
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, bottomMargin);

        // 请求重新布局以应用变化
        view.requestLayout();
    }

    /**
     * 获取视图的start/end外边距
     *
     * @param view 目标视图
     * @return 包含2个元素的数组：[start, end]（像素单位），不支持时返回0,0
     */
    @NonNull
    public static int[] getMarginHorizontal(@Nullable View view) {
        Rect marginRect = getMarginRect(view);
        // Slots 0 and 1 are the start and end margins, which getMarginRect stores in the Rect's
        // left and right fields.
        return new int[]{marginRect.left, marginRect.right};
    }

    @NonNull
    public static Rect getMarginRect(@Nullable View view) {
        Rect marginRect = new Rect();
        // Rect left and right hold the start and end margins, not absolute ones. A null view or
        // params without margins give an all-zero Rect.
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            marginRect.left = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).getMarginStart();
            marginRect.top = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin;
            marginRect.right = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).getMarginEnd();
            marginRect.bottom = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin;
        }
        return marginRect;
    }

    /**
     * 播放角标Drawable的淡出动画
     *
     * @param targetView 缓存动画的目标视图
     * @param targetDrawable 要执行动画的Drawable
     * @param animatorListener 动画回调（可为null）
     * @see #playBadgeAttachAnimation(View, Drawable, AnimatorListenerAdapter)
     */
    public static void playBadgeDetachAnimation(View targetView, Drawable targetDrawable, AnimatorListenerAdapter animatorListener) {
        if (targetDrawable == null || targetView == null) {
            return;
        }
        // 获取缓存的出场和入场动画，避免重复创建
        Object exitObj = getViewTag(targetView, R.id.torviria_vcore_badge_drawable_detach_animator_rom14);
        // Both badge animators live in the view's tags, so a fade-out can take over a running
        // fade-in and the reverse; the view only holds them, and the drawable receives the alpha.
        Object enterObj = getViewTag(targetView, R.id.torviria_vcore_badge_drawable_attach_animator_rom14);
        ValueAnimator exitAnimator = exitObj instanceof ValueAnimator ? (ValueAnimator) exitObj : null;
        ValueAnimator enterAnimator = enterObj instanceof ValueAnimator ? (ValueAnimator) enterObj : null;

        // Created once per view with a 200 ms duration; later calls reuse it.
        if (exitAnimator == null) {
            exitAnimator = new ValueAnimator();
            exitAnimator.setDuration(200);
            exitAnimator.setInterpolator(exitInterpolator);
            setViewTag(targetView, R.id.torviria_vcore_badge_drawable_detach_animator_rom14, exitAnimator);
        }

        // Update and lifecycle listeners from earlier calls are removed before new ones are
        // added, so only this call's callback gets start and end events.
        exitAnimator.removeAllUpdateListeners();
        exitAnimator.removeAllListeners();
        exitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                // 获取浮点型透明度值
                float alpha = (float) animation.getAnimatedValue("alpha");
                // Maps 0..1 to 0..255 with rounding, so 0.5 gives 127.5 + 0.5 = 128. Casting to
                // int truncates toward zero, and the floor of 0 catches values below zero, such as
                // -0.1 giving -25.
                int a = (int) (alpha * 255 + 0.5);
                int alphaValue = Math.max(a, 0);
                targetDrawable.setAlpha(alphaValue);
            }
        });

        // A cancelled ValueAnimator still calls onAnimationEnd. A fade-in that cancels this
        // fade-out does not remove these listeners, so the caller's onAnimationEnd runs on that
        // cancel too.
        exitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                super.onAnimationEnd(animation);
                // 出场动画结束后，执行外部传入的回调
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // 出场动画启动时，执行外部传入的回调
                if (animatorListener != null) {
                    animatorListener.onAnimationStart(animation);
                }
            }
        });

        // 获取起始值（如果入场动画正在运行，使用其当前值作为起始值）
        float startAlpha = 1f;
        // A fade-in still running hands over its current alpha and is cancelled. For example, at
        // 0.4 the fade-out runs from 0.4 to 0 over the full 200 ms.
        if (enterAnimator != null && enterAnimator.isRunning()) {
            startAlpha = (float) enterAnimator.getAnimatedValue("alpha");
            // 取消入场动画
            enterAnimator.cancel();
        }

        // 设置透明度变化：从起始值到目标值
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, startAlpha, 0.0f);
        exitAnimator.setValues(alpha);
        exitAnimator.start();
    }

    /**
     * 播放角标Drawable的淡入动画
     *
     * @param targetView 缓存动画的目标视图
     * @param targetDrawable 要执行动画的Drawable
     * @param animatorListener 动画回调（可为null）
     * @see #playBadgeDetachAnimation(View, Drawable, AnimatorListenerAdapter)
     */
    public static void playBadgeAttachAnimation(View targetView, Drawable targetDrawable, AnimatorListenerAdapter animatorListener) {
        if (targetDrawable == null || targetView == null) {
            return;
        }
        // 获取缓存的出场和入场动画，避免重复创建
        Object exitObj = getViewTag(targetView, R.id.torviria_vcore_badge_drawable_detach_animator_rom14);
        Object enterObj = getViewTag(targetView, R.id.torviria_vcore_badge_drawable_attach_animator_rom14);
        ValueAnimator exitAnimator = exitObj instanceof ValueAnimator ? (ValueAnimator) exitObj : null;
        ValueAnimator enterAnimator = enterObj instanceof ValueAnimator ? (ValueAnimator) enterObj : null;

        // Created once per view with the same duration and interpolator as the fade-out.
        if (enterAnimator == null) {
            enterAnimator = new ValueAnimator();
            enterAnimator.setDuration(200);
            enterAnimator.setInterpolator(exitInterpolator);
            setViewTag(targetView, R.id.torviria_vcore_badge_drawable_attach_animator_rom14, enterAnimator);
        }

        enterAnimator.removeAllUpdateListeners();
        enterAnimator.removeAllListeners();
        enterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                // 获取浮点型透明度值
                float alpha = (float) animation.getAnimatedValue("alpha");
                int a = (int) (alpha * 255 + 0.5);
                // Rounded like the fade-out; 1.0 gives 255.5, truncated to 255, and the cap of 255
                // catches values above 1.
                int alphaValue = Math.min(a, 255);
                targetDrawable.setAlpha(alphaValue);
            }
        });

        enterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                super.onAnimationEnd(animation);
                // 入场动画结束后，执行外部传入的回调
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // 入场动画启动时，执行外部传入的回调
                if (animatorListener != null) {
                    animatorListener.onAnimationStart(animation);
                }
            }
        });

        // 获取入场动画的起始值（如果出场动画正在运行，使用其当前值作为起始值）
        float startAlpha = 0f;
        // Symmetric with the fade-out: a running fade-out gives its current alpha as the start and
        // is cancelled. Its listeners stay attached, so its caller's onAnimationEnd fires on that
        // cancel.
        if (exitAnimator != null && exitAnimator.isRunning()) {
            startAlpha = (float) exitAnimator.getAnimatedValue("alpha");
            // 取消出场动画
            exitAnimator.cancel();
        }

        // 设置透明度变化：从起始值到目标值
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, startAlpha, 1.0f);
        enterAnimator.setValues(alpha);
        enterAnimator.start();
    }

    /**
     * 将传入的颜色与白色混合，生成淡化效果的颜色值。
     * 通过指定的比例 fraction 控制混合程度：
     *   - fraction = 0 时，返回原色；
     *   - fraction = 1 时，返回白色；
     * <p>
     * 示例：
     *   VViewUtils.blendWithWhite(0xFF4CAF50, 0.1f);
     *
     * @param color    原始颜色值，如 0xFF4CAF50
     * @param fraction 混合比例，取值范围为 [0f, 1f]，表示向白色的偏移程度
     * @return 返回混合后的颜色值
     */
    public static int blendWithWhite(@ColorInt int color, float fraction) {
        // Each channel moves in a straight line toward 255 by fraction, and alpha is kept. For
        // example, 0xFF000000 with 0.5 gives 127.5 per channel, rounded to 128, which is
        // 0xFF808080.
        float aR = Color.red(color);
        float bR = Color.red(0xFFFFFFFF);
        float red = aR * (1f - fraction) + bR * fraction;

        float aG = Color.green(color);
        float bG = Color.green(0xFFFFFFFF);
        float green = aG * (1f - fraction) + bG * fraction;

        float aB = Color.blue(color);
        float bB = Color.blue(0xFFFFFFFF);
        float blue = aB * (1f - fraction) + bB * fraction;
        // Math.round rounds halves up. The result assumes fraction lies in 0..1 so that every
        // channel stays in 0..255.
        return Color.argb(Color.alpha(color), Math.round(red), Math.round(green), Math.round(blue));
    }

    /**
     * 变暗指定颜色，通过将RGB值乘以一个暗化因子来实现。
     * factor 是一个 [0, 1] 范围内的浮点数，表示暗化程度：
     *   - 当 factor = 1 时，颜色不变；
     *   - 当 factor = 0 时，颜色完全变黑；
     * <p>
     * 示例：
     *   VViewUtils.darkenColor(0xFF4CAF50, 0.8f);
     *
     * @param color  原始颜色值，如 0xFF4CAF50
     * @param factor 暗化因子，取值范围为 [0f, 1f]
     * @return 返回变暗后的颜色值
     */
    public static int darkenColor(@ColorInt int color, float factor) {
        // 将红绿蓝三个通道分别乘以 factor 实现变暗效果
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * factor), (int) (Color.green(color) * factor), (int) (Color.blue(color) * factor));
    }

    /**
     * 设置ImageView的图片tint
     *
     * @param imageView ImageView实例
     * @param tintColorList 颜色状态列表
     */
    public static <T extends ImageView> void setImageTintSafe(@Nullable T imageView, @Nullable ColorStateList tintColorList) {
        // 1. 检查ImageView非空
        if (imageView == null) {
            return;
        }

        // 2. 检查新旧列表是否相同（避免不必要的刷新）
        ColorStateList currentTint = imageView.getImageTintList();
        // Compares references; an equal list in a different object still calls setImageTintList.
        if (currentTint == tintColorList) {
            // 对象相同，无需设置
            return;
        }

        // 3. 设置新tint
        imageView.setImageTintList(tintColorList);
    }

    /**
     * 检查View是否处于启用状态（安全的nullable处理）
     *
     * @param view 视图
     * @return 若启用返回true，视图为null时返回false
     */
    public static boolean isViewEnabled(@Nullable View view) {
        return view != null && view.isEnabled();
    }

    /**
     * 设置View是否启用（Enabled）
     */
    public static void setViewEnabled(@Nullable View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
    }

    /**
     * 检查View是否处于启用状态且可点击
     *
     * @param view 视图
     * @return 若可点击则返回true，视图为null时返回false
     */
    public static boolean isViewClickable(@Nullable View view) {
        // A view must be both enabled and clickable. The press animations use this check, so a
        // view that is not clickable gets no press effect unless its check tag is false.
        if (!isViewEnabled(view)) {
            return false;
        }
        // 检查是否可点击
        return view.isClickable();
    }

    public static void setClickListenerSafe(@Nullable View view, @Nullable View.OnClickListener clickListener) {
        if (view == null) {
            return;
        }
        // setOnClickListener makes the view clickable. Passing null also clears clickable, which
        // turns off the default press animation check.
        view.setOnClickListener(clickListener);
        if (clickListener == null) {
            view.setClickable(false);
        }
    }

    /**
     * 创建颜色状态列表：按压/选中使用pressed，禁用使用disabled，获焦和默认使用normal
     * <p>
     * 示例：
     * <pre>
     * VViewUtils.buildColorStateList(pressedColor, disabledColor, normalColor);
     * </pre>
     *
     * @param pressed 按压/选中/激活状态颜色
     * @param disabled 禁用状态颜色
     * @param normal 获焦及默认状态颜色
     */
    public static ColorStateList buildColorStateList(@ColorInt int pressed, @ColorInt int disabled, @ColorInt int normal) {
        // Maps to focused = normal, disabled, pressed, selected and activated = pressed, and
        // default = normal.
        return buildFullColorStateList(normal, disabled, pressed, pressed, normal);
    }

    public static ColorStateList buildFullColorStateList(int focused, int unable, int pressed, int selected, int normal) {
        // Entries are built in priority order. ColorStateList picks the first entry whose states
        // all match, so a focused view that is also pressed gets the focused colour.
        List<int[]> states = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        // 获焦状态
        if (focused != 0) {
            // A colour of 0, which is transparent black, drops that entry, so 0 cannot be used as
            // a real state colour. The default entry below is added even when it is 0.
            states.add(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused});
            colors.add(focused);
        }
        // 不可用状态
        if (unable != 0) {
            // A negative attribute means the state must be absent, so this entry matches any
            // disabled view.
            states.add(new int[]{-android.R.attr.state_enabled});
            colors.add(unable);
        }
        // 按压状态
        if (pressed != 0) {
            states.add(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed});
            colors.add(pressed);
        }
        // 选中/激活状态
        if (selected != 0) {
            // Selected and activated each get their own entry with the same colour, so with every
            // colour non-zero the list has six entries.
            states.add(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected});
            states.add(new int[]{android.R.attr.state_enabled, android.R.attr.state_activated});
            colors.add(selected);
            colors.add(selected);
        }
        // 默认状态
        states.add(new int[]{});
        // The empty state set matches every view; it comes last and catches views that no earlier
        // entry matched.
        colors.add(normal);

        // 转换为数组
        int[][] stateArray = states.toArray(new int[states.size()][0]);
        int[] colorArray = new int[colors.size()];
        for (int i = 0; i < colors.size(); i++) {
            colorArray[i] = colors.get(i);
        }

        // 创建ColorStateList
        return new ColorStateList(stateArray, colorArray);
    }

    /**
     * 创建开启/禁用状态下的颜色列表,只改变透明度
     *
     * @param colorResId 颜色资源ID，作为基础颜色
     * @return 封装好的ColorStateList对象，资源ID无效时返回null
     */
    public static ColorStateList createColorStateListFromRes(Context context, @ColorRes int colorResId) {
        // 检查资源ID是否无效，如果无效则返回null
        if (!DeviceStateUtils.isValidResId(colorResId)) {
            return null;
        }
        // 从资源ID获取颜色值
        int color = DeviceStateUtils.getColorValue(context, colorResId);
        // 调用内部方法创建ColorStateList
        return createColorStateListWithMode(color, 0);
    }

    public static ColorStateList createColorStateList(@ColorInt int tintColor) {
        // Mode 0 scales alpha: an opaque colour gives pressed and disabled at 255 × 0.3 = 76.5,
        // truncated to 76.
        return createColorStateListWithMode(tintColor, 0);
    }

    /**
     * 根据指定的颜色和模式创建开启/禁用状态下的颜色列表
     *
     * @param baseColor 基础颜色，用于生成开启/禁用状态下的颜色
     * @param mode      颜色处理模式（0:透明度效果, 1:白色混合效果, -1:变暗效果）
     * @return 封装好的ColorStateList对象，包含开启状态和禁用状态的颜色定义
     */
    public static ColorStateList createColorStateListWithMode(@ColorInt int baseColor, int mode) {
        int pressColor = baseColor;
        // Mode 1 blends 30% toward white. Mode -1 multiplies each channel by 0.3, so 200 becomes
        // 60. Any other mode leaves pressColor equal to the base, so every state gets the same
        // colour.
        if (mode == 0) {
            // 透明度效果
            pressColor = applyAlphaToColor(baseColor, 0.3f);
        } else if (mode == 1) {
            // 混白效果：向白色混合30%
            pressColor = blendWithWhite(baseColor, 0.3f);
        } else if (mode == -1) {
            // 变暗效果：降低亮度
            pressColor = darkenColor(baseColor, 0.3f);
        }
        // 按压和禁用状态使用pressColor，其余使用基础颜色
        return buildColorStateList(pressColor, pressColor, baseColor);
    }

    /**
     * 设置View的背景tint，混合模式为SRC_IN，只有列表对象变化时才执行
     *
     * @param view 目标View
     * @param tintColorList ColorStateList颜色状态列表
     */
    public static <T extends View> void setBackgroundTintSafe(@Nullable T view, @Nullable ColorStateList tintColorList) {
        if (view == null) {
            return;
        }

        // 检查新旧列表是否相同（避免不必要的刷新）
        ColorStateList currentTint = view.getBackgroundTintList();
        if (currentTint == tintColorList) {
            // 对象相同，无需设置
            return;
        }

        // 设置新tint
        view.setBackgroundTintList(tintColorList);
        // The mode is set only when the list changes. SRC_IN paints the tint colour through the
        // background's alpha, replacing its colours but keeping its shape.
        view.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * 查找以 [state_enabled, stateAttr] 定义的状态，并把其颜色替换为默认颜色
     *
     * @param original 要修改的颜色状态列表
     * @param stateAttr 与state_enabled组合的状态属性
     */
    public static void replaceColorForEnabledState(@NonNull ColorStateList original, int stateAttr) {
        // Reads the state sets in the order they were added.
        int[][] states = original.getStates();
        int targetIndex = -1;
        // 查找匹配的状态
        for (int j = 0; j < states.length; j++) {
            // Matches only an entry that starts with exactly state_enabled and then stateAttr, in
            // that order, as buildFullColorStateList writes them; the search stops at the first
            // match.
            if (states[j] != null && states[j].length > 1 && states[j][0] == android.R.attr.state_enabled && states[j][1] == stateAttr) {
                targetIndex = j;
                break;
            }
        }
        if (targetIndex == -1) {
            return; // 不需要更新
        }

        // 修改颜色数组
        int[] colors = original.getColors();
        colors[targetIndex] = original.getDefaultColor();
    }

    /**
     * 为背景中的GradientDrawable或VRoundedCornerDrawable设置描边和填充颜色
     *
     * @param drawable 背景Drawable
     * @param color 填充颜色
     * @param strokeWidth 描边宽度
     * @param strokeColor 描边颜色
     * @return 实际被修改的Drawable，找不到时返回null
     */
    public static Drawable applyStrokeAndColor(@Nullable Drawable drawable, int color, int strokeWidth, int strokeColor) {
        // Uses findCornerDrawable, so only the drawable itself, an InsetDrawable's child, or layer
        // 0 of a multi-layer LayerDrawable is changed; for anything else null is returned and
        // nothing is touched.
        Drawable tintedDrawable = findCornerDrawable(drawable);
        if (tintedDrawable instanceof GradientDrawable) {
            ((GradientDrawable) tintedDrawable).setStroke(strokeWidth, strokeColor);
            ((GradientDrawable) tintedDrawable).setColor(color);
        } else if (tintedDrawable instanceof VRoundedCornerDrawable) {
            ((VRoundedCornerDrawable) tintedDrawable).setStroke(strokeWidth, strokeColor);
            ((VRoundedCornerDrawable) tintedDrawable).setColor(color);
        }
        return tintedDrawable;
    }

    public static float getViewAlpha(@Nullable View view) {
        if (view == null) {
            return 0f;
        }
        return view.getAlpha();
    }

    public static void setAlphaClamped(@Nullable View view, float alpha) {
        // The check uses the raw value before clamping: a view at 1 given 1.5 still calls
        // setAlpha(1), while a view at 0.5 given 0.5 is skipped.
        if (view != null && view.getAlpha() != alpha) {
            view.setAlpha(Math.max(0f, Math.min(1f, alpha)));
        }
    }

    /**
     * 设置透明度，优先使用 transitionAlpha，不可用时改用 alpha；取值限制在 0.0 ~ 1.0
     *
     * @param view 目标View
     * @param alpha 透明度值(0.0 ~ 1.0)
     */
    @SuppressLint("NewApi")
    public static void setClampedTransitionAlpha(@Nullable View view, float alpha) {
        if (view == null) {
            return;
        }
        // Clamped first, so 1.2 becomes 1 and -0.1 becomes 0.
        float clamped = Math.max(0f, Math.min(1f, alpha));
        // transitionAlpha is separate from getAlpha and is multiplied with it when drawing, so
        // press animations do not overwrite an alpha the caller set. The first NoSuchMethodError
        // clears the static flag, and every later call goes straight to setAlpha.
        if (transitionAlphaSupported) {
            try {
                if (view.getTransitionAlpha() == clamped) {
                    return;
                }
                view.setTransitionAlpha(clamped);
                return;
            } catch (NoSuchMethodError e) {
                // 不支持transitionAlpha，后续改用alpha
                transitionAlphaSupported = false;
            }
        }
        // The fallback writes the view's main alpha, which callers can see through getAlpha.
        setAlphaClamped(view, clamped);
    }

    public static Drawable setDrawableCornerRadius(@Nullable Drawable drawable, float... radiusArray) {
        // Only a drawable found by findCornerDrawable is changed; null is returned when none is
        // found.
        Drawable cornerDrawable = findCornerDrawable(drawable);
        if (cornerDrawable instanceof GradientDrawable) {
            // The array length picks the mode: 0 gives square corners; 1 gives one radius for
            // every corner; 4 gives one radius per corner in the order top-left, top-right,
            // bottom-right, bottom-left, each doubled into an x/y pair; 8 gives x/y pairs as
            // passed. Any other length leaves a GradientDrawable unchanged. VRoundedCornerDrawable
            // receives the array as it is.
            if (radiusArray.length == 0) {
                ((GradientDrawable) cornerDrawable).setCornerRadius(0);
            } else if (radiusArray.length == 1) {
                ((GradientDrawable) cornerDrawable).setCornerRadius(radiusArray[0]);
            } else if (radiusArray.length == 4) {
                ((GradientDrawable) cornerDrawable).setCornerRadii(new float[]{
                        radiusArray[0], radiusArray[0],
                        radiusArray[1], radiusArray[1],
                        radiusArray[2], radiusArray[2],
                        radiusArray[3], radiusArray[3]});
            } else if (radiusArray.length == 8) {
                ((GradientDrawable) cornerDrawable).setCornerRadii(new float[]{
                        radiusArray[0], radiusArray[1],
                        radiusArray[2], radiusArray[3],
                        radiusArray[4], radiusArray[5],
                        radiusArray[6], radiusArray[7]});
            }
        } else if (cornerDrawable instanceof VRoundedCornerDrawable) {
            ((VRoundedCornerDrawable) cornerDrawable).setCornerRadii(radiusArray);
        }
        return cornerDrawable;
    }

    @Nullable
    public static Drawable findCornerDrawable(@Nullable Drawable drawable) {
        // Searches at most one level down: the drawable itself, then an InsetDrawable's child, or
        // layer 0 of a LayerDrawable with more than one layer. A single-layer LayerDrawable is not
        // searched.
        if (drawable instanceof GradientDrawable) {
            return drawable;
        }
        if (drawable instanceof VRoundedCornerDrawable) {
            return drawable;
        }
        Drawable targetDrawable = null;
        if (drawable instanceof InsetDrawable) {
            targetDrawable = ((InsetDrawable) drawable).getDrawable();
        } else if (drawable instanceof LayerDrawable) {
            int numberOfLayers = ((LayerDrawable) drawable).getNumberOfLayers();
            if (numberOfLayers > 1) {
                targetDrawable = ((LayerDrawable) drawable).getDrawable(0);
            }
        }
        if (targetDrawable instanceof GradientDrawable) {
            return targetDrawable;
        }
        if (targetDrawable instanceof VRoundedCornerDrawable) {
            return targetDrawable;
        }
        return null;
    }

    /**
     * 按比例缩放颜色的Alpha
     * @param baseColor 基础颜色
     * @param alphaReductionRatio 原透明度的乘数 (0.0 ~ 1.0)
     * @return 调整透明度后的颜色
     */
    public static int applyAlphaToColor(@ColorInt int baseColor, float alphaReductionRatio) {
        // 获取基础颜色的 alpha、red、green、blue 分量
        int baseAlpha = Color.alpha(baseColor);
        int red = Color.red(baseColor);
        int green = Color.green(baseColor);
        int blue = Color.blue(baseColor);

        // 按比例计算新的 alpha 值
        int alpha = (int) (baseAlpha * alphaReductionRatio);

        // Alpha is scaled and truncated, while RGB is kept. For example, alpha 128 with 0.3 gives
        // 38.4, truncated to 38. A ratio in 0..1 keeps the result within 0..255.
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * 将颜色的透明度替换为指定值
     * @param color 基础颜色
     * @param alpha 需要设置的透明度 (0.0 ~ 1.0)
     * @return 设置透明度后的颜色
     */
    public static int withAlpha(@ColorInt int color, float alpha) {
        // Replaces alpha outright and truncates: 0.5 gives 127 (from 127.5), and 1 gives 255.
        return Color.argb((int) (alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static Drawable setDrawableAlpha(@Nullable Drawable drawable, float alpha) {
        if (drawable == null) {
            return null;
        }
        // Uses the same truncating 0..255 mapping as withAlpha. mutate() runs only when the value
        // differs, which gives this drawable its own state so other users of the same resource
        // keep their alpha. Callers should keep the returned drawable.
        int drawableAlpha = drawable.getAlpha();
        int a = (int) (alpha * 255);
        if (drawableAlpha == a) {
            return drawable;
        }
        Drawable mutate = drawable.mutate();
        mutate.setAlpha(a);
        return mutate;
    }

    public static void refreshDrawableStateIfChanged(@Nullable View hostView, @Nullable Drawable drawable) {
        if (drawable == null || hostView == null) {
            return;
        }
        // Compares the drawable's current state set with the host's drawable state, element by
        // element.
        if (Arrays.equals(drawable.getState(), hostView.getDrawableState())) {
            return;
        }
        // refreshDrawableState recomputes the host's state and pushes it to the host's drawables.
        hostView.refreshDrawableState();
    }

    public static void setFocusableIfChanged(@Nullable View view, boolean focusable) {
        if (view == null || (view.isFocusable() == focusable)) {
            return;
        }
        view.setFocusable(focusable);
    }

    /**
     * 给背景{@code mutate}一份给自己用，通过{@code setTintList}方法染色。
     *
     * @param drawable 要染色的背景
     * @param tintColorList 指定的颜色值。
     */
    public static Drawable tintDrawable(@Nullable Drawable drawable, @Nullable ColorStateList tintColorList) {
        return tintDrawableWithMode(drawable, tintColorList, PorterDuff.Mode.SRC_IN);
    }

    /**
     * 给背景{@code mutate}一份给自己用，通过{@code setTintList}方法染色。
     *
     * @param drawable 要染色的背景
     * @param tintColor 指定的颜色值。
     * @param tintMode 指定的color mode
     */
    public static Drawable tintDrawableWithMode(@Nullable Drawable drawable, @Nullable ColorStateList tintColor, PorterDuff.Mode tintMode) {
        if (drawable == null) {
            return null;
        }
        // mutate() comes first, so the tint does not spread to other drawables that share the same
        // resource state; the returned instance is the one that carries the tint.
        Drawable mutate = drawable.mutate();
        mutate.setTintList(tintColor);
        mutate.setTintMode(tintMode);
        return mutate;
    }

    /**
     * 为目标View添加按压动画（使用默认透明度动画）
     *
     * @param targetView 目标View
     */
    public static void applyDefaultTouchAnimation(@Nullable View targetView) {
        // Type 2 is alpha only, and the listener performs the click on release.
        applyTouchAnimation(targetView, 2, true);
    }


    /**
     * 设置按压动画
     *
     * @param targetView 目标View
     * @param animationType 动画类型：1-缩放 2-透明度 3-缩放+透明度
     * @param performClick 抬起时是否触发点击
     */
    public static void applyTouchAnimation(@Nullable View targetView, int animationType, boolean performClick) {
        // Uses the view's current touch listener as the custom listener to delegate to.
        setTouchAnimation(targetView, animationType, performClick, null);
    }


    /**
     * 设置按压动画
     *
     * @param targetView 目标View
     * @param animationType 动画类型：1-缩放 2-透明度 3-缩放+透明度
     * @param performClick 抬起且在View范围内时是否触发performClick
     * @param customTouchListener 自定义的触摸监听器（为null时使用View当前的监听器）
     */
    public static void setTouchAnimation(@Nullable View targetView, int animationType, boolean performClick, @Nullable View.OnTouchListener customTouchListener) {
        // 未指定时沿用View当前的触摸监听器
        if (customTouchListener == null) {
            // With no listener given, the view's current one is read through reflection and kept
            // as the delegate.
            customTouchListener = getTouchListener(targetView);
        }

        // The type tag is written even when the view already uses a shared listener, so calling
        // again with another type changes the animation.
        setViewTag(targetView, R.id.torviria_vcore_viewtouchlistener_animType_rom14, animationType);

        // If the view already has one of the shared listeners, nothing else changes: the stored
        // custom listener and the earlier click choice stay. For example, applyTouchAnimation(v,
        // 2, true) followed by applyTouchAnimation(v, 1, false) switches to scale but still
        // performs the click.
        if (targetView != null && customTouchListener != clickableTouchListener && customTouchListener != nonClickableTouchListener) {
            setViewTag(targetView, R.id.torviria_vcore_viewtouchlistener_customtouchlistener_rom14, customTouchListener);
            targetView.setOnTouchListener(performClick ? clickableTouchListener : nonClickableTouchListener);
        }
    }

    /**
     * Scale press animation on a view that keeps its own click handling; called after the view's
     * click listener is set.
     */
    public static void g0(@Nullable View targetView) {
        // Type 1 (scale) with no click from the listener. With no custom listener it returns
        // false, so the view's own onTouchEvent delivers the click.
        applyTouchAnimation(targetView, 1, false);
    }

    public static boolean isNotCompactContext(Context context) {
        return !DockUtils.isDockEnabled(context);
    }

    /**
     * 判断当前是否横屏显示（折叠屏展开横屏时工作区右侧留有面板），context为空时返回false
     */
    public static boolean P(@Nullable Context context) {
        // Only the orientation field is checked, so portrait and undefined orientations both give
        // false.
        return context != null && context.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 判断传入的MotionEvent事件是否在指定的View区域内
     *
     * <p>该方法会获取MotionEvent的坐标（event.getX()和event.getY()），
     * 然后通过isPointInside方法判断该坐标是否在View的内部区域</p>
     *
     * @param targetView 要判断的目标View，不能为null
     * @param motionEvent 触摸事件对象，包含触摸坐标信息
     * @return 如果触摸坐标在View区域内返回true，否则返回false；
     *         如果事件为null则返回false
     *
     * @see #isPointInside(View, float[])
     */
    public static boolean isMotionEventInside(@Nullable View targetView, @Nullable MotionEvent motionEvent) {
        // 参数校验
        if (motionEvent == null) {
            return false;
        }

        // 获取触摸坐标并判断是否在View内部
        float[] touchCoords = new float[]{motionEvent.getX(), motionEvent.getY()};
        // getX and getY are relative to the view the event was sent to, which matches
        // isPointInside's view-local frame when called from that view's own listener.
        return isPointInside(targetView, touchCoords);
    }

    /**
     * 判断指定坐标点是否在View的矩形区域内
     *
     * <p>该方法会检查坐标点是否在以View左上角为原点的矩形范围内，
     * 矩形范围为：x从0到View宽度，y从0到View高度</p>
     *
     * <p>注意：该方法假设传入的坐标是相对于View本身的坐标系（即左上角为(0,0)），
     * 如果使用的是屏幕绝对坐标或父容器坐标系，需要先进行坐标转换</p>
     *
     * @param targetView 要判断的目标View，不能为null
     * @param coords 要判断的坐标数组，必须包含至少2个元素：
     *               - coords[0] 表示x坐标
     *               - coords[1] 表示y坐标
     * @return 如果坐标点在View的矩形区域内返回true，否则返回false；
     *         如果坐标数组为null或长度不足则返回false
     */
    public static boolean isPointInside(@Nullable View targetView, @Nullable float[] coords) {
        // 参数校验
        if (coords == null || coords.length < 2) {
            return false;
        }

        // 创建矩形并判断点是否在矩形内
        Rect rect = new Rect(0, 0, targetView.getWidth(), targetView.getHeight());
        // Coordinates are rounded. Rect.contains includes left and top but excludes right and
        // bottom, so for a 100 px wide view x = 99.4 (rounded to 99) is inside and 99.6 (rounded
        // to 100) is outside.
        return rect.contains(Math.round(coords[0]), Math.round(coords[1]));
    }

    /**
     * 检查View是否可见
     *
     * @param view 视图
     * @return 若可见返回true，视图为null时返回false
     */
    public static boolean isVisible(@Nullable View view) {
        if (view == null) {
            return false;
        }
        // Only the view's own flag is checked; a VISIBLE child of a GONE parent still gives true.
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置视图的可见性（仅当值变化时才执行setVisibility）
     *
     * @param view 目标视图
     * @param visibility 可见性值（View.VISIBLE、View.INVISIBLE、View.GONE）
     */
    public static void setVisibilityIfChanged(@Nullable View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 检查View是否可见且绑定在窗口上
     *
     * @param view 视图
     * @return 若可见且绑定在窗口上返回true，视图为null时返回false
     */
    public static boolean isVisibleAndAttached(@Nullable View view) {
        if (view == null) {
            return false;
        }
        // Both the view's own VISIBLE flag and attachment to a window are required; ancestors'
        // visibility is not checked.
        return view.getVisibility() == View.VISIBLE && view.isAttachedToWindow();
    }

    /**
     * 安全设置背景Drawable，避免空指针
     *
     * @param view 目标View
     * @param drawable 背景Drawable
     */
    public static <T extends View> void setBackgroundDrawable(@Nullable T view, @Nullable Drawable drawable) {
        if (view == null) {
            return;
        }
        view.setBackground(drawable);
    }

    /**
     * 为 View 设置圆角轮廓和裁剪效果。
     * - 负的半径会被修正为0，并同步修改传入数组。
     * - 同时更新背景 Drawable 的圆角属性。
     * - 四个或八个参数的圆角轮廓需要 Android 11（API 30）及以上，否则使用矩形轮廓。
     * - 存在大于0的半径时才开启裁剪。
     *
     * @param targetView 要设置圆角轮廓的视图。
     * @param radii 可选参数，可以是以下形式之一：
     *              - 一个参数：表示四个角的统一角半径。
     *              - 四个参数：分别表示左上角、右上角、右下角、左下角的角半径。
     *              - 八个参数：每个角的x/y半径。
     */
    public static void setRoundCornerOutline(@Nullable View targetView, @Nullable float... radii) {
        if (targetView == null || radii == null) {
            return;
        }

        // Negative radii are clamped to 0 in the caller's own array; hasRadius becomes true at the
        // first positive value and stays true.
        boolean hasRadius = false;
        for (int i = 0; i < radii.length; i++) {
            radii[i] = Math.max(radii[i], 0);
            if (!hasRadius) {
                hasRadius = radii[i] > 0;
            }
        }

        Drawable bg = targetView.getBackground();
        // The background gets the same radii through setDrawableCornerRadius, so its painted shape
        // matches the outline.
        setDrawableCornerRadius(bg, radii);

        // Each call installs a new provider that holds the radii array itself, not a copy, so
        // later changes the caller makes to that array show up in the next outline pass.
        targetView.setOutlineProvider(new ViewOutlineProvider() {
            // A single Path per provider, reset on every pass, so outline requests do not allocate
            // new paths.
            private Path path = new Path();

            @Override
            public void getOutline(View view, Outline outline) {
                // Starts as the passed array; only the four-value case swaps in an expanded
                // eight-value copy.
                float[] cornerRadii = radii;
                if (radii.length == 1) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radii[0]);
                } else if (radii.length == 4 || radii.length == 8) {
                    // path实现需要8个参数
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // Before API 30 a path outline cannot clip, so four or eight radii fall
                        // back to a plain rectangle. On API 30 and later, four radii become eight
                        // as x/y pairs, in the order top-left, top-right, bottom-right,
                        // bottom-left.
                        if (radii.length == 4) {
                            // 分别对应topLeft, topRight, bottomRight, bottomLeft
                            cornerRadii = new float[]{radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3]};
                        }
                        path.reset();
                        path.addRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadii, Path.Direction.CW);
                        outline.setPath(path);
                    } else {
                        outline.setRect(0, 0, view.getWidth(), view.getHeight());
                        return;
                    }
                } else {
                    outline.setRect(0, 0, view.getWidth(), view.getHeight());
                    return;
                }
                // Only the rounded cases reach this line; the rectangle cases return before it.
                outline.setAlpha(0.99f);
            }
        });
        // Clipping is on only when some radius is positive, so all-zero radii leave children
        // unclipped.
        targetView.setClipToOutline(hasRadius);
    }

    public static void setRoundCornerRadius(@Nullable View view, float cornerRadius) {
        if (view == null) {
            return;
        }
        // A single value becomes a one-element array, which gives the same radius on all corners.
        setRoundCornerOutline(view, cornerRadius);
    }

    /** Sets clipChildren on a ViewGroup (a view or a parent given as ViewParent); padding clipping stays as it is. */
    public static void setClipChildren(@Nullable Object target, boolean clip) {
        // Takes Object so a ViewParent can be passed straight in; anything that is not a ViewGroup
        // is ignored.
        if (target instanceof ViewGroup && ((ViewGroup) target).getClipChildren() != clip) {
            ((ViewGroup) target).setClipChildren(clip);
        }
    }

    public static void setClipChildrenAndPadding(@Nullable Object target, boolean clip) {
        if (!(target instanceof ViewGroup)) {
            return;
        }
        ViewGroup vg = (ViewGroup) target;
        // Each flag is compared and set on its own, so only the one that differs is written.
        if (vg.getClipChildren() != clip) {
            vg.setClipChildren(clip);
        }
        if (vg.getClipToPadding() != clip) {
            vg.setClipToPadding(clip);
        }
    }

    @Nullable
    public static Activity getActivityFromContext(@Nullable Context mContext) {
        Context context = mContext;
        // Walks down the chain of ContextWrapper base contexts, such as a theme wrapper, until it
        // finds an Activity. An application context or the end of the chain gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 扩展子view的触摸区域
     *
     * @param view 要扩展触摸区域的子View
     * @param top 向上扩展的距离（像素）
     * @param bottom 向下扩展的距离（像素）
     * @param left 向左扩展的距离（像素）
     * @param right 向右扩展的距离（像素）
     */
    /** Same as expandTouchArea(view, top, bottom, left, right). */
    public static void j(View view, int top, int bottom, int left, int right) {
        expandTouchArea(view, top, bottom, left, right);
    }

    public static void expandTouchArea(View view, int top, int bottom, int left, int right) {
        // Posting to the parent moves the work to a later pass of the UI thread, so getHitRect
        // reads the bounds then rather than during this call.
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                // The target view is also set enabled as part of the expansion.
                view.setEnabled(true);
                view.getHitRect(bounds);

                // The hit rect is in the parent's coordinates. For example, (10, 10, 50, 50) with
                // 8 on every side becomes (2, 2, 58, 58).
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;

                // The delegate sends touches inside the enlarged rect to the view.
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                // The parent is read again when the post runs. A parent holds only one
                // TouchDelegate, so expanding a second child of the same parent replaces the first
                // child's delegate.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * 在执行预绘制 ViewTreeObserver.OnPreDrawListener 时调用一次 listener#onPreDraw()
     * @param view 要执行预绘制监听的View。
     * @param listener 预绘制监听，操作 View 的方法可在此进行。
     */
    public static void addOnPreDrawListenerOnce(@Nullable View view, @Nullable ViewTreeObserver.OnPreDrawListener listener) {
        // 获取视图的ViewTreeObserver
        ViewTreeObserver observer = view != null ? view.getViewTreeObserver() : null;

        // 检查observer是否有效
        if (observer != null && observer.isAlive()) {
            // 设置预绘制监听器
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                // Runs once and then removes itself, so the wrapped listener sees only the next
                // pre-draw.
                @Override
                public boolean onPreDraw() {
                    // 获取最新的ViewTreeObserver再移除监听
                    ViewTreeObserver currentObserver = view.getViewTreeObserver();
                    // Removes itself through the view's current observer, because the observer
                    // captured at registration may have died once the view was attached and its
                    // listeners were merged.
                    if (currentObserver.isAlive()) {
                        currentObserver.removeOnPreDrawListener(this);
                    }
                    if (listener != null) {
                        listener.onPreDraw();
                    }
                    // Always returns true, so the frame is drawn; the wrapped listener's return
                    // value is ignored.
                    return true;
                }
            });
        }
    }

    public static <T extends View> T findViewByIdSafe(@Nullable View targetView, @IdRes int resId) {
        if (targetView == null) {
            return null;
        }
        if (!DeviceStateUtils.isValidResId(resId)) {
            return null;
        }
        // Invalid ids give null before the lookup.
        return targetView.findViewById(resId);
    }

    /**
     * 为View设置Tag（带空值校验）
     * <p>
     * 建议使用：
     * <pre>
     * {@link #setViewTag(View, int, Object)}
     * </pre>
     * 代替
     * <pre>
     *     view.setTag(key, data);
     * </pre>
     *
     * @param view 目标View
     * @param key 键（必须使用资源ID作为Key，推荐格式：R.id.xxx）
     * @param value 值（nullable）
     */
    public static void setViewTag(@Nullable View view, int key, @Nullable Object value) {
        if (view == null) {
            return;
        }
        // View.setTag(int, Object) throws IllegalArgumentException when the key is not an
        // application resource id.
        view.setTag(key, value);
    }

    @Nullable
    public static Object getViewTag(@Nullable View view, int key) {
        if (view == null) {
            return null;
        }
        // Goes through getTagOrDefault with a null default, so a missing tag and a tag set to null
        // both give null.
        return getTagOrDefault(view, key, null);
    }

    /**
     * 安全地从View的Tag中获取值，若View为null或Tag不存在则返回默认值
     *
     * @param view      目标View（支持null）
     * @param key       Tag的键（必须使用资源ID作为Key，推荐格式：R.id.xxx）
     * @param defValue  默认值（当View为null或Tag不存在时返回）
     * @return          Tag中存储的值，若不存在则返回默认值
     */
    public static <T> T getTagOrDefault(@Nullable View view, int key, T defValue) {
        if (view == null) {
            return defValue;
        }
        Object tag = view.getTag(key);
        // A tag set to null also gives the default. The cast is unchecked, so a type mismatch
        // shows up at the caller.
        if (tag == null) {
            return defValue;
        }
        return (T) tag;
    }

    /**
     * 判断动画Drawable的播放状态
     *
     * @param view 缓存循环播放状态的View
     * @param drawable 动画Drawable
     * @param onceMore 为true时判断是否已开启循环播放，否则判断动画当前是否正在运行
     */
    public static boolean isAnimatedDrawableRunning(@Nullable View view, @Nullable Drawable drawable, boolean onceMore) {
        // Anything other than an animated vector drawable, or a null view, gives false.
        boolean running = false;
        if (isAnimatedVectorDrawable(drawable) && view != null) {
            Animatable animatable = (Animatable) drawable;
            Object loopCallback = getViewTag(view, R.id.torviria_vcore_animatedvectordrawable_listener_rom14);
            // With onceMore false, the result is the drawable's own isRunning. With onceMore true,
            // it only reports whether a loop tag is set, not whether a frame is playing right now.
            if (!onceMore) {
                return animatable.isRunning();
            }
            if (loopCallback != null) {
                running = true;
            }
        }
        return running;
    }

    @SuppressWarnings("unchecked")
    public static void startAnimatedDrawable(@Nullable View view, @Nullable Drawable drawable, boolean onceMore) {
        if (!isAnimatedVectorDrawable(drawable) || view == null) {
            return;
        }
        Animatable animatable = (Animatable) drawable;
        // A single play clears the loop tag, so an already registered loop callback finds null at
        // its next end and stops restarting.
        if (!onceMore) {
            animatable.start();
            // 清除已注册的回调
            setViewTag(view, R.id.torviria_vcore_animatedvectordrawable_listener_rom14, null);
            return;
        }
        // Platform drawable: the loop is an Animatable2 callback that restarts the drawable at
        // each end while the tag still holds it.
        if (animatable instanceof AnimatedVectorDrawable) {
            // A callback already in the tag means the loop is registered, so this only starts
            // playback and adds no second callback.
            if (getTagOrDefault(view, R.id.torviria_vcore_animatedvectordrawable_listener_rom14, null) instanceof Animatable2.AnimationCallback) {
                // 已注册回调，直接启动动画
                animatable.start();
                return;
            }

            // The callback checks the tag on every end, so clearing the tag is enough to stop the
            // loop.
            Animatable2.AnimationCallback callback = new Animatable2.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    // 获取回调，如果已删除则不执行。(这里代表已取消动画)
                    if (getViewTag(view, R.id.torviria_vcore_animatedvectordrawable_listener_rom14) == null) {
                        return;
                    }
                    animatable.start();
                }
            };
            ((AnimatedVectorDrawable) animatable).registerAnimationCallback(callback);
            setViewTag(view, R.id.torviria_vcore_animatedvectordrawable_listener_rom14, callback);
            animatable.start();
        } else {

            // 已存在循环用的AnimatorSet时，直接启动
            Object processAnimationCallback = getViewTag(view, R.id.torviria_vcore_animatedvectordrawable_listener_rom14);
            // Compat drawable: an AnimatorSet left from an earlier loop is restarted, not rebuilt.
            if (processAnimationCallback instanceof AnimatorSet) {
                ((AnimatorSet) processAnimationCallback).start();
                return;
            }
            // Reads private fields of the compat drawable by reflection; if either lookup fails,
            // it plays once instead of looping.
            Object mAnimatedVectorState = CanvasUtils.getFieldValue(animatable, "mAnimatedVectorState");
            if (mAnimatedVectorState == null) {
                // 无法获取到内部状态时，只播放一次
                animatable.start();
                return;
            }
            Object mAnimators = CanvasUtils.getFieldValue(mAnimatedVectorState, "mAnimators");
            if (!(mAnimators instanceof List)) {
                animatable.start();
                return;
            }
            // Plays the drawable's own animators together in a new AnimatorSet. Starting the set
            // also calls animatable.start() from onAnimationStart, and onAnimationEnd restarts the
            // set while the tag holds it.
            AnimatorSet animatorSet = new AnimatorSet();
            // 将mAnimators中的所有mAnimator进行编排
            animatorSet.playTogether((ArrayList<Animator>) mAnimators);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animatable.start();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // 获取回调，如果已删除则不执行。(这里代表已取消动画)
                    if (getViewTag(view, R.id.torviria_vcore_animatedvectordrawable_listener_rom14) == null) {
                        return;
                    }
                    animatorSet.start();
                }
            });
            // The set is stored before it starts, so the end check sees a non-null tag on the
            // first pass.
            setViewTag(view, R.id.torviria_vcore_animatedvectordrawable_listener_rom14, animatorSet);
            animatorSet.start();
        }
    }

    public static void stopAnimatedDrawable(@Nullable View view, @Nullable Drawable drawable) {
        if (!isAnimatedVectorDrawable(drawable) || view == null) {
            return;
        }
        Animatable animatable = (Animatable) drawable;
        Object processAnimationCallback = getViewTag(view, R.id.torviria_vcore_animatedvectordrawable_listener_rom14);
        // 未开启循环播放时直接停止
        if (processAnimationCallback == null) {
            // With no loop registered, this is a plain stop.
            animatable.stop();
            return;
        }
        // The tag is cleared before stopping, so an end callback fired by the stop finds no tag
        // and does not restart.
        setViewTag(view, R.id.torviria_vcore_animatedvectordrawable_listener_rom14, null);
        if (animatable instanceof AnimatedVectorDrawable) {
            // On the platform path the callback is unregistered before stopping; a tag of any
            // other type just gets a plain stop.
            if (!(processAnimationCallback instanceof Animatable2.AnimationCallback)) {
                animatable.stop();
                return;
            }
            ((AnimatedVectorDrawable) animatable).unregisterAnimationCallback((Animatable2.AnimationCallback) processAnimationCallback);
            animatable.stop();
        } else {
            // Compat path: the stored AnimatorSet is paused, and animatable.stop() is not called
            // on this path.
            if (!(processAnimationCallback instanceof AnimatorSet)) {
                animatable.stop();
                return;
            }
            // 暂停循环播放的AnimatorSet
            ((AnimatorSet) processAnimationCallback).pause();
        }
    }

    public static void setAccessibilityTraversalBeforeView(@Nullable View view, @Nullable View beforeWhichView) {
        if (view == null || beforeWhichView == null) {
            return;
        }
        // Traversal order is given by view id, so the other view needs a valid id; without one,
        // nothing changes.
        if (!DeviceStateUtils.isValidResId(beforeWhichView.getId())) {
            return;
        }
        // Both views are marked important, so both appear in the accessibility tree that the order
        // applies to.
        setImportantForAccessibility(view, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        setImportantForAccessibility(beforeWhichView, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        view.setAccessibilityTraversalBefore(beforeWhichView.getId());
    }

    public static void setAccessibilityTraversalAfterView(@Nullable View view, @Nullable View afterWhichView) {
        if (view == null || afterWhichView == null) {
            return;
        }
        if (!DeviceStateUtils.isValidResId(afterWhichView.getId())) {
            return;
        }
        setImportantForAccessibility(view, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        setImportantForAccessibility(afterWhichView, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        view.setAccessibilityTraversalAfter(afterWhichView.getId());
    }

    public static void setImportantForAccessibility(@Nullable Object view, int impotantFlag) {
        // Takes Object, so non-Views are ignored; the flag is written only when it differs.
        if (view instanceof View) {
            View _view = (View) view;
            if (_view.getImportantForAccessibility() != impotantFlag) {
                _view.setImportantForAccessibility(impotantFlag);
            }
        }
    }

    public static void setTextViewMaxEms(@Nullable View view, int maxEms) {
        if (view instanceof TextView) {
            // A value of 0 or less is ignored, not applied.
            if (maxEms > 0) {
                if (((TextView) view).getMaxEms() == maxEms) {
                    return;
                }
                ((TextView) view).setMaxEms(maxEms);
            }
        }
    }

    public static void setTextViewMaxLines(@Nullable View view, int maxLines) {
        if (view instanceof TextView) {
            // getMaxLines returns -1 when the limit was set in pixels, so setting a line count
            // then always goes through.
            if (((TextView) view).getMaxLines() == maxLines) {
                return;
            }
            ((TextView) view).setMaxLines(maxLines);
        }
    }

    public static void setMarqueeRepeatLimitIfChanged(@Nullable View view, int limit) {
        if (!(view instanceof TextView)) {
            return;
        }
        // Any non-TextView is ignored; the limit is written only when it differs.
        if (((TextView) view).getMarqueeRepeatLimit() == limit) {
            return;
        }
        ((TextView) view).setMarqueeRepeatLimit(limit);
    }

    public static void setTextViewEllipsize(@Nullable View view, @Nullable TextUtils.TruncateAt where) {
        if (!(view instanceof TextView)) {
            return;
        }
        // Compares the enum value by reference; null (no ellipsis) is a valid value and is
        // compared the same way.
        if (((TextView) view).getEllipsize() == where) {
            return;
        }
        ((TextView) view).setEllipsize(where);
    }

    public static void setMinimumSize(@Nullable View view, int minWidth, int minHeight) {
        if (view == null) {
            return;
        }
        // Height is applied before width, and each is compared first and written only when it
        // differs.
        setMinimumHeightIfChanged(view, minHeight);
        setMinimumWidthIfChanged(view, minWidth);
    }

    public static void setMinimumWidthIfChanged(@Nullable View view, int minWidth) {
        if (view == null) {
            return;
        }
        if (view.getMinimumWidth() == minWidth) {
            return;
        }
        view.setMinimumWidth(minWidth);
    }

    public static void setMinimumHeightIfChanged(@Nullable View view, int minHeight) {
        if (view == null) {
            return;
        }
        if (view.getMinimumHeight() == minHeight) {
            return;
        }
        view.setMinimumHeight(minHeight);
    }

    public static void setTranslationXIfChanged(@Nullable View view, float translationX) {
        // Exact float comparison; any different value, even a tiny one, triggers the set.
        if (view != null && view.getTranslationX() != translationX) {
            view.setTranslationX(translationX);
        }
    }

    public static void setTranslationYIfChanged(@Nullable View view, float translationY) {
        if (view != null && view.getTranslationY() != translationY) {
            view.setTranslationY(translationY);
        }
    }

    /** Corner radii of {@code drawable}: top-left, top-right, bottom-right, bottom-left. */
    public static void setCornerRadius(VRoundedCornerDrawable drawable, float topLeft, float topRight,
                                       float bottomRight, float bottomLeft) {
        if (drawable == null) {
            return;
        }
        // Passes the four radii in the order top-left, top-right, bottom-right, bottom-left.
        drawable.setCornerRadii(topLeft, topRight, bottomRight, bottomLeft);
    }

    /** Fill colour and stroke ({@code strokeWidth} px of {@code strokeColor}) of {@code drawable}. */
    public static void setSolidStrokeColor(VRoundedCornerDrawable drawable, int solidColor, int strokeWidth,
                                           int strokeColor) {
        if (drawable == null) {
            return;
        }
        // The fill colour is set before the stroke.
        drawable.setColor(solidColor);
        drawable.setStroke(strokeWidth, strokeColor);
    }

    // ---------------------------------------------------------------- the names callers use for the helpers above

    public static int getColorWithAlpha(@ColorInt int color, float alpha) {
        return withAlpha(color, alpha);
    }

    /**
     * Same result as withAlpha: alpha is replaced, not scaled, so 0.5 gives 127.
     */
    public static int h(@ColorInt int color, float alpha) {
        return withAlpha(color, alpha);
    }

    /**
     * Same as withAlpha, so 1 gives 255 and 0 gives fully transparent.
     */
    public static int e(@ColorInt int color, float alpha) {
        return withAlpha(color, alpha);
    }

    /**
     * Scales the existing alpha, unlike withAlpha, which replaces it: alpha 200 with 0.5 gives 100
     * here but 127 through withAlpha.
     */
    public static int applyAlpha(@ColorInt int color, float alphaRatio) {
        return applyAlphaToColor(color, alphaRatio);
    }

    public static ColorStateList toColorStateList(@ColorInt int color) {
        // Builds a mode-0 list: pressed and disabled states at 30% of the colour's alpha, all
        // other states at the colour itself.
        return createColorStateList(color);
    }

    public static ColorStateList getColorStateList(Context context, @ColorRes int colorResId) {
        return createColorStateListFromRes(context, colorResId);
    }

    public static Drawable tintDrawable(@Nullable Drawable drawable, @Nullable ColorStateList tintColorList, PorterDuff.Mode tintMode) {
        return tintDrawableWithMode(drawable, tintColorList, tintMode);
    }

    /**
     * Returns the mutated drawable, which is the one carrying the tint.
     */
    public static Drawable q1(@Nullable Drawable drawable, @Nullable ColorStateList tintColorList, PorterDuff.Mode tintMode) {
        return tintDrawableWithMode(drawable, tintColorList, tintMode);
    }

    public static void setTint(@Nullable Drawable drawable, @Nullable ColorStateList tintColorList, PorterDuff.Mode tintMode) {
        // The tinted drawable that is returned is dropped here.
        tintDrawableWithMode(drawable, tintColorList, tintMode);
    }

    public static void setWidth(@Nullable View view, int width) {
        setLayoutWidth(view, width);
    }

    public static void setWidthHeight(@Nullable View view, int width, int height) {
        setLayoutSize(view, width, height);
    }

    public static void setVisibility(@Nullable View view, int visibility) {
        setVisibilityIfChanged(view, visibility);
    }

    public static void k1(@Nullable View view, int visibility) {
        // Same as setVisibility: setVisibility runs only when the value differs.
        setVisibilityIfChanged(view, visibility);
    }

    public static void h1(@Nullable View view, float alpha) {
        // Clamps to 0..1 and writes the view's main alpha, not transitionAlpha.
        setAlphaClamped(view, alpha);
    }

    public static void setTag(@Nullable View view, int key, @Nullable Object value) {
        setViewTag(view, key, value);
    }

    public static Activity getActivity(@Nullable Context context) {
        return getActivityFromContext(context);
    }

    public static void setPadding(@Nullable View view, int left, int top, int right, int bottom) {
        setPaddingsIfChanged(view, left, top, right, bottom);
    }

    public static void setPaddingRelative(@Nullable View view, int start, int top, int end, int bottom) {
        setRelativePaddingsIfChanged(view, start, top, end, bottom);
    }

    public static void setBackground(@Nullable View view, @Nullable Drawable drawable) {
        setBackgroundDrawable(view, drawable);
    }

    public static void setBackgroundTintList(@Nullable View view, @Nullable ColorStateList tint) {
        setBackgroundTintSafe(view, tint);
    }

    public static void setImageTintList(@Nullable ImageView view, @Nullable ColorStateList tint) {
        setImageTintSafe(view, tint);
    }

    public static void setTextColor(@Nullable TextView textView, @Nullable ColorStateList colors) {
        setTextColorList(textView, colors);
    }

    public static void setTextSize(@Nullable TextView textView, int unit, float size) {
        // The result of setTextSizeIfChanged, whether the size changed, is dropped.
        setTextSizeValue(textView, unit, size);
    }

    public static void setMaxWidth(@Nullable View view, int maxWidth) {
        setTextViewMaxWidth(view, maxWidth);
    }

    public static void setTextEllipsize(@Nullable View view, @Nullable TextUtils.TruncateAt where) {
        setTextViewEllipsize(view, where);
    }

    public static void setMarqueeRepeatLimit(@Nullable View view, int limit) {
        setMarqueeRepeatLimitIfChanged(view, limit);
    }

    public static void setMarginTop(@Nullable View view, int topMargin) {
        setTopMargin(view, topMargin);
    }

    public static void setMarginBottom(@Nullable View view, int bottomMargin) {
        setBottomMargin(view, bottomMargin);
    }

    public static View findChildViewByPosition(@Nullable RecyclerView recyclerView, int position) {
        return findItemViewByPosition(recyclerView, position);
    }

    public static int[] getViewSize(@Nullable View view) {
        return getMeasuredSize(view);
    }

    public static void setDefaultTouchAnimation(@Nullable View view) {
        applyDefaultTouchAnimation(view);
    }

    public static void setPressFeedback(@Nullable View view) {
        applyDefaultTouchAnimation(view);
    }

    public static void setGravity(@Nullable View view, int gravity) {
        setViewGravity(view, gravity);
    }

    public static <T extends TextView> void setTextColorRes(@Nullable T textView, @ColorRes int colorId) {
        setTextColorResource(textView, colorId);
    }

    public static void removeView(@Nullable ViewGroup parent, @Nullable View view) {
        // The ViewGroup is passed as a ViewParent; removal happens only when it is the view's
        // current parent.
        removeViewFromParent(parent, view);
    }

    /** Sets the top margin of the view (short name of setMarginTop, as the kit's callers use it). */
    public static void z0(@Nullable View view, int topMargin) {
        setTopMargin(view, topMargin);
    }

    /** Sets the bottom margin of the view (short name of setMarginBottom, as the kit's callers use it). */
    public static void M0(@Nullable View view, int bottomMargin) {
        setBottomMargin(view, bottomMargin);
    }

    /** Sets the layout width and height of the view (short name of setWidthHeight, as the kit's callers use it). */
    public static void m1(@Nullable View view, int width, int height) {
        setWidthHeight(view, width, height);
    }

    /** Sets the start and end paddings of the view (short name of setRelativePaddingHorizontal, as the kit's callers use it). */
    public static void N0(@Nullable View view, int startPadding, int endPadding) {
        // A null view returns here, before the call below reads the view's top and bottom
        // paddings.
        if (view == null) {
            return;
        }
        setRelativePaddingHorizontal(view, startPadding, endPadding);
    }

    /** Sets the bottom padding of the view (short name of setPaddingBottom, as the kit's callers use it). */
    public static void K0(@Nullable View view, int bottomPadding) {
        setPaddingBottom(view, bottomPadding);
    }

    /** Sets the top padding of the view (short name of setPaddingTop, as the kit's callers use it). */
    public static void Q0(@Nullable View view, int topPadding) {
        setPaddingTop(view, topPadding);
    }

    /** A color state list of the one color (short name of toColorStateList, as the kit's callers use it). */
    public static ColorStateList n(@ColorInt int color) {
        // Not a single-colour list: pressed and disabled states use 30% of the colour's alpha, all
        // other states the colour itself.
        return toColorStateList(color);
    }

    /** Sets the layout height of the view (short name of setLayoutHeight, as the kit's callers use it). */
    public static void r0(@Nullable View view, int height) {
        setLayoutHeight(view, height);
    }

    /** Sets whether the view group clips its children and its padding (short name of setClipChildrenAndPadding). */
    public static void j0(@Nullable View view, boolean clip) {
        // The view is passed as Object, so anything that is not a ViewGroup is ignored; both clip
        // flags are set to the same value.
        setClipChildrenAndPadding(view, clip);
    }
}
