/*
 * A navigation entry's name and selection flag, plus flags for whether more data remains and
 * whether loading more failed.
 */
package com.vivo.mirafen.news.follow.bean;

import androidx.annotation.Keep;

/**
 * @Description : 作者广场－导航item
 */
@Keep
public class NavigationItemBean {

    public boolean isSelected;
    public String name;
    public boolean isHasMore = false;
    public boolean isLoadMoreError = false;

    public NavigationItemBean(String name) {
        this.name = name;
    }

}
