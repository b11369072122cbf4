// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// small readers over an ADModel (package, preview image, customized-download check) and the
// clicked mark.
package com.vivo.adsdk.common.util;

import android.text.TextUtils;

import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class ADModelUtil {
    private static final Set<ADModel> CLICKED = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<ADModel, Boolean>()));

    private ADModelUtil() {}

    public static void setClicked(ADModel model) { if (model != null) CLICKED.add(model); }

    public static boolean isClicked(ADModel model) { return model != null && CLICKED.contains(model); }

    /** The app package of the ad: the app info's package, else the model's package name. */
    public static String getPkgName(ADModel model) {
        if (model == null) return "";
        String pkg = model.getAppPackage();
        return TextUtils.isEmpty(pkg) ? (model.getPackageName() == null ? "" : model.getPackageName()) : pkg;
    }

    private static ADMaterial previewMaterial(ADModel model) {
        if (model == null || model.getMaterials() == null) return null;
        for (ADMaterial m : model.getMaterials()) {
            if (m != null && m.getPreviewImageFlag() && !TextUtils.isEmpty(m.getPicUrl())) return m;
        }
        return null;
    }

    public static boolean hasPreviewImage(ADModel model) { return previewMaterial(model) != null; }

    public static String getPreviewImage(ADModel model) {
        ADMaterial m = previewMaterial(model);
        return m == null ? "" : m.getPicUrl();
    }

    /** A customized-download ad (customizedDownload 1) is illegal when it names no app package. */
    public static boolean isCustomizedDownloadAdIllegal(ADModel model) {
        return model != null && model.getCustomizedDownload() == 1 && TextUtils.isEmpty(getPkgName(model));
    }
}
