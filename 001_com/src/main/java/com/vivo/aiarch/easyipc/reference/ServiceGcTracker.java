/*
 * Tells services which of their tokens belong to implementation objects this process no longer
 * reaches. track wraps each object in a PhantomReference tied to a shared queue and records its
 * token's service name and class; the next track call drains the queue, groups dead tokens by
 * service name and then by class, and sends one sendListenRequest per pair. Collection runs only
 * when track is called.
 */
package com.vivo.aiarch.easyipc.reference;

import com.vivo.aiarch.easyipc.core.channel.Channel;
import com.vivo.aiarch.easyipc.core.channel.IpcService;
import com.vivo.aiarch.easyipc.log.Logger;

import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceGcTracker {

    private static final Channel channelManager = Channel.getInstance();

    private final ReferenceQueue<Object> queue;

    /**
     * Holds the phantom references strongly; without this map they could be collected themselves
     * and never reach the queue.
     */
    private final ConcurrentHashMap<PhantomReference<Object>, Long> refTokens;

    /**
     * Kept apart from the class map; a token whose service name is gone is dropped along with its
     * class entry.
     */
    private final ConcurrentHashMap<Long, String> tokenToService;

    private final ConcurrentHashMap<Long, Class<? extends IpcService>> tokenToClass;

    private static class InstanceHolder {
        private static final ServiceGcTracker INSTANCE = new ServiceGcTracker();
    }

    public static ServiceGcTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ServiceGcTracker() {
        this.queue = new ReferenceQueue<>();
        this.refTokens = new ConcurrentHashMap<>();
        this.tokenToService = new ConcurrentHashMap<>();
        this.tokenToClass = new ConcurrentHashMap<>();
    }

    private void collectGarbage(final Class<? extends IpcService> className) {
        // Locking the queue keeps two concurrent drains from sending the same service and class
        // pair in two partial batches.
        synchronized (queue) {
            Map<String, Map<Class<? extends IpcService>, ArrayList<Long>>> serviceToTokens = new HashMap<>();
            Reference<?> reference;
            while ((reference = queue.poll()) != null) {
                Long token = refTokens.remove(reference);
                if (token != null) {
                    String serviceName = tokenToService.remove(token);
                    Class<? extends IpcService> tokenClass = tokenToClass.remove(token);
                    // If the same token was tracked twice, the first drained reference removes its
                    // service name, so the second finds none and is skipped.
                    if (serviceName != null) {
                        Map<Class<? extends IpcService>, ArrayList<Long>> classToTokens = serviceToTokens.get(serviceName);
                        if (classToTokens == null) {
                            classToTokens = new HashMap<>();
                            serviceToTokens.put(serviceName, classToTokens);
                        }
                        // A token with no class entry is grouped under a null key, which HashMap
                        // allows.
                        ArrayList<Long> tokenList = classToTokens.get(tokenClass);
                        if (tokenList == null) {
                            tokenList = new ArrayList<>();
                            classToTokens.put(tokenClass, tokenList);
                        }
                        tokenList.add(token);
                    }
                }
            }
            for (Map.Entry<String, Map<Class<? extends IpcService>, ArrayList<Long>>> entry : serviceToTokens.entrySet()) {
                for (Map.Entry<Class<? extends IpcService>, ArrayList<Long>> classEntry : entry.getValue().entrySet()) {
                    ArrayList<Long> tokens = classEntry.getValue();
                    if (!tokens.isEmpty()) {
                        Logger.info("gc:begin to tell service to do gc!");
                        // One request per service and class pair, e.g. tokens 3 and 4 under
                        // service a with class X and 5 under a with class Y give two calls: (a, X,
                        // [3, 4]) and (a, Y, [5]).
                        channelManager.sendListenRequest(entry.getKey(), classEntry.getKey(), tokens);
                    }
                }
            }
        }
    }

    public void track(String serviceName, final Class<? extends IpcService> className, Object impl, Long token) {
        // Draining runs before the new entry is added, so the object passed in is never reported
        // in the same call.
        collectGarbage(className);
        refTokens.put(new PhantomReference<>(impl, queue), token);
        // Both token maps are written after the reference is registered; a drain in between that
        // found this token would see no service name and drop it.
        tokenToClass.put(token, className);
        tokenToService.put(token, serviceName);
    }

}
