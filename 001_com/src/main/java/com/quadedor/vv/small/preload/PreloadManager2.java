package com.quadedor.vv.small.preload;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.videocontainer.recommend.dataloader.ImmersivePreDataLoader;

import java.util.HashMap;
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
}
