/*
 * Text view that caps how far its font size follows the system font scale. At construction it
 * reads a limit level from the FontSizeLimitTextView limit_size attribute, defaulting to 5, and
 * passes it to FontSizeUtils. The stored context is used later by reset.
 */
package com.vivo.video.vp.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import ui.common.FontSizeUtils;

/**
 * Text Views which will limit its font size.
 * if you don't wanna let text view changes its font size according to user's system font settings,
 * you can use this view
 */
@Keep
public class VpFontSizeLimitTextView extends AppCompatTextView {

    private Context mContext;

    public VpFontSizeLimitTextView(@NonNull Context context) {
        super(context);
        mContext = context;
        init(context, null, 0);
    }

    public VpFontSizeLimitTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs, 0);
    }

    public VpFontSizeLimitTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, attrs, defStyleAttr);
    }

    // 初始化导入属性
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The one-argument constructor passes null attrs, so only the default of 5 applies there.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.FontSizeLimitTextView, defStyleAttr, 0);
        int limitSize = 5;
        if (typeArray != null) {
            limitSize = typeArray.getInt(R.styleable.FontSizeLimitTextView_limit_size, 5);
            // The TypedArray is returned to the pool once the value has been read.
            typeArray.recycle();
        }
        FontSizeUtils.limitTextViewFontSize(context, this, limitSize);
    }

    public void reset() {
        // Uses the fixed level 5, not the limit_size value read in init.
        float size = FontSizeUtils.limitTextSize(mContext, this, 5);
        // A result of 0 leaves the current size alone, and any other result is applied in pixels.
        if (size != 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
