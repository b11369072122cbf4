/*
 * Rounds a view's corners by erasing them from an offscreen layer. The constructor reads one
 * general radius and four per-corner radii from the Custom_Round_Image_View attributes, each
 * corner defaulting to the general radius and that to 0. beginLayer saves a layer covering the
 * canvas. After the caller draws content, drawCornerMasks fills the area between each corner and
 * its quarter circle with a DST_OUT paint, which erases those pixels, then restores to the saved
 * layer so the result composites onto the canvas. The calls must come in that pair order, since
 * layerId holds only the latest layer.
 */
package com.vivo.mirafen.ui.widget.viewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.vivo.mirafen.widgets.R;

/**
 * The delegate class used by {@link RoundedConstraintLayout} or other views who need layer
 */
public class RoundedViewDelegate {

    private float leftTopRadius;
    private float rightTopRadius;
    private float leftBottomRadius;
    private float rightBottomRadius;
    private Paint cornerMaskPaint;
    private Paint layerPaint;
    private int layerId;
    private Path clipPath;
    private RectF clipRect;

    public RoundedViewDelegate(Context context, AttributeSet attrs) {
        // Without attributes all radii stay 0, so no corner is erased, though the layer is still
        // saved and restored.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Custom_Round_Image_View);
            float radius = typedArray.getDimension(R.styleable.Custom_Round_Image_View_radius, 0);
            leftTopRadius = typedArray.getDimension(R.styleable.Custom_Round_Image_View_left_top_radius, radius);
            rightTopRadius = typedArray.getDimension(R.styleable.Custom_Round_Image_View_right_top_radius, radius);
            leftBottomRadius = typedArray.getDimension(R.styleable.Custom_Round_Image_View_left_bottom_radius, radius);
            rightBottomRadius = typedArray.getDimension(R.styleable.Custom_Round_Image_View_right_bottom_radius, radius);
            typedArray.recycle();
        }

        cornerMaskPaint = new Paint();
        cornerMaskPaint.setColor(Color.WHITE);
        cornerMaskPaint.setAntiAlias(true);
        cornerMaskPaint.setStyle(Paint.Style.FILL);
        // DST_OUT removes destination pixels wherever the source is opaque; the white color
        // matters only for its full alpha.
        cornerMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        // No transfer mode, so the layer composites back with normal source-over.
        layerPaint.setXfermode(null);

        clipPath = new Path();
        clipRect = new RectF();
    }

    /**
     * This delegate method must be called after {@link #beginLayer(Canvas)}
     */
    public void drawCornerMasks(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        clipPath.reset();

        // Example for radius 20: the path runs from (0,20) to the corner (0,0), then to (20,0). It
        // then arcs counterclockwise on the oval (0,0)-(40,40) from its top point back to (0,20),
        // enclosing only the area outside the curve.
        if (leftTopRadius > 0) {
            // 重置 path
            clipPath.reset();
            // 移动到左上角纵坐标加半径的地方
            clipPath.moveTo(0, leftTopRadius);
            // 画线到左上角的顶点
            clipPath.lineTo(0, 0);
            // 从左上角顶点连线到横坐标为半径的点
            clipPath.lineTo(leftTopRadius, 0);
            // 设置矩形范围
            clipRect.set(0, 0, leftTopRadius * 2, leftTopRadius * 2);
            // 画出要填充的扇形
            clipPath.arcTo(clipRect, -90, -90);
            // 将整个 path 连接起来
            clipPath.close();
            // 根据该 path 绘制填充部分
            canvas.drawPath(clipPath, cornerMaskPaint);
        }

        if (rightTopRadius > 0) {
            clipPath.reset();
            // The arc starts at the oval's right point (width, r) and sweeps -90 degrees to its
            // top point, closing the region in the top-right corner.
            clipPath.moveTo(width - rightTopRadius, 0);
            clipPath.lineTo(width, 0);
            clipPath.lineTo(width, rightTopRadius);
            clipRect.set(width - rightTopRadius * 2, 0, width, rightTopRadius * 2);
            clipPath.arcTo(clipRect, 0, -90);
            clipPath.close();
            canvas.drawPath(clipPath, cornerMaskPaint);
        }

        if (leftBottomRadius > 0) {
            clipPath.reset();
            // Arcs from the oval's bottom point (r, height) through 90 degrees to its left point
            // (0, height - r).
            clipPath.moveTo(0, height - leftBottomRadius);
            clipPath.lineTo(0, height);
            clipPath.lineTo(leftBottomRadius, height);
            clipRect.set(0, height - leftBottomRadius * 2, leftBottomRadius * 2, height);
            clipPath.arcTo(clipRect, 90, 90);
            clipPath.close();
            canvas.drawPath(clipPath, cornerMaskPaint);
        }

        if (rightBottomRadius > 0) {
            clipPath.reset();
            // Arcs from the oval's right point (width, height - r) through 90 degrees to its
            // bottom point (width - r, height).
            clipPath.moveTo(width - rightBottomRadius, height);
            clipPath.lineTo(width, height);
            clipPath.lineTo(width, height - rightBottomRadius);
            clipRect.set(width - rightBottomRadius * 2, height - rightBottomRadius * 2, width, height);
            clipPath.arcTo(clipRect, 0, 90);
            clipPath.close();
            canvas.drawPath(clipPath, cornerMaskPaint);
        }

        // Restores the canvas to the count saved in beginLayer, which pops the layer and draws it
        // back with layerPaint.
        canvas.restoreToCount(layerId);
    }

    public void beginLayer(Canvas canvas) {
        // The layer bounds follow the canvas's width and height, the same values drawCornerMasks
        // uses to place the corners.
        clipRect.set(0, 0, canvas.getWidth(), canvas.getHeight());
        layerId = canvas.saveLayer(clipRect, layerPaint, Canvas.ALL_SAVE_FLAG);
    }

}
