// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// looks up the player's layout and view ids by name in the app's resources.
package com.vivo.playersdk.common;

import android.content.Context;

public class DeformerWallpaperProcessor {
    private final Context context;
    public DeformerWallpaperProcessor(Context context) { this.context = context; }
    public int getLayoutId(String name) { return context.getResources().getIdentifier(name, "layout", context.getPackageName()); }
    public int getViewId(String name) { return context.getResources().getIdentifier(name, "id", context.getPackageName()); }
}
