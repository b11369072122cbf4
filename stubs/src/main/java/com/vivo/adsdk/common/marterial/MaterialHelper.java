// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// the folder of downloaded ad materials (files/vivo_ad_material) and lookups in it.
package com.vivo.adsdk.common.marterial;

import android.content.Context;

import java.io.File;

public class MaterialHelper {
    private static final MaterialHelper INSTANCE = new MaterialHelper();
    public static MaterialHelper from() { return INSTANCE; }

    public File getDir() {
        Context c = stubsupport.AppContext.get();
        File base = c != null ? c.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(base, "vivo_ad_material");
        dir.mkdirs();
        return dir;
    }
    private File fileOf(String key) { return new File(getDir(), MaterialDownload.generateFileName(key)); }
    private boolean has(String key) { File f = fileOf(key); return key != null && f.isFile() && f.length() > 0; }

    public String getPath(String key, boolean isOnline) { return fileOf(key).getPath(); }
    public boolean isDownload(String key, boolean isOnline) { return has(key); }
    public boolean isNativeExpressDownload(String url) { return has(url); }
    public boolean isScreenButtonDownload(String url) { return has(url); }
    public String getScreenButtonMaterialPath(String url) { return fileOf(url).getPath(); }
}
