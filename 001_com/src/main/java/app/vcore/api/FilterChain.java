/*
 * Holds an ordered list of checks and runs them against one request, rejecting it as soon as any
 * check returns true; subclasses fill the list in their constructors and supply the log tag.
 */
package app.vcore.api;

import android.content.Context;

import com.vivo.assistant.baseapp.entity.BaseDTO;

import app.log2.LogUtil2;

import java.util.LinkedList;
import java.util.List;

public abstract class FilterChain {
    private final List<Filter> filters = new LinkedList<>();


    /**
     * 添加过滤器
     */
    public void addFilter(Filter filter) {
        filters.add(filter);
    }

    /**
     * 执行过滤
     *
     * @return true 表示阻断，false 表示正常放行
     */
    public boolean doFilter(Context context, BaseDTO entity) {
        // The entity must be non-null, since its toString is called for this log line before any
        // filter runs.
        LogUtil2.debug(getTag(), "doFilter,entity:" + entity.toString());
        // Filters run in insertion order and the first true stops the loop, so later filters never
        // see a rejected request; null entries are skipped and an empty chain lets everything
        // through.
        for (Filter filter : filters) {
            if (filter != null && filter.isFiltered(context, entity)) {
                return true;
            }
        }
        return false;
    }

    protected abstract String getTag();
}
