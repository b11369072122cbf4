package server;

import com.quadedor.vv.netlibrary.HttpGlobalConfig;

/**
 * Address of the video server: the host the app set on the network layer.
 */
public class ServerConfig {

    /** The host without a trailing '/': callers append paths that start with '/'. */
    public static String getBaseUrl() {
        return getApiHost();
    }

    public static String getApiHost() {
        String host = HttpGlobalConfig.getHost();
        while (host != null && host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }
}
