/*
 * Pairs a group item's news id with the news ids of its children; the list reference is stored as
 * passed.
 */
package com.vivo.hiboard.news.viewholder.smallvideo;

import java.util.List;

public class MainNewsSmallVideoGroupExposureMessage {
    public String parentNewsId;         //组件新闻id
    public List<String> itemNewsIdList; //单个子元素新闻id列表

    public MainNewsSmallVideoGroupExposureMessage(String parentNewsId, List<String> itemNewsIdList){
        this.parentNewsId = parentNewsId;
        this.itemNewsIdList = itemNewsIdList;
    }
}
