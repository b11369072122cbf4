/*
 * Prepares the paints, two particle emitters and three animators for a two-finger effect, whose
 * touch points come from setTouchPointsOnScreen. All five paints start fully transparent.
 * mAppearAnimator raises their alpha from 0 to 255 and scaleFinger from 0 to 1 over 333 ms;
 * mDisAppearAnimator lowers both back and, when it ends, cancels mAnimator. mAnimator is a
 * 200-second linear loop that plays forward and back, setting both emitters' play time and
 * invalidating on each frame. onDraw only runs the base View drawing.
 */
package com.vivo.systemlighteffect.smear;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;

import app.shader2.CircleGradientShader;

public class DoubleLongPressScanView extends View {
    private com.vivo.fastrenderengine.canvasrender.ParticleEmitter mEmitterFinger1;
    private com.vivo.fastrenderengine.canvasrender.ParticleEmitter mEmitterFinger2;
    /**
     * Fade-in and fade-out animators; each writes the same alpha to all five paints on every
     * frame.
     */
    private ValueAnimator mAppearAnimator, mDisAppearAnimator;
    /**
     * Long looping timeline for the particle emitters. starFingerAnimation starts it, and it is
     * cancelled on detach or when the fade-out ends.
     */
    private ValueAnimator mAnimator;
    /**
     * Pixel width converted once in initView from DEFAULT_GLOW_BLUR_WIDTH dp.
     */
    private float colorWidth;
    private Paint colorPaint1;
    private Paint colorPaint2;
    private Paint fingerPaint;
    private Path finger01Path, finger02Path, finger01ColorPath, finger02ColorPath;
    private SmearPlaceholder fingerTouchData01;
    private SmearPlaceholder fingerTouchData02;
    /**
     * Follows the fade progress, from 0 to 1, in step with the paint alpha.
     */
    private float scaleFinger;
    private Paint paintParticleFinger1;
    private Paint paintParticleFinger2;
    /**
     * Created once in initView and reused by mAnimator's listener rather than allocated per frame.
     */
    private Matrix rotateMatrix;
    private Shader gradientShader01;
    private Shader gradientShader02;


    private static final String TAG = "DoubleLongPressScanView";


    private OnAnimationStateListener mOnAnimationStateListener;


    public DoubleLongPressScanView(Context context) {
        super(context);
        initView(context);
    }

    public DoubleLongPressScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DoubleLongPressScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DoubleLongPressScanView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    /**
     * Sweep gradient centred at (cx, cy). With null positions the five colors are evenly spaced at
     * 0, 0.25, 0.5, 0.75 and 1 of the turn. The first and last colors are both cyan, so the sweep
     * has no seam where 360° meets 0°.
     */
    private Shader createGradient(float cx, float cy) {
        int[] colors = {
                SmearDefaults.DEFAULT_CYAN_COLOR,
                SmearDefaults.DEFAULT_BLUE_COLOR,
                SmearDefaults.DEFAULT_PINK_COLOR,
                SmearDefaults.DEFAULT_ORANGE_COLOR,
                SmearDefaults.DEFAULT_CYAN_COLOR
        };
        return new SweepGradient(cx, cy, colors, null);
    }

