/*
 * Looks up resource IDs by name in the application's own package, with one method per resource
 * type.
 */
package app.utils;

import android.content.Context;
import android.content.res.Resources;

public class ResourceIdResolver {

    private Resources resources;
    private String packageName;

    public ResourceIdResolver(Context applicationContext){
        resources = applicationContext.getResources();
        packageName = applicationContext.getPackageName();
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, so callers must check
     * the result before using the ID.
     */
    public int getLayoutId(String resourceName) {
        return resources.getIdentifier(resourceName, "layout", packageName);
    }

    public int getViewId(String resourceName) {
        return resources.getIdentifier(resourceName, "id", packageName);
    }

    public int getDrawableId(String resourceName) {
        return resources.getIdentifier(resourceName, "drawable", packageName);
    }

    public int getStringId(String resourceName) {
        return resources.getIdentifier(resourceName, "string", packageName);
    }
}
