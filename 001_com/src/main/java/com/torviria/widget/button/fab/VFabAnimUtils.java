/*
 * Animates a VFabButton's press and release. One ValueAnimator scales the button down to 0.9 and
 * another scales it back to 1, and each also interpolates blur, mask colour and shadow values that
 * are pushed into the button on every frame. Each animator is created on first use and then
 * reused. Starting one cancels the other if it is running and begins from its current scale, so an
 * interrupted press reverses without a jump. Each frame, updateMaterialBlur writes into the static
 * BlurMultiFilterConfig before calling setFabBlurMaterial, and updateMaterialShadow passes shadow
 * values to setFabShadow.
 */
package com.torviria.widget.button.fab;

import android.animation.ArgbEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.LogUtils2;
import com.torviria.widget.button.fab.shaders.BlurMultiFilterConfig;
import com.torviria.widget.button.fab.shaders.BlurMultiFilterParamsData;

import java.util.Arrays;
import java.util.List;

public class VFabAnimUtils {

    private static final String TAG = "VFabAnimUtils";

    private final Interpolator mUpInterpolator;

    private final Interpolator mDownInterpolator;

    /**
     * The pressed scale target, which is also the starting scale for release when no press
     * animation is running.
     */
    private float mScaleX = 0.9f;
    private float mScaleY = 0.9f;

    private ValueAnimator mDownAnimator;
    private ValueAnimator mUpAnimator;

    private ArgbEvaluator mArgbEvaluator;

    public VFabAnimUtils() {
        // Both directions use the same curve; only their durations differ.
        mDownInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
        mUpInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);

