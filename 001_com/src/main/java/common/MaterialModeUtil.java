package common;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * Maps a third-party SDK ad to the material mode the bidding responses report: 1, 2, 3 and 6 are
 * image materials (small, large, group, vertical), 4 and 5 video (horizontal, vertical), 7 live;
 * 0 when there is no ad.
 */
public final class MaterialModeUtil {
    private static final int GDT_PATTERN_VIDEO = 2;
    private static final int GDT_PATTERN_3IMAGE = 3;

    private MaterialModeUtil() {
    }

    public static int getGdtMaterialMode(NativeUnifiedADData ad) {
        if (ad == null) {
            return 0;
        }
        int pattern = ad.getAdPatternType();
        boolean vertical = ad.getPictureHeight() > ad.getPictureWidth();
        if (pattern == GDT_PATTERN_VIDEO) {
            return vertical ? 5 : 4;
        }
        if (pattern == GDT_PATTERN_3IMAGE || (ad.getImgList() != null && ad.getImgList().size() >= 3)) {
            return 3;
        }
        return vertical ? 6 : 2;
    }

    public static int getKsMaterialMode(KsNativeAd ad) {
        if (ad == null) {
            return 0;
        }
        if (ad.getVideoDuration() > 0) {
            return ad.getVideoHeight() > ad.getVideoWidth() ? 5 : 4;
        }
        return 2;
    }

    /** Pangle image modes: 2 small, 3 large, 4 group, 16 vertical image; 5 video, 15 vertical video, 166 live. */
    public static int getMaterialMode(TTNativeAd ad) {
        if (ad == null) {
            return 0;
        }
        switch (ad.getImageMode()) {
            case 2: return 1;
            case 3: return 2;
            case 4: return 3;
            case 16: return 6;
            case 5: return 4;
            case 15: return 5;
            case 166: return 7;
            default: return 0;
        }
    }
}
