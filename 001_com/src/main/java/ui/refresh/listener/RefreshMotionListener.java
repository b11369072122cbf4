/*
 * Declares the same drag, release, finish and no-more-data callbacks as RefreshMotionHandler, with
 * the same lifecycle and state parents, so a single implementation can serve both.
 */
package ui.refresh.listener;

import refresh.RefreshFooterComponent;
import refresh.RefreshHeaderComponent;

public interface RefreshMotionListener extends RefreshLifecycleListener, RefreshStateListener {
    void onHeaderPulling(RefreshHeaderComponent header, boolean b);

    /**
     * RefreshListenerProxy passes percent, offset and both heights through unchanged.
     */
    void onFooterPulling(RefreshFooterComponent footer, boolean b, float percent, int offset, int footerHeight, int extendHeight);

    void onHeaderReleasing(RefreshHeaderComponent header, boolean b, float percent, int offset, int headerHeight, int extendHeight);

    void onFooterStartAnimator(RefreshFooterComponent footer, int headerHeight, int extendHeight);

    void onFooterFinish(RefreshFooterComponent footer, int headerHeight, int extendHeight);

    void onHeaderFinish(RefreshHeaderComponent header, int headerHeight, int extendHeight);

    void onHeaderStart(RefreshHeaderComponent footer, int headerHeight, int extendHeight);

    void onFooterNoMoreData(RefreshFooterComponent footer,boolean noMoreData);
}
