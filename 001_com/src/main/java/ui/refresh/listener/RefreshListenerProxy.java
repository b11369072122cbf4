/*
 * Forwards every refresh callback to a wrapped RefreshMotionHandler. The delegate is checked for
 * null on each call, so a proxy built with a null delegate ignores all events. Arguments pass
 * through unchanged and in the same order. RefreshMotionHandler and RefreshMotionListener declare
 * the same methods, so one set of overrides satisfies both, and the proxy can be given to code
 * that expects either.
 */
package ui.refresh.listener;

import androidx.annotation.NonNull;

import com.torviria.widget.smartrefresh.constant.RefreshState;

import refresh.RefreshContainer;
import refresh.RefreshFooterComponent;
import refresh.RefreshHeaderComponent;

public class RefreshListenerProxy implements RefreshMotionHandler, RefreshMotionListener {
    private RefreshMotionHandler delegate;
    private RefreshContainer kernel;

    /**
     * Neither argument is checked, and the delegate may be null.
     */
    public RefreshListenerProxy(RefreshMotionHandler delegate, RefreshContainer kernel) {
        this.delegate = delegate;
        this.kernel = kernel;
    }

    /**
     * Reaches this class through RefreshStartListener, via RefreshLifecycleListener.
     */
    @Override
    public void onRefreshStart(@NonNull RefreshContainer refreshLayout) {
        if (delegate != null) {
            delegate.onRefreshStart(refreshLayout);
        }
    }

    @Override
    public void onHeaderPulling(RefreshHeaderComponent header, boolean b) {
        if (delegate != null) {
            delegate.onHeaderPulling(header, b);
        }
    }

    /**
     * Percent, offset and heights are passed on as received, with no clamping or conversion.
     */
    @Override
    public void onFooterPulling(RefreshFooterComponent footer, boolean b, float percent, int offset, int footerHeight, int extendHeight) {
        if (delegate != null) {
            delegate.onFooterPulling(footer, b, percent, offset, footerHeight, extendHeight);
        }
    }

    @Override
    public void onHeaderReleasing(RefreshHeaderComponent header, boolean b, float percent, int offset, int headerHeight, int extendHeight) {
        if (delegate != null) {
            delegate.onHeaderReleasing(header, b, percent, offset, headerHeight, extendHeight);
        }
    }

    @Override
    public void onFooterStartAnimator(RefreshFooterComponent footer, int headerHeight, int extendHeight) {
        if (delegate != null) {
            delegate.onFooterStartAnimator(footer, headerHeight, extendHeight);
        }
    }

    @Override
    public void onFooterFinish(RefreshFooterComponent footer, int headerHeight, int extendHeight) {
        if (delegate != null) {
            delegate.onFooterFinish(footer, headerHeight, extendHeight);
        }
    }

    @Override
    public void onHeaderFinish(RefreshHeaderComponent header, int headerHeight, int extendHeight) {
        if (delegate != null) {
            delegate.onHeaderFinish(header, headerHeight, extendHeight);
        }
    }

    @Override
    public void onHeaderStart(RefreshHeaderComponent footer, int headerHeight, int extendHeight) {
        if (delegate != null) {
            delegate.onHeaderStart(footer, headerHeight, extendHeight);
        }
    }

    @Override
    public void onFooterNoMoreData(RefreshFooterComponent footer, boolean noMoreData) {
        if (delegate != null) {
            delegate.onFooterNoMoreData(footer, noMoreData);
        }
    }

    /**
     * Comes from RefreshInitListener, via RefreshLifecycleListener.
     */
    @Override
    public void onInitialized(@NonNull RefreshContainer refreshLayout) {
        if (delegate != null) {
            delegate.onInitialized(refreshLayout);
        }
    }

    /**
     * Comes from RefreshStateListener, whose declaration is restricted to library and subclass
     * callers.
     */
    @Override
    public void onStateChanged(@NonNull RefreshContainer refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (delegate != null) {
            delegate.onStateChanged(refreshLayout, oldState, newState);
        }
    }
}
