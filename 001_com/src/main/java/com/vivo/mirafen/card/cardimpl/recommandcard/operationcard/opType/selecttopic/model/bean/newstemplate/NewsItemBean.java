/*
 * Bean for one news entry: main and sub titles, a url with its jump type, version code and package
 * name, a background image URL, a list of BlugUrlBean entries, a raw newsInfo JSON object and
 * three standby strings. Gson maps the JSON key "imgUrl" onto defaultBg. Equality and hashing
 * cover all twelve instance fields.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.selecttopic.model.bean.newstemplate;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.vivo.mirafen.basemvvm.BaseBean;
import com.vivo.mirafen.operation.opype.selecttopic.model.bean.optemplate.newstemplate.BlugUrlBean;

import java.util.List;
import java.util.Objects;

public class NewsItemBean extends BaseBean {
    public int jumpType;
    public String mainTitle;
    public String subTitle;
    public String url;
    public String versionCode;
    public String packageName;
    /**
     * With SerializedName, Gson reads and writes this field only under the key "imgUrl"; a JSON
     * property named defaultBg is not bound to it.
     */
    @SerializedName("imgUrl")
    public String defaultBg;
    /**
     * Has no SerializedName, so its JSON key follows the field name under Gson's naming policy.
     */
    public List<BlugUrlBean> bulrImgUrl;
    /**
     * Kept as an unparsed Gson JsonObject; equals on it compares the JSON members structurally,
     * not by reference.
     */
    public JsonObject newsInfo;
    public String standbyH5;
    public String standbyRpkLink;
    public String standbyRpkPackage;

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

    public List<BlugUrlBean> getBulrImgUrl() {
        return bulrImgUrl;
    }

    public void setBulrImgUrl(List<BlugUrlBean> bulrImgUrl) {
        this.bulrImgUrl = bulrImgUrl;
    }

    public JsonObject getNewsInfo() {
        return newsInfo;
    }

    public void setNewsInfo(JsonObject newsInfo) {
        this.newsInfo = newsInfo;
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

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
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
        // bulrImgUrl is compared with List.equals, element by element in order through
        // BlugUrlBean.equals, so the same images in another order make the items unequal.
        return jumpType == that.jumpType && Objects.equals(mainTitle, that.mainTitle) &&
                Objects.equals(subTitle, that.subTitle) && Objects.equals(url, that.url) &&
                Objects.equals(defaultBg, that.defaultBg) && Objects.equals(versionCode, that.versionCode) &&
                Objects.equals(packageName, that.packageName) && Objects.equals(bulrImgUrl, that.bulrImgUrl) &&
                Objects.equals(newsInfo, that.newsInfo) && Objects.equals(standbyH5, that.standbyH5) &&
                Objects.equals(standbyRpkLink, that.standbyRpkLink) && Objects.equals(standbyRpkPackage, that.standbyRpkPackage);
    }

    @Override
    public int hashCode() {
        // Covers the same twelve fields as equals, including the list and the JsonObject, whose
        // hash codes are derived from their contents.
        return Objects.hash(mainTitle, subTitle, url, defaultBg, jumpType, versionCode, packageName, bulrImgUrl, newsInfo, standbyH5, standbyRpkLink, standbyRpkPackage);
    }
}
