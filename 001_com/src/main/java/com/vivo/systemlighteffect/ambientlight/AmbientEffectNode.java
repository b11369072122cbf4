/*
 * Drives one ambient glow shape drawn through a CanvasRenderer node. The shape is a circle, an
 * oval filled with a radial gradient, or a rounded rectangle painted with an AGSL runtime shader
 * read from a raw resource. Setters store geometry, colors, blur and HDR settings in fields and
 * push them into the shared Paint, the node and, when a runtime shader exists, its uniforms. The
 * appear and hide AnimationConfig objects report progress to callbacks here. Appear grows the
 * shape from its offset size while raising alpha, and hide shrinks it from the point where appear
 * stopped, which mLastAppearValue records.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;

import com.vivo.fastrenderengine.canvasrender.CanvasRenderer;
import com.vivo.systemlighteffect.R;

import animation.AnimationConfig;

import render.shader.RuntimeShaderCasts;
import render.shader.RuntimeShaderChecks;
import render.shader.RuntimeShaderUniforms;

import util.EffectInitializer;
import log.Logger;
import util.ReflectUtils2;
import util.RawResourceReader;

import java.math.BigDecimal;

import shader.FloatArrayUniforms;
import shader.FloatUniformSetter;
import shader.IntUniforms;
import shader.ShaderFactory;

import org.intellij.lang.annotations.Language;

import array.ArrayFlattener;

/**
 * Owns one Paint that is shared by the render node and by every shader built here, so alpha, blur
 * and HDR changes made through mPaint reach the drawn node directly.
 */
public class AmbientEffectNode {
    private static final String TAG = "AmbientEffectNode";

    /**
     * Type codes passed to the constructor. Only CIRCLE and OVAL get their own node class; SHADER
     * and any other value get a RoundRectNode.
     */
    private static final int RENDERNODE_TYPE_CIRCLE = 1;
    private static final int RENDERNODE_TYPE_SHADER = 2;
    private static final int RENDERNODE_TYPE_OVAL = 4;

    private Context mContext;
    private AnimationConfig mAppearAnimation;
    private AnimationConfig mHideAnimation;
    private CanvasRenderer.RenderNode2 mRenderer;
    private int mDuration;
    private int mEffectId;
    private int mType;
    private float mHdrRadio = 1.2f;
    /**
     * Progress of the most recent non-zero appear frame, in (0, 1]; reset() sets it to 0. Hide
     * multiplies every size, alpha and radius by it so the shape shrinks from where appear left
     * it.
     */
    private float mLastAppearValue;
    private AnimationEndListener mHideCallback;
    private AnimationEndListener mAppearCallback;
    private Shader mShader;
    private Paint mPaint;

    private int mStartColor;
    private int mEndColor;
    private int[] mGradientColors;
    /**
     * Gradient positions shared by the radial gradient and by the runtime shader's steps uniform;
     * setColorsAndAlphas replaces it with the caller's positions array.
     */
    private float[] mSteps = {0.0f, 1.0f};
    private int mStartAlpha = 255;
    private int mEndAlpha = 255;
    private int[] mColors;
    private float[][] mColorStops;
    private float[] mAlphas;
    private float mBlurRadius;
    private float mRadius;
    private float mShiftX;
    private float mShiftY;
    /**
     * 0 grows rightwards from the left edge, 2 grows leftwards from the right edge, 1 grows down
     * from the top, 3 grows up from the bottom, and 5 keeps the size fixed and only fades.
     */
    private int mDirection;
    /**
     * Starting radius for circle and oval, or half the starting side length of the square used by
     * the other node types; appear grows from it and hide shrinks back to it.
     */
    private float mOffset = 0;
    private float mEffectWidth;
    private float mEffectHeight;
    private float mLeft;
    private float mTop;

