/*
 * Configures Glide for the app. At construction it tries to build a WebP module by reflection;
 * when that works, both Glide callbacks forward to it before applying their own setup.
 * Registration sends GlideCacheKey models to an OkHttp loader with 20-second connect and read
 * timeouts and the HttpDnsResolver instance. In the news process it also adapts Glide's context
 * for plugins. Option setup installs a disk cache factory, shares that factory's cache with
 * GlideHelper, and lowers Glide's log level to errors.
 */
package com.vivo

import android.content.Context
import android.util.Log
import cache.DiskCacheFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.h_2
import com.bumptech.glide.integration.webp.WebpGlideModule
import com.vivo.mirafen.basemodules.util.AppContextHolder
import com.vivo.mirafen.news.glide.GlideHelper
import com.vivo.mirafen.news.plugin.PluginLightLoader
import com.vivo.mirafen.utils.common.ProcessUtils
import network.intercept.HttpDnsResolver
import java.io.InputStream
import java.util.concurrent.TimeUnit
import loader.OkHttpLoaders
import model.GlideCacheKey
import module.AppGlideModule
import module.GlideModuleDelegate
import okhttp3.OkHttpClient

@GlideModule
class MiraFenGlideModule : AppGlideModule() {

    private var webpModule: GlideModuleDelegate? = null

    /**
     * Any failure in the constructor lookup, the instantiation or the cast is caught and leaves
     * webpModule null, so both overrides skip the delegate.
     */
    init {
        try {
            val moduleClass = WebpGlideModule::class.java
            val constructor = moduleClass.getConstructor()
            webpModule = constructor.newInstance() as GlideModuleDelegate
        } catch (throwable: Throwable) {
            ProcessUtils.isNewsProcess(AppContextHolder.getContext())
        }
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        webpModule?.registerComponents(context, glide, registry)

        // OkHttp替换
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .dns(HttpDnsResolver.getInstance())
            .build()
        // replace drops the loaders already registered for the GlideCacheKey to InputStream pair,
        // so every such request goes through the OkHttp client built above.
        registry.replace(GlideCacheKey::class.java, InputStream::class.java,
            OkHttpLoaders.OkHttpUrlLoaderFactory(okHttpClient))

        // Plugin context adaptation runs only in the news process; other processes keep Glide's
        // own context.
        if (ProcessUtils.isNewsProcess(AppContextHolder.getContext())) {
            val wrapContext = h_2.b(glide)
            PluginLightLoader.adapterGlideContextByPluginApplication(context, wrapContext, glide)
        }
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        webpModule?.applyOptions(context, builder)

        val factory = DiskCacheFactory(context)
        GlideHelper.setDiskCache(factory.diskCache())
        builder.setDiskCache(factory)
        // 控制Glide内部输出的级别，修改为Error级别
        builder.setLogLevel(Log.ERROR)
    }
}
