/*
 * Holds the manifest attributes of one applet and converts the numeric ones from strings when they
 * are set. The height setters accept either a plain pixel integer or a number ending in "dp",
 * which PropertyHelper.dpToPx converts to pixels. Parse failures are logged rather than thrown and
 * fall back to defaults: 0 for heights and 300 for refresh durations. The minimum app support
 * version is kept as raw text and is parsed only when it is read.
 */
package applet.manifest;

import android.text.TextUtils;

import app.log.AppLog;

import com.vivo.mirafen.card.staticcard.universalcard.nuwaengine.PropertyHelper;

/**
 * applet 的manifest 信息，包含了应用名称，容器引擎版本，版本号，高度，刷新间隔等相关信息
 */
public class AppletInfo {
    private String appletName; // applet的名称
    private String mirafenVersion; // 容器引擎的版本
    private String appletVersion; // applet版本
    private String appletIcon; // applet的图标
    private String nativePackageName; // 后台实现类的包名
    private String nativeClassName; // 后台实现类的类名
    private String updateUrl;
    private String appletPackageName; // applet 的包名
    private String minAppSupportVersion;
    private int minHeight;
    private int maxHeight; // 最大高度
    /**
     * Stays 0 when the manifest value is empty, because setRefreshDuration returns early; only
     * malformed text falls back to 300.
     */
    private int refreshDuration;
    private int refreshDurationInWifi; // 更新间隔
    private int flexibleHeight = 0; // 弹性卡片的高度
    private boolean updateInAppstore = true; // 是否在应用商店更新
    /**
     * AppletManager2 stores 0 for the manifest value "apk" and 1 for anything else.
     */
    private int preferredJumpDestination = 1; // app or Applet的跳转优先


    public int getFlexibleHeight() {
        return flexibleHeight;
    }

    /**
     * Null or empty input keeps the current value, which defaults to 0. "120dp" has its last two
     * characters stripped, 120.0 is parsed, and dpToPx(120) is stored truncated to an int. "120"
     * is stored as 120 pixels, and "12x" throws and resets the value to 0.
     */
    public void setFlexibleHeight(String flexibleHeight) {
        if (TextUtils.isEmpty(flexibleHeight)){
            return;
        }
        try {
            if (flexibleHeight.endsWith("dp")){
                this.flexibleHeight = (int)PropertyHelper.
                        dpToPx(Float.parseFloat(flexibleHeight.substring(0, flexibleHeight.length() - 2)));
            }else{
                this.flexibleHeight= Integer.valueOf(flexibleHeight);
            }
        }catch (Exception e){
            this.flexibleHeight = 0;
            AppLog.errorWithThrowable("AppletInfo", "parse flexibleHeight error, " +
                    "so just set it to 0, flexibleHeight: " +flexibleHeight, e);
        }
    }

    public int getPreferredJumpDestination() {
        return preferredJumpDestination;
    }

