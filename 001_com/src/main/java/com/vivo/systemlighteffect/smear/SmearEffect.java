/*
 * Draws a looping animated light along a caller-supplied Path: a blurred, shader-colored stroke of
 * a sideways-offset copy of the path, plus a soft white stroke of the path itself. setSize must
 * come before setPath, because setPath renders the offset copy into the PathMaskRenderer mask that
 * setSize allocates, then binds that bitmap as the shader's "pathMap" input. start runs an
 * AnimationManager whose value is written to the shader's "progress" uniform and forwarded to the
 * optional ProgressListener. draw records the offset stroke into the BlurEffect render node, then
 * adds the glow stroke.
 */
package com.vivo.systemlighteffect.smear;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import animation.AnimationConfig;
import animation.AnimationManager;

import app.shader.ShaderUtils;

import com.vivo.fastrenderengine.canvasrender.BlurEffect;
import com.vivo.systemlighteffect.R;

import runtimeshader.FloatArrayUniforms;
import runtimeshader.FloatUniformSetter;

import params.SmearInterpolatorType;

public class SmearEffect {
    /**
     * Serves as the mask stamping step in setPath and as the factor draw scales the canvas by,
     * which drawSmearPath cancels with 0.5, so the recorded geometry keeps its size.
     */
    private final float baseScale = 2.0F;
    private final RectF bounds = new RectF();
    private RuntimeShader gradientShader;
    private Paint gradientPaint;
    private Path path;
    /**
     * Rebuilt in place by resamplePath on each setPath, while path keeps the caller's original for
     * the glow stroke.
     */
    private Path smearPath;
    private float strokeWidth;
    private Paint glowPaint;
    private BlurEffect renderNode;
    private float blurRadius;
    private int width;
    private float density;
    private int height;
    private ProgressListener progressListener;
    private PathMaskRenderer maskRenderer;
    private AnimationManager animator;

    public SmearEffect(Context context) {
        common.EffectInitializer.init(context);
        useDisplayMetrics(context);
        maskRenderer = new PathMaskRenderer(context);

        // 外发光路径
        glowPaint = new Paint(1);
        glowPaint.setColor(Color.WHITE);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeWidth(dpToPx(Styles.defaultParticleSize));
        glowPaint.setAlpha((int) (Styles.defaultAlphaFactor * 255));
        glowPaint.setMaskFilter(new BlurMaskFilter(dpToPx(Styles.defaultParticleLimit), BlurMaskFilter.Blur.NORMAL));
        common.EffectInitializer.configurePaint(glowPaint, true, Styles.defaultScaleStep);
        // strokeWidth and blurRadius also pad the drawn region in draw.
        strokeWidth = dpToPx(Styles.defaultTrailLength);
        blurRadius = dpToPx(Styles.defaultTrailCount);

        // 路径渐变
        gradientPaint = new Paint(1);
        gradientPaint.setStyle(Paint.Style.STROKE);
        gradientPaint.setStrokeWidth(strokeWidth);
        gradientPaint.setAlpha((int) (Styles.defaultFadeFactor * 255));
        common.EffectInitializer.configurePaint(gradientPaint, true, Styles.defaultScaleMax);
        runtimeshader.ShaderInitializer.initialize();
        gradientShader = runtimeshader.ShaderFactory.create(common.RawResourceReader.readText(context, R.raw.outline_gradient_effect));
        FloatArrayUniforms.set(gradientShader, "uColor1", argbToFloats(Styles.defaultStartColor));
        FloatArrayUniforms.set(gradientShader, "uColor2", argbToFloats(Styles.defaultMidColor));
        FloatArrayUniforms.set(gradientShader, "uColor3", argbToFloats(Styles.defaultEndColor));
        FloatArrayUniforms.set(gradientShader, "uColor4", argbToFloats(Styles.defaultGlowColor));
        FloatArrayUniforms.set(gradientShader, "uColor5", argbToFloats(Styles.defaultHighlightColor));
        // Passes the same factor PathMaskRenderer uses to scale mask coordinates.
        FloatUniformSetter.set(gradientShader, "pathMapScale", Styles.defaultScaleMin);
        gradientPaint.setShader(this.gradientShader);

        // 路径模糊
        renderNode = new BlurEffect(context, null, baseScale);
        // Goes through applyBlurLevel, which caps the radius at 99.
        applyBlurLevel(renderNode, blurRadius);

        smearPath = new Path();
        // 配置动画
        this.animator = new AnimationManager();
        this.animator.setFrameRate(SmearInterpolatorType.DEFAULT);
        // Each animation frame's value goes to updateProgress; the cycle-end callback does
        // nothing.
        AnimationConfig default_config = new AnimationConfig(0, Styles.defaultDuration,
                progress -> updateProgress(progress),
                SmearEffect::onCycleEnd);
        default_config.setRepeat(1, Integer.MAX_VALUE);
        this.animator.addConfigToDefault(default_config);
    }

