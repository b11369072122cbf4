/*
 * A thin progress bar that animates its fill toward the reported progress over time instead of
 * jumping to it. setProgress turns a 0–100 value into state: 0 restarts, 100 starts the finish
 * animation, and values in between raise the target secondaryProgress. onDraw schedules its next
 * frame about every 30 ms and advances progress by the elapsed time at rates that slow down as the
 * bar fills. It draws the tail fill, a head cap at its end and a sweeping highlight. After
 * reaching 1, the tail widens across the full width while fading, and reset then hides the view.
 * setProgress, reset and onDraw share progress, secondaryProgress, complete, offset and lastTime.
 */
package com.evmerel.account.oauth.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.utils.ResourceIdResolver;

public class WebProgressBar extends View {

    private Drawable headDrawable, tailDrawable, highlightDrawable;
    private Rect progressBounds = new Rect();

    private Resources resources;
    private ResourceIdResolver resourceHelper;

    private int highlightAlpha = 255;

    /**
     * Fraction of the width that is drawn, from 0 to 1.
     */
    private float progress;
    /**
     * Latest value reported through setProgress. While progress is below it, the bar advances at
     * the faster 0.3 per second.
     */
    private float secondaryProgress;
    private float elapsedSeconds;
    /**
     * Wall-clock time of the previous frame in milliseconds; used to turn frame gaps into
     * animation steps.
     */
    private long lastTime;
    private boolean complete;
    /**
     * -10000 parks the highlight far off screen; the next computeHighlightX call moves it to the
     * left bound.
     */
    private int highlightX;
    /**
     * Pixels advanced at 4000 per second. During the finish phase it drives both the widening and
     * the fade.
     */
    private float offset;

    private boolean rtl = false;

    public WebProgressBar(Context context) {
        this(context, null);
    }

