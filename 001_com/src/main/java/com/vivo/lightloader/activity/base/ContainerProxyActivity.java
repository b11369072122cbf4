/*
 * Host activity that stands in for one plugin page. onCreate reads the plugin id and page name
 * from the intent extras and looks the plugin up. It creates or reuses the plugin's class loader,
 * builds the page class and installs it as pluginDelegate, and only then runs the base onCreate,
 * which forwards to it. The class loader, resources and application context come from the plugin
 * when available. Configuration changes outside the page's declared configChanges recreate the
 * page, while covered ones are passed on. Any launch failure reports an error, finishes the
 * activity and notifies the plugin's insert callback.
 */
package com.vivo.lightloader.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.ReportHelper;
import app.loader.PluginManager;
import app.log3.LightAppManager;
import app.log3.LogUtil2;
import com.vivo.lightloader.activity.PluginApplication;
import com.vivo.lightloader.loader.PluginInfo;
import plugin.loader.ClassPluginLoader;
import plugin.loader.PluginActivityInfo;
import plugin.loader.PluginInserter;
import plugin.loader.PluginLoaderFactory;
import proxy.activity.ProxyAppCompatActivity;

import java.util.Arrays;

/**
 * 插件proxy对象，初始化loadPage，即proxyActivity
 */

public class ContainerProxyActivity extends LightProxyActivity {

    /**
     * Page class name from the extras. It is also handed to the insert callback on failure, where
     * it can still be null if setup stopped early.
     */
    private String pluginPage;

    /**
     * The last configuration the page accepted without recreating. Each new configuration is
     * diffed against it.
     */
    private Configuration pluginConfiguration;

    /**
     * Bit mask of the changes the page handles itself. It stays zero when no activity info was
     * found, and then any non-empty diff recreates the page.
     */
    private int configChanges;

    private int pluginId;

    /**
     * Every early return leaves pluginDelegate null, and onCreate treats that as a launch failure.
     */
    private void initPlugin(Bundle bundle) {
        long now = System.currentTimeMillis();
        pluginId = bundle.getInt("plugin_id");
        PluginInfo info = LightAppManager.getInstance().findPluginById(pluginId);
        if (info == null) {
            LogUtil2.error("ProxyActivity", "containerActivity init failed pluginInfo null");
            return;
        }
        String pluginPackage = info.getPackageName();
        pluginPage = bundle.getString("plugin_page");
        if (TextUtils.isEmpty(pluginPackage) || TextUtils.isEmpty(pluginPage)) {
            LogUtil2.warn("ProxyActivity", "proxyActivity initPlugin null");
            return;
        }
        // The loader is cached on the PluginInfo, so later pages of the same plugin reuse it.
        PluginInserter classLoader = info.classLoader;
        if (classLoader == null) {
            // The parent is super.getClassLoader. Because pluginDelegate is still null at this
            // point, that falls back to the host loader.
            classLoader = PluginInserter.create(pluginPackage, info.dexPath, info.libraryPath, super.getClassLoader(), pluginId);
            LogUtil2.info("PluginClassLoader", "PluginClassLoader create " + pluginPackage);
            info.classLoader = classLoader;
        }
        // Class base paths are added on every launch, including when the loader was reused.
        if (info.classBasePath != null) {
            classLoader.addClassBasePaths(Arrays.asList(info.classBasePath));
        }
        ProxyAppCompatActivity activity = createPluginPage(info, pluginPage);
        pluginDelegate = activity;
        if (pluginDelegate != null) {
            // The order is: attach to this proxy, then init with the info and loader, then
            // snapshot the delegate's configuration as the baseline that onConfigurationChanged
            // compares against.
            pluginDelegate.attach(this);
            pluginDelegate.init(info, this, classLoader);
            pluginConfiguration = pluginDelegate.getResources().getConfiguration();
            PluginActivityInfo activityInfo = info.findDexInfo(pluginPage);
            if (activityInfo != null) {
                LogUtil2.debug("ProxyActivity", "load ActivityInfo " + activityInfo.toString());
                // additionally handle screen size, smallest screen size and window configuration changes
                configChanges = activityInfo.configChanges | 0x20000c00;
                getWindow().setSoftInputMode(activityInfo.softInputMode);
                setRequestedOrientation(activityInfo.screenOrientation);
                LogUtil2.info("ProxyActivity", "initPlugin success and cost " + (System.currentTimeMillis() - now) + ",set  configuration = " + configChanges
                        + " softInputMode = " + activityInfo.softInputMode + " screenOrientation = " + activityInfo.screenOrientation + " theme = " + activityInfo.theme
                        + " launchMode = " + activityInfo.launchMode);
            }
        }
    }

    /**
     * Reports with code -1 and finishes the activity, then calls the plugin's insert callback with
     * the page and the errCall extra. bundle is null when this runs for missing extras.
     */
    private void handleLaunchError(Bundle bundle, String sourceCall, Exception e) {
        ReportHelper.reportPageError(bundle, e, -1);
        finish();
        LightAppManager.PluginInsertCallback call = LightAppManager.getInstance().getInsertCallback(pluginId);
        if (call != null) {
            LogUtil2.error("ProxyActivity", "ActivityErrorCallBack call");
            call.onInsert(pluginId, pluginPage, sourceCall);
        }

    }

