/*
 * Callback for a size change and for an int follow-system flag.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.listener;

public interface FontSizeListener {
    void onFontSizeChange(int size);

    void onFollowSystemChange(int isFollow);
}
