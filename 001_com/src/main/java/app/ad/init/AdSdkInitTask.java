/*
 * Builds the ad SDK export config and starts the ad SDK when attached to an Application context.
 * attach fills a KNAdExportConfigBean from AdExportConfigHolder, with the jump-link type taken
 * from StrategyConfigManager. It then initializes AdConfigManager and hands the Application and
 * the bean to AdSdkInitializer.init. Any other kind of Context is ignored.
 */
package app.ad.init;

import android.app.Application;
import android.content.Context;

import app.base.init.ContextAttacher;
import app.ad.config.AdConfigManager;
import app.ad.config.AdExportConfigHolder;

import com.quadedor.news.ad.config.KNAdExportConfigBean;
import com.quadedor.news.base.config.StrategyConfigManager;

/**
 * AD SDK init task
 */
public class AdSdkInitTask extends ContextAttacher {

    @Override
    public void attach(Context context) {
        // Only an Application goes ahead, because AdSdkInitializer.init takes one; any other
        // Context leaves the SDK uninitialized by this call.
        if (context instanceof Application) {
            KNAdExportConfigBean exportConfigBean = buildConfig();

            // This runs on each attach with an Application, while AdSdkInitializer.init does its
            // work only once per process.
            AdConfigManager.getInstance().init();
            AdSdkInitializer.init((Application) context, exportConfigBean);
        }
    }

    private KNAdExportConfigBean buildConfig() {
        KNAdExportConfigBean exportConfigBean = new KNAdExportConfigBean();

        // When the holder has no config, the bean keeps its default field values and is still
        // returned, never null, so the SDK is initialized with those defaults.
        if (AdExportConfigHolder.getConfig() != null) {
            exportConfigBean.moduleId = AdExportConfigHolder.getModuleId();
            exportConfigBean.mediaId = AdExportConfigHolder.getMediaId();
            exportConfigBean.mediaType = AdExportConfigHolder.getMediaType();
            exportConfigBean.downloaderType = AdExportConfigHolder.getDownloaderType();
            exportConfigBean.wxAppId = AdExportConfigHolder.getWxAppId();

            exportConfigBean.showToast = AdExportConfigHolder.isShowToast();
            exportConfigBean.isCanUseAaid = AdExportConfigHolder.isCanUseAaid();
            exportConfigBean.isCanUseAndroidId = AdExportConfigHolder.isCanUseAndroidId();
            exportConfigBean.isCanUseMccmnc = AdExportConfigHolder.isCanUseMccmnc();
            exportConfigBean.isCanUseWifiSsid = AdExportConfigHolder.isCanUseWifiSsid();
            exportConfigBean.isNeedAdvertisingHotSpots = AdExportConfigHolder.isNeedAdvertisingHotSpots();
            // Unlike the other fields, this comes from StrategyConfigManager; AdSdkInitializer
            // acts on the value 2 only.
            exportConfigBean.adkAdJumpLinkType = StrategyConfigManager.getInstance().getAdJumpLinkType();
            exportConfigBean.isNeedInitAppStoreBySDK = AdExportConfigHolder.isNeedInitAppStoreBySDK();
        }

        return exportConfigBean;
    }
}
