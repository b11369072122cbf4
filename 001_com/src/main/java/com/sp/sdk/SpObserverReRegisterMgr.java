/*
 * Keeps a local record of observers and protect records so they can be sent again to the "sps_rms"
 * service after it restarts. Public register, unregister and protect-list calls only edit this
 * record; nothing here contacts the service at that point. A background handler thread watches the
 * service binder for death, and on death it resets every observer's retry budget and polls once a
 * second, re-registering observers by their interface type and re-sending the protect list. Both
 * the observer map and the protect list are shared between callers and the handler thread, so each
 * is guarded by its own lock.
 */
package com.sp.sdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;

import com.sp.sdk.ams.SpAms;
import com.sp.sdk.log.SdkLog;
import com.sp.sdk.observer.ISpActivityObserver;
import com.sp.sdk.observer.ISpMiscObserver;
import com.sp.sdk.observer.ISpProcessObserver;
import com.sp.sdk.proc.SpProcessManager;
import com.sp.sdk.protect.SpProtectRecord;
import com.sp.sdk.reflect.ServiceManagerDelegate;
import com.sp.sdk.scene.SpSystemStateManagerImpl;
import com.sp.sdk.scene.observer.ISpSystemStateObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SpObserverReRegisterMgr {

    /**
     * Number of failed re-register passes an observer gets before it is skipped until the next
     * binder death resets it.
     */
    private static final int MAX_RETRY_TIMES = 10;

    /**
     * Holder class: the JVM creates the singleton only on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class Instance {
        private static final SpObserverReRegisterMgr INSTANCE = new SpObserverReRegisterMgr();
    }

    public static SpObserverReRegisterMgr getInstance() {
        return Instance.INSTANCE;
    }

    private ReRegisterHandler mHandler;


    /**
     * Keyed by the observer itself, so registering the same observer again replaces its owner,
     * cookie and retry budget.
     */
    private final HashMap<IInterface, ObserverData> mObserver = new HashMap<>();

    private final List<SpProtectRecord> mProtectAllList= new ArrayList<>();

    private void addRegister(String owner, IInterface observer, Object cookie) {
        synchronized (mObserver) {
            mObserver.put(observer, new ObserverData(owner, observer, cookie));
        }
    }

    /**
     * Returns whether the observer no longer needs retrying; an observer of no known type returns
     * true so it is marked done instead of failing ten times.
     */
    private boolean callRegister(String owner, IInterface observer, Object cookie) {
        if (observer instanceof ISpActivityObserver) {
            return SpAms.getInstance().reRegisterActivityObserver(owner, (ISpActivityObserver) observer);
        } else if (observer instanceof ISpProcessObserver) {
            return SpProcessManager.getInstance().reRegisterProcessObserver(owner, (ISpProcessObserver) observer, (List) cookie);
        } else if (observer instanceof ISpMiscObserver) {
            return SpAms.getInstance().reRegisterMiscObserver(owner, (ISpMiscObserver) observer);
        } else if (observer instanceof ISpSystemStateObserver) {
            return SpSystemStateManagerImpl.reRegisterSystemStateObserver(owner,
                    (ISpSystemStateObserver) observer, (ArrayList) cookie);
        } else {
            SdkLog.e("Can not match Observer!");
            return true;
        }
    }

    /**
     * Runs on the handler thread after observers are re-registered; records whose getReTime is not
     * positive are removed for good, and the rest get that value as their timeout before the
     * remaining list is sent with this process's uid, pid and module package name.
     */
    private void doReAddProtect(ISpServiceManager service) {

        SdkLog.i("doReAddProtect");

        synchronized (mProtectAllList) {
            if (mProtectAllList.size() > 0) {
                Iterator<SpProtectRecord> it = mProtectAllList.iterator();

                while (it.hasNext()) {
                    SpProtectRecord record = it.next();
                    int time = record.getReTime();
                    if (time > 0) {
                        record.timeout = time;
                    } else {
                        it.remove();
                        SdkLog.e("protect Record is timeout");
                    }
                }
                SuperSdk.getInstance().getProtectManager().doAddProtectList(true, android.os.Process.myUid(), android.os.Process.myPid(), SuperSdk.getInstance().getModulePackageName(), mProtectAllList);
            } else {
                SdkLog.e("protect list is null");
            }
        }
    }

    /**
     * Only entries with retry budget left are called; a success zeroes the budget and a failure
     * takes one off, so an observer is tried at most ten times per binder death.
     */
    private void doRegister(ISpServiceManager service) {
        synchronized (mObserver) {
            for (Map.Entry<IInterface, ObserverData> entry : mObserver.entrySet()) {
                ObserverData ob = entry.getValue();
                if (ob.needRetry()) {
                    boolean ok = callRegister(ob.owner, ob.observer, ob.cookie);
                    if (ok) {
                        ob.retriedAndSuccess();
                    } else {
                        ob.retriedOnce();
                    }
                }
            }
        }
    }

    private ISpServiceManager getService() {
        IBinder binder = ServiceManagerDelegate.getInstance().checkService("sps_rms");
        ISpServiceManager SpService;
        if (binder != null) {
            SpService = SpServiceStub.asInterface(binder);
            return SpService;
        }
        return null;
    }

    /**
     * If checkService returns null, calling linkToDeath on it throws, and the catch below tries
     * again one second later, so death watching starts only once the service exists.
     */
    private void handleListenDeath() {
        try {
            IBinder b = ServiceManagerDelegate.getInstance().checkService("sps_rms");
            b.linkToDeath(new IBinder.DeathRecipient() {

                @Override
                public void binderDied() {
                    onBinderDied();
                }
            }, 0);
        } catch (Exception e) {
            SdkLog.w("linkToDeath failed", e);
            scheduleListenDeath();
        }
    }

    /**
     * While the service cannot be found, doRegister is never called, so no retry budget is spent
     * and the poll repeats every second without limit; once found, polling stops after every
     * observer has succeeded or run out of tries.
     */
    private void handleReRegister() {

        ISpServiceManager service = getService();

        if (service != null) {
            doRegister(service);
        }

        if (service != null) {
            doReAddProtect(service);
        }


        if (service == null || hasPendingRegister()) {
            scheduleTryReRegister();
        }
    }

    private boolean hasPendingRegister() {
        synchronized (mObserver) {
            Iterator<Map.Entry<IInterface, ObserverData>> it = mObserver.entrySet().iterator();
            while (it.hasNext()) {
                ObserverData val = it.next().getValue();
                if (val.needRetry()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A cookie that is not a List, including null, yields an empty list.
     */
    private List<SpSystemStateManager.SystemStateRecord> objToList(Object cookie) {
        List<SpSystemStateManager.SystemStateRecord> res = new ArrayList<>();
        if (cookie instanceof List) {
            for (SpSystemStateManager.SystemStateRecord record : ((List<SpSystemStateManager.SystemStateRecord>) cookie)) {
                res.add(record);
            }
        }
        return res;
    }

    /**
     * Reset comes first so the re-register pass sees every observer with a full budget of ten
     * tries.
     */
    private void onBinderDied() {
        SdkLog.i("server died");
        resetRegister();
        scheduleTryReRegister();
        scheduleListenDeath();
    }

    /**
     * Only records the observer; a null observer is logged and ignored.
     */
    public void register(String owner, IInterface observer, Object cookie) {
        if (observer == null) {
            SdkLog.e("record register failed.");
            return ;
        }
        addRegister(owner, observer, cookie);
    }



    private void removeRegister(IInterface observer) {
        synchronized (mObserver) {
            mObserver.remove(observer);
        }
    }


    private void resetRegister() {
        synchronized (mObserver) {
            for (Map.Entry<IInterface, ObserverData> entry : mObserver.entrySet()) {
                ObserverData ob = entry.getValue();
                ob.resetRetry();
            }
        }
    }

    /**
     * Removing any pending message first keeps at most one listen-death message queued, and each
     * call pushes it back to one second from now.
     */
    private void scheduleListenDeath() {
        Handler ref = mHandler;
        if (ref != null) {
            ref.removeMessages(ReRegisterHandler.WHAT_LISTEN_DEATH);
            ref.sendEmptyMessageDelayed(ReRegisterHandler.WHAT_LISTEN_DEATH, 1000);
        }
    }

    private void scheduleTryReRegister() {
        Handler ref = mHandler;
        if (ref != null) {
            ref.removeMessages(ReRegisterHandler.WHAT_TRY_REREGISTER);
            ref.sendEmptyMessageDelayed(ReRegisterHandler.WHAT_TRY_REREGISTER, 1000);
        }
    }

    public void unregister(IInterface observer) {
        if (observer == null) {
            return;
        }
        removeRegister(observer);
    }

    /**
     * An equal record is removed and then added, so the new instance replaces it and moves to the
     * end; matching relies on SpProtectRecord.equals.
     */
    public void addProtectList(List<SpProtectRecord> list) {

        if (list != null && list.size() > 0) {
            synchronized (mProtectAllList) {
                for (SpProtectRecord record : list) {
                    if (mProtectAllList.contains(record)) {
                        mProtectAllList.remove(record);
                    }
                    mProtectAllList.add(record);
                }
            }
        }
    }

    public void removeProtectList(List<SpProtectRecord> list) {

        if (list != null && list.size() > 0) {
            synchronized (mProtectAllList) {
                for (SpProtectRecord record : list) {
                    if (mProtectAllList.contains(record)) {
                        mProtectAllList.remove(record);
                    }

                }
            }
        }
    }

    /**
     * Clears only the local list; the next re-add pass then logs an empty list and sends nothing.
     */
    public void removeAllProtectList() {

        synchronized (mProtectAllList) {
            mProtectAllList.clear();
        }
    }

    /**
     * Runs both tasks in order on the single "sp_reregister" thread, so death watching and
     * re-registering never overlap.
     */
    private class ReRegisterHandler extends Handler {

        public static final int WHAT_LISTEN_DEATH = 1;

        public static final int WHAT_TRY_REREGISTER = 2;

        private ReRegisterHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_LISTEN_DEATH: {
                    SpObserverReRegisterMgr.this.handleListenDeath();
                    break;
                }
                case WHAT_TRY_REREGISTER: {
                    SpObserverReRegisterMgr.this.handleReRegister();
                    break;
                }
            }

        }

    }

    /**
     * The thread must be started before getLooper can return its looper, and mHandler must be set
     * before scheduleListenDeath, because the schedule methods do nothing while it is null.
     */
    private SpObserverReRegisterMgr() {
        HandlerThread ht = new HandlerThread("sp_reregister");
        ht.start();
        mHandler = new ReRegisterHandler(ht.getLooper());
        scheduleListenDeath();
    }

    /**
     * With a list of records, the stored cookie is narrowed instead of the observer being dropped:
     * for example stored records {A, B, C} minus {B} leaves {A, C}, which is stored again under
     * the same owner with a fresh retry budget. Going through a HashSet drops duplicates and does
     * not keep order. A null list removes the observer completely, and an observer not in the map
     * is left alone.
     */
    public void unregister(IInterface observer, List<SpSystemStateManager.SystemStateRecord> needRemove) {

        if (needRemove != null) {
            synchronized (mObserver) {
                ObserverData data = mObserver.get(observer);
                if (data != null) {
                    List<SpSystemStateManager.SystemStateRecord> old = objToList(data.cookie);
                    Set<SpSystemStateManager.SystemStateRecord> remaining = new HashSet<>(old);
                    Set<SpSystemStateManager.SystemStateRecord> toRemove = new HashSet<>(needRemove);
                    remaining.removeAll(toRemove);
                    List<SpSystemStateManager.SystemStateRecord> newl = new ArrayList<>(remaining);
                    // These nested calls take the mObserver lock again, which Java's reentrant
                    // monitors allow.
                    unregister(observer);
                    register(data.owner, observer, newl);
                }
            }
        } else {
            unregister(observer);
        }
    }

    private class ObserverData {
        String owner;
        IInterface observer;
        Object cookie;
        /**
         * Starts at MAX_RETRY_TIMES; zero means no further attempts until resetRetry.
         */
        int leftRetryTimes;

        private boolean needRetry() {
            return leftRetryTimes > 0;
        }

        private void resetRetry() {
            this.leftRetryTimes = MAX_RETRY_TIMES;
        }

        private void retriedAndSuccess() {
            this.leftRetryTimes = 0;
        }

        /**
         * Never goes below zero; the error is logged on the failure that uses up the last try and
         * on any later call once it is zero.
         */
        private void retriedOnce() {
            if (leftRetryTimes > 0) {
                leftRetryTimes--;
            }
            if (leftRetryTimes == 0) {
                SdkLog.e("Retried failed");
            }
        }

        private ObserverData(String owner, IInterface observer, Object cookie) {
            this.owner = owner;
            this.observer = observer;
            this.cookie = cookie;
            this.leftRetryTimes = MAX_RETRY_TIMES;
        }
    }

}
