/*
 * Describes where a button leads: a link type and name, a priority array, an action, an app
 * package, minimum version and class name, a URL, the cpFast type, link and package, and an H5
 * link. The fields are public yet also have getters and setters, so both routes read and write the
 * same storage. It is Serializable so it can travel whole inside JumpLinkBean.
 */
package com.dorrelix.trainsdk.business.protocol;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ButtonLinkBean implements Serializable {

    /**
     * Every field except linkPriority starts at 0 or an empty string. A fresh instance therefore
     * never returns null from those getters until a setter or deserialization puts null in.
     */
    public int linkType = 0;
    public String linkName = "";
    /**
     * Has no default, so getLinkPriority returns null until setLinkPriority is called.
     */
    private int[] linkPriority;
    public String action = "";
    public String appPackageName = "";
    public int appMinVersion = 0;
    public String appClassName ="";
    public String url = "";
    public int cpFastType = 0;
    public String cpFastLink = "";
    public String cpFastPackageName = "";
    public String cpH5Link = "";

    public int getLinkType() {
        return linkType;
    }

    public String getLinkName() {
        return linkName;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this bean. setLinkPriority
     * likewise keeps the caller's array rather than a copy.
     */
    public int[] getLinkPriority() {
        return linkPriority;
    }

    public String getAction() {
        return action;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public int getAppMinVersion() {
        return appMinVersion;
    }

    public String getAppClassName() {
        return appClassName;
    }

    public String getUrl() {
        return url;
    }

    public int getCpFastType() {
        return cpFastType;
    }

    public String getCpFastLink() {
        return cpFastLink;
    }

    public String getCpFastPackageName() {
        return cpFastPackageName;
    }

    public String getCpH5Link() {
        return cpH5Link;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setLinkPriority(int[] linkPriority) {
        this.linkPriority = linkPriority;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppMinVersion(int appMinVersion) {
        this.appMinVersion = appMinVersion;
    }

    public void setAppClassName(String appClassName) {
        this.appClassName = appClassName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCpFastType(int cpFastType) {
        this.cpFastType = cpFastType;
    }

    public void setCpFastLink(String cpFastLink) {
        this.cpFastLink = cpFastLink;
    }

    public void setCpFastPackageName(String cpFastPackageName) {
        this.cpFastPackageName = cpFastPackageName;
    }

    public void setCpH5Link(String cpH5Link) {
        this.cpH5Link = cpH5Link;
    }

    @Override
    public String toString() {
        return "ButtonLink{" +
                "linkType=" + linkType +
                ", linkName='" + linkName + '\'' +
                ", linkPriority='" + linkPriority + '\'' +
                ", action='" + action + '\'' +
                ", appPackageName='" + appPackageName + '\'' +
                ", appMinVersion='" + appMinVersion + '\'' +
                ", appClassName='" + appClassName + '\'' +
                ", url='" + url + '\'' +
                ", cpFastType='" + cpFastType + '\'' +
                ", cpFastLink='" + cpFastLink + '\'' +
                ", cpFastPackageName='" + cpFastPackageName + '\'' +
                ", cpH5Link=" + cpH5Link +
                '}';
    }
}
