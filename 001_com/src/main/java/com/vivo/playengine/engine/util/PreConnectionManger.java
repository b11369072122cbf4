/*
 * Keeps up to two warm connections for each registered host by asking the video proxy cache
 * manager to pre-connect. addHost records a scheme and host and asks for two connections. The
 * request goes as a message to a handler on its own thread. That handler subtracts the connects
 * already in progress and runs each remaining one on the shared task thread. init also registers a
 * listener on the proxy cache manager; each report of idle counts tops up any registered host that
 * has fewer than two. Hosts in the filter set, seeded in init and extended by notifyProtocal, are
 * skipped when a request is made.
 */
package com.vivo.playengine.engine.util;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.model.PlayContext;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public class PreConnectionManger {

    /**
     * Marks where a request came from; the value is only carried into log messages.
     */
    @IntDef({FROM_INIT, FROM_CONN_POLL})
    public @interface FROM {
    }

    /**
     * This flag is per instance, so each instance gets its own handler thread on its first init.
     */
    private boolean isInit;
    private static final int FROM_INIT = 1;
    private static final int FROM_CONN_POLL = 2;
    /**
     * Compile-time switch, checked in notifyProtocal, addHost and init.
     */
    private static final boolean ENABLE = true;
    // 每个域名保持的预连接数
    private static final int COUNT_OF_PRE_CONNECT = 2;
    private static final String TAG = "PreConnectionManger";
    private static final String HTTP_1_1_VERSION = "http/1.1";
    private static PreConnectionManger sPreConnectionManger;
    private PlayContext ctx;
    private PreConnectHandler mPreConnectNewHandler;
    /**
     * Registered hosts, matched by host only. CopyOnWriteArraySet lets the listener iterate on the
     * task thread while addHost adds entries.
     */
    private Set<PreconnectEntity> mPreConnetHosts = new CopyOnWriteArraySet<>();
    /**
     * Hosts that are skipped at request time. Entries are only ever added, so a filtered host
     * stays filtered for this instance.
     */
    private Set<String> mFilterHosts = new CopyOnWriteArraySet<>();

    private static class PreconnectEntity {
        String schema;
        String host;
        int count;
        @FROM int from;

        public PreconnectEntity(String schema, String host, int count, @FROM int from) {
            this.schema = schema;
            this.host = host;
            this.count = count;
            this.from = from;
        }

        public PreconnectEntity(String schema, String host) {
            this.schema = schema;
            this.host = host;
        }

        /**
         * Compares the host only, so an entry for the same host with another scheme counts as
         * already registered. CopyOnWriteArraySet matches entries through equals, so hashCode
         * plays no part in these sets.
         */
        @Override
        public boolean equals( @Nullable Object obj) {
            if(!(obj instanceof PreconnectEntity)) return false;
            return this.host.equals(((PreconnectEntity) obj).host);
        }
    }

    private PreConnectionManger() {
    }

    private void addFilterHost(String host) {
        if (mFilterHosts.contains(host)) {
            return;
        }
        BBKLog.d(TAG, "add filter host:" + host);
        mFilterHosts.add(host);
    }

    public static PreConnectionManger create() {
        return new PreConnectionManger();
    }

    /**
     * responseHeaderCallback获取协议，判断是否为非http1.1协议的域名，用来过滤域名
     *
     * @param url      可播放的url
     * @param protocol httpHead透出的协议
     */
    public static void notifyProtocal(PreConnectionManger pcm, String url, String protocol) {
        // Only URLs starting with http, which includes https, are considered. Any protocol string
        // other than exactly http/1.1, such as h2, filters the host for all later requests.
        if (!ENABLE) {
            return;
        }

        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(protocol) && pcm != null) {
            if (!url.startsWith("http")) {
                return;
            }
            final String host = Uri.parse(url).getHost();
            if (TextUtils.isEmpty(host)) return;
            if (!protocol.equals(HTTP_1_1_VERSION)) {
                pcm.addFilterHost(host);
            }
        }
    }

    private class PreConnectHandler extends Handler {


        /**
         * Connects in progress per host. The count goes up when a task starts and down when it
         * ends, and computeAndPreConnect reads it so that a request does not ask for more than is
         * needed.
         */
        private Map<String, AtomicInteger> mHostConnecting = new ConcurrentHashMap<>();

        public PreConnectHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            PreconnectEntity entity = (PreconnectEntity) msg.obj;
            computeAndPreConnect(entity);
        }

        public void sendMessage(String schema, String host, int count, @FROM int from) {
            // The entity travels in msg.obj so that handleMessage on the pre-connect thread can
            // read it back.
            Message msg = Message.obtain(this, 0, new PreconnectEntity(schema, host, count, from));
            sendMessage(msg);
        }

        void preconnect(String schema, String host, @FROM int from) {
            ThreadUtils.getTaskThread().execute(() -> {
                try {
                    BBKLog.d(TAG, "before preconnect host: %s, from: %d", host, from);
                    // The counter is expected to exist because computeAndPreConnect creates it
                    // before it schedules this task.
                    AtomicInteger count = mHostConnecting.get(host);
                    count.getAndAdd(1);
                    try {
                        ctx.getVideoProxyCacheManager().preconnect(schema, host);
                    } finally {
                        // The decrement runs even if preconnect throws.
                        count.addAndGet(-1);
                    }
                    BBKLog.d(TAG, "after preconnect host: %s success!", host);
                } catch (Exception e) {
                    BBKLog.d(TAG, "after preconnect host: %s failed!", host);
                    e.printStackTrace();
                }
            });
        }

        private void computeAndPreConnect(PreconnectEntity entity) {
            // Runs only on the handler thread, and no other code puts counters into the map, so
            // creating a counter here is not raced.
            AtomicInteger currentCount = mHostConnecting.get(entity.host);
            if(currentCount == null) {
                currentCount = new AtomicInteger(0);
                mHostConnecting.put(entity.host, currentCount);
            }
            int countHasOfConnection = currentCount.get();
            // Asks only for what is not already in progress. A message for 2 with 1 connect
            // running schedules 1 more; a result of zero or less schedules none.
            int needConnect = entity.count - countHasOfConnection;
            if (needConnect > 0) {
                BBKLog.d(TAG, "want to connect count : %d, host: %s,from: %d", needConnect, entity.host, entity.from);
                for (int i = 0; i < needConnect; i++) {
                    preconnect(entity.schema, entity.host, entity.from);
                }
            }
        }

    }

    private void preConnectByIdleCount(String schema, String host, int count, @FROM int from) {
        // Filtered hosts are dropped here, so notifyProtocal affects both first requests and later
        // polls.
        if (mFilterHosts.contains(host)) {
            BBKLog.d(TAG, "filter host :" + host);
            return;
        }
        // 补充连接数
        int want = COUNT_OF_PRE_CONNECT - count;
        // The count passed in is the number of idle connections, so the request is the shortfall
        // to COUNT_OF_PRE_CONNECT. For example, 1 idle asks for 1, and addHost passes 0 to ask for
        // 2.
        sendPreconnectMsg(schema, host, want, from);
    }

    private void sendPreconnectMsg(String schema, String host, int count, @FROM int from) {
        // Before init there is no handler and the request is dropped. The host stays registered,
        // so an idle-count report after init still tops it up.
        if (mPreConnectNewHandler == null) return;
        mPreConnectNewHandler.sendMessage(schema, host, count, from);
    }

    public void addHost(String schema, String host) {
        if (!ENABLE) return;
        if (TextUtils.isEmpty(schema) || TextUtils.isEmpty(host)) return;
        PreconnectEntity entity = new PreconnectEntity(schema,host);
        // A host is registered and pre-connected only the first time it is seen; repeated calls do
        // nothing.
        if(!mPreConnetHosts.contains(entity)) {
            mPreConnetHosts.add(new PreconnectEntity(schema, host));
            preConnectByIdleCount(schema, host, 0, FROM_INIT);
        }
    }

    public void init(final PlayContext ctx) {
        // isInit makes later calls return early, so the first context is kept and each instance
        // creates one thread and one listener.
        if (!ENABLE || isInit) return;
        this.ctx = ctx;
        isInit = true;
        HandlerThread thread;
        if (mPreConnectNewHandler == null) {
            // getLooper waits until the started thread has prepared its looper, so the handler can
            // be built right away.
            thread = new HandlerThread("PreConnect Thread");
            thread.start();
            mPreConnectNewHandler = new PreConnectHandler(thread.getLooper());
        }

        // One fixed host is always filtered; more are added when the context enables h2.
        mFilterHosts.add("papi.funshion.com");

        //h2添加过滤
        if (ctx.isEnableH2()) {
            mFilterHosts.add("s2-10739.ssscdn.com");
            mFilterHosts.add("cdcn01videostatic.kaixinkan.com.cn");
            mFilterHosts.add("cdcn02videostatic.kaixinkan.com.cn");
            mFilterHosts.add("cdcn09videostatic.kaixinkan.com.cn");
            mFilterHosts.add("videocodecstatic.kaixinkan.com.cn");
        }

        // The listener moves to the task thread before scanning and ignores empty reports. A
        // registered host missing from the map counts as 0 idle and so gets two new connections.
        ctx.getVideoProxyCacheManager().addConnectionListener(map -> { //添加预连接
            ThreadUtils.getTaskThread().execute(() -> {
                if (map == null || map.size() == 0) {
                    return;
                }

                for (PreconnectEntity entity : mPreConnetHosts) {
                    // 空闲连接数不足时补充预连接
                    String host = entity.host;
                    String schema = entity.schema;
                    Integer idleCount = map.get(host);
                    if (idleCount == null) {
                        idleCount = 0;
                    }
                    if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(schema)) {
                        if (idleCount >= 0 && idleCount < COUNT_OF_PRE_CONNECT) {
                            preConnectByIdleCount(schema, host, idleCount, FROM_CONN_POLL);
                        }
                    }
                }
            });
        });
    }

}
