/*
 * Extends TextView for menu text; the setText and onConfigurationChanged overrides only call the
 * superclass, so it behaves as a TextView.
 */
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torviria.core.utils.AutoTextUtils;

/**
 * 功能：菜单文本
 */
public class VMenuTextView extends TextView {
    private AutoTextUtils.AutoTextChangeRule mAutoTextChangeRule;
    private static final String TAG = "VMenuTextView";
    private float currentTextSize;

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    /**
     * The four constructors match TextView's, so the view can be created in code or inflated from
     * XML with or without a default style.
     */
    public VMenuTextView(Context context) {
        super(context);
    }

    public VMenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VMenuTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VMenuTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
