// Stand-in for the vivo ROM widget library (com.vivo.common.widget.ScrollNumberPicker; not in android-all, no
// registry serves it): a vertical wheel of text items. It draws the selected item in the middle (selected size and
// color) with its neighbours above and below (scroll size and color), moves by whole items when dragged, and tells
// the listener (old, new) after the selection changes, also when set by index.
package com.vivo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScrollNumberPicker extends View {
    public interface OnChangedListener {
        void onChanged(String oldVal, String newVal);
    }

    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_CENTER = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] items = new String[0];
    private int selected;
    private int align = ALIGN_CENTER;
    private float scrollTextSize = 40f;
    private float selectedTextSize = 48f;
    private int scrollTextColor = 0xFFB2B2B2;
    private int selectedTextColor = 0xFF000000;
    private OnChangedListener listener;
    private float downY;
    private int downIndex;

    public ScrollNumberPicker(Context context) { super(context); }

    public ScrollNumberPicker(Context context, AttributeSet attrs) { super(context, attrs); }

    public ScrollNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    /** The items and how they are aligned (1 left, 2 right, 3 centre); the selection is kept in range. */
    public void setRange(String[] range, int itemAlign) {
        items = range == null ? new String[0] : range.clone();
        align = itemAlign;
        selected = Math.max(0, Math.min(selected, items.length - 1));
        invalidate();
    }

    public void setItemAlign(int itemAlign) { align = itemAlign; invalidate(); }

    public void setScrollItemPositionByIndex(int index) { select(index); }

    public int getSelectPosition() { return selected; }

    public String getSelectItem() { return items.length == 0 ? null : items[selected]; }

    public void setScrollItemTextSize(float size) { scrollTextSize = size; invalidate(); }

    public void setSelectedItemTextSize(float size) { selectedTextSize = size; invalidate(); }

    public void setScrollItemTextColor(int color) { scrollTextColor = color; invalidate(); }

    public void setSelectedItemTextColor(int color) { selectedTextColor = color; invalidate(); }

    public void setOnSelectChangedListener(OnChangedListener l) { listener = l; }

    private void select(int index) {
        if (items.length == 0) return;
        int n = Math.max(0, Math.min(index, items.length - 1));
        if (n == selected) return;
        String old = items[selected];
        selected = n;
        invalidate();
        if (listener != null) listener.onChanged(old, items[n]);
    }

    private float itemHeight() { return Math.max(scrollTextSize, selectedTextSize) * 1.6f; }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (itemHeight() * 5) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override protected void onDraw(Canvas canvas) {
        if (items.length == 0) return;
        float mid = getHeight() / 2f;
        float ih = itemHeight();
        for (int i = Math.max(0, selected - 2); i <= Math.min(items.length - 1, selected + 2); i++) {
            boolean sel = i == selected;
            paint.setTextSize(sel ? selectedTextSize : scrollTextSize);
            paint.setColor(sel ? selectedTextColor : scrollTextColor);
            float w = paint.measureText(items[i]);
            float x = align == ALIGN_LEFT ? getPaddingLeft()
                    : align == ALIGN_RIGHT ? getWidth() - getPaddingRight() - w : (getWidth() - w) / 2f;
            float y = mid + (i - selected) * ih - (paint.ascent() + paint.descent()) / 2f;
            canvas.drawText(items[i], x, y, paint);
        }
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downIndex = selected;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                select(downIndex + Math.round((downY - event.getY()) / itemHeight()));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
