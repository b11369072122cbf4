/*
 * Holds two registries shared by the whole process: the service interceptor list, seeded with a
 * DefaultServiceInterceptor, and an object store keyed first by caller pid and then by token.
 * putObject stores an object and raises its reference count; deleteObjects and removeProcess
 * remove entries and lower it. Objects that implement IReferenceLifecycle are told on each attach
 * and detach, and once more when their count reaches 0. The store methods share the instance lock,
 * so the read-then-write count updates are not interleaved.
 */
package com.vivo.aiarch.easyipc.reference;

import androidx.annotation.NonNull;

import com.vivo.aiarch.easyipc.IReferenceLifecycle;
import com.vivo.aiarch.easyipc.IServiceInterceptor;
import com.vivo.aiarch.easyipc.core.channel.DefaultServiceInterceptor;
import com.vivo.aiarch.easyipc.core.entity.ReferenceInfo;
import com.vivo.aiarch.easyipc.log.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class InterceptorRegistry {

    private final Map<Integer, Map<Long, Object>> objectsByPid;

    /**
     * Counts are keyed by the object itself, so one object stored under two tokens or two pids
     * shares one count.
     */
    private final Map<Object, Integer> refCounts;

    /**
     * Copy-on-write list lets callers iterate interceptors while others add or remove them without
     * a ConcurrentModificationException.
     */
    private final List<IServiceInterceptor> interceptors;

    private static class InstanceHolder {
        private static final InterceptorRegistry INSTANCE = new InterceptorRegistry();
    }

    public static InterceptorRegistry getInstance() {
        return InterceptorRegistry.InstanceHolder.INSTANCE;
    }

    private void attachReference(@NonNull ReferenceInfo referenceInfo, Object value) {
        Integer refCount = refCounts.get(value);
        if (refCount == null) {
            refCount = 0;
        }
        // Called only under putObject's lock, so the read and write of the count are not
        // interleaved with another attach or detach.
        refCounts.put(value, refCount + 1);
        if (value instanceof IReferenceLifecycle) {
            IReferenceLifecycle lifecycle = (IReferenceLifecycle) value;
            lifecycle.onReferenceAttached(referenceInfo);
            Logger.info("onReferenceAttached pkgName = " + referenceInfo.getPkgName());
        }
    }

    private void detachReference(@NonNull ReferenceInfo referenceInfo, Object value) {
        Integer refCount = refCounts.get(value);
        if (refCount != null) {
            // A value with no count entry is left uncounted rather than dropping to -1.
            refCounts.put(value, refCount - 1);
        }
        if (value instanceof IReferenceLifecycle) {
            IReferenceLifecycle lifecycle = (IReferenceLifecycle) value;
            lifecycle.onReferenceDetached(referenceInfo);
            Logger.info("onReferenceDetached pkgName = " + referenceInfo.getPkgName());
        }
    }

    private InterceptorRegistry() {
        this.objectsByPid = new ConcurrentHashMap<>();
        this.refCounts = new ConcurrentHashMap<>();
        this.interceptors = new CopyOnWriteArrayList<>();
        this.addInterceptor(new DefaultServiceInterceptor());
    }

    public synchronized Object getObject(int pid, Long token) {
        Map<Long, Object> map = objectsByPid.get(pid);
        if (map != null) {
            return map.get(token);
        }
        return null;
    }

    /**
     * Putting a second object under an existing pid and token replaces the first in the map, but
     * the old one is not detached.
     */
    public synchronized void putObject(@NonNull ReferenceInfo referenceInfo, Object value) {
        int pid = referenceInfo.getPid();
        long token = referenceInfo.getToken();
        Map<Long, Object> map = objectsByPid.get(pid);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            objectsByPid.put(pid, map);
        }
        map.put(token, value);
        attachReference(referenceInfo, value);
        Logger.info("putObject:pid = " + pid + ", token = " + token + ", object = " + value);
    }

    public void removeInterceptor(@NonNull IServiceInterceptor interceptor) {
        interceptors.remove(interceptor);
    }

    public List<IServiceInterceptor> getInterceptors() {
        // Returns the live list, so later add and remove calls are visible to the caller.
        return interceptors;
    }

    public synchronized void deleteObjects(String pkgName, int pid, List<Long> tokens) {
        Map<Long, Object> map = objectsByPid.get(pid);
        if (map != null) {
            // A token that is missing or repeated in the list only logs a warning in deleteObject.
            for (Long token : tokens) {
                deleteObject(map, new ReferenceInfo(pkgName, pid, token));
            }
        }
    }

    public synchronized void removeProcess(String pkgName, int pid) {
        // The pid map is removed first, then emptied through its own key set; ConcurrentHashMap's
        // weakly consistent iteration allows removing while iterating.
        Map<Long, Object> map = objectsByPid.remove(pid);
        if (map != null) {
            for (long token : map.keySet()) {
                deleteObject(map, new ReferenceInfo(pkgName, pid, token));
            }
        }
    }

    private void deleteObject(Map<Long, Object> map, @NonNull ReferenceInfo referenceInfo) {
        if (map != null) {
            Object value = map.remove(referenceInfo.getToken());
            if (value != null) {
                // Detach must come before the removal check so the count is already lowered, e.g.
                // an object under two tokens goes 2 to 1 with no removal, then 1 to 0, which fires
                // onReferenceRemoved.
                detachReference(referenceInfo, value);
                tryRemoveReference(value);
                Logger.info("deleteObject:pid = "
                        + referenceInfo.getPid()
                        + ", token = " + referenceInfo.getToken()
                        + ", object = "
                        + value);
            } else {
                Logger.warn("[ObjectCenter] An error occurs in the GC.");
            }
        }
    }

    private void tryRemoveReference(Object value) {
        if (value instanceof IReferenceLifecycle) {
            Integer refCount = refCounts.get(value);
            // Only a count of exactly 0 triggers removal; the count entry is then dropped so a
            // later put starts again from 1.
            if (refCount != null && refCount == 0) {
                IReferenceLifecycle lifecycle = (IReferenceLifecycle) value;
                lifecycle.onReferenceRemoved();
                refCounts.remove(value);
                Logger.info("onReferenceRemoved is called");
            }
        }
    }

    public void addInterceptor(@NonNull IServiceInterceptor interceptor) {
        interceptors.add(interceptor);
    }
}
