/*
 * Builds each feed and config endpoint once, as a static field, when the class initializes. Each
 * field joins a host from HostConfig with a fixed path, then chains HttpRequest builder calls that
 * add common params and POST, plus signing, encryption, no-retry or preload flags depending on the
 * endpoint. Callers share these fields instead of building requests themselves.
 */
package app.log4;

import mimetype.HostConfig;
import mimetype.HttpRequest;

public class ApiUrls {
    /**
     * The feed host is read once at class initialization, so a later change to HostConfig's feed
     * host does not reach any field below.
     */
    public static final String host = HostConfig.getFeedHost();
    /**
     * This is a plain URL string, not an HttpRequest, so it carries no signing, encryption or
     * common params.
     */
    public static final String recommendUrl = host + "/api/home/feeds/recommend/v2";

    /**
     * Unlike the other request fields this one is not final and can be reassigned. Config
     * endpoints use getConfigHost instead of the feed host.
     */
    public static HttpRequest doubleColumnAdConfig =
            new HttpRequest(HostConfig.getConfigHost() + "/api/common/double/column/ad/config")
                    .post()
                    .withCommonParams()
                    .signed().encrypted();

    public static final HttpRequest preloadStrategy =
            new HttpRequest(HostConfig.getConfigHost() + "/api/common/config/preload/strategy")
                    .post()
                    .withCommonParams().noRetry().signed().encrypted();

    /**
     * 请求不可达
     */
    public static final HttpRequest unreachable =
            new HttpRequest(host + "/unreachable")
                    .withCommonParams()
                    .post()
                    .encrypted()
                    .noRetry()
                    .signed();

    /**
     * 预加载接口
     */
    public static final HttpRequest recommendPreload = new HttpRequest(host + "/api/home/feeds/recommend/preload")
            .withCommonParams()
            .post()
            .encrypted()
            .preload()
            .signed();

    /**
     * Uses the same chain as recommendPreload, including the preload flag, but a different path.
     */
    public static final HttpRequest recommendPre = new HttpRequest(host + "/api/home/feeds/recommend/pre")
            .withCommonParams()
            .post()
            .encrypted()
            .preload()
            .signed();

    public static final HttpRequest videoBatchDetail = new HttpRequest(host + "/api/video/batch/detail")
            .post()
            .withCommonParams()
            .encrypted()
            .signed();

    /**
     * likedEnable and likedDisable are signed but not encrypted, unlike the feed endpoints above.
     */
    public static final HttpRequest likedEnable = new HttpRequest(host + "/api/os/liked/able")
            .post()
            .withCommonParams()
            .signed();

    public static final HttpRequest likedDisable = new HttpRequest(host + "/api/os/liked/disable")
            .post()
            .withCommonParams()
            .signed();

    public static final HttpRequest userDetail = new HttpRequest(host + "/api/user/detail").post()
            .withCommonParams()
            .signed();


    public static final HttpRequest likeBatchSync = new HttpRequest(host + "/api/like/batch/sync").post()
            .withCommonParams()
            .signed();
}
