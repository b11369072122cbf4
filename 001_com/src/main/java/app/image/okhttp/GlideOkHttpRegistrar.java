/*
 * Eagerly created singleton that registers OkHttpUrlLoader's factory with Glide, so GlideCacheKey
 * models load as InputStreams over HTTP.
 */
package app.image.okhttp;

import com.bumptech.glide.Glide;

import model.GlideCacheKey;

import java.io.InputStream;

import app.log4.AppContextHolder;

public class GlideOkHttpRegistrar {
    private final static GlideOkHttpRegistrar instance = new GlideOkHttpRegistrar();
    private GlideOkHttpRegistrar() {

    }
    public static GlideOkHttpRegistrar getInstance() {
        return instance;
    }

    public void registerLoader() {
        OkHttpUrlLoader.OkHttpUrlLoaderFactory factory = new OkHttpUrlLoader.OkHttpUrlLoaderFactory();

        // Needs the application context to be available; registration passes the model class, the
        // data class and the factory to the registry's u method.
        Glide.get(AppContextHolder.getAppContext()).getRegistry().u(GlideCacheKey.class, InputStream.class, factory);
    }
}
