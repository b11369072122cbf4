// Stand-in for com.vivo.feed.entity.TitleBarInfo of the vivo feed SDK (not served by any registry):
// what the "more" window of a detail page shows for the current page.
package com.vivo.feed.entity;

public class TitleBarInfo {
    private String shareUrl;
    private String newsId;
    private boolean needNightMode;
    private boolean selfTopic;
    private boolean operationPage;
    private boolean collected;
    private boolean supportJoviVoice;

    public String getShareUrl() { return shareUrl; }
    public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
    public String getNewsId() { return newsId; }
    public void setNewsId(String newsId) { this.newsId = newsId; }
    public boolean isNeedNightMode() { return needNightMode; }
    public void setNeedNightMode(boolean needNightMode) { this.needNightMode = needNightMode; }
    public boolean isSelfTopic() { return selfTopic; }
    public void setSelfTopic(boolean selfTopic) { this.selfTopic = selfTopic; }
    public boolean isOperationPage() { return operationPage; }
    public void setOperationPage(boolean operationPage) { this.operationPage = operationPage; }
    public boolean isCollected() { return collected; }
    public void setCollected(boolean collected) { this.collected = collected; }
    public boolean isSupportJoviVoice() { return supportJoviVoice; }
    public void setSupportJoviVoice(boolean supportJoviVoice) { this.supportJoviVoice = supportJoviVoice; }
}
