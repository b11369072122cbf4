package com.quadedor.vv.baselibrary.view;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

/** Draws its text in a fake bold: filled and stroked with the given stroke width (in pixels). */
public class BoldStyleSpan extends CharacterStyle {

    private final float strokeWidth;

    public BoldStyleSpan(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(strokeWidth);
    }
}