    /**
     * For example, 5.3 px becomes 5.8 and truncates to 5, while 5.6 becomes 6.1 and truncates to
     * 6.
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f); // 加 0.5f 是为了四舍五入
    }


    /**
     * Both emitters receive identical settings. The two shaders differ in their applyToShader
     * value: DEFAULT_OFFSET for the first and 5f for the second. Each particle paint starts at
     * alpha 0, so nothing shows until mAppearAnimator raises it.
     */
    private void initParticleEffect() {
        //------------------------------粒子效果------------------------------------
        CircleGradientShader shader = new CircleGradientShader(mContext);
        //设置羽化效果
        shader.setFeather(0.8f);
        //设置圆形渐变
        util.EffectInitializer.applyToShader(shader, true, SmearDefaults.DEFAULT_OFFSET);

        paintParticleFinger1 = new Paint();
        paintParticleFinger1.setAlpha(0);

        //设置高斯模糊
        util.EffectInitializer.applyToPaint(paintParticleFinger1, true, 5f);

        paintParticleFinger1.setShader(shader);
        //设置粒子发射器
        mEmitterFinger1 = new com.vivo.fastrenderengine.canvasrender.ParticleEmitter(paintParticleFinger1);
        //设置循环次数（无限循环）
        mEmitterFinger1.setLoopCount(5f);
        //设置随机旋转
        mEmitterFinger1.setRandomRotation(true);
        //设置粒子发射数量
        mEmitterFinger1.setEmitCount(SmearDefaults.DEFAULT_PARTICLE_COUNT);
        // 设置粒子生命周期
        mEmitterFinger1.setLifetime(1000);
        //设置粒子发射位置
        mEmitterFinger1.setEmitPosition(com.vivo.fastrenderengine.canvasrender.ParticleEmitter.DEFAULT_EMIT_POSITION);
        //设置粒子角度范围
        mEmitterFinger1.setAngleRange(0, 360);
        //设置粒子大小
        mEmitterFinger1.setParticleSize(SmearDefaults.DEFAULT_STROKE_WIDTH);
        //设置粒子生命周期
        mEmitterFinger1.setLifeMode(com.vivo.fastrenderengine.canvasrender.ParticleEmitter.DEFAULT_LIFE_MODE);
        //设置粒子速度
        mEmitterFinger1.setSpeed(SmearDefaults.DEFAULT_PARTICLE_SPEED);
        //设置粒子加速度
        mEmitterFinger1.setAcceleration(SmearDefaults.DEFAULT_OUTLINE_WIDTH, SmearDefaults.DEFAULT_FLOW_WIDTH);
        //设置粒子发射数速率
        mEmitterFinger1.setEmitRate(0.5f, 1.0f);
        //设置粒子发射速度
        mEmitterFinger1.setEmitSpeed(0.0f, 0.0f);
        //设置粒子颜色变化(初始值)
        mEmitterFinger1.setStartColor(1, 1, 1, 0.5f, 0, 0, 0, 1);
        //设置粒子颜色变化(终点值)
        mEmitterFinger1.setEndColor(1, 1, 1, 0, 0, 0, 0, 0);


        // A new shader instance, so paintParticleFinger2 does not share the first paint's shader
        // object.
        shader = new CircleGradientShader(mContext);
        //设置羽化效果
        shader.setFeather(0.8f);
        //设置圆形渐变
        util.EffectInitializer.applyToShader(shader, true, 5f);

        paintParticleFinger2 = new Paint();
        paintParticleFinger2.setAlpha(0);

        //设置高斯模糊
        util.EffectInitializer.applyToPaint(paintParticleFinger2, true, 5f);

        paintParticleFinger2.setShader(shader);
        //设置粒子发射器
        mEmitterFinger2 = new com.vivo.fastrenderengine.canvasrender.ParticleEmitter(paintParticleFinger1);
        //设置循环次数（无限循环）
        mEmitterFinger2.setLoopCount(5f);
        //设置随机旋转
        mEmitterFinger2.setRandomRotation(true);
        //设置粒子发射数量
        mEmitterFinger2.setEmitCount(SmearDefaults.DEFAULT_PARTICLE_COUNT);
        // 设置粒子生命周期
        mEmitterFinger2.setLifetime(1000);
        //设置粒子发射位置
        mEmitterFinger2.setEmitPosition(com.vivo.fastrenderengine.canvasrender.ParticleEmitter.DEFAULT_EMIT_POSITION);
        //设置粒子角度范围
        mEmitterFinger2.setAngleRange(0, 360);
        //设置粒子大小
        mEmitterFinger2.setParticleSize(SmearDefaults.DEFAULT_STROKE_WIDTH);
        //设置粒子生命周期
        mEmitterFinger2.setLifeMode(com.vivo.fastrenderengine.canvasrender.ParticleEmitter.DEFAULT_LIFE_MODE);
        //设置粒子速度
        mEmitterFinger2.setSpeed(SmearDefaults.DEFAULT_PARTICLE_SPEED);
        //设置粒子加速度
        mEmitterFinger2.setAcceleration(SmearDefaults.DEFAULT_OUTLINE_WIDTH, SmearDefaults.DEFAULT_FLOW_WIDTH);
        //设置粒子发射数速率
        mEmitterFinger2.setEmitRate(0.5f, 1.0f);
        //设置粒子发射速度
        mEmitterFinger2.setEmitSpeed(0.0f, 0.0f);
        //设置粒子颜色变化(初始值)
        mEmitterFinger2.setStartColor(1, 1, 1, 0.5f, 0, 0, 0, 1);
        //设置粒子颜色变化(终点值)
        mEmitterFinger2.setEndColor(1, 1, 1, 0, 0, 0, 0, 0);
    }


