// Stand-in for the vivo SpringKit nested-scroll widgets (package com.vivo.sybenix; not served by any registry):
// base of a refresh header; the layout calls these hooks as the pull goes on.
package com.vivo.sybenix.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RefreshHeaderLayoutAdapter extends FrameLayout {
    public RefreshHeaderLayoutAdapter(Context context) { super(context); }
    public RefreshHeaderLayoutAdapter(Context context, AttributeSet attrs) { super(context, attrs); }
    public RefreshHeaderLayoutAdapter(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void onPrepare() { }
    public void onMove(int y, boolean isComplete, boolean automatic, boolean scrollFromSpringBack) { }
    public void onRelease() { }
    public void onRefresh() { }
    public void onComplete() { }
    public void onReset() { }
    public void onReboundAnimationEnd() { }
}
