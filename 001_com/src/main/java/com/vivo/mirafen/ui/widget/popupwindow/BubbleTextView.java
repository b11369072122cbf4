/*
 * Builds a bubble drawable from dp sizes in the constructor and sets it as the background. Each
 * time the arrow direction changes, the arrow height is added to the padding on the arrow's side.
 * The padding that comes from layout attributes is saved once and used as the base for every
 * change.
 */
package com.vivo.mirafen.ui.widget.popupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Tip text drawn on a bubble with an arrow (see {@link DeformerWallpaperProcessor}). The padding
 * grows by the arrow height on the arrow's side, so the text stays inside the bubble body.
 */
public class BubbleTextView extends TextView {
    private static final int BUBBLE_COLOR = 0xE6333333;
    private static final float CORNER_RADIUS_DP = 12f;
    private static final float ARROW_WIDTH_DP = 12f;
    private static final float ARROW_HEIGHT_DP = 6f;

    /** Mode 1: the popup sets the arrow direction and policy on each show. */
    private int mode = 1;
    private DeformerWallpaperProcessor bubbleDrawable;
    private int basePaddingLeft;
    private int basePaddingTop;
    private int basePaddingRight;
    private int basePaddingBottom;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Sizes are in dp and converted to pixels with the display density; for example, the 6 dp
        // arrow is 18 px at density 3.
        float density = getResources().getDisplayMetrics().density;
        bubbleDrawable = new DeformerWallpaperProcessor(BUBBLE_COLOR, CORNER_RADIUS_DP * density,
                ARROW_WIDTH_DP * density, ARROW_HEIGHT_DP * density);
        // Captured before any arrow padding is added, so repeated setArrowDirection calls never
        // stack the arrow height.
        basePaddingLeft = getPaddingLeft();
        basePaddingTop = getPaddingTop();
        basePaddingRight = getPaddingRight();
        basePaddingBottom = getPaddingBottom();
        setBackground(bubbleDrawable);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public DeformerWallpaperProcessor getBubbleDrawable() {
        return bubbleDrawable;
    }

    public void setArrowDirection(ArrowDirection direction) {
        bubbleDrawable.setArrowDirection(direction);
        int arrow = (int) bubbleDrawable.getArrowHeight();
        // The direction is read back from the drawable, which turns null into None, so the padding
        // matches what is drawn. Example: base left padding 16, arrow 18 and a left arrow give a
        // left padding of 34.
        ArrowDirection d = bubbleDrawable.getArrowDirection();
        setPadding(basePaddingLeft + (d.isLeft() ? arrow : 0), basePaddingTop + (d.isUp() ? arrow : 0),
                basePaddingRight + (d.isRight() ? arrow : 0), basePaddingBottom + (d.isDown() ? arrow : 0));
    }

    public void setArrowPosPolicy(ArrowPositionPolicy policy) {
        bubbleDrawable.setArrowPosPolicy(policy);
    }
}
