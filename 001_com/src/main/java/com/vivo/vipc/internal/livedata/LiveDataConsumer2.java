/*
 * Sends fetch requests for one bizId to the content provider at authority moduleName + ".vipc",
 * and routes results and change notifications back to callers. fetch wraps each caller callback in
 * a LiveDataFetcher and adds it to a lock-guarded list. It then calls update on a fetchlive_data
 * URI that carries the bizId, cmd, package name and fetchId. Local failures and fetcher timeouts
 * are handed to sendLocalFetchResult, which runs onFetchResult on the ThreadDispatcher.
 * onFetchResult matches the result to its pending fetcher by fetchId. dispose sets context to
 * null, which makes later fetch and addChangedListener calls throw and makes pending local results
 * be dropped.
 */
package com.vivo.vipc.internal.livedata;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.vipc.common.database.constants.VipcDbConstants;
import com.vivo.vipc.common.utils.BuildInfo;
import com.vivo.vipc.consumer.api.ConsumerManager;
import com.vivo.vipc.livedata.LiveData;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import vipc.client.VipcLog;
import threading.ThreadDispatcher;

public class LiveDataConsumer2 {

    /**
     * Non-null while the consumer is live; dispose clears it, and fetch, addChangedListener and
     * sendLocalFetchResult test it first.
     */
    private Context context;
    private final String authority;
    private final String bizId;
    private final String moduleName;
    private final String packageName;
    /**
     * Guards fetchers and changedListeners, which fetch, dispose, notifyChanged and onFetchResult
     * reach from different threads.
     */
    private final Object lock = new Object();
    /**
     * Fetches sent to the provider and still waiting for a result; fetch adds them only after the
     * provider is found, and onFetchResult removes them.
     */
    private List<LiveDataFetcher> fetchers = new ArrayList<LiveDataFetcher>();
    private List<LiveData.ChangedListener> changedListeners = new ArrayList<LiveData.ChangedListener>();
    /**
     * Scans for the fetcher with the result's fetchId without breaking, so the last match wins. It
     * removes that fetcher under the lock, then calls onGet outside the lock so the listener can
     * call back into this consumer. A result whose fetcher is already gone is dropped.
     */
    protected void onFetchResult(@NonNull SimpleLiveData result) {
        LiveDataFetcher currentFetcher = null;
        int cmd = result.getCmd();
        long id = result.fetchId;
        synchronized (lock) {
            for (LiveDataFetcher fetcher : fetchers) {
                if (fetcher.fetchId == id) {
                    currentFetcher = fetcher;
                }
            }
            if (currentFetcher != null) {
                fetchers.remove(currentFetcher);
            }
        }
        result.setCmd(cmd);
        result.schema = this.getBizId();
        if (currentFetcher != null) {
            currentFetcher.onGet(result.isSuccess(), result);
        }
    }

    /**
     * Reads the size without the lock; for example 1001 pending fetches reports 1001 to the
     * exception handler, but only if getInstance returns a manager.
     */
    private void reportTooHeavyFetch() {
        int cnt = fetchers.size();
        if (cnt > 1000) {
            ConsumerManager manager = ConsumerManager.getInstance(null);
            if (manager != null) {
                manager.getConsumerExceptionHandler().tooHeavyFetch(cnt);
            }
        }
    }

    /**
     * Duplicates are ignored, so each registered listener is called once per notifyChanged.
     */
    protected void addChangedListener(LiveData.ChangedListener listener) {
        if (context == null)
            throw new RuntimeException("LiveDataConsumer is dispose");
        synchronized (lock) {
            if (!changedListeners.contains(listener)) {
                changedListeners.add(listener);
            }
        }
    }

    /**
     * Copies the listeners under the lock and closes the Closeable ones outside it; an IOException
     * from one close is swallowed so the rest still get closed.
     */
    public void dispose() {
        if (context != null) {
            DownloadCallback.getInstance().removeConsumer(this);
            context = null;
        }

        LiveData.ChangedListener[] listeners;
        synchronized (lock) {
            listeners = changedListeners.toArray(new LiveData.ChangedListener[changedListeners.size()]);
        }
        if (listeners != null) {
            for(LiveData.ChangedListener changedListener: listeners) {
                if (changedListener instanceof Closeable) {
                    try {
                        ((Closeable) changedListener).close();
                    } catch (IOException e) {
                    }
                }
            }
        };

        // Both lists become null; notifyChanged and removeChangedListener check for that, but
        // onFetchResult would hit the null list.
        changedListeners = null;
        fetchers = null;
    }

