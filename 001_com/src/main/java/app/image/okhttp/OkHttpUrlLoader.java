/*
 * Glide model loader that fetches GlideCacheKey models as InputStreams through an OkHttp
 * Call.Factory. The factory's build() picks the client each time a loader is made: the NetEngine
 * call factory when the image-load-speed switch is on, otherwise one lazily built shared client.
 * Each loader passes that client and the model to OkHttpStreamFetcher.
 */
package app.image.okhttp;

import androidx.annotation.NonNull;

import com.quadedor.news.base.config.StrategyConfigManager;
import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.OkHttpClient;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import app.log4.LogUtil2;
import load.Options;
import mimetype.NetEngine;
import model.GlideCacheKey;
import model.ModelLoader;
import model.ModelLoaderFactory;
import model.MultiModelLoaderFactory;
import okhttp.passthrough.PassThroughInterceptor;
import v5.DebugConfig;

public class OkHttpUrlLoader implements ModelLoader<GlideCacheKey, InputStream> {
    private final Call.Factory callFactory;



    public OkHttpUrlLoader(@NonNull Call.Factory client) {
        this.callFactory = client;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull GlideCacheKey model, int width, int height,
                               @NonNull Options options) {
        // The model itself serves as the cache key; width, height and options play no part in the
        // fetch.
        return new ModelLoader.LoadData<>(model, new OkHttpStreamFetcher(callFactory, model));
    }

    @Override
    public boolean handles(@NonNull GlideCacheKey model) {
        // Accepts every key, so Glide routes all GlideCacheKey loads to this loader.
        return true;
    }

    public static class OkHttpUrlLoaderFactory implements ModelLoaderFactory<GlideCacheKey, InputStream> {

        /**
         * volatile makes the fully built client visible to threads that skip the lock.
         */
        private static volatile Call.Factory  sharedCallFactory = null;

        /**
         * Lazy creates and returns a static singleton {@link Call.Factory}.
         */
        private static Call.Factory obtainSharedCallFactory() {
            // Double-checked locking: the second check inside the lock stops two threads that both
            // saw null from each building a client.
            if (sharedCallFactory == null) {
                synchronized (OkHttpUrlLoaderFactory.class) {
                    if (sharedCallFactory == null) {
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        // Connect and read each time out after 2.5 seconds.
                        builder.connectTimeout(2500, TimeUnit.MILLISECONDS);
                        builder.readTimeout(2500, TimeUnit.MILLISECONDS);
                        if (DebugConfig.isDebug()) {
                            try {
                                // In debug builds a PassThroughInterceptor is created by
                                // reflection; if that fails, the error is logged and the client is
                                // built without it.
                                builder.addNetworkInterceptor(PassThroughInterceptor.class.newInstance());
                            } catch (Exception e) {
                                LogUtil2.warnThrowable(e);
                            }
                        }

                        sharedCallFactory = builder.build();
                    }
                }
            }
            return sharedCallFactory;
        }

        @Override
        @NonNull
        public ModelLoader<GlideCacheKey, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The switch is read on each build, so a change affects only loaders built afterwards.
            Call.Factory callFactory = StrategyConfigManager.getInstance().isImageLoadSpeedSwitch() ?
                    NetEngine.getInstance().getCallFactory(0) : obtainSharedCallFactory();
            return new OkHttpUrlLoader(callFactory);
        }

        /**
         * Nothing is released here; the shared client is kept for the whole process.
         */
        @Override
        public void teardown() {
            // Do nothing.
        }

    }
}
