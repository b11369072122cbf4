// Stand-in for the vivo SpringKit nested-scroll widgets (package com.vivo.sybenix; not served by any registry):
// the refresh layout: requestRefreshing(true) runs the header's hooks and calls the listener's onRefresh.
package com.vivo.sybenix.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

/**
 * A request for the state it already has does nothing. Turning refresh on runs the first header
 * child's prepare, release and refresh hooks and then calls the listener. Turning it off runs
 * complete and reset.
 */
public class NestedScrollRefreshLoadMoreLayout extends NestedScrollLayout {
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;

    public NestedScrollRefreshLoadMoreLayout(Context context) { super(context); }
    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void setOnRefreshListener(OnRefreshListener listener) { onRefreshListener = listener; }

    public boolean isRefreshing() { return refreshing; }

    public void requestRefreshing(boolean refresh) {
        if (refresh == refreshing) return;
        refreshing = refresh;
        RefreshHeaderLayoutAdapter header = findHeader();
        if (refresh) {
            if (header != null) { header.onPrepare(); header.onRelease(); header.onRefresh(); }
            if (onRefreshListener != null) onRefreshListener.onRefresh();
        } else if (header != null) {
            header.onComplete();
            header.onReset();
        }
    }

    private RefreshHeaderLayoutAdapter findHeader() {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c instanceof RefreshHeaderLayoutAdapter) return (RefreshHeaderLayoutAdapter) c;
        }
        return null;
    }
}
