/*
 * Draws the spanned characters as a tag: the text sits inside a rounded rectangle that can be
 * filled, outlined or both, in place of normal rendering. The Builder holds the style and converts
 * paddings, margins and radius from dp, and text size from sp, into pixels using the context's
 * display metrics. getSize records how the tag's text size compares with the line's paint size and
 * returns the width. draw reads that ratio to place the tag vertically, so it relies on getSize
 * having run first.
 */
package com.vivo.hiboard.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.util.FontUtils;

public class RoundedTagSpan extends ReplacementSpan {
    /**
     * Reused across draw calls and overwritten each time.
     */
    private RectF bounds;
    /**
     * Ratio of the tag text size to the surrounding paint's text size. getSize sets it and draw
     * reads it; it is 0 until getSize runs.
     */
    private float textScale;
    private Builder style;

    public RoundedTagSpan(Builder style) {
        this.style = style;
        bounds = new RectF();
    }

    /**
     * The full advance is the measured text plus inner paddings plus outer margins. The paint must
     * already carry style.textSize so the measured text matches what is drawn.
     */
    private float measureWidth(Paint paint, CharSequence text, int start, int end) {
        float w = paint.measureText(text, start, end);
        return w + style.textLeftPadding + style.textRightPadding + style.marginStart + style.marginEnd;
    }

    /**
     * Colors in the style are resource ids resolved through the context. With a null context the
     * paint keeps its previous color.
     */
    private void setPaintColor(Paint paint, int color) {
        if (style.context != null) {
            paint.setColor(ContextCompat.getColor(style.context, color));
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The paint is shared with the text layout, so shadow, size and flags are reset here.
        // setFlags replaces all flags with anti-aliasing alone.
        paint.setShadowLayer(0, 0, 0, 0);
        paint.setTextSize(style.textSize);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Example: top 0, bottom 60 and textScale 0.5 give centerY 15, so the tag starts a quarter
        // of the line height down. With textScale 1 it sits at top.
        float centerY = top + (bottom - top) * (1 - textScale) / 2.0f;
        // fm.top is negative, so subtracting it moves the baseline down until the tallest glyph
        // extent starts at centerY.
        float baseLine = centerY - fm.top;
        // The outline is centered on the path, so insetting by half the stroke width keeps the
        // stroke inside the measured tag.
        bounds.left = x + style.marginStart + style.strokeWidth / 2.0f;
        bounds.top = baseLine + fm.ascent - style.textTopPadding + style.strokeWidth / 2.0f;
        bounds.bottom = baseLine + fm.descent + style.textBottomPadding - style.strokeWidth / 2.0f;
        // Margins stay outside the rectangle and paddings inside it, because the right edge is x
        // plus the full advance minus marginEnd.
        bounds.right = x + measureWidth(paint, text, start, end) - style.marginEnd - style.strokeWidth / 2.0f;
        // A fillColor of 0 means no fill. Fill is drawn before the outline so the outline lies on
        // top.
        if (style.fillColor != 0) {
            paint.setStyle(Paint.Style.FILL);
            setPaintColor(paint, style.fillColor);
            canvas.drawRoundRect(bounds, style.cornerRadius, style.cornerRadius, paint);
        }
        if (style.strokeWidth > 0) {
            paint.setStrokeWidth(style.strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            setPaintColor(paint, style.strokeColor);
            canvas.drawRoundRect(bounds, style.cornerRadius, style.cornerRadius, paint);
        }
        // Example for the newer-OS branch: fontWeight 70 gives (70 / 10 - 1) * 100 = 600, passed
        // with the text size truncated to int. Older systems get the raw weight.
        if (style.fontWeight > 0) {
            if (SystemPropertyUtil2.isOsAtLeast14()){
                paint.setTypeface(FontUtils.INSTANCE.getFallbackTypefaceByOpsz((int)(style.fontWeight / 10 - 1) * 100, (int)style.textSize));
            }else{
                paint.setTypeface(FontUtils.INSTANCE.getFallbackTypefaceByWdth(style.fontWeight));
            }
        }
        // Style goes back to FILL before the text, so a preceding STROKE pass does not outline the
        // glyphs.
        paint.setStyle(Paint.Style.FILL);
        setPaintColor(paint, style.textColor);
        // The x offset matches the left padding inside bounds, and the baseline equals baseLine
        // computed above.
        canvas.drawText(text, start, end, x + style.marginStart + style.textLeftPadding, centerY - fm.top, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The paint's size must be read before it is overwritten. For example, a 30px tag in a
        // 40px line gives textScale 0.75. The fm argument is not modified here.
        textScale = style.textSize / paint.getTextSize();
        paint.setTextSize(style.textSize);
        // Width is rounded to whole pixels for layout, while draw uses the unrounded value.
        return Math.round(measureWidth(paint, text, start, end));
    }

    /**
     * The span keeps a reference to this builder and reads its fields on every draw, so later
     * changes to the builder affect later draws.
     */
    public static class Builder {
        float textSize;
        int textColor;
        float textLeftPadding;
        float textRightPadding;
        float textTopPadding;
        float textBottomPadding;
        float marginStart;
        float marginEnd;
        float cornerRadius;
        float strokeWidth;
        int strokeColor;
        int fillColor;
        Context context;
        int fontWeight;

        /**
         * Every dp/sp conversion and color lookup goes through this context. The dimension setters
         * need it to be non-null.
         */
        public Builder(Context context) {
            this.context = context;
        }

        private float dpToPx(float dp) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }

        private float spToPx(float sp) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
        }

        /**
         * Fill and text colors are color resource ids, resolved at draw time through
         * ContextCompat.
         */
        public Builder setFillColor(int color){
            fillColor = color;
            return this;
        }

        /**
         * A weight of 0, the default, leaves the paint's typeface unchanged.
         */
        public Builder setFontWeight(int weight){
            fontWeight = weight;
            return this;
        }

        /**
         * The value is treated as dp and converted to pixels, as in the padding and corner-radius
         * setters.
         */
        public Builder setMarginEnd(float px) {
            marginEnd = dpToPx(px);
            return this;
        }

        public Builder setTextBottomPadding(float px) {
            textBottomPadding = dpToPx(px);
            return this;
        }

        public Builder setTextLeftPadding(float px) {
            textLeftPadding = dpToPx(px);
            return this;
        }

        public Builder setTextRightPadding(float px) {
            textRightPadding = dpToPx(px);
            return this;
        }

        public Builder setTextTopPadding(float px) {
            textTopPadding = dpToPx(px);
            return this;
        }

        public Builder setCornerRadius(float px) {
            cornerRadius = dpToPx(px);
            return this;
        }

        public Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        /**
         * Text size is taken in sp, so it follows the user's font scale.
         */
        public Builder setTextSize(float sp) {
            textSize = spToPx(sp);
            return this;
        }
    }
}
