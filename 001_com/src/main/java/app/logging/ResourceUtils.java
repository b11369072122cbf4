/*
 * Looks up resource ids by name within the context's own package, with one helper for each
 * resource type: color, drawable, id, layout and string. Each returns what Resources.getIdentifier
 * returns, which is 0 when no resource with that name and type exists.
 */
package app.logging;

import android.content.Context;

public class ResourceUtils {

  public static int getColorId(Context context, String colorName) {
    return context.getResources().getIdentifier(colorName, "color", context.getPackageName());
  }

  public static int getDrawableId(Context context, String drawableName) {
    return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
  }

  public static int getViewId(Context context, String viewName) {
    return context.getResources().getIdentifier(viewName, "id", context.getPackageName());
  }

  public static int getLayoutId(Context context, String layoutName) {
    return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
  }

  public static int getStringId(Context context, String stringName) {
    return context.getResources().getIdentifier(stringName, "string", context.getPackageName());
  }
}
