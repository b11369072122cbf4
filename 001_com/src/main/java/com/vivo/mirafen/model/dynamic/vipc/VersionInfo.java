/*
 * Serializes version details into JSON text. The two constructors fill different fields: the
 * (sceneVersionCode, from) form leaves the name null and the code 0, and the three-argument form
 * leaves from at 0. toJson writes all four fields, while toSceneJson writes only the scene code
 * and origin.
 */
package com.vivo.mirafen.model.dynamic.vipc;

import com.vivo.mirafen.util.LogUtils;

import org.json.JSONObject;

public class VersionInfo {
    private int from;
    private long mVersionCode;
    private String mVersionName;
    private long sceneVersionCode;

    public VersionInfo(long sceneVersionCode, int from) {
        this.sceneVersionCode = sceneVersionCode;
        this.from = from;
    }

    public VersionInfo(String versionName, long versionCode, long sceneVersionCode) {
        this.mVersionName = versionName;
        this.mVersionCode = versionCode;
        this.sceneVersionCode = sceneVersionCode;
    }

    public String toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("versionCode", this.mVersionCode);
            jSONObject.put("versionName", this.mVersionName);
            jSONObject.put("sceneVersionCode", this.sceneVersionCode);
            jSONObject.put("updatefrom", this.from);
        } catch (Exception e) {
            LogUtils.d("VersionInfo", "vipc versioninfo error", e);
        }
        return jSONObject.toString();
    }

    /**
     * For example, new VersionInfo(12, 1) gives a JSON object with sceneVersionCode 12 and
     * updateFrom 1; if a put throws, the error is logged and the partial object is returned.
     */
    public String toSceneJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("sceneVersionCode", this.sceneVersionCode);
            jSONObject.put("updateFrom", this.from);
        } catch (Exception e) {
            LogUtils.d("toSceneJson", "vipc versioninfo error", e);
        }
        return jSONObject.toString();
    }
}
