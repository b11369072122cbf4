package com.quadedor.vv.small.preload;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.videocontainer.recommend.dataloader.ImmersivePreDataLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Runs the recommend-list preload work on one background thread, and starts list preloads ahead
 * of opening a tab. One preload loader is kept per tab.
 */
public class PreloadManager2 {
    private static final PreloadManager2 INSTANCE = new PreloadManager2();

    private final Map<Integer, ImmersivePreDataLoader> mLoaders = new HashMap<>();
    private Handler mHandler;

    public static PreloadManager2 getInstance() {
        return INSTANCE;
    }

    public void preparePlayer(PlayerBean bean) {
        PreloadManager.preparePlayer(bean);
    }

    /**
     * Runs the task on the preload thread. A task posted under the same id before it ran is
     * dropped, so only the latest of each kind runs.
     */
    public synchronized void post(int what, Runnable task) {
        if (task == null) {
            return;
        }
        if (mHandler == null) {
            HandlerThread thread = new HandlerThread("PreloadManager2");
            thread.start();
            mHandler = new Handler(thread.getLooper());
        }
        mHandler.removeMessages(what);
        Message message = Message.obtain(mHandler, task);
        message.what = what;
        mHandler.sendMessage(message);
    }

    public void preloadVideoData(PreloadParams params) {
        if (params == null) {
            return;
        }
        ImmersivePreDataLoader loader;
        synchronized (this) {
            loader = mLoaders.get(params.tabPosition);
            if (loader == null) {
                loader = new ImmersivePreDataLoader();
                mLoaders.put(params.tabPosition, loader);
            }
        }
        loader.setRequestType(params.requestType);
        ImmersivePreDataLoader.postPreload(loader, false, false, false, null, null, params.tabPosition,
                params.coldStart, null, false, new VideoListInput());
    }

    /**
     * Whether a recommend preload started by preloadVideoData waits for a page to take it. The
     * follow tab has its own list, so it never takes one.
     */
    public synchronized boolean canUseCache(boolean isFollow, boolean coldStart, int scene) {
        return !isFollow && !mLoaders.isEmpty();
    }

    /**
     * Hands a waiting preload to the page's loader (see ImmersivePreDataLoader#handOver); false
     * when none waits or it already failed, then the page requests itself. retryTask runs when
     * the preload fails after it was handed over.
     */
    public boolean useCache(ImmersivePreDataLoader loader, int scene, Runnable retryTask) {
        ImmersivePreDataLoader cached;
        synchronized (this) {
            Iterator<ImmersivePreDataLoader> it = mLoaders.values().iterator();
            if (!it.hasNext()) {
                return false;
            }
            cached = it.next();
            it.remove();
        }
        return cached != loader && cached.handOver(loader, retryTask);
    }

    /** Whether a recommend preload was started and not yet taken by a page; the list is the same for every entrance. */
    public synchronized boolean isPreloaded(String entranceType) {
        return !mLoaders.isEmpty();
    }
}
