/*
 * Shows a bubble popup next to an anchor view, with an optional arrow, auto-dismiss and a
 * shrink-and-fade exit. show measures the content, then calculateLayout fills a PopupLayoutParams
 * in three passes: horizontal gravity and offset, maximum width, then vertical gravity and offset,
 * plus an arrow policy. show then hands the result to showAtLocation. Timers for the exit
 * animation and the dismiss run on a main-thread handler and are cleared by dismiss. show calls
 * dismiss first and then re-arms the stored delay, so each showing gets fresh timers and starts at
 * full scale and opacity.
 */
package com.vivo.mirafen.ui.widget.popupwindow;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.vivo.mirafen.widgets.R;

import app.log.AppLog;

public class BubblePopup extends PopupWindow {
    private int[] location = new int[2];
    /**
     * Overwritten from the bubble view in both constructors. Only mode 1 lets show push the
     * computed arrow direction and policy onto the bubble view.
     */
    private int mode = 1;
    private View anchorView;
    /**
     * Gap in pixels kept from the screen edges, e.g. 9 px at density 3. It is used by measurement,
     * by the centred placements and by the width caps.
     */
    private int margin = PopupUtils.dpToPx(3); // default margin
    /**
     * Kept so show can re-post the timers that its own dismiss call removes; a value of 0 or less
     * posts nothing.
     */
    private long dismissDelay = 0; // default never dismiss
    private int contentWidth = 0;
    private int contentHeight = 0;

    /**
     * Bound to the main looper, so both runnables below run on the UI thread whichever thread
     * posted them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    /**
     * Posted one second ahead of dismissRunnable, so the exit animation plays before the window
     * closes.
     */
    private Runnable animateRunnable = new Runnable() {
        @Override
        public void run() {
            showBubbleWithAnimation();
        }
    };

    private BubbleTextView bubbleView;

