/*
 * Scrolls a recently bound feed item to the top of the list when an ad web view finishes its enter
 * animation while the feed is full screen. bindItem records the position, the holder and the bind
 * time, and updateLimitPosition records a threshold position once. The listener registered with
 * WebViewStatusUtils calls scrollIfNeeded from onEnterAnimationComplete. The scroll happens only
 * within 2 seconds of binding. When the configured scroll-top refresh count exceeds 1, it also
 * happens only at or beyond limitPosition. unregisterListener removes the listener from
 * WebViewStatusUtils.
 */
package com.quadedor.news.view;

import android.view.View;

import androidx.recyclerview.widget.KNStaggeredGridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.base.data.KNVideo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.web.WebViewStatusUtils;

import news.callback.AdExposureReporter;

public class WebViewScrollHelper {

    private RecyclerView.ViewHolder viewHolder;
    private WebViewStatusUtils.WebViewStatusListener webViewListener;
    /**
     * -1 until bindItem runs; any negative value blocks scrolling.
     */
    private int boundPosition = -1;
    /**
     * 0 means not set yet; updateLimitPosition sets it at most once.
     */
    private int limitPosition;
    private final KNStaggeredGridLayoutManager layoutManager;
    private final RecyclerView recyclerView;
    /**
     * Millis when bindItem last recorded an item; a scroll requested more than 2000 ms later is
     * skipped.
     */
    private long bindTime;
    private AdExposureReporter fullScreenChecker;

    public WebViewScrollHelper(KNStaggeredGridLayoutManager layoutManager, RecyclerView recyclerView, AdExposureReporter fullScreenChecker) {
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
        this.fullScreenChecker = fullScreenChecker;
        registerListener();
    }

    private void registerListener() {
        // Only onEnterAnimationComplete does anything; the other callbacks are empty.
        webViewListener = new WebViewStatusUtils.WebViewStatusListener() {
            @Override
            public void dpJump(String s, ADModel adModel) {

            }

            @Override
            public void dpPreJump(String s, ADModel adModel) {

            }

            @Override
            public void onCreate(ADModel adModel) {

            }

            @Override
            public void onEnterAnimationComplete(ADModel adModel) {
                WebViewScrollHelper.this.scrollIfNeeded();
            }

            @Override
            public void onPause(ADModel adModel) {

            }

            @Override
            public void onResume(ADModel adModel) {

            }

            @Override
            public void onDestroy(ADModel adModel) {

            }
        };
        WebViewStatusUtils.getInstance().registerWebViewStatus(webViewListener);
    }

    private void scrollToBoundPosition() {
        if (layoutManager != null) {
            // An offset of 0 aligns the bound item's top with the list's top edge.
            layoutManager.scrollToPositionWithOffset(boundPosition, 0);
        }
    }

    public void scrollIfNeeded() {
        if (fullScreenChecker == null) {
            return;
        }

        // 判断是否全屏，全屏才去刷新
        if (!fullScreenChecker.isInFullScreen()) {
            return;
        }

        if (boundPosition < 0 || viewHolder == null) {
            return;
        }
        // 绑定超过2秒不处理
        if (System.currentTimeMillis() - bindTime > 2000) {
            return;
        }

        // 是否需要到顶部
        int count = StrategyConfigManager.getInstance().getScrollTopRefreshCount();
        // A count of 0 or less turns the scroll off, and a count of 1 scrolls without the staged
        // check. E.g. with count 3 and limitPosition 12, position 10 is skipped but position 12
        // scrolls.
        if (count > 0) {
            // 如果数值为1，不需要分段刷新
            if (count > 1) {
                // 分段刷新：已获取到LimitPosition且当前位置不小于它才继续刷新，否则不刷新
                if (limitPosition <= 0 || boundPosition < limitPosition) {
                    return;
                }
            }
            // 条目不在顶部时才滚动到该条目
            if (viewHolder.itemView.getTop() > 0) {
                if (null != recyclerView) {
                    recyclerView.post(() -> scrollToBoundPosition());
                }
            }
        }
    }

    public void updateLimitPosition(int position, int realRefreshCount) {
        // Ignored when realRefreshCount is 0 or less, once limitPosition is set, or when the count
        // is 1 or less. E.g. count 3 with realRefreshCount 3 at position 12 sets limitPosition to
        // 12.
        if (realRefreshCount > 0) {
            // 已经有值就不需要更新
            if (limitPosition > 0) {
                return;
            }

            int count = StrategyConfigManager.getInstance().getScrollTopRefreshCount();
            // 数值比1大才需要更新
            if (count > 1) {
                // 实时刷新次数和配置值一样，才更新
                if (count == realRefreshCount) {
                    limitPosition = position;
                }
            }
        }
    }

    public void bindItem(int position, RecyclerView.ViewHolder viewHolder, KNVideo data) {
        // 配置值大于服务器返回的refreshCount时，忽略本条数据
        int count = StrategyConfigManager.getInstance().getScrollTopRefreshCount();
        // With a count above 1, an item whose positive refreshCount is below the count is not
        // bound, e.g. count 3 and refreshCount 2. An item with a refreshCount of 0 or less is
        // still bound.
        if (data != null && count > 1) {
            if (data.refreshCount > 0 && count > data.refreshCount) {
                return;
            }
        }
        boundPosition = position;
        this.viewHolder = viewHolder;
        bindTime = System.currentTimeMillis();
        // The listener is registered again on each bind, in addition to the registration made in
        // the constructor.
        WebViewStatusUtils.getInstance().registerWebViewStatus(webViewListener);
    }

    public void unregisterListener() {
        if (webViewListener != null) {
            WebViewStatusUtils.getInstance().unRegisterWebViewStatus(webViewListener);
        }
    }


}
