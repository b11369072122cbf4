package com.quadedor.news.view;

import android.content.Intent;

import com.quadedor.news.base.data.KNNewsBaseViewInfo;

/**
 * A news list page as other parts of the SDK reach it through app.host.ViewRegistry, under the
 * page's hash key: it passes the host's answers on.
 */
public interface NewsView {

    /**
     * Lets the host enlarge the extra layout space (index 0 top, index 1 bottom) in place.
     */
    void calculateExtraLayoutSpace(int[] extraLayoutSpace);

    /**
     * The intent to start in place of the given one; null starts nothing.
     */
    Intent onInterceptIntent(Intent intent);

    /**
     * An item of the list was clicked; nothing happens unless the page passes it on.
     */
    default void onItemClick(int position, KNNewsBaseViewInfo newsInfo) {
    }
}