    /**
     * The fetcher is created before the provider check so that every outcome, including a missing
     * provider, reaches the callback through the fetcher's one-shot onGet.
     */
    public void fetch(final int cmd, ContentValues values, final long timeoutMillis, final LiveData.GetListener callback) {
        if (context == null) {
            throw  new RuntimeException("LiveDataConsumer is despose");
        }
        if (callback == null) {
            throw new NullPointerException("listener can not be null!");
        }
        final LiveDataFetcher fetcher = new LiveDataFetcher(this, this.getBizId(), cmd, timeoutMillis, callback);
        boolean hasTargetProvider = VipcDbConstants.checkProviderExist(context, authority);
        fetcher.onBegin2();
        // With no provider, the failure is delivered on the dispatcher thread, never inline, and
        // the fetcher is never added to the list.
        if (!hasTargetProvider) {
            final String errMsg = "can't not find target VipcProvider: " + authority;
            final SimpleLiveData errorData = new SimpleLiveData(null, -2, errMsg);
            VipcLog.logInfo("BaseLiveDataConsumer", errMsg);

            ThreadDispatcher.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    fetcher.onGet(false, errorData);
                }
            });
            return;
        }
        // Registered before the request goes out, so an answer that arrives with this fetchId can
        // find it.
        synchronized (lock) {
            fetchers.add(fetcher);
        }

        reportTooHeavyFetch();
        Uri uri = Uri.parse("content://"+ authority + "/fetchlive_data").buildUpon()
                .appendQueryParameter("bizId", this.getBizId())
                .appendQueryParameter("cmd", ""+cmd)
                .appendQueryParameter("fromPkgName", packageName)
                .appendQueryParameter("fetchId", ""+ fetcher.fetchId)
                .build();

        if (values == null) {
            values = new ContentValues();
        }

        SimpleLiveData stub = null;
        ContentProviderClient client = null;
        try {
            // An unstable client does not tie this process to the provider process; it is released
            // in the finally block on every path, including the early return.
            client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            VipcLog.logWarn("BaseLiveDataConsumer","dofetch: client=" + client);
            if (client == null) {
                stub =  new SimpleLiveData(null, -5, "find liveDataProducer error");
            } else {
                // A positive row count is taken as the producer accepting the request; zero or
                // less becomes a -5 failure.
                int ret = client.update(uri, values,null ,null);
                VipcLog.logWarn("BaseLiveDataConsumer","dofetch: ret=" + ret);
                if (ret > 0) {
                    // The producer answers later; the timeout covers a missing answer.
                    fetcher.startTimeout2();
                    return;
                } else {
                    stub =  new SimpleLiveData(null, -5, "find liveDataProducer error");
                }
            }
        } catch (IllegalArgumentException e) {
            // Only "Unknown URI" messages map to -4; any other IllegalArgumentException leaves
            // stub null and falls through to the generic -2 result.
            if (e.getMessage().startsWith("Unknown URI")) {
                String errMsg = "VipcProvider: " + authority + " has not launch yet!";
                stub = new SimpleLiveData(null, -4, errMsg);
            }
        } catch (DeadObjectException deadObjectException) {
            VipcLog.logWarn("BaseLiveDataConsumer","dofetch: DeadObjectException=" + deadObjectException);
            String errMsg = "VipcProvider: " + authority + " has not launch yet!";
            stub = new SimpleLiveData(null, -4, errMsg);
        } catch (UnsatisfiedLinkError error) {
            VipcLog.logError("BaseLiveDataConsumer","dofetch: error=" + error);
        } catch (RemoteException error) {
            VipcLog.logError("BaseLiveDataConsumer","dofetch: error=" + error);
            String errMsg = "VipcProvider: " + authority + " has not launch yet!";
            stub = new SimpleLiveData(null, -4, errMsg);
        } catch (Exception e) {
            VipcLog.logWarnWithThrowable("BaseLiveDataConsumer","dofetch: exception=" + e.getMessage(), e);
        } finally {
            if (client != null) {
                try {
                    client.release();
                } catch (Exception e) {
                    VipcLog.logError("BaseLiveDataConsumer","dofetch: closeUnstableContentProvider:" + e);
                }
            }
        }

        // Covers the paths that set no specific stub: UnsatisfiedLinkError, other exceptions and
        // non-matching IllegalArgumentException.
        if (stub == null) {
            stub = new SimpleLiveData(null, -2, "request fetch  fail");
        }
        // Stamping the fetchId and cmd lets onFetchResult route this local failure to the same
        // fetcher as a real answer would be routed.
        stub.fetchId = fetcher.fetchId;
        stub.cmd = cmd;
        this.sendLocalFetchResult(stub);
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getBizId() {
        return bizId;
    }

    protected void removeChangedListener(LiveData.ChangedListener listener) {
        synchronized (lock) {
            if (changedListeners != null) {
                changedListeners.remove(listener);
            }
        }
    }

    /**
     * Copies the listeners under the lock so they can add or remove listeners during the callback.
     * After dispose the list is null and nothing is called. Data is delivered only when its schema
     * equals this bizId; the check does not depend on the listener, so a non-matching item reaches
     * no listener.
     */
    protected void notifyChanged(SimpleLiveData data) {
        LiveData.ChangedListener[] listeners = null;
        synchronized (lock) {
            if (changedListeners != null) {
                listeners = changedListeners.toArray(new LiveData.ChangedListener[changedListeners.size()]);
            }
        }
        if (listeners != null) {
            for (LiveData.ChangedListener listener: listeners) {
                if (TextUtils.equals(data.getSchema(), this.getBizId())) {
                    listener.onChanged(data.getCmd(), data);
                }
            }
        }
    }

    /**
     * Checks context both before posting and when the task runs, so a result that is queued when
     * dispose is called is dropped and its fetcher callback never fires.
     */
    protected void sendLocalFetchResult(final SimpleLiveData result) {
        if (context == null) {
            return;
        }
        VipcLog.logDebug("BaseLiveDataConsumer", "sendFetchLiveDataByLocal : cmd = " + result.cmd + " , id = " + result._id);
        ThreadDispatcher.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                LiveDataConsumer2.this.onFetchResult(result);
            }
        });
    }

    /**
     * The authority is derived from moduleName, for example "demo" gives "demo.vipc".
     */
    public LiveDataConsumer2(String bizId, Context context, String moduleName) {
        this.context = context;
        this.authority = moduleName + ".vipc";
        this.bizId =  bizId;
        this.moduleName = moduleName;
        this.packageName = BuildInfo.getPackageName(context);
    }
}
