/*
 * Notifies other apps' content providers of a video like change by calling a named provider method
 * with string parameters. updateLike packs the video id, like count and like flag into a map,
 * callMethodAsync moves the work to a background thread, and callMethod turns the map into a
 * Bundle and calls the method on each URI from getTargetUris. A package is targeted only if
 * isSupportPackage finds the support metadata key in it. Errors are logged and swallowed, so
 * callers never see a failure or a result.
 */
package news.content;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.quadedor.news.base.utils.CollectionUtils;
import com.quadedor.news.base.utils.DeviceInfoUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.base.utils.ThreadUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.log4.AppContextHolder;
import app.log4.LogUtil2;
import com.quadedor.news.debug.DebugConfig;

public class ContentDataManager {
    private static final String TAG = "KNNewsContentDataManager";

    private static final String TELRENO_CONTENT_AUTHORITY = ".kxk.news.provider";
    private static final String HI_BOARD_PACKAGE_NAME = "com.vivo.mirafen";
    private static final String HI_BOARD_TELRENO_CONTENT_AUTHORITY = "content://com.vivo.mirafen.kxk.news.provider.inner";
    private static final String TELRENO_DEMO_PACKAGE_NAME = "com.quadedor.news.demo";
    private static final String KN_NEWS_DEMO_CONTENT_AUTHORITY = "content://com.quadedor.news.demo.kxk.news.provider";
    private static final String KN_SDK_SUPPORT_DETAIL_KEY = "com.quadedor.news.sdk.support.detail";
    private static final String TELRENO_METHOD_PARAM_VIDEO_ID = "videoId";
    private static final String TELRENO_METHOD_PARAM_LIKE_COUNT = "likeCount";
    private static final String TELRENO_METHOD_PARAM_LIKE_STATUS = "userLike";
    private static final String TELRENO_METHOD_NAME_LIKE_STATUS_UPDATE = "kn_news_method_update_like";

    /**
     * Returns at once; callMethod runs later on a background thread, and its outcome is only
     * logged.
     */
    private void callMethodAsync(final String methodName, final Map<String, String> params) {
        ThreadUtils2.runInBackground(() -> callMethod(methodName, params));
    }

    /**
     * Singleton through the holder idiom: INSTANCE is built when InstanceHolder is first loaded,
     * and class loading makes that initialization thread-safe.
     */
    public static ContentDataManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Builds the list of provider URIs to call: this app's own authority, the mirafen inner
     * provider, and the demo provider only in debug mode. Each is added only when its package
     * carries the support metadata key. Any failure yields whatever was collected so far, possibly
     * an empty list.
     */
    private List<Uri> getTargetUris() {
        List<Uri> uris = new ArrayList<>();
        try {
            String appPkgName = DeviceInfoUtils.getPackageName();
            if (isSupportPackage(appPkgName)) {
                uris.add(Uri.parse("content://" + appPkgName + TELRENO_CONTENT_AUTHORITY));
            }
            if (isSupportPackage(HI_BOARD_PACKAGE_NAME)) {
                uris.add(Uri.parse(HI_BOARD_TELRENO_CONTENT_AUTHORITY));
            }
            if (isSupportPackage(TELRENO_DEMO_PACKAGE_NAME) && DebugConfig.isDebugMode()) {
                uris.add(Uri.parse(KN_NEWS_DEMO_CONTENT_AUTHORITY));
            }
        } catch (Throwable t) {
            LogUtil2.warnThrowable(t);
        }
        return uris;
    }

