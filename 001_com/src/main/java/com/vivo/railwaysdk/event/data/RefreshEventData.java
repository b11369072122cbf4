/*
 * Refresh event payload that adds to EventData a change flag, an int refreshType, before and after
 * values as strings, and an optional JiJianMode.
 */
package com.vivo.railwaysdk.event.data;

import androidx.annotation.Keep;

@Keep
public class RefreshEventData extends EventData{
    private boolean isChange;
    /**
     * This field carries no RefreshType annotation, so any int is accepted, not only that
     * annotation's codes 1, 2 and 4 to 7.
     */
    private int refreshType;
    private String beforeValue;
    private String afterValue;
    /**
     * Stays null unless set; nothing here creates a default.
     */
    private JiJianMode jiJianMode;

    public String getAfterValue() {
        return afterValue;
    }

    public String getBeforeValue() {
        return beforeValue;
    }

    public JiJianMode getJiJianMode() {
        return jiJianMode;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setAfterValue(String afterValue) {
        this.afterValue = afterValue;
    }

    public void setBeforeValue(String beforeValue) {
        this.beforeValue = beforeValue;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    public void setJiJianMode(JiJianMode jiJianMode) {
        this.jiJianMode = jiJianMode;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }
}
