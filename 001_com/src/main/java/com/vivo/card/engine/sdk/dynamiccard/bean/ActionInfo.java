/*
 * Holds one jump action read from a JSON object: the constructor copies the jumpType, id, url,
 * pkgName and cmdJson keys into public fields. jumpType is converted to the TYPE enum, and any
 * exception during parsing is logged and leaves the remaining fields unset.
 */
package com.vivo.card.engine.sdk.dynamiccard.bean;

import com.vivo.card.engine.core.Util.VivoLog;

import java.util.Locale;

import org.json.JSONObject;

public class ActionInfo {
    public TYPE jumpType;
    public String id;
    public String url;
    public String packagename;
    public String cmdJson;

    public static final String SKILL_TYPE_INTENT = "intentType";
    public static final String SKILL_TYPE_NORMAL = "normalSkillType";

    public String toString() {
        return "ActionInfo{jumpType=" + jumpType +  ", id='" + id + "', url='" + url + "', packagename='" + packagename + "'}";
    }

    public ActionInfo(JSONObject jsonObject) {
        try {
            String about = jsonObject.optString("jumpType");
            if (about != null) {
                // optString returns "" for a missing key, so the null check always passes. An
                // empty or unknown value makes valueOf throw, which jumps to the catch and leaves
                // id, url, packagename and cmdJson null. Case and surrounding spaces are ignored,
                // so " deeplink " becomes DEEPLINK.
                jumpType = TYPE.valueOf(about.toUpperCase(Locale.ROOT).trim());
            }
            id = jsonObject.optString("id");
            url = jsonObject.optString("url");
            packagename = jsonObject.optString("pkgName");
            cmdJson = jsonObject.optString("cmdJson");
        } catch (Exception e) {
            VivoLog.e("DynamicCardService.ActionInfo", "get jump info error", e);
        }
    }

    public enum TYPE {
        DEEPLINK, SKILL
    }
}
