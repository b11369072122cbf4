/*
 * Reads the anchor ad settings from KxkAdConfigManager through a lazily created singleton.
 * getAnchorAdConfig decodes the stored JSON string into a new AnchorAdConfigBean on every call,
 * with nothing cached. isAnchorAdEnabled is true only when the anchor ad switch is on and that
 * decode gives a non-null bean.
 */
package com.quadedor.vv.small.sdk.vvads;

import androidx.annotation.Keep;

import com.quadedor.vv.ad.config.KxkAdConfigManager;
import com.quadedor.vv.netlibrary.JsonUtils;

import utils.StringUtils2;

public class AnchorAdConfigManager {
    /**
     * volatile makes sure another thread never sees a half-built instance when the first check in
     * getInstance skips the lock.
     */
    private volatile static AnchorAdConfigManager instance;
    private AnchorAdConfigManager() {

    }

    public static AnchorAdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AnchorAdConfigManager.class) {
                // Checked again inside the lock because two threads can both pass the first check
                // before either creates the instance.
                if (instance == null) {
                    instance = new AnchorAdConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否具有锚点广告能力
     */
    public boolean isAnchorAdEnabled() {
        return KxkAdConfigManager.getInstance().isAnchorAdSwitchOn() && getAnchorAdConfig() != null;
    }

    public AnchorAdConfigBean getAnchorAdConfig() {
        String adConfigString = KxkAdConfigManager.getInstance().getAnchorAdConfigString();
        // An empty or missing config string yields null, and isAnchorAdEnabled then reports false.
        if (StringUtils2.isEmpty(adConfigString)) {
            return null;
        }
        AnchorAdConfigBean configBean = JsonUtils.decode(adConfigString, AnchorAdConfigBean.class);
        return configBean;
    }

    @Keep
    public static class AnchorAdConfigBean {
        public String positionId;

        // 默认值为 1
        public int adRequestTiming = 1;

        // 默认值为3
        public int anchorExpandTiming = 3;

        public int buttonFillTiming = 4;
    }
}
