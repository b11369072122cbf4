/*
 * Groups three paging flags for collection data, whether more items exist on pull down or pull up
 * plus a pull-refresh flag, in a constructor-only form.
 */
package com.quadedor.vv.aggregation.bean;

import androidx.annotation.Keep;

@Keep
public class AggregationCacheInputBean {
    public boolean pullDownHasMore;
    public boolean helpPullRefresh;
    public boolean pullUpHasMore;

    public AggregationCacheInputBean(boolean pullDownHasMore, boolean helpPullRefresh,
            boolean pullUpHasMore) {
        this.pullDownHasMore = pullDownHasMore;
        this.helpPullRefresh = helpPullRefresh;
        this.pullUpHasMore = pullUpHasMore;
    }

    @Override
    public String toString() {
        // The printed labels carry an m prefix that the field names lack, so log searches must use
        // these labels.
        return "AggregationCacheInputBean{" +
                "mPullDownHasMore=" + pullDownHasMore +
                ", mHelpPullRefresh=" + helpPullRefresh +
                ", mPullUpHasMore=" + pullUpHasMore +
                '}';
    }
}
