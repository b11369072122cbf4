package y7;

import android.app.Application;

import com.quadedor.vv.ad.model.UgcAdsSdkConfigBean;
import com.vivo.adsdk.common.VivoADSDK;

/** Starts the ad SDK with the media settings the host gave the ad render module. */
public final class AdSdkInitializer {

    private AdSdkInitializer() {
    }

    public static void init(Application application, UgcAdsSdkConfigBean config) {
        if (application == null || config == null) {
            return;
        }
        VivoADSDK sdk = VivoADSDK.getInstance();
        sdk.setMediaType(config.mediaType);
        sdk.setShowToast(config.showToast);
        if (!sdk.isInit()) {
            sdk.init(application, config.mediaId);
        }
    }
}
