/*
 * Describes one tab and its animated icon: id, type, icon URL, icon version, local file path, file
 * size and an active flag. Identity rests on the tab id alone, since equals and hashCode use only
 * tabId. Two entries with the same id but different icons therefore count as equal in sets and
 * maps. isUsable accepts an entry only when it has both an id and an icon URL, and each call to
 * setIsActive is reported through ErrorReporter.
 */
package com.quadedor.vv.online.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import utils.ErrorReporter;

@Keep
public class TabInfo {
    /**
     * 返回接口的id
     */
    public String tabId;
    /**
     * tab的类型
     */
    public int tabType;

    /**
     * 选中后的icon url
     */
    public String animUrl;
    /***
     * icon对应的版本，回调给客户端记录并展示.
     */
    public long version;
    /**
     * 存储在本地的地址（绝对路径）.
     */
    public String animLocalPath;
    /***
     * 大小、可回调给客户端做存储使用。只有选中的时候有.
     */
    public long size;
    /***
     * 记录Tab是生效状态还是已失效
     * 1： 生效中， 2: tab在服务端已删除，在用户本地存在,客户端据此决定 icon应该显示使用哪张（动态图/静态图）, 后续回包数据与自己本地缓存对比已删除
     */
    public int isActive = 1;

    /**
     * Leaves isActive at its default of 1 and every other field at its zero value.
     */
    public TabInfo() {

    }

    /**
     * Sets all seven fields exactly as given, including isActive, which replaces the default 1.
     */
    public TabInfo(String tabId, int tabType, String animUrl, long version,
                   String animLocalPath, long size, int isActive) {
        this.tabId = tabId;
        this.tabType = tabType;
        this.animUrl = animUrl;
        this.version = version;
        this.animLocalPath = animLocalPath;
        this.size = size;
        this.isActive = isActive;
    }


    /**
     * The classes must match exactly, so a subclass instance never equals a TabInfo. This object's
     * tabId must be non-null before it is compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TabInfo tabInfo = (TabInfo) obj;
        return tabId.equals(tabInfo.tabId);
    }


    public String getAnimLocalPath() {
        return animLocalPath;
    }

    public String getAnimUrl() {
        return animUrl;
    }

    public int getIsActive() {
        return isActive;
    }

    public long getSize() {
        return size;
    }

    public String getTabId() {
        return tabId;
    }

    public int getTabType() {
        return tabType;
    }

    public long getVersion() {
        return version;
    }

    /**
     * Hashes only tabId to stay consistent with equals, so tabId must be non-null here too.
     * Changing tabId after the object is stored in a HashSet, or used as a HashMap key, leaves it
     * in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return tabId.hashCode();
    }


    /**
     * Returns true only when both animUrl and tabId are non-null and non-empty. For example,
     * animUrl "" with tabId "3" yields false.
     */
    public boolean isUsable() {
        return !TextUtils.isEmpty(animUrl) && !TextUtils.isEmpty(tabId);
    }

    public void setAnimLocalPath(String animLocalPath) {
        this.animLocalPath = animLocalPath;
    }

    public void setAnimUrl(String animUrl) {
        this.animUrl = animUrl;
    }

    /**
     * Each call first passes the new value to ErrorReporter.report and then stores it. A report is
     * made even when the value does not change.
     */
    public void setIsActive(int isActive) {
        ErrorReporter.report("TabInfo setIsActive: " + isActive);
        this.isActive = isActive;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "TabInfo{"
                + "tabId='" + tabId + '\''
                + ", tabType=" + tabType
                + ", animUrl='" + animUrl + '\''
                + ", version=" + version
                + ", animLocalPath='" + animLocalPath + '\''
                + ", size=" + size
                + ", isActive=" + isActive
                + '}';
    }
}