    public void setPreferredJumpDestination(int preferredJumpDestination) {
        this.preferredJumpDestination = preferredJumpDestination;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public boolean isUpdateInAppstore() {
        return updateInAppstore;
    }

    public void setUpdateInAppstore(boolean updateInAppstore) {
        this.updateInAppstore = updateInAppstore;
    }

    public int getRefreshDuration() {
        return refreshDuration;
    }

    /**
     * "600" becomes 600, while "10m" fails Integer.valueOf and becomes 300.
     */
    public void setRefreshDuration(String refreshDuration) {
        if (TextUtils.isEmpty(refreshDuration)){
            return;
        }

        try{
            this.refreshDuration = Integer.valueOf(refreshDuration);
        }catch (Exception e){
            this.refreshDuration = 300;
            AppLog.errorWithThrowable("AppletInfo", "parse refresh duration error," +
                    " set it to defalut value 300s, refreshDuration: " +refreshDuration, e);
        }
    }

    public int getRefreshDurationInWifi() {
        return refreshDurationInWifi;
    }

    /**
     * Unlike setRefreshDuration, a null or empty value here sets 300 instead of keeping the old
     * value.
     */
    public void setRefreshDurationInWifi(String refreshDurationInWifi) {
        if (refreshDurationInWifi == null || refreshDurationInWifi.equals("")) {
            this.refreshDurationInWifi = 300;
        } else {
            try {
                this.refreshDurationInWifi = Integer.valueOf(refreshDurationInWifi);
            } catch (Exception e) {
                this.refreshDurationInWifi = 300;
                AppLog.errorWithThrowable("AppletInfo", "parse refresh duration inWIfi error," +
                        " set it to defalut value 300s, refreshDuration: " + this.refreshDurationInWifi, e);
            }
        }
    }

    public int getMinHeight() {
        return minHeight;
    }

    /**
     * There is no empty check. A missing DOM attribute arrives as an empty string,
     * Integer.valueOf("") throws, and minHeight becomes 0 with an error logged. A null argument
     * reaches the same catch.
     */
    public void setMinHeight(String minHeight) {
        try{
            if (minHeight.endsWith("dp")){
                this.minHeight = (int)PropertyHelper.
                        dpToPx(Float.parseFloat(minHeight.substring(0, minHeight.length() - 2)));
            }else{
                this.minHeight = Integer.valueOf(minHeight);
            }
        }catch (Exception e){
            this.minHeight = 0;
            AppLog.errorWithThrowable("AppletInfo", "parse minHeight error, " +
                    "so just set it to 0, minHeight: " +minHeight, e);
        }
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Uses the same dp-or-pixel parsing as setMinHeight, and the float-to-int cast drops any
     * fraction of the converted value.
     */
    public void setMaxHeight(String maxHeight) {
        try{
            if (maxHeight.endsWith("dp")){
                this.maxHeight = (int)PropertyHelper.dpToPx
                        (Float.parseFloat(maxHeight.substring(0, maxHeight.length() - 2)));
            }else{
                this.maxHeight = Integer.valueOf(maxHeight);
            }
        }catch (Exception e){
            this.maxHeight = 0;
            AppLog.errorWithThrowable("AppletInfo", "parse maxHeight error, " +
                    "so just set it to 0, maxHeight: "+maxHeight, e);
        }
    }

    public String getNativeClassName() {
        return nativeClassName;
    }

    public void setNativeClassName(String nativeClassName) {
        this.nativeClassName = nativeClassName;
    }

    public String getNativePackageName() {
        return nativePackageName;
    }

    public void setNativePackageName(String nativePackageName) {
        this.nativePackageName = nativePackageName;
    }

    public String getAppletName() {
        return appletName;
    }

    /**
     *
     * @param appletName applet的应用名称
     */
    public void setAppletName(String appletName) {
        this.appletName = appletName;
    }

    /**
     *
     * @param mirafenVersion 容器引擎版本号
     */
    public void setMirafenVersion(String mirafenVersion) {
        this.mirafenVersion = mirafenVersion;
    }

    /**
     *
     * @param appletVersion applet版本号
     */
    public void setAppletVersion(String appletVersion) {
        this.appletVersion = appletVersion;
    }

    /**
     *
     * @param appletIcon applet icon名称
     */
    public void setAppletIcon(String appletIcon) {
        this.appletIcon = appletIcon;
    }

    public String getAppletIcon() {
        return appletIcon;
    }
    /**
     * Parsed on every call, so null, empty or non-numeric text yields 0 and logs an error each
     * time it is read.
     */
    public int getMinAppSupportVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(minAppSupportVersion);
        } catch (Exception e) {
            AppLog.errorWithThrowable("AppletInfo", "invalid minAppSupportVersion: " + minAppSupportVersion, e);
        }
        return version;
    }

    public void setMinAppSupportVersion(String minAppSupportVersion) {
        this.minAppSupportVersion = minAppSupportVersion;
    }


    public String getAppletPackageName() {
        return appletPackageName;
    }

    public String getUpdateClassName() {
        return updateClassName;
    }

    public void setUpdateClassName(String updateClassName) {
        this.updateClassName = updateClassName;
    }

    private String updateClassName;

    public void setAppletPackageName(String appletPackageName) {
        this.appletPackageName = appletPackageName;
    }

    @Override
    public String toString() {
        // Only the names, icon, versions, update URL and package and class names are printed;
        // heights, durations, flags and updateClassName are left out.
        String s = "appletInfo: " + " \n";
        s += "appletName: " + appletName + ", appletIcon: " + appletIcon;
        s += ", appletVersion: " + appletVersion + "\n";
        s += "mirafenVersion " + mirafenVersion + ", updateUrl: " + updateUrl + "\n";
        s += ", nativePackageName: " + nativePackageName;
        s += ", nativeClassName: " + nativeClassName + ", appletPackageName: " + appletPackageName;

        return s;
    }
}
