package com.vivo.systemlighteffect.smear;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;

import animation.AnimationConfig;
import animation.AnimationManager;

import app.shader2.CircleGradientShader;

import com.vivo.fastrenderengine.canvasrender.BlurEffect;
import com.vivo.fastrenderengine.canvasrender.ParticleEmitter;

import util.EffectInitializer;
import log.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import config.SmearInterpolatorType;
import config.SmearParams;
import config.SmearParamsFactory;

/**
 * 拖影效果核心视图，负责轨迹绘制、动画驱动与粒子效果逻辑。
 * Smear effect core view, responsible for trajectory drawing, animation
 * driving, and particle effect logic.
 */
public class SmearView extends View {
    private static final String TAG = "SmearView";
    // 粒子动画类型，用于 AnimationManager 分组标识
    // Particle animation type, used for AnimationManager group identification
    private static final int ANIMATION_TYPE_PARTICLE = 1000;
    // 羽化动画类型，用于 AnimationManager 分组标识
    // Feather animation type, used for AnimationManager group identification
    private static final int ANIMATION_TYPE_FEATHER = 1001;
    // 粒子动画时长(ms)
    // Particle animation duration (ms)
    private static final int MAX_ANIMATION_TIME = 6000000;
    /**
     * 拖影样式类型
     * Smear type
     */
    public enum SmearType {
        // 拖影
        // Standard drawing
        SMEAR,
        // 圈选搜索
        // Circle search
        CIRCLE_SEARCH,
        // 自定义拖影
        // Custom smear
        CUSTOM,
    }
    private static final float STOP_THRESHOLD = 30f; // 停止阈值
    // 背景拖影笔刷
    // Background smear brush
    private Paint paint;
    // 彩色笔刷
    // Colorful brush
    private Paint colorfulPaint;

    // 高斯模糊效果绘制器
    // Gaussian blur effect renderer
    private BlurEffect mBlurColorRenderer;
    private BlurEffect mBlurWhiteRenderer;

    // 拖影涂抹绘制器
    // Smear trail renderer
    private SmearTrail mRenderer;
    // 轨迹绘制时的速度追踪器
    // Reusable VelocityTracker
    private VelocityTracker velocityTracker;
    // 轮廓路径流光绘制器
    // Outline path light flow renderer
    private SmearEffect mOutlinePathLightFlowRender;
    // 动画管理器，统一管理所有拖影相关动画
    // Animation manager, handling all smear related animations
    private AnimationManager mAnimManager;
    // 发光笔刷
    // Glow brush
    private Paint glowPaint;
    // 光点笔刷
    // Circle brush
    private Paint circlePaint;
    // 绘制轨迹的原始路径，用于拖影效果
    // Stores the original path of the trajectory for smear effect
    private final Path backgroundPath = new Path();
    // 上一个触摸点坐标
    // Last touched point coordinates
    private float lastX;
    private float lastY;
    // 笔刷宽度
    // Brush width
    private float brushWidth;
    // 背景笔刷模糊宽度
    // Background brush blur width
    private float bgBlurWidth;
    // 默认彩色拖影色模糊宽度
    // Default colorful smear brush blur width
    private float colorBlurWidth;
    // 默认发光拖影色模糊宽度
    // Default glowing smear brush blur width
    private float glowBlurWidth;

    // 粒子发射器
    // Particle emitter
    private ParticleEmitter particleEmitter;
    // 粒子绘制画笔
    // Particle drawing brush
    private Paint mParticlePaint;
    // 粒子着色器
    // Particle shader
    private CircleGradientShader mParticleShade;
    // 拖影是否已完成
    // Whether the smear is complete
    private volatile boolean isComplete;
    private SmearParams smearParams;
    // 是否自行处理触摸事件
    // Whether to handle touch events by itself
    private boolean isSelfHandleTouchEvent;
    // 是否进行高斯模糊
    // Whether to perform Gaussian blur
    private boolean isBlur = true;
    // 轨迹点处理的步长像素
    // Step pixels for trajectory point processing
    private int stepPx = 1;
    // 拖影类型
    // Smear type
    private SmearType smearType;
    // 轨迹点处理线程
    // Handler for trajectory point processing thread
    private Handler mWorkerHandler;
    // 轨迹点处理线程
    // Thread for trajectory point processing
    private HandlerThread mWorkerThread;
    private SmearStateListener mOnSmearStateListener;
    private boolean mShowOutline;
    // 整个页面是否只绘制一条路径
    // Whether the entire page draws only one path
    private boolean isHasOnlyBgPath;
    private Path smoothOutlinePath;
    private final float mBlurScale = 2f;
    private boolean isFeatherEnd;
    private int mWidth;
    private int mHeight;
    
