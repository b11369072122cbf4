// Stand-in for the vivo AI SDK (com.vivo.aisdk; no registry serves it; its awareness/scene frames stand in the tree):
// whether a service component (action in a package) is installed.
package com.vivo.aisdk.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class PackageUtils {
    private PackageUtils() { }

    public static boolean isComponentExists(Context context, String action, String pkg) {
        if (context == null || action == null) return false;
        try {
            Intent intent = new Intent(action);
            if (pkg != null) intent.setPackage(pkg);
            List<ResolveInfo> list = context.getPackageManager().queryIntentServices(intent, 0);
            return list != null && !list.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }
}
