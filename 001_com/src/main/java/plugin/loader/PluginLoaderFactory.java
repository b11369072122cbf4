/*
 * Maps a numeric plugin type to a new loader: 241 activity, 242 fragment, 243 view, 244 class, and
 * any other value the null loader; each call returns a fresh instance.
 */
package plugin.loader;

public class PluginLoaderFactory {
    public static final PluginLoader create(int type) {
        switch (type){
            case 241:
                return new ActivityPluginLoader();
            case 242:
                return new FragmentPluginLoader();
            case 243:
                return new ViewPluginLoader();
            case 244:
                return new ClassPluginLoader();
            default:
                return new NullPluginLoader();
        }
    }
}
