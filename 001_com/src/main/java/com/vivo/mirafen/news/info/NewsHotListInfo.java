/*
 * Holds a hot-list card's entries with a position and total count, and builds its id once by
 * concatenating the entries' article numbers.
 */
package com.vivo.mirafen.news.info;

import com.vivo.hiboard.news.hotnews.hotlist.HotListInfo;

import java.util.ArrayList;

/**
 * 热榜数据实体类
 */
public class NewsHotListInfo extends NewsInfo {

    public ArrayList<HotListInfo> hotListDate = new ArrayList<>();
    public int currentPos = 0;
    public long totalCount = 0;
    private String id;

    @Override
    public String getObjectId() {
        // The id is cached after the first call, so later changes to hotListDate are not reflected
        // in it.
        if (id == null && hotListDate != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (HotListInfo obj : hotListDate) {
                stringBuilder.append(obj.getArticleNo());
            }
            id = stringBuilder.toString();
        }
        return id;
    }
}
