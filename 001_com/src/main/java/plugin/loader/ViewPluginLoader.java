package plugin.loader;

import android.content.Context;
import android.view.View;

import com.vivo.lightloader.loader.LoadException;
import com.vivo.lightloader.loader.PluginInfo;

/**
 * Builds a plugin view: page is the view's class name, made with the plugin context.
 */
class ViewPluginLoader extends PluginLoader<Void, View> {
    @Override
    protected View doLoad(Context context, PluginInfo pluginInfo, String page, Void param) throws LoadException {
        try {
            Class viewClz = context.getClassLoader().loadClass(page);
            return (View) viewClz.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new LoadException(e);
        }
    }
}
