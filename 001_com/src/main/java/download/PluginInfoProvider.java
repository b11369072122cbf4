/*
 * Supplies plugin info and APK files to UpdateTask, which fetches the info, downloads the APK,
 * then saves the info.
 */
package download;

import android.content.Context;

import java.io.File;

import plugin.store.PluginInfo2;

public interface PluginInfoProvider {

    public void savePluginInfo(PluginInfo2 info);

    public File downloadPluginApk(Context context, PluginInfo2 pluginInfo);

    public PluginInfo2 getPluginInfo(Context context, int pluginId);

}