    /**
     * EffectInitializer.init runs before every applyToPaint and applyToShader call in this class,
     * including those in initParticleEffect, which is called further down.
     */
    private void initView(Context mContext) {
        //------------------------------流光效果------------------------------------
        //初始化EffectInitializer
        util.EffectInitializer.init(mContext);
        // Solid white fill softened by a blur mask of DEFAULT_BG_BLUR_WIDTH dp; it stays
        // transparent until the fade-in runs.
        fingerPaint = new Paint();
        fingerPaint.setColor(Color.WHITE);
        fingerPaint.setStyle(Paint.Style.FILL);
        fingerPaint.setAntiAlias(true);
        fingerPaint.setAlpha(0);
        //设置发光阈值
        fingerPaint.setMaskFilter(new BlurMaskFilter(dpToPx(SmearDefaults.DEFAULT_BG_BLUR_WIDTH), BlurMaskFilter.Blur.NORMAL));
        //设置流动速度
        util.EffectInitializer.applyToPaint(fingerPaint, true, SmearDefaults.DEFAULT_RADIUS);
        colorWidth = dpToPx(SmearDefaults.DEFAULT_GLOW_BLUR_WIDTH);
        // colorPaint1 and colorPaint2 are set up identically: fill and stroke, anti-aliased, a
        // blur mask of DEFAULT_COLOR_BLUR_WIDTH dp, starting transparent.
        colorPaint1 = new Paint();
        colorPaint1.setStyle(Paint.Style.FILL_AND_STROKE);
        colorPaint1.setAntiAlias(true);
        colorPaint1.setAlpha(0);
        colorPaint1.setMaskFilter(new BlurMaskFilter(dpToPx(SmearDefaults.DEFAULT_COLOR_BLUR_WIDTH), BlurMaskFilter.Blur.NORMAL));
        util.EffectInitializer.applyToPaint(colorPaint1, true, SmearDefaults.DEFAULT_FLOW_SPEED);
        colorPaint2 = new Paint();
        colorPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
        colorPaint2.setAntiAlias(true);
        colorPaint2.setAlpha(0);
        colorPaint2.setMaskFilter(new BlurMaskFilter(dpToPx(SmearDefaults.DEFAULT_COLOR_BLUR_WIDTH), BlurMaskFilter.Blur.NORMAL));
        util.EffectInitializer.applyToPaint(colorPaint2, true, SmearDefaults.DEFAULT_FLOW_SPEED);
        rotateMatrix = new Matrix();
        initParticleEffect();
        // Runs from 0 to 1 over 200000 ms. With REVERSE and INFINITE repeats it goes 0→1→0
        // endlessly, taking 200 seconds for each direction.
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(200000);
        // 重复模式：倒序播放（0→1→0）
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        // 重复次数：-1 表示无限重复
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        // 添加更新监听器（动画每一帧都会回调）
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                // 获取当前动画的进度值（0→1）
                float progress = (float) animation.getAnimatedValue();
                // Maps progress back to milliseconds, so both emitters' play time moves linearly
                // 0→200000→0; progress 0.25 sets 50000 ms.
                mEmitterFinger1.setPlayTime((long) (progress * 200000));
                mEmitterFinger2.setPlayTime((long) (progress * 200000));

                if (gradientShader01 != null && gradientShader02 != null) {
                    Matrix matrix = rotateMatrix;
                    // The gradient shaders are never assigned, so this throwing branch is not taken
                    throw null;
                }

                // 触发重绘
                invalidate();
            }
        });
        // Fade-in lasting 333 ms, shaped by a cubic Bézier curve with the same control points as
        // the fade-out.
        mAppearAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAppearAnimator.setDuration(333);
        mAppearAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.30f, 1.00f));
        mAppearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                // 获取当前动画的进度值（0→1）
                float progress = (float) animation.getAnimatedValue();

                // Progress 0..1 is scaled to alpha 0..255 and truncated, so 0.5 gives 127. This
                // listener does not invalidate, so the change shows on the next redraw, such as
                // one requested by mAnimator.
                int animatedValue = (int) (progress * 255);
                int alpha = animatedValue;
                fingerPaint.setAlpha(alpha);
                colorPaint1.setAlpha(alpha);
                colorPaint2.setAlpha(alpha);
                paintParticleFinger1.setAlpha(alpha);
                paintParticleFinger2.setAlpha(alpha);
                scaleFinger = progress;
            }
        });

        // The fade-out always starts from 1, whatever alpha the fade-in had reached.
        mDisAppearAnimator = ValueAnimator.ofFloat(1f, 0f);
        mDisAppearAnimator.setDuration(333);
        mDisAppearAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.30f, 1.00f));
        mDisAppearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                // 获取当前动画的进度值（1→0）
                float progress = (float) animation.getAnimatedValue();

                int animatedValue = (int) (progress * 255);
                int alpha = animatedValue;
                fingerPaint.setAlpha(alpha);
                colorPaint1.setAlpha(alpha);
                colorPaint2.setAlpha(alpha);
                paintParticleFinger1.setAlpha(alpha);
                paintParticleFinger2.setAlpha(alpha);
                scaleFinger = progress;
            }
        });
        // onAnimationEnd also fires when the fade-out is cancelled, so the emitter loop stops in
        // either case.
        mDisAppearAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator.cancel();
            }
        });

    }

    public void startScanAnimation() {
    }

    /**
     * Starts only the emitter loop; the paints stay transparent unless mAppearAnimator also runs.
     */
    private void starFingerAnimation() {
        mAnimator.start();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    /**
     * Cancels a fade-in in progress and starts the fade-out. Because the fade-out's first frame
     * sets alpha to 255, a fade-in stopped at alpha 100 jumps to full before fading down.
     */
    public void setForceStopAnimation() {
        if (mAppearAnimator != null) {
            mAppearAnimator.cancel();
        }
        if (mDisAppearAnimator != null) {
            mDisAppearAnimator.start();
        }
    }

    /**
     * Cancels the endless loop so its listener stops invalidating this view after detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    /**
     * Keeps both objects as given. viewLocation receives this view's top-left position on screen.
     */
    public void setTouchPointsOnScreen(SmearPlaceholder touchPoint01, SmearPlaceholder touchPoint02) {
        util.Logger.d(TAG, "setTouchPointsOnScreen" + " fingerData1:" + touchPoint01 + "  fingerData2:" + touchPoint02);
        int[] viewLocation = new int[2];
        getLocationOnScreen(viewLocation);
        fingerTouchData01 = touchPoint01;
        fingerTouchData02 = touchPoint02;
    }

    public interface OnAnimationStateListener {
    }

    public void setOnAnimationStateListener(OnAnimationStateListener listener) {
    }
}
