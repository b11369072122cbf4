// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// request of ads for a position (answered "no ad": see AdServerRequest).
package com.vivo.adsdk.common.net.request;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.parser.BaseParser;

import java.util.List;

public class AdInfoRequest extends AdServerRequest<List<ADModel>> {
    public static AdInfoRequest from() { return new AdInfoRequest(); }
    public AdInfoRequest setBaseParser(BaseParser p) { parser = p; return this; }
    public AdInfoRequest setAdType(int v) { params.put("adType", String.valueOf(v)); return this; }
    public AdInfoRequest setPositionId(String v) { if (v != null) params.put("positionId", v); return this; }
    public AdInfoRequest setLaunchType(String v) { if (v != null) params.put("launchType", v); return this; }
    public AdInfoRequest setUserSence(int v) { params.put("userScene", String.valueOf(v)); return this; }
    public AdInfoRequest setNeedAppStoreVersionCode(boolean v) { params.put("needAppStoreVersionCode", String.valueOf(v)); return this; }
    public AdInfoRequest setSupportTopView(boolean v) { params.put("supportTopView", String.valueOf(v)); return this; }
    public AdInfoRequest setReqId(String v) { if (v != null) params.put("reqId", v); return this; }
    public AdInfoRequest setShakeSwitch(Integer v) { if (v != null) params.put("shakeSwitch", String.valueOf(v)); return this; }
}
