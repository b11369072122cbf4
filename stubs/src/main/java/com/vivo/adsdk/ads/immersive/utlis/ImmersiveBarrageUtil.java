// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// bullet-chat lines of an ad (from its style info).
package com.vivo.adsdk.ads.immersive.utlis;

import com.vivo.adsdk.common.model.ADModel;

import java.util.ArrayList;
import java.util.List;

public final class ImmersiveBarrageUtil {
    private ImmersiveBarrageUtil() {}
    public static List<String> getBarrageList(ADModel model) {
        if (model == null || model.getStyleInfo() == null || model.getStyleInfo().getBulletChatList() == null) return new ArrayList<>();
        return new ArrayList<>(model.getStyleInfo().getBulletChatList());
    }
}
