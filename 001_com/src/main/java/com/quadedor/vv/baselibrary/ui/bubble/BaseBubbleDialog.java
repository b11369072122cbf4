package com.quadedor.vv.baselibrary.ui.bubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

/**
 * A dialog shown as a bubble next to an anchor point: its content layout sits in a BubbleLayout
 * whose arrow points at the anchor; it opens below the anchor when there is room, else above.
 * Subclasses give the panel heights and hear the dismissal.
 */
public class BaseBubbleDialog extends Dialog {

    /** The bubble opens below the anchor (arrow on top). */
    public static final int BUBBLE_MODE_BELOW = 0;
    /** The bubble opens above the anchor (arrow at the bottom). */
    public static final int BUBBLE_MODE_ABOVE = 1;

    private BubbleLayout bubbleLayout;
    private int contentLayoutId;
    private int anchorX;
    private int anchorY;
    private int bubbleMode = BUBBLE_MODE_BELOW;
    private int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BaseBubbleDialog(Context context) {
        super(context);
    }

    /** The content layout and the anchor point on the screen (set before show). */
    void prepare(int layoutId, int anchorX, int anchorY) {
        this.contentLayoutId = layoutId;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        bubbleMode = anchorY > screenHeight / 2 ? BUBBLE_MODE_ABOVE : BUBBLE_MODE_BELOW;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        bubbleLayout = new BubbleLayout(getContext());
        if (contentLayoutId != 0) {
            LayoutInflater.from(getContext()).inflate(contentLayoutId, bubbleLayout, true);
        }
        setContentView(bubbleLayout);
        setCanceledOnTouchOutside(true);
        int width = Math.round(BubbleDialogShower.BUBBLE_WIDTH_DP
                * getContext().getResources().getDisplayMetrics().density);
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int left = Math.max(0, Math.min(anchorX - width / 2, screenWidth - width));
        bubbleLayout.setArrow(anchorX - left, bubbleMode == BUBBLE_MODE_BELOW);
        dialogHeight = getDialogHeight();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.START;
            params.width = width;
            params.x = left;
            window.setAttributes(params);
        }
        applyHeight();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The subclass found its views in onCreate: place the content below the arrow now.
        applyHeight();
    }

    private void applyHeight() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = dialogHeight;
        int height = dialogHeight > 0 ? dialogHeight : measureBubbleHeight(params.width);
        params.y = bubbleMode == BUBBLE_MODE_BELOW ? anchorY : Math.max(0, anchorY - height);
        window.setAttributes(params);
        updateTopMargin(bubbleMode == BUBBLE_MODE_BELOW && bubbleLayout != null ? bubbleLayout.getArrowHeight() : 0);
    }

    private int measureBubbleHeight(int width) {
        if (bubbleLayout == null || width <= 0) {
            return 0;
        }
        bubbleLayout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return bubbleLayout.getMeasuredHeight();
    }

    /** Changes the bubble's height (e.g. when it swaps panels); it stays at its anchor. */
    protected void updateDialogHeight(int height) {
        dialogHeight = height;
        applyHeight();
    }

    /** The bubble's height; wrap content by default. */
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** The height of the first panel; none by default. */
    protected int getFirstPanelHeight() {
        return 0;
    }

    /** Moves the content below the arrow (topOffset: the arrow height above the content, or 0). */
    protected void updateTopMargin(int topOffset) {
    }

    /** BUBBLE_MODE_BELOW or BUBBLE_MODE_ABOVE. */
    public int getBubbleMode() {
        return bubbleMode;
    }

    public BubbleLayout getBubbleLayout() {
        return bubbleLayout;
    }

    public View getContentRoot() {
        return bubbleLayout != null && bubbleLayout.getChildCount() > 0 ? bubbleLayout.getChildAt(0) : null;
    }

    @Override
    public void dismiss() {
        boolean wasShowing = isShowing();
        super.dismiss();
        if (wasShowing) {
            onDismissed();
        }
    }

    /** Told once the bubble was dismissed. */
    protected void onDismissed() {
    }
}
