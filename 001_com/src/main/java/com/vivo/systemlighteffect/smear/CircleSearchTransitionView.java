/*
 * Fills the whole view with a runtime shader read from a raw resource. The shader's uniforms
 * describe a result rectangle, a progress value and ball data taken from mRotationHelper. Size
 * changes and setCircleResultRect push resolution, rectangle corners, border widths and ball
 * arrays into the shader through setShaderParam. startAnimation runs a one-second accelerating 0→1
 * animator; each frame writes the progress uniform, advances mRotationHelper, refreshes the ball
 * uniforms and invalidates. The rectangle should be set before startAnimation, because the
 * rectangle uniforms are written only once rectF is non-null.
 */
package com.vivo.systemlighteffect.smear;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.vivo.fastrenderengine.canvasrender.BlurEffect;
import com.vivo.systemlighteffect.R;

import render.shader.RuntimeShaderUniforms;

import shaders.ShaderInitializer;

import rotation.RotationHelper;

public class CircleSearchTransitionView extends View {


    private static final String TAG = "CircleSearchTransitionView";

    private RuntimeShader mShader;
    private Paint mPaint;
    private RotationHelper mRotationHelper;
    private ValueAnimator mAnimator;
    /**
     * Created in initBlur and resized in onSizeChanged; onDraw draws nothing while it is null.
     */
    private BlurEffect mBlurRenderer;
    // Blur scale
    private final float mBlurScale = 2f;
    // Blur radius
    private int mRadio = 30;
    private int mLightWidth;
    private int mLightHeight;
    private float strokeWidth;
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Cleared and rebuilt on each setCircleResultRect call as a single clockwise rectangle.
     */
    private Path rectPath = new Path();

    /**
     * Null until setCircleResultRect stores the caller's own RectF object; while it is null,
     * setShaderParam writes only the resolution uniform.
     */
    private RectF rectF;

    public CircleSearchTransitionView(Context context) {
        super(context);
        initView(context);
    }

    public CircleSearchTransitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public CircleSearchTransitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CircleSearchTransitionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 12 dp at density 2.625 is 31.5,
     * plus 0.5 gives 32.
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


    /**
     * Uses mBlurScale 2 and radius mRadio 30. initView calls this before any onSizeChanged can
     * run, and onSizeChanged calls setSize on the result without a null check.
     */
    private void initBlur() {
        mBlurRenderer = new BlurEffect(mContext, null, mBlurScale);
        mBlurRenderer.setRadius(mRadio);
    }

