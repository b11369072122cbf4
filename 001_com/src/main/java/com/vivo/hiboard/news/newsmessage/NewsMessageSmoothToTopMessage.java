/*
 * Message that carries the index of a smooth-scrolling page. The index is set once at construction
 * and can be read through getCurrentIndex or the public field.
 */
package com.vivo.hiboard.news.newsmessage;

public class NewsMessageSmoothToTopMessage {
    //平滑布局当前在哪一页
    public int mCurrentIndex;
    public NewsMessageSmoothToTopMessage (int index) {
        mCurrentIndex = index;
    }
    public int getCurrentIndex() {
        return mCurrentIndex;
    }
}
