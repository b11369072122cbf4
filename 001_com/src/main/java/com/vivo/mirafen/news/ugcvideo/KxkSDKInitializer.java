package com.vivo.mirafen.news.ugcvideo;

import android.app.Application;

import app.log3.PluginCommander;

/**
 * Starts the Kxk SDK inside the light-loaded ugc plugin by sending it the init command.
 */
public class KxkSDKInitializer {
    // Id of the ugc plugin that the light loader inserts.
    private static final int KXK_PLUGIN_ID = 1000601;

    private KxkSDKInitializer() {
    }

    /**
     * Throws when the plugin does not confirm the init, so the caller can record the failure.
     */
    public static void init(Application application) {
        KxkSdkPluginConvertBean bean = new KxkSdkPluginConvertBean();
        bean.context = application;
        Object result = PluginCommander.execute(KXK_PLUGIN_ID,
                PluginMessageTypeConstant.KXK_SDK_VEXPORT_COMMAND, bean,
                PluginMessageTypeConstant.UgcSdkVExportCommandConstant.UGC_SDK_INIT);
        if (!Boolean.TRUE.equals(result)) {
            throw new IllegalStateException("initKxkSDK not confirmed by plugin, result = " + result);
        }
    }
}