    public AmbientEffectNode(int type, Context context) {
        mStartColor = Color.parseColor("#ffffff");
        mEndColor = Color.parseColor("#ffffff");
        // Both ends start as opaque white because mStartAlpha and mEndAlpha are 255 at this point.
        mGradientColors = new int[]{Color.argb(mStartAlpha, Color.red(mStartColor), Color.green(mStartColor), Color.blue(mStartColor)),
                Color.argb(mEndAlpha, Color.red(mEndColor), Color.green(mEndColor), Color.blue(mEndColor))};
        // Default two stops for the runtime shader, as normalized RGBA: white fading from alpha
        // 0.8 to 0.2, paired with mSteps {0, 1}.
        mColorStops = new float[][]{{1.0f, 1.0f, 1.0f, 0.8f}, {1.0f, 1.0f, 1.0f, 0.2f}};
        mBlurRadius = 100;
        mPaint = new Paint();
        mHdrRadio = 1.2f;
        mDuration = 200;
        mOffset = 0;
        // The appear duration is the literal 200 here, while hide reads mDuration;
        // setAnimationDuration later sets both to the same value.
        mAppearAnimation = new AnimationConfig(0, 200,
                t -> onAppearAnimation(t), () -> onAppearEnd());

        mHideAnimation = new AnimationConfig(0, mDuration, t -> doHideAnimation(t), () -> onHideEnd());
        mType = type;
        mContext = context;
        // The node subclass is chosen once, and later casts such as those in applyRadius and the
        // square branches depend on this choice matching mType.
        if (type == RENDERNODE_TYPE_CIRCLE) {
            mRenderer = new CanvasRenderer.CircleNode(mPaint);
        } else if (type == RENDERNODE_TYPE_OVAL) {
            mRenderer = new CanvasRenderer.OvalNode(mPaint);
        } else {
            mRenderer = new CanvasRenderer.RoundRectNode(mPaint);
        }
        // Both animations share the same cubic-bezier easing, so a hide that starts midway mirrors
        // the appear curve.
        mAppearAnimation.interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
        mHideAnimation.interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    }

    /**
     * Maps appear progress t onto alpha and geometry for the current type and direction. t == 0 is
     * ignored so mLastAppearValue never holds a zero from an appear frame.
     */
    private void doAppearAnimation(float t) {
        Logger.debug(TAG, "doAppearAnimation effectId: " + mEffectId + "; t = " + t + "; appearAnimation:" + mAppearAnimation.hashCode());
        if (t == 0) {
            return;
        }
        mLastAppearValue = t;
        mPaint.setAlpha((int) (t * 255));

        if (mType == RENDERNODE_TYPE_CIRCLE || mType == RENDERNODE_TYPE_OVAL) {
            // Radius runs linearly from mOffset to mRadius; with mRadius 100, mOffset 20 and t 0.5
            // it is 60.
            applyRadius((mRadius - mOffset) * t + mOffset);
        } else if (mType == RENDERNODE_TYPE_SHADER) {
            if (RuntimeShaderChecks.isRuntimeShader(mShader)) {
                FloatUniformSetter.setFloatUniform(RuntimeShaderCasts.toRuntimeShader(mShader), "uAlpha", t);
            }
            // Directions 0 and 2 widen the shape from a square of side mEffectHeight to the full
            // mEffectWidth. Direction 0 keeps mLeft fixed; direction 2 moves left by (W - H)(1 -
            // t), so the right edge stays at mLeft + W.
            if (mDirection == 0) {
                RuntimeShader shader1 = RuntimeShaderCasts.toRuntimeShader(mShader);
                RuntimeShaderUniforms.setFloatUniform(shader1, "size", mEffectHeight + (mEffectWidth - mEffectHeight) * t, mEffectHeight);
                mRenderer.setSize(mEffectHeight + (mEffectWidth - mEffectHeight) * t, mEffectHeight);
                mRenderer.setPosition(mLeft, mTop);
            } else if (mDirection == 1) {
                RuntimeShader shader1 = RuntimeShaderCasts.toRuntimeShader(mShader);
                RuntimeShaderUniforms.setFloatUniform(shader1, "size", mEffectWidth, mEffectWidth + (mEffectHeight - mEffectWidth) * t);
                mRenderer.setSize(mEffectWidth, mEffectWidth + (mEffectHeight - mEffectWidth) * t);
                mRenderer.setPosition(mLeft, mTop);
            } else if (mDirection == 2) {
                RuntimeShader shader1 = RuntimeShaderCasts.toRuntimeShader(mShader);
                RuntimeShaderUniforms.setFloatUniform(shader1, "size", mEffectHeight + (mEffectWidth - mEffectHeight) * t, mEffectHeight);
                mRenderer.setSize(mEffectHeight + (mEffectWidth - mEffectHeight) * t, mEffectHeight);
                mRenderer.setPosition(mLeft + (mEffectWidth - mEffectHeight) * (1 - t), mTop);
            } else if (mDirection == 3) {
                RuntimeShader shader1 = RuntimeShaderCasts.toRuntimeShader(mShader);
                RuntimeShaderUniforms.setFloatUniform(shader1, "size", mEffectWidth, mEffectWidth + (mEffectHeight - mEffectWidth) * t);
                mRenderer.setSize(mEffectWidth, mEffectWidth + (mEffectHeight - mEffectWidth) * t);
                mRenderer.setPosition(mLeft, mTop + (mEffectHeight - mEffectWidth) * (1 - t));
            }
        } else {
            // Remaining types grow a square from side 2·mOffset to mEffectWidth, with corner radii
            // scaled by t. The top-left offset of (W/2 - mOffset)(1 - t) keeps the center at mLeft
            // + W/2: for W 200, mOffset 20 and t 0.5 the side is 110 and left is mLeft + 45,
            // giving center 100.
            if (RuntimeShaderChecks.isRuntimeShader(mShader)) {
                FloatUniformSetter.setFloatUniform(RuntimeShaderCasts.toRuntimeShader(mShader), "uAlpha", t);
                RuntimeShader shader1 = RuntimeShaderCasts.toRuntimeShader(mShader);
                RuntimeShaderUniforms.setFloatUniform(shader1, "size", mOffset * 2 + (mEffectWidth - 2 * mOffset) * t,
                        mOffset * 2 + (mEffectWidth - 2 * mOffset) * t);
                mRenderer.setSize(mOffset * 2 + (mEffectWidth - 2 * mOffset) * t, mOffset * 2 + (mEffectWidth - 2 * mOffset) * t);
                ((CanvasRenderer.RoundRectNode) mRenderer).setRadii(mShiftX * t, mShiftY * t);
                mRenderer.setPosition(mLeft + (mEffectWidth / 2 - mOffset) * (1 - t),
                        mTop + (mEffectWidth / 2 - mOffset) * (1 - t));
            }
        }
    }

