/*
 * Contract for collecting expose, click, like, dislike and complain records as FindActionExpoItem
 * objects and for returning user-model data, with a flag for search-keyword requests.
 */
package com.vivo.mirafen.news.mainviewnews.channel.find;

import com.vivo.mirafen.news.mainviewnews.channel.find.bean.FindActionExpoItem;

public interface IFindDoubleColumnAlgDataManager {
    void addExposeItem(FindActionExpoItem item);

    void addClickItem(FindActionExpoItem item);

    void addLikeItem(FindActionExpoItem item);

    void addDislikeItem(FindActionExpoItem item);

    void addComplainItem(FindActionExpoItem item);

    String getUserModelData(boolean isSearchKeyword);
}
