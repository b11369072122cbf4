package install;

import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.utils.ResourceUtils;

/**
 * Download/install notice helper of the news ads: whether the ad brings its own colour for the
 * download button.
 */
public class AdInstallChecker {

    /**
     * True when the ad's app info carries a valid landing-page bottom button colour (#RRGGBB or
     * #AARRGGBB); the notice then uses it instead of its default colour.
     */
    public static boolean shouldUseBottomButtonRgb(KNAdsItem item) {
        return item != null && item.appInfo != null && ResourceUtils.isHexColor(item.appInfo.bottomButtonRgb);
    }
}