    /**
     * Scales the bubble to half size and fades it to transparent, all together over 600 ms,
     * starting 100 ms after the call. With the timing from setAutoDismissDelay, a delay of D ends
     * the animation at D minus 300 ms, before the dismiss.
     */
    private void showBubbleWithAnimation() {
        ObjectAnimator scaleXAnim =
                ObjectAnimator.ofFloat(bubbleView, "scaleX", new float[] {1.0f, 0.5f});
        ObjectAnimator scaleYAnim =
                ObjectAnimator.ofFloat(bubbleView, "scaleY", new float[] {1.0f, 0.5f});
        ObjectAnimator alphaAnim =
                ObjectAnimator.ofFloat(bubbleView, "alpha", new float[] {1.0f, 0.0f});

        final AnimatorSet anim = new AnimatorSet();
        anim.playTogether(scaleXAnim, scaleYAnim, alphaAnim);

        bubbleView.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Forces the bubble visible so the fade can be seen even if it was hidden.
                        bubbleView.setVisibility(View.VISIBLE);
                        DeformerWallpaperProcessor bubbleDrawable = bubbleView.getBubbleDrawable();
                        Context context = bubbleView.getContext();
                        float pivotX =
                                context.getResources()
                                        .getDimensionPixelOffset(
                                                R.dimen.life_services_bubble_pivot_x);
                        // Defaults pivot X to the dimension resource and pivot Y to the top edge.
                        float pivotY = 0;
                        // Without a bubble drawable no pivot is set, and the view keeps whatever
                        // pivot it already had.
                        if (bubbleDrawable != null) {
                            ArrowInfo arrowInfo = bubbleDrawable.getArrowInfo();
                            // An arrow pivot of 0 counts as unset, so the dimension value is kept
                            // for X.
                            if (arrowInfo != null && arrowInfo.pivotX != 0) {
                                pivotX = arrowInfo.pivotX;
                                pivotY = bubbleView.getHeight();
                            }
                            AppLog.debugLegacy(
                                    "MirafenBubblePopup",
                                    "[showBubbleWithAnimation] privotX:  "
                                            + pivotX
                                            + ", privotY: "
                                            + pivotY);
                            bubbleView.setPivotX(pivotX);
                            // The final pivot Y comes from the arrow direction: Up shrinks toward
                            // the top edge, Down toward the bottom edge, and any other direction
                            // toward the dimension value.
                            if (bubbleDrawable.getArrowDirection() == ArrowDirection.Up) {
                                pivotY = 0;
                            } else if (bubbleDrawable.getArrowDirection() == ArrowDirection.Down) {
                                pivotY = bubbleView.getHeight();
                            } else {
                                pivotY =
                                        context.getResources()
                                                .getDimensionPixelOffset(
                                                        R.dimen.life_services_bubble_pivot_y);
                            }
                            bubbleView.setPivotY(pivotY);
                        }
                        anim.setDuration(600);
                        anim.start();
                    }
                },
                100);
    }

    /**
     * Wraps the content at its natural size on a transparent window background, so only the
     * content draws. Outside touches and clicks on the content both dismiss it.
     */
    public BubblePopup(View contentView, BubbleTextView view) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.bubbleView = view;
        this.mode = view.getMode();
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchDismissable(true);
        setDismissOnClick();
    }

    /**
     * Same as the two-argument constructor, except that outside-touch and click dismissal are set
     * up only when autoDismiss is true.
     */
    public BubblePopup(View contentView, BubbleTextView view, boolean autoDismiss) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.bubbleView = view;
        this.mode = view.getMode();
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (autoDismiss) {
            setTouchDismissable(true);
            setDismissOnClick();
        }
    }

    /**
     * Cancels the pending auto-dismiss and animation so they cannot fire after a later show().
     */
    @Override
    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        handler.removeCallbacks(animateRunnable);
        super.dismiss();
    }

    /** 点击内容部分自己消失 */
    public void setDismissOnClick() {
        // Replaces any click listener already on the content view. The click goes through this
        // class's dismiss, so pending timers are cancelled too.
        getContentView()
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                            }
                        });
    }

    /** 设置是否可以外部触摸取消 */
    public void setTouchDismissable(boolean touchDismiss) {
        // Outside touches dismiss only while the window is outside-touchable. Making it focusable
        // as well lets the window take key input.
        this.setOutsideTouchable(touchDismiss);
        this.setFocusable(touchDismiss);
    }

    /** 设置自动消失时间 */
    public void setAutoDismissDelay(long delayMillis) {
        // Earlier timers are removed first, so a repeated call replaces them rather than adding
        // more. Example: 3000 ms starts the exit at 2000 and dismisses at 3000. With 800 ms it
        // dismisses with no animation, because 800 is not over 1000. A delay of 0 only cancels.
        handler.removeCallbacks(dismissRunnable);
        handler.removeCallbacks(animateRunnable);
        this.dismissDelay = delayMillis;
        if (delayMillis > 0) {
            handler.postDelayed(dismissRunnable, delayMillis);
            if (delayMillis > 1000) {
                handler.postDelayed(animateRunnable, delayMillis - 1000);
            }
        }
    }

    /**
     * Uses the anchor itself as the view that supplies the window.
     */
    public void showAtAnchor(
            final View anchor, AnchorPosition anchorPos, int offsetX, int offsetY) {
        show(null, anchor, anchorPos, offsetX, offsetY);
    }

    public void show(
            final View parent,
            final View anchor,
            AnchorPosition anchorPos,
            int offsetX,
            int offsetY) {
        // A null anchor or a null bubble view leaves the popup unchanged. anchorView is stored
        // before the bubble check, and the TARGET_CENTER layout branches read it later.
        if (anchor == null) {
            return;
        }
        anchorView = anchor;
        if (bubbleView == null) {
            return;
        }
        // Hides any current showing and clears its timers. The resets below undo the half scale
        // and zero alpha an earlier exit animation leaves behind.
        dismiss();
        bubbleView.setAlpha(1.0f);
        bubbleView.setScaleX(1.0f);
        bubbleView.setScaleY(1.0f);
        // The dismiss above cleared the timers, so the stored delay is posted again for this
        // showing.
        if (dismissDelay > 0) {
            setAutoDismissDelay(dismissDelay);
        }

        int screenWidth = PopupUtils.getScreenWidth();
        int screenHeight = PopupUtils.getScreenHeight();
        WindowManager windowManager =
                (WindowManager) getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        // The height is replaced by the display's real metrics, which include areas such as the
        // system bars. The bottom-relative VERTICAL_TOP offset is computed from this height; the
        // width still comes from system resources.
        screenHeight = dm.heightPixels;
        // The anchor bounds are in window coordinates; every offset below is derived from them.
        Rect anchorRect = getViewRect(anchor);
        // 测量内容本身需要的宽高
        measureContent();

        // 计算弹窗的位置
        PopupLayoutParams layoutParams = new PopupLayoutParams();
        calculateLayout(
                screenWidth,
                screenHeight,
                anchorRect,
                contentWidth,
                anchorPos,
                offsetX,
                offsetY,
                margin,
                layoutParams);

        // The width is reset to wrap content on every show and fixed only when the content reaches
        // the cap. For example, content of 900 px with a cap of 810 px gives an 810 px window,
        // while 500 px of content stays wrapped.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (contentWidth >= layoutParams.maxWidth) {
            setWidth(layoutParams.maxWidth);
        }
        if (mode == 1) {
            bubbleView.setArrowDirection(layoutParams.arrowDirection);
            bubbleView.setArrowPosPolicy(layoutParams.arrowPosPolicy);
        }
        try {
            // The view passed here only supplies the window; placement comes entirely from the
            // gravity and offsets.
            if (parent != null) {
                this.showAtLocation(parent, layoutParams.gravity, layoutParams.offsetX, layoutParams.offsetY);
            } else {
                this.showAtLocation(anchor, layoutParams.gravity, layoutParams.offsetX, layoutParams.offsetY);
            }
        } catch (Exception e) {
            // showAtLocation can throw when the host window is no longer usable. The failure is
            // logged instead of reaching the caller.
            AppLog.debugLegacy("MirafenBubblePopup", "your activity or window is running");
        }
    }

    /**
     * The local array holds the top-left corner in window coordinates; the view's laid-out width
     * and height give the other corner.
     */
    private Rect getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Rect(
                location[0],
                location[1],
                location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    /**
     * AT_MOST specs let the content wrap, but never beyond the screen minus both margins, e.g.
     * 1080 - 2*9 = 1062 px wide.
     */
    private void measureContent() {
        int screenWidth = PopupUtils.getScreenWidth();
        int screenHeight = PopupUtils.getScreenHeight();
        getContentView()
                .measure(
                        View.MeasureSpec.makeMeasureSpec(screenWidth - margin * 2, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(screenHeight - margin * 2, View.MeasureSpec.AT_MOST));
        contentWidth = getContentView().getMeasuredWidth();
        contentHeight = getContentView().getMeasuredHeight();
    }

    /**
     * The order matters. gravity is cleared first, then the horizontal pass sets the horizontal
     * gravity bits and offsetX. The width pass reads the same inputs. The vertical pass runs last,
     * so it ORs its bits onto whatever the horizontal pass left.
     */
    private void calculateLayout(
            int screenWidth,
            int screenHeight,
            Rect anchorRect,
            int contentWidth,
            AnchorPosition anchorPos,
            int offsetX,
            int offsetY,
            int marginDp,
            PopupLayoutParams outParams) {
        outParams.arrowDirection = anchorPos.getArrowDirection();
        outParams.gravity = 0;

        // 水平计算
        calculateHorizontalPosition(
                screenWidth,
                anchorRect,
                contentWidth,
                anchorPos,
                offsetX,
                marginDp,
                outParams); // 计算 anchor 的位置
        calculateHorizontalOffset(
                screenWidth, anchorRect, anchorPos, offsetX, marginDp, outParams); // 计算最大宽度
        // 垂直计算
        calculateVerticalPosition(
                screenHeight,
                anchorRect,
                anchorPos,
                offsetY,
                outParams); // 计算 anchor 的位置， 箭头位置在外部确定

        // The arrow policy follows which way the bubble extends. A LEFT bubble has its right edge
        // on the anchor's right edge, so the arrow sits at its end; a RIGHT bubble starts at the
        // anchor's left edge, so the arrow sits at its start.
        switch (anchorPos.getHorizontalPosition()) {
            case AnchorPosition.HORIZONTAL_LEFT:
                {
                    outParams.arrowPosPolicy = ArrowPositionPolicy.SelfEnd;
                    break;
                }
            case AnchorPosition.HORIZONTAL_RIGHT:
                {
                    outParams.arrowPosPolicy = ArrowPositionPolicy.SelfBegin;
                    break;
                }
            case AnchorPosition.HORIZONTAL_CENTER:
                {
                    outParams.arrowPosPolicy = ArrowPositionPolicy.TargetCenter;
                    break;
                }
            case AnchorPosition.HORIZONTAL_CENTER_LEFT:
                {
                    // Repeats the offset already stored by calculateHorizontalPosition and sets no
                    // arrow policy.
                    outParams.gravity |= Gravity.RIGHT;
                    outParams.offsetX = screenWidth - anchorRect.right - contentWidth + offsetX;
                    break;
                }
            case AnchorPosition.HORIZONTAL_TARGET_CENTER:
                {
                    // Uses the same edge test as the placement pass. Example: x 20 and width 80
                    // give a centre of 60, while content 400 with margin 9 needs 209, so 60 < 209
                    // picks SelfBegin. getX is relative to the anchor's parent, not the window.
                    int x = (int) anchorView.getX();
                    if (x + anchorView.getMeasuredWidth() / 2 < (contentWidth / 2 + marginDp)) {
                        outParams.arrowPosPolicy = ArrowPositionPolicy.SelfBegin;
                    } else if (screenWidth - x - anchorView.getMeasuredWidth() / 2
                            < (contentWidth / 2 + marginDp)) {
                        outParams.arrowPosPolicy = ArrowPositionPolicy.SelfEnd;
                    } else {
                        outParams.arrowPosPolicy = ArrowPositionPolicy.TargetCenter;
                    }
                    break;
                }
            default:
                outParams.arrowPosPolicy = ArrowPositionPolicy.TargetCenter;
                break;
        }
    }

    /**
     * Caps the width at the room on the side the bubble grows into, minus the offset and margin.
     * Example: RIGHT on a 1080 px screen with anchor left 300, offset 0 and margin 9 gives 771.
     * LEFT with anchor right 300 gives 291.
     */
    private void calculateHorizontalOffset(
            int screenWidth,
            Rect anchorRect,
            AnchorPosition anchorPos,
            int offsetX,
            int marginDp,
            PopupLayoutParams outParams) {
        int horizontal = anchorPos.getHorizontalPosition();
        switch (horizontal) {
            case AnchorPosition.HORIZONTAL_CENTER:
                {
                    outParams.maxWidth = screenWidth - marginDp * 2;
                    break;
                }
            case AnchorPosition.HORIZONTAL_CENTER_LEFT:
                {
                    outParams.maxWidth = screenWidth - anchorRect.right - offsetX - marginDp;
                    break;
                }
            case AnchorPosition.HORIZONTAL_RIGHT:
                {
                    outParams.maxWidth = screenWidth - anchorRect.left - offsetX - marginDp;
                    break;
                }
            case AnchorPosition.HORIZONTAL_LEFT:
                {
                    outParams.maxWidth = anchorRect.right - offsetX - marginDp;
                    break;
                }
            case AnchorPosition.HORIZONTAL_TARGET_CENTER:
                {
                    int x = (int) anchorView.getX();
                    // This test reads the contentWidth field rather than a parameter, and it
                    // leaves out the margin used by the placement pass.
                    if (x + anchorView.getMeasuredWidth() / 2 < (contentWidth / 2)) {
                        outParams.maxWidth = screenWidth - anchorRect.left - offsetX - marginDp;
                    } else if (screenWidth - x - anchorView.getMeasuredWidth() / 2
                            < (contentWidth / 2)) {
                        outParams.maxWidth = anchorRect.right - offsetX - marginDp;
                    } else {
                        outParams.maxWidth = screenWidth - marginDp * 2;
                    }
                    break;
                }
            default:
                break;
        }
        // A final cap of three quarters of the screen width, e.g. 810 px on a 1080 px screen. An
        // unknown horizontal code leaves the width at 0, so the cap stays 0.
        outParams.maxWidth = Math.min(outParams.maxWidth, PopupUtils.getScreenWidth() * 3 / 4);
    }

    /**
     * With RIGHT gravity, offsetX is measured from the screen's right edge. Example: LEFT with
     * screen 1080 and anchor right 900 gives 180, which lines the bubble's right edge up with the
     * anchor's right edge.
     */
    private void calculateHorizontalPosition(
            int screenWidth,
            Rect anchorRect,
            int contentWidth,
            AnchorPosition anchorPos,
            int offsetX,
            int margin,
            PopupLayoutParams outParams) {
        int horizontal = anchorPos.getHorizontalPosition();
        switch (horizontal) {
            case AnchorPosition.HORIZONTAL_LEFT:
                {
                    outParams.gravity |= Gravity.RIGHT;
                    outParams.offsetX = screenWidth - anchorRect.right + offsetX;
                    break;
                }
            case AnchorPosition.HORIZONTAL_RIGHT:
                {
                    outParams.gravity |= Gravity.LEFT;
                    outParams.offsetX = anchorRect.left + offsetX;
                    break;
                }
            case AnchorPosition.HORIZONTAL_CENTER:
                {
                    int anchorX = anchorRect.centerX();
                    int contentHalfWidth = contentWidth / 2 + margin;

                    // If half the content plus the margin does not fit beside the anchor's centre,
                    // the bubble is pinned to that screen edge at the margin. Otherwise it is
                    // centred: centre 700 on a 1080 px screen gives offsetX 160, shifting it right
                    // of the screen centre.
                    if (anchorX < contentHalfWidth) {
                        outParams.gravity |= Gravity.LEFT;
                        outParams.offsetX = margin;
                    } else if (screenWidth - anchorRect.centerX() < contentHalfWidth) {
                        outParams.gravity |= Gravity.RIGHT;
                        outParams.offsetX = margin;
                    } else {
                        // A plain assignment works here because gravity is still 0 at this point
                        // and the vertical bits are added later.
                        outParams.gravity = Gravity.CENTER_HORIZONTAL;
                        outParams.offsetX = anchorRect.centerX() - screenWidth / 2;
                    }
                    break;
                }
            case AnchorPosition.HORIZONTAL_CENTER_LEFT:
                {
                    outParams.gravity |= Gravity.RIGHT;
                    // The bubble's left edge lands on the anchor's right edge. Example: screen
                    // 1080, anchor right 300 and content 400 give offsetX 380, so the bubble spans
                    // 300 to 700.
                    outParams.offsetX = screenWidth - anchorRect.right - contentWidth + offsetX;
                    break;
                }
            case AnchorPosition.HORIZONTAL_TARGET_CENTER:
                {
                    // Same edge test as CENTER, but based on the anchor's getX within its parent.
                    // Near an edge, the bubble aligns with the anchor's left or right edge instead
                    // of the screen margin.
                    int x = (int) anchorView.getX();
                    int anchorX = anchorView.getMeasuredWidth() / 2;
                    int contentHalfWidth = contentWidth / 2 + margin;
                    if (x + anchorX < contentHalfWidth) {
                        outParams.gravity |= Gravity.LEFT;
                        outParams.offsetX = anchorRect.left + offsetX;
                    } else if (screenWidth - x - anchorX < contentHalfWidth) {
                        outParams.gravity |= Gravity.RIGHT;
                        outParams.offsetX = screenWidth - anchorRect.right + offsetX;
                    } else {
                        outParams.gravity = Gravity.CENTER_HORIZONTAL;
                        outParams.offsetX = anchorRect.centerX() - screenWidth / 2;
                    }
                    break;
                }
            default:
                break;
        }
    }

    /**
     * With BOTTOM gravity, offsetY is measured from the bottom of the screen. Example:
     * VERTICAL_TOP with height 2400 and anchor top 1000 gives 1400, so the bubble's bottom meets
     * the anchor's top. The two centre codes place the bubble the same way and differ only in the
     * arrow.
     */
    private void calculateVerticalPosition(
            int screenHeight,
            Rect anchorRect,
            AnchorPosition anchorPos,
            int offsetY,
            PopupLayoutParams outParams) {
        int vertical = anchorPos.getVerticalPosition();
        switch (vertical) {
            case AnchorPosition.VERTICAL_TOP:
                {
                    outParams.gravity |= Gravity.BOTTOM;
                    outParams.offsetY = screenHeight - anchorRect.top + offsetY;
                    break;
                }
            case AnchorPosition.VERTICAL_BOTTOM:
                {
                    outParams.gravity |= Gravity.TOP;
                    outParams.offsetY = anchorRect.bottom + offsetY;
                    break;
                }
            case AnchorPosition.VERTICAL_CENTER:
                {
                    outParams.gravity |= Gravity.CENTER_VERTICAL;
                    outParams.offsetY = anchorRect.centerY() - screenHeight / 2;
                    break;
                }
            case AnchorPosition.VERTICAL_TARGET_CENTER:
                {
                    outParams.gravity |= Gravity.CENTER_VERTICAL;
                    outParams.offsetY = anchorRect.centerY() - screenHeight / 2;
                    break;
                }
            // An unknown vertical code adds no vertical gravity and leaves offsetY at 0.
            default:
                {
                    // not support other case
                    break;
                }
        }
    }
}
