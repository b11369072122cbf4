package server;

import com.quadedor.vv.netlibrary.HttpGlobalConfig;

/**
 * Base address of the video server: the host the app set on the network layer.
 */
public class UrlProvider {

    public static String getBaseUrl() {
        return HttpGlobalConfig.getHost();
    }
}
