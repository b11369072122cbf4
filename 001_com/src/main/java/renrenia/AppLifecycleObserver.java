/*
 * Tracks app visibility and decides when a remote configuration poll is due, using a single
 * instance supplied by SingletonHolder. Going to the background stops polling and marks a poll
 * pending, and a stop keeps the poll pending only when backgroundLaunch is set. Returning to the
 * foreground sends one request and clears the mark. Each lifecycle method updates isForeground
 * first and does nothing more until WebCacheConfiguration reports initialized.
 */
package renrenia;

import com.vivo.turbo.core.WebCacheConfiguration;
import com.vivo.turbo.core.RenreNiaRemoteConfigManager;
import com.vivo.turbo.sp.RenreNiaConfigFastStore;
import com.vivo.turbo.utils.SingletonHolder;
import com.vivo.turbo.utils.TurboLog;

public class AppLifecycleObserver {
    private static final String TAG = "AppLifecycle";
    private static final SingletonHolder<AppLifecycleObserver> instance = new SingletonHolder<AppLifecycleObserver>() {
        @Override
        protected AppLifecycleObserver newInstance() {
            return new AppLifecycleObserver();
        }
    };

    public static AppLifecycleObserver getInstance() {
        return instance.getInstance();
    }


    private AppLifecycleObserver() {}

    private boolean isForeground = false;
    private boolean pollPending = false;
    private boolean pushPending = false;

    public void onAppBackground() {
        isForeground = false;
        // The poll is marked before the initialized check, so a background event seen before
        // initialization still yields a poll on the next foreground.
        pollPending = true;
        if (!WebCacheConfiguration.getInstance().isInitialized()) {
            return;
        }
        if (WebCacheConfiguration.getInstance().isEnabled()) {
            TurboLog.d2(TAG, "关闭轮询任务 for AppBackground");
        }
        // Polling is stopped whether or not WebCacheConfiguration is enabled; that flag only gates
        // the log line.
        RenreNiaRemoteConfigManager.getInstance().stopPolling();
    }

    public void onAppStopped() {
        isForeground = false;
        if (!WebCacheConfiguration.getInstance().isInitialized()) {
            return;
        }
        // With backgroundLaunch on, the next foreground polls; otherwise the mark is cleared, and
        // the app returns from a stop without polling.
        if (WebCacheConfiguration.getInstance().backgroundLaunch) {
            pollPending = true;
        } else {
            pollPending = false;
        }
    }

    public void onAppForeground() {
        isForeground = true;
        if (!WebCacheConfiguration.getInstance().isInitialized()) {
            return;
        }
        // Example: a background event sets pollPending; the next foreground, with the fast store
        // enabled, posts FROM_APP_FOREGROUND and clears the flag; a second foreground without a
        // background in between posts nothing.
        if (pollPending) {
            // When pushPending is set, the FROM_PUSH source is used instead, and the flag is reset
            // before posting, so it applies to a single request.
            if (pushPending){
                pushPending = false;
                if (RenreNiaConfigFastStore.getInstance().isEnabled()) {
                    if (WebCacheConfiguration.getInstance().isEnabled()) {
                        TurboLog.d2(TAG, "发起轮询任务 for AppForeground FROM_PUSH");
                    }
                    RenreNiaRemoteConfigManager.getInstance().postRequest(RenreNiaRemoteConfigManager.RequestFrom.FROM_PUSH);
                }
            } else {
                if (RenreNiaConfigFastStore.getInstance().isEnabled()) {
                    if (WebCacheConfiguration.getInstance().isEnabled()) {
                        TurboLog.d2(TAG, "发起轮询任务 for AppForeground FROM_APP_FOREGROUND");
                    }
                    RenreNiaRemoteConfigManager.getInstance().postRequest(RenreNiaRemoteConfigManager.RequestFrom.FROM_APP_FOREGROUND);
                }
            }
            // The flag is cleared even when the fast store is disabled and no request was posted.
            pollPending = false;
        }
    }

    public void setForeground(boolean foreground) {
        isForeground = foreground;
    }

    public void setPollPending(boolean pending) {
        this.pollPending = pending;
    }

}
