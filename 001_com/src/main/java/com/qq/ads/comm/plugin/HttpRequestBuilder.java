/*
 * Fluent for headers and data source. Callback, body and header removal return nothing. request
 * runs with the given method and yields a string result.
 */
package com.qq.ads.comm.plugin;

public interface HttpRequestBuilder {

    HttpRequestBuilder addHeader(String key, HeaderValue value);

    HttpRequestBuilder setDataSource(DataSource dataSource);

    void setResponseCallback(ResponseCallback responseCallback);

    void setRequestBody(RequestBody requestBody);

    void removeHeader(String name);

    HttpResult<String> request(String requestMethod);
}
