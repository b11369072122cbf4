package com.quadedor.vv.player;

import com.vivo.playengine.preload.CacheSlidingWindow;

/**
 * Cache-task callback that does nothing with the result; subclasses override callback to act on
 * it.
 */
public class CacheCallbackAdapter implements CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResourceResult> {

    @Override
    public void callback(CacheSlidingWindow.CacheResourceResult data) {
    }
}
