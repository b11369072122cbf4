/*
 * Subclasses CommonVNetErrorPageView with the three standard view constructors, each passing its
 * arguments straight to the parent and adding nothing of its own.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.content.Context;
import android.util.AttributeSet;

public class CommonOriginVNetErrorPageView extends CommonVNetErrorPageView {
    public CommonOriginVNetErrorPageView(Context context) {
        super(context);
    }

    public CommonOriginVNetErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonOriginVNetErrorPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
