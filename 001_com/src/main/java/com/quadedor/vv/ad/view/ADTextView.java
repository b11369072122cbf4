/*
 * Text view that shows a content string fitted to its current measured width, and passes touches
 * to a ClickAnimatorHelper while clickable. setContentText stores the half-width form of the
 * string and requests layout. Each onMeasure then runs the stored string through
 * TextLayoutUtils.fitText and calls setText only when the result differs from what is shown.
 */
package com.quadedor.vv.ad.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.quadedor.vv.ad.utils.ClickAnimatorHelper;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;

import uiutils.TextLayoutUtils;

public class ADTextView extends AppCompatTextView {
    private String mContentText;
    private ClickAnimatorHelper mClickAnimatorHelper = new ClickAnimatorHelper();
    public ADTextView(Context context) {
        this(context, null);
    }

    public ADTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setInternalText(String text) {
        CharSequence fitted = TextLayoutUtils.fitText(this, text);
        // TextUtils.equals compares the characters, so equal content held in a different
        // CharSequence type does not trigger setText.
        if (!TextUtils.equals(fitted, getText())) {
            setText(fitted);
        }
    }

    /**
     * Text is refitted after measuring because fitText depends on the width just measured; setText
     * runs only when the fitted text changes, so an unchanged text asks for no further layout pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 每次测量后按当前布局重新设置内容文本
        if (mContentText != null) {
            setInternalText(mContentText);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 可点击时播放点击动画并消费事件
        if (isClickable()) {
            mClickAnimatorHelper.onTouch(this, event);
            super.onTouchEvent(event);
            // Returns true even if the superclass declines the event, so a clickable view keeps
            // receiving the rest of the gesture for the animation.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setContentText(String text) {
        // A null string is ignored, so the previously stored text and the current display stay
        // unchanged.
        if (text == null) {
            return;
        }
        mContentText = UgcSdkUnifyAdUtils.toHalfWidth(text);
        requestLayout();
    }
}
