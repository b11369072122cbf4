// Stand-in for vivo's Cronet fork (org.chromium.net.urlconnection.CronetHttpURLConnection with a data callback):
// hands every call on to the platform HttpURLConnection the engine opens; the callback hears when the body has
// been read to its end (or failed) and when the connection is dropped.
package org.chromium.net.urlconnection;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.chromium.net.CronetEngine;
import org.chromium.net.RequestFinishedInfo;
import org.chromium.vivo.CronetDataReceivedCallback;

/**
 * Passes every HttpURLConnection call on to the connection the engine opens, or that the URL opens
 * when no engine is given, rather than running the request on Cronet's own network stack. Streams
 * from getInputStream and getErrorStream count the bytes read. At end of stream or on an
 * IOException, each such stream reports its byte count, elapsed time and speed once to the
 * callback. The finished reason goes out at most once per connection: succeeded or failed from a
 * stream, or canceled on disconnect, whichever comes first.
 */
public class CronetHttpURLConnection extends HttpURLConnection {
    private final HttpURLConnection delegate;
    private final CronetDataReceivedCallback callback;
    private String requestUniqueKey = "";
    private boolean finishedReported;

    public CronetHttpURLConnection(URL url, CronetEngine engine, CronetDataReceivedCallback callback) throws IOException {
        super(url);
        this.delegate = (HttpURLConnection) (engine != null ? engine.openConnection(url) : url.openConnection());
        this.callback = callback;
    }

    /** vivo: the key the download speed is reported under. */
    public void setRequestUniqueKey(String key) { this.requestUniqueKey = key == null ? "" : key; }

    /** The negotiated protocol: always HTTP/1.1 over HttpURLConnection. */
    public String getNegotiatedProtocol() { return "http/1.1"; }

    private void reportFinished(final int reason) {
        if (finishedReported || callback == null) return;
        finishedReported = true;
        final String u = url.toString();
        callback.onCronetReportData(new RequestFinishedInfo() {
            @Override public String getUrl() { return u; }
            @Override public int getFinishedReason() { return reason; }
        });
    }

    private InputStream watch(InputStream in) {
        if (in == null) return null;
        final long start = System.currentTimeMillis();
        return new FilterInputStream(in) {
            long bytes;
            boolean done;

            private void end(IOException error) {
                if (done) return;
                done = true;
                long ms = Math.max(1, System.currentTimeMillis() - start);
                if (callback != null) callback.onCronetDownloadData(bytes, bytes, ms, bytes * 1000 / ms, error);
                reportFinished(error == null ? RequestFinishedInfo.SUCCEEDED : RequestFinishedInfo.FAILED);
            }

            @Override public int read() throws IOException {
                try { int b = super.read(); if (b < 0) end(null); else bytes++; return b; } catch (IOException e) { end(e); throw e; }
            }

            @Override public int read(byte[] b, int off, int len) throws IOException {
                try { int n = super.read(b, off, len); if (n < 0) end(null); else bytes += n; return n; } catch (IOException e) { end(e); throw e; }
            }
        };
    }

    @Override public void connect() throws IOException { delegate.connect(); connected = true; }
    @Override public void disconnect() { delegate.disconnect(); reportFinished(RequestFinishedInfo.CANCELED); }
    @Override public boolean usingProxy() { return delegate.usingProxy(); }
    @Override public InputStream getInputStream() throws IOException { return watch(delegate.getInputStream()); }
    @Override public InputStream getErrorStream() { return watch(delegate.getErrorStream()); }
    @Override public OutputStream getOutputStream() throws IOException { return delegate.getOutputStream(); }
    @Override public int getResponseCode() throws IOException { return delegate.getResponseCode(); }
    @Override public String getResponseMessage() throws IOException { return delegate.getResponseMessage(); }
    @Override public String getHeaderField(String name) { return delegate.getHeaderField(name); }
    @Override public String getHeaderField(int n) { return delegate.getHeaderField(n); }
    @Override public String getHeaderFieldKey(int n) { return delegate.getHeaderFieldKey(n); }
    @Override public Map<String, List<String>> getHeaderFields() { return delegate.getHeaderFields(); }
    @Override public int getContentLength() { return delegate.getContentLength(); }
    @Override public long getContentLengthLong() { return delegate.getContentLengthLong(); }
    @Override public String getContentType() { return delegate.getContentType(); }
    @Override public void setRequestMethod(String method) throws java.net.ProtocolException { delegate.setRequestMethod(method); }
    @Override public String getRequestMethod() { return delegate.getRequestMethod(); }
    @Override public void setInstanceFollowRedirects(boolean follow) { delegate.setInstanceFollowRedirects(follow); }
    @Override public boolean getInstanceFollowRedirects() { return delegate.getInstanceFollowRedirects(); }
    @Override public void setReadTimeout(int timeout) { delegate.setReadTimeout(timeout); }
    @Override public int getReadTimeout() { return delegate.getReadTimeout(); }
    @Override public void setConnectTimeout(int timeout) { delegate.setConnectTimeout(timeout); }
    @Override public int getConnectTimeout() { return delegate.getConnectTimeout(); }
    @Override public void setDoOutput(boolean doOutput) { delegate.setDoOutput(doOutput); }
    @Override public boolean getDoOutput() { return delegate.getDoOutput(); }
    @Override public void setDoInput(boolean doInput) { delegate.setDoInput(doInput); }
    @Override public void setUseCaches(boolean useCaches) { delegate.setUseCaches(useCaches); }
    @Override public void setFixedLengthStreamingMode(int length) { delegate.setFixedLengthStreamingMode(length); }
    @Override public void setFixedLengthStreamingMode(long length) { delegate.setFixedLengthStreamingMode(length); }
    @Override public void setChunkedStreamingMode(int chunkLength) { delegate.setChunkedStreamingMode(chunkLength); }
    @Override public void setRequestProperty(String key, String value) { delegate.setRequestProperty(key, value); }
    @Override public void addRequestProperty(String key, String value) { delegate.addRequestProperty(key, value); }
    @Override public String getRequestProperty(String key) { return delegate.getRequestProperty(key); }
    @Override public Map<String, List<String>> getRequestProperties() { return delegate.getRequestProperties(); }
    @Override public URL getURL() { return delegate.getURL(); }
}
