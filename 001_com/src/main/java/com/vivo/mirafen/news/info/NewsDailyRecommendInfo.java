/*
 * Reads a daily-recommend news item: besides the fields NewsInfo reads, it takes the recCardNews
 * and noImage flags from the same JSON object.
 */
package com.vivo.mirafen.news.info;

import org.json.JSONObject;

/**
 * 推荐模块文章信息
 */
public class NewsDailyRecommendInfo extends NewsInfo {
    public boolean mNoImage = false;
    public boolean mIsDailyRecommendNews; // 是否为特殊类型新闻 (每日推荐新闻)

    public NewsDailyRecommendInfo(JSONObject jsonNews, String type, String channelId, String channelName) {
        super(jsonNews, type, channelId, channelName);
        // With null JSON both flags stay false, and optBoolean also gives false for a missing key.
        if (jsonNews != null) {
            mIsDailyRecommendNews = jsonNews.optBoolean("recCardNews");
            mNoImage = jsonNews.optBoolean("noImage");
        }
    }
}
