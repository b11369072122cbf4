/*
 * Looks up Android resource ids by name in the calling app's own package, one method per resource
 * type: color, drawable, id, layout and string.
 */
package app.util2;

import android.content.Context;

public class ResourceIdUtils
{
    public static int getColorId(Context context, String colorName)
    {
        // Resources.getIdentifier returns 0 when no resource of this name and type exists, so
        // callers should check for 0 before using the id.
        return context.getResources().getIdentifier(colorName, "color", context.getPackageName());
    }

    public static int getDrawableId(Context context, String pngName)
    {
        return context.getResources().getIdentifier(pngName, "drawable", context.getPackageName());
    }

    public static int getViewId(Context context, String viewName)
    {
        return context.getResources().getIdentifier(viewName, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String layoutName)
    {
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String stringName)
    {
        return context.getResources().getIdentifier(stringName, "string", context.getPackageName());
    }

}
