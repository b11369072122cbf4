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

    private final ConcurrentHashMap<PhantomReference<Object>, Long> refTokens;

    private final ConcurrentHashMap<Long, String> tokenToService;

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
    }

    private void collectGarbage(final Class<? extends IpcService> className) {
        synchronized (queue) {
            Map<String, ArrayList<Long>> serviceToTokens = new HashMap<>();
            Reference<?> reference;
            while ((reference = queue.poll()) != null) {
                Long token = refTokens.remove(reference);
                if (token != null) {
                    String serviceName = tokenToService.remove(token);
                    if (serviceName != null) {
                        ArrayList<Long> tokenList = serviceToTokens.get(serviceName);
                        if (tokenList == null) {
                            tokenList = new ArrayList<>();
                            serviceToTokens.put(serviceName, tokenList);
                        }
                        tokenList.add(token);
                    }
                }
            }
            for (Map.Entry<String, ArrayList<Long>> entry : serviceToTokens.entrySet()) {
                ArrayList<Long> tokens = entry.getValue();
                if (!tokens.isEmpty()) {
                    Logger.info("gc:begin to tell service to do gc!");
                    channelManager.sendListenRequest(entry.getKey(), className, tokens);
                }
            }
        }
    }

    public void track(String serviceName, final Class<? extends IpcService> className, Object impl, Long token) {
        collectGarbage(className);
        refTokens.put(new PhantomReference<>(impl, queue), token);
        tokenToService.put(token, serviceName);
    }

}
