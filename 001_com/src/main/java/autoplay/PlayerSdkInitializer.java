/*
 * Sets up the playback SDK from the application context, with the ijk player type enabled and a
 * redirect timeout of 10000; a null context does nothing.
 */
package autoplay;

import android.content.Context;

import com.vivo.playersdk.common.PlaySDKConfig;

public class PlayerSdkInitializer {
    public static void init2(Context context) {
        if (context == null) {
            return;
        }
        final PlaySDKConfig.PlayerTypeConfig type = new PlaySDKConfig.PlayerTypeConfig();
        type.ijkEnable = true;
        PlaySDKConfig.getInstance().init(context.getApplicationContext(), type);
        PlaySDKConfig.getInstance().setRedirectTimeOut(10000);
    }
}
