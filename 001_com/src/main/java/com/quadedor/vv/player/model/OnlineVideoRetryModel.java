/*
 * Fetches a fresh play URL for a PlayerBean from the playUrl/v2 endpoint, then writes the URL and
 * a new expiry time back into that same bean. The static observeValidVideoUrl merges concurrent
 * requests per videoId through a shared map of LiveData and pushes the updated bean to every
 * observer. The instance method retryPlay sends one request per call and answers through a
 * RetryCallback and the weakly held RequestCallbacks. Both paths report a swap-URL event before
 * requesting. When the server returns a different videoDetailId, both replace the bean's play info
 * before setting the URL.
 */
package com.quadedor.vv.player.model;


import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.quadedor.vv.baselibrary.model.RequestCallbacks;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.inhouse.single.UgcPlaySwapUrlReportBean;
import com.vivo.network.okhttp3.HttpUrl;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;
import com.vivo.playengine.model.PlayContext;

import server.UrlProvider;

import utils.ListUtils;
import utils.UriParamUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

/**
 * 重新获取视频播放地址，异步回调刷新视频地址
 */
public class OnlineVideoRetryModel implements VideoUrlRetrier {

    /**
     * Resolved once, when the class is initialized, so playUrlV2Config and safeUrlConfig use the
     * base URL as it stood at that moment.
     */
    private static final String baseUrl = UrlProvider.getBaseUrl();

    /**
     * Held weakly, so a pending network callback does not keep the player's callbacks reachable.
     * Once the reference is cleared, retryPlay skips onRequestSuccess but still calls its
     * listener.
     */
    private WeakReference<RequestCallbacks<PlayerBean>> playerRef;

    /**
     * Holds one pending LiveData per videoId. An entry is added when a request starts and removed
     * when it completes, so callers that arrive in between join the same request. It is a HashMap
     * with no locking, and LiveData.setValue in the callbacks must run on the main thread.
     */
    private static final Map<String, MutableLiveData<Object>> sObservables = new HashMap<>();

    public static final UrlConfig shortVideoUrlConfig = new UrlConfig("shortvideo/playurl").setSign().build();

    public static final UrlConfig smallVideoUrlConfig = new UrlConfig("smallvideo/playurl").setSign().build();

    /**
     * Both retry paths call this endpoint: it uses POST, is signed and is monitored, and sits
     * under the base URL.
     */
    public static final UrlConfig playUrlV2Config = new UrlConfig(baseUrl + "/api/video/playUrl/v2").usePost().setSign().setMonitor().build();

    @Deprecated
    public static final UrlConfig safeUrlConfig = new UrlConfig(baseUrl + "/api/video/safeUrl").usePost().setSign().setMonitor().build();

    public OnlineVideoRetryModel(RequestCallbacks<PlayerBean> play) {
        this.playerRef = new WeakReference<>(play);
    }

    /**
     * Maps an error code string to a pair of (errorType, httpCode). Null or empty gives
     * (ERROR_TYPE_INVALID, 0); any other string gives ERROR_TYPE_PLAY, with httpCode 403 for
     * "203403", 404 for "203404" and 0 otherwise. Example: "203404" yields (2, 404) and "500"
     * yields (2, 0).
     */
    private static Pair<Integer, Integer> createErrorInfo(String httpCodeStr) {

        int errorType = TextUtils.isEmpty(httpCodeStr) ? OnlineVideoPlayRetryInput.ERROR_TYPE_INVALID : OnlineVideoPlayRetryInput.ERROR_TYPE_PLAY;
        int httpCode = 0;
        if ("203403".equals(httpCodeStr)) {
            httpCode = 403;
        } else if ("203404".equals(httpCodeStr)) {
            httpCode = 404;
        }
        return Pair.create(errorType, httpCode);
    }

