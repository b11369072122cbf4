// Stand-in for com.vivo.weathersdk.bean.info.AlertBean of the maker's weather SDK (not served): one weather alert row as read from the weather provider.
package com.vivo.weathersdk.bean.info;

public class AlertBean {
    private final String type;
    private final String level;
    private final String description;
    private final String content;
    private final String publishTime;
    private final String descriptionEn;
    private final String url;

    public AlertBean(String type, String level, String description, String content, String publishTime,
                     String descriptionEn, String url) {
        this.type = type;
        this.level = level;
        this.description = description;
        this.content = content;
        this.publishTime = publishTime;
        this.descriptionEn = descriptionEn;
        this.url = url;
    }

    public String getType() { return type; }
    public String getLevel() { return level; }
    public String getDescription() { return description; }
    public String getContent() { return content; }
    public String getPublishTime() { return publishTime; }
    public String getDescriptionEn() { return descriptionEn; }
    public String getUrl() { return url; }
}
