/*
 * A LinearLayout that always builds itself under one of two themes. Every constructor ends in the
 * three-argument one, which wraps the given context in a ContextThemeWrapper before LinearLayout
 * receives it. The wrapper uses the Overseas content layout style when CanvasUtils.isOverseas() is
 * true, and the Domestic one otherwise.
 */
package com.torviria.widget.feedbackmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;

import com.torviria.core.utils.CanvasUtils;

public class VFeedbackItemContentLayout extends LinearLayout {
    public VFeedbackItemContentLayout(Context context) {
        // Passes null attrs, so no XML attributes are applied.
        this(context, null);
    }

    /**
     * Static because it runs inside the super call, before the instance exists, and the style is
     * chosen anew for each view that is built.
     */
    private static Context getThemeContext(Context context) {
        int styleId = R.style.VFeedbackMenuContentLayoutDomestic;
        if (CanvasUtils.isOverseas()) {
            styleId = R.style.VFeedbackMenuContentLayoutOverseas;
        }
        return new ContextThemeWrapper(context, styleId);
    }

    public VFeedbackItemContentLayout(Context context, AttributeSet attrs) {
        // A defStyleAttr of 0 means no default style attribute is looked up in the theme.
        this(context, attrs, 0);
    }

    public VFeedbackItemContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getThemeContext(context), attrs, defStyleAttr);
    }
}