    /**
     * Any exception while loading, instantiating or casting the page class returns null. The
     * caller sees the failure only as a null delegate.
     */
    ProxyAppCompatActivity createPluginPage(PluginInfo pluginInfo, String pluginPage) {
        try {
            return (ProxyAppCompatActivity) ((ClassPluginLoader) PluginLoaderFactory.create(244)).load(this, null, pluginInfo, pluginPage).newInstance();
        } catch (Exception e1) {
            LogUtil2.error("ProxyActivity", "loadpage err", e1);
            return null;
        }
    }

    @Override
    public Context getApplicationContext() {
        // Prefers the plugin application registered under pluginId and falls back to the host's
        // when none is found.
        PluginApplication application = PluginManager.getInstance().getPluginApplication(pluginId);
        return application != null ? application : super.getApplicationContext();
    }

    @Override
    public ClassLoader getClassLoader() {
        // A delegate that reports no loader still gets the host loader.
        ClassLoader classLoader = pluginDelegate != null ? pluginDelegate.getClassLoader() : null;
        return classLoader == null ? super.getClassLoader() : classLoader;
    }

    @Override
    public Resources getResources() {
        Resources resources = pluginDelegate != null ? pluginDelegate.getResources() : null;
        return resources == null ? super.getResources() : resources;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        //在这里对configchanges进行管理
        LogUtil2.debug("ProxyActivity", "onConfigurationChanged " + newConfig);
        // diff has one bit per changed field. If every bit is in configChanges, diff &
        // configChanges equals diff and the change is passed on; otherwise the page recreates. For
        // example, with configChanges 0b0110, a diff of 0b0010 passes on, but 0b1010 recreates.
        int diff = newConfig.diff(pluginConfiguration);
        if (diff != (diff & configChanges)) {
            // The framework still hears of the change through superOnConfigurationChanged,
            // skipping the forward to the delegate. pluginConfiguration keeps its old value on
            // this path.
            superOnConfigurationChanged(newConfig);
            if (pluginDelegate != null) {
                LogUtil2.info("ProxyActivity", "onConfigurationChanged recreate");
                pluginDelegate.recreate();
            }
        } else {
            // super here is LightProxyActivity, which forwards the change to the delegate.
            super.onConfigurationChanged(newConfig);
            // Keeps a copy, so the baseline does not move if newConfig is changed later.
            pluginConfiguration = new Configuration(newConfig);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // errCall is read up front so every error path can hand it to the insert callback.
        String sourceCall = intent.getStringExtra("errCall");
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            LogUtil2.error("ProxyActivity", "proxyActivity params null");
            // The plain AppCompatActivity onCreate still has to run before finishing, and with no
            // delegate there is nothing to forward to.
            superOnCreate(savedInstanceState);
            handleLaunchError(bundle, sourceCall, new Exception("proxyActivity params null"));
            return;
        }
        initPlugin(bundle);
        if (pluginDelegate == null) {
            LogUtil2.error("ProxyActivity", "proxyActivity init null");
            superOnCreate(savedInstanceState);
            handleLaunchError(bundle, sourceCall, new Exception("proxyActivity init null"));
            return;
        }
        LogUtil2.debug("ProxyActivity", "PluginActivity onCreate");
        // Extras read later from this intent are unparcelled with the plugin's loader, so plugin
        // classes can be found.
        intent.setExtrasClassLoader(pluginDelegate.getClassLoader());
        try {
            // This forwards to the delegate together with any nested plugin state. Success is
            // reported with code 1.
            super.onCreate(savedInstanceState);
            ReportHelper.reportPageError(bundle, null, 1);
        } catch (Exception e) {
            LogUtil2.error("ProxyActivity", "proxyActivity onCreate err", e);
            handleLaunchError(bundle, sourceCall, e);
            // The framework onCreate runs after the error handling, so it still completes even
            // when the delegate's onCreate threw.
            superOnCreate(savedInstanceState);
        }
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        // Starts flagged with P_A_S_flag go straight to the framework. The flag is removed first,
        // so it does not travel on to the started activity.
        if (intent.getBooleanExtra("P_A_S_flag", false)) {
            intent.removeExtra("P_A_S_flag");
            super.startActivity(intent, options);
            return;
        }
        if (pluginDelegate != null) {
            pluginDelegate.startActivity(intent, options);
        } else {
            super.startActivity(intent, options);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Uses the three-argument form so the delegate gets the same chance to handle the start.
        startActivityForResult(intent, requestCode, null);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (pluginDelegate != null) {
            // When the delegate returns false, the framework starts the activity.
            if (!pluginDelegate.handleStartActivityForResult(intent, requestCode)) {
                super.startActivityForResult(intent, requestCode, options);
            }
        } else {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Activity's one-argument form calls the two-argument startActivity above with null
        // options, so the flag and delegate checks still apply.
        super.startActivity(intent);
    }
}
