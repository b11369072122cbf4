/*
 * Holds a rotating list of floating news items with its carousel state. The list records the index
 * of its last element on every add, and getObjectId builds an id once by joining all item article
 * numbers, for example "a1b2" from items "a1" and "b2".
 */
package com.vivo.mirafen.news.info;

import androidx.annotation.Keep;

import app.log.AppLog;

import java.util.ArrayList;

@Keep
public class FloatNewsListInfo extends NewsInfo {
    public final static String FLOAT_NEWS_ARTICIRNO = "floatnewslist";
    @Override
    public String getObjectId() {
        // The id is cached after the first build, so later additions to floatList do not change
        // it.
        if(null == id && null != floatList) {
            StringBuilder objectTable = new StringBuilder();
            for(NewsInfo info : floatList) {
                objectTable.append(info.getNewsArticlrNo());
            }
            id = objectTable.toString();
        }
        return id;
    }
    // 默认轮询
    public static final long FLOAT_NEWS_REFRESH_INTERVAL_TIME = 1000 * 8;
    public static final long FLOAT_NEWS_REFRESH_LOOP_COUNT = 3;

    private String id;
    public ArrayList<NewsInfo> floatList = new ArrayList<NewsInfo>() {
        @Override
        public boolean add(NewsInfo newsInfo) {
            boolean add = super.add(newsInfo);
            lastFloatPos = size() - 1;
            AppLog.debugLegacy("ViewHolderFloatList_TAG", "current  floatList size is:" + lastFloatPos);
            return add;
        }
    }; // 浮层新闻列表

    public FloatNewsListInfo() {
        newsArticlrNo = FLOAT_NEWS_ARTICIRNO;
    }

    public int currentPos; // 当前循环到哪一条
    public int lastFloatPos; // 浮层列表最后一条的索引
    public int currentLoop; // 当前已经循环了多少次
    public long carouselTime = FLOAT_NEWS_REFRESH_INTERVAL_TIME; // 轮播时间
}
