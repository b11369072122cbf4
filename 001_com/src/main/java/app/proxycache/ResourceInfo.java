/*
 * Records a resource's URL with a status code and content length, which update sets together
 * before returning the same object for chaining. The length starts at 0 until then.
 */
package app.proxycache;

public class ResourceInfo {
    private String url;
    private long contentLength = 0;
    private int bufferSize = 1024 * 500;
    private int status;

    public ResourceInfo(String url) {
        this.url = url;
    }

    public ResourceInfo update(int status, long contentLength) {
        this.status = status;
        this.contentLength = contentLength;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public long getContentLength() {
        return contentLength;
    }

    public int getStatus() {
        return status;
    }
}
