/*
 * Holds one news item of a topic template: titles, target url, background image, a raw news JSON
 * object, a jump type, standby H5 and rpk fallbacks, and a package name with version code. All
 * fields are public and also have getters and setters, so either route can change them. Two items
 * are equal only when all twelve fields match, and hashCode hashes the same twelve. This keeps
 * items usable in hash-based collections and in list comparisons such as NewsTemplateBean.equals.
 */
package com.vivo.hiboard.card.recommandcard.operationcard.opType.selecttopic.model.bean.newstemplate;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;
import com.vivo.mirafen.basemvvm.BaseBean;

import java.util.List;
import java.util.Objects;

public class NewsItemBean extends BaseBean {
    public List<BlugUrlBean> bulrImgUrl;
    public String mainTitle;
    public String subTitle;
    public String url;

    /**
     * Gson maps the JSON key imgUrl onto this field. Renaming the field keeps the mapping, but
     * changing the annotation value breaks it.
     */
    @SerializedName("imgUrl")
    public String defaultBg;

    /**
     * Kept as an untyped Gson JsonObject, so equals compares its members by content rather than by
     * reference.
     */
    public JsonObject newsInfo;
    public int jumpType;

    public String standbyH5;
    public String standbyRpkLink;
    public String standbyRpkPackage;


    /**
     * Stored as text, so equals compares it as a string; "10" and "010" differ.
     */
    public String versionCode;
    public String packageName;

    public String getStandbyH5() {
        return standbyH5;
    }

    public void setStandbyH5(String standbyH5) {
        this.standbyH5 = standbyH5;
    }

    public String getStandbyRpkLink() {
        return standbyRpkLink;
    }

    public void setStandbyRpkLink(String standbyRpkLink) {
        this.standbyRpkLink = standbyRpkLink;
    }

    public String getStandbyRpkPackage() {
        return standbyRpkPackage;
    }

    public void setStandbyRpkPackage(String standbyRpkPackage) {
        this.standbyRpkPackage = standbyRpkPackage;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDefaultBg() {
        return defaultBg;
    }

    public void setDefaultBg(String defaultBg) {
        this.defaultBg = defaultBg;
    }

    public JsonObject getNewsInfo() {
        return newsInfo;
    }

    public void setNewsInfo(JsonObject newsInfo) {
        this.newsInfo = newsInfo;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public List<BlugUrlBean> getBulrImgUrl() {
        return bulrImgUrl;
    }

    public void setBulrImgUrl(List<BlugUrlBean> bulrImgUrl) {
        this.bulrImgUrl = bulrImgUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NewsItemBean that = (NewsItemBean) o;
        // bulrImgUrl is equal only when both lists are null, or both hold equal BlugUrlBean
        // elements in the same order. That check relies on BlugUrlBean's own equals.
        return jumpType == that.jumpType &&
                Objects.equals(mainTitle, that.mainTitle) &&
                Objects.equals(subTitle, that.subTitle) &&
                Objects.equals(url, that.url) &&
                Objects.equals(defaultBg, that.defaultBg) &&
                Objects.equals(versionCode, that.versionCode) &&
                Objects.equals(packageName, that.packageName)&&
                Objects.equals(bulrImgUrl, that.bulrImgUrl)&&
                Objects.equals(newsInfo, that.newsInfo)&&
                Objects.equals(standbyH5, that.standbyH5)&&
                Objects.equals(standbyRpkLink, that.standbyRpkLink)&&
                Objects.equals(standbyRpkPackage, that.standbyRpkPackage);
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields checked in equals. Adding a field to one but not the other would
        // let equal items hash differently.
        return Objects.hash(mainTitle, subTitle, url, defaultBg, jumpType, versionCode, packageName, bulrImgUrl,
                newsInfo, standbyH5, standbyRpkLink, standbyRpkPackage);
    }
}
