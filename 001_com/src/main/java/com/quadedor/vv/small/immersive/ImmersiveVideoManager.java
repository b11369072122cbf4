package com.quadedor.vv.small.immersive;

import java.util.HashMap;
import java.util.Map;

/**
 * The immersive state of the video pages, by page (pageFrom). Pages register a listener while
 * they live; leaving the immersive state (exit, back through handleFadeOut, or a paused video)
 * tells every listener.
 */
public class ImmersiveVideoManager {
    private static final ImmersiveVideoManager INSTANCE = new ImmersiveVideoManager();

    private final Map<Integer, ImmersiveListener> mListeners = new HashMap<>();
    private boolean mImmersive;

    public static ImmersiveVideoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(int pageFrom, ImmersiveListener listener) {
        if (listener != null) {
            mListeners.put(pageFrom, listener);
        }
    }

    public synchronized void unregister(int pageFrom) {
        mListeners.remove(pageFrom);
    }

    public void onPageDestroyed(int pageFrom) {
        unregister(pageFrom);
    }

    /** Leaves the immersive state, if the pages are in it. */
    public void exit() {
        ImmersiveListener[] listeners;
        synchronized (this) {
            if (!mImmersive) {
                return;
            }
            mImmersive = false;
            listeners = mListeners.values().toArray(new ImmersiveListener[0]);
        }
        for (ImmersiveListener listener : listeners) {
            listener.onImmersiveHide();
        }
    }

    /** A paused video shows the page controls again. */
    public void pause() {
        exit();
    }

    /** Back press: true when it only ended the immersive state. */
    public boolean handleFadeOut() {
        synchronized (this) {
            if (!mImmersive) {
                return false;
            }
        }
        exit();
        return true;
    }
}
