package com.vivo.hiboard.card.customcard.lifeservices;

import android.content.ComponentName;
import android.text.TextUtils;

import com.vivo.hiboard.card.customcard.worldclock.widget.CellItemInfo;

/**
 * One row of the provider's lifeservices table: the service type, its place in the grid, whether
 * it is added (enabled 0) or waiting to be added (enabled 1), and where a click jumps
 * (jumpType 1 app deeplink, 2 hybrid app, 3 H5 page). Types below 1000 are the bundled services,
 * 1000 and above come from the server; -1 is the "more services" entry.
 */
public class LifeServicesInfo extends CellItemInfo {
    private int enabled = 1;
    private int serviceState = 1;
    private String packageName;
    private String targetName;
    private int jumpType = 2;
    private String jumpUrl;
    private String iconUrl;
    private String serviceName;
    private String serviceId;
    private int serviceType = 0;

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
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

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    /**
     * The activity the service opens, from the packageName and targetName columns; null when
     * either is empty.
     */
    public ComponentName getComponentName() {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(targetName)) {
            return null;
        }
        return new ComponentName(packageName, targetName);
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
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

    /**
     * The type is the table's key, so two infos of one type are the same service wherever they
     * stand in the grid.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LifeServicesInfo)) {
            return false;
        }
        return getType() == ((LifeServicesInfo) o).getType();
    }

    @Override
    public int hashCode() {
        return getType();
    }

    @Override
    public String toString() {
        return "LifeServicesInfo{type=" + getType()
                + ", cellX=" + getCellX()
                + ", cellY=" + getCellY()
                + ", enabled=" + enabled
                + ", serviceState=" + serviceState
                + ", packageName=" + packageName
                + ", jumpType=" + jumpType
                + ", jumpUrl=" + jumpUrl
                + ", serviceName=" + serviceName
                + ", serviceId=" + serviceId
                + ", serviceType=" + serviceType + "}";
    }
}
