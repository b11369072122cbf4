// Stand-in for the vivo SpringKit nested-scroll widgets (package com.vivo.sybenix; not served by any registry):
// the third-generation layout; same behaviour as NestedScrollLayout here.
package com.vivo.sybenix.nestedScroll;

import android.content.Context;
import android.util.AttributeSet;

public class NestedScrollLayout3 extends NestedScrollLayout {
    public NestedScrollLayout3(Context context) { super(context); }
    public NestedScrollLayout3(Context context, AttributeSet attrs) { super(context, attrs); }
    public NestedScrollLayout3(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    /** Factor applied to the fling velocity; 1 leaves it unchanged. */
    private float velocityMultiplier = 1f;

    public void setVelocityMultiplier(float multiplier) { velocityMultiplier = multiplier; }
}
