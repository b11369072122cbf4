/*
 * Holds the one OkHttpClient that HttpUtils2 uses for every request, created through a
 * SingletonHolder so that all calls share its disk cache, timeouts and connection pool.
 */
package network2;

import com.vivo.turbo.core.WebCacheConfiguration;
import com.vivo.turbo.utils.SingletonHolder;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class NetClient {

    private static final SingletonHolder<NetClient> holder = new SingletonHolder<NetClient>() {
        @Override
        protected NetClient newInstance() {
            return new NetClient();
        }
    };

    public static NetClient getInstance() {
        return holder.getInstance();
    }

    private final OkHttpClient client;

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Reads the application from WebCacheConfiguration, so that must be set before the first
     * getInstance. The cache is capped at 30 MB (31,457,280 bytes), connects time out after 10 s
     * and reads and writes after 30 s, and up to 20 idle connections stay pooled for 10 minutes.
     */
    private NetClient() {
        File cacheDir = new File(WebCacheConfiguration.getInstance().application.getCacheDir(), "net_cache");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(new Cache(cacheDir, 1024 * 1024 * 30));
        builder.readTimeout(30000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(30000L, TimeUnit.MILLISECONDS);
        builder.connectionPool(new ConnectionPool(20, 10, TimeUnit.MINUTES));
        client = builder.build();
    }
}