    /**
     * Checks in order and returns true at the first case that holds: the bean has an extra
     * payload, it is an image, expireTime is 0, the current time is still before expireTime, or
     * the video has an id and a URI and is fully cached by the module's video proxy. If none holds
     * it returns false. Example: with expireTime 1000 and a clock of 2000, it returns false unless
     * the video is cached. initPlayInfo runs before any field is read, on every call.
     */
    public static boolean isPlayUrlExpired(PlayerBean playerBean) {

        playerBean.initPlayInfo();

        if (playerBean.hasExtraPayload()) {
            return true;
        }

        if (playerBean.isImageFlag) {
            return true;
        }

        // 播放地址过期时间为0
        if (playerBean.expireTime == 0) {
            return true;
        }

        // 播放地址尚未过期
        if (System.currentTimeMillis() < playerBean.expireTime) {
            return true;
        }

        // 已经下载完整，则无需判断是否过期
        if (!TextUtils.isEmpty(playerBean.videoId) && playerBean.videoUri!=null && VivoVideoEngineUtils.isVideoComplete(PlayContext.getVideoProxyManagerByModule("com.kaixinkan.ugc.video"), playerBean.playVideoUniqId())) {
            return true;
        }

        return false;
    }

    /**
     * Forwards only PlayerBean values, so the NetException set on failure reaches no observer and
     * observers hear only of success.
     */
    private static void dispatchPlayerBean(Observer observer, Object value) {
        if (value instanceof PlayerBean) {
            observer.onChanged((PlayerBean) value);
        }
    }

    /**
     * Shorthand for a swap report with no invalid-URL code.
     */
    private static void reportSwapUrl(String videoId, String oldUrl, String reason) {
        reportSwapUrlWithCode(videoId, oldUrl, reason, null);
    }
    /**
     * Copies only the non-null arguments onto the report bean, so null ones keep the bean's
     * defaults. It then sends the bean as a delayed single event under the fixed event id.
     */
    private static void reportSwapUrlWithCode(String videoId, String oldUrl, String reason, String errorCode) {
        UgcPlaySwapUrlReportBean playSwapUrlReportBean = new UgcPlaySwapUrlReportBean();
        if (videoId != null) {
            playSwapUrlReportBean.contentId = videoId;
        }
        if (oldUrl != null) {
            playSwapUrlReportBean.playUrl = oldUrl;
        }
        if (reason != null) {
            playSwapUrlReportBean.swapReason = reason;
        }
        if (errorCode != null) {
            playSwapUrlReportBean.invalidUrlCode = errorCode;
        }
        ReportFacade.onSingleDelayEvent("00038|203", playSwapUrlReportBean);
    }

