/*
 * OkHttp interceptor that answers a request from MockDataManager when a mock body exists for its
 * URL path, and otherwise sends it on normally. The lookup uses only the decoded path, so query
 * strings do not affect the match.
 */
package network.intercept;

import java.io.IOException;
import android.text.TextUtils;

import app.log.AppLog;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 按请求路径返回本地Mock数据，没有Mock数据时正常请求
 */
public class MockInterceptor implements Interceptor {
    private final String tag = "MockInterceptor";

    private String getMockBody(Chain chain) {
        Request request = chain.request();
        String path = request.url().uri().getPath();
        String data = MockDataManager.getMockData(path);
        AppLog.debugLegacy(tag, "path:" + path + " , result: " + data);
        return data;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // A mock hit returns a built 200 response with the JSON body, marked as HTTP/1.0, without
        // calling chain.proceed, so no network request is made.
        String mockBody = getMockBody(chain);
        if (TextUtils.isEmpty(mockBody)) {
            return chain.proceed(chain.request());
        } else {
            return new Response.Builder()
                    .code(200)
                    .message(mockBody)
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_0)
                    .body(ResponseBody.create(MediaType.parse("application/json"), mockBody.getBytes()))
                    .addHeader("content-type", "application/json")
                    .build();
        }
    }

}
