/*
 * Lazily created singleton that drives plugin loading through PluginManager. init stores the event
 * reporter and the PluginManager singleton, then initializes that manager with the application, an
 * optional info provider and a whitelist of ids. insertPlugin looks up loaded plugin info and
 * hands the plugin's APK path, root directory, optional native library path and the host class
 * loader to PluginInserter. Only on success does it create the plugin application. unloadPlugin,
 * findPluginById and insertPlugin do nothing, return null or return false until init has run. The
 * interceptor, the enabled flag and the callback map are only stored here for other code to read.
 */
package app.log3;

import android.app.Application;
import android.content.Context;

import com.vivo.lightloader.activity.PluginApplication;
import com.vivo.lightloader.loader.PluginInfo;

import java.util.HashMap;
import java.util.List;

import app.analytics.EventReporter;
import app.analytics.NoopEventReporter;
import app.loader.PluginManager;
import app.plugin.PluginPathUtil;
import download.PluginInfoProvider;
import download.ResultCallback2;
import plugin.loader.PluginInserter;

public class LightAppManager {
    private static LightAppManager instance;
    private PluginInterceptor interceptor;
    private boolean enabled = true;

    private HashMap<Integer, PluginInsertCallback> insertCallbacks;
    private PluginManager pluginManager;
    /**
     * Starts as a no-op reporter. init assigns its argument as given, so passing null there leaves
     * this null.
     */
    private EventReporter callback = new NoopEventReporter();

    private LightAppManager() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static final LightAppManager getInstance() {
        if (instance == null) {
            instance = new LightAppManager();
        }

        return instance;
    }

    /** 卸载当前的插件
     *
     * @param pluginId 要卸载插件的id
     */
    public void unloadPlugin(int pluginId) {
        // Before init this does nothing. Otherwise the id is dropped from both the registered and
        // the loaded plugin records.
        if (pluginManager != null) {
            pluginManager.removePluginById(pluginId);
            pluginManager.removeLoadedPlugin(pluginId);
        }
    }

    /**根据id找到当前的插件
     * @param pluginId 插件id
     */
    public PluginInfo findPluginById(int pluginId) {
        // Before init this logs a warning and returns null instead of touching the manager.
        if (pluginManager == null) {
            LogUtil2.warn("LightApp","findPluginById must init first");
            return null;
        }

        return pluginManager.getLoadedPluginInfo(pluginId);
    }

    public PluginInsertCallback getInsertCallback(int pluginId) {
        // Returns null when no callbacks map exists, when it is empty, or when it has no entry for
        // the id.
        if (insertCallbacks == null || insertCallbacks.size() == 0) {
            return null;
        }

        return insertCallbacks.get(Integer.valueOf(pluginId));
    }

    /**
     * Reads the PluginManager singleton directly rather than the field set by init.
     */
    public PluginApplication getPluginApplication(int pluginId) {
        return PluginManager.getInstance().getPluginApplication(pluginId);
    }

    public PluginInterceptor getInterceptor() {
        return interceptor;
    }

    public EventReporter getCallback() {
        return callback;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 初始化插件管理器
     */
    public void init(Application application, List<Integer> whiteList, EventReporter callback) {
        // Same as the four-argument form, with no plugin info provider.
        init(application, whiteList, callback, null);
    }

    /**
     * Both fields are set before the manager is initialized.
     */
    public void init(Application application, List<Integer> whiteList, EventReporter callback, PluginInfoProvider pluginInfoProvider) {
        PluginManager pluginManager = PluginManager.getInstance();
        this.callback = callback;
        this.pluginManager = pluginManager;
        pluginManager.init(application, pluginInfoProvider, whiteList);
    }

    /** 插入元素
     *
     * @param context 要插入元素的宿主，用来拿classloader
     * @param pluginId 插件id
     * @param customCallback 自定义处理返回值的回调
     */
    public boolean insertPlugin(Context context, int pluginId, ResultCallback2 customCallback) {
        // A non-null result here also means init has run, so pluginManager is set for the code
        // below.
        PluginInfo pluginInfo = findPluginById(pluginId);
        if (pluginInfo == null) {
            LogUtil2.warn("LightApp","insertElement err, cannot find plugin " + pluginId);
            return false;
        }

        // The native library path is passed only when so extraction is enabled for this plugin;
        // otherwise null is passed. The host's class loader is the parent context.
        boolean success = PluginInserter.insert(pluginInfo.apkFilePath, PluginPathUtil.getPluginRootDir(context, pluginInfo), pluginInfo.isExtractSoEnabled() ? pluginInfo.libraryPath : null, context.getClassLoader(), pluginId, customCallback);
        if (success) {
            // The plugin application is built only after a successful insert, on the same host
            // class loader.
            pluginManager.createPluginApplication(pluginInfo, context.getClassLoader());
        }

        LogUtil2.debug("LightApp","insertElement result " + success);
        return success;
    }

    public void setInterceptor(PluginInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 插件类加载拦截器，可实现加载具体插件的类时进行拦截处理
     */
    public interface PluginInterceptor {
        /**
         * 拦截插件类加载
         *
         * @param className be load class name
         * @return true, intercept; otherwise not
         */
        boolean onPluginClassIntercept(String className, int pluginId);

        List<String> getBlackList(int pluginId);
    }

    public interface PluginInsertCallback {
        void onInsert(int pluginId, String url, String fileName);
    }
}