    /**
     * Map entries are read as String key/value pairs into the Bundle. The outer try also catches
     * anything thrown by logging or by the finally block.
     */
    private void callMethod(String methodName, Map map) {
        try {
            LogUtil2.debug(TAG, "[callMethod] begin method name :" + methodName);
            ContentProviderClient client = null;
            try {
                List<Uri> uris = getTargetUris();
                // With no supporting target this ends early; the finally block still runs but has
                // no client to close.
                if (CollectionUtils.isCollectionEmpty(uris)) {
                    LogUtil2.debug(TAG, "[callMethod] return for targetPkgNames is empty");
                    return;
                }
                Bundle bundle = new Bundle();
                Set<Map.Entry<String, String>> entrySet = map.entrySet();
                Iterator<Map.Entry<String, String>> entryIterator = entrySet.iterator();
                while (entryIterator.hasNext()) {
                    Map.Entry<String, String> entry = entryIterator.next();
                    bundle.putString(entry.getKey(), entry.getValue());
                }
                // Call the method on every supporting provider; failures for one uri don't stop the others
                for (Uri uri : uris) {
                    try {
                        Bundle result;
                        Context context = AppContextHolder.getAppContext();
                        // A missing context or resolver skips only this uri, and the next
                        // iteration checks again.
                        if (context == null) {
                            LogUtil2.debug(TAG, "[callMethod] return for context is null");
                            continue;
                        }
                        ContentResolver resolver = context.getContentResolver();
                        if (resolver == null) {
                            LogUtil2.debug(TAG, "[callMethod] return for resolver is null");
                            continue;
                        }
                        // Only one client is open at a time: the previous uri's client is closed
                        // before the next is acquired, and the finally block closes the last one.
                        if (client != null) {
                            client.close();
                        }
                        // An unstable client means the provider process dying shows up as an
                        // exception here instead of taking this process down with it.
                        client = resolver.acquireUnstableContentProviderClient(uri);
                        // When no client can be acquired, this falls back to a one-shot
                        // ContentResolver.call on the same uri.
                        if (client == null) {
                            result = resolver.call(uri, methodName, null, bundle);
                        } else {
                            result = client.call(methodName, null, bundle);
                        }
                        // The reply is used only for logging; status is true only for a non-null
                        // bundle whose boolean "result" is true, and a missing key reads as false.
                        final boolean status = result != null && result.getBoolean("result");
                        LogUtil2.debug(TAG, "[callMethod] uri:" + uri + ",result:" + status);
                    } catch (Throwable t) {
                        LogUtil2.warnThrowable(t);
                    }
                }
            } catch (Throwable t) {
                LogUtil2.warnThrowable(t);
            } finally {
                if (client != null) {
                    client.close();
                }
            }
            LogUtil2.debug(TAG, "[callMethod] end");
        } catch (Throwable t) {
            LogUtil2.warnThrowable(t);
        }
    }

    /**
     * Returns true only when the package is installed and its application meta-data contains the
     * support key; an empty name, a missing context or PackageManager, absent meta-data, or any
     * exception gives false.
     */
    public boolean isSupportPackage(String pkgName) {
        try {
            if (StringUtils2.isEmpty(pkgName)) {
                LogUtil2.debug(TAG, "isSupport pkgName is null");
                return false;
            }
            Context context = AppContextHolder.getAppContext();
            if (context == null) {
                LogUtil2.debug(TAG, "isSupport return false, context is null");
                return false;
            }
            PackageManager pkgManager = context.getPackageManager();
            if (pkgManager == null) {
                LogUtil2.debug(TAG, "isSupport return false, packageManager is null");
                return false;
            }
            // Throws NameNotFoundException for a package that is not installed, which the catch
            // below turns into false.
            ApplicationInfo info = pkgManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                LogUtil2.debug(TAG, "isSupport return false, bundle is null");
                return false;
            }
            final boolean result = metaData.containsKey(KN_SDK_SUPPORT_DETAIL_KEY);
            LogUtil2.debug(TAG, "isSupport pkgName:" + pkgName
                    + ",result:" + result);
            return result;
        } catch (Throwable t) {
            LogUtil2.warnThrowable(t);
            return false;
        }
    }

    /**
     * The counts are sent as decimal strings, for example likeCount 12 and userLike 1 become "12"
     * and "1"; this returns before any provider is called.
     */
    public void updateLike(String videoId, int likeCount, int userLike) {
        LogUtil2.debug(TAG, "[updateLike] begin");
        Map<String, String> params = new HashMap<>();
        params.put(TELRENO_METHOD_PARAM_VIDEO_ID, videoId);
        params.put(TELRENO_METHOD_PARAM_LIKE_COUNT, String.valueOf(likeCount));
        params.put(TELRENO_METHOD_PARAM_LIKE_STATUS, String.valueOf(userLike));
        callMethodAsync(TELRENO_METHOD_NAME_LIKE_STATUS_UPDATE, params);
    }

    private static final class InstanceHolder {
        private static final ContentDataManager INSTANCE = new ContentDataManager();

        static ContentDataManager get() {
            return INSTANCE;
        }
    }
}
