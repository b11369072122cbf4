/*
 * Describes one news entry in an operation template: titles, a click URL, a background image, a
 * jump type with a target package and version, fallback H5 and rpk targets, raw news JSON and a
 * list of blur image entries. For Gson, JSON keys match field names except for defaultBg. equals
 * and hashCode cover all twelve fields, so two entries match only when every field matches.
 */
package com.vivo.mirafen.operation.opype.selecttopic.model.bean.optemplate.newstemplate;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;
import com.vivo.mirafen.basemvvm.BaseBean;

import java.util.List;
import java.util.Objects;

public class NewsItemBean extends BaseBean {
    public String mainTitle;
    public String subTitle;
    public String url;//点击文案跳转的url
    /**
     * Gson reads and writes this field under the key imgUrl; renaming the Java field keeps the
     * JSON format, while editing the annotation changes it.
     */
    @SerializedName("imgUrl")
    public String defaultBg;
    /**
     * Primitive, so it reads 0 when the JSON leaves it out, unlike the String fields, which stay
     * null.
     */
    public int jumpType; // 跳转类型
    public String packageName;
    /**
     * Held as a String, so equals compares it as text rather than as a number.
     */
    public String versionCode;
    public String standbyH5;
    public String standbyRpkLink;
    public String standbyRpkPackage;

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


    /**
     * Kept as an untyped Gson JsonObject rather than parsed into fields; equals compares it member
     * by member.
     */
    public JsonObject newsInfo;
    /**
     * Its JSON key is the field name as spelled here; list equality goes element by element in
     * order and rests on BlugUrlBean's own equals.
     */
    public List<BlugUrlBean> bulrImgUrl;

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

    public void setNewsInfo(JsonObject _newsInfo) {
        newsInfo = _newsInfo;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int _jumpType) {
        jumpType = _jumpType;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String _versionCode) {
        versionCode = _versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String _packageName) {
        packageName = _packageName;
    }

    public List<BlugUrlBean> getBulrImgUrl() {
        return bulrImgUrl;
    }

    public void setBulrImgUrl(List<BlugUrlBean> _bulrImgUrl) {
        bulrImgUrl = _bulrImgUrl;
    }

    @Override
    public boolean equals(Object _o) {
        if (this == _o) {
            return true;
        }
        if (_o == null || getClass() != _o.getClass()) {
            return false;
        }
        NewsItemBean that = (NewsItemBean) _o;
        // Add any new field to both this method and hashCode together; a field in hashCode but
        // missing here would let equal items hash differently.
        return jumpType == that.jumpType &&
                Objects.equals(mainTitle, that.mainTitle) &&
                Objects.equals(subTitle, that.subTitle) &&
                Objects.equals(url, that.url) &&
                Objects.equals(defaultBg, that.defaultBg) &&
                Objects.equals(versionCode, that.versionCode) &&
                Objects.equals(packageName, that.packageName) &&
                Objects.equals(this.bulrImgUrl, that.bulrImgUrl) &&
                Objects.equals(newsInfo, that.newsInfo) &&
                Objects.equals(standbyH5, that.standbyH5) &&
                Objects.equals(standbyRpkLink, that.standbyRpkLink) &&
                Objects.equals(standbyRpkPackage, that.standbyRpkPackage);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mainTitle, subTitle, url, defaultBg, jumpType, versionCode, packageName, bulrImgUrl,
                newsInfo, standbyH5, standbyRpkLink, standbyRpkPackage);
    }
}