    public WebProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        resources = context.getResources();
        resourceHelper = new ResourceIdResolver(context);
        setWillNotDraw(false);
        setBackgroundColor(Color.TRANSPARENT);
        setBackgroundDrawable(null);
        // reset does not touch the drawables, so it can run before they are loaded.
        reset(true);
        headDrawable = resources.getDrawable(resourceHelper.getDrawableId("account_webprogress_head"));
        headDrawable.setBounds(0, 0, headDrawable.getIntrinsicWidth(), headDrawable.getIntrinsicHeight());
        tailDrawable = resources.getDrawable(resourceHelper.getDrawableId("account_webprogress_tail"));
        tailDrawable.setBounds(0, 0, tailDrawable.getIntrinsicWidth(), tailDrawable.getIntrinsicHeight());
        highlightDrawable = resources.getDrawable(resourceHelper.getDrawableId("account_webprogress_highlight"));
        highlightDrawable.setBounds(0, 0, highlightDrawable.getIntrinsicWidth(), highlightDrawable.getIntrinsicHeight());
    }

    public int getProgress() {
        // Example: a progress of 0.958 reports 95.
        return (int) (progress * 100f);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        long now = System.currentTimeMillis();
        long frameTime = now - lastTime;
        // abs keeps a clock that moves backwards from giving a negative step.
        elapsedSeconds = Math.abs(frameTime / 1000.0f);
        offset += 4000f * elapsedSeconds;
        lastTime = now;

        // Example: a frame 12 ms after the last schedules the next in 18 ms; one after 45 ms
        // schedules it at once.
        final long nextFrameDelay = 30 - frameTime;
        postInvalidateDelayed(nextFrameDelay < 0 ? 0 : nextFrameDelay);
        final int width = getMeasuredWidth();

        if (complete) {
            // Example with width 1000 and offset 500: factor is 0.25, so alpha is 150, and the
            // tail spans the frozen fill plus half the remaining width. Once offset passes the
            // width, reset hides the bar.
            double factor = (offset / (width * 2.0));
            int alpha = (int) ((1.0 - factor) * 200);
            if (alpha < 0) {
                alpha = 0;
            }
            if (offset > width) {
                reset(true);
            }
            tailDrawable.setAlpha(alpha);

            int visibleWidth = (int) (progressBounds.width() + (width - progressBounds.width()) * (offset / width));
            if (offset == 0f) {
                visibleWidth = width;
            }
            if (rtl) {
                tailDrawable.setBounds(width - visibleWidth, 0, width, tailDrawable.getIntrinsicHeight());
            } else {
                tailDrawable.setBounds(0, 0, visibleWidth, tailDrawable.getIntrinsicHeight());
            }
            tailDrawable.draw(canvas);
        } else {
            double factor = offset / (width * 15.0);
            int alpha = (int) ((1.0 - factor) * 200);
            if (alpha < 200) {
                alpha = 200;
            }
            tailDrawable.setAlpha(alpha);

            // Rates per second are 0.35 up to 0.1, then 0.3 while below the reported target (no
            // cap), then 0.15 up to 0.5, 0.05 up to 0.958 and 0.005 up to 0.99. Example: 0.5 to
            // 0.958 takes about 9.2 s. The first stage is checked before the target, so values
            // below 0.1 always use 0.35.
            if (progress < 0.1f) {
                progress += elapsedSeconds * 0.350f;

                if (progress > 0.1f) {
                    progress = 0.1f;
                }
            } else if (progress < secondaryProgress) {
                progress += elapsedSeconds * 0.300f;

            } else if (progress < 0.5f) {
                progress += elapsedSeconds * 0.150f;
                if (progress > 0.5f) {
                    progress = 0.5f;
                }

            } else if (progress < 0.958f) {
                progress += elapsedSeconds * 0.05f;
                if (progress > 0.958f) {
                    progress = 0.958f;
                }
            } else if (progress < 0.99f) {
                progress += elapsedSeconds * 0.005f;
                if (progress > 0.99f) {
                    progress = 0.99f;
                }
            } else {
                // Reached only at 0.99 or above. The bar completes only near or above 1.0, which
                // setProgress(100) provides; otherwise it waits at 0.99.
                float diff = progress - 1.0f;
                if (Math.abs(diff) < 0.001f || progress > 1.0f) {
                    progress = 1.0f;
                    complete = true;
                    offset = 0;
                }
            }

            // The bounds freeze once progress reaches 1, so the finish animation widens from the
            // last drawn width.
            if (progress < 1.0f) {
                progressBounds.right = (int) (progress * width);
                progressBounds.bottom = getMeasuredHeight();
            }

            int visibleWidth = progressBounds.width();
            if (rtl) {
                tailDrawable.setBounds(width - visibleWidth, 0, width, tailDrawable.getIntrinsicHeight());
            } else {
                tailDrawable.setBounds(0, 0, visibleWidth, tailDrawable.getIntrinsicHeight());
            }
            tailDrawable.draw(canvas);

            canvas.save();
            if (rtl) {
                canvas.translate(width - progressBounds.width(), 0);
            } else {
                // Shifts the head left by its own width so that its right edge meets the end of
                // the fill.
                canvas.translate(progressBounds.width() - headDrawable.getIntrinsicWidth(), 0);
            }
            headDrawable.draw(canvas);
            canvas.restore();

            int highlightWidth = highlightDrawable.getIntrinsicWidth();
            highlightX = computeHighlightX(visibleWidth, highlightWidth, highlightX);
            canvas.save();

            if (rtl) {
                canvas.translate(width - highlightX, 0);
            } else {
                canvas.translate(highlightX, 0);
            }
            highlightDrawable.draw(canvas);
            canvas.restore();
        }
        super.onDraw(canvas);
    }

    /**
     * The highlight moves 10 px per frame only once the fill is wider than 400 px. Past the fill
     * end it is hidden and wraps to leftBound after passing the full width, and it is fully opaque
     * in the last fifth of the fill. Example: fill 600 and highlight 100 give leftBound -100 and
     * rightBound 500, with full alpha from 380.
     */
    private int computeHighlightX(int visibleWidth, int highlightWidth, int currentHighlightX) {

        final int leftBound = -highlightWidth;
        final int rightBound = visibleWidth - highlightWidth;
        final int maxBound = getMeasuredWidth() - highlightWidth;
        int highlightMovementSpeed = 0;

        if (progressBounds.width() > 400) {
            highlightMovementSpeed += 10;
        }

        currentHighlightX += highlightMovementSpeed;
        if (currentHighlightX > rightBound) {
            currentHighlightX = (currentHighlightX > maxBound ? leftBound : currentHighlightX);
            if (highlightAlpha != 0) {
                highlightAlpha = 0;
                highlightDrawable.setAlpha(highlightAlpha);
            }
        } else if (currentHighlightX < leftBound) {
            currentHighlightX = leftBound;
            if (highlightAlpha != 204f) {
                highlightAlpha = 204;
                highlightDrawable.setAlpha(highlightAlpha);
            }
        } else if (currentHighlightX >= (visibleWidth * 0.8f) - highlightWidth) {
            if (highlightAlpha != 255f) {
                highlightAlpha = 255;
                highlightDrawable.setAlpha(highlightAlpha);
            }
        } else if (highlightAlpha != 204f) {
            highlightAlpha = 204;
            highlightDrawable.setAlpha(highlightAlpha);
        }

        return currentHighlightX;
    }

    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        // Clamped first, so 150 is treated as 100 and -5 as 0. 100 maps to exactly 1.0f.
        final float floatProgress = (float) progress * .01f;
        // A new value below 100 after completion starts the bar over from its hidden start state.
        if (complete && floatProgress != 1.0f) {
            reset(true);
        }
        if (floatProgress == 0) {
            this.progress = 0.02f;
            this.secondaryProgress = 0;
            lastTime = System.currentTimeMillis();
            elapsedSeconds = 0f;
            if (getVisibility() != VISIBLE) {
                tailDrawable.setAlpha(255);
                setVisibility(VISIBLE);
            }
            // reset hides the bar again, so a report of 0 leaves it gone until a value from 1 to
            // 99 shows it.
            reset(true);
        } else if (floatProgress == 1.0) {
            this.progress = 1.0f;
            this.secondaryProgress = 0;
            // lastTime of 0 makes the next frame step very large. That frame takes the 1.0 branch,
            // which sets complete and zeroes offset, so the large step is discarded.
            lastTime = 0;
            elapsedSeconds = 0f;
            highlightX = -10000;
            if (getVisibility() != VISIBLE) {
                tailDrawable.setAlpha(255);
                setVisibility(VISIBLE);
            }
        } else {

            // The target only rises, and it is ignored when the drawn progress has already passed
            // it.
            if (floatProgress > this.progress && floatProgress > this.secondaryProgress) {
                secondaryProgress = floatProgress;
            }
            if (getVisibility() != VISIBLE) {
                // Restarting the clock keeps the time spent hidden from being added to the first
                // visible frame.
                lastTime = System.currentTimeMillis();
                elapsedSeconds = 0f;
                tailDrawable.setAlpha(255);
                setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Web pages report progress through this call. The second argument is the caller's animation
     * mode; this bar has one easing curve only, so every mode is drawn with it.
     */
    public void startProgress(int progress, int mode) {
        setProgress(progress);
    }

    public void reset(boolean immediate) {
        // With immediate false, only a bar still loading is reset; a finish animation already
        // running is allowed to continue.
        if (!complete || immediate) {
            progress = 0.02f;
            secondaryProgress = 0;
            complete = false;
            offset = 0;
            highlightX = -10000;
            if (getVisibility() != GONE) {
                setVisibility(GONE);
            }
        }
    }
}
