package com.vivo.hiboard.news.mainviewnews.channel;

import com.vivo.mirafen.news.info.NewsInfo;

/**
 * 处理新闻卡片的点击事件: 不感兴趣 和 点击item评论key
 */
public interface NewsVideoItemCallback {

    /**
     * 点击不感兴趣
     *
     * @param newsInfo NewsInfo
     */
    void onItemFeedback(NewsInfo newsInfo);


    /**
     * 添加/取消收藏新闻
     */
    void onCollectClick(NewsInfo newsInfo);

    /**
     * 点击新闻卡片
     *
     * @param adapterPosition 位置
     * @param commentClick    是否点击到评论view
     */
    void onItemClick(int adapterPosition, boolean commentClick);
    /**
     * 点击个人中心入口
     *
     * @param newsInfo NewsInfo
     */
    default void onMineCenterClick(NewsInfo newsInfo){
    }
}
