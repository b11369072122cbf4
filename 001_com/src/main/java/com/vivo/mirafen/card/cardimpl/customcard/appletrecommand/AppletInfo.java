package com.vivo.mirafen.card.cardimpl.customcard.appletrecommand;

/**
 * <p>微件类</p>
 */
public class AppletInfo {
    // 应用中心唯一Id
    private int id;
    // 在应用中心排序
    private int rank;
    // 应用包名
    private String packageName;
    // 图标url
    private String iconUrl;
    // 图标标题
    private String title;
    // 图标摘要
    private String summary;

    /**
     * 构造微件信息
     *
     * @param id          id
     * @param rank        rank
     * @param packageName packageName
     * @param iconUrl     iconUrl
     * @param title       title
     * @param summary     summary
     */
    public AppletInfo(int id, int rank, String packageName, String iconUrl, String title, String summary) {
        this.id = id;
        this.rank = rank;
        this.packageName = packageName;
        this.iconUrl = iconUrl;
        this.title = title;
        this.summary = summary;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getRank() {
        return rank;
    }

    public String getSummary() {
        return summary;
    }

}
