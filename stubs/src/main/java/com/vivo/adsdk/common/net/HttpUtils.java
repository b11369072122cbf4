// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// HTTP helpers of the SDK. The ad server's body encryption is not known here: getDecryptEntity gives
// the text back unchanged, and processUrl leaves the URL as it is.
package com.vivo.adsdk.common.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class HttpUtils {
    private HttpUtils() {}

    public static HttpURLConnection createUrlConnection(String url, boolean useCaches, SSLSocketFactory sslFactory) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setUseCaches(useCaches);
            if (sslFactory != null && c instanceof HttpsURLConnection) ((HttpsURLConnection) c).setSSLSocketFactory(sslFactory);
            return c;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static String processUrl(String url) { return url; }

    public static byte[] inputStreamToByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (in == null) return bos.toByteArray();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    /** Charset named in the Content-Type header, else the default. */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String ct = headers == null ? null : headers.get("Content-Type");
        if (ct == null && headers != null) ct = headers.get("content-type");
        if (ct != null) {
            for (String part : ct.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].trim().equalsIgnoreCase("charset")) return kv[1].trim();
            }
        }
        return defaultCharset;
    }

    public static String getDecryptEntity(String text) { return text; }
}
