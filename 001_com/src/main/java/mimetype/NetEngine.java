package mimetype;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The feed's network engine. It holds one shared OkHttp client, so the connections a pre-connect
 * opens stay in its pool for the requests that follow.
 */
public class NetEngine {

    private static volatile NetEngine sInstance;

    private final OkHttpClient client = new OkHttpClient();

    private NetEngine() {
    }

    public static NetEngine getInstance() {
        if (sInstance == null) {
            synchronized (NetEngine.class) {
                if (sInstance == null) {
                    sInstance = new NetEngine();
                }
            }
        }
        return sInstance;
    }

    /**
     * Opens a connection to each domain of a comma-separated list (a domain without a scheme is
     * taken as https) with a HEAD request; the answers are dropped.
     */
    public void preConnect(String domainUrls) {
        if (TextUtils.isEmpty(domainUrls)) {
            return;
        }
        for (String domain : domainUrls.split(",")) {
            String url = domain.trim();
            if (url.isEmpty()) {
                continue;
            }
            HttpUrl httpUrl = HttpUrl.parse(url.contains("://") ? url : "https://" + url);
            if (httpUrl == null) {
                continue;
            }
            client.newCall(new Request.Builder().url(httpUrl).head().build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
        }
    }
}
