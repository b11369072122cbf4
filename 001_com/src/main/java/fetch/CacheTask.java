/*
 * Declares a cache task that reads byte ranges through BytesReader, exposes its Files, cache key
 * and app id, takes submitted fetch work along with header and parameter maps, and can be
 * cancelled. The setters return T so that calls can be chained on the concrete task type.
 */
package fetch;

import com.vivo.popcorn.cache.BytesReader;
import com.vivo.popcorn.cache.Files;
import com.vivo.popcorn.export.proxycache.CacheUser;

import java.util.Map;

public interface CacheTask<T extends CacheTask>  extends CacheUser{

    BytesReader fetchRange(long start, long duration, int read);

    BytesReader getFetcher();

    T setUri(String uri);

    void cancel();

    Files getFiles();

    void submit(long pos, long ensureSize, int fix, String currentTag, Map<String, Object> params, Map<String, String> mapHeaders);

    String getCacheKey();

    String getAppId();

    T setAppId(String appId);

    T setPreload(boolean value);
}
