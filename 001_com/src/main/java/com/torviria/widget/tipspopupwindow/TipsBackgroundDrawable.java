/*
 * Paints the tip bubble's content background: a rounded rectangle in one color, bordered by
 * another. The border comes from two fills, not a stroked line. draw fills the full-bounds rounded
 * path with the stroke color. It then fills a path inset by strokeWidth on every side with the
 * fill color, so a ring strokeWidth wide stays visible. setColors and setRadius repaint through
 * invalidateSelf. Both paints are anti-aliased and keep Paint's default fill style, which this
 * layering depends on.
 */
package com.torviria.widget.tipspopupwindow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.TorviRiaUtils;

/**
 * 气泡框内容背景，带描边的圆角矩形
 */
public class TipsBackgroundDrawable extends Drawable {
    private float radius;
    private int fillColor;
    private int strokeColor;
    /**
     * Default is 1dp in px; VTipsLayout's init sets it again through setStrokeWidth with its own
     * context's density.
     */
    private int strokeWidth = ColorUtils2.dpToPx(1);
    private Paint fillPaint;
    private Paint strokePaint;

    public TipsBackgroundDrawable(int fillColor, int strokeColor) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.fillPaint = new Paint();
        fillPaint.setColor(this.fillColor);
        this.strokePaint = new Paint();
        strokePaint.setColor(this.strokeColor);

        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);
    }

    public void setColors(int fillColor, int strokeColor) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        fillPaint.setColor(this.fillColor);
        strokePaint.setColor(this.strokeColor);
        invalidateSelf();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        CanvasUtils.setCanvasMode(canvas, 0);
        Rect bounds = getBounds();

        // Example: bounds (0, 0, 200, 60) with strokeWidth 3 give an inner rectangle (3, 3, 197,
        // 57), so a 3px border shows on each side.
        RectF rectF = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
        RectF rectFin = new RectF(bounds.left + strokeWidth, bounds.top + strokeWidth, bounds.right - strokeWidth, bounds.bottom - strokeWidth);
        Path pathStroke = TorviRiaUtils.createRoundRectPath(bounds.left, bounds.top, bounds.right, bounds.bottom, radius);
        // The inner path uses the same radius as the outer one, not a radius reduced by
        // strokeWidth.
        Path pathFill = TorviRiaUtils.createRoundRectPath(bounds.left + strokeWidth, bounds.top + strokeWidth, bounds.right - strokeWidth, bounds.bottom - strokeWidth, radius);
        // Filling the outer path with the fill color first means a translucent stroke color blends
        // over the fill color instead of over whatever lies beneath the bubble.
        canvas.drawPath(pathStroke,fillPaint);
        canvas.drawPath(pathStroke,strokePaint);
        // The inner fill goes last and covers the stroke color everywhere except the strokeWidth
        // ring at the edge.
        canvas.drawPath(pathFill,fillPaint);
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
