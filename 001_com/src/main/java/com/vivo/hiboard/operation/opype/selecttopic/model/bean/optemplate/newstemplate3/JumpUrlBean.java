package com.vivo.hiboard.operation.opype.selecttopic.model.bean.optemplate.newstemplate3;

/**
 * One jump target of a template-3 news item or button: jumpType tells how url is opened
 * (0 and 1 are the kinds the beans count), url is the link itself.
 */
public class JumpUrlBean {
    private int jumpType;
    private String url;

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
