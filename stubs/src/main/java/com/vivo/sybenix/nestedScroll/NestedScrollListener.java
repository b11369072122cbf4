// Stand-in for the vivo SpringKit nested-scroll widgets (package com.vivo.sybenix; not served by any registry):
// the listener the spring layouts report scroll and over-scroll to.
package com.vivo.sybenix.nestedScroll;

import android.view.View;

public interface NestedScrollListener {
    void OnScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    void OnTransContent(float trans);
    void OnFlingOverScrollStart();
    void OnFlingOverScrollEnd();
    void OnUserInterruptScroll();
}
