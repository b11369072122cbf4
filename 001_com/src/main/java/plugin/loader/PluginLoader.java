/*
 * Base for loaders that turn a plugin page name plus a parameter P into a result R. load is the
 * entry point. It builds a plugin context, or uses the caller's context when a subclass's
 * createContext returns null, then creates the plugin Application, runs the subclass's doLoad and
 * reports the outcome and timing. The plugin class loader is created lazily and cached on the
 * PluginInfo, so all loaders share one per plugin. A LoadException from doLoad is reported and
 * becomes a null result.
 */
package plugin.loader;

import android.content.Context;

import app.analytics.ReportHelper;
import app.loader.PluginManager;
import app.log3.LogUtil2;
import com.vivo.lightloader.activity.base.PluginContext;
import com.vivo.lightloader.loader.LoadException;
import com.vivo.lightloader.loader.PluginInfo;

import java.util.Arrays;

public abstract class PluginLoader<P, R> {
    /**
     * 在执行doLoad方法前，会先执行此方法，来获取ClassLoader，此处一般插桩或者触发类加载
     */
    protected ClassLoader obtainClassLoader(PluginInfo info, Context context){
        PluginInserter classLoader = info.classLoader;
        // Created once per PluginInfo and stored on it; later calls from any loader return the
        // same instance, and class base paths are applied only at creation.
        if(classLoader == null) {
            classLoader = PluginInserter.create(info.getPackageName(), info.dexPath, info.libraryPath,
                    context.getClassLoader(), info.getId());
            LogUtil2.info("PluginClassLoader", "PluginClassLoader create " + info.getId());
            String[] classPath = info.classBasePath;
            if(classPath != null){
                classLoader.setClassBasePaths(Arrays.asList(classPath));
            }
            info.classLoader = classLoader;
        }
        return classLoader;
    }

    /**
     * Wraps the caller's context with the plugin info and its class loader; subclasses that return
     * null use the caller's context instead.
     */
    protected Context createContext(Context context, PluginInfo pluginInfo){
        PluginContext realContext = new PluginContext();
        realContext.attach(pluginInfo, context, (PluginInserter) obtainClassLoader(pluginInfo, context));
        return realContext;
    }

    protected abstract R doLoad(Context context, PluginInfo pluginInfo, String page, P param) throws LoadException;

    public R load(Context context, P param, PluginInfo pluginInfo, String page){
        // Reported at the start with status 0 and no elapsed time; later reports use -1 for
        // failure and 1 for success, with the elapsed milliseconds.
        ReportHelper.reportPageFailure(pluginInfo, page, 0, 0, this.getClass().getSimpleName(), null);
        long startTime = System.currentTimeMillis();
        R result = null;
        if (pluginInfo == null) {
            LogUtil2.error("loadPlugin", "start load but info is null " + page);
            ReportHelper.reportPageFailure(pluginInfo, page, -1, 0, this.getClass().getSimpleName(), new Exception("load err info is null"));
            return result;
        }

        Context loadInContext;
        ClassLoader classLoader;
        // Decides which class loader createPluginApplication receives: the plugin context's own
        // loader, or the cached plugin loader when there is no context.
        Context realContext = createContext(context, pluginInfo);
        if(realContext == null){
            classLoader = obtainClassLoader(pluginInfo, context);
            loadInContext = context;
        }else {
            classLoader = realContext.getClassLoader();
            loadInContext = realContext;
        }
        PluginManager.getInstance().createPluginApplication(pluginInfo, classLoader);
        try {
            result = doLoad(loadInContext, pluginInfo, page, param);
        } catch (LoadException e){
            e.printStackTrace();
            ReportHelper.reportPageFailure(pluginInfo, page, -1, System.currentTimeMillis() - startTime, this.getClass().getSimpleName(), e);
        }
        // A null result without an exception, as from NullPluginLoader, gets neither a failure
        // report nor a success report.
        if(result != null){
            ReportHelper.reportPageFailure(pluginInfo, page, 1, System.currentTimeMillis() - startTime, this.getClass().getSimpleName(), null);

        }
        LogUtil2.info("loadPlugin", "load finish result = " + result + ", and cost " + (System.currentTimeMillis() - startTime));
        return result;
    }
}
