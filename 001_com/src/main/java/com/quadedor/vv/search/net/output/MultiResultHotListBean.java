/*
 * Hot-list result block: live and video lists, creation time, heat, title, rank, list type and
 * related words. RelatedWordsBean pairs a next hot word with a list of recommended words, each
 * with a tag.
 */
package com.quadedor.vv.search.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.online.model.Videos;

import java.util.List;

@Keep
public class MultiResultHotListBean {

    public List<Videos> liveInfo;

    public long eventCreateTime;

    public List<Videos> videoInfos;

    /**
     * 热搜榜视频列表
     */
    public List<Videos> videos;

    /**
     * 热度
     */
    public int hotValue;

    /**
     * 热搜名
     */
    public String hotTitle;

    /**
     * 热搜的排位顺序
     */
    public int hotRank;

    /**
     * 榜单标识数字
     */
    public int listType;

    /**
     * 热词相关推荐
     */
    public RelatedWordsBean relatedWords;

    @Keep
    public static class RelatedWordsBean {
        /**
         * 热搜词相关推荐
         */
        public String nextHotWord;
        /**
         * 更多热点推荐
         */
        public List<RecWordsBean> recWords;
    }

    /**
     * One recommended word with its tag, listed under RelatedWordsBean.recWords.
     */
    @Keep
    public static class RecWordsBean {
        public String word;
        public String tag;
    }
}
