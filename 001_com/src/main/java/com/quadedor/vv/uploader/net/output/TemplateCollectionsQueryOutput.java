/*
 * Response model for collected templates. It keeps the regular templates apart from the invalid
 * ones and adds a long count and a more-pages flag.
 */
package com.quadedor.vv.uploader.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.small.aggregate.net.output.AggregateOutput;

import java.util.ArrayList;
import java.util.List;

/**
 * Function : 查询用户收藏的失效模板
 */
@Keep
public class TemplateCollectionsQueryOutput {

    public long count;
    public boolean hasMore;
    public List<AggregateOutput> templates;
    /**
     * Starts as an empty list, so getInvalidTemplates is non-null unless a setter or an explicit
     * JSON null replaces it. templates has no such default and may be null.
     */
    public List<AggregateOutput> invalidTemplates = new ArrayList<>();

    public long getCount() {
        return count;
    }

    public List<AggregateOutput> getInvalidTemplates() {
        return invalidTemplates;
    }

    public List<AggregateOutput> getTemplates() {
        return templates;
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

    public void setInvalidTemplates(List<AggregateOutput> invalidTemplates) {
        this.invalidTemplates = invalidTemplates;
    }

    public void setTemplates(List<AggregateOutput> templates) {
        this.templates = templates;
    }
}
