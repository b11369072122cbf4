/*
 * Bean for one button: an int id and jump type, a display name, a url and path, a version code, a
 * package name and three standby strings. Its only behaviour beyond getters and setters is value
 * equality over all ten fields.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.operationcard.opType.selecttopic.model.bean.newstemplate;

import com.vivo.mirafen.basemvvm.BaseBean;

import java.util.Objects;

public class ButtonBean extends BaseBean {
    public int buttonId;
    public String name;
    public int jumpType;
    public String url;
    public String path;
    /**
     * Kept as a String, not an int, so it is compared by text in equals and is never parsed here.
     */
    public String versionCode;
    public String packageName;
    /**
     * The three standby fields are independent strings with no link to url or packageName in this
     * class.
     */
    public String standbyH5;
    public String standbyRpkLink;
    public String standbyRpkPackage;


    public int getButtonId() {
        return buttonId;
    }

    public void setButtonId(int buttonId) {
        this.buttonId = buttonId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a ButtonBean.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ButtonBean that = (ButtonBean) o;
        // The two int fields are compared with == first, then every string with Objects.equals, so
        // a field that is null on both sides counts as a match.
        return buttonId == that.buttonId && jumpType == that.jumpType && Objects.equals(name, that.name) &&
                Objects.equals(url, that.url) && Objects.equals(path, that.path) &&
                Objects.equals(versionCode, that.versionCode) && Objects.equals(packageName, that.packageName) &&
                Objects.equals(standbyH5, that.standbyH5) && Objects.equals(standbyRpkLink, that.standbyRpkLink) &&
                Objects.equals(standbyRpkPackage, that.standbyRpkPackage);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the ten fields that equals compares; the order differs from equals, which
        // does not matter for consistency.
        return Objects.hash(buttonId, name, jumpType, url, path, versionCode, packageName, standbyH5, standbyRpkLink, standbyRpkPackage);
    }

}
