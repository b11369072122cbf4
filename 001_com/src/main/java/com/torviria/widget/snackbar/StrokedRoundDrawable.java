/*
 * Draws a rounded rectangle with a border by filling the whole bounds in the outer color, then
 * filling a smaller rectangle on top in the inner color. The smaller rectangle is inset by the
 * stroke width on every side, so the outer color shows only as a ring. Both shapes use the same
 * radius on all four corners.
 */
package com.torviria.widget.snackbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.TorviRiaUtils;
import com.torviria.core.utils.CanvasUtils;

class StrokedRoundDrawable extends Drawable {

	private int innerColor;

	private int outerColor;

	private Paint innerPaint;

	private Paint outerPaint;

	private int strokeWidth;

	private float cornerRadius;


	public StrokedRoundDrawable(int innerColor, int outerColor, int strokeWidth, int cornerRadius) {
		this.innerColor = innerColor;
		this.outerColor = outerColor;

		this.innerPaint = new Paint();
		this.innerPaint.setColor(this.innerColor);

		this.outerPaint = new Paint();
		this.outerPaint.setColor(this.outerColor);

		this.innerPaint.setAntiAlias(true);
		this.outerPaint.setAntiAlias(true);

		this.strokeWidth = strokeWidth;

		this.cornerRadius = cornerRadius;
	}

	@Override
	public void draw(Canvas canvas) {
		CanvasUtils.prepareCanvas(canvas, 0);
		// Both rectangles come from the bounds. With bounds (0,0,200,80) and strokeWidth 2, the
		// inner fill covers (2,2,198,78), leaving a 2-pixel ring of the outer color. The inner
		// shape reuses the outer corner radius unchanged.
		Rect rect = getBounds();
		//outer
		TorviRiaUtils.drawRoundRect(canvas, rect.left, rect.top, rect.right, rect.bottom,
				TorviRiaUtils.createCornerRadii(cornerRadius, true, true, true, true), outerPaint);

		//inner
		TorviRiaUtils.drawRoundRect(canvas, rect.left + strokeWidth, rect.top + strokeWidth,
				rect.right - strokeWidth, rect.bottom - strokeWidth, TorviRiaUtils.createCornerRadii(cornerRadius, true, true, true, true), innerPaint);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}
}