    public void draw(Canvas canvas) {
        // Nothing is drawn until setPath has supplied a path.
        if ((path == null)
                || (smearPath == null)
                || (canvas == null)) {
            return;
        }

        smearPath.computeBounds(bounds);
        RectF rectF = bounds;
        // Negative insets grow the smear bounds by stroke width plus blur radius on every side, so
        // the blur halo isn't cut, and each edge is then clamped to the view; left 10 with stroke
        // 20 and blur 15 becomes -25, then 0.
        rectF.inset(-strokeWidth - blurRadius, -strokeWidth - blurRadius);
        if (rectF.left <= 0f) {
            rectF.left = 0f;
        }
        if (rectF.top <= 0f) {
            rectF.top = 0f;
        }
        if (rectF.right >= width) {
            rectF.right = width;
        }
        if (rectF.bottom >= height) {
            rectF.bottom = height;
        }
        canvas.save();
        canvas.scale(baseScale, baseScale);
        canvas.drawRenderNode(renderNode.record(bounds, this::drawSmearPath));
        canvas.restore();
        // Drawn after restore, in unscaled coordinates, on the original path rather than the
        // offset copy.
        canvas.drawPath(path, glowPaint);
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void setPath(Path path) {
        // resamplePath fills smearPath itself, so its return value isn't needed here.
        resamplePath(path);
        this.path = path;
        // A step of baseScale stamps a disc every 2 path units, the same spacing resamplePath
        // uses.
        Bitmap bitmap = maskRenderer.renderMask(smearPath, baseScale);
        // CLAMP repeats the edge pixels for shader lookups outside the mask.
        ShaderUtils.setInputShader(gradientShader, "pathMap", new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    public void start() {
        animator.start();
    }

    public void stop() {
        animator.cancelAll();
    }

    /**
     * Reallocates the mask; the shader keeps the previous bitmap until the next setPath renders
     * into the new one.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        maskRenderer.resize(width, height);
        renderNode.setSize(width, height);
    }

    private Path resamplePath(Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float[] pos = new float[2];
        float[] tan = new float[2];

        float length = pathMeasure.getLength();
        float distance = 0f;
        // A point lands at distance == length only when the length is a multiple of 2, so up to 2
        // units at the end may be left out.
        float step = 2f;
        smearPath.reset();

        boolean firstPoint = true;
        while (distance <= length) {
            pathMeasure.getPosTan(distance, pos, tan);
            // 计算与路径切线垂直的法线方向
            float normalX = -tan[1];
            float normalY = tan[0];
            // 归一化
            float normalLength = (float) Math.sqrt(normalX * normalX + normalY * normalY);
            float expansion = dpToPx(Styles.defaultSpreadWidth);
            float newX = pos[0] + (normalX / normalLength) * expansion;
            float newY = pos[1] + (normalY / normalLength) * expansion;
            if (firstPoint) {
                smearPath.moveTo(newX, newY);
                firstPoint = false;
            } else {
                smearPath.lineTo(newX, newY);
            }
            distance += step;
        }
        return smearPath;
    }

    private int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }

    private void drawSmearPath(Canvas canvas, Paint paint) {
        canvas.scale(0.5f, 0.5f);
        canvas.drawPath(smearPath, gradientPaint);
    }

    private void updateProgress(float interpolatedTime) {
        FloatUniformSetter.set(gradientShader, "progress", interpolatedTime);
        if (progressListener != null) {
            progressListener.onProgress(interpolatedTime);
        }
    }

    // 空回调
    private static void onCycleEnd() {
    }

    private void applyBlurLevel(BlurEffect renderNode, float strokeWidth) {
        float blurRadius = strokeWidth;
        // For example, 120 becomes 99 while 40 passes through unchanged.
        if (strokeWidth > 99.0f) {
            blurRadius = 99.0f;
        }
        renderNode.setBlurRadius(blurRadius);
    }

    private void useDisplayMetrics(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
    }

    private float[] argbToFloats(int color) {
        // Reorders a packed ARGB int into RGBA floats in 0..1; 0x80FF0000 gives {1, 0, 0, 0.502}.
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;
        float a = ((color >> 24) & 0xFF) / 255f;
        return new float[]{r, g, b, a};
    }

    public interface ProgressListener {
        void onProgress(float progress);
    }
}
