package zd;

import android.view.View;

/**
 * Nested-scroll callbacks with nothing done by default; a page overrides the ones it needs.
 */
public abstract class NestedScrollListener implements com.vivo.sybenix.nestedScroll.NestedScrollListener {

    @Override
    public void OnScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }

    @Override
    public void OnTransContent(float offset) {
    }

    @Override
    public void OnFlingOverScrollStart() {
    }

    @Override
    public void OnFlingOverScrollEnd() {
    }

    @Override
    public void OnUserInterruptScroll() {
    }
}
