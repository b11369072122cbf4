// Stand-in for the vivo SpringKit nested-scroll widgets (package com.vivo.sybenix; not served by any registry):
// the tree's readable name for the listener adapter (obfuscated in the SDK); every method does nothing until overridden.
package com.vivo.sybenix.nestedScroll;

import android.view.View;

public abstract class NestedScrollListenerAdapter implements NestedScrollListener {
    @Override public void OnScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) { }
    @Override public void OnTransContent(float trans) { }
    @Override public void OnFlingOverScrollStart() { }
    @Override public void OnFlingOverScrollEnd() { }
    @Override public void OnUserInterruptScroll() { }
}
