// Stand-in for the vivo SpringKit nested-scroll widgets (package com.vivo.sybenix; not served by any registry):
// pull-to-refresh callback.
package com.vivo.sybenix.nestedScroll.nestedrefresh;

public interface OnRefreshListener {
    void onRefresh();
}
