/*
 * Instantiates a plugin fragment by class name, passing the context and the caller's Bundle to its
 * constructor.
 */
package plugin.loader;

import android.content.Context;
import android.os.Bundle;

import com.vivo.lightloader.activity.base.BaseFragment;
import com.vivo.lightloader.loader.LoadException;
import com.vivo.lightloader.loader.PluginInfo;

import java.lang.reflect.Constructor;

class FragmentPluginLoader extends PluginLoader<Bundle, BaseFragment> {
    @Override
    protected BaseFragment doLoad(Context context, PluginInfo pluginInfo, String page, Bundle bundle) throws LoadException {
        Class fragmentClz = null;
        try {
            fragmentClz = context.getClassLoader().loadClass(page);
            Constructor constructor = fragmentClz.getConstructor(Context.class, Bundle.class);
            return (BaseFragment) constructor.newInstance(context, bundle);
        } catch (Exception e) {
            throw new LoadException(e);
        }
    }

}
