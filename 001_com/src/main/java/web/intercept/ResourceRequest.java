/*
 * A URL plus the timestamp that interceptors use to log elapsed handling time.
 */
package web.intercept;

/**
 * DESCRIPTION：处理链唯一的url对象
 */
public class ResourceRequest {
    public String url;
    public long timestamp;

    public ResourceRequest(String url, long timestamp) {
        this.url = url;
        this.timestamp = timestamp;
    }
}
