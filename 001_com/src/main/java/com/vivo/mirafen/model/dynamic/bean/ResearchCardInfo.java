/*
 * Card model with four public string fields, also reachable through getters and setters.
 * parseCardInfo reads nothing, so the fields stay null until set. With no type-key constructor,
 * the type key stays null until setTypeKey is called.
 */
package com.vivo.mirafen.model.dynamic.bean;

import org.json.JSONObject;

public class ResearchCardInfo extends RecommandCardInfo {
    public String url;
    public String title;
    public String desc;
    public String imgeUrl;

    public String getDesc() {
        return desc;
    }

    public String getImgeUrl() {
        return imgeUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void parseCardInfo(JSONObject recommandObject) {

    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgeUrl(String imgeUrl) {
        this.imgeUrl = imgeUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
