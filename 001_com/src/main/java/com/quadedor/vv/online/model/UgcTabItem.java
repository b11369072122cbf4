/*
 * Describes one UGC tab: id, display type, names and icon URLs for the normal and selected states,
 * a JSON URL with a cached flag, a version range, start and end times, a selected flag, an
 * experiment id and a light-mode flag. It has only accessors and constructors, and several
 * accessors are aliases. getTabType and getType read the same type field, and setTabType and
 * setType write it. isSelected and getIsSelected read isSelected, and setSelected and
 * setIsSelected write it. No method here checks the version range or the time window.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

@Keep
public class UgcTabItem {

    /**
     * Display-type codes 1 to 5: title, image, animation, title with image, and title with
     * animation.
     */
    public static final int SHOW_TYPE_TITLE = 1;
    public static final int SHOW_TYPE_IMG = 2;
    public static final int SHOW_TYPE_ANIM = 3;
    public static final int SHOW_TYPE_TITLE_AND_IMG = 4;
    public static final int SHOW_TYPE_TITLE_AND_ANIM = 5;

    /**
     * A version bound of -1 named for no limit; nothing in this class substitutes it
     * automatically.
     */
    public static final int VERSION_NO_LIMIT = -1;

    /**
     * tabId is a long. The int overload of setTabId and the int constructors widen into it, so 7
     * is stored as 7L.
     */
    private long tabId;
    private int type;

    private String normalTabName;
    private String selectedTabName;

    //普通态的图片地址，选中态的地址
    private String normalIconUrl;
    private String selectedIconUrl;

    //json的地址
    private String jsonUrl;

    //是否已缓存在本地
    private boolean urlCached;

    //这个tab栏的开始version和结束version
    public int startVersion;
    /**
     * startVersion and endVersion are public and also have accessors, so code may set them either
     * way.
     */
    public int endVersion;

    /**
     * Stored exactly as given; this class does no unit conversion or ordering check between start
     * and end.
     */
    public long gmtStart;
    public long gmtEnd;

    public boolean isSelected;

    public int experimentId;

    public boolean isLightMode;

    public int getTabType() {
        return type;
    }

    public long getTabId() {
        return tabId;
    }

    public boolean getUrlCached() {
        return urlCached;
    }

    public String getNormalTabName() {
        return normalTabName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getSelectedTabName() {
        return selectedTabName;
    }

    public String getSelectedIconUrl() {
        return selectedIconUrl;
    }

    public String getNormalIconUrl() {
        return normalIconUrl;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }

    public int getStartVersion() {
        return startVersion;
    }

    public int getEndVersion() {
        return endVersion;
    }

    public long getGmtStart() {
        return gmtStart;
    }

    public long getGmtEnd() {
        return gmtEnd;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public int getExperimentId() {
        return experimentId;
    }

    public boolean getIsLightMode() {
        return isLightMode;
    }

    public int getType() {
        return type;
    }

    public void setTabType(int type) {
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrlCached(boolean urlCached) {
        this.urlCached = urlCached;
    }

    public void setTabId(long tabId) {
        this.tabId = tabId;
    }

    /**
     * Java widens the int to long, so setTabId(5) and setTabId(5L) leave the same state.
     */
    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public void setNormalTabName(String normalTabName) {
        this.normalTabName = normalTabName;
    }

    public void setSelectedTabName(String selectedTabName) {
        this.selectedTabName = selectedTabName;
    }

    public void setNormalIconUrl(String normalIconUrl) {
        this.normalIconUrl = normalIconUrl;
    }

    public void setSelectedIconUrl(String selectedIconUrl) {
        this.selectedIconUrl = selectedIconUrl;
    }

    public void setJsonUrl(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public void setStartVersion(int startVersion) {
        this.startVersion = startVersion;
    }

    public void setEndVersion(int endVersion) {
        this.endVersion = endVersion;
    }

    public void setGmtStart(long gmtStart) {
        this.gmtStart = gmtStart;
    }

    public void setGmtEnd(long gmtEnd) {
        this.gmtEnd = gmtEnd;
    }

    public void setExperimentId(int experiment) {
        this.experimentId = experiment;
    }

    /**
     * setSelected and setIsSelected both write isSelected, so either name sets the same flag.
     */
    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setIsSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setIsLightMode(boolean lightMode) {
        this.isLightMode = lightMode;
    }

    /**
     * All fields start at zero, null or false.
     */
    public UgcTabItem() {
    }

    /**
     * Sets only the id, type and normal name. Everything else keeps its default, for example
     * urlCached false and startVersion 0.
     */
    public UgcTabItem(int tabId, int type, String normalTabName) {
        this.tabId = tabId;
        this.type = type;
        this.normalTabName = normalTabName;
    }

    /**
     * Sets all fifteen fields of the class, in the order the parameters are declared.
     */
    public UgcTabItem(long tabId, int type, String normalTabName, String selectedTabName, String normalIconUrl, String selectedIconUrl,
                      String jsonUrl, boolean urlCached, int startVersion, int endVersion, long gmtStart, long gmtEnd, boolean isSelected, int experimentId, boolean isLightMode) {
        this.tabId = tabId;
        this.type = type;
        this.normalTabName = normalTabName;
        this.selectedTabName = selectedTabName;
        this.normalIconUrl = normalIconUrl;
        this.selectedIconUrl = selectedIconUrl;
        this.jsonUrl = jsonUrl;
        this.urlCached = urlCached;
        this.startVersion = startVersion;
        this.endVersion = endVersion;
        this.gmtStart = gmtStart;
        this.gmtEnd = gmtEnd;
        this.isSelected = isSelected;
        this.experimentId = experimentId;
        this.isLightMode = isLightMode;
    }

    /**
     * Same as the three-argument int constructor, plus the JSON URL.
     */
    public UgcTabItem(int tabId, int type, String normalTabName, String jsonUrl) {
        this.tabId = tabId;
        this.type = type;
        this.normalTabName = normalTabName;
        this.jsonUrl = jsonUrl;
    }

    /**
     * Sets the id, the type and both icon URLs. normalTabName and selectedTabName stay null in
     * this form.
     */
    public UgcTabItem(long tabId, int type, String normalIconUrl, String selectedIconUrl) {
        this.tabId = tabId;
        this.type = type;
        this.normalIconUrl = normalIconUrl;
        this.selectedIconUrl = selectedIconUrl;
    }
}
