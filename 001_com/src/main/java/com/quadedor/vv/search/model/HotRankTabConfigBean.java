package com.quadedor.vv.search.model;

import androidx.annotation.Keep;

/**
 * 热门tab配置返回类
 */
@Keep
public class HotRankTabConfigBean {
    /**
     * tab配置id
     */
    public int id;
    /**
     * 是否展示tab，由服务器返回控制
     */
    public int isShow;
    /**
     * 该tab对应的请求listType
     */
    public int listType;
    /**
     * 该tab对应的名字
     */
    public String list;
}
