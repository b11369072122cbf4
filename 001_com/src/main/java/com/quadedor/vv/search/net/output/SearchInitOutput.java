/*
 * Initial search page response bundling hot words, the hot-event list and the tab configs for the
 * hot rank page.
 */
package com.quadedor.vv.search.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.search.model.HotRankTabConfigBean;

import java.util.List;

@Keep
public class SearchInitOutput {
    public SearchHotWordOutput hotwordData;

    public SearchTopEventListOutput topEventResp;

    // 热门搜索tab列表
    public List<HotRankTabConfigBean> hotRankConfig;
}
