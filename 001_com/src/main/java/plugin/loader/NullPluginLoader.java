/*
 * Fallback loader whose doLoad always returns null, so no success is reported.
 */
package plugin.loader;

import android.content.Context;

import com.vivo.lightloader.loader.PluginInfo;

class NullPluginLoader extends PluginLoader {
    @Override
    protected Object doLoad(Context context, PluginInfo pluginInfo, String page, Object param) {
        return null;
    }
}
