/*
 * Response model for collected props. It keeps the regular prop list apart from the invalid props
 * and adds a long count and a more-pages flag.
 */
package com.quadedor.vv.uploader.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.small.aggregate.net.output.AggregateOutput;

import java.util.ArrayList;
import java.util.List;

/**
 * Function : 查询用户收藏的失效道具
 */
@Keep
public class PropCollectionsQueryOutput {

    public long count;
    public boolean hasMore;
    public List<AggregateOutput> propList;
    /**
     * Initialised to an empty list while propList is not. getInvalidProps returns an empty list
     * when the response omits the key, but getPropList returns null in that case.
     */
    public List<AggregateOutput> invalidProps = new ArrayList<>();

    public long getCount() {
        return count;
    }

    public List<AggregateOutput> getInvalidProps() {
        return invalidProps;
    }

    public List<AggregateOutput> getPropList() {
        return propList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setInvalidProps(List<AggregateOutput> invalidProps) {
        this.invalidProps = invalidProps;
    }

    public void setPropList(List<AggregateOutput> propList) {
        this.propList = propList;
    }
}
