package mimetype;

import android.text.TextUtils;

import com.quadedor.news.base.net.KNNetException;
import com.quadedor.news.base.net.KNNetResponse;

import app.net.request.NameValue;
import app.net.request.ExtraParamsSupplier;
import app.net.request.TypeResolver;
import network.intercept.ServerOverrideInterceptor;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The feed's network engine. It holds one shared OkHttp client, so the connections a pre-connect
 * opens stay in its pool for the requests that follow.
 */
public class NetEngine {

    private static volatile NetEngine sInstance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new ServerOverrideInterceptor())
            .build();

    /** The common device/app parameters of requests made withCommonParams; none until set. */
    private volatile ExtraParamsSupplier commonParams;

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

    /**
     * Installs the supplier of the common parameters that every request made withCommonParams
     * carries.
     */
    public void setCommonParams(ExtraParamsSupplier supplier) {
        commonParams = supplier;
    }

    /**
     * Sends the request in the background. The callback's type argument picks the reply's form:
     * byte[] gets the body's bytes, anything else its text; an HTTP error or a failed call ends
     * in onFailure (the HTTP code, or -1).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void enqueue(HttpRequest request, Object tag, ResponseCallback callback) {
        Type type = TypeResolver.resolveTypeArgument(callback);
        boolean bytes = type == byte[].class || (type != null && type.toString().contains("byte[]"));
        callFactory(request).newCall(build(request)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(new KNNetException(-1, String.valueOf(e.getMessage())));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (callback == null) {
                        return;
                    }
                    if (!response.isSuccessful() || body == null) {
                        callback.onFailure(new KNNetException(response.code(), response.message()));
                    } else if (bytes) {
                        callback.onSuccess(new KNNetResponse<>(request.url, "", body.bytes(), request.key, tag,
                                response.code()));
                    } else {
                        String text = body.string();
                        callback.onSuccess(new KNNetResponse<>(request.url, text, text, request.key, tag,
                                response.code()));
                    }
                }
            }
        });
    }

    /**
     * Sends the request on the calling thread and gives the reply's bytes; null when the call
     * fails or the server answers with an error.
     */
    public byte[] requestBytes(HttpRequest request, Object extraData) {
        try (Response response = callFactory(request).newCall(build(request)).execute()) {
            ResponseBody body = response.body();
            return response.isSuccessful() && body != null ? body.bytes() : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** A request made noRetry is not sent again after a failed connection. */
    private OkHttpClient callFactory(HttpRequest request) {
        return request.retry ? client : client.newBuilder().retryOnConnectionFailure(false).build();
    }

    /** POST sends the parameters as a form, GET in the query. */
    private Request build(HttpRequest request) {
        List<NameValue> params = new ArrayList<>(request.params);
        ExtraParamsSupplier supplier = commonParams;
        if (request.commonParams && supplier != null) {
            Map<String, String> common = supplier.fetch();
            if (common != null) {
                for (Map.Entry<String, String> entry : common.entrySet()) {
                    if (entry.getValue() != null) {
                        NameValue item = new NameValue();
                        item.name = entry.getKey();
                        item.value = entry.getValue();
                        params.add(item);
                    }
                }
            }
        }
        Request.Builder builder = new Request.Builder().tag(request);
        if ("POST".equals(request.method)) {
            FormBody.Builder form = new FormBody.Builder();
            for (NameValue item : params) {
                form.add(item.name, item.value);
            }
            builder.url(request.url).post(form.build());
        } else {
            HttpUrl.Builder url = HttpUrl.get(request.url).newBuilder();
            for (NameValue item : params) {
                url.addQueryParameter(item.name, item.value);
            }
            builder.url(url.build());
        }
        return builder.build();
    }
}
