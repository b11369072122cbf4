// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// packs an ad's ids into the Bundle handed to the host's dismiss hook.
package com.vivo.adsdk.ads.config;

import android.os.Bundle;

import com.vivo.adsdk.common.model.ADModel;

public final class BuryPort {
    private BuryPort() {}
    public static Bundle getADModel(ADModel model) {
        Bundle b = new Bundle();
        if (model != null) {
            b.putString("positionId", model.getPositionID());
            b.putString("adUuid", model.getAdUUID());
            b.putString("token", model.getToken());
            b.putString("reqId", model.getReqId());
            b.putString("materialId", model.getMaterialUUID());
        }
        return b;
    }
}