    /**
     * Hide progress value runs from 0 to 1, and each quantity uses the effective scale
     * mLastAppearValue·(1 - value). An appear stopped at 0.6 therefore hides from 0.6 down to 0,
     * with no jump.
     */
    private void doHideAnimation(float value) {
        Logger.debug(TAG, mEffectId + "doHideAnimation value = " + value + " mLastAppearAnimationValue= " + mLastAppearValue + ""
                + " animation:" + mHideAnimation.hashCode());
        // A NaN progress ends the hide at once by notifying the hide listener, without touching
        // the paint or the geometry.
        if (Float.isNaN(value)) {
            Logger.info(TAG, mEffectId + "doHideAnimation 直接结束");
            if (mHideCallback != null) {
                mHideCallback.onAnimationEnd();
            }
            return;
        }
        // With mLastAppearValue 0.6 and value 0.5 the alpha is (int)(0.3·255) = 76.
        mPaint.setAlpha((int) (mLastAppearValue * (1 - value) * 255));
        if (mType == RENDERNODE_TYPE_CIRCLE || mType == RENDERNODE_TYPE_OVAL) {
            // After reset() mLastAppearValue is 0, and the radius is then left unchanged instead
            // of being set to mOffset.
            if (mLastAppearValue > 0) {
                applyRadius((mRadius - mOffset) * mLastAppearValue * (1 - value) + mOffset);
            }
        } else if (mType == RENDERNODE_TYPE_SHADER) {
            if (RuntimeShaderChecks.isRuntimeShader(mShader)) {
                FloatUniformSetter.setFloatUniform(RuntimeShaderCasts.toRuntimeShader(mShader), "uAlpha", (mLastAppearValue * (1 - value)));
            }
            if (mDirection == 0) {
                RuntimeShader shader1 = RuntimeShaderCasts.toRuntimeShader(mShader);
                RuntimeShaderUniforms.setFloatUniform(shader1, "size", mEffectHeight + (mEffectWidth - mEffectHeight) * (1 - value) * mLastAppearValue, mEffectHeight);
                mRenderer.setSize(mEffectHeight + (mEffectWidth - mEffectHeight) * (1 - value) * mLastAppearValue, mEffectHeight);
                mRenderer.setPosition(mLeft, mTop);
            } else if (mDirection == 2) {
                RuntimeShader shader1 = RuntimeShaderCasts.toRuntimeShader(mShader);
                RuntimeShaderUniforms.setFloatUniform(shader1, "size", mEffectHeight + (mEffectWidth - mEffectHeight) * (1 - value) * mLastAppearValue, mEffectHeight);
                mRenderer.setSize(mEffectHeight + (mEffectWidth - mEffectHeight) * (1 - value) * mLastAppearValue, mEffectHeight);
                mRenderer.setPosition(mLeft + (mEffectWidth - mEffectHeight) * (1 - (1 - value) * mLastAppearValue), mTop);
            } else if (mDirection == 1) {
                RuntimeShader shader1 = RuntimeShaderCasts.toRuntimeShader(mShader);
                RuntimeShaderUniforms.setFloatUniform(shader1, "size", mEffectWidth, mEffectWidth + (mEffectHeight - mEffectWidth) * (1 - value) * mLastAppearValue);
                mRenderer.setSize(mEffectWidth, mEffectWidth + (mEffectHeight - mEffectWidth) * (1 - value) * mLastAppearValue);
                mRenderer.setPosition(mLeft, mTop);
            } else if (mDirection == 3) {
                RuntimeShader shader1 = RuntimeShaderCasts.toRuntimeShader(mShader);
                RuntimeShaderUniforms.setFloatUniform(shader1, "size", mEffectWidth, mEffectWidth + (mEffectHeight - mEffectWidth) * (1 - value) * mLastAppearValue);
                mRenderer.setSize(mEffectWidth, mEffectWidth + (mEffectHeight - mEffectWidth) * (1 - value) * mLastAppearValue);
                // As in the direction 2 branch, the offset starts where the appear left it and
                // keeps the bottom edge in place.
                mRenderer.setPosition(mLeft, mTop + (mEffectHeight - mEffectWidth) * (1 - (1 - value) * mLastAppearValue));
            }
        } else {
            // The position is mLeft + (W/2 - mOffset)(1 - L(1 - value)) written out, where L is
            // mLastAppearValue. This keeps the shrinking square centered exactly as in the appear
            // branch.
            if (RuntimeShaderChecks.isRuntimeShader(mShader)) {
                FloatUniformSetter.setFloatUniform(RuntimeShaderCasts.toRuntimeShader(mShader), "uAlpha", (mLastAppearValue * (1 - value)));
                RuntimeShader shader1 = RuntimeShaderCasts.toRuntimeShader(mShader);
                RuntimeShaderUniforms.setFloatUniform(shader1, "size", mOffset * 2 + (mEffectWidth - 2 * mOffset) * (1 - value) * mLastAppearValue,
                        mOffset * 2 + (mEffectWidth - 2 * mOffset) * (1 - value) * mLastAppearValue);
                mRenderer.setSize(mOffset * 2 + (mEffectWidth - 2 * mOffset) * (1 - value) * mLastAppearValue,
                        mOffset * 2 + (mEffectWidth - 2 * mOffset) * (1 - value) * mLastAppearValue);
                ((CanvasRenderer.RoundRectNode) mRenderer).setRadii(mShiftX * (1 - value) * mLastAppearValue,
                        mShiftY * (1 - value) * mLastAppearValue);
                mRenderer.setPosition(mLeft + (mEffectWidth / 2 - mOffset) * (1 - mLastAppearValue)
                                + (mEffectWidth / 2 - mOffset - (mEffectWidth / 2 - mOffset) * (1 - mLastAppearValue)) * value,
                        mTop + (mEffectWidth / 2 - mOffset) * (1 - mLastAppearValue) +
                                (mEffectWidth / 2 - mOffset - (mEffectWidth / 2 - mOffset) * (1 - mLastAppearValue)) * value);
            }
        }
    }

