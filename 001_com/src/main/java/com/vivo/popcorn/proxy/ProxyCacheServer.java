package com.vivo.popcorn.proxy;

import android.text.TextUtils;

import com.vivo.mediabase.trace.TraceManager;
import com.vivo.popcorn.base.Utils;

import player.log.ProxyLog;
import security.signing.Md5Signer;
import drag.DragController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ProxyCacheServer {

    private int port;
    private ServerSocket serverSocket;
    private Thread serverThread;
    private ThreadPoolExecutor executor;
    private String proxyPrefix;
    /**
     * Guards handlers; every read and write of that map takes this lock.
     */
    private Object lock = new Object();
    private Map<String, ProxyHandler> handlers = new HashMap<>();
    private ServerErrorNotifier recorder = new ServerErrorNotifier();

    private enum SingletonHolder {
        INSTANCE;

        private ProxyCacheServer server;

        SingletonHolder() {
            server = new ProxyCacheServer(8);
        }

        private ProxyCacheServer getServer() {
            return server;
        }
    }

    public static ProxyCacheServer getInstance() {
        return SingletonHolder.INSTANCE.getServer();
    }

    private void handleConnection(Socket socket) {
        String uniqueKey = null;
        try {
            ProxyHandler handler;

                // startTime stays -1 until the key is parsed. recordRequest stores the start with
                // end -1, and a failure is recorded only if the recorder's stored start for this
                // key still equals this connection's start.
                long startTime = -1;
                try {
                    ProxyRequest request = ProxyRequest.parse(socket.getInputStream());
                    uniqueKey = RequestParams.getUniqueKey(request);
                    startTime = System.currentTimeMillis();
                    recordRequest(uniqueKey, startTime, -1, null);
                    String mac = RequestParams.getAuth(request);
                    // A request whose signature fails to verify is logged and dropped; the finally
                    // block still closes the socket.
                    if (Md5Signer.getInstance().verify(uniqueKey, mac)) {
                        //sdk内部添加path trace
                        TraceManager.getInstance().addPlaybackPathTrace(uniqueKey, "s_rv");
                        handler = findHandler(request);
                        // When no handler exists for the key, nothing is written back before the
                        // socket closes.
                        if (handler != null) {
                            handler.serve(request, socket);
                        }
                    } else {
                        ProxyLog.info("ProxyCacheServer", " author failed");
                    }
                } catch (Exception e) {
                    ProxyLog.warnWithException("ProxyCacheServer", e.getMessage() + " " + uniqueKey, e);
                    if (!TextUtils.isEmpty(uniqueKey) && startTime == recorder.getErrorStart(uniqueKey)) {
                        recordRequest(uniqueKey, startTime, System.currentTimeMillis(), e);
                    }
                }
        } finally {
            //sdk内部添加path trace
            TraceManager.getInstance().addPlaybackPathTrace(uniqueKey, "s_fi");
            // Input shutdown, output shutdown and close each have their own try, so a failure in
            // one still lets the others run.
            try {
                socket.shutdownInput();
            } catch (Exception e) {
                ProxyLog.warnWithException("ProxyCacheServer", e.getMessage(), e);
            }
            try {
                socket.shutdownOutput();
            } catch (Exception e) {
                ProxyLog.warnWithException("ProxyCacheServer", e.getMessage(), e);
            }
            try {
                socket.close();
            } catch (Exception e) {
                ProxyLog.warnWithException("ProxyCacheServer", e.getMessage(), e);
            }
        }
    }

    private void acceptLoop() {
        try {
            // The catch sits outside the loop, so the first exception from accept, such as after
            // the server socket closes, ends accepting for good.
            while (!serverSocket.isClosed()) {
                final Socket client = serverSocket.accept();
                if (executor.getQueue() != null) {
                    ProxyLog.info("ProxyCacheServer",
                            "activeCount " + executor.getActiveCount() +
                                    " maxCount " + executor.getMaximumPoolSize() +
                                    " queueSize " + executor.getQueue().size());
                } else {
                    ProxyLog.info("ProxyCacheServer",
                            "activeCount " + executor.getActiveCount() +
                                    " maxCount " + executor.getMaximumPoolSize());
                }
                // The work queue is unbounded, so connections beyond the 8 workers wait instead of
                // being rejected.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        handleConnection(client);
                    }
                });
            }
        } catch (Exception e) {
            ProxyLog.warnWithException("ProxyCacheServer", e.getMessage(), e);
        }
    }

    public ProxyHandler findHandler(ProxyRequest request) {
        if (request == null) {
            return null;
        }

        // Third-party requests get a new DragController each time and bypass the handler map.
        if (TextUtils.equals(RequestParams.getThirdParty(request), "1")) {
            return new DragController();
        }

        String param = RequestParams.getUniqueKey(request);
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        synchronized (lock) {
            return handlers.get(param);
        }
    }

    public String getProxyUrl(String appId, String url, Map<String, String> headers, Map<String, Object> others) {

        ProxyRequest request = ProxyRequest.create(appId, url, headers, others);
        return toLocalUrl(request);
    }

    public void releaseHandler(String key) {

        if (TextUtils.isEmpty(key)) {
            return;
        }

        synchronized (lock) {
            ProxyHandler handler = handlers.remove(key);
            if (handler != null) {
                handler.release();
            }
        }
    }

    public void recordRequest(String key, long start, long end, Exception exception) {
        recorder.notifyError(key, start, end, exception);
    }

    public void registerListener(String key, ServerErrorNotifier.ServerExceptionListener listener) {
        recorder.register(key, listener);
    }

    private ProxyCacheServer(int threadPoolSize) {
        try {
            executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            InetAddress address = InetAddress.getByName("127.0.0.1");
            // Port 0 lets the system choose a free port; the backlog equals the pool size.
            serverSocket = new ServerSocket(0, threadPoolSize, address);
            port = serverSocket.getLocalPort();
            proxyPrefix = Utils.formatUrl("", "127.0.0.1", port);
            // The latch makes the constructor wait until the accept thread has started. A failure
            // anywhere in this block is only logged, which leaves fields such as port at their
            // defaults.
            final CountDownLatch startSignal = new CountDownLatch(1);
            serverThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    startSignal.countDown();
                    acceptLoop();
                }
            });
            serverThread.start();
            startSignal.await();
        } catch (Exception e) {
            ProxyLog.warnWithException("ProxyCacheServer", e.getMessage(), e);
        }
    }

    public String toLocalUrl(ProxyRequest request) {
        String url = request.toUrl();
        return Utils.formatUrl(url, "127.0.0.1", port);
    }

    public String removeProxyPrefix(String url) {
        // Strips the local prefix so a proxied URL maps back to its original form; any other URL
        // comes back unchanged.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(proxyPrefix) && url.startsWith(proxyPrefix)) {
            return url.substring(proxyPrefix.length());
        } else {
            return url;
        }
    }

    public void recordResult(String url, long start, long end, Exception e) {
        recorder.notifyErrorByUrl(url, start, end, e);
    }

    public boolean isActive(String key) {
        return recorder.hasError(key);
    }

    public void prepareHandler(String key) {

        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Taking the lock here and again inside releaseHandler works because Java monitors are
        // reentrant; any existing handler for the key is released before the new one replaces it.
        synchronized (lock) {
            releaseHandler(key);
            ProxyHandler handler = new ProxyHandler();
            handlers.put(key, handler);
        }
    }

    public void removeRecord(String quote) {
        recorder.unregister(quote);
    }
}
