package com.quadedor.vv.baselibrary.ui.bubble;

import android.content.Context;
import android.view.View;

/**
 * Shows bubble dialogs at an anchor point and swaps their two panels (a first list of entries,
 * a second panel with a title and a list of reasons), sizing the bubble to the shown panel.
 */
public class BubbleDialogShower {

    static final float BUBBLE_WIDTH_DP = 240f;
    static final float ARROW_HEIGHT_DP = 8f;
    static final float CORNER_RADIUS_DP = 12f;
    static final float TITLE_HEIGHT_DP = 52f;
    static final float REASON_ITEM_HEIGHT_DP = 48f;
    static final float VERTICAL_PADDING_DP = 8f;

    /**
     * Shows the dialog with the layout as its content, its arrow at (anchorX, anchorY) on the
     * screen. anchorView: the view the bubble belongs to, may be null.
     */
    public static void show(Context context, BaseBubbleDialog dialog, int layoutId, View anchorView,
            int anchorX, int anchorY) {
        if (context == null || dialog == null) {
            return;
        }
        if (anchorView != null && anchorView.getWindowToken() == null) {
            return;
        }
        dialog.prepare(layoutId, anchorX, anchorY);
        dialog.show();
    }

    public static void showFirstPanel(View root, View firstPanel, View secondPanel, View topTitle,
            int reasonCount, int anchorPosition, int bubbleMode, BaseBubbleDialog dialog) {
        setVisible(firstPanel, true);
        setVisible(secondPanel, false);
        setVisible(topTitle, false);
        if (dialog != null) {
            dialog.updateDialogHeight(calculateDialogHeight(reasonCount, anchorPosition, bubbleMode, true));
        }
        if (root != null) {
            root.requestLayout();
        }
    }

    public static void showSecondPanel(View root, View firstPanel, View secondPanel, View topTitle,
            int reasonCount, int anchorPosition, int bubbleMode, BaseBubbleDialog dialog) {
        setVisible(firstPanel, false);
        setVisible(secondPanel, true);
        setVisible(topTitle, true);
        if (dialog != null) {
            dialog.updateDialogHeight(calculateDialogHeight(reasonCount, anchorPosition, bubbleMode, true));
        }
        if (root != null) {
            root.requestLayout();
        }
    }

    /**
     * The bubble's height for a panel of reasonCount reasons (with its title when withTitle) plus
     * the arrow, kept within the room on the anchor's side of the screen.
     */
    public static int calculateDialogHeight(int reasonCount, int anchorPosition, int bubbleMode, boolean withTitle) {
        float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
        int screenHeight = android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels;
        float dp = ARROW_HEIGHT_DP + VERTICAL_PADDING_DP * 2 + Math.max(0, reasonCount) * REASON_ITEM_HEIGHT_DP
                + (withTitle ? TITLE_HEIGHT_DP : 0);
        int height = Math.round(dp * density);
        int room = bubbleMode == BaseBubbleDialog.BUBBLE_MODE_ABOVE ? anchorPosition : screenHeight - anchorPosition;
        if (room > 0) {
            height = Math.min(height, room);
        }
        return height;
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