    /**
     * Compiles the AGSL source, then seeds uniforms from the current fields. uAlpha starts at 0,
     * so the shape stays invisible until the first appear frame.
     */
    @NonNull
    private RuntimeShader createShader(@Language("AGSL") String src) {
        RuntimeShader shader = ShaderFactory.create(src);
        applyColorUniforms(shader);
        IntUniforms.setIntUniform(shader, "direction", 0);
        RuntimeShaderUniforms.setFloatUniform(shader, "size", mEffectWidth, mEffectHeight);
        FloatUniformSetter.setFloatUniform(shader, "uAlpha", 0.0f);
        return shader;
    }

    /**
     * The shader takes a separate colorsN/stepsN uniform pair for each stop count from 2 to 10, so
     * the names are chosen by count. Any other count sets only colorCount. mSteps is expected to
     * have the same length as mColorStops.
     */
    private void applyColorUniforms(@NonNull RuntimeShader shader) {
        IntUniforms.setIntUniform(shader, "colorCount", mColorStops.length);
        if (mColorStops.length == 2) {
            FloatArrayUniforms.setFloatUniform(shader, "colors2", ArrayFlattener.flatten(mColorStops));
            FloatArrayUniforms.setFloatUniform(shader, "steps2", mSteps);
        } else if (mColorStops.length == 3) {
            FloatArrayUniforms.setFloatUniform(shader, "colors3", ArrayFlattener.flatten(mColorStops));
            FloatArrayUniforms.setFloatUniform(shader, "steps3", mSteps);
        } else if (mColorStops.length == 4) {
            FloatArrayUniforms.setFloatUniform(shader, "colors4", ArrayFlattener.flatten(mColorStops));
            FloatArrayUniforms.setFloatUniform(shader, "steps4", mSteps);
        } else if (mColorStops.length == 5) {
            FloatArrayUniforms.setFloatUniform(shader, "colors5", ArrayFlattener.flatten(mColorStops));
            FloatArrayUniforms.setFloatUniform(shader, "steps5", mSteps);
        } else if (mColorStops.length == 6) {
            FloatArrayUniforms.setFloatUniform(shader, "colors6", ArrayFlattener.flatten(mColorStops));
            FloatArrayUniforms.setFloatUniform(shader, "steps6", mSteps);
        } else if (mColorStops.length == 7) {
            FloatArrayUniforms.setFloatUniform(shader, "colors7", ArrayFlattener.flatten(mColorStops));
            FloatArrayUniforms.setFloatUniform(shader, "steps7", mSteps);
        } else if (mColorStops.length == 8) {
            FloatArrayUniforms.setFloatUniform(shader, "colors8", ArrayFlattener.flatten(mColorStops));
            FloatArrayUniforms.setFloatUniform(shader, "steps8", mSteps);
        } else if (mColorStops.length == 9) {
            FloatArrayUniforms.setFloatUniform(shader, "colors9", ArrayFlattener.flatten(mColorStops));
            FloatArrayUniforms.setFloatUniform(shader, "steps9", mSteps);
        } else if (mColorStops.length == 10) {
            FloatArrayUniforms.setFloatUniform(shader, "colors10", ArrayFlattener.flatten(mColorStops));
            FloatArrayUniforms.setFloatUniform(shader, "steps10", mSteps);
        }
    }

