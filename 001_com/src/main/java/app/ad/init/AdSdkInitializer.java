/*
 * Sets up the vivo ad SDK and the app download manager once per process from a
 * KNAdExportConfigBean. init uses a double-checked volatile flag, so calls after a completed init
 * return without work. Inside the lock it records the media type in ModeFlags, applies the toast,
 * jump-link and logging settings, and adds a lock condition and direct-download interception in
 * mode three. It can also start AppDownloadManager.
 */
package app.ad.init;

import android.app.Application;

import app.ad.condition.UgcLockCondition;
import app.ad.config.ModeFlags;
import app.log4.LogUtil2;
import app.store.AppDownloadManager;

import com.quadedor.news.ad.config.KNAdExportConfigBean;
import com.quadedor.news.base.utils.DebugLogUtils;
import com.vivo.adsdk.common.VivoADSDK;
import com.vivo.adsdk.common.util.VOpenLog;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * AD SDK Initializer
 */
public class AdSdkInitializer {
    private static final String TAG = "KNAdTaskHelper";

    /**
     * The field is volatile so the unlocked first check sees the write made at the end of the
     * locked block. It is set only after every step succeeds, so an exception midway leaves it
     * false and a later call retries.
     */
    private static volatile boolean initialized = false;

    /**
     * 广告初始化只需要一次
     */
    @SuppressFBWarnings("DC_DOUBLECHECK")
    public static void init(Application context, KNAdExportConfigBean config) {
        if (!initialized) {
            LogUtil2.info(TAG, "init:,begin application>>>" + context);
            synchronized (AdSdkInitializer.class) {
                // The second check stops a thread that waited on the lock while another thread
                // finished init.
                if (!initialized) {
                    LogUtil2.info(TAG, "begin init ad sdk: " + config);
                    if (config != null) {
                        // The mode must be recorded before the ModeFlags checks below. With a null
                        // config this call sets no mode, and the mode-three check uses whatever
                        // ModeFlags already held.
                        ModeFlags.setMode(config.mediaType);
                        VivoADSDK.getInstance().setMediaType(config.mediaType);

                        if (ModeFlags.isNotModeThree()) {
                            VivoADSDK.getInstance().setShowToast(config.showToast);
                        }
                        // 设置SDK跳转应用商店详情页
                        if (config.adkAdJumpLinkType == 2) {
                            // Only jump-link type 2 switches the SDK to the app store detail tab;
                            // other values leave the SDK's own behaviour.
                            VivoADSDK.getInstance().jumpToAppStoreDetailTab();
                        }
                        // SDK logging follows the app's debug state.
                        VOpenLog.setEnableLog(DebugLogUtils.isDebug());
                    }
                    if (ModeFlags.isModeThree()) {
                        VivoADSDK.getInstance().setLockCustomCondition(new UgcLockCondition());
                        VivoADSDK.getInstance().interceptDirectDownload();
                    }
                    // The download type is set to 0 on every first init, whatever the config says.
                    AppDownloadManager.getInstance().setDownloadType(0);
                    // A null config, or one without the flag, skips AppDownloadManager.init.
                    if (config != null && config.isNeedInitAppStoreBySDK) {
                        AppDownloadManager.getInstance().init();
                    }
                    LogUtil2.info(TAG, "end init ad sdk:");
                    initialized = true;
                }
            }
        }
    }
}
