/*
 * Keeps the report flags of feed items in line with the list of items currently counted as
 * exposed. setExposeList swaps in a new expose list and clears the three report flags on items
 * that dropped out of it. It then asks for a throttled audit, posted through HandlerUtils, which
 * clears the flags on any adapter item outside the expose list and logs their positions.
 * resetExposeState clears the flags on the whole current expose list.
 */
package com.quadedor.news.view;

import com.quadedor.news.adapter.KNNewsAdapter;
import com.quadedor.news.base.adapter.KNRecyclerAdapter;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.HandlerUtils;

import java.util.List;

import app.log4.LogUtil2;

public class ItemExposeHelper {
    private final KNNewsAdapter mAdapter;
    /**
     * Last list passed to setExposeList, held by reference; null until the first non-empty call,
     * and never replaced by an empty one.
     */
    private List<KNNewsBaseViewInfo> mExposeList;
    /**
     * Wall-clock time at which the last audit started; it is 0 at first, so the first request
     * always passes the throttle.
     */
    private long mLastCheckTime;

    public ItemExposeHelper(KNNewsAdapter adapter) {

        mAdapter = adapter;
    }

    private void scheduleExposeCheck() {
        // 频率限制
        long time = System.currentTimeMillis();
        // Skips the request when the last audit began under 30 000 ms ago, e.g. an audit at t=0
        // blocks requests until t=30 000.
        if (time - mLastCheckTime < 30 * 1000 /*ms*/) {
            return;
        }
        HandlerUtils.post(this::checkItemExposeState);
    }

    private void checkItemExposeState(String s) {
        mLastCheckTime = System.currentTimeMillis();
        LogUtil2.debug("KNItemExposeHelper", "checkItemExposeState start");

        KNRecyclerAdapter adapter = mAdapter;
        if (adapter == null) {
            return;
        }
        List<KNNewsBaseViewInfo> list = adapter.getList();
        if (CollectionUtils.isCollectionEmpty(list)) {
            return;
        }

        int error = 0;
        // Visits every adapter item. Items in the expose list, matched by equals through contains,
        // keep their flags; any other item with a flag set counts as an error and has all three
        // flags cleared.
        for (KNNewsBaseViewInfo viewInfo : list) {
            if (viewInfo == null) {
                continue;
            }

            // 当前屏幕在曝光列表中
            if (!CollectionUtils.isCollectionEmpty(mExposeList) && mExposeList.contains(viewInfo)) {
                continue;
            }

            // 不在曝光列表中却有曝光标记即为异常状态
            if (viewInfo.hasReported
                    || viewInfo.floatScreenReported
                    || viewInfo.halfScreenReported) {
                error++;
                viewInfo.hasReported = false;
                viewInfo.halfScreenReported = false;
                viewInfo.floatScreenReported = false;

                LogUtil2.debug("KNItemExposeHelper", "checkItemExposeState " +
                        "error position:" + list.indexOf(viewInfo));
            }
        }

        // 有异常时输出曝光列表位置
        if (error > 0) {
            if (CollectionUtils.isCollectionEmpty(mExposeList)) {
                LogUtil2.debug("KNItemExposeHelper", "checkItemExposeState " +
                        "error mExposeList null");
            } else {
                for (KNNewsBaseViewInfo viewInfo : mExposeList) {
                    // indexOf gives -1 for an exposed item that is no longer in the adapter list.
                    LogUtil2.debug("KNItemExposeHelper", "checkItemExposeState " +
                            "error mExposeList position:" + list.indexOf(viewInfo));
                }
            }
        }
        LogUtil2.debug("KNItemExposeHelper", "checkItemExposeState end");
    }

    public void resetExposeState() {
        if (!CollectionUtils.isCollectionEmpty(mExposeList)) {
            // Clears the flags on the current expose list but keeps the list itself, so the next
            // setExposeList still compares against it.
            for (KNNewsBaseViewInfo viewInfo : mExposeList) {
                if (viewInfo == null) {
                    continue;
                }
                viewInfo.hasReported = false;
                viewInfo.halfScreenReported = false;
                viewInfo.floatScreenReported = false;
            }
        }
    }

    public void setExposeList(List<KNNewsBaseViewInfo> exposeList) {
        // A null or empty list is ignored outright, so the old expose list and its flags stay as
        // they were.
        if (CollectionUtils.isCollectionEmpty(exposeList)) {
            return;
        }

        // 重置未在曝光列表里的曝光状态
        if (!CollectionUtils.isCollectionEmpty(mExposeList)) {
            for (KNNewsBaseViewInfo viewInfo : mExposeList) {
                // Only items leaving the expose list lose their flags; items present in both lists
                // keep theirs.
                if (viewInfo != null && !exposeList.contains(viewInfo)) {
                    viewInfo.hasReported = false;
                    viewInfo.halfScreenReported = false;
                    viewInfo.floatScreenReported = false;
                }
            }
        }

        mExposeList = exposeList;

        // 曝光状态校准
        scheduleExposeCheck();
    }
}
