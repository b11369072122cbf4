/*
 * Adapts a platform WebHistoryItem to IWebHistoryItem; when no item was given, the url, original
 * url and title come back as empty strings and the favicon as null. getId always returns 0.
 * Cloning produces a new wrapper around the same platform item, not a copy of that item.
 */
package com.vivo.v5.system;

import android.graphics.Bitmap;
import android.webkit.WebHistoryItem;

import com.vivo.v5.interfaces.IWebHistoryItem;

public final class SystemWebHistoryItem implements IWebHistoryItem, Cloneable {

    private WebHistoryItem item;

    SystemWebHistoryItem(WebHistoryItem item) {
        this.item = item;
    }

    /**
     * super.clone() succeeds because the class implements Cloneable, but its result is discarded;
     * the returned object comes from the constructor and shares item.
     */
    private synchronized SystemWebHistoryItem copy() throws CloneNotSupportedException {
        super.clone();
        return new SystemWebHistoryItem(item);
    }

    @Override
    public final int getId() {
        return 0;
    }

    @Override
    public final Bitmap getFavicon() {
        if (item != null) {
            return item.getFavicon();
        }
        return null;
    }

    @Override
    public final String getOriginalUrl() {
        if (item != null) {
            return item.getOriginalUrl();
        }
        return "";
    }

    @Override
    public final String getTitle() {
        if (item != null) {
            return item.getTitle();
        }
        return "";
    }

    @Override
    public final String getUrl() {
        if (item != null) {
            return item.getUrl();
        }
        return "";
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
