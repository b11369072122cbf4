/*
 * Immutable event carrying one flag, fixed at construction, that tells receivers whether the
 * activity should not scroll.
 */
package com.vivo.mirafen.news.message;

/**
 * 拦截滑动消息
 */
public class InterceptMessage {
    private boolean isActivityNotScroll;

    public InterceptMessage(boolean isActivityNotScroll) {
        this.isActivityNotScroll = isActivityNotScroll;
    }

    public boolean isActivityNotScroll() {
        return isActivityNotScroll;
    }

}
