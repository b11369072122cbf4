package ui.marquee;

import android.annotation.NonNull;
import android.annotation.Nullable;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.MathUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.VValueUtils;
import com.torviria.core.utils.VDensityUtils;
import com.torviria.core.utils.VReflectionUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * A Layout that wraps the Layout of a TextView and forwards its queries to it,
 * while drawing the text scaled, clipped and translated according to a
 * {@link MarqueeConfig}.
 *
 * The MarqueeLayout handles:
 * <ul>
 *   <li>Scaling and transforming the text according to the configuration</li>
 *   <li>Clipping and positioning the text within the view bounds</li>
 *   <li>Reading scroll and ghost state from the TextView's internal marquee via reflection</li>
 *   <li>Cross-fading to the configured text when the view has several lines</li>
 * </ul>
 */
public class MarqueeLayout extends Layout {
    private Layout layout;
    private TextPaint paint;
    private MarqueeConfig config;
    private Object marquee;
    private Object textLayoutHelper;
    private TextView textView;
    private Method shouldDrawGhostMethod;
    private Method ghostOffsetMethod;
    private Method isRunningMethod;
    private Method canMarqueeMethod;

    /**
     * Constructs a MarqueeLayout that wraps an existing Layout.
     *
     * @param layout the original Layout to be wrapped
     * @param textView the TextView that owns this layout
     * @param config the marquee configuration options
     */
    public MarqueeLayout(Layout layout, TextView textView, MarqueeConfig config) {
        // The line spacing comes from the TextView, not the wrapped layout, so the base Layout
        // matches what the view was configured with.
        super(layout.getText(), layout.getPaint(), layout.getWidth(), layout.getAlignment(),
                textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra());
        this.layout = layout;
        this.config = config;
        this.textView = textView;
    }

