/*
 * Tells remote clients which of their callback tokens are no longer reachable in this process.
 * track wraps each value in a PhantomReference tied to a shared queue and records the client
 * callback, token and index; once the value is collected, the next track call drains the queue,
 * groups the dead tokens per callback and sends one gc call to each. Collection runs only when
 * track is called, so dead tokens wait until the next registration.
 */
package com.vivo.aiarch.easyipc.reference;

import android.os.RemoteException;
import android.util.Pair;

import com.vivo.aiarch.easyipc.core.channel.RemoteClientCallback;
import com.vivo.aiarch.easyipc.log.Logger;

import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallbackGcTracker {

    private final ReferenceQueue<Object> queue;

    /**
     * Holds the phantom references strongly; a reference that is itself unreachable would never be
     * enqueued, so removing an entry early loses that token's notice.
     */
    private final ConcurrentHashMap<PhantomReference<Object>, TokenRecord<RemoteClientCallback, Long, Integer>> tokenMap;

    private static class InstanceHolder {
        private static final CallbackGcTracker INSTANCE = new CallbackGcTracker();
    }

    public static CallbackGcTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void collectGarbage() {
        // Locking the queue keeps two drains from splitting one batch across two gc calls for the
        // same callback.
        synchronized (queue) {
            Map<RemoteClientCallback, Pair<List<Long>, List<Integer>>> callbackToFree = new HashMap<>();
            Reference<?> reference;
            while ((reference = queue.poll()) != null) {
                TokenRecord<RemoteClientCallback, Long, Integer> record = tokenMap.remove(reference);
                if (record != null) {
                    Pair<List<Long>, List<Integer>> pair = callbackToFree.get(record.first);
                    if (pair == null) {
                        pair = new Pair<>(new ArrayList<>(), new ArrayList<>());
                        callbackToFree.put(record.first, pair);
                    }
                    // The two lists stay parallel: position i in each comes from the same record,
                    // e.g. records (cb, 5, 0) and (cb, 7, 1) give cb.gc([5, 7], [0, 1]).
                    pair.first.add(record.second);
                    pair.second.add(record.third);
                }
            }
            for (Map.Entry<RemoteClientCallback, Pair<List<Long>, List<Integer>>> entry : callbackToFree.entrySet()) {
                Pair<List<Long>, List<Integer>> value = entry.getValue();
                if (value.first != null && !value.first.isEmpty()) {
                    try {
                        Logger.info("gc:begin to tell client to do gc!, mTokenMap.size = " + tokenMap.size());
                        entry.getKey().gc(value.first, value.second);
                    } catch (RemoteException e) {
                        Logger.error("RemoteException:e = ", e);
                    }
                }
            }
        }
    }

    private CallbackGcTracker() {
        queue = new ReferenceQueue<>();
        tokenMap = new ConcurrentHashMap<>();
    }

    public void track(RemoteClientCallback callback, Object value, long token, int index) {
        // Drains old entries before adding the new one, so the value just passed in is never
        // reported in the same call.
        collectGarbage();
        tokenMap.put(new PhantomReference<>(value, queue), TokenRecord.create(callback, token, index));
    }

}
