/*
 * Watches the time-manager switch in secure settings and, while it is on, watches the provider of
 * over-time apps and pushes the current package list to a listener. The constructor starts a
 * dedicated HandlerThread, so both observers' callbacks run on that thread rather than on the
 * caller's. The switch observer is registered immediately. The app-list observer is registered by
 * start() only if the switch was already on, or later when the switch turns on; turning it off
 * unregisters the app-list observer and delivers an empty list.
 */
package app.outoftime;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用时间管理-超时应用白名单状态监听数据库变化时，得到最新的超时应用列表
 */
public class OutOfTimeAppObserver {
    private Context context;
    private AppListObserver observer;
    private HandlerThread thread;
    private ObserverHandler handler;
    //用来记录 key_time_manager_function_switch 的值
    private boolean enabled = false;

    public interface OutOfTimeChangeListener {
        void onChange(List<String> onChange);
    }

    public OutOfTimeAppObserver(Context context, OutOfTimeChangeListener listener) {
        this.context = context;

        thread = new HandlerThread("OutOfTimeAppObserver");
        thread.start();
        handler = new ObserverHandler(thread.getLooper());
        observer = new AppListObserver(handler, listener);
        registerSwitchObserver();
    }

    private void registerSwitchObserver() {
        enabled = OutOfTimeUtils.isFunctionEnabled(context);
        ContentResolver resolver = context.getContentResolver();
        final Uri switchUri = Settings.Secure.getUriFor("key_time_manager_function_switch");
        if (switchUri != null) {
            //监听配置发生变化
            resolver.registerContentObserver(switchUri, true, new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    super.onChange(selfChange);
                    // Descendant URIs are watched too, so only a notification for the exact switch
                    // URI re-reads the setting; enabled is written here on the handler thread and
                    // read by start() on the caller's thread.
                    if (TextUtils.equals(uri.toString(), switchUri.toString())) {
                        enabled = OutOfTimeUtils.isFunctionEnabled(context);
                        if (enabled) {
                            observer.register();
                        } else {
                            observer.unregister();
                        }
                    }
                }
            });
        }
    }

    class ObserverHandler extends Handler {
        public ObserverHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    class AppListObserver extends ContentObserver {
        OutOfTimeChangeListener listener;

        public AppListObserver(Handler handler, OutOfTimeChangeListener listener) {
            super(handler);
            this.listener = listener;
        }

        public void register() {
            // Chooses the family-care provider when that package is installed and the other
            // provider otherwise; that exact URI is watched, without descendants.
            ContentResolver resolver = context.getContentResolver();
            //监听应用超时变化
            if (OutOfTimeUtils.isPackageInstalled(context, OutOfTimeUtils.VIVO_FAMILY_SERVICE)) {
                resolver.registerContentObserver(OutOfTimeUtils.FAMILYCARE_PROVIDER_URI, false, this);
            } else {
                resolver.registerContentObserver(OutOfTimeUtils.IQOO_PROVIDER_URI, false, this);
            }
        }

        //注销监听器：
        public void unregister() {
            // After unregistering, an empty list is delivered so the listener drops any apps it
            // was treating as over time; errors are only printed.
            try {
                ContentResolver resolver = context.getContentResolver();
                resolver.unregisterContentObserver(this);
                if (listener != null) {
                    List<String> empty = new ArrayList<>();
                    listener.onChange(empty);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Each notification re-queries the whole list instead of applying a delta, and the
            // query itself returns an empty list if the switch has been turned off in the
            // meantime.
            List<String> apps = OutOfTimeUtils.queryOutOfTimeApps(context);
            if (listener != null) {
                listener.onChange(apps);
            }
        }
    }

    public void start() {
        try {
            // Registers only if the switch read as on at construction or on its latest change;
            // otherwise the switch observer does the registering later.
            if (enabled) {
                observer.register();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
