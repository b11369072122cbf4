/*
 * Receives cache resource results from the play engine's cache sliding window; callback does
 * nothing with a result.
 */
package app.preload;

import com.vivo.playengine.preload.CacheSlidingWindow;

public class PreloadCallback implements CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResourceResult> {
    @Override // com.vivo.playengine.preload.CacheSlidingWindow.Callback
    public void callback(CacheSlidingWindow.CacheResourceResult cacheResourceResult) {
    }
}
