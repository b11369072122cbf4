package com.quadedor.vv.online.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The host's main page frame; sCanSlideStyle: the host itself slides between its pages, so the
 * video pages turn their own side slide off.
 */
public class MainPageScrollLayout extends FrameLayout {

    public static volatile boolean sCanSlideStyle;

    public MainPageScrollLayout(Context context) {
        super(context);
    }

    public MainPageScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
