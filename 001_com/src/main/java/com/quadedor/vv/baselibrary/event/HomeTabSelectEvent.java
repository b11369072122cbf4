/*
 * Event for the home tab that was selected: index 0 is the follow tab and 1 is the recommend tab,
 * and the name and follow count are set separately.
 */
package com.quadedor.vv.baselibrary.event;

import androidx.annotation.Keep;

/**
 * 选中的首页TAB状态
 */
@Keep
public class HomeTabSelectEvent {
    public static final int HOME_TAB_INDEX_FOLLOW = 0;
    public static final int HOME_TAB_INDEX_RECOMMEND = 1;
    public int tabIndex;
    public String tabName;
    public int followCnt;

    public HomeTabSelectEvent(int index) {
        this.tabIndex = index;
    }
}