    /**
     * Frames at t <= 0 are skipped before they reach doAppearAnimation.
     */
    private void onAppearAnimation(float t) {
        if (t > 0) {
            doAppearAnimation(t);
        }
    }

    private void onAppearEnd() {
        if (mAppearCallback != null) {
            mAppearCallback.onAnimationEnd();
        }
    }

    private void onHideEnd() {
        if (mHideCallback != null) {
            mHideCallback.onAnimationEnd();
        }
    }

    /**
     * Applies one duration to both animations. A zero duration means no animation, so the shape is
     * made fully opaque immediately through both the shader uAlpha and the paint.
     */
    protected void setAnimationDuration(int duration) {
        mDuration = duration;
        mHideAnimation.duration = duration;
        mAppearAnimation.duration = duration;
        if (duration == 0) {
            if (RuntimeShaderChecks.isRuntimeShader(mShader)) {
                FloatUniformSetter.setFloatUniform(RuntimeShaderCasts.toRuntimeShader(mShader), "uAlpha", 1.0f);
            }
            mPaint.setAlpha(255);
        }
    }

    protected void setEffectId(int id) {
        mEffectId = id;
    }

    /**
     * Values outside 1..8, and values equal to the stored one, are ignored. Because the field
     * starts at 1.2, a first call with 1.2 returns without calling applyHdr.
     */
    protected void setHdrRadio(float hdrRadio) {
        if (hdrRadio > 8 || hdrRadio < 1) {
            Logger.info(TAG, "setHdrRadio: hdrRadio is not in the range of 1-8 .hdrRadio =" + hdrRadio);
            return;
        }
        if (mHdrRadio == hdrRadio) {
            Logger.info(TAG, "setHdrRadio hdrRadio is equal so return !");
            return;
        }
        mHdrRadio = hdrRadio;
        // A value of exactly 1.0 turns the HDR flag off; any other accepted value turns it on with
        // that value.
        if (hdrRadio == 1.0f) {
            EffectInitializer.applyHdr(mPaint, false, hdrRadio);
        } else {
            EffectInitializer.applyHdr(mPaint, true, hdrRadio);
        }
    }

