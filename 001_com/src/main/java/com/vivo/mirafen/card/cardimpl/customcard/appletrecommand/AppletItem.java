/*
 * Holds one recommended app entry: package name, title, icon URL, a numeric type tag, and shown
 * and fixed flags. The three constructors fill different subsets, so the type is 0 unless the
 * first constructor is used, and isFixed is false unless the second is used. The shown flag is the
 * only value that can change after construction; AppletRecommendManager sets it while paging.
 */
package com.vivo.mirafen.card.cardimpl.customcard.appletrecommand;

import org.json.JSONObject;

/**
 * <p>recommend applet item</p>
 */
public class AppletItem {
    // 包名
    private String packageName;
    // 显示名
    private String title;
    // 图标url
    private String iconUrl;
    // 是否已经推荐
    private boolean isShowed;
    // 是否为置顶
    private boolean isFixed;

    /**
     * 服务器返回类别的标识
     */
    private int type;

    public AppletItem(String packageName, String title, String iconUrl, int type) {
        this.packageName = packageName;
        this.title = title;
        this.iconUrl = iconUrl;
        this.type = type;
    }

    public AppletItem(String packageName, String title, String iconUrl, boolean isFixed) {
        this.packageName = packageName;
        this.title = title;
        this.iconUrl = iconUrl;
        this.isFixed = isFixed;
    }

    /**
     * Reads the keys package_name, icon_url and title_zh. optString yields an empty string for a
     * missing key rather than null. The type stays 0 and both flags stay false.
     */
    public AppletItem(JSONObject appItem) {
        this.packageName = appItem.optString("package_name");
        this.iconUrl = appItem.optString("icon_url");
        this.title = appItem.optString("title_zh");
    }

    public int getType() {
        return type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowed() {
        return isShowed;
    }

    public boolean isFixed() {
        return isFixed;
    }

    public void setShowed(boolean isShowed) {
        this.isShowed = isShowed;
    }
}
