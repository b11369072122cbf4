// Stand-in for the vivo ROM widget library com.vivo.common (on-device framework jar; no registry serves it):
// the holding layout, a vertical LinearLayout. The ROM's own pulled header (its title view and the
// like) is not made here, so the map of header views is empty.
package com.vivo.common.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

public class HoldingLayout extends LinearLayout {
    private final Map<String, Object> headerSubViews = new HashMap<>();

    public HoldingLayout(Context context) {
        this(context, null);
    }

    public HoldingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The header's views by name. */
    public Map<String, Object> getHeaderSubViews() {
        return headerSubViews;
    }
}
