/*
 * Keeps a progress value clamped to 0..100, a paused flag and a text. Every setter stores its
 * value and calls invalidate, and onDraw repaints from those fields. setProgress and
 * changeProgress end a pause, pause only sets the flag, finish jumps to 100 and reset goes back to
 * 0. Only progress strictly between 0 and 100 counts as downloading when drawing, so a button at 0
 * and one at 100 look the same apart from their text.
 */
package com.quadedor.vv.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import utils.ResourceUtils;

/**
 * The progress button of an ad's app download: a rounded bar filled up to the progress, with the
 * current text drawn over it. Paused keeps the fill, finish fills it, reset empties it.
 */
public class DownloadProgressButton extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private int backgroundColor;
    private int backgroundSecondColor;
    private int backgroundThirdColor;
    private int backgroundFourColor;
    private int backgroundThirdAlphaColor;
    private int textColor = 0xFFFFFFFF;
    private int textCoverColor = 0xFFFFFFFF;
    private int nextTextColor = 0xFFFFFFFF;
    private int preTextColor = 0xFFFFFFFF;
    private int progressTextColor = 0xFFFFFFFF;
    private float buttonRadius;
    private boolean allowShader;
    private boolean paused;
    /** 0..100. */
    private float progress;
    private String currentText = "";

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ResourceUtils.dp2px(14F));
    }

    public void changeProgress(float progress) {
        setProgress(progress);
    }

    public void setProgress(float progress) {
        // Clamps the value, for example 120 becomes 100 and -5 becomes 0. Any new progress also
        // ends a pause.
        this.progress = Math.max(0F, Math.min(100F, progress));
        paused = false;
        invalidate();
    }

    public void pause() {
        // The progress is kept. Only the fill colour changes, and only while progress is strictly
        // between 0 and 100.
        paused = true;
        invalidate();
    }

    public void finish() {
        paused = false;
        progress = 100F;
        invalidate();
    }

    public void reset() {
        // At 0 the button draws as idle, in one background colour with textColor.
        paused = false;
        progress = 0F;
        invalidate();
    }

    public String getCurrentText() {
        return currentText;
    }

    public void setCurrentText(String text) {
        // Null is stored as empty, so onDraw always has a string to draw.
        currentText = text == null ? "" : text;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setBackgroundSecondColor(int color) {
        backgroundSecondColor = color;
        invalidate();
    }

    public void setBackgroundThirdColor(int color) {
        backgroundThirdColor = color;
        invalidate();
    }

    public void setBackgroundFourColor(int color) {
        backgroundFourColor = color;
        invalidate();
    }

    public void setBackgroundThirdAlphaColor(int color) {
        backgroundThirdAlphaColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setTextCoverColor(int color) {
        textCoverColor = color;
        invalidate();
    }

    public void setNextTextColor(int color) {
        nextTextColor = color;
        invalidate();
    }

    public void setPreTextColor(int color) {
        preTextColor = color;
        invalidate();
    }

    public void setProgressTextColor(int color) {
        progressTextColor = color;
        invalidate();
    }

    public void setButtonRadius(float radius) {
        buttonRadius = radius;
        invalidate();
    }

    public void setTextSize(int size) {
        // The size is taken in dp and converted to pixels, like the 14 dp default set in the
        // constructor.
        textPaint.setTextSize(ResourceUtils.dp2px(size));
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setAllowShader(boolean allowShader) {
        this.allowShader = allowShader;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        rect.set(0, 0, width, height);
        // Strictly inside the range. At exactly 0 or 100 the whole button is drawn in one colour.
        boolean inProgress = progress > 0F && progress < 100F;
        // Idle and finished buttons are one colour; while downloading the second colour is the
        // track and the first the fill (third colour when paused).
        backgroundPaint.setColor(inProgress ? backgroundSecondColor : backgroundColor);
        canvas.drawRoundRect(rect, buttonRadius, buttonRadius, backgroundPaint);
        if (inProgress) {
            canvas.save();
            // Clips to the filled part. For example, width 200 at progress 35 keeps x 0..70, so
            // the fill reuses the track's rounded shape and its left corners match.
            canvas.clipRect(0, 0, width * progress / 100F, height);
            // Paused uses the third colour only when it was set to a non-zero value. Otherwise the
            // fill keeps the first colour.
            backgroundPaint.setColor(paused && backgroundThirdColor != 0 ? backgroundThirdColor : backgroundColor);
            canvas.drawRoundRect(rect, buttonRadius, buttonRadius, backgroundPaint);
            // Restoring removes the clip before the text is drawn, so the text can span the whole
            // width.
            canvas.restore();
        }
        // progressTextColor is used only while downloading. Idle and finished buttons, and a
        // paused button at 0 or 100, use textColor.
        textPaint.setColor(inProgress ? progressTextColor : textColor);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Centres the text vertically. ascent is negative, so height 40, ascent -13 and descent 3
        // give a baseline of 20 + 5 = 25.
        float baseline = height / 2F - (metrics.ascent + metrics.descent) / 2F;
        canvas.drawText(currentText, width / 2F, baseline, textPaint);
    }
}