    /**
     * 初始化视图
     * Initialize view
     */
    public SmearView(Context context) {
        super(context);
        smearType = SmearType.SMEAR;
        isFeatherEnd = false;
        initHandlerThread();
        smearParams = SmearParamsFactory.create(smearType);
        initView();
    }

    public SmearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        smearType = SmearType.SMEAR;
        isFeatherEnd = false;
        initHandlerThread();
        setSmearType(smearType);
    }

    /**
     * Samples the path every 2 px, asks the outer-contour helper for a hull, then rebuilds it as a
     * closed quadratic curve. A 100 px path yields about 51 sample points (distance 0, 2, ...
     * 100).
     */
    private Path createSmoothOutlinePath(Path originPath, int width, int height) {
        PathMeasure pathMeasure = new PathMeasure(originPath, false);
        float pathLength = pathMeasure.getLength();
        
        // 采样粒度越小越精确，但性能越低
        // The smaller the sampling granularity, the more accurate the result,
        // but the lower the performance
        final float STEP_LENGTH = 2f;
        float distance = 0;
        float[] currentPosition = new float[2];
        
        // 存储规则轮廓的点
        // Store points of the regular contour
        List<Point> originalPoints = new ArrayList<>();
        
        // 采样路径点
        // Sample path points
        while (distance <= pathLength) {
            // Points whose position lookup fails are skipped, so an empty path produces an empty
            // point list.
            if (pathMeasure.getPosTan(distance, currentPosition, null)) {
                originalPoints.add(new Point((int) currentPosition[0], (int) currentPosition[1]));
            }
            distance += STEP_LENGTH;
        }

        List<Point> outerPoints = getOuterContourSafely(originalPoints, width, height);
        Logger.d(TAG, "outerPoints size:" + outerPoints.size());

        // 创建新的路径
        // Create a new path
        Path smoothedPath = new Path();

        // The Bezier chain needs a start point, at least one control point and one end point. With
        // fewer than three points, lineTo from the origin is used and no moveTo is issued.
        if (outerPoints.size() >= 3) {
            // 移动到第一个点
            // Move to the first point
            Point firstPoint = outerPoints.get(0);
            smoothedPath.moveTo(firstPoint.x, firstPoint.y);

            // 使用二次贝塞尔曲线连接点（奇数索引作为控制点）
            // Use quadratic Bezier curves to connect points (odd indices as control
            // points)
            for (int i = 1; i < outerPoints.size() - 1; i += 2) {
                Point control = outerPoints.get(i);
                Point end = outerPoints.get(i + 1);
                smoothedPath.quadTo(control.x, control.y, (control.x + end.x) / 2f, (control.y + end.y) / 2f);
            }

            // 闭合路径
            // Close the path
            smoothedPath.quadTo(outerPoints.get(outerPoints.size() - 1).x, outerPoints.get(outerPoints.size() - 1).y,
                    firstPoint.x, firstPoint.y);
        } else {
            // 如果点太少，直接连接点
            // If there are too few points, connect them directly
            for (Point point : outerPoints) {
                smoothedPath.lineTo(point.x, point.y);
            }
        }
        return smoothedPath;
    }

    /**
     * 将dp值转换为px值
     * Convert dp value to px value
     */
    private int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 5 dp at density
        // 2.75 gives 13.75 + 0.5 = 14 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * This never returns null. If the class or method is absent, if the call throws, or if it
     * returns a non-List, the result is an empty list. The caller then builds an empty path.
     */
    private List<Point> getOuterContourSafely(List<Point> originalPoints, int width, int height) {
        List<Point> outerPoints;
        outerPoints = new ArrayList<>(); // 存储结果的列表 / Store result list

        // 通过反射调用 ImageProcessJni 获取外轮廓，不存在时返回空列表
        // Use reflection to get the outer contour from ImageProcessJni, an empty
        // list is returned if it is not available
        try {
            Class<?> imageProcessClass = Class.forName("com.vivo.livetextimageprocess.ImageProcessJni");
            Method getOuterContourMethod = imageProcessClass.getMethod("getOuterContour",
                    List.class, int.class, int.class, float.class, float.class, float.class);
            // The trailing numeric arguments are passed unchanged to the reflected method.
            Object obj = getOuterContourMethod.invoke(null, originalPoints, width, height, 0, 10, 3000);
            if (obj instanceof List) {
                outerPoints = (List<Point>) obj;
            }
        } catch (Exception e) {
            Logger.error(TAG, "getOuterContour not found", e);
        }
        return outerPoints;
    }

    /**
     * The worker thread is started in each constructor, quit in onDetachedFromWindow and started
     * again in onAttachedToWindow. Posting guards against a null handler only in the particle
     * callback.
     */
    private void initHandlerThread() {
        mWorkerThread = new HandlerThread("PathUpdateThread");
        mWorkerThread.start();
        mWorkerHandler = new Handler(mWorkerThread.getLooper());
    }

    /**
     * 初始化粒子特效系统，包括粒子发射器配置、着色器设置及发射参数。 <br>
     * Initialize particle effect system, including particle emitter
     * configuration, shader settings, and emission parameters.
     */
    private void initParticleEffect() {
        // 初始化粒子圆形着色器，并设置羽化值
        // Initialize particle circular shader and set feather value
        mParticleShade = new CircleGradientShader(mContext);
        mParticleShade.setFeather(0.5f);

        // 创建并配置粒子绘制画笔
        // Create and configure particle drawing brush
        mParticlePaint = new Paint();
        mParticlePaint.setShader(mParticleShade);
        // 应用粒子画笔效果参数
        // Apply particle brush effect parameters
        EffectInitializer.applyEffect(mParticlePaint, true, smearParams.particlePaintEffect);
        // 创建粒子发射器，绑定画笔
        // Create particle emitter and bind brush
        particleEmitter = new ParticleEmitter(mParticlePaint);
        particleEmitter.setParticleRadius(5.0f);

        // Looping keeps the emitter active for the whole particle animation. Emission is then
        // throttled only through the emit rate.
        particleEmitter.setLoopEnabled(true);
        particleEmitter.setEmitRate(smearParams.particleEmitRate);
        particleEmitter.setMaxParticles(1000);
        particleEmitter.setFadeEnabled(true);
        particleEmitter.setScaleFactor(0.6667f);
        particleEmitter.setEmitMode(ParticleEmitter.EMIT_MODE_DEFAULT);
        // 初始速度范围
        // Initial velocity range
        particleEmitter.setSpeedRange(smearParams.particleSpeedMin, smearParams.particleSpeedMax);

        particleEmitter.setDecay(smearParams.particleDecay);
        particleEmitter.setGravity(smearParams.particleGravity);
        particleEmitter.setDamping(ParticleEmitter.DAMPING_DEFAULT);
        particleEmitter.setLifetime(smearParams.particleLifetime);

        particleEmitter.setSizeRange(smearParams.particleSizeMin, smearParams.particleSizeMax);
        particleEmitter.setAlphaRange(0.5f, 1.0f);
        particleEmitter.setRotationRange(0f, 0f);
        // 转换开始颜色和结束颜色为浮点数组，并设置粒子颜色数据
        // Convert start and end colors to float arrays and set particle color data
        float[] startCols = toFloat4(smearParams.particleStartColor);
        float[] endCols = toFloat4(smearParams.particleEndColor);
        // The start alpha is fixed at 0.5 instead of the configured color's alpha.
        particleEmitter.setStartColorRange(
                startCols[0], startCols[1], startCols[2], 0.5f,
                0.0f, 0.0f, 0.0f, 1.0f
        );
        particleEmitter.setEndColorRange(
                endCols[0], endCols[1], endCols[2], endCols[3],
                0f, 0f, 0f, 0f);
    }

    /**
     * 初始化拖影绘制视图，包括笔刷配置、高斯模糊渲染器设置、粒子效果初始化和动画管理器配置。<br>
     * Initialize smear drawing view, including brush configuration, Gaussian blur
     * renderer setup, particle effect initialization, and animation manager
     * configuration.
     */
    private void initView() {
        Logger.d(TAG, "initView");
        // 初始化渲染项目
        // Initialize rendering environment
        EffectInitializer.init(getContext());
        // 设置夜间模式为 0
        // Set night mode to 0
        setNightMode(0);

        // 处理 dp 与像素转换 / Handle dp to pixel conversion
        brushWidth = dpToPx(smearParams.brushWidth);
        bgBlurWidth = dpToPx(smearParams.bgBlurWidth);
        // These widths are converted once in initView. Because of this, a later setSmearParams
        // must rerun initView for new widths to apply.
        colorBlurWidth = dpToPx(smearParams.colorBlurWidth);
        glowBlurWidth = dpToPx(smearParams.glowBlurWidth);

        // 初始化背景笔刷
        // Initialize background brush
        if (paint == null) {
            paint = new Paint();
        }
        paint.setColor(smearParams.bgColor);
        paint.setStyle(Paint.Style.STROKE); // 描边模式 / Stroke mode
        paint.setStrokeWidth(brushWidth); // 粗细 / Stroke width
        paint.setStrokeCap(Paint.Cap.ROUND); // 末端圆角 / Round caps
        paint.setStrokeJoin(Paint.Join.ROUND); // 拐角圆角 / Round joins

        // A zero radius leaves the background brush unblurred, because BlurMaskFilter requires a
        // positive radius.
        if (bgBlurWidth != 0) { // 笔刷模糊半径 / Brush blur radius
            paint.setMaskFilter(new BlurMaskFilter(bgBlurWidth, BlurMaskFilter.Blur.NORMAL));
        }

        // 初始化彩色拖影笔刷
        // Initialize colorful smear brush
        if (colorfulPaint == null) {
            colorfulPaint = new Paint();
        }

        // 应用彩色笔刷效果参数
        // Apply colorful brush effect parameters
        EffectInitializer.applyEffect(colorfulPaint, true, smearParams.colorfulPaintEffect);

        // 初始化发光笔刷
        // Initialize glow brush
        if (glowPaint == null) {
            glowPaint = new Paint();
        }
        EffectInitializer.applyEffect(glowPaint, true, smearParams.glowPaintEffect);

        // 初始化光点笔刷
        // Initialize circle brush
        if (circlePaint == null) {
            circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setMaskFilter(new BlurMaskFilter(dpToPx(smearParams.circleBlurWidth), BlurMaskFilter.Blur.NORMAL));

        EffectInitializer.applyEffect(circlePaint, true, smearParams.colorfulPaintEffect);

        // 初始化拖影渲染器
        // Initialize smear renderer
        if (mRenderer == null) {
            mRenderer = new SmearTrail(this);
        }

        // 初始化轮廓流光绘制器
        // Initialize outline light flow renderer
        if (mOutlinePathLightFlowRender == null) {
            mOutlinePathLightFlowRender = new SmearEffect(getContext());
        }

        if (particleEmitter == null) {
            initParticleEffect();
        }

        // Renderers and paints are created only when they are null, because initView runs again on
        // every setSmearParams. Their settings are reapplied on each run.
        if (mBlurWhiteRenderer == null) {
            mBlurWhiteRenderer = new BlurEffect(mContext, null, mBlurScale);
        }
        setBlurWidth(mBlurWhiteRenderer, glowBlurWidth);

        if (mBlurColorRenderer == null) {
            mBlurColorRenderer = new BlurEffect(mContext, null, mBlurScale);
        }
        setBlurWidth(mBlurColorRenderer, colorBlurWidth);

        if (mAnimManager == null) {
            mAnimManager = new AnimationManager();
            mAnimManager.setFrameRate(SmearInterpolatorType.defaultType);
        }

        // This runs with a very long duration so it acts as a per-frame tick until it is cancelled
        // by the feather end, by clear, or by detach. Elapsed ms are derived from progress for the
        // emitter.
        AnimationConfig particleConfig = new AnimationConfig(
                0,
                MAX_ANIMATION_TIME,
                new LinearInterpolator(),
                progress -> {
                    particleEmitter.update((long) (progress * MAX_ANIMATION_TIME));
                    if (!isComplete) {
                        if (mWorkerHandler != null) {
                            // Path sampling is posted to the worker thread while drawing is
                            // active. backgroundPath is read there under its lock while the UI
                            // thread keeps appending to it.
                            mWorkerHandler.post(() -> {
                                long start = System.currentTimeMillis();
                                if (!isHasOnlyBgPath) {
                                    synchronized (backgroundPath) {
                                        mRenderer.addPath(backgroundPath, stepPx);
                                    }
                                }
                            });
                        }
                    }
                    invalidate();
                },
                () -> Logger.d(TAG, "particle animation end"));
        mAnimManager.addConfig(ANIMATION_TYPE_PARTICLE, particleConfig);

        AnimationConfig featherConfig = new AnimationConfig(
                0,
                smearParams.featherDuration,
                new LinearInterpolator(),
                progress -> {
                    // 1 -> 0
                    progress = 1 - progress;

                    // 透明度渐变
                    // Alpha gradient
                    float alpha = progress * (1 - smearParams.featherMinAlpha) + smearParams.featherMinAlpha;
                    mRenderer.setAlpha(alpha);

                    if (isBlur) {
                        // 彩色笔刷模糊渐变（blurColorRenderer）
                        // Colorful brush blur gradient
                        setBlurWidth(mBlurColorRenderer, colorBlurWidth + (1 - progress) * dpToPx(smearParams.featherBlurWidth));

                        // 白色笔刷模糊渐变
                        // White brush blur gradient
                        setBlurWidth(mBlurWhiteRenderer, glowBlurWidth + (1 - progress) * dpToPx(smearParams.featherBlurWidth));
                    }

                    // 更新画笔透明度
                    // Update brush alpha
                    glowPaint.setAlpha((int) (progress * 255));
                    colorfulPaint.setAlpha((int) (progress * 255));
                    circlePaint.setAlpha((int) (progress * 255));

                    if (mParticlePaint != null) {
                        mParticlePaint.setAlpha((int) (progress * 255));
                    }

                    if (mParticleShade != null) {
                        // Particle feather rises from 0.5 to 1.0 over the fade.
                        mParticleShade.setFeather((1 - progress) * 0.5f + 0.5f);
                    }

                    invalidate();
                },
                () -> {
                    // Particles stop only once the feather has finished, so they keep animating
                    // during the fade.
                    mAnimManager.cancelGroup(ANIMATION_TYPE_PARTICLE);
                    if (smoothOutlinePath != null) {
                        // The outline light flow starts only if the worker has already produced
                        // the outline by this time.
                        mOutlinePathLightFlowRender.start();
                    }
                    isFeatherEnd = true;

                    if (mOnSmearStateListener != null) {
                        mOnSmearStateListener.onFeatherEnd();
                    }
                });
        mAnimManager.addConfig(ANIMATION_TYPE_FEATHER, featherConfig);
        // Each initView call installs a new listener and re-adds the animation configs.
        mOutlinePathLightFlowRender.setProgressListener((progress) -> invalidate());
    }

    private void setBlurWidth(BlurEffect blurEffect, float width) {
        // Blur radius is capped at 99 no matter what width is requested or how far the feather has
        // grown it.
        blurEffect.setBlurRadius(Math.min(width, 99f));
    }

    /**
     * 将 ARGB 颜色转换为 RGBA 顺序的4个浮点数
     * Convert an ARGB color to 4 floating-point numbers in RGBA order
     * 
     * @param colorArgb ARGB 颜色 / ARGB color
     */
    private float[] toFloat4(int colorArgb) {
        // Each channel is masked after shifting, so the sign-extended alpha of negative ARGB ints
        // is handled. For example, 0xFF336699 gives r=0.2, g=0.4, b=0.6, a=1.
        float a = ((colorArgb >> 24) & 0xFF) / 255f;
        float r = ((colorArgb >> 16) & 0xFF) / 255f;
        float g = ((colorArgb >> 8) & 0xFF) / 255f;
        float b = (colorArgb & 0xFF) / 255f;
        return new float[] { r, g, b, a };
    }

    /**
     * Resets the view to the pre-drawing state. It cancels both animation groups, restores blur
     * and alpha, and rebuilds the particle emitter so no old particles remain.
     */
    public void clear() {
        Logger.d(TAG, "clear");
        // The reset is locked on the path. Worker sampling and the touch and draw handling of
        // backgroundPath take this lock as well.
        synchronized (backgroundPath) {
            backgroundPath.reset();
        }

        mAnimManager.cancelGroup(ANIMATION_TYPE_PARTICLE);
        mAnimManager.cancelGroup(ANIMATION_TYPE_FEATHER);

        isComplete = false;
        isFeatherEnd = false;

        if (mRenderer != null) {
            mRenderer.reset();
        }

        // The outline is dropped only when outline display is enabled.
        if (mShowOutline && smoothOutlinePath != null && mOutlinePathLightFlowRender != null) {
            smoothOutlinePath = null;
            mOutlinePathLightFlowRender.stop();
        }

        setBlurWidth(mBlurColorRenderer, colorBlurWidth);

        setBlurWidth(mBlurWhiteRenderer, glowBlurWidth);
        colorfulPaint.setMaskFilter(null);
        glowPaint.setMaskFilter(null);
        colorfulPaint.setAlpha(255);
        glowPaint.setAlpha(255);
        circlePaint.setAlpha(255);

        initParticleEffect();
        invalidate();
    }

    public SmearParams getSmearParams() {
        return smearParams;
    }

    /**
     * Returns a copy, so callers can change it without affecting the live trail.
     */
    public Path getSmearPath() {
        Path path = new Path();
        path.set(backgroundPath);
        return path;
    }

    public RectF getSmearRectF() {
        RectF rectF = new RectF();
        backgroundPath.computeBounds(rectF, true);
        return rectF;
    }

    /**
     * Input is ignored after ACTION_UP until clear() is called, because isComplete stays true.
     */
    public void handleMotionEvent(MotionEvent event) {
        if (isComplete) {
            Logger.d(TAG, "isComplete:" + isComplete);
            return;
        }

        // 复用VelocityTracker
        // Reuse VelocityTracker
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        float currentX = event.getX();
        float currentY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.d(TAG, "ACTION_DOWN");
                // 清空画布
                // Clear canvas
                clear();

                synchronized (backgroundPath) {
                    backgroundPath.reset();
                    backgroundPath.moveTo(currentX, currentY);
                }
                mAnimManager.startGroup(ANIMATION_TYPE_PARTICLE);

                // 初始化上一个触摸点
                // Initialize last touched point
                lastX = currentX;
                lastY = currentY;

                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // 贝塞尔曲线平滑处理
                // Bezier curve smoothing
                float midX = (lastX + currentX) / 2;
                float midY = (lastY + currentY) / 2;
                synchronized (backgroundPath) {
                    backgroundPath.quadTo(lastX, lastY, midX, midY);
                }

                // 更新粒子发射位置
                // Update particle emission position
                particleEmitter.setPosition(currentX, currentY);

                // 计算拖影尖端的角度（度数），并旋转 270° 后归一化到 [0, 360)
                // Calculate rotation angle of the smear tip (degrees), rotated by 270°
                // and normalized to [0, 360)
                float angle = (float) ((Math.toDegrees(Math.atan2(currentY - lastY, currentX - lastX)) + 270 + 360) % 360);
                particleEmitter.setDirection(angle);
                lastX = currentX;
                lastY = currentY;

                // 计算当前滑动的速度
                // Calculate current sliding speed
                velocityTracker.computeCurrentVelocity(1000);
                float speedX = velocityTracker.getXVelocity();
                float speedY = velocityTracker.getYVelocity();
                float realSpeed = (float) Math.hypot(speedX, speedY);

                if (realSpeed < STOP_THRESHOLD) {
                    particleEmitter.setEmitRate(0);
                } else {
                    particleEmitter.setEmitRate(smearParams.particleEmitRate);
                }
                break;
        }

        // 触摸抬起
        // Touch up
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            isComplete = true;
            mAnimManager.startGroup(ANIMATION_TYPE_FEATHER);
            particleEmitter.setEmitRate(0);
            if (mOnSmearStateListener != null) {
                mOnSmearStateListener.onSmearComplete(getSmearPath(), getSmearRectF());
            }

            if (mShowOutline) {
                // Contour extraction is off the UI thread. smoothOutlinePath is assigned from the
                // worker and read in onDraw without synchronization.
                mWorkerHandler.post(() -> {
                    smoothOutlinePath = createSmoothOutlinePath(backgroundPath, mWidth, mHeight);
                    mOutlinePathLightFlowRender.setPath(smoothOutlinePath);
                });
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mWorkerThread == null) {
            initHandlerThread();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d(TAG, "onDetachedFromWindow");
        if (mAnimManager != null) {
            mAnimManager.cancelAll();
        }

        // 线程释放
        // Thread release
        if (mWorkerThread != null) {
            mWorkerThread.quitSafely();
            mWorkerThread = null;
        }

        if (mWorkerHandler != null) {
            mWorkerHandler.removeCallbacksAndMessages(null);
            mWorkerHandler = null;
        }

        if (smoothOutlinePath != null && mOutlinePathLightFlowRender != null) {
            smoothOutlinePath = null;
            mOutlinePathLightFlowRender.stop();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outline replaces the trail only after the stroke is finished, the feather has ended,
        // and the outline is ready. Otherwise the trail keeps drawing.
        if (isComplete && mShowOutline && isFeatherEnd && smoothOutlinePath != null) {
            mOutlinePathLightFlowRender.draw(canvas);
        } else {
            // 获取拖影路径
            // Get renderer path
            Path renderPath = mRenderer.getPath();
            if (isHasOnlyBgPath) {
                synchronized (backgroundPath) {
                    canvas.drawPath(backgroundPath, paint);
                }
            } else {
                canvas.save();
                canvas.drawPath(renderPath, paint);
                canvas.restore();
                particleEmitter.draw(canvas);
                mRenderer.drawHead(canvas, colorfulPaint, mBlurScale, mBlurColorRenderer, circlePaint);
                mRenderer.drawTail(canvas, glowPaint, mBlurScale, mBlurWhiteRenderer);
            }
        }
    }

    /**
     * 视图大小变化时，同步各渲染器的尺寸
     * When the view size changes, update the size of the renderers
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The outline renderer is sized only when outlines are enabled. setShowOutline covers the
        // case where they are enabled after layout.
        mRenderer.setSize(w, h);
        mWidth = w;
        mHeight = h;
        mBlurWhiteRenderer.setSize(w, h);
        mBlurColorRenderer.setSize(mWidth, mHeight);
        if (mShowOutline) {
            mOutlinePathLightFlowRender.setSize(mWidth, mHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isSelfHandleTouchEvent) {
            handleMotionEvent(event);
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setBlur(boolean blur) {
        isBlur = blur;
    }

    /**
     * <p>
     * 设置自定义类型拖影的笔刷宽度。<br>
     * </p>
     * <p>
     * Set the brush width of custom type smear.
     * </p>
     * 
     * @param brushWidth 笔刷宽度 / Brush width
     * @apiNote 此方法仅适用于自定义拖影类型，请勿在其它情况使用。<br>
     *          This method is only applicable to custom smear types, please do not
     *          use it in other situations.
     */
    @Deprecated
    public void setCustomSmearType(int brushWidth) {
        smearType = SmearType.CUSTOM;
        this.brushWidth = brushWidth;
        paint.setStrokeWidth(this.brushWidth);
    }

    public void setHasOnlyBgPath(boolean hasOnlyBgPath) {
        isHasOnlyBgPath = hasOnlyBgPath;
        invalidate();
    }

    public void setOnSmearStateListener(SmearStateListener listener) {
        mOnSmearStateListener = listener;
    }

    /**
     * 设置是否自行处理触摸事件。
     * Set whether to handle touch events by itself.
     * 
     * @param selfHandleTouchEvent 是否自行处理触摸事件 / Whether to handle touch
     *                             event by itself
     */
    public void setSelfHandleTouchEvent(boolean selfHandleTouchEvent) {
        isSelfHandleTouchEvent = selfHandleTouchEvent;
    }

    public void setShowOutline(boolean showOutline) {
        mShowOutline = showOutline;
        // Before the first layout, size is applied later by onSizeChanged.
        if (mWidth > 0 && mHeight > 0) {
            mOutlinePathLightFlowRender.setSize(mWidth, mHeight);
        }
    }

    /**
     * 设置拖影参数。
     * Set smear params.
     * 
     * @param params 拖影参数 / Smear params
     */
    public void setSmearParams(SmearParams params) {
        smearParams = params;
        // 为了保证配置SmearParams参数即生效，每次设置时，都需要初始化一遍View
        initView();
        mRenderer.refreshParams();
    }

    /**
     * 设置拖影类型。
     * Set smear type.
     * 
     * @param type 拖影类型 / Smear type
     */
    public void setSmearType(SmearType type) {
        smearType = type;
        SmearParams params = SmearParamsFactory.create(type);
        setSmearParams(params);
    }

    public interface SmearStateListener {
        void onSmearComplete(Path path, RectF rectF);

        void onFeatherEnd();
    }
}
