package adswitch;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;

import app.ad.config.AdConfigManager;

/** Whether the video pages of a host entrance show ads, and which page items are ads. */
public final class AdSwitchHelper {

    /** The ad switch of one host entrance. */
    public static class AdSwitch {
        public final boolean showAd;

        public AdSwitch(boolean showAd) {
            this.showAd = showAd;
        }
    }

    private AdSwitchHelper() {
    }

    /** Ads show while they are on (AdConfigManager) and the entrance has an ad config. */
    public static AdSwitch getAdSwitch(String hostEntrance, int scene) {
        AdConfigManager manager = AdConfigManager.getInstance();
        return new AdSwitch(manager.isAdEnabled() && manager.getAdConfig(hostEntrance) != null);
    }

    /** The item holds an ad video. */
    public static boolean isNormalAd(SmallVideoDetailPageItem item) {
        OnlineVideo video = item == null ? null : item.getOnlineVideo();
        return video != null && video.isAdsType();
    }
}
