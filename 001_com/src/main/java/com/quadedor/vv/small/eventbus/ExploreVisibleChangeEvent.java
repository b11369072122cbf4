/*
 * Event saying whether the explore page at pageIndex became visible; the constructor takes the
 * flag first.
 */
package com.quadedor.vv.small.eventbus;

import androidx.annotation.Keep;

@Keep
public class ExploreVisibleChangeEvent {
    public int pageIndex;
    public boolean visible;

    public ExploreVisibleChangeEvent(boolean visible, int pageIndex) {
        this.visible = visible;
        this.pageIndex = pageIndex;
    }
}
