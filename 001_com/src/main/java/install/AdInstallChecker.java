package install;

import com.quadedor.news.base.ad.KNAdsItem;
import com.quadedor.news.base.utils.PackageUtils;
import com.quadedor.news.base.utils.ResourceUtils;

import app.log4.AppContextHolder;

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

    /**
     * True when the app the ad promotes is installed on the device.
     */
    public static boolean isInstalled(KNAdsItem item) {
        return item != null && item.appInfo != null
                && PackageUtils.isAppInstalled(AppContextHolder.getAppContext(), item.appInfo.appPackage);
    }
}
