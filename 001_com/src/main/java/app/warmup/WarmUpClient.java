/*
 * Talks to a warm-up content provider in another app, whose authority is the chosen package name
 * plus ".warmup.provider". isSupportWarmUp picks that package by checking the target and then each
 * candidate for a support metadata key, storing the choice in serviceIndex, which getPkgName,
 * preload, rawCall and warmup then read. warmup fetches a binder from the provider and keeps a
 * Messenger for it, which cancelWarmup needs, so cancelWarmup does nothing until a warmup call has
 * returned a binder. Each remote call catches Throwable and reports through WarmUpLog rather than
 * throwing.
 */
package app.warmup;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import warmupsdk.WarmUpConfig;
import warmupsdk.WarmUpReceiver;

public final class WarmUpClient {
    private final WarmUpConfig config;
    private WarmUpReceiver receiver;
    /**
     * Set or cleared only by warmup(), and null until a warm-up reply carries a binder.
     */
    private Messenger messenger;
    /**
     * -1 selects the target package, and 0 upward selects that entry of the candidate list. Only
     * isSupportWarmUp changes it, and it is never reset.
     */
    private int serviceIndex = -1;

    public WarmUpClient(WarmUpConfig config) {
        this.config = config;
        // The receiver is built only when the config enables it, and it is handed this client.
        if (config.isReceiverEnabled()) {
            receiver = new WarmUpReceiver(config.getContext(), this);
        }
    }

    public void cancelWarmup() {
        if (messenger == null) {
            WarmUpLog.log("WarmUpUtils", "cancelWarmup return (messenger is null)");
            return;
        }
        // Sends a message with what code 100 over the Messenger kept by warmup(). A send failure,
        // such as a dead remote process, is logged and swallowed.
        Message message = Message.obtain();
        message.what = 100;
        try {
            messenger.send(message);
            WarmUpLog.log("WarmUpUtils", "cancelWarmup done!", new Object[0]);
        } catch (Exception e) {
            WarmUpLog.log("WarmUpUtils", "cancelWarmup error : %s", e.getMessage());
        }
    }

    public String getPkgName() {
        String pkgName = config.getTargetPkgName();
        String[] pkgNames = config.getCandidatePkgNames();
        if (pkgNames != null && pkgNames.length != 0) {
            int index = this.serviceIndex;
            // An index of -1 or one past the end falls through to the target package, as does an
            // empty or null candidate list.
            if (index >= 0 && index < pkgNames.length) {
                return pkgNames[index];
            }
        }
        return pkgName;
    }

    public boolean isSupportWarmUp() {
        Context context = config.getContext();
        if (context == null) {
            WarmUpLog.log("WarmUpUtils", "isSupportWarmUp return (context is null)", new Object[0]);
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            WarmUpLog.log("WarmUpUtils", "isSupportWarmUp return (pm is null)", new Object[0]);
            return false;
        }
        String pkgName = getPkgName();
        if (TextUtils.isEmpty(pkgName)) {
            WarmUpLog.log("WarmUpUtils", "isSupportWarmUp return (pkgName is null)", new Object[0]);
            return false;
        }
        try {
            Bundle bundle;
            try {
                // The flag 128 asks the package manager to fill in metaData. Without it the
                // metadata bundle would be null and every package would be reported as
                // unsupported.
                bundle = packageManager.getApplicationInfo(pkgName, 128).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                bundle = new Bundle();
            }
            if (bundle == null) {
                WarmUpLog.log("WarmUpUtils", "isSupportWarmUp return (bundle is null)", new Object[0]);
                return false;
            }
            boolean containsKey = bundle.containsKey("com.quadedor.warmup.sdk.support");
            WarmUpLog.log("WarmUpUtils", "isSupportWarmUp pkg: %s, result: %s", pkgName, Boolean.valueOf(containsKey));
            if (containsKey) {
                return true;
            }
            String[] pkgNames = config.getCandidatePkgNames();
            if (pkgNames == null || pkgNames.length <= 0) {
                return false;
            }
            // Try the next candidate package, skipping one that resolves to the same name
            this.serviceIndex++;
            // Example: with target "t" and candidates ["t","u"], the index starts at -1 and "t"
            // lacks the key. The index moves to 0, which names "t" again, so it steps to 1 and the
            // recursive call checks "u".
            if (TextUtils.equals(pkgName, getPkgName())) {
                this.serviceIndex++;
            }
            int index = this.serviceIndex;
            if (index < pkgNames.length) {
                // The recursion re-reads the package through getPkgName, so each level checks the
                // next candidate, and it ends once a package has the key or the list runs out.
                return isSupportWarmUp();
            }
            // Past the end, the index is stepped back once so it no longer points beyond the
            // array. A missing package is treated as lacking the support key.
            this.serviceIndex = index - 1;
            return false;
        } catch (Throwable th) {
            // Any other failure, including one thrown inside the recursion, reports no support
            // without changing serviceIndex further.
            th.printStackTrace();
            return false;
        }
    }

