// Stand-in for the vivo ROM widget library (com.vivo.widget; not in android-all, no registry serves it): the bottom menu bar layout (a horizontal LinearLayout).
package com.vivo.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearMenuView extends LinearLayout {
    public LinearMenuView(Context context) { this(context, null); }

    public LinearMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
