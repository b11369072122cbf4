// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// reads the ad JSON that the app's own server hands over into ADModels: either one ad object or an
// object with a "data"/"ads" array (or an array under "data.ads"). Fields read: positionId, adUuid,
// token, reqId, appPackage/appInfo.appPackage, and the whole item text as jsonStr.
package com.vivo.adsdk.common.parser;

import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.VivoAdParseError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CommonNativeInfoAdParser extends BaseParser {
    protected final int adType;
    protected final boolean fromOutside;
    protected String reqId;

    public CommonNativeInfoAdParser(int adType, boolean fromOutside) {
        this.adType = adType;
        this.fromOutside = fromOutside;
    }
    public void setReqId(String reqId) { this.reqId = reqId; }

    @Override
    public Object doParseData(JSONObject json) throws VivoAdParseError {
        List<ADModel> list = new ArrayList<>();
        if (json == null) return list;
        try {
            JSONArray arr = json.optJSONArray("data");
            if (arr == null) arr = json.optJSONArray("ads");
            if (arr == null && json.optJSONObject("data") != null) {
                JSONObject d = json.optJSONObject("data");
                arr = d.optJSONArray("ads");
                if (arr == null) { arr = new JSONArray(); arr.put(d); }
            }
            if (arr == null) { arr = new JSONArray(); arr.put(json); }
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                if (o != null) list.add(toModel(o));
            }
        } catch (RuntimeException e) {
            throw new VivoAdParseError("bad ad json", e);
        }
        return list;
    }

    protected ADModel toModel(JSONObject o) {
        ADModel m = new ADModel();
        m.setJsonStr(o.toString());
        m.setPositionID(o.optString("positionId", null));
        m.setAdUUID(o.optString("adUuid", null));
        m.setToken(o.optString("token", null));
        String r = o.optString("reqId", null);
        m.setReqId(r != null ? r : reqId);
        JSONObject app = o.optJSONObject("appInfo");
        if (app != null) m.setAppInfo(new ADAppInfo(app));
        String pkg = o.optString("appPackage", app == null ? null : app.optString("appPackage", null));
        if (pkg != null) m.setAppPackage(pkg);
        return m;
    }
}
