/*
 * Serializable hot-event list response with the event list, a pinned top event, a count and the
 * list type; HotEvent is also Serializable.
 */
package com.quadedor.vv.search.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.search.model.HotEvent;

import java.io.Serializable;
import java.util.List;

@Keep
public class SearchTopEventListOutput implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 标签列表
     */
    public List<HotEvent> list;
    /**
     * 置顶热搜
     */
    public HotEvent topSubject;
    /**
     * 标签数量
     */
    public int size;
    /**
     * 列表标签
     */
    public int listType;
}
