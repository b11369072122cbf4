/*
 * Animates the text of a TextView from its current content to a target string, using
 * NumberAnimator. Each unit reads one parameter set, taken from the first present key among
 * countdown, clockText and motionText. The type then picks a count, clock, motion or fallback
 * strategy. Style values from the Bundle, or the defaults from StyleConfig.INSTANCE, are copied
 * into a fresh StyleConfig for each run. The listener is called right after the animation starts
 * rather than when it finishes, and cancelAnim has no effect.
 */
package com.vivo.card.engine.sdk.widget.anim;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vivo.card.engine.core.Util.VivoLog;
import com.vivo.card.engine.sdk.widget.anim.WidgetAnimManger.WidgetAnimType;
import com.vivo.card.engine.sdk.widget.anim.entity.WidgetNumberAnimParamEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.effects.StyleConfig;

import geometry.Point;
import geometry.Rect;
import geometry.TextBounds;

import numberanim.NumberAnimator;

public class WidgetNumberAnim implements IWidgetAnim{
    private static final String TAG = "WidgetNumberAnim";

    /**
     * Called synchronously at the end of doAnim, after the animation has been started or the text
     * set.
     */
    private IWidgetAnimListener widgetAnimListener;
    /**
     * Stays null until initAnimParams runs. A view that is not a TextView is accepted here and
     * rejected later in doAnim.
     */
    private WeakReference<View> animViewWeak = null;
    /**
     * Stays null if no matching key holds a nested Bundle. In that case doAnim logs an error and
     * returns.
     */
    private WidgetNumberAnimParamEntity animViewParams;

    /**
     * Any one of the three keys is enough. WidgetAnimManger tries this only after the basic keys
     * fail to match.
     */
    public static boolean isNumberAnim(Bundle animParam) {
        if (animParam == null) {
            return false;
        }
        return animParam.containsKey(WidgetAnimConstants.ANIM_TYPE_COUNT_DOWN) ||
                animParam.containsKey(WidgetAnimConstants.ANIM_TYPE_CLOCK_TEXT) ||
                animParam.containsKey(WidgetAnimConstants.ANIM_TYPE_MOTION_TEXT);
    }

    /**
     * The radius defaults to 0, which leaves the style's max angle unchanged. Bounds are read only
     * for MOTION_TEXT. Number scale, fixed width, position percent and adapter value default to
     * the current values of StyleConfig.INSTANCE. The colour is set only when its key is present.
     */
    private WidgetNumberAnimParamEntity parseAnimParam(Bundle paramBundle, WidgetAnimType animType) {
        String text = paramBundle.getString(WidgetAnimConstants.ANIM_ATTRIBUTE_TEXT);
        float radius = paramBundle.getFloat(WidgetAnimConstants.ANIM_ATTRIBUTE_NUM_RADIUS, 0F);
        WidgetNumberAnimParamEntity animParamEntity;
        if (animType == WidgetAnimType.MOTION_TEXT) {
            int[] bounds = paramBundle.getIntArray(WidgetAnimConstants.ANIM_ATTRIBUTE_BOUNDS);
            animParamEntity = new WidgetNumberAnimParamEntity(text, animType, radius, bounds);
        } else {
            animParamEntity = new WidgetNumberAnimParamEntity(text, animType, radius);
        }

        // 获取自定义参数
        animParamEntity.setNumberScale(paramBundle.getFloat(WidgetAnimConstants.ANIM_ATTRIBUTE_NUM_SCALE, StyleConfig.INSTANCE.getStartScale()));
        animParamEntity.setShowFixedWidth(paramBundle.getBoolean(WidgetAnimConstants.ANIM_ATTRIBUTE_NUM_FIXED_WIDTH, StyleConfig.INSTANCE.isShadowEnabled()));
        animParamEntity.setNumberStartPositionPercent(paramBundle.getFloat(WidgetAnimConstants.ANIM_ATTRIBUTE_NUM_POS_PERCENT, StyleConfig.INSTANCE.getEndScale()));
        animParamEntity.setNumberStartPositionFontAdapterValue(paramBundle.getFloat(WidgetAnimConstants.ANIM_ATTRIBUTE_NUM_ADAPTER_VALUE, StyleConfig.INSTANCE.getMidScale()));
        // 直接指定数字渲染颜色
        if (paramBundle.containsKey(WidgetAnimConstants.ANIM_ATTRIBUTE_NUM_COLOR)) {
            animParamEntity.setOriginNumberColor(paramBundle.getInt(WidgetAnimConstants.ANIM_ATTRIBUTE_NUM_COLOR));
        }

        return animParamEntity;
    }

    /**
     * Always true, so a number unit never turns off animation for its batch.
     */
    @Override
    public boolean checkAnimParams() {
        return true;
    }

    /**
     * Priority is countdown, then clockText, then motionText. Only the first nested Bundle found
     * is used, even if several are present.
     */
    @Override
    public void initAnimParams(View animView, Bundle animParam) {
        Bundle bundleParam = animParam.getBundle(WidgetAnimConstants.ANIM_TYPE_COUNT_DOWN);
        if (bundleParam != null) {
            animViewParams = parseAnimParam(bundleParam, WidgetAnimType.COUNT_DOWN);
        } else {
            bundleParam = animParam.getBundle(WidgetAnimConstants.ANIM_TYPE_CLOCK_TEXT);
            if (bundleParam != null) {
                animViewParams = parseAnimParam(bundleParam, WidgetAnimType.CLOCK);
            } else {
                bundleParam = animParam.getBundle(WidgetAnimConstants.ANIM_TYPE_MOTION_TEXT);
                if (bundleParam != null) {
                    animViewParams = parseAnimParam(bundleParam, WidgetAnimType.MOTION_TEXT);
                }
            }
        }
        VivoLog.d(TAG, "animView: " + animView + ",animViewParams: " + animViewParams);
        animViewWeak = new WeakReference<>(animView);
    }

