/*
 * Describes one quick-service tile on a drag grid: its cell, type, component, icon, jump target
 * and service state, plus operation mask and text keys with their resource ids. The cell, type,
 * enabled and component accessors from WorldClockViewInfo are overridden, so these values live in
 * this class's own fields. Three comparisons serve different needs. equals and hashCode identify a
 * tile by type, and also by component for types 100 to 999. equalsAll checks what the tile
 * displays, and equalsLocationAndType checks only position and type.
 */
package com.vivo.mirafen.news.model.config;

import android.content.ComponentName;
import android.text.TextUtils;

import java.util.Objects;

/**
 * 快捷服务view类型封装
 */
public class QuickServiceViewInfo extends WorldClockViewInfo {
    /**
     * Kept here because getCellX, setCellX, getCellY and setCellY are overridden below to read and
     * write these fields instead of going to the parent.
     */
    private int cellX;
    private int cellY;
    /**
     * type, enabled and compName repeat the names of private fields in WorldClockViewInfo. The
     * overridden accessors below read and write these copies, so the parent's fields are never
     * written through them.
     */
    private int enabled;
    private int type;
    private String iconUrl;
    private int version;
    private ComponentName compName;
    private String serviceName;
    private String jumpUrl;
    private int serviceState;
    private String packageName;
    private int jumpType;
    private String serviceId;
    private int serviceType;
    private int growthDorroRiaId;
    /**
     * Starts false, so a tile counts as non-festival until setFestivalIcon(true) is called.
     */
    private boolean isFestivalIcon = false;

    private String maskInfo;//运营遮罩key
    private String strInfo;//运营文本key
    private int strID;//字符串资源id
    private int resId;//运营遮罩和文本资源id

    public static final int STATE_DISABLE = -1;// 禁用状态
    public static final int STATE_OBTAINED = 0;// 可领取状态
    public static final int STATE_NORMAL = 1;// 正常状态

    public static final int JUMP_TYPE_APK = 1;// 跳转apk
    public static final int JUMP_TYPE_RPK = 2;// 跳转rpk

    @Override
    public int getCellX() {
        return cellX;
    }

    @Override
    public void setCellX(int cellX) {
        this.cellX = cellX;
    }

    @Override
    public int getCellY() {
        return cellY;
    }

    @Override
    public void setCellY(int cellY) {
        this.cellY = cellY;
    }

    @Override
    public int getEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public ComponentName getCompName() {
        return compName;
    }

    @Override
    public void setCompName(ComponentName compName) {
        this.compName = compName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getServiceState() {
        return serviceState;
    }

    public void setServiceState(int serviceState) {
        this.serviceState = serviceState;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getGrowthDorroRiaId() {
        return growthDorroRiaId;
    }

    public void setGrowthDorroRiaId(int growthDorroRiaId) {
        this.growthDorroRiaId = growthDorroRiaId;
    }

    public boolean isFestivalIcon() {
        return isFestivalIcon;
    }

    public void setFestivalIcon(boolean festivalIcon) {
        isFestivalIcon = festivalIcon;
    }

    public String getMaskInfo() {
        return maskInfo;
    }

    public void setMaskInfo(String maskInfo) {
        this.maskInfo = maskInfo;
    }

    public String getStrInfo() {
        return strInfo;
    }

    public void setStrInfo(String strInfo) {
        this.strInfo = strInfo;
    }

    public int getStrID() {
        return strID;
    }

    public void setStrID(int strID) {
        this.strID = strID;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * Leaves out growthDorroRiaId, the festival flag and the mask and text fields. Cell, type and
     * enabled are read through the overridden getters, which return this class's fields.
     */
    @Override
    public String toString() {
        return "DorroRiaInfo{" +
                "type=" + getType() +
                ", cellX=" + getCellX() +
                ", cellY=" + getCellY() +
                ", enabled=" + getEnabled() +
                ", compName=" + compName +
                ", version=" + version +
                ", iconUrl='" + iconUrl + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", serviceState=" + serviceState +
                ", packageName='" + packageName + '\'' +
                ", jumpType=" + jumpType +
                ", serviceId='" + serviceId + '\'' +
                ", serviceType=" + serviceType +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && this.getClass() == o.getClass()) {
            QuickServiceViewInfo that = (QuickServiceViewInfo) o;
            // types in [100, 1000) are also told apart by their component
            if (this.getType() >= 100
                    && this.getType() < 1000
                    && this.compName != null && that.getCompName() != null) {
                // Compares flattened component strings. For example, two tiles of type 150 with
                // components a/.X and a/.Y are not equal. If either component is null, the else
                // branch makes them equal by type alone.
                return this.getType() == that.getType() && this.compName.flattenToString().equals(that.getCompName().flattenToString());
            } else {
                return this.getType() == that.getType();
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the type, which stays consistent with equals because both branches require
        // equal types. Tiles of one type that differ only by component therefore share a hash
        // bucket without being equal.
        return Objects.hash(getType());
    }

    /**
     * Compares everything the view shows: cell, serviceState, type, jump type and url, package
     * name, compName, icon url and service name. compName matches only when both are null or both
     * are equal. version, serviceId, serviceType, growthDorroRiaId, the festival flag and the
     * mask and text fields are ignored.
     */
    public boolean equalsAll(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof QuickServiceViewInfo) {
            QuickServiceViewInfo that = (QuickServiceViewInfo) o;
            // Uses instanceof rather than the exact class check in equals, so instances of
            // subclasses can match here.
            return that.getCellX() == this.getCellX() && that.getCellY() == this.getCellY()
                    && that.getServiceState() == this.getServiceState() && that.getType() == this.getType()
                    && that.getJumpType() == this.getJumpType() && TextUtils.equals(that.getJumpUrl(), this.getJumpUrl())
                    && TextUtils.equals(that.getPackageName(), this.getPackageName())
                    && !(this.compName == null && that.getCompName() != null)
                    && !(this.compName != null && that.getCompName() == null)
                    && !(this.compName != null && that.getCompName() != null && !this.compName.equals(that.getCompName()))
                    && TextUtils.equals(that.getIconUrl(), this.getIconUrl())
                    && TextUtils.equals(that.getServiceName(), this.getServiceName());
        }
        return false;
    }

    /**
     * Matches on cell position and type only. It ignores the component even for types 100 to 999,
     * where equals looks at it, and like equalsAll it accepts instances of subclasses.
     */
    public boolean equalsLocationAndType(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof QuickServiceViewInfo) {
            QuickServiceViewInfo that = (QuickServiceViewInfo) o;
            return that.getCellX() == this.getCellX() && that.getCellY() == this.getCellY()
                    && that.getType() == this.getType();
        }
        return false;
    }
}
