/*
 * Serves plugins from the app's bundled assets in place of a remote source. The constructor scans
 * all bundled plugins once. getPluginInfo compares a bundled record with what PluginManager has
 * loaded and offers the bundled one only when it is needed. downloadPluginApk then copies that
 * asset into the plugin's install location. The bundled list is fixed at construction, so assets
 * added later are not seen.
 */
package app.loader;

import android.content.Context;

import download.PluginInfoProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.log3.LogUtil2;

import org.json.JSONException;
import org.json.JSONObject;

import plugin.store.PluginInfo2;

import app.plugin.FileUtil2;

public class LocalPluginDownloader implements PluginInfoProvider {
    /**
     * Snapshot from scanLocalPlugins with id -1 (every bundled plugin). It may be null when no
     * asset matched.
     */
    private List<PluginInfo2> localPlugins;
    private PluginManager pluginManager;

    public LocalPluginDownloader(Context context) {
        this.pluginManager = PluginManager.getInstance();
        this.localPlugins = ApkParseHelper.scanLocalPlugins(context, -1);
    }

    /**
     * Offers the bundled plugin in three cases: when nothing is loaded for the id, when the loaded
     * version is lower (loaded 3, bundled 5 returns the bundled record), or when the loaded APK
     * file is missing or empty. In the last case the stored record and its files are removed
     * first. A loaded version equal to or above the bundled one, with its file present, gives
     * null. The version flag is added before this decision, so it is set even when null is
     * returned.
     */
    @Override
    public PluginInfo2 getPluginInfo(Context context, int pluginId) {
        LogUtil2.debug("LocalPluginDownloader", "checkUpdate plugin id:" + pluginId);
        PluginInfo2 localPlugin = findPluginById(pluginId);
        if (localPlugin != null) {
            addVersionFlag(localPlugin, context);
            PluginInfo2 storedPlugin = this.pluginManager.getLoadedPluginInfo(pluginId);
            if (storedPlugin == null) {
                LogUtil2.debug("LocalPluginDownloader", "first update localplugin:" + localPlugin);
                return localPlugin;
            } else if (storedPlugin.version < localPlugin.version) {
                LogUtil2.debug("LocalPluginDownloader", "version update localplugin:" + localPlugin);
                return localPlugin;
            } else {
                File file = new File(storedPlugin.apkFilePath);
                if (!file.exists() || file.length() == 0) {
                    LogUtil2.debug("LocalPluginDownloader", "localplugin no update but file is not exist ");
                    PluginInfo2 storerPluginInfo = new PluginInfo2(storedPlugin.uniqueId.longValue(), storedPlugin.id, storedPlugin.version, storedPlugin.apkFilePath);
                    this.pluginManager.removePlugin(storerPluginInfo);
                    return localPlugin;
                }
                LogUtil2.debug("LocalPluginDownloader", "localplugin no update and file exist, oldversion = " + localPlugin.version);
            }
        }
        return null;
    }

    /**
     * Linear search returning the first bundled record with that id, or null.
     */
    private PluginInfo2 findPluginById(int id) {
        if (this.localPlugins == null) {
            return null;
        }
        for (PluginInfo2 plugin : this.localPlugins) {
            if (plugin.id == id) {
                return plugin;
            }
        }
        return null;
    }

    /**
     * Stores "V_Flag" as version, an underscore, then the host APK's source path: version 5 gives
     * "5_" followed by that path. Existing extra JSON is kept and extended. On a JSON error the
     * object is still written back.
     */
    private void addVersionFlag(PluginInfo2 localPlugin, Context context) {
        JSONObject flagJosn = localPlugin.getExtraJson();
        if (flagJosn == null) {
            flagJosn = new JSONObject();
        }
        try {
            flagJosn.put("V_Flag", localPlugin.version + "_" + context.getApplicationInfo().sourceDir);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        localPlugin.setExtraJson(flagJosn);
    }

    @Override
    public void savePluginInfo(PluginInfo2 plugin) {
    }

    /**
     * The destination is the install path joined with the URL, which scanLocalPlugins set to the
     * bare asset file name. The source is opened by the relative asset path. Any failure returns
     * null, and the asset stream is closed in every case.
     */
    @Override
    public File downloadPluginApk(Context context, PluginInfo2 plugin) {
        if (plugin == null || plugin.apkFilePath == null) {
            LogUtil2.error("LocalPluginDownloader", "downloadPlugin err ");
            return null;
        }
        String apkFileName = plugin.getUrl();
        String savePath = plugin.getInstallPath(context);
        File destFile = new File(savePath, apkFileName);
        InputStream stream = null;
        try {
            stream = context.getAssets().open(plugin.apkFilePath);
            FileUtil2.copyStreamToFile(stream, destFile);
            return destFile;
        } catch (Exception ex2) {
            ex2.printStackTrace();
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex3) {
                    ex3.printStackTrace();
                }
            }
        }
    }
}