    /**
     * 网络变化、播放URL访问不可用，尝试重新请求后台获取最新的Url
     *
     * @param observer 事件观察者
     */
    public static void observeValidVideoUrl(String caller, PlayerBean input, Observer<PlayerBean> observer) {

        // If a request for this videoId is pending, the call joins it; otherwise it starts a
        // request whose callback sets a value and drops the map entry. In both cases the observer
        // is attached at the end.
        Map<String, MutableLiveData<Object>> observables = sObservables;

        // A hit whose value is still null means a request for this videoId is in flight, and the
        // caller simply joins it.
        MutableLiveData<Object> liveData = observables.get(input.videoId);

        // 设置 liveData的值，会直接将更新推送给 activeObservers的监听；
        // 因此，先创建liveData，此时 activeObservers 暂未添加值; 等待 observables 之后，活跃中有observer，此时异步加载数据返回会直接更新到 observer的 onChanged可以回调
        // 最后再监听创建的liveData
        if (liveData == null || liveData.getValue() != null) {

            Logger.d("OnlineVideoRetryModel", "create observable for videoId:" + input.videoId + ",tag:" + caller);

            // A LiveData that already holds a result is not reused: a new one replaces it, so this
            // caller gets a fresh request and not an old answer.
            liveData = new MutableLiveData<>();
            observables.put(input.videoId, liveData);

            // 请求动态链接参数
            OnlineVideoPlayRetryInput requestInput = new OnlineVideoPlayRetryInput(input.videoId, input.videoUniqueKey);
            // The bean's fileName goes out as partnerVideoId both here and inside the browser
            // request.
            requestInput.partnerVideoId = input.fileName;
            UrlConfig urlConfig = playUrlV2Config;
            Uri playUrl = input.videoUri;
            // A missing URI becomes "", which selects reason "1"; any existing URL selects reason
            // "2".
            String playUrlString = playUrl == null ? "" : playUrl.toString();
            // 每次请求都先上报这个。有动态链接需要更新动态链接，才上报2
            reportSwapUrl(input.videoId, playUrlString, TextUtils.isEmpty(playUrlString) ? "1" : "2");

            // This path has no error code, so the request always carries ERROR_TYPE_INVALID with
            // httpCode 0.
            Pair<Integer, Integer> errorType = createErrorInfo(null);
            requestInput.errorType = errorType.first;
            requestInput.httpCode = errorType.second;
            BrowserPlayUrlRequest browserPlayUrlRequest = new BrowserPlayUrlRequest();

            browserPlayUrlRequest.videoReqFrom = input.videoReqFrom;
            browserPlayUrlRequest.partnerVideoId = input.fileName;
            browserPlayUrlRequest.appId = input.appId;
            browserPlayUrlRequest.videoAppId = input.videoAppId;
            browserPlayUrlRequest.openudid = input.openudid;

            // The browser fields are encoded into one JSON string field, not sent as nested
            // fields.
            requestInput.browserRequestString = JsonUtils.encode(browserPlayUrlRequest);

            // liveData is reassigned above, so the anonymous callback needs this effectively final
            // copy to capture it.
            MutableLiveData<Object> mediator = liveData;
            EasyNet.startRequest(urlConfig, requestInput, new INetCallback<OnlineVideoRetryOutput>() {
                @Override
                public void onSuccess(NetResponse<OnlineVideoRetryOutput> response) {
                    // Each break ends with a NetException value after the loop, so the map entry
                    // is removed and later calls start a new request.
                    do {
                        if (response == null) {
                            Logger.d("OnlineVideoRetryModel", "retryGetValidVideoUrl response null");
                            break;
                        }
                        OnlineVideoRetryOutput output = response.getData();
                        if (output == null) {
                            Logger.d("OnlineVideoRetryModel", "retryGetValidVideoUrl output null");
                            break;
                        }

                        Play play = output.getPlay();
                        if (play == null) {
                            Logger.d("OnlineVideoRetryModel", "retryGetValidVideoUrl output null");
                            break;
                        }

                        // The server returned a different detail id, so the bean's play info is
                        // replaced before the URL. If that info is invalid, the loop breaks.
                        if (!TextUtils.isEmpty(play.videoDetailId)
                                && !play.videoDetailId.equals(requestInput.mVideoUniqueKey)) {
                            PlayerBean.PlayInfo playInfo = play.convert();
                            if (PlayerBean.isInvalidPlayInfo(playInfo)) {
                                Logger.d("OnlineVideoRetryModel", "videoId change, but playInfo is invalid");
                                break;
                            }

                            Logger.d("OnlineVideoRetryModel", "replacePlayInfo");
                            input.applyPlayInfo(playInfo);
                        }

                        List<String> urls = play.getUrls();
                        if (ListUtils.isEmpty(urls)) {
                            Logger.d("OnlineVideoRetryModel", "retryGetValidVideoUrl urls null");
                            break;
                        }

                        // Only the first URL is used; the rest of the list is ignored.
                        String url = urls.get(0);
                        if (TextUtils.isEmpty(url)) {
                            Logger.d("OnlineVideoRetryModel", "retryGetValidVideoUrl url null");
                            break;
                        }

                        // A URL that parses but has no path is rejected and ends in the failure
                        // value.
                        Uri uri = UriParamUtils.parseUri(url);
                        String path = uri.getPath();
                        if (TextUtils.isEmpty(path)) {
                            Logger.d("OnlineVideoRetryModel", "retryGetValidVideoUrl path null");
                            break;
                        }

                        // 播放地址重新获取成功, 保存地址，设置过期时间
                        input.videoUri = uri;

                        long now = System.currentTimeMillis();
                        // The timeout is in seconds. Example: a timeout of 300 at now = 1,000,000
                        // ms gives expireTime 1,300,000. A timeout of 0 is not rejected here, so
                        // expireTime becomes now.
                        input.expireTime = play.getTimeout() * 1000L + now;

                        Logger.d("OnlineVideoRetryModel", "retryGetValidVideoUrl success!");

                        // The shared input bean is changed in place and then published, so every
                        // joined observer receives the same object.
                        setValue(input);
                        return;
                    } while (false);

                    // Reached only through a break, and dispatchPlayerBean filters this value out
                    // before it reaches observers.
                    setValue(new NetException(-100000, "retryGetValidVideoUrl invalid output"));
                }

                @Override
                public void onFailure(NetException netException) {
                    Logger.d("OnlineVideoRetryModel", "retryGetValidVideoUrl failed!");

                    setValue(netException);
                }

                // Publishes first and then removes the entry, so the next call for this videoId
                // starts a new request instead of joining a finished one.
                private void setValue(Object o) {
                    mediator.setValue(o);
                    observables.remove(input.videoId);
                }
            });
        }

        // Attached after the request starts, yet a value set earlier is still delivered, because
        // LiveData sends its latest value to a newly added observer.
        liveData.observeForever(value -> dispatchPlayerBean(observer,value));
    }

