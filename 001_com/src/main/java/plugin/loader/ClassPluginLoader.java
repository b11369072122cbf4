/*
 * Loads a plugin class by name and returns the Class object without instantiating it.
 */
package plugin.loader;

import android.content.Context;

import com.vivo.lightloader.loader.LoadException;
import com.vivo.lightloader.loader.PluginInfo;

/**
 * 只加载class,不创建插件Context
 */
public class ClassPluginLoader extends PluginLoader<Void, Class> {

    @Override
    protected Context createContext(Context context, PluginInfo pluginInfo) {
        return null;
    }

    @Override
    protected Class doLoad(Context context, PluginInfo pluginInfo, String clzName, Void param) throws LoadException {
        // Uses the class loader cached on the PluginInfo, creating it on first use, so repeated
        // loads of one plugin share it; lookup errors become LoadException.
        ClassLoader classLoader = obtainClassLoader(pluginInfo, context);
        try {
            return classLoader.loadClass(clzName);
        } catch (Exception e) {
            throw new LoadException(e);
        }
    }
}
