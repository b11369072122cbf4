/*
 * TextView that refuses the start of every touch. It returns false for ACTION_DOWN instead of
 * letting the base class handle it, so under standard dispatch the gesture goes on to its parent.
 * All other actions go to the base onTouchEvent.
 */
package com.quadedor.vv.note.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.common.view.KxkTextView;

public class NoteTextView extends KxkTextView {
    public NoteTextView(@NonNull Context context) {
        super(context);
    }

    public NoteTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Because the down is not consumed, the view normally gets no further events from
                // that gesture.
                result = false;
                break;
            default:
                // 调用父类的onTouchEvent方法以处理其他所有事件
                result = super.onTouchEvent(event);
                break;
        }
        return result;
    }
}
