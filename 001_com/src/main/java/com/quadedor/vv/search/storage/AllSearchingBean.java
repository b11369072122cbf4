/*
 * A plain search record whose boxed Long id can stay null, while time, beanType and score are
 * primitives that start at 0.
 */
package com.quadedor.vv.search.storage;

import androidx.annotation.Keep;

@Keep
public class AllSearchingBean {
    public Long id;
    /**
     * 搜索内容
     */
    public String word;
    /**
     * 时间
     */
    public long time;
    /**
     * 分类
     */
    public String category;
    /**
     * 入口来源
     */
    public String source;

    public int beanType;

    public float score;
}
