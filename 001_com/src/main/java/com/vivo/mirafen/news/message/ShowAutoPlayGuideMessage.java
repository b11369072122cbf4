/*
 * Immutable event carrying one flag that says whether the auto-play guide should show.
 */
package com.vivo.mirafen.news.message;

/**
 * 自动播放新手引导消息
 */
public class ShowAutoPlayGuideMessage {
    private boolean isShow;

    public ShowAutoPlayGuideMessage(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }

}