    /**
     * Draws the wrapped layout, using the draw signature with highlight lists
     * on API 34 and above.
     *
     * @param canvas the canvas to draw on
     * @param selectionPaths the highlight paths (API 34+ only)
     * @param selectionPaints the highlight paints (API 34+ only)
     * @param highlight the selection path
     * @param highlightPaint the selection paint
     * @param cursorOffsetVertical the vertical cursor offset
     */
    private void drawContent(@NonNull Canvas canvas, @Nullable List<Path> selectionPaths, @Nullable List<Paint> selectionPaints, @Nullable Path highlight, @Nullable Paint highlightPaint, int cursorOffsetVertical) {
        // The overload taking highlight lists only exists from API 34; calling it on older
        // platforms would fail at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            layout.draw(canvas, selectionPaths, selectionPaints, highlight, highlightPaint, cursorOffsetVertical);
        } else {
            // Use the original signature for older versions
            layout.draw(canvas, highlight, highlightPaint, cursorOffsetVertical);
        }
    }

    /**
     * Calls the hidden {@code canMarquee()} method of the TextView via reflection.
     *
     * @return the result of {@code canMarquee()}, or false if it is not available
     */
    private boolean shouldMarquee() {
        Method canMarqueeMethod = getCanMarqueeMethod();
        if (canMarqueeMethod == null) {
            return false;
        }
        // Reflective results are unwrapped with a default, so a missing or failing call reads as
        // false rather than throwing.
        Object result = VReflectionUtils.invokeMethod(textView, canMarqueeMethod, new Object[0]);
        return VValueUtils.r(result, false);
    }

    /**
     * Translates the canvas by the marquee's ghost offset when the marquee
     * reports that the ghost should be drawn.
     *
     * @param canvas the canvas to transform
     * @return true if ghost offset was successfully applied, false otherwise
     */
    private boolean applyGhostOffset(Canvas canvas) {
        // A Boolean.TRUE placeholder returned when ellipsize is not marquee is non-null, so it
        // passes this check; the reflective lookups below then fail on it and return null.
        Object marquee = getMarqueeObject();
        if (marquee == null) {
            return false;
        }
        Method shouldDrawGhostMethod = getShouldDrawGhostMethod();
        if (shouldDrawGhostMethod == null) {
            return false;
        }
        Object shouldDrawGhostObj = VReflectionUtils.invokeMethod(marquee, shouldDrawGhostMethod, new Object[0]);
        boolean shouldDrawGhost = VValueUtils.r(shouldDrawGhostObj, false);
        // Only draw ghost image if needed
        if (!shouldDrawGhost) {
            return false;
        }
        Method ghostOffsetMethod = getGhostOffsetMethod();
        if (ghostOffsetMethod == null) {
            return false;
        }
        Object ghostOffsetObj = VReflectionUtils.invokeMethod(marquee, ghostOffsetMethod, new Object[0]);
        float ghostOffset = VValueUtils.s(ghostOffsetObj, 0f);

        // Apply the ghost offset
        canvas.translate(getParagraphDirection(0) * ghostOffset, 0);
        return true;
    }

    /**
     * Translates the canvas by the negated scroll value of the TextView's
     * internal marquee while it is running.
     *
     * @param canvas the canvas to transform with scroll offset
     */
    private void applyScrollOffset(Canvas canvas) {
        if (!isMarqueeRunning()) {
            return;
        }

        Object marquee = getMarqueeObject();
        // The scroll value is read fresh on every draw because it changes each frame while the
        // marquee runs.
        Object scrollObj = VReflectionUtils.invokeMethod(marquee, "getScroll", new Class[0], new Object[0]);
        float offset = VValueUtils.s(scrollObj, 0f);
        // Apply the marquee offset
        offset = -offset;
        canvas.translate(getParagraphDirection(0) * offset, 0);
    }

    /**
     * Calculates the measured height of the TextView without its extended padding.
     *
     * @return the available height for text rendering
     */
    private int getVisibleHeight() {
        final int pd = textView.getExtendedPaddingTop() + textView.getExtendedPaddingBottom();
        return textView.getMeasuredHeight() - pd;
    }

    /**
     * Gets the cached canMarquee() method via reflection.
     *
     * @return the Method object for TextView.canMarquee(), or null if not available
     */
    private Method getCanMarqueeMethod() {
        Object marquee = getMarqueeObject();
        if (marquee == null) {
            return null;
        }
        // The Method is looked up once and cached; a failed lookup stays null and is retried on
        // the next call.
        if (canMarqueeMethod == null) {
            canMarqueeMethod = VReflectionUtils.findMethod(textView, "canMarquee", new Class[0]);
        }
        return canMarqueeMethod;
    }

    /**
     * Adjusts the clip rectangle for the given scale.
     *
     * <p>When the scale is at most 1 and the style is 2 or the TextView can
     * marquee, the rectangle is widened beyond the compound padding and grown
     * vertically. Otherwise it is resized to the scaled size (height doubled
     * for multi-line text or a start offset) and shifted according to the
     * configured alignment and layout direction.</p>
     *
     * @param scale the scale factor for the text
     * @param clipBounds the rectangle to be modified (input and output)
     */
    private void computeMarqueeBounds(float scale, Rect clipBounds) {
        int width = clipBounds.width();
        int height = clipBounds.height();

        // Scales below 1 are clamped to 1 so the clip never shrinks below the original bounds.
        int marqueeWidth = Math.round(width * (scale < 1f ? 1f : scale));
        int marqueeHeight = Math.round(height * (scale < 1f ? 1f : scale));

        if (scale <= 1f
                && (config.getStyle() == 2
                || shouldMarquee())) {
            // Example: width 200 at scale 1 gives marqueeWidth 200 and left 0; any extra width is
            // split across both sides with a 5% margin.
            int left = Math.max(0, Math.round((marqueeWidth - width) * 1.05f / 2f));
            clipBounds.left += textView.getCompoundPaddingLeft() - left;
            clipBounds.right -= textView.getCompoundPaddingRight() + left;
            // The clip grows by half the height above and below so glyph ascents and descents
            // outside the line box stay visible.
            int halfHeight = marqueeHeight / 2;
            clipBounds.top -= halfHeight;
            clipBounds.bottom += halfHeight;
            return;
        }

        // Doubling the height leaves room for text shifted vertically by the start offset or by
        // the multi-line cross-fade.
        if (shouldOffsetStart() || isMultiLine()) {
            marqueeHeight *= 2;
        }
        // anchored at the left; the shift below accounts for the layout direction
        clipBounds.right = clipBounds.left + marqueeWidth;
        clipBounds.bottom = clipBounds.top + marqueeHeight;

        // shift of the resized rect: 0 = start, 1 = center, 2 = end
        int[] shift = {marqueeWidth - width, marqueeHeight - height};
        int alignment = config.getAlignment();
        if (alignment == 0) {
            shift[0] *= textView.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR ? 0 : -1;
            shift[1] = 0;
        } else if (config.getAlignment() == 1) {
            shift[0] = shift[0] / 2 * -1;
            shift[1] = shift[1] / 2 * -1;
        } else if (config.getAlignment() == 2) {
            shift[0] *= textView.getLayoutDirection() != View.LAYOUT_DIRECTION_LTR ? 0 : -1;
            shift[1] = 0;
        }
        clipBounds.offset(shift[0], shift[1]);
    }

    /**
     * Calculates the x,y offsets of the text inside the TextView.
     *
     * <p>x is the left compound padding; y is the top extended padding plus
     * the vertical gravity offset when the gravity is not top.</p>
     *
     * @return array containing [xOffset, yOffset]
     */
    private int[] getMarqueeOffsets() {
        final int paddingLeft = textView.getCompoundPaddingLeft();
        // These getter results are discarded; only the left compound padding and top extended
        // padding are used.
        textView.getCompoundPaddingRight();
        textView.getCompoundPaddingTop();
        textView.getCompoundPaddingBottom();
        final int top = textView.getExtendedPaddingTop();
        textView.getExtendedPaddingBottom();
        textView.getScrollX();
        textView.getScrollY();

        // Vertical gravity offset applies only when the gravity is not top, matching how TextView
        // places shorter text.
        return new int[]{paddingLeft, top + ((textView.getGravity() & Gravity.VERTICAL_GRAVITY_MASK) != Gravity.TOP
                ? getVerticalOffset() : 0)};
    }

    /**
     * Gets the cached getGhostOffset() method via reflection.
     *
     * @return the Method object for the marquee's getGhostOffset(), or null if not available
     */
    private Method getGhostOffsetMethod() {
        Object marquee = getMarqueeObject();
        if (marquee == null) {
            return null;
        }
        if (ghostOffsetMethod == null) {
            ghostOffsetMethod = VReflectionUtils.findMethod(marquee, "getGhostOffset", new Class[0]);
        }
        return ghostOffsetMethod;
    }

    /**
     * Gets the cached isRunning() method via reflection.
     *
     * @return the Method object for the marquee's isRunning(), or null if not available
     */
    private Method getIsRunningMethod() {
        Object marquee = getMarqueeObject();
        if (marquee == null) {
            return null;
        }
        if (isRunningMethod == null) {
            isRunningMethod = VReflectionUtils.findMethod(marquee, "isRunning", new Class[0]);
        }
        return isRunningMethod;
    }

    /**
     * Gets or caches the TextView's internal {@code mMarquee} object via reflection.
     * <p>
     * This object is used to get scroll state and ghost information.
     *
     * @return {@link Boolean#TRUE} when the ellipsize mode is not marquee,
     * otherwise the marquee object, or null if not available
     */
    private Object getMarqueeObject() {
        // When ellipsize is not marquee, a non-null placeholder is returned so callers' null
        // checks pass without reflection on the TextView.
        if (textView.getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return Boolean.TRUE;
        }
        if (marquee == null) {
            // A null result is not cached, so the field lookup repeats on each call until the
            // marquee exists.
            marquee = VReflectionUtils.getFieldValue(textView, "mMarquee");
        }
        return marquee;
    }

    /**
     * Gets the cached shouldDrawGhost() method via reflection.
     *
     * @return the Method object for the marquee's shouldDrawGhost(), or null if not available
     */
    private Method getShouldDrawGhostMethod() {
        Object marquee = getMarqueeObject();
        if (marquee == null) {
            return null;
        }
        if (shouldDrawGhostMethod == null) {
            shouldDrawGhostMethod = VReflectionUtils.findMethod(marquee, "shouldDrawGhost", new Class[0]);
        }
        return shouldDrawGhostMethod;
    }

    /**
     * Checks whether the text should be offset by the configured gap: a gap
     * is set and the TextView's left edge is closer than 20dp.
     *
     * @return true if the start offset should be applied
     */
    private boolean shouldOffsetStart() {
        // Both conditions are needed: a zero gap never offsets, and views at least 20dp from the
        // left edge are left in place.
        return config.getGap() != 0 && textView.getLeft() < VDensityUtils.a(20.0F);
    }

    /**
     * Checks via reflection whether the TextView's internal marquee is running.
     *
     * @return true if the marquee is currently running, false otherwise
     */
    private boolean isMarqueeRunning() {
        Object marquee = getMarqueeObject();
        if (marquee == null) {
            return false;
        }
        Method isRunningMethod = getIsRunningMethod();
        if (isRunningMethod == null) {
            return false;
        }
        Object runningObj = VReflectionUtils.invokeMethod(marquee, isRunningMethod, new Object[0]);
        return VValueUtils.r(runningObj, false);
    }

    /**
     * Restores the canvas once if it has a save level above the base one.
     *
     * @param canvas the canvas to manage
     * @return the save count before the restore
     */
    private int restoreCanvas(Canvas canvas) {
        // At most one level is restored; draw() re-saves once afterwards when this count was
        // above one, keeping the caller's save depth balanced.
        int saveCount = canvas.getSaveCount();
        if (saveCount > 1) {
            canvas.restore();
        }
        return saveCount;
    }

    /**
     * Checks if the TextView has more than one line.
     *
     * @return true if the text has more than one line, false otherwise
     */
    private boolean isMultiLine() {
        return textView.getLineCount() > 1;
    }

    /**
     * Forwards draw call to the wrapped layout.
     *
     * @param canvas the canvas to draw on
     */
    @Override
    public void draw(Canvas canvas) {
        layout.draw(canvas);
    }

    /**
     * Returns the bottom padding from the wrapped layout.
     */
    @Override
    public int getBottomPadding() {
        return layout.getBottomPadding();
    }

    /**
     * Returns the ellipsis count from the wrapped layout.
     */
    @Override
    public int getEllipsisCount(int line) {
        return layout.getEllipsisCount(line);
    }

    /**
     * Returns the ellipsis start position from the wrapped layout.
     */
    @Override
    public int getEllipsisStart(int line) {
        return layout.getEllipsisStart(line);
    }

    /**
     * Returns the ellipsized width from the wrapped layout.
     */
    @Override
    public int getEllipsizedWidth() {
        return layout.getEllipsizedWidth();
    }

    /**
     * Returns the line bounds from the wrapped layout.
     */
    @Override
    public int getLineBounds(int line, Rect bounds) {
        return layout.getLineBounds(line, bounds);
    }

    /**
     * Returns whether the line contains a tab from the wrapped layout.
     */
    @Override
    public boolean getLineContainsTab(int line) {
        return layout.getLineContainsTab(line);
    }

    /**
     * Returns the line count from the wrapped layout.
     */
    @Override
    public int getLineCount() {
        return layout.getLineCount();
    }

    /**
     * Returns the line descent from the wrapped layout.
     */
    @Override
    public int getLineDescent(int line) {
        return layout.getLineDescent(line);
    }

    /**
     * Returns the line directions from the wrapped layout.
     */
    @Override
    public Directions getLineDirections(int line) {
        return layout.getLineDirections(line);
    }

    /**
     * Returns the line left position from the wrapped layout.
     */
    @Override
    public float getLineLeft(int line) {
        return layout.getLineLeft(line);
    }

    /**
     * Returns the line right position from the wrapped layout.
     */
    @Override
    public float getLineRight(int line) {
        return layout.getLineRight(line);
    }

    /**
     * Returns the line start position from the wrapped layout.
     */
    @Override
    public int getLineStart(int line) {
        return layout.getLineStart(line);
    }

    /**
     * Returns the line top position from the wrapped layout.
     */
    @Override
    public int getLineTop(int line) {
        return layout.getLineTop(line);
    }

    /**
     * Returns the line visible end from the wrapped layout.
     */
    @Override
    public int getLineVisibleEnd(int line) {
        return layout.getLineVisibleEnd(line);
    }

    /**
     * Returns the line width from the wrapped layout, reduced by the extra
     * advance reported by the layout's internal {@code mTextLayoutHelper}.
     */
    @Override
    public float getLineWidth(int line) {
        int start = getLineStart(line);
        int end = getLineVisibleEnd(line);
        if (textLayoutHelper == null) {
            textLayoutHelper = VReflectionUtils.getFieldValue(layout, "mTextLayoutHelper");
        }
        // The helper is cached after the first lookup; a failed reflective call yields 0, leaving
        // the wrapped width unchanged.
        float wideWidth = VValueUtils.s(VReflectionUtils.invokeMethod(textLayoutHelper, "getRunAdvanceAddWidth", new Class[]{int.class, int.class}, new Object[]{start, end - start}), 0f);
        return layout.getLineWidth(line) - wideWidth;
    }

    /**
     * Returns the paragraph direction from the wrapped layout.
     */
    @Override
    public int getParagraphDirection(int line) {
        return layout.getParagraphDirection(line);
    }

    /**
     * Returns the top padding from the wrapped layout.
     */
    @Override
    public int getTopPadding() {
        return layout.getTopPadding();
    }

    /**
     * Calculates the vertical offset for text positioning based on gravity.
     * @return the vertical offset to apply
     */
    int getVerticalOffset() {
        int gravity = textView.getGravity();
        int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

        if (verticalGravity == Gravity.TOP) {
            return 0;
        }

        int visibleHeight = getVisibleHeight();
        int layoutHeight = layout.getHeight();

        // No need to offset if text is taller than visible height
        if (layoutHeight >= visibleHeight) {
            return 0;
        }

        if (verticalGravity == Gravity.BOTTOM) {
            return visibleHeight - layoutHeight;
        }

        int remainingSpace = visibleHeight - layoutHeight;
        // Odd remainders round down, e.g. 11 spare pixels put 5 above the text.
        return remainingSpace >> 1; // Center vertically
    }

    @Override
    public void draw(Canvas canvas, Path highlight, Paint highlightPaint, int cursorOffsetVertical) {
        // Routes the legacy signature through the full overload so both paths apply the marquee
        // effects.
        draw(canvas, null, null, highlight, highlightPaint, cursorOffsetVertical);
    }

    /**
     * Draws the text with marquee effects applied when conditions are met.
     * The drawing flow includes:
     * 1. If the conditions are not met, draw the wrapped layout directly
     * 2. Clip and translate the canvas based on the config
     * 3. Apply scroll offset from the internal marquee
     * 4. Apply the start offset and the scale
     * 5. Cross-fade to the configured text for multi-line views, or draw the
     *    ghost copy for single-line views
     * 6. Restore the canvas to its state before drawing
     */
    @Override
    public void draw(@NonNull Canvas canvas, @Nullable List<Path> selectionPaths, @Nullable List<Paint> selectionPaints, @Nullable Path highlight, @Nullable Paint highlightPaint, int cursorOffsetVertical) {
        paint = layout.getPaint();
        float offset = config.getOffset();
        // An unset (-9999) or NaN offset disables all effects and the plain layout is drawn.
        boolean valid = MarqueeHelper.validMask(new float[]{offset})[0];
        boolean marqueeEnabled = config.isEnabled() && valid && config.isAutoStart();
        if (!marqueeEnabled) {
            drawContent(canvas, selectionPaths, selectionPaints, highlight, highlightPaint, cursorOffsetVertical);
            return;
        }
        float scale = config.getScale();

        // drop one save level of the caller; it is saved again after drawing
        int storedSaveCount = restoreCanvas(canvas);
        int restoreCount = canvas.save();
        // get the clip bounds
        Rect clipBounds = canvas.getClipBounds();

        computeMarqueeBounds(scale, clipBounds);

        // clip the canvas to exclude the area outside marquee box
        canvas.clipRect(clipBounds);

        int[] offsets = getMarqueeOffsets();

        if (isMultiLine()) {
            int top = getLineTop(0);
            // Half the first line's height minus half the view height; offset -1 moves the text by
            // the full distance to the view center, 0 not at all.
            int bottom = (getLineBottom(0) - top) / 2;
            bottom -= textView.getHeight() / 2;
            top += bottom;
            float dy = MathUtils.abs(MathUtils.constrain(offset, -1f, 0f)) * MathUtils.abs(top);
            canvas.translate(offsets[0], dy);
        } else {
            canvas.translate(offsets[0], offsets[1]);
        }

        applyScrollOffset(canvas);

        // The gap scales with the offset; once the offset reaches -1 the second translate cancels
        // the vertical shift.
        if (shouldOffsetStart()) {
            int gap = config.isNoGap() ? 0 : (int) (config.getOffset() * config.getGap());
            canvas.translate(0, -gap);
            if (config.getOffset() <= -1f) {
                canvas.translate(0, gap);
            }
        }

        // Apply the scale
        float[] pivots = config.getPivot();

        // Scaling happens after all translations so pivots are measured in the translated space.
        canvas.scale(scale, scale, pivots[0], pivots[1]);

        if (isMultiLine()) {
            // cross-fade from the layout text to the configured text
            float alpha = MathUtils.abs(MathUtils.constrain(offset, -1f, 0f)) * 255f;
            paint.setAlpha((int) (255 - alpha));
            drawContent(canvas, selectionPaths, selectionPaints, highlight, highlightPaint, cursorOffsetVertical);
            // The shared layout paint keeps this alpha after drawing.
            paint.setAlpha((int) alpha);
            CharSequence text = config.getText();
            if (!TextUtils.isEmpty(text)) {
                float x = layout.getLineLeft(0);
                float y = layout.getLineBaseline(0);
                canvas.drawText(text, 0, text.length(), x, y, paint);
            }
        } else {
            // draw the original content
            drawContent(canvas, selectionPaths, selectionPaints, highlight, highlightPaint, cursorOffsetVertical);
            // draw ghost image if needed
            if (applyGhostOffset(canvas)) {
                drawContent(canvas, selectionPaths, selectionPaints, highlight, highlightPaint, cursorOffsetVertical);
            }
        }
        // Restoring to the saved count discards the clip, translations and scale in one step.
        canvas.restoreToCount(restoreCount);
        if (storedSaveCount > 1) {
            canvas.save();
        }
    }
}