    /**
     * 用于产生可用更新的PlayerBean，使得后续start播放能刷新播放地址。
     */
    @Override
    public void retryPlay(@Nullable String errorCode, @NonNull PlayerBean playerBean, @NonNull RetryCallback listener) {

        // The loop checks its preconditions: a non-null bean and listener, a videoId or an extra
        // payload, and a type of 1, 9 or 13. Any failure breaks to the logging and onFailure code
        // after the loop.
        do {
            if (playerBean == null || listener == null) {
                break;
            }

            if (TextUtils.isEmpty(playerBean.videoId) && !playerBean.hasExtraPayload()) {
                break;
            }

            int type = playerBean.type;
            if (type != 1 && type != 9 && type != 13) {
                break;
            }

            // For "203403" or "203404", changeId is set and the swap report carries reason "3"
            // together with the code; any other code reports like observeValidVideoUrl does.
            boolean changeId = false;
            Uri playUrl = playerBean.videoUri;
            String playUrlString = playUrl == null ? "" : playUrl.toString();
            if ("203403".equals(errorCode) || "203404".equals(errorCode)) {
                changeId = true;
                reportSwapUrlWithCode(playerBean.videoId, playUrlString, "3", errorCode);
            } else {
                // 每次请求都先上报这个。有动态链接需要更新动态链接，才上报2
                reportSwapUrl(playerBean.videoId, playUrlString, TextUtils.isEmpty(playUrlString) ? "1" : "2");
            }

            OnlineVideoPlayRetryInput input = new OnlineVideoPlayRetryInput(playerBean.videoId, playerBean.videoUniqueKey);

            BrowserPlayUrlRequest browserPlayUrlRequest = new BrowserPlayUrlRequest();
            browserPlayUrlRequest.videoReqFrom = playerBean.videoReqFrom;
            browserPlayUrlRequest.partnerVideoId = playerBean.fileName;
            browserPlayUrlRequest.appId = playerBean.appId;
            browserPlayUrlRequest.videoAppId = playerBean.videoAppId;
            browserPlayUrlRequest.openudid = playerBean.openudid;
            input.browserRequestString = JsonUtils.encode(browserPlayUrlRequest);


            // When changeId is set, partnerVideoId stays null on the request, although the browser
            // request string above still contains the fileName.
            if (!changeId) {
                input.partnerVideoId = playerBean.fileName;
            }

            // Example: "203403" gives errorType 2 and httpCode 403, and a null code gives 1 and 0.
            Pair<Integer, Integer> errorType = createErrorInfo(errorCode);
            input.errorType = errorType.first;
            input.httpCode = errorType.second;
            // 请求动态链接参数
            EasyNet.startRequest(playUrlV2Config, input, new INetCallback<OnlineVideoRetryOutput>() {

                @Override
                public void onSuccess(NetResponse<OnlineVideoRetryOutput> response) {
                    boolean success = false;
                    do {

                        OnlineVideoRetryOutput output = response.getData();
                        if (output == null) {
                            break;
                        }

                        Play play = output.getPlay();
                        if (play == null || ListUtils.isEmpty(play.getUrls())) {
                            break;
                        }

                        // Unlike observeValidVideoUrl, a replacement also needs a non-empty unique
                        // key on the request; without one, the returned detail id is ignored and
                        // only the URL is updated.
                        if (!TextUtils.isEmpty(play.videoDetailId)
                                && !TextUtils.isEmpty(input.mVideoUniqueKey)
                                && !play.videoDetailId.equals(input.mVideoUniqueKey)) {
                            PlayerBean.PlayInfo playInfo = play.convert();
                            if (PlayerBean.isInvalidPlayInfo(playInfo)) {
                                // The return right after this keeps the generic failure at the end
                                // of onSuccess from firing a second time.
                                if (listener != null) {
                                    listener.onFailure(new NetException(-100000, "videoId change, but playInfo is invalid"));
                                }
                                return;
                            }

                            playerBean.applyPlayInfo(playInfo);
                        }

                        // Only the first URL is used.
                        playerBean.videoUri = UriParamUtils.parseUri(play.getUrls().get(0));
                        // A timeout of zero or less keeps the previous expireTime and only logs a
                        // warning.
                        if (play.getTimeout() > 0) {
                            playerBean.expireTime = play.getTimeout() * 1000L + System.currentTimeMillis();
                        } else {
                            Logger.w("OnlineVideoRetryModel", "output.getTimeout() <= 0 : " + play.getTimeout() + ", mPlayerBean : " + String.valueOf(playerBean));
                        }

                        // The player's callbacks run before the listener; if the weak reference
                        // was cleared, only the listener hears of the success.
                        RequestCallbacks callbacks = playerRef == null ? null : playerRef.get();
                        if (callbacks != null) {
                            callbacks.onRequestSuccess(playerBean, 0);
                        }

                        if (listener != null) {
                            listener.onSuccess(playerBean);
                        }

                        success = true;
                    } while (false);

                    // Covers each break in the loop, which happens when there is no output, no
                    // play block or no URLs.
                    if (!success && listener != null) {
                        listener.onFailure(new NetException(-100000, "output == null || Utils.isEmpty(output.getUrls()) || playInfo is invalid"));
                    }
                }

                @Override
                public void onFailure(NetException netException) {

                    if (listener != null) {
                        listener.onFailure(netException);
                    }
                }
            });

            // Returns before the code after the loop, which handles only failed preconditions.
            return;
        } while (false);

        String errorString = "INVALID DATA. mPlayerBean :" + playerBean;
        Logger.w("OnlineVideoRetryModel", errorString);
        // 无认可数据，直接抛错给外面兜底
        if (listener != null) {
            listener.onFailure(new NetException(-100000, errorString));
        }
    }

    /**
     * Observer for observeValidVideoUrl. When a bean with an http or https URL arrives, it
     * registers the URL's scheme and host with the bean context's pre-connection manager. Beans
     * without a URI, a parsable URL, a context or a manager are skipped.
     */
    public static class PreconnectObserver implements Observer<PlayerBean> {

        @Override
        public void onChanged(@Nullable PlayerBean bean) {

            if (bean == null) {
                return;
            }

            Uri uri = bean.videoUri;
            if (uri == null) {
                return;
            }
            String url = uri.toString();
            if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                Logger.d("OnlineVideoRetryModel", "preConnectByUrl videoId:" + bean.videoId);
                HttpUrl parsedUrl = HttpUrl.parse(url);
                if (parsedUrl != null && bean.ctx() != null && bean.ctx().getPreConnectionManger() != null) {
                    bean.ctx().getPreConnectionManger().addHost(parsedUrl.scheme(), parsedUrl.host());
                }
            }
        }
    }
}
