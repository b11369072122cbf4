package sdk;

import android.content.Context;

import com.quadedor.news.bundle.KNNewsConfig;

import app.host.HostConfig;
import app.host.HostConfigHolder;
import app.log4.AppContextHolder;
import app.log4.LogUtil2;
import app.request.params.RequestParams;

import mimetype.NetEngine;

/**
 * Entry of the double-column news SDK: the host installs its {@link HostConfig} and then starts the
 * SDK once with the application context and its {@link KNNewsConfig}.
 */
public class TouchTracker {
    private static volatile TouchTracker sInstance;

    private TouchTracker() {
    }

    public static TouchTracker getInstance() {
        if (sInstance == null) {
            synchronized (TouchTracker.class) {
                if (sInstance == null) {
                    sInstance = new TouchTracker();
                }
            }
        }
        return sInstance;
    }

    /** Installs the host callbacks; the SDK reads them through {@link HostConfigHolder}. */
    public void setHostConfig(HostConfig hostConfig) {
        HostConfigHolder.setHostConfig(hostConfig);
    }

    /** Starts the SDK with the application context; the config's debug switch turns on SDK debug logs. */
    public synchronized void init(Context context, KNNewsConfig newsConfig) {
        AppContextHolder.init(context.getApplicationContext());
        if (newsConfig != null && newsConfig.isDebug()) {
            LogUtil2.debugEnabled = true;
        }
        NetEngine.getInstance().setCommonParams(RequestParams.commonParamsSupplier());
    }
}
