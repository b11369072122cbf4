/*
 * Draws a seek bar thumb as a stroked ring around a filled disc, both centered in the drawable's
 * bounds. The constructor reads two radii and two colors from resources and builds one paint for
 * each shape. The setters then replace radii or colors, and the ring's stroke width is kept equal
 * to the outer radius minus the inner radius. Alpha and color filter are applied to both paints
 * together.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.ColorUtils2;

/**
 * 滑块：外圈圆环加内部实心圆
 */
public class GearThumbDrawable extends Drawable {
    private final String className = GearThumbDrawable.class.getName();
    private final Context context;
    private float outerRadius;
    private float innerRadius;
    private int thumbColor;
    private int trackColor;
    private Paint trackPaint;
    private Paint thumbPaint;

    public GearThumbDrawable(Context context) {
        this.context = context;
        initialize();
    }

    private void initialize() {
        // The resources hold diameters, so each is halved; for example, a 24px thumb size gives
        // outerRadius 12.
        this.outerRadius = ColorUtils2.getDimension(context, R.dimen.seekbar_thumb_size) / 2.0F;
        this.innerRadius = ColorUtils2.getDimension(context, R.dimen.seekbar_thumb_inner_start_size_rom15_0) / 2.0F;

        trackColor = ColorUtils2.getColor(context, R.color.torviria_seekbar_track_gradient_endColor_rom13_5);
        thumbColor = ColorUtils2.getColor(context, R.color.torviria_seekbar_color_seekbar_thumb_rom16_0);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        // Stroke width is the ring's thickness; for example, outer 12 and inner 8 give a width of
        // 4.
        trackPaint.setStrokeWidth(outerRadius - innerRadius);

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(thumbColor);
    }

    private void updateRadii(float outerRadius, float innerRadius, boolean redraw) {
        // Exact float comparison: equal values skip both the update and the invalidation.
        if (this.outerRadius != outerRadius || this.innerRadius != innerRadius) {
            // If trackPaint were null, the new radii would not be stored at all; the constructor
            // always creates it.
            if (this.trackPaint != null) {
                this.outerRadius = outerRadius;
                this.innerRadius = innerRadius;
                this.trackPaint.setStrokeWidth(outerRadius - innerRadius);
                if (redraw) {
                    this.invalidateSelf();
                }
            }
        }
    }

    private void updateColors(int trackColor, int thumbColor, boolean redraw) {
        // There is no null check here, so this relies on initialize having built both paints in
        // the constructor.
        if (this.trackColor != trackColor || this.thumbColor != thumbColor) {
            this.trackColor = trackColor;
            this.thumbColor = thumbColor;
            this.trackPaint.setColor(trackColor);
            this.thumbPaint.setColor(thumbColor);
            if (redraw) {
                this.invalidateSelf();
            }
        }
    }

    public void setRadii(float outerRadius, float innerRadius) {
        this.updateRadii(outerRadius, innerRadius, true);
    }

    public void setColorsAndRadii(int trackColor, int thumbColor, float outerRadius, float innerRadius) {
        // Both updates pass redraw as false, so this method invalidates exactly once, even when
        // nothing changed.
        this.updateColors(trackColor, thumbColor, false);
        this.updateRadii(outerRadius, innerRadius, false);
        this.invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        float centerX = this.getBounds().centerX();
        float centerY = this.getBounds().centerY();
        // A stroke is centered on its path, so the ring is drawn at the midpoint radius; for
        // example, outer 12 and inner 8 give a radius of 10, and a width of 4 covers 8 to 12.
        float radius = outerRadius - ((outerRadius - innerRadius) / 2);
        Paint trackPaint = this.trackPaint;
        canvas.drawCircle(centerX, centerY, radius, trackPaint);

        Paint thumbPaint = this.thumbPaint;
        // The disc is drawn after the ring, and its edge meets the ring's inner edge at
        // innerRadius.
        canvas.drawCircle(centerX, centerY, innerRadius, thumbPaint);
    }

    @Override
    public void setAlpha(int i) {
        if (this.trackPaint != null) {
            this.trackPaint.setAlpha(i);
        }
        if (this.thumbPaint != null) {
            this.thumbPaint.setAlpha(i);
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (this.trackPaint != null) {
            this.trackPaint.setColorFilter(colorFilter);
        }
        if (this.thumbPaint != null) {
            this.thumbPaint.setColorFilter(colorFilter);
        }

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
