/*
 * A singleton that forwards each HostDelegate call to a delegate set at runtime, returning empty,
 * false or null values while no delegate is set. It also gates unlocking: when disabled,
 * unlockEvent reports success at once. Otherwise it hands the request to the delegate, and on
 * success it clears the unlock source, notifies the caller, may report the unlock and posts an
 * UnlockEvent on EventBus2.
 */
package app.log4;

import android.content.Context;
import android.os.Bundle;

import app.common.state.UnlockSceneBundleBuilder;
import app.unlock.UnlockListener;
import app.unlock.UnlockManager;

import com.quadedor.news.base.unlock.UgcSdkUnlockInfo;

import eventbus.EventBus2;

import events.UnlockEvent;

import java.util.Map;
import java.util.concurrent.Executor;

public class HostManager implements HostDelegate {
    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile HostManager instance;
    /**
     * Starts as false, so unlockEvent grants success without unlocking until setEnabled(true) is
     * called.
     */
    private boolean enabled;

    /**
     * Null until setDelegate is called; every forwarding method checks it before use.
     */
    private HostDelegate delegate;

    /**
     * The first, unlocked check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two racing threads from both creating an instance.
     */
    public static HostManager getInstance() {
        if (instance == null) {
            synchronized (HostManager.class) {
                if (instance == null) {
                    instance = new HostManager();
                }
            }
        }

        return instance;
    }

    @Override
    public void reportEvent(String event, String value) {
        if (delegate != null) {
            delegate.reportEvent(event, value);
        }
    }

    @Override
    public void reportDuration(String event, long duration, String value) {
        if (delegate != null) {
            delegate.reportDuration(event, duration, value);
        }
    }

    @Override
    public boolean isAvailable() {
        if (delegate == null) {
            return false;
        }
        return delegate.isAvailable();
    }

    @Override
    public void reportEventParams(String event, Map<String, String> params) {
        if (delegate != null) {
            delegate.reportEventParams(event, params);
        }
    }

    @Override
    public boolean isLogEnabled() {
        if (delegate != null) {
            return delegate.isLogEnabled();
        }
        return false;
    }

    @Override
    public String getHostName() {
        if (delegate == null) {
            // With no delegate this returns an empty string rather than null; getHostKey does the
            // same.
            return "";
        }
        return delegate.getHostName();
    }

    @Override
    public String getHostKey() {
        if (delegate == null) {
            return "";
        }
        return delegate.getHostKey();
    }

    @Override
    public Executor getTaskThread() {
        if (delegate == null) {
            return null;
        }
        return delegate.getTaskThread();
    }
    
    @Override
    public UgcSdkUnlockInfo getUnlockInfo() {
        if (delegate == null) {
            return null;
        }
        return delegate.getUnlockInfo();
    }
    
    @Override
    public boolean isHostProtocolAccess() {
        if (delegate != null) {
            return delegate.isHostProtocolAccess();
        }
        return false;
    }
    
    @Override
    public boolean isUseIpDirectFirst() {
        if (delegate == null) {
            return false;
        }
        return delegate.isUseIpDirectFirst();
    }

    public void setDelegate(HostDelegate delegate) {
        this.delegate = delegate;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * source is used only in the log line and in the unlock report sent on success.
     */
    public void unlockEvent(int fromCode, UnlockListener listener, Bundle extras, String source) {
        LogUtil2.debugFormat("KNBaseManager", "unlockEvent : %s, %s", fromCode, source);

        // When disabled, the listener gets an empty Bundle as a success result, so the caller
        // proceeds as if unlocked and extras are ignored.
        if (!getEnabled()) {
            if (listener != null) {
                // 如果不启用，则正常执行，不需要解锁
                listener.onUnlockSuccess(new Bundle());
            }
            return;
        }

        // With no delegate or no listener nothing happens, and a present listener is never called.
        if (delegate != null && listener != null) {
            UnlockSceneBundleBuilder.getInstance().onBundleReady(extras);
            // The caller's listener is wrapped, not passed directly, so that a success also clears
            // the unlock source, may send the report and posts the event.
            delegate.startUnlock(fromCode, new UnlockListener() {
                @Override
                public void onUnlockSuccess(Bundle result) {
                    // The source is cleared before the caller's listener runs, so code in
                    // onUnlockSuccess already sees it cleared.
                    UnlockManager.getInstance().setUnlockSource(null);
                    listener.onUnlockSuccess(result);
                    if (result != null) {
                        // The host gets an unlock report only when the result sets
                        // magazine_unlock_type, and the first argument is always false. The
                        // delegate field is read when the callback fires, so if the delegate was
                        // replaced in the meantime, the new one receives the report.
                        if (result.getBoolean("magazine_unlock_type", false)) {
                            HostManager.this.delegate.unlockReport(false, source);
                        }
                        result.getBoolean("pull_unlock");
                    }
                    // Posted on every success after the caller's listener returns, including when
                    // result is null.
                    EventBus2.getInstance().post(new UnlockEvent(1));
                }
            }, extras);
        }
    }

    @Override
    public void notifyAdStartDownload(String adInfoJson, String coord) {
        if (delegate == null) {
            return;
        }
        delegate.notifyAdStartDownload(adInfoJson, coord);
    }

    @Override
    public void onSingleDelayEvent(String reportInfo, Object delayEvent) {
        if (delegate != null) {
            delegate.onSingleDelayEvent(reportInfo, delayEvent);
        }
    }

    @Override
    public void showToast(Context context, String msg) {
        if (delegate == null) {
            return;
        }
        delegate.showToast(context,msg);
    }
}