    protected void setHideCallback(AnimationEndListener callback) {
        mHideCallback = callback;
    }

    /**
     * Clearing the appear progress makes the next getHideAnimation use the full duration and stops
     * hide frames from changing the circle or oval radius.
     */
    public void reset() {
        mLastAppearValue = 0;
    }

    /**
     * Stored radii are scaled by the animation progress for the square-growing node types; here
     * they are applied unscaled only when the node is a RoundRectNode.
     */
    protected void setShift(float shiftX, float shiftY) {
        mShiftX = shiftX;
        mShiftY = shiftY;

        if (mRenderer instanceof CanvasRenderer.RoundRectNode) {
            ((CanvasRenderer.RoundRectNode) mRenderer).setRadii(shiftX, shiftY);
        }
    }

    /**
     * A CircleNode is not resized here, because its extent comes from the radius. The stored width
     * and height also drive direction choice and the animation sizes.
     */
    protected void setSize(float w, float h) {
        Logger.debug(TAG, "setSize: mEffectWidth=" + w + ", mEffectHeight=" + h);
        this.mEffectWidth = w;
        this.mEffectHeight = h;
        if (mRenderer instanceof CanvasRenderer.RoundRectNode) {
            ((CanvasRenderer.RoundRectNode) mRenderer).setSize(w, h);
        }

        if (mRenderer instanceof CanvasRenderer.OvalNode) {
            ((CanvasRenderer.OvalNode) mRenderer).setSize(w, h);
        }
        if (mType == RENDERNODE_TYPE_SHADER) {
            if (RuntimeShaderChecks.isRuntimeShader(mShader)) {
                RuntimeShaderUniforms.setFloatUniform(RuntimeShaderCasts.toRuntimeShader(mShader), "size", w, h);
            }

        }
    }

    /**
     * Chooses the growth direction from where the anchor point v1, v2 falls along the long side.
     * For width 400, height 100 and v1 100, 100/400 = 0.25 < 0.5 gives direction 0. A ratio of
     * exactly 0.5, or equal width and height, gives 5.
     */
    protected void setPositionAndDirection(float centerX, float centerY, float v1, float v2) {
        if (mEffectWidth > mEffectHeight) {
            if ((float) (v1 / mEffectWidth) < 0.5) {
                mDirection = 0;
            } else if ((float) (v1 / mEffectWidth) > 0.5) {
                mDirection = 2;
            } else {
                //center
                mDirection = 5;
            }
        } else if (mEffectWidth < mEffectHeight) {
            if ((float) (v2 / mEffectHeight) < 0.5) {
                mDirection = 1;
            } else if ((float) (v2 / mEffectHeight) > 0.5) {
                mDirection = 3;
            } else {
                //center
                mDirection = 5;
            }
        } else {
            mDirection = 5;
        }
        if (RuntimeShaderChecks.isRuntimeShader(mShader)) {
            IntUniforms.setIntUniform(RuntimeShaderCasts.toRuntimeShader(mShader), "direction", mDirection);
        }

        // The stored top-left is the center minus half the full effect size; appear and hide
        // offsets are added to it.
        mLeft = centerX - mEffectWidth / 2;
        mTop = centerY - mEffectHeight / 2;
        mRenderer.setPosition(mLeft, mTop);
    }

    /**
     * Forces the fixed-size direction 5 and centers the node on v1, v2 using the current
     * mEffectWidth and mEffectHeight, so setSize should come first.
     */
    protected void setCenterPosition(float v1, float v2) {
        mDirection = 5;
        if (RuntimeShaderChecks.isRuntimeShader(mShader)) {
            IntUniforms.setIntUniform(RuntimeShaderCasts.toRuntimeShader(mShader), "direction", mDirection);
        }

        mLeft = v1 - mEffectWidth / 2;
        mTop = v2 - mEffectHeight / 2;
        mRenderer.setPosition(mLeft, mTop);
    }