    public void preload(String str) {
        // The start time is taken before the checks so the logged cost covers the whole call.
        long currentTimeMillis = System.currentTimeMillis();
        if (TextUtils.isEmpty(str)) {
            WarmUpLog.log("WarmUpUtils", "preload return (dp is null)", new Object[0]);
            return;
        }
        Context context = config.getContext();
        if (context == null) {
            WarmUpLog.log("WarmUpUtils", "preload return (context is null)", new Object[0]);
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            WarmUpLog.log("WarmUpUtils", "preload return (resolver is null)", new Object[0]);
            return;
        }
        String pkgName = getPkgName();
        if (TextUtils.isEmpty(pkgName)) {
            WarmUpLog.log("WarmUpUtils", "preload return (pkgName is null)", new Object[0]);
            return;
        }
        Uri parse = Uri.parse("content://" + pkgName + ".warmup.provider");
        try {
            // An unstable client avoids tying this process's lifetime to the provider's. If none
            // can be acquired, the call falls back to ContentResolver.call on the same URI.
            ContentProviderClient acquireUnstableContentProviderClient = contentResolver.acquireUnstableContentProviderClient(parse);
            try {
                Bundle bundle = new Bundle();
                // The provider receives the URL under "dp_url" and the caller's own package under
                // "from_pkg_name".
                bundle.putString("dp_url", str);
                bundle.putString("from_pkg_name", context.getPackageName());
                Bundle call = null;
                if (acquireUnstableContentProviderClient == null) {
                    call = contentResolver.call(parse, "method_preload", null, bundle);
                } else {
                    call = acquireUnstableContentProviderClient.call("method_preload", null, bundle);
                }
                if (call == null) {
                    WarmUpLog.log("WarmUpUtils", "preload return (bundle is null)", new Object[0]);
                } else {
                    WarmUpLog.log("WarmUpUtils", "preload result ->\npkg: %s, cost: %sms, msg: %s", pkgName, Long.valueOf(System.currentTimeMillis() - currentTimeMillis), call.getString("msg"));
                }
            } finally {
                // The client is closed in finally so that it is released even when the call
                // throws. The outer catch then logs the error.
                if (acquireUnstableContentProviderClient != null) {
                    acquireUnstableContentProviderClient.close();
                }
            }
        } catch (Throwable th) {
            WarmUpLog.log("WarmUpUtils", "preload error: %s", th.getMessage());
            th.printStackTrace();
        }
    }

