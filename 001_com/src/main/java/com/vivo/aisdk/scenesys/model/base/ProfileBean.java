/*
 * Mutable holder for one profile label: its id, code, value and update time. The static parseData
 * builds a new instance from a JSONObject by reading the ProfileKey names.
 */
package com.vivo.aisdk.scenesys.model.base;

import com.vivo.aisdk.scenesys.base.SceneSysConstant;

import org.json.JSONObject;

public class ProfileBean {

    private String labelId;
    private int labelCode;
    private String value;
    private long updateTime;

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public int getLabelCode() {
        return labelCode;
    }

    public void setLabelCode(int labelCode) {
        this.labelCode = labelCode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public static ProfileBean parseData(JSONObject json) {
        // A null object gives null. Missing keys do not fail: optString returns an empty string,
        // and optInt and optLong return 0, so every field always gets a value.
        if (json == null) return null;
        String labelId = json.optString(SceneSysConstant.ProfileKey.LABEL_ID);
        int code = json.optInt(SceneSysConstant.ProfileKey.LABEL_CODE);
        String value = json.optString(SceneSysConstant.ProfileKey.VALUE);
        // optLong returns a primitive long, which is boxed into Long here and unboxed again by
        // setUpdateTime; the stored value is unchanged.
        Long updateTime = json.optLong(SceneSysConstant.ProfileKey.UPDATE_TIME);
        ProfileBean bean = new ProfileBean();
        bean.setLabelId(labelId);
        bean.setLabelCode(code);
        bean.setValue(value);
        bean.setUpdateTime(updateTime);
        return bean;
    }
}