    /**
     * Only circle and oval nodes take a radius; other types ignore the call.
     */
    protected void applyRadius(float radius) {
        if (mType == RENDERNODE_TYPE_CIRCLE) {
            ((CanvasRenderer.CircleNode) mRenderer).setRadius(radius);
        } else if (mType == RENDERNODE_TYPE_OVAL) {
            ((CanvasRenderer.OvalNode) mRenderer).setRadius(radius);
        }
    }

    /**
     * Turns the HDR flag off at ratio 1 without changing mHdrRadio, so refreshHdr can restore the
     * stored setting later.
     */
    protected void resetHdr() {
        EffectInitializer.applyHdr(mPaint, false, 1.0f);
    }

    protected void refreshHdr() {
        if (mHdrRadio == 1.0f) {
            EffectInitializer.applyHdr(mPaint, false, mHdrRadio);
        } else {
            EffectInitializer.applyHdr(mPaint, true, mHdrRadio);
        }
    }

    /**
     * Calls setVibrancyEffect(true) on the paint by reflection, so the method name is resolved at
     * runtime and not checked at compile time.
     */
    public void enableVibrancy() {
        ReflectUtils2.invoke(mPaint, "setVibrancyEffect",
                new Class<?>[]{boolean.class}, new Object[]{true});
    }

    /**
     * Builds the fill for the type from the values current at the call: renderer position,
     * mRadius, colors, size and mSteps. It ends with alpha 0, so the node draws nothing until
     * appear runs.
     */
    protected void initPaint() {
        if (mType == RENDERNODE_TYPE_CIRCLE) {
            mPaint.setColor(Color.WHITE);
        } else if (mType == RENDERNODE_TYPE_OVAL) {
            // The oval gradient always runs from an opaque start color to a fully transparent end
            // color, whatever alphas the setters stored.
            mGradientColors[0] = Color.argb(255,
                    Color.red(mStartColor), Color.green(mStartColor), Color.blue(mStartColor));
            mGradientColors[1] = Color.argb(0,
                    Color.red(mEndColor), Color.green(mEndColor), Color.blue(mEndColor));
            // The gradient center is fixed at the renderer's position when this line runs; later
            // position changes do not move it until setGradientRadius or setColorsAndAlphas
            // rebuilds the gradient.
            mShader = new RadialGradient(mRenderer.getX(), mRenderer.getY(), mRadius, mGradientColors,
                    mSteps, Shader.TileMode.CLAMP);
            mPaint.setShader(mShader);
        } else {
            mShader = createShader(RawResourceReader.read(mContext, R.raw.color_gradient_alpha));
            mPaint.setShader(mShader);
        }

        // HDR is switched on here with the stored mHdrRadio without the 1.0 check that setHdrRadio
        // and refreshHdr make.
        EffectInitializer.applyHdr(mPaint, true, mHdrRadio);
        if (mBlurRadius > 0) {
            MaskFilter maskFilter = new BlurMaskFilter(mBlurRadius, BlurMaskFilter.Blur.NORMAL);
            mPaint.setMaskFilter(maskFilter);
        }

        mPaint.setAlpha(0);
    }

    protected CanvasRenderer.RenderNode2 getRenderer() {
        return mRenderer;
    }

    protected int getDuration() {
        return mDuration;
    }

    protected int getEffectId() {
        return mEffectId;
    }

    protected int getType() {
        return mType;
    }

    protected float getHdrRadio() {
        return mHdrRadio;
    }

    protected AnimationConfig getAppearAnimation() {
        return mAppearAnimation;
    }

    protected AnimationConfig getHideAnimation() {
        // An interrupted appear animation hides in proportionally less time
        if (mLastAppearValue < 1.0f && mLastAppearValue > 0) {
            // The hide duration scales by how far the appear animation got. With mDuration 200 and
            // mLastAppearValue 0.4 the hide runs 80 ms. The shortened value is stored in the
            // shared config; any other progress restores the full duration.
            mHideAnimation.duration = BigDecimal.valueOf(mDuration).multiply(BigDecimal.valueOf(mLastAppearValue)).intValue();
        } else {
            mHideAnimation.duration = mDuration;
        }
        return mHideAnimation;
    }

