/*
 * Pairs two public, mutable ints, offset and offPosition, which the constructor sets.
 */
package com.vivo.mirafen.news.follow.bean;

import androidx.annotation.Keep;

@Keep
public class NavigationItemPos {

    public int offset;
    public int offPosition;

    public NavigationItemPos(int offset, int offPosition) {
        this.offset = offset;
        this.offPosition = offPosition;
    }
}
