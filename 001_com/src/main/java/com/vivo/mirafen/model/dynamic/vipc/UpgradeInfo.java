/*
 * Holds upgrade flags and a new version code and name, either filled through setters after the
 * empty constructor or parsed from JSON text by the string constructor.
 */
package com.vivo.mirafen.model.dynamic.vipc;

import com.vivo.mirafen.util.LogUtils;

import org.json.JSONObject;

public class UpgradeInfo {
    private boolean isAssistantUpdate;
    private boolean isMiraFenUpdate;
    private int sceneNewVersionCode;
    private String sceneNewVersionName;

    /**
     * Leaves all four fields at their Java defaults (false, 0, null) for the setters to fill.
     */
    public UpgradeInfo() {
    }

    public UpgradeInfo(String jsonStr) {
        try {
            // Keys missing from valid JSON give false, 0 or an empty string; for example
            // {"sceneNewVersionCode":5} yields code 5, both flags false and name "". If the text
            // does not parse, the error is logged and the fields keep Java defaults, so the name
            // is null rather than empty.
            JSONObject jSONObject = new JSONObject(jsonStr);
            this.isAssistantUpdate = jSONObject.optBoolean("isAssistantUpdate");
            this.isMiraFenUpdate = jSONObject.optBoolean("isMiraFenUpdate");
            this.sceneNewVersionCode = jSONObject.optInt("sceneNewVersionCode");
            this.sceneNewVersionName = jSONObject.optString("sceneNewVersionName");
        } catch (Exception e) {
            LogUtils.d("UpgradeInfo", "parse UpgradeInfo error", e);
        }
    }

    public int getSceneNewVersionCode() {
        return this.sceneNewVersionCode;
    }

    public String getSceneNewVersionName() {
        return this.sceneNewVersionName;
    }

    public boolean isAssistantUpdate() {
        return this.isAssistantUpdate;
    }

    public boolean isMiraFenUpdate() {
        return this.isMiraFenUpdate;
    }

    public void setAssistantUpdate(boolean isAssistantUpdate) {
        this.isAssistantUpdate = isAssistantUpdate;
    }

    public void setMiraFenUpdate(boolean isMiraFenUpdate) {
        this.isMiraFenUpdate = isMiraFenUpdate;
    }

    public void setSceneNewVersionCode(int sceneNewVersionCode) {
        this.sceneNewVersionCode = sceneNewVersionCode;
    }

    public void setSceneNewVersionName(String sceneNewVersionName) {
        this.sceneNewVersionName = sceneNewVersionName;
    }

    public String toString() {
        return "UpgradeInfo{sceneNewVersionCode=" + this.sceneNewVersionCode + ", isAssistantUpdate=" + this.isAssistantUpdate + ", isMiraFenUpdate=" + this.isMiraFenUpdate + ", sceneNewVersionName=" + this.sceneNewVersionName + '}';
    }
}
