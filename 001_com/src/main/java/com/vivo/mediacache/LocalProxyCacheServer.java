/*
 * Binds a ServerSocket to a free loopback port, publishes the port through
 * VideoProxyCacheUtils.setLocalPort, and starts a named thread that accepts connections in a loop.
 * Each accepted socket gets a 60-second read timeout and is handed with the cache config to an
 * 8-thread pool running l. The constructor returns only after the accept thread has signaled that
 * it is running. Any setup failure calls shutdown and is logged instead of thrown.
 */
package com.vivo.mediacache;

import com.vivo.mediabase.LogEx;
import com.vivo.mediacache.a.l;
import com.vivo.mediacache.utils.VideoProxyCacheUtils;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Socket server, all requests to download the video are through this.
 */
public class LocalProxyCacheServer {

    private static final String TAG = "LocalProxyCacheServer";

    private final VideoCacheConfig mCacheConfig;
    /**
     * At most 8 connections are handled at once; further sockets wait in the pool's queue.
     */
    private final ExecutorService mSocketPool = Executors.newFixedThreadPool(8);
    private ServerSocket mServerSocket;
    private Thread mRequestThread;

    /**
     * In milliseconds; set as SO_TIMEOUT on each accepted socket, so a blocked read gives up after
     * 60 s.
     */
    private static final int CONN_TIMEOUT = 60000;
    private int mPort;

    public LocalProxyCacheServer(VideoCacheConfig cacheConfig) {
        mCacheConfig = cacheConfig;
        try {
            InetAddress inetAddress = InetAddress.getByName("127.0.0.1");
            mServerSocket = new ServerSocket(0, 8, inetAddress);
            mPort = mServerSocket.getLocalPort();
            VideoProxyCacheUtils.setLocalPort(mPort);
            CountDownLatch startSignal = new CountDownLatch(1);
            WaitSocketRequestsTask task = new WaitSocketRequestsTask(startSignal);
            mRequestThread = new Thread(task);
            mRequestThread.setName("VideoProxyCacheThread");
            mRequestThread.start();
            startSignal.await(); // Wait until the request thread has started.
        } catch (Exception e) {
            shutdown();
            LogEx.w(TAG,"Cannot create ServerSocket , exception = " + e);
        }
    }

    /**
     * An accept or setup error is logged and the loop tries again; it ends only once the server
     * socket is closed.
     */
    private void initSocketProcessor() {
        while(true) {
            try {
                final Socket socket = mServerSocket.accept();
                socket.setSoTimeout(CONN_TIMEOUT);
                mSocketPool.submit(new l(socket, mCacheConfig));
            } catch (Exception e) {
                LogEx.w(TAG,"WaitRequestsRun ServerSocket accept failed, exception=" + e);
            }

            // Closing the socket makes a pending accept throw, and this check then ends the thread
            // instead of retrying forever.
            if (mServerSocket.isClosed()) {
                break;
            }
        }
    }

    private class WaitSocketRequestsTask implements Runnable {
        private CountDownLatch mLatch;

        public WaitSocketRequestsTask(CountDownLatch latch) {
            mLatch = latch;
        }

        @Override
        public void run() {
            // Counted down before the loop begins, releasing the constructor's await.
            mLatch.countDown();
            initSocketProcessor();
        }
    }

    /**
     * Does nothing when the ServerSocket was never created.
     */
    private void shutdown() {
        if (mServerSocket != null) {
            try {
                mServerSocket.close();
            } catch (Exception e) {
                LogEx.w(TAG,"ServerSocket close failed, exception=" + e);
            } finally {
                // In finally, so the pool stops taking tasks and the thread is interrupted even if
                // close throws; tasks already submitted still run.
                mSocketPool.shutdown();
                if (mRequestThread != null && mRequestThread.isAlive()) {
                    mRequestThread.interrupt();
                }
            }
        }
    }

}
