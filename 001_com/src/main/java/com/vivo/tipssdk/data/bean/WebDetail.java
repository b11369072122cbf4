package com.vivo.tipssdk.data.bean;

/**
 * The detail page of one tip as the server returns it: links to share it and its share icon, its
 * video, the web page to open and its rich text. NetDataTransfer makes the links absolute.
 */
public class WebDetail {
    private String shareLink;
    private String shareIconUri;
    private String videoUri;
    private String jumpH5Url;
    private String richTextUrl;

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareIconUri() {
        return shareIconUri;
    }

    public void setShareIconUri(String shareIconUri) {
        this.shareIconUri = shareIconUri;
    }

    public String getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }

    public String getJumpH5Url() {
        return jumpH5Url;
    }

    public void setJumpH5Url(String jumpH5Url) {
        this.jumpH5Url = jumpH5Url;
    }

    public String getRichTextUrl() {
        return richTextUrl;
    }

    public void setRichTextUrl(String richTextUrl) {
        this.richTextUrl = richTextUrl;
    }

    @Override
    public String toString() {
        return "WebDetail{shareLink='" + shareLink + "', shareIconUri='" + shareIconUri + "', videoUri='" + videoUri
                + "', jumpH5Url='" + jumpH5Url + "', richTextUrl='" + richTextUrl + "'}";
    }
}