    @Override
    public void setWidgetAnimListener(IWidgetAnimListener widgetAnimListener) {
        this.widgetAnimListener = widgetAnimListener;
    }

    /**
     * Sets the target text directly, without any animation.
     */
    private void noneAnim(TextView animView) {
        animView.setText(animViewParams.getText());
    }

    /**
     * The early returns skip the listener. Otherwise it is called whether or not the text was
     * animated.
     */
    @Override
    public void doAnim(boolean needAnim) {
        if (animViewWeak == null) {
            VivoLog.e(TAG, "doAnim animViewWeak is null");
            return;
        }
        View animView = animViewWeak.get();
        if (animView == null || animViewParams == null) {
            VivoLog.e(TAG, "doAnim animView or params is null");
            return;
        }
        if (!(animView instanceof TextView)) {
            VivoLog.e(TAG, "doAnim animView is not TextView can't do anim");
            return;
        }
        if (needAnim) {
            playAnim((TextView) animView);
        } else {
            noneAnim((TextView) animView);
        }
        // Because this runs right after start, WidgetAnimManger removes the unit from its list at
        // once, while NumberAnimator may still be running.
        if (widgetAnimListener != null) {
            widgetAnimListener.onAnimationEnd(this);
        }
    }

    private void playAnim(TextView animView) {
        setMotionNumberAnim(animView, animViewParams);
    }

    /**
     * Left empty, so WidgetAnimManger's cancel has no effect on a number animation that has
     * started.
     */
    @Override
    public void cancelAnim() {

    }

    /**
     * A new StyleConfig is built for each run, so the per-run settings do not change the shared
     * StyleConfig.INSTANCE.
     */
    private void setMotionNumberAnim(TextView animView, WidgetNumberAnimParamEntity animEntity) {
        WidgetAnimType animType = animEntity.getAnimType();
        String targetText = animEntity.getText();
        int[] bounds = animEntity.getBounds();
        StyleConfig configStyle = new StyleConfig();
        // A radius of 0 or less keeps the StyleConfig's own max angle.
        if (animEntity.getMaxBlurRadius() > 0.0f) {
            configStyle.setMaxAngle(animEntity.getMaxBlurRadius());
        }
        configStyle.setStartScale(animEntity.getNumberScale());
        configStyle.setOverrideColor(animEntity.getOriginNumberColor());
        configStyle.setShadowEnabled(animEntity.isShowFixedWidth());
        configStyle.setEndScale(animEntity.getNumberStartPositionPercent());
        configStyle.setMidScale(animEntity.getNumberStartPositionFontAdapterValue());
        switch (animType) {
            case COUNT_DOWN:
                // The start text is whatever the TextView shows at the moment doAnim runs.
                new NumberAnimator(
                        animView,
                        animView.getText().toString(),
                        targetText,
                        new NumberAnimator.CountStrategy(),
                        configStyle
                ).start();
                break;
            case CLOCK:
                new NumberAnimator(
                        animView,
                        animView.getText().toString(),
                        targetText,
                        new NumberAnimator.ClockStrategy(),
                        configStyle
                ).start();
                break;
            // Empty or missing bounds use the FallbackStrategy. A length that is not a multiple of
            // 5, such as 7, logs an error and leaves the text unchanged.
            case MOTION_TEXT:
                // 合法性判断
                if (bounds == null || bounds.length == 0) {
                    // 没有边界参数，执行兜底动画策略
                    new NumberAnimator(
                            animView,
                            animView.getText().toString(),
                            targetText,
                            new NumberAnimator.FallbackStrategy(),
                            configStyle
                    ).start();
                } else if (bounds.length % 5 != 0) {
                    VivoLog.e(TAG, "setMotionNumberAnim MOTION_TEXT bounds error:" + Arrays.toString(bounds));
                } else {
                    // Each group of five values is left, top, right, bottom and a count index. For
                    // example, {0,0,10,20,3, 10,0,20,20,1} gives two bounds: (0,0)-(10,20) with
                    // CountStrategy(3), and (10,0)-(20,20) with CountStrategy(1).
                    List<TextBounds> textBoundsList = new ArrayList<>();
                    for (int i = 0; i < bounds.length / 5; i++) {
                        int viIndex = i * 5;
                        int mLeft = bounds[viIndex];
                        int mTop = bounds[viIndex + 1];
                        int mRight = bounds[viIndex + 2];
                        int mBottom = bounds[viIndex + 3];
                        int mIndex = bounds[viIndex + 4];
                        Rect rect = new Rect(new Point(mLeft, mTop), new Point(mRight, mBottom));
                        textBoundsList.add(new TextBounds(rect, new NumberAnimator.CountStrategy(mIndex)));
                    }
                    new NumberAnimator(
                            animView,
                            animView.getText().toString(),
                            targetText,
                            new NumberAnimator.MotionStrategy(textBoundsList),
                            configStyle
                    ).start();
                }
                break;
        }
    }
}
