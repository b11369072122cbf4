/*
 * Probes URLs in the background to learn whether they redirect, and remembers the verdict for each
 * matching preload rule. checkRedirect waits 5 seconds on the main thread, then moves the blocking
 * GET onto the thread pool. findRule maps the URL to a cached PreloadConfig by exact match or
 * regex, and recordLink files that rule's url as safe or dangerous. isKnownSafe uses the same
 * lookup, so all URLs matching one regex rule share one recorded verdict. The lists are static, in
 * memory only, and never cleared here.
 */
package renrenia.guard;

import android.text.TextUtils;

import com.vivo.turbo.core.WebCacheConfiguration;
import com.vivo.turbo.sp.RenreNiaConfigFastStore;
import com.vivo.turbo.utils.TurboLog;

import net.rentarex.PreloadConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;

import network2.NetClient;

import threading.MainThreadExecutor;
import threading.TurboThreadPool;

public class RedirectRiskControl {

    /**
     * Synchronized wrappers are used because recordLink adds entries from pool threads while
     * isKnownSafe can read from any thread. Entries are rule urls, not opened URLs, and duplicates
     * are possible.
     */
    private static final List<String> safeLinks = Collections.synchronizedList(new ArrayList<>());
    private static final List<String> dangerLinks = Collections.synchronizedList(new ArrayList<>());

    /**
     * 重定向风险防控
     */
    public static void checkRedirect(final String url) {
        //5s之后检测
        MainThreadExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The network call blocks, so it runs on the pool rather than on the main thread
                // that fired the delay.
                TurboThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //已经记录过，不需要检测
                            if (isKnownSafe(url)) {
                                return;
                            }
                            if (WebCacheConfiguration.getInstance().isEnabled()) {
                                TurboLog.debug("RedirectRiskControl", "重定向链接检测 " + url);
                            } else {
                                TurboLog.debug("RedirectRiskControl", "redirect risk check");
                            }
                            Request.Builder requestBuilder = new Request.Builder().url(url).get();
                            Request request = requestBuilder.build();
                            // execute() blocks until the final response arrives; a redirect is
                            // visible only through priorResponse, and only if the client followed
                            // it.
                            Response response = NetClient.getInstance().getClient().newCall(request).execute();
                            // Only the codes are read, so the body is closed at once.
                            response.close();
                            // Order decides the verdict: a redirect is recorded as dangerous even
                            // when it ended in 200. Codes other than 200 without a 301 or 302
                            // before them record nothing, so the URL is probed again next time.
                            if (isRedirectResponse(response)) {
                                //先判断是否重定向
                                if (WebCacheConfiguration.getInstance().isEnabled()) {
                                    TurboLog.warn("RedirectRiskControl", "发现 重定向链接  openurl = " + url);
                                } else {
                                    TurboLog.warn("RedirectRiskControl", "find redirect link");

                                }
                                recordLink(url, true);
                            } else if (response.code() == 200) {

                                recordLink(url, false);
                            }
                        } catch (Exception e) {
                            //异常后不要记录
                            TurboLog.exception("RedirectRiskControl", e);
                        }

                    }
                });
            }
        }, 5000L);
    }

    /**
     * The first valid rule wins. versionCode 1 needs an exact string match, and versionCode 3
     * treats the rule url as a regex that must match the whole URL. Other versions never match,
     * and a bad pattern is printed and skipped.
     */
    private static PreloadConfig findRule(String url) {
        for (PreloadConfig cachedTask : RenreNiaConfigFastStore.getInstance().getCachedTasks()) {
            if (!cachedTask.isValid()) {
                continue;
            }
            if (cachedTask.versionCode == 1 && url.equals(cachedTask.url)) {
                return cachedTask;
            } else if (cachedTask.versionCode == 3) {
                try {
                    if (Pattern.matches(cachedTask.url, url)) {
                        return cachedTask;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 判断本次请求是否其他链接的重定向
     */

    private static boolean isRedirectResponse(Response response) {
        // priorResponse is set only when this response came from an automatic follow-up such as a
        // redirect; only a 301 or 302 immediately before it counts, so 303, 307 and 308 do not.
        Response priorResponse = response.priorResponse();
        if (priorResponse != null) {
            int code = priorResponse.code();
            //302重定向或301重定向
            return code == 301 || code == 302;
        }
        return false;
    }


    /***
     * 判断是否是已知的安全链接
     */
    public static boolean isKnownSafe(String openurl) {
        PreloadConfig matchitem = findRule(openurl);
        if (matchitem == null || TextUtils.isEmpty(matchitem.url)) {
            return false;
        }
        // Checks the rule's url, so a URL under a regex rule counts as safe once any URL under
        // that rule returned 200. Dangerous rules are not consulted here, so such URLs are checked
        // again on each call.
        return safeLinks.contains(matchitem.url);
    }

    private static void recordLink(String openurl, boolean isdanger) {
        PreloadConfig matchitem = findRule(openurl);
        // Without a matching rule nothing is recorded, so such URLs are fetched again on every
        // call.
        if (matchitem == null) {
            return;
        }
        if (isdanger) {
            dangerLinks.add(matchitem.url);
            if (WebCacheConfiguration.getInstance().isEnabled()) {
                TurboLog.warn("RedirectRiskControl", "重定向index链接 记录 " + matchitem.url);
            } else {
                TurboLog.debug("RedirectRiskControl", "save danger index link reg");
            }
        } else {
            safeLinks.add(matchitem.url);
            if (WebCacheConfiguration.getInstance().isEnabled()) {
                TurboLog.debug("RedirectRiskControl", "正常index链接 记录 " + matchitem.url);
            } else {
                TurboLog.debug("RedirectRiskControl", "save safe index link reg");
            }
        }
    }
}
