package hostconfig;

import com.quadedor.vv.ad.model.AdsItem;

/** Ad play settings the host passes to the video module (through VExport). */
public class AdPlayConfig {
    private static final AdPlayConfig INSTANCE = new AdPlayConfig();

    public static AdPlayConfig getInstance() {
        return INSTANCE;
    }

    /** Whether bidding ads are played by the ad SDK; kept in AdsItem.sIsPlayBiddingAdBySdk. */
    public void setPlayBiddingAdBySdk(boolean playBiddingAdBySdk) {
        AdsItem.sIsPlayBiddingAdBySdk = playBiddingAdBySdk;
    }
}