        mArgbEvaluator = new ArgbEvaluator();
    }

    private void updateMaterialBlur(VFabButton fabButton, ValueAnimator animation, boolean isDown) {
        // Skipped when the button has no helper. The list read here is the same static list that
        // AbsFabButtonHelper set up.
        if (fabButton.getAbsFabButtonHelper() != null) {
            List<BlurMultiFilterParamsData> list = BlurMultiFilterConfig.getStaticInstance().filterParams;
            // These name strings must match the PropertyValuesHolder names set in animateDown and
            // animateUp. If a name is missing, getAnimatedValue returns null and the float cast
            // fails. alphaAnimator is read here but only used in the log.
            float alphaAnimator = (float) animation.getAnimatedValue("alphaAnimator");
            float blurAnimator = (float) animation.getAnimatedValue("blurAnimator");
            float argbEvaluatorOffset = (float) animation.getAnimatedValue("mArgbEvaluatorOffset");

            int colorAnimator;
            // Pressing fades the mask from white to black and releasing fades it from black to
            // white, both driven by the 0 to 1 offset, so an interrupted fade restarts from its
            // endpoint colour.
            if (isDown) {
                colorAnimator = (int) mArgbEvaluator.evaluate(argbEvaluatorOffset, 0xFFFFFFFF, 0xFF000000);
            } else {
                colorAnimator = (int) mArgbEvaluator.evaluate(argbEvaluatorOffset, 0xFF000000, 0xFFFFFFFF);
            }
            if(LogUtils2.debugEnabled) {
               LogUtils2.debug(TAG, "colorAnimator:" + Integer.toHexString(colorAnimator));
               LogUtils2.debug(TAG, "int[]:" + Arrays.toString(intToRgbArray(colorAnimator)) + "---blurAnimator" + blurAnimator + "----mArgbEvaluatorOffset" + argbEvaluatorOffset + "----alphaAnimator" + alphaAnimator);
            }

            // Index 4 is the fifth filter added in AbsFabButtonHelper.initBlurConfig, so this
            // index must stay in step with that list's order.
            list.get(4).setMaskColor(intToRgbArray(colorAnimator));
            BlurMultiFilterConfig.getStaticInstance().blurValue = blurAnimator;
            fabButton.setFabBlurMaterial();
        }
    }

    private void updateMaterialShadow(VFabButton fabButton, ValueAnimator animation, float scaleX) {
        float mLimitX = (float) animation.getAnimatedValue("mLimitX");
        float mLimitY = (float) animation.getAnimatedValue("mLimitY");
        float mRadiusBlur = (float) animation.getAnimatedValue("mRadiusBlur");
        float mRadiusProportional = (float) animation.getAnimatedValue("mRadiusProportional");

        if(LogUtils2.debugEnabled) {
           LogUtils2.debug(TAG, "mLimitX:" + mLimitX + "---mLimitY:" + mLimitY + "---mRadiusBlur:" + mRadiusBlur + "---mRadiusProportional:" + mRadiusProportional + "-----scaleX:" + scaleX);
        }
        fabButton.setFabShadow(mRadiusProportional, mRadiusBlur, mLimitX, mLimitY, scaleX);
    }

    public void animateDown(VFabButton fabButton) {
        if (fabButton == null) {
            return;
        }

        // The listener is attached only once and keeps the fabButton from the first call, so later
        // calls with a different button still animate the first one.
        if (mDownAnimator == null) {
            mDownAnimator = new ValueAnimator();
            mDownAnimator.setDuration(200L);
            mDownAnimator.setInterpolator(mDownInterpolator);
            mDownAnimator.addUpdateListener(animation -> {
                // The pivot is recomputed every frame, so scaling stays centred even if the size
                // changes; e.g. width 112 gives pivot 56.
                fabButton.setPivotX(fabButton.getWidth() >> 1);
                fabButton.setPivotY(fabButton.getHeight() >> 1);
                float scaleX = (float) animation.getAnimatedValue("scaleX");
                float scaleY = (float) animation.getAnimatedValue("scaleY");

                fabButton.setScaleX(scaleX);
                fabButton.setScaleY(scaleY);

                updateMaterialBlur(fabButton, animation, true);
                updateMaterialShadow(fabButton, animation, scaleX);

                fabButton.invalidate();
            });
        }
        // A press normally starts from full size. If the release animation is mid-run, the press
        // continues from that animator's current scale and cancels it.
        float scaleStartX = 1;
        float scaleStartY = 1;

        if (mUpAnimator != null && mUpAnimator.isRunning()) {
            scaleStartX = (float) mUpAnimator.getAnimatedValue("scaleX");
            scaleStartY = (float) mUpAnimator.getAnimatedValue("scaleY");

            mUpAnimator.cancel();
        }

        // Values are rebuilt on every call because the start scale varies. The blur, colour and
        // shadow properties always run over their full fixed ranges, whatever point the
        // interrupted animation had reached.
        PropertyValuesHolder light_first = PropertyValuesHolder.ofFloat("scaleX", scaleStartX, this.mScaleX);
        PropertyValuesHolder light_second = PropertyValuesHolder.ofFloat("scaleY", scaleStartY, this.mScaleY);
        PropertyValuesHolder light_third = PropertyValuesHolder.ofFloat("alphaAnimator", 0.1f, 0.15f);
        PropertyValuesHolder light_fourth = PropertyValuesHolder.ofFloat("blurAnimator", 0.04f, 0.03f);
        PropertyValuesHolder light_five = PropertyValuesHolder.ofFloat("mLimitX", 1.0f, 1.0f);
        // The shadow ranges are the exact reverse of animateUp's: mLimitY 8 to 5, mRadiusBlur 15
        // to 12, mRadiusProportional 0.7 to 0.82, and mLimitX fixed at 1.
        PropertyValuesHolder light_six = PropertyValuesHolder.ofFloat("mLimitY", 8.0f, 5.0f);
        PropertyValuesHolder light_seven = PropertyValuesHolder.ofFloat("mRadiusBlur", 15.0f, 12.0f);
        PropertyValuesHolder light_eight = PropertyValuesHolder.ofFloat("mRadiusProportional", 0.7f, 0.82f);
        PropertyValuesHolder light_nine = PropertyValuesHolder.ofFloat("mArgbEvaluatorOffset", 0.0f, 1.0f);
        mDownAnimator.setValues(light_first, light_second, light_third, light_fourth, light_five, light_six, light_seven,light_eight,light_nine);
        mDownAnimator.start();
    }

    public void animateUp(VFabButton fabButton) {
        // As in animateDown, the listener is attached once and keeps the first caller's button.
        if (mUpAnimator == null) {
            mUpAnimator = new ValueAnimator();
            mUpAnimator.setDuration(250L);
            mUpAnimator.setInterpolator(mUpInterpolator);
            mUpAnimator.addUpdateListener(animation -> {
                fabButton.setPivotX(fabButton.getWidth() >> 1);
                fabButton.setPivotY(fabButton.getHeight() >> 1);
                final float scaleX = (float) animation.getAnimatedValue("scaleX");
                final float scaleY = (float) animation.getAnimatedValue("scaleY");

                fabButton.setScaleX(scaleX);
                fabButton.setScaleY(scaleY);

                updateMaterialBlur(fabButton, animation, false);
                updateMaterialShadow(fabButton, animation, scaleX);

                fabButton.invalidate();
            });
        }
        // Release assumes the button is at the pressed scale. If the press animation is still
        // running, release starts from that animator's current value and cancels it.
        float scaleStartX = mScaleX;
        float scaleStartY = mScaleY;

        if (mDownAnimator != null && mDownAnimator.isRunning()) {
            scaleStartX = (float) mDownAnimator.getAnimatedValue("scaleX");
            scaleStartY = (float) mDownAnimator.getAnimatedValue("scaleY");

            mDownAnimator.cancel();
        }

        // Returns to scale 1 over 250 ms, 50 ms longer than the press.
        PropertyValuesHolder light_first = PropertyValuesHolder.ofFloat("scaleX", scaleStartX, 1f);
        PropertyValuesHolder light_second = PropertyValuesHolder.ofFloat("scaleY", scaleStartY, 1f);
        PropertyValuesHolder light_third = PropertyValuesHolder.ofFloat("alphaAnimator", 0.15f, 0.1f);
        PropertyValuesHolder light_fourth = PropertyValuesHolder.ofFloat("blurAnimator", 0.03f, 0.04f);
        PropertyValuesHolder light_five = PropertyValuesHolder.ofFloat("mLimitX", 1.0f, 1.0f);
        PropertyValuesHolder light_six = PropertyValuesHolder.ofFloat("mLimitY", 5.0f, 8.0f);
        PropertyValuesHolder light_seven = PropertyValuesHolder.ofFloat("mRadiusBlur", 12.0f, 15.0f);
        PropertyValuesHolder light_eight = PropertyValuesHolder.ofFloat("mRadiusProportional", 0.82f, 0.7f);
        PropertyValuesHolder light_nine = PropertyValuesHolder.ofFloat("mArgbEvaluatorOffset", 0.0f, 1.0f);
        mUpAnimator.setValues(light_first, light_second, light_third, light_fourth, light_five, light_six, light_seven,light_eight,light_nine);
        mUpAnimator.start();
    }

    /**
     * Same conversion as in AbsFabButtonHelper: drops the alpha byte, e.g. 0xFF808080 gives {128,
     * 128, 128}.
     */
    public int[] intToRgbArray(int colorInt) {
        int red = (colorInt >> 16) & 0xFF;
        int green = (colorInt >> 8) & 0xFF;
        int blue = (colorInt) & 0xFF;
        return new int[]{red, green, blue};
    }
}