    public Bundle rawCall(String str, Map<String, String> kvs) {
        long currentTimeMillis = System.currentTimeMillis();
        Context context = config.getContext();
        if (context == null) {
            WarmUpLog.log("WarmUpUtils", "rawCall return (context is null)", new Object[0]);
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            WarmUpLog.log("WarmUpUtils", "rawCall return (resolver is null)", new Object[0]);
            return null;
        }
        String pkgName = getPkgName();
        if (TextUtils.isEmpty(pkgName)) {
            WarmUpLog.log("WarmUpUtils", "rawCall return (pkgName is null)", new Object[0]);
            return null;
        }
        Uri parse = Uri.parse("content://" + pkgName + ".warmup.provider");
        try {
            ContentProviderClient acquireUnstableContentProviderClient = contentResolver.acquireUnstableContentProviderClient(parse);
            try {
                Bundle bundle = new Bundle();
                // Only string values are sent. A null or empty map still sends an empty Bundle
                // rather than null.
                if (kvs != null && !kvs.isEmpty()) {
                    WarmUpLog.log("WarmUpUtils", "rawCall map ->\n%s", kvs);
                    for (String str2 : kvs.keySet()) {
                        bundle.putString(str2, kvs.get(str2));
                    }
                }
                Bundle call = acquireUnstableContentProviderClient == null ? contentResolver.call(parse, str, null, bundle) : acquireUnstableContentProviderClient.call(str, null, bundle);
                if (call == null) {
                    WarmUpLog.log("WarmUpUtils", "rawCall return (bundle is null)", new Object[0]);
                    return null;
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                // The reply is copied into a map only for the log line, while the caller gets the
                // original Bundle. Null is returned on any failure or empty reply.
                Map hashMap = new HashMap();
                for (String str3 : call.keySet()) {
                    hashMap.put(str3, call.get(str3));
                }
                WarmUpLog.log("WarmUpUtils", "rawCall result ->\npkg: %s, cost: %sms, data: %s", pkgName, Long.valueOf(currentTimeMillis2), hashMap);
                return call;
            } finally {
                if (acquireUnstableContentProviderClient != null) {
                    acquireUnstableContentProviderClient.close();
                }
            }
        } catch (Throwable th) {
            WarmUpLog.log("WarmUpUtils", "rawCall error ->\n%s", th.getMessage());
            th.printStackTrace();
            return null;
        }
    }

    public void warmup() {
        long currentTimeMillis = System.currentTimeMillis();
        Context context = config.getContext();
        if (context == null) {
            WarmUpLog.log("WarmUpUtils", "warmup return (context is null)", new Object[0]);
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            WarmUpLog.log("WarmUpUtils", "warmup return (resolver is null)", new Object[0]);
            return;
        }
        String pkgName = getPkgName();
        if (TextUtils.isEmpty(pkgName)) {
            WarmUpLog.log("WarmUpUtils", "warmup return (pkgName is null)", new Object[0]);
            return;
        }
        Uri parse = Uri.parse("content://" + pkgName + ".warmup.provider");
        try {
            ContentProviderClient acquireUnstableContentProviderClient = contentResolver.acquireUnstableContentProviderClient(parse);
            try {
                Bundle call = null;
                if (acquireUnstableContentProviderClient == null) {
                    // Unlike preload and rawCall, the warm-up method is called with no extras
                    // Bundle.
                    call = contentResolver.call(parse, "method_warm_up", null, null);
                } else {
                    call = acquireUnstableContentProviderClient.call("method_warm_up", null, null);
                }
                if (call == null) {
                    WarmUpLog.log("WarmUpUtils", "warmup return (bundle is null)", new Object[0]);
                } else {
                    IBinder binder = call.getBinder("messenger_binder");
                    if (binder == null) {
                        WarmUpLog.log("WarmUpUtils", "warmup (messageBinder is null)", new Object[0]);
                        // Clearing the messenger here makes later cancelWarmup calls return early.
                        this.messenger = null;
                    } else {
                        Messenger messenger = this.messenger;
                        // The binder is compared by identity. A new binder, for example after the
                        // remote process restarts, replaces the Messenger, while the same binder
                        // keeps the existing one.
                        if (messenger == null || messenger.getBinder() != binder) {
                            if (this.messenger != null) {
                                WarmUpLog.log("WarmUpUtils", "IBinder has changed，recreate Messenger", new Object[0]);
                            }
                            this.messenger = new Messenger(binder);
                        }
                    }
                    WarmUpLog.log("WarmUpUtils", "warmup result ->\npkg: %s, cost: %sms, msg: %s", pkgName, Long.valueOf(System.currentTimeMillis() - currentTimeMillis), call.getString("msg"));
                }
            } finally {
                if (acquireUnstableContentProviderClient != null) {
                    acquireUnstableContentProviderClient.close();
                }
            }
        } catch (Throwable th) {
            WarmUpLog.log("WarmUpUtils", "warmup error: %s", th.getMessage());
            th.printStackTrace();
        }
    }
}
