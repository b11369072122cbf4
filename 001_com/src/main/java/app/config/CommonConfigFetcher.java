/*
 * Fetches the shared remote configuration at most once a day and passes a usable result to
 * CommonConfigLoader for storage. fetch checks the in-memory flag, then the saved timestamp,
 * writes a new timestamp and sends the prebuilt request through AdLoader. The background success
 * callback validates and saves the payload. The other callbacks only set the flag and log.
 */
package app.config;

import com.quadedor.news.base.config.CommonConfigOutput;
import com.quadedor.news.base.net.KNNetException;
import com.quadedor.news.base.net.KNNetResponse;
import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.JsonUtils2;
import com.quadedor.news.base.utils.SpUtils;

import mimetype.AdLoader;
import com.vivo.mirafen.network.HttpRequest;
import mimetype.ResponseCallback;
import mimetype.ServerConfig;

import app.log4.LogUtil2;

public class CommonConfigFetcher implements DownloadCallback {
    private static final String baseUrl = ServerConfig.getBaseUrl();
    /**
     * The request is built once, when the class loads, so every fetch reuses the same request
     * settings.
     */
    private static final HttpRequest configRequest = new HttpRequest(baseUrl + "/api/common/config").withCommonParams().withGzip().withSsl().withRetry().build();
    /**
     * Each callback sets this flag, so once any response arrives this instance skips all later
     * fetches.
     */
    private boolean requested = false;

    @Override
    public void fetch() {
        if (requested) {
            return;
        }
        // A missing timestamp defaults to 0, which makes the elapsed time very large and lets the
        // first fetch through.
        long lastRequestTime = SpUtils.getLong2("last_config_request_time", 0);
        // 一天内只请求一次
        if (System.currentTimeMillis() - lastRequestTime < 86400000) {
            return;
        }
        // The timestamp is written before the request is sent, so the daily window starts whether
        // or not the call succeeds.
        SpUtils.putLong("last_config_request_time", System.currentTimeMillis());
        AdLoader.load(configRequest, null,
                new ResponseCallback<CommonConfigOutput>() {

                    @Override
                    public void onFailure(KNNetException e) {
                        requested = true;
                        LogUtil2.debugFormat("UgcConfigFetcher", "loadCommonConfig failed : %s", e.getMessage());
                    }

                    @Override
                    public void onPreSuccessInBackground(KNNetResponse<CommonConfigOutput> knNetResponse) {
                        requested = true;
                        LogUtil2.debug("UgcConfigFetcher", "loadCommonConfig onPreSuccessInBackground");
                        // Presumably runs off the main thread. Data is null-checked before its
                        // fields are read.
                        if (knNetResponse == null || knNetResponse.data == null) {
                            return;
                        }
                        CommonConfigOutput output = knNetResponse.data;
                        // A payload missing either map is dropped, so stored config is replaced
                        // only by one that has both.
                        if (CollectionUtils.isMapEmpty(output.themeConfig) || CollectionUtils.isMapEmpty(output.switchConfig)) {
                            return;
                        }
                        // Passing true also persists the JSON, which readConfig and startup
                        // loading read later.
                        CommonConfigLoader.saveConfig(output, JsonUtils2.toJson(output), true);
                    }

                    @Override
                    public void onSuccess(KNNetResponse<CommonConfigOutput> knNetResponse) {
                        requested = true;
                        LogUtil2.debug("UgcConfigFetcher", "loadCommonConfig success");
                    }

                });
    }
}
