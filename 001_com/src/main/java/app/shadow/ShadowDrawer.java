/*
 * Draws shadow pieces on a canvas from gradients built out of one base color. setShadowColor
 * derives three alpha variants, and both drawing methods use them. drawCornerShadow fills an arc
 * or pie wedge with a radial gradient that may be stretched into an ellipse. drawEdgeShadow fills
 * a rectangle with a vertical linear gradient. The color and stop arrays are static, so all
 * instances share them and each call overwrites them just before building its shader. Both methods
 * change the RectF passed in.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

/**
 * 绘制阴影的
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ShadowDrawer {

    /**
     * Shared scratch arrays, filled in on every draw call and read immediately by the new
     * gradient.
     */
    private static final int[] radialColors = new int[4];
    private static final int[] linearColors = new int[3];

    @NonNull
    private final Paint shadowPaint = new Paint();
    @NonNull
    private final Paint cornerPaint;
    @NonNull
    private final Paint edgePaint;

    private final Path path = new Path();

    /**
     * 阴影渐变的三种颜色
     */
    private int shadowColorMid;
    private int shadowColorOuter;
    private int shadowColorInner;

    static {
        // The first and last stops stay 0 and 1; the middle two are rewritten from the corner
        // radius on each corner draw.
        radialStops = new float[]{0f, 0f, 0.5f, 1f};
        // Only created here; the static block further down fills it in when the class is
        // initialized.
        linearStops = new float[3];
    }

    @NonNull
    public Paint getShadowPaint() {
        return shadowPaint;
    }

    public ShadowDrawer() {
        this(Color.BLACK);
    }

    public ShadowDrawer(int rgbColor) {
        setShadowColor(rgbColor);

        // clearPaint is already set up here because field initializers run before the constructor
        // body.
        clearPaint.setColor(Color.TRANSPARENT);
        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        // The edge paint starts as a copy of the corner paint, taking its dither flag and fill
        // style.
        edgePaint = new Paint(cornerPaint);
    }

    private static final float[] radialStops;

    /**
     * 绘制圆角阴影
     */
    public void drawCornerShadow(
            @NonNull Canvas canvas,
            @Nullable Matrix matrix,
            @NonNull RectF rectF,
            int cornerRadius,
            float startAngle,
            float endAngle) {
        // A negative sweep selects the plain path: the colors run in the other order, the rect is
        // not expanded and nothing is clipped out.
        boolean drawMidEdge = endAngle < 0;
        Path shadowPath = path;
        // 设置渐变色
        if (drawMidEdge) {
            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = shadowColorInner;
            radialColors[2] = shadowColorOuter;
            radialColors[3] = shadowColorMid;
        } else {
            // 绘制记录区域
            shadowPath.rewind();
            shadowPath.moveTo(rectF.centerX(), rectF.centerY());
            // The wedge is recorded on the rect before it is expanded, so it marks the inner area
            // that is cut out of the shadow.
            shadowPath.arcTo(rectF, startAngle, endAngle);
            shadowPath.close();

            float inset = -cornerRadius;
            // The negative inset grows the rect by cornerRadius on every side, so its width
            // increases by twice the radius.
            rectF.inset(inset, inset);

            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = shadowColorMid;
            radialColors[2] = shadowColorOuter;
            radialColors[3] = shadowColorInner;
        }

        // Example: a 4-wide rect expanded with cornerRadius 8 is 20 wide, so radius is 10, ratio
        // is 1 - 8/10 = 0.2 and the stops become 0, 0.2, 0.6 and 1.
        float radius = rectF.width() / 2f;
        // A rect with zero or negative width returns before any shader is made or the canvas is
        // touched.
        if (radius <= 0f) {
            return;
        }

        // 调整梯度系数
        float ratio = 1f - (cornerRadius / radius);
        radialStops[1] = ratio;
        radialStops[2] = ratio + ((1f - ratio) / 2f);

        RadialGradient radialGradient = new RadialGradient(
                rectF.centerX(), rectF.centerY(),
                radius, radialColors,
                radialStops, Shader.TileMode.CLAMP);

        cornerPaint.setShader(radialGradient);

        canvas.save();
        canvas.concat(matrix);
        // 椭圆阴影/圆形阴影
        canvas.scale(1f, rectF.height() / rectF.width());

        if (!drawMidEdge) {
            // Clips out the recorded wedge and then paints it with the transparent paint, so the
            // shadow shows only outside the inner arc.
            canvas.clipPath(shadowPath, Region.Op.DIFFERENCE);
            canvas.drawPath(shadowPath, clearPaint);
        }
        // 圆弧段参数：Oval，开始角度，扫过的角度，useCenter，画笔
        canvas.drawArc(rectF, startAngle, endAngle, true, cornerPaint);
        // Restore undoes the matrix, the scale and the clip, so later drawing on the canvas is
        // unaffected.
        canvas.restore();
    }

    private Paint clearPaint = new Paint();

    private static final float[] linearStops;

    static {
        linearStops[0] = 0f;
        linearStops[1] = 0.5f;
        linearStops[2] = 1f;

    }

    public void setShadowColor(int color) {
        // 阴影透明度约为26%
        shadowColorMid = ColorUtils.setAlphaComponent(color, 68);
        shadowColorOuter = ColorUtils.setAlphaComponent(color, 20);
        shadowColorInner = ColorUtils.setAlphaComponent(color, 0);
        shadowPaint.setColor(shadowColorMid);
    }

    /**
     * 绘制边缘阴影（linear gradient）
     */
    public void drawEdgeShadow(
            @NonNull Canvas canvas,
            @Nullable Matrix matrix,
            @NonNull RectF bounds,
            int offset) {
        // Together these move the top edge up by offset and leave the bottom where it was; for
        // example top 10, bottom 30 and offset 5 become top 5, bottom 30.
        bounds.bottom += offset;
        bounds.offset(0f, -offset);

        // 设置阴影渐变色
        linearColors[0] = shadowColorInner;
        linearColors[1] = shadowColorOuter;
        linearColors[2] = shadowColorMid;

        LinearGradient linearGradient = new LinearGradient(
                bounds.left, bounds.top,
                bounds.left, bounds.bottom,
                linearColors, linearStops,
                Shader.TileMode.CLAMP);
        // 填充边框颜色
        edgePaint.setShader(linearGradient);
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(bounds, edgePaint);
        canvas.restore();
    }
}