    private void initView(Context context) {
        mRotationHelper = new RotationHelper();
        strokeWidth = dpToPx(48);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        ShaderInitializer.init();
        mShader = shaders.ShaderFactory.create(util.RawResourceReader.readRaw(getContext(), R.raw.cicle_transition_light_gradient_effect));
        // This runs before layout, so mViewWidth and mViewHeight are still 0 and rectF is null.
        // Only resolution (0, 0) is written here, and onSizeChanged writes the real size later.
        setShaderParam();
        mPaint.setShader(mShader);
        initBlur();
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(new AccelerateInterpolator());
        // The shader null check guards all three per-frame steps: writing progress, advancing the
        // ball state and requesting a redraw.
        mAnimator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            if (mShader != null) {
                shaders.FloatUniformSetter.setUniform(mShader, "progress", progress);
                updateShaderParam();
                invalidate();
            }
        });
        // Blurs the view's whole rendered output by 12 dp on both axes, clamping at the edges, on
        // top of whatever the shader draws.
        setRenderEffect(RenderEffect.createBlurEffect(dpToPx(12), dpToPx(12), Shader.TileMode.CLAMP));
    }

    private void setShaderParam() {
        RuntimeShaderUniforms.setFloatUniform(mShader, "resolution", mViewWidth, mViewHeight);
        if (rectF != null) {
            // Outer rectangle: each corner is pushed 100 px outward. A 400×200 rect at (100, 300)
            // gives corners from (0, 200) to (600, 600).
            int rand = 100;
            RuntimeShaderUniforms.setFloatUniform(mShader, "rectTopLeft", rectF.left - rand, rectF.top - rand);
            RuntimeShaderUniforms.setFloatUniform(mShader, "rectTopRight", rectF.right + rand, rectF.top - rand);
            RuntimeShaderUniforms.setFloatUniform(mShader, "rectBottomRight", rectF.right + rand, rectF.bottom + rand);
            RuntimeShaderUniforms.setFloatUniform(mShader, "rectBottomLeft", rectF.left - rand, rectF.bottom + rand);


            // The inner rectangle uses the exact corners of rectF.
            RuntimeShaderUniforms.setFloatUniform(mShader, "rect2TopLeft", rectF.left, rectF.top);
            RuntimeShaderUniforms.setFloatUniform(mShader, "rect2TopRight", rectF.right, rectF.top);
            RuntimeShaderUniforms.setFloatUniform(mShader, "rect2BottomRight", rectF.right, rectF.bottom);
            RuntimeShaderUniforms.setFloatUniform(mShader, "rect2BottomLeft", rectF.left, rectF.bottom);

            // Width of the expanded rectangle (width + 2 × 100) times 0.3. A 400 px wide rect
            // gives 180 here and 120 for rectBorderWidth below; height is not used.
            shaders.FloatUniformSetter.setUniform(mShader, "borderWidth", ((rectF.right - rectF.left) + 200) * 0.3f);
            shaders.FloatUniformSetter.setUniform(mShader, "rectBorderWidth", ((rectF.right - rectF.left)) * 0.3f);



            shaders.FloatUniformSetter.setUniform(mShader, "cornerRadius", dpToPx(12));
            // Initial ball uniforms; updateShaderParam refreshes the same four names on every
            // animation frame.
            shaders.FloatArrayUniforms.setUniform(mShader, "uBallPos", mRotationHelper.getBallPos());
            shaders.FloatArrayUniforms.setUniform(mShader, "uBallCenterColor", mRotationHelper.getBallCenterColor());
            shaders.FloatArrayUniforms.setUniform(mShader, "uBallEdgeColor", mRotationHelper.getBallEdgeColor());
            shaders.FloatArrayUniforms.setUniform(mShader, "uBackColor", mRotationHelper.getBackColor());
        }

    }

    /**
     * Advances mRotationHelper before reading its arrays, so each animator frame sends the next
     * state.
     */
    private void updateShaderParam() {
        mRotationHelper.update();
        shaders.FloatArrayUniforms.setUniform(mShader, "uBallPos", mRotationHelper.getBallPos());
        shaders.FloatArrayUniforms.setUniform(mShader, "uBallCenterColor", mRotationHelper.getBallCenterColor());
        shaders.FloatArrayUniforms.setUniform(mShader, "uBallEdgeColor", mRotationHelper.getBallEdgeColor());
        shaders.FloatArrayUniforms.setUniform(mShader, "uBackColor", mRotationHelper.getBackColor());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBlurRenderer == null) {
            return;
        }
        // Covers the full view bounds; the shader decides what appears, and the RenderEffect blurs
        // the result.
        canvas.drawRect(0, 0, mViewWidth, mViewHeight, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        // setShaderParam follows so that the resolution uniform, and any rect uniforms already
        // set, match the new size.
        mBlurRenderer.setSize(w, h);
        setShaderParam();
    }

    /**
     * resultRect must be non-null because its width and height are read. The width is truncated,
     * so 200.7 is stored as 200. The view redraws at once with the new uniforms.
     */
    public void setCircleResultRect(RectF resultRect) {
        util.Logger.d("CircleSearchTransitionView", "setCircleResultRect" + " recf:" + resultRect);
        rectF = resultRect;
        rectPath.reset();
        rectPath.addRect(resultRect, Path.Direction.CW);
        mLightWidth = (int) resultRect.width();
        mLightHeight = (int) resultRect.height();
        setShaderParam();
        invalidate();
    }

    /**
     * Calling this again while the animator is running restarts it from 0.
     */
    public void startAnimation() {
        mAnimator.start();
    }
}