    public void setOffset(float offset) {
        this.mOffset = offset;
    }

    public void setAppearCallback(AnimationEndListener appearCallback) {
        mAppearCallback = appearCallback;
    }

    /**
     * A radius of 0 removes the blur entirely; any other value replaces the mask filter with a new
     * normal blur.
     */
    protected void setBlurRadius(float blurRadius) {
        mBlurRadius = blurRadius;
        if (blurRadius == 0.0f) {
            mPaint.setMaskFilter(null);
        } else {
            MaskFilter maskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
            mPaint.setMaskFilter(maskFilter);
        }
    }

    /**
     * Sets the target radius used by appear and hide. For an oval, the gradient is rebuilt at the
     * node's current position with the new radius.
     */
    protected void setGradientRadius(float gradientRadius) {
        this.mRadius = gradientRadius;
        if (mType == RENDERNODE_TYPE_CIRCLE) {
            ((CanvasRenderer.CircleNode) mRenderer).setRadius(mRadius);
        } else if (mType == RENDERNODE_TYPE_OVAL) {
            ((CanvasRenderer.OvalNode) mRenderer).setRadius(mRadius);

            mShader = new RadialGradient(mRenderer.getX(), mRenderer.getY(), gradientRadius, mGradientColors,
                    mSteps, Shader.TileMode.CLAMP);
            mPaint.setShader(mShader);
        }
    }

    /**
     * Expects three arrays of equal length, at most 10 because the shader has uniforms for 2 to 10
     * stops. Alphas are fractions from 0 to 1. A rejected call is logged and changes nothing,
     * while an accepted one also replaces mSteps.
     */
    protected void setColorsAndAlphas(int[] colors, float[] alphas, float[] positions) {
        if (colors == null || alphas == null || positions == null
                || colors.length != alphas.length || positions.length != alphas.length) {
            Logger.error(TAG, "setColorsAndAlphas colors or alphas is null 或者数组长度不一致");
            return;
        }
        if (colors.length > 10) {
            Logger.error(TAG, "setColorsAndAlphas colors 长度超过10");
            return;
        }
        mColors = colors;
        mAlphas = alphas;
        mSteps = positions;

        // A circle uses only the first color, and its alpha is overwritten by the next animation
        // frame.
        if (mType == RENDERNODE_TYPE_CIRCLE) {
            mPaint.setColor(colors[0]);
        } else if (mType == RENDERNODE_TYPE_OVAL) {
            // Alpha fractions become 0..255 channels by truncation; an alpha of 0.5 gives
            // (int)127.5 = 127.
            mGradientColors = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                mGradientColors[i] = Color.argb((int) (alphas[i] * 255),
                        Color.red(colors[i]), Color.green(colors[i]), Color.blue(colors[i]));
            }
            mStartAlpha = (int) (alphas[0] * 255);
            mEndAlpha = (int) (alphas[alphas.length - 1] * 255);
            mStartColor = colors[0];
            mEndColor = colors[colors.length - 1];
            mShader = new RadialGradient(mRenderer.getX(), mRenderer.getY(), mRadius, mGradientColors,
                    positions, Shader.TileMode.CLAMP);
            mPaint.setShader(mShader);
        } else {
            // Each stop becomes normalized RGBA, so red 255 with alpha 0.8 is {1.0, …, 0.8}. If no
            // runtime shader exists yet, the stops wait in mColorStops for createShader.
            mColorStops = new float[colors.length][];
            for (int i = 0; i < colors.length; i++) {
                mColorStops[i] = new float[]{
                        Color.red(colors[i]) / 255f,
                        Color.green(colors[i]) / 255f,
                        Color.blue(colors[i]) / 255f,
                        alphas[i]};
            }
            if (RuntimeShaderChecks.isRuntimeShader(mShader)) {
                applyColorUniforms(RuntimeShaderCasts.toRuntimeShader(mShader));
            }
        }
    }

    /**
     * Listener that the appear and hide end callbacks notify, set through setAppearCallback and
     * setHideCallback.
     */
    public interface AnimationEndListener {
        void onAnimationEnd();
    }
}
