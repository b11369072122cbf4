/*
 * Bridges the ad SDK's dismiss request to the host unlock flow: doActionDismiss packs this
 * wrapper's source, extra data and scene into the request bundle and passes it to
 * HostManager.unlockEvent. The caller's Runnable runs only from the listener's onUnlockSuccess
 * callback. Before it runs, a success report is sent, but only when the result bundle carries
 * pull_unlock as true.
 */
package app.ad.condition;

import android.os.Bundle;

import com.quadedor.news.base.UnlockMainSourceConstants;
import com.quadedor.news.base.utils.StringUtils2;
import com.vivo.adsdk.ads.api.IActionDismiss;

import ad.report.AdReporter;
import app.common.state.UnlockSceneBundleBuilder;
import app.log4.HostManager;
import app.log4.LogUtil2;
import app.unlock.UnlockListener;
import app.unlock.UnlockManager;

/**
 * 业务封装类
 */
public class UgcActionDismissWrapper implements IActionDismiss {
    private final String name;
    private String extra;
    @UnlockMainSourceConstants.UnlockMainSource
    private int unlockSource = -1;
    private String scene;

    public UgcActionDismissWrapper(String name) {
        this.name = name;
    }

    public UgcActionDismissWrapper(String name, String extra, @UnlockMainSourceConstants.UnlockMainSource int unlockSource, String scene) {
        this.name = name;
        this.extra = extra;
        this.unlockSource = unlockSource;
        this.scene = scene;
    }

    private void runAction(Runnable action) {
        if (action != null) {
            action.run();
        } else {
            LogUtil2.info("IUgcSdkActionDismissWrapper", "onUnlockSuccess Runnable is null");
        }
    }

    @Override
    public void doActionDismiss(final Runnable action, int source, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }

        // The resolved id is stored in the field, so every later dismiss on this wrapper reuses
        // the first content id rather than reading it again.
        if (StringUtils2.isEmpty(scene)) {
            scene = UnlockManager.getInstance().getCurrentContentId();
        }

        HostManager.getInstance().unlockEvent(source, new UnlockListener() {
            @Override
            public void onUnlockSuccess(Bundle unlockDataBundle) {
                LogUtil2.info("IUgcSdkActionDismissWrapper", "onUnlockSuccess");
                if (unlockDataBundle != null && unlockDataBundle.getBoolean("pull_unlock")) {
                    AdReporter.reportUnlockSuccess(name);
                }
                runAction(action);
            }
        }, UnlockSceneBundleBuilder.getInstance().putUnlockParams(bundle, unlockSource, extra, true), scene);
    }
}
