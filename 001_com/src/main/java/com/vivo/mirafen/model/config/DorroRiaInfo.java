/*
 * Mutable record for one grid entry: cell coordinates, a component, a jump target reached by APK
 * or RPK, service identity and state, and an icon URL, all filled through setters. Identity is
 * coarse: equals and hashCode key on type, and equals also compares the flattened component when
 * type lies in [100, 1000) and both sides have one, so hash collections treat entries of one type
 * as the same. equalsAll is the stricter comparison of position, service state, type and
 * component. clone copies fields one by one, so the ComponentName reference is shared with the
 * copy.
 */
package com.vivo.mirafen.model.config;

import android.content.ComponentName;

import com.vivo.mirafen.util.CommonUtils;

import java.util.Objects;

public class DorroRiaInfo implements Cloneable {
    /**
     * Values meant for jumpType, as the jumpType field's comment links; nothing in this class
     * checks that jumpType holds one of them.
     */
    public static final int JUMP_TYPE_APK = 1;
    public static final int JUMP_TYPE_RPK = 2;
    public static final int STATE_DISABLE = -1;
    public static final int STATE_NORMAL = 1;
    public static final int STATE_OBTAINED = 0;
    /**
     * 横坐标
     */
    private int cellX;
    /**
     * 纵坐标
     */
    private int cellY;
    /**
     * 启用状态
     */
    private int enabled;
    /**
     * 服务Id
     */
    private int serviceId;
    /**
     * 组件名
     */
    private ComponentName compName;
    /**
     * 版本号
     */
    private int version;
    /**
     * rpk包名
     */
    private String packageName;
    /**
     * 跳转方式
     * {@link DorroRiaInfo#JUMP_TYPE_APK, DorroRiaInfo#JUMP_TYPE_RPK}
     */
    private int jumpType;
    /**
     * 服务类型
     */
    private int serviceType;
    /**
     * Stored by setServiceVersion and printed by toString; equals, equalsAll and hashCode ignore
     * it.
     */
    private int serviceVersion;
    /**
     * 类型
     */
    private int type;
    /**
     * 服务名称
     */
    private String serviceName;
    /**
     * url地址
     */
    private String jumpUrl;
    /**
     * 服务状态
     */
    private int serviceState;

    /**
     * icon地址
     */
    private String iconUrl;

    /**
     * super.clone copies each field as it stands, and because the class implements Cloneable the
     * CloneNotSupportedException branch cannot be reached.
     */
    @Override
    public DorroRiaInfo clone() {
        try {
            return (DorroRiaInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof, so a subclass instance never equals a plain
        // DorroRiaInfo here, unlike in equalsAll.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DorroRiaInfo that = (DorroRiaInfo) o;

        // types in [100, 1000) with a component are also compared by component
        if (type >= 100 && type < 1000 && compName != null && that.getCompName() != null) {
            // Both sides carry a component in that type range, so the flattened forms are
            // compared.
            return type == that.type && compName.flattenToString().equals(that.getCompName().flattenToString());
        }
        // Outside that range, or when either component is null, only type counts: two entries of
        // type 5 with different cells and components are equal, and so are two of type 150 where
        // one has no component.
        return type == that.type;
    }

    /**
     * equals中较多的field，用于某些精准判断
     *
     * @param o DorroRiaInfo
     * @return boolean
     */
    public boolean equalsAll(Object o) {
        if (this == o) {
            return true;
        }
        // Any object that is not a DorroRiaInfo, null included, is reported as unequal.
        if (o instanceof DorroRiaInfo) {
            DorroRiaInfo that = (DorroRiaInfo) o;
            // ComponentName.equals compares package and class names; the two null checks before it
            // make a null and a non-null component unequal while two nulls pass. serviceId,
            // version, the URLs and the other fields are not compared.
            if (that.getCellX() != cellX
                    || that.getCellY() != cellY
                    || that.getServiceState() != serviceState
                    || that.getType() != type
                    || (compName == null && that.getCompName() != null)
                    || (compName != null && that.getCompName() == null)
                    || (compName != null && that.getCompName() != null
                    && !compName.equals(that.getCompName()))) {
                return false;
            }
            return true;
        }

        return false;
    }

    public int getCellX() {
        return cellX;
    }

    public int getCellY() {
        return cellY;
    }

    public ComponentName getCompName() {
        return compName;
    }

    public int getEnabled() {
        return enabled;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Computed on each call from the current cell coordinates through CommonUtils.toPosition, so
     * it is never stored and follows setCellX and setCellY.
     */
    public int getPosition() {
        return CommonUtils.toPosition(cellX, cellY);
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getServiceState() {
        return serviceState;
    }

    public int getServiceType() {
        return serviceType;
    }

    public int getServiceVersion() {
        return serviceVersion;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Hashing on type alone stays consistent with equals, which never reports two objects equal
     * unless their types match.
     */
    @Override
    public int hashCode() {
        return Objects.hash(type);
    }

    public void setCellX(int cellX) {
        this.cellX = cellX;
    }

    public void setCellY(int cellY) {
        this.cellY = cellY;
    }

    public void setCompName(ComponentName compName) {
        this.compName = compName;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceState(int serviceState) {
        this.serviceState = serviceState;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setServiceVersion(int appVersion) {
        this.serviceVersion = appVersion;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Prints every field except iconUrl, for logging.
        return "DorroRiaInfo{" +
                "type=" + type +
                ", cellX=" + cellX +
                ", cellY=" + cellY +
                ", enabled=" + enabled +
                ", compName=" + compName +
                ", version=" + version +
                ", serviceName='" + serviceName + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", serviceState=" + serviceState +
                ", packageName='" + packageName + '\'' +
                ", jumpType=" + jumpType +
                ", serviceId='" + serviceId + '\'' +
                ", serviceType=" + serviceType +
                ", serviceVersion=" + serviceVersion +
                '}';
    }
}
