/*
 * Network interceptor that reads a request's parameters before sending it. It copies the realReqId
 * parameter onto the HttpRequest stored as the request's tag. collectParams picks query parameters
 * for GET and form fields for body methods, and intercept then forwards the request down the
 * chain. Any failure while proceeding is rethrown as an IOException.
 */
package app.net.request;

import androidx.annotation.NonNull;

import com.quadedor.news.base.utils.CollectionUtils;
import com.vivo.network.okhttp3.FormBody;
import com.vivo.network.okhttp3.HttpUrl;
import com.vivo.network.okhttp3.Interceptor;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.RequestBody;
import com.vivo.network.okhttp3.Response;

import com.vivo.mirafen.network.HttpRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 获取请求的网络参数，将其中的 realReqId 写回请求任务
 */
public class RequestParamInterceptor implements Interceptor {
    /**
     * Returns null when the body is missing, is not a FormBody, or has no fields; a name repeated
     * in the form keeps its last value.
     */
    private static Map<String, String> extractFormBody(Request request) {
        FormBody formBody = null;
        try {
            formBody = (FormBody) request.body();
        } catch (ClassCastException e) {
            return null;
        }
        if (formBody == null) {
            return null;
        }

        Map<String, String> params = null;
        int size = formBody.size();
        if (size > 0) {
            params = new HashMap<>();
            for (int i = 0; i < size; i++) {
                params.put(formBody.name(i), formBody.value(i));
            }
        }

        return params;
    }

    /**
     * Builds one entry per query name from queryParameter, so a name repeated in the URL keeps a
     * single value.
     */
    private static Map<String, String> extractQueryParams(Request request) {
        HttpUrl url = request.url();
        Set<String> paramSet = url.queryParameterNames();
        if (paramSet == null) {
            return null;
        }
        Iterator<String> it = paramSet.iterator();
        Map<String, String> params = new HashMap<>();
        while (it.hasNext()) {
            String name = it.next();
            params.put(name, url.queryParameter(name));
        }

        return params;
    }

    private HttpRequest getTaskTag(Request request) {
        if (request == null) {
            return null;
        }
        Object tag = request.tag();
        if (!(tag instanceof HttpRequest)) {
            return null;
        }
        return (HttpRequest) tag;
    }

    /**
     * A request counts as external unless its full URL contains the task's url as a substring, so
     * the task url with a query string appended still matches. With no url or no task, it is
     * external.
     */
    private boolean isExternalUrl(HttpUrl url, HttpRequest task) {
        if (url == null || task == null) {
            return true;
        }
        if (url.toString().contains(task.url)) {
            return false;
        }
        return true;
    }

    /**
     * Any other method, or a body method whose body is not a FormBody (such as JSON or multipart),
     * gives null; query parameters on a POST are not read.
     */
    public static Map<String, String> collectParams(Request request) {
        String method = request.method();
        Map<String, String> params = null;
        if ("GET".equals(method)) {
            params = extractQueryParams(request);
        } else if ("POST".equals(method)
                || "PUT".equals(method)
                || "DELETE".equals(method)
                || "PATCH".equals(method)) {
            RequestBody body = request.body();
            if (body != null && body instanceof FormBody) {
                params = extractFormBody(request);
            }
        }

        return params;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        HttpRequest task = getTaskTag(request);
        Map<String, String> params = collectParams(request);
        String realReqId;
        // The tag's realReqId is always overwritten, with an empty string when the parameter is
        // absent or there are no parameters.
        if (!CollectionUtils.isMapEmpty(params) && params.containsKey("realReqId")) {
            realReqId = params.get("realReqId");
        } else {
            realReqId = "";
        }
        if (task != null) {
            task.realReqId = realReqId;
        }

        try {
            boolean externalUrl = isExternalUrl(request.url(), task);
            long startTime = externalUrl ? 0 : System.currentTimeMillis();
            Response response = chain.proceed(request);
            if (externalUrl) {
                return response;
            }

            final int code = response.code();
            final boolean isSuccess = response.isSuccessful();

            return response;
        } catch (Exception e) {
            // Any exception, runtime ones included, reaches the caller as an IOException that
            // carries only the original message.
            throw new IOException(e.getMessage());
        }
    }
}
