/*
 * Batches changed ConfigInfo entries, optional NotifyEvent entries and a permission list, stamped
 * with the creation time. The config list exists from construction, while the event list is
 * created on the first addChangeEventInfo call, so getChangeNotifyEvent returns null until then.
 * Each validity check tests for a non-empty list, and the event and permission checks also guard
 * against null.
 */
package com.vivo.mirafen.model.dynamic.vipc;

import com.vivo.mirafen.model.config.AuthorizationInfo;

import java.util.ArrayList;
import java.util.List;

public class NotifyConfig {
    private ArrayList<ConfigInfo> changeConfig;
    private ArrayList<NotifyEvent> changeNotifyEvent;
    private List<AuthorizationInfo> permissionInfos;
    private long time;

    public NotifyConfig() {
        this.changeConfig = new ArrayList<>();
        this.time = System.currentTimeMillis();
    }

    public NotifyConfig addChangeEventInfo(NotifyEvent notifyEvent) {
        if (this.changeNotifyEvent == null) {
            this.changeNotifyEvent = new ArrayList<>();
        }
        this.changeNotifyEvent.add(notifyEvent);
        return this;
    }

    public NotifyConfig addConfigInfo(ConfigInfo configInfo) {
        this.changeConfig.add(configInfo);
        return this;
    }

    /**
     * Returns the live ConfigInfo list that addConfigInfo fills, not a copy.
     */
    public ArrayList<ConfigInfo> getChangeCards() {
        return this.changeConfig;
    }

    public ArrayList<NotifyEvent> getChangeNotifyEvent() {
        return this.changeNotifyEvent;
    }

    public List<AuthorizationInfo> getPermissionInfos() {
        return this.permissionInfos;
    }

    public boolean isNotifyEventValid() {
        return this.changeNotifyEvent != null && this.changeNotifyEvent.size() > 0;
    }

    public boolean isPermissionInfosValid() {
        return this.permissionInfos != null && this.permissionInfos.size() > 0;
    }

    public boolean isValid() {
        return this.changeConfig.size() > 0;
    }
}
