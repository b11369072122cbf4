/*
 * Event payload for refresh events, adding a refresh strength, the field values before and after,
 * a changed flag and optional display settings to the base event fields.
 */
package com.norsabex.flightsdk.event.data;

import androidx.annotation.Keep;

@Keep
public class RefreshEventData extends EventData {
    /**
     * 0：无刷新，非状态刷新
     * 1：状态和详情刷新
     * 2：力度：全卡片颜色+24个字段
     * 数字越小越弱势
     */
    private int refreshType;

    /**
     * 字段更新前的值
     */
    private String beforeValue;

    /**
     * 字段刷新后的值
     */
    private String afterValue;

    /**
     * 值是否发生变化
     */
    private boolean isChange;

    /**
     * 当刷新为极简场景
     */
    private JiJianMode jiJianMode;

    /**
     * No check limits it to the 0 to 2 levels listed on the field; any int set is returned.
     */
    public int getRefreshType() {
        return refreshType;
    }

    public String getBeforeValue() {
        return beforeValue;
    }

    public String getAfterValue() {
        return afterValue;
    }

    public boolean isChange() {
        return isChange;
    }

    /**
     * Returns null until setJiJianMode is called, as the field has no initializer.
     */
    public JiJianMode getJiJianMode() {
        return jiJianMode;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    public void setBeforeValue(String beforeValue) {
        this.beforeValue = beforeValue;
    }

    public void setAfterValue(String afterValue) {
        this.afterValue = afterValue;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    public void setJiJianMode(JiJianMode jiJianMode) {
        this.jiJianMode = jiJianMode;
    }
}
