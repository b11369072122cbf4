/*
 * Holds the manifest attributes of one plugin activity that the activity loader needs, copied from
 * a platform ActivityInfo.
 */
package plugin.loader;

import android.content.pm.ActivityInfo;

public class PluginActivityInfo extends PluginComponentInfo {
    public int launchMode;
    public int theme;
    public int softInputMode;
    public int configChanges;
    public int screenOrientation;
    /**
     * ActivityPluginLoader compares this with the host package name to decide whether to use a
     * container for another process.
     */
    public String processName;

    /**
     * Copies name, launch mode, soft input mode, config changes, orientation and process name;
     * theme is not copied, so it stays 0 unless set elsewhere.
     */
    public static PluginActivityInfo fromActivityInfo(ActivityInfo info){
        PluginActivityInfo pluginActivityInfo = new PluginActivityInfo();
        pluginActivityInfo.name = info.name;
        int configChanges = info.configChanges;
        pluginActivityInfo.launchMode = info.launchMode;
        pluginActivityInfo.softInputMode = info.softInputMode;
        pluginActivityInfo.configChanges = configChanges;
        pluginActivityInfo.screenOrientation = info.screenOrientation;
        pluginActivityInfo.processName = info.processName;
        return pluginActivityInfo;
    }

    @Override
    public String toString() {
        return "PluginActivityInfo{" +
                "name='" + name + '\'' +
                ", launchMode=" + launchMode +
                ", theme=" + theme +
                ", softInputMode=" + softInputMode +
                ", configChanges=" + configChanges +
                ", screenOrientation=" + screenOrientation +
                ", fl" +
                "processName=" + processName +
                '}';
    }
}
