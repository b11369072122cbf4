package com.quadedor.vv.online.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/** The feedback page's scroll view; the page listens to its scroll to fade its title bar in. */
public class StateListenNestedScrollView extends NestedScrollView {

    public StateListenNestedScrollView(Context context) {
        super(context);
    }

    public StateListenNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateListenNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
