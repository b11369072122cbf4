/*
 * Relative layout that reports double taps anywhere on it to a listener, except when the touch
 * lands on a ClickableSpan inside one of its TextView children, so span clicks keep working. Each
 * event that passes through onInterceptTouchEvent is checked against the children, and the result
 * is kept in isTouchOnSpan. Both the GestureDetector callback and onTouchEvent read that flag.
 * While the touch is on a span, the layout stops feeding the detector and declines the event,
 * which leaves it to the TextView.
 */
package com.quadedor.vv.note.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DoubleClickRelativeLayout extends RelativeLayout {

    public interface OnDoubleClickListener {
        void onDoubleClick(MotionEvent event);
    }

    private GestureDetector gestureDetector;
    private OnDoubleClickListener doubleClickListener;
    /**
     * Recomputed on every intercepted event; onTouchEvent reads whatever value the last
     * intercepted event set.
     */
    private boolean isTouchOnSpan = false;
    public DoubleClickRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public DoubleClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // Returning false, when the touch is on a span or no listener is set, leaves the
                // double tap unconsumed.
                if (!isTouchOnSpan && doubleClickListener != null) {
                    doubleClickListener.onDoubleClick(event);
                    return true;
                }
                return false;
            }
        });
        // A clickable view's base onTouchEvent takes ACTION_DOWN, so the layout keeps getting the
        // rest of the gesture and the detector can see both taps even when no child consumes them.
        setClickable(true);
    }

    private boolean isPointInsideTextView(MotionEvent event, TextView textView) {
        // 获取TextView在屏幕上的位置和尺寸
        int[] location = new int[2];
        textView.getLocationOnScreen(location);
        int textViewX = location[0];
        int textViewY = location[1];
        int textViewWidth = textView.getWidth();
        int textViewHeight = textView.getHeight();

        // 检查触摸点是否在TextView的区域内
        int touchX = (int) event.getRawX();
        int touchY = (int) event.getRawY();
        // Both sides are in screen coordinates (raw touch point against getLocationOnScreen), and
        // the edges are inclusive, so a point exactly on the right or bottom border still counts.
        return touchX >= textViewX && touchX <= textViewX + textViewWidth &&
                touchY >= textViewY && touchY <= textViewY + textViewHeight;
    }

    private boolean isTouchOnClickableSpan(MotionEvent event) {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView instanceof TextView) {
                TextView tv = (TextView) childView;
                if (isPointInsideTextView(event, tv)) {
                    // Only the first TextView child that contains the point is examined, and its
                    // answer is returned even when false, so later overlapping TextViews are never
                    // checked.
                    return isTouchOnSpannable(event, tv);
                }
            }
        }
        return false;

    }

    private boolean isTouchOnSpannable(MotionEvent event, TextView textView) {
        CharSequence text = textView.getText();
        if (!(text instanceof Spanned)) {
            return false;
        }
        Spanned spannedText = (Spanned) text;
        ClickableSpan[] spans = spannedText.getSpans(0, text.length(), ClickableSpan.class);
        if (spans.length == 0) {

            return false;
        }

        // The event's x and y are relative to this layout, so subtracting the child's left and top
        // gives TextView-local values, and adding the scroll maps them into the text layout; e.g.
        // x 120, left 20 and scrollX 0 give 100.
        int x = (int) event.getX() - textView.getLeft();
        int y = (int) event.getY() - textView.getTop();
        x += textView.getScrollX();
        y += textView.getScrollY();

        Layout layout = textView.getLayout();
        if (layout == null) {

            // Null before the TextView has been laid out, when no character offset can be found.
            return false;
        }

        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);

        for (ClickableSpan span : spans) {
            int start = spannedText.getSpanStart(span);
            int end = spannedText.getSpanEnd(span);
            // The end is inclusive, so a touch just past a span's last character still counts as
            // on the span.
            if (offset >= start && offset <= end) {

                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        isTouchOnSpan = isTouchOnClickableSpan(ev);
        // Declining here without feeding the detector means taps on a span never count toward a
        // double tap.
        if (isTouchOnSpan) {
            //这个时候不给接收事件了
            return false;
        }
        gestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // 处理双击事件
        gestureDetector.onTouchEvent(event);
        if (isTouchOnSpan) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        this.doubleClickListener = listener;
    }
}
