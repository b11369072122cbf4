/*
 * Serializable data holder that describes where one button leads. It carries a link name and
 * priority array, a link type and action, a target app given by package, class and minimum
 * version, an H5 url, and a separate cp group with its own type, link, package and H5 link. Most
 * fields are public and also have plain getters and setters, so callers may use either. The string
 * fields start as "" rather than null, so they read as empty until something writes them.
 */
package com.vivo.railwaysdk.business.protocol;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ButtonLinkBean implements Serializable {

    // 跳转链接名称
    public String linkName = "";
    // 跳转链接优先级
    private int[] linkPriority;
    public int linkType = 0;
    public String action = "";
    //app包名
    public String appPackageName = "";
    //需要保证的最小版本号
    public int appMinVersion = 0;
    //app类名
    public String appClassName = "";
    //H5 url地址
    public String url = "";
    // cp特殊类型
    public int cpFastType = 0;
    public String cpFastLink = "";
    public String cpFastPackageName = "";
    // h5链接
    public String cpH5Link = "";

    public String getLinkName() {
        return linkName;
    }

    /**
     * Returns the stored array itself, not a copy. It is null until set, because linkPriority has
     * no initializer, unlike the other fields.
     */
    public int[] getLinkPriority() {
        return linkPriority;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }

    public String getCpFastPackageName() {
        return cpFastPackageName;
    }

    public int getCpFastType() {
        return cpFastType;
    }

    public String getCpFastLink() {
        return cpFastLink;
    }

    public String getCpH5Link() {
        return cpH5Link;
    }

    public String getAppClassName() {
        return appClassName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public int getAppMinVersion() {
        return appMinVersion;
    }

    public void setCpFastLink(String cpFastLink) {
        this.cpFastLink = cpFastLink;
    }

    public void setCpFastPackageName(String cpFastPackageName) {
        this.cpFastPackageName = cpFastPackageName;
    }

    public void setCpFastType(int cpFastType) {
        this.cpFastType = cpFastType;
    }

    public void setCpH5Link(String cpH5Link) {
        this.cpH5Link = cpH5Link;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    /**
     * Keeps the caller's array reference, so later edits to that array show up in this bean.
     */
    public void setLinkPriority(int[] linkPriority) {
        this.linkPriority = linkPriority;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAppClassName(String appClassName) {
        this.appClassName = appClassName;
    }

    public void setAppMinVersion(int appMinVersion) {
        this.appMinVersion = appMinVersion;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    @Override
    public String toString() {
        // Builds one-line debug text. linkPriority is appended as the array object, so it shows
        // the array's identity rather than its elements.
        return "ButtonLink{" +
                "linkType=" + linkType +
                ", linkName='" + linkName + '\'' +
                ", linkPriority='" + linkPriority + '\'' +
                ", action='" + action  + '\'' +
                ", appPackageName='" + appPackageName  + '\'' +
                ", appMinVersion='" + appMinVersion  + '\'' +
                ", appClassName='" + appClassName  + '\'' +
                ", url='" + url  + '\'' +
                ", cpFastType='" + cpFastType  + '\'' +
                ", cpFastLink='" + cpFastLink  + '\'' +
                ", cpFastPackageName='" + cpFastPackageName  + '\'' +
                ", cpH5Link=" + cpH5Link + "}";
    }
}
