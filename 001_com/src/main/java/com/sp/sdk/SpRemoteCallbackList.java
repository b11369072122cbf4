/*
 * Extends RemoteCallbackList so each owner string may hold at most five callback binders at once.
 * Registration keeps its own binder-to-owner map for counting and passes a wrapper holding owner
 * and caller cookie as the list's cookie; getBroadcastCookie unwraps it so broadcast code sees
 * only the caller's cookie. Entries leave the count map on explicit unregister or when the
 * callback's process dies.
 */
package com.sp.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteCallbackList;
import android.text.TextUtils;

import com.sp.sdk.log.SdkLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class SpRemoteCallbackList<E extends IInterface> extends RemoteCallbackList<E> {

    private static final int MAX_CALLBACKS = 5;

    private class SpCookie {

        String owner;
        Object cookie;

        SpCookie(String owner, Object cookie) {
            this.owner = owner;
            this.cookie = cookie;
        }
    }

    /**
     * One entry per callback binder; the number of entries with a given owner is that owner's
     * count against MAX_CALLBACKS.
     */
    private HashMap<IBinder, SpCookie> mRegisterCounter = new HashMap<>();

    /**
     * Admits a binder if the owner has fewer than five entries, or if this binder is already
     * stored under the same owner. For example an owner holding five binders is refused a sixth,
     * but may re-register one of those five with a new cookie. The new SpCookie replaces any
     * previous entry for the binder.
     */
    private SpCookie checkThenIncrease(String owner, IBinder binder, Object cookie) {
        synchronized (mRegisterCounter) {
            int cshusHaves = countForPackage(owner);
            SpCookie existing = mRegisterCounter.get(binder);
            if (cshusHaves < MAX_CALLBACKS || (existing != null && owner.equals(existing.owner))) {
                SpCookie spCookie = new SpCookie(owner, cookie);
                mRegisterCounter.put(binder, spCookie);
                return spCookie;
            } else {
                return null;
            }
        }
    }

    /**
     * Linear scan of all entries; callers must hold the mRegisterCounter lock.
     */
    private int countForPackage(String owner) {
        int count = 0;
        Collection<SpCookie> list = mRegisterCounter.values();
        for (SpCookie cookie : list) {
            if (cookie.owner.equals(owner)) {
                count++;
            }
        }
        return count;
    }

    private void decrease(IBinder binder) {
        synchronized (mRegisterCounter) {
            mRegisterCounter.remove(binder);
        }
    }

    private void dumpSpCookieTest() {
        synchronized (mRegisterCounter) {
            int i = 0;
            int size = mRegisterCounter.size();
            for (IBinder binder : mRegisterCounter.keySet()) {
                SdkLog.d(++i + " in " + size + ", " + binder + " : owner:" + mRegisterCounter.get(binder).owner + " cookie:" + mRegisterCounter.get(binder).cookie);
            }
        }
    }

    /**
     * The base list stores an SpCookie for every registration made here, so the cast holds for
     * those.
     */
    @Override
    public Object getBroadcastCookie(int index) {
        Object object = super.getBroadcastCookie(index);
        if (object != null) {
            return ((SpCookie) object).cookie;
        }
        return null;
    }

    /**
     * Removing the binder frees one slot for its owner when the remote process dies.
     */
    @Override
    public void onCallbackDied(E callback, Object cookie) {
        SdkLog.d("onCallbackDied " + ((cookie == null) ? "null": ((SpCookie)cookie).owner));
        if (callback != null) {
            decrease(callback.asBinder());
        }
    }

    public boolean spRegister(String owner, E callback, Object cookie) {
        if (TextUtils.isEmpty(owner) || callback == null) {
            return false;
        }

        IBinder binder = callback.asBinder();
        SpCookie spCookie = checkThenIncrease(owner, binder, cookie);

        if (spCookie == null) {
            SdkLog.e(owner + " register too many callbacks");
            return false;
        }
        return register(callback, spCookie);
    }

    /**
     * Returns true for any non-null callback, even if its binder was never counted.
     */
    public boolean spUnregister(E callback) {
        if (callback != null) {
            decrease(callback.asBinder());
            return true;
        }
        return false;
    }

    /**
     * Re-registers the callback under its stored owner with its old scene list minus the given
     * records, compared by equals. Returns false when the binder has no entry. A null callback or
     * null list falls back to spUnregister. The nested spRegister passes the limit check because
     * the binder is already stored under the same owner, and it re-enters the lock already held
     * here.
     */
    public boolean spUnregisterSystemState(E callback, List<SpSystemStateManager.SystemStateRecord> unregisterScene) {
        if (callback == null || unregisterScene == null) {
            return spUnregister(callback);
        }
        boolean result = false;
        dumpSpCookieTest();
        synchronized (mRegisterCounter) {
            SpCookie spCookie = mRegisterCounter.get(callback.asBinder());
            List<SpSystemStateManager.SystemStateRecord> oldScene = new ArrayList<>();
            if (spCookie == null) {
                return result;
            }
            Object cookie = spCookie.cookie;
            if (cookie instanceof List) {
                for (SpSystemStateManager.SystemStateRecord record : ((List<SpSystemStateManager.SystemStateRecord>) cookie)) {
                    oldScene.add(record);
                }
            }
            oldScene.removeAll(unregisterScene);
            result = spRegister(spCookie.owner, callback, oldScene);
        }
        return result;
    }
}
